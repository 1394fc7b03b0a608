/*
 * Checks that UIUtil's long toasts are shown from a worker thread with an activity, from a plain
 * context, and through a main-thread handler.
 */
package com.galtatix.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UIUtilTest {

	@Test
	public void longToastFromActivityThreadContextAndHandler() throws InterruptedException {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Thread worker = new Thread(() -> UIUtil.longToast(activity, "from a worker"));
		worker.start();
		worker.join();
		// No toast yet: the worker's call was queued on the main looper, and only idling it shows
		// the text.
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("from a worker", ShadowToast.getTextOfLatestToast());

		Context context = RuntimeEnvironment.getApplication();
		UIUtil.longToast(context, "from a context");
		// The test thread is Robolectric's main thread, so a call with a context shows its toast
		// at once, with no idle needed.
		assertEquals("from a context", ShadowToast.getTextOfLatestToast());

		UIUtil.longToastByHandler(new Handler(Looper.getMainLooper()), context, "through a handler");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("through a handler", ShadowToast.getTextOfLatestToast());
		// One toast per path, so none was shown twice.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
