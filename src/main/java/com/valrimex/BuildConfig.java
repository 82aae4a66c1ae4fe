package com.valrimex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
