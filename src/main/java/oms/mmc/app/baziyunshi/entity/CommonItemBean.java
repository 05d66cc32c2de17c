/*
 * Holds one title and body text pair that list adapters read through the getters. The empty
 * constructor leaves both fields null until the setters run.
 */
package oms.mmc.app.baziyunshi.entity;

/**
 * A titled text of the bazi lists.
 */
public class CommonItemBean {
    private String title;
    private String content;

    public CommonItemBean() {
    }

    public CommonItemBean(String title, String content) {
        this.title = title;
        this.content = content;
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
