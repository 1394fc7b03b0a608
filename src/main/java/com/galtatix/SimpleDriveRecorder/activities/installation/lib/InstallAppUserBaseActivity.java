/*
 * Gives the framework's install base this app's settings: the injection hook builds an AppSettings
 * from this activity and passes it to receiveAppInfoAsFW.
 */
package com.galtatix.SimpleDriveRecorder.activities.installation.lib;

import com.galtatix.SimpleDriveRecorder.common.AppSettings;
import com.galtatix.framework.activities.installation.InstallAppFWBaseActivity;

/**
 *
 * ユーザーに許可された権限の外部I/Fを実装する。
 *
 */
public abstract class InstallAppUserBaseActivity extends InstallAppFWBaseActivity {
	/**
	 * ユーザーに開示された権限で、FWに注入
	 * @return Void
	 */
	@Override
	protected void injectAppInfoIntoFW() {
		AppSettings appSettings = new AppSettings(this);
		receiveAppInfoAsFW(appSettings);
	}
}
