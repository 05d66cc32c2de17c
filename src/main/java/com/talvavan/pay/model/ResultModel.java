/*
 * Holds one page of a list answer as Gson reads it. T is fixed by a TypeToken at the call, for
 * example ResultModel<RecordModel> in RecordRequest.getRecords.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a list answer: the items and the page position.
 */
public class ResultModel<T> {
    private List<T> list;
    private Meta meta;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private Page page;

        public Page getPage() {
            return page;
        }
    }

    public static class Page {
        private int current;
        /**
         * Read from total_page. With current it tells whether more pages remain, for example
         * current 2 of totalPage 3.
         */
        @SerializedName("total_page")
        private int totalPage;

        public int getCurrent() {
            return current;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
