/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.talbenex.appelite;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talbenex.appelite.persmission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE ="com.talbenex.appelite.permission.MAPS_RECEIVE";
    }
}
