/*
 * Shows long toasts from any thread, either through an Activity's runOnUiThread or by posting to a
 * Handler the caller supplies for the main thread.
 */
package com.galtatix.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class UIUtil {
	

	//追加ラッパー ---------------------------------------------------------------
	

	// Activityクラスから直でタイムなトーストを流すユーティリティ。
	public static void longToast(final Activity activity, final String s) {
    	activity.runOnUiThread(new Runnable(){ public void run(){
    		// Delegates to the Context overload, now running on the UI thread.
    		longToast(activity.getApplicationContext(), s);
    	}});
	}
	
	
	// Contextを取ってタイムなトーストを流すユーティリティ。
	public static void longToast(Context c, String s) {
		Toast.makeText(c, s, Toast.LENGTH_LONG).show();
	}
	
	
	// Handler経由でメインスレッドにトーストを流すユーティリティ。
	public static void longToastByHandler(Handler handlerMainThread, final Context context, final String message) {
		handlerMainThread.post(new Runnable() {
			public void run() {
				longToast(context, message);
			}
		});
	}

}
