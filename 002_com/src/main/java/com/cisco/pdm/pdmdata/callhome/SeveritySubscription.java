package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;

/**
 * Represents an alert group subscription that is <em>always</em> of <b>Severity</b> configuration type.
 */
public class SeveritySubscription extends AlertGroupSubscription
{
    /**
     * The default severity for those alert types that require defining one during configuration.
     */
    public static final Severity DEFAULT_SEVERITY = Severity.INFORMATIONAL;

    /**
     * The severity for this alert group.
     */
    protected Severity severity;

    /**
     * Constructor.
     */
    public SeveritySubscription(Alert alert)
    {
        super(alert);
        // Every severity subscription starts at INFORMATIONAL, so formatCommand writes a severity
        // clause unless severity is set to null.
        severity = DEFAULT_SEVERITY;
    }

    /**
     * Constructor.
     */
    public SeveritySubscription(String alertStr)
    {
        this(Alert.fromString(alertStr));
    }

    /**
     * @return true if the passed-in <tt>alert</tt> supports severity subscriptions.
     */
    public static boolean supportsSeverity(Alert alert)
    {
        // A null alert makes the switch throw NullPointerException.
        switch(alert) {
        case DIAGNOSTIC:
        case ENVIRONMENT:
        case SYSLOG:
        case THREAT:
            return true;
        default:
        }
        return false;
    }

    /**
     * @return the severity attribute.
     */
    public Severity getSeverity()
    {
        return severity;
    }

    /**
     * Sets the severity to a new value.
     * @param severity The new severity.
     */
    public void setSeverity(Severity severity)
    {
        if (severity != this.severity) {
            this.severity = severity;
            setModified();
        }
    }

    //Overridden.
    public boolean equals(Object o)
    {
        if (o==this) {
            return true;
        }

        if (!(o instanceof SeveritySubscription)) {
            return false;
        }

        SeveritySubscription cho = (SeveritySubscription)o;

        if (!super.equals(cho)) {
            return false;
        }

        // The superclass has already matched the alert-level fields, so only severity can still
        // differ.
        return severity==cho.severity;
    }

    //Overridden.
    public String formatCommand()
    {
        String ret = super.formatCommand();
        // For example, ERRORS appends " severity errors". A null severity appends nothing.
        if (severity != null) {
            ret += " severity " + severity.toString();
        }
        return ret;
    }

    /** Debug level enumeration valid for the call-home feature. */
    public enum Severity
    {
        DEBUGGING, INFORMATIONAL, NOTIFICATIONS, WARNINGS, ERRORS, CRITICAL, ALERT,
        EMERGENCIES, DISASTER, CATASTROPHIC;

        /** @return the name of the enumerated debug level. */
        public String toString()
        {
            // The lower-case form is used in commands and matched by fromString.
            return super.toString().toLowerCase();
        }

        /**
         * Converts a string representing one of the enumerated debug levels to
         * its enumeration equivalent.
         * @param s String representing an existing severity.
         * @return The corresponding enumeration, or null if no such enumeration exists.
         */
        public static Severity fromString(String s)
        {
            for (Severity st: values()) {
                // Case-sensitive match on the lower-case names. Unknown text gives null.
                if (st.toString().equals(s)) {
                    return st;
                }
            }
            return null;
        }
    }
}
