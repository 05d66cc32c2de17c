package oms.mmc.app.baziyunshi.helper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.json.JSONObject;

import java.util.List;

import oms.mmc.numerology.Lunar;

/**
 * The person the bazi screens show, with the analyses bought for them (the contact's orders, by
 * the service names BaziPay buys under).
 */
public class BaziInput {

    private final ContactWrapper contact;

    public BaziInput(ContactWrapper contact) {
        this.contact = contact;
    }

    public ContactWrapper getContact() {
        return contact;
    }

    public ContactWrapper getPersonInfo() {
        return contact;
    }

    public ContactWrapper getPerson() {
        return contact;
    }

    /** Whether an order of {@code service} exists, whose extra info holds {@code key} = {@code value} when a key is given. */
    private boolean hasService(String service, String key, String value) {
        List<OrderWrapper> orders = contact.getOrders();
        if (orders == null) {
            return false;
        }
        for (OrderWrapper order : orders) {
            if (service.equals(order.getService())) {
                if (key == null) {
                    return true;
                }
                try {
                    if (value.equals(new JSONObject(order.getExtendInfo()).optString(key))) {
                        return true;
                    }
                } catch (Exception ignored) {
                    // an order without readable extra info names no year or month
                }
            }
        }
        return false;
    }

    public boolean isEmotionPaid() {
        return hasService("emotion_analysis", null, null);
    }

    public boolean isShiyePaid() {
        return hasService("career_analysis", null, null);
    }

    public boolean isFortunePaid() {
        return hasService("fortune_analysis", null, null);
    }

    public boolean isHealthPaid() {
        return hasService("keep_health", null, null);
    }

    public boolean isDayunPaid() {
        return hasService("ten_year_luck", null, null);
    }

    public boolean isMonthPaid(Lunar lunar) {
        return hasService("bazi_month", "month", BaziPay.lunarYearMonth(lunar));
    }

    public boolean hasPaidYear(int year) {
        return hasService("bazi_year", "year", String.valueOf(year));
    }

    /** All five single analyses are bought (the buy-all purchase). */
    public boolean isPaid() {
        return isEmotionPaid() && isShiyePaid() && isFortunePaid() && isHealthPaid() && isDayunPaid();
    }

    public boolean hasPaid() {
        return isPaid();
    }
}
