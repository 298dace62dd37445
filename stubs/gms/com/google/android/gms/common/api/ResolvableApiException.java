// Stand-in for com.google.android.gms.common.api.ResolvableApiException (Play services common): a failure the
// user can resolve, with its status code.
package com.google.android.gms.common.api;

public class ResolvableApiException extends Exception {
    private final int statusCode;

    public ResolvableApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
