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

    /** The flags as given (names separated by spaces, or a "0x" value). */
    private final String flag;

    private final boolean exactMatch;

    public DnsHeaderFlag(String flag, boolean exactMatch, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, HEADER_FLAG_KEYWORD,
                (exactMatch ? EQ_KEYWORD + " " : "") + flag.trim(), invertValue);
        this.flag = flag;
        this.exactMatch = exactMatch;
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
