package com.velviria.fengshui.pass.module.bean;

import java.util.List;

/**
 * The office-desk data: data[0] holds the five categories in tab order, each a list of advice items.
 */
public class Test {
    private List<List<List<Item>>> data;

    public List<List<List<Item>>> getData() {
        return data;
    }

    public static class Item {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
