package com.belverel.showmetellmedrivingguide;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
