/*
 * Exposes an Android permission name as a compile-time string constant.
 */
package com.welnolix.aimup;

@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        /**
         * Holds the platform's full permission name string.
         */
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
