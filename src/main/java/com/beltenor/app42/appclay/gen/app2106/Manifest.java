/*
 * Holds this package's two custom permission names as string constants, for code that checks or
 * requests them.
 */
package com.beltenor.app42.appclay.gen.app2106;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.beltenor.app42.appclay.gen.app2106.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.beltenor.app42.appclay.gen.app2106.permission.MAPS_RECEIVE";
    }
}
