/*
 * Checks that AsyncTasksRunner runs its SequentialAsyncTasks one after another and passes stored
 * data from each to the next. It also checks that the RunnerFollower runs at the end, even when a
 * task stops the chain.
 */
package com.galtatix.framework.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncTasksRunnerTest {
	private final List<String> log = new ArrayList<String>();

	@Before
	public void runTasksInline() {
		// Runs each AsyncTask's background work on the calling thread, so idling the main looper
		// finishes the whole chain.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private SequentialAsyncTask task(final String name, final boolean result) {
		return new SequentialAsyncTask() {
			@Override
			protected boolean main() {
				// Logs the value under "from" before storing its own name, so the log shows what
				// the previous task left: null for the first, "first" for the second.
				log.add(name + ":" + getDataFromRunner("from"));
				storeData("from", name);
				return result;
			}
		};
	}

	private final RunnerFollower follower = new RunnerFollower() {
		@Override
		protected void exec() {
			log.add("follower");
		}
	};

	@Test
	public void tasksRunInOrderPassingDataThenTheFollower() {
		new AsyncTasksRunner(follower, task("first", true), task("second", true)).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[first:null, second:first, follower]", log.toString());
	}

	@Test
	public void taskReturningFalseStopsTheChain() {
		new AsyncTasksRunner(follower, task("first", false), task("second", true)).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[first:null, follower]", log.toString());
	}
}
