// Stand-in for the maker's HTTP library (not served here): status, body and time of one answer.
package com.velviria.base.http;

public class HttpResponse {
    public int statusCode;
    public long costTime;
    public String body;
}
