/*
 * Shows one lamp and sells it in spans. onCreate finds the span group before calling init, because
 * bind adds the span choices to that group. The subclass's productIds picks which product array
 * the choices, prices and purchase use. pay sends the chosen product to the app's pay, and a paid
 * order goes to onPaid. onPaid either records a new lamp and opens WishActivity, or records more
 * oil, broadcasts "qifumingdeng_update" and finishes. A wish screen that returns RESULT_OK
 * finishes this screen too.
 */
package com.talvavan.mingdeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.PayUtil;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.view.LampDetailDialog;
import com.talvavan.mingdeng.view.VipBackDialog;
import com.talvavan.pay.billing.PayCallback;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.talvavan.pay.model.PayParams;
import com.velviria.fengshui.lib_base.utils.PayUtils;

import java.util.Collections;

import mmc.image.ImageLoader;

import org.json.JSONObject;

/**
 * One lamp ("lamp" extra, may be null) and, from my lamps, the user's lamp ("myLamp" extra). A
 * new lamp is bought for one of four spans and then gets its wish; a lit lamp without a wish gets
 * one; a lit lamp with a wish gets more oil (bought the same way).
 */
public class LampDetailActivity extends AppCompatActivity {
    /** The spans of PayUtil's product arrays, in their order. */
    static final int[] DAYS = {30, 90, 365, 1095};
    /**
     * Request code of the wish screen, checked in onActivityResult.
     */
    private static final int REQUEST_WISH = 1;

    private LampModel lamp;
    private MyLampModel myLamp;
    private RadioGroup payGroup;
    /**
     * Set by the back handler so the VIP offer appears at most once per screen.
     */
    private boolean vipBackShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_lamp_detail);
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(v -> onBackPressed());
        payGroup = findViewById(R.id.qfmdDetailPays);
        // Subclasses override init, and it runs after payGroup is set, so bind can add choices
        // there.
        init();
    }

    protected void init() {
        lamp = (LampModel) getIntent().getSerializableExtra("lamp");
        myLamp = (MyLampModel) getIntent().getSerializableExtra("myLamp");
        TextView effect = findViewById(R.id.qfmdTitleRightView);
        effect.setText(R.string.qfmd_effect);
        effect.setOnClickListener(v -> {
            LampDetailDialog dialog = new LampDetailDialog(this);
            dialog.setModel(lamp);
            dialog.show();
        });
        if (lamp != null) {
            // The effect dialog reads lamp when tapped, so it gets the same lamp shown here, or
            // null.
            bind(lamp.getName(), lamp.getImage(), lamp.getProfile());
            ((TextView) findViewById(R.id.qfmdDetailNums)).setText(getString(R.string.qfmd_paid_nums, lamp.getPaid_nums()));
        } else {
            bind("", "", "");
        }
        TextView buy = findViewById(R.id.qfmdDetailBuy);
        // A lit lamp with an empty wish has nothing to buy, so the spans are hidden and the button
        // opens its wish by list id.
        if (myLamp != null && TextUtils.isEmpty(myLamp.getWish_bless())) {
            payGroup.setVisibility(View.GONE);
            buy.setText(R.string.qfmd_fill_wish);
            buy.setOnClickListener(v -> openWish(myLamp.getList_id()));
        } else {
            buy.setText(myLamp != null ? R.string.qfmd_add_oil : R.string.qfmd_buy);
            // The lambda reads myLamp when tapped: adding oil pays for the user's lamp id, and
            // buying pays for the catalogue lamp id.
            buy.setOnClickListener(v -> pay(myLamp != null ? myLamp.getLamp_id() : lamp.getLamp_id()));
        }
    }

    /** Name, picture and profile, and one choice a span with its price. */
    protected void bind(String name, String image, String profile) {
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(name);
        ImageLoader.getInstance().loadImage(this, image, (ImageView) findViewById(R.id.qfmdDetailImage), R.drawable.qifu_lamp_default);
        ((TextView) findViewById(R.id.qfmdDetailProfile)).setText(profile);
        // productIds() may be overridden, so a subclass must have its data ready before calling
        // bind.
        String[] productIds = productIds();
        for (int i = 0; i < productIds.length; i++) {
            RadioButton option = new RadioButton(this);
            // Ids start at 1 so that selectedProductId can subtract 1 to get the array index. For
            // example, the third choice has id 3 and maps to productIds[2] and DAYS[2] = 365.
            option.setId(i + 1);
            option.setText(getString(R.string.qfmd_days, DAYS[i], PayUtil.getOriginalPrice(this, productIds[i])));
            payGroup.addView(option);
        }
        // Preselects the first span (30 days), so a checked id always exists when pay or back
        // reads it.
        payGroup.check(1);
    }

    protected String[] productIds() {
        return PayUtil.lampProductIds;
    }

    protected String selectedProductId() {
        // Depends on the ids set in bind. Checked id 2 gives productIds()[1], the 90-day product.
        return productIds()[payGroup.getCheckedRadioButtonId() - 1];
    }

    /** Buys the chosen span through the app's pay; only a paid order goes on. */
    protected void pay(String goodsKey) {
        PayParams.Products product = new PayParams.Products();
        product.setId(selectedProductId());
        product.setParameters(new JsonObject());
        // goodsKey is the lamp id, or for a pack the pack id, and travels with the one chosen
        // product.
        PayParams params = PayParams.genPayParams(this, "10282", "mingdeng", goodsKey, Collections.singletonList(product));
        PayUtils.payWithParams(this, params, new PayCallback() {
            @Override
            public void onSuccess(String orderId, Purchase purchase, SkuDetails skuDetails) {
                // Order time is sent in whole seconds since the epoch. For example,
                // 1,700,000,123,456 ms becomes "1700000123".
                onPaid(orderId, String.valueOf(System.currentTimeMillis() / 1000));
            }

            @Override
            public void onFailure(String msg) {
                // Failure and cancel only show a toast, and the screen stays open so the user can
                // try again.
                Toast.makeText(LampDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(LampDetailActivity.this, R.string.qfmd_pay_cancel, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A new lamp is recorded and gets its wish; more oil is recorded and the lamps reload. */
    protected void onPaid(String orderId, String orderTime) {
        // myLamp is null only for a new purchase. The flag chooses both the ids sent and what
        // happens after the reply.
        final boolean create = myLamp == null;
        // A new lamp has no list id yet, so "" is sent. The service's reply then supplies the
        // list_id that the wish needs.
        LampApi.submitLampOrder(orderId, create ? lamp.getLamp_id() : myLamp.getLamp_id(), create ? "" : myLamp.getList_id(),
                orderTime, create, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject content = new JSONObject(response.body()).getJSONObject("content");
                            if (create) {
                                openWish(content.getString("list_id"));
                            } else {
                                // Tells the lamp lists to reload before this screen closes.
                                sendBroadcast(new Intent("qifumingdeng_update"));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    protected void openWish(String listId) {
        startActivityForResult(new Intent(this, WishActivity.class).putExtra("listId", listId), REQUEST_WISH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WISH && resultCode == RESULT_OK) {
            // The lamp screen closes only once the wish is saved. Backing out of the wish screen
            // keeps it open.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // once, the VIP price of the chosen span
        if (!vipBackShown && payGroup.getVisibility() == View.VISIBLE) {
            String name = ((TextView) findViewById(R.id.qfmdTitleNameView)).getText().toString();
            // The flag takes the dialog's return value. If no dialog showed, it stays false, back
            // proceeds, and a later visit can still offer it.
            vipBackShown = VipBackDialog.showVipBackDialog(this, name, getString(R.string.qfmd_vip_back_msg),
                    PayUtil.getVipPrice(this, selectedProductId()), PayUtil.getOriginalPrice(this, selectedProductId()));
            if (vipBackShown) {
                return;
            }
        }
        super.onBackPressed();
    }
}
