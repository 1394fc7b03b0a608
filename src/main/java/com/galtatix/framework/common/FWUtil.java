/*
 * Writes debug logs under the app's tag, which stays empty until the app sets APP_TAG_FOR_LOG.
 */
package com.galtatix.framework.common;

import android.util.Log;

/**
 * FW共通ユーティリティ
 */
public class FWUtil {

	// アプリのタグでデバッグログを出す
	public static void d(String message) {
		Log.d(AbstractAppSettings.APP_TAG_FOR_LOG, message);
	}
}
