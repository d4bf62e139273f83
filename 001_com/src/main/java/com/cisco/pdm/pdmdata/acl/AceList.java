/*
 * Sorted rule list of PerSessionXlate entries, with lookup through the insert position and a scan
 * for another entry whose owned traffic rule matches.
 */
package com.cisco.pdm.pdmdata.acl;

public class AceList extends SortedRuleList{
    public AceList(){
        super(4194304, "", 5, 1);
    }
    public PerSessionXlate findAce(PerSessionXlate perSession, int maxErrors){
        // insertEntry reports a slot or -1; the entry held at that slot is returned.
        int pos = insertEntry(maxErrors, perSession);
        if (pos == -1)
            return null;
        return (PerSessionXlate) getEntry(pos);
    }
    public PerSessionXlate findDuplicate(PerSessionXlate perSession, PerSessionXlate newPerSession ){
        TrafficRule rule = (TrafficRule) perSession.getOwnedObject();
        // The identity check skips newPerSession itself so it is not reported as its own
        // duplicate; the first match found is returned.
        for (AccessEntry entry : getEntryArray()) {
            if ((((PerSessionXlate) entry != newPerSession) && ((TrafficRule) ((PerSessionXlate) entry).getOwnedObject()).matches(rule)))
                return (PerSessionXlate) entry;
        }
        return null;

    }
}
