/*
 * Shows three wheel pickers for day, hour and minute, preset from the "hour" and "min" extras or
 * from the current time, and returns the chosen hour and minute to the caller. onCreate builds
 * each wheel with the inner NumericWheelAdapter. That adapter's item text is minValue plus the
 * index, and its highlighted row stays at the starting selection. Pressing the header OK button
 * puts the minute, the hour and the is_start flag into a result Intent under resultCode and closes
 * the screen. The day wheel's position is not returned.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapters.AbstractWheelAdapter;

import java.util.Calendar;

/**
 * 选择时间界面
 */

public class SelectTimeActivity extends BaseActivity {
	private static String classTag = SelectTimeActivity.class.getSimpleName();

	/**
	 * Result code the OK handler passes to setResult along with the chosen time.
	 */
	public static int resultCode = 0x6;

	/**
	 * Read from the "is_start" extra, and true when it is absent; it picks the header title and is
	 * sent back in the result.
	 */
	private boolean isStart;

	@Override
	public String getKey() {
		return classTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_time);
		showHeaderBackBtn(true);
		Intent it=getIntent();
		final Calendar calendar = Calendar.getInstance();
		int hour = it.getIntExtra("hour", -1);
		// An hour extra of -1, which is also the default when none is sent, means the current hour
		// of day (0-23); minutes follow the same rule below.
		hour = hour==-1?calendar.get(Calendar.HOUR_OF_DAY) : hour;

		int min = it.getIntExtra("min", -1);
		min = min==-1 ? calendar.get(Calendar.MINUTE) : min;

		// Today's day of month and the length of this month, e.g. 15 and 30 on the 15th of a
		// 30-day month; they size and preset the day wheel.
		int curDay = calendar.get(Calendar.DATE);
		int daysOfMonth = calendar.getActualMaximum(Calendar.DATE);


		isStart = it.getBooleanExtra("is_start",true);
		setHeaderText(isStart ? "选择开始时间" : "选择结束时间");

		// days
		WheelView days = (WheelView) findViewById(R.id.day);
		// Values run from 0 to daysOfMonth, so the item index equals the day number and
		// setCurrentItem(curDay) below lands on today.
		NumericWheelAdapter daysAdapter = new NumericWheelAdapter(this, 0, daysOfMonth, curDay);
		daysAdapter.setTextSize(16);
		days.setViewAdapter(daysAdapter);
		days.setDrawShadows(false);
        days.setWheelBackground(R.drawable.wheel_bg_holo);//WheelView 背景
        days.setWheelForeground(R.drawable.wb3_picker_forcebg);


		// hours
		final WheelView hours = (WheelView) findViewById(R.id.hour);
		NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(this, 0, 23, hour);
		hoursAdapter.setTextSize(16);
		hours.setViewAdapter(hoursAdapter);
		hours.setDrawShadows(false);
		hours.setWheelBackground(R.drawable.wheel_bg_holo);//WheelView 背景
		hours.setWheelForeground(R.drawable.wb3_picker_forcebg);
		//mins
		final WheelView mins = (WheelView) findViewById(R.id.mins);
		// The "%02d" format zero-pads minutes, so index 5 reads "05"; this constructor also stores
		// minValue, which getItemText adds to the index.
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(this, 0, 59, min,
				"%02d");
		minAdapter.setTextSize(16);
		mins.setViewAdapter(minAdapter);
		// Only the minute wheel wraps from 59 back to 0; the hour and day wheels stop at their
		// ends.
		mins.setCyclic(true);
		mins.setDrawShadows(false);
        mins.setWheelBackground(R.drawable.wheel_bg_holo);//WheelView 背景
        mins.setWheelForeground(R.drawable.wb3_picker_forcebg);

		// Every range starts at 0, so index equals value on all three wheels and the preset values
		// can be used directly as indices.
		hours.setCurrentItem(hour);
		mins.setCurrentItem(min);
		days.setCurrentItem(curDay);

		// The OK handler reads the wheels at click time, so the returned hour and minute are where
		// the wheels stopped, not the preset values.
		setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This Intent is only handed to setResult as result data; it is not started.
				Intent it=new Intent(SelectTimeActivity.this,MapAttentionSelectTimeActivity.class);
				it.putExtra("min", mins.getCurrentItem());
				it.putExtra("hour",hours.getCurrentItem());
				it.putExtra("is_start",isStart);
				DebugLog.logInfo(classTag,"start time boolean " + isStart);
				setResult(resultCode, it);
				finish();
			}
		});

	}


	/**
	 * Numeric Wheel adapter.
	 */
	private class NumericWheelAdapter extends AbstractWheelAdapter {
		
		/**
		 * Index of the item most recently passed to getItem, read later by configureTextView to
		 * pick the highlight colour.
		 */
		int position = 0;
		/**
		 * Preset index whose row configureTextView draws in black; it never changes after
		 * construction, so the highlight does not follow scrolling.
		 */
		int selectedValue = 0;
		/**
		 * Added to each index in getItemText; only the formatting constructor assigns it,
		 * otherwise it stays 0.
		 */
		private int minValue;
		/**
		 * Pattern for String.format on item text; null means plain Integer.toString.
		 */
		private String format = null;
		/**
		 * Used for the day and hour wheels: it sets no format, and text size 16 is set here as
		 * well as by the caller.
		 */
		public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedValue) {
			super(context, minValue, maxValue);
			this.selectedValue = selectedValue;
			setTextSize(16);
		}

		public NumericWheelAdapter(Context context, int minValue, int maxValue, int selectedValue,
				String format) {
			super(context, minValue, maxValue);
			this.format = format;
			this.minValue = minValue;
			this.selectedValue = selectedValue;
		}

		/**
		 * Records the index before delegating to the superclass to build the row view.
		 */
		@Override
		public View getItem(int index, View convertView, ViewGroup parent){
			position = index;
			return super.getItem(index, convertView, parent);
		}
		
		@Override
		public CharSequence getItemText(int index) {
			// Indices outside 0..getItemsCount()-1 give null instead of a number past the range.
			if (index >= 0 && index < getItemsCount()) {
				// E.g. minValue 0 and index 7 give "7", or "07" with the minute format.
				int value = minValue + index;
				return format != null ? String.format(format, value) : Integer.toString(value);
			}
			return null;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Text turns black only when the item being drawn sits at index selectedValue;
			// selectedValue is set by both constructors.
			if(position == selectedValue)
				view.setTextColor(0xFF000000);
			// Every row gets the sans-serif face, highlighted or not.
			view.setTypeface(Typeface.SANS_SERIF);
		}
		
		
	}
}
