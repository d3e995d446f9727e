/*
 * Converts an edit-location reply into an EditLocationResult. It takes the first
 * EditLocationResult element and matches its direct children by name, ignoring case, against
 * Result, LocationName and LocationID. Parsing and lookup errors are logged and end processing
 * early, returning whatever fields were already set.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.EditLocationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class EditLocationResultParser extends BaseXMLParser<EditLocationResult> {
	
	@Override
	public EditLocationResult parse(String xmlResult) throws InstantiationException, IllegalAccessException
	{
		EditLocationResult editLocationResult = new EditLocationResult();
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(xmlResult)));
			doc.getDocumentElement().normalize();
			
			NodeList editLocationNodeList = doc.getElementsByTagName("EditLocationResult");
			
			if (editLocationNodeList.getLength() > 0)
			{
				Node webMethodResultNode = editLocationNodeList.item(0);
				// Children are handled in document order. An exception on one child stops the
				// loop, so fields that come after it in the XML are never copied.
				for(int i = 0; i < webMethodResultNode.getChildNodes().getLength(); i++)
				{
					Node eachNode = webMethodResultNode.getChildNodes().item(i);
					if (eachNode.getNodeName().equalsIgnoreCase("Result"))
					{
						editLocationResult.setResult(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("LocationName"))
					{
						editLocationResult.setLocationName(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("LocationID"))
					{
						// LocationID is converted with the inherited parseInt. An empty element
						// has no first child and throws before that conversion is reached.
						editLocationResult.setLocationID(parseInt(eachNode.getFirstChild().getNodeValue()));
					}
				}
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		
		
		return editLocationResult;
	}
}
