/*
 * Defines an SCTP inspection match on the payload protocol identifier. The constructor gives the
 * superclass the protocol name, the "ppid" keyword, the value and the negation flag. It also keeps
 * the value for getMatchValue.
 */
package com.cisco.pdm.pdmdata.sctp;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class SctpPpid extends InspectMatch {
    public static final String PPID_NAME = "PPID";
    private String ppid;

    public SctpPpid(String ppid, boolean negated) {
        super(SctpLevel.PROTOCOL_NAME, "ppid", ppid, negated);
        setResponseParser(ResponseParser.PPID);
        this.ppid = ppid;
    }

    @Override
    public boolean equals(Object other) {
        // Matches of other InspectMatch subclasses are rejected before the superclass comparison,
        // even when their fields agree.
        if (other == null || !(other instanceof SctpPpid)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public String getMatchType() {
        return PPID_NAME;
    }

    @Override
    public Object getMatchValue() {
        return ppid;
    }

}
