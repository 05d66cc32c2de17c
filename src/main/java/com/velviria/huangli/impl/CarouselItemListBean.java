/*
 * Gson and Java-serializable model for the carousel banner list, read from the JSON key
 * "hl_carousel", where each nested entry describes one banner. Fields marked @Expose are parsed
 * either way, but fields without it, such as endAt, are skipped when the Gson instance is built
 * with excludeFieldsWithoutExposeAnnotation.
 */
package com.velviria.huangli.impl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velviria.huangli.bean.ZeriExtraModel;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图数据
 */
public class CarouselItemListBean implements Serializable {
    /**
     * Fixed so that stored serialized instances still read back; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 6681487320659967787L;

    @Expose
    @SerializedName("hl_carousel")
    private List<CarouselItemBean> CarouselItemListBean;

    /**
     * Returns the list as held, without a copy; it is null if the JSON had no "hl_carousel".
     */
    public List<CarouselItemBean> getCarouselItemListBean() {
        return CarouselItemListBean;
    }

    public void setCarouselItemListBean(List<CarouselItemBean> carouselItemListBean) {
        CarouselItemListBean = carouselItemListBean;
    }

    /**
     * One banner: action code, action content, image, status, start and end times, title, link and
     * an optional nested extra.
     */
    public static class CarouselItemBean implements Serializable {
        private static final long serialVersionUID = 3004238727248373155L;

        @Expose
        @SerializedName("ad_action")
        private int action;
        @Expose
        @SerializedName("ad_action_content")
        private String content;
        @Expose
        @SerializedName("ad_img")
        private String img;
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("start_at")
        private long startAt;
        @SerializedName("end_at")
        private long endAt;
        @Expose
        @SerializedName("ad_title")
        private String title;
        @Expose
        @SerializedName("ad_url")
        private String url;
        /**
         * Null when "zeri_extra" is missing; a non-null value must be Serializable for Java
         * serialization of this bean to succeed.
         */
        @Expose
        @SerializedName("zeri_extra")
        private ZeriExtraModel zeriItemExtra;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getStartAt() {
            return startAt;
        }

        public void setStartAt(long startAt) {
            this.startAt = startAt;
        }

        public long getEndAt() {
            return endAt;
        }

        public void setEndAt(long endAt) {
            this.endAt = endAt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ZeriExtraModel getZeriItemExtra() {
            return zeriItemExtra;
        }

        public void setZeriItemExtra(ZeriExtraModel zeriItemExtra) {
            this.zeriItemExtra = zeriItemExtra;
        }
    }
}
