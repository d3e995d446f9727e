/*
 * Converts a EULA reply into a GetEulaResult. It scans the direct children of the first EulaResult
 * element and copies Result, Culture, Version, Created, ValidFrom, Text and TenantID by
 * case-insensitive name. Empty elements are read through firstChildValue as null instead of
 * throwing. Any other exception is logged, and the partly filled result is returned.
 */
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
				// Whitespace text nodes and unknown elements match no name and are passed over.
				for (int i = 0; i < eulaResultNode.getChildNodes().getLength(); i++)
				{
					Node eachNode = eulaResultNode.getChildNodes().item(i);
					// Result is tested with its own if rather than inside the chain below. Since
					// each node has one name, at most one branch still fires per child.
					if (eachNode.getNodeName().equalsIgnoreCase("Result"))
					{
						getEulaResult.setResult(firstChildValue(eachNode));
					}
					
					if (eachNode.getNodeName().equalsIgnoreCase("Culture"))
					{
						getEulaResult.setCulture(firstChildValue(eachNode));
					} else if (eachNode.getNodeName().equalsIgnoreCase("Version"))
					{
						getEulaResult.setVersion(firstChildValue(eachNode));
					} else if (eachNode.getNodeName().equalsIgnoreCase("Created"))
					{
						getEulaResult.setCreatedOn(firstChildValue(eachNode));
					} else if (eachNode.getNodeName().equalsIgnoreCase("ValidFrom"))
					{
						getEulaResult.setValidFrom(firstChildValue(eachNode));
					} else if (eachNode.getNodeName().equalsIgnoreCase("Text"))
					{
						getEulaResult.setContentText(firstChildValue(eachNode));
					} else if (eachNode.getNodeName().equalsIgnoreCase("TenantID"))
					{
						String tenantId = firstChildValue(eachNode);
						// An empty TenantID gives null and is skipped, so parseInt never receives
						// null from here and the tenant id keeps its default.
						if (tenantId != null)
						{
							getEulaResult.setTenantId(parseInt(tenantId));
						}
					}
				}
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return getEulaResult;
	}

	/**
	 * Returns the node's first child value, or null when the node has no children. For an element
	 * like <Version/>, the result is null.
	 */
	private static String firstChildValue(Node node) {
		Node child = node.getFirstChild();
		return child == null ? null : child.getNodeValue();
	}

}
