package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.List;

/**
 * The year's minor stars of a palace: the palace (key) and, for each of the person's stars found
 * there, its title and text.
 */
public class FuXingBean {
    private String key;
    private List<FuXingData> mContents;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FuXingData> getmContents() {
        return mContents;
    }

    public void setmContents(List<FuXingData> contents) {
        this.mContents = contents;
    }

    public static class FuXingData {
        private String fuxing;
        private String title;
        private String content;

        public String getFuxing() {
            return fuxing;
        }

        public void setFuxing(String fuxing) {
            this.fuxing = fuxing;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
