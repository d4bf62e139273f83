package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import org.xml.sax.SAXException;

/**
 * Handles any element with a simple text as content.
 */
public class i extends XmlElement {

    /** Text strint for this element. */
    private String text;

    /**
     * Operates any data validation.
     * No validations.
     * @exception SAXException if validation fails.
     */
    @Override
    public void validate() throws SAXException {
    }

    /**
     * Per attribute.
     * @param attrName String.
     * @param attrValue String.
     * @exception SAXException due to framework.
     */
    @Override
    protected void handleAttribute(String attrName, String attrValue) throws SAXException {
        // Logs and continues, so unknown attributes never abort the parsing of text elements.
        AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
    }

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        if (childElementHandler instanceof String) {
            // String children carry the element's text. A later one replaces an earlier one.
            text = (String)childElementHandler;
        } else {
            AssistantLogger.log("Unknow element " + childElementName + " for " + elementName);
        }
    }

    /**
     * This method will return the text hold by this element.
     * @return String text.
     */
    public String getText () {
        // Leading and trailing whitespace is removed. text stays null until a String child has
        // been passed in.
        return text.trim();
    }
}
