package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Reads EULA metadata and text from the first EulaResult element. Unknown children are ignored.
 */
public class GetEulaParser extends BaseXMLParser<GetEulaResult> {

	@Override
	public GetEulaResult parse(String xmlContent)
			throws InstantiationException, IllegalAccessException {
		GetEulaResult getEulaResult = new GetEulaResult();
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(xmlContent)));
			doc.getDocumentElement().normalize();
			
			NodeList eulaResultNodeList = doc.getElementsByTagName("EulaResult");
			if (eulaResultNodeList.getLength() > 0)
			{
				Node eulaResultNode = eulaResultNodeList.item(0);
				// Walks direct children only, comparing names case-insensitively. A repeated child
				// overwrites the earlier value.
				for (int i = 0; i < eulaResultNode.getChildNodes().getLength(); i++)
				{
					Node eachNode = eulaResultNode.getChildNodes().item(i);
					if (eachNode.getNodeName().equalsIgnoreCase("Result"))
					{
						getEulaResult.setResult(eachNode.getFirstChild().getNodeValue());
					}
					
					// Result sits in its own if, but a node has only one name, so at most one
					// branch runs per child.
					if (eachNode.getNodeName().equalsIgnoreCase("Culture"))
					{
						getEulaResult.setCulture(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("Version"))
					{
						getEulaResult.setVersion(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("Created"))
					{
						getEulaResult.setCreatedOn(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("ValidFrom"))
					{
						getEulaResult.setValidFrom(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("Text"))
					{
						// Only the first child node's value is stored. Text after any nested
						// element inside Text is not included.
						getEulaResult.setContentText(eachNode.getFirstChild().getNodeValue());
					} else if (eachNode.getNodeName().equalsIgnoreCase("TenantID"))
					{
						getEulaResult.setTenantId(parseInt(eachNode.getFirstChild().getNodeValue()));
					}
				}
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return getEulaResult;
	}

}
