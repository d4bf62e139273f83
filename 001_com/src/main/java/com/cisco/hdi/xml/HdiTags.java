package com.cisco.hdi.xml;

import java.util.Hashtable;

/**
 * This class holds all the possible tags that can be used inside the HDI tasks XML file. Also defines the
 * screen names for the topics and other tags needed for ASDM Assistant.
 */
public class HdiTags {

    public static final String TAG_HDI_TASKS = "HDI_TASKS";
    public static final String TAG_TASK = "TASK";
    public static final String TAG_TITLE = "TITLE";
    public static final String TAG_INCLUDE = "INCLUDE";
    public static final String TAG_CONTENTS = "CONTENTS";
    public static final String TAG_ACTIVITY = "ACTIVITY";
    public static final String TAG_ACTIVITY_GROUP = "ACTIVITY_GROUP";
    public static final String TAG_REFERENCE_ID = "REFERENCE_ID";
    public static final String TAG_VERSION = "VERSION";
    public static final String TAG_DATE = "DATE";
    public static final String TAG_ASDM_VERSION = "ASDM_VERSION";
    public static final String TAG_DESCRIPTION = "DESCRIPTION";
    public static final String TAG_ACTION = "ACTION";
    public static final String TAG_FEATURE_GROUP = "FEATURE_GROUP";
    public static final String TAG_SEARCH_KEY = "SEARCH_KEY";
    public static final String TAG_IMAGE = "IMAGE";

    /**
     * Display names of the task categories.
     */
    private static final Hashtable displayNames;

    public static final String TAG_ALL = "ALL";
    public static final String TAG_IPS = "IPS";
    public static final String TAG_SECURITY_POLICY = "SECURITY_POLICY";
    public static final String TAG_ADMINISTRATION = "ADMINISTRATION";
    public static final String TAG_ASDM_MANAGEMENT = "ASDM_MANAGEMENT";

    static {
        // Maps category tags to labels. TaskIndex files every available task under the label of
        // TAG_ALL.
        displayNames = new Hashtable();
        displayNames.put(TAG_ALL, "--All--");
        displayNames.put(TAG_IPS, "IPS");
        displayNames.put(TAG_SECURITY_POLICY, "Security Policy");
        displayNames.put(TAG_ADMINISTRATION, "Administration");
        displayNames.put(TAG_ASDM_MANAGEMENT, "ASDM");
    }

    /** Class mapping for HDI Tags values. */
    private static Hashtable tagClasses = null;

    private static final String PACKAGE_PREFIX="com.cisco.assistant.data.hdi.";

    static {
        // Keys must match element names exactly, because Hashtable lookups are case-sensitive.
        tagClasses = new Hashtable();
        tagClasses.put(TAG_HDI_TASKS, "com.cisco.hdi.xml.HdiDocument");
        tagClasses.put(TAG_TASK, "com.cisco.hdi.xml.Task");
        tagClasses.put(TAG_TITLE, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_CONTENTS, "com.cisco.hdi.xml.ContentsElement");
        tagClasses.put(TAG_ACTIVITY, "com.cisco.hdi.xml.ActivityElement");
        tagClasses.put(TAG_ACTIVITY_GROUP, "com.cisco.hdi.xml.ActivityGroupElement");
        tagClasses.put(TAG_REFERENCE_ID, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_VERSION, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_DATE, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_ASDM_VERSION, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_DESCRIPTION, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_ACTION, "com.cisco.hdi.xml.ActionElement");
        tagClasses.put(TAG_FEATURE_GROUP, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_SEARCH_KEY, "com.cisco.hdi.xml.i");
        tagClasses.put(TAG_IMAGE, "com.cisco.hdi.xml.ImageElement");
    }

    /**
     * This method creates the element with name "tagName".
     * @param tagName String.
     * @return ElementHandler object or <tt>null</tt> if it couldn't create such class.
     */
    public static ElementHandler createElement(String tagName) {
        // A tag without an entry falls back to the class name also used for TITLE and the other
        // text tags, so unknown elements are still created.
        String className = (String) tagClasses.get(tagName);
        if (className == null) {
            className = "com.cisco.hdi.xml.i";
        }
        try {
            // The named class needs an accessible no-argument constructor. A class that is not an
            // ElementHandler throws ClassCastException here.
            return (ElementHandler) (Class.forName(className)).newInstance();
        } catch (ClassNotFoundException cnfe) {
            // Reflection failures are printed and null is returned, so callers must check for
            // null.
            cnfe.printStackTrace();
            return null;
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
        }
        return null;
    }

    /**
     * This method will return the display name for the hdi category indicated.
     * @param tag String.
     * @return String value of the tag in the display names.
     */
    public static String getDisplayName(String tag) {
        // Returns null for a tag without a display name.
        return (String) displayNames.get(tag);
    }

}
