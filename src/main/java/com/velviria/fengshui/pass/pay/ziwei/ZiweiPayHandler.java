/*
 * Starts a Google Play purchase for a person's chart products through GmPayLauncher and reports
 * the outcome to the provider's listener. restoreState must run before startPayment, since every
 * callback dismisses the dialog it creates. Failures and cancellations are also logged as
 * analytics events.
 */
package com.velviria.fengshui.pass.pay.ziwei;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.PayUtils;
import com.talvavan.pay.billing.GmPayLauncher;
import com.talvavan.pay.billing.PayCallback;
import com.talvavan.pay.model.PayParams;
import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.provider.BasePayProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.WaitDialog;

public class ZiweiPayHandler extends BasePayProvider {
    private WaitDialog loadingDialog;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Touches outside the dialog do not close it.
        loadingDialog = new WaitDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void startPayment(PersonInfo info, List<PayParams.Products> products) {
        // Parameters are built with a fixed product code and the module name ziwei, keyed by the
        // person's id.
        final PayParams payParams = PayParams.genPayParams(getActivity(), "10282", "ziwei", info.getPersonId(), products);
        // The user id is attached only when someone is logged in; otherwise the parameters carry
        // none.
        if (LoginManager.getInstance().isLoggedIn()) {
            payParams.setUserId(LoginManager.getInstance().getUserId());
        }

        GmPayLauncher.getInstance().pay(getActivity(), payParams, new PayCallback() {
            @Override
            public void onFailure(String s) {
                loadingDialog.dismiss();
                PayUtils.showMessage(getActivity(), s);
                // listener may be null, so each outcome checks it before notifying; a failure asks
                // the listener to retry.
                if (listener != null) {
                    listener.onRetry();
                }
                Bundle bundle = new Bundle();
                // Failure and cancel events share this bundle shape, with the product string under
                // info and the module under module; success logs no event.
                bundle.putString("info", "pay ziwei failure serverId:" + payParams.getProductString());
                bundle.putString("module", "ziwei");
                FirebaseEventTracker.INSTANCE.logEventWithParams(getContext(), "pay_failure", bundle);
            }

            @Override
            public void onSuccess(String orderId, Purchase purchase, SkuDetails skuDetails) {
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onResult(orderId);
                }
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                Bundle bundle = new Bundle();
                bundle.putString("info", "pay ziwei cancel serverId:" + payParams.getProductString());
                bundle.putString("module", "ziwei");
                FirebaseEventTracker.INSTANCE.logEventWithParams(getContext(), "pay_cancel", bundle);
            }
        });
    }
}
