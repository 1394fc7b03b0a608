/*
 * Static file helpers for moving, copying (whole, appended or only the tail), deleting, searching
 * by regex and closing streams quietly. moveFile and every public copyFile overload end in the
 * private four-argument copyFile. That method creates the destination folder, moves bytes channel
 * to channel and syncs them to disk. searchFiles walks a directory, recursing through
 * searchFilesPath when asked, and returns matches as File objects. No state is held, and the
 * private constructor blocks instantiation.
 */
package com.galtatix.SimpleDriveRecorder.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * File操作ユーティリティ
 */
public final class FileUtil {
	private FileUtil() {}
	
	/**
	 * ファイルの移動
	 * @param inputFilePath 元ファイルのパス
	 * @param outputFilePath コピー先ファイルのパス
	 * @throws IOException ファイルが存在しない時など
	 */
	public static void moveFile(String inputFilePath, String outputFilePath)
			throws IOException{
		// Creating the parent first lets renameTo succeed when the destination folder does not
		// exist yet.
		mkdirIfNotExistsParent(outputFilePath);
		File in = new File(inputFilePath);
		boolean rename = in.renameTo(new File(outputFilePath));
		// When renameTo reports failure, the source is renamed to the same path plus ".tmp". That
		// file is copied to the destination, and then the .tmp file is deleted.
		if(rename == false){
			final String tmpFileName = inputFilePath + ".tmp";
			final File tmpFile = new File(tmpFileName);
			in.renameTo(tmpFile);
			copyFile(tmpFileName, outputFilePath);
			tmpFile.delete();
		}
	}
	
	/**
	 * 親フォルダがなければ作成
	 * @param filePath 確認対象ファイルのパス
	 */
	public static void mkdirIfNotExistsParent(String filePath){
		File file = new File(filePath).getParentFile();
		// getParentFile is null for a bare file name, and then nothing is created; mkdirs also
		// creates any missing ancestor folders.
		if(file != null && !file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * ファイルコピー
	 * @param inputFilePath 元ファイルのパス
	 * @param outputFilePath コピー先ファイルのパス
	 * @throws IOException ファイルが存在しない時など
	 */
	public static void copyFile(String inputFilePath, String outputFilePath)
			throws IOException{
		// A maxSize of 0 means the whole file is copied.
		copyFile(inputFilePath, outputFilePath, false, 0);
	}
	
	/**
	 * ファイルコピー
	 * @param inputFilePath 元ファイルのパス
	 * @param outputFilePath コピー先ファイルのパス
	 * @param append コピー先を追記コピーにする場合はtrue
	 * @throws IOException ファイルが存在しない時など
	 */
	public static void copyFile(String inputFilePath, String outputFilePath, boolean append)
			throws IOException{
		copyFile(inputFilePath, outputFilePath, append, 0);
	}
	
	/**
	 * ファイルコピー
	 * @param inputFilePath 元ファイルのパス
	 * @param outputFilePath コピー先ファイルのパス
	 * @param maxSize 元ファイルの最後の指定バイト数のみコピーする場合に指定
	 * @throws IOException ファイルが存在しない時など
	 */
	public static void copyFile(String inputFilePath, String outputFilePath, int maxSize)
			throws IOException{
		copyFile(inputFilePath, outputFilePath, false, maxSize);
	}

	/**
	 * ファイルコピー
	 * @param inputFilePath 元ファイルのパス
	 * @param outputFilePath コピー先ファイルのパス
	 * @param append コピー先を追記コピーにする場合はtrue
	 * @param maxSize 元ファイルの最後の指定バイト数のみコピーする場合に指定
	 * @throws IOException ファイルが存在しない時など
	 */
	private static void copyFile(String inputFilePath, String outputFilePath, boolean append, int maxSize)
			throws IOException{
		File iFile = new File(inputFilePath);
		File oFile = new File(outputFilePath);
        FileOutputStream oFileOut = null;
		 
		FileChannel iChannel = null;
        FileChannel oChannel = null;
        try {
        	mkdirIfNotExistsParent(outputFilePath);
        	iChannel = new FileInputStream(iFile).getChannel();
        	// With append true, bytes are written after the destination's existing content; with
        	// false, the destination is truncated first.
        	oFileOut = new FileOutputStream(oFile, append);
        	oChannel = oFileOut.getChannel();
            // Tail copy: for a 1000-byte file and maxSize 200, bytes 800 to 999 are copied. A file
            // shorter than maxSize, or a maxSize of 0, is copied whole.
            if(maxSize != 0
            && iChannel.size() >= maxSize){
            	iChannel.transferTo(iChannel.size() - maxSize, maxSize, oChannel);
            }else{
            	iChannel.transferTo(0, iChannel.size(), oChannel);
            }
        } catch (FileNotFoundException e) {
            // The message is printed to stdout and the exception rethrown, so callers still see
            // it; other IOExceptions pass through without the print.
            System.out.println("***FileNotFound***");
            throw e;
        } finally {
            // Flushing and syncing the descriptor push the written data to storage before the
            // channels close. The inner finally closes both channels even if sync throws.
            try {
                if (oFileOut != null) {
                    oFileOut.flush();
                    oFileOut.getFD().sync();
                }
            } finally {
                if (iChannel != null)
                	iChannel.close();
                if (oChannel != null)
                	oChannel.close();
            }
        }
	}


	/**
	 * ファイル削除
	 * @param fileName 削除するファイルの名前
	 * @return 成功時=true
	 */
	public static boolean deleteFile(String fileName){
		boolean returnResult;
		File file = new File(fileName);
		
		// Returns false when the file is missing or could not be deleted; a directory is deleted
		// only if it is empty.
		returnResult = file.delete();
		
		return returnResult;
	}
	
	
	/**
	 * 引数で指定された正規表現に合致する直下のファイル一覧
	 * @param dirPath ﾃﾞｨﾚｸﾄﾘﾊﾟｽ
	 * @param expr 正規表現形式で記述されたファイル名
	 * @param searchSubdir サブディレクトリ検索
	 * @return ﾌｧｲﾙ一覧
	 */
	public static List<File> searchFiles(String dirPath, String expr, boolean searchSubdir) {
		// Files directly in dirPath are added first, then those found in subdirectories, each
		// group in listFiles order.
		List<File> returnList  = new ArrayList<File>();    // 戻り値
		
        File dir = new File(dirPath);
        ArrayList<String> findFiles = new ArrayList<String>();
        ArrayList<String> tmpFiles = null;
        // 直下のファイル一覧
        File[] files = dir.listFiles();
        // listFiles returns null when dirPath is missing or is not a directory, which gives an
        // empty result.
        if(files != null) {
            for(int i=0;i<files.length;i++){
            	// Anything that is not a regular file is treated as a directory, and it is skipped
            	// when searchSubdir is false.
            	if(!files[i].isFile()){    // ﾌｧｲﾙでなければﾃﾞｨﾚｸﾄﾘ
            		if(searchSubdir){      // 再帰検索？
	            		// ﾃﾞｨﾚｸﾄﾘ配下ﾌｫﾙﾀﾞ検索
	            		tmpFiles = searchFilesPath(files[i].getPath(), expr, searchSubdir);
	            		findFiles.addAll(tmpFiles);
            		}
            	}
            	else{
            		// 正規表現に合致するﾌｧｲﾙ名を抽出 
            		String filename = files[i].getName();
            		// A null expr accepts every file. Otherwise the regex must match the whole
            		// name, so ".*\.mp4" matches a.mp4 but not a.mp4.bak.
            		if(expr == null
            		|| filename.matches(expr)){
            			returnList.add(files[i]);
            		}
            	}
            }

        }
        // サブディレクトリで見つかったﾌｧｲﾙ
        for(String path : findFiles){
        	returnList.add(new File(path));
        }
		
		return returnList;
	}

	
	/**
	 * 引数で指定された正規表現によるファイルのﾊﾟｽ一覧
	 * @param dirPath ﾃﾞｨﾚｸﾄﾘﾊﾟｽ
	 * @param expr 正規表現形式で記述されたファイル名
	 * @param searchSubdir サブディレクトリ検索
	 * @return ﾌｧｲﾙﾊﾟｽ配列
	 */
	private static ArrayList<String> searchFilesPath(String dirPath, String expr, boolean searchSubdir) {
		
        File dir = new File(dirPath);
        ArrayList<String> findFiles = new ArrayList<String>();
        ArrayList<String> tmpFiles = null;
        // 直下のファイル一覧
        File[] files = dir.listFiles();
        if(files != null) {
            for(int i=0;i<files.length;i++){
            	if(!files[i].isFile()){    // ﾌｧｲﾙでなければﾃﾞｨﾚｸﾄﾘ
            		if(searchSubdir){      // 再帰検索？
	            		// ﾃﾞｨﾚｸﾄﾘ配下ﾌｫﾙﾀﾞ検索
	            		tmpFiles = searchFilesPath(files[i].getPath(), expr, searchSubdir);
	            		findFiles.addAll(tmpFiles);
            		}
            	}
            	else{
            		// 正規表現に合致するﾌｧｲﾙ名を抽出 
            		String filename = files[i].getName();
            		if(expr == null
            		|| filename.matches(expr)){
            			// The path is built by joining the directory path and the file name with
            			// "/"; these strings become File objects in searchFiles.
            			findFiles.add(new StringBuilder(dir.getPath()).append("/").append(filename).toString());
            		}
            	}
            }

        }
		
		return findFiles;
	}

	
    /** 内部ストリームクローズ */
    public static void closeQuietly(InputStream inputStream) {
        // Any exception from close is ignored and null is accepted, so a call in a finally block
        // cannot mask an earlier exception.
        try {
        	if(inputStream != null){
        		inputStream.close();
        	}
        } catch (Exception e1) { /* 無視 */ }
    }
    /** 内部ストリームクローズ */
    public static void closeQuietly(OutputStream outStream) {
        // Same as the InputStream version, for output streams.
        try {
        	if(outStream != null){
        		outStream.close();
        	}
        } catch (Exception e1) { /* 無視 */ }
    }
    
}
