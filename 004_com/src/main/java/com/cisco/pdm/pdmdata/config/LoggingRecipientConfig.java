package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * This class holds information regarding an email address used to send out logs
 * when the email logging system is used.
 * 
 */
public class LoggingRecipientConfig extends ValidatorBase {

    // The email address of this recipient.
    private String address;

    // The log message level used for this recipient.
    private int level = 3;

    /**
     * Default constructor. An instance of this class needs to be constructed
     * with an email address specified.
     */
    public LoggingRecipientConfig() {
        // the default constructor cannot be used in this class.
        throw new IllegalArgumentException();
    }

    /**
     * The one standard constructor that should be used with this class.
     * Parameters are:
     * emailAddress - the email address to send to
     * loggingLevel - the level to use when a log message should be sent.
     */
    public LoggingRecipientConfig(String emailAddress, int loggingLevel) {
        address = emailAddress;
        level = loggingLevel;
    }

    /**
     * Returns the log level for which log messages will be sent to
     * this recipient.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the log level for which log messages will be sent to
     * this recipient.
     */
    public void setLevel(int newValue) {
        // Only a real change marks the object modified.
        if (level != newValue) {
            level = newValue;
            propagateModified();
        }
    }

    /**
     * Returns the email address of this recipient.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Determines if two configurations of the same email recipient are equal.
     */
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LoggingRecipientConfig)) {
            return false;
        }

        // compare the members of this.
        LoggingRecipientConfig c = (LoggingRecipientConfig)o;
        // Two configs are equal only when both address and level match.
        if (!address.equals(c.address)) {
            return false;
        }

        if (level != c.level) {
            return false;
        }
        return true;
    }

    /**
     * Emits only the removal command for this address, whatever the level.
     */
    public void collectChanges(Vector messages) {
        addNewMessage(messages, "no logging recipient-address " + address);
    }
    
    /**
     * Compare two configurations of the same recipient. The argument to this
     * method can be null if this recipient was added, which the same 
     * recipient did not exist previously.
     */
    public void diffAgainst(ValidatorBase obj, Vector messages) {
        // A null argument means the recipient is new, so the command is always emitted; an
        // existing recipient with the same level produces nothing.
        if ((obj != null) && !(obj instanceof LoggingRecipientConfig))
            throw new IllegalArgumentException();

        // only a differing logging level needs a command.
        if ((obj != null) && (level == ((LoggingRecipientConfig)obj).getLevel()))
            return;


        setOrigin(new WarningMessageFilter());
        // Example: with the default level 3 the command ends in "level " followed by
        // LEVEL_NAMES[3].
        addNewMessage(messages, "logging recipient-address " + address + " level " + LoggingConfig2.LEVEL_NAMES[level]);
    }
}
