package com.galtatix.SimpleDriveRecorder;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
