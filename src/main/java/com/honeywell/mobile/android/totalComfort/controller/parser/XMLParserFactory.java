/*
 * Chooses the XML parser that matches a response bean class. getParser compares the fully
 * qualified name of the requested class against each known result bean in a single if-else chain.
 * It returns a new parser instance for the first match, or null for a class it does not know.
 * Callers then pass the raw reply text to the returned parser's parse method to get a filled bean
 * of that class. Because a fresh parser is created on each call, no parse state carries over
 * between requests.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.AcceptEulaResult;
import com.honeywell.mobile.android.totalComfort.model.response.AcceptInvitationResult;
import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;
import com.honeywell.mobile.android.totalComfort.model.response.CancelScheduleChangesResult;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatUIResult;
import com.honeywell.mobile.android.totalComfort.model.response.CheckGatewayDataSessionResult;
import com.honeywell.mobile.android.totalComfort.model.response.CreateLocationResult;
import com.honeywell.mobile.android.totalComfort.model.response.DeclineInvitationResult;
import com.honeywell.mobile.android.totalComfort.model.response.DismissCommunicationAlertResult;
import com.honeywell.mobile.android.totalComfort.model.response.DismissSiteAlertResult;
import com.honeywell.mobile.android.totalComfort.model.response.DismissThermostatAlertResult;
import com.honeywell.mobile.android.totalComfort.model.response.EditContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.EditLocationResult;
import com.honeywell.mobile.android.totalComfort.model.response.EditPreferredDealerInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.EmailContractorResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetDREventResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLatestThermostatDataResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetMessageLogResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPendingInvitationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetRebatesResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetShortLocationInfoResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatFanResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatHumidificationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetUserAddressInfoResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetVolatileThermostatResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;
import com.honeywell.mobile.android.totalComfort.model.response.HideDREventResult;
import com.honeywell.mobile.android.totalComfort.model.response.KeepAliveResult;
import com.honeywell.mobile.android.totalComfort.model.response.LogOffResult;
import com.honeywell.mobile.android.totalComfort.model.response.OptOutDREventResult;
import com.honeywell.mobile.android.totalComfort.model.response.RequestDealerInvitationResult;
import com.honeywell.mobile.android.totalComfort.model.response.ResendActivationConfirmationResult;
import com.honeywell.mobile.android.totalComfort.model.response.StartGatewaySessionResult;
import com.honeywell.mobile.android.totalComfort.model.response.SubmitRebateResult;
import com.honeywell.mobile.android.totalComfort.model.response.SubmitScheduleChangesResult;
import com.honeywell.mobile.android.totalComfort.model.response.UpdateLocationLevelOfAccessResult;

public class XMLParserFactory {

    /**
     * The type parameter only limits the argument to BaseResponseBean subclasses. The return type
     * is the raw BaseXMLParser, so nothing at compile time ties the bean class to the parser's
     * result type. Matching is by exact name, so a subclass of a listed bean, or a bean missing
     * from the chain, yields null. The caller must check for null before calling parse.
     */
    public static <T extends BaseResponseBean> BaseXMLParser getParser(Class<T> classBean){
        // getName gives the fully qualified name, for example
        // com.honeywell.mobile.android.totalComfort.model.response.LogOffResult, so each test
        // compares whole package-qualified names.
        String className = classBean.getName();
        // The tests run top to bottom and each name appears once, so order only affects how many
        // comparisons a lookup makes. A class near the end, such as SubmitRebateResult, is matched
        // only after every earlier test fails.
        if (className.equals(AuthenticateUserLoginResult.class.getName())) {
            return new AuthenticateUserLoginResponseParser ();
        } else if (className.equals(GetLatestThermostatDataResult.class.getName())) {
            // Each branch builds a new parser with new, so a parser handed to one caller is never
            // shared with another request.
            return new GetLatestThermostatDataResponseParser();
        } else if (className.equals(ChangeThermostatUIResult.class.getName())) {
            return new ChangeThermostatUIResponseParser ();
        } else if (className.equals(CheckGatewayDataSessionResult.class.getName())) {
            return new CheckGatewayDataSessionResponseParser ();
        } else if (className.equals(DismissSiteAlertResult.class.getName())) {
            return new DismissSiteAlertResponseParser ();
        } else if (className.equals(GetMessageLogResult.class.getName())) {
            return new GetMessageLogResponseParser ();
        } else if (className.equals(KeepAliveResult.class.getName())) {
            return new KeepAliveResponseParser ();
        } else if (className.equals(LogOffResult.class.getName())) {
            // Like every other bean, LogOffResult is matched by a name read from the imported
            // class itself, so renaming or moving a bean class keeps the test in step with it.
            return new LogOffResponseParser ();
        } else if (className.equals(StartGatewaySessionResult.class.getName())) {
            // StartGatewaySessionResponseParser reads ResultCode, ResultData, Locked and
            // LockedMessage from the first StartGatewaySessionResult element.
            return new StartGatewaySessionResponseParser ();
        } else if (className.equals(GetLocationsResult.class.getName())) {
            return new GetLocationsResponseParser ();
        } else if (className.equals(ChangeThermostatFanResponse.class.getName())) {
            // This bean class ends in Response rather than Result; the name tested must be the
            // exact class the caller passes.
            return new ChangeThermostatFanResponseParser ();
        } else if (className.equals(GetThermostatFanResult.class.getName())) {
            return new GetThermostatFanResponseParser ();
        } else if (className.equals(GetThermostatResult.class.getName())) {
            return new GetThermostatResponseParser ();
        } else if (className.equals(GetWeatherForecastResult.class.getName())) {
            return new GetWeatherForecastResponseParser ();
        } else if (className.equals(ChangeThermostatHumidificationResponse.class.getName())) {
            // Like the fan change bean, this class ends in Response, unlike most other beans in
            // the chain.
            return new ChangeThermostatHumidificationResponseParser ();
        } else if (className.equals(GetVolatileThermostatResult.class.getName())) {
            // The parser chosen here is named with a ResultParser suffix rather than
            // ResponseParser, so look for that exact class when following this mapping.
            return new GetVolatileThermostatDataResultParser ();
        } else if (className.equals(DismissThermostatAlertResult.class.getName())) {
            return new DismissThermostatAlertResponseParser ();
        } else if (className.equals(DismissCommunicationAlertResult.class.getName())) {
            return new DismissCommunicationAlertResponseParser ();
        } else if (className.equals(GetThermostatHumidificationResult.class.getName())) {
            return new GetThermostatHumidificationResponseParser ();
        } else if (className.equals(GetScheduleResult.class.getName())) {
            // GetScheduleResult and each of the schedule change beans below get their own parser
            // class, each created fresh.
            return new GetScheduleResponseParser ();
        } else if (className.equals(CancelScheduleChangesResult.class.getName())) {
            return new CancelScheduleChangesParser ();
        } else if (className.equals(ChangeScheduleResult.class.getName())) {
            return new ChangeScheduleParser ();
        } else if (className.equals(SubmitScheduleChangesResult.class.getName())) {
            // SubmitScheduleChangesParser also fills the schedule periods, the period limit, the
            // units and the loading flag, not just a result string.
            return new SubmitScheduleChangesParser ();
        } else if (className.equals(ResendActivationConfirmationResult.class.getName())) {
            // ResendActivationConfirmationResponseParser reads only the Result child of the first
            // WebMethodResult element.
            return new ResendActivationConfirmationResponseParser ();
        } else if (className.equals(GetDREventResult.class.getName())) {
            return new GetDREventParser ();
        } else if (className.equals(OptOutDREventResult.class.getName())) {
            return new OptOutDREventParser ();
        } else if (className.equals(HideDREventResult.class.getName())) {
            return new HideDREventParser ();
        } else if (className.equals(GetPendingInvitationsResult.class.getName())) {
            return new GetPendingInvitationsResponseParser ();
        }else if (className.equals(DeclineInvitationResult.class.getName())) {
            return new DeclineInvitationParser ();
        }else if (className.equals(CreateLocationResult.class.getName())) {
            return new CreateLocationResultParser ();
        }else if (className.equals(GetUserAddressInfoResult.class.getName())) {
            return new GetUserAddressInfoParser ();
        }else if (className.equals(GetShortLocationInfoResult.class.getName())) {
            return new GetShortLocationInfoParser ();
        }else if (className.equals(EditLocationResult.class.getName())) {
            return new EditLocationResultParser ();
        }else if (className.equals(EditPreferredDealerInformationResult.class.getName())) {
            return new EditPreferredDealerInformationParser ();
        }else if (className.equals(UpdateLocationLevelOfAccessResult.class.getName())) {
            // UpdateLocationLevelOfAccessParser reads the first Result element found anywhere in
            // the reply.
            return new UpdateLocationLevelOfAccessParser ();
        }else if (className.equals(AcceptInvitationResult.class.getName())) {
            return new AcceptInvitationParser ();
        }else if (className.equals(GetContractorInformationResult.class.getName())) {
            // The contractor information bean is mapped to a parser whose name does not follow the
            // pattern of the others, so search for this exact class when changing how that reply
            // is read.
            return new GetContractorInformationResponseSAXParser ();
        }else if (className.equals(GetPreferredDealersResult.class.getName())) {
            return new GetPreferredDealersParser ();
        }else if (className.equals(EditContractorInformationResult.class.getName())) {
            return new EditContractorInformationParser ();
        }else if (className.equals(RequestDealerInvitationResult.class.getName())) {
            return new RequestDealerInvitationParser ();
        } else if (className.equals(EmailContractorResult.class.getName())) {
            return new EmailContractorParser ();
        } else if (className.equals(AcceptEulaResult.class.getName())) {
            return new AcceptEulaParser ();
        } else if (className.equals(GetEulaResult.class.getName())) {
            return new GetEulaParser ();
        } else if (className.equals(GetRebatesResult.class.getName())) {
            return new GetRebatesParser ();
        } else if (className.equals(SubmitRebateResult.class.getName())) {
            // SubmitRebateParser reads a Result child of WebMethodResult, matching the name
            // case-insensitively.
            return new SubmitRebateParser ();
        } else {
            // Reached for any class not listed above. Adding a new response type needs both a
            // parser class and a new branch here; otherwise callers receive null.
            return null;
        }
    }
}
