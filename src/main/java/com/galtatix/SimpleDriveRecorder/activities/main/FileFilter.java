package com.galtatix.SimpleDriveRecorder.activities.main;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 * 保存されたファイルのフィルタクラス
 *
 */
class FileFilter implements FilenameFilter{
  /**
   * フィルタ処理
   * @param File dir
   * @param String name
   * @return boolean
   */
  @Override
  public boolean accept(File dir, String name) {
    // This accepts names whose text after the last dot is "jpg" in any case. With no dot, the
    // index is -1, so the whole name is compared.
    int index = name.lastIndexOf(".");
    return name.substring(index+1).toLowerCase().equals("jpg");
  }
}
