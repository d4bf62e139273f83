package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.model.StringSetAttribute;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents the basic global call-home configuration.
 */
public class CallHomeConfig extends ObjectList
{
    /** CLI mode command for #call-home configuration. */
    public static final String CALL_HOME_MODE = "call-home";

    /** Name of the TAC anonymous reporting profile. */
    public static final String TAC_PROFILE = "CiscoTAC-1";

    /** Default queue size. */
    public static final int DEFAULT_EVENT_QUEUE_SIZE = 10;

    public static int instanceCounter = 0;

    public static long lastTimestamp = 0l;

    public static boolean enabled = false;

    /** CLI Mode command related to independent system & user snapshot config. */
    private static class SnapshotCommand extends OrderedSet
    {
        /** Private #alert-group-config snapshot command. */
        private static final String SNAPSHOT_MODE = "alert-group-config snapshot";

        /**
         * Constructs the user snapshot command.
         */
        public SnapshotCommand()
        {
            // One add-command list with no principal is used when snapshot commands are not split
            // into user and system.
            super("add-command");
        }

        /**
         * Constructor.
         * @param p The principal to which this snapshot command will be using.
         */
        public SnapshotCommand(Principal p)
        {
            this();
            // The suffix is a space plus the lower-case principal name, for example " user".
            setSuffix(" " + p.toString());
        }

        //Overridden.
        public void setModeCommand(String s)
        {
            // Nests snapshot commands one level below whatever mode the parent assigns.
            super.setModeCommand(s + '\u012c' + SNAPSHOT_MODE);
        }
    }

    /** Snapshot front-end commands. */
    public enum Principal
    {
        /** User-level snapshot commands. */   USER,
        /** System-level snapshot commands. */ SYSTEM;

        /** @return the name of the enumerated principal. */
        public String toString()
        {
            // The lower-case form is what appears in commands and what fromString matches.
            return super.toString().toLowerCase();
        }

        /**
         * Converts a string representing one of the enumerated principals to
         * its enumeration equivalent.
         * @param s String representing an existing principal.
         * @return The corresponding enumeration, or null if no such enumeration exists.
         */
        public static Principal fromString(String s)
        {
            for (Principal p: values()) {
                // Matching is case-sensitive against the lower-case names, so "USER" returns null.
                if (p.toString().equals(s)) {
                    return p;
                }
            }
            return null;
        }
    }

    // Private indices to attributes.
    private int service;
    private int anonymousReporting;
    private int alertGroups;
    private int contactEmail;
    private int contactName;
    private int contractId;
    private int customerId;
    private int eventQueueSize;
    private int subscriptions;
    private int phoneNumber;
    private int rateLimit;
    private int senderFrom;
    private int senderReplyTo;
    private int siteId;
    private int streetAddress;
    /** Index to the user snapshot attribute. */   private int userSnapshotCommand;
    /** Index to the system snapshot attribute. */ private int systemSnapshotCommand;
    /** Index to the call-home profiles model. */  private int profiles;
    private int httpProxy;

    /** Index to the environment alert group. */
    private int environmentAlertGroup;

    /** Source interface. */
    private String sourceInterface = "";


    /**
     * Default constructor.
     */
    public CallHomeConfig()
    {
        this(null, false);
    }

    /**
     * Constructor.
     * @param parentObj  Object that holds this object.
     * @param sepSnap    true if using separate snapshot commands.
     */
    public CallHomeConfig(AbstractDMObject parentObj, boolean sepSnap)
    {
        super(parentObj);

        // Initialize the global attributes
        service = add(new FlagAttribute("service call-home"));
        // service and anonymousReporting must stay the first two attributes (indices 0 and 1).
        // setModeCommand skips them so they are issued outside the call-home mode.
        anonymousReporting = add(new FlagAttribute("call-home reporting anonymous"));
        alertGroups = add(new AlertGroupSelection());
        contactEmail = add(new RegexValue("contact-email-addr",
                                          127));
        contactName = add(new RegexValue("contact-name",
                127, false));
        contractId = add(new RegexValue("contract-id", 63));
        customerId = add(new RegexValue("customer-id", 63));
        // The second argument is the default, as DEFAULT_EVENT_QUEUE_SIZE shows. rateLimit below
        // follows the same layout with a default of 2.
        eventQueueSize = add(new IntRange("event-queue-size", DEFAULT_EVENT_QUEUE_SIZE, 5, 60));
        environmentAlertGroup = add(new EnvironmentAlertGroup());

        // Create the alert group subscriptions.
        subscriptions = add(new AlertSubscriptions());
        phoneNumber = add(new RegexValue("phone-number", 63));
        rateLimit = add(new IntRange("rate-limit", 2, 1, 120));
        senderFrom = add(new RegexValue("sender from", 127, null));
        senderReplyTo = add(new RegexValue("sender reply-to", 127, null));
        siteId = add(new RegexValue("site-id", 63));

        streetAddress = add(new RegexValue("street-address", 255, false, null));

        // Initialize user/system snapshot objects.
        if (sepSnap) {
            // With separate snapshots, user and system each get their own add-command list.
            userSnapshotCommand = add(new SnapshotCommand(Principal.USER));
            systemSnapshotCommand = add(new SnapshotCommand(Principal.SYSTEM));
        }
        else {
            // Without separate snapshots only one list exists and systemSnapshotCommand stays
            // unassigned, so only Principal.USER has a list.
            userSnapshotCommand = add(new SnapshotCommand());
        }

        // Initialize the profiles model.
        ModelContainer tmp = new ModelContainer<CallHomeProfile>() {
            // LinkedHashMap keeps profiles in insertion order, so their commands are generated in
            // the order the profiles were added.
            protected Map<String, CallHomeProfile> createMap() {
                return new LinkedHashMap<String, CallHomeProfile>();
            }
            // Each profile gets the container's mode and then appends its own profile command for
            // its children.
            public void setModeCommand(String s) {
                for (AbstractDMObject dmo: this) {
                    dmo.setModeCommand(s);
                }
            }
        };
        profiles = add(tmp);

        // Adds HTTP proxy object.
        httpProxy = add(new HttpProxy());

        // Response filter for anonymous reporting. Only lines containing "error" in any case are
        // kept, with XML entities decoded. Every other line becomes null.
        LineFilter filterErr = new LineFilter() {
            public String filter(String line) {
                if (line != null && line.toLowerCase().indexOf("error") != -1) {
                    // &amp; is decoded last so nothing is decoded twice: "&amp;lt;" becomes
                    // "&lt;", not "<".
                    return line.replaceAll("&lt;", "<")
                                .replaceAll("&gt;", ">")
                                .replaceAll("&amp;", "&");
                }
                return null;
            }
        };
        getAnonymousReporting().setResponseParser(filterErr);
    }
    
    /**
     * Assigns a mode command (such as #call-home) to be entered before any of the
     * the actual commands are issued.  Starts at attribute index 2, which is the alert-group attribute.
     * @param cmd The command, such as an interface name.
     */
    public void setModeCommand(String cmd)
    {
        // Indices 0 and 1 (service and anonymous reporting) are left untouched and stay top-level.
        // Everything from the alert-group attribute on runs inside cmd.
        for (int i = 2; i < size(); i++) {
            get(i).setModeCommand(cmd);
        }
    }

    /** @return the +service+ service on/off. */
    public FlagAttribute getService()
    {
        return (FlagAttribute) get(service);
    }

    /** @return the anonymous reporting. */
    public FlagAttribute getAnonymousReporting()
    {
        return (FlagAttribute) get(anonymousReporting);
    }

    /** @return the set of alert groups. */
    public StringSetAttribute getAlertGroups()
    {
        return (StringSetAttribute) get(alertGroups);
    }

    /** @return the contact e-mail. */
    public RegexValue getContactEmail()
    {
        return (RegexValue) get(contactEmail);
    }

    /** @return the contact name. */
    public RegexValue getContactName()
    {
        return (RegexValue) get(contactName);
    }

    /** @return the internal service-contract ID Number. */
    public RegexValue getContractId()
    {
        return (RegexValue) get(contractId);
    }

    /** @return the internal ID Number assigned to the customer. */
    public RegexValue getCustomerId()
    {
        return (RegexValue) get(customerId);
    }

    /** @return the environment alert group configuration. */
    public EnvironmentAlertGroup getEnvironmentAlertGroup()
    {
        return (EnvironmentAlertGroup) get(environmentAlertGroup);
    }

    /**
     * @return the alert group subscriptions.
     */
    public AlertSubscriptions getSubscriptions()
    {
        return (AlertSubscriptions) get(subscriptions);
    }

    /** @return the phone number. */
    public RegexValue getPhoneNumber()
    {
        return (RegexValue) get(phoneNumber);
    }

    /** @return the sender e-mail address. */
    public RegexValue getSenderFrom()
    {
        return (RegexValue) get(senderFrom);
    }

    /** @return the sender reply-to. */
    public RegexValue getSenderReplyTo()
    {
        return (RegexValue) get(senderReplyTo);
    }

    /** @return the internal ID Number assigned to this site. */
    public RegexValue getSiteId()
    {
        return (RegexValue) get(siteId);
    }

    /** @return the commands for the passed-in principal level. */
    public StringSetAttribute getSnapshot(Principal level)
    {
        // Any level other than USER, including null, selects the system list, which exists only
        // when constructed with sepSnap true.
        return (level == Principal.USER)? (StringSetAttribute) get(userSnapshotCommand) :
                                          (StringSetAttribute) get(systemSnapshotCommand);
    }

    /** @return the commands for the passed-in principal level. */
    public StringSetAttribute getSnapshotByName(String level)
    {
        // A null name means USER. An unrecognised name becomes null through fromString and
        // therefore selects the system list.
        return getSnapshot((level==null)? Principal.USER : Principal.fromString(level));
    }

    /**
     * @return the street address.
     */
    public RegexValue getStreetAddress()
    {
        return (RegexValue) get(streetAddress);
    }

    /**
     * @return size of the event-queue.
     */
    public IntRange getEventQueueSize()
    {
        return (IntRange) get(eventQueueSize);
    }

    /**
     * @return size of the rate-limit.
     */
    public IntRange getRateLimit()
    {
        return (IntRange) get(rateLimit);
    }

    /**
     * @return profiles container in a neat form.
     */
    public ModelContainer<CallHomeProfile> getProfiles()
    {
        return (ModelContainer<CallHomeProfile>) get(profiles);
    }

    /**
     * @param name String representing the profile name.
     * @return true if it is the anonymous TAC alert profile.
     */
    public static boolean isTacProfile(String name)
    {
        // The comparison ignores case, and a null name returns false.
        return TAC_PROFILE.equalsIgnoreCase(name);
    }

    /**
     * @return parameters associated to the call-home http-proxy.
     */
    public HttpProxy getHttpProxy()
    {
        return (HttpProxy) get(httpProxy);
    }

    /**
     * @param fw the Firewall object to check.
     * @return true if at least version 8.2.
     */
    public static boolean isSupportedVersion(Firewall fw)
    {
        return fw.compareVersionFloat(8.2F, 1, 100) >= 0;
    }

    /**
     * Get source interface.
     * @return the source interface.
     */
    public String getSourceInterface() {
        return sourceInterface;
    }

    /**
     * Set source interface.
     * @param sourceInterface the new source interface.
     */
    public void setSourceInterface(String sourceInterface) {
        if (!bothEqual(this.sourceInterface, sourceInterface)) {
            this.sourceInterface = sourceInterface;
            this.setModified();
        }
    }

    public void generateDelta(AbstractDMObject prev, Vector v)
    {
        // Both sides get the same mode before the base delta, so their attribute commands are
        // compared and emitted under call-home.
        setModeCommand(CALL_HOME_MODE);

        CallHomeConfig previous = null;
        if (prev != null) {
            previous = (CallHomeConfig)prev;
            previous.setModeCommand(CALL_HOME_MODE);
        }

        super.generateDelta(prev, v);

        // With no previous configuration, source-interface is compared against none.
        // The base setModeCommand sets only this object's own mode, not its attributes', for
        // the single source-interface line. The mode is reset to null right after.
        super.setModeCommand(CALL_HOME_MODE);
        addValueDeltaSimple(v, previous != null ? previous.sourceInterface : null, sourceInterface, "source-interface {0}");
        super.setModeCommand(null);
    }

    /**
     *
     * @return        The destination for the License profile. Which it can be the HTTP url or
     *                email address.
     */
    public String getLicenseDestination()
    {
        String retVal = null;

        // Only the License profile's HTTP destinations are read. The result is null if no such
        // profile exists.
        Collection values = getProfiles().values();
        for (CallHomeProfile profile : (Collection<CallHomeProfile>) values) {

            if (CallHomeProfile.LICENSE_PROFILE_NAME.equals(profile.getProfileName())) {
                StringSetAttribute ssa = new StringSetAttribute("");
                for (CallHomeDestination tmp : profile.getDestinations(CallHomeProfile.TransportMethod.HTTP)) {
                    ssa.add(tmp.toString());
                }
                String result = ssa.joinWith(" ");
                // The destinations are joined with spaces and only the first space-separated token
                // is returned.
                retVal = result.split(" ")[0];
            }
        }
        return retVal;
    }

    /**
     *
     * @param url set the License profile destination.
     */
    public void setLicenseDestination(String url)
    {
        // Replaces all HTTP destinations of the License profile with this single url. If no
        // License profile exists, nothing changes.
        for (CallHomeProfile p : getProfiles().values()) {
            String profileName = p.getProfileName();

            if (CallHomeProfile.LICENSE_PROFILE_NAME.equals(profileName)) {
                p.getDestinations(CallHomeProfile.TransportMethod.HTTP).clear();
                p.getDestinations(CallHomeProfile.TransportMethod.HTTP).add(
                        new CallHomeDestination(profileName,
                                CallHomeProfile.TransportMethod.HTTP.toString(), url));
            }
        }
    }
}
