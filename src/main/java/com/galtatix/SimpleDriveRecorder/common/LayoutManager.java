/*
 * Reads the screen size once, then sizes the main screen's status text and buttons from it. init
 * stores a new parameter object in a static field that mainInit reads, so init must run before
 * mainInit.
 */
package com.galtatix.SimpleDriveRecorder.common;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.activities.main.MainActivity;
import com.galtatix.SimpleDriveRecorder.bean.SimpleDriveRecorderParam;

public class LayoutManager {
	
	private static SimpleDriveRecorderParam param;
	
	
	public static SimpleDriveRecorderParam init(Context context) {
		
		param = new SimpleDriveRecorderParam();
		
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display disp = wm.getDefaultDisplay();
		param.setmDisplayWidth(disp.getWidth());
		param.setmDisplayHeight(disp.getHeight());
		
		return param;
	}
	
	public static void mainInit(MainActivity context ) {

		// The width is a third of the screen, with a minimum of 300 px. A 720x1280 screen gives
		// 240, raised to 300, and a height of 426.
		int buttonWidth = param.getmDisplayWidth() / 3;
		if(buttonWidth < 300 ) buttonWidth = 300; // 最小幅
		int buttonHeight = param.getmDisplayHeight() / 3;
		
		TextView mTextStatus = (TextView)context.findViewById(R.id.textStatus);
		mTextStatus.setWidth(buttonWidth);

		
		// The record and pause buttons share this one LayoutParams object, and both are placed
		// below the status text.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.textStatus);
		
		ImageButton buttonRec = (ImageButton)context.findViewById(R.id.ButtonRec);
		
		buttonRec.setLayoutParams(layoutParams);
		
		ImageButton buttonPause = (ImageButton)context.findViewById(R.id.ButtonPause);
		buttonPause.setLayoutParams(layoutParams);
		


		// The backup and exit buttons get the same width but keep their own heights.
		Button buttonBackup = (Button)context.findViewById(R.id.ButtonBackup);
		buttonBackup.setWidth(buttonWidth);
		Button buttonExit = (Button)context.findViewById(R.id.ButtonExit);
		buttonExit.setWidth(buttonWidth);

	}
	
}
