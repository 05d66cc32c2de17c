package com.velviria.ziweibazicommon.contact;

import static org.junit.Assert.assertEquals;

import com.talvavan.pay.model.RecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactRecordSyncTest {

    /** A person posted to the records server comes back from it and becomes the current contact. */
    @Test
    public void postedPersonComesBack() {
        RecordModel record = new RecordModel();
        record.setName("Lin");
        record.setMale(false);
        record.setSolar(true);
        record.setBirthday("19900102030000");
        final List<String> ids = new ArrayList<>();
        ContactRecordSync.addRecord(record, ids::add);
        ShadowLooper.idleMainLooper();
        ContactManager.getInstance().clearContacts();
        final List<RecordModel> loaded = new ArrayList<>();
        ContactRecordSync.loadRecords(list -> {
            loaded.addAll(list);
            return kotlin.Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ids.size());
        assertEquals(ids.get(0), loaded.get(loaded.size() - 1).getId());
        assertEquals("Lin", ContactManager.getInstance().getContact(ids.get(0)).getName());
        assertEquals(0, ContactManager.getInstance().getContact(ids.get(0)).getGender());
    }
}
