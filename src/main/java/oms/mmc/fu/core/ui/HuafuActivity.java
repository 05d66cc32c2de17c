/*
 * Runs the burn flow for one talisman. onCreate builds a LingFu from the extras and shows its name
 * and image, and the burn button opens the merit dialog. The chosen amount is sent to the pay
 * version, and a reported payment starts deletion of the talisman's orders before the screen
 * closes with its result. The LingFu built in onCreate is the shared state that the payment and
 * deletion steps read.
 */
package oms.mmc.fu.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import oms.mmc.fu.core.FuConstants;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.order.FuOrderData;
import oms.mmc.fu.core.module.order.OrderHelper;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.fu.core.ui.dialog.HuafuGongdeDialog;
import oms.mmc.fu.core.view.FuView;
import oms.mmc.fu.core.view.FyTitleView;
import oms.mmc.pay.MMCPayController;

/**
 * The burn screen of one requested talisman (extras ext_data type, ext_data_1 id, fuId). Burning
 * takes a merit offering paid through the pay version; once paid the talisman's orders are
 * deleted and the screen answers 2300 with isHuaFuSuccess. Leaving answers 2301.
 */
public class HuafuActivity extends FyBasePayableActivity {
    public static final int RESULT_BURNT = 2300;
    public static final int RESULT_LEFT = 2301;
    private LingFu fu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_huafu);
        fu = new LingFu();
        fu.setType(getIntent().getIntExtra("ext_data", 1));
        fu.setId(getIntent().getIntExtra("ext_data_1", 0));
        fu.fuId = getIntent().getStringExtra("fuId");
        // Type counts from 1 and picks the name array, and id counts from 0 within it. Missing
        // extras give type 1 and id 0, the first name of the first array. Example: type 2 and id 3
        // read the fourth name of the second array.
        fu.fuName = getResources().getStringArray(oms.mmc.fu.core.FuTextTables.FU_NAME_ARRAYS[fu.getType() - 1])[fu.getId()];

        FyTitleView title = findViewById(R.id.fy_huafu_title_view);
        title.setupTopTitleText(getString(R.string.fy_huafu_title) + "：" + fu.fuName);
        // The back arrow and the back key both go through leave, so either one answers
        // RESULT_LEFT.
        title.getTopLeftView().setOnClickListener(v -> leave());
        ((FuView) findViewById(R.id.fy_huafu_fuview)).setImageBitmap(LingFuDataUtils.loadFuBitmap(this, fu));
        findViewById(R.id.fy_huafu_burn).setOnClickListener(v -> chooseOffering());
    }

    private void chooseOffering() {
        HuafuGongdeDialog dialog = new HuafuGongdeDialog(this);
        dialog.setListener(new HuafuGongdeDialog.GongdeListener() {
            @Override
            public void onConfirm(int value) {
                payOffering(value);
            }

            // Closing the dialog without confirming does nothing, and the screen stays as it was.
            @Override
            public void onClose() {
            }
        });
        dialog.show();
    }

    private void payOffering(int amount) {
        PaymentParams params = new PaymentParams();
        params.fu = fu;
        params.id = fu.fuId;
        // The chosen amount is the price, is part of the shop content, and also picks the product
        // name through FuOrderData.
        params.price = amount;
        params.shopName = getString(R.string.fy_huafu_title) + fu.fuName;
        params.shopContent = "化符_" + fu.fuName + "_" + amount;
        String userId = FuPreferences.getUserId(this);
        // A missing user id is sent as an empty string.
        getPayVersion().submitPayment(userId == null ? "" : userId, FuConstants.PRODUCT_ID,
                FuOrderData.getHuafuNameByAmount(amount), new MMCPayController.ServiceContent(1, fu.fuId), params);
    }

    @Override
    public void onPaySuccess(String action) {
        // The burn is reported only after deletion succeeds. A network or local failure shows a
        // toast and keeps the screen open; leaving from there answers RESULT_LEFT.
        OrderHelper.deleteOrder(this, fu, fu.fuId, new OrderHelper.DeleteOrderListener() {
            @Override
            public void onSuccess() {
                Intent data = new Intent();
                data.putExtra("isHuaFuSuccess", true);
                setResult(RESULT_BURNT, data);
                finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(HuafuActivity.this, R.string.fy_network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLocalError() {
                Toast.makeText(HuafuActivity.this, R.string.fy_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void leave() {
        setResult(RESULT_LEFT);
        finish();
    }

    @Override
    public void onBackPressed() {
        leave();
    }
}
