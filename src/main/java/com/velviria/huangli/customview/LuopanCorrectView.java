/*
 * Shows a window with one checkbox that stores a lasting "no_more" flag in the "luopan"
 * preferences. initView loads the saved value into the box, defaulting to false, and then writes
 * each later toggle straight back.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velviria.huangli.R;
import com.velviria.huangli.activity.BaseActivityWindow;
import com.velviria.huangli.util.SpUtils;

public class LuopanCorrectView extends BaseActivityWindow {

    public LuopanCorrectView(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, View parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.alc_luopan_correct_layout, null);
    }

    @Override
    protected void initView(Context context, View contentView) {
        CheckBox chk = (CheckBox) contentView.findViewById(R.id.alc_luopan_correct_chk);
        SharedPreferences prefs = SpUtils.getPrefs(context, "luopan");
        // The saved state is set before the listener is attached, so restoring it does not trigger
        // a write.
        chk.setChecked(prefs.getBoolean("no_more", false));
        chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // commit writes synchronously, so the flag is stored before this callback returns.
                prefs.edit().putBoolean("no_more", b).commit();
            }
        });
    }
}
