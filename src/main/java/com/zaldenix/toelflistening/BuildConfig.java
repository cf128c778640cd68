package com.zaldenix.toelflistening;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
