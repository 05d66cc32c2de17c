/*
 * Requests a talisman's purchase count from the server and forwards the answer unless the caller's
 * owner has been cancelled meanwhile. Cancelled owners are kept in a weak-keyed set, so an owner
 * that is garbage collected drops out without being removed. A new request for an owner clears its
 * cancellation.
 */
package oms.mmc.fu.core.lingfu;

import android.content.Context;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpExecutor;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import oms.mmc.fu.core.FuConstants;

import org.json.JSONObject;

/**
 * Asks the server how many people have requested a talisman. Answers for an owner whose requests
 * were cancelled are dropped.
 */
public class FuBuyCountLoader {
    private static FuBuyCountLoader instance;
    private final Context context;
    /**
     * The weak keys mean this set does not keep an owner alive.
     */
    private final Set<Object> cancelled = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    private FuBuyCountLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FuBuyCountLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FuBuyCountLoader(context);
        }
        return instance;
    }

    public void requestBuyCount(String fuName, final HttpCallback<JSONObject> callback, final Object owner) {
        // This also restores delivery for any earlier request of the same owner that is still in
        // flight.
        cancelled.remove(owner);
        HttpRequest request = new HttpRequest.Builder(FuConstants.BUY_COUNT_URL).addParam("name", fuName).build();
        HttpExecutor.getInstance(context).execute(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // The check runs when the answer arrives, so cancelling after sending still
                // suppresses it. onError and onFinish follow the same rule.
                if (!cancelled.contains(owner)) callback.onSuccess(result);
            }

            @Override
            public void onError(HttpError error) {
                if (!cancelled.contains(owner)) callback.onError(error);
            }

            @Override
            public void onFinish() {
                if (!cancelled.contains(owner)) callback.onFinish();
            }
        });
    }

    public void cancelRequests(Object owner) {
        // Requests that have already finished are unaffected. The owner stays cancelled until its
        // next requestBuyCount or until it is collected.
        cancelled.add(owner);
    }
}
