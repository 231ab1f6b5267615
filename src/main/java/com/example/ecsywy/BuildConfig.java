package com.example.ecsywy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.example.hyphywy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HYPHYWY";
  public static final boolean SAASYWY=false;
  public static final int VERSION_CODE = 3187;
  public static final String VERSION_NAME = "3.1.8.7";
  public static final String BASEURL = "https://m.shop.example/";
  public static final String APIURL = "https://www.shop.example/";//接口地址
  public static final String IMAGEURL = "https://www.shop.example/";//图片路径
  public static final String WXAPPID = "";
  public static final String WXAPPSECRET = "";
  public static final String RSAPRIVATE = "";
  public static final String ALPAYAPPID = "";
}
