/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.dorlerio.pelsato.yasilisteningapp;

public final class Manifest {
    public static final class permission {
        public static final String demo="getui.permission.GetuiService.com.getui.demo";
    };
}
