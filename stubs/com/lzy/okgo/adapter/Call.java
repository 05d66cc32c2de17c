// Stand-in for OkGo's Call (library not served): runs a request once.
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class Call<T> {
    private final Request<T, ? extends Request> request;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** Runs the request on this thread (or answers from the cache) and returns the converted response. */
    public Response<T> execute() throws Exception {
        return request.run(request.getConverter(), true);
    }

    public void execute(Callback<T> callback) {
        request.execute(callback);
    }

    public void cancel() {
        request.cancel();
    }

    public Request getRequest() {
        return request;
    }
}
