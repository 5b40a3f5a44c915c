package com.qy.mds;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.kuaizhe.container";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prcKz";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final int APP_STORE_ID = 1;
  public static final int UPDATEID = 51;
  public static final String APP_USER = "https://policy.example/agreement/kz/User.html";
  public static final String APP_PRIVACY = "https://policy.example/agreement/kz/PrivacyPolicy.html";
  public static final String APP_SDK = "https://policy.example/agreement/kz/SdkManifest.html";
  public static final String APP_BEIAN = "鄂ICP备2023002590号-7A";
  public static final String CHANNEL_ID = "dh0010201";
  public static final String FLAVOR_apk = "kz";
  public static final String FLAVOR_area = "prc";
}
