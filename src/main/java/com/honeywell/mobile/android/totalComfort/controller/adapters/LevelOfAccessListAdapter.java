/*
 * Lists locations with a Full, Partial or None radio choice and a help button per row. Each
 * location's level is held in a LocationLevelOfAccess as the literal "Full", "Partial" or "None",
 * or as an empty string. The row name is read from the data handler's selected short locations at
 * the same index, so that list must line up with the adapter's list. A radio click carries the row
 * position through the button's tag and maps the button text to one of the literals. It then marks
 * unsubmitted changes on the fragment, rebinds the list and notifies the listener. The help button
 * stores its position in the data handler before its callback.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessListFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class LevelOfAccessListAdapter extends android.widget.BaseAdapter
{
	public class ViewHolder
	{
		private TextView locationName;
		private Button helpButton;
		private RadioButton fullAccessButton;
		private RadioButton partialAccessButton;
		private RadioButton noneAccessButton;
	}

	/**
	 * Backing list, shared by reference with the caller; radio clicks write the chosen level
	 * straight into its items.
	 */
	ArrayList<LocationLevelOfAccess> mLevelOfAccessList;
	private final Activity activity;
	private final LevelOfAccessListAdapterListener mListener;

	public interface LevelOfAccessListAdapterListener
	{
		/** Method which will handle the radio button click action. */
		public void onLevelOfAccessListRadioButtonClicked();

		/** Method which handles the help button click action. */
		public void onLevelOfAccessListItemHelpButtonClicked();

	}

	/**
	 * The fragment passed in receives the radio and help clicks.
	 */
	public LevelOfAccessListAdapter(final Activity activity, final LevelOfAccessListFragment levelOfAccessListFragment, ArrayList<LocationLevelOfAccess> list)
	{
		this.activity = activity;
		mLevelOfAccessList = list;

		try
		{
			mListener = levelOfAccessListFragment;
		}
		catch (final ClassCastException e)
		{
			Timber.e(e);
			throw new ClassCastException(activity.toString() + " must implement LevelOfAccessListAdapterListener");
		}
	}

	@Override
	public int getCount()
	{
		return mLevelOfAccessList.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return mLevelOfAccessList.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh holder is made on every call; for a recycled row its fields are copied from the
		// holder stored in the row's tag.
		holder = new ViewHolder();

		if (convertView == null)
		{
			if (TotalComfortApp.getSharedApplication().isGalaxyNote())
				convertView = layoutInflater.inflate(R.layout.multiple_access_list_single_cell_800x1280, null);
			else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
				convertView = layoutInflater.inflate(R.layout.multiple_access_list_single_cell_7_inch_low_res, null);
			else
				convertView = layoutInflater.inflate(R.layout.multiple_access_list_single_cell, null);
			holder.locationName = (TextView) convertView.findViewById(R.id.locationNameTV);
			holder.helpButton = (Button) convertView.findViewById(R.id.helpButn);
			holder.fullAccessButton = (RadioButton) convertView.findViewById(R.id.full_access_button);
			holder.partialAccessButton = (RadioButton) convertView.findViewById(R.id.partial_access_button);
			holder.noneAccessButton = (RadioButton) convertView.findViewById(R.id.none_button);
			convertView.setTag(holder);
		}
		else
		{
			holder.fullAccessButton = ((ViewHolder) convertView.getTag()).fullAccessButton;
			holder.partialAccessButton = ((ViewHolder) convertView.getTag()).partialAccessButton;
			holder.noneAccessButton = ((ViewHolder) convertView.getTag()).noneAccessButton;
			holder.locationName = ((ViewHolder) convertView.getTag()).locationName;
			holder.helpButton = ((ViewHolder) convertView.getTag()).helpButton;
		}

		// Positions are re-tagged on every bind because recycled buttons move between rows; the
		// click handlers read the position from these tags.
		holder.fullAccessButton.setTag(position);
		holder.partialAccessButton.setTag(position);
		holder.noneAccessButton.setTag(position);
		holder.helpButton.setTag(position);

		/** Location Name. */
		holder.locationName.setText(((ShortLocationInfo) TotalComfortApp.getSharedApplication().getDataHandler().getSelectedShortLocations().get(position)).getName());

		// The radio state comes from the item's stored level on every bind.
		setupRadioGroupSelection(holder, position);
		setupClickListeners(holder);

		return convertView;
	}

	/** This function will set the radio button for the correct level of access*/
	private void setupRadioGroupSelection(final ViewHolder holder, final int position)
	{
		// Matching is against the English literals, not localized text; any other value, including
		// the empty string, clears all three buttons.
		if(((LocationLevelOfAccess)this.getItem(position)).getLevelOfAccess().equals("Full"))
		{
			holder.fullAccessButton.setChecked(true);
		}
		else if(((LocationLevelOfAccess) this.getItem(position)).getLevelOfAccess().equals("Partial"))
		{
			holder.partialAccessButton.setChecked(true);
		}
		else if(((LocationLevelOfAccess) this.getItem(position)).getLevelOfAccess().equals("None"))
		{
			holder.noneAccessButton.setChecked(true);
		}
		else
		{
			holder.fullAccessButton.setChecked(false);
			holder.partialAccessButton.setChecked(false);
			holder.noneAccessButton.setChecked(false);
		}
	}

	/** This function will set the click listeners for the radio group and its children*/
	private void setupClickListeners(final ViewHolder holder)
	{
		// Each radio listener hands over its own button, whose tag and label then drive
		// manageRadioButtonClick.
		if(holder.fullAccessButton != null)
		{
			holder.fullAccessButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					manageRadioButtonClick(holder.fullAccessButton);
				}
			});
		}

		if(holder.partialAccessButton != null)
		{
			holder.partialAccessButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					manageRadioButtonClick(holder.partialAccessButton);
				}
			});
		}

		if(holder.noneAccessButton != null)
		{
			holder.noneAccessButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					manageRadioButtonClick(holder.noneAccessButton);
				}
			});
		}

		/** Help button. */
		if(holder.helpButton != null)
		{
			holder.helpButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					// The position stored in the data handler lets the listener find which
					// location's help was asked for.
					final int clickPosition = (Integer) holder.helpButton.getTag();

					TotalComfortApp.getSharedApplication().getDataHandler().setSelectedLevelOfAccessPosition(clickPosition);

					mListener.onLevelOfAccessListItemHelpButtonClicked();
				}
			});
		}
	}

	/** Invokes the Listeners when radio button is clicked.
	 * @param button Button that was clicked.
	 */
	private void manageRadioButtonClick(final RadioButton button)
	{
		final int clickPosition = (Integer) button.getTag();
		// The trimmed button label chooses the level. For example, a button tagged 2 and labelled
		// with the localized Partial string sets item 2 to "Partial".
		setLevelOfAccess(button.getText().toString().trim(), clickPosition);
	}

	private void setLevelOfAccess(final String access, final int clickPosition)
	{
		// Both the localized string and the English literal are accepted, since the label may be
		// either; text matching neither stores an empty level.
		if (access.equals(activity.getResources().getString(R.string.full)) || access.equals("Full"))
		{
			// The change check runs before the new level is written, so the item still holds its
			// old value when compared.
			UnsubmitedChanges(access, clickPosition);
			((LocationLevelOfAccess) getItem(clickPosition)).setLevelOfAccess("Full");
		}
		else if (access.equals(activity.getResources().getString(R.string.partial)) || access.equals("Partial"))
		{
			UnsubmitedChanges(access, clickPosition);
			((LocationLevelOfAccess) getItem(clickPosition)).setLevelOfAccess("Partial");
		}
		else if (access.equals(activity.getResources().getString(R.string.none_cap)) || access.equals("None"))
		{
			UnsubmitedChanges(access, clickPosition);
			((LocationLevelOfAccess) getItem(clickPosition)).setLevelOfAccess("None");
		}

		else
		{
			((LocationLevelOfAccess) getItem(clickPosition)).setLevelOfAccess("");
		}
		// Rebinding lets setupRadioGroupSelection redraw every row from the updated items before
		// the listener runs.
		notifyDataSetChanged();
		mListener.onLevelOfAccessListRadioButtonClicked();
	}

	/**
	 * Sets the fragment's static unsubmitted-changes flag when the clicked label is not the level
	 * already stored. The stored level counts as unchanged only when it equals both the English
	 * literal and the localized string of the clicked label. For example, clicking Full on an item
	 * already at "Full" leaves the flag alone only if the localized Full string is also exactly
	 * "Full". This method only ever sets the flag to true.
	 */
	private void UnsubmitedChanges(final String access, final int clickPosition)
	{
		if (access.equals("Full") || access.equals(activity.getResources().getString(R.string.full)))
		{
			if (((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals("Full") && ((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals(activity.getResources().getString(R.string.full)))
			{
			}
			else
			{
				LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = true;
			}
		}
		else if (access.equals("Partial") || access.equals(activity.getResources().getString(R.string.partial)))
		{
			if (((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals("Partial") && ((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals(activity.getResources().getString(R.string.partial)))
			{
			}
			else
			{
				LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = true;
			}
		}
		else if (access.equals("None") || access.equals(activity.getResources().getString(R.string.none)))
		{
			if (((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals("None") && ((LocationLevelOfAccess) getItem(clickPosition)).getLevelOfAccess().equals(activity.getResources().getString(R.string.none)))
			{
			}
			else
			{
				LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = true;
			}
		}

	}
}
