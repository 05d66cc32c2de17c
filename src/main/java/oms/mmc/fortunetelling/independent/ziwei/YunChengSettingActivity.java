/*
 * Binds two switches to boolean entries in the default shared preferences, one per reminder key.
 * Each switch shows the stored value, or true when none is saved, and writes every change back as
 * soon as it is toggled.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

/**
 * The reminder settings: the daily reminder and the unpaid-order reminder, each on unless switched
 * off (the keys the reminder receivers read).
 */
public class YunChengSettingActivity extends ZiWeiBaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_activity_yuncheng_setting);
        setActionBarTitle(R.string.ziwei_plug_setting_notify);
        bind(R.id.ziwei_plug_notify_daily, "fengshui_tixing");
        bind(R.id.ziwei_plug_notify_order, "order_tixing");
    }

    private void bind(int id, final String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        CompoundButton toggle = findViewById(id);
        // The default true means a key that was never written reads as on.
        toggle.setChecked(prefs.getBoolean(key, true));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply updates the in-memory preferences at once, so later reads see the new
                // value, and writes to disk in the background.
                prefs.edit().putBoolean(key, checked).apply();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes the screen; each toggle has already been saved.
        finish();
        return true;
    }
}
