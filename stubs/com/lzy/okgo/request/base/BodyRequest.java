// Stand-in for OkGo's BodyRequest (library not served): form, string or JSON bodies.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private String content;
    private MediaType mediaType;
    private boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upString(String string) {
        return upString(string, MediaType.parse("text/plain;charset=utf-8"));
    }

    public R upString(String string, MediaType mediaType) {
        this.content = string;
        this.mediaType = mediaType;
        return (R) this;
    }

    public R upJson(String json) {
        return upString(json, MediaType.parse("application/json;charset=utf-8"));
    }

    public R upJson(org.json.JSONObject json) {
        return upJson(json.toString());
    }

    public R upJson(org.json.JSONArray json) {
        return upJson(json.toString());
    }

    /**
     * Builds only a string body or a form of the string parameters, with no byte or file upload,
     * unlike OkGo's BodyRequest, which also offers upBytes and upFile.
     */
    @Override
    protected RequestBody generateRequestBody() {
        if (content != null) {
            return RequestBody.create(mediaType, content);
        }
        if (isMultipart) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    multipart.addFormDataPart(e.getKey(), value);
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) {
                form.add(e.getKey(), value);
            }
        }
        return form.build();
    }
}
