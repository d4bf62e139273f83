/*
 * Models a DNS match on the question section, whose keyword is "question" only when the flag is
 * true and empty otherwise, and whose match value is always empty. equals adds a questionFlag
 * comparison on top of the superclass fields. Sequence number 3 orders it after the class match
 * (1) and the type match (2).
 */
package com.cisco.pdm.pdmdata.dns;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Represents an object of dns question match.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount",
        "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class DnsQuestionMatch extends InspectMatch {
    /** Question flag for this match. */
    private boolean questionFlag;

    private static final String LABEL = "Question";

    public static final String QUESTION_KEYWORD = "question";

    /**
     * Constructs a new instance of dns question match.
     */
    public DnsQuestionMatch(boolean questionFlag, boolean invertValue) {
        // The flag picks the keyword: false passes an empty keyword, and both cases pass an empty
        // value string.
        super(DnsInspectMap.PROTOCOL_NAME, questionFlag ? QUESTION_KEYWORD : "", "", invertValue);
        this.questionFlag = questionFlag;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object rhs) {
        if (rhs != null && rhs instanceof DnsQuestionMatch) {
            DnsQuestionMatch rhsMatch = (DnsQuestionMatch) rhs;

            // Matches that differ only in the flag compare unequal before the superclass fields
            // are even checked.
            if (questionFlag != rhsMatch.questionFlag) {
                return false;
            }

            return super.equals(rhs);
        }
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // questionFlag is left out, which is allowed because the flag only narrows equality;
        // matches differing only in the flag hash alike.
        return super.hashCode();
    }


    @Override
    public String getMatchType() {
        return LABEL;
    }

    /**
     * @see com.cisco.pdm.pdmdata.classmatch.InspectMatch#getMatchValue()
     */
    @Override
    public Object getMatchValue() {
        // A single space rather than an empty string.
        return " ";
    }
    
    @Override
    public int getSequenceNumber() {
        return 3;
    }


    // Marks the match modified only when the flag changes, but the keyword passed to the
    // superclass at construction is not updated.
    public void setQuestionFlag(boolean value) {
        if (questionFlag != value) {
            this.questionFlag = value;
            setModified();
        }
    }

    public boolean isQuestionFlag() {
        return questionFlag;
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
