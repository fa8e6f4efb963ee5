package com.syretor.education.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
