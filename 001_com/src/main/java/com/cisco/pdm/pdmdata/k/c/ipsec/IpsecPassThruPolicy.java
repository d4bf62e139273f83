package com.cisco.pdm.pdmdata.k.c.ipsec;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

import java.util.Vector;

/**
 * An inspect policy map for ipsec-pass-thru, holding the ESP and AH settings.
 *
 */
public class IpsecPassThruPolicy extends InspectPolicyMap {

    /** The protocol ID */
    public static final String PROTOCOL_NAME = "ipsec-pass-thru";

    /** The default configuration */
    private static final boolean defaultEspEnabled = false;
    private static final boolean defaultAhEnabled = false;
    public static final int DEFAULT_ESP_PER_CLIENT_MAX = 0;
    public static final int DEFAULT_AH_PER_CLIENT_MAX = 0;

    /** The alternate configuration(s) relevant to this type. */
    private static final int ESP_LEVEL2_PER_CLIENT_MAX = 10;
    public static final int LEVEL_PER_CLIENT_MAX_NONE = 0;

    private static final int AH_LEVEL2_PER_CLIENT_MAX = 10;

    /** Default timeout value. */
    public static final TimeoutDuration DEFAULT_ESP_TIMEOUT
       = new TimeoutDuration(0, 10, 0);

    /** Alternate timeout value. */
    private static final TimeoutDuration ESP_LEVEL2_TIMEOUT
       = new TimeoutDuration(0, 0, 30);

    /** Default timeout value. */
    public static final TimeoutDuration DEFAULT_AH_TIMEOUT
       = new TimeoutDuration(0, 10, 0);

    /** Bounds of the ESP and AH idle timeouts, as the other inspection timeouts (0:00:01-1193:00:00). */
    public static final TimeoutDuration IDLE_TIMEOUT_MIN = new TimeoutDuration(0, 0, 1);
    public static final TimeoutDuration IDLE_TIMEOUT_MAX = new TimeoutDuration(1193, 0, 0);

    /** Alternate timeout value. */
    private static final TimeoutDuration AH_LEVEL2_TIMEOUT
       = new TimeoutDuration(0, 0, 30);

    /** The enabled flag for ESP */
    private boolean espEnabled = defaultEspEnabled;

    /** The number of connections for ESP */
    private int espPerClientMax = DEFAULT_ESP_PER_CLIENT_MAX;

    /** The timeout duration for ESP */
    private TimeoutDuration espTimeout = DEFAULT_ESP_TIMEOUT;

    /** The enabled flag for AH */
    private boolean ahEnabled = defaultAhEnabled;

    /** The number of connections for AH */
    private int ahPerClientMax = DEFAULT_AH_PER_CLIENT_MAX;

    /** The timeout duration for AH */
    private TimeoutDuration ahTimeout = DEFAULT_AH_TIMEOUT;

    public static final int ONE = 1;
    public static final int MAX_PORT = 65535;

    /** A few known values */
    public static final TimeoutDuration ESP_TIMEDOUT_TWO_MINUTE
       = new TimeoutDuration(0, 0, 1);
    public static final TimeoutDuration AH_TIMEDOUT_DEFAULT_SECONDS
       = new TimeoutDuration(1193, 0, 0);

    /** The command for ESP */
    public static final String ESP_PROTOCOL = "esp";

    /** The command for AH */
    public static final String AH_PROTOCOL = "ah";

    public static final String PER_CLIENT_MAX_KEY = "per-client-max";
    public static final String TIMEOUT_KEY = "timeout";

    /** The shared instance of the level 2 policy. */
    private static final IpsecPassThruPolicy LEVEL_2_INSTANCE
       = new IpsecPassThruPolicy("", 2);

    /** The shared instance of the level 0 policy. */
    private static final IpsecPassThruPolicy LEVEL_0_INSTANCE
       = new IpsecPassThruPolicy("", 0);

    /**
     * Make a copy of this object, including copies of the timeouts.
     */
    @Override
    public Object clone() {
        // super.clone must yield an IpsecPassThruPolicy; the timeouts are cloned afterwards so the
        // copy shares no TimeoutDuration object with this one.
        IpsecPassThruPolicy toReturn = (IpsecPassThruPolicy) super.clone();

        toReturn.espTimeout = (TimeoutDuration) espTimeout.clone();
        toReturn.ahTimeout = (TimeoutDuration) ahTimeout.clone();

        return toReturn;
    }

    /**
     * Compare this policy map to another one, including the ESP and AH
     * settings.
     *
     * @param obj a derived object to compare with this object
     * @return true if all fields are identical
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof IpsecPassThruPolicy)) {
            return false;
        }

        IpsecPassThruPolicy compare = (IpsecPassThruPolicy) obj;

        // Timeouts are compared with sameAs, the same test the setters use to decide whether a
        // change happened.
        return super.equals(compare)

           && espEnabled == compare.espEnabled

           && espPerClientMax == compare.espPerClientMax

           && espTimeout.sameAs(compare.espTimeout)

           && ahEnabled == compare.ahEnabled

           && ahPerClientMax == compare.ahPerClientMax

           && ahTimeout.sameAs(compare.ahTimeout);
    }

    @Override
    public int hashCode() {
        // Distinct flag bits keep ESP-only and AH-only maps apart: ESP enabled adds 65536, AH
        // enabled adds 131072, both add 196608.
        int espFields = (espEnabled ? 0x00010000 : 0)
           + espPerClientMax + espTimeout.hashCode();
        int ahFields = (ahEnabled ? 0x00020000 : 0)
           + ahPerClientMax + ahTimeout.hashCode();
        return super.hashCode() + espFields + ahFields;
    }

    /** Generate an object-specific diff */
    @Override
    public void generateDeltaExtras(ConfigObject toUpdate,
       Vector allCommands) {
        // toUpdate must be null or an IpsecPassThruPolicy, or the cast throws ClassCastException.
        IpsecPassThruPolicy delta = (IpsecPassThruPolicy) toUpdate;
        if (delta != null) {
            String oldESP = delta.describeEsp();
            String newESP = describeEsp();
            addStringDeltaSimple(allCommands, oldESP, newESP, "{0}");

            String oldAH = delta.describeAh();
            String newAH = describeAh();
            addStringDeltaSimple(allCommands, oldAH, newAH, "{0}");
        } else {
            // With no earlier object, each protocol is compared against its disabled line, e.g.
            // "no esp" against "esp per-client-max 10 timeout ..." for a level-2 map.
            String oldESP = describeEspDisabled();
            String newESP = describeEsp();
            addStringDeltaSimple(allCommands, oldESP, newESP, "{0}");

            String oldAH = describeAhDisabled();
            String newAH = describeAh();
            addStringDeltaSimple(allCommands, oldAH, newAH, "{0}");
        }
    }

    /** Get the level of the predefined configuration this matches, or -1. */
    @Override
    public int getDefaultAction() {
        int action = -1;
        // Both protocols must be enabled; any other mix, including a freshly constructed map with
        // both disabled, gives -1.
        if (ahEnabled && espEnabled) {
            if (espPerClientMax == ESP_LEVEL2_PER_CLIENT_MAX
               && espTimeout.sameAs(ESP_LEVEL2_TIMEOUT)
               && ahPerClientMax == AH_LEVEL2_PER_CLIENT_MAX
               && ahTimeout.sameAs(AH_LEVEL2_TIMEOUT)) {
                action = 2;
            } else if (espPerClientMax == DEFAULT_ESP_PER_CLIENT_MAX
               && espTimeout.sameAs(DEFAULT_ESP_TIMEOUT)
               && ahPerClientMax == DEFAULT_AH_PER_CLIENT_MAX
               && ahTimeout.sameAs(DEFAULT_AH_TIMEOUT)) {
                action = 0;
            }
        }
        return action;
    }

    /** Apply one of the predefined configurations. */
    @Override
    public void applyAction(int action) {
        if (action == -2) {
            action = getDefaultActionCode();
        }
        switch (action) {
            case 0:
                // Enabling never resets the limit or timeout, so the values set after it stick;
                // only disabling restores defaults.
                setEspEnabled(true);
                // These literal 0 values must stay equal to the DEFAULT_*_PER_CLIENT_MAX
                // constants, or getDefaultAction will not report 0 after this.
                setEspPerClientMax(0);
                setEspTimeout(DEFAULT_ESP_TIMEOUT);
                setAhEnabled(true);
                setAhPerClientMax(0);
                setAhTimeout(DEFAULT_AH_TIMEOUT);
                break;
            case 1:
            // Level 1 applies the level-2 values, so getDefaultAction reports 2 afterwards, not 1.
            case 2:
                setEspEnabled(true);
                // The literal 10 must stay equal to ESP_LEVEL2_PER_CLIENT_MAX, and likewise for
                // AH, or the level stops being recognised.
                setEspPerClientMax(10);
                setEspTimeout(ESP_LEVEL2_TIMEOUT);
                setAhEnabled(true);
                setAhPerClientMax(10);
                setAhTimeout(AH_LEVEL2_TIMEOUT);
                break;
            default:
                // No setter has run yet, so the object is left unchanged when the level is
                // rejected.
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    /** Get the shared policy object for a predefined level. */
    public static InspectPolicyMap lookupPolicyMap(int action)
    {
       // Only 0 and 2 have shared instances; 1 throws here even though applyAction accepts it.
       if (action == -2) {
           action = getDefaultActionCode();
       }
        switch (action) {
            case 2:
                // The same object comes back on every call; changes made through it are seen by
                // every caller.
                return LEVEL_2_INSTANCE;
            case 0:
                return LEVEL_0_INSTANCE;
            default:
                throw new IllegalArgumentException("Invalid level.");
        }
    }

    /** Get the ID of the default configuration(s). */
    public static int getDefaultActionCode() {
        return 0;
    }

    /**
     * Constructor.
     *
     * @param name the name of this object
     */
    public IpsecPassThruPolicy(String name) {
        // Starts with ESP and AH disabled, zero limits and default timeouts, so getDefaultAction
        // returns -1 until a level is applied.
        super(PROTOCOL_NAME, name);
    }

    /** Create an object with one of the predefined configurations. */
    public IpsecPassThruPolicy(String name, int action) {
        super(PROTOCOL_NAME, name);
        // Also runs during class initialization for the shared level instances, so the timeout
        // constants it uses must be declared before them.
        applyAction(action);
    }

    /** Property for ESP enabled. */
    public boolean isEspEnabled() {
        return espEnabled;
    }

    public void setEspEnabled(boolean enabled) {
        // A repeat of the current value does nothing. Disabling also resets the limit and timeout
        // to their defaults under a single setModified.
        if (espEnabled != enabled) {
            espEnabled = enabled;
            if (!enabled) {
                espPerClientMax = DEFAULT_ESP_PER_CLIENT_MAX;
                espTimeout = DEFAULT_ESP_TIMEOUT;
            }
            setModified();
        }
    }

    /** Property for ESP maximum connections. */
    public int getEspPerClientMax() {
        return espPerClientMax;
    }

    public void setEspPerClientMax(int value) {
        if (espPerClientMax != value) {
            espPerClientMax = value;
            setModified();
        }
    }

    /** Property for ESP timeout duration. */
    public TimeoutDuration getEspTimeout() {
        return espTimeout;
    }

    public void setEspTimeout(TimeoutDuration value) {
        // Rejecting null keeps espTimeout non-null, which equals, hashCode, clone and describeEsp
        // rely on.
        if (value == null) {
            throw new IllegalArgumentException("ESP timeout cannot be null.");
        }
        // The given object is stored, not copied; a value sameAs the current one keeps the old
        // reference and does not mark the object modified.
        if (!espTimeout.sameAs(value)) {
            espTimeout = value;
            setModified();
        }
    }

    /** Property for AH enabled. */
    public boolean isAhEnabled() {
        return ahEnabled;
    }

    public void setAhEnabled(boolean enabled) {
        if (ahEnabled != enabled) {
            ahEnabled = enabled;
             if (!enabled) {
                ahPerClientMax = DEFAULT_AH_PER_CLIENT_MAX;
                ahTimeout = DEFAULT_AH_TIMEOUT;
            }
            setModified();
        }
    }

    /** Property for AH maximum connections. */
    public int getAhPerClientMax() {
        return ahPerClientMax;
    }

    public void setAhPerClientMax(int value) {
        if (ahPerClientMax != value) {
            ahPerClientMax = value;
            setModified();
        }
    }

    /** Property for AH timeout duration. */
    public TimeoutDuration getAhTimeout() {
        return ahTimeout;
    }

    public void setAhTimeout(TimeoutDuration value) {
        if (value == null) {
            throw new IllegalArgumentException("AH timeout cannot be null.");
        }
        if (!ahTimeout.sameAs(value)) {
            ahTimeout = value;
            setModified();
        }
    }

    /**
     * A disabled protocol is always written as "no esp", whatever limit and timeout it holds.
     */
    private String describeEsp() {
        String val;
        if (!espEnabled) {
            val = "no " + ESP_PROTOCOL;
        } else {
            val = formatSetting(ESP_PROTOCOL, espPerClientMax, espTimeout);
        }
        return val;
    }

    private String describeAh() {
        String val;
        if (!ahEnabled) {
            val = "no " + AH_PROTOCOL;
        } else {
            val = formatSetting(AH_PROTOCOL, ahPerClientMax, ahTimeout);
        }
        return val;
    }

    private static String describeEspDisabled() {
        return "no " + ESP_PROTOCOL;
    }

    private String describeAhDisabled() {
        return "no " + AH_PROTOCOL;
    }

    /**
     * formatSetting("ah", 10, t) gives "ah per-client-max 10 timeout " followed by t's toString.
     */
    private static String formatSetting(String esp, int perClientMax,
       TimeoutDuration timeout) {
        return esp + " " + PER_CLIENT_MAX_KEY + " "
           + perClientMax + " " + TIMEOUT_KEY + " " + timeout;
    }
}
