// Stand-in for the maker's HTTP library (not served here): why a request failed.
package com.velviria.base.http.error;

public class HttpError extends Exception {
    public final int statusCode;

    public HttpError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }
}
