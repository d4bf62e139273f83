/*
 * Represents one limit-resource setting: a resource type, a value that may be an absolute count or
 * a percentage, and whether it is a rate. A limit is built either by Jackson from a resource name
 * and rate flag, or directly from a ResourceType and value text. setValue normalizes and parses
 * that text. generateDelta and generateDelete turn the limit into indented limit-resource CLI
 * lines appended to the caller's vector, and equals decides when a change needs a new line.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class ResourceLimit extends ConfigObject {

    @JsonProperty("value")
    private String value = "";
    /**
     * Parsed form of value, updated together with it in setValue and also compared by equals.
     */
    private float numericValue;

    /**
     * Appended to resource names for rate limits and stripped again when the command is built.
     */
    private static String RATE_SUFFIX = "_rate"; //$NON-NLS-1$
    public static final int DEFAULT_PRIORITY = 5;

    @JsonProperty("isRate")
    private final boolean isRate;
    @JsonProperty("isPercentage")
    private boolean isPercentage;

    /**
     * Fixed at construction; its name is the object key and the hash code source, so two limits of
     * the same type hash alike.
     */
    private final ResourceType resourceType;

    public enum ResourceType {
        ALL("all", 0),
        /**
         * Five int arguments select the float-percent constructor: minimum 1, maximum 30, percent
         * range 3 to 15, and burst equal to the minimum.
         */
        ASDM_SESSIONS("asdm", 1, 30, 3, 15),
        BRIDGE_TABLE_ENTRIES("mac-addresses", 0, 65535, 1),
        /**
         * Shares its name with BRIDGE_TABLE_ENTRIES; being later in values(), it is the one
         * BY_NAME holds for "mac-addresses".
         */
        BRIDGE_TABLE_ENTRIES_EXTENDED("mac-addresses", 0, 65536, 0),
        CONNS("conns", 0, 1000000, 1),
        CONNS_RATE("conns_rate", 0, 100000, 2),
        FIXUPS_RATE("fixups_rate", 2, 100000, 2),
        HOSTS("hosts", 0, 262144, 1),
        INSPECTS_RATE("inspects_rate", 2, 100000, 2),
        IPSEC("ipsec", 1, 5, 10, 50),
        ROUTES("routes", 0, Integer.MAX_VALUE, 1),
        SSH("ssh", 1, 5, 1, 5),
        TELNET("telnet", 1, 5, 1, 5),
        SYSLOGS_RATE("syslogs_rate", 0, 30000, 2),
        VPN_ANYCONNECT("vpn anyconnect", 1, Integer.MAX_VALUE, 1, 1, 100),
        VPN_ANYCONNECT_BURST("vpn burst anyconnect", 0, Integer.MAX_VALUE, 1, 1, 100),
        VPN_OTHER("vpn other", 1, Integer.MAX_VALUE, 1, 1, 100),
        VPN_OTHER_BURST("vpn burst other", 1, Integer.MAX_VALUE, 1, 1, 100),
        /**
         * The integer range is 0 to 0 and the percent range 0.1 to 100.
         */
        VPN_IKEV1_MAX_IN_NEGOTIATION_SA("vpn ikev1 in-negotiation", 0, 0, 0, 0.1f, 100),
        XLATES("xlates", 0, 262144, 1);

        public static final float DEFAULT_MIN_PERCENT = 0.00001f;
        public static final float DEFAULT_MAX_PERCENT = 100;
        /**
         * Not final: setMaxValue changes it on the enum constant, so every limit of that type sees
         * the new bound.
         */
        private int maxValue;
        private final float maxPercent;
        private final int minValue;
        private final int burst;
        private final float minPercent;

        private final String resourceName;

        private static final Map<String, ResourceType> BY_NAME = new HashMap<String, ResourceType>();
        static {
            for (ResourceType o : values()) {
                BY_NAME.put(o.resourceName, o);
            }
        }

        /**
         * Count-only types get the default percent range of 0.00001 to 100.
         */
        ResourceType(String resourceName, int minValue, int maxValue, int burst) {
            this(resourceName, minValue, maxValue, burst, DEFAULT_MIN_PERCENT, DEFAULT_MAX_PERCENT);
        }

        ResourceType(String resourceName, int minValue, int maxValue, float minPercent, float maxPercent) {
            // Burst is set equal to the minimum value.
            this(resourceName, minValue, maxValue, minValue, minPercent, maxPercent);
        }

        ResourceType(String resourceName, int minValue, int maxValue, int burst, float minPercent, float maxPercent) {
            this.maxValue = maxValue;
            this.maxPercent = maxPercent;
            this.minValue = minValue;
            this.burst = burst;
            this.minPercent = minPercent;
            this.resourceName = resourceName;
        }

        /**
         * Example: ALL("all", 0) gives minimum, maximum and burst of 0.
         */
        ResourceType(String resourceName, int minMax) {
            this(resourceName, minMax, minMax, minMax);
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public float getMaxPercent() {
            return maxPercent;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getBurst() {
            return burst;
        }

        public float getMinPercent() {
            return minPercent;
        }

        @Override
        public String toString() {
            return resourceName;
        }

        /**
         * Returns null for an unknown name. Names must already be trimmed and lower-case, and rate
         * types must carry "_rate".
         */
        public static ResourceType fromName(String n) {
            return BY_NAME.get(n);
        }

    }

    @JsonCreator
    public ResourceLimit(@JsonProperty("resourceName") String resourceName, @JsonProperty("isRate") boolean isRate) {

        setResponseParser(ResponseParser.RESOURCE_LIMIT);

        this.isRate = isRate;
        // Example: " Conns " with isRate true becomes "conns_rate" and maps to CONNS_RATE; an
        // unknown name throws IllegalArgumentException.
        resourceName = resourceName.trim().toLowerCase();
        if (isRate && resourceName.indexOf(RATE_SUFFIX) == -1) {
            resourceName += RATE_SUFFIX;
        }
        this.resourceType = ResourceType.fromName(resourceName);
        if (this.resourceType == null) {
            throw new IllegalArgumentException("Unknown type");
        }
    }

    public ResourceLimit(ResourceType type, boolean isRate, String value, boolean isPercentage) {
        setResponseParser(ResponseParser.RESOURCE_LIMIT);

        this.isPercentage = isPercentage;
        this.isRate = isRate;
        this.resourceType = type;

        // Parsed last, so a non-numeric value throws after the other fields are set; a "%" in
        // value also turns the percentage flag on.
        setValue(value);

    }

    public boolean isPercentage() {
        return isPercentage;
    }

    public static String typeName(ResourceType res) {
        return res.toString();
    }

    @Override
    public String getObjectKey() {
        return typeName(resourceType);
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    @JsonProperty("resourceName")
    public String getResourceName() {
        return resourceType.resourceName;
    }

    public String getValue() {
        return value;
    }

    public void setPercentage(boolean state) {
        // An unchanged state returns early so the object is not marked modified.
        if (isPercentage == state)
            return;
        this.isPercentage = state;
        setModified();
    }

    public void setValue(String val) {
        // Null is treated as empty. Example: "12.3456789%" sets the percentage flag and leaves
        // "12.34567".
        val = val == null ? "" : val.trim();
        int pos = val.indexOf("%");
        if (pos != -1) {
            // Text after the first "%" is dropped. Setting the flag marks the object modified
            // when it changes.
            setPercentage(true);
            val = val.substring(0, pos);
        }

        pos = val.indexOf(".");

        // digits beyond the fifth after the decimal point are cut off
        if (pos != -1 && val.length() > pos + DECIMAL_DIGITS) {
            val = val.substring(0, pos + DECIMAL_DIGITS);
        }

        // Text equal to the current value returns without parsing or marking the object modified.
        if (value.equals(val))
            return;

        // value is assigned after parsing, so a non-numeric or newly empty value is not kept
        // when parseFloat throws.
        numericValue = Float.parseFloat(val);
        value = val;
        setModified();
    }

    private static int DECIMAL_DIGITS = 6;

    /**
     * Accepts at most five decimal places and a value inside the type's percent range. Example:
     * 0.5 passes for CONNS but not for ASDM_SESSIONS, whose range is 3 to 15.
     */
    public static boolean isValidFloatValue(ResourceType resType, String value) {
        int pos = value.indexOf(".");
        if (pos != -1 && value.length() > pos + DECIMAL_DIGITS) { // numbers with more than five digits after decimal point are not supported.
            return false;
        }
        try {
            float val = Float.parseFloat(value);
            return val >= resType.getMinPercent() && val <= resType.getMaxPercent();
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isValidIntValue(ResourceType resType, String value) {
        try {
            // Trims first, unlike isValidFloatValue; any parse failure, including null input,
            // returns false.
            int val = Integer.parseInt(value.trim());
            return val >= resType.getMinValue() && val <= resType.getMaxValue();
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Example: CONNS_RATE as a rate with value "500" gives "limit-resource rate conns 500", and
     * HOSTS with "10" as a percentage gives "limit-resource hosts 10%".
     */
    private String buildCommand() {
        String resourceName = resourceType.toString();
        int pos = resourceName.indexOf(RATE_SUFFIX);
        if (pos != -1) {
            resourceName = resourceName.substring(0, pos);
        }

        StringBuilder sb = new StringBuilder("limit-resource ");
        if (isRate) {
            sb.append("rate ");
        }
        sb.append(resourceName);
        sb.append(' ');
        sb.append(value);
        if (isPercentage) {
            sb.append('%');
        }

        return sb.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vec) {
        // The three leading spaces match the indentation used by generateDelta.
        appendLine(vec, "   no " + buildCommand());
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object o1) {
        if (!(o1 instanceof ResourceLimit))
            return false;
        ResourceLimit r = (ResourceLimit) o1;
        // numericValue is compared as well as the text.
        return resourceType == r.resourceType && isPercentage == r.isPercentage && value.equals(r.value) && numericValue == r.numericValue;
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector<ConfigSetting> vec) {
        // A new limit, or one that differs from obj in type, percentage flag or value, gets the
        // full command; an equal one adds nothing.
        if (obj != null && !(obj instanceof ResourceLimit))
            throw new IllegalArgumentException();

        if (obj == null) {
            appendLine(vec, "   " + buildCommand());
        } else if (!equals((ResourceLimit) obj)) {
            appendLine(vec, "   " + buildCommand());
        }
    }
}
