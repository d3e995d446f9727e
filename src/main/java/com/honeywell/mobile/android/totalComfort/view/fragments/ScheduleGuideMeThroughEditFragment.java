/*
 * Runs a step-by-step editor over up to four schedule periods. Each period has time, temperature
 * and fan picker children that are already registered under fixed tags. For each period the three
 * children are looked up by tag and shown together in one transaction while the other sets are
 * hidden; they are then enabled one at a time as Next and Back move a step counter. Next goes from
 * time to temperature, then to fan when the first period has a fan setting, then on to the next
 * period that is not cancelled; Back walks the same path in reverse. Leaving either end is
 * reported to the host activity through its listener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleGuideMeThroughEditFragmentListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Iterator;

import timber.log.Timber;

public class ScheduleGuideMeThroughEditFragment extends Fragment {

    private TextView daysTV;
    private ThermostatDataSession _currentDataSession;
    /**
     * Host activity, set in onAttach; receives both the back-out callback and the finished-editing
     * callback.
     */
    private ScheduleGuideMeThroughEditFragmentListener _listener;
    private LinearLayout _viewer;
    private Button nextBtn, backBtn;
    /**
     * currentEnabledControlIndex is the step inside a period: 0 time, 1 temperature, 2 fan, and -1
     * only briefly while Back is handled. currentScheduleInfoIndex is one past the list position
     * of the period on screen, so period 2 gives 3.
     */
    private int currentEnabledControlIndex = 0, currentScheduleInfoIndex = 0;
    private ScheduleSelectTemperatureFragment tempFirstFragment, tempSecondFragment, tempThirdFragment, tempFourthFragment;
    private ScheduleSelectTimeFragment timeFirstFragment, timeSecondFragment, timeThirdFragment, timeFourthFragment;
    private ScheduleSelectFanFragment fanFirstFragment, fanSecondFragment, fanThirdFragment, fanFourthFragment;
    /**
     * Fetched again from the session each time a period is chosen; Next and Back read only the fan
     * switch of element 0 to decide whether a fan step exists.
     */
    private ScheduleInfoList defaultScheduleInfoList;
    /**
     * True until the first showFragments call, which is the only one that hides all twelve
     * children before showing a set.
     */
    private boolean firstPeriod = true;
    /**
     * Set by Back and cleared by Next; while set, showFragments does not add the earlier set's
     * hide to its own transaction.
     */
    private boolean backButtonpressed = false;
    private String currentPeriodTypeForPhnQuestions;
    /**
     * C for commercial and R otherwise; it chooses the question text and period icon and changes
     * how Back treats a cancelled first period.
     */
    String locationType;
    private ImageView periodIconIV;
    private TextView scheduleQuestionTV;
    /**
     * The three children of the period on screen, replaced by showFragments; the select, enable
     * and disable methods act only on these.
     */
    private ScheduleSelectTemperatureFragment scheduleSelectTemperatureFragment;
    private ScheduleSelectTimeFragment scheduleSelectTimeFragment;
    private ScheduleSelectFanFragment scheduleSelectFanFragment;

    @Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		try {
			// The cast fails unless the host implements the listener; the rethrow keeps the
			// exception type but adds a message naming the interface.
			_listener = (ScheduleGuideMeThroughEditFragmentListener) activity;
		} catch (ClassCastException e) {
            Timber.e(e);
			throw new ClassCastException(activity.toString() + " must implement ScheduleGuideMeThroughEditFragmentListener");
		}
	}
			
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, viewGroup, savedInstanceState);
        // With no locations result cached, app data is restored before the session below is read.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        if(_currentDataSession.getCurrentUIData().isCommercial()) {
            locationType = "C";
        } else {
            locationType = "R";
        }
        // The low-res seven-inch tablet check comes before the low-res phone check, so a device
        // matching both gets the tablet layout.
        if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_guide_me_through_edit_fragment_low_res_7_inch, viewGroup, false);
        } else if(TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
			_viewer = (LinearLayout) inflater.inflate(R.layout.schedule_guide_me_through_edit_fragment_320x480, viewGroup, false);
		} else {
			_viewer = (LinearLayout) inflater.inflate(R.layout.schedule_guide_me_through_edit_fragment, viewGroup, false);
		}

		initViews();
		// Only phone layouts have Next and Back buttons (see initViews), so listeners are attached
		// only on phones.
		if(!TotalComfortApp.getSharedApplication().isTab()) {
			initClickListeners();
		}

		return _viewer;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A first-period child that reports itself not enabled is run through enable and then
		// disable, so it ends disabled again after resume.
		if(tempFirstFragment != null && !tempFirstFragment.isEnabled()) {
			tempFirstFragment.enableViews();
			tempFirstFragment.disableViews();
		}
		
		if(fanFirstFragment != null && !fanFirstFragment.isEnabled()) {
			fanFirstFragment.enableViews();
			fanFirstFragment.disableViews();
		}
	}

	@SuppressLint("SetTextI18n")
	private void selectFanFragmentForEditing() {
		scheduleSelectTemperatureFragment.disableViews();
		scheduleSelectTimeFragment.disableViews();
		scheduleSelectFanFragment.enableViews();

	}

	@SuppressLint("SetTextI18n")
	private void selectTimeFragmentForEditing() {
		scheduleSelectTemperatureFragment.disableViews();
		scheduleSelectTimeFragment.enableViews();
		scheduleSelectFanFragment.disableViews();
		scheduleSelectTimeFragment.enableViews();
	}

	@SuppressLint("SetTextI18n")
	private void selectTemperatureFragmentForEditing() {
		scheduleSelectTemperatureFragment.enableViews();
		scheduleSelectTimeFragment.disableViews();;
		scheduleSelectFanFragment.disableViews();
	}

	@SuppressLint("SetTextI18n")
    private void initClickListeners() {
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                backButtonpressed = false;
				// Example: on the temperature step (1), Next makes 2; with an empty fan switch the
				// counter drops to 0 and the following period loads, because
				// currentScheduleInfoIndex already points one past the current one.
				currentEnabledControlIndex++;
				switch (currentEnabledControlIndex) {
				case 1:
					selectTemperatureFragmentForEditing();
					break;
				case 2:
					//if its enabled then will go for the showing fan
					if(defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0) {
						selectFanFragmentForEditing();
					} else {
						currentEnabledControlIndex = 0;
						setUpTagsForFirstFragmentSets(currentScheduleInfoIndex);
					}
					break;
				// Reached only after the fan step, so it closes the period and moves on.
				case 3:
					currentEnabledControlIndex = 0;
					setUpTagsForFirstFragmentSets(currentScheduleInfoIndex);
					break;
				default:
					break;
				}
                // Runs after the switch so the question matches the new step and, after a period
                // change, the new period type.
                if(!TotalComfortApp.getSharedApplication().isTab()) {
                    setUpPeriodQuestion(currentPeriodTypeForPhnQuestions);
                }
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackButtonclick();
			}
		});
	}

	@SuppressLint("SetTextI18n")
    public void onBackButtonclick() {
        backButtonpressed = true;
        // From the fan step (2) this lands on temperature (1) and from temperature on time (0);
        // only Back from time reaches -1.
        currentEnabledControlIndex--;
		switch(currentEnabledControlIndex) {
        // The previous period's index is currentScheduleInfoIndex - 2. Example: on period 1 the
        // index is 2, so period 0 is tried; on period 0 the index is 1, giving -1, and the editor
        // is left through the listener.
        case -1:
            // go back to the settings of the previous period;
            // currentScheduleInfoIndex is one past the current period
            if(!locationType.equalsIgnoreCase("R")) {
                // For a commercial schedule whose first period is cancelled, Back needs one more
                // slot: from period 1 (index 2), 2 - 3 is negative, so Back leaves instead of
                // searching back to the cancelled period 0.
                if(_currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).isIsCancelled()) {
                    if((currentScheduleInfoIndex - 3) < 0) {
                        currentEnabledControlIndex = 0;
                        _listener.guideMeThroughEditBackButtonClicked();
                    } else {
                        setUpTagsForFirstFragmentSetsForBackButtonPress(currentScheduleInfoIndex -2);
                        // Lands on the previous period's last step: fan (2) when a fan setting
                        // exists, otherwise temperature (1).
                        if(defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0) {
                            currentEnabledControlIndex = 2;
                        } else {
                            currentEnabledControlIndex = 1;
                        }
                    }
                } else {
                    if((currentScheduleInfoIndex - 2) >= 0) {
                        setUpTagsForFirstFragmentSetsForBackButtonPress(currentScheduleInfoIndex -2);
                        if(defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0) {
                            currentEnabledControlIndex = 2;
                        }else {
                            currentEnabledControlIndex = 1;
                        }
                    } else {
                        currentEnabledControlIndex = 0;
                        _listener.guideMeThroughEditBackButtonClicked();
                    }
                }
            } else {
                if((currentScheduleInfoIndex - 2) >= 0) {
                    setUpTagsForFirstFragmentSetsForBackButtonPress(currentScheduleInfoIndex -2);
                    if(defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0) {
                        currentEnabledControlIndex = 2;
                    } else {
                        currentEnabledControlIndex = 1;
                    }
                } else {
                    currentEnabledControlIndex = 0;
                    _listener.guideMeThroughEditBackButtonClicked();
                }
            }

            break;
        case 0:
            selectTimeFragmentForEditing();
            break;
        case 1:
            selectTemperatureFragmentForEditing();
            break;
        // Any value outside -1 to 1 hands control back to the host.
        default:
            _listener.guideMeThroughEditBackButtonClicked();
            break;
        }

        if(!TotalComfortApp.getSharedApplication().isTab()) {
            setUpPeriodQuestion(currentPeriodTypeForPhnQuestions);
        }
	}

	/**
	 * Scans forward from index for the first period that is not cancelled, then shows its set and
	 * records its type for the phone question. Example with four periods and period 1 cancelled,
	 * called with 1: period 1 is skipped with currentScheduleInfoIndex 2, then period 2 is shown
	 * with currentScheduleInfoIndex 3.
	 */
	private void setUpTagsForFirstFragmentSets(int index) {
		defaultScheduleInfoList = _currentDataSession.getDefaultInfoListForGuideMeThrough();
		while(index < defaultScheduleInfoList.size()) {
			ScheduleInfo scheduleInfo = defaultScheduleInfoList.get(index);
			currentScheduleInfoIndex = index + 1;
			if (!scheduleInfo.isIsCancelled()) {
				currentPeriodTypeForPhnQuestions = scheduleInfo.getPeriodType();
				setUpFragmentIndices(index, scheduleInfo.getPeriodType());
				break;
			}
			index++;
		}
		// Running past the end, including a call with index already equal to the size, leaves the
		// state on the last step of the last period and tells the host that editing is done.
		if (index >= defaultScheduleInfoList.size()) {
			currentScheduleInfoIndex = defaultScheduleInfoList.size();
			currentEnabledControlIndex = 2;
			_listener.guideMeThroughNextButtonClickedAfterEditing();
		}
	}

	private void setUpPeriodQuestion(String periodType) {
		// Questions come from the period type, the location type and the maximum number of periods
		// per day, so the array changes with all three.
		String []scheduleQuickEditQuestions = ScheduleSettingsHelper.getScheduleQuickEditQuestions(getActivity(), 
				periodType, locationType,
                _currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay());
		int index;
		// The question slot equals the step, except that the fan step 2 reads slot 3; a step of -1
		// shows no question.
		if(currentEnabledControlIndex == 2) {
			index = 3;
		} else {
			index = currentEnabledControlIndex;
		}
		if(index != -1) {
			setupScheduleQuestions(scheduleQuickEditQuestions[index]);
		}
	}
	
	private void setUpPeriodimage(String periodType) {
		periodIconIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), 
				periodType, locationType));
	}

	@SuppressLint("SetTextI18n")
	private void setupScheduleQuestions(String question) {
		scheduleQuestionTV.setText(question);
	}

	/**
	 * The backward version of the forward scan, walking down from index. If every period down to 0
	 * is cancelled, no set is shown, the previous one stays, and currentScheduleInfoIndex is left
	 * at 1.
	 */
	private void setUpTagsForFirstFragmentSetsForBackButtonPress(int index) {
		defaultScheduleInfoList = _currentDataSession.getDefaultInfoListForGuideMeThrough();
		int periodIndex = index;
		while(periodIndex >= 0) {
			ScheduleInfo scheduleInfo = defaultScheduleInfoList.get(periodIndex);
			currentScheduleInfoIndex = periodIndex + 1;
			if(!scheduleInfo.isIsCancelled()) {
				currentPeriodTypeForPhnQuestions = scheduleInfo.getPeriodType();
                setUpFragmentIndices(periodIndex, scheduleInfo.getPeriodType());
				break;
			}
			periodIndex--;
		}
		if(index >= defaultScheduleInfoList.size()) {
			currentScheduleInfoIndex = defaultScheduleInfoList.size()  - 1;
			_listener.guideMeThroughNextButtonClickedAfterEditing();
		}
	}

	private void setUpFragmentIndices(int index, String periodType){
        // List positions 0 to 3 map to the First to Fourth tag triples; any other position shows
        // nothing, but on phones it still sets the period icon.
        switch (index) {
            case 0:
                showFragments("fanFirstFragment", "tempFirstFragment", "timeFirstFragment");
                break;
            case 1:
                showFragments("fanSecondFragment", "tempSecondFragment", "timeSecondFragment");
                break;
            case 2:
                showFragments("fanThirdFragment", "tempThirdFragment", "timeThirdFragment");
                break;
            case 3:
                showFragments("fanFourthFragment", "tempFourthFragment", "timeFourthFragment");
                break;
        }
        if(!TotalComfortApp.getSharedApplication().isTab()) {
            setUpPeriodimage(periodType);
        }
	}

	@SuppressLint("CommitTransaction")
    private void showFragments(String fan, String temp, String time) {
		scheduleSelectFanFragment = (ScheduleSelectFanFragment) getChildFragmentManager()
				.findFragmentByTag(fan);
		scheduleSelectTemperatureFragment = (ScheduleSelectTemperatureFragment) getChildFragmentManager()
				.findFragmentByTag(temp);
		scheduleSelectTimeFragment = (ScheduleSelectTimeFragment) getChildFragmentManager()
				.findFragmentByTag(time);
		if (firstPeriod) {
			// Only the first call hides all twelve children, each set in its own committed
			// transaction.
			hideAllFragments();
		}
        FragmentTransaction fragmentTransaction =  getChildFragmentManager().beginTransaction();
        if(getChildFragmentManager().findFragmentByTag(time) != null) {
            fragmentTransaction.show(getChildFragmentManager().findFragmentByTag(time));
        }
        if(getChildFragmentManager().findFragmentByTag(temp) != null) {
            fragmentTransaction.show(getChildFragmentManager().findFragmentByTag(temp));
        }
        if(getChildFragmentManager().findFragmentByTag(fan) != null) {
            fragmentTransaction.show(getChildFragmentManager().findFragmentByTag(fan));
        }
        hideAllFragmentsConditionally(time, fragmentTransaction);
        // Cleared after the first use so later periods rely only on the conditional hides.
        if (firstPeriod) {
            firstPeriod = false;
        }
        fragmentTransaction.commit();
	}
	
	private void hideAllFragments() {
		hideFirstSetOfFragments();
		hideSecondSetOfFragments();
		hideThirdSetOfFragments();
		hideFourthSetOfFragments();
	}

	private void hideAllFragmentsConditionally(String time, FragmentTransaction fragmentTransaction) {
		// Each branch commits hides for the three other sets in separate transactions. When moving
		// forward, it also adds the preceding set's hide to the caller's transaction, which then
		// commits with the show. A tag other than the four time tags hides nothing.
		if(time.equalsIgnoreCase("timeFirstFragment")){
            hideSecondSetOfFragments();
            hideThirdSetOfFragments();
            hideFourthSetOfFragments();
		} else if(time.equalsIgnoreCase("timeSecondFragment")) {
            hideFirstSetOfFragments();
            hideThirdSetOfFragments();
            hideFourthSetOfFragments();
            if(!backButtonpressed) {
                hideFirstSetOfFragments(fragmentTransaction);
            }
		} else if(time.equalsIgnoreCase("timeThirdFragment")) {
            hideFirstSetOfFragments();
            hideSecondSetOfFragments();
            hideFourthSetOfFragments();
            if (!backButtonpressed) {
                hideSecondSetOfFragments(fragmentTransaction);
            }
		} else if(time.equalsIgnoreCase("timeFourthFragment")) {
            hideFirstSetOfFragments();
            hideSecondSetOfFragments();
            hideThirdSetOfFragments();
            if (!backButtonpressed) {
                hideThirdSetOfFragments(fragmentTransaction);
            }
		}
	}
	/**
	 * Unlike the versions without arguments, these overloads do no null checks, so all three
	 * fields of the set must have been found in initViews.
	 */
	private void hideFirstSetOfFragments(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(tempFirstFragment);
        fragmentTransaction.hide(fanFirstFragment);
        fragmentTransaction.hide(timeFirstFragment);
	}
	
	private void hideThirdSetOfFragments(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(tempThirdFragment);
        fragmentTransaction.hide(fanThirdFragment);
        fragmentTransaction.hide(timeThirdFragment);
	}
	
	private void hideSecondSetOfFragments(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(tempSecondFragment);
        fragmentTransaction.hide(fanSecondFragment);
        fragmentTransaction.hide(timeSecondFragment);
	}
	
	private void hideFourthSetOfFragments(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.hide(tempFourthFragment);
        fragmentTransaction.hide(fanFourthFragment);
        fragmentTransaction.hide(timeFourthFragment);
	}

	@SuppressLint("CommitTransaction")
    private void hideFirstSetOfFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(tempFirstFragment != null){
            fragmentTransaction.hide(tempFirstFragment);
        }
        if(fanFirstFragment != null) {
            fragmentTransaction.hide(fanFirstFragment);
        }
        if(timeFirstFragment != null) {
            fragmentTransaction.hide(timeFirstFragment);
        }
        fragmentTransaction.commit();
	}
	
	@SuppressLint("CommitTransaction")
    private void hideThirdSetOfFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(tempThirdFragment != null){
            fragmentTransaction.hide(tempThirdFragment);
        }
        if(fanThirdFragment != null) {
            fragmentTransaction.hide(fanThirdFragment);
        }
        if(timeThirdFragment != null) {
            fragmentTransaction.hide(timeThirdFragment);
        }
        fragmentTransaction.commit();
	}
	
	@SuppressLint("CommitTransaction")
    private void hideSecondSetOfFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(tempSecondFragment != null){
            fragmentTransaction.hide(tempSecondFragment);
        }
        if(fanSecondFragment != null) {
            fragmentTransaction.hide(fanSecondFragment);
        }
        if(timeSecondFragment != null) {
            fragmentTransaction.hide(timeSecondFragment);
        }
        fragmentTransaction.commit();
	}
	
	@SuppressLint("CommitTransaction")
    private void hideFourthSetOfFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(tempFourthFragment != null){
            fragmentTransaction.hide(tempFourthFragment);
        }
        if(fanFourthFragment != null) {
            fragmentTransaction.hide(fanFourthFragment);
        }
        if(timeFourthFragment != null) {
            fragmentTransaction.hide(timeFourthFragment);
        }
        fragmentTransaction.commit();
	}
	
	@SuppressLint("CommitTransaction")
    private void removeAllFragments() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.remove(tempFirstFragment);
        fragmentTransaction.remove(tempSecondFragment);
        fragmentTransaction.remove(tempThirdFragment);
        fragmentTransaction.remove(tempFourthFragment);
        fragmentTransaction.remove(timeFirstFragment);
        fragmentTransaction.remove(timeSecondFragment);
        fragmentTransaction.remove(timeThirdFragment);
        fragmentTransaction.remove(timeFourthFragment);
        fragmentTransaction.remove(fanFirstFragment);
        fragmentTransaction.remove(fanSecondFragment);
        fragmentTransaction.remove(fanThirdFragment);
        fragmentTransaction.remove(fanFourthFragment);
        fragmentTransaction.commit();
	}
	
	private void initViews() {
		// Children are resolved by tag from the child fragment manager, so they must be added
		// under these exact tags before this runs; a missing tag leaves its field null. The
		// buttons, days text, question text and icon exist only in the phone layouts.
		if(!TotalComfortApp.getSharedApplication().isTab()) {
			nextBtn = (Button) _viewer.findViewById(R.id.nextBtn);
			backBtn = (Button) _viewer.findViewById(R.id.backBtn);
			daysTV = (TextView) _viewer.findViewById(R.id.daysTV);	
		}
		tempFirstFragment = (ScheduleSelectTemperatureFragment) getChildFragmentManager()
				.findFragmentByTag("tempFirstFragment");
		tempSecondFragment = (ScheduleSelectTemperatureFragment) getChildFragmentManager()
				.findFragmentByTag("tempSecondFragment");
		tempThirdFragment = (ScheduleSelectTemperatureFragment) getChildFragmentManager()
				.findFragmentByTag("tempThirdFragment");
		tempFourthFragment = (ScheduleSelectTemperatureFragment) getChildFragmentManager()
				.findFragmentByTag("tempFourthFragment");
		timeFirstFragment = (ScheduleSelectTimeFragment) getChildFragmentManager().findFragmentByTag(
				"timeFirstFragment");
		timeSecondFragment = (ScheduleSelectTimeFragment) getChildFragmentManager().findFragmentByTag(
				"timeSecondFragment");
		timeThirdFragment = (ScheduleSelectTimeFragment) getChildFragmentManager().findFragmentByTag(
				"timeThirdFragment");
		timeFourthFragment = (ScheduleSelectTimeFragment) getChildFragmentManager().findFragmentByTag(
				"timeFourthFragment");
		fanFirstFragment = (ScheduleSelectFanFragment) getChildFragmentManager().findFragmentByTag(
				"fanFirstFragment");
		fanSecondFragment = (ScheduleSelectFanFragment) getChildFragmentManager().findFragmentByTag(
				"fanSecondFragment");
		fanThirdFragment = (ScheduleSelectFanFragment) getChildFragmentManager().findFragmentByTag(
				"fanThirdFragment");
		fanFourthFragment = (ScheduleSelectFanFragment) getChildFragmentManager().findFragmentByTag(
				"fanFourthFragment");
		if(!TotalComfortApp.getSharedApplication().isTab()) {
			scheduleQuestionTV = (TextView) _viewer.findViewById(R.id.scheduleQuestionTV);
			periodIconIV = (ImageView) _viewer.findViewById(R.id.periodIconIV);
		}
	}

	public void refreshViews() {
		// Restarts at period 0, skipping cancelled periods, and on phones rewrites the days label
		// and the question.
		setUpTagsForFirstFragmentSets(0);
        if(!TotalComfortApp.getSharedApplication().isTab()) {
            if (_currentDataSession.getSelectedDayListForGuideMeThrough() != null) {
                Iterator<String> iterator = _currentDataSession.getSelectedDayListForGuideMeThrough().iterator();
                // Selected days become their abbreviations joined by commas with no trailing
                // comma, so two days give abbrA,abbrB.
                String days = "";
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    String daysAbrn = ScheduleSettingsHelper.getAbrnFromWeekDay(str);
                    if (iterator.hasNext()) {
                        daysAbrn += ",";
                    }
                    days += daysAbrn;
                }
                // The label is built only when the session holds a selected-day list; otherwise
                // the earlier text stays.
                daysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(), days));
            }
        }
		if(!TotalComfortApp.getSharedApplication().isTab()) {
            setUpPeriodQuestion(currentPeriodTypeForPhnQuestions);
		}
	}

	public void restoreDataHandler() {
		// Delegates to the shared utility with the attached activity; onCreateView calls it before
		// the session is read.
		Utilities.restoreDataHandler(getActivity());
	}
	
	public void disableViews() {
		// There are no null checks here, so a period must already be shown and the phone buttons
		// must exist.
		scheduleSelectTemperatureFragment.disableViews();
		scheduleSelectTimeFragment.disableViews();
        scheduleSelectFanFragment.disableViews();
		nextBtn.setEnabled(false);
		backBtn.setEnabled(false);
	}
	
	public void enableViews() {
		// Each piece is null-checked, so this can run before any period is shown, or on tablets
		// where the buttons are absent.
		if(scheduleSelectTemperatureFragment != null) {
			scheduleSelectTemperatureFragment.enableViews();
		}
		if (scheduleSelectTimeFragment != null) {
			scheduleSelectTimeFragment.enableViews();
		}
		if(scheduleSelectFanFragment != null) {
			scheduleSelectFanFragment.enableViews();
		}
		if(nextBtn != null) {
			nextBtn.setEnabled(true);	
		}
		if(backBtn != null) {
			backBtn.setEnabled(true);
		}
	}
}
