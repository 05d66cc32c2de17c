package oms.mmc.fortunetelling.independent.ziwei.manager;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;

/**
 * The current person of the ziwei screens: the current contact of the shared contact list.
 */
public final class ZiWeiUserManager {

    private ZiWeiUserManager() {
    }

    /** @param orDefault fall back to the default (example) contact when none is chosen */
    public static ZiWeiPersonWrap getPerson(boolean orDefault) {
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact(orDefault);
        return contact == null ? null : new ZiWeiPersonWrap(contact);
    }
}
