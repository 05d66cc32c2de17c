/*
 * Each call joins the base URL with a path. Reads go through fetch, which checks the
 * {"status","data"} envelope and drives ResultCallback through onStart, then onSuccess, onEmpty or
 * onError, and then onFinish. Uploads go through upload, which reports a single Boolean. The
 * remaining calls pass the OkGo callback straight through, so the caller parses the envelope and,
 * for yunshi and paipan, decrypts "data".
 */
package com.velviria.fengshui.lib_base.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.impl.SyncCallback;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

import oms.mmc.pay.callback.DataCallback;

/**
 * The feng-shui server's calls: records of purchased services, saved house directions, house
 * analysis, daily fortune, bazi chart and operating lists. Answers are {"status":"ok","data":...}.
 */
public class FengShuiApi extends BaseApi {
    /**
     * Sent as "size" with every getHouseRecords page.
     */
    public static final int PAGE_SIZE = 10;

    private static String url(String path) {
        // The base URL is fixed when CoreConfig loads, so all paths share one host.
        return getBaseUrl() + path;
    }

    public static void getFengShuiRecords(final ResultCallback<List<FengShuiRecordModel>> callback) {
        // whole is false here, so only "data" is parsed as the list, and an empty array goes to
        // onEmpty.
        fetch(OkGo.<String>get(url("/fengshui/records")), new TypeToken<List<FengShuiRecordModel>>() {
        }.getType(), callback, false);
    }

    public static void uploadFengShuiRecords(Context context, JSONObject records, DataCallback<Boolean> callback) {
        upload("/fengshui/records/upload", records, callback);
    }

    /** Uploads the records built from the orders kept on the device before the server had them. */
    public static void uploadOldFengShuiRecords(Context context, JSONObject records, DataCallback<Boolean> callback) {
        upload("/fengshui/records/upload_old", records, callback);
    }

    /**
     * The callback may be null. The result is true only when the body's status is "ok"; any other
     * status and any HTTP failure give false.
     */
    private static void upload(String path, JSONObject records, final DataCallback<Boolean> callback) {
        OkGo.<String>post(url(path)).upJson(records).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    // status() returns null for a body that is not a JSON object, which also
                    // counts as false.
                    callback.onResult("ok".equals(status(response.body())));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /** Sends house directions (a JSON array of degrees, precise_degrees, house_name) to be saved. */
    public static void syncHouseRecords(Context context, String houses, final SyncCallback listener) {
        // The text goes out as the request body as it stands; no JSON check is made here.
        OkGo.<String>post(url("/fengshui/house/sync")).upString(houses).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    // As with upload, only an "ok" status counts as success, and the listener may
                    // be null.
                    if ("ok".equals(status(response.body()))) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /** Page numbers start at 1. */
    public static void getHouseRecords(int page, ResultCallback<FengShuiRecord> callback) {
        // whole is true, so the full envelope is parsed into FengShuiRecord. An empty "data" on a
        // page past the end therefore reaches onSuccess, not onEmpty.
        fetch(OkGo.<String>get(url("/fengshui/house/records")).params("page", page).params("size", PAGE_SIZE),
                FengShuiRecord.class, callback, true);
    }

    public static void addHouseRecord(int fangwei, float degree, String name, int type, String image, Callback<String> callback) {
        // The values go as request parameters, so the float degree is sent as its text.
        OkGo.<String>post(url("/fengshui/house/add")).params("fangwei", fangwei).params("degree", degree)
                .params("name", name).params("type", type).params("image", image).execute(callback);
    }

    public static void deleteHouseRecord(String id, Callback<String> callback) {
        OkGo.<String>post(url("/fengshui/house/delete")).params("id", id).execute(callback);
    }

    /** House (bazhai) analysis of a door position and a facing, e.g. "gate" and "north". */
    public static <T> void analyzeHouse(String door, String direction, Callback<T> callback) {
        // The Callback type decides how the body is turned into T; this method does no parsing.
        OkGo.<T>get(url("/fengshui/house/analysis")).params("door", door)
                .params("direction", direction).execute(callback);
    }

    /** Daily fortune of a person; the answer's "data" is encrypted. birthday is yyyyMMddHH. */
    public static void getYunshi(String name, String birthday, int gender, Callback<String> callback) {
        OkGo.<String>get(url("/fengshui/yunshi")).params("name", name).params("birthday", birthday)
                .params("gender", gender).execute(callback);
    }

    /** Bazi chart and fortune texts of a person for a year; the answer's "data" is encrypted. */
    public static void getBaziPaipan(String name, String birthday, int gender, String year, String type, Callback<String> callback) {
        // type picks the set of texts, e.g. LiuYueYunCheng for the monthly fortune that
        // MonthYunshiBean holds.
        OkGo.<String>get(url("/algorithm/v1/bazi/paipan")).params("name", name).params("birthday", birthday)
                .params("gender", gender).params("year", year).params("type", type).execute(callback);
    }

    /** The operating (ad) list of a position label. */
    public static void getOperatingListV2(Context context, String label, Callback<String> callback) {
        OkGo.<String>get(url("/fengshui/operating/list")).params("label", label).execute(callback);
    }

    private static String status(String body) {
        try {
            // optString gives "" when the key is missing; null comes only from a body that cannot
            // be parsed.
            return new JSONObject(body).optString("status");
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs a read: the "data" of the answer (or the whole answer) parsed as type. */
    private static <T> void fetch(Request<String, ?> request, final Type type, final ResultCallback<T> callback, final boolean whole) {
        // onStart runs on the caller's thread before the request is sent. Unlike in upload, the
        // callback must not be null here.
        callback.onStart();
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    Object data = json.opt("data");
                    // Empty means a missing key, a JSON null or an empty array; {} or "" count as
                    // data.
                    boolean empty = data == null || data == JSONObject.NULL
                            || data instanceof org.json.JSONArray && ((org.json.JSONArray) data).length() == 0;
                    // The status is checked first, so a non-"ok" answer is an error even when its
                    // data is empty.
                    if (!"ok".equals(json.optString("status"))) {
                        callback.onError();
                    } else if (empty && !whole) {
                        callback.onEmpty();
                    } else {
                        // The whole body or the "data" value, written back to JSON text, is parsed
                        // with a new Gson each time.
                        callback.onSuccess(new Gson().fromJson(whole ? response.body() : data.toString(), type));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network and HTTP failures reach the caller only as onError, without details.
                callback.onError();
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after either outcome, so the caller can always end its
                // loading state here.
                callback.onFinish();
            }
        });
    }
}
