/*
 * Builds a contractor-information result from an XML response with a DOM parser. It fills the bean
 * from the first DealerInfoResult element and adds one contact entry for each DealerInfoContact
 * element below it. Field text comes from the inherited getTagValue, and numbers and flags go
 * through the inherited parseInt and parseBoolean.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GetContractorInformationResponseParser  extends  BaseXMLParser{
	/**
	 * Always returns a bean, never null: if the XML has no DealerInfoResult element the bean stays
	 * unfilled, and if parsing or any setter throws, the exception is printed and the fields set
	 * so far are kept.
	 */
	public BaseResponseBean parse(String responseData) throws InstantiationException, IllegalAccessException {
		
		GetContractorInformationResult resultBean = new GetContractorInformationResult();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Reject DOCTYPE declarations where the parser supports it, so no external entities are resolved
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(responseData)));
			// Normalizing merges adjacent text nodes, so each tag value is read as one string.
			doc.getDocumentElement().normalize();
			NodeList nodeList = doc.getElementsByTagName("DealerInfoResult");
			if (nodeList.getLength() > 0) {
				// Only the first DealerInfoResult is used; any later ones are ignored.
				Element fstElmnt = (Element) nodeList.item(0);
				resultBean.setResult(getTagValue("Result", fstElmnt));
				resultBean.setDealerInfoID(parseInt(getTagValue("DealerInfoID", fstElmnt)));
				resultBean.setLocationID(parseInt(getTagValue("LocationID", fstElmnt)));

				// ContractorID may be an empty node; treat that as 0
				String contractorID = getTagValue("ContractorID", fstElmnt);
				// Text of only whitespace also counts as empty, e.g. a node holding a single space
				// gives 0.
				if(contractorID != null && contractorID.toString().trim().length() > 0)
					resultBean.setContractorID(parseInt(contractorID));
				else 
					resultBean.setContractorID(0);
				resultBean.setLevelOfAccess(getTagValue("LevelOfAccess", fstElmnt));
				resultBean.setTradeThermostatInstalled(parseBoolean(getTagValue("TradeThermostatInstalled", fstElmnt)));
				resultBean.setCompanyName(getTagValue("CompanyName", fstElmnt));
				resultBean.setMainContact(getTagValue("MainContact", fstElmnt));
				resultBean.setStreetAddress(getTagValue("StreetAddress", fstElmnt));
				resultBean.setCity(getTagValue("City", fstElmnt));
				resultBean.setState(getTagValue("State", fstElmnt));
				resultBean.setCountry(getTagValue("Country", fstElmnt));
				resultBean.setZipCode(getTagValue("Zipcode", fstElmnt));
		    	resultBean.setTelephone(getTagValue("Telephone", fstElmnt));
				resultBean.setComments(getTagValue("Comments", fstElmnt));
			    resultBean.setEmail(getTagValue("Email", fstElmnt));
			    resultBean.setWebsite(getTagValue("Website", fstElmnt));
			    // getElementsByTagName searches all descendants in document order, so nested
			    // contact elements are found too and the list keeps their order.
			    NodeList nodeList1 = fstElmnt.getElementsByTagName("DealerInfoContact");
			    ArrayList<DealerInfoContact> contact = new ArrayList<DealerInfoContact>();
			    for(int i = 0; i < nodeList1.getLength(); i++){
			    	
			    	contact.add(getContractorInformationContactInfo((Element)nodeList1.item(i)));

			    }
			    resultBean.setContacts(contact);
				
				
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return resultBean;
	}
	/**
	 * Reads the four contact fields from one contact element; ContactPriority goes through
	 * parseInt and the rest are kept as text.
	 */
	public static DealerInfoContact getContractorInformationContactInfo(Element ele){
    	DealerInfoContact contact = new DealerInfoContact();
    	contact.setContactPriority(parseInt(getTagValue("ContactPriority", ele)));
    	contact.setContactType(getTagValue("ContactType", ele));
    	contact.setContactName(getTagValue("ContactName", ele));
    	contact.setContactValue(getTagValue("ContactValue", ele));
    	return contact;
    }
	
	
	
}
