package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.ValidatedString;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Smart Call Home configuration group.
 */
public class CallHomeConfig extends ModelList {
    public static final String CALL_HOME_MODE = "call-home";
    public static final String TAC_PROFILE_NAME = "CiscoTAC-1";
    public static final int MAX_PROFILES = 10;

    public static int sequenceCounter = 0;
    public static long lastUpdateTime = 0;
    public static boolean enabled = false;

    /**
     * This is an ordered set of "add-command" lines under the snapshot alert-group submode. When
     * built with a scope, each line carries the scope as a suffix.
     */
    private static class SnapshotCommand extends OrderedSet {
        private static final String SNAPSHOT_MODE_SUFFIX = "alert-group-config snapshot";

        public SnapshotCommand() {
            super("add-command");
        }

        public SnapshotCommand(CallHomeScope scope) {
            this();
            // For example, CallHomeScope.USER gives the suffix " user", because toString
            // lowercases.
            setSuffix(" " + scope.toString());
        }

        @Override
        public void setModeCommand(String modeCommand) {
            // Nests these lines one level below the mode passed in, using the same separator as
            // the thresholds.
            super.setModeCommand(modeCommand + '\u012c' + SNAPSHOT_MODE_SUFFIX);
        }
    }

    private int serviceSlot;
    private int anonymousSlot;
    private int alertGroupSlot;
    private int contactEmailSlot;
    private int contactNameSlot;
    private int contractIdSlot;
    private int customerIdSlot;
    private int eventQueueSlot;
    private int reportingSlot;
    private int phoneSlot;
    private int rateLimitSlot;
    private int senderFromSlot;
    private int senderReplySlot;
    private int siteIdSlot;
    private int streetAddressSlot;
    private int systemGroupSlot;
    private int userGroupSlot;
    private int thresholdsSlot;
    private int profilesSlot;
    private int httpProxySlot;
    private String sourceInterface = "";

    /**
     * Create a new Call Home configuration group.
     */
    public CallHomeConfig() {
        this(null, false);
    }

    /**
     * Create a new Call Home configuration group.
     */
    public CallHomeConfig(ConfigObject modelParent, boolean extraConfigGet) {
        super(modelParent);

        // pass down mode command
        KeyedCollection<Profile> profiles = new KeyedCollection<Profile>() {
            @Override
            protected Map<String, Profile> createMap() {
                return new LinkedHashMap<String, Profile>();
            }

            @Override
            public void setModeCommand(String modeCommand) {
                // The mode is passed to each profile unchanged. Profile.setModeCommand appends its
                // own "profile <name>" submode.
                for (ConfigObject profile : this) {
                    profile.setModeCommand(modeCommand);
                }
            }
        };

        // Service and anonymous reporting must stay the first two addSetting calls. setModeCommand
        // skips indexes 0 and 1, which leaves these two in global mode.
        serviceSlot = addSetting(new BooleanSetting("service call-home"));
        anonymousSlot = addSetting(new BooleanSetting("call-home reporting anonymous"));
        alertGroupSlot = addSetting(new AlertGroupSet());
        contactEmailSlot = addSetting(new ValidatedString("contact-email-addr", 127));
        contactNameSlot = addSetting(new ValidatedString("contact-name", 127, false));
        contractIdSlot = addSetting(new ValidatedString("contract-id", 63));
        customerIdSlot = addSetting(new ValidatedString("customer-id", 63));
        eventQueueSlot = addSetting(new IntRangeValue("event-queue-size", 10, 5, 60));
        thresholdsSlot = addSetting(new AlertGroupThresholds());
        reportingSlot = addSetting(new MailServerList());
        phoneSlot = addSetting(new ValidatedString("phone-number", 63));
        rateLimitSlot = addSetting(new IntRangeValue("rate-limit", 2, 1, 120));
        senderFromSlot = addSetting(new ValidatedString("sender from", 127, null));
        senderReplySlot = addSetting(new ValidatedString("sender reply-to", 127, null));
        siteIdSlot = addSetting(new ValidatedString("site-id", 63));
        streetAddressSlot = addSetting(new ValidatedString("street-address", 255, false, null));
        // Without extraConfigGet, no system set is added and systemGroupSlot keeps its default of
        // 0. In that case, SYSTEM lookups hold only when extraConfigGet was true.
        if (extraConfigGet) {
            userGroupSlot = addSetting(new SnapshotCommand(CallHomeScope.USER));
            systemGroupSlot = addSetting(new SnapshotCommand(CallHomeScope.SYSTEM));
        } else {
            userGroupSlot = addSetting(new SnapshotCommand());
        }
        profilesSlot = addSetting(profiles);
        httpProxySlot = addSetting(new HttpProxy());

        // Any response line containing "error", in any case, becomes the error text. Other lines
        // and null give null.
        ResponseParser errorParser = new ResponseParser() {
            @Override
            public String filter(String line) {
                String error = null;
                if (line != null && line.toLowerCase().indexOf("error") != -1) {
                    error = line;
                    // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
                    error = error.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
                }
                return error;
            }
        };
        getAnonymousReporting().setResponseParser(errorParser);
    }

    @Override
    public void setModeCommand(String modeCommand) {
        // The loop starts at 2, so service and anonymous reporting receive no mode. All later
        // settings go under the given mode. This override never sets this list's own mode.
        for (int i = 2; i < settingCount(); i++) {
            get(i).setModeCommand(modeCommand);
        }
    }

    /**
     * Get the global enable/disable for Smart Call Home.
     *
     * @return the service enable/disable setting
     */
    public BooleanSetting getService() {
        return (BooleanSetting) get(serviceSlot);
    }

    /**
     * Get the anonymous reporting enable/disable for Smart Call Home.
     *
     * @return the anonymous reporting enable/disable setting
     */
    public BooleanSetting getAnonymousReporting() {
        return (BooleanSetting) get(anonymousSlot);
    }

    /**
     * Get the alert group subscription.
     *
     * @return the alert group subscription list
     */
    public LimitedStringSet getAlertGroup() {
        return (LimitedStringSet) get(alertGroupSlot);
    }

    /**
     * Get the contact e-mail for system correspondence.
     *
     * @return contact e-mail
     */
    public ValidatedString getContactEmail() {
        return (ValidatedString) get(contactEmailSlot);
    }

    /**
     * Get the contact name.
     *
     * @return contact name
     */
    public ValidatedString getContactName() {
        return (ValidatedString) get(contactNameSlot);
    }

    /**
     * Get the contract ID.
     *
     * @return contract ID
     */
    public ValidatedString getContractId() {
        return (ValidatedString) get(contractIdSlot);
    }

    /**
     * Get the customer ID.
     *
     * @return customer ID
     */
    public ValidatedString getCustomerId() {
        return (ValidatedString) get(customerIdSlot);
    }

    /**
     * Get the alert group thresholds.
     *
     * @return alert group thresholds
     */
    public AlertGroupThresholds getThresholds() {
        return (AlertGroupThresholds) get(thresholdsSlot);
    }

    /**
     * Get the mail server settings for reporting.
     *
     * @return mail server settings
     */
    public MailServerList getReportingSettings() {
        return (MailServerList) get(reportingSlot);
    }

    /**
     * Get the customer contact phone number.
     *
     * @return phone number
     */
    public ValidatedString getPhoneNumber() {
        return (ValidatedString) get(phoneSlot);
    }

    /**
     * Get the email "sender from" setting.
     *
     * @return e-mail address
     */
    public ValidatedString getSenderFrom() {
        return (ValidatedString) get(senderFromSlot);
    }

    /**
     * Get the email "sender reply-to" setting.
     *
     * @return e-mail address
     */
    public ValidatedString getSenderReplyTo() {
        return (ValidatedString) get(senderReplySlot);
    }

    /**
     * Get the site ID.
     *
     * @return site ID
     */
    public ValidatedString getSiteId() {
        return (ValidatedString) get(siteIdSlot);
    }

    /**
     * Get the groups string list.
     *
     * @param scope scope of the list
     * @return the list of groups
     */
    public LimitedStringSet getGroupByType(CallHomeScope scope) {
        // Any scope other than USER, including null, selects the system set.
        if (scope == CallHomeScope.USER) {
            return (LimitedStringSet) get(userGroupSlot);
        } else {
            return (LimitedStringSet) get(systemGroupSlot);
        }
    }

    /**
     * Get the groups string list by scope name.
     *
     * @param scopeName name of the scope
     * @return the list of groups
     */
    public LimitedStringSet getGroupByTypeName(String scopeName) {
        CallHomeScope scope;
        // A null name selects USER. An unrecognised name makes fromName return null, which then
        // selects the system set.
        if (scopeName == null) {
            scope = CallHomeScope.USER;
        } else {
            scope = CallHomeScope.fromName(scopeName);
        }
        return getGroupByType(scope);
    }

    /**
     * Get the street address for the customer.
     *
     * @return street address
     */
    public ValidatedString getStreetAddress() {
        return (ValidatedString) get(streetAddressSlot);
    }

    /**
     * Get the event queue size.
     *
     * @return event queue size
     */
    public IntRangeValue getEventQueueSize() {
        return (IntRangeValue) get(eventQueueSlot);
    }

    /**
     * Get the rate limit.
     *
     * @return rate limit
     */
    public IntRangeValue getRateLimit() {
        return (IntRangeValue) get(rateLimitSlot);
    }

    /**
     * Get the Smart Call Home destination profiles.  The
     * list may contain zero or more Profile entries.
     *
     * @return the list of destination profiles
     */
    public KeyedCollection<Profile> getProfiles() {
        return (KeyedCollection<Profile>) get(profilesSlot);
    }

    /**
     * Returns true if the specific profile name is the default Cisco TAC profile.
     *
     * @param name name to check
     * @return true if TAC, false if other
     */
    public static boolean isTacProfile(String name) {
        // The comparison ignores case. A null name gives false.
        return TAC_PROFILE_NAME.equalsIgnoreCase(name);
    }

    /**
     * Get the Smart Call Home HTTP proxy setting.
     *
     * @return the HTTP proxy parameters
     */
    public HttpProxy getHttpProxy() {
        return (HttpProxy) get(httpProxySlot);
    }

    /**
     * Returns true if the Adaptive Security Appliance version
     * is compatible with this version of Call Home.
     *
     * @param config firewall version
     * @return true if supported, false if not
     */
    public static boolean isSupportedVersion(Firewall config) {
        // Equal to the triple (8.2, 1, 100) counts as supported.
        return config.compareVersion(8.2f, 1, 100) >= 0;
    }

    /**
     * Get the source interface.
     *
     * @return source interface
     */
    public String getSourceInterface() {
        return sourceInterface;
    }

    /**
     * Set the source interface.
     *
     * @param intf source interface
     */
    public void setSourceInterface(String intf) {
        if (!bothEqual(sourceInterface, intf)) {
            sourceInterface = intf;
            setModified();
        }
    }

    @Override
    public void generateDelta(ConfigObject original, Vector settings) {
        // Both this config and the original get the same mode before the generic delta, so
        // matching settings carry matching modes.
        setModeCommand(CALL_HOME_MODE);

        CallHomeConfig base = null;
        if (original != null) {
            base = (CallHomeConfig) original;
            base.setModeCommand(CALL_HOME_MODE);
        }

        // do generic ModelList generation
        super.generateDelta(original, settings);

        // super.setModeCommand sets only this list's own mode, because the override above pushes
        // the mode to children instead. Without an original, the source interface is compared
        // against none.
        super.setModeCommand(CALL_HOME_MODE);

        addStringDeltaSimple(settings, base != null ? base.sourceInterface : null, sourceInterface, "source-interface {0}");

        // return to global command mode
        super.setModeCommand(null);
    }

    /**
     * CallHomeScope is a list of scopes.
     */
    public enum CallHomeScope {
        USER,
        SYSTEM;

        @Override
        public String toString() {
            // Lowercase names such as "user" and "system" serve both as command suffixes and as
            // the strings fromName matches.
            return super.toString().toLowerCase();
        }

        /**
         * Get an enum type from the name.
         *
         * @param name name to match
         * @return enum type from name, or null if none found
         */
        public static CallHomeScope fromName(String name) {
            for (CallHomeScope scope: values()) {
                // Matching is case-sensitive, so "USER" or a null name gives null.
                if (scope.toString().equals(name)) {
                    return scope;
                }
            }
            return null;
        }
    }

    /**
     * Get the licensing server address.
     *
     * @return the address
     */
    public String getLicenseAddress() {
        // find the address for licensing
        String address = null;
        Collection<Profile> profiles = getProfiles().getObjects();
        // Only a profile named exactly "License" matches. If several match, the last one wins.
        // With no match, the result is null.
        for (Profile profile : profiles) {
             // find the licensing address
            if ("License".equals(profile.getName())) {
                // keep only the first word of the joined addresses
                address = profile.getDestinationAddress(Profile.DestinationType.HTTP).joinWith(" ").split(" ")[0];
            }
        }
        return address;
    }

    /**
     * Set the address for the License server. This will set the address field
     * directly in the profile.
     *
     * @param address the license server address
     */
    public void setLicenseAddress(String address) {
        Collection<Profile> profiles = getProfiles().getObjects();
        for (Profile profile : profiles) {
             // find the licensing address
            if ("License".equals(profile.getName())) {
                // Every profile named exactly "License" receives the address.
                profile.getDestinationAddress(Profile.DestinationType.HTTP).setFromLines(address);
            }
        }

    }
}
