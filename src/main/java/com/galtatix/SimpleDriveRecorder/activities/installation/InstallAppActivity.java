/*
 * Runs the camera probe at install time and shows an initializing message while it does.
 * Util.getCameraInfo returns the camera's parameter map, and init_etc picks one value each for
 * zoom, flash, focus, scene mode, preview size and ISO, then stores them through PrefDAO for later
 * screens to read. The preference, schema and data hooks here are empty. Both the completion hook
 * and the skip hook hand control to MainController.
 */
package com.galtatix.SimpleDriveRecorder.activities.installation;

import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.activities.installation.lib.InstallAppUserBaseActivity;
import com.galtatix.SimpleDriveRecorder.common.Util;
import com.galtatix.SimpleDriveRecorder.controller.MainController;
import com.galtatix.SimpleDriveRecorder.db.PrefDAO;
import com.galtatix.framework.ui.UIBuilder;
import com.galtatix.framework.ui.view.MTextView;

import java.util.Map;

/**
 *
 * アプリインストール直後、インストール後の必要な処理を行うための画面
 *
 */
public class InstallAppActivity extends InstallAppUserBaseActivity{
	MTextView tv1;
	PrefDAO prefDao = new PrefDAO();

	@Override
	public void defineContentView() {
		new UIBuilder(context).add(
				tv1 = new MTextView(context)
				.text(getResources().getString(R.string.msg_initializing)).widthWrapContent()
				).display();
	}

	@Override
	protected void init_db_preferences() {
	}
	@Override
	protected void init_db_schema() {
	}
	@Override
	protected void init_db_data(SQLiteDatabase db) {
	}

	@Override
	protected void init_etc() {
		// カメラ情報を設定する
		Map<String, String> cameraMap = Util.getCameraInfo(this.context);

		// A stored zoom flag is true only when the value is exactly "true"; anything else stores
		// false.
		if(cameraMap.get("zoom-supported").equals("true")){
			prefDao.updateCPZoom(this, true);
		}else{
			prefDao.updateCPZoom(this, false);
		}

		String temp = cameraMap.get("flash-mode-values");
        boolean flashModeFlag = false;
        // Flash counts as usable when the list has "on" or "torch". For example, "off,auto,torch"
        // stores true, and a missing key stores false.
        if(temp != null){
            String[] tempMode = temp.split(",");
            for(int i = 0; i < tempMode.length; i++){
                if(tempMode[i].equals(Camera.Parameters.FLASH_MODE_ON) || tempMode[i].equals(Camera.Parameters.FLASH_MODE_TORCH)){
                	flashModeFlag = true;
                    break;
                }
            }
        }
        prefDao.updateCPFlashMode(this, flashModeFlag);
        String mode = "";
        temp = cameraMap.get("focus-mode-values");
        if(temp != null){
            String[] tempMode = temp.split(",");
            // Each entry is taken in turn and then replaced by "auto" unless it is
            // continuous-video, which stops the loop. So "auto,macro,continuous-video" stores
            // continuous-video, "auto,macro" stores "auto", and a missing key stores an empty
            // mode.
            for(int i = 0; i < tempMode.length; i++){
            	mode = tempMode[i];
                if(mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    break;
                }else{
                    mode = Camera.Parameters.FOCUS_MODE_AUTO;
                }
            }
        }
        prefDao.updateCPFocusMode(this, mode);
        mode = "";
        temp = cameraMap.get("scene-mode-values");
        if(temp != null){
            String[] tempMode = temp.split(",");
            // This follows the same rule as focus, with sports as the preferred value and "auto"
            // as the fallback.
            for(int i = 0; i < tempMode.length; i++){
            	mode = tempMode[i];
                if(mode.equals(Camera.Parameters.SCENE_MODE_SPORTS)){
                    break;
                }else{
                    mode = Camera.Parameters.SCENE_MODE_AUTO;
                }
            }
        }
        prefDao.updateCPSceneMode(this, mode);
        mode = "";
        temp = cameraMap.get("preview-size-values");
        if(temp != null){
            String[] tempMode = temp.split(",");
            // "640x480" wins and stops the loop, and "320x240" is kept only as a fallback. For
            // example, "1280x720,320x240,176x144" stores "320x240". If neither size is listed, the
            // result stays empty, and InstallCompletedActivity reports that as a failed install.
            for(int i = 0; i < tempMode.length; i++){
                if(tempMode[i].equals("640x480")){
                    mode = tempMode[i];
                    break;
                }else if(tempMode[i].equals("320x240")){
                    mode = tempMode[i];
                }
            }
        }
        prefDao.updateCPPreviewSize(this, mode);
        mode = "";
        temp = cameraMap.get("iso-values");
        if(temp != null){
            String[] tempMode = temp.split(",");
            // Trace for "auto,ISO100,ISO400,ISO800": the mode goes auto, auto, ISO400, then ISO800
            // and the loop breaks. Once ISO400 is seen, later entries other than ISO800 leave it
            // alone, so "ISO400,ISO100" keeps ISO400. A list with neither ends as "auto".
            for(int i = 0; i < tempMode.length; i++){
                if(tempMode[i].equals("ISO800")){
                    mode = tempMode[i];
                    break;
                }else if(tempMode[i].equals("ISO400")){
                    mode = tempMode[i];
                }else if(!mode.equals("ISO400")){
                    mode = "auto";
                }
            }
        }
        prefDao.updateCPIso(this, mode);
	}

	/**
	 * インストールが完了した時に呼び出されるメソッド
	 * インストール完了後の画面に遷移する
	 * @return Void
	 */
	@Override
	protected void onInstallCompleted() {
		MainController.submit(this,true);
	}
	/**
	 * インストールがスキップされた時に呼び出されるメソッド
	 * インストール完了後の画面に遷移する
	 * @return Void
	 */
	@Override
	protected void onInstallSkipped() {
		MainController.submit(this,false);
	}

}
