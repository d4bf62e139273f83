package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import java.util.Date;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class handles the activity group element: a list of activities, shown as an ordered list
 * unless its "type" attribute says "unordered" (list type 0). A group defined at document level
 * has an id, by which TaskIndex keeps it.
 */
public class ActivityGroupElement extends XmlElement {

    /** List of activities. */
    private Vector items = new Vector();
    /** Identifier of the group. */
    private String id = "";
    /** 0 for an unordered list, 1 for an ordered one. */
    private int listType = 1;
    /** Date of the document the group was read from; set by TaskIndex. */
    private Date date = null;

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        if (childElementName.equals(HdiTags.TAG_ACTIVITY)) {
            items.add((ActivityElement)childElementHandler);
        } else if (childElementName.equals(HdiTags.TAG_REFERENCE_ID)) {
            id = ((i)childElementHandler).getText();
        } else {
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
     * Per attribute: "id", and "type" ("unordered" or "ordered"); others are logged.
     * @param attrName String.
     * @param attrValue String.
     * @exception SAXException due to framework.
     */
    @Override
    protected void handleAttribute(String attrName, String attrValue) throws SAXException {
        if (attrName.equals("id")) {
            id = attrValue;
        } else if (attrName.equals("type")) {
            listType = attrValue.equalsIgnoreCase("unordered") ? 0 : 1;
        } else {
            AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
        }
    }

    /**
     * Return the activities of this group.
     * @return the items vector.
     */
    public Vector getItems() {
        return items;
    }

    public int getListType() {
        return listType;
    }

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
