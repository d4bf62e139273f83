package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an object of dns type match.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount", "matchValue"})
public class DnsTypeMatch extends InspectMatch {


    public static final String TYPE_KEYWORD = "dns-type";
    public static final int UNSET_VALUE3 = -1;

    /** Name of the type in case it is a known type. */
    @JsonProperty("dnsType")
    private String typeName;

    /** Numeric value of the type (can be one of the known types). */
    @JsonProperty("dnsFieldValue")
    private int typeValue = UNSET_VALUE3;

    /** Flag indicating that a range comparison was input. */
    private boolean rangeMatch;

    /**
     * Constructs a new instance of dns type match.
     * 
     * @param typeName Name of the type.
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    @JsonCreator
    public DnsTypeMatch(String typeName, boolean invertValue) {
        // Named form, marked as the Jackson creator. The superclass value is "eq " plus the name,
        // for example "eq CNAME". typeValue stays UNSET_VALUE3, so the name is what gets shown.
        super(DnsInspectMap.PROTOCOL_NAME, TYPE_KEYWORD, "eq " + typeName, invertValue);
        this.typeName = typeName;
    }

    /**
     * Constructs a new instance of dns type match.
     * 
     * @param typeValue Numeric value of the type (can be one of the known types)
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    public DnsTypeMatch(int typeValue, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, TYPE_KEYWORD, "eq " + typeValue, invertValue);
        this.typeValue = typeValue;
    }

    /**
     * Constructs a new instance of dns type match.
     * @param rangeLowerLimit lower part of  type  range
     * @param rangeHigherLimit higher part of type range
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    public DnsTypeMatch(int rangeLowerLimit, int rangeHigherLimit, boolean invertValue) {
        // Range form. The limits and 32 go to the superclass. typeValue stays UNSET_VALUE3, so
        // getMatchValue can reach the range branch.
        super(DnsInspectMap.PROTOCOL_NAME, TYPE_KEYWORD, rangeLowerLimit, rangeHigherLimit, invertValue,
                32);
        this.rangeMatch = true;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public boolean isRangeMatch() {
        return rangeMatch;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getMatchType() {
        return "Type";
    }

    @Override
    public int getSequenceNumber() {
        // Type matches sort second, after class and before question.
        return 2;
    }

    @Override
    public Object getMatchValue() {
        // Shown in priority order: an explicit number, then a range with both limits set, then the
        // type name. For example, value 5 gives "=  5" (two spaces), and limits 1 and 16 give "1 -
        // 16".
        if (typeValue != UNSET_VALUE3) {
            return "= " + " " + typeValue;
        } else if (rangeMatch && getRangeLower() != UNSET_VALUE3 && getRangeHigher() != UNSET_VALUE3) {
            return getRangeLower() + " " + "-" + " " + getRangeHigher();
        } else {
            return "= " + " " + typeName;
        }
    }

    public static boolean isKnownType(String dnsTypeName) {
        // Exact, case-sensitive comparison against a fixed list, so "cname" is not known. A null
        // name throws NullPointerException.
        return (dnsTypeName.equals("A") || dnsTypeName.equals("AXFR") || dnsTypeName.equals("CNAME")
                || dnsTypeName.equals("IXFR") || dnsTypeName.equals("NS") || dnsTypeName.equals("SOA") || dnsTypeName
                    .equals("TSIG"));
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
