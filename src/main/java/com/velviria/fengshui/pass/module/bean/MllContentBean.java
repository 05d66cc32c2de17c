package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/**
 * The yearly feng-shui texts of the MLL screen, in simplified ("chData") and traditional
 * ("twData") Chinese: one entry a row.
 */
public class MllContentBean {
    public List<DataBean> chData;
    public List<DataBean> twData;

    public static class DataBean {
        public String title;
        public String subtitle;
        public String content;
        private boolean isShowTitle;

        public boolean isShowTitle() {
            return isShowTitle;
        }

        public void setIsShowTitle(boolean isShowTitle) {
            this.isShowTitle = isShowTitle;
        }
    }
}
