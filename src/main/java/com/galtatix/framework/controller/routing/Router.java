/*
 * Opens the target Activity and finishes the current one, so Back does not return to the screen
 * that was left.
 */
package com.galtatix.framework.controller.routing;

import android.app.Activity;
import android.content.Intent;

/**
 * 画面遷移
 */
public class Router {

	/**
	 * 遷移先の画面を開き、遷移元の画面を閉じる
	 */
	public static void go(Activity from, Class<? extends Activity> to) {
		from.startActivity(new Intent(from, to));
		from.finish();
	}
}
