package com.obvevel.makexaudio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.obvevel.makexaudio";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "android";
    public static final int VERSION_CODE = 107;
    public static final String VERSION_NAME = "1.0.6";
    // Fields from build type: release
    public static final long BUILD_TIME = 202103111848L;
}
