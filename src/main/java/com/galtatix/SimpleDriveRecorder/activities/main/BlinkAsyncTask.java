/*
 * A background loop that, once a second, toggles the recording label and trims the save directory.
 * doInBackground sleeps, then publishes progress so onProgressUpdate can change the textStatus
 * view on the UI thread, then deletes the oldest files beyond 600. The pause flag and the save
 * directory are static, so every instance shares them.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galtatix.SimpleDriveRecorder.R;

import java.io.File;
import java.util.Arrays;

/**
 *
 * 録画中表示を点滅させ、古いファイルを削除するタスク
 *
 */
class BlinkAsyncTask extends AsyncTask<Integer, Integer, String> {
  private static final int INTERVAL = 1000;
  private static final int FILE_MAX = 600;

  private boolean isBlink = false;

  /**
   * This starts true, so the label stays blank until MainActivity's Rec button clears it.
   */
  private static boolean isSkip = true;
  private static String saveDir = "";

  private Context mContext;
  public BlinkAsyncTask(Context context){
    this.mContext = context;
  }

  /**
   * 中継停止中か
   * @return boolean
   */
  public boolean isSkip() {
    return isSkip;
  }
  /**
   * 中継停止にセットする
   * @param boolean skip
   * @return Void
   */
  public void setSkip(boolean skip) {
    isSkip = skip;
  }
  /**
   * 保存先ディレクトリを取得する
   * @return String saveDir
   */
  public String getSaveDir() {
    return saveDir;
  }
  /**
   * 保存先ディレクトリを指定する
   * @param String saveDir
   * @return Void
   */
  public void setSaveDir(String saveDir) {
    this.saveDir = saveDir;
  }


  /**
   * スレッド処理
   * @param Integer ... params
   * @return String
   */
  protected String doInBackground(Integer... params) {
    // The loop ends only when the task is cancelled or the sleep is interrupted; cancel(true) does
    // the latter.
    while (true) {

      if (isCancelled())    break;  // タスクが中止された場合は処理を中止

      try {
        Thread.sleep(INTERVAL);
      } catch (InterruptedException e) {
        break;
      }

      publishProgress();  // タスク実行中の進行状況をUIに通知

      // Trimming runs on every tick, even while paused, so the folder is kept in check whether or
      // not recording is on.
      deleteOldFile(this.saveDir);
    }
    return null;
  }

  /**
   * スレッド実行中の画面操作処理
   * @param Integer... values
   * @return Void
   */
  protected void onProgressUpdate(Integer... values) {
    TextView mTextStatus = (TextView)((Activity)mContext).findViewById(R.id.textStatus);
    // Pausing blanks the label but leaves isBlink as it was.
    if(isSkip){
      mTextStatus.setText("");
    }else{
      // The text is shown on one tick and cleared on the next, so it blinks with a two-second
      // period.
      if(isBlink){
        isBlink = false;
        mTextStatus.setText("");
      }else{
        isBlink = true;
        mTextStatus.setText(mContext.getResources().getString(R.string.text_recording));
      }
    }
  }

  /**
   *
   * @param String result
   * @return Void
   */
  protected void onPostExecute(String result) {
  }

  /**
   * 古いファイルを削除する
   * @param String saveDir
   * @return Void
   */
  public void deleteOldFile(String saveDir){
    File dir = new File(saveDir);
    String[] fileList = dir.list();
    // With 603 files, the names are sorted ascending and the loop deletes the first three, leaving
    // 600. Nothing is removed at 600 or fewer, or when the directory can't be listed.
    if(fileList != null && fileList.length > FILE_MAX){
      Arrays.sort(fileList);
      int i = 0;
      for(int count = fileList.length; count >FILE_MAX; count--){
        String filename = saveDir + "/" + fileList[i];
        File file = new File(filename);
        file.delete();
        i++;
      }
    }
  }
}
