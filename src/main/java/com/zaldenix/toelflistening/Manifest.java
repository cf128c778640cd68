/*
 * Holds custom permission names as string constants, so code can check or request each permission
 * by field instead of repeating the literal.
 */
package com.zaldenix.toelflistening;

public final class Manifest {

    public static final class permission {
        /**
         * Values are matched as exact strings.
         */
        public static final String ACCESS_DOWNLOAD_MANAGER = "com.zaldenix.core.toelf.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.zaldenix.core.toelf.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.zaldenix.core.toelf.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}
