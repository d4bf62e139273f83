package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DNS domain name match: "match [not] domain-name regex NAME" or "... regex class NAME". The
 * pattern comes from a single regular expression or a regex class.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount",
        "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class DnsDomainName extends InspectMatch {

    public static final String DOMAIN_NAME_KEYWORD = "domain-name";

    private static final String LABEL = "Domain Name";

    public DnsDomainName(RegularExpression regex, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, DOMAIN_NAME_KEYWORD, regex, invertValue, 3);
    }

    public DnsDomainName(RegexClass regexClass, boolean invertValue) {
        super(DnsInspectMap.PROTOCOL_NAME, DOMAIN_NAME_KEYWORD, regexClass, invertValue, 3);
    }

    @Override
    public String getMatchType() {
        return LABEL;
    }

    @Override
    public int getSequenceNumber() {
        // After class (1), type (2), question (3) and resource record (4).
        return 5;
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
