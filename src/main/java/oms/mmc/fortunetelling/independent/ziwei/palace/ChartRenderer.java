/*
 * Paints a natal chart on a square canvas split into a 4x4 grid, and turns taps into palace focus.
 * draw works out the cell size, paints the ground (focus fill, connecting lines, centre
 * background, logo), then each of the twelve palaces at its CELLS entry with an optional yearly
 * layer, then the centre text. onTap maps a touch to a cell, stores the branch as focusIndex,
 * redraws, and reports the branch or -1 through onArea. Every step shares one Paint and sets its
 * own colour before drawing.
 */
package oms.mmc.fortunetelling.independent.ziwei.palace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.CycleUtils;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws a natal chart on a {@link MingPanView}: twelve palaces round a 4x4 grid with their
 * stars and transforms, the person in the centre, and optionally one time layer (a year) over it.
 * A tap focuses a palace and marks its three-sides-four-directions palaces.
 */
public class ChartRenderer implements MingPanView.MingAdapter {

    /** Grid cell {column, row} of each branch, zi at the bottom, si at the top left. */
    static final int[][] CELLS = {{2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}, {1, 0}, {2, 0}, {3, 0},
            {3, 1}, {3, 2}, {3, 3}};

    protected final Context context;
    protected final MingPanView view;
    protected final ChartInfo chartInfo;
    protected final ContactWrapper contact;
    /**
     * May stay null, in which case onArea reports nothing.
     */
    private ChartControl.ControlListener controlListener;
    private Drawable shareLogo;
    private Drawable lingjiShareLogo;
    private Drawable watermarkLogo;
    private Drawable centerBackground;
    private int gongNameBgColor = Color.LTGRAY;
    private int gongLineColor = Color.GRAY;
    private int sanFangSiZhengLineColor = Color.RED;
    private int gongFocusBgColor = Color.YELLOW;
    private int siHuaBgColor = Color.RED;
    private int yearGongNameBgColor = Color.LTGRAY;
    protected YearlyPalace yearlyPalace;
    protected boolean shareMode;
    /**
     * -1 until the first palace tap; a tap on the centre reports -1 but keeps the last focused
     * palace.
     */
    private int focusIndex = -1;
    /**
     * Shared by every drawing step, so each step sets the colour (and drawPalace the style) it
     * needs instead of relying on what the last step left.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartRenderer(Context context, MingPanView view, ChartInfo chartInfo, ContactWrapper contact) {
        this.context = context;
        this.view = view;
        this.chartInfo = chartInfo;
        this.contact = contact;
    }

    public void setControlListener(ChartControl.ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setShareLogo(Drawable shareLogo) {
        this.shareLogo = shareLogo;
    }

    public void setLingjiShareLogo(Drawable lingjiShareLogo) {
        this.lingjiShareLogo = lingjiShareLogo;
    }

    public void setWatermarkLogo(Drawable watermarkLogo) {
        this.watermarkLogo = watermarkLogo;
    }

    public void setCenterBackground(Drawable centerBackground) {
        this.centerBackground = centerBackground;
    }

    public void setGongNameBgColor(int color) {
        gongNameBgColor = color;
    }

    public void setGongLineColor(int color) {
        gongLineColor = color;
    }

    public void setSanFangSiZhengLineColor(int color) {
        sanFangSiZhengLineColor = color;
    }

    public void setGongFocusBgColor(int color) {
        gongFocusBgColor = color;
    }

    public void setSiHuaBgColor(int color) {
        siHuaBgColor = color;
    }

    public void setYearGongNameBgColor(int color) {
        yearGongNameBgColor = color;
    }

    /** The year laid over the natal chart; null shows the natal chart alone. */
    public void setYearlyPalace(YearlyPalace yearlyPalace) {
        this.yearlyPalace = yearlyPalace;
        // invalidate must run on the UI thread, while setShareMode uses postInvalidate, which may
        // be called from any thread.
        view.invalidate();
    }

    /** While sharing, the logos are drawn in the centre. */
    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
        view.postInvalidate();
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    @Override
    public void onTap(float x, float y, int width, int height) {
        // Each quarter of the width or height is one cell, e.g. width 400 and x 150 give 150*4/400
        // = 1.5, so column 1; a touch at exactly the right or bottom edge gives 4 and matches no
        // cell.
        int col = (int) (x * 4 / width);
        int row = (int) (y * 4 / height);
        int tapped = -1;
        // The cells are distinct, so at most one branch matches; the four centre cells (1,1),
        // (1,2), (2,1), (2,2) match none and leave -1.
        for (int b = 0; b < 12; b++) {
            if (CELLS[b][0] == col && CELLS[b][1] == row) {
                tapped = b;
            }
        }
        if (tapped >= 0) {
            focusIndex = tapped;
            view.invalidate();
        }
        // Called for -1 too, so the listener also learns of taps on the centre.
        onArea(tapped);
    }

    protected void onArea(int position) {
        if (controlListener != null) {
            controlListener.onStateChanged(position);
        }
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        // Text size is one seventh of a cell's width, e.g. a 700px view gives 175px cells and 25px
        // text.
        float cw = width / 4f;
        float ch = height / 4f;
        float text = cw / 7f;
        paint.setTextSize(text);
        // The ground goes first so palace texts paint over the focus fill and its lines; the
        // centre text is painted last.
        drawGround(canvas, cw, ch);
        for (int b = 0; b < 12; b++) {
            drawPalace(canvas, b, CELLS[b][0] * cw, CELLS[b][1] * ch, cw, ch, text);
        }
        drawCenter(canvas, cw, ch, text);
    }

    /**
     * What lies under the palaces' texts: the tapped palace's background with its
     * three-sides-four-directions lines, the centre's background and the logo.
     */
    protected void drawGround(Canvas canvas, float cw, float ch) {
        if (focusIndex >= 0) {
            int[] f = CELLS[focusIndex];
            fill(canvas, gongFocusBgColor, f[0] * cw, f[1] * ch, cw, ch);
            paint.setColor(sanFangSiZhengLineColor);
            // From the focused branch, the palaces 4 and 8 away and the one opposite (6 away) are
            // joined to it; the sum can pass 11 (10+8 = 18), so it goes through
            // CycleUtils.normalize before indexing CELLS.
            for (int d : new int[]{4, 6, 8}) {
                int[] o = CELLS[CycleUtils.normalize(focusIndex + d, 12)];
                // Adding .5 to a cell's column and row gives its middle, so each line runs from
                // centre to centre.
                canvas.drawLine((f[0] + .5f) * cw, (f[1] + .5f) * ch, (o[0] + .5f) * cw, (o[1] + .5f) * ch, paint);
            }
        }
        if (centerBackground != null) {
            // Covers the middle 2x2 block, from (cw, ch) to (3cw, 3ch).
            centerBackground.setBounds((int) cw, (int) ch, (int) (3 * cw), (int) (3 * ch));
            centerBackground.draw(canvas);
        }
        // In share mode shareLogo wins, with lingjiShareLogo as the fallback; otherwise the
        // watermark; a null pick draws no logo.
        Drawable logo = shareMode ? (shareLogo != null ? shareLogo : lingjiShareLogo) : watermarkLogo;
        if (logo != null) {
            // The logo is a square 3/7 of a cell wide in the centre block's bottom-right corner,
            // 8px in, e.g. cw 175 gives size 75 and bounds 442 to 517 on both axes.
            int size = (int) (cw * 3 / 7);
            logo.setBounds((int) (3 * cw - size - 8), (int) (3 * ch - size - 8), (int) (3 * cw - 8), (int) (3 * ch - 8));
            logo.draw(canvas);
        }
    }

    protected void drawPalace(Canvas canvas, int branch, float left, float top, float cw, float ch, float text) {
        Palace palace = chartInfo.getPalace(branch);
        paint.setColor(gongLineColor);
        // Only the border is stroked; the texts below need FILL again.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + cw, top + ch, paint);
        paint.setStyle(Paint.Style.FILL);
        float x = left + 4;
        float y = top + text + 2;
        for (Star star : palace.getStars()) {
            // Stars with an index below 14 are dark red, the rest black.
            paint.setColor(star.getIndex() < 14 ? Color.rgb(160, 0, 0) : Color.BLACK);
            canvas.drawText(star.getName(), x, y, paint);
            // The transform is looked up by "sihua" plus the star's key and sits 2.2 text widths
            // right of the name, on the same baseline.
            Star hua = chartInfo.getSihua("sihua" + star.getKey());
            if (hua != null) {
                drawSihua(canvas, hua, x + text * 2.2f, y, text);
            }
            // Each star takes one line, text height plus 1px.
            y += text + 1;
        }
        paint.setColor(Color.DKGRAY);
        StringBuilder minor = new StringBuilder();
        for (Star star : palace.getMinorStars()) {
            // Only the first character of each minor star is shown, all on one row.
            minor.append(star.getName().charAt(0));
        }
        canvas.drawText(minor.toString(), x, top + ch - text * 2.4f, paint);
        // the age range above the stem-branch at the right, the palace name left of the stem-branch
        int[] range = palace.getRange();
        String ages = range[0] + "-" + range[1];
        canvas.drawText(ages, left + cw - paint.measureText(ages) - 4, top + ch - text * 1.5f - 4, paint);
        // The stem comes from the palace, the branch name from the branch being drawn.
        String stemBranch = ZiWeiChartManager.STEM_NAMES[palace.getStemIndex()] + ZiWeiChartManager.BRANCH_NAMES[branch];
        // Right-aligned 4px from the cell's edge; stemX also bounds the name box.
        float stemX = left + cw - paint.measureText(stemBranch) - 4;
        canvas.drawText(stemBranch, stemX, top + ch - 4, paint);
        // The palace holding the body palace gets the "·身" suffix.
        String name = palace.getName() + (branch == chartInfo.getShenGongIndex() ? "·身" : "");
        float nameWidth = paint.measureText(name) + text * 0.4f;
        // Centres the name box between the cell's left edge and the stem-branch, e.g. left 0,
        // stemX 120 and width 60 give nameX 30.
        float nameX = left + (stemX - left - nameWidth) / 2;
        // The box is 1.3 text heights tall with 0.2 text widths of padding on each side, which is
        // why 0.4 was added to the width.
        fill(canvas, gongNameBgColor, nameX, top + ch - text * 1.3f - 4, nameWidth, text * 1.3f);
        paint.setColor(Color.BLACK);
        canvas.drawText(name, nameX + text * 0.2f, top + ch - text * 0.3f - 4, paint);
        // Drawn last so the layer lies over the natal texts.
        drawLayer(canvas, branch, left, top, cw, ch, text);
    }

    /** The time layer's palace name and its transforms, above the natal name. */
    private void drawLayer(Canvas canvas, int branch, float left, float top, float cw, float ch, float text) {
        if (yearlyPalace == null) {
            return;
        }
        // Starts one text width left of the cell's middle, 2.6 text heights above the bottom, just
        // above the natal name box.
        drawLayerPalace(canvas, yearlyPalace.getTransformPalace(branch), left + cw / 2 - text, top + ch - text * 2.6f - 4, text);
    }

    private void drawLayerPalace(Canvas canvas, Palace layer, float x, float y, float text) {
        // The background is two text widths plus 4px wide, room for a two-character name.
        fill(canvas, yearGongNameBgColor, x - 2, y - text, text * 2 + 4, text * 1.2f);
        paint.setColor(Color.rgb(0, 0, 160));
        canvas.drawText(layer.getName(), x, y, paint);
        List<Star> stars = layer.getStars();
        // Each star of the layer palace is drawn as a transform box, stepping 2.4 text widths
        // right each time.
        for (Star hua : stars) {
            x += text * 2.4f;
            drawSihua(canvas, hua, x, y, text);
        }
    }

    private void drawSihua(Canvas canvas, Star hua, float x, float y, float text) {
        fill(canvas, siHuaBgColor, x - 1, y - text, text + 2, text * 1.2f);
        paint.setColor(Color.WHITE);
        // The name is drawn without its first character, in white on a box one text width wide.
        canvas.drawText(hua.getName().substring(1), x, y, paint);
    }

    protected void drawCenter(Canvas canvas, float cw, float ch, float text) {
        paint.setColor(Color.BLACK);
        // The centre text starts 8px inside the centre block, with the first baseline two text
        // heights down.
        float x = cw + 8;
        float y = ch + text * 2;
        String gender = chartInfo.getGender() == 1 ? "男" : "女";
        // Gender 1 gives 男 and anything else 女; the fourth line is empty without a yearly layer,
        // and the month is added only when it is above 0.
        String[] lines = {contact.getName() + "（" + gender + "）",
                chartInfo.getLunarYear() + "年生 " + chartInfo.getBureauName(),
                "命宫在" + ZiWeiChartManager.BRANCH_NAMES[chartInfo.getMingGongIndex()]
                        + " 身宫在" + ZiWeiChartManager.BRANCH_NAMES[chartInfo.getShenGongIndex()],
                yearlyPalace == null ? "" : yearlyPalace.getYear() + "年" + (yearlyPalace.getMonth() > 0
                        ? yearlyPalace.getMonth() + "月" : "")};
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            // Lines are 1.5 text heights apart.
            y += text * 1.5f;
        }
    }

    private void fill(Canvas canvas, int color, float left, float top, float w, float h) {
        // Leaves the paint set to this colour, so callers set their own colour before drawing
        // text.
        paint.setColor(color);
        canvas.drawRect(left, top, left + w, top + h, paint);
    }
}
