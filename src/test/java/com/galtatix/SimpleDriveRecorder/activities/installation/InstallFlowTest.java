/*
 * Robolectric tests of the install flow. Each test seeds the fake camera's parameters, launches
 * the install screen and idles the main looper. It then checks which Activity started next and
 * what PrefDAO holds. Together they pin down how each camera key becomes one stored value, that a
 * finished install is skipped until preferences are cleared, what the completed page offers, and
 * the defaults PrefDAO returns before any update.
 */
package com.galtatix.SimpleDriveRecorder.activities.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.activities.main.MainActivity;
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
		// Makes AsyncTask work run at once on the calling thread, so the background part of an
		// install started in setup is done before the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Seeds the back camera's parameters; keys given null are left out. */
	static void seedCamera(String... keyValues) {
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		// Steps by two, so an odd number of arguments throws on keyValues[i + 1].
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] == null) p.remove(keyValues[i]); else p.set(keyValues[i], keyValues[i + 1]);
		}
		// Written back and released, so the install code sees these values when it opens the
		// camera itself.
		camera.setParameters(p);
		camera.release();
	}

	/** Starts the launcher activity and runs it to where it lands. */
	static ActivityController<InstallAppActivity> launch() {
		ActivityController<InstallAppActivity> c = Robolectric.buildActivity(InstallAppActivity.class).setup();
		// Idling runs the work posted back to the main thread, including the install's completion
		// and the move to the next screen.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void firstRunStoresCameraSettingsAndLandsOnCompletedScreen() {
		seedCamera("zoom-supported", "true", "flash-mode-values", "off,torch",
				"focus-mode-values", "auto,continuous-video", "scene-mode-values", "auto,sports",
				"preview-size-values", "320x240,640x480", "iso-values", "auto,ISO400,ISO800");
		ActivityController<InstallAppActivity> c = Robolectric.buildActivity(InstallAppActivity.class).setup();
		// Checked before idling: the initializing message stays until the posted completion runs.
		assertEquals(app.getString(R.string.msg_initializing), c.get().tv1.getText().toString());
		assertTrue(c.get().tv1.isShown());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(InstallCompletedActivity.class.getName(), landedOn(c));
		assertTrue(c.get().isFinishing());
		assertTrue(prefs.getCPZoom(app));
		// Expected picks from the seeded lists: torch gives flash true, continuous-video and
		// sports win over auto, 640x480 beats 320x240, and ISO800 is the highest ISO listed.
		assertStored(true, "continuous-video", "sports", "640x480", "ISO800");
	}

	private void assertStored(boolean flash, String focus, String scene, String previewSize, String iso) {
		assertEquals(flash, prefs.getCPFlashMode(app));
		assertEquals(focus, prefs.getCPFocusMode(app));
		assertEquals(scene, prefs.getCPSceneMode(app));
		assertEquals(previewSize, prefs.getCPPreviewSize(app));
		assertEquals(iso, prefs.getCPIso(app));
	}

	static String landedOn(ActivityController<?> c) {
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		// Null when nothing was started. Robolectric consumes each started intent it returns, so
		// the next call sees the next one.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void pickingRulesForEachCameraKey() {
		seedCamera("zoom-supported", "false", "flash-mode-values", "off,on", "focus-mode-values", "auto,macro",
				"scene-mode-values", "auto,night", "preview-size-values", "176x144,320x240", "iso-values", "auto,ISO400,ISO100");
		// Round one: zoom false is stored as false and on counts as flash. Auto beats macro and
		// night. 320x240 is taken because 640x480 is not offered, and ISO400 beats ISO100.
		launch();
		assertFalse(prefs.getCPZoom(app));
		assertStored(true, "auto", "auto", "320x240", "ISO400");

		// deleteAll also clears the install mark, so the next launch installs again instead of
		// skipping.
		prefs.deleteAll(app);
		seedCamera("zoom-supported", "true", "flash-mode-values", "off,auto", "focus-mode-values", "continuous-video,auto",
				"scene-mode-values", "sports,auto", "preview-size-values", "640x480,320x240", "iso-values", "ISO100");
		launch();
		// Round two: list order does not matter, auto alone leaves flash false, and with only
		// ISO100 offered the stored ISO is auto.
		assertStored(false, "continuous-video", "sports", "640x480", "auto");

		prefs.deleteAll(app);
		seedCamera("zoom-supported", "true", "flash-mode-values", null, "focus-mode-values", null,
				"scene-mode-values", null, "preview-size-values", null, "iso-values", null);
		launch();
		// Round three: missing lists store empty strings rather than the getters' defaults, and
		// flash is false.
		assertStored(false, "", "", "", "");
	}

	@Test
	public void laterRunsSkipTheInstallUntilPreferencesAreDeleted() {
		seedCamera("zoom-supported", "true", "preview-size-values", "640x480");
		assertEquals(InstallCompletedActivity.class.getName(), landedOn(launch()));
		ActivityController<InstallAppActivity> second = launch();
		// With the mark set, the second launch goes straight to the main screen and finishes
		// itself.
		assertEquals(MainActivity.class.getName(), landedOn(second));
		assertTrue(second.get().isFinishing());

		prefs.deleteAll(app);
		assertEquals(InstallCompletedActivity.class.getName(), landedOn(launch()));
	}

	@Test
	public void completedScreenWithPreviewSizeOffersMain() {
		// Seeded directly, without running the install, to bring up the success page.
		prefs.updateCPPreviewSize(app, "640x480");
		ActivityController<InstallCompletedActivity> c = Robolectric.buildActivity(InstallCompletedActivity.class).setup();
		InstallCompletedActivity screen = c.get();
		String success = app.getString(R.string.msg_install_success);
		assertEquals(success, screen.tv1.getText().toString());
		assertEquals(success, prefs.getCPSummary(app));
		assertEquals(View.VISIBLE, screen.button1.getVisibility());
		assertEquals(View.INVISIBLE, screen.button2.getVisibility());

		// Back is ignored here: the screen stays and nothing is started.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertNull(landedOn(c));

		screen.button1.performClick();
		assertEquals(MainActivity.class.getName(), landedOn(c));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void cameraWithoutKnownPreviewSizeEndsOnFailureScreenWithExit() {
		seedCamera("zoom-supported", "true", "preview-size-values", "1920x1080,176x144");
		assertEquals(InstallCompletedActivity.class.getName(), landedOn(launch()));
		// Neither offered size is one the install accepts, so an empty size is stored and the
		// completed page reports failure.
		assertEquals("", prefs.getCPPreviewSize(app));

		InstallCompletedActivity screen = Robolectric.buildActivity(InstallCompletedActivity.class).setup().get();
		String fail = app.getString(R.string.msg_install_fail);
		assertEquals(fail, screen.tv1.getText().toString());
		assertEquals(fail, prefs.getCPSummary(app));
		assertEquals(View.INVISIBLE, screen.button1.getVisibility());
		assertEquals(View.VISIBLE, screen.button2.getVisibility());
		screen.button2.performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void preferencesFallBackBeforeUpdatesAndAfterDeleteAll() {
		// Two rounds check the defaults on fresh preferences and again after deleteAll.
		for (int round = 0; round < 2; round++) {
			assertTrue(prefs.getCPZoom(app));
			// Defaults: zoom and flash true, focus and scene auto, preview 640x480, ISO and
			// summary empty.
			assertStored(true, "auto", "auto", "640x480", "");
			assertEquals("", prefs.getCPSummary(app));

			prefs.updateCPZoom(app, false);
			prefs.updateCPFlashMode(app, false);
			prefs.updateCPFocusMode(app, "macro");
			prefs.updateCPSceneMode(app, "night");
			prefs.updateCPPreviewSize(app, "320x240");
			prefs.updateCPIso(app, "ISO400");
			prefs.updateCPSummary(app, "done");
			assertFalse(prefs.getCPZoom(app));
			assertStored(false, "macro", "night", "320x240", "ISO400");
			assertEquals("done", prefs.getCPSummary(app));
			prefs.deleteAll(app);
		}
	}
}
