/*
 * Holds the app's custom maps-receive permission name as a string constant.
 */
package com.ralvato.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ralvato.app.permission.MAPS_RECEIVE";
    }
}
