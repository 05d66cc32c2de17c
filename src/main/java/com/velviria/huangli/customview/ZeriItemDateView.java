/*
 * Builds one result row's date block in code: a large day number on the left and, to its right, a
 * title line above a three-line info text, all set at once by setDateInfo.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 择日结果一行的日期块：日、公历年月、距今、农历与星期、冲煞、干支与神煞
 */
public class ZeriItemDateView extends LinearLayout {
    private final TextView dayView;
    private final TextView titleView;
    private final TextView infoView;

    public ZeriItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayView = new TextView(context);
        dayView.setTextSize(32);
        addView(dayView);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setPadding(24, 0, 0, 0);
        titleView = new TextView(context);
        infoView = new TextView(context);
        right.addView(titleView);
        right.addView(infoView);
        addView(right);
    }

    /**
     * weekend 为 1 时日期用红色；isYi 决定标题写“宜”还是“忌”
     */
    public void setDateInfo(String day, String solar, String dayLabel, String lunar, String week, String noAnimal, String jiaZi,
                            String xingShen, String jianChu, int weekend, boolean showCollect, String xingXiu, boolean isYi,
                            String typeName) {
        dayView.setText(day);
        // Any weekend value other than 1 gives dark grey.
        dayView.setTextColor(weekend == 1 ? Color.RED : Color.DKGRAY);
        // The title ends in 宜 or 忌 followed by the type name; for example, isYi true with 嫁娶 gives
        // 宜嫁娶.
        titleView.setText(solar + " " + week + " " + dayLabel + "  " + (isYi ? "宜" : "忌") + typeName);
        // Three lines: the lunar date with noAnimal, then jiaZi, then xingShen, jianChu and
        // xingXiu separated by spaces.
        infoView.setText(lunar + " " + noAnimal + "\n" + jiaZi + "\n" + xingShen + " " + jianChu + " " + xingXiu);
    }
}
