// Stand-in for SnappyDB's exception (the served library loads Android-only native code).
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(Throwable cause) {
        super(cause);
    }
}
