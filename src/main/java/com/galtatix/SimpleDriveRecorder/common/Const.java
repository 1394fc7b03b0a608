/*
 * Shared constants: the save folder name, a dark blue color for info messages, and the string keys
 * used for camera settings.
 */
package com.galtatix.SimpleDriveRecorder.common;

import android.graphics.Color;

public class Const {

	
	public static final String SAVE_DIR_NAME = "SimpleDriveRecorder";
	
	public static final int COLOR_INFO_MESSAGE = Color.rgb(0, 0, 128);
	
	 // カメラパラメータのキー
    public static final String CP_SCENE_MODE 			= "scene-mode";
    /**
     * Keys ending in "-values" name the list of values supported for the key just before them, as
     * scene-mode-values does for scene-mode.
     */
    public static final String CP_SCENE_MODE_VALUES 	= "scene-mode-values";
    public static final String CP_FLASH_MODE 			= "flash-mode";
    public static final String CP_FLASH_MODE_VALUES 	= "flash-mode-values";
    public static final String CP_FOCUS_MODE 			= "focus-mode";
    public static final String CP_FOCUS_MODE_VALUES 	= "focus-mode-values";
    public static final String CP_PREVIEW_SIZE 			= "preview-size";
    public static final String CP_PREVIEW_SIZE_VALUES 	= "preview-size-values";
    
    public static final String CP_SUMMARY 				= "summary";
    
    public static final String CP_ISO 					= "iso";
    public static final String CP_ISO_VALUES 			= "iso-values";
    
    public static final String CP_ZOOM_SUPPORTED 		= "zoom-supported";
    
    /**
     * Unlike the other constants, this one is not final, so its value can be reassigned at run
     * time.
     */
    public static String TARGET_SETTING					= "TARGET_SETTING";    
    
}
