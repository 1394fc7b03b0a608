/*
 * Runs a subclass's main() on a background thread through AsyncTask and reports back to the runner
 * that started it. kickByRunner must be called first, since it sets parent, which onPostExecute
 * and getDataFromRunner use. beforeExecution runs before main, and main's boolean becomes
 * tasksContinuable's answer.
 */
package com.galtatix.framework.task;

import android.os.AsyncTask;

import com.galtatix.framework.annotations.SuppressDebugLog;
import com.galtatix.framework.common.FWUtil;

import java.util.HashMap;

/**
 * シーケンシャルに実行したいAsyncTask
 *
 */
@SuppressDebugLog(false)
public abstract class SequentialAsyncTask extends AsyncTask<Void, Void, Void> implements ISequentialRunnable{


	/**
	 * 呼ばれた時点では同期的に、呼び出し元の実行完了を待ってから実行が開始される。
	 * （非同期にするためには必ずAsyncTask.execute()を呼び出す）
	 * @param runner
	 */
	@Override
	public void kickByRunner(AsyncTasksRunner runner){
		parent = runner;
		// execute() returns at once and main runs on a worker thread, so the log below can print
		// before the task ends.
		this.execute();
		
		FWUtil.d("別スレッドでのタスク実行を開始しました。");
	}
	
	protected AsyncTasksRunner parent = null;
	/**
	 * Starts true, so tasksContinuable reports continue until main has returned.
	 */
	private boolean task_execution_result = true;
	private HashMap<String, Object> hash = new HashMap<String, Object>();
	
	//メインの処理の直前にする処理
	protected void beforeExecution(){}
	
	//メインの処理
	protected abstract boolean main();
	
	protected boolean CONTINUE_TASKS = true;
	protected boolean BREAK_TASKS = false;

	@Override
	protected void onPreExecute(){
		beforeExecution();
	}
	
	@Override
	protected Void doInBackground(Void ...nothings){
		task_execution_result = main();
		
		FWUtil.d("別スレッドでのタスク実行を終了しました。実行結果は" + this.task_execution_result);
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void nothing){
		// Runs on the UI thread after doInBackground, so the runner sees main's result when it
		// checks.
		parent.onCurrentTaskFinished();
	}
	
	
	//実行結果がboolean値でわたされるので、boolean値をここでひっくりかえせば処理の続行を制御できる。
	//全てのIRSは最後にこのメソッドから値を取得して、タスクを続行すべきかを判定する。
	@Override
	public boolean tasksContinuable(){
		return this.task_execution_result;
	}
	
	@Override
	public void storeData(String key, Object val){
		hash.put(key, val);
	}
	
	@Override
	public HashMap<String, Object> getStoredObjects(){
		return hash;
	}
	@Override
	public Object getDataFromRunner(String key){
		return parent.getDataByKey(key);
	}
}
