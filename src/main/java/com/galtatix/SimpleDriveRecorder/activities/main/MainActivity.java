/*
 * The main recording screen: it holds the camera preview, a Rec/Pause toggle, backup and exit
 * buttons, and a blink task that shows the recording label. onCreate resolves the save directory,
 * decodes the button images, builds the exit dialog and starts the blink task paused. onResume
 * rebuilds the layout, opens the camera into a new CameraPreview and wires the buttons, and
 * onPause releases the camera and cancels the save tasks. Rec and Pause change the preview's and
 * the blink task's pause flags together, and Exit asks for confirmation before stopping
 * everything.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtatix.SimpleDriveRecorder.R;
import com.galtatix.SimpleDriveRecorder.bean.SimpleDriveRecorderParam;
import com.galtatix.SimpleDriveRecorder.common.AdMob;
import com.galtatix.SimpleDriveRecorder.common.LayoutManager;
import com.galtatix.SimpleDriveRecorder.common.Util;
import com.galtatix.framework.activities.base.BaseNormalActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * メイン画面
 */
public class MainActivity extends BaseNormalActivity {
	/**
	 * Being static, the save directory set in onCreate is still available to each onResume and to
	 * other code that reads it through getmSaveDir.
	 */
	private static String mSaveDir = "";
	public static final int LEFT_BUTTON_SIZE = 50;
	public static final int RIGHT_BUTTON_SIZE = 100;
	private static int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static int MP = ViewGroup.LayoutParams.MATCH_PARENT;

	public static String getmSaveDir() {
		return mSaveDir;
	}

	public static void setmSaveDir(String saveDir) {
		mSaveDir = saveDir;
	}

	private Context mContext;
	private CameraPreview mCamPreview = null;
	private BlinkAsyncTask bTask;
	private AlertDialog mAlertDlg;
	private ImageButton mButtonRec;
	private ImageButton mButtonPause;
	private TextView mTextStatus;
	private Button mButtonBackup;
	private Button mButtonExit;
	private Bitmap mButtonImageRec = null;
	private Bitmap mButtonImagePause = null;
	private SimpleDriveRecorderParam mParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Contentを設定
		setContentView(R.layout.main);
		mParam = LayoutManager.init(mContext);
		// This is the preview from the layout; onResume replaces the field with a new
		// CameraPreview each time the screen resumes.
		mCamPreview = (CameraPreview) findViewById(R.id.cameraPreview);

		// 保存先の設定
		setmSaveDir(Util.getSaveDir("SimpleDriveRecorder"));

		// 画像ボタンセット
		try {
			// The images are decoded once per onCreate and reused by every onResume. If reading
			// fails, the bitmaps stay null and the buttons show no image.
			InputStream ims = getResources().getAssets().open("image/rec128.png");
			mButtonImageRec = BitmapFactory.decodeStream(ims);
			ims.close();
			ims = getResources().getAssets().open("image/pause128.png");
			mButtonImagePause = BitmapFactory.decodeStream(ims);
			ims.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.alart_exit_title);
    builder.setMessage(R.string.alart_exit_message);
    builder.setPositiveButton(R.string.button_OK, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The dialog works on whichever preview the field holds when OK is tapped: it pauses
        // frames, marks both save tasks finished, stops the blink loop, then closes the screen.
        mCamPreview.setSkip(true);
        mCamPreview.sTask.setFinish(true);
        mCamPreview.sTask2.setFinish(true);
        bTask.setSkip(true);
        // cancel(true) interrupts the blink task's sleep, which breaks its loop at once.
        bTask.cancel(true);
        finish();
      }
    });
    builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    mAlertDlg = builder.create();

    // A new main screen lets the save tasks run again after an earlier Exit finished them.
    mCamPreview.sTask.setFinish(false);
    mCamPreview.sTask2.setFinish(false);

    // One blink task starts paused per onCreate and runs until the exit dialog or onDestroy cancels it.
    bTask = new BlinkAsyncTask(this);
    bTask.setSkip(true);
    bTask.setSaveDir(mSaveDir);
    bTask.execute();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

  @Override
  protected void onResume() {
    super.onResume();

    // Contentを設定
    setContentView(R.layout.main);
    // Admobの表示
    AdMob.viewAdMob(context, R.id.adView);
    // カメラレイアウト領域
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.previewArea);

    // Each resume builds a fresh preview whose constructor creates two new save tasks. The camera
    // is opened here and released again in onPause.
    mCamPreview = new CameraPreview(this);
    try {
      mCamPreview.setmCamera(Camera.open());
      mCamPreview.setSaveDir(getmSaveDir());
    } catch (Exception e) {
      finish();
    }

    mTextStatus = (TextView) findViewById(R.id.textStatus);
    mTextStatus.setText("");
    mTextStatus.setBackgroundColor(getResources().getColor(R.color.clear));
    mTextStatus.setTextColor(getResources().getColor(R.color.red));

    // 録画開始ボタンの設定
    mButtonRec = (ImageButton) findViewById(R.id.ButtonRec);
    mButtonRec.setImageBitmap(mButtonImageRec);
    mButtonRec.setBackgroundResource(R.drawable.styles_button);

    mButtonRec.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only one of the two buttons is visible at a time, and each click switches both pause
        // flags so frames and the label start or stop together.
        mButtonRec.setVisibility(View.GONE);
        mButtonPause.setVisibility(View.VISIBLE);
        mCamPreview.setSkip(false);
        bTask.setSkip(false);
      }
    });
    // 一時停止ボタンの設定
    mButtonPause = (ImageButton) findViewById(R.id.ButtonPause);
    mButtonPause.setImageBitmap(mButtonImagePause);
    mButtonPause.setBackgroundResource(R.drawable.styles_button);
    mButtonPause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mButtonRec.setVisibility(View.VISIBLE);
        mButtonPause.setVisibility(View.GONE);
        mCamPreview.setSkip(true);
        bTask.setSkip(true);
      }
    });

    // バックアップボタンの設定
    mButtonBackup = (Button) findViewById(R.id.ButtonBackup);
    mButtonBackup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the first save task receives the backup request.
        if (mCamPreview.sTask != null) {
          mCamPreview.sTask.setBackup(true);
        }
      }
    });

    // 終了ボタンの設定
    mButtonExit = (Button) findViewById(R.id.ButtonExit);
    mButtonExit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mAlertDlg.show();
      }
    });

    LayoutManager.mainInit(this);

  }

  private ViewGroup.LayoutParams createParam(int w, int h) {
    return new ViewGroup.LayoutParams(w, h);
  }





  @Override
	protected void onPause() {
		super.onPause();
    // The camera is static in CameraPreview, so releasing it through the current preview frees it
    // for the next Camera.open.
    mCamPreview.cameraRelease();
    // The shown preview's save tasks end here; the preview that onResume shows starts its own.
    CameraPreview shown = (CameraPreview) findViewById(R.id.cameraPreview);
    shown.sTask.cancel(false);
    shown.sTask2.cancel(false);
	}

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A recreated or closed screen's blink task ends with it.
    bTask.cancel(true);
  }

  @Override
  public void defineContentView() {}

  /**
   * The back key opens the same confirmation as the Exit button instead of closing the screen.
   */
  @Override
  public void onBackPressed() {
    mAlertDlg.show();
  }
}
