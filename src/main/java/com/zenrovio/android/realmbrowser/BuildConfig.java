package com.zenrovio.android.realmbrowser;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.zenrovio.android.realmbrowser.free";
  public static final String FLAVOR = "free";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
  public static final int MAX_ROWS = 15;
  public static final String EMAIL = "help@support.example";
  public static final boolean FREE_APP = true;
  public static final String FULL_APP_ID = "com.zenrovio.android.realmbrowser.full";
}
