package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DNS header flag match: "match [not] header-flag [eq] FLAGS", FLAGS being well-known flag names
 * (AA QR RA RD TC) or a hex value (0x...). With "eq" the flags must match exactly, otherwise the
 * header need only contain them.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount",
        "rangeLowerLimit", "rangeHigherLimit"})
public class DnsHeaderFlag extends InspectMatch {

    public static final String HEADER_FLAG_KEYWORD = "header-flag";

    private static final String EQ_KEYWORD = "eq";

    private static final String LABEL = "Header Flag";

    private static final java.util.List<String> FLAG_NAMES =
            java.util.Arrays.asList("AA", "QR", "RA", "RD", "TC");

    /** The flags as given (names separated by spaces, or a "0x" value). */
    private final String flag;

    private final boolean exactMatch;

    public DnsHeaderFlag(String flag, boolean exactMatch, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, HEADER_FLAG_KEYWORD,
                (exactMatch ? EQ_KEYWORD + " " : "") + flag.trim(), invertValue);
        this.flag = flag;
        this.exactMatch = exactMatch;
    }

    /**
     * Checks a header flag value: flag names (AA QR RA RD TC) separated by spaces, or a hex
     * value "0x..." from 0 to 0xFFFF. Returns the error message, or null when the value is valid.
     */
    public static String validateHeaderFlag(String flag) {
        java.util.StringTokenizer st = new java.util.StringTokenizer(flag, " ");
        if (!st.hasMoreTokens()) {
            return "Header flag value cannot be empty.";
        }
        while (st.hasMoreTokens()) {
            String tk = st.nextToken();
            if (tk.startsWith("0x")) {
                try {
                    int value = Integer.parseInt(tk.substring(2), 16);
                    if (value < 0 || value > 0xFFFF) {
                        return "Header flag value " + tk + " must be in range 0x0-0xFFFF.";
                    }
                } catch (NumberFormatException e) {
                    return "Header flag value " + tk + " is not a hex value.";
                }
            } else if (!FLAG_NAMES.contains(tk)) {
                return "Invalid header flag '" + tk + "'. It must be a hex value (0x...) or one of: "
                        + String.join(",", FLAG_NAMES) + ".";
            }
        }
        return null;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isExactMatch() {
        return exactMatch;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs instanceof DnsHeaderFlag) {
            DnsHeaderFlag other = (DnsHeaderFlag) rhs;
            return exactMatch == other.exactMatch && super.equals(rhs);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getMatchType() {
        return LABEL;
    }

    @Override
    public int getSequenceNumber() {
        // After class (1), type (2), question (3), resource record (4) and domain name (5).
        return 6;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_DNS;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_DNS.getDisplayName();
    }
}
