package com.talbenex.appelite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
