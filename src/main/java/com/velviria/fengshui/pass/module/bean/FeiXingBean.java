package com.velviria.fengshui.pass.module.bean;

/**
 * One cell of the 3x3 palace grid: the palace (its name) and, on the flying-star chart, its
 * stars.
 */
public class FeiXingBean {

    private final BaZhai baZhai;
    private final FeiXing feiXing;

    public FeiXingBean(BaZhai baZhai, FeiXing feiXing) {
        this.baZhai = baZhai;
        this.feiXing = feiXing;
    }

    public BaZhai getBaZhai() {
        return baZhai;
    }

    /** Null on a grid that shows palaces only. */
    public FeiXing getFeiXing() {
        return feiXing;
    }

    public static class BaZhai {
        private final String star;
        private final String name;
        private final String meaning;

        public BaZhai(String star, String name, String meaning) {
            this.star = star;
            this.name = name;
            this.meaning = meaning;
        }

        public String getName() {
            return name;
        }
    }

    /** The facing star (month), the mountain star (year) and the period star of a palace. */
    public static class FeiXing {
        private final String month;
        private final String year;
        private final String yun;

        public FeiXing(String month, String year, String yun) {
            this.month = month;
            this.year = year;
            this.yun = yun;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public String getYun() {
            return yun;
        }
    }
}
