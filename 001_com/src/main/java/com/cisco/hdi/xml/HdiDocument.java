package com.cisco.hdi.xml;

import com.cisco.assistant.AssistantLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class represent an HDI document (an HDI Task file).
 */
public class HdiDocument extends XmlElement {

    /** List of included tasks. */
    private Vector tasks = new Vector();
    /** List of included activity groups. */
    private Vector activityGroups = new Vector();
    /** Date of the document. */
    private String dateText = "";
    /** ASDM version. */
    private String version = "";
    /** Date parsed. */
    private Date parsedDate = null;

    /**
     * Passes the child element to this element.
     * @param childElementName tag of the child which is ready.
     * @param childElementHandler The child's ElementHandler object.
     * @exception SAXException if framework is having an error.
     */
    @Override
    public void handleChild(String childElementName, Object childElementHandler) throws SAXException {
        // Tasks and activity groups are collected in document order. TaskIndex.addDocument reads
        // them after validation.
        if (childElementName.equals("TASK")) {
            Task task = (Task)childElementHandler;
            tasks.add(task);
        } else if (childElementName.equals("ACTIVITY_GROUP")) {
            ActivityGroupElement aGroup = (ActivityGroupElement)childElementHandler;
            activityGroups.add(aGroup);
        } else if (childElementName.equals("DATE")) {
            // A later DATE or ASDM_VERSION element replaces an earlier one.
            dateText = ((i)childElementHandler).getText();
        } else if (childElementName.equals("ASDM_VERSION")) {
            version = ((i)childElementHandler).getText();
        } else {
            AssistantLogger.log("Unknow child " + childElementName + " for " + elementName);
        }
    }

    /**
     * Operates any data validation . Asserts only that date was found.
     * @exception SAXException When Validation fails or does not make sense.
     */
    @Override
    public void validate() throws SAXException {
        // The date is required because TaskIndex uses it to decide which copy of a task is newer.
        if (dateText == null || dateText.equals("")) {
            throw new SAXException("Date not found in the XML input file.");
        }
        // Runs only after the date text is known to be present, and fills parsedDate.
        parseDate();
    }

    /**
     * Handles the transferring of attributes.
     * Logs every attribute as unknown.
     * @param attrName String attribute Name.
     * @param attrValue String attribute Value.
     * @exception SAXException due to framework.
     */
    @Override
    protected void handleAttribute(String attrName, String attrValue) throws SAXException {
        // Logs instead of throwing, so attributes on the document element never abort parsing.
        AssistantLogger.log("Unknow attribute " + attrName + " for " + elementName);
    }

    /**
     * This method will return the date (as string) of this HDI document.
     * @return String dateText.
     */
    public String getDate() {
        return dateText;
    }

    /**
     * This method will return the date (parsed) of this XMl file.
     * @return Date parsed from the date string.
     */
    public Date getParsedDate() {
        return parsedDate;
    }

    /**
     * This method returns the tasks for this document.
     * @return Vector of tasks.
     */
    public Vector getTasks() {
        return tasks;
    }

    /**
     * This method returns the activity Groups for this document.
     * @return Vector of activity groups.
     */
    public Vector getActivityGroups() {
        return activityGroups;
    }

    /**
     * This method tries to parse the date text (month-day-year).
     * @exception SAXException if the date text cannot be parsed.
     */
    private void parseDate() throws SAXException {
        // Expects month-day-year: three integers separated by "-". Tokens after the third are
        // ignored.
        StringTokenizer st = new StringTokenizer(dateText, "-");

        if (st.countTokens() < 3) {
            throw new SAXException("In Correct date format " + dateText);
        }
        int month = 0;
        int year = 0;
        int day = 0;

        try {
            month = Integer.parseInt(st.nextToken());
            day = Integer.parseInt(st.nextToken());
            year = Integer.parseInt(st.nextToken());
            Calendar cl = Calendar.getInstance();
            // getInstance starts at the current time. Clearing first keeps the current time of day
            // out of the result.
            cl.clear();
            cl.set(year, month - 1, day);
            parsedDate = cl.getTime();
        } catch (Exception e) {
            // Non-numeric tokens and every other failure end up as this SAXException.
            throw new SAXException("Incorrect date format");
        }
    }

}
