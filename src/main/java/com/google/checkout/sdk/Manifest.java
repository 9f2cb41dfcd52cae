/*
 * Exposes one permission name as a constant under a nested class.
 */
package com.google.checkout.sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.app_sample.layout.permission.C2D_MESSAGE";
    }
}
