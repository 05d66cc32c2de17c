package com.velviria.fengshui.lib_base.bean;

/**
 * A compass service record of the whole app (not of one order): which service, its note, and the
 * degree and facing it was bought for.
 */
public class LuoPanServiceContent {

    public static class SubjectModel {

        public static class ContentModel {
            private String service;
            private String note;
            private ExtendInfoBean extendInfo;

            public void setService(String service) {
                this.service = service;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setExtendInfo(ExtendInfoBean extendInfo) {
                this.extendInfo = extendInfo;
            }

            public static class ExtendInfoBean {
                private int deg;
                private String fw;

                public void setDeg(int deg) {
                    this.deg = deg;
                }

                public void setFw(String fw) {
                    this.fw = fw;
                }
            }
        }
    }
}
