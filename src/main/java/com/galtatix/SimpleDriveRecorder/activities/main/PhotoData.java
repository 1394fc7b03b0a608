/*
 * Holds one preview frame's capture time, its raw bytes, and its width and height as a plain bean.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import java.util.Date;

/**
 * プレビューの1フレーム
 */
public class PhotoData {
	private Date dt;
	private byte[] data;
	private int width;
	private int height;

	public Date getDt() {
		return dt;
	}

	public void setDt(Date dt) {
		this.dt = dt;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Keeps the caller's array itself, so later writes to that array show here too.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
