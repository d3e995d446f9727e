/*
 * Streams the contractor-information reply through a SAX XMLReader whose content handler is a
 * ContractorInfoHandler, then returns the object that handler produces. Unlike the DOM-based
 * parsers here, a failure returns null rather than an empty result object.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.ContractorInfoHandler;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class GetContractorInformationResponseSAXParser extends BaseXMLParser<GetContractorInformationResult>{
	
	/**
	 * A new factory and parser are created on each call, so no reader is shared between parses.
	 */
	private XMLReader initializeReader() throws ParserConfigurationException, SAXException{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = factory.newSAXParser();
		
		return saxParser.getXMLReader();
	}

	@Override
	public GetContractorInformationResult parse(String xmlResult) {
		
		try {
			// Create our own XMLReader
			XMLReader xmlReader = initializeReader();
			
			// Create a new ContentHandler and apply it to the XML-Reader
			ContractorInfoHandler infoHandler = new ContractorInfoHandler();
			xmlReader.setContentHandler(infoHandler);
			
			// Parse the xml-data from the response string.
			xmlReader.parse(new InputSource(new StringReader(xmlResult)));
			
			// The handler builds its result from the parse callbacks, so it is read only after
			// parse has returned.
			return infoHandler.retrievePersonList();
		} catch (Exception e) {
			Timber.e(e);
			// Callers must handle null, which comes back after any exception in setup or parsing.
			return null;
		}
		
	}

}
