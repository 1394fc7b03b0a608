/*
 * Runs the same save loop as its sibling task: a background thread drains camera preview frames
 * queued by setmPhotoCache, converts them from YUV to RGB natively, enlarges them twice and stores
 * them as timestamp-named JPEGs in mSaveDir. Its own static list and static skip, backup and
 * finish flags are shared by all its instances and steered by the caller. Here every frame is
 * decoded with mPreviewSizeOrg, so that size must be set before saving begins, and old-file
 * cleanup counts only names accepted by FileFilter.
 */
package com.galtatix.SimpleDriveRecorder.activities.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.galtatix.SimpleDriveRecorder.common.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class SaveAsyncTask2 extends AsyncTask<Integer, Integer, String>{
	private Context mContext;
	// キャッシュリスト
	private static ArrayList<PhotoData> mPhotoCache;
	// 保存先
	private String mSaveDir;
	// プレビューサイズ
	private Camera.Size mPreviewSize;
	// プレビューのオリジナルサイズ
	private Camera.Size mPreviewSizeOrg;
	// スキップフラグ
	private static boolean isSkip = true;
	// フォルダバックアップフラグ
	private static boolean isBackup = false;
	// アプリ終了フラグ
	private static boolean isFinish = false;
	// インターバル
	private static final int INTERVAL = 500;
	// ファイル最大数
	private static final int FILE_MAX = 600;
	
	static {
		// Loaded once at class initialization; a missing library makes the class unusable through
		// UnsatisfiedLinkError.
		System.loadLibrary("yuv2rgb_module");
	}

	/**
	 * Assigns a fresh static list, discarding frames queued through any earlier instance.
	 */
	public SaveAsyncTask2(Context con) {
		// 1.実行コンテキストを設定する
		this.mContext = con;
		// 2.ArrayListの初期化処理
		mPhotoCache = new ArrayList<PhotoData>();
	}
	
	// Jni yuv2rgbのコール
	public native int yuv2rgb(int[] rgb, byte[] yuv, int width, int height, int x, int y, int w, int h);
	public native int halfsize(int[] src, int w, int h);
	
	public String getmSaveDir() {
		return mSaveDir;
	}
	
	public void setmSaveDir(String pSaveDir) {
		this.mSaveDir = pSaveDir;
	}
	
	public ArrayList<PhotoData> getmPhotoCache() {
		return mPhotoCache;
	}

	public void setmPhotoCache(PhotoData pPhotoData) {
		// Under the same lock as the saver's copy and clear, so no frame lands between them.
		synchronized (mPhotoCache) {
			mPhotoCache.add(pPhotoData);
		}
	}
	
	public Camera.Size getmPreviewSize() {
		return mPreviewSize;
	}

	public void setmPreviewSize(Camera.Size pPreviewSize) {
		mPreviewSize = pPreviewSize;
	}
	
	public Camera.Size getmPreviewSizeOrg() {
		return mPreviewSizeOrg;
	}

	public void setmPreviewSizeOrg(Camera.Size pPreviewSizeOrg) {
		mPreviewSizeOrg = pPreviewSizeOrg;
	}

	public boolean isSkip() {
		return isSkip;
	}

	public void setSkip(boolean isSkip) {
		SaveAsyncTask2.isSkip = isSkip;
	}

	public boolean isBackup() {
		return isBackup;
	}

	public void setBackup(boolean isBackup) {
		SaveAsyncTask2.isBackup = isBackup;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		SaveAsyncTask2.isFinish = isFinish;
	}

	@Override
	protected String doInBackground(Integer... params) {
		// Stop checks come first on every pass; then a pending backup runs, then the task either
		// sleeps or saves until cancel or isFinish ends it.
		while(true) {
			// 4.1. 自身がキャンセルされたかチェック
			if (isCancelled()) {
				break;
			// 4.2. アプリの終了判定チェック
			} else if(isFinish) {
				break;
			}
			
			// 4.3. バックアップフラグチェック
			if(isBackup) {
				// フォルダバックアップ
				backupFile();
				// Cleared once backupFile returns, so one request renames the folder once.
				isBackup = false;
			}
			
			// 4.4. スキップフラグチェック
			if(isSkip) {
				try {
					// Skip mode waits 500 ms per pass; being interrupted leaves the loop.
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
					break;
				}
			// 4.5. 保存処理
			} else {
				ArrayList<PhotoData> clonePhotoCache;
				// 4.5.1. キャッシュリストコピー
				synchronized (mPhotoCache) {
					// The locked copy-and-clear hands all queued frames to this pass at once while
					// new frames keep arriving in the emptied list.
					clonePhotoCache = (ArrayList<PhotoData>) mPhotoCache.clone();
					mPhotoCache.clear();
				}
				// 4.5.2. 保存処理
				PhotoData photo;
				Date dt;
				byte[] data;
				Log.d("SaveAsyncTask2 doInBackground++", "Cache count = " + clonePhotoCache.size());
				if(clonePhotoCache.size() > 0) {
					for(int i = 0; i < clonePhotoCache.size(); i++) {
						photo = clonePhotoCache.get(i);
						dt = photo.getDt();
						data = photo.getData();
						int width = photo.getWidth();
						int height = photo.getHeight();

						// 4-3. ファイル保存
						SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
						// Seconds are the finest unit in the name, so frames from one second share
						// a path and the last one written remains.
						String imgPath = mSaveDir + "/"
								+ sf.format(dt) + ".jpg";
						putImage(data, imgPath, width, height);
					}
				}
				// 4.5.3. キャッシュ削除
				clonePhotoCache.clear();
			}
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
	}
	
	@Override
	protected void onPostExecute(String result) {
	}
	
	// 画像ファイル生成
	public void putImage(byte[] data, String imgPath, int p_width, int p_height) {
		boolean isError = false;
		// The per-frame width and height passed in are not used; every frame is decoded at the
		// original preview size, e.g. 640x480 gives 307200 pixels.
		int width = mPreviewSizeOrg.width;
		int height = mPreviewSizeOrg.height;
		
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] rawOutput = new int[width * height];
		try {
			// Converts the full frame into one ARGB int per pixel; on an exception only the sizes
			// and data length are logged and no file is written.
			yuv2rgb(rawOutput, data, width, height, 0, 0, width, height);
		} catch (Exception e) {
			isError = true;
		}
		if(isError) {
			Log.d("putImage", "Bitmap make error. width=" + width + ", height=" + height + ", data len =" + data.length);
		} else {
			bmp.setPixels(rawOutput, 0, width, 0, 0, width, height);
			
			// Factor 2 per axis, so the JPEG has four times the pixels of the decoded frame.
			Bitmap outb = resizeBitmap(bmp, 2);
			
			FileOutputStream fos = null;
			try {
				// 4-3-1. ファイルOutputStream生成
				fos = new FileOutputStream(imgPath);
				// 4-3-2. ファイル書き出し
				outb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// The path is registered after compression and before closing; any exception in
				// this block is logged and the next frame continues.
				Util.registAndroidDB(mContext, imgPath);
				// 4-3-4. クローズ
				fos.close();
	       } catch (Exception e) {
	           Log.e("Debug", e.getMessage());
	       }
		}
	}
	
	// リサイズ
	public final Bitmap resizeBitmap(Bitmap bitmap, float mag) {
		Matrix matrix = new Matrix();
		matrix.postScale(mag, mag);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The matrix makes the output w*mag by h*mag, with filtering on.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		
		return resizedBitmap;
	}
	
	// YUVからRGBへの色変換
	public void decodeYUV420SP(int[] rgba, byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;

		// The Y plane takes width*height bytes; one interleaved chroma row follows per two luma
		// rows, so the array must hold width*height*3/2 bytes.
		for (int j = 0, yp = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = 0xff & yuv420sp[yp];
				if (y < 16) y = 16;
				if ((i & 1) == 0) {
					// V is read before U, once per two columns.
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}
				// Example: y=16 and u=v=0 give 0 in every channel, so the pixel is 0xFF000000.
				int y1_ = 1192 * (y - 16);
				int r_ = 1634 * v;
				int g_ = 833 * v + 400 * u;
				int b_ = 2066 * u;
				int r = y1_ + r_;
				int g = y1_ - g_;
				int b = y1_ + b_;
				if (r < 0) r = 0; else if (r > 262143) r = 262143;
				if (g < 0) g = 0; else if (g > 262143) g = 262143;
				if (b < 0) b = 0; else if (b > 262143) b = 262143;
				// ARGB_8888のとき
				rgba[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}
	
	// 古いファイル削除
	public void deleteOldFile(String dir) {
		File targetdir = new File(dir);
		
		FileFilter filefilter = new FileFilter();
		String[] fileList = targetdir.list(filefilter);
		
		// Only names FileFilter accepts are sorted and counted; with 605 of them the first 5 in
		// sorted order are deleted.
		if(fileList.length > FILE_MAX) {
			Arrays.sort(fileList);
			int i = 0;
			for(int j = fileList.length; j > FILE_MAX; j--) {
				File f = new File(dir + "/" + fileList[i]);
				f.delete();
				i++;
			}
		}
	}
	
	// フォルダバックアップ
	public void backupFile() {
		File dir = new File(mSaveDir);
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String rename = mSaveDir + "_" + sf.format(new Date());
		// The folder moves to its path plus _yyyyMMdd_HHmmss; Util.getSaveDir is then called with
		// the app folder name.
		dir.renameTo(new File(rename));
		
		Util.getSaveDir("SimpleDriveRecorder");
	}
}
