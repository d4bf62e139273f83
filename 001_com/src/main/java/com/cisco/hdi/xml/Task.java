package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;
import com.cisco.hdi.KeywordHolder;

import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class handles the task element of an HDI document: its id (the "id" attribute, or a
 * REFERENCE_ID child), title, description (shown as the subtitle), contents, the features it is
 * filed under (FEATURE_GROUP children) and its search keys (SEARCH_KEY children).
 */
public class Task extends XmlElement implements KeywordHolder {

    /** Identifier of the task. */
    private String id = "";
    /** Title of the task. */
    private String title = "";
    /** Description of the task, shown as its subtitle. */
    private String subtitle = "";
    /** Contents of the task. */
    private ContentsElement contents = null;
    /** Names of the features the task is filed under. */
    private HashSet features = new HashSet();
    /** Search keys of the task. */
    private Vector searchKeys = new Vector();
    /** Date of the document the task was read from; set by TaskIndex. */
    private Date date = null;

    /**
     * Pass the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        if (childElementName.equals(HdiTags.TAG_TITLE)) {
            title = ((i)childElementHandler).getText();
        } else if (childElementName.equals(HdiTags.TAG_DESCRIPTION)) {
            subtitle = ((i)childElementHandler).getText();
        } else if (childElementName.equals(HdiTags.TAG_REFERENCE_ID)) {
            id = ((i)childElementHandler).getText();
        } else if (childElementName.equals(HdiTags.TAG_CONTENTS)) {
            contents = (ContentsElement)childElementHandler;
        } else if (childElementName.equals(HdiTags.TAG_FEATURE_GROUP)) {
            features.add(((i)childElementHandler).getText());
        } else if (childElementName.equals(HdiTags.TAG_SEARCH_KEY)) {
            searchKeys.add(((i)childElementHandler).getText());
        } else {
            // Unknown children are logged, not rejected.
            AssistantLogger.log("Unknow child " + childElementName + " for " + elementName);
        }
    }

    /**
     * Operates any data validation. A task needs an id, which TaskIndex files it by.
     * @exception SAXException if validation fails.
     */
    @Override
    public void validate() throws SAXException {
        if (id == null || id.equals("")) {
            throw new SAXException("Task without id: " + title);
        }
    }

    /**
     * Per attribute. Only "id" is known; others are logged.
     * @param attrName String.
     * @param attrValue String.
     * @exception SAXException due to framework.
     */
    @Override
    protected void handleAttribute(String attrName, String attrValue) throws SAXException {
        if (attrName.equals("id")) {
            id = attrValue;
        } else {
            AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ContentsElement getContents() {
        return contents;
    }

    /**
     * A task is available when it has contents to show.
     * @return true if the task has contents.
     */
    public boolean isAvailable() {
        return contents != null;
    }

    /**
     * Return the names of the features this task is filed under.
     * @return set of feature names.
     */
    public HashSet getFeatures() {
        return features;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The keywords are the search keys, then the words of the title.
     * @return the keywords array.
     */
    @Override
    public String[] getKeywords() {
        Vector words = new Vector(searchKeys);
        String[] titleWords = title.trim().split("\\s+");
        for (int n = 0; n < titleWords.length; n++) {
            if (titleWords[n].length() > 0) {
                words.add(titleWords[n]);
            }
        }
        return (String[])words.toArray(new String[words.size()]);
    }
}
