/*
 * Hands out the app's default SharedPreferences. getEditor opens a new editor on each call, and
 * its changes take effect only after commit or apply.
 */
package com.galtatix.framework.db.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * アプリのPreferenceを扱うDAOの基底クラス
 */
public class BasePrefDAO {

	public SharedPreferences getSettings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SharedPreferences.Editor getEditor(Context context) {
		return getSettings(context).edit();
	}
}
