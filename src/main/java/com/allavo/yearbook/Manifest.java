package com.allavo.yearbook;

public final class Manifest {
    /**
     * The lower-case nested class name follows the layout of Android's generated
     * Manifest.permission.
     */
    public static final class permission {
        /**
         * Used for package name in permission
         */
        public static final String C2D_MESSAGE = "com.allavo.yearbook_etlavaktbiran.permission.C2D_MESSAGE";
    }
}
