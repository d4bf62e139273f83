package com.cisco.pdm.pdmdata.alertsubscription;

import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A Smart Call Home profile.
 */
public class Profile extends ModelList {

    public static final int MAX_NAME_LENGTH = 23;
    public static final int DEFAULT_MESSAGE_SIZE_SLOT = 10;
    private String name;
    private int activeSlot;
    private int transportSlot;
    private int sizeLimitSlot;
    private int formatSlot;
    private int emailSlot;
    private int httpSlot;
    private int subscriptionsSlot;
    public static final String DEFAULT_SENDER = "callhome@vendor.example";
    public static final String DEFAULT_SERVICE_URL = "https://tools.vendor.example/its/service/oddce/services/DDCEService";

    /**
     * Create a new default Smart Call Home destination profile.
     */
    public Profile(String name) {
        this.name = name;
        activeSlot = addSetting(new BooleanSetting("active", true));
        transportSlot = addSetting(new LimitedStringSet("destination transport-method", 2));
        // The default is 3 * 1024 * 1024 = 3145728, with bounds 0 to 5 * 1024 * 1024 = 5242880.
        sizeLimitSlot = addSetting(new IntRangeValue("destination message-size-limit", 3 * 1024 * 1024, 0, 5 * 1024 * 1024));
        formatSlot = addSetting(new EnumSetting("destination preferred-msg-format",
                "xml", "short-text", "long-text", "xml"));
        // keep order from ASA config:
        emailSlot = addSetting(new LimitedStringSet("destination address email", DEFAULT_MESSAGE_SIZE_SLOT));
        httpSlot = addSetting(new LimitedStringSet("destination address http", DEFAULT_MESSAGE_SIZE_SLOT));

        // pass down mode command
        subscriptionsSlot = addSetting(
                new KeyedCollection<AlertGroupSubscription>() {
                    @Override
                    protected Map<String, AlertGroupSubscription> createMap() {
                        return new LinkedHashMap<String, AlertGroupSubscription>();
                    }

                    @Override
                    public void setModeCommand(String modeCommand) {
                        for (ConfigObject value : this) {
                            value.setModeCommand(modeCommand);
                        }
                    }
                });
    }

    @Override
    public void setModeCommand(String modeCommand) {
        // The profile itself uses the parent mode. Every child gets the parent mode plus the
        // "profile <name>" submode, so a rename must push the mode down again.
        super.setModeCommand(modeCommand);

        // pass to subscription
        String profileCommand = modeCommand + '\u012c' + getProfileCommand();
        for (int i = 0; i < settingCount(); i++) {
            get(i).setModeCommand(profileCommand);
        }
    }

    @Override
    public String getObjectKey() {
        // The key is the lowercased name, so "Foo" and "foo" share the key "foo".
        return name.toLowerCase();
    }

    @Override
    public int hashCode() {
        // The hash comes from the lowercased key. Profiles that are equal have the same name, so
        // they always share a hash.
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Profile)) {
            return false;
        }

        Profile other = (Profile) object;
        if (!bothEqual(name, other.name)) {
            return false;
        }

        // The settings must also match, through ModelList equality.
        return super.equals(object);
    }

    /**
     * Get the profile name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the profile name. This also propagates the model change.
     *
     * @param name new name for this profile
     */
    public void setName(String name) {
        if (!bothEqual(name, this.name)) {
            // The owner must be re-keyed while this.name still holds the old name, so the removal
            // runs before the assignment. The owner must be a KeyedCollection<Profile>, or the
            // cast throws.
            KeyedCollection<Profile> owner = (KeyedCollection<Profile>) getOwner();
            if (owner != null) {
                owner.removeEntry(this.name);
                owner.putByKey(name, this);
            }
            this.name = name;
            setModifiedDeep(); // propagate mode command with new name
            setModified(); // call this profile modified
        }
    }

    /**
     * Get the active enable/disable for the profile.
     *
     * @return the service enable/disable setting
     */
    public BooleanSetting getActive() {
        return (BooleanSetting) get(activeSlot);
    }

    /**
     * Get the transport methods.
     *
     * @return transport methods
     */
    public LimitedStringSet getTransport() {
        return (LimitedStringSet) get(transportSlot);
    }

    /**
     * Get the message format.
     *
     * @return the message format
     */
    public EnumSetting getFormat() {
        return (EnumSetting) get(formatSlot);
    }

    /**
     * Get the message size limit.
     *
     * @return message size limit
     */
    public IntRangeValue getSizeLimit() {
        return (IntRangeValue) get(sizeLimitSlot);
    }

    /**
     * Get a list of destination address entries.
     *
     * @param type type of list to get
     * @return destination address entry list
     */
    public LimitedStringSet getDestinationAddress(DestinationType type) {
        // Any type other than HTTP, including null from an unknown name, gives the email list.
        if (type == DestinationType.HTTP) {
            return (LimitedStringSet) get(httpSlot);
        } else {
            return (LimitedStringSet) get(emailSlot);
        }
    }

    /**
     * Get a list of destination address entries by type name.
     *
     * @param type type of list to get
     * @return destination address entry list
     */
    public LimitedStringSet getDestinationAddressByName(String type) {
        return getDestinationAddress(DestinationType.fromName(type));
    }

    /**
     * Get the list of alert group subscriptions. The list can contain
     * zero or more subscriptions.
     *
     * @return the alert group subscriptions
     */
    public KeyedCollection<AlertGroupSubscription> getSubscriptions() {
        return (KeyedCollection<AlertGroupSubscription>) get(subscriptionsSlot);
    }

    @Override
    public void generateDelete(Vector settings) {
        // One "no profile <name>" line removes the whole profile.
        addLine(settings, "no " + getProfileCommand());
    }

    @Override
    public void generateDelta(ConfigObject original, Vector settings) {
        // equals(null) is false, so a missing original falls through to full generation.
        if (equals(original)) {
            return;
        }

        if (original == null) {
            original = new Profile(name); // dummy to force all settings
        }

        // Lines are collected apart from settings so that the no-change case can be detected.
        Vector results = new Vector();

        // superclass handles normal generation now
        super.generateDelta(original, results);

        // May be no lines at all, profile needs to be created empty
        if (results.size() == 0) {
            // For example, a new profile "p1" with only defaults yields just "profile p1", which
            // still creates it.
            addLine(settings, getProfileCommand());
        } else {
            // use lines generated by superclass
            settings.addAll(results);
        }
    }

    private String getProfileCommand() {
        return "profile " + quoteIfSpaced(name);
    }

    /**
     * The DestinationType is a type of destination address.
     */
    public enum DestinationType {

        EMAIL, HTTP;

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
        public static DestinationType fromName(String name) {
            DestinationType type = null;
            for (DestinationType value : values()) {
                // Matching is case-sensitive against "email" and "http".
                if (value.toString().equals(name)) {
                    type = value;
                    break;
                }
            }
            return type;
        }
    }
}
