/*
 * Builds the mdm-proxy configuration mode as a list of child settings: three integer ranges, three
 * strings, a password-management flag, the enrollment port and an enable setting. The constructor
 * adds each child with add3 and keeps only the int handle it returns. Each getter fetches its
 * child with get and casts it back to its type. Once all children exist, the mode command is set
 * once and pushed down to every child.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ValidatedString;

/** The "mdm-proxy" configuration mode. */
public class ProxyConfig extends ModelList<ConfigObject> {
    private int enableMode;
    private int portEnrollment;

    private int enrollmentTimeout;
    private int checkinTimeout;
    private int sessionLimit;

    private int authServerGroup;
    private int accountingServerGroup;

    private int trustpoint;

    private int passwordManagement;

    public ProxyConfig() {
        // Each of the three ranges describes itself as "no " plus its description when its value
        // is 0, instead of the inherited form.
        this.enrollmentTimeout = add3(new IntRangeValue("session-timeout enrollment", 300, 60, 600){
            @Override
            public String describe() {
                if (value == 0) {
                    return "no "+getDescription();
                }
                return super.describe();
            }
        });
        this.checkinTimeout = add3(new IntRangeValue("session-timeout checkin", 300, 60, 600){
            @Override
            public String describe() {
                if (value == 0) {
                    return "no "+getDescription();
                }
                return super.describe();
            }
        });
        this.sessionLimit = add3(new IntRangeValue("session-limit", 1000, 1, 10000){
            @Override
            public String describe() {
                if (value == 0) {
                    return "no "+getDescription();
                }
                return super.describe();
            }
        });
        this.authServerGroup = add3(new ValidatedString("authentication-server-group"));
        this.accountingServerGroup = add3(new ValidatedString("accounting-server-group"));
        this.trustpoint = add3(new ValidatedString("trustpoint"));
        this.passwordManagement = add3(new BooleanSetting("password-management"));
        this.portEnrollment = add3(new PortEnrollment());
        this.enableMode = add3(new LimitedStringSet("enable"));

        // Must run after every add3 call: the override below walks the current children, so a
        // child added later would miss the mode command.
        setModeCommand("mdm-proxy");
    }

    @Override
    public void setModeCommand(String modeCommand) {
        super.setModeCommand(modeCommand);
        // The mode is set on this list first and then on each child, so all of them share one mode
        // command.
        for (ConfigObject obj: this) {
            obj.setModeCommand(modeCommand);
        }
    }

    public IntRangeValue getSessionLimit() {
        return (IntRangeValue)get(sessionLimit);
    }

    public IntRangeValue getCheckinTimeout() {
        return (IntRangeValue)get(checkinTimeout);
    }

    public IntRangeValue getEnrollmentTimeout() {
        return (IntRangeValue)get(enrollmentTimeout);
    }

    public ValidatedString getAuthServerGroup() {
        return (ValidatedString)get(authServerGroup);
    }

    public ValidatedString getAccountingServerGroup() {
        return (ValidatedString)get(accountingServerGroup);
    }

    public ValidatedString getTrustpoint() {
        return (ValidatedString)get(trustpoint);
    }

    public BooleanSetting getPasswordManagement() {
        return (BooleanSetting)get(passwordManagement);
    }

    public LimitedStringSet getEnableMode() {
        return (LimitedStringSet)get(enableMode);
    }

    public PortEnrollment getPortEnrollment() {
        return (PortEnrollment)get(portEnrollment);
    }

    /**
     * An IntRangeValue for the enrollment port that also carries a checkin port, written after the
     * enrollment value as "checkin N".
     */
    public static class PortEnrollment extends IntRangeValue {
        static final int UNSET = 0;
        private int checkin;

        PortEnrollment() {
            super("port enrollment", 443, 1, 65535);
        }

        public int getCheckin() {
            return this.checkin;
        }

        public void setCheckin(int val) {
            if (checkin != val) {
                checkin = val;
                // Marks the setting modified only when checkin really changes.
                super.setModified();
            }
        }

        @Override
        public int hashCode() {
            // Only the description goes into the hash, so setting the port or checkin leaves it
            // unchanged.
            return description.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof PortEnrollment)) {
                return false;
            }
            final PortEnrollment o = (PortEnrollment)other;
            // Both the inherited comparison and the checkin value must match.
            return (super.equals(other) && o.checkin == this.checkin);
        }

        @Override
        public String describe() {
            // A value of 0 falls back to getInitialValue, so the line still carries a port.
            // Example: value 0 and checkin 8443 give the description, the initial value, then
            // "checkin 8443".
            if (getValue() == 0) {
                return this.description + " " + this.getInitialValue() + " checkin " + this.getCheckin();
            }
            return super.describe() + " checkin " + this.getCheckin();
        }
    }
}
