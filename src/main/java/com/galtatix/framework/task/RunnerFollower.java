package com.galtatix.framework.task;

/**
 * AsyncTasksRunnerの追いかけ処理。
 */
public abstract class RunnerFollower {
	
	/**
	 * エントリーポイント
	 */
	protected abstract void exec();

}
