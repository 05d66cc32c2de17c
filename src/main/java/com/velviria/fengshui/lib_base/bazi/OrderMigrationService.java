/*
 * Each page of the old list is fetched with BaziOrderConverter, its orders are converted one by
 * one, and the converted orders of that page go up in one upload call. Pages are read in order on
 * one worker thread, and each type is finished before the next starts.
 */
package com.velviria.fengshui.lib_base.bazi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvavan.pay.http.PayHttpHelper;
import com.talvavan.pay.model.UploadOrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the bazi and ziwei orders of the old order server to the current one: each page of the old
 * list is converted and uploaded, on a worker thread; the service stops when the lists end.
 */
public class OrderMigrationService extends Service {
    private static final String[] IMPORT_TYPES = {"bazipaipan", "baziyunshi", "ziwei"};

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // fetchOrderList returns its page directly and execute() waits for the upload, so both
        // calls block; onStartCommand runs on the main thread, so the work goes to a new thread.
        new Thread(() -> {
            BaziOrderConverter converter = new BaziOrderConverter();
            String tag = OrderMigrationService.class.getSimpleName();
            for (String type : IMPORT_TYPES) {
                for (int page = 1; ; page++) {
                    OrderModel model = converter.fetchOrderList(this, tag, type, page);
                    // A missing page or list ends only this type; the loop moves on to the next
                    // type.
                    if (model == null || model.getData() == null || model.getData().getList() == null) {
                        break;
                    }
                    List<UploadOrderModel> orders = new ArrayList<>();
                    for (OrderModel.OrderList.OldOrderModel old : model.getData().getList()) {
                        UploadOrderModel order = converter.convertOrder(old);
                        if (order != null) {
                            orders.add(order);
                        }
                    }
                    if (!orders.isEmpty()) {
                        try {
                            PayHttpHelper.uploadOrders(this, tag, orders).adapt().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // pagecount is the last page number: with 3, pages 1, 2 and 3 are read. A
                    // pagecount absent from the answer reads as 0 and stops after page 1.
                    if (page >= model.getData().getPagecount()) {
                        break;
                    }
                }
            }
            // stopSelf(startId) stops the service only if no later start command has arrived since
            // this one.
            stopSelf(startId);
        }).start();
        // If the process is killed, the system does not restart the service by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
