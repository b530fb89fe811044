package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services call's status; code 0 is success.
 */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
