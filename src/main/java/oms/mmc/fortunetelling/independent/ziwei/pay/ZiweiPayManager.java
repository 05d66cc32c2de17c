/*
 * Runs one payment through PayUtils and turns the billing library's callbacks into results for the
 * app. startPay stores the service list, record ID and parameters, then passes itself to PayUtils
 * as the listener, and the callbacks read that stored state. On success the services are bound to
 * the returned order ID before the app's PayCallback is told. Failure tells that callback and logs
 * an analytics event, while cancel only logs. Set the callback before startPay, because results
 * that arrive while it is null are skipped.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.OrderServiceHelper;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker;
import com.velviria.fengshui.lib_base.utils.PayUtils;

import java.util.List;

public class ZiweiPayManager implements com.talvavan.pay.billing.PayCallback {

    private PayCallback callback;
    private List<ServiceModel> services;
    private PayParams payParams;
    private String recordId;

    /**
     * Returns an empty string while no parameters are stored, which is the case before the first
     * startPay.
     */
    private String getProductString() {
        if (payParams == null) {
            return "";
        } else {
            return payParams.getProductString();
        }
    }

    /**
     * Cancel only records an analytics event, and the app's PayCallback is not called.
     */
    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putString("info", "pay ziwei cancel serverId:" + getProductString());
        bundle.putString("module", "ziwei");
        FirebaseEventTracker.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_cancel", bundle);
    }

    @Override
    public void onFailure(String msg) {
        if (callback != null) {
            callback.onFailure();
        }

        Bundle bundle = new Bundle();
        bundle.putString("info", "pay ziwei failure serverId:" + getProductString());
        bundle.putString("module", "ziwei");
        FirebaseEventTracker.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_failure", bundle);
    }

    /**
     * serverId serves as the order number for binding. Binding runs only when the service list is
     * non-empty, and it happens before the callback is notified.
     */
    @Override
    public void onSuccess(String serverId, Purchase purchase, SkuDetails skuDetail) {
        if (services != null && services.size() > 0) {
            submitServices(services, serverId, recordId);
            String message = "order：服务项成功  " + services.toString();
        }

        if (callback != null) {
            callback.onSuccess(serverId);
        }
    }

    /**
     * State is kept in fields, so a second call replaces what the callbacks of an earlier payment
     * still in progress will read.
     */
    public void startPay(Activity activity, PayParams params, List<ServiceModel> serviceModels) {
        this.services = serviceModels;
        this.recordId = params.getRecordId();
        this.payParams = params;
        PayUtils.payWithParams(activity, params, this);
    }

    public void submitServices(List<ServiceModel> serviceModels, String orderNo, String recordId) {
        OrderServiceHelper.bindServices(FslpBaseApplication.appContext, serviceModels, orderNo, recordId, "ziwei");
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
