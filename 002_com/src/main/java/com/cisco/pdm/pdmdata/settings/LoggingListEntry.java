package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>LoggingListEntry</code> is part of a <code>LoggingList</code>. It describes a message severity level or range
 */
public class LoggingListEntry extends ConfigObject
{
    /** List name */
    private String listName;
    /** Range high value */
    private int highSeverity = 0;
    /** Range low value */
    private int lowSeverity = 0;

    /**
     * Constructor.
     *
     * @param listName name for list
     */
    public LoggingListEntry(String listName)
    {
        // Severities stay at 0, so the range is "0" until set.
        this.listName = listName;
    }

    /**
     * Constructor.
     *
     * @param listName name for list
     * @param lowSeverity the lowest message severity
     * @param highSeverity the highest message severity
     */
    public LoggingListEntry(String listName, int lowSeverity, int highSeverity)
    {
        this.listName = listName;
        this.highSeverity = highSeverity;
        this.lowSeverity = lowSeverity;
    }

    /**
     * Constructor.
     *
     * @param listName name for list
     * @param lowSeverity the lowest message severity
     * @param highSeverity the highest message severity
     * @param ruleType not used
     */
    public LoggingListEntry(String listName, int lowSeverity, int highSeverity, String ruleType)
    {
        this.listName = listName;
        this.highSeverity = highSeverity;
        this.lowSeverity = lowSeverity;
    }

    /**
     * Sets the severity range.
     *
     * @param low the low end of the new range
     * @param high the high end of the new range
     */
    public void setSeverityRange(int low, int high)
    {
        // Marks modified only when a bound changes. Unlike parseRange, low is not checked against
        // high.
        if (highSeverity != high || lowSeverity != low)
        {
            highSeverity = high;
            lowSeverity = low;
            setModified();
        }
    }

    /**
     * Sets the list name.
     *
     * @param name the list name
     */
    public void setListName(String name)
    {
        // A null current name always counts as a change.
        if (listName == null || !listName.equals(name))
        {
            listName = name;
            setModified();
        }
    }

    /**
     * Parses a severity range string. If the string
     * is valid, a low and high severity will be returned in the int[] argument.
     *
     * @param str the severity range string
     * @param vm an int[] to hold the low and high severity values
     * @return true if str is valid, false otherwise
     */
    public static boolean parseRange(String str, int[] vm)
    {
        // vm must hold at least two slots. It is written only on success.
        if (str == null || str.length() == 0)
        {
            return false;
        }
        int lowSev = 0;
        int highSev = 0;
        // '-' is the only delimiter: "3-5" gives [3,5], "4" gives [4,4], "5-3" and "1-2-3" fail.
        // Empty tokens are skipped, so "3--5" gives [3,5], and negative numbers cannot be entered.
        StringTokenizer st = new StringTokenizer(str, "-");
        if (!st.hasMoreTokens())
        {
            return false;
        }
        String token = st.nextToken();
        try
        {
            lowSev = Integer.parseInt(token.trim());
        }
        catch (NumberFormatException ne)
        {
            return false;
        }
        if (st.hasMoreTokens())
        {
            String token2 = st.nextToken();
            try
            {
                highSev = Integer.parseInt(token2.trim());
            }
            catch (NumberFormatException ne)
            {
                return false;
            }
            if (highSev < lowSev)
            {
                return false;
            }
        }
        else
        {
            highSev = lowSev;
        }
        // A third token rejects the string.
        if (st.hasMoreTokens())
        {
            return false;
        }
        vm[0] = lowSev;
        vm[1] = highSev;
        return true;
    }

    /**
     * Determines whether this entry overlaps
     * a given range.
     *
     * @param low range low value
     * @param high range high value
     * @return true if the ranges overlap, false otherwise
     */
    public boolean overlaps(int low, int high)
    {
        // Bounds are inclusive: an entry 3-5 overlaps 5-7 but not 6-7.
        if (low > highSeverity || high < lowSeverity)
        {
            return false;
        }
        return true;
    }

    // AbstractDMObject methods

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey()
    {
        // The key leaves out the list name and always has both bounds, e.g. "4-4".
        return Integer.toString(lowSeverity) + "-" + Integer.toString(highSeverity);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof LoggingListEntry)
        {
            LoggingListEntry entry = (LoggingListEntry) obj;
            // listName must be non-null here.
            if (!listName.equals(entry.listName))
            {
                return false;
            }
            if (lowSeverity != entry.lowSeverity)
            {
                return false;
            }
            if (highSeverity != entry.highSeverity)
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the low and high severities combined into a single
     * range string.
     *
     * @return the full severity range
     */
    public String getRangeText()
    {
        // A single level prints as "4", a range as "3-5", matching what parseRange accepts.
        String rangeText = Integer.toString(lowSeverity);
        if (lowSeverity != highSeverity)
        {
            rangeText += "-" + Integer.toString(highSeverity);
        }
        return rangeText;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelete(java.util.Vector)
     */
    @Override
    public void generateDelete(Vector cmds)
    {
        addLine(cmds, "no logging list " + listName + " message " + getRangeText());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#generateDelta(com.cisco.pdm.pdmdata.model.AbstractDMObject,
     *      java.util.Vector)
     */
    @Override
    public void generateDelta(ConfigObject base, Vector cmds)
    {
        // With a base, nothing is generated. A range change yields a different key rather than an
        // in-place edit.
        if (base == null)
        {
            addLine(cmds, "logging list " + listName + " message " + getRangeText());
        }
    }
}
