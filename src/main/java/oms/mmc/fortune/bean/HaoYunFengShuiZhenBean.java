package oms.mmc.fortune.bean;

import java.util.List;

/**
 * The server's yearly feng-shui answer: three sections (the year's layout of good luck, the advised
 * arrangements, the office), each a list of groups, each group a list of items holding texts.
 */
public class HaoYunFengShuiZhenBean {
    public Section haoYunBuJu;
    public Section jianYiFengShuiZhen;
    public Section banGongShiFengShui;

    public static class Section {
        public String title;
        public List<Group> dec;
    }

    public static class Group {
        public String title;
        public List<Item> dec;
    }

    public static class Item {
        public String title;
        public List<String> dec;
    }
}
