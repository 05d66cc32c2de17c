/*
 * Date-picking results for the ZeriType in "ext_data". DateFragment keeps a start date, today at
 * first, and asks ChoiceApi for matching days from that date. Each answer replaces the rows shown,
 * with one row per day drawn by ZeriResultItemBinder, and an empty notice appears when none come
 * back. Picking a new start date sends a new request.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.alg.lunar.Lunar;
import com.velviria.huangli.R;
import com.google.gson.Gson;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.fragment.LunarDatePickerFragment;
import com.velviria.huangli.impl.AbstractHttpCallback;
import com.velviria.huangli.util.ChoiceApi;
import com.velviria.huangli.util.ZeriResultItemBinder;

import java.util.Calendar;

/**
 * 择日结果：ext_data 为 ZeriType，从所选日期起列出其后 60 天中宜（或忌）该事项的日子（择日接口给出）
 */
public class ZeriDateActivity extends AlcBaseActivity {
    /**
     * The range counts its start day: end = start + 59 days, so a start of 1 March in a non-leap
     * year ends on 29 April.
     */
    static final int DAYS = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentContainer();
        // The extra is assumed present, since its name is read at once.
        ZeriType type = (ZeriType) getIntent().getSerializableExtra("ext_data");
        setToolbarTitle(type.name);
        if (savedInstanceState == null) {
            showFragment(new DateFragment());
        }
    }

    public static class DateFragment extends LunarDatePickerFragment {
        /**
         * Starts as the current moment, time of day included, and takes the picked calendar's time
         * from then on.
         */
        private final Calendar start = Calendar.getInstance();

        @Override
        public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.almanac_zeri_date, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Tapping the start date opens the picker preset to the current start.
            findView(R.id.almanac_zeri_date_start).setOnClickListener(v -> showPickerDefault(start, 0));
            // Results for today are requested as soon as the view exists, before any pick.
            showResults(getString(R.string.alc_base_date_format_ymd, start.get(Calendar.YEAR) + "",
                    (start.get(Calendar.MONTH) + 1) + "", start.get(Calendar.DAY_OF_MONTH) + ""));
        }

        @Override
        protected void onDatePicked(int type, int dateMode, String dateText, Calendar calendar, Lunar lunar) {
            // The picker's type and lunar arguments are not used. Only the picked time and its
            // shown text matter.
            start.setTimeInMillis(calendar.getTimeInMillis());
            showResults(dateText);
        }

        /** 向择日接口查所选日期起 DAYS 天内的日子，每个日子一行 */
        private void showResults(String startText) {
            // Read from the activity's intent each time, so the fragment holds no copy of its own.
            final ZeriType type = (ZeriType) getActivity().getIntent().getSerializableExtra("ext_data");
            ((TextView) findView(R.id.almanac_zeri_date_start)).setText(getString(R.string.almanac_zeri_date_start, startText));
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_MONTH, DAYS - 1);
            // A new binder per request carries the range of that request.
            final ZeriResultItemBinder binder = new ZeriResultItemBinder(getContext(), type, false);
            binder.setTimeRange(start.getTimeInMillis(), end.getTimeInMillis());
            // type.isYi chooses 1 for "good for" and 0 for "avoid".
            ChoiceApi.requestChoice(getContext(), type.name, type.isYi ? 1 : 0, start.getTimeInMillis(), end.getTimeInMillis(),
                    0, 0, 1, new AbstractHttpCallback(getContext()) {
                        @Override
                        public void onSuccess(String result) {
                            // The answer can arrive after the fragment's view is gone. It is then
                            // dropped, because findView would have nothing to search.
                            if (getView() == null) {
                                return;
                            }
                            ResultData data = new Gson().fromJson(result, ResultData.class);
                            LinearLayout list = (LinearLayout) findView(R.id.almanac_zeri_date_list);
                            // Clears the rows of an earlier start date before adding the new ones.
                            list.removeAllViews();
                            for (int i = 0; i < data.list.size(); i++) {
                                View item = getLayoutInflater().inflate(R.layout.almanac_zeri_result_item, list, false);
                                binder.bindView(item, i, data.list.get(i), null, true);
                                list.addView(item);
                            }
                            // The empty notice shows only when the answer had no days.
                            findView(R.id.almanac_zeri_date_empty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }
}
