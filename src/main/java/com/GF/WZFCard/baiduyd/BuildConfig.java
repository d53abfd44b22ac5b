package com.GF.WZFCard.baiduyd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
