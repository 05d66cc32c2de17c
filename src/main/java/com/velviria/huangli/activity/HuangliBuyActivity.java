/*
 * Unlock page for date picking (product 20). Each time the page comes back to the front it checks
 * for a saved date-picking order or VIP status, and if either is found it moves straight on to
 * ZeRiMainActivity. Otherwise the buy button starts a payment. After a paid order is saved, the
 * page opens date picking and closes.
 */
package com.velviria.huangli.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.OrderUtils;
import com.velviria.huangli.R;
import com.velviria.huangli.impl.MarkerInterface;
import com.velviria.huangli.impl.PayCallback;
import com.velviria.huangli.util.AlmanacStatistics;
import com.velviria.huangli.util.FengShuiOrderScanner;
import com.velviria.huangli.util.FengShuiOrderSync;
import com.velviria.huangli.util.PayCallbackHandler;

/**
 * 择日购买页：买过择日或是会员时直接进入择日，否则付费解锁（商品 20）
 */
public class HuangliBuyActivity extends AlcBasePayActivity implements PayCallback, MarkerInterface {
    private PayCallbackHandler payCallbackHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.almanac_zeri_buy);
        setToolbarTitle(getString(R.string.almanac_zeri_buy_title));
        payCallbackHandler = new PayCallbackHandler(this);
        // The tap is logged before the payment starts.
        findViewById(R.id.almanac_zeri_buy_btn).setOnClickListener(v -> {
            AlmanacStatistics.onEvent(this, "zeri_lock_buy_click");
            performPay(20);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from payment or login. A purchase or VIP
        // status noticed then sends the user on.
        if (new FengShuiOrderScanner(getApplicationContext()).hasZeri() || new CityCache(this).isVip()) {
            openZeri();
        }
    }

    private void openZeri() {
        startActivity(new Intent(this, ZeRiMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Closing this page means Back from date picking does not return to the buy screen.
        finish();
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams p) {
        p.shopName = OrderUtils.getLocalizedString(this, "黄历择日");
        // -1 for both degree fields marks an order that has no compass direction.
        p.degree = -1;
        p.fangwei = "黄历择日";
        p.shopContent = "黄历择日";
        p.preciseDegrees = -1;
        return p;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to payCallbackHandler, which was built with this page as its
        // callback.
        payCallbackHandler.onActivityResult(requestCode, resultCode, data);
    }

    /** 付款成功：订单记为 fengshui_zeri 保存后进入择日 */
    @Override
    public void onPayResult(PayOrderModel order) {
        // If saving the order throws, the method returns and the user stays on the buy page.
        try {
            FengShuiOrderSync.createInstance().syncOrders(this, FengShuiOrderSync.buildOrderJson("fengshui_zeri", order.getOrderId()),
                    FengShuiOrderSync.buildFengShuiRecords(order, "fengshui_zeri"), this);
        } catch (Exception e) {
            return;
        }
        openZeri();
    }

    /**
     * Cancelling leaves the page as it is, so the buy button can be tapped again.
     */
    @Override
    public void onPayCancel() {
    }
}
