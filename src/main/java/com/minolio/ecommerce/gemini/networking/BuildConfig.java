package com.minolio.ecommerce.gemini.networking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.minolio.ecommerce.gemini.networking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.5.6";
  public static final String apolloServerUrl = "https://api.shop.example/store/en/graphql";
  public static final String LIBRARY_PACKAGE_NAME = "com.minolio.ecommerce.gemini.networking";
}
