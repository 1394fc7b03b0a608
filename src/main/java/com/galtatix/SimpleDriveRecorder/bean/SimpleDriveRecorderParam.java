/*
 * Bean holding the display's width and height; the accessor names keep the m prefix of the fields.
 */
package com.galtatix.SimpleDriveRecorder.bean;

/**
 * 画面サイズ
 */
public class SimpleDriveRecorderParam {
	private int mDisplayWidth;
	private int mDisplayHeight;

	public int getmDisplayWidth() {
		return mDisplayWidth;
	}

	public void setmDisplayWidth(int displayWidth) {
		mDisplayWidth = displayWidth;
	}

	public int getmDisplayHeight() {
		return mDisplayHeight;
	}

	public void setmDisplayHeight(int displayHeight) {
		mDisplayHeight = displayHeight;
	}
}
