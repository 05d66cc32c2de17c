/*
 * Parcelable holder for a touch point's position, scale, type and label, exposed through getters
 * only.
 */
package com.velviria.fengshui.pass.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  记录了当前触摸点信息的数据类
 */
public class TouchData implements Parcelable {
    /**
     * These defaults apply to the no-argument constructor: scale 1.0 and type 0, with coordinates
     * 0 and a null label.
     */
    private float scale = 1.0f;
    private int type = 0;
    private float touchX;
    private float touchY;
    private String label;

    public TouchData() {

    }

    public TouchData(float scale, int type, float x, float y, String label) {
        this.scale = scale;
        this.type = type;
        this.touchX = x;
        this.touchY = y;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public float getScale() {
        return scale;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<TouchData> CREATOR = new Parcelable.Creator<TouchData>() {
        @Override
        public TouchData createFromParcel(Parcel in) {
            return new TouchData(in);
        }

        @Override
        public TouchData[] newArray(int arg0) {
            return new TouchData[arg0];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them: scale, type, x, y, label. Changing
     * one order without the other shifts every later field.
     */
    protected TouchData(Parcel in) {
        scale = in.readFloat();
        type = in.readInt();
        touchX = in.readFloat();
        touchY = in.readFloat();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(scale);
        dest.writeInt(type);
        dest.writeFloat(touchX);
        dest.writeFloat(touchY);
        dest.writeString(label);
    }
}
