package com.melrenia.digital;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melrenia.digital.exa";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "exaProd";
    public static final int VERSION_CODE = 40;
    public static final String VERSION_NAME = "1.40";
    public static final String FLAVOR_emisora = "exa";
    public static final String FLAVOR_ambiente = "prod";
}
