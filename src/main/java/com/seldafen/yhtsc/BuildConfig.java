package com.seldafen.yhtsc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
