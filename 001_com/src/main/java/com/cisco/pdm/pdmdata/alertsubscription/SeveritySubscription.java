package com.cisco.pdm.pdmdata.alertsubscription;

/**
 * An alert subscription.
 */
public class SeveritySubscription extends AlertGroupSubscription {

    public enum Severity {

        /**
         * Names print in lowercase, for example WARNINGS as "warnings". fromName matches only that
         * lowercase form.
         */
        DEBUGGING, INFORMATIONAL, NOTIFICATIONS, WARNINGS,
        ERRORS, CRITICAL, ALERT, EMERGENCIES, DISASTER, CATASTROPHIC;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        /**
         * Convert name string to a type.
         *
         * @param name name to look up, null ok
         * @return matching type or null if not found
         */
        public static Severity fromName(String name) {
            Severity result = null;
            for (Severity level : values()) {
                if (level.toString().equals(name)) {
                    result = level;
                    break;
                }
            }
            return result;
        }
    }
    /**
     * New subscriptions start at informational.
     */
    public static final Severity DEFAULT_SEVERITY = Severity.INFORMATIONAL;

    protected Severity severity = DEFAULT_SEVERITY;

    /**
     * Create a new default severity-based alert subscription.
     *
     * @param alertGroup alert group name
     */
    public SeveritySubscription(AlertGroup alertGroup) {
        super(alertGroup);
    }

    /**
     * Create a new default severity-based alert subscription.
     *
     * @param alertGroup alert group name
     */
    public SeveritySubscription(String alertGroup) {
        this(AlertGroup.fromString(alertGroup));
    }

    /**
     * Get whether or not the given alert group is severity-based.
     *
     * @param alertGroup alert group to check
     * @return true if severity-based, false if not
     */
    public static boolean isSeverityBased(AlertGroup alertGroup) {
        boolean severityBased = false;
        // These groups do not overlap with those in PeriodicSubscription.isPeriodicSupported.
        switch (alertGroup) {
            case DIAGNOSTIC:
            case ENVIRONMENT:
            case SYSLOG:
            case THREAT:
                severityBased = true;
                break;
        }
        return severityBased;
    }

    /**
     * Get the severity.
     *
     * @return the severity
     */
    public Severity getSeverity() {
        return severity;
    }

    /**
     * Set the severity.
     *
     * @param value the severity
     */
    public void setSeverity(Severity value) {
        if (value != severity) {
            severity = value;
            setModified();
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SeveritySubscription)) {
            return false;
        }

        SeveritySubscription other = (SeveritySubscription) object;
        // The base-class fields and the severity must both match.
        return super.equals(other)
                && severity == other.severity;
    }

    @Override
    public String describe() {
        String text = super.describe();

        // A null severity, which fromName gives for an unknown name, leaves out the clause. The
        // default adds " severity informational".
        if (severity != null) {
            text += " severity " + severity.toString();
        }

        return text;
    }
}
