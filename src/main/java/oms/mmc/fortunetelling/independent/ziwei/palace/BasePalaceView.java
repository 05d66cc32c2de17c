package oms.mmc.fortunetelling.independent.ziwei.palace;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartNode;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;

/**
 * Draws a chart on its parent view: the twelve palaces on a 4x4 ring round the centre (branch zi at
 * the bottom, si at the top left), each palace's stars as columns of upright text from its top left
 * (a third of a character apart), then the subclass's details of the palace. All y values are the tops of text rows.
 */
public abstract class BasePalaceView {

    protected final Context context;
    protected final Resources resources;
    protected final View parent;
    protected ChartNode model;
    /** Colour of the natal layer's texts (its transforms, the palace names) the chart starts with. */
    protected final int defaultIndex;
    protected int index;
    protected int selectedIndex;
    /** Text sizes, set from the parent's width on each draw. */
    protected int cellSize;
    protected int labelSize;
    protected int smallTextSize;
    /** Colours of the brightness, minor-star, label, stem-branch and small texts. */
    protected int starFont = 0xFF8D6E63;
    protected int baseFont = 0xFF424242;
    protected int labelFont = Color.BLACK;
    protected int tianGanFont = 0xFF5D4037;
    protected int smallTextStyle = Color.GRAY;
    /** Colours of the decade, year and month layers, and of the life-stage mark. */
    protected int transformColor1 = 0xFF2E7D32;
    protected int transformColor2 = 0xFF1565C0;
    protected int transformColor3 = 0xFFC62828;
    protected int palaceColor = 0xFF795548;
    /** Whether each palace's frame is drawn. */
    protected boolean drawFlag = true;

    protected BasePalaceView(Context context, ChartNode model, View parent, int defaultIndex, int selectedIndex) {
        this.context = context;
        this.resources = context.getResources();
        this.parent = parent;
        this.defaultIndex = defaultIndex;
        this.index = selectedIndex;
        this.selectedIndex = selectedIndex;
        setModel(model);
    }

    /** Draws the whole chart over the parent's area. */
    public void draw(Canvas canvas) {
        cellSize = Math.max(1, Math.min(getViewWidth(), getViewHeight()) / 44);
        labelSize = cellSize;
        smallTextSize = cellSize * 4 / 5;
        drawBackground(canvas);
    }

    public abstract void drawBackground(Canvas canvas);

    public abstract int getCellWidth(int index);

    public abstract int getCellHeight(int index);

    protected abstract void drawStarDetail(Canvas canvas, Star s, int startX, int offsetY, Paint paint);

    protected abstract void drawPalaceDetail(Canvas canvas, int offsetX, int offsetY, int width, int height,
                                             int startX, int startY, int endX, int endY, int idx, Palace palace);

    public void setModel(ChartNode model) {
        this.model = model;
        parent.invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        parent.invalidate();
    }

    /** Goes back to the colours the chart started with and redraws. */
    protected void clearChart() {
        index = defaultIndex;
        selectedIndex = defaultIndex;
        parent.invalidate();
    }

    protected int getViewWidth() {
        return parent.getWidth();
    }

    protected int getViewHeight() {
        return parent.getHeight();
    }

    /** The centre block between the palaces. */
    protected void drawMingpanCenter(Canvas canvas, Rect rect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFBF0);
        canvas.drawRect(rect.width() / 4f, rect.height() / 4f, rect.width() * 3 / 4f, rect.height() * 3 / 4f, paint);
    }

    /**
     * Lays the twelve palaces over (x, y, width, height) with gap pixels inside each cell, and writes the
     * life and body palaces (and a layered chart's birth year and month) in the centre at its paddings.
     */
    protected void drawPalaceLayout(Canvas canvas, int x, int y, int width, int height, int gap, int paddingTop,
                                    int paddingRight, int paddingBottom, boolean frames, boolean mirrored) {
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.LTGRAY);
        for (int b = 0; b < 12; b++) {
            Palace palace = model.getPalace(b);
            int left = x + (mirrored ? 3 - ChartRenderer.CELLS[b][0] : ChartRenderer.CELLS[b][0]) * width / 4;
            int top = y + ChartRenderer.CELLS[b][1] * height / 4;
            int cw = getCellWidth(b);
            int ch = getCellHeight(b);
            if (frames) {
                canvas.drawRect(left + gap, top + gap, left + cw - gap, top + ch - gap, line);
            }
            List<Star> stars = palace.getStars();
            Collections.sort(stars);
            canvas.save();
            canvas.translate(left, top);
            for (int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                drawStarDetail(canvas, star, gap + i * cellSize * 4 / 3, 5,
                        makePaint(cellSize, star.getIndex() < 14 ? 0xFFA00000 : Color.BLACK));
            }
            canvas.restore();
            drawPalaceDetail(canvas, left, top, gap, gap, 0, 0, cw, ch, b, palace);
        }
        String[] branches = resources.getStringArray(R.array.oms_mmc_di_zhi);
        Paint text = makePaint(labelSize, labelFont);
        text.setTextAlign(Paint.Align.RIGHT);
        int right = x + width * 3 / 4 - paddingRight;
        drawText(canvas, text, right, y + height / 4 + paddingTop, "命" + branches[model.getMingGongIndex()]
                + " 身" + branches[model.getShenGongIndex()]);
        if (model instanceof ChartData) {
            ChartData data = (ChartData) model;
            drawText(canvas, text, right, y + height / 4 + paddingTop + labelSize * 2,
                    data.getChartInfo().getLunarYear() + " " + data.getChartInfo().getBureauName());
            drawText(canvas, text, right, y + height * 3 / 4 - paddingBottom - labelSize,
                    data.getMonthlyPalace().getYear() + " " + resources.getStringArray(R.array.oms_mmc_lunar_month)
                            [data.getMonthlyPalace().getMonth() - 1]);
        }
    }

    protected Paint makePaint(int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }

    /** One line of text with its top at y. */
    protected void drawText(Canvas canvas, Paint paint, int x, int y, String text) {
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    /** The characters of text one under another, one cellSize apart, from y down. */
    protected void drawTextRow(Canvas canvas, String text, int x, int y, Paint paint) {
        for (int i = 0; i < text.length(); i++) {
            drawText(canvas, paint, x, y + i * cellSize, text.substring(i, i + 1));
        }
    }

    /** Lines of at most perLine characters, from y down. */
    protected void drawTextLines(Canvas canvas, Paint paint, int x, int y, String text, int perLine) {
        for (int i = 0; i < text.length(); i += perLine) {
            drawText(canvas, paint, x, y + i / perLine * cellSize, text.substring(i, Math.min(text.length(), i + perLine)));
        }
    }

    /** White text on a box of the given colour, as the transforms are marked. */
    protected void drawTextColored(Canvas canvas, String text, int color, int x, int y) {
        Paint box = makePaint(cellSize, color);
        canvas.drawRect(x, y, x + cellSize * text.length(), y + cellSize, box);
        box.setColor(Color.WHITE);
        drawText(canvas, box, x, y, text);
    }

    /** Text in the given colour centred in a box of cols characters. */
    protected void drawTextVertical(Canvas canvas, Paint paint, int color, String text, int x, int y, int cols) {
        paint.setColor(color);
        drawText(canvas, paint, x + (int) ((cols * paint.getTextSize() - paint.measureText(text)) / 2), y, text);
    }

    /** The name of a transform type (lu, quan, ke, ji), empty for any other star. */
    protected String getStarName(int type) {
        String[] names = resources.getStringArray(R.array.ziwei_sihua_type);
        return type >= 0 && type < names.length ? names[type] : "";
    }
}
