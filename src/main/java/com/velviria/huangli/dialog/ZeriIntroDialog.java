/*
 * An alert dialog showing the date-selection intro title and text, with one confirm button that
 * closes it; the strings come from the given activity.
 */
package com.velviria.huangli.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.velviria.huangli.R;

/**
 * 择日说明
 */
public class ZeriIntroDialog extends AlertDialog {
    public ZeriIntroDialog(Activity activity) {
        super(activity);
        setTitle(R.string.almanac_zeri_intro_title);
        setMessage(activity.getString(R.string.almanac_zeri_intro_content));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.alc_datepicker_confirm), (d, w) -> dismiss());
    }
}
