/*
 * A plain mutable holder of a records tab's id and title. It is Serializable, so it can be put
 * into an Intent or Bundle extra. Both fields stay null until set.
 */
package com.velviria.fengshui.pass.order.model;

import java.io.Serializable;

/**
 * A records tab: its id ("fangwei_record", "huxing_record") and its title.
 */
public class FslpCategoryModel implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
