package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.context.SystemContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.StringArrayAttribute;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;

/**
 * This class represents the profile configuration for the call-home
 * feature.
 */
public class CallHomeProfile extends ObjectList
{
    /** The name of the License Profile. */
    public static final String LICENSE_PROFILE_NAME = "License";

    /** Default destination email address. */
    public static final String DEFAULT_SENDER = "callhome@vendor.example";

    /** Default destination url. */
    public static final String DEFAULT_SERVICE_URL =
        "https://tools.vendor.example/its/service/oddce/services/DDCEService";

    /** Default destination usage. */
    public static final int DEFAULT_PORT = 23;

    /** Default destination retries. */
    public static final int DEFAULT_RETRIES = 10;

    /** The communication available to call-home profiles. */
    public enum TransportMethod
    {
        EMAIL, HTTP;

        /** @return the name of the enumerated transport type. */
        public String toString()
        {
            return super.toString().toLowerCase();
        }

        /**
         * Converts a string representing one of the enumerated transport types to
         * its enumeration equivalent.
         * @param s String representing an existing type.
         * @return The corresponding enumeration, or null if no such enumeration exists.
         */
        public static TransportMethod fromString(String s)
        {
            for (TransportMethod tm: values()) {
                if (tm.toString().equals(s)) {
                    return tm;
                }
            }
            return null;
        }
    }

    /** Name of this profile (unique). */
    private String profileName;

    // Attribute indices
    private int active;
    private int transportMethods;
    private int messageSizeLimit;
    private int messageFormat;
    private int subscriptions;
    private int httpDestinations;
    private int emailDestinations;

    /**
     * Constructor.
     * @param name Profile name.
     */
    public CallHomeProfile(String name)
    {
        profileName = name;

        active = add2(new FlagAttribute("active", true));

        transportMethods = add2(new LimitedStringSet(
                                "destination transport-method", 2));
        messageSizeLimit = add2(new IntRange("destination message-size-limit", 3145728, 0, 5242880));

        messageFormat = add2(new StringArrayAttribute("destination preferred-msg-format",
                        "xml", "short-text", "long-text", "xml"));

        // Store the different destinations.
        httpDestinations = add(new ItemList<CallHomeDestination>());
        // HTTP and e-mail destinations live in separate lists, and getDestinations picks one by
        // transport method.
        emailDestinations = add(new ItemList<CallHomeDestination>());

        // Construct the subscription model.
        ModelContainer tmp = new KeyedCollection<AlertGroupSubscription>() {
            protected Map<String, AlertGroupSubscription> createMap() {
                // LinkedHashMap keeps subscriptions in insertion order, so their commands come out
                // in that order.
                return new LinkedHashMap<String, AlertGroupSubscription>();
            }
            public void setModeCommand(String s) {
                for (ConfigObject dmo: this) {
                    dmo.setModeCommand(s);
                }
            }
        };
        subscriptions = add(tmp);
    }
    
    /**
     * Assigns mode commands.
     */
    public void setModeCommand(String cmd)
    {
        // The profile itself gets cmd. Its attributes get cmd followed by the profile command, so
        // they are issued inside that profile.
        super.setModeCommand(cmd);
        cmd = cmd + '\u012c' + profileCommand();
        for (int i = 0; i < size(); i++) {
            get(i).setModeCommand(cmd);
        }
    }

    /**
     * Returns a unique string assigned to this object in it's parent collection to reference it.
     * @return this object's name.
     */
    public String getObjectKey()
    {
        // The key is lower-case, so names that differ only in case map to the same key in the
        // owning container.
        return profileName.toLowerCase();
    }

    /**
     * @return profile hashcode based on its key.
     */
    public int hashCode()
    {
        // Hashes the lower-case key. Equal profiles have equal names, so equal objects always hash
        // alike.
        return getObjectKey().hashCode();
    }

    /**
     * @param o Object to compare with.
     * @return true if equals
     */
    public boolean equals(Object o)
    {
        // If it's me, I'm done
        if (this == o) {
            return true;
        }

        // Make sure it's the right type.
        if (!(o instanceof CallHomeProfile)) {
            return false;
        }

        // Check the name first.
        CallHomeProfile cho = (CallHomeProfile)o;
        // Names are compared exactly here, unlike the lower-case key.
        if (!bothEqual(profileName, cho.profileName)) {
            return false;
        }

        // Use supers equals() to compare attributes.
        return super.equals(o);
    }

    /**
     * @return profile name
     */
    public String getProfileName()
    {
        return profileName;
    }

    /**
     * @param name The new profile name.
     */
    public void setProfileName(String name)
    {
        if (!bothEqual(name, profileName)) {
            // The owner must be re-keyed before profileName changes, because removeKey is given
            // the old name.
            ModelContainer mc = (KeyedCollection) getOwner();

            if (mc != null)
            {
                // Re-register this profile in its owner under the new name.
                mc.removeKey(profileName);
                mc.put2(name, this);
            }

            // Updated only after the owner was re-keyed under the old name.
            profileName = name;

            // Because the name has changed, be sure to mark everything as modified and generate from scratch.
            setModifiedDeep();
            setModified();
        }
    }

    /**
     * @return true if enabled.
     */
    public FlagAttribute getActive()
    {
        return (FlagAttribute) get(active);
    }

    /**
     * @return the transport methods supported for profile destinations.
     */
    public LimitedStringSet getTransportMethods()
    {
        return (LimitedStringSet) get(transportMethods);
    }
    
    /**
     * @return the supported message format types.
     */
    public StringArrayAttribute getMessageFormat()
    {
        return (StringArrayAttribute) get(messageFormat);
    }

    /**
     * @return maximum message size.
     */
    public IntRange getMessageSizeLimit()
    {
        return (IntRange) get(messageSizeLimit);
    }

    /**
     * @param method the Transport method.
     * @return the list containing the call-home destinations for the
     * specified transport method.
     */
    public ItemList<CallHomeDestination> getDestinations(TransportMethod
                                                         method)
    {
        // Any method other than HTTP, including null, returns the e-mail list.
        if (method == TransportMethod.HTTP) {
            return (ItemList<CallHomeDestination>) get(httpDestinations);
        }
        return (ItemList<CallHomeDestination>) get(emailDestinations);
    }

    /**
     * @return a collection containing call-home subscriptions.
     */
    public KeyedCollection<AlertGroupSubscription> getSubscriptions()
    {
        return (KeyedCollection<AlertGroupSubscription>) get(subscriptions);
    }

    /**
     * Generates the configuration to delete this object from the configuration.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelete(Vector v)
    {
        // Removes the whole profile with "no " followed by the profile command.
        addLine(v, "no " + profileCommand());
    }

    /**
     * Generates the configuration to remove any configuration from v1
     * that is present in current configuration.
     * @param prev       The object representing the configuration to compare against.
     * @param v          The Vector containing CliCommands to add to.
     */
    public void generateDelta(ConfigObject prev, Vector v)
    {
        // An unchanged profile emits nothing at all.
        if (prev != null && this.equals(prev)) {
            return;
        }

        // Need to reset the values in default value state.
        if (prev == null) {
            // A fresh profile with the same name has every attribute at its default, so only
            // non-default values produce commands.
            prev = new CallHomeProfile(profileName);
        }

        // Attribute commands are collected separately first, so the no-change case is detected
        // before anything reaches v.
        Vector vec = new Vector();
        super.generateDelta(prev, vec);

        if (vec.size() == 0) {
            // No attribute changes: only emit the profile command.
            addLine(v, profileCommand());
        }
        else {
            // This applies only to a License profile that still has an HTTP destination. The
            // command looked for deletes the previous profile's first HTTP destination.
            if (isLicenseProfile() && !this.getDestinations(TransportMethod.HTTP).isEmpty()) {
                // Drop the command that deletes the previous license destination.
                CallHomeDestination prevDest = (CallHomeDestination)((CallHomeProfile)prev).getDestinations(TransportMethod.HTTP).get(0);
                if (prevDest != null) {
                    boolean rm = false;
                    // The loop stops right after the first removal. Calling next after removing
                    // from the Vector would throw ConcurrentModificationException.
                    for (Iterator it = vec.iterator(); it.hasNext() && !rm; ) {
                        ConfigSetting cmd = (ConfigSetting) it.next();
                        if (cmd.getPlainValue().equals(prevDest.buildDeleteCommand())) {
                            rm = vec.remove(cmd);
                        }
                    }
                }
            }
            // Commands keep the order produced by the base delta.
            v.addAll(vec);
        }
    }

    /**
     * Formats the profile to the form used in CLI commands.
     * @return the formatted name to prepend to subscriptions.
     */
    private String profileCommand()
    {
        return "profile " + quoteString(profileName);
    }

    /**
     * @return true if this profile is one used for the License daemon, regardless of its state.
     */
    public boolean isLicenseProfile()
    {
        // Requires both version support and the exact, case-sensitive name "License", unlike the
        // lower-case object key.
        return SystemContext.getVersion().supportsLicenseProfile()
                && profileName.equals(LICENSE_PROFILE_NAME);
    }
}
