/*
 * Robolectric tests of the main recording screen. Setup stores the install's results, runs
 * AsyncTasks on the real thread pool and starts MainActivity. Tests then play the host: they
 * create the preview surface, push NV21 frames through the fake camera, and wait on the pool, the
 * media scanner's saved paths and the save folder. They cover preview settings and sizing, pause
 * and resume, recording to doubled JPEGs, backup folders, the 600-file limit, exiting and ad
 * loading.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.db.PrefDAO;
import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Preview size used throughout; a full NV21 frame is W * H * 3 / 2 = 460800 bytes.
	 */
	private static final int W = 640, H = 480;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private File saveDir;

	@Before
	public void startMainScreen() {
		// What Android gives an app targeting SDK <= 12: AsyncTasks run in parallel.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new SaveAsyncTask(null).setBackup(false);
		// The device's own preview size, which SaveAsyncTask2 decodes at, is the one the install stored.
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		p.set("preview-size", W + "x" + H);
		p.set("preview-size-values", "640x480,320x240");
		camera.setParameters(p);
		camera.release();
		// What the install stored.
		PrefDAO prefs = new PrefDAO();
		prefs.updateCPFocusMode(RuntimeEnvironment.getApplication(), "continuous-video");
		prefs.updateCPSceneMode(RuntimeEnvironment.getApplication(), "sports");
		prefs.updateCPIso(RuntimeEnvironment.getApplication(), "ISO400");
		prefs.updateCPPreviewSize(RuntimeEnvironment.getApplication(), W + "x" + H);

		// The stored values are written before setup, so the screen reads them as if an install
		// had run.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		saveDir = new File(Environment.getExternalStorageDirectory(), "SimpleDriveRecorder");
	}

	@After
	public void exitAndEndTasks() throws InterruptedException {
		// Tests that already exited skip the dialog; all others exit through it so their tasks
		// end.
		if (!activity.isFinishing()) {
			click(R.id.ButtonExit);
			dialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		// Waiting for the pool to empty keeps one test's tasks from running into the next test.
		waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
	}

	/** The host's part: the preview's surface is created and given its size. */
	private CameraPreview createSurface(int width, int height) {
		CameraPreview preview = (CameraPreview) activity.findViewById(R.id.cameraPreview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Iterates a copy, since a callback may add or remove callbacks while it is being called.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
		return preview;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs what the click posted to the main thread, such as dialogs and visibility
		// changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A flat red NV21 frame (Y 82, U 90, V 240), delivered once the clock is in a new second. */
	private void deliverFrame(CameraPreview preview, int length) throws InterruptedException {
		// Sleeps until 20 ms past the next whole second. At 300 ms past a second it sleeps 720 ms,
		// so two frames never share a second and get distinct file names, which only go down to
		// the second.
		Thread.sleep(1020 - System.currentTimeMillis() % 1000);
		byte[] frame = new byte[length];
		// The Y plane is W * H bytes; for a short length, only that many bytes are filled.
		Arrays.fill(frame, 0, Math.min(length, W * H), (byte) 82);
		// Chroma follows as V,U pairs in NV21 order; with length 1000 the loop never runs, because
		// i starts at 307200.
		for (int i = W * H; i + 1 < length; i += 2) {
			frame[i] = (byte) 240;
			frame[i + 1] = (byte) 90;
		}
		shadowOf(preview.getmCamera()).invokePreviewCallback(frame);
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Ten-second deadline; the main looper is idled on each pass so posted results keep
		// arriving.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String label() {
		return ((TextView) activity.findViewById(R.id.textStatus)).getText().toString();
	}

	private String[] saved(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void previewAppliesStoredSettingsKeepsAspectAndFollowsPauseResume() {
		// Set after setup but before the surface exists, so the preview reads this size when the
		// surface is created.
		new PrefDAO().updateCPPreviewSize(activity, "320x240");
		CameraPreview preview = createSurface(1080, 1920);
		Camera.Parameters p = preview.getmCamera().getParameters();
		assertEquals("continuous-video", p.getFocusMode());
		assertEquals("sports", p.getSceneMode());
		assertEquals("ISO400", p.get("iso"));
		assertEquals(320, p.getPreviewSize().width);
		assertEquals(240, p.getPreviewSize().height);
		// Portrait: the camera's width runs along the view's height.
		assertEquals(1080, preview.getLayoutParams().width);
		// The view is 1080 wide, and the camera's 320 runs along its height: 1080 * 320 / 240 =
		// 1440.
		assertEquals(1440, preview.getLayoutParams().height);

		int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams rec = (RelativeLayout.LayoutParams) activity.findViewById(R.id.ButtonRec).getLayoutParams();
		// The record button is a third of the screen wide but at least 300, a third of it high,
		// and placed below the status text.
		assertEquals(Math.max(displayWidth / 3, 300), rec.width);
		assertEquals(displayHeight / 3, rec.height);
		assertEquals(R.id.textStatus, rec.getRules()[RelativeLayout.BELOW]);

		controller.pause();
		assertNull(preview.getmCamera());
		// Pausing releases the camera and cancels both save tasks.
		assertTrue(preview.sTask.isCancelled() && preview.sTask2.isCancelled());
		controller.resume();
		assertNotNull(preview.getmCamera());
		// The preview shown on resume starts save tasks of its own.
		assertEquals(AsyncTask.Status.RUNNING, createSurface(1080, 1920).sTask2.getStatus());
	}

	@Test
	public void recreatedScreenEndsTheOldScreensTasks() throws InterruptedException {
		createSurface(1080, 1920);
		// recreate destroys this Activity and builds a new one; the old screen's tasks have to end
		// for the count to drop to one.
		controller.recreate();
		activity = controller.get();
		// Only the new screen's blink task runs until its surface is shown.
		waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 1);
	}

	@Test
	public void recordSavesDoubledJpegsOncePerSecondAndBlinksTheLabel() throws Exception {
		CameraPreview preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		// The record button is hidden while recording.
		assertEquals(View.GONE, activity.findViewById(R.id.ButtonRec).getVisibility());
		deliverFrame(preview, W * H * 3 / 2);
		deliverFrame(preview, W * H * 3 / 2);
		final List<String> labels = new ArrayList<String>();
		// A label is recorded only when it changes, so three entries mean it has switched at least
		// twice.
		waitUntil(() -> {
			if (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label())) labels.add(label());
			return ShadowMediaScannerConnection.getSavedPaths().size() == 2 && labels.size() >= 3;
		});
		String recording = activity.getString(R.string.text_recording);
		assertTrue(labels.toString(), labels.contains(recording) && labels.contains(""));

		String[] names = saved(saveDir);
		assertEquals(2, names.length);
		for (String name : names) {
			// Each name is a date, an underscore and a time to the second.
			assertTrue(name, name.matches("\\d{8}_\\d{6}\\.jpg"));
			String path = saveDir.getPath() + "/" + name;
			assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
			byte[] bytes = Files.readAllBytes(Paths.get(path));
			Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// Each saved JPEG is twice the frame's size in each direction, 1280 x 960.
			assertEquals(2 * W, jpeg.getWidth());
			assertEquals(2 * H, jpeg.getHeight());
			int pixel = jpeg.getPixel(W, H);
			// The centre pixel must decode as red: red above 240, green and blue below 16.
			assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xff) > 240 && (pixel >> 8 & 0xff) < 16 && (pixel & 0xff) < 16);
		}
	}

	@Test
	public void pauseStopsSavingAndBlanksTheLabel() throws InterruptedException {
		CameraPreview preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		click(R.id.ButtonPause);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ButtonRec).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ButtonPause).getVisibility());
		deliverFrame(preview, W * H * 3 / 2);
		// 1.5 s passes the next whole second, so a save would have happened by now had pausing not
		// stopped it.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, saved(saveDir).length);
		assertEquals("", label());
	}

	@Test
	public void backupRenamesTheSaveFolderAndStartsAFreshOne() throws InterruptedException {
		CameraPreview preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		deliverFrame(preview, W * H * 3 / 2);
		waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
		String[] before = saved(saveDir);

		click(R.id.ButtonBackup);
		File root = saveDir.getParentFile();
		// The external storage root is expected to hold only the backup and the fresh save folder.
		waitUntil(() -> root.list().length == 2 && saveDir.isDirectory());
		File backup = null;
		for (File f : root.listFiles()) {
			if (!f.equals(saveDir)) backup = f;
		}
		// The backup is named as the save folder plus a date and time.
		assertTrue(backup.getName(), backup.getName().matches("SimpleDriveRecorder_\\d{8}_\\d{6}"));
		assertArrayEquals(before, saved(backup));
		assertEquals(0, saved(saveDir).length);

		deliverFrame(preview, W * H * 3 / 2);
		// Frames after the backup go to the new folder; by now the scanner has seen two paths in
		// all.
		waitUntil(() -> saved(saveDir).length == 1 && ShadowMediaScannerConnection.getSavedPaths().size() == 2);
	}

	@Test
	public void saveFolderKeepsTheNewest600Files() throws Exception {
		for (int i = 0; i < 605; i++) {
			// 605 empty files named in order; only the names matter, since saved() sorts them.
			new File(saveDir, String.format("20260101_%06d.jpg", i)).createNewFile();
		}
		// No recording is started: the trimming happens on its own while the screen runs.
		waitUntil(() -> saved(saveDir).length == 600);
		// The five lowest names, 000000 to 000004, are gone, leaving 000005 to 000604.
		assertEquals("20260101_000005.jpg", saved(saveDir)[0]);
		assertEquals("20260101_000604.jpg", saved(saveDir)[599]);
	}

	@Test
	public void exitAsksFirstThenEndsTheTasksAndCloses() throws InterruptedException {
		CameraPreview preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		click(R.id.ButtonExit);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Cancel keeps recording: the screen stays and the preview is not skipping.
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertFalse(preview.isSkip());

		// Back asks the same question as the exit button.
		activity.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		assertEquals(AsyncTask.Status.FINISHED, preview.sTask.getStatus());
		assertEquals(AsyncTask.Status.FINISHED, preview.sTask2.getStatus());

		// Opened again in the same process, as the launcher would: the new main screen records.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		deliverFrame(preview, W * H * 3 / 2);
		waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
	}

	@Test
	public void adBannerReceivesALoadRequest() {
		// Setup alone makes the banner request an ad.
		assertNotNull(((AdView) activity.findViewById(R.id.adView)).getLastRequest());
	}

	@Test
	public void frameShorterThanItsSizeIsReportedNotSaved() throws InterruptedException {
		CameraPreview preview = createSurface(1080, 1920);
		click(R.id.ButtonRec);
		// 1000 bytes is far shorter than the 460800 that a 640x480 frame needs.
		deliverFrame(preview, 1000);
		// The failure shows only as a log line under tag putImage, and no file is written.
		waitUntil(() -> ShadowLog.getLogsForTag("putImage").stream().anyMatch(l -> l.msg.startsWith("Bitmap make error")));
		assertEquals(0, saved(saveDir).length);
	}
}
