/*
 * A "dns-type" match criterion built on GtpMatch, made in one of three forms: by type name, by
 * numeric type value, or by a min–max range. Only the matching field is filled in: dnsType for a
 * name, dnsFieldValue for a number (-1 means none), and rangeMatch for a range. describeValue
 * relies on these markers to choose its text.
 */
package com.cisco.pdm.pdmdata.inspect.dns;

import com.cisco.pdm.pdmdata.inspect.GtpMatch;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount", "matchValue"})
public class DnsTypeMatch extends GtpMatch {
    public static final String TYPE_NAME = "dns-type";
    public static final int NO_VALUE = -1;
    @JsonProperty("dnsType")
    private String dnsType;
    @JsonProperty("dnsFieldValue")
    private int dnsFieldValue = -1;
    private boolean rangeMatch;

    @JsonCreator
    public DnsTypeMatch(String dnsType, boolean negated) {
        // Name form: the match value becomes "eq " plus the name, and dnsFieldValue stays -1.
        super("dns", TYPE_NAME, "eq " + dnsType, negated);
        this.dnsType = dnsType;
    }

    public DnsTypeMatch(int v, boolean negated) {
        super("dns", TYPE_NAME, "eq " + v, negated);
        this.dnsFieldValue = v;
    }

    public DnsTypeMatch(int minVal, int maxVal, boolean negated) {
        // Range form: the bounds go to GtpMatch, dnsType stays null and dnsFieldValue stays -1.
        super("dns", TYPE_NAME, minVal, maxVal, negated, 32);
        this.rangeMatch = true;
    }

    public int getDnsFieldValue() {
        return this.dnsFieldValue;
    }

    public boolean isRangeMatch() {
        return this.rangeMatch;
    }

    public String getDnsType() {
        return this.dnsType;
    }

    @Override
    public String getFieldLabel() {
        return "Type";
    }

    @Override
    public int getFieldType() {
        return 2;
    }

    @Override
    public Object describeValue() {
        // A numeric value comes first, then the name when this is not a range or a bound is -1.
        // Example: new DnsTypeMatch(5, false) gives "=  5", and a range of 10 to 20 gives "10 -
        // 20".
        if (this.dnsFieldValue != -1) {
            return "=  " + this.dnsFieldValue;
        } else if (!this.rangeMatch || getMinValue() == -1 || getMaxValue() == -1) {
            return "=  " + this.dnsType;
        } else {
            return getMinValue() + " - " + getMaxValue();
        }
    }

    public static boolean isKnownType(String val) {
        // Case-sensitive exact match against seven names, so "a" is not a known type.
        return val.equals("A") || val.equals("AXFR") || val.equals("CNAME") || val.equals("IXFR") || val.equals("NS") || val.equals("SOA") || val.equals("TSIG");
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.INSPECT_TYPED_MATCH_DNS;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectKind.INSPECT_TYPED_MATCH_DNS.getCollectionName();
    }
}
