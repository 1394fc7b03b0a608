/*
 * Reads and writes camera settings as separate SharedPreferences entries through the base class's
 * getSettings and getEditor, with each setter committing and logging the new value. Getters fall
 * back to defaults when a key was never stored: true for the zoom and flash flags, "auto" for
 * focus and scene, "640x480" for preview size, and an empty string for ISO and summary. After
 * deleteAll, every getter returns these defaults again.
 */
package com.galtatix.SimpleDriveRecorder.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtatix.framework.common.FWUtil;
import com.galtatix.framework.db.dao.BasePrefDAO;

public class PrefDAO extends BasePrefDAO {

    public void updateCPZoom(Context context, boolean updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putBoolean("zoom-supported", updateValue);
	// commit writes the change synchronously, so a getter called right afterwards sees the new
	// value.
	e.commit();

	FWUtil.d("カメラパラメータ：ZOOMを変更：" + updateValue);
    }

    public boolean getCPZoom(Context context) {
	// With the default true, zoom counts as supported until updateCPZoom stores false.
	boolean ret = getSettings(context).getBoolean("zoom-supported", true);
	FWUtil.d("カメラパラメータ：ZOOMは" + ret);
	return ret;
    }

    public void updateCPFlashMode(Context context, boolean updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putBoolean("flash-mode", updateValue);
	e.commit();

	FWUtil.d("カメラパラメータ：FLASH_MODEを変更：" + updateValue);
    }

    public boolean getCPFlashMode(Context context) {
	boolean ret = getSettings(context).getBoolean("flash-mode", true);
	FWUtil.d("カメラパラメータ：FLASH_MODEは" + ret);
	return ret;
    }

    public void updateCPFocusMode(Context context, String updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putString("focus-mode", updateValue);
	e.commit();

	FWUtil.d("カメラパラメータ：FOCUS_MODEを変更：" + updateValue);
    }

    public String getCPFocusMode(Context context) {
	String ret = getSettings(context).getString("focus-mode", "auto");
	FWUtil.d("カメラパラメータ：FOCUS_MODEは" + ret);
	return ret;
    }

    public void updateCPSceneMode(Context context, String updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putString("scene-mode", updateValue);
	e.commit();

	FWUtil.d("カメラパラメータ：SCENE_MODEを変更：" + updateValue);
    }

    public String getCPSceneMode(Context context) {
	String ret = getSettings(context).getString("scene-mode", "auto");
	FWUtil.d("カメラパラメータ：SCENE_MODEは" + ret);
	return ret;
    }

    public void updateCPPreviewSize(Context context, String updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putString("preview-size", updateValue);
	e.commit();

	FWUtil.d("カメラパラメータ：PREVIEW_SIZEを変更：" + updateValue);
    }

    public String getCPPreviewSize(Context context) {
	// The size is kept as a single "WIDTHxHEIGHT" string, so any caller must split it to get the
	// numbers.
	String ret = getSettings(context).getString("preview-size", "640x480");
	FWUtil.d("カメラパラメータ：PREVIEW_SIZEは" + ret);
	return ret;
    }

    public void updateCPIso(Context context, String updateValue) {

	SharedPreferences.Editor e = getEditor(context);
	e.putString("iso", updateValue);
	e.commit();

	FWUtil.d("カメラパラメータ：ISOを変更：" + updateValue);
    }

    public String getCPIso(Context context) {
	String ret = getSettings(context).getString("iso", "");
	FWUtil.d("カメラパラメータ：ISOは" + ret);
	return ret;
    }

    /**
     * Unlike the other setters, this one writes no log line.
     */
    public void updateCPSummary(Context context, String updateValue) {
	SharedPreferences.Editor e = getEditor(context);
	e.putString("summary", updateValue);
	e.commit();
    }

    public String getCPSummary(Context context) {
	String ret = getSettings(context).getString("summary", "");
	return ret;
    }

    public void deleteAll(Context context) {
	FWUtil.d("プリファレンスの全削除を開始");

	SharedPreferences.Editor e = getEditor(context);
	// clear only marks the removal, and commit applies it to every key in this preferences file,
	// not just the camera keys.
	e.clear();
	e.commit();

	FWUtil.d("プリファレンスの全削除が完了");
    }

}
