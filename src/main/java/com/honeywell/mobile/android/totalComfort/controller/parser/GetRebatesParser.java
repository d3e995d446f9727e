package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.response.GetRebatesResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parses a rebate response into a GetRebatesResult. The result object is created before parsing,
 * so a caller always receives a non-null object, with fields left unset when parsing fails part
 * way.
 */
public class GetRebatesParser extends BaseXMLParser<GetRebatesResult> {

    @Override
    public GetRebatesResult parse(String responseXml) throws InstantiationException, IllegalAccessException {
        GetRebatesResult getRebatesResult = new GetRebatesResult();
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded, so an entity in the response stays an entity
            // node and is not replaced with its text.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseXml));

            Document doc = db.parse(is);

            // Normalizing merges adjacent text nodes, so getFirstChild on a leaf element returns
            // its whole text rather than one fragment of it.
            doc.getDocumentElement().normalize();

            // Only the first RebateResponseResult element is read; any later ones are ignored.
            NodeList rebatesNodeList = doc.getElementsByTagName("RebateResponseResult");
            if (rebatesNodeList.getLength() > 0) {

                Node rebateNode = rebatesNodeList.item(0);

                Element rebateElement;

                //process child nodes
                for (int i = 0; i < rebateNode.getChildNodes().getLength(); i++) {

                    // Child names are matched without regard to case. A Result element with no
                    // text has no first child, so the result is left unset and parsing goes on.
                    if (rebateNode.getChildNodes().item(i).getNodeName().equalsIgnoreCase("Result")) {
                        // Whitespace between elements shows up as text nodes among the children.
                        // They match neither name and are skipped.
                        Node resultChild = rebateNode.getChildNodes().item(i).getFirstChild();
                        if (resultChild != null) {
                            getRebatesResult.setResult(resultChild.getNodeValue());
                        }
                    } else if (rebateNode.getChildNodes().item(i).getNodeName().equalsIgnoreCase("Rebates")) {

                        //get rebates
                        NodeList rebateNodeList = doc.getElementsByTagName("Rebate");

                        // The Rebate elements are found with a search of the whole document, not
                        // only inside this Rebates child. If Rebates appeared twice, the list
                        // would be built twice and the second copy would replace the first.
                        ArrayList<Rebate> rebateList = new ArrayList<Rebate>();

                        for (int y = 0; y < rebateNodeList.getLength(); y++) {

                            //get next rebate
                            rebateElement = (Element) rebateNodeList.item(y);

                            //save rebate data
                            rebateList.add(getRebate(rebateElement));
                        }

                        //set rebate list
                        getRebatesResult.setRebates(rebateList);
                    }
                }
            }
        } catch (Exception ex) {

            // Any parse or conversion failure is logged and swallowed. The caller gets whatever
            // fields were set before the failure, and the rebate list may be unset.
            Timber.e(ex);
        }

        return getRebatesResult;
    }

    /**
     * Builds one Rebate from a Rebate element. Each field comes from getTagValue on a child tag,
     * so tag names must match the server's spelling and case exactly.
     */
    private Rebate getRebate(Element aElement) {

        Rebate tempRebate = new Rebate();

        //service id
        tempRebate.setServiceId(parseInt(getTagValue("SERVICE_Id", aElement)));

        //service id type
        tempRebate.setServiceIdType(parseInt(getTagValue("ServiceTypeId", aElement)));

        //service provider id
        tempRebate.setServiceProvider(parseInt(getTagValue("ServiceProvider", aElement)));

        //partner name
        tempRebate.setServiceProviderName(getTagValue("ServiceProviderName", aElement));

        //service title
        tempRebate.setServiceTitle(getTagValue("ServiceTitle", aElement));

        //short description
        tempRebate.setServiceShortDescription(getTagValue("ServiceShortDesc", aElement));

        //long description
        tempRebate.setServiceLongDescription(getTagValue("ServiceLongDesc", aElement));

        //icon image url
        tempRebate.setIconImage(getTagValue("IconImage", aElement));

        //sign up url
        tempRebate.setSignUpURL(getTagValue("SignUpURL", aElement));

        //action text
        tempRebate.setActionText(getTagValue("ActionText", aElement));

        //acl required
        tempRebate.setAclRequired(getTagValue("AclRequired", aElement));

        //url for email signup
        tempRebate.setUrlForEmailSignup(getTagValue("UrlForEmailSignup", aElement));

        //tcc api key
        tempRebate.setTccApiKey(getTagValue("TccApiKey", aElement));

        //hh api key
        tempRebate.setHhApiKey(getTagValue("HHApiKey", aElement));

        //hh partner id
        tempRebate.setHhPartnerId(getTagValue("HHPartnerId", aElement));

        //rh app api key
        tempRebate.setRhAppApiKey(getTagValue("RHAppApiKey", aElement));

        //amazon api key
        tempRebate.setAmazonApiKey(getTagValue("AmazonApiKey", aElement));

        //program product type
        tempRebate.setProgramProductType(getTagValue("ProgramProductType", aElement));

        //in app go direct url
        tempRebate.setInAppGoDirectURL(getTagValue("InAppGoDirectURL", aElement));

        //url for hh one click
        tempRebate.setUrlForHHOneClick(getTagValue("UrlForHHOneClick", aElement));

        //custom field 1
        tempRebate.setCustomField1(getTagValue("CustomField1", aElement));

        //custom field 2
        tempRebate.setCustomField2(getTagValue("CustomField2", aElement));

        //terms conditions url
        tempRebate.setTermsCondsUrl(getTagValue("TermsCondsUrl", aElement));

        //program name
        tempRebate.setProgramName(getTagValue("ProgramName", aElement));

        //aggregator
        tempRebate.setAggregator(getTagValue("Aggregator", aElement));

        //enrollment url
        tempRebate.setEnrollmentUrl(getTagValue("EnrollmentUrl", aElement));

        //program url
        tempRebate.setProgramUrl(getTagValue("ProgramUrl", aElement));

        //enrollment type
        tempRebate.setEnrollmentType(getTagValue("EnrollmentType", aElement));

        //utility name
        tempRebate.setUtilityName(getTagValue("UtilityName", aElement));

        //utility acc number required indicator
        tempRebate.setUtilityAccountNumberRequiredInd(getTagValue("UtilityAcctNbrReqInd", aElement));

        //url
        tempRebate.setUrl(getTagValue("Url", aElement));

        //device supports indicator
        tempRebate.setDeviceSupportsInd(getTagValue("DeviceSupportsInd", aElement));

        //heating type support indicator
        tempRebate.setHeatingTypeSupportInd(getTagValue("HeatingTypeSupportInd", aElement));

        //square footage required indicator
        tempRebate.setSquareFootageRequiredInd(getTagValue("SquareFootageReqInd", aElement));

        //phone number required indicator
        tempRebate.setPhoneNumberRequiredInd(getTagValue("PhoneNbrReqInd", aElement));

        //custom question 1 text
        tempRebate.setCustQ1QuestionText(getTagValue("CustQ1QuestText", aElement));

        //custom question 1 required indicator
        tempRebate.setCustQ1RequiredInd(getTagValue("CustQ1ReqInd", aElement));

        //custom response 1 type
        tempRebate.setCustResponse1Type(getTagValue("CustResp1Type", aElement));

        //custom question 1 response 1 drop down
        tempRebate.setCustQ1Respponse1Dropdown(getTagValue("CustQ1Resp1Drpdn", aElement));

        //custom question 2 text
        tempRebate.setCustQ2QuestionText(getTagValue("CustQ2QuestText", aElement));

        //custom question 2 required indicator
        tempRebate.setCustQ2RequiredInd(getTagValue("CustQ2ReqInd", aElement));

        //custom response 2 type
        tempRebate.setCustResponse2Type(getTagValue("CustResp2Type", aElement));

        //custom question 2 response 2 drop down
        tempRebate.setCustQ2Response2Dropdown(getTagValue("CustQ2Resp2Drpdn", aElement));

        //custom question 3 text
        tempRebate.setCustQ3QuestionText(getTagValue("CustQ3QuestText", aElement));

        //custom question 3 required indicator
        tempRebate.setCustQ3RequiredInd(getTagValue("CustQ3ReqInd", aElement));

        //custom response 3 type
        tempRebate.setCustResponse3Type(getTagValue("CustResp3Type", aElement));

        //custom question 3 response 3 drop down
        tempRebate.setCustQ3Response3Dropdown(getTagValue("CustQ3Resp3Drpdn", aElement));

        // The three integer fields go through parseInt. Whatever it returns for a missing or
        // non-numeric tag is stored as is, and fields after a throwing call are never reached.
        return tempRebate;
    }
}
