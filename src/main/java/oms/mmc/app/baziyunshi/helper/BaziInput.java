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

    /**
     * Whether an order of {@code service} (or of its product id, as recovered orders name it) exists, whose
     * extra info holds {@code key} = {@code value} when a key is given.
     */
    private boolean hasService(String service, String product, String key, String value) {
        List<OrderWrapper> orders = contact.getOrders();
        if (orders == null) {
            return false;
        }
        for (OrderWrapper order : orders) {
            if (service.equals(order.getService()) || product.equals(order.getService())) {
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
        return hasService("emotion_analysis", "102820017", null, null);
    }

    public boolean isShiyePaid() {
        return hasService("career_analysis", "102820014", null, null);
    }

    public boolean isFortunePaid() {
        return hasService("fortune_analysis", "102820013", null, null);
    }

    public boolean isHealthPaid() {
        return hasService("keep_health", "102820015", null, null);
    }

    public boolean isDayunPaid() {
        return hasService("ten_year_luck", "102820012", null, null);
    }

    public boolean isMonthPaid(Lunar lunar) {
        return hasService("bazi_month", "102820018", "month", BaziPay.lunarYearMonth(lunar));
    }

    public boolean hasPaidYear(int year) {
        return hasService("bazi_year", "102820016", "year", String.valueOf(year));
    }

    /** All five single analyses are bought (the buy-all purchase). */
    public boolean isPaid() {
        return isEmotionPaid() && isShiyePaid() && isFortunePaid() && isHealthPaid() && isDayunPaid();
    }

    public boolean hasPaid() {
        return isPaid();
    }
}
