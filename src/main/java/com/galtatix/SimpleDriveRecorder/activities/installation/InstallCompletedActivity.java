/*
 * Shows the result of the install-time camera probe. A non-empty stored preview size means
 * success, and anything else means failure; the chosen message is also saved as the summary
 * preference. Success offers a button to the main screen, and failure offers only an exit button.
 * The back key does nothing on this screen.
 */
package com.galtatix.SimpleDriveRecorder.activities.installation;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.common.Const;
import com.galtatix.SimpleDriveRecorder.controller.MainController;
import com.galtatix.SimpleDriveRecorder.db.PrefDAO;
import com.galtatix.framework.activities.base.BaseNormalActivity;
import com.galtatix.framework.ui.UIBuilder;
import com.galtatix.framework.ui.view.MButton;
import com.galtatix.framework.ui.view.MTextView;

public class InstallCompletedActivity extends BaseNormalActivity {
	MTextView tv1;
	MButton button1;
	MButton button2;
	String mMessage;
	boolean mEnableFlag = true;
	/**
	 * Preferenceを扱うオブジェクト
	 */
	PrefDAO prefDao = new PrefDAO();

	@Override
	public void defineContentView() {
		// プレビューサイズの取得
		String previewSize = prefDao.getCPPreviewSize(this);
		// The preview size is the only value checked, because InstallAppActivity leaves it empty
		// when the camera lists neither supported size.
		if(previewSize != null && !previewSize.isEmpty()){
			mMessage = getResources().getString(R.string.msg_install_success);
			mEnableFlag = true;
		}else{
			mMessage = getResources().getString(R.string.msg_install_fail);
			mEnableFlag = false;
		}
		prefDao.updateCPSummary(this, mMessage);

		// Inside the anonymous listener, "this" would mean the listener itself, so the activity is
		// captured here for MainController.
		final InstallCompletedActivity activity1 = this;

		UIBuilder uib = new UIBuilder(context)
				.add(
					tv1 = new MTextView(context).text(mMessage).widthFillParent(),
					button1 = new MButton(context).widthFillParent().text(getResources().getString(R.string.button_toMain)).click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MainController.submit(activity1);
						}
					}),
					button2 = new MButton(context).widthFillParent().text(getResources().getString(R.string.button_exit)).click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					})
				)
		;
		tv1.setGravity(Gravity.CENTER_HORIZONTAL);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		tv1.setTextColor(Const.COLOR_INFO_MESSAGE);
		// Exactly one of the two buttons is shown. INVISIBLE rather than GONE keeps the hidden
		// button's space in the layout.
		if(mEnableFlag){
			button2.setVisibility(View.INVISIBLE);
		}else{
			button1.setVisibility(View.INVISIBLE);
		}
		uib.display();
	}

	/**
	 * With no call to super, the back key cannot leave this screen.
	 */
	@Override
	public void onBackPressed() {
		// 本メソッドをオーバーライドして@Overrideすることで戻るボタンを無効化
	}
}
