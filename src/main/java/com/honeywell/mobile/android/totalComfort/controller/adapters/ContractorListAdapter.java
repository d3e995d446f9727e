/*
 * Fills a ListView with one row per contractor: name, phone, email and website (each hidden when
 * empty), an animated star rating and a performance-monitoring button. Each row is inflated from
 * one of four layouts, picked by pop-up mode and device type, and reuses a ViewHolder stored in
 * the row's tag. The rating is parsed from the contractor's five-star value and rounded into
 * half-star buckets. It is shown as a GIF in a WebView whose container is sized to the matching
 * bitmap. Pressing the button records the row position in the shared data handler and then
 * notifies the listener passed in.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorContactInfoButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;

import java.io.InputStream;
import java.util.ArrayList;

import timber.log.Timber;

public class ContractorListAdapter extends android.widget.BaseAdapter
{
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row view's tag.
	 */
	private class ViewHolder
	{
		TextView starRatingTv;
		RelativeLayout starRatingRl;
		WebView starRatingWv;
		TextView companyNameTv;
		TextView phoneNoTv;
		TextView emailIdTv;
		TextView webTv;
		Button perormanceMonitoringButton;
	}
	private final ArrayList<ContractorInformationInfo> contractorInformationInfoList;

	private final Activity activity;
	private final FindAContractorContactInfoButtonClickListener _findAContractorContactInfoButtonClickListener;
	/**
	 * When true, the pop-up row layout is used regardless of device type.
	 */
	private final boolean isPopUp;

	public ContractorListAdapter(Activity activity,boolean paramisPopUp, ArrayList<ContractorInformationInfo> paramcontractorInformationInfoList, FindAContractorContactInfoButtonClickListener paramfindAContractorContactInfoButtonClickListener)
	{

		isPopUp = paramisPopUp;
		this.activity = activity;
		contractorInformationInfoList = paramcontractorInformationInfoList;
		_findAContractorContactInfoButtonClickListener = paramfindAContractorContactInfoButtonClickListener;
	}

	@Override
	public int getCount()
	{
		return contractorInformationInfoList.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return null;
	}

	@Override
	public long getItemId(final int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Layout choice is ordered: pop-up first, then Galaxy Note, then low-resolution 7-inch
			// tablet, else the default row; these checks run only when a new row is inflated.
			if(isPopUp)
			convertView = layoutInflater.inflate(R.layout.find_a_contractor_list_item_row_pop_up, null);
			else if (TotalComfortApp.getSharedApplication().isGalaxyNote())
			convertView = layoutInflater.inflate(R.layout.find_a_contractor_list_item_row_800x1280, null);
			else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
			convertView = layoutInflater.inflate(R.layout.find_a_contractor_list_item_row_low_res_7_inch, null);
			else
				convertView = layoutInflater.inflate(R.layout.find_a_contractor_list_item_row, null);

			holder.starRatingTv = (TextView) convertView.findViewById(R.id.star_count_tv);
			holder.starRatingRl = (RelativeLayout) convertView.findViewById(R.id.star_count_gif_layout);
			holder.starRatingWv = (WebView) convertView.findViewById(R.id.star_count_gif_webview);
			holder.companyNameTv = (TextView) convertView.findViewById(R.id.company_name_tv);
			holder.phoneNoTv = (TextView) convertView.findViewById(R.id.phone_text_tv);
			holder.emailIdTv = (TextView) convertView.findViewById(R.id.email_text_tv);
			holder.webTv = (TextView) convertView.findViewById(R.id.web_text_tv);
			holder.perormanceMonitoringButton = (Button) convertView.findViewById(R.id.monitoring_button);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled row already carries the holder set in the branch above.
			holder = (ViewHolder) convertView.getTag();
		}

		final ContractorInformationInfo contractorInformationInfo = contractorInformationInfoList.get(position);

		//setting rating
		setupRatingBar(holder, contractorInformationInfo);

		holder.companyNameTv.setText(contractorInformationInfo.getContractorName());

		// Phone, email and website are each shown only when non-null and non-empty; visibility is
		// set in both branches because a recycled row may have hidden or shown the view for a
		// different contractor.
		if(contractorInformationInfo.getPhoneNumber() != null && contractorInformationInfo.getPhoneNumber().length() > 0)
		{
			holder.phoneNoTv.setText(contractorInformationInfo.getPhoneNumber());
			holder.phoneNoTv.setVisibility(View.VISIBLE);
		}
		else
			holder.phoneNoTv.setVisibility(View.GONE);

		if(contractorInformationInfo.getEmail() != null && contractorInformationInfo.getEmail().length() > 0)
		{
			holder.emailIdTv.setText(contractorInformationInfo.getEmail());
			holder.emailIdTv.setVisibility(View.VISIBLE);
		}
		else
			holder.emailIdTv.setVisibility(View.GONE);

		if(contractorInformationInfo.getWebsite() != null && contractorInformationInfo.getWebsite().length() > 0)
		{
			holder.webTv.setText(contractorInformationInfo.getWebsite());
			holder.webTv.setVisibility(View.VISIBLE);
		}
		else
			holder.webTv.setVisibility(View.GONE);

		// The listener is replaced on every bind so it captures this call's position rather than
		// that of the row the view was first built for.
		holder.perormanceMonitoringButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The index is stored before the callback, so the listener can read the chosen
				// contractor back from the data handler.
				TotalComfortApp.getSharedApplication().getDataHandler().setSelectedPreferredDealerIndex(position);
				_findAContractorContactInfoButtonClickListener.onPerformanceMonitoringButtonClicked();
			}
		});

		return convertView;
	}

	private void setupRatingBar(final ViewHolder holder, final ContractorInformationInfo contractorInformationInfo)
	{
		try
		{
			// Any failure here, such as a null rating or text that is not a number, lands in the
			// catch below and is only logged.
			double rating = Double.parseDouble(contractorInformationInfo.getFiveStarRating().toString());
			int floorRating = (int) rating;

			// Whole ratings print without a decimal: 4.0 shows as (4), while 3.5 shows as (3.5).
			if(rating - floorRating != 0)
				holder.starRatingTv.setText("(" + rating + ")");
			else
				holder.starRatingTv.setText("(" + floorRating + ")");

			InputStream inputStream = null;
			String ratingGifPath = null;
			int drawableId = 0;
			// Buckets are half a star wide and centred on each half step. A rating up to 0.25 gets
			// no animation, 3.3 falls in (3.25, 3.75] and gets the 3.5 animation, and 4.8 gets the
			// 5.0 one. A rating above 5.0 matches no branch and is handled like zero.
			if(rating <= 0.25){
				//for 0.00
			}
			else if(rating <= 0.75){
				//for 0.50
				drawableId = R.raw.star_animation_0_5;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_0_5.gif";
			}
			else if(rating <= 1.25){
				//for 1.00
				drawableId = R.raw.star_animation_1_0;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_1_0.gif";
			}
			else if(rating <= 1.75){
				//for 1.5
				drawableId = R.raw.star_animation_1_5;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_1_5.gif";
			}
			else if(rating <= 2.25){
				//for 2.00
				drawableId = R.raw.star_animation_2_0;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_2_0.gif";
			}
			else if(rating <= 2.75){
				//for 2.5
				drawableId = R.raw.star_animation_2_5;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_2_5.gif";
			}
			else if(rating <= 3.25){
				//for 3.00
				drawableId = R.raw.star_animation_3_0;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_3_0.gif";
			}
			else if(rating <= 3.75){
				//for 3.5
				drawableId = R.raw.star_animation_3_5;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_3_5.gif";
			}
			else if(rating <= 4.25){
				//for 4.0
				drawableId = R.raw.star_animation_4_0;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_4_0.gif";
			}
			else if(rating <= 4.75){
				//for 4.5
				drawableId = R.raw.star_animation_4_5;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_4_5.gif";
			}
			else if(rating <= 5.0){
				//for 5.0
				drawableId =  R.raw.star_animation_5_0;
				inputStream = activity.getResources().openRawResource(drawableId);
				ratingGifPath = "file:///android_res/drawable/star_animation_5_0.gif";
			}

			//No image to show, hide the rating layout
			if(inputStream == null && ratingGifPath == null)
			{
				holder.starRatingRl.setVisibility(View.GONE);
				return;
			}
			//show rating gif
			else
			{
				// A transparent background lets the row show behind the GIF.
				holder.starRatingWv.setBackgroundColor(Color.TRANSPARENT);
				// The WebView loads the GIF from the app's resource path; the container is then
				// sized to the width and height of the bitmap behind drawableId, so the animation
				// is shown at its own pixel size.
				holder.starRatingWv.loadUrl(ratingGifPath);

				//get width and height of the image for setting it as layout width and height
				BitmapDrawable starRatingBitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(activity,drawableId);
				holder.starRatingRl.getLayoutParams().height = starRatingBitmapDrawable.getBitmap().getHeight();
				holder.starRatingRl.getLayoutParams().width = starRatingBitmapDrawable.getBitmap().getWidth();
				// Made visible again because an earlier bind of this recycled row may have hidden
				// it.
				holder.starRatingRl.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			Timber.e(ex);
		}
	}
}
