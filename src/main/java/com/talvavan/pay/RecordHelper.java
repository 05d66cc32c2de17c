package com.talvavan.pay;

import android.content.Context;

import com.talvavan.pay.model.RecordModel;
import com.velviria.ziweibazicommon.contact.ContactManager;

/**
 * A person record the server has just stored joins the persons kept on this device.
 */
public class RecordHelper {
    public static void onRecordAdded(Context context, RecordModel record, String module, boolean makeCurrent) {
        ContactManager manager = ContactManager.getInstance();
        manager.addContact(record);
        if (makeCurrent) {
            manager.setCurrentId(record.getId());
        }
    }
}
