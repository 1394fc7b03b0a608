/*
 * A preview surface that drives the camera and feeds frames to two save tasks. Once the surface
 * exists, surfaceCreated attaches the camera and startPreviewProc registers the frame callback and
 * starts both tasks. surfaceChanged applies orientation and the stored focus, scene, ISO and
 * preview size, resizes the view to keep the aspect ratio, and restarts the preview. While
 * recording is on, the callback passes at most one frame per clock second, alternating between
 * sTask and sTask2. Camera, context, pause flag, save directory and the alternation counter are
 * static and shared by every instance, and setmCamera must run before the surface callbacks use
 * the camera.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galtatix.SimpleDriveRecorder.db.PrefDAO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * カメラと処理を接続するためのPreviewクラス
 *
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * The two save tasks take turns receiving frames, so each gets about one frame every two
   * seconds.
   */
  public SaveAsyncTask sTask;   // 停止時のキャンセル処理のための変数
  public SaveAsyncTask2 sTask2;   // 停止時のキャンセル処理のための変数
  private SurfaceHolder holder;
  private static Camera mCamera;
  private static Camera.Parameters mCameraParam;
  private static Camera.Size mPreviewSize;
  /**
   * This is the camera's preview size as it was when set, captured before surfaceChanged applies
   * the stored size; both tasks receive it along with the current size.
   */
  private static Camera.Size mPreviewSizeOrg;
  public static String KEY_SAVE_DIR = "SAVE_DIR";
  private static String saveDir = "";
  public static int LIST_MAX_SIZE = 10;
  private static int mFixPreviewWidth = 0;
  private static int mFixPreviewHeight = 0;
  /**
   * Its parity picks the task for the next frame. Only the one-argument constructor resets it to
   * 0.
   */
  private static int choice;
  /**
   * Frames are ignored until setSkip(false) clears this.
   */
  private static boolean isSkip = true;  // 中継停止設定
  /**
   * This is the time of the last frame handed to a task, compared only down to the second.
   */
  private Date mBeforeDt;
  /**
   * Preferenceを扱うオブジェクト
   */
  private PrefDAO prefDao = new PrefDAO();

  private static final int FILE_MAX = 600;

  private static Context mContext;
  private Calendar mCal;


  /**
   * CameraPreviewのコンストラクタ
   * @param Context context
   * @return Void
   */
  public CameraPreview(Context context) {
    super(context);
    mContext = context;
    // initialize builds the save tasks from mContext, so the context must be stored first.
    initialize();
    choice = 0;
  }

  /**
   * CameraPreviewのコンストラクタ
   * @param Context context
   * @param AttributeSet attrs
   * @return Void
   */
  public CameraPreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initialize();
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
    // Forwarding keeps both tasks' pause state in step with the preview; the tasks exist from
    // initialize onward.
    sTask.setSkip(skip);
    sTask2.setSkip(skip);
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
   * 初期化処理
   * @return Void
   */
  private void initialize() {
    //SurfaceViewの表示に使用されるSurfaceHolderを取得する
    holder = getHolder();
    //SurfaceHolderのコールバックを受け取るよう指定する
    holder.addCallback(this);
    // Older Android versions need push buffers for camera preview; newer ones set the type
    // themselves and ignore this call.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    // 日時の取得
    mCal = Calendar.getInstance();
    // Starting from construction time means the first frame in any later second is accepted.
    mBeforeDt = mCal.getTime();
    sTask = new SaveAsyncTask(mContext);
    sTask2 = new SaveAsyncTask2(mContext);

  }

  /**
   * Cameraのゲッター
   * @return Camera mCamera
   */
  public Camera getmCamera() {
    return mCamera;
  }

  /**
   * Cameraのセッター
   * @param Camera camera
   * @return Void
   */
  public void setmCamera(Camera camera) {
    mCamera = camera;
    // This reads the camera's parameters at once, so the camera passed in cannot be null.
    mPreviewSizeOrg = mCamera.getParameters().getPreviewSize();
  }


  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Any exception is swallowed here, so if the camera can't attach, the preview and tasks simply
    // don't start.
    try {
      //「SurfaceHolderは指定されたSurfaceViewに表示される
      //Cameraに映す映像を表示するSurfaceHolder」を指定する。
      mCamera.setPreviewDisplay(holder);
      //Preview処理開始
      startPreviewProc();
    }
    catch (Exception e){}
  }

  /**
   * startPreviewProc描画処理開始
   * @return Void
   */
  public void startPreviewProc() {

    // プレビューフレームをセット
    mCamera.setPreviewCallback(_previewCallback);

    //プレビュー開始
    mCamera.startPreview();

    // 画像処理タスク開始
    if(sTask.getStatus() != AsyncTask.Status.RUNNING){
      sTask.setmSaveDir(CameraPreview.saveDir);
      sTask.setmPreviewSize(mPreviewSize);
      sTask.setmPreviewSizeOrg(mPreviewSizeOrg);
      sTask.execute();
    }
    if(sTask2.getStatus() != AsyncTask.Status.RUNNING){
      sTask2.setmSaveDir(CameraPreview.saveDir);
      sTask2.setmPreviewSize(mPreviewSize);
      sTask2.setmPreviewSizeOrg(mPreviewSizeOrg);
      sTask2.execute();
    }

  }

  /**
   * プレビュー処理停止
   * @return Void
   */
  public void stopPreviewProc() {
    mCamera.stopPreview();
    // cancel(false) does not interrupt the task threads; it only marks them as cancelled.
    sTask.cancel(false);
    sTask2.cancel(false);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    //Camera.Parameters設定処理
    mCameraParam = mCamera.getParameters();		// カメラ情報を取得
    //スクリーン表示設定
    if (isPortrait()) {
      //縦画面時の処理
      mCameraParam.set("orientation", "portrait");
    } else {
      //横画面時の処理
      mCameraParam.set("orientation", "landscape");
    }
    // Orientation is applied on its own first, so a failure in one of the optional settings below
    // does not undo it.
    mCamera.setParameters(mCameraParam);

    // フォーカスの設定
    try {
      String param = prefDao.getCPFocusMode(mContext);
      if(param != null && !param.isEmpty()){
        mCameraParam.setFocusMode(param);
        mCamera.setParameters(mCameraParam);
      }
    } catch (Exception e) {
    }
    // シーンモードの設定
    try {
      String param = prefDao.getCPSceneMode(mContext);
      if(param != null && !param.isEmpty()){
        mCameraParam.setSceneMode(param);
        mCamera.setParameters(mCameraParam);
      }
    } catch (Exception e) {
    }
    // ISOの設定(KEY:iso)
    try {
      String param = prefDao.getCPIso(mContext);
      if(param != null && !param.isEmpty()){
        mCameraParam.set("iso", param);
        mCamera.setParameters(mCameraParam);
      }
    } catch (Exception e) {
    }

    //カメラの調整
    ViewGroup.LayoutParams layoutParam = getLayoutParam(width, height);
    setLayoutParams(layoutParam);

    // The preview size may change only while the preview is stopped; startPreviewProc starts it again.
    mCamera.stopPreview();
    mCamera.setParameters(mCameraParam);
    //Preview再構成
    startPreviewProc();

    // The size is read back from the camera rather than from preferences, so the tasks get the
    // size actually in effect.
    mPreviewSize = mCamera.getParameters().getPreviewSize();
    sTask.setmPreviewSize(mPreviewSize);
    sTask2.setmPreviewSize(mPreviewSize);
  }

  /**
   * 縦置きか判定
   * @return boolean
   */
  protected boolean isPortrait() {
    return (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
  }

  /**
   * レイアウトパラメータの取得
   * @param int previewWidth
   * @param int previewHeight
   * @return ViewGroup.LayoutParams
   */
  private ViewGroup.LayoutParams getLayoutParam(int previewWidth, int previewHeight) {
    // A stored value such as "640x480" splits into width 640 and height 480.
    String[] size = prefDao.getCPPreviewSize(mContext).split("x");

    mFixPreviewWidth = Integer.valueOf(size[0]);
    mFixPreviewHeight = Integer.valueOf(size[1]);
    mCameraParam.setPreviewSize(mFixPreviewWidth, mFixPreviewHeight);
    //スクリーン幅とカメラの画像比から自分の幅、高さを決定する
    ViewGroup.LayoutParams layoutParam = getLayoutParams();

    float scaleWidth;
    float scaleHeight;
    // In portrait the frame's width runs vertically on screen, so the two sides are swapped before
    // scaling.
    if (isPortrait()) {
      scaleHeight = mFixPreviewWidth;
      scaleWidth = mFixPreviewHeight;
    } else {
      scaleHeight = mFixPreviewHeight;
      scaleWidth = mFixPreviewWidth;
    }
    // 比率を維持する場合
    float factH = previewHeight / scaleHeight;
    float factW = previewWidth / scaleWidth;
    float fact;
    // The smaller factor fits the view inside the space while keeping the ratio. For example, a
    // landscape 640x480 frame in 1280x800 gives factH 1.667 and factW 2, so the view becomes
    // 1066x800.
    if (factH < factW) {
      fact = factH;
    } else {
      fact = factW;
    }
    layoutParam.height = (int) (scaleHeight * fact);
    layoutParam.width = (int) (scaleWidth * fact);
    return layoutParam;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    cameraRelease();
  }
  /**
   * cameraの解放
   * @return Void
   */
  public void cameraRelease(){
    // The null check lets both surfaceDestroyed and MainActivity.onPause call this; whichever runs
    // second does nothing.
    if (mCamera != null) {
      //プレビュー停止
      mCamera.stopPreview();
      //コールバック停止
      mCamera.setPreviewCallback(null);
      //カメラのロック解除
      mCamera.release();
      //参照開放
      mCamera = null;
    }
  }

  /**
   * プレビューのコールバックオブジェクト
   */
  private final Camera.PreviewCallback _previewCallback = new Camera.PreviewCallback() {
    /**
     * カメラからデータ取得
     * @param data プレビューフレームのバイナリデータ
     * @param camera データを取得したカメラオブジェクト
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
      if (isSkip) {
        // 停止設定時
      } else {
        // 日時の取得
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        mCal.setTime(new Date());
        Date currentDt = mCal.getTime();
        String currentDate = formatter.format(currentDt);
        String beforeDate = formatter.format(mBeforeDt);
        // 秒取得のテスト
        Calendar c = mCal;
        c.getTime().getSeconds();
        int result = currentDate.compareTo(beforeDate);
        if (result > 0) {
          Camera.Size size = camera.getParameters().getPreviewSize();
          PhotoData photo = new PhotoData();
          photo.setDt(currentDt);
          photo.setData(data);
          photo.setWidth(size.width);
          photo.setHeight(size.height);
          // Even counts go to sTask and odd counts to sTask2, and the counter wraps back to 0
          // after 1.
          if (choice % 2 == 0) {
            // 2つのタスクに交互にフレームを渡す
            Log.d("onPreviewFrame", "Save cache1 data width =" + size.width + ", height=" + size.height + ", data len=" + data.length);
            sTask.setmPhotoCache(photo);
          } else {
            Log.d("onPreviewFrame", "Save cache2 data width =" + size.width + ", height=" + size.height + ", data len=" + data.length);
            sTask2.setmPhotoCache(photo);
          }
          choice++;
          if (choice >= 2) {
            choice = 0;
          }
          // The time is moved forward only when a frame is handed off, so frames skipped within
          // the same second do not reset it.
          mBeforeDt = currentDt;
        }
      }
    }
  };
}
