package oms.mmc.fu.core.lingfu;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpExecutor;
import com.velviria.base.http.HttpRequest;

import oms.mmc.fu.core.FuConstants;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.order.OrderStore;

import org.json.JSONObject;

/**
 * Keeps the data manager in step with the order store while a catalogue is shown, holds the
 * talisman in use and sends signed labels to the server.
 */
public class FuManager {
    private static final FuManager instance = new FuManager();
    private ContentObserver observer;
    private LingFu currentFu;

    public static FuManager getInstance() {
        return instance;
    }

    public void register(Context context, final FuDataManager dataManager) {
        unregister(context);
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                dataManager.reload();
            }
        };
        context.getContentResolver().registerContentObserver(OrderStore.CONTENT_URI, true, observer);
    }

    public void unregister(Context context) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void setCurrentFu(LingFu fu) {
        currentFu = fu;
    }

    /** Posts the talisman's id, flags, name and label; the answer's code is 1 when the label was taken. */
    public void submitLabel(Context context, LingFu fu, HttpCallback<JSONObject> callback) {
        HttpRequest request = new HttpRequest.Builder(FuConstants.LABEL_URL)
                .setMethod(1)
                .addParam("fuid", fu.getFuId())
                .addParam("flags", String.valueOf(fu.getFlags()))
                .addParam("name", fu.fuName)
                .addParam("label", fu.userLabel == null ? "" : fu.userLabel.toJson().toString())
                .build();
        HttpExecutor.getInstance(context).execute(request, callback);
    }
}
