package com.cisco.hdi.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class provides the necessary implementation for subclasses.
 */
public class XmlElement implements ElementHandler {

    /** Reference to the name of the element. */
    String elementName = "";

    /**
     * Passes the name of this element to the handler. Could be useful for logging.
     * @param name String.
     */
    @Override
    public void setElementName(String name) {
        // Used only to build log and error messages.
        elementName = name;
    }

    /**
     * Operates any data validation.
     * @exception SAXException if validation fails of does not make sense.
     */
    @Override
    public void validate() throws SAXException {
        // The default rejects. Subclasses that accept their content must override validate.
        throw new SAXException("Vlidation not implemented for: " + elementName + " " + toString());
    }

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        // The default rejects every child. Subclasses override this to accept the children they
        // expect.
        throw new SAXException("Unknown Child " + childElementName + " for " + elementName + " " + toString());
    }

    /**
     * Handles the transferring of attributes.
     * @param attrs Attributes.
     * @exception SAXException due to framework.
     */
    @Override
    public void readAttributes(Attributes attrs) throws SAXException {
        attrs.getLength();
        // Attributes are handed over one at a time by qualified name. The first one that
        // handleAttribute refuses aborts the rest.
        for (int i = 0; i < attrs.getLength (); i++) {
            String attrName = attrs.getQName(i);
            String attrValue = attrs.getValue(i);
            handleAttribute(attrName, attrValue);
        }
    }

    /**
     * Per attribute.
     * @param attrName String.
     * @param attrValue String.
     * @exception SAXException due to framework.
     */
    protected void handleAttribute(String attrName, String attrValue) throws SAXException {
        // The default is strict. Subclasses override it to log instead of throwing.
        throw new SAXException("Unknown attribute " + attrName + " for " + elementName + " " + toString());
    }

}
