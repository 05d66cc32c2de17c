/*
 * Packs a talisman's id, type and status bits into one int, flags, and works out from the stage
 * timestamps how long its boost lasts and when it expires. Static helpers decode any flags value,
 * and instance methods read and set bits on this object's flags. Each status test needs all four
 * bits of its nibble set: a setter's value reads back true, while a nibble with only some bits set
 * reads false. The time methods all build on getMostHighManaTimeWithLingFu and pick the highest
 * stage in the order jiachi, kaiguang, qingfu.
 */
package oms.mmc.fu.core.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * flags介绍<br/>
 * <br/>
 * 0-7bits 为灵符id<br/>
 * 8-11bits 为灵符类型<br/>
 * 12-15bits 为是否是免费灵符<br/>
 * 16-19bits 为是否是新灵符<br/>
 * 20-23bits 为是否是请符<br/>
 * 24-27bits 为是否开光<br/>
 * 28-31bits 为是否加持<br/>
 */
public class LingFu implements Serializable, Cloneable {
    private static final int MASK_FREE = 0xf000;//免费灵符(12-15bit)
    private static final int MASK_PAY_QINGFU = 0xf00000;
    private static final int MASK_PAY_KAIGUANG = 0xf000000;//开光
    /**
     * The cast to int sets the sign bit, so any flags value with jiachi set is negative.
     */
    private static final int MASK_PAY_JIACHI = (int) 0xf0000000;//加持
    private static final int MASK_TYPE = 0x0f00;//灵符类型(8-11bit)
    private static final int MASK_ID = 0x00ff;//灵符ID(0-7bit)
    private static final int MASK_NEW = 0x000f0000;//新灵符类型(16-19bit)
    private static final long serialVersionUID = -6039715060918348910L;

    private boolean MASK_HOT = false;//是否是热销
    public int flags = 0;

    public String orderId;
    public String fuName = null;
    public String fuId = null;
    public UserLabel userLabel;
    public List<LingFu> list;

    public long lastTime = 0;
    public long firstBuyTime = 0;
    public long firstKaiGuangTime = 0;
    public int fiveFuIndex = 0;
    public int jiachiNumber = 0;
    public long firstJiachiTime = 0;

    /**
     * Shifts type into bits 8-11 and ORs id into the low bits; type 2 with id 5 gives 0x205 (517).
     * Neither argument is masked, so callers must keep id within 0-255 and type within 0-15.
     */
    public static int getFlags(int type, int id) {
        return 0 | (type << 8) | id;
    }

    public static int getId(int flags) {
        return (flags & MASK_ID);
    }

    /**
     * 获取灵符的距离今天的有效时间(天数)
     */
    public static float getInvalidDateFromToday(LingFu fu) {
        Long now = System.currentTimeMillis();
        Long firstQingFu = fu.firstBuyTime;
        Long firstKaiGuang = fu.firstKaiGuangTime;
        Long firstJiachi = fu.firstJiachiTime;
        Long createTime = 0L;
        Long time = getMostHighManaTimeWithLingFu(fu);
        if (fu.isJiachi()) {
            createTime = firstJiachi;
        } else if (fu.isKaiguang()) {
            createTime = firstKaiGuang;
        } else if (fu.isQingfu()) {
            createTime = firstQingFu;
        }
        // The boost ends at the start time of the highest stage plus that stage's boost length.
        // Subtracting now and dividing by 86,400,000 ms gives the days left, which are negative
        // once that point has passed; with no stage set both terms are 0.
        time = time + createTime;
        return (time - now) / 24 / 60 / 60 / 1000F;
    }

    /**
     * 获取灵符的距离今天的有效时间(天数)
     */
    public static float getInvalidDayFromToday(LingFu fu) {
        // Shifts the boost end by a year, the same year that isExpired allows beyond the boost
        // period.
        return getInvalidDateFromToday(fu) + 365F;
    }

    /**
     * 获取提高精气的时间
     */
    public static long getMostHighManaTimeWithLingFu(LingFu lf) {
        // The result is a duration in milliseconds, not a timestamp.
        long applyDay = 1000 * 60 * 60 * 24;//一天
        long halfMonth = 15 * applyDay;//十五天
        long maxDay = 60 * applyDay;
        Long firstQingFu = lf.firstBuyTime;
        Long lastTime = lf.lastTime;
        Long firstKaiGuang = lf.firstKaiGuangTime;
        Long firstJiachi = lf.firstJiachiTime;

        long mostHighManaTime = 0;//最高有效期
        // If jiachi started 60 or more days after purchase, there is no base bonus. Otherwise two
        // unused parts are added: what is left of the first day before kaiguang, and what is left
        // of the 45 days between kaiguang and jiachi. Each jiachi then adds 60 days: kaiguang 12 h
        // after purchase, jiachi 30 days later and jiachiNumber 1 give 12 h + 15 d + 60 d = 75.5
        // days.
        if (lf.isJiachi()) {
            if (firstJiachi - firstQingFu >= maxDay) {
                mostHighManaTime = 0;
            } else {
                if (firstKaiGuang - firstQingFu < applyDay) {
                    mostHighManaTime += (applyDay - (firstKaiGuang - firstQingFu));
                }
                if (firstJiachi - firstKaiGuang < 3 * halfMonth) {
                    mostHighManaTime += (3 * halfMonth - (firstJiachi - firstKaiGuang));
                }
            }
            mostHighManaTime += maxDay * lf.jiachiNumber;

        } else if (lf.isKaiguang()) {
            // Kaiguang gets 45 days plus the unused part of the first day, measured to lastTime;
            // if lastTime is 6 h after purchase, that is 45 days 18 h.
            mostHighManaTime = 3 * halfMonth;
            if (lastTime - firstQingFu < applyDay) {
                mostHighManaTime += (applyDay - (lastTime - firstQingFu));
            }
        } else if (lf.isQingfu()) {
            mostHighManaTime = applyDay;
        } else {
            mostHighManaTime = 0;
        }

        return mostHighManaTime;
    }

    public static int getType(int flags) {
        return (flags & MASK_TYPE) >> 8;
    }

    public static boolean isExpired(LingFu fu) {
        long year = 365L * 24 * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        long lastTime = fu.lastTime;
        long mostTime = getMostHighManaTimeWithLingFu(fu);

        boolean expired = false;

        // Only a talisman with a paid stage can expire, and it does once a year plus its boost
        // period has passed since lastTime.
        if ((fu.isKaiguang() || fu.isQingfu() || fu.isJiachi()) && now - lastTime >= year + mostTime) {
            expired = true;
        }
        return expired;
    }

    public static boolean isJiachi(int flags) {
        return ((flags & MASK_PAY_JIACHI) == MASK_PAY_JIACHI);
    }

    public static boolean isKaiguang(int flags) {
        return ((flags & MASK_PAY_KAIGUANG) == MASK_PAY_KAIGUANG);
    }

    @Override
    public LingFu clone() {
        LingFu obj = null;
        try {
            // super.clone copies fields shallowly, so list and the strings are shared. userLabel
            // alone is cloned again so that its personal fields can be cleared without touching
            // the original.
            obj = (LingFu) super.clone();
            if (userLabel != null) {
                obj.userLabel = (UserLabel) userLabel.clone();
                obj.userLabel.name = null;
                obj.userLabel.addr = null;
                obj.userLabel.time = null;
                if (obj.userLabel.next != null) {
                    obj.userLabel.next.name = null;
                    obj.userLabel.next.time = null;
                    obj.userLabel.next.addr = null;
                }
            }
        } catch (CloneNotSupportedException e) {
            // On this path the method returns null.
            e.printStackTrace();
        }
        return obj;
    }


    public int getFlags() {
        return flags;
    }

    public String getFuId() {
        return fuId;
    }

    public int getId() {
        return flags & MASK_ID;
    }

    public boolean getMaskHot() {
        return MASK_HOT;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return (flags & MASK_TYPE) >> 8;
    }

    public boolean isFree() {
        return (flags & MASK_FREE) == MASK_FREE;
    }

    public boolean isJiachi() {
        return ((flags & MASK_PAY_JIACHI) == MASK_PAY_JIACHI);
    }

    public boolean isKaiguang() {
        return ((flags & MASK_PAY_KAIGUANG) == MASK_PAY_KAIGUANG);
    }

    public boolean isNew() {
        return (flags & MASK_NEW) == MASK_NEW;
    }

    public boolean isQingfu() {
        return ((flags & MASK_PAY_QINGFU) == MASK_PAY_QINGFU);
    }

    /**
     * Clears the three paid stages but keeps the id, type, free and new bits.
     */
    public void reset() {
        flags &= (~MASK_PAY_QINGFU);
        flags &= (~MASK_PAY_KAIGUANG);
        flags &= (~MASK_PAY_JIACHI);
    }

    public void resetQingFu() {
        flags &= (~MASK_PAY_QINGFU);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setFree() {
        flags |= MASK_FREE;
    }

    public void setFuId(String fuId) {
        this.fuId = fuId;
    }

    public void setId(int id) {
        // ORs without clearing, so setId and setType give the expected value only on bits that are
        // still zero.
        flags |= id;
    }

    public void setJiachi() {
        flags |= MASK_PAY_JIACHI;
    }

    public void setKaiguang() {
        flags |= MASK_PAY_KAIGUANG;
    }

    public void setMaskHot(boolean isHot) {
        MASK_HOT = isHot;
    }

    public void setNew() {
        flags |= MASK_NEW;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQingfu() {
        flags |= MASK_PAY_QINGFU;
    }

    public void setType(int type) {
        flags |= (type << 8);
    }

    @Override
    public String toString() {
        return "LingFu [flags=" + flags + ", fuName=" + fuName + ", type="
                + getType() + ", id=" + getId() + ", isNew=" + isNew()
                + ", isFree=" + isFree() + ", isQingfu=" + isQingfu()
                + ", isKaiguang=" + isKaiguang() + ", isJiachi=" + isJiachi()
                + ", fuId=" + fuId + ", userLabel=" + userLabel + "]";
    }


}
