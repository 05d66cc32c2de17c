/*
 * Implements a five-wheel picker (year, month, day, hour, minute) that shows either solar or lunar
 * dates. The constructor inflates the layout, builds the month and day label tables, then wires an
 * adapter and this listener to each wheel. Every wheel change or scroll end reads all wheels back
 * into setDateTime, which rebuilds the month list (adding a leap month in lunar years), trims the
 * day count and reselects each wheel. The shared state is dateType (1 solar, 2 lunar), which picks
 * the label tables, and dateOpts, which picks the visible wheels; setDateType converts the shown
 * date through LunarCalendarUtil.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarCalendarUtil;
import com.velviria.huangli.R;

import java.util.Calendar;

import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.NumericWheelAdapter;
import oms.mmc.widget.wheel.WheelTextAdapter;

/**
 * 公历/农历日期时间选择控件
 */
public class DatePickerView extends FrameLayout implements WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Month tables are filled in initViews. Each item's number is its 1-based position in the
	 * resource array; only a leap item built by setLeapMonth carries a number above 12.
	 */
	private MonthItem[] solarMonths;
	private MonthItem[] lunarMonths;

	private LunarMonthWheelAdapter monthAdapter;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter dayAdapter;
	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minuteAdapter;
	/**
	 * 农历公历天数的label
	 */
	private String[] dayStrings;
	/**
	 * getDayItems copies a prefix of this array, so it must hold at least as many entries as the
	 * longest lunar month or arraycopy throws.
	 */
	private String[] lunarDays;

	private int dateType = 1; // 1为阳历 2为阴历
	/**
	 * updateWheelVisibility reads this as five nibbles: year, month, day, hour and minute, from
	 * high to low. A wheel is shown only when its whole nibble is 0xf, so the default 0xfff00
	 * shows year, month and day and hides hour and minute.
	 */
	private long dateOpts = 0xfff00L; // 默认显示年、月、日

	public DatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		initViews();

	}

	/**
	 * Copies the first currDaysCount labels of the table for the current dateType; in solar mode
	 * 30 gives "1" to "30".
	 */
	private String[] getDayItems(int currDaysCount) {
		String[] days = new String[currDaysCount];
		System.arraycopy(dateType == 1 ? dayStrings : lunarDays, 0, days, 0, currDaysCount);
		return days;
	}

	private void initViews() {
		// The layout is attached to this frame, and every findViewById below depends on it.
		inflate(getContext(), R.layout.alc_base_timepicker, this);

		Context c = getContext();

		yearWheel = (WheelView) findViewById(R.id.alc_timepick_year);
		monthWheel = (WheelView) findViewById(R.id.alc_timepick_month);
		dayWheel = (WheelView) findViewById(R.id.alc_timepick_day);
		hourWheel = (WheelView) findViewById(R.id.alc_timepick_hour);
		minuteWheel = (WheelView) findViewById(R.id.alc_timepick_minute);
		updateWheelVisibility();

		String[] arrays = c.getResources().getStringArray(R.array.oms_mmc_calendar_month);
		solarMonths = new MonthItem[arrays.length];
		for (int i = 0; i < arrays.length; i++) {
			solarMonths[i] = new MonthItem(arrays[i], i + 1);
		}
		arrays = c.getResources().getStringArray(R.array.oms_mmc_lunar_month);
		lunarMonths = new MonthItem[arrays.length];
		for (int i = 0; i < arrays.length; i++) {
			lunarMonths[i] = new MonthItem(arrays[i], i + 1);
		}

		// Solar day labels are plain numbers; getDayItems cuts them to the real month length.
		dayStrings = new String[31];
		for (int i = 1; i <= 31; i++) {
			dayStrings[i - 1] = String.valueOf(i);
		}

		lunarDays = c.getResources().getStringArray(R.array.oms_mmc_lunar_day);

		// 年
		yearAdapter = new LabeledNumericAdapter(c, YEAR_MIN, YEAR_MAX);
		// Built only after both month tables exist, because its constructor picks one of them by
		// dateType and would otherwise hold null.
		monthAdapter = new LunarMonthWheelAdapter(c);
		// 日添加setLabels
		dayAdapter = new LabeledNumericAdapter(c, 1, 31) {
			private String[] days;

			@Override
			public CharSequence getItemText(int index) {

				if (days != null && index >= 0 && index < days.length) {
					String day = days[index];
					return day instanceof CharSequence ? (CharSequence) day : day.toString();
				}
				return null;
			}

			@Override
			public void setLabels(String[] days) {
				this.days = days;
			}
		};

		// 小时
		hourAdapter = new LabeledNumericAdapter(c, 0, 23) {
			@Override
			public CharSequence getItemText(int index) {
				// The range starts at 0, so the wheel index is the hour itself.
				return DatePickerView.this.getResources().getString(R.string.alc_datepicker_hour_solar, "" + index);
			}
		};

		// 分钟
		minuteAdapter = new LabeledNumericAdapter(c, 0, 59) {
			@Override
			public CharSequence getItemText(int index) {
				return DatePickerView.this.getResources().getString(R.string.alc_datepicker_minute, "" + index);
			}
		};
		// Must run after all five adapters are created, since it dereferences each one.
		setItemLayouts();
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.addListener(this);
		yearWheel.setCyclic(true);

		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addListener(this);
		monthWheel.setCyclic(true);

		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addListener(this);
		dayWheel.setCyclic(true);

		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addListener(this);
		hourWheel.setCyclic(true);

		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addListener(this);
		minuteWheel.setCyclic(true);

	}

	private void setViewVisible(View view, boolean visible) {
		view.setVisibility(visible ? VISIBLE : GONE);
	}

	private void setItemLayouts() {
		final int viewLayoutLayout = R.layout.alc_base_timepicker_item;
		final int textLayout = R.id.alc_timepick_item_text;

		yearAdapter.setItemResource(viewLayoutLayout);
		yearAdapter.setItemTextResource(textLayout);

		monthAdapter.setItemResource(viewLayoutLayout);
		monthAdapter.setItemTextResource(textLayout);

		dayAdapter.setItemResource(viewLayoutLayout);
		dayAdapter.setItemTextResource(textLayout);

		hourAdapter.setItemResource(viewLayoutLayout);
		hourAdapter.setItemTextResource(textLayout);

		minuteAdapter.setItemResource(viewLayoutLayout);
		minuteAdapter.setItemTextResource(textLayout);
	}

	private void updateWheelVisibility() {
		// 年
		setViewVisible(yearWheel, (dateOpts & 0xf0000L) == 0xf0000L);
		// 月
		setViewVisible(monthWheel, (dateOpts & 0xf000L) == 0xf000L);
		// 日
		setViewVisible(dayWheel, (dateOpts & 0xf00L) == 0xf00L);
		// 小时
		setViewVisible(hourWheel, (dateOpts & 0xf0L) == 0xf0L);
		// 分钟
		setViewVisible(minuteWheel, (dateOpts & 0xfL) == 0xfL);
	}

	/**
	 * A month label plus its number; the number, not the wheel position, is what gets passed to
	 * setDateTime.
	 */
	class MonthItem {
		MonthItem(final String name, final int number) {
			this.name = name;
			this.number = number;
		}

		String name;
		int number;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The month number is taken from the adapter item rather than from the index, so a leap
		// month (number above 12) survives the round trip. The year index is offset by YEAR_MIN
		// and the day index by one.
		int monthNumber = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).number;
		setDateTime(yearWheel.getCurrentItem() + YEAR_MIN, monthNumber, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(),
			minuteWheel.getCurrentItem());
	}

	@Override
	public void onChanged(WheelView wv, int oldValue, int newValue) {
		int monthNumber = monthAdapter.getMonthItem(monthWheel.getCurrentItem()).number;
		setDateTime(yearWheel.getCurrentItem() + YEAR_MIN, monthNumber, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem(),
			minuteWheel.getCurrentItem());
	}

	@Override
	public void onScrollingStarted(WheelView wv) {

	}

	/**
	 * These work out to 1901 and 2049; year wheel index 0 is 1901.
	 */
	private static final int YEAR_MIN = 1990 - 89;
	private static final int YEAR_MAX = 2099 - 50;

	/**
	 * Adds a setLabels hook that does nothing here, so setDateTime can cast dayAdapter and push
	 * labels; only the day adapter overrides it.
	 */
	private class LabeledNumericAdapter extends NumericWheelAdapter {
		public LabeledNumericAdapter(Context context, int minValue, int maxValue) {
			super(context, minValue, maxValue);
		}

		@Override
		public CharSequence getItemText(int index) {
			return super.getItemText(index);
		}

		@Override
		public void setMaxValue(int v) {
			super.setMaxValue(v);
		}

		public void setLabels(String[] labels) {

		}

	}

	/**
	 * Holds the month table currently on the wheel: solar, plain lunar, or lunar with a leap month
	 * inserted.
	 */
	private class LunarMonthWheelAdapter extends WheelTextAdapter {

		private Context context;
		private MonthItem[] months;

		protected LunarMonthWheelAdapter(Context c) {
			super(c);
			context = c;
			months = dateType == 1 ? solarMonths : lunarMonths;
		}

		@Override
		public int getItemsCount() {
			return months == null ? 0 : months.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return index < 0 || months == null || index >= months.length ? null : months[index].name;
		}

		public MonthItem getMonthItem(int index) {
			return months[index];
		}

		/**
		 * An unknown number falls back to index 0, the first month.
		 */
		public int findMonthIndex(int monthNumber) {
			for (int i = 0; i < months.length; i++) {
				if (months[i].number == monthNumber) {
					return i;
				}
			}
			return 0;
		}

		public void showSolarMonths() {
			months = solarMonths;
			notifyDataChangedEvent();
		}

		/**
		 * With leapMonth 4, lunar months 1 to 4 go to indices 0 to 3, the leap item (label
		 * arrays[3], number 16) goes to index 4, and months 5 to 12 shift to indices 5 to 12,
		 * giving 13 items. This assumes lunarMonths has 12 entries.
		 */
		public void setLeapMonth(int leapMonth) {
			if (leapMonth > 0) {
				MonthItem[] ret = new MonthItem[13];
				System.arraycopy(lunarMonths, 0, ret, 0, leapMonth);

				String[] arrays = context.getResources().getStringArray(R.array.oms_mmc_leap_month);
				ret[leapMonth] = new MonthItem(arrays[leapMonth - 1], leapMonth + 12);
				System.arraycopy(lunarMonths, leapMonth, ret, leapMonth + 1, lunarMonths.length - leapMonth);

				months = ret;
			} else {
				months = lunarMonths;
			}
			notifyDataChangedEvent();
		}
	}

	// ////////For public methods ////////////////

	public int getYear() {
		return yearWheel.getCurrentItem() + YEAR_MIN;
	}

	public WheelView getYearWheelView() {
		return yearWheel;
	}

	public WheelView getDayWheelView() {
		return this.dayWheel;
	}

	/**
	 * This is wheel index plus one, not the item's number. After a leap month the value is one
	 * above the real month: with leapMonth 4, plain month 5 sits at index 5 and returns 6.
	 * setDateType corrects for this.
	 */
	public int getMonthOfYear() {
		return monthWheel.getCurrentItem() + 1;
	}

	public WheelView getMonthWheelView() {
		return monthWheel;
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	public int getHourOfDay() {
		return hourWheel.getCurrentItem();
	}

	public WheelView getHourView() {
		return hourWheel;
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	public WheelView getMinuteView() {
		return minuteWheel;
	}

	/**
	 * clear() zeroes the fields that set() does not touch, so seconds and milliseconds are 0.
	 */
	public Calendar getTimeCalendar() {
		int year = getYear();
		int month = getMonthOfYear();
		int day = getDayOfMonth();
		int hour = getHourOfDay();
		int minute = getMinute();

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c;
	}

	public long getTimeInMillions() {
		return getTimeCalendar().getTimeInMillis();
	}

	/**
	 * Keeps the current hour and minute.
	 */
	public void setDate(int year, int month, int day) {
		setDateTime(year, month, day, getHourOfDay(), getMinute());
	}

	public void setDateTime(int year, int month, int day, int hour, int minute) {
		int realDays = -1;
		// In lunar mode the year range ends one year earlier, at 2048.
		yearAdapter.setMaxValue(dateType == 1 ? YEAR_MAX : (YEAR_MAX - 1));
		yearWheel.setCurrentItem(year - YEAR_MIN);

		if (dateType == 1) {
			// Day 1 is set first so that a leftover day such as 31 cannot roll the calendar into
			// the next month before getActualMaximum.
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			realDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			monthAdapter.showSolarMonths();
		} else {
			int leapMonth = LunarCalendarUtil.getLeapMonth(year);
			monthAdapter.setLeapMonth(leapMonth);

			// A month above 12 encodes a leap month. It is kept only if it matches this year's
			// leap month: 16 with leapMonth 4 stays the leap fourth month, but 16 in a year
			// without one becomes 4.
			boolean isLeapMonth = month > 12 && month - 12 == leapMonth;
			if (month > 12 && !isLeapMonth) {
				month -= 12;
			}
			if (isLeapMonth) {
				realDays = LunarCalendarUtil.getLeapMonthDays(year);
			} else {
				realDays = LunarCalendarUtil.getLunarMonthDays(year, month);
			}
		}
		// When month is still above 12, findMonthIndex finds the leap item by its number.
		monthWheel.setCurrentItem(monthAdapter.findMonthIndex(month));

		// Clamps the day to the month length, for example 31 in a 30-day month becomes 30.
		if (day > realDays) {
			day = realDays;
		}
		if (realDays != -1) {
			LabeledNumericAdapter adapter = (LabeledNumericAdapter) dayAdapter;
			// The labels are replaced before the range shrinks, so item texts match the new day
			// count.
			adapter.setLabels(getDayItems(realDays));
			adapter.setMaxValue(realDays);
		}
		dayWheel.setCurrentItem(day - 1);

		hourWheel.setCurrentItem(hour);

		minuteWheel.setCurrentItem(minute);
	}

	public int getDateType() {
		return dateType;
	}

	/**
	 * Only changes which wheels are visible; the selected values stay the same.
	 */
	public void setDateOpts(long dateOpts) {
		this.dateOpts = dateOpts;
		updateWheelVisibility();
	}

	// 设置公历或者农历 设置 1为阳历 2为阴历
	public void setDateType(int dateType) {
		// Converts the shown date into the new calendar so the same moment stays selected.
		int oldDateType = this.dateType;
		this.dateType = dateType;
		if (oldDateType != dateType) {
			if (oldDateType == 1) {
				Lunar lunar = LunarCalendarUtil.solarToLunar(getYear(), getMonthOfYear(), getDayOfMonth());
				setDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
			} else if (oldDateType == 2) {
				int y = getYear();
				int m = getMonthOfYear();
				int d = getDayOfMonth();
				int leapMonth = LunarCalendarUtil.getLeapMonth(y);
				// The leap month sits one position after its plain month. With leapMonth 4, m 5
				// means the leap fourth month and is sent as 4 + 12 = 16, while m 6 is decremented
				// to plain month 5.
				boolean isLeapMonth = leapMonth > 0 && m == leapMonth + 1;
				if (leapMonth != 0 && m > leapMonth) {
					m--;
				}
				Calendar c = LunarCalendarUtil.lunarToSolar(y, isLeapMonth ? m + 12 : m, d);
				setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
			}
		}
	}
}
