package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.net.ParseException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.WeatherThumbnailFactory;
import com.honeywell.mobile.android.totalComfort.model.WeatherInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds a row view of the weather forecast list from a WeatherInfo.
 */
public class WeatherListItem {

	/**
	 * Created once and reused for every row built. The view fields below are overwritten on each
	 * getView call, so only the view returned last is still bound to them.
	 */
	private final Context _context;
	private TextView week;
	private TextView day;
	private TextView day_superscript;
	private TextView weather_description;
	private TextView high_temperature;
	private TextView low_temperature;
	private TextView low_temp_degree;
	private TextView high_temp_degree;
	private RelativeLayout weatherItemLayout;
	private ImageView weather_type_image;

	public WeatherListItem(Context context) {
		_context = context;
	}

	/**
	 * This method inflates the item layout and fills it with the weather data.
	 * 
	 * @param weatherInfo
	 *            WeatherInfo to show, may be null
	 * @param position
	 *            position of the row in the list
	 * @param unit
	 *            temperature unit to display
	 * @return the inflated View
	 */
	public View getView(final WeatherInfo weatherInfo, final int position, final String unit) {

		View view = null;
		// The checks run in order and the first match wins. A device that matches several of them
		// gets the layout of the earliest check.
		if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
			view = LayoutInflater.from(_context).inflate(R.layout.weather_list_item_540x960, null);

		} else if (TotalComfortApp.getSharedApplication().isVeryHighResolutionPhone()) {
			view = LayoutInflater.from(_context).inflate(R.layout.weather_list_item_720x1280, null);

		} else	if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			view = LayoutInflater.from(_context).inflate(R.layout.weather_list_item_800x1280, null);

		} else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
			view = LayoutInflater.from(_context).inflate(R.layout.weather_list_item_low_res_7_inch, null);
		} else {
			view = LayoutInflater.from(_context).inflate(R.layout.weather_list_item, null);

		}

		// Views are always looked up, even for a null WeatherInfo, so an empty row still gets the
		// inflated layout without any values.
		initViews(view);
		if(weatherInfo != null){
			setViewsValues(weatherInfo, position, unit);
		}
		return view;
	}

	/**
	 * This method initializes the views in the inflated layout.
	 * 
	 * @param view
	 *            View
	 */
	private void initViews(final View view) {
		weatherItemLayout = (RelativeLayout) view.findViewById(R.id.weather_item_layout);
		week = (TextView) view.findViewById(R.id.week);
		day = (TextView) view.findViewById(R.id.day);
		day_superscript = (TextView) view.findViewById(R.id.day_superscript);
		weather_description = (TextView) view.findViewById(R.id.weather_description);
		high_temperature = (TextView) view.findViewById(R.id.high_temperature);
		low_temperature = (TextView) view.findViewById(R.id.low_temperature);
		weather_type_image = (ImageView) view.findViewById(R.id.weather_type_image);
		low_temp_degree = (TextView) view.findViewById(R.id.low_temperature_text_sup);
		high_temp_degree = (TextView) view.findViewById(R.id.high_temperature_text_sup);
	}

	/**
	 * This method returns the ordinal suffix for the day of the month
	 * 
	 * @param day
	 *            int
	 * @return String
	 */
	public String getDateSuperscript(final int day) {
		String superscript;
		// The 11, 12 and 13 exceptions keep the teens on "th". For example, 1 gives "st", 11 gives
		// "th", 21 gives "st", 22 gives "nd" and 13 gives "th".
		if (day % 10 == 1 && day != 11) {
			superscript = "st";
		} else if (day % 10 == 2 && day != 12) {
			superscript = "nd";
		} else if (day % 10 == 3 && day != 13) {
			superscript = "rd";
		} else {
			superscript = "th";
		}
		return superscript;
	}

	/**
	 * This method returns date from the response, or null if it can't be parsed
	 * 
	 * @param dateString
	 *            String
	 * @return Date
	 * @throws ParseException
	 */
	public Date getDate(final String dateString) throws ParseException {
		// A new formatter is made on each call. The pattern has no zone, so the string is read in
		// the device's default time zone. For example, "2014-03-05T00:00:00" parses to midnight
		// local time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		if (dateString == null) {
			return null;
		}
		try {
			return formatter.parse(dateString);
		} catch (java.text.ParseException e) {
			// A string that fails to parse returns null instead of throwing. The declared
			// android.net.ParseException is not the exception caught here.
			return null;
		}
	}

	/**
	 * This method sets the values of the data object to the views.
	 * 
	 * @param weatherInfo
	 *            WeatherInfo to show
	 * @param position
	 *            position of the row in the list
	 * @param unit
	 *            temperature unit to display
	 */
	private void setViewsValues(final WeatherInfo weatherInfo, final int position, final String unit) {
		// Alternate the row backgrounds for even and odd positions.
		if (position % 2 == 0) {
			if (TotalComfortApp.getSharedApplication().isTab()) {
				weatherItemLayout.setBackgroundResource(R.drawable.weather_cell_tab);
			} else {
				weatherItemLayout.setBackgroundResource(R.drawable.cell_background_weather_odd);
			}
		} else {
			if (TotalComfortApp.getSharedApplication().isTab()) {
				weatherItemLayout.setBackgroundResource(R.drawable.weather_cell_tab_light);
			} else {
				weatherItemLayout.setBackgroundResource(R.drawable.cell_background_weather_even);
			}
		}
		// getting the date from the WeatherInfo date string
		Date getdateOfWeek = getDate(weatherInfo.getDate());
		Calendar calendar = Calendar.getInstance();
		// The date views are filled only when the date string parsed.
		if (getdateOfWeek != null) {
		calendar.setTime(getdateOfWeek);

		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the minus one shifts
		// it to 0 through 6. For example, Sunday gives 0.
		String weekname = Utilities.getWeek(calendar.get(Calendar.DAY_OF_WEEK)-1, _context);

		week.setText(weekname);
		day.setText("" + calendar.get(Calendar.DATE));
		}
		weather_description.setText(weatherInfo.getPhrase());

		Number lowTemp = weatherInfo.getLow();
		Number highTemp = weatherInfo.getHigh();

		String lowUnitInfo = weatherInfo.getLowUnit();
		String highUnitInfo = weatherInfo.getHighUnit();

		// Low and high are checked and converted separately, because each carries its own unit.
		// After conversion the unit string is switched with getChangedUnit so the value and its
		// unit still match.
		if (TemperatureHelper.isUnitDifferent(unit,weatherInfo.getLowUnit())) {
			lowTemp = TemperatureHelper.convertTemperature(weatherInfo.getLowUnit(),
					weatherInfo.getLow());
			lowUnitInfo =TemperatureHelper.getChangedUnit(weatherInfo.getLowUnit());
		}
		Number lowValue = TemperatureHelper.getTempValue(lowUnitInfo,lowTemp);

		if (TemperatureHelper.isUnitDifferent(unit,weatherInfo.getHighUnit())) {
			highTemp = TemperatureHelper.convertTemperature(weatherInfo.getHighUnit(),
					weatherInfo.getHigh());
			highUnitInfo = TemperatureHelper.getChangedUnit(weatherInfo.getHighUnit());
		}
		Number highValue = TemperatureHelper.getTempValue(highUnitInfo, highTemp);

		// Text sizes are changed only on phones, and tablets keep the sizes set in their layout.
		// The size depends on the unit the value finally ends up in, not on the requested unit.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			setLowTempTextSize(TemperatureHelper.isCelsius(lowUnitInfo));
			setHighTempTextSize(TemperatureHelper.isCelsius(highUnitInfo));
		}
		low_temperature.setText(""+lowValue);
		high_temperature.setText(""+highValue);
		if (getdateOfWeek != null) {
			day_superscript.setText(getDateSuperscript(calendar.get(Calendar.DATE)));
		}

		int weather_image = WeatherThumbnailFactory.returnWeatherThumbnail(weatherInfo.getCondition());
		// Both -1 and 0 are treated as no thumbnail, and in that case the layout's default image
		// stays in place.
		if (weather_image != -1 && weather_image != 0) {
			weather_type_image.setImageResource(weather_image);
		}
	}

	/**
	 * For Celsius the low is drawn at 20sp with a 10sp degree sign, otherwise at 30sp with 15sp.
	 * The degree sign is always half the size of the number.
	 */
	private void setLowTempTextSize(Boolean istrue) {
		if (istrue) {
			low_temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			low_temp_degree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else {
			low_temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			low_temp_degree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
	}

	/**
	 * The high is drawn one step larger than the low: 30sp with 15sp for Celsius, otherwise 40sp
	 * with 20sp.
	 */
	private void setHighTempTextSize(Boolean istrue) {
		if (istrue) {
			high_temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			high_temp_degree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else {
			high_temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			high_temp_degree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}

}
