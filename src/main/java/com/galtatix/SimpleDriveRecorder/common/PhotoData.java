/*
 * Process-wide store of photo data, held as a list of Date-to-bytes caches, plus a list of file
 * path strings. addPhotoDataList appends to the end and getPhotoDataFirstItem removes from the
 * front, so caches come out in the order they were added. Each method locks on the list it
 * touches.
 */
package com.galtatix.SimpleDriveRecorder.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PhotoData {

	private static List<DataCache<Date, byte[]>> photoDataList = new ArrayList<DataCache<Date, byte[]>>();
	private static List<String> photoFileList  = new ArrayList<String>();


	public static List<DataCache<Date, byte[]>> getPhotoDataList() {
		synchronized (photoDataList) {
			return photoDataList;
		}
	}
	
	public static List<String> getPhotoFileList() {
		synchronized (photoFileList) {
			return photoFileList;
		}
	}

	public static DataCache<Date, byte[]> getPhotoDataFirstItem() {
		
		synchronized (photoDataList) {
			DataCache<Date, byte[]> mapData = null;
			
			// Only the first cache is taken. It is copied with clone, which is shallow, so the
			// byte arrays are shared, and then removed from the list. Returns null when the list
			// is empty.
			for (Iterator<DataCache<Date,byte[]>> itr = getPhotoDataList().iterator(); itr.hasNext();){
				  DataCache<Date,byte[]> data = itr.next();
				  mapData = (DataCache<Date,byte[]>)data.clone();
				  itr.remove();
				  break;
			}
			return mapData;
		}
		
	}


	public static void setPhotoDataList(List<DataCache<Date, byte[]>> photoDataList) {
		synchronized (photoDataList) {
			PhotoData.photoDataList = photoDataList;
		}
	}
	public static void addPhotoDataList(DataCache<Date, byte[]> map) {
		synchronized (photoDataList) {
			photoDataList.add(map);
		}
	}
	public static boolean isExistPhotoData() {
		synchronized (photoDataList) {
			return (photoDataList.size() > 0) ? true : false;
		}
	}
	public static void setFileList(List<String> fileList) {
		synchronized (photoFileList) {
			PhotoData.photoFileList = fileList;
		}
	}
	public static void clearFileList() {
		synchronized (photoFileList) {
			PhotoData.photoFileList.clear();
		}
	}
}
