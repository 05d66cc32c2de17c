/*
 * Builds a white vertical card in code: title, score and date text views, stacked in the order
 * addText adds them, followed by a layout for detail entries. Setters fill each part, and
 * createBitmap measures, lays out and draws the card into a new bitmap, so the card can be
 * captured without ever being on screen.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;

import java.util.Map;

/**
 * 择日证明：标题、分数、日期与各项详情，可画成图片分享
 */
public class ZeriShareView extends LinearLayout {
    private final TextView titleView;
    private final TextView scoreView;
    private final TextView dateView;
    private final LinearLayout detailLayout;

    public ZeriShareView(Context context) {
        this(context, null);
    }

    public ZeriShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(32, 32, 32, 32);
        titleView = addText(20, Color.BLACK);
        scoreView = addText(16, Color.RED);
        dateView = addText(14, Color.DKGRAY);
        detailLayout = new LinearLayout(context);
        detailLayout.setOrientation(VERTICAL);
        addView(detailLayout);
    }

    private TextView addText(int size, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(size);
        view.setTextColor(color);
        addView(view);
        return view;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setScore(int score) {
        scoreView.setText(getContext().getString(R.string.almanac_zeri_share_score, score));
    }

    public void setDate(AlmanacData data) {
        // The month shown is solarMonth + 1, so a stored 0 prints as 1; the lunar month and day
        // follow on a second line.
        dateView.setText(getContext().getString(R.string.alc_base_date_format_ymd, data.solarYear + "", (data.solarMonth + 1) + "",
                data.solarDay + "") + " " + data.weekCNStr + "\n" + data.lunarMonthStr + data.lunarDayStr);
    }

    /**
     * hasDetail 为 false 时不列详情
     */
    public void setDetailData(boolean hasDetail, Map<String, ZeriDetailItemData> items) {
        // The layout is cleared first, so repeated calls replace the entries instead of adding to
        // them.
        detailLayout.removeAllViews();
        if (!hasDetail) {
            return;
        }
        // Entries appear in the map's iteration order, so a LinkedHashMap keeps insertion order
        // and a HashMap does not.
        for (ZeriDetailItemData item : items.values()) {
            TextView view = new TextView(getContext());
            view.setText(item.getTitle() + "\n" + item.getDetail());
            view.setPadding(0, 16, 0, 0);
            detailLayout.addView(view);
        }
    }

    /**
     * The callers put measure specs into the layout params.
     */
    public Bitmap createBitmap() {
        measure(getLayoutParams().width, getLayoutParams().height);
        // Laying out before drawing gives the child views their positions.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero width or height, so an empty measure still yields a
        // 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth()), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
