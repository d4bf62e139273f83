package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class handles the activity element in the Task Contents.
 */
public class ActivityElement extends XmlElement {

    /** List of items (description texts, actions, activity groups and images). */
    private Vector items = new Vector();

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        // Descriptions are stored as trimmed text and the other children as their handlers, all in
        // document order. Readers must check each item's type.
        if (childElementName.equals("DESCRIPTION")) {
            // Each cast assumes the handler type that matches the tag. Any other type throws
            // ClassCastException.
            i descrp = (i)childElementHandler;
            items.add(descrp.getText());
        } else if (childElementName.equals ("ACTION")) {
            ActionElement action = (ActionElement)childElementHandler;
            items.add(action);
        } else if (childElementName.equals("ACTIVITY_GROUP")) {
            ActivityGroupElement aGroup = (ActivityGroupElement)childElementHandler;
            items.add(aGroup);
        } else if (childElementName.equals("IMAGE")) {
            ImageElement img = (ImageElement)childElementHandler;
            items.add(img);
        } else {
            // Unknown children are logged, not rejected.
            AssistantLogger.log("Unknow child " + childElementName + " for " + elementName);
        }
    }

    /**
     * Operates any data validation.
     * No validation.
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
        // Logs instead of throwing, unlike XmlElement.
        AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
    }

    /**
     * Return the items for this activity element.
     * @return the items vector.
     */
    public Vector getItems() {
        return items;
    }
}
