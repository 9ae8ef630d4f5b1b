package com.quaderia.android.zpcgtimetable;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
