// Stand-in for the maker's chart view (not served here): draws the "yunshi_piont" values (0 to the style's maxValue) as a line over a "row" x "column" grid.
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import oms.mmc.app.baziyunshi.plot.PlotConfig;
import oms.mmc.widget.graphics.draw.DrawManager;

public class SimpleAnimView extends View {

    private final DrawManager drawManager = new DrawManager(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawManager getDrawManager() {
        return drawManager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PlotConfig config = drawManager.getPlotConfig();
        Object points = drawManager.getParam("yunshi_piont");
        if (config == null || !(points instanceof int[])) {
            return;
        }
        int margin = drawManager.getParam("margin") instanceof Number ? ((Number) drawManager.getParam("margin")).intValue() : 0;
        int rows = drawManager.getParam("row") instanceof Integer ? (Integer) drawManager.getParam("row") : 4;
        int columns = drawManager.getParam("column") instanceof Integer ? (Integer) drawManager.getParam("column") : 7;
        float w = getWidth() - 2f * margin;
        float h = getHeight() - 2f * margin;
        paint.setColor(config.gridColor);
        for (int r = 0; r <= rows; r++) {
            canvas.drawLine(margin, margin + h * r / rows, margin + w, margin + h * r / rows, paint);
        }
        for (int c = 0; c <= columns; c++) {
            canvas.drawLine(margin + w * c / columns, margin, margin + w * c / columns, margin + h, paint);
        }
        int[] values = (int[]) points;
        paint.setColor(config.lineColor);
        paint.setStrokeWidth(config.lineWidth);
        for (int i = 0; i < values.length; i++) {
            float x = margin + (values.length == 1 ? w / 2 : w * i / (values.length - 1));
            float y = margin + h * (config.maxValue - values[i]) / (float) config.maxValue;
            canvas.drawCircle(x, y, config.lineWidth * 2, paint);
            if (i > 0) {
                float px = margin + w * (i - 1) / (values.length - 1);
                float py = margin + h * (config.maxValue - values[i - 1]) / (float) config.maxValue;
                canvas.drawLine(px, py, x, y, paint);
            }
        }
    }
}
