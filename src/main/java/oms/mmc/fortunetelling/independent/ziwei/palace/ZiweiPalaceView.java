/*
 * Draws a Ziwei chart card: a rounded background with a center panel, then, for each palace,
 * columns of star names, the palace label stacked with the three transformation palaces' names,
 * age, lunar-month and range notes, and the stem-branch pair. drawStarDetail and drawPalaceDetail
 * read the chart field without null checks, so setModel must receive a ChartData before any
 * drawing. setIndex keeps index and selectedIndex equal, and both are later passed in the argument
 * slot where other calls pass a transform color.
 */
package oms.mmc.fortunetelling.independent.ziwei.palace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartNode;
import oms.mmc.fortunetelling.independent.ziwei.model.CycleUtils;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.util.StringUtils;

public class ZiweiPalaceView extends BasePalaceView {
    /**
     * Set only by setModel when the model is a ChartData; any other non-null model leaves the
     * previous chart in place.
     */
    private ChartData chart;

    public ZiweiPalaceView(Context context, ChartNode model, View parent, int index) {
        super(context, model, parent, index, -1);
        // The base constructor receives -1, and this call then sets index and selectedIndex from
        // defaultIndex.
        setIndex(defaultIndex);
    }

    @Override
    protected void drawStarDetail(Canvas canvas, Star s, int startX, int offsetY, Paint paint) {
        String name = s.getName();
        String starName = name.substring(0, name.length() <= 2 ? name.length() : 2);
        // Names are cut to at most two characters and drawn as a row at y = 5.
        drawTextRow(canvas, starName, startX, 5, paint);
        // The incoming offsetY is discarded: with cellSize 20, a two-character name puts the next
        // row at 2 * 20 + 5 = 45.
        offsetY = starName.length() * cellSize + 5;

        String brightness = null;
        // A brightness of -1 means none, so the row is skipped and offsetY does not advance.
        if (s.getBrightness() != -1) {
            brightness = s.getBrightnessName();
        }
        if (!StringUtils.isEmpty(brightness)) {
            Paint stringPaint = makePaint(cellSize, starFont);
            drawText(canvas, stringPaint, startX, offsetY, brightness);
            offsetY += cellSize;
        }

        String attr = getStarName(s.getType());
        if (!StringUtils.isEmpty(attr)) {
            drawTextColored(canvas, attr, index, startX, offsetY);
        }
        // This slot advances even when attr is empty, so the three transform rows below always
        // start at the same height.
        offsetY += cellSize;

        // 四化
        String type = "sihua" + s.getIndex();
        Star s1 = chart.getFirstTransformStar(type);
        if (s1 != null) {
            String name1 = getStarName(s1.getType());
            if (!StringUtils.isEmpty(name1)) {
                drawTextColored(canvas, name1, transformColor1, startX, offsetY);
            }
        }
        // Each transform row keeps its slot whether or not a star was found.
        offsetY += cellSize;

        Star s2 = chart.getSecondTransformStar(type);
        if (s2 != null) {
            String name2 = getStarName(s2.getType());
            if (!StringUtils.isEmpty(name2)) {
                drawTextColored(canvas, name2, transformColor2, startX, offsetY);
            }
        }
        offsetY += cellSize;

        Star s3 = chart.getThirdTransformStar(type);
        if (s3 != null) {
            String name3 = getStarName(s3.getType());
            if (!StringUtils.isEmpty(name3)) {
                drawTextColored(canvas, name3, transformColor3, startX, offsetY);
            }
        }
    }

    @Override
    public void drawBackground(Canvas canvas) {
        if (model == null) {
            return;
        }

        final int W = getViewWidth();
        final int H = getViewHeight();
        final Rect rect = new Rect(0, 0, W, H);

        Paint white = new Paint();
        white.setAntiAlias(true);
        white.setColor(0xFFE6E6E6);
        white.setStyle(Paint.Style.STROKE);
        // A stroke is centered on the rectangle edge, so 5 of the 10 pixels fall inside the view;
        // the fill below is inset by exactly that amount.
        white.setStrokeWidth(10);
        canvas.drawRoundRect(new RectF(0, 0, W, H), 5, 5, white);

        white = new Paint();
        white.setAntiAlias(true);
        white.setColor(0xFFF5F5F5);
        canvas.drawRoundRect(new RectF(5, 5, W - 5, H - 5), 5, 5, white);

        drawMingpanCenter(canvas, rect);
        drawPalaceLayout(canvas, 0, 0, W, H, 2, (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_top), (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_right), (int) resources.getDimension(R.dimen.ziwei_plug_mingpan_center_detail_padding_bottom), drawFlag, false);
    }

    @Override
    public int getCellWidth(int index) {
        // Every index gets the same square of 11 cells, so the layout is uniform.
        return cellSize * 11;
    }

    @Override
    public int getCellHeight(int index) {
        return cellSize * 11;
    }

    @Override
    public void setModel(ChartNode model) {
        super.setModel(model);
        if (model == null) {
            // A null model clears the chart instead of leaving a stale one for the draw methods.
            clearChart();
        } else if (model instanceof ChartData) {
            chart = (ChartData) model;
        }
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        this.index = index;
        this.selectedIndex = index;
    }

    @Override
    protected void drawPalaceDetail(Canvas canvas, int offsetX, int offsetY, int width, int height, int startX, int startY, int endX, int endY, int idx, Palace palace) {
        final int right = offsetX + endX - startX;
        final int bottom = offsetY + endY - startY;
        int x1 = offsetX + width;
        Paint paint = makePaint(cellSize, baseFont);

        // Minor stars are stacked upward from one cell above the bottom, first star lowest.
        int y1 = bottom - cellSize;
        drawTextLines(canvas, paint, x1, y1, palace.getFirstMinorStar().getName(), 2);

        y1 -= cellSize;
        drawTextLines(canvas, paint, x1, y1, palace.getSecondMinorStar().getName(), 2);

        y1 -= cellSize;
        drawTextLines(canvas, paint, x1, y1, palace.getThirdMinorStar().getName(), 2);

        // A 10-pixel gap separates the minor stars from the transformed stars above them.
        y1 -= 10;
        Palace p1 = chart.getFirstTransformPalace(idx);
        List<Star> sl = p1.getStars();
        if (!sl.isEmpty()) {
            Star s;
            for (int i = 0; i < sl.size(); i++) {
                s = sl.get(i);
                y1 -= cellSize;
                // The color set here stays on paint for the later notes, which is why each note
                // block sets its own color first.
                paint.setColor(transformColor1);
                drawTextLines(canvas, paint, x1, y1, s.getName(), 2);
            }
        }

        Palace p2 = chart.getSecondTransformPalace(idx);
        sl = p2.getStars();
        if (!sl.isEmpty()) {
            Star s;
            for (int i = 0; i < sl.size(); i++) {
                s = sl.get(i);
                y1 -= cellSize;
                paint.setColor(transformColor2);
                drawTextLines(canvas, paint, x1, y1, s.getName(), 2);
            }
        }

        Palace p3 = chart.getThirdTransformPalace(idx);

        // 宫名
        Paint black = makePaint(labelSize, labelFont);
        black.setStyle(Paint.Style.FILL);
        String name;
        // In the body palace, the label becomes the first character of the body-palace string
        // followed by the palace name's first character; otherwise the name is cut to two
        // characters.
        if (model.getShenGongIndex() == idx) {
            name = String.valueOf(context.getString(R.string.ziwei_plug_sheng_gong).charAt(0)) + String.valueOf(palace.getName().charAt(0));
        } else {
            name = palace.getName();
            if (name.length() > 2) {
                name = name.substring(0, 2);
            }
        }
        int wc = cellSize * 3 + labelSize * 3;
        // Centers the label block: with endX 220, cellSize 20 and labelSize 24, wc is 132 and
        // offset is 110 - 66 + x1 = x1 + 44.
        int offset = endX / 2 - wc / 2 + x1;
        y1 = bottom - labelSize;
        drawTextVertical(canvas, black, selectedIndex, name, offset, y1, 3);

        name = p1.getName();
        // Each label is one labelSize plus 10 pixels above the previous one, giving four rows:
        // palace, p1, p2, p3.
        y1 -= labelSize + 10;
        drawTextVertical(canvas, black, transformColor1, name, offset, y1, 3);

        name = p2.getName();
        y1 -= labelSize + 10;
        drawTextVertical(canvas, black, transformColor2, name, offset, y1, 3);

        name = p3.getName();
        y1 -= labelSize + 10;
        drawTextVertical(canvas, black, transformColor3, name, offset, y1, 3);

        paint.setColor(transformColor2);
        offset += labelSize * 3 + 10;
        // Stepping back down one row aligns the age note beside the p2 label, the next note beside
        // p1, and the range beside the palace name.
        y1 += labelSize + 10;
        int dz1 = p2.getBranchIndex();
        int dep1 = dz1 - chart.getAgeOffset();
        // The age is the p2 branch index minus the chart's age offset, wrapped into the 12-branch
        // cycle, plus the chart's age base.
        String ageNote = String.valueOf(CycleUtils.normalize(dep1, 12) + chart.getAgeBase());
        drawText(canvas, paint, offset, y1, ageNote);

        paint.setColor(transformColor1);
        y1 += labelSize + 10;
        // The same p2 branch, shifted by the month offset and wrapped over 12, indexes the lunar
        // month names.
        int dz2 = CycleUtils.normalize(dz1 - chart.getMonthOffset(), 12);
        String[] lunarDzs = resources.getStringArray(R.array.oms_mmc_lunar_month);
        ageNote = lunarDzs[dz2];
        drawText(canvas, paint, offset, y1, ageNote);

        Paint gray = makePaint(smallTextSize, smallTextStyle);
        int[] d = palace.getRange();
        ageNote = d[0] + "-" + d[1];
        y1 += labelSize + 10;
        drawText(canvas, gray, offset, y1, ageNote);

        // This equals bottom - labelSize - 3 * (labelSize + 10), the row of the p3 label, so
        // third-transform stars start beside it and climb upward.
        y1 = bottom - labelSize * 4 - 30;
        sl = p3.getStars();
        if (!sl.isEmpty()) {
            for (int i = 0; i < sl.size(); i++) {
                Star s = sl.get(i);
                paint.setColor(transformColor3);
                drawTextLines(canvas, paint, offset, y1, s.getName(), 2);
                y1 -= labelSize + 10;
            }
        }

        // 天干地支
        y1 = bottom - cellSize * 2;
        x1 = right - cellSize;
        Paint white = makePaint(cellSize, tianGanFont);
        drawTextRow(canvas, resources.getStringArray(R.array.oms_mmc_tian_gan)[palace.getStemIndex()] + resources.getStringArray(R.array.oms_mmc_di_zhi)[palace.getBranchIndex()], x1, y1, white);
        x1 = right - cellSize * 2;
        y1 -= cellSize;
        paint.setColor(palaceColor);
        // The mark star sits one cell above the stem-branch row and one cell further left, in
        // palaceColor.
        drawText(canvas, paint, x1, y1, palace.getMarkStar().getName());
    }
}
