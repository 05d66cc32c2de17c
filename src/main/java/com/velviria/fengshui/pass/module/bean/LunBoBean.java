package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/**
 * The launch promotions from the online config: up to maxCount of the listed images are shown.
 */
public class LunBoBean {
    private int maxCount;
    private List<Item> data;

    public int getMaxCount() {
        return maxCount;
    }

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String imgUrl;
        private String actionUrl = "";
        private String data;
        private String umengKey;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getData() {
            return data;
        }

        public String getUmengKey() {
            return umengKey;
        }
    }
}
