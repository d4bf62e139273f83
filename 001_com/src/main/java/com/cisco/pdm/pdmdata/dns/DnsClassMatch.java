package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an object of dns class match.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount", "matchValue"})
public class DnsClassMatch extends InspectMatch {
    public static final int UNSET_VALUE2 = -1;

    public static final String CLASS_KEYWORD = "dns-class";

    public static final String CLASS_IN = "IN";

    /** Name of the class in case it is a known class. */
    @JsonProperty("dnsClass")
    private String className;

    /** Numeric value of the class (can be one of the known classes). */
    @JsonProperty("dnsFieldValue")
    private int classValue = UNSET_VALUE2;

    /** Flag indicating that a range comparison was input. */
    private boolean rangeMatch;

    /**
     * Constructs a new instance of dns class match.
     * 
     * @param className Name of the class.
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    public DnsClassMatch(String className, boolean invertValue) {
        // Named form. The superclass value is "eq " plus the name, for example "eq IN". classValue
        // stays UNSET_VALUE2, so the name is what gets shown.
        super(DnsInspectMap.PROTOCOL_NAME, CLASS_KEYWORD, "eq " + className, invertValue);
        this.className = className;
    }

    /**
     * Constructs a new instance of dns class match.
     * 
     * @param typeValue Numeric value of the class (can be one of the known classes)
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    public DnsClassMatch(int typeValue, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, CLASS_KEYWORD, "eq " + typeValue, invertValue);
        this.classValue = typeValue;

    }

    /**
     * Constructs a new instance of dns class match.
     * @param rangeLowerLimit lower class type by range
     * @param rangeHigherLimit higher Type by range
     * @param invertValue Indicate whether the comparison should be equality or inequality.
     */
    public DnsClassMatch(int rangeLowerLimit, int rangeHigherLimit, boolean invertValue) {
        // Range form. The limits and 32 go to the superclass. classValue stays UNSET_VALUE2, so
        // getMatchValue can reach the range branch.
        super(DnsInspectMap.PROTOCOL_NAME, CLASS_KEYWORD, rangeLowerLimit, rangeHigherLimit, invertValue,
                32);
        this.rangeMatch = true;
    }

    public int getClassValue() {
        return classValue;
    }

    @Override
    public String getMatchType() {
        return "Class";
    }
    
    @Override
    public int getSequenceNumber() {
        // Class matches sort first among DNS matches.
        return 1;
    }

    public boolean isRangeMatch() {
        return rangeMatch;
    }

    @Override
    public Object getMatchValue() {
        // Shown in priority order: an explicit number, then a range with both limits set, then the
        // class name. For example, value 3 gives "=  3" (two spaces), and limits 1 and 254 give "1
        // - 254".
        if (classValue != UNSET_VALUE2) {
            return "= " + " " + classValue;
        } else if (rangeMatch && getRangeLower() != UNSET_VALUE2 && getRangeHigher() != UNSET_VALUE2) {
            return getRangeLower() + " " + "-" + " " + getRangeHigher();
        } else {
            return "= " + " " + className;
        }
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
