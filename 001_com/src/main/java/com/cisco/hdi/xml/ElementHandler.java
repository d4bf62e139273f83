package com.cisco.hdi.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implement this interface for handling children element and attributes.
 */
public interface ElementHandler {

    /**
     * Operates any data validation.
     * @throws SAXException if validation fails or does not make sense.
     */
    void validate() throws SAXException;

    /**
     * Passes the name of this element to the handler. Could be useful for logging.
     * @param name String.
     */
    void setElementName(String name);

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @throws SAXException if framework is having an error.
     */
    void handleChild(String childElementName, Object childElementHandler) throws SAXException;

    /**
     * Handles the transferring of attributes for this element.
     * @param attrs Attributes for this element.
     * @throws SAXException If framework is having an error.
     */
    void readAttributes(Attributes attrs) throws SAXException;

}
