/*
 * FengShuiApi.getHouseRecords parses the whole answer into this type, so data is filled from the
 * answer's "data" array of saved directions.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of saved house (direction) records.
 */
public class FengShuiRecord {
    /**
     * Because the whole answer is parsed, an empty page arrives through onSuccess with a null or
     * empty list, not through onEmpty.
     */
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    public void setData(List<Record> data) {
        this.data = data;
    }

    /** A saved direction: name, facing index and compass degree. */
    public static class Record {
        private String id;
        private String name;
        private int fangwei;
        private float degree;
        private int type;
        private String image;
        /**
         * Read from the "created_at" key; the unit of the number is the server's.
         */
        @SerializedName("created_at")
        private long createdAt;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getFangwei() {
            return fangwei;
        }

        public float getDegree() {
            return degree;
        }

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public long getCreatedAt() {
            return createdAt;
        }
    }
}
