/*
 * Reads an EditDealerInformationResult element from the reply XML and stores its Result text in an
 * EditContractorInformationResult. It walks only the direct children of the first such element.
 * Any exception is logged and the partly or wholly empty result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.EditContractorInformationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class EditContractorInformationParser extends
		BaseXMLParser<EditContractorInformationResult> {

	@Override
	public EditContractorInformationResult parse(String xmlResult)
			throws InstantiationException, IllegalAccessException {
		EditContractorInformationResult editContractorInformationResult = new EditContractorInformationResult();

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(
					xmlResult)));
			doc.getDocumentElement().normalize();

			NodeList editContractorNodeList = doc
					.getElementsByTagName("EditDealerInformationResult");

			if (editContractorNodeList.getLength() > 0) {
				Node editContractorInfoNode = editContractorNodeList.item(0);
				// The child list includes whitespace text nodes, whose names never equal Result,
				// so they are skipped.
				for (int i = 0; i < editContractorInfoNode.getChildNodes()
						.getLength(); i++) {

					Node eachNode = editContractorInfoNode.getChildNodes()
							.item(i);
					if (eachNode.getNodeName().equalsIgnoreCase("Result")) {
						// An empty Result element has no first child, so the call here throws. The
						// exception is logged in the catch and the result stays unset.
						editContractorInformationResult.setResult(eachNode
								.getFirstChild().getNodeValue());
					}
				}
			}
		} catch (Exception e) {
			Timber.e(e);
		}

		return editContractorInformationResult;
	}
}
