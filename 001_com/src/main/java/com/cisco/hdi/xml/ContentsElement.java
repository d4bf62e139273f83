package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class handles the contents element in a Task.
 */
public class ContentsElement extends XmlElement {

    /** List of items (activities, activity groups, description texts and images). */
    private Vector items = new Vector();

    /**
     * Passes the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        // Items keep document order and mix types. Activity and activity group handlers are stored
        // as received, descriptions as trimmed text and images as handlers.
        if (childElementName.equals("ACTIVITY")) {
            items.add(childElementHandler);
        } else if (childElementName.equals("ACTIVITY_GROUP")) {
            items.add(childElementHandler);
        } else if (childElementName.equals("DESCRIPTION")) {
            // A description handler of any other type throws ClassCastException.
            i descrp = (i)childElementHandler;
            items.add(descrp.getText());
        } else if (childElementName.equals("IMAGE")) {
            ImageElement img = (ImageElement)childElementHandler;
            items.add(img);
        } else {
            // Unknown children are logged and parsing goes on.
            AssistantLogger.log("Unknow element " + childElementName + " for " + elementName);
        }
    }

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
        // Logs instead of throwing, so extra attributes are tolerated.
        AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
    }

    /**
     * This method will return the items hold in this element.
     * @return Vector of items.
     */
    public Vector getItems() {
        return items;
    }
}
