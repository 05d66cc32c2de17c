package com.talvavan.pay.model;

import java.util.List;

/**
 * A coupon of the user: its kind ("random", "save": money off, "discount": per cent), the modules
 * it counts for and where using it leads.
 */
public class CouponModel {
    private String name;
    private String code;
    private String type;
    private float save;
    private float maxSave;
    private float discount;
    private String expiredAt;
    private List<ModuleScopesModel> moduleScopes;
    private Extend extend;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public float getSave() {
        return save;
    }

    public float getMaxSave() {
        return maxSave;
    }

    public float getDiscount() {
        return discount;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public List<ModuleScopesModel> getModuleScopes() {
        return moduleScopes;
    }

    public Extend getExtend() {
        return extend;
    }

    public static class ModuleScopesModel {
        private String moduleCode;

        public String getModuleCode() {
            return moduleCode;
        }
    }

    /** Where the coupon leads: type "url" or "module", with the action and its data. */
    public static class Extend {
        private String type;
        private String action;
        private String data;

        public String getType() {
            return type;
        }

        public String getAction() {
            return action;
        }

        public String getData() {
            return data;
        }
    }
}
