/*
 * Supplies this app's settings to the framework base class: a log tag read from a string resource,
 * debugging off, and preference and RDB reset on debug turned on.
 */
package com.galtatix.SimpleDriveRecorder.common;

import android.content.Context;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.framework.common.AbstractAppSettings;

public class AppSettings extends AbstractAppSettings{


	public AppSettings(Context context) {
		super(context);
	}

	@Override
	protected void initForFW(Context con) {
		APP_TAG_FOR_LOG = Util.__(con, R.string.tag_for_logging);
		DEBUGGING_FLAG = false;
		FORGET_PREFS_ON_DEBUG = true; 
		FORGET_RDB_ON_DEBUG = true;
	}

}
