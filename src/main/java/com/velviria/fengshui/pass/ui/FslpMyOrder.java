/*
 * Builds one text row per stored order, in the order OrderStore.getOrders returns them: what was
 * bought, the order's fw field, and paid or unpaid. The rows go into a plain ListView that becomes
 * the whole content view.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velviria.fengshui.R;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;

/**
 * 我的订单: the orders kept on this device, each with what was bought and whether it is paid.
 * The unpaid-order reminder opens it.
 */
public class FslpMyOrder extends FslpBaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (OrderMap order : OrderStore.getOrders(this)) {
            // When an order has no note, the row shows its fuid instead.
            String bought = order.getString("OrderMap_key_order_note", order.getString("OrderMap_key_order_fuid"));
            boolean paid = order.getBoolean("OrderMap_key_order_payable", false);
            rows.add(bought + " " + order.getString("OrderMap_key_order_fw") + "  "
                    + getString(paid ? R.string.fslp_order_paid : R.string.fslp_order_unpaid));
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The rows are built once in onCreate, so an order paid while this screen is open keeps
        // its old state until the screen is opened again.
        setContentView(list);
    }
}
