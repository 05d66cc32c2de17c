package com.velviria.fengshui.lib_base.bean;

/** An operations entry of the house screen: its ad group and its extra info (JSON text). */
public class BaZaiAdBean {

    public static class DataBean {
        private String group;
        private String extend_info;

        public String getGroup() {
            return group;
        }

        public String getExtend_info() {
            return extend_info;
        }
    }
}
