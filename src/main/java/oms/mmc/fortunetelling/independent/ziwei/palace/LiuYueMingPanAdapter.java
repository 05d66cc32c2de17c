package oms.mmc.fortunetelling.independent.ziwei.palace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws the monthly chart: the natal chart with the decade, year and month over it.
 */
public class LiuYueMingPanAdapter extends ChartRenderer {

    private DialogCallbacks.ControlListener areaListener;
    private ChartData data;

    public LiuYueMingPanAdapter(Context context, MingPanView view, ChartInfo chartInfo, ContactWrapper contact) {
        super(context, view, chartInfo, contact);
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
        setYearlyPalace(data == null ? null : data.getMonthlyPalace());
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
    protected void drawLayer(Canvas canvas, int branch, float left, float top, float cw, float ch, float text) {
        if (data == null) {
            return;
        }
        float x = left + cw / 2 - text;
        float y = top + ch - text * 2.6f - 4;
        drawLayerPalace(canvas, data.getThirdTransformPalace(branch), x, y, text);
        drawLayerPalace(canvas, data.getSecondTransformPalace(branch), x, y - text * 1.3f, text);
        drawLayerPalace(canvas, data.getFirstTransformPalace(branch), x, y - text * 2.6f, text);
    }
}
