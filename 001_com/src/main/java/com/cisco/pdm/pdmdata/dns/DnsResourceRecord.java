package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DNS resource record match: "match [not] resource-record SECTION", the section being answer,
 * authority or additional.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount",
        "rangeLowerLimit", "rangeHigherLimit"})
public class DnsResourceRecord extends InspectMatch {

    public static final String RESOURCE_RECORD_KEYWORD = "resource-record";

    private static final String LABEL = "Resource Record";

    private static final java.util.List<String> SECTIONS =
            java.util.Arrays.asList("answer", "authority", "additional");

    public DnsResourceRecord(String section, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, RESOURCE_RECORD_KEYWORD, section, invertValue);
    }

    /** True when the section is one a resource-record match names (answer, authority, additional). */
    public static boolean isValidResourceValue(String section) {
        return SECTIONS.contains(section);
    }

    /** The valid sections, comma separated, for error messages. */
    public static String getResourceValues() {
        return String.join(",", SECTIONS);
    }

    @Override
    public String getMatchType() {
        return LABEL;
    }

    @Override
    public int getSequenceNumber() {
        // After class (1), type (2) and question (3).
        return 4;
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
