/*
 * Static helpers for the recorder: reading the camera's parameters into a map, finding or creating
 * the save folder on external storage, registering a saved JPEG with the media scanner, and
 * looking up string resources.
 */
package com.galtatix.SimpleDriveRecorder.common;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Util {

	// カメラのパラメータをキーと値のMapで取得する
	public static Map<String, String> getCameraInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		Camera camera = Camera.open();
		try {
			// flatten() gives "key1=value1;key2=value2;..."
			for (String pair : camera.getParameters().flatten().split(";")) {
				int index = pair.indexOf('=');
				// index > 0 skips entries without '=' and entries with an empty key. Only the
				// first '=' splits, so "a=b=c" maps a to "b=c".
				if (index > 0) {
					map.put(pair.substring(0, index), pair.substring(index + 1));
				}
			}
		} finally {
			// Released even if parsing throws, so the camera is free for the next open.
			camera.release();
		}
		return map;
	}

	// 外部ストレージ上の保存先フォルダ（無ければ作成）
	public static String getSaveDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	// 保存した画像をメディアストアに登録する
	public static void registAndroidDB(Context context, String path) {
		// With a null callback the caller is never told when scanning ends; the MIME type is
		// always JPEG.
		MediaScannerConnection.scanFile(context, new String[] { path }, new String[] { "image/jpeg" }, null);
	}

	// 文字列リソースの取得
	public static String __(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
