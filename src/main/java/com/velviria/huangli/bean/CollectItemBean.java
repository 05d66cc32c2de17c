/*
 * Pairs a result day with a selection flag for the collection list.
 */
package com.velviria.huangli.bean;

/**
 * 收藏列表的一行：日子与是否选中（编辑时删除）
 */
public class CollectItemBean {
    public ResultData.Item item;
    public boolean selected;
}
