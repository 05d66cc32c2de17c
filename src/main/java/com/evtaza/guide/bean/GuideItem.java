/*
 * Holds one guide step: a bitmap decoded from a resource plus where to point, given either as a
 * Rect or as a View to measure, with optional text, icon and radius. Both constructors decode the
 * bitmap only when the activity is non-null and not finishing. If it is null or finishing, every
 * field keeps its default, so getBitmap, getRect and getView all return null. Setters return this
 * so calls can be chained.
 */
package com.evtaza.guide.bean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

public class GuideItem {
    /**
     * Decoded by a constructor; stays null when the activity was null or finishing.
     */
    private Bitmap bitmap;
    private byte type;
    //引入点x坐标
    private int left;
    //引入点的y坐标
    private int top;
    //引入view的宽度
    private int width;
    //圆形半径
    private int radius;
    //引入线的位置
    private int order;
    //引入点的形状
    private int shape;
    //具体的位置
    private Rect rect;
    //用于获取位置的View
    private View view;
    //是否通过Rect直接指定了位置
    private boolean rectSet = false;
    //引入点文字
    private String text;
    //间距
    private int margin;
    //是否可以跳过
    private boolean skipped;
    //图标
    private Bitmap icon;

    public boolean isRectSet() {
        return rectSet;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getRadius() {
        return radius;
    }

    public int getOrder() {
        return order;
    }

    public int getShape() {
        return shape;
    }

    public Rect getRect() {
        return rect;
    }

    public byte getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public String getText() {
        return text;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Returns this so a setter call can follow the constructor in one expression.
     */
    public GuideItem setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Does not touch rectSet, so only the Rect constructor makes isRectSet true.
     */
    public GuideItem setRect(Rect rect) {
        this.rect = rect;
        return this;
    }

    public GuideItem setText(String text) {
        this.text = text;
        return this;
    }

    public GuideItem setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public GuideItem(int resourceId, Activity activity, Rect rect) {
        // An early return here leaves rect, bitmap and rectSet unset, so the item looks like one
        // made from neither a Rect nor a View.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.rect = rect;
        // Marks the position as given directly, as opposed to the View constructor, which stores
        // only the View.
        rectSet = true;
        bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
    }

    public GuideItem(int resourceId, Activity activity, View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
        this.view = v;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
