// Stand-in for OkGo's HttpMethod (library not served).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, OPTIONS, HEAD, PATCH, TRACE;

    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE || this == OPTIONS;
    }
}
