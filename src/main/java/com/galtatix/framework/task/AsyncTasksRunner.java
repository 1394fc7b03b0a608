/*
 * Chains tasks. run starts the first task, and each task reports back through
 * onCurrentTaskFinished. Its stored objects are then merged into a shared map, and the next task
 * starts. The follower runs once the list is empty or a task stops the chain, or at once if no
 * tasks were given.
 */
package com.galtatix.framework.task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * ISequentialRunnableを一つずつ順に実行し、終わったらRunnerFollowerを呼ぶ。
 */
public class AsyncTasksRunner {
	private final LinkedList<ISequentialRunnable> tasks;
	private final RunnerFollower follower;
	private final HashMap<String, Object> data = new HashMap<String, Object>();
	private ISequentialRunnable current;

	public AsyncTasksRunner(RunnerFollower follower, ISequentialRunnable... tasks) {
		this.follower = follower;
		this.tasks = new LinkedList<ISequentialRunnable>(Arrays.asList(tasks));
	}

	// 最初のタスクを実行する（UIスレッドから呼ぶ）
	public void run() {
		kickNext();
	}

	private void kickNext() {
		if (tasks.isEmpty()) {
			follower.exec();
			return;
		}
		current = tasks.removeFirst();
		current.kickByRunner(this);
	}

	// 実行中のタスクが終了した時にタスクから呼ばれる
	public void onCurrentTaskFinished() {
		// Later tasks overwrite keys stored by earlier ones; getDataByKey reads this merged map.
		data.putAll(current.getStoredObjects());
		if (current.tasksContinuable()) {
			kickNext();
		} else {
			follower.exec();
		}
	}

	public Object getDataByKey(String key) {
		return data.get(key);
	}
}
