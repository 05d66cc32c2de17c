package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/**
 * The house data of assets/jiajv: for each room the remedy ("huajie") of each star that can stand
 * where it is, and each room's taboos ("jinji", in the order gate, balcony, wc, bedroom,
 * restaurant, study, kitchen, hall). The remedies are read by field name (room, then star).
 */
public class JiajvBean {
    private List<HuajieBean> huajie;
    private List<JinjiBean> jinji;

    public List<HuajieBean> getHuajie() {
        return huajie;
    }

    public List<JinjiBean> getJinji() {
        return jinji;
    }

    public static class HuajieBean {
        private StarsBean gate;
        private StarsBean balcony;
        private StarsBean wc;
        private StarsBean bedroom;
        private StarsBean restaurant;
        private StarsBean study;
        private StarsBean kitchen;
        private StarsBean hall;
    }

    /** A room's remedy for each of the eight stars, by the star's key. */
    public static class StarsBean {
        private ProductBean fuwei;
        private ProductBean shengqi;
        private ProductBean tianyi;
        private ProductBean yannian;
        private ProductBean jueming;
        private ProductBean wugui;
        private ProductBean liusha;
        private ProductBean huohai;
    }

    /** A remedy: the advice, the item and its use, its picture and the fortune it serves. */
    public static class ProductBean {
        private String desc;
        private String name;
        private String subDesc;
        private String img;
        private String meaning;
    }

    public static class JinjiBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
