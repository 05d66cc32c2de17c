package oms.mmc.app.baziyunshi.dialog;

import android.app.Dialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import oms.mmc.app.baziyunshi.R;

/**
 * Offers all bazi analyses in one purchase; the buy button hands on to {@code onBuy}.
 */
public class BaZiBuyAllDialog extends Dialog {

    public BaZiBuyAllDialog(Context context, Function0<Unit> onBuy) {
        super(context);
        setContentView(R.layout.eightcharacters_bazi_buy_all_dialog);
        findViewById(R.id.buy_all_btn).setOnClickListener(v -> {
            dismiss();
            onBuy.invoke();
        });
        findViewById(R.id.buy_all_close).setOnClickListener(v -> dismiss());
    }

    public void showDialog() {
        show();
    }
}
