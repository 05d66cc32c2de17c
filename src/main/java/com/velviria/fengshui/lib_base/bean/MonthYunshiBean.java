/*
 * The data nests three levels deep: liu_yue_yun_cheng holds one entry per month, each entry's
 * yun_cheng list holds YunChengBean items, and each item lists the paragraphs for five topics.
 */
package com.velviria.fengshui.lib_base.bean;

import java.util.List;

/**
 * The server's monthly fortune (paipan type LiuYueYunCheng): one entry a month of the year.
 */
public class MonthYunshiBean {

    /**
     * No key mapping is declared, so each field name is the JSON key that fills it when Gson
     * parses by field name; renaming a field leaves it empty.
     */
    private List<LiuYueYunChengBean> liu_yue_yun_cheng;

    public List<LiuYueYunChengBean> getLiu_yue_yun_cheng() {
        return liu_yue_yun_cheng;
    }

    public static class LiuYueYunChengBean {
        private List<YunChengBean> yun_cheng;

        public List<YunChengBean> getYun_cheng() {
            return yun_cheng;
        }

        /** A month's paragraphs by topic. */
        public static class YunChengBean {
            /**
             * Each topic is a list of paragraphs; a topic that the answer leaves out stays null,
             * not an empty list.
             */
            private List<String> zhong_ti_yun_cheng;
            private List<String> cai_yun_fen_xi;
            private List<String> gan_qing_hun_yin_qing_kuang;
            private List<String> zhang_bei_shang_si_guan_xi;
            private List<String> zi_nv_xia_shu_guan_xi;

            public List<String> getZhong_ti_yun_cheng() {
                return zhong_ti_yun_cheng;
            }

            public List<String> getCai_yun_fen_xi() {
                return cai_yun_fen_xi;
            }

            public List<String> getGan_qing_hun_yin_qing_kuang() {
                return gan_qing_hun_yin_qing_kuang;
            }

            public List<String> getZhang_bei_shang_si_guan_xi() {
                return zhang_bei_shang_si_guan_xi;
            }

            public List<String> getZi_nv_xia_shu_guan_xi() {
                return zi_nv_xia_shu_guan_xi;
            }
        }
    }
}
