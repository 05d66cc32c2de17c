// Stand-in for the maker's HTTP library (not served here): one GET or POST (method 1) with form params.
package com.velviria.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public final String url;
    public final int method;
    public final String contentType;
    public final Map<String, String> params;

    HttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        contentType = b.contentType;
        params = b.params;
    }

    public static class Builder {
        private final String url;
        private int method;
        private String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
