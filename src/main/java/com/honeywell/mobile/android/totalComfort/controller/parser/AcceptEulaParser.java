/*
 * Turns an XML response string into an AcceptEulaResult that carries only the text of the first
 * Result element found anywhere in the document. Parsing failures of any kind are logged and
 * swallowed, so callers always get a result object back, and it is empty when nothing could be
 * read.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.AcceptEulaResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse AcceptEula response
 */
public class AcceptEulaParser extends BaseXMLParser<AcceptEulaResult> {

  //To parse AcceptEula response
  @Override
  public AcceptEulaResult parse(String value) throws InstantiationException, IllegalAccessException {
    AcceptEulaResult acceptEulaResult = new AcceptEulaResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      // Merging adjacent text nodes here lets getFirstChild below return the whole Result text
      // rather than a fragment.
      document.getDocumentElement().normalize();

      //parse AcceptEula Result value
      NodeList nodes1 = document.getElementsByTagName("Result");
      if (nodes1.getLength() > 0) {
        Node baseNode1 = nodes1.item(0);
        acceptEulaResult.setResult(baseNode1.getFirstChild().getNodeValue());
      }

    } catch (Exception e) {
      Timber.e(e);
    }
    return acceptEulaResult;
  }
}
