package com.talvavan.mingdeng.activity;

import android.content.Intent;
import android.view.View;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.PayUtil;
import com.talvavan.mingdeng.model.GroupLampModel;

/**
 * A pack of lamps ("lamp" extra), bought like one lamp for the pack's product of 2, 3 or 5 lamps.
 * Each lamp of a paid pack is recorded; their wishes are then written from my lamps.
 */
public class GroupLampDetailActivity extends LampDetailActivity {
    private GroupLampModel pack;

    @Override
    protected void init() {
        pack = (GroupLampModel) getIntent().getSerializableExtra("lamp");
        findViewById(R.id.qfmdTitleRightView).setVisibility(View.GONE);
        bind(pack.getName(), pack.getLampThumbUrl(), pack.getDesc());
        findViewById(R.id.qfmdDetailBuy).setOnClickListener(v -> pay(pack.getPack_id()));
    }

    @Override
    protected String[] productIds() {
        int size = pack.getLamp_ids().size();
        return size >= 5 ? PayUtil.package5ProductIds : size == 3 ? PayUtil.package3ProductIds : PayUtil.package2ProductIds;
    }

    @Override
    protected void onPaid(String orderId, String orderTime) {
        final int[] left = {pack.getLamp_ids().size()};
        for (String lampId : pack.getLamp_ids()) {
            LampApi.submitLampOrder(orderId, lampId, "", orderTime, true, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (--left[0] == 0) {
                        sendBroadcast(new Intent("qifumingdeng_update"));
                        finish();
                    }
                }
            });
        }
    }
}
