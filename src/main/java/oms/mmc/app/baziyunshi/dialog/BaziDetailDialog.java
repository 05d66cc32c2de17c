/*
 * Shows a title and explanation for one chart term in a closable dialog, taking both texts from
 * two string arrays by the same index.
 */
package oms.mmc.app.baziyunshi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/**
 * Explains one term of the chart: 0 ten gods, 1 hidden stems, 2 nayin, 3 growth stages,
 * 4 taiyuan, 5 minggong, 6 rikong, 7 zodiac.
 */
public class BaziDetailDialog extends Dialog {

    public BaziDetailDialog(Context context) {
        super(context);
        setContentView(R.layout.eightcharacters_bazi_detail_dialog);
        findViewById(R.id.bazi_detail_close).setOnClickListener(v -> dismiss());
    }

    /**
     * The type indexes eightcharacters_detail_titles and eightcharacters_detail_texts alike, so
     * both arrays must keep the same order, and a type at or past their length throws; both arrays
     * are read again on each call.
     */
    public void setDetailType(int type) {
        String[] titles = getContext().getResources().getStringArray(R.array.eightcharacters_detail_titles);
        String[] texts = getContext().getResources().getStringArray(R.array.eightcharacters_detail_texts);
        ((TextView) findViewById(R.id.bazi_detail_title)).setText(titles[type]);
        ((TextView) findViewById(R.id.bazi_detail_content)).setText(texts[type]);
    }
}
