/*
 * Picks the parser for a web-service response from the expected response bean class and returns
 * the bean it produces. getResponseBean compares the class's fully qualified name against each
 * known result class in a single if-else chain. It creates a fresh parser for the first match and
 * calls that parser's parse method on the response text. A class with no branch, a null class, or
 * any exception thrown while parsing all end in a null return, which AsyncWebServiceClient passes
 * to its listener as a successful response with a null bean.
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
import com.honeywell.mobile.android.totalComfort.model.response.GetCommonTaskStateResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetDREventResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLatestThermostatDataResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetMessageLogResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPendingInvitationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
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
import com.honeywell.mobile.android.totalComfort.model.response.SubmitScheduleChangesResult;
import com.honeywell.mobile.android.totalComfort.model.response.UpdateLocationLevelOfAccessResult;

public class XMLResultParser {

	/**
	 * The result string is the raw body as read, and responseBeanClass alone decides the parser;
	 * the text itself is never inspected here to choose one.
	 */
	public static BaseResponseBean getResponseBean(String result, Class responseBeanClass) {
		
		BaseResponseBean responseBean = null;
		// One try covers the whole chain, so a null responseBeanClass throws on its first getName
		// call and is caught below, giving null.
		try{
			// Classes are matched by name string rather than by identity, so a class with the same
			// fully qualified name matches even if another class loader loaded it. Names are
			// distinct, so at most one branch runs, and branch order only changes how many
			// comparisons are made.
			if (responseBeanClass.getName().equals(AuthenticateUserLoginResult.class.getName())) {
				// Each call creates its own parser instance, so parser instances are never shared
				// between concurrent requests on different pool threads.
				responseBean = new AuthenticateUserLoginResponseParser().parse(result);
		} else if (responseBeanClass.getName().equals(GetLatestThermostatDataResult.class.getName())) {
				responseBean = new GetLatestThermostatDataResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(ChangeThermostatUIResult.class.getName())) {
				responseBean = new ChangeThermostatUIResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(CheckGatewayDataSessionResult.class.getName())) {
				responseBean = new CheckGatewayDataSessionResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(DismissSiteAlertResult.class.getName())) {
				responseBean = new DismissSiteAlertResponseParser().parse(result);
			}  else if (responseBeanClass.getName().equals(GetMessageLogResult.class.getName())) {
				responseBean = new GetMessageLogResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(KeepAliveResult.class.getName())) {
				responseBean = new KeepAliveResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(LogOffResult.class.getName())) {
				responseBean = new LogOffResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(StartGatewaySessionResult.class.getName())) {
				responseBean = new StartGatewaySessionResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(GetLocationsResult.class.getName())) {
				responseBean = new GetLocationsResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(ChangeThermostatFanResponse.class.getName())) {
				responseBean = new ChangeThermostatFanResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(GetThermostatFanResult.class.getName())) {
				responseBean = new GetThermostatFanResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(GetThermostatResult.class.getName())) {
				responseBean = new GetThermostatResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(GetWeatherForecastResult.class.getName())) {
				responseBean = new GetWeatherForecastResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(ChangeThermostatHumidificationResponse.class.getName())) {
				responseBean = new ChangeThermostatHumidificationResponseParser().parse(result);
			} else if (responseBeanClass.getName().equals(GetVolatileThermostatResult.class.getName())) {
				// The parser's name here does not follow the bean's name, so pairings must be read
				// branch by branch.
				responseBean = new GetVolatileThermostatDataResultParser().parse(result);
			} else if (responseBeanClass.getName().equals(DismissThermostatAlertResult.class.getName())) {
				responseBean = new DismissThermostatAlertResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(DismissCommunicationAlertResult.class.getName())) {
				responseBean = new DismissCommunicationAlertResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetCommonTaskStateResult.class.getName())) {
				responseBean = new GetCommonTaskStateResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetThermostatHumidificationResult.class.getName())) {
				responseBean = new GetThermostatHumidificationResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetScheduleResult.class.getName())) {
				responseBean = new GetScheduleResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(CancelScheduleChangesResult.class.getName())) {
				// The cancel, change and submit schedule results each have their own class and
				// parser, so a request must pass the exact class of the operation it made.
				responseBean = new CancelScheduleChangesParser().parse(result);
			}else if (responseBeanClass.getName().equals(ChangeScheduleResult.class.getName())) {
				responseBean = new ChangeScheduleParser().parse(result);
			}else if (responseBeanClass.getName().equals(SubmitScheduleChangesResult.class.getName())) {
				responseBean = new SubmitScheduleChangesParser().parse(result);
			}else if (responseBeanClass.getName().equals(ResendActivationConfirmationResult.class.getName())) {
				responseBean = new ResendActivationConfirmationResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetDREventResult.class.getName())) {
				responseBean = new GetDREventParser().parse(result);
			}else if (responseBeanClass.getName().equals(OptOutDREventResult.class.getName())) {
				responseBean = new OptOutDREventParser().parse(result);
			}else if (responseBeanClass.getName().equals(HideDREventResult.class.getName())) {
				responseBean = new HideDREventParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetPendingInvitationsResult.class.getName())) {
				responseBean = new GetPendingInvitationsResponseParser().parse(result);
			}else if (responseBeanClass.getName().equals(DeclineInvitationResult.class.getName())) {
				responseBean = new DeclineInvitationParser().parse(result);
			}else if (responseBeanClass.getName().equals(CreateLocationResult.class.getName())) {
				responseBean = new CreateLocationResultParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetUserAddressInfoResult.class.getName())) {
				responseBean = new GetUserAddressInfoParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetShortLocationInfoResult.class.getName())){
				responseBean = new GetShortLocationInfoParser().parse(result);
			}else if (responseBeanClass.getName().equals(EditLocationResult.class.getName())){
				responseBean = new EditLocationResultParser().parse(result);
			}else if (responseBeanClass.getName().equals(EditPreferredDealerInformationResult.class.getName())){
				responseBean = new EditPreferredDealerInformationParser().parse(result);
			}else if (responseBeanClass.getName().equals(UpdateLocationLevelOfAccessResult.class.getName())){
				// This result is parsed like any other bean; only GetContractorInformationResult
				// changes the LocationLevelOfAccess object in AsyncWebServiceClient.
				responseBean = new UpdateLocationLevelOfAccessParser().parse(result);
			}else if (responseBeanClass.getName().equals(AcceptInvitationResult.class.getName())){
				responseBean = new AcceptInvitationParser().parse(result);
			}else if (responseBeanClass.getName().equals(GetContractorInformationResult.class.getName())){
				// Contractor information is parsed by the SAX-based parser,
				// not by GetContractorInformationResponseParser.parse. Changes to that DOM parser
				// do not affect this path.
				responseBean = new GetContractorInformationResponseSAXParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(GetPreferredDealersResult.class.getName())){
				responseBean = new GetPreferredDealersParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(EditContractorInformationResult.class.getName())){
				// The edit, invitation, email and EULA branches below are plain one-to-one
				// mappings; a new response type needs its own branch here, or its responses parse
				// to null.
				responseBean = new EditContractorInformationParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(RequestDealerInvitationResult.class.getName())){
				responseBean = new RequestDealerInvitationParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(EmailContractorResult.class.getName())){
				responseBean = new EmailContractorParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(AcceptEulaResult.class.getName())){
				responseBean = new AcceptEulaParser().parse(result);
				
			}else if (responseBeanClass.getName().equals(GetEulaResult.class.getName())){
				// Last branch; a class matching none of the branches above falls through with
				// responseBean still null.
				responseBean = new GetEulaParser().parse(result);
				
			}
		
		}catch(Exception e){
			
			// The parser's exception is only printed; the caller cannot tell a parse failure from
			// an unknown class, since both give null.
			e.printStackTrace();
		}
		// A null here makes AsyncWebServiceClient report status OK with a null responseBean, and
		// it also sets the level of access to empty text.
		return responseBean;
	}
	
}
