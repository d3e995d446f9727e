/*
 * Success screen shown after a rebate is submitted, usable as a dialog. newInstance stores the
 * Rebate in the arguments. onCreateView reads it back, resets that rebate's retry count through
 * RebateRetryCountHelper, builds the views and, in dialog mode, blocks cancelling and sends
 * touches and the back key to the activity. The Done button finishes the host activity. The
 * rebate's icon is loaded asynchronously with Volley's ImageLoader at 200 dp square, and the image
 * view is hidden when the rebate has no icon URL.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.RebateRetryCountHelper;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.util.VolleySingleton;

public class RebateSubmittedFragment extends DialogFragment {
	/**
	 * Taken from the app's current context and used for resources, the header and the image
	 * loader, separately from getActivity().
	 */
	Activity activity;
	View viewer;
	private static final String REBATE_KEY = "rebate";
	Rebate rebate;

	/**
	 * onCreateView reads the rebate from the arguments, so instances must be created here rather
	 * than with the bare constructor.
	 */
	public static RebateSubmittedFragment newInstance(final Rebate rebate) {
		final RebateSubmittedFragment fragment = new RebateSubmittedFragment();
		final Bundle args = new Bundle();
		args.putSerializable(REBATE_KEY, rebate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		viewer = inflater.inflate(R.layout.rebate_submitted, container, false);
		// The cast assumes the app's current context is an Activity.
		activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();
		LocalyticsUtils.tagScreen("Rebate Success Screen");
		// Must come before initViews, which reads rebate.
		rebate = (Rebate) getArguments().getSerializable(REBATE_KEY);

		// Reaching the success screen resets the retry count stored for this rebate.
		RebateRetryCountHelper.resetRebateCount(getActivity(), rebate);

		initViews();

		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);

			getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					getActivity().onUserInteraction();
					return false;
				}
			});

			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode,
				                     final KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						// Runs onBackPressed only on the key's up event, so one press triggers it
						// once; returning true consumes the event.
						if (event.getAction() != KeyEvent.ACTION_DOWN) {
							getActivity().onBackPressed();
							return true;
						}
					}
					return false;
				}
			});
		}
		return viewer;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		super.onCancel(dialog);
		getActivity().onBackPressed();
	}

	private void initViews() {

		if (TotalComfortApp.getSharedApplication().isTab()) {
			final View header = viewer.findViewById(R.id.header_layout);
			header.setVisibility(View.VISIBLE);

			final TextView tv = (TextView) viewer.findViewById(R.id.title_text);
			Utilities.setupHeaderView(activity, tv, activity.getResources().getString(R.string.rebate_submitted));
		}

		viewer.findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Done closes the whole host activity, not just this dialog.
				getActivity().finish();
			}
		});

		// A null or empty icon URL hides the image view instead of loading.
		if (rebate.getIconImage() != null && !rebate.getIconImage().isEmpty()) {

			// Converts 200 dp to pixels; at density 2.0 that is 400.0, truncated to 400 and used
			// as both the maximum width and height for the loader.
			final float imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
			final int size = (int) imageSize;
			VolleySingleton.getInstance(activity).getImageLoader().get(rebate.getIconImage(), new ImageLoader
					.ImageListener() {
				@Override
				public void onResponse(final ImageLoader.ImageContainer response, final boolean isImmediate) {
					// ImageLoader can first call back immediately with a null bitmap when the
					// image is not cached; that call is skipped and the later one with a bitmap
					// sets the image.
					if (response.getBitmap() != null) {
						final ImageView imageView = (ImageView) viewer.findViewById(R.id.icon_image);
						imageView.setImageBitmap(response.getBitmap());
					}
				}

				@Override
				public void onErrorResponse(final VolleyError error) {
				}
			}, size, size);
		} else {
			((ImageView) viewer.findViewById(R.id.icon_image)).setVisibility(View.GONE);
		}
	}
}
