/*
 * Sends the records server's add, list and delete calls with OkGo. Each answer is turned into one
 * ResultCallback call through Answer. owner() names the keeper of each call, so records made
 * before sign-in sit under the device key. Answer checks the status and hands the "data" value to
 * a per-call Parser, which pulls out an id, a page of records or a count.
 */
package com.talvavan.pay.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.pay.ResultCallback;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.velviria.fengshui.lib_base.core.CoreConfig;

import org.json.JSONObject;

/**
 * The records server: persons (type "contact") kept for a user (userId, or the device key when
 * nobody is signed in). Answers are {"status":"ok","data":...}; a failed call gives null.
 */
public class RecordRequest {
    private static String url(String path) {
        return CoreConfig.baseUrl + "/pay/records" + path;
    }

    private static String owner(String key, String userId) {
        // A null or empty userId falls back to the device key, so key "abc" gives owner
        // "device:abc".
        return userId == null || userId.isEmpty() ? "device:" + key : userId;
    }

    /** Gives the id of the new record. */
    public static void addRecord(Context context, String tag, String key, String userId, String type,
                                 RecordModel record, final ResultCallback<String> callback) {
        // The record goes as a JSON text form field. The parser expects data to be an object with
        // an "id" string, and any other shape ends in null.
        OkGo.<String>post(url("/add")).tag(tag).params("owner", owner(key, userId)).params("type", type)
                .params("record", new Gson().toJson(record))
                .execute(new Answer<>(callback, data -> ((JSONObject) data).getString("id")));
    }

    /** Pages start at 1; entity is a filter on the records' entity name ("" for all). */
    public static void getRecords(Context context, String tag, String key, String userId, String entity, String type,
                                  int page, int size, final ResultCallback<ResultModel<RecordModel>> callback) {
        // data is turned back into text because Gson cannot read org.json values, and the
        // TypeToken keeps RecordModel as the item type.
        OkGo.<String>get(url("")).tag(tag).params("owner", owner(key, userId)).params("entity", entity)
                .params("type", type).params("page", page).params("size", size)
                .execute(new Answer<>(callback, data -> new Gson().fromJson(data.toString(),
                        new TypeToken<ResultModel<RecordModel>>() {
                        }.getType())));
    }

    /** Gives the number of records deleted. */
    public static void deleteRecord(Context context, String tag, String id, String key, String userId,
                                    final ResultCallback<Integer> callback) {
        // The cast needs data to be a JSON integer. A string or an oversized count throws
        // ClassCastException, which Answer catches and turns into null.
        OkGo.<String>post(url("/delete")).tag(tag).params("owner", owner(key, userId)).params("id", id)
                .execute(new Answer<>(callback, data -> (Integer) data));
    }

    /**
     * Any exception thrown here makes the call's result null.
     */
    interface Parser<T> {
        T parse(Object data) throws Exception;
    }

    static class Answer<T> extends StringCallback {
        private final ResultCallback<T> callback;
        private final Parser<T> parser;

        Answer(ResultCallback<T> callback, Parser<T> parser) {
            this.callback = callback;
            this.parser = parser;
        }

        @Override
        public void onSuccess(Response<String> response) {
            T result = null;
            try {
                JSONObject json = new JSONObject(response.body());
                // A status other than "ok", or none at all, skips the parser and leaves the result
                // null.
                if ("ok".equals(json.optString("status"))) {
                    result = parser.parse(json.get("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called outside the try, so every successful answer, parsed or not, reaches the
            // callback once.
            callback.onResult(result);
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            // Network and HTTP errors also end as null, so null alone cannot tell a failed call
            // from an answer that was not "ok".
            callback.onResult(null);
        }
    }
}
