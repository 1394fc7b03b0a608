package com.galtatix.SimpleDriveRecorder.activities.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.db.PrefDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InstallFlowTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final PrefDAO prefs = new PrefDAO();

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Seeds the back camera's parameters; keys given null are left out. */
	static void seedCamera(String... keyValues) {
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] == null) p.remove(keyValues[i]); else p.set(keyValues[i], keyValues[i + 1]);
		}
		camera.setParameters(p);
		camera.release();
	}

	/** Starts the launcher activity and runs it to where it lands. */
	static ActivityController<InstallAppActivity> launch() {
		ActivityController<InstallAppActivity> c = Robolectric.buildActivity(InstallAppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void firstRunStoresCameraSettingsAndLandsOnCompletedScreen() {
		seedCamera("zoom-supported", "true", "flash-mode-values", "off,torch",
				"focus-mode-values", "auto,continuous-video", "scene-mode-values", "auto,sports",
				"preview-size-values", "320x240,640x480", "iso-values", "auto,ISO400,ISO800");
		ActivityController<InstallAppActivity> c = Robolectric.buildActivity(InstallAppActivity.class).setup();
		assertEquals(app.getString(R.string.msg_initializing), c.get().tv1.getText().toString());
		assertTrue(c.get().tv1.isShown());
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(InstallCompletedActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		assertTrue(prefs.getCPZoom(app));
		assertTrue(prefs.getCPFlashMode(app));
		assertEquals("continuous-video", prefs.getCPFocusMode(app));
		assertEquals("sports", prefs.getCPSceneMode(app));
		assertEquals("640x480", prefs.getCPPreviewSize(app));
		assertEquals("ISO800", prefs.getCPIso(app));
	}
}
