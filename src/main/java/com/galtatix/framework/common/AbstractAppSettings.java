/*
 * App-supplied settings that the framework reads as static fields; a subclass fills them in
 * initForFW, which the constructor calls before the subclass's own field initializers run.
 */
package com.galtatix.framework.common;

import android.content.Context;

/**
 * アプリからFWに渡す設定
 */
public abstract class AbstractAppSettings {
	public static String APP_TAG_FOR_LOG = "";
	public static boolean DEBUGGING_FLAG = false;
	public static boolean FORGET_PREFS_ON_DEBUG = false;
	public static boolean FORGET_RDB_ON_DEBUG = false;

	public AbstractAppSettings(Context context) {
		initForFW(context);
	}

	protected abstract void initForFW(Context context);
}
