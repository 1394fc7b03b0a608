/*
 * Static navigation handlers that choose the next screen with Router.go: the install screen goes
 * to the completion screen when installation ran and straight to the main screen otherwise, and
 * the completion screen always goes to the main screen.
 */
package com.galtatix.SimpleDriveRecorder.controller;

import com.galtatix.SimpleDriveRecorder.activities.installation.InstallAppActivity;
import com.galtatix.SimpleDriveRecorder.activities.installation.InstallCompletedActivity;
import com.galtatix.SimpleDriveRecorder.activities.main.MainActivity;
import com.galtatix.SimpleDriveRecorder.common.Const;
import com.galtatix.framework.controller.BaseController;
import com.galtatix.framework.controller.routing.Router;

public class MainController extends BaseController {

    public static void submit(InstallAppActivity activity,
		boolean installExecutedFlag) {
	if (installExecutedFlag) {
	    Router.go(activity, InstallCompletedActivity.class);
	} else {
	    Router.go(activity, MainActivity.class);
	}
    }

    /* インストール完了Activity */
    public static void submit(InstallCompletedActivity activity) {
	Router.go(activity, MainActivity.class);
    }

    /*
     * MainActivity
     */
    public static void submit(MainActivity activity, String target) {
	// target must be non-null, since equals is called on it rather than on the constant.
	if (target.equals(Const.TARGET_SETTING)) {

	}
    }

}
