/*
 * Holds the string and numeric constants that the app's networking code shares. These are the base
 * service addresses for several environments, the web method paths, and the key names used to read
 * and write request and response data. Values that begin with a slash are method paths to put
 * after a base address. Plain words are data keys and must match the server's field names exactly,
 * case included. Every member is a public static final compile-time constant, so Java copies each
 * value into the classes that use it; after a value changes, those classes must be recompiled or
 * they keep the old text. Several constants hold the same text under different names.
 */
package com.honeywell.mobile.android.totalComfort.app;

/*
 * ApiConstants - contains services end points internal data keys, status keys, messages and every thing
 * which api communication needed 
 * 
 */
public class ApiConstants {

    /*-Web services/API Url End points*/
    
    // Service hostnames
    public static final String kHWBaseURLProdStage = "https://stage.tcc.example/ws/MobileV2.asmx";
    /**
     * One mobile service base address per environment, each ending in the service name with no
     * trailing slash. A method path such as "/LogOff" brings its own leading slash, so plain
     * string concatenation of the two gives exactly one separator.
     */
    public static final String kHWBaseURLProd =  "https://tcc.example/ws/MobileV2.asmx";
    public static final String kHWBaseURLQA = "https://qa.tcc.example/ws/mobileV2.asmx";
    public static final String kHWBaseURLQAStage = "https://stg.tcc.example/ws/MobileV2.asmx";
    
    // Status API ids and hostnames
    public static final String kHWStatusApiIdProduction = "<status-api-id-production>";
    /**
     * Each environment pairs a status service id with a status base address. These base addresses
     * end with a slash, unlike the mobile service addresses above, so a relative path put after
     * them should not start with one.
     */
    public static final String kHWStatusApiIdStaging = "<status-api-id-staging>";
    public static final String kHWStatusApiIdDev = "<status-api-id-dev>";
    public static final String kHWStatusApiBaseURLProduction = "https://api.status.example/v1/";
    public static final String kHWStatusApiBaseURLStaging = "https://staging-api.status.example/v1/";
    public static final String kHWStatusApiBaseURLDev = "https://dev-api.status.example/v1/";
    
    // Site alerts
    public static final String kHWStatusApiPublicURLProduction = "https://status.example";
    /**
     * Public status page addresses. The id, base address and public address groups line up by
     * their Production, Staging and Dev suffix, so one environment should take the member with the
     * same suffix from each group.
     */
    public static final String kHWStatusApiPublicURLStaging = "https://staging.status.example";
    public static final String kHWStatusApiPublicURLDev = "https://dev.status.example";
    
    // Contractor APIs
    public static final String kHWDealersAPIBaseURL = "https://services.dealers.example/Services/MobileV2/";
    /**
     * Contractor method paths. Like the other paths in this class, each carries its own leading
     * slash.
     */
    public static final String kGetContractorInformation = "/GetDealerInformation";
    public static final String kEditDealerInfoURL =  "/EditDealerInformation";
    public static final String kResendAccountActivationEmail = "/ResendAccountActivationEmail";
    public static final String kRequestDealerInvitationURL = "/RequestDealerInvitation";
    public static final String kEditPreferredDealerInfoURL = "/EditPreferredDealerInformation";
    public static final String kEmailDealerURL = "/EmailDealer";
    
    
    /**
     * The rebate paths name the V2 server methods. Changing the suffix calls a different server
     * method rather than a different version of the same request.
     */
    public static final String kSubmitRebateURL =  "/SubmitRebateV2";
    public static final String kGetRebatesURL =  "/GetRebatesV2";
    /* Create New Location Details */
    public static final String kCreateNewLocationURL =  "/CreateLocation";
    /**
     * More location method paths. kNewLocationId and kNewLocationName below are data keys rather
     * than paths, which is why they have no leading slash.
     */
    public static final String kEditLocationURL = "/EditLocation";
    public static final String kUpdateLocationLevelOfAccessURL = "/UpdateLocationLevelOfAccess";
    public static final String kGetUserAddressInfoURL = "/GetUserAddressInfo";
    public static final String kGetShortLocationInfoURL = "/GetShortLocationInfo";
    public static final String kNewLocationId = "LocationID";
    public static final String kNewLocationName = "LocationName";
    /**
     * Request timeout in milliseconds: 60000 / 1000 = 60 seconds. Code that uses it must treat the
     * number as milliseconds, not seconds.
     */
    public static final int kRequestTimeOutInMills = 60000;
    
    /* Web API Methods */
    public static final String kLoginApiURL =  "/AuthenticateUserLogin";
    /**
     * Values ending in Result are response wrapper keys that follow the pattern of a method name
     * plus Result. For example, the path "/GetThermostat" pairs with the key
     * "GetThermostatResult".
     */
    public static final String kCheckGatewayDataSessionResult = "CheckGatewayDataSessionResult";
    public static final String kStartGatewaySessionResult = "StartGatewaySessionResult";
    public static final String kLogOffApiURL =  "/LogOff";
    /**
     * Pairs with the "/LogOff" path on the line above by the same method-name-plus-Result pattern.
     */
    public static final String kLogOffResult = "LogOffResult";   
    public static final String kKeepAliveResult = "KeepAliveResult";
    public static final String kLocationsApiUrl = "/GetLocations";
    public static final String kAcceptEula = "/AcceptEula";
    public static final String kGetEulaDocument = "/GetEulaDocument";
    public static final String kThermostatApiURL = "/GetThermostat";
    /**
     * Matches the method name in kThermostatApiURL two constants up, following the
     * method-name-plus-Result pattern.
     */
    public static final String kGetThermostatResult = "GetThermostatResult";
    public static final String kChangeScheduleApiURL =  "/ChangeSchedule";
    public static final String kChangeThermostatUIDataApiURL =  "/ChangeThermostatUI";
    public static final String kGetVolatileThermostatApiURL = "/GetVolatileThermostatData";
    /**
     * Follows the same pattern for the "/GetVolatileThermostatData" path on the line above.
     */
    public static final String kGetVolatileThermostatDataResult = "GetVolatileThermostatDataResult";
    public static final String kGetScheduleApiURL = "/GetSchedule";
    public static final String kSubmitScheduleChangesApiURL = "/SubmitScheduleChanges";
    public static final String kCancelScheduleChangesApiURL = "/CancelScheduleChanges";
    public static final String kDismissCommunicationAlertApiURL = "/DismissCommunicationAlert";
    public static final String kDismissThermsotatAlertApiURL = "/DismissThermostatAlert";
    public static final String kDismissSiteAlertApiURL = "/DismissSiteAlert";
    public static final String kGetThermostatFanApiUrl  = "/GetThermostatFan";
    public static final String kGetThermostatHumidificationApiUrl   = "/GetThermostatHumidification";
    public static final String kChangeThermostatHumidificationApiUrl   = "/ChangeThermostatHumidification";
    public static final String kChangeThermostatFanDataApiURL =  "/ChangeThermostatFan";
    public static final String kGetDREventApiURL =  "/GetDREvent";
    public static final String kHideDREventApiURL = "/HideDREvent";
    public static final String kOptOutDREventApiURL = "/OptOutDREvent";
    /**
     * Pairs with the "/OptOutDREvent" path on the line above.
     */
    public static final String kOptOutDREventResult = "OptOutDREventResult";
    public static final String kGetWeatherForecastApiUrl = "/GetWeatherForecast";
    /**
     * The value is the singular GetWeatherForecastResult even though the constant's name ends in
     * Results. Only the value is compared with response data.
     */
    public static final String kGetWeatherForecastResults = "GetWeatherForecastResult";
    
    /*Activate accounts*/
    public static final String kPendingInvitationsResult = "PendingInvitationsResult";
    /**
     * The invitation keys carry no slash, while the three invitation paths that follow each begin
     * with one.
     */
    public static final String kPendingInvitation = "PendingInvitation";
    public static final String kGetPendingInvitationsApiUrl = "/GetPendingInvitations";
    public static final String kDeclineInvitationApiUrl = "/DeclineInvitation";
    public static final String kAcceptInvitationApiUrl = "/AcceptInvitation";
    public static final String kGetPreferredDealers = "/GetPreferredDealers";
    
   // ResultKeys
    public static final String KStartGatewaySessionResult = "StartGatewaySessionResult";
    public static final String kWebMethodResult = "WebMethodResult";
    
    // ProAccount
    public static final String kRequestDealerInvitationResult = "RequestDealerInvitationResult";
    /**
     * The value ends in Information, not Info, so it does not simply repeat the constant's name.
     */
    public static final String kEditDealerInfoResult = "EditDealerInformationResult";
    public static final String kAuthenticateLoginResult = "AuthenticateLoginResult";
    public static final String kGetUserAddressInfoResult = "GetUserAddressInfoResult";
    /**
     * Holds DealerInfoResult, so the constant's name and its value differ. A lookup uses the
     * value.
     */
    public static final String kContractorInfoResult  = "DealerInfoResult";
    public static final String kGetShortLocationInfoResult = "GetShortLocationInfoResult";
    public static final String kEditLocationResult =  "EditLocationResult";
    public static final String kGetLocationsResults =  "GetLocationsResult";
    /**
     * The stored text, not the constant's name, is what gets compared against response data. The
     * value must stay exactly as written here.
     */
    public static final String kPreferredDealesResult =  "ContracotrsForLocationResult";
    public static final String kCreateNewLocationResult = "CreateLocationResult";
    public static final String kGetThermoStatFanResults = "GetThermostatFanResult";
    public static final String kGetThermoStatHumidificationResults= "GetThermostatHumidificationResult";
    /**
     * The value ChangeRequestResult has no fan-specific wording, even though the constant's name
     * mentions a fan.
     */
    public static final String kChangeFanRequestResult = "ChangeRequestResult";
    // Dealer response
    public static final String kcontractorFiveStarRating = "FiveStarRating";
    /**
     * These contractor field keys repeat values defined elsewhere in this class (City, State,
     * Email, Website, ZipCode). The same text reads the same field whichever constant supplies it.
     */
    public static final String kcontractorIds = "ContractorId";
    public static final String kcontractorCountry = "Country";
    public static final String kcontractorEmail = "Email";
    public static final String kcontractorZipCode = "ZipCode";
    public static final String kcontractorTagLine = "TagLine";
    public static final String kcontractorState = "State";
    public static final String kcontractorCity = "City";
    public static final String kcontractorWebsite = "Website";
    public static final String kcontractorPhoneNo = "PhoneNumber";
    public static final String kcontractorContactPerson = "ContactPerson";
    public static final String kcontractorStreet = "Street";
    public static final String kContractorInformation = "ContractorInformation";
    /**
     * Same value as kContractorInformation on the line above, so the two constants can be swapped
     * for each other.
     */
    public static final String kContractorInformationNode = "ContractorInformation";
    
    // dealerinfo response
    public static final String kDealerInfoContact = "DealerInfoContact";
    /**
     * Dealer info keys. The StreetAddress value matches kStreetAddress further down, and City and
     * State repeat values from the contractor group.
     */
    public static final String kDealerInfoID = "DealerInfoID";
    public static final String kDealerInfoStreetAddress = "StreetAddress";
    public static final String kDealerInfoCity = "City";
    public static final String kDealerInfoState = "State";
    
    
    public static final String kDelearInfoCountry = "Country";
    /**
     * Zipcode here has a lower-case c, while kZipCode and kcontractorZipCode hold ZipCode. JSON
     * keys are case-sensitive, so these name different fields and cannot be merged.
     */
    public static final String kDelearInfoZipCode = "Zipcode";
    public static final String kDelearInfoEmail = "Email";
    public static final String kDelearInfoWebsite = "Website";
    public static final String kDelearInfoComments = "Comments";
    public static final String kDelearInfoTelephone = "Telephone";
    
    // Eula
    public static final String kEulaResult = "EulaResult";
    /**
     * EULA keys. kButtonText and kButtonURL are plain field keys, not method paths, so they have
     * no leading slash.
     */
    public static final String kLatestEulaAccepted = "LatestEulaAccepted";
    public static final String kButtonText = "ButtonText";
    public static final String kButtonURL = "ButtonURL";
    
     /**
      * kCreatedOn here and kCreated below both hold Created, so either matches the same field.
      */
     public static final String kCreatedOn = "Created";
    
    // AuthendicateLogin
     public static final String kUserID = "UserID";
     /**
      * Login response keys. kPhrase and kPhraseKey are separate fields, and ResultCode is read as
      * a key name, not a code value.
      */
     public static final String kPhrase = "Phrase";
     public static final String kPhraseKey = "PhraseKey";
     public static final String kResultCode = "ResultCode";
     public static final String kToken = "Token";
   
    // PendingInvitation Response
     public static final String kCreated = "Created";
     /**
      * Invitation response keys. Several values, such as City, State, Email and Website, repeat
      * keys in the contractor and dealer groups.
      */
     public static final String kExpireDate = "ExpireDate";
     public static final String kMacID = "MacID";
     public static final String kPartnerName = "PartnerName";
     public static final String kDeviceName = "DeviceName";
     public static final String kDeviceID = "DeviceID";
     public static final String kUserName = "UserName";
     public static final String kPhoneNumber = "PhoneNumber";
     public static final String kLocationInfo = "LocationInfo";
     public static final String kStreet = "Street";
     /**
      * kStreet and kStreetAddress are distinct keys. kStreetAddress holds the same text as
      * kDealerInfoStreetAddress.
      */
     public static final String kStreetAddress = "StreetAddress";
     public static final String kZipCode = "ZipCode";
     public static final String kCity = "City";
     public static final String kState = "State";
     public static final String kCountry = "Country";
     /**
      * kZip repeats kZipCode's value ZipCode.
      */
     public static final String kZip = "ZipCode";
     public static final String kEmail = "Email";
     public static final String kWebsite = "Website";
     public static final String kContactPerson = "ContactPerson";
    // Json keys Request
    public static final String kIntervals = "Intervals";
    /**
     * Request-side keys. Intervals also appears in the demand response group as a parent of
     * DurationSeconds.
     */
    public static final String kIDForDismiss = "IDForDismiss";
    
    
    // SiteAlert Json keys
    public static final String kSiteAlertMessage = "SiteAlertMessage";
    /**
     * Site alert keys. StartTime and EndTime name separate fields; this class holds no time
     * values.
     */
    public static final String kMessage = "Message";
    public static final String kMessageID = "MessageID";
    public static final String kStartTime = "StartTime";
    public static final String kEndTime = "EndTime";
    public static final String kIsCancelled = "IsCancelled";
    
    //Modes
    public static final String FAN_STATE_AUTO = "Auto";
    /**
     * Fan mode values: these are text the fan setting can hold, not key names.
     * FAN_STATE_FOLLOW_UNKNOWN holds Unknown.
     */
    public static final String FAN_STATE_ON = "On";
    public static final String FAN_STATE_CIRCULATE = "Circulate";
    public static final String FAN_STATE_FOLLOW_SCHEDULE = "FollowSchedule";
    public static final String FAN_STATE_FOLLOW_UNKNOWN = "Unknown";
    
    /* Failure Result Keys */
    public static final String kApiError = "API Error";
    /**
     * kApiError is the only value in this group with a space. kLocationID repeats the LocationID
     * text of kNewLocationId.
     */
    public static final String kSessionID = "SessionID";
    public static final String kLocationID = "LocationID";
    public static final String kContactValue = "ContactValue";
    public static final String kContactName ="ContactName";
    public static final String kIsModified = "IsModified";
    /**
     * Success, Open, Initialized, NotStarted and Upgrading are capitalised single words. An exact
     * string comparison against them is case-sensitive.
     */
    public static final String kSuccess = "Success";
    public static final String kOpen = "Open";
    public static final String kInitialized = "Initialized";
    public static final String kNotStarted =  "NotStarted";
    public static final String kUpgrading = "Upgrading";
    
    /* Response Keys */
    public static final String kAlertID = "AlertID";
    /**
     * kCommTaskID and kCommTaskIdNode on the next line hold the same text.
     */
    public static final String kCommTaskID = "CommTaskID";
    public static final String kCommTaskIdNode = "CommTaskID";
    public static final String kResultData = "ResultData";
    public static final String kMaxNumberOfPeriodsInDay = "MaxNumberOfPeriodsInDay";
    public static final String kStatus = "Status";
    public static final String kDomainID = "DomainID";
    public static final String kName = "Name";
    public static final String kInstance = "Instance";
    public static final String kModelTypeID = "ModelTypeID";
    public static final String kModelTypeName = "ModelTypeName";
    public static final String kAlertMessageID = "AlertMessageID";
    public static final String kReceiveDate = "ReceiveDate";
    public static final String kRawMessageID = "RawMessageID";
    public static final String kFanSwitch = "FanSwitch";
    public static final String kFan = "Fan";
    /**
     * kCanControlFan further down holds the same CanControl text, so both constants match one
     * field name.
     */
    public static final String kCanControl = "CanControl";
    public static final String kIsFanRunning = "IsFanRunning";
    /**
     * These two are fixed request values rather than key names. kRebateServiceType is the string
     * "2", not a number, so it has to be compared as text.
     */
    public static final String kRebateUserType = "TCC";
    public static final String kRebateServiceType = "2";
    
    /**
     * Key for the gateway session log result.
     */
    public static final String kGatewaySessionLogResult = "GatewaySessionLogResult";
    
    /* Common Keys */
    public static final String kPeriodType = "PeriodType";    
    /**
     * Keys shared by the thermostat requests and responses. Names with and without a trailing C
     * (HeatSetpoint and HeatSetpointC, for example) are separate fields.
     */
    public static final String kUIDataID = "UIDataID";
    public static final String kTenantId = "TenantID";
    public static final String kLevelOfAccess = "LevelOfAccess";
    public static final String kSystemSwitchPosition = "SystemSwitchPosition";
    public static final String kSystemSwitchChangeSource = "SystemSwitchChangeSource"; 
    public static final String kHeatSetpoint = "HeatSetpoint";
    public static final String kHeatSetpointC = "HeatSetpointC";
    public static final String kHeatDeltaC = "HeatDeltaC";
    public static final String kHeatSetPointChangeSource = "HeatSetpointChangeSource";
    public static final String kHeatNextPeriod = "HeatNextPeriod";
    public static final String kCoolSetpoint = "CoolSetpoint";
    public static final String kCoolSetpointC = "CoolSetpointC";
    public static final String kCoolDeltaC = "CoolDeltaC";
    public static final String kCoolSetPointChangeSource = "CoolSetpointChangeSource";
    public static final String kCoolNextPeriod = "CoolNextPeriod";
    /**
     * ThermostatLocked here and Locked a few lines down are different keys.
     */
    public static final String kThermostatLocked = "ThermostatLocked";
    public static final String kThermostatFaults = "ThermostatFaults";
    public static final String kChangeTag = "ChangeTag";
    public static final String kThermostatId = "ThermostatID";
    public static final String kTemperature = "Temperature";
    public static final String kTempUnit = "TempUnit";
    public static final String kDisplayedUnits = "DisplayedUnits";
    public static final String kHumidity = "Humidity";
    public static final String kIsValid = "IsValid"; 
    /**
     * InvalidSessionID is a key name here.
     */
    public static final String kInvalidSessionID = "InvalidSessionID";
    public static final String kLocked = "Locked"; 
    public static final String kHoldUntilCapable = "HoldUntilCapable";
    public static final String kScheduleCapable = "ScheduleCapable";
    public static final String kSenseFromHereAllowed = "SenseFromHereAllowed";
    public static final String kCanSetSwitchEmergencyHeat =  "CanSetSwitchEmergencyHeat";
    public static final String kUI = "UI";
    public static final String kSchedule = "Schedule";
    public static final String kEquipmentStatus = "EquipmentStatus";
    public static final String kVersion = "Version";
    public static final String kCondition = "Condition";
    public static final String kDualSetpointStatus = "DualSetpointStatus";
    public static final String kTimeZone = "TimeZone";
    public static final String kCulture = "Culture";
    public static final String kDay = "Day";
    /**
     * ScheduledPeriods and ScheduledPeriodInfo are distinct keys.
     */
    public static final String kScheduledPeriods = "ScheduledPeriods";
    public static final String kCanControlSchedule = "CanControlSchedule";
    public static final String kwillSupportSchedule = "WillSupportSchedule";
    public static final String kScheduledPeriodInfo = "ScheduledPeriodInfo";
    public static final String kSchedHeatSp = "SchedHeatSp";
    public static final String kSchedCoolSp = "SchedCoolSp";
    /**
     * TimeOfDayFlag, SensorAveraging and StatSenseDispTemp are schedule and sensor field keys that
     * sit beside the schedule keys above.
     */
    public static final String kTimeOfDayFlag = "TimeOfDayFlag";
    public static final String kSensorAveraging = "SensorAveraging";
    public static final String kStatSenseDispTemp = "StatSenseDispTemp";
    public static final String kStatusHeat = "StatusHeat";
    public static final String kStatusCool = "StatusCool";
    
    /**
     * Vacation hold keys. VacationHoldChangeSource follows the same ChangeSource suffix as the
     * setpoint and switch keys above.
     */
    public static final String kVacationHold = "VacationHold";
    public static final String kVacationHoldChangeSource = "VacationHoldChangeSource";    
    public static final String kDispTemperature = "DispTemperature";
    public static final String kIndoorHumidity = "IndoorHumidity";
    public static final String kOutdoorTemp = "OutdoorTemp";
    public static final String kOutdoorHumidity = "OutdoorHumidity";
    /**
     * High and Low each have a matching unit key, HighUnit and LowUnit.
     */
    public static final String kHigh = "High";
    public static final String kHighUnit = "HighUnit";
    public static final String kLow = "Low";
    public static final String kLowUnit = "LowUnit";
    public static final String kIsDefined = "IsDefined";
    
    
    /*Weather forcaste keys */
     public static final String kDate = "Date";
     
    //WeatherFoecastresponse Json Keys 
    public static final String kForecastDayInfo = "ForecastDayInfo";
    /**
     * CurrentWeather and ForecastDayInfo are sibling keys in the forecast data.
     */
    public static final String kCurrentWeather = "CurrentWeather";
    
    // Sevicetype Request
    public static final String kDREventId = "DREventId";
    
    //HideDREvent
    public static final String kDREvent = "DREvent";
    /**
     * DREvent and DREventInterval differ only by the Interval suffix.
     */
    public static final String kDREventInterval = "DREventInterval";
    
    // GetVolatileThermostat Response
    public static final String kSiteAlerts = "SiteAlerts";
    /**
     * kZoneAlertMessage and kSiteAlertMessage differ in their first word.
     */
    public static final String kZoneAlertMessage = "ZoneAlertMessage";
    // GetZoneData Response
    public static final String kGetZoneDataResult = "GetZoneDataResult";
    /**
     * The value errorMessages starts in lower case, unlike most keys here, so it only matches that
     * exact spelling.
     */
    public static final String kErrorMsgKey = "errorMessages";
    public static final String kMessages = "Messages";
    public static final String kMainContact = "MainContact";
    public static final String kType = "Type";
    public static final String kText = "Text";
    public static final String kContacts = "Contacts";
    public static final String kContactType = "ContactType";
    public static final String kContactPriority  = "ContactPriority";
    public static final String kOBPolarity = "OBPolarity";
    /**
     * The Allowed keys read the allowed switch positions, and the Setpt limit keys read the
     * setpoint bounds.
     */
    public static final String kSouthernAwayAllowed = "SouthernAwayAllowed";
    public static final String kSwitchEmergencyHeatAllowed = "SwitchEmergencyHeatAllowed";
    public static final String kSwitchAutoAllowed = "SwitchAutoAllowed";
    public static final String kSwitchCoolAllowed = "SwitchCoolAllowed";
    public static final String kSwitchHeatAllowed = "SwitchHeatAllowed";
    public static final String kSwitchOffAllowed = "SwitchOffAllowed";
    public static final String kHeatLowerSetptLimit = "HeatLowerSetptLimit";
    public static final String kHeatUpperSetptLimit = "HeatUpperSetptLimit";
    public static final String kCoolLowerSetptLimit = "CoolLowerSetptLimit";
    public static final String kCoolUpperSetptLimit = "CoolUpperSetptLimit";
    public static final String kLanguage = "Language";
    public static final String kShortLocationInfo = "ShortLocationInfo";
    public static final String kLocations = "Locations";
    /**
     * Commercial and NotificationEmails are location-level keys.
     */
    public static final String kCommercial = "Commercial";
    public static final String kNotificationEmails = "NotificationEmails";
    // User account keys
    public static final String kUserInfo = "UserInfo";
    /**
     * FirstName and LastName are user account keys.
     */
    public static final String kFirstName = "FirstName";
    public static final String kLastName = "LastName";
    
    /* HW IMPACT CODES */
    public static final String kCommunication = "Communication";
    /**
     * These values are capitalised words compared as text, and they are separate from the key
     * names above.
     */
    public static final String kWaitingForResponse = "WaitingForResponse";
    public static final String kCommunicationLost = "CommunicationLost";
    public static final String kDeviceNotFound = "DeviceNotFound";
    public static final String kLoading = "Loading";
    public static final String kHidden = "Hidden";
    public static final String kLockedMessage = "LockedMessage";
    /**
     * kCanControlFan repeats kCanControl's value, and kFanPosition is the plain key Position.
     */
    public static final String kCanControlFan = "CanControl";
    public static final String kFanPosition = "Position";
    public static final String kFanCanSetAuto = "CanSetAuto";
    public static final String kFanCanSetOn = "CanSetOn";
    /**
     * The value is CanFollowSchedule, without the word Set that the constant's name contains.
     */
    public static final String kFanCanSetFollowSchedule = "CanFollowSchedule";
    public static final String kFanCanSetCirculate = "CanSetCirculate";
   
    /*  DutyCycle request and response keys*/
    
    public static final String kDutyCycle = "DutyCycle";
 
    
    /*  Express Request*/
    public static final String kNetworkError = "Failed";
    /**
     * kNetworkError holds Failed and kApiFailedMsgKey holds failed. They differ only in case, so
     * an exact comparison against one does not match the other.
     */
    public static final String kApiFailedMsgKey = "failed";
    public static final String kSuccessMsgKey = "OK";
    
    /**
     * The value is the lower-case status, while kStatus holds Status. The two do not match each
     * other.
     */
    public static final String kApiStatus = "status";
    
    // Exception keys
    public static final String kNetworkErrorExceptionKey = "101";
    /**
     * Three distinct codes, 101, 102 and 103, kept as strings, so they must be compared as text
     * rather than as numbers.
     */
    public static final String kTimeOutErrorExceptionKey = "102";
    public static final String kSomeErrorExceptionKey = "103";
    
    /**
     * Keys for passing an API error's status, message and public address together.
     */
    public static final String kErrorApiStatus =  "errorApiStatus";
    public static final String kErrorApiMessage =  "errorApiMessage";
    public static final String kErrorApiPublicUrl =  "errorApiPublicUrl";
    
    /**
     * Key under which a response bean is passed.
     */
    public static final String kResponseBeanKey = "responseBean";
    
    // Rebates
    public static final String kCANADACountryCode = "CA";
    /**
     * Two-letter ISO 3166 country codes, CA for Canada and US for the United States.
     */
    public static final String kUSACountryCode = "US";
    

	// DemandResponce response key's
	
	public static final String kTradeThermostatInstalled =  "TradeThermostatInstalled";
	/**
	 * Demand response and humidity keys. The Humidification and Dehumidification groups each have
	 * a mode, a setpoint, lower and upper limits, and a CanControl flag.
	 */
	public static final String kDemandResponseEvent = "DemandResponseEvent";
	public static final String kHumidification = "Humidification";
	public static final String kThermostatInfo  = "ThermostatInfo";
	public static final String kHeatSetpointLimit = "HeatSetpointLimit";
	public static final String kCoolSetpointLimit = "CoolSetpointLimit";
	public static final String kHumidificationMode  = "HumidificationMode";
	public static final String kHumidificationSetPoint = "HumidificationSetPoint";
	public static final String kHumidificationLowerLimit = "HumidificationLowerLimit";
	public static final String kHumidificationUpperLimit = "HumidificationUpperLimit";
	public static final String kDehumidificationMode = "DehumidificationMode";
	public static final String kDehumidificationSetPoint = "DehumidificationSetPoint";
	public static final String kDehumidificationLowerLimit = "DehumidificationLowerLimit";
	public static final String kDehumidificationUpperLimit = "DehumidificationUpperLimit";
	public static final String kCanControlHumidification = "CanControlHumidification";
	public static final String kCanControlDehumidification = "CanControlDehumidification";
	/*Choices Child keys */
	public static final String kDeadband = "Deadband";
	/**
	 * Phase1, Phase2 and Phase3 are separate keys beside the plain Phase key.
	 */
	public static final String kSequenceNumber = "SequenceNumber";
	public static final String kPhase = "Phase";
	public static final String kPhase1 = "Phase1";
	public static final String kPhase2 = "Phase2";
	public static final String kPhase3 = "Phase3";
	//kIntervals  
	public static final String kDurationSeconds  = "DurationSeconds";
	//childeren
	public static final String kValidFrom  = "ValidFrom";
	/**
	 * The value is Optoutable, with a lower-case o after Opt.
	 */
	public static final String kOptoutable = "Optoutable";
	public static final String kIsButtonVisible = "IsButtonVisible";
	
	/* SiteAlert Response Json Keys*/
	public static final String kLongText = "LongText";
	/**
	 * ShortText and LongText are sibling keys beside each other.
	 */
	public static final String kShortText = "ShortText";
	
	/*canBe controled*/
	public static final String kCanSetSwitchSouthernAway = "CanSetSwitchSouthernAway";
	/**
	 * The CanSetSwitch keys parallel the SwitchAllowed keys above but have different values.
	 */
	public static final String kCanSetSwitchOff = "CanSetSwitchOff";
	public static final String kCanSetSwitchCool = "CanSetSwitchCool";
	public static final String kCanSetSwitchHeat = "CanSetSwitchHeat";
	public static final String kCanSetSwitchAuto = "CanSetSwitchAuto";
	
	/* Firmware upgrade  */
	public static final String kBatteryStatus = "BatteryStatus";

    /**
     * ContractorPortalId and ContractorID are different keys.
     */
    public static final String kContractorPortalId =  "ContractorPortalId";   
    public static final String kUserDefinedDeviceName = "UserDefinedDeviceName";
    public static final String kCompanyName = "CompanyName";
    public static final String kContractorCompanyName = "ContractorCompanyName";
    public static final String kContractorID = "ContractorID";
    public static final String kThermostatsAlert = "ThermostatsAlert";
    /**
     * kThermostatsAlert and kThermostatsAlerts differ by one final letter and name distinct keys.
     */
    public static final String kThermostatsAlerts = "ThermostatsAlerts";
    
    /*RosterAccount*/
	public static final String kDeviceLost = "DeviceLost";
	/**
	 * DeviceLost and Dismissable are separate flags.
	 */
	public static final String kDismissable = "Dismissable";
	public static final String kUserAddressInfo = "UserAddressInfo";
	
		public static final String kContractorName = "ContractorName";
		/**
		 * kTagLine repeats the TagLine value of kcontractorTagLine.
		 */
		public static final String kTagLine = "TagLine";
		public static final String kCountryCode = "CountryCode";
		public static final String kStateName = "StateName";
		/**
		 * OptedOut and Result are plain keys.
		 */
		public static final String kOptedOut = "OptedOut";
		public static final String kResult = "Result";
		
		
	    /**
	     * kFiveStarRating repeats the FiveStarRating value of kcontractorFiveStarRating.
	     */
	    public static final String kFiveStarRating = "FiveStarRating";
 		// dst
	    public static final String kUseDayLightSavingTime = "UseDayLightSavingTime";

}
