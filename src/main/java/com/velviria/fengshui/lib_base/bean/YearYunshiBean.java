package com.velviria.fengshui.lib_base.bean;

import java.util.List;

/**
 * The server's yearly fortune (paipan type LiuNianYunCheng): titled analyses of the year.
 */
public class YearYunshiBean {

    private List<LiuNianYunChengBean> liu_nian_yun_cheng;

    public List<LiuNianYunChengBean> getLiu_nian_yun_cheng() {
        return liu_nian_yun_cheng;
    }

    public static class LiuNianYunChengBean {
        private List<YunChengBean> yun_cheng;

        public List<YunChengBean> getYun_cheng() {
            return yun_cheng;
        }

        /** One analysis: its title and paragraphs. */
        public static class YunChengBean {
            private String biao_ti;
            private List<String> fen_xi;

            public String getBiao_ti() {
                return biao_ti;
            }

            public List<String> getFen_xi() {
                return fen_xi;
            }
        }
    }
}
