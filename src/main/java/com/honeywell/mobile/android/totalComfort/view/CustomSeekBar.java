/*
 * Custom view that draws a slider thumb image with an "N%" label, moving in steps of 5 between min
 * and max. progress and seekBarLeft move together: each inc or dec shifts the thumb by one unit
 * width and progress by 5, and setProgress replays inc calls from min. The requested value is kept
 * in setPoint so that onSizeChanged can replay it once the real width is known. Touch positions
 * map to values through equal-width sections, which initializeBitmap rebuilds along with choosing
 * the thumb image on every draw.
 */
package com.honeywell.mobile.android.totalComfort.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.SeekBarSection;

import java.util.ArrayList;
import java.util.List;

public class CustomSeekBar extends View {
	/**
	 * Width from the last onSizeChanged, against which inc measures the step width.
	 */
	private Float width = 0f;
	/**
	 * The number of 5-steps between min and max is (max - min) / 5, using integer division.
	 */
	private int max;
	private int min;
	private float thumbWidth;
	private float seekBarLeft = 0;
	private float seekBarTop = 0;
	private String labelText = "0%";
	private Bitmap thumbBmp;
	private final Paint paint;
	private int progress = 0;
	/**
	 * One touch section per 5-step value, rebuilt by setSections.
	 */
	private List<SeekBarSection> Sections;
	private float unitWidth;
	private final Context context;
	/**
	 * Last value requested by setProgress or a touch; onSizeChanged replays it.
	 */
	private int setPoint = 0;

	public CustomSeekBar(Context context) {
		super(context);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		initializeBitmap();
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		initializeBitmap();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * Chooses the thumb image by tablet or phone and by enabled state. On phones, low resolution
	 * or a small screen layout selects the small image. This runs from the constructors and on
	 * every onDraw, so a change of enabled state shows on the next draw.
	 */
	private void initializeBitmap() {
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			if (this.isEnabled()) {
				if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_small);
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
						Configuration.SCREENLAYOUT_SIZE_SMALL)
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_small);
				else
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_large);
			} else {
				if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_greyed_small);
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
						Configuration.SCREENLAYOUT_SIZE_SMALL)
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_greyed_small);
				else
					thumbBmp = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.button_hum_dehum_slider_greyed_large);
			}
		} else {
			if (this.isEnabled()) {
				thumbBmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.button_hum_dehum_slider_tab);
			} else {
				thumbBmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.button_hum_dehum_slider_greyed_tab);
			}
		}

		// The thumb width feeds the step width in inc and dec and the label position. Before
		// layout getWidth() is 0, so the sections built in the constructors all have zero width;
		// only the rebuild during onDraw gives them real bounds.
		thumbWidth = thumbBmp.getWidth();
		setSections();
	}

	public String getLabelText() {
		return labelText;
	}

	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}

	public float getSeekBarLeft() {
		return seekBarLeft;
	}

	public void setSeekBarLeft(int seekBarLeft) {
		this.seekBarLeft = seekBarLeft;
	}

	public float getSeekBarTop() {
		return seekBarTop;
	}

	public void setSeekBarTop(int seekBarTop) {
		this.seekBarTop = seekBarTop;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Values outside 0–100 are stored in setPoint but leave the thumb where it is. Otherwise the
	 * thumb resets to min at the left edge and inc runs once per 5 from min below the value. With
	 * min 0, a value of 47 runs 10 steps and lands on 50, while 45 runs 9 steps and lands on 45;
	 * the bounds in inc may stop it sooner.
	 */
	public void setProgress(int progress) {
		setPoint = progress;
		if (progress <= 100 && progress >= 0) {
			this.progress = min;
			seekBarLeft = 0;
			for (int i = min; i < progress; i += 5)
				inc();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The label is rebuilt from progress on each draw, which overwrites any text set through
		// setLabelText.
		labelText = progress + "%";
		initializeBitmap();

		// The cast needs RelativeLayout parameters and throws ClassCastException under any other
		// parent. The vertical reference sits 30 px below the top margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		int margin = params.topMargin;
		seekBarTop = margin + 30;

		if (!TotalComfortApp.getSharedApplication().isTab()) {
			paint.setColor(Color.BLACK);

			canvas.drawBitmap(thumbBmp, seekBarLeft, seekBarTop - 40, paint);

			paint.setFakeBoldText(true);

			float textSize;
			// Phone text size and baseline offset follow the first device flag that matches,
			// checked in this order. The fallback converts 25 sp to pixels and uses that value
			// both as the size and as the baseline offset below seekBarTop.
			if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
				textSize = 40;
				paint.setTextSize(textSize);

				// The label's x position is a quarter of the thumb width in from the thumb's left
				// edge.
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop + 30, paint);
			} else if (TotalComfortApp.getSharedApplication().isVeryHighResolutionPhone()) {
				textSize = 55;
				paint.setTextSize(textSize);
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop + 40, paint);
			} else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
				textSize = 18;
				paint.setTextSize(textSize);
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop - 6, paint);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
					Configuration.SCREENLAYOUT_SIZE_SMALL) {
				textSize = 12;
				paint.setTextSize(textSize);
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop - 20, paint);
			} else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
				textSize = 50;
				paint.setTextSize(textSize);
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop + 35, paint);
			} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
				textSize = 20;
				paint.setTextSize(textSize);
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
						seekBarTop + 4, paint);
			} else {
				textSize = 25;
				textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						textSize, context.getResources().getDisplayMetrics());
				paint.setTextSize(textSize);
				textSize = 25;
				textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
						textSize, context.getResources().getDisplayMetrics());
				canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f + 5,
						seekBarTop + textSize, paint);
			}
		} else {
			// Tablets use fixed white 28 px text and draw the thumb 21 px above seekBarTop.
			paint.setColor(Color.WHITE);
			paint.setTextSize(28);
			canvas.drawBitmap(thumbBmp, seekBarLeft, seekBarTop - 21, paint);
			paint.setFakeBoldText(true);
			canvas.drawText(labelText, seekBarLeft + thumbWidth / 4.0f,
					seekBarTop + 40, paint);
		}
	}

	public void inc() {
		Float.toString(this.getWidth());
		// One step's pixel width is the free track (width minus thumb) divided by the number of
		// 5-steps. With width 500, thumb 100, min 0 and max 100, that is 400 / 20 = 20 px per
		// step.
		unitWidth = (width - thumbWidth) / ((max - min) / 5);
		// Steps only while the thumb's right edge is within the width and one more step stays at
		// or under max.
		if ((seekBarLeft + thumbWidth) <= width && (progress + 5) <= max) {
			seekBarLeft = getSeekBarLeft() + unitWidth;
			progress += 5;
			invalidate();
			refreshDrawableState();
		}
	}

	public void dec() {
		// Computes the step width as inc does, but from getWidth(); the only bound is that the
		// thumb is right of the left edge.
		unitWidth = (this.getWidth() - thumbWidth) / ((max - min) / 5);

		if (seekBarLeft > 0) {
			seekBarLeft = getSeekBarLeft() - unitWidth;
			progress -= 5;
			invalidate();
			refreshDrawableState();
		}
	}

	/**
	 * This method moves the slider to the section that contains the passed position of type float.
	 *
	 * @param pos of type float
	 * @return true if the slider was moved
	 */
	public boolean onUserTouch(final float pos) {
		int setPoint = -1; // if the setPoint is this value, it means that the position doesn't match any of our sections

		// The first section whose range contains pos supplies the target value.
		for (int i = 0; i < Sections.size(); i++) {
			if (Sections.get(i).IsInRange(pos)) {
				setPoint = Sections.get(i).getPercentage();
				break;
			}
		}

		// Steps one unit at a time through inc or dec until progress equals the target, so the
		// thumb position and progress move together.
		if (setPoint != -1 && setPoint != progress) {
			if (setPoint > progress) {

				//increment until the setPoint is reached
				while (setPoint > progress) {
					inc();
				}
			} else {

				//decrement until the setPoint is reached
				while (setPoint < progress) {
					dec();
				}
			}

			// The local variable shadows the field, so the target is copied into the field here
			// for a later size change to replay.
			this.setPoint = setPoint;
			return true;
		}

		return false;

	}


	/**
	 * This method creates the sections on the seekbarView and maps % values ontop of them
	 */
	private void setSections() {
		// we need to find out how many segments we have to draw on the seekBarView
		// we can find that from the singular range each segment has, which is 5
		//so the number of sections will be: ((max - min) / 5) + 1
		int numberOfSections = (((max - min) / 5) + 1);

		// we'll find out how much space each segment of the seekbar will take
		// by diving the width of the seekBarView by the number of sections we have
		int sectionWidth = this.getWidth() / numberOfSections;

		List<SeekBarSection> sections = new ArrayList<>();

		// populate all our segments one by one
		for (int i = 0; i < numberOfSections; i++) {
			// we'll save the start position and end position of this segment
			// we'll also save the matching value of this segment

			int start = i * sectionWidth;
			// Example: min 0, max 100 and width 430 give 21 sections of 20 px. Section 0 spans
			// 0–19 for 0% and section 20 spans 400–419 for 100%, while 420–429 belong to no
			// section, so a touch there returns false.
			int end = ((i + 1) * sectionWidth) - 1;
			int percentage = min + (i * 5);
			sections.add(new SeekBarSection(start, end,
					percentage));
		}

		Sections = sections;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes the step width, so the stored setPoint is replayed to bring the thumb
		// position and progress back into line.
		width = (float) w;

		setProgress(setPoint);
		this.invalidate();
	}

}
