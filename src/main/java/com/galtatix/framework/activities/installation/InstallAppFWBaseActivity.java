/*
 * Runs a one-time install on first launch. The subclass hands in its settings, and the debug flags
 * may wipe preferences and the database. Then either the skip hook runs, or an AsyncTasksRunner
 * does preferences, schema, data and other setup in that order before it marks the install done
 * and calls the completion hook.
 */
package com.galtatix.framework.activities.installation;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.galtatix.framework.activities.base.BaseNormalActivity;
import com.galtatix.framework.common.AbstractAppSettings;
import com.galtatix.framework.common.FWUtil;
import com.galtatix.framework.db.dao.BasePrefDAO;
import com.galtatix.framework.task.AsyncTasksRunner;
import com.galtatix.framework.task.RunnerFollower;
import com.galtatix.framework.task.SequentialAsyncTask;

/**
 * インストール画面の基底クラス。初回だけインストール処理を別スレッドで実行する。
 */
public abstract class InstallAppFWBaseActivity extends BaseNormalActivity {
	/**
	 * Kept in the default preferences; when it is absent, the install has not yet finished.
	 */
	private static final String KEY_INSTALL_COMPLETED = "fw_install_completed";
	private static final String DB_NAME = "app.db";
	private AbstractAppSettings appSettings;

	protected abstract void injectAppInfoIntoFW();
	protected abstract void init_db_preferences();
	protected abstract void init_db_schema();
	protected abstract void init_db_data(SQLiteDatabase db);
	protected abstract void init_etc();
	protected abstract void onInstallCompleted();
	protected abstract void onInstallSkipped();

	protected void receiveAppInfoAsFW(AbstractAppSettings appSettings) {
		this.appSettings = appSettings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes first so the subclass can call receiveAppInfoAsFW and set its static flags before
		// the debug checks below read them.
		injectAppInfoIntoFW();
		final SharedPreferences prefs = new BasePrefDAO().getSettings(this);
		if (appSettings.DEBUGGING_FLAG) {
			if (appSettings.FORGET_PREFS_ON_DEBUG) prefs.edit().clear().commit();
			if (appSettings.FORGET_RDB_ON_DEBUG) deleteDatabase(DB_NAME);
		}
		if (prefs.getBoolean(KEY_INSTALL_COMPLETED, false)) {
			onInstallSkipped();
			return;
		}
		FWUtil.d("インストール処理を開始します。");
		new AsyncTasksRunner(new RunnerFollower() {
			@Override
			protected void exec() {
				// The done mark is written only when the runner reaches its follower, so an
				// install cut short runs again on the next launch.
				prefs.edit().putBoolean(KEY_INSTALL_COMPLETED, true).commit();
				onInstallCompleted();
			}
		}, new SequentialAsyncTask() {
			@Override
			protected boolean main() {
				init_db_preferences();
				init_db_schema();
				// The handle is closed here even if init_db_data throws.
				SQLiteDatabase db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
				try {
					init_db_data(db);
				} finally {
					db.close();
				}
				init_etc();
				// CONTINUE_TASKS lets the runner go on; with no tasks left, it calls the follower
				// above.
				return CONTINUE_TASKS;
			}
		}).run();
	}
}
