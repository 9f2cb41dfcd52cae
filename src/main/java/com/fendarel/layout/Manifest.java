/*
 * Declares one permission-name string constant under a nested permission class.
 */
package com.fendarel.layout;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.fendarel.layout.permission.C2D_MESSAGE";
    }
}
