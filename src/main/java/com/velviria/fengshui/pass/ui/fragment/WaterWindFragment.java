/*
 * initViews hands the compass, direction, location and lock views to BaseCompassFragment. It fills
 * a radio group with three 20-year periods centred on the current one and selects the current
 * period. openChart reads the picked period and the compass texts and sends them, with the heading
 * from getOrientation, to XuangKongResultActivity.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.XuangKongResultActivity;
import com.velviria.fengshui.pass.utils.FengShuiCalculator;

import java.util.Calendar;

/**
 * Takes the facing of a house with the compass and the 20-year period it was built in (the
 * current one, or the one before or after), then opens its flying-star chart.
 */
public class WaterWindFragment extends BaseCompassFragment {

    private RadioGroup periodGroup;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_water_wind, container, false);
    }

    @Override
    public void initViews(View view) {
        setAdjustHeight(false);
        setCompassView(view.findViewById(R.id.WaterWind_compassView));
        setRootView(view.findViewById(R.id.WaterWind_compassHelper));
        setDirectionText(view.findViewById(R.id.WaterWind_tvDirection));
        setLocationText(view.findViewById(R.id.WaterWind_tvLocation));
        setLockButton(view.findViewById(R.id.WaterWind_ivLock));
        periodGroup = view.findViewById(R.id.WaterWind_rgPeriod);
        int start = periodStart(Calendar.getInstance().get(Calendar.YEAR));
        for (int i = -1; i <= 1; i++) {
            int year = start + 20 * i;
            RadioButton button = new RadioButton(view.getContext());
            // Each button's id is its period's first year, so the checked id read in openChart is
            // the start year itself.
            button.setId(year);
            button.setText(getString(R.string.payable_water_wind_period, FengShuiCalculator.getPeriod(year), year, year + 19));
            periodGroup.addView(button);
        }
        periodGroup.check(start);
        view.findViewById(R.id.WaterWind_tvConfirm).setOnClickListener(v -> openChart());
    }

    /** The first year of the period that holds {@code year}. */
    private static int periodStart(int year) {
        // floorMod keeps the offset in 0..19 even for years before 1864. 2024 gives 160 mod 20 =
        // 0, so the period starts in 2024. 2030 gives 6, so it starts in 2024. 1850 gives -14
        // floorMod 20 = 6, so it starts in 1844.
        return year - Math.floorMod(year - 1864, 20);
    }

    private void openChart() {
        int startYear = periodGroup.getCheckedRadioButtonId();
        Intent intent = new Intent(getActivity(), XuangKongResultActivity.class);
        // Only the text before the first colon of the direction label is sent as dress.
        intent.putExtra("dress", ((TextView) requireView().findViewById(R.id.WaterWind_tvDirection)).getText().toString().split(":")[0]);
        intent.putExtra("dressValue", getOrientation());
        intent.putExtra("zuoxiang", ((TextView) requireView().findViewById(R.id.WaterWind_tvLocation)).getText().toString());
        intent.putExtra("startYear", startYear);
        // A period runs from its start year to start + 19 inclusive, matching the radio label.
        intent.putExtra("endYear", startYear + 19);
        startActivity(intent);
    }
}
