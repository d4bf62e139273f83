/*
 * Keeps the AAA rules for one interface in an inherited sorted list and refuses a type-2 rule
 * whose traffic matches one already listed. addEntry appends type-2 include rules and puts exclude
 * rules at the front. insertEntry sets the list's sort mode from the first rule added.
 */
package com.cisco.pdm.pdmdata.acl;

/**
 * Sorted list of AAA rules.
 */
public class AaaRuleList extends SortedRuleList {

    public AaaRuleList(int subtype, String ifName) {
        super(subtype, ifName, 2);
    }

    @Override
    public int addEntry(AccessEntry rule) {
        if( rule.hasAccessFlags() && isUnique((AaaRule)rule))
        {
            TypedValue protocol = ((AaaRule)rule).getOwnedObject();
            if(protocol.getType() == 2) {
                // include rules are appended, exclude rules go to the front
                if (((StrictRulePair) protocol).isStrictMatch())
                    return insertEntry(getCount(), rule);
                else
                    return super.insertEntry(0, rule);
            }
            return insertEntry(getCount(), rule);
        }
        return -1;
    }

    @Override
    public int insertEntry(int index, AccessEntry entry) {
        if( isUnique((AaaRule)entry)){
            TypedValue protocol = ((AaaRule) entry).getOwnedObject();
            // The sort mode is chosen only while the list is empty: 2 if the first rule wraps an
            // access list (type 8), otherwise 1.
            if(getCount() == 0)
                super.setSortMode( (protocol.getType() == 8) ? 2 : 1);
            return super.insertEntry(index, entry);
        }
        return -1;
    }

    public boolean isUnique(AaaRule rule) {
        // Only type-2 rules are checked for conflicts; every other rule counts as unique.
        return rule.getOwnedObject().getType() == 2 ? findConflict(rule, null) == null : true;
    }

    /**
     * Scans entries in array order and returns the first one whose owned rule matches the test
     * rule, or null if none does. When re-checking a rule already in the list, pass it as ignore
     * so its own entry, compared by reference, is skipped.
     */
    public AaaRule findConflict(AaaRule test, AaaRule ignore) {
        TrafficRule protocol = (TrafficRule) test.getOwnedObject();
        AaaRule entry;
        AccessEntry[] entries = getEntryArray();
        for (int i = 0; i < entries.length; i++) {
            entry = (AaaRule) entries[i];
            if (entry != ignore) {
                if (((TrafficRule) entry.getOwnedObject()).matches(protocol)) {                    
                    return entry;
                }
            }
        }
        return null;
    }
}
