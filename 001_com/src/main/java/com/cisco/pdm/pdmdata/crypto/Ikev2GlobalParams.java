/*
 * Holds the IKEv2 global settings as an ordered list of setting objects, each added once in the
 * constructor and reached later through the index that addSetting returned. The JSON setters
 * accept symbolic strings, integers or another IntRangeValue, map them onto the stored setting and
 * mark the list modified. validate checks the cookie challenge and SA limits against their ranges.
 * Before checking, it fills in the max-SA upper bound by querying the device CLI when IKEv2 is
 * supported and no bound is known yet. Nested types change how cookie challenge and remote-access
 * trustpoint lines are described and emitted.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.ValidatedString;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(value = "objectId")

public class Ikev2GlobalParams extends ModelList<ConfigObject>  {

    // REST JSON constants
    public static final String DURING_AUTH = "during-auth";
    public static final String DURING_INIT = "during-init";

    public static final String ALWAYS = "always";
    public static final String NEVER = "never";

    public static final String UNLIMITED = "unlimited";

    // ASA values
    // special values for cookie challenge setting
    public static final int ALWAYS_VALUE = 0;
    public static final int NEVER_VALUE = -1;

    public static final int UNLIMITED_VALUE = 0;

    private int cookieChallengeIndex;
    private int maxSasIndex;
    private int maxSasInNegotiationIndex;
    private int trustpoint1Index;
    private int trustpoint2Index;
    private int redirectIndex;
    private int invalidSelectorIndex;

    /**
     * The getters cast get(index) to a fixed type, so each index field must keep matching the
     * setting it was returned for if these calls are reordered or new ones added.
     */
    Ikev2GlobalParams() {
        IntRangeValue maxSasLimit = new IntRangeValue("crypto ikev2 limit max-sa", 0, 1, 0) {
            @Override
            public String describe() {
                // A max-SA value of 0 (UNLIMITED_VALUE) is emitted as "no crypto ikev2 limit
                // max-sa", removing the limit rather than sending a zero.
                if (value.intValue() == 0) {
                    return "no " + description;
                } else return super.describe();
            }
        };

        cookieChallengeIndex = addSetting(new CookieChallenge());
        maxSasIndex = addSetting(maxSasLimit);
        maxSasInNegotiationIndex = addSetting(new IntRangeValue("crypto ikev2 limit max-in-negotiation-sa", 100, 1, 100));
        trustpoint1Index = addSetting(new RemoteAccessTrustpoint(1));
        trustpoint2Index = addSetting(new RemoteAccessTrustpoint(2));
        redirectIndex = addSetting(new EnumSetting("crypto ikev2 redirect", DURING_AUTH, "during-auth", "during-init"));
        invalidSelectorIndex = addSetting(new BooleanSetting("crypto ikev2 notify invalid-selector"));
    }

    @JsonProperty(value = "cookieChallenge")
    public CookieChallenge getCookieChallenge() {
        return (CookieChallenge) get(cookieChallengeIndex);
    }

    /**
     * Takes Object so JSON may send "always" or "never" in any case, or a number; copyFrom passes
     * an IntRangeValue. For example "Never" stores -1. Any other string leaves the value
     * unchanged, but the list is still marked modified.
     */
    @JsonProperty(value = "cookieChallenge")
    public void setCookieChallenge(Object value) {
        if (value instanceof String) {
            String symbolic = (String) value;
            if (ALWAYS.equalsIgnoreCase(symbolic)) {
                getCookieChallenge().setValue(ALWAYS_VALUE);
            } else if (NEVER.equalsIgnoreCase(symbolic)) {
                getCookieChallenge().setValue(NEVER_VALUE);
            } // end if string : always or never
        } else if (value instanceof Integer) {
            getCookieChallenge().setValue((Integer) value);
        } else if (value instanceof IntRangeValue) {
            getCookieChallenge().setValue(((IntRangeValue) value).getValue());
        }
        setModified();
    }

    public ValidatedString getRemoteAccessTrustpoint2() {
        return (ValidatedString) get(trustpoint2Index);
    }

    public ValidatedString getRemoteAccessTrustpoint1() {
        return (ValidatedString) get(trustpoint1Index);
    }

    @JsonProperty(value = "maxSAs", required = true)
    public IntRangeValue getMaxSas() {
        return (IntRangeValue) get(maxSasIndex);
    }

    /**
     * "unlimited" in any case stores 0; other strings are ignored, though setModified still runs.
     */
    @JsonProperty(value = "maxSAs", required = true)
    public void setMaxSas(Object value) {
        if (value instanceof String) {
            String symbolic = (String) value;
            if (symbolic.toLowerCase().equals(UNLIMITED)) {
                getMaxSas().setValue(UNLIMITED_VALUE);
            }
        } else if (value instanceof Integer) {
            getMaxSas().setValue((Integer) value);
        } else if (value instanceof IntRangeValue) {
            getMaxSas().setValue(((IntRangeValue) value).getValue());
        }
        setModified();
    }

    @JsonProperty(value = "maxSAsInNegotiation", required = true)
    public IntRangeValue getMaxSasInNegotiation() {
        return (IntRangeValue) get(maxSasInNegotiationIndex);
    }

    @JsonProperty(value = "maxSAsInNegotiation", required = true)
    public void setMaxSasInNegotiation(Integer value) {
        getMaxSasInNegotiation().setValue(value);
        setModified();
    }

    public EnumSetting getRedirect() {
        return (EnumSetting) get(redirectIndex);
    }

    public BooleanSetting getNotifyInvalidSelector() {
        return (BooleanSetting) get(invalidSelectorIndex);
    }
    public void setNotifyInvalidSelector(boolean flag) {
        getNotifyInvalidSelector().setValue(flag);
        setModified();
    }

    /**
     * setFromString matches "always" and "never" case-sensitively, unlike setCookieChallenge. Any
     * other text goes through Integer.parseInt, which throws NumberFormatException for non-numeric
     * input.
     */
    static public class CookieChallenge extends IntRangeValue {
        public static final int ALWAYS_VALUE = 0;
        public static final int NEVER_VALUE = -1;


        CookieChallenge() {
            super("crypto ikev2 cookie-challenge", 50, 1, 100 );
        }

        public void setFromString(String s) {
            if (ALWAYS.equals(s)) {
                setValue(ALWAYS_VALUE);
            } else if (NEVER.equals(s)) {
                setValue(NEVER_VALUE);
            } else setValue(Integer.parseInt(s));
        }
        @Override
        public String describe() {
            // For example -1 yields "crypto ikev2 cookie-challenge never" and 0 yields "...
            // always", while 50 falls through to the normal range description.
            switch (value.intValue()) {
                case NEVER_VALUE:
                    return description + " never";
                case ALWAYS_VALUE:
                    return description + " always";
                default:
                    return super.describe();
            }
        }
    }

    /**
     * Two instances exist, numbered 1 and 2, sharing the same command text. The number separates
     * them only on devices with the advanced crypto feature.
     */
    private static class RemoteAccessTrustpoint extends ValidatedString {
        private int lineNumber;
        RemoteAccessTrustpoint(int lineNumber) {
            super("crypto ikev2 remote-access trustpoint");
            this.lineNumber = lineNumber;
        }

        @Override
        public void generateDelta(ConfigObject z, Vector<ConfigSetting> lines) {
            if (z != null && !(z instanceof RemoteAccessTrustpoint)) {
                throw new IllegalArgumentException("wrong argument type");
            }

            RemoteAccessTrustpoint zr = (RemoteAccessTrustpoint) z;
            // Nothing is emitted when the old and new trustpoints are equal.
            if (equals(zr)) {
                return;
            }
            // A non-empty old value is deleted first, so changing the trustpoint replaces the line
            // instead of adding a second one.
            if (zr != null && !isEmptyString(zr.getValue())) {
                zr.generateDelete(lines);
            }
            if (!isEmptyString(getValue())) {
                String sLine = describe() ;

                // if this crypto engine support extended ipsec, add lineNo on:
                if (TunnelGroup.supportsFeature(getFirewall(), TunnelGroup.Feature.ADVANCED_CRYPTO)) {
                    sLine = sLine + " line " + lineNumber;
                }
                addLine(lines, sLine);
            }
        }
    }

    /**
     * Checks every rule and adds one message per failure rather than stopping at the first, so the
     * caller sees every bad field at once.
     */
    public boolean validate (ErrorResponse ret, String imAt) {
        boolean isValid = true;
        // validate cookie challenge :
        if (!isInRange(getCookieChallenge().getValue(), NEVER_VALUE, getCookieChallenge().getMaxValue())) {
            ret.addMessage("Error",
                    "COOKIE_CHALLENGE_OUT_OF_RANGE",
                    "cookieChallenge",
                    null);
            isValid = false;
        }

        // validate maxSAs
        if (!isInRange(getMaxSasInNegotiation().getValue(), getMaxSasInNegotiation().getMinValue(), getMaxSasInNegotiation().getMaxValue())) {
            ret.addMessage("Error",
                    "MAX_SAS_IN_NEGOTIATION_OUT_OF_RANGE",
                    "maxSAsInNegotiation",
                    null);
            isValid = false;
        }
        // by default, no max is available until it is queried from the CLI.
        // so just in case:
        applyDefaultMaxSas();
        // The range check is skipped when the value is unlimited (0) or when the upper bound is
        // still 0, meaning the query failed, returned nothing, or IKEv2 is unsupported.
        if (getMaxSas().getValue() != UNLIMITED_VALUE && getMaxSas().getMaxValue() != 0 && !isInRange(getMaxSas().getValue(), getMaxSas().getMinValue(), getMaxSas().getMaxValue())) {
            ret.addMessage("Error",
                    "MAX_SAS_OUT_OF_RANGE",
                    "maxSAs",
                    null);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Each setter marks this list modified even if the copied values are equal. Passing whole
     * IntRangeValue objects sends cookie challenge and max SAs through the IntRangeValue branches
     * of their setters.
     */
    public void copyFrom(Ikev2GlobalParams z) {
        setCookieChallenge(z.getCookieChallenge());
        setMaxSasInNegotiation(z.getMaxSasInNegotiation().getValue());
        setMaxSas(z.getMaxSas());
    }

    /**
     * Both ends are inclusive: isInRange(100, 1, 100) is true.
     */
    public boolean isInRange(int i, int min, int max) {
        return (i >= min && i <= max);
    }

    /**
     * The query runs only while the stored bound is 0. A bound found once is kept, but a failed
     * query returning 0 means the next validate asks the device again.
     */
    private void applyDefaultMaxSas() {
        // which is based on the whether the IKEv2 engine is supported
        if (!TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2)) {
            return;
        }

        // MA max sas value exists, no need query
        if (getMaxSas().getMaxValue() != 0) {
            return ;
        }

        getMaxSas().setMaxValue(queryDefaultMaxSas());
    }

    // Asks the device CLI for the supported max-sa range and returns its upper bound.
    private static int queryDefaultMaxSas() {
        final String[] line_array = {
                "configure term",
                "crypto ikev2 limit max-sa  ?",
                "exit"};

        Vector cmdList = new Vector(Arrays.asList(line_array));
        int max_sa = 0;
        try {
            max_sa = parseMaxSas(CliUtils.runCommandLines(cmdList));
        } catch (Exception e) {
            // Any failure in running or parsing the commands is printed and leaves max_sa at 0,
            // which later callers treat as "no bound known".
            e.printStackTrace();
        }

        return max_sa;
    }

    private static int parseMaxSas(String ret) {
        // Matches "<", one or more '1' characters, "-", then digits and ">". For example help
        // output containing "<1-250>" yields 250. Digits too large for an int throw
        // NumberFormatException, which the caller catches and turns into 0.
        Pattern p_maxSa = Pattern.compile("<1+-(\\d+)>");
        Matcher m = p_maxSa.matcher(ret);
        if (m.find()) {
            String s = m.group(1);
            return Integer.parseInt(s);
        }
        // not found
        return 0;
    }

    /**
     * The REST layer uses this type tag to identify the object.
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_IKEV2_GLOBALPARAMS;
    }

    // The name other callers use for the maximum number of SAs.
    public IntRangeValue getMaxSa() { return getMaxSas(); }
}
