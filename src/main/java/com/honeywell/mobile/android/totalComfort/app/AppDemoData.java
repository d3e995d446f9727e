/*
 * Builds a fixed set of sample accounts, locations, thermostats, forecasts, contractors,
 * invitations and rebates, and hands it to the shared TotalComfortApp and a DataHandler. The
 * singleton's initDemoDataArray creates four locations with seven thermostats in a new
 * DataHandler. It stores the locations result and one GetThermostatResult per thermostat on the
 * application, then registers the handler there. Each public set... method rebuilds one slice for
 * a given id and writes it into the handler: the forecast, the short locations, the levels of
 * access, the contractor details or the preferred dealers. Names and countries are read from
 * string resources through the application's current context, so that context must exist before
 * any builder runs. setLocationLevelOfAccessList reads the selected short locations back from the
 * application's handler, so setShortLocationList must run before it.
 */
package com.honeywell.mobile.android.totalComfort.app;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.ChangeSource;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.WeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

/**
 * Keeps all generated objects in instance fields of one eagerly created object. Callers share this
 * state through getInstance. Each builder replaces its own fields and never merges with earlier
 * values, so the last call for a slice decides what the handler holds.
 */
public class AppDemoData {

    /**
     * Forecast phrases used by the branches of initWeatherForecastInfo, some of them more than
     * once. CoupleShowersPossible, for example, is the day-3 phrase for id 113 and for ids
     * 114/115. WeatherDescript is the phrase for all ten entries of the 111/112 and 116/117
     * branches.
     */
    private static final String PartlySunny = "Partly Sunny";
    private static final String MilderWithPeriods = "Milder with periods of sun";
    private static final String CoupleMorningTStorms = "A couple of morning t-storms";
    private static final String CoupleShowersPossible = "A couple of showers possible";
    private static final String MostlyCloudyAndChili = "Mostly cloudy and chilly";
    private static final String WeatherDescript = "Not as warm with sun and clouds; a p.m t-storm";
    private static final String IncreasingWind = "Increasingly windy";
    private static final String SomeSun = "Some sun; breeze, much colder";
    private static final String TimesOfClouds = "Times of clouds and sun";
    private static final String MostlyCloudyAndMuchColder = "Mostly cloudy and much colder";
    /**
     * Created during class initialization, so getInstance needs no locking. The private
     * constructor keeps this the only instance, which makes every field below state shared by all
     * callers.
     */
    private static final AppDemoData singleton = new AppDemoData();
    /**
     * Receives everything the builders produce. initDemoDataArray assigns it. The other builders
     * take the application's handler in its place while it is still null and the application
     * reports demo mode; outside demo mode it must already be set.
     */
    private DataHandler data;


    /**
     * Collects the LocationInfo objects in the order the init methods run: my home (ID 1), summer
     * home (2), uptown store (3), downtown store (4). initDemoDataArray replaces it with a fresh
     * list on each call, so calling it again does not duplicate locations.
     */
    private ArrayList<LocationInfo> locationList;

    private GetLocationsResult locationsResult;

    /**
     * After initDemoDataArray this holds only the result built for the last thermostat visited,
     * 117. Every per-thermostat result is also stored on the application under its thermostat ID.
     */
    private GetThermostatResult thermostatResult;
    /**
     * initWeatherForecastInfo replaces this each time it runs. It is null until a forecast has
     * been requested on this instance.
     */
    private GetWeatherForecastResult weatherForecastResult;
    /**
     * Filled by initShortLocationsList. The selected list holds the same ShortLocationInfo objects
     * as the last two owned entries, so a change to one of them shows through both lists.
     */
    private ArrayList<ShortLocationInfo> ownedShortLocationList;
    private ArrayList<ShortLocationInfo> selectedShortLocationList;

    /**
     * These hold the last results built by initDealerInformation and initPreferredDealers. Each
     * call replaces them wholesale for the id it was given.
     */
    private GetContractorInformationResult getContractorInformationResult;
    private GetPreferredDealersResult getPreferredDealersResult;
    private ArrayList<ContractorInformationInfo> contractorInformationList;
    /**
     * Copies of the user objects last returned by getUserInfo and getUserAddressInfo. Each call
     * overwrites them with new instances.
     */
    private UserInfo userInfo;
    private UserAddressInfo userAddressInfo;


    /**
     * Does no work. Every field stays null until an init or set method runs.
     */
    private AppDemoData() {
    }

    /**
     * Returns the one instance built at class load; no call creates another.
     */
    public static AppDemoData getInstance() {
        return singleton;
    }


    /**
     * Description:This method is used to initialise Client Server Data.
     */
    public void initDemoDataArray() {
        // A new list and a new handler on every call. Any short locations, contractor data or
        // forecast stored in the previous handler are left behind once the application is given
        // this one at the end of the method.
        locationList = new ArrayList<>();
        data = new DataHandler();

        // The order of these calls fixes the order of locations in locationList and so the order
        // in which the thermostat loop below visits thermostats. Each method appends one location
        // and reads localized names from the current context.
        initMyHome();
        initSummerHome();
        initUptownStore();
        initDowntownStore();

        // User, address, rebate and invitation objects come from fixed builders, and each call
        // constructs new instances of them.
        data.setUserInfo(getUserInfo());
        data.setUserAddressInfo(getUserAddressInfo());
        data.setRebates(getRebates());
        data.setPendingInvitationInfoList(getPendingInvitationList());
        locationsResult = new GetLocationsResult();
        // Passes the forecast field as it stands. On a first run it is null, because the field is
        // filled only after setWeatherForLocation has been called.
        data.setGetWeatherForecastResult(weatherForecastResult);
        locationsResult.setLocations(locationList);
        // populateSiteAlerts returns a new empty list, so the published locations result carries
        // no site alerts.
        locationsResult.setSiteAlerts(populateSiteAlerts());
        // The locations result is published on the application before any per-thermostat data and
        // before the handler is registered.
        TotalComfortApp.getSharedApplication().setGetLocationsResult(locationsResult);

        // Replaced on the first pass of the loop. It stays an empty result only if no location has
        // a thermostat.
        thermostatResult = new GetThermostatResult();
        // Visits every thermostat of every location, seven with the builders above (IDs 111 to
        // 117). Each ThermostatInfo is wrapped in its own result and stored on the application
        // under its thermostat ID, so any screen that asks by ID finds the fan, UI, humidification
        // and schedule values set in the init methods.
        for (LocationInfo location : locationList) {
            for (ThermostatInfo tempinfo : location.getThermostats()) {
                thermostatResult = initDemoThermostatData(tempinfo);
                TotalComfortApp.getSharedApplication().setThermostatData(tempinfo.getThermostatID(), thermostatResult);
            }
        }
        // The handler is registered only after user, rebate, invitation and forecast values are in
        // place, so the application receives it fully populated.
        TotalComfortApp.getSharedApplication().setDataHandler(data);
        // A session is created only when the location list helper reports at least one location.
        // Its connected flag, zero prompt count and state value 2 are fixed, and the new session
        // becomes the application's current one.
        if (LocationListHelper.getLocationList().size() != 0) {
            ThermostatDataSession currentThermostatDataSession = new ThermostatDataSession();
            currentThermostatDataSession.setConnected(true);
            currentThermostatDataSession.setConnectingPromptCount(0);
            currentThermostatDataSession.setCurrentState(2);
            TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(currentThermostatDataSession);
        }
    }

    /**
     * Returns a new, empty list on each call. Any SiteAlertMessage added here would reach the
     * locations result built in initDemoDataArray.
     */
    private ArrayList<SiteAlertMessage> populateSiteAlerts() {
        ArrayList<SiteAlertMessage> siteAlerts = new ArrayList<>();
        return siteAlerts;
    }

    /**
     * Public entry point that rebuilds the five-day forecast for the given id and writes it into
     * the handler. initWeatherForecastInfo decides which ids yield days.
     */
    public void setWeatherForLocation(int locationId) {
        initWeatherForecastInfo(locationId);

    }

    /**
     * Builds five WeatherInfo entries dated with day offsets 0 to 4 from
     * Utilities.getDateWithDayOffset, chosen by the id given. The case labels are the thermostat
     * IDs from the init methods (111 to 117), not the location IDs 1 to 4. Any other value, such
     * as 1, falls through the switch with no match. That still produces a result with an empty
     * forecast list, and it still replaces the previous forecast in the handler.
     */
    private void initWeatherForecastInfo(int locationId) {
        weatherForecastResult = new GetWeatherForecastResult();
        ArrayList<WeatherInfo> weatherInfos = new ArrayList<>();

        // Boxed highs and lows reused by the 116/117 and 111/112 branches. For example, day 0 for
        // 116 gets 75 over 55, while day 1 for 111 reuses 75 as its high with a literal low of 61.
        Integer currentHigh75 = 75;
        Integer currentLow55 = 55;

        Integer currentHigh67 = 67;
        Integer currentLow52 = 52;
        Integer currentHigh68 = 68;
        Integer currentLow51 = 51;
        Integer currentHigh65 = 65;
        Integer currentLow48 = 48;


        switch (locationId) {

            // Id 113 is the summer-home thermostat, the only one built with Celsius display units.
            // This is the only branch whose entries carry the Celsius unit label.
            case 113:

                // One variable is reassigned to a new WeatherInfo before each day. Reusing the old
                // object instead would place the same instance in the list five times, all showing
                // the last day's values.
                WeatherInfo weatherInfo1 = new WeatherInfo();
                weatherInfo1.setDate(Utilities.getDateWithDayOffset(0));
                weatherInfo1.setHigh(78);
                weatherInfo1.setLow(37);
                weatherInfo1.setHighUnit("Celsius");
                weatherInfo1.setLowUnit("Celsius");
                weatherInfo1.setPhrase(IncreasingWind);
                weatherInfo1.setCondition(WeatherConstants.Windy);
                weatherInfos.add(weatherInfo1);

                weatherInfo1 = new WeatherInfo();
                weatherInfo1.setDate(Utilities.getDateWithDayOffset(1));
                weatherInfo1.setHigh(50);
                weatherInfo1.setLow(28);
                weatherInfo1.setHighUnit("Celsius");
                weatherInfo1.setLowUnit("Celsius");
                weatherInfo1.setCondition(WeatherConstants.MostlyCloudy);
                weatherInfo1.setPhrase(SomeSun);
                weatherInfos.add(weatherInfo1);


                weatherInfo1 = new WeatherInfo();
                weatherInfo1.setDate(Utilities.getDateWithDayOffset(2));
                weatherInfo1.setHigh(54);
                weatherInfo1.setLow(40);
                weatherInfo1.setHighUnit("Celsius");
                weatherInfo1.setLowUnit("Celsius");
                weatherInfo1.setPhrase(TimesOfClouds);
                weatherInfo1.setCondition(WeatherConstants.MostlySunny);
                weatherInfos.add(weatherInfo1);

                weatherInfo1 = new WeatherInfo();
                weatherInfo1.setDate(Utilities.getDateWithDayOffset(3));
                weatherInfo1.setHigh(54);
                weatherInfo1.setLow(32);
                weatherInfo1.setHighUnit("Celsius");
                weatherInfo1.setLowUnit("Celsius");
                weatherInfo1.setPhrase(CoupleShowersPossible);
                weatherInfo1.setCondition(WeatherConstants.Showers);
                weatherInfos.add(weatherInfo1);

                weatherInfo1 = new WeatherInfo();
                weatherInfo1.setDate(Utilities.getDateWithDayOffset(4));
                weatherInfo1.setHigh(49);
                weatherInfo1.setLow(26);
                weatherInfo1.setHighUnit("Celsius");
                weatherInfo1.setLowUnit("Celsius");
                weatherInfo1.setPhrase(MostlyCloudyAndChili);
                weatherInfo1.setCondition(WeatherConstants.Cold);
                weatherInfos.add(weatherInfo1);

                break;
            // The two uptown store thermostats, 114 and 115, share one Fahrenheit forecast.
            // Because the case labels fall through, both ids build identical entries.
            case 114:
            case 115:
                WeatherInfo weatherInfo2 = new WeatherInfo();
                weatherInfo2.setDate(Utilities.getDateWithDayOffset(0));
                weatherInfo2.setHigh(44);
                weatherInfo2.setLow(35);
                weatherInfo2.setHighUnit("Fahrenheit");
                weatherInfo2.setLowUnit("Fahrenheit");
                weatherInfo2.setPhrase(MostlyCloudyAndMuchColder);
                weatherInfo2.setCondition(WeatherConstants.MostlyCloudy);
                weatherInfos.add(weatherInfo2);

                weatherInfo2 = new WeatherInfo();
                weatherInfo2.setDate(Utilities.getDateWithDayOffset(1));
                weatherInfo2.setHigh(58);
                weatherInfo2.setLow(36);
                weatherInfo2.setHighUnit("Fahrenheit");
                weatherInfo2.setLowUnit("Fahrenheit");
                weatherInfo2.setPhrase(MilderWithPeriods);
                weatherInfo2.setCondition(WeatherConstants.MostlySunny);
                weatherInfos.add(weatherInfo2);

                weatherInfo2 = new WeatherInfo();
                weatherInfo2.setDate(Utilities.getDateWithDayOffset(2));
                weatherInfo2.setHigh(63);
                weatherInfo2.setLow(51);
                weatherInfo2.setHighUnit("Fahrenheit");
                weatherInfo2.setLowUnit("Fahrenheit");
                weatherInfo2.setPhrase(CoupleMorningTStorms);
                weatherInfo2.setCondition(WeatherConstants.Thunderstorms);
                weatherInfos.add(weatherInfo2);

                weatherInfo2 = new WeatherInfo();
                weatherInfo2.setDate(Utilities.getDateWithDayOffset(3));
                weatherInfo2.setHigh(51);
                weatherInfo2.setLow(41);
                weatherInfo2.setHighUnit("Fahrenheit");
                weatherInfo2.setLowUnit("Fahrenheit");
                weatherInfo2.setPhrase(CoupleShowersPossible);
                weatherInfo2.setCondition(WeatherConstants.Showers);
                weatherInfos.add(weatherInfo2);

                weatherInfo2 = new WeatherInfo();
                weatherInfo2.setDate(Utilities.getDateWithDayOffset(4));
                weatherInfo2.setHigh(50);
                weatherInfo2.setLow(36);
                weatherInfo2.setHighUnit("Fahrenheit");
                weatherInfo2.setLowUnit("Fahrenheit");
                weatherInfo2.setPhrase(PartlySunny);
                weatherInfo2.setCondition(WeatherConstants.PartlySunny);
                weatherInfos.add(weatherInfo2);
                break;
            // Downtown store thermostats 116 and 117. All five days share one phrase and
            // condition; only the pairs change, running 75/55, 67/52, 65/48, 68/51 and 75/55 from
            // day 0 to day 4.
            case 116:
            case 117:


                WeatherInfo weatherInfo5 = new WeatherInfo();
                weatherInfo5.setDate(Utilities.getDateWithDayOffset(0));
                weatherInfo5.setHigh(currentHigh75);
                weatherInfo5.setLow(currentLow55);
                weatherInfo5.setHighUnit("Fahrenheit");
                weatherInfo5.setLowUnit("Fahrenheit");
                weatherInfo5.setPhrase(WeatherDescript);
                weatherInfo5.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo5);

                weatherInfo5 = new WeatherInfo();
                weatherInfo5.setDate(Utilities.getDateWithDayOffset(1));
                weatherInfo5.setHigh(currentHigh67);
                weatherInfo5.setLow(currentLow52);
                weatherInfo5.setHighUnit("Fahrenheit");
                weatherInfo5.setLowUnit("Fahrenheit");
                weatherInfo5.setPhrase(WeatherDescript);
                weatherInfo5.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo5);

                weatherInfo5 = new WeatherInfo();
                weatherInfo5.setDate(Utilities.getDateWithDayOffset(2));
                weatherInfo5.setHigh(currentHigh65);
                weatherInfo5.setLow(currentLow48);
                weatherInfo5.setHighUnit("Fahrenheit");
                weatherInfo5.setLowUnit("Fahrenheit");
                weatherInfo5.setPhrase(WeatherDescript);
                weatherInfo5.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo5);

                weatherInfo5 = new WeatherInfo();
                weatherInfo5.setDate(Utilities.getDateWithDayOffset(3));
                weatherInfo5.setHigh(currentHigh68);
                weatherInfo5.setLow(currentLow51);
                weatherInfo5.setHighUnit("Fahrenheit");
                weatherInfo5.setLowUnit("Fahrenheit");
                weatherInfo5.setPhrase(WeatherDescript);
                weatherInfo5.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo5);

                weatherInfo5 = new WeatherInfo();
                weatherInfo5.setDate(Utilities.getDateWithDayOffset(4));
                weatherInfo5.setHigh(currentHigh75);
                weatherInfo5.setLow(currentLow55);
                weatherInfo5.setHighUnit("Fahrenheit");
                weatherInfo5.setLowUnit("Fahrenheit");
                weatherInfo5.setPhrase(WeatherDescript);
                weatherInfo5.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo5);

                break;
            // My-home thermostats 111 and 112. Over the five days the highs run 68, 75, 71, 74, 81
            // and the lows 56, 61, 62, 58, 64, each day with the same phrase and condition.
            case 111:
            case 112:

                WeatherInfo weatherInfo7 = new WeatherInfo();
                weatherInfo7.setDate(Utilities.getDateWithDayOffset(0));
                weatherInfo7.setHigh(currentHigh68);
                weatherInfo7.setLow(56);
                weatherInfo7.setHighUnit("Fahrenheit");
                weatherInfo7.setLowUnit("Fahrenheit");
                weatherInfo7.setPhrase(WeatherDescript);
                weatherInfo7.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo7);

                weatherInfo7 = new WeatherInfo();
                weatherInfo7.setDate(Utilities.getDateWithDayOffset(1));
                weatherInfo7.setHigh(currentHigh75);
                weatherInfo7.setLow(61);
                weatherInfo7.setHighUnit("Fahrenheit");
                weatherInfo7.setLowUnit("Fahrenheit");
                weatherInfo7.setPhrase(WeatherDescript);
                weatherInfo7.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo7);


                weatherInfo7 = new WeatherInfo();
                weatherInfo7.setDate(Utilities.getDateWithDayOffset(2));
                weatherInfo7.setHigh(71);
                weatherInfo7.setLow(62);
                weatherInfo7.setHighUnit("Fahrenheit");
                weatherInfo7.setLowUnit("Fahrenheit");
                weatherInfo7.setPhrase(WeatherDescript);
                weatherInfo7.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo7);

                weatherInfo7 = new WeatherInfo();
                weatherInfo7.setDate(Utilities.getDateWithDayOffset(3));
                weatherInfo7.setHigh(74);
                weatherInfo7.setLow(58);
                weatherInfo7.setHighUnit("Fahrenheit");
                weatherInfo7.setLowUnit("Fahrenheit");
                weatherInfo7.setPhrase(WeatherDescript);
                weatherInfo7.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo7);

                weatherInfo7 = new WeatherInfo();
                weatherInfo7.setDate(Utilities.getDateWithDayOffset(4));
                weatherInfo7.setHigh(81);
                weatherInfo7.setLow(64);
                weatherInfo7.setHighUnit("Fahrenheit");
                weatherInfo7.setLowUnit("Fahrenheit");
                weatherInfo7.setPhrase(WeatherDescript);
                weatherInfo7.setCondition(WeatherConstants.MostlyCloudyWithThunderShowers);
                weatherInfos.add(weatherInfo7);


                break;
        }


        // The list is attached even when it is empty, so consumers get a result with no days
        // rather than a missing result.
        weatherForecastResult.setForecastInfo(weatherInfos);

        // Uses the application's handler only when initDemoDataArray has not run on this instance
        // and demo mode is on. Outside demo mode, data must already be set before this method is
        // called.
        if (data == null && TotalComfortApp.getSharedApplication().isDemo()) {
            data = TotalComfortApp.getSharedApplication().getDataHandler();
        }
        data.setGetWeatherForecastResult(weatherForecastResult);

    }

    /**
     * Wraps one ThermostatInfo in a new GetThermostatResult. All thermostat details already sit on
     * the ThermostatInfo, so the result carries nothing else.
     */
    private GetThermostatResult initDemoThermostatData(ThermostatInfo thermostat) {
        GetThermostatResult result = new GetThermostatResult();
        result.setThermostatInfo(thermostat);
        return result;
    }

    /**
     * Description: This method is used to initialize the fan data
     *
     * @param canControl
     * @param canFollowSchedule
     * @param canSetAuto
     * @param canSetCirculate
     * @param canSetOn
     * @param position
     * @param isFanRunning
     */
    private FanInfo populateFanInfo(boolean canControl, boolean canFollowSchedule,
                                    boolean canSetAuto, boolean canSetCirculate,
                                    boolean canSetOn, String position, boolean isFanRunning) {
        // Builds a FanInfo directly from its arguments, which follow capability order. For
        // example, the uptown call (true, false, true, false, true, "on", true) gives a fan that
        // can be controlled and set to auto or on but not to follow the schedule or circulate,
        // with position on and running true.
        FanInfo fan = new FanInfo();

        fan.setCanControl(canControl);
        fan.setCanFollowSchedule(canFollowSchedule);
        fan.setCanSetAuto(canSetAuto);
        fan.setCanSetCirculate(canSetCirculate);
        fan.setCanSetOn(canSetOn);
        fan.setPossition(position);
        fan.setIsFanRunning(isFanRunning);
        return fan;
    }

    /**
     * Description: This method is used to initiate the UiInfo data
     *
     * @param outdoorTemp
     * @param outdoorHumidity
     */
    private UiInfo populateUIInfo(int outdoorTemp, int outdoorHumidity) {
        // Builds the Fahrenheit baseline that all non-Celsius thermostats start from: display 75,
        // heat setpoint 70 and cool 75 (also used as the scheduled values), heat limits 40 to 90,
        // cool limits 50 to 99, deadband 3. Only outdoor temperature and humidity come from the
        // arguments. Integer.parseInt on these literals simply yields the same int values; callers
        // then override display, setpoints and indoor humidity for each thermostat.
        UiInfo ui = new UiInfo();

        ui.setDispTemperature(Integer.parseInt("75"));
        ui.setDisplayedUnits("F");
        ui.setSystemSwitchPosition(5);
        ui.setHoldUntilCapable(true);
        ui.setScheduleCapable(true);
        ui.setDualSetpointStatus(false);
        ui.setThermostatLocked(false);
        ui.setCanSetSwitchAuto(true);
        ui.setCanSetSwitchCool(true);
        ui.setCanSetSwitchHeat(true);
        ui.setCanSetSwitchOff(true);
        ui.setCanSetSwitchEmergencyHeat(false);
        // Cool and heat status both start at 0, and heat and cool next period are 24, for every
        // thermostat built from this baseline.
        ui.setStatusCool(0);
        ui.setStatusHeat(0);
        ui.setOutdoorTemp(outdoorTemp);
        ui.setOutdoorHumidity(outdoorHumidity);
        ui.setSchedHeatSp(Integer.parseInt("70"));
        ui.setSchedCoolSp(Integer.parseInt("75"));
        ui.setHeatSetpoint(Integer.parseInt("70"));
        ui.setIndoorHumidity(Integer.parseInt("30"));
        ui.setCoolSetpoint(Integer.parseInt("75"));
        ui.setHeatlowerSetptLimit(Integer.parseInt("40"));
        ui.setHeatUpperSetptLimit(Integer.parseInt("90"));
        ui.setCoolUpperSetptLimit(Integer.parseInt("99"));
        ui.setCoolLowerSetptLimit(Integer.parseInt("50"));
        ui.setDeadband(Integer.parseInt("3"));
        ui.setHeatNextPeriod(24);
        ui.setCoolNextPeriod(24);

        // One ChangeSource instance is shared by all four change-source fields, so a change made
        // to it through any one of them shows in all four.
        ChangeSource changeSource = new ChangeSource();
        changeSource.setPartnerName("TCC");

        ui.setSystemSwitchChangeSource(changeSource);
        ui.setVacationHoldChangeSource(changeSource);
        ui.setHeatSetPointChangeSource(changeSource);
        ui.setCoolSetPointChangeSource(changeSource);
        return ui;

    }

    /**
     * Celsius counterpart of populateUIInfo, taking no arguments: display 21, heat setpoint 21,
     * cool setpoint 25.5, heat limits 4.5 to 32, cool limits 10 to 37, deadband 3. Outdoor
     * temperature 20 and humidity 70 are the same as the summer home's current weather. The
     * displayed-units string set here is F, and initSummerHome sets it to C afterwards.
     */
    private UiInfo populateUIInfoForCelsius() {
        UiInfo ui = new UiInfo();

        ui.setDispTemperature(Integer.parseInt("21"));
        ui.setDisplayedUnits("F");
        ui.setSystemSwitchPosition(5);
        ui.setHoldUntilCapable(true);
        ui.setScheduleCapable(true);
        ui.setDualSetpointStatus(false);
        ui.setThermostatLocked(false);
        ui.setCanSetSwitchAuto(true);
        ui.setCanSetSwitchCool(true);
        ui.setCanSetSwitchHeat(true);
        ui.setCanSetSwitchOff(true);
        ui.setCanSetSwitchEmergencyHeat(false);
        ui.setStatusCool(0);
        ui.setStatusHeat(0);
        ui.setOutdoorTemp(Integer.parseInt("20"));
        ui.setOutdoorHumidity(Integer.parseInt("70"));
        ui.setSchedHeatSp(Integer.parseInt("21"));
        // The cool setpoint, the scheduled cool setpoint and the heat lower limit are given
        // doubles here, so fractional values such as 25.5 and 4.5 are kept. The Fahrenheit
        // baseline passes whole numbers only.
        ui.setSchedCoolSp(Double.parseDouble("25.5"));
        ui.setHeatSetpoint(Integer.parseInt("21"));
        ui.setIndoorHumidity(Integer.parseInt("30"));
        ui.setCoolSetpoint(Double.parseDouble("25.5"));
        ui.setHeatlowerSetptLimit(4.5);
        ui.setHeatUpperSetptLimit(Integer.parseInt("32"));
        ui.setCoolLowerSetptLimit(Integer.parseInt("10"));
        ui.setCoolUpperSetptLimit(Integer.parseInt("37"));
        ui.setDeadband(Integer.parseInt("3"));
        ui.setHeatNextPeriod(24);
        ui.setCoolNextPeriod(24);

        ChangeSource changeSource = new ChangeSource();
        changeSource.setPartnerName("TCC");

        ui.setSystemSwitchChangeSource(changeSource);
        ui.setVacationHoldChangeSource(changeSource);
        ui.setHeatSetPointChangeSource(changeSource);
        ui.setCoolSetPointChangeSource(changeSource);
        return ui;

    }

    /**
     * Description: This method initializes the my home location
     */
    private void initMyHome() {
        // Appends location ID 1 with two thermostats, 111 and 112, and current weather of 66
        // Fahrenheit at 34 percent humidity. The display names come from string resources, so the
        // application's current context must be set first.
        ArrayList<ThermostatInfo> thermostatList = new ArrayList<>();

        LocationInfo location = new LocationInfo();

        ThermostatInfo thermostatInfo1 = new ThermostatInfo();
        thermostatInfo1.setActive(true);
        thermostatInfo1.setThermostatID(111);
        thermostatInfo1.setDeviceName("LIVING ROOM");
        // The device name is a fixed upper-case label, while the user-defined name is a localized
        // resource string.
        thermostatInfo1.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().
                getCurrentContext().getResources().getString(R.string.living_room));
        thermostatInfo1.setFan(populateFanInfo(true, true, true, true, true, "auto", true));
        // Starts from the Fahrenheit baseline, then overrides outdoor temperature, indoor
        // humidity, display temperature and both cool setpoints. As a result this thermostat shows
        // 70 with cool setpoints of 78 while keeping the baseline heat setpoint of 70.
        thermostatInfo1.setThermostatUI(populateUIInfo(68, 70));
        thermostatInfo1.getThermostatUI().setOutdoorTemp(68);
        thermostatInfo1.getThermostatUI().setIndoorHumidity(128);
        thermostatInfo1.getThermostatUI().setDispTemperature(70);
        thermostatInfo1.getThermostatUI().setCoolSetpoint(78);
        thermostatInfo1.getThermostatUI().setSchedCoolSp(78);
        thermostatInfo1.setThermostatAlerts(null);
        thermostatInfo1.getThermostatUI().setCommercial(false);
        // Both control flags are false, so the object offers neither humidification nor
        // dehumidification control; all its limits and setpoints are zero and both modes are
        // empty.
        thermostatInfo1.setHumidification(populateHumidificationInfo(false, false, "", 0, 0, 0, "", 0, 0, 0, 0));
        thermostatInfo1.getThermostatUI().setCommercial(false);
        // The schedule comes from ScheduleDemoDataHelper, which has a separate builder for each
        // named room.
        thermostatInfo1.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForLivingRoom());
        thermostatInfo1.setCanControlSchedule(true);
        thermostatInfo1.setWillSupportSchedule(false);
        thermostatInfo1.setEquipmentStatus("Cooling");
        // DR event 1 is attached here and event 2 to thermostat 112. No other thermostat built in
        // this class gets DR event data.
        thermostatInfo1.setDREventResponseInfo(getDREventResponseInfo(1));

        thermostatList.add(thermostatInfo1);

        ThermostatInfo thermostatInfo2 = new ThermostatInfo();
        thermostatInfo2.setActive(true);
        thermostatInfo2.setThermostatID(112);
        thermostatInfo2.setDeviceName("MASTER BEDROOM");
        thermostatInfo2.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().
                getCurrentContext().getResources().getString(R.string.master_bedroom));

        // Gateway 11 is also used by the summer-home thermostat 113. Thermostat 111 above is given
        // no gateway.
        thermostatInfo2.setGatewayID(11);
        thermostatInfo2.setThermostatAlerts(null);
        thermostatInfo2.setFan(populateFanInfo(true, true, true, true, true, "auto", true));
        // The 66 passed as outdoor temperature is replaced by 68 on the next line. Heat 68 and
        // cool 78 then become both the current and the scheduled setpoints.
        thermostatInfo2.setThermostatUI(populateUIInfo(66, 70));
        thermostatInfo2.getThermostatUI().setOutdoorTemp(68);
        thermostatInfo2.getThermostatUI().setHeatSetpoint(68);
        thermostatInfo2.getThermostatUI().setCoolSetpoint(78);
        thermostatInfo2.getThermostatUI().setDispTemperature(68);

        thermostatInfo2.getThermostatUI().setSchedHeatSp(68);
        thermostatInfo2.getThermostatUI().setSchedCoolSp(78);
        // Humidification control is on and dehumidification off. Given the parameter order, this
        // yields humidification mode off with limits 10 to 60, setpoint 35 and deadband 3; the
        // dehumidification values are zero.
        thermostatInfo2.setHumidification(populateHumidificationInfo(false, true, "off", 60, 10, 35, "", 0, 0, 0, 3));
        thermostatInfo2.getThermostatUI().setCommercial(false);
        thermostatInfo2.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForMasterBedroom());
        thermostatInfo2.setCanControlSchedule(true);
        thermostatInfo2.setWillSupportSchedule(false);
        thermostatInfo2.setEquipmentStatus("Cooling");
        thermostatInfo2.setDREventResponseInfo(getDREventResponseInfo(2));
        thermostatList.add(thermostatInfo2);
        // Current weather for the location as a whole, separate from the five-day forecast, which
        // is only built when setWeatherForLocation is called.
        CurrentWeatherInfo currentWeatherInfo = new CurrentWeatherInfo();
        currentWeatherInfo.setCondition("MostlySunny");
        currentWeatherInfo.setDefined(true);
        currentWeatherInfo.setValid(true);
        currentWeatherInfo.setTemperature(66);
        currentWeatherInfo.setTempUnit("Fahrenheit");
        currentWeatherInfo.setHumidity(34);
        location.setCurrentWeather(currentWeatherInfo);


        // Location ID 1 is the value matched by initDealerInformation and initPreferredDealers.
        // The type "r" is shared with the summer home, while both stores use "c".
        location.setThermostats(thermostatList);
        location.setLocationID(1);
        location.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.my_home));

        location.setType("r");
        location.setCanControl(true);
        location.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
        location.setZipCode("90404");
        location.setTimeZone("Central");


        // setHasContractor is true for all four locations built by this class.
        location.setHasContractor(true);
        locationList.add(location);


    }

    private GetScheduleResult populateScheduleResult() {
        GetScheduleResult result = new GetScheduleResult();
        ScheduleInfoList scheduleInfoList = new ScheduleInfoList();

        ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(18);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Monday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(18);
        scheduleInfo.setHeatSetpoint(2);
        scheduleInfo.setDay("Sunday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(11);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Tuesday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfo.setStartTime(14);
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(12);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Tuesday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setStartTime(15);
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("SleepUnocc2");
        scheduleInfoList.add(scheduleInfo);


        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(18);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Thursday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);


        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(11);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Wednesday");
        scheduleInfo.setStartTime(14);

        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(12);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Wednesday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setStartTime(15);
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("SleepUnocc2");
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(10);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Friday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);

        scheduleInfo = new ScheduleInfo();
        scheduleInfo.setCoolSetpoint(16);
        scheduleInfo.setHeatSetpoint(20);
        scheduleInfo.setDay("Saturday");
        scheduleInfo.setFanSwitch("On");
        scheduleInfo.setIsModified(true);
        scheduleInfo.setIsCancelled(false);
        scheduleInfo.setPeriodType("WakeOcc1");
        scheduleInfoList.add(scheduleInfo);

        result.setScheduleInfo(scheduleInfoList);
        result.setMaxNumberOfPeriodsInDay(2);
        return result;
    }

    /**
     * Description: This method initializes summer home locationwise
     */
    private void initSummerHome() {
        // Appends location ID 2 with the single thermostat 113. It is the only thermostat built
        // from the Celsius baseline, with current weather of 20 Celsius at 70 percent humidity.
        // The country string is read from the ca resource, whereas the other three locations use
        // the us resource.
        ArrayList<ThermostatInfo> zoneList = new ArrayList<>();


        LocationInfo location = new LocationInfo();

        ThermostatInfo thermostatInfo1 = new ThermostatInfo();
        thermostatInfo1.setActive(true);
        thermostatInfo1.setThermostatID(113);
        thermostatInfo1.setDeviceName("SUMMER HOME");
        thermostatInfo1.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.summer_home));
        thermostatInfo1.setGatewayID(11);
        thermostatInfo1.setThermostatAlerts(null);
        // The fan position is FollowSchedule; every other thermostat uses auto or on.
        thermostatInfo1.setFan(populateFanInfo(true, true, true, true, true, "FollowSchedule", true));
        thermostatInfo1.setThermostatUI(populateUIInfoForCelsius());
        thermostatInfo1.getThermostatUI().setCommercial(false);
        // This sets the displayed units to C over the F left by populateUIInfoForCelsius. Indoor
        // humidity becomes 60 instead of the baseline's 30.
        thermostatInfo1.getThermostatUI().setDisplayedUnits("C");
        thermostatInfo1.getThermostatUI().setDispTemperature(21);
        thermostatInfo1.getThermostatUI().setIndoorHumidity(60);

        // The reverse of thermostat 112: dehumidification control on and humidification off. That
        // gives dehumidification mode auto with limits 40 to 80, setpoint 60 and deadband 2, the
        // only deadband of 2 among these thermostats.
        thermostatInfo1.setHumidification(populateHumidificationInfo(true, false, "off", 0, 0, 0, "auto", 80, 40, 60, 2));

        thermostatInfo1.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForSummerHome());
        thermostatInfo1.setEquipmentStatus("Cooling");
        thermostatInfo1.setCanControlSchedule(true);
        thermostatInfo1.setWillSupportSchedule(false);
        zoneList.add(thermostatInfo1);


        CurrentWeatherInfo currentWeatherInfo = new CurrentWeatherInfo();
        currentWeatherInfo.setCondition("MostlyCloudy");
        currentWeatherInfo.setDefined(true);
        currentWeatherInfo.setValid(true);
        currentWeatherInfo.setTemperature(20);
        currentWeatherInfo.setTempUnit("Celsius");
        currentWeatherInfo.setHumidity(70);
        location.setCurrentWeather(currentWeatherInfo);


        location.setThermostats(zoneList);
        location.setLocationID(2);

        location.setName(TotalComfortApp.getSharedApplication().getCurrentContext()
                .getResources().getString(R.string.summer_home));
        location.setCanControl(true);
        location.setType("r");
        location.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.ca));
        location.setZipCode("L9Z 2J9");

        location.setHasContractor(true);
        locationList.add(location);

    }

    /**
     * Description: This method initializes Uptown Store
     */

    private void initUptownStore() {
        // Appends location ID 3 with office 114 and showroom floor 115. Both are on gateway 13,
        // are marked commercial and use the office schedule builder.
        ArrayList<ThermostatInfo> thermostateList = new ArrayList<>();

        LocationInfo location = new LocationInfo();

        ThermostatInfo thermostatInfo1 = new ThermostatInfo();
        thermostatInfo1.setActive(true);
        thermostatInfo1.setThermostatID(114);
        thermostatInfo1.setDeviceName("OFFICE");
        thermostatInfo1.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.office));
        thermostatInfo1.setGatewayID(13);
        thermostatInfo1.setThermostatAlerts(null);
        // Fan example: controllable and settable to auto or on, but with neither
        // schedule-following nor circulation, and position on.
        thermostatInfo1.setFan(populateFanInfo(true, false, true, false, true, "on", true));
        // Starts from the baseline with outdoor 76 and humidity 70, then sets display 72, indoor
        // humidity 50, heat 68 and cool 72, with the same scheduled values.
        thermostatInfo1.setThermostatUI(populateUIInfo(76, 70));
        thermostatInfo1.getThermostatUI().setDispTemperature(72);
        thermostatInfo1.getThermostatUI().setIndoorHumidity(50);

        thermostatInfo1.getThermostatUI().setHeatSetpoint(68);
        thermostatInfo1.getThermostatUI().setCoolSetpoint(72);
        thermostatInfo1.getThermostatUI().setSchedCoolSp(72);
        thermostatInfo1.getThermostatUI().setCommercial(true);
        thermostatInfo1.getThermostatUI().setSchedHeatSp(68);
        // Both humidity controls are on: humidification off with limits 10 to 60 at 35,
        // dehumidification auto with limits 40 to 80 at 60, deadband 3. The other commercial
        // thermostats use the same values.
        thermostatInfo1.setHumidification(populateHumidificationInfo(true, true, "off", 60, 10, 35, "auto", 80, 40, 60, 3));
        thermostatInfo1.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForOffice());
        thermostatInfo1.setEquipmentStatus("Cooling");
        thermostatInfo1.setCanControlSchedule(true);
        thermostatInfo1.setWillSupportSchedule(false);
        thermostateList.add(thermostatInfo1);

        ThermostatInfo thermostatInfo2 = new ThermostatInfo();
        thermostatInfo2.setActive(true);
        thermostatInfo2.setThermostatID(115);
        thermostatInfo2.setDeviceName("SHOWROOM FLOOR");
        thermostatInfo2.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.showroom_floor));
        thermostatInfo2.setGatewayID(13);
        thermostatInfo2.setThermostatAlerts(null);
        thermostatInfo2.setFan(populateFanInfo(true, false, true, false, true, "on", true));
        // The showroom differs from the office only in its names and in display and cool setpoints
        // of 73 instead of 72. Fan, heat setpoint and humidity settings match.
        thermostatInfo2.setThermostatUI(populateUIInfo(76, 70));
        thermostatInfo2.getThermostatUI().setDispTemperature(73);
        thermostatInfo2.getThermostatUI().setIndoorHumidity(50);

        thermostatInfo2.getThermostatUI().setHeatSetpoint(68);
        thermostatInfo2.getThermostatUI().setCoolSetpoint(73);
        thermostatInfo2.getThermostatUI().setCommercial(true);
        thermostatInfo2.getThermostatUI().setSchedCoolSp(73);
        thermostatInfo2.getThermostatUI().setSchedHeatSp(68);
        thermostatInfo2.setHumidification(populateHumidificationInfo(true, true, "off", 60, 10, 35, "auto", 80, 40, 60, 3));
        // Uses the same schedule builder as the office, so both uptown thermostats start with the
        // office's schedule values.
        thermostatInfo2.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForOffice());
        thermostatInfo2.setEquipmentStatus("Cooling");
        thermostatInfo2.setCanControlSchedule(true);
        thermostatInfo2.setWillSupportSchedule(false);
        thermostateList.add(thermostatInfo2);

        CurrentWeatherInfo currentWeatherInfo = new CurrentWeatherInfo();
        currentWeatherInfo.setCondition("MostlySunny");
        currentWeatherInfo.setDefined(true);
        currentWeatherInfo.setValid(true);
        currentWeatherInfo.setTemperature(67);
        currentWeatherInfo.setTempUnit("Fahrenheit");
        currentWeatherInfo.setHumidity(28);
        location.setCurrentWeather(currentWeatherInfo);


        location.setThermostats(thermostateList);
        location.setLocationID(3);

        location.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.uptown_store));
        location.setType("c");
        location.setCanControl(true);
        location.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
        location.setZipCode("55408");

        location.setHasContractor(true);
        locationList.add(location);
    }


    /**
     * Copies its eleven arguments into a new HumidificationInfo. The first flag feeds
     * canControlDehumidification and the second canControlHumidification, and each triple gives
     * the upper limit before the lower. For example, (true, true, "off", 60, 10, 35, "auto", 80,
     * 40, 60, 3) yields humidification off with limits 10 to 60 at 35 and dehumidification auto
     * with limits 40 to 80 at 60, deadband 3.
     */
    private HumidificationInfo populateHumidificationInfo(boolean hasdemHumidifySP, boolean hasHumidifySP, String hummode, int humupperlimit, int humlowerlimit, int humsetpoint, String dehummode,
                                                          int demupperlimit, int demlowerlimit, int demsetpoint, int deadband) {

        HumidificationInfo humidificationInfo = new HumidificationInfo();
        humidificationInfo.setCanControlDehumidification(hasdemHumidifySP);
        humidificationInfo.setCanControlHumidification(hasHumidifySP);
        humidificationInfo.setHumidificationMode(hummode);
        humidificationInfo.setHumidificationLowerLimit(humlowerlimit);
        humidificationInfo.setHumidificationUpperLimit(humupperlimit);
        humidificationInfo.setHumidificationSetPoint(humsetpoint);
        humidificationInfo.setDehumidificationMode(dehummode);
        humidificationInfo.setDeadband(deadband);
        humidificationInfo.setDehumidificationSetPoint(demsetpoint);
        humidificationInfo.setDehumidificationLowerLimit(demlowerlimit);
        humidificationInfo.setDehumidificationUpperLimit(demupperlimit);
        return humidificationInfo;

    }

    /**
     * Description: This method initializes downtown store
     */

    private void initDowntownStore() {
        // Appends location ID 4 with conference room 116 and front lobby 117. Both are on gateway
        // 14, are commercial and have their own schedule builders.
        ArrayList<ThermostatInfo> thermostateList = new ArrayList<>();

        LocationInfo location = new LocationInfo();

        ThermostatInfo thermostatInfo1 = new ThermostatInfo();
        thermostatInfo1.setActive(true);
        thermostatInfo1.setThermostatID(116);
        thermostatInfo1.setDeviceName("Conference Room");
        thermostatInfo1.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.conference_room));
        thermostatInfo1.setGatewayID(14);
        thermostatInfo1.setThermostatAlerts(null);
        // The conference-room fan can follow the schedule; the lobby fan below cannot. Neither can
        // circulate.
        thermostatInfo1.setFan(populateFanInfo(true, true, true, false, true, "auto", true));
        thermostatInfo1.setHumidification(populateHumidificationInfo(true, true, "off", 60, 10, 35, "auto", 80, 40, 60, 3));
        // Only display 75 and indoor humidity 40 are overridden, so this thermostat keeps the
        // baseline setpoints of heat 70 and cool 75.
        thermostatInfo1.setThermostatUI(populateUIInfo(76, 70));
        thermostatInfo1.getThermostatUI().setDispTemperature(75);
        thermostatInfo1.getThermostatUI().setIndoorHumidity(40);
        thermostatInfo1.getThermostatUI().setCommercial(true);
        thermostatInfo1.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForConferenceRoom());
        thermostatInfo1.setEquipmentStatus("Cooling");
        thermostatInfo1.setCanControlSchedule(true);
        thermostatInfo1.setWillSupportSchedule(false);
        thermostateList.add(thermostatInfo1);

        ThermostatInfo thermostatInfo2 = new ThermostatInfo();
        thermostatInfo2.setActive(true);
        thermostatInfo2.setThermostatID(117);
        thermostatInfo2.setDeviceName("Front Lobby");
        thermostatInfo2.setUserDefinedDeviceName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.front_lobby));
        thermostatInfo2.setGatewayID(14);
        thermostatInfo2.setThermostatAlerts(null);
        thermostatInfo2.setFan(populateFanInfo(true, false, true, false, true, "auto", true));
        // The lobby overrides both cool setpoints and the display to 74 and keeps the baseline
        // heat setpoint of 70.
        thermostatInfo2.setThermostatUI(populateUIInfo(76, 70));
        thermostatInfo2.getThermostatUI().setCoolSetpoint(74);
        thermostatInfo2.getThermostatUI().setSchedCoolSp(74);
        thermostatInfo2.getThermostatUI().setIndoorHumidity(40);
        thermostatInfo2.getThermostatUI().setDispTemperature(74);
        thermostatInfo2.setHumidification(populateHumidificationInfo(true, true, "off", 60, 10, 35, "auto", 80, 40, 60, 3));
        thermostatInfo2.setEquipmentStatus("Cooling");
        thermostatInfo2.setCanControlSchedule(true);
        thermostatInfo2.setWillSupportSchedule(false);
        thermostatInfo2.getThermostatUI().setCommercial(true);
        thermostatInfo2.setScheduleResult(ScheduleDemoDataHelper.populateScheduleInfoForFrontLobby());
        thermostateList.add(thermostatInfo2);

        CurrentWeatherInfo currentWeatherInfo = new CurrentWeatherInfo();
        currentWeatherInfo.setCondition("MostlySunny");
        currentWeatherInfo.setDefined(true);
        currentWeatherInfo.setValid(true);
        currentWeatherInfo.setTemperature(67);
        currentWeatherInfo.setTempUnit("Fahrenheit");
        currentWeatherInfo.setHumidity(28);
        location.setCurrentWeather(currentWeatherInfo);

        // Location ID 4 selects the full-access branch in initDealerInformation and the
        // single-dealer branch in initPreferredDealers.
        location.setLocationID(4);

        location.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.downtown_store));
        location.setType("c");
        location.setCanControl(true);
        location.setThermostats(thermostateList);
        location.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
        location.setZipCode("90012");

        location.setHasContractor(true);
        locationList.add(location);

    }

    /**
     * Builds one of two fixed DR events keyed by count, and count also becomes the event ID. Count
     * 1 gives cool limit 20, heat limit 30 and phase Phase1. Count 2 gives cool limit 60, heat
     * limit 90 and phase NotStarted. Both events can be opted out of, are not opted out and are
     * not hidden. Any other count returns an object with none of these fields set.
     */
    private DREventResponseInfo getDREventResponseInfo(int count) {
        Boolean isHidden = false;

        DREventResponseInfo drEventResponseInfo = new DREventResponseInfo();

        if (count == 1) {
            drEventResponseInfo.set_DREventIntervalList(getDREventIntervalList(count));
            drEventResponseInfo.setCoolSetpointLimit(20);
            drEventResponseInfo.setDREventId(count);
            drEventResponseInfo.setEndTime("2015-11-08T06:30:20");
            drEventResponseInfo.setHeatSetpointLimit(30);
            drEventResponseInfo.setOptedOut(false);
            drEventResponseInfo.setOptoutable(true);
            drEventResponseInfo.setPhase("Phase1");
            drEventResponseInfo.setStartTime("2012-11-08T16:20:50");
            drEventResponseInfo.setHidden(isHidden);
        } else if (count == 2) {
            drEventResponseInfo.set_DREventIntervalList(getDREventIntervalList(count));
            drEventResponseInfo.setCoolSetpointLimit(60);
            drEventResponseInfo.setDREventId(count);
            drEventResponseInfo.setEndTime("2013-12-30T09:30:50");
            drEventResponseInfo.setHeatSetpointLimit(90);
            drEventResponseInfo.setOptedOut(false);
            drEventResponseInfo.setOptoutable(true);
            drEventResponseInfo.setPhase("NotStarted");
            drEventResponseInfo.setStartTime("2013-02-11T20:00:00");
            drEventResponseInfo.setHidden(isHidden);
        }
        return drEventResponseInfo;
    }


    /**
     * Returns a list with exactly one interval. Count 1 gives cool and heat setpoints of 70, 45
     * seconds and sequence 45. Count 2 gives cool 71, heat 73, 54 seconds and sequence 46. Both
     * use duty cycle 50 and zero deltas. Any other count still adds one interval, with no fields
     * set.
     */
    private DREventIntervalList getDREventIntervalList(int count) {
        DREventIntervalList dreventIntervalList = new DREventIntervalList();
        DREventInterval drEventInterval = new DREventInterval();
        if (count == 1) {
            drEventInterval.setCoolDeltaC(0);
            drEventInterval.setCoolSetpointC(70);
            drEventInterval.setDurationSeconds(45);
            drEventInterval.setDutyCycle(50);
            drEventInterval.setHeatDeltaC(0);
            drEventInterval.setHeatSetpointC(70);
            drEventInterval.setSequenceNumber(45);
        } else if (count == 2) {
            drEventInterval.setCoolDeltaC(0);
            drEventInterval.setCoolSetpointC(71);
            drEventInterval.setDurationSeconds(54);
            drEventInterval.setDutyCycle(50);
            drEventInterval.setHeatDeltaC(0);
            drEventInterval.setHeatSetpointC(73);
            drEventInterval.setSequenceNumber(46);
        }
        dreventIntervalList.add(drEventInterval);
        return dreventIntervalList;
    }

    /**
     * Returns one pending invitation with a fixed token and an attached contractor rated 5. The
     * list is newly built on each call.
     */
    private ArrayList<PendingInvitationInfo> getPendingInvitationList() {
        ArrayList<PendingInvitationInfo> pendingInvitationList = new ArrayList<>();
        PendingInvitationInfo pendingInvitationInfo = new PendingInvitationInfo();
        pendingInvitationInfo.setToken("token");
        //contractor details;
        ContractorInformationInfo contractorInformationInfo = new ContractorInformationInfo();

        contractorInformationInfo.setContractorID(154);
        contractorInformationInfo.setContractorPortalId("254");
        contractorInformationInfo.setContractorName("Contractor 1");
        contractorInformationInfo.setCountry("USA");
        contractorInformationInfo.setState("California");
        contractorInformationInfo.setCity("San Jose");
        contractorInformationInfo.setZipCode("254789");
        contractorInformationInfo.setStreet("627-699 W 11th St");
        contractorInformationInfo.setContactPerson("John");
        contractorInformationInfo.setPhoneNumber("1234567890");
        contractorInformationInfo.setWebsite("www.abc.com");
        contractorInformationInfo.setEmail("john@abcmail.com");
        contractorInformationInfo.setTagLine("");
        contractorInformationInfo.setFiveStarRating(5);
        pendingInvitationInfo.setContractorInformation(contractorInformationInfo);
        pendingInvitationList.add(pendingInvitationInfo);

        return pendingInvitationList;
    }

    /**
     * Public entry point that rebuilds the owned and selected short location lists in the handler.
     */
    public void setShortLocationList() {
        initShortLocationsList();
    }


    /**
     * Public entry point for the levels of access. It depends on the selected short locations
     * already being present in the application's handler.
     */
    public void setLocationLevelOfAccessList() {
        initLocationLevelOfAccessList();
    }

    /**
     * Reads the selected short locations from the application's handler rather than from the data
     * field, then writes the result through data. These are the same object once initDemoDataArray
     * has run. After initShortLocationsList the selection holds IDs 3 and 4, so the result has two
     * entries, each with access level Full.
     */
    private void initLocationLevelOfAccessList() {

        ArrayList<LocationLevelOfAccess> loa_List = new ArrayList<>();

        ShortLocationInfo shortLocationInfo;

        // The handler and list are fetched again on every pass. An empty selection gives an empty
        // list, which still replaces the handler's previous list.
        for (int i = 0; i < TotalComfortApp.getSharedApplication().getDataHandler().getSelectedShortLocations().size(); i++) {

            shortLocationInfo = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedShortLocations().get(i);

            LocationLevelOfAccess loa = new LocationLevelOfAccess();
            loa.setLocationId(shortLocationInfo.getLocationID());
            loa.setLevelOfAccess("Full");

            loa_List.add(loa);
        }
        if (data == null && TotalComfortApp.getSharedApplication().isDemo()) {
            data = TotalComfortApp.getSharedApplication().getDataHandler();
        }
        data.setLocationLevelOfAccessList(loa_List);
    }


    /**
     * Builds four owned short locations with indexes 0 to 3 and IDs 1 to 4, with thermostat counts
     * 2, 2, 1 and 2. Only the entries with indexes 2 and 3 are flagged selected, and those same
     * objects are also added to the selected list. Both lists are new on each call.
     */
    private void initShortLocationsList() {

        ownedShortLocationList = new ArrayList<>();
        selectedShortLocationList = new ArrayList<>();

        ShortLocationInfo myShortLocation = new ShortLocationInfo();
        myShortLocation.setIndex(0);
        myShortLocation.setSelected(false);
        myShortLocation.setLocationID(1);
        myShortLocation.setCanControl(true);
        myShortLocation.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.downtown_store));
        myShortLocation.setType("C");
        myShortLocation.setCountryCode("US");
        myShortLocation.setStreetAddress("1818 Wabash Ave");
        myShortLocation.setCity("Alliance");
        myShortLocation.setState("Ohio");
        myShortLocation.setZipCode("90012");
        myShortLocation.setTimeZone("Pacific");
        myShortLocation.setUseDayLightSavingTime(true);
        myShortLocation.setContractorId("2");
        myShortLocation.setContractorCompanyName("ACME Test Contracting");
        myShortLocation.setNotificationEmails("test02@example.com");
        myShortLocation.setThermostatCount(2);
        ownedShortLocationList.add(myShortLocation);

        // Second owned entry: index 1, location ID 2, not selected, type R.
        myShortLocation = new ShortLocationInfo();
        myShortLocation.setIndex(1);
        myShortLocation.setSelected(false);
        myShortLocation.setLocationID(2);
        myShortLocation.setCanControl(true);
        myShortLocation.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.my_home));
        myShortLocation.setType("R");
        myShortLocation.setCountryCode("US");
        myShortLocation.setStreetAddress("9185 W Bloomington Fwy");
        myShortLocation.setCity("Bloomington");
        myShortLocation.setState("Minnesota");
        myShortLocation.setZipCode("90404");
        myShortLocation.setTimeZone("Central");
        myShortLocation.setUseDayLightSavingTime(true);
        myShortLocation.setContractorId("1");
        myShortLocation.setContractorCompanyName("ACME Test Contracting");
        myShortLocation.setNotificationEmails("test02@example.com");
        myShortLocation.setThermostatCount(2);
        ownedShortLocationList.add(myShortLocation);


        // Third owned entry and first selected one: index 2, location ID 3, type R, country code
        // CA. It is the only entry with a thermostat count of 1.
        myShortLocation = new ShortLocationInfo();
        myShortLocation.setIndex(2);
        myShortLocation.setSelected(true);
        myShortLocation.setLocationID(3);
        myShortLocation.setCanControl(true);
        myShortLocation.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.summer_home));
        myShortLocation.setType("R");
        myShortLocation.setCountryCode("CA");
        myShortLocation.setStreetAddress("Beverley Street");
        myShortLocation.setCity("Toronto");
        myShortLocation.setState("Ontario");
        myShortLocation.setZipCode("L9Z 2J9");
        myShortLocation.setTimeZone("Eastern");
        myShortLocation.setUseDayLightSavingTime(true);
        myShortLocation.setContractorId("0");
        myShortLocation.setContractorCompanyName("ACME Test Contracting");
        myShortLocation.setNotificationEmails("test02@example.com");
        myShortLocation.setThermostatCount(1);
        ownedShortLocationList.add(myShortLocation);

        // This adds the same object that is already in the owned list, so the selection refers to
        // the owned entry itself.
        selectedShortLocationList.add(myShortLocation);


        // Fourth owned entry: index 3, location ID 4, type C, selected. It is also added to the
        // selected list below.
        myShortLocation = new ShortLocationInfo();
        myShortLocation.setSelected(true);
        myShortLocation.setIndex(3);
        myShortLocation.setLocationID(4);
        myShortLocation.setCanControl(true);
        myShortLocation.setName(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.uptown_store));
        myShortLocation.setType("C");
        myShortLocation.setCountryCode("US");
        myShortLocation.setStreetAddress("1818 Wabash Ave");
        myShortLocation.setCity("Alliance");
        myShortLocation.setState("Ohio");
        myShortLocation.setZipCode("55408");
        myShortLocation.setTimeZone("Alaskan");
        myShortLocation.setUseDayLightSavingTime(true);
        myShortLocation.setContractorId("0");
        myShortLocation.setContractorCompanyName("ACME Test Contracting");
        myShortLocation.setNotificationEmails("test02@example.com");
        myShortLocation.setThermostatCount(2);
        ownedShortLocationList.add(myShortLocation);

        selectedShortLocationList.add(myShortLocation);

        // Uses the application's handler only when this instance has no handler yet and demo mode
        // is on. Otherwise data must already be set.
        if (data == null && TotalComfortApp.getSharedApplication().isDemo()) {
            data = TotalComfortApp.getSharedApplication().getDataHandler();
        }
        // Both lists are written together, so the owned and selected lists in the handler always
        // come from the same run.
        data.setOwnedShortLocationInfo(ownedShortLocationList);
        data.setSelectedShortLocations(selectedShortLocationList);
    }

    /**
     * Public entry point that rebuilds the contractor details for one location ID and stores them
     * in the handler.
     */
    public void setDealerInformation(int locationId) {
        initDealerInformation(locationId);
    }

    /**
     * Location ID 4 gets a full-access contractor with contractor ID 304, a trade thermostat
     * installed and one contact. IDs 1, 2 and 3 get an entry with access None, contractor ID 0 and
     * no trade thermostat. IDs 1 and 2 share dealer info ID 1215, while ID 3 uses 0. Any other ID
     * stores a result object with none of these fields set.
     */
    private void initDealerInformation(int locationId) {

        getContractorInformationResult = new GetContractorInformationResult();

        if (locationId == 4) {

            getContractorInformationResult.setDealerInfoID(1455);
            getContractorInformationResult.setCompanyName("ACME Test Contracting");
            getContractorInformationResult.setMainContact("John");
            getContractorInformationResult.setStreetAddress("9185 W Bloomington Fwy");
            getContractorInformationResult.setCity("Bloomington");
            getContractorInformationResult.setState("MN");
            getContractorInformationResult.setZipCode("55431");
            getContractorInformationResult.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(
                    R.string.us));
            getContractorInformationResult.setTelephone("(800) 555-1212");
            getContractorInformationResult.setComments("");
            getContractorInformationResult.setEmail("contractorsrus@example.com");
            getContractorInformationResult.setWebsite("www.contractorsrus.com");
            getContractorInformationResult.setLocationID(4);
            getContractorInformationResult.setContractorID(304);
            getContractorInformationResult.setLevelOfAccess("Full");
            getContractorInformationResult.setTradeThermostatInstalled(true);

            // Only location ID 4 gets a contact list, one Email entry with priority 1. The other
            // branches leave the contacts unset.
            ArrayList<DealerInfoContact> contactList = new ArrayList<>();
            DealerInfoContact tempContact = new DealerInfoContact();
            tempContact.setContactPriority(1);
            tempContact.setContactType("Email");
            tempContact.setContactName("Alarm02 Test02");
            tempContact.setContactValue("test02@example.com");
            contactList.add(tempContact);

            getContractorInformationResult.setContacts(contactList);
        } else if (locationId == 1) {

            getContractorInformationResult.setDealerInfoID(1215);
            getContractorInformationResult.setCompanyName("Contractors R' Us");
            getContractorInformationResult.setMainContact("Allen Gold");
            getContractorInformationResult.setStreetAddress("1818 Wabash Ave");
            getContractorInformationResult.setCity("Alliance");
            getContractorInformationResult.setState("OH");
            getContractorInformationResult.setZipCode("44602");
            getContractorInformationResult.setCountry("USA");
            getContractorInformationResult.setTelephone("(800) 555-1212");
            getContractorInformationResult.setComments("");
            getContractorInformationResult.setEmail("contractorsrus@example.com");
            getContractorInformationResult.setWebsite("www.contractorsrus.com");
            getContractorInformationResult.setLocationID(1);

            getContractorInformationResult.setContractorID(0);
            getContractorInformationResult.setLevelOfAccess("None");
            getContractorInformationResult.setTradeThermostatInstalled(false);
        } else if (locationId == 2) {

            getContractorInformationResult.setDealerInfoID(1215);
            getContractorInformationResult.setCompanyName("Contractors R' Us");
            getContractorInformationResult.setMainContact("Allen Gold");
            getContractorInformationResult.setStreetAddress("1818 Wabash Ave");
            getContractorInformationResult.setCity("Alliance");
            getContractorInformationResult.setState("OH");
            getContractorInformationResult.setZipCode("44602");
            getContractorInformationResult.setCountry("USA");
            getContractorInformationResult.setTelephone("(800) 555-1212");
            getContractorInformationResult.setComments("");
            getContractorInformationResult.setEmail("contractorsrus@example.com");
            getContractorInformationResult.setWebsite("www.contractorsrus.com");
            getContractorInformationResult.setLocationID(2);

            getContractorInformationResult.setContractorID(0);
            getContractorInformationResult.setLevelOfAccess("None");
            getContractorInformationResult.setTradeThermostatInstalled(false);
        } else if (locationId == 3) {

            getContractorInformationResult.setDealerInfoID(0);
            getContractorInformationResult.setCompanyName("Contractors R' Us");
            getContractorInformationResult.setMainContact("Allen Gold");
            getContractorInformationResult.setStreetAddress("1818 Wabash Ave");
            getContractorInformationResult.setCity("Alliance");
            getContractorInformationResult.setState("OH");
            getContractorInformationResult.setZipCode("44602");
            getContractorInformationResult.setCountry("USA");
            getContractorInformationResult.setTelephone("(800) 555-1212");
            getContractorInformationResult.setComments("");
            getContractorInformationResult.setEmail("contractorsrus@example.com");
            getContractorInformationResult.setWebsite("www.contractorsrus.com");
            getContractorInformationResult.setLocationID(3);

            getContractorInformationResult.setContractorID(0);
            getContractorInformationResult.setLevelOfAccess("None");
            getContractorInformationResult.setTradeThermostatInstalled(false);
        }
        if (data == null && TotalComfortApp.getSharedApplication().isDemo()) {
            data = TotalComfortApp.getSharedApplication().getDataHandler();
        }
        data.setContractorInfoResult(getContractorInformationResult);
    }

    /**
     * Public entry point that rebuilds the preferred dealer list for one site ID and stores it in
     * the handler.
     */
    public void setPreferredDealers(int siteID) {
        initPreferredDealers(siteID);
    }


    /**
     * The dealer count depends on the site ID. ID 4 gives one dealer (contractor 304, rating 4);
     * ID 1 gives two (contractors 4 and 8); ID 2 gives none; ID 3 gives four (contractors 4, 8,
     * 218 and 202). Any other ID also gives an empty list. A new list and result are made on each
     * call, so earlier dealers never carry over.
     */
    private void initPreferredDealers(int siteID) {
        getPreferredDealersResult = new GetPreferredDealersResult();
        contractorInformationList = new ArrayList<>();

        if (siteID == 4) {

            ContractorInformationInfo contractorInformationInfo;
            contractorInformationInfo = new ContractorInformationInfo();

            contractorInformationInfo.setContractorID(304);
            contractorInformationInfo.setContractorPortalId("0");
            contractorInformationInfo.setContractorName("ACME Test Contracting");
            contractorInformationInfo.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
            contractorInformationInfo.setState("MN");
            contractorInformationInfo.setCity("Bloomington");
            contractorInformationInfo.setZipCode("55431");
            contractorInformationInfo.setStreet("9185 W Bloomington Fwy");
            contractorInformationInfo.setContactPerson("John");
            contractorInformationInfo.setPhoneNumber("(800) 555-1212");
            contractorInformationInfo.setWebsite("www.contractorsrus.com");
            contractorInformationInfo.setEmail("contractorsrus@example.com");
            contractorInformationInfo.setTagLine("");
            contractorInformationInfo.setFiveStarRating(4);
            contractorInformationList.add(contractorInformationInfo);


        } else if (siteID == 1) {

            ContractorInformationInfo contractorInformationInfo;
            contractorInformationInfo = new ContractorInformationInfo();

            contractorInformationInfo.setContractorID(4);
            contractorInformationInfo.setContractorPortalId("001S000000dMDWhIAO");
            contractorInformationInfo.setContractorName("Happy Contractor Co.");
            contractorInformationInfo.setCountry("USA");
            contractorInformationInfo.setState("ND");
            contractorInformationInfo.setCity("Bismarck");
            contractorInformationInfo.setZipCode("58504");
            contractorInformationInfo.setStreet("1518 Omaha Drive");
            contractorInformationInfo.setContactPerson("Paul Happy");
            contractorInformationInfo.setPhoneNumber("(245) 157-8945");
            contractorInformationInfo.setWebsite("https://happycontractors.example.com");
            contractorInformationInfo.setEmail("happycontractorsrus@example.com");
            contractorInformationInfo.setTagLine("We are so happy, we know you will be too! Happy! Happy is great!");
            contractorInformationInfo.setFiveStarRating(4);
            contractorInformationList.add(contractorInformationInfo);

            ContractorInformationInfo contractorInformationInfo2;
            contractorInformationInfo2 = new ContractorInformationInfo();

            contractorInformationInfo2.setContractorID(8);
            contractorInformationInfo2.setContractorPortalId("001S000000dLYWWIA4");
            contractorInformationInfo2.setContractorName("Super Dave's Fantabulous HVAC Service");
            contractorInformationInfo2.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
            contractorInformationInfo2.setState("MN");
            contractorInformationInfo2.setCity("Golden Valley");
            contractorInformationInfo2.setZipCode("55422");
            contractorInformationInfo2.setStreet("4500 Sample Ave N");
            contractorInformationInfo2.setContactPerson("Sam Honeywell");
            contractorInformationInfo2.setPhoneNumber("(245) 157-8945");
            contractorInformationInfo2.setWebsite("https://www.SuperDaveHVAC.com");
            contractorInformationInfo2.setEmail("john.smith@example.com");
            contractorInformationInfo2.setTagLine("Serving Golden Valley since 1982.");
            // Each branch builds its own objects, so contractor 8 is rated 0 under site 1 and 3.5
            // under site 3.
            contractorInformationInfo2.setFiveStarRating(0);
            contractorInformationList.add(contractorInformationInfo2);

        } else if (siteID == 2) {


        } else if (siteID == 3) {

            ContractorInformationInfo contractorInformationInfo;
            contractorInformationInfo = new ContractorInformationInfo();

            contractorInformationInfo.setContractorID(4);
            contractorInformationInfo.setContractorPortalId("001S000000dMDWhIAO");
            contractorInformationInfo.setContractorName("Happy Contractor Co.");
            contractorInformationInfo.setCountry("USA");
            contractorInformationInfo.setState("ND");
            contractorInformationInfo.setCity("Bismarck");
            contractorInformationInfo.setZipCode("58504");
            contractorInformationInfo.setStreet("1518 Omaha Drive");
            contractorInformationInfo.setContactPerson("Paul Happy");
            contractorInformationInfo.setPhoneNumber("(245) 157-8945");
            contractorInformationInfo.setWebsite("https://happycontractors.example.com");
            contractorInformationInfo.setEmail("happycontractorsrus@example.com");
            contractorInformationInfo.setTagLine("We are so happy, we know you will be too! Happy! Happy is great!");
            contractorInformationInfo.setFiveStarRating(4);
            contractorInformationList.add(contractorInformationInfo);

            ContractorInformationInfo contractorInformationInfo2;
            contractorInformationInfo2 = new ContractorInformationInfo();

            contractorInformationInfo2.setContractorID(8);
            contractorInformationInfo2.setContractorPortalId("001S000000dLYWWIA4");
            contractorInformationInfo2.setContractorName("Super Dave's Fantabulous HVAC Service");
            contractorInformationInfo2.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
            contractorInformationInfo2.setState("MN");
            contractorInformationInfo2.setCity("Golden Valley");
            contractorInformationInfo2.setZipCode("55422");
            contractorInformationInfo2.setStreet("4500 Sample Ave N");
            contractorInformationInfo2.setContactPerson("Sam Honeywell");
            contractorInformationInfo2.setPhoneNumber("(245) 157-8945");
            contractorInformationInfo2.setWebsite("https://www.SuperDaveHVAC.com");
            contractorInformationInfo2.setEmail("john.smith@example.com");
            contractorInformationInfo2.setTagLine("Serving Golden Valley since 1982.");
            // The rating setter accepts fractional values here, as with 2.5 further down.
            contractorInformationInfo2.setFiveStarRating(3.5);
            contractorInformationList.add(contractorInformationInfo2);

            ContractorInformationInfo contractorInformationInfo3;
            contractorInformationInfo3 = new ContractorInformationInfo();

            contractorInformationInfo3.setContractorID(218);
            contractorInformationInfo3.setContractorPortalId("001n0000002rQlVAAU");
            contractorInformationInfo3.setContractorName("Happy Contractor Co 3.0");
            contractorInformationInfo3.setCountry("USA");
            contractorInformationInfo3.setState("MN");
            contractorInformationInfo3.setCity("Bloomington");
            contractorInformationInfo3.setZipCode("55437");
            contractorInformationInfo3.setStreet("5200 Overlook Dr");
            contractorInformationInfo3.setContactPerson("Paul Happy");
            contractorInformationInfo3.setPhoneNumber("(789) 890-9877");
            contractorInformationInfo3.setWebsite("examples.com");
            contractorInformationInfo3.setEmail("contact.person@example.com");
            contractorInformationInfo3.setTagLine("Here is an example of a company tagline.");
            contractorInformationInfo3.setFiveStarRating(3);
            contractorInformationList.add(contractorInformationInfo3);

            ContractorInformationInfo contractorInformationInfo4;
            contractorInformationInfo4 = new ContractorInformationInfo();

            contractorInformationInfo4.setContractorID(202);
            contractorInformationInfo4.setContractorPortalId("001Q000000muBogIAE");
            contractorInformationInfo4.setContractorName("Lakeside Heating and Cooling");
            contractorInformationInfo4.setCountry(TotalComfortApp.getSharedApplication().getCurrentContext().getResources().getString(R.string.us));
            contractorInformationInfo4.setState("Minnesota");
            contractorInformationInfo4.setCity("Golden Valley");
            contractorInformationInfo4.setZipCode("55422");
            contractorInformationInfo4.setStreet("4500 Sample Ave N");
            contractorInformationInfo4.setContactPerson("John Smith");
            contractorInformationInfo4.setPhoneNumber("(800) 555-0199");
            // Contractor 202 is given no email or website, so those fields keep whatever
            // ContractorInformationInfo starts with.
            contractorInformationInfo4.setTagLine("Providing quality service for 100 years.");
            contractorInformationInfo4.setFiveStarRating(2.5);
            contractorInformationList.add(contractorInformationInfo4);

        }

        // The list is attached even when it is empty, as for site 2, and the result still replaces
        // the previous one in the handler.
        getPreferredDealersResult.setContractorList(contractorInformationList);
        if (data == null && TotalComfortApp.getSharedApplication().isDemo()) {
            data = TotalComfortApp.getSharedApplication().getDataHandler();
        }
        data.setPreferredDealersResult(getPreferredDealersResult);
    }

    /**
     * Stores the new UserInfo in the userInfo field as well as returning it. User ID 7 and the
     * language value Default are fixed.
     */
    private UserInfo getUserInfo() {

        userInfo = new UserInfo();
        userInfo.setUserID(7);
        userInfo.setUserName("demoUser@example.com");
        userInfo.setFirstName("Demo");
        userInfo.setLastName("User");
        userInfo.setLanguage("Default");

        return userInfo;
    }

    /**
     * Stores the new address object in the userAddressInfo field as well as returning it. The
     * country code is US and daylight saving is on.
     */
    private UserAddressInfo getUserAddressInfo() {

        userAddressInfo = new UserAddressInfo();
        userAddressInfo.setUserName("demoUser@example.com");
        userAddressInfo.setFirstName("Demo");
        userAddressInfo.setLastName("User");
        userAddressInfo.setCountryCode("US");
        userAddressInfo.setStateName("California");
        userAddressInfo.setStreetAddress("1818 Wabash Ave");
        userAddressInfo.setCity("Alliance");
        userAddressInfo.setZipCode("90012");
        userAddressInfo.setTimeZone("Pacific");
        userAddressInfo.setUseDayLightSavingTime(true);

        return userAddressInfo;
    }

    /**
     * Returns a list holding one Rebate with service ID 123, service ID type 1 and provider 1. All
     * its other fields are fixed strings, and a new object is built on each call.
     */
    private ArrayList<Rebate> getRebates() {

        ArrayList<Rebate> list = new ArrayList<>();
        Rebate rebate = new Rebate();

        rebate.setServiceId(123);
        rebate.setServiceIdType(1);
        rebate.setServiceProvider(1);
        rebate.setServiceProviderName("Test Service Provider");
        rebate.setServiceTitle("Test Service Title");
        rebate.setServiceShortDescription("Short Blah Blah ");
        rebate.setServiceLongDescription("Long Blah Blah Blah");
        rebate.setIconImage("https://en.wikipedia.org/wiki/File:Resideo_logo.jpg");
        rebate.setSignUpURL("https://google.com");
        rebate.setActionText("Action Blah");
        rebate.setAclRequired("ACL Req");
        rebate.setUrlForEmailSignup("https://google.com");
        rebate.setTccApiKey("TCC KEY");
        rebate.setHhApiKey("HH KEY");
        rebate.setHhPartnerId("HH PartnerId");
        rebate.setRhAppApiKey("RH KEY");
        rebate.setAmazonApiKey("Amazon KEY");
        rebate.setProgramProductType("Product Type");
        rebate.setInAppGoDirectURL("https://en.wikipedia.org/wiki/Resideo");
        rebate.setUrlForHHOneClick("Url HH 1 Click");
        rebate.setCustomField1("Custom 1");
        rebate.setCustomField2("Custom 1");
        rebate.setTermsCondsUrl("T&CS");
        rebate.setProgramName("Prog name");
        rebate.setAggregator("Aggregator");
        rebate.setEnrollmentUrl("https://en.wikipedia.org/wiki/Resideo");
        rebate.setProgramUrl("https://en.wikipedia.org/wiki/Resideo");

        rebate.setEnrollmentType("Enroll Type");
        rebate.setUtilityName("Util name");
        rebate.setUtilityAccountNumberRequiredInd("UtilAcc num");
        rebate.setUrl("https://en.wikipedia.org/wiki/Resideo");
        rebate.setDeviceSupportsInd("Device Supports");
        rebate.setHeatingTypeSupportInd("Heating Type Supported");
        rebate.setSquareFootageRequiredInd("Square footage");
        rebate.setPhoneNumberRequiredInd("Phone Number");
        rebate.setCustQ1QuestionText("Q1 text");
        rebate.setCustQ1RequiredInd("Q1 reqInd");

        rebate.setCustResponse1Type("Q1 Resp Type");

        rebate.setCustQ1Respponse1Dropdown("Q1 dropdown");
        rebate.setCustQ2QuestionText("Q2 text");
        rebate.setCustQ2RequiredInd("Q2 reqInd");

        rebate.setCustResponse2Type("Q3 Resp Type");

        rebate.setCustQ2Response2Dropdown("Q2 dropdown");
        rebate.setCustQ3QuestionText("Q3 text");
        rebate.setCustQ3RequiredInd("Q3 reqInd");

        rebate.setCustResponse3Type("Q3 Resp Type");

        rebate.setCustQ3Response3Dropdown("Q3 dropdown");

        list.add(rebate);

        return list;
    }
}
