/*
 * Contract for a task run in turn by AsyncTasksRunner, which starts it, then asks whether the
 * chain may go on.
 */
package com.galtatix.framework.task;

import java.util.HashMap;

/**
 * 順次実行するための非同期タスクにもたせるインターフェース
 * 
 */
public interface ISequentialRunnable {

	/**
	 * 呼ばれた時点では同期的に、呼び出し元の実行完了を待ってから実行が開始される。
	 * （非同期にするためには必ずAsyncTask.execute()を呼び出す）
	 * @param runner
	 */
	public void kickByRunner(AsyncTasksRunner runner);
	
	//実行結果がboolean値でわたされるので、boolean値をここでひっくりかえせば処理の続行を制御できる。
	//全てのIRSは最後にこのメソッドから値を取得して、タスクを続行すべきかを判定する。
	public boolean tasksContinuable();
	
	/**
	 * 実行タスクに追加の情報を渡す。
	 */
	public void storeData(String key, Object val);
	public HashMap<String, Object> getStoredObjects();
	/**
	 * Reads a value held by the runner, not from this task's own stored map.
	 */
	public Object getDataFromRunner(String key);
}
