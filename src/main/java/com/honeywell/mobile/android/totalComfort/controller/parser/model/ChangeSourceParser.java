/*
 * Builds a new ChangeSource from a named child of an element, copying the ChangeTag and
 * PartnerName text out of that child.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.honeywell.mobile.android.totalComfort.controller.parser.BaseXMLParser;
import com.honeywell.mobile.android.totalComfort.model.ChangeSource;

import org.w3c.dom.Element;

/**
 * Parse a ChangeSource from the named child node of an element
 */
public class ChangeSourceParser {

    public static ChangeSource parseChangeSource(Element element, String nodeName){
        ChangeSource cs = new ChangeSource();

        // getElementsByTagName searches every descendant in document order, so only the first
        // element with nodeName supplies the values, even when it is nested deeper.
        Element node = (Element)element.getElementsByTagName(nodeName).item(0);
        cs.setChangeTag(BaseXMLParser.getTagValue("ChangeTag", node));
        cs.setPartnerName(BaseXMLParser.getTagValue("PartnerName", node));

        return cs;
    }

}
