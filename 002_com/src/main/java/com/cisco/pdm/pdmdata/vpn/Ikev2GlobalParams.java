/*
 * Holds the IKEv2 global settings as a list of named values, each added once with add2 and fetched
 * again through the id that add2 returned. When the device supports feature 486, the constructor
 * runs a CLI help query to learn the allowed range for the max-in-negotiation value and stores it
 * in static fields shared by every instance. Those bounds then seed the count range built next.
 * The JSON setters accept text, integers or IntRange objects, and validate checks each setting's
 * range, first asking the device for the max-SA upper limit if it is still unknown. Inner classes
 * turn their own state into CLI delta lines.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.NamedValue;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.RegexValue;
import com.cisco.pdm.pdmdata.model.StringArrayAttribute;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The objectId property is ignored during JSON processing.
 */
@JsonIgnoreProperties("objectId")
public class Ikev2GlobalParams extends ObjectList<NamedValue> {

    public static final String DURING_AUTH = "during-auth";
    public static final String DURING_INIT = "during-init";
    public static final String ALWAYS = "always";
    public static final String NEVER = "never";
    public static final String UNLIMITED = "unlimited";

    public static final String CISCO = "cisco";
    public static final String IETF = "ietf";
    /**
     * ALWAYS_VALUE and UNLIMITED_VALUE are both 0; which one applies depends on the attribute,
     * cookie challenge or max SAs.
     */
    public static final int ALWAYS_VALUE = 0;
    public static final int NEVER_VALUE = -1;
    public static final int UNLIMITED_VALUE = 0;

    /**
     * Ids returned by add2, used with get to reach each child.
     */
    private int cookieChallengeId;
    private int maxSasId;
    private int maxSasInNegotiationId;
    private int primaryTrustpointId;
    private int secondaryTrustpointId;
    private int redirectId;
    private int notifyInvalidSelectorId;
    private int fragmentationId;

    /**
     * Stay 0 until a device query succeeds; being static, a later construction overwrites them for
     * all instances.
     */
    public static int negotiationMin;
    public static int negotiationMax;

    public static int maxSasMin = 0;
    public static int maxSasMax = 100;

    /**
     * The value and limit ids are assigned only when feature 486 is supported and otherwise keep
     * their default of 0.
     */
    private int maxSasInNegotiationCountId;
    private int maxSasInNegotiationValueId;
    private int maxSasInNegotiationLimitId;

    /**
     * The trailing "?" asks the device for help text that lists the allowed range as "<min-max>".
     */
    private static final String MAX_IN_NEGOTIATION_VALUE_CLI = "crypto ikev2 limit max-in-negotiation-sa value ?";
    private static final String SHOW_MAX_IN_NEGOTIATION_CLI = "sh run crypto ikev2 | grep max-in-negotiation-sa";
    
    Ikev2GlobalParams() {
        // Starts with an upper limit of 0 when the limit is still unknown; applyDefaultMaxSas
        // fills it in later.
        IntRange maxSas = new IntRange("crypto ikev2 limit max-sa", 0, 1, 0) {
            public String describe() {
                // The unlimited value 0 renders as "no crypto ikev2 limit max-sa", which removes
                // the limit.
                if (value.intValue() == UNLIMITED_VALUE) {
                    return "no " + name;
                }
                return super.describe();
            }
        };

        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(486)) {
            try {
                // The help query runs in configuration mode, so it is wrapped between "configure
                // term" and "exit".
                String clis[] = {"configure term", MAX_IN_NEGOTIATION_VALUE_CLI, "exit"};
                Vector<String> cmds = new Vector(Arrays.asList(clis));
                String  cliOut = CliUtils.runCliCommands(cmds);

                // The first "<digits-digits>" in the output is taken; for example, "<10-20>" sets
                // the bounds to 10 and 20.
                Pattern p = Pattern.compile("<(\\d+)-(\\d+)>");
                Matcher m = p.matcher(cliOut);

                if (m.find()) {
                    negotiationMin = Integer.parseInt(m.group(1));
                    negotiationMax = Integer.parseInt(m.group(2));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each id is captured as its child is added, and the getters below rely on these ids.
        cookieChallengeId = add2(new CookieChallenge());
        maxSasId = add2(maxSas);
        maxSasInNegotiationId = add2(new IntRange("crypto ikev2 limit max-in-negotiation-sa", 100, 1, 100));
        primaryTrustpointId = add2(new RemoteAccessTrustpoint(1));
        secondaryTrustpointId = add2(new RemoteAccessTrustpoint(2));
        redirectId = add2(new StringArrayAttribute("crypto ikev2 redirect", DURING_AUTH, DURING_AUTH, DURING_INIT));
        notifyInvalidSelectorId = add2(new FlagAttribute("crypto ikev2 notify invalid-selector"));
        fragmentationId = add2(new Fragmentation());

        // Children that need feature 486 are added only when the device supports it.
        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(486)) {
            maxSasInNegotiationValueId = add2(new MaxSasInNegotiationValue());
            maxSasInNegotiationLimitId = add2(new MaxSasInNegotiationLimit());
        }
        // Built from the static bounds, so it uses whatever the last successful query left, or 0
        // and 0.
        maxSasInNegotiationCountId = add2(new IntRange("crypto ikev2 limit max-in-negotiation-sa value", negotiationMin, negotiationMin, negotiationMax));
    }

    /**
     * Does nothing on devices without IKEv2 tunnel-group support. A failed detection returns 0, so
     * the next call queries again.
     */
    private void applyDefaultMaxSas() {
        if (!TunnelGroup.isFeatureSupported(
            AsdmMainWindow.getFirePowerDevice(),
            TunnelGroup.TunnelGroupFeature.IKEV2)) {
            return;
        }
        
        if (getMaxSAs().getMax() == 0) {// upper limit not known yet, query the device
            getMaxSAs().setMax(detectDefaultMaxSas());
        }
    }

	/**
	 * Removes the character at pos; for example, ("abc", 1) gives "ac". pos must be less than the
	 * string length, or substring throws.
	 */
	public static String stripCharAt(String s, int pos) {
        return s.substring(0, pos) + s.substring(pos + 1);
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.VPN_IKEV2_GLOBALPARAMS;
    }

    @JsonProperty("cookieChallenge")
    public CookieChallenge getCookieChallenge() {
        return (CookieChallenge)get(cookieChallengeId);
    }

    /**
     * Adds text forms on top of the numeric range: -1 means never and 0 means always.
     */
    static public class CookieChallenge extends IntRange {
        CookieChallenge() {
            super("crypto ikev2 cookie-challenge", 50, 1, 100);
        }

        public static final int ALWAYS_VALUE = 0;
        public static final int NEVER_VALUE = -1;

        /**
         * The matching here is case-sensitive; any other text must parse as an integer, or
         * NumberFormatException is thrown.
         */
        public void setCookieChallengeText(String value) {
            if (ALWAYS.equals(value)) {
                setValue(ALWAYS_VALUE);
            } else if (NEVER.equals(value)) {
                setValue(NEVER_VALUE);
            } else {
                setValue(Integer.parseInt(value));
            }

        }

        public String describe() {
            // For example, -1 gives "crypto ikev2 cookie-challenge never", and 0 gives "...
            // always".
            switch (value.intValue()) {
                case NEVER_VALUE:
                    return name + " " + NEVER;
                case ALWAYS_VALUE:
                    return name + " " + ALWAYS;
                default:
                    return super.describe();
            }
        }
    }

    /**
     * Matches words regardless of case; an unknown string leaves the value unchanged but still
     * marks the object modified.
     */
    @JsonProperty("cookieChallenge")
    public void setCookieChallenge(Object obj) {
        if (obj instanceof String) {
            String s = (String)obj;

            if (ALWAYS.equalsIgnoreCase(s)) {
                getCookieChallenge().setValue(ALWAYS_VALUE);
            } else if (NEVER.equalsIgnoreCase(s)) {
                getCookieChallenge().setValue(NEVER_VALUE);
            }
        } else if (obj instanceof Integer) {
            getCookieChallenge().setValue(((Integer)obj));
        } else if (obj instanceof IntRange) {
            getCookieChallenge().setValue(((IntRange)obj).getValue());
        }
        setModified();
    }

    public RegexValue getSecondaryTrustpoint() {
        return (RegexValue)get(secondaryTrustpointId);
    }

    public RegexValue getPrimaryTrustpoint() {
        return (RegexValue)get(primaryTrustpointId);
    }

    @JsonProperty(value = "maxSAs", required = true)
    public IntRange getMaxSAs() {
        return (IntRange)get(maxSasId);
    }

    /**
     * Only the word "unlimited", in any case, is understood as text; it maps to 0.
     */
    @JsonProperty(value = "maxSAs", required = true)
    public void setMaxSAs(Object obj) {
        if (obj instanceof String) {
            String s = (String)obj;
            if (s.toLowerCase().equals(UNLIMITED)) {
                getMaxSAs().setValue(UNLIMITED_VALUE);
            }
        } else if (obj instanceof Integer) {
            getMaxSAs().setValue(((Integer)obj));
        } else if (obj instanceof IntRange) {
            getMaxSAs().setValue(((IntRange)obj).getValue());
        }
        setModified();
    }

    @JsonProperty(value = "maxSAsInNegotiation", required = true)
    public IntRange getMaxSAsInNegotiation() {
        return (IntRange)get(maxSasInNegotiationId);
    }

    @JsonProperty(value = "maxSAsInNegotiation", required = true)
    public void setMaxSAsInNegotiation(Integer obj) {
        getMaxSAsInNegotiation().setValue(obj);
        setModified();
    }

    public MaxSasInNegotiationLimit getMaxSAsInNegotiationLimit() {
        return (MaxSasInNegotiationLimit)get(maxSasInNegotiationLimitId);
    }

    public void setMaxSAsInNegotiationLimit(String obj) {
        getMaxSAsInNegotiationLimit().setValue(obj);
        setModified();
    }

    public StringArrayAttribute getRedirect() {
        return (StringArrayAttribute)get(redirectId);
    }

    public FlagAttribute getNotifyInvalidSelector() {
        return (FlagAttribute)get(notifyInvalidSelectorId);
    }

    public void setNotifyInvalidSelector(boolean value) {
        getNotifyInvalidSelector().setValue(value);
        setModified();
    }

    public IntRange getMaxSAsInNegotiationCount() {
        return (IntRange)get(maxSasInNegotiationCountId);
    }

    public void setMaxSAsInNegotiationCount(Integer obj) {
        getMaxSAsInNegotiationCount().setValue(obj);
        setModified();
    }

    public MaxSasInNegotiationValue getMaxSAsInNegotiationValue() {
        return (MaxSasInNegotiationValue)get(maxSasInNegotiationValueId);
    }

    public void setMaxSAsInNegotiationValue(String o) {
        getMaxSAsInNegotiationValue().setValue(o);
        setModified();
    }

    public Fragmentation getFragmentation() {
        return (Fragmentation)get(fragmentationId);
    }

    /**
     * Reads the MTU held by the fragmentation child, not a separate field.
     */
    public int getMtu() {
        Fragmentation fragmentation = ((Fragmentation)get(fragmentationId));
        return fragmentation.getMtu();
    }

    public String getPreferredMethod() {
        Fragmentation fragmentation = ((Fragmentation)get(fragmentationId));
        return fragmentation.getPreferredMethod();
    }

    /**
     * Keeps the MTU and the preferred method in its own fields, with defaults of 576 and "ietf".
     */
    public static class Fragmentation extends RegexValue {

        Fragmentation() {
            super("crypto ikev2 fragmentation");
        }

        public static final int MAX_MTU = 1500;
        public static final int MIN_MTU = 200;
        public static final int DEFAULT_MTU = 576;

        int mtu = DEFAULT_MTU;

        public int getMtu() {
            return mtu;
        }

        public void setMtu(int mtu) {
            if (this.mtu != mtu) {
                this.mtu = mtu;
                setModified();
            }
        }

        String preferredMethod = IETF;

        public String getPreferredMethod() {
            return preferredMethod;
        }

        public void setPreferredMethod(String preferredMethod) {
            if (this.preferredMethod != preferredMethod) {
                this.preferredMethod = preferredMethod;
                setModified();
            }
        }

        /**
         * Compares only the MTU and the method; preferredMethod must not be null.
         */
        public boolean equals(Object obj) {
            if (null != obj && obj instanceof Fragmentation) {
                Fragmentation other = (Fragmentation)obj;

                return this.mtu == other.mtu &&
                       this.preferredMethod.equals(other.preferredMethod);
            }

            return false;
        }

        /**
         * Needs a non-null old value. For example, old 576/ietf and new 1000/ietf give "crypto
         * ikev2 fragmentation mtu 1000"; an MTU of 0 gives the "no" form instead.
         */
        public void generateDelta(AbstractDMObject obj, Vector<CliCommand> vector) {
            if (obj == null || !(obj instanceof Fragmentation)) {
                throw new IllegalArgumentException("wrong argument type");
            }

            Fragmentation other = (Fragmentation)obj;
            if (equals(other)) {
                return;
            }

            StringBuilder b = new StringBuilder();
            if (mtu == 0) {
                b.append("no " + name);
            } else {
                b.append(name);


                if (mtu != other.mtu) {
                    b.append(" mtu " + mtu);
                }

                if (!preferredMethod.equals(other.preferredMethod)) {
                    b.append(" preferred-method " + preferredMethod);
                }
            }
            addLine(vector, b.toString());
        }
    }

    /**
     * Collects every range error instead of stopping at the first, and returns true only when none
     * was found.
     */
    public boolean validate(ErrorResponse errs, String context) {
        boolean error = false;

        // The lower bound is NEVER_VALUE (-1), so both never (-1) and always (0) pass.
        if (!inRange(getCookieChallenge().getValue(),
                     NEVER_VALUE,
                     getCookieChallenge().getMax())) {
            error = true;
            errs.addErrorEntry("Error",
                         "COOKIE_CHALLENGE_OUT_OF_RANGE",
                         "cookieChallenge", null);
        }

        if (!inRange(getMaxSAsInNegotiation().getValue(),
                     getMaxSAsInNegotiation().getMin(),
                     getMaxSAsInNegotiation().getMax())) {
            error = true;
            errs.addErrorEntry("Error",
                          "MAX_SAS_IN_NEGOTIATION_OUT_OF_RANGE",
                          "maxSAsInNegotiation", null);
        }

        // The count range is checked only outside legacy mode.
        if (!Log.isLegacyMode()) {
            if (!inRange(getMaxSAsInNegotiationCount().getValue(),
                         getMaxSAsInNegotiationCount().getMin(),
                         getMaxSAsInNegotiationCount().getMax())) {
                error = true;
                errs.addErrorEntry("Error",
                              "MAX_SAS_IN_NEGOTIATION_VALUE_OUT_OF_RANGE",
                              "maxSAsInNegotiation value", null);
            }
        }

        // Must run first so the max-SA upper limit is known; the unlimited value 0, or a limit
        // still at 0, skips the check.
        applyDefaultMaxSas();
        if (getMaxSAs().getValue() != UNLIMITED_VALUE && getMaxSAs().getMax() != 0 &&
            !inRange(getMaxSAs().getValue(),
                     getMaxSAs().getMin(),
                     getMaxSAs().getMax())) {
            error = true;
            errs.addErrorEntry("Error",
                          "MAX_SAS_OUT_OF_RANGE",
                          "maxSAs", null);
        }

        return !error;
    }

    /**
     * Copies values through the setters, so this object is marked modified. Feature-486 children
     * are copied only under the same support check that added them.
     */
    public void copyFrom(Ikev2GlobalParams params) {
        setCookieChallenge(params.getCookieChallenge());
        setMaxSAsInNegotiation(params.getMaxSAsInNegotiation().getValue());

        if (AsdmMainWindow.getFirePowerDevice().supportsFeature(486)) {
            setMaxSAsInNegotiationLimit(params.getMaxSAsInNegotiationLimit().getValue());
            getMaxSAsInNegotiationLimit().setLimit(params.getMaxSAsInNegotiationLimit().getLimit());
            getMaxSAsInNegotiationLimit().setEnabled(params.getMaxSAsInNegotiationLimit().getEnabled());
            setMaxSAsInNegotiationValue(params.getMaxSAsInNegotiationValue().getValue());
            getMaxSAsInNegotiationValue().setValueText(params.getMaxSAsInNegotiationValue().getValueText());
            getMaxSAsInNegotiationValue().setEnabled(params.getMaxSAsInNegotiationValue().getEnabled());
        }

        setMaxSAs(params.getMaxSAs());
    }

    /**
     * Both ends are inclusive: inRange(100, 1, 100) is true.
     */
    public boolean inRange(int value, int min, int max) {
        return (value >= min) && (value <= max);
    }

    /**
     * Holds the value as text with an enabled flag; equality compares only those two.
     */
    static public class MaxSasInNegotiationValue extends RegexValue {
        private String valueText = "";
        private boolean enabled = false;

        MaxSasInNegotiationValue() {
            super("crypto ikev2 limit max-in-negotiation-sa value");
        }

        public void setValueText(String value) {
            if (!this.valueText.equals(value)) {
                this.valueText = value;
                setModified();
            }
        }

        public String getValueText() {
            return valueText;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean value) {
            if (this.enabled != value) {
                this.enabled = value;
                setModified();
            }
        }

        public boolean equals(Object obj) {
            if (null != obj && obj instanceof MaxSasInNegotiationValue) {
                MaxSasInNegotiationValue other = (MaxSasInNegotiationValue)obj;

                return Objects.equals(this.valueText, other.valueText) &&
                       this.enabled == other.enabled;
            }

            return false;
        }

        /**
         * Needs a non-null old value whose text is not null. For example, old "50" and new enabled
         * "80" give "no ... value 50" and then "... value 80". An empty old text yields the plain
         * "no crypto ikev2 limit max-in-negotiation-sa" instead.
         */
        public void generateDelta(AbstractDMObject obj, Vector<CliCommand> vector) {
            if (obj == null || !(obj instanceof MaxSasInNegotiationValue)) {
                throw new IllegalArgumentException("wrong argument type");
            }

            MaxSasInNegotiationValue other = (MaxSasInNegotiationValue)obj;
            if (equals(other)) {
                return;
            }

            if (!enabled) {
                addLine(vector, "no crypto ikev2 limit max-in-negotiation-sa value " + other.valueText);
            } else {
                if (!other.valueText.equals("")) {
                    addLine(vector, "no crypto ikev2 limit max-in-negotiation-sa value " + other.valueText);
                } else {
                    addLine(vector, "no crypto ikev2 limit max-in-negotiation-sa");
                }
                addLine(vector, "crypto ikev2 limit max-in-negotiation-sa value " + valueText);
            }
        }
    }

    /**
     * Starts at 100 and disabled. generateDelta writes a line only while enabled, so disabling it
     * produces no command.
     */
    static public class MaxSasInNegotiationLimit extends RegexValue {
        private int limit = 100;
        private boolean enabled = false;

        MaxSasInNegotiationLimit() {
            super("crypto ikev2 limit max-in-negotiation-sa");
        }

        public boolean equals(Object obj) {
            if (null != obj && obj instanceof MaxSasInNegotiationLimit) {
                MaxSasInNegotiationLimit other = (MaxSasInNegotiationLimit)obj;

                return this.limit == other.limit &&
                       this.enabled == other.enabled;
            }

            return false;
        }

        public void setLimit(int value) {
            if (this.limit != value) {
                this.limit = value;
                setModified();
            }
        }

        public int getLimit() {
            return limit;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean value) {
            if (this.enabled != value) {
                this.enabled = value;
                setModified();
            }
        }

        public void generateDelta(AbstractDMObject obj, Vector<CliCommand> vector) {
            if (obj == null || !(obj instanceof MaxSasInNegotiationLimit)) {
                throw new IllegalArgumentException("wrong argument type");
            }

            MaxSasInNegotiationLimit other = (MaxSasInNegotiationLimit)obj;
            if (equals(other)) {
                return;
            }

            if (enabled) {
                addLine(vector, "crypto ikev2 limit max-in-negotiation-sa " + limit);
            }
        }
    }

    /**
     * trustpointLine is 1 or 2, for the primary and the secondary trustpoint.
     */
    private static class RemoteAccessTrustpoint extends RegexValue {

        private int trustpointLine;

        RemoteAccessTrustpoint(int trustpointLine) {
            super("crypto ikev2 remote-access trustpoint");
            this.trustpointLine = trustpointLine;
        }

        /**
         * A null old value is allowed. A non-empty old trustpoint is deleted first, then the new
         * one is written, with " line N" appended when the device supports advanced crypto.
         */
        public void generateDelta(AbstractDMObject obj, Vector<CliCommand> vector) {
            if ((obj != null) && !(obj instanceof RemoteAccessTrustpoint)) {
                throw new IllegalArgumentException("wrong argument type");
            }

            RemoteAccessTrustpoint other = (RemoteAccessTrustpoint)obj;
            if (equals(other)) {
                return;
            }

            if ((other != null) && !isNullOrEmpty(other.getValue())) {
                other.generateDelete(vector);
            }

            if (!isNullOrEmpty(getValue())) {
                String description = describe();

                if (TunnelGroup.isFeatureSupported(getFirewall(), TunnelGroup.TunnelGroupFeature.ADVANCED_CRYPTO)) {
                    description = description + " line " + trustpointLine;
                }

                addLineDelta(vector, description);
            }
       }
    }

    /**
     * Returns 0 when the command fails or its output has no matching range, so callers treat 0 as
     * unknown.
     */
    private static int detectDefaultMaxSas() {
        String clis[] = {"configure term", "crypto ikev2 limit max-sa  ?", "exit"};

        Vector<String> cmds = new Vector(Arrays.asList(clis));

        int to = 0;
        try {
            String cliOut = CliUtils.runCliCommands(cmds);
            to = parseUpperLimit(cliOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return to;
    }

    /**
     * Matches "<", one or more "1"s, "-" and digits; for example, "<1-100000>" gives 100000. Any
     * other lower bound gives 0, and null input throws into the caller's catch.
     */
    private static int parseUpperLimit(String cliOut) {
        Pattern pattern = Pattern.compile("<1+-(\\d+)>");
        Matcher matcher = pattern.matcher(cliOut);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        return 0;
    }

    private static int detectMaxInNegotiationLimit() {
        String clis[] = {"configure term", MAX_IN_NEGOTIATION_VALUE_CLI, "exit"};

        Vector<String> cmds = new Vector(Arrays.asList(clis));

        int to = 0;
        try {
            String cliOut = CliUtils.runCliCommands(cmds);
            to = parseUpperLimit(cliOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return to;
    }

}
