package oms.mmc.fortunetelling.independent.ziwei.palace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws the monthly chart: the natal chart with the decade, year and month over it, through a
 * {@link ZiweiPalaceView} laid on the chart's ground (the tapped palace, centre and logo); without a
 * month, the natal chart alone.
 */
public class LiuYueMingPanAdapter extends ChartRenderer {

    private DialogCallbacks.ControlListener areaListener;
    private ChartData data;
    private final ZiweiPalaceView palaceView;

    public LiuYueMingPanAdapter(Context context, MingPanView view, ChartInfo chartInfo, ContactWrapper contact) {
        super(context, view, chartInfo, contact);
        palaceView = new ZiweiPalaceView(context, null, view, Color.BLACK) {
            @Override
            protected void drawMingpanCenter(Canvas canvas, Rect rect) {
                super.drawMingpanCenter(canvas, rect);
                drawGround(canvas, rect.width() / 4f, rect.height() / 4f);
            }
        };
    }

    public void setControlListener(DialogCallbacks.ControlListener listener) {
        this.areaListener = listener;
    }

    public void setShareLogoLight(Drawable logo) {
        setShareLogo(logo);
    }

    public void setShareLogoSmall(Drawable logo) {
        setLingjiShareLogo(logo);
    }

    public void setSubNameBgColor(int color) {
        setYearGongNameBgColor(color);
    }

    /** The chart of one month; null draws the natal chart alone. */
    public void setMingPanData(ChartData data) {
        this.data = data;
        palaceView.setModel(data);
    }

    public ChartData getMingPanData() {
        return data;
    }

    public void setSharing(boolean sharing) {
        setShareMode(sharing);
    }

    @Override
    protected void onArea(int position) {
        if (areaListener != null) {
            areaListener.onAreaClick(position);
        }
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (data == null) {
            super.draw(canvas, width, height);
        } else {
            palaceView.draw(canvas);
        }
    }
}
