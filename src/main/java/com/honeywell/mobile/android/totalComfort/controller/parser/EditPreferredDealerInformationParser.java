/*
 * Extracts the Result text from a reply and stores it in an EditPreferredDealerInformationResult.
 * The reply is parsed into a DOM, and a failure is logged while the empty object is still
 * returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.EditPreferredDealerInformationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class EditPreferredDealerInformationParser extends
		BaseXMLParser<EditPreferredDealerInformationResult> {

	@Override
	public EditPreferredDealerInformationResult parse(String xmlResult)
			throws InstantiationException, IllegalAccessException {
		EditPreferredDealerInformationResult editContractorInformationResult = new EditPreferredDealerInformationResult();

		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(
					xmlResult)));
			doc.getDocumentElement().normalize();

			// The first Result element anywhere in the document is used, whatever its parent is. A
			// Result element that comes earlier in document order would win.
			NodeList resultNodeList = doc
					.getElementsByTagName("Result");

			if (resultNodeList.getLength() > 0) {
				Node resultNode = resultNodeList.item(0);
					// An empty Result element has no first child, so this throws and the catch
					// leaves the result unset.
					editContractorInformationResult.setResult(resultNode
								.getFirstChild().getNodeValue());
			}
		} catch (Exception e) {
			Timber.e(e);
		}

		return editContractorInformationResult;
	}
}
