package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.InterfaceMacPairs;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A class for failover group.
 *
 */

public class FailoverGroup extends InterfaceMacPairs {
    /**
     * The length is checked with >, so exactly 32 characters is allowed.
     */
    public static final int MAX_GROUP_NAME_LENGTH = 32;
    /**
     * These symbols are also listed verbatim in the validation error message, so changes here show
     * up there.
     */
    public static final char[] ALLOWED_SYMBOLS =
        { '(', ')', '\'', '+', '-', ',', '.', '/', ':', '=', '?' };

    public static final int ROLE_STANDBY = 2;
    public static final int ROLE_ACTIVE = 0;
    public static final int DEFAULT_POLLTIME = 1200;

    private String groupName;

    private boolean preempt = false;
    private String preemptDelay = "";

    public FailoverGroup(String groupName, ValidatorBase parent) {
        super(parent);
        this.groupName = groupName;
        setPrimary(true);
        // This is called last so the values set during construction do not count as pending
        // changes.
        resetModified();
    }

    //  helper methods

    public String getGroupName() {
        return groupName;
    }

    public boolean isPreempt() {
        return preempt;
    }

    public void setPreempt(boolean preempt) {
        this.preempt = preempt;
        propagateModified();
    }

    public String getPreemptDelay() {
        return preemptDelay;
    }

    public void setPreemptDelay(String delay) {
        preemptDelay = delay;
        propagateModified();
    }

    /**
     * Validate a group name
     * @param groupName Name to be validated.
     * @return String Error message, or null if the name is valid.
     */
    public static String validateGroupName(String groupName) {
        // A null name throws NullPointerException. An empty name passes.
        if (groupName.length() > FailoverGroup.MAX_GROUP_NAME_LENGTH) {
            return "Failover group name is too long.  It must not exceed "
                + FailoverGroup.MAX_GROUP_NAME_LENGTH
                + " characters.";
        }
        int i;
        int len = groupName.length();
        for (i = 0; i < len; i++) {
            char ch = groupName.charAt(i);
            if (!(Character.isLetterOrDigit(ch)
                || isAllowedSymbol(ch))) {
                String message =
                    "Only a-z, A-Z, 0-9,";
                // Reusing i is harmless because the method returns right after the message is
                // built.
                for (i = 0; i < FailoverGroup.ALLOWED_SYMBOLS.length; i++) {
                    message = message + " "
                    + FailoverGroup.ALLOWED_SYMBOLS[i]
                    + " ";
                }
                message += " are allowed in a failover group name.";
                return message;
            }
        }
        return null;
    }

    private static boolean isAllowedSymbol(char c) {
        for (int i = 0; i < FailoverGroup.ALLOWED_SYMBOLS.length; i++) {
            if (FailoverGroup.ALLOWED_SYMBOLS[i] == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if state interface names are compatible with existing state.
     * @param existing Active interface name.
     * @param candidate Standby interface name.
     * @return boolean Always true.
     */
    public static boolean isCompatible(String existing, String candidate) {
        // This always returns true; neither argument is examined.
        return true;
    }

    /**
     *
     * Determine if two failover group are logically equal.
     * A failover group is equal if all of its attributes are identical,
     * including the attributes of its bindings.
     *
     * @param other     Group to compare to
     * @return boolean   true if logical equality, else false.
     */
    public boolean equals(Object other) {
        if (other == null || !(other instanceof FailoverGroup)) {
            return false;
        }
        FailoverGroup otherGroup = (FailoverGroup)other;

        // super.equals brings the inherited state into the comparison.
        return groupName.equals(otherGroup.groupName)
            && preempt == otherGroup.preempt
            && preemptDelay.equals(otherGroup.preemptDelay)
            && super.equals(other);
    }
    //--------------------------------------------------
    public String getObjectKey() {
        return groupName;
    }
    //--------------------------------------------------
    /**
     * Emit a "no" command.
     */
    public void collectChanges(Vector commands) {
        String command = "no failover group " + groupName;
        // A single command is emitted for the whole group.
        commands.addElement(new CommandNode(objectName, command,
            OutputFilter.NEW_FILTER_BYTE, null));
    }

    //--------------------------------------------------
    /**
     * diffAgainst computes the difference between two objects.
     * @param other Object that is the "previous state".
     * @param commands Vector of additional command node objects.
     */
    public void diffAgainst(ValidatorBase other, Vector commands) {
        FailoverGroup oldGroup;
        if (other == null) {
            oldGroup = null;
        } else {
            if (!(other instanceof FailoverGroup)) {
                throw new IllegalArgumentException();
            }
            oldGroup = (FailoverGroup)other;
        }

        // Remember the command count, so that we can emit
        // a command to create the group when no differences
        // are found.
        int initialSize = commands.size();
        String commandText = "failover group " + groupName;

        // Set up the parent object name, for subcommands
        setObjectName(commandText);

        // A new group emits its role only when one is set. For an existing group, a change emits
        // the new role, or "no <old role>" when the role was cleared.
        String newRole = getRole();
        if (oldGroup == null) {
            if (newRole.length() != 0) {
                addNewMessage(commands, newRole.toLowerCase());
            }
        } else {
            String oldRole = oldGroup.getRole();
            // if the role changed
            if (!getRole().equals(oldRole)) {
                if (newRole.length() != 0) {
                    addNewMessage(commands, newRole.toLowerCase());
                } else if (oldRole.length() != 0) {
                    addNewMessage(commands, "no " + oldRole.toLowerCase());
                }
            }
        }

        // A new group emits nothing when preempt is off; "no preempt" is only emitted for existing
        // groups. The delay is appended only when non-empty, e.g. "preempt 30".
        if (oldGroup == null || preempt != oldGroup.preempt
            || !preemptDelay.equals(oldGroup.getPreemptDelay())) {
            // if the preempt setting changed
            if (preempt) {
                String preemptCmd = "preempt";
                if (preemptDelay != null && preemptDelay.length() > 0) {
                     preemptCmd = preemptCmd + " " + preemptDelay;
                }
                addNewMessage(commands, preemptCmd);
            } else if (oldGroup != null) {
               addNewMessage(commands,
                   "no preempt");
            }
        }

        String newInterval = getInterval();
        String newIval = newInterval == null ? "" : newInterval.trim();
        // A blank new interval emits "no polltime interface" only if the old group had one. A new
        // group without an interval emits nothing.
        if (oldGroup == null
            || !newIval.equals(oldGroup.getInterval())) {

            String oldIval = oldGroup == null ? "" : oldGroup.getInterval().trim();
            if (newIval.length() == 0) {
                if (oldIval.length() > 0) {
                    addNewMessage(commands,
                        "no polltime interface");
                }
            } else {
                addNewMessage(commands,
                    "polltime interface " + newIval);
            }
        }

        // diff the interface-policy
        if (oldGroup == null
            || getUseName() != oldGroup.getUseName()
            || getUseAlias() != oldGroup.getUseAlias()
            || ( getUseName() && ! getName().equals(oldGroup.getName()))
            || ( getUseAlias() && ! getAlias().equals(oldGroup.getAlias()))) {

            if (getUseName() && getName().length() > 0) {
                addNewMessage(commands,
                    "interface-policy " + getName());
            } else if (getUseAlias() && getAlias().length() > 0) {
                addNewMessage(commands,
                    "interface-policy " + getAlias() + "%");
            } else if (oldGroup != null) {
                addNewMessage(commands,
                    "no interface-policy");
            }
        }

        // diff trigger http replication
        if ((oldGroup == null
            || getEnabled() != oldGroup.getEnabled())
            && (oldGroup != null || getEnabled()) )  {
            // set it or reset it to disabled
            addNewMessage(commands,
                (getEnabled() ? "" : "no ") + "replication http");
        }

        // diff the base class
        super.diffAgainst(other, commands);

        // The inherited subcommands above were emitted under the group command, so the parent name
        // is cleared only after them.
        setObjectName(null);

        // if we did not add any commands in creating this group, then
        // add the "failover group " + groupName command because
        // it needs to be created as the first command.
        if (other == null && initialSize == commands.size()) {
            // Only a new group that produced no subcommands gets a bare "failover group" command.
            // An unchanged existing group emits nothing.
            commands.addElement(new CommandNode(objectName, commandText,
                OutputFilter.NEW_FILTER_BYTE, null));
        }
    }

    public Object clone() {
        // The fields added by this class are strings and a boolean, all immutable, so the
        // inherited clone covers them.
        FailoverGroup face = (FailoverGroup)super.clone();
        return face;
    }

    //--------------------------------------------------
    public String toString() {
        String theName = "FailoverGroup = " + groupName;
        theName += "\n  role: " + getRole();
        theName += "\n  preempt? " + preempt + "\n  delay: " + preemptDelay;
        theName += "\n  monitoredPollTime: " + getInterval();
        theName += "\n  httpReplicate: " + getEnabled() ;
        theName += "\n  IfPolicy: " + getEffectiveName() + (getUseAlias() ? "%" : "" );
        theName += "\n  # of MAC pairs = " + getRuleCount() + "\n";
        FailoverMacPair macPair;
        for (Enumeration e = getRules(); e.hasMoreElements(); ) {
            macPair = getRule((String)e.nextElement());
            theName += macPair.toString();
        }

        return theName;
    }
}
