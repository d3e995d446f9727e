/*
 * Spinner adapter over an array of country names in which the first entry acts as a placeholder.
 * In the closed spinner the placeholder is shown in grey while real countries are black. In the
 * drop-down list its text is replaced by the localized country label.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;

public class CountryAdapter extends ArrayAdapter<String>
{
	private final String[] countries;
	private final Context context;

	public CountryAdapter(final Context context, final int textViewResourceId, final String[] countries)
	{
		super(context, textViewResourceId, countries);
		this.context = context;
		this.countries = countries;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, null);
		}

		// A null entry leaves the row's text and colour untouched.
		final String str = countries[position];
		if (str != null)
		{
			final TextView tv = (TextView) convertView;
			if (tv != null)
			{
				tv.setText(str);
				tv.setEllipsize(TextUtils.TruncateAt.END);


				// The colour is set in both branches because a recycled view may have shown the
				// placeholder before.
				if (position == 0)
				{
					tv.setTextColor(ContextCompat.getColor(context,R.color.grey));
				}
				else
				{
					tv.setTextColor(ContextCompat.getColor(context,R.color.black));
				}
			}
		}
		return convertView;
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent)
	{
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new drop-down row is inflated on every call; the passed convertView is not reused.
		convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
		final String str = countries[position];

		if (str != null)
		{
			final TextView tv = (TextView) convertView;
			if (tv != null)
			{
				if (position > 0)
				{
					tv.setText(str);
				}
				else
				{
					tv.setText(context.getResources().getString(R.string.country));
				}
				// The row is marked not clickable so the tap is not consumed by the row itself.
				convertView.setClickable(false);
			}
		}
		return convertView;
	}
}
