/*
 * Keeps a sorted list of IPv4 access rules that refuses duplicates, where a duplicate is an
 * existing entry with equal flags and kind whose owned traffic rule matches the new rule's;
 * isUnique and findByIndex both rest on the linear scan in findDuplicate.
 */
package com.cisco.pdm.pdmdata.acl;

public class DuplicateChecker extends SortedRuleList
{
    public DuplicateChecker()
    {
        super(63488, "", 5, 1);
    }

    /**
     * Uniqueness is checked first, so a duplicate is never inserted; null comes back for a
     * duplicate or when insertEntry reports -1, otherwise the entry at the index insertEntry
     * returned.
     */
    public Ipv4AccessRule findByIndex(Ipv4AccessRule rule, int index)
    {
        if(!isUnique(rule))        
            return null;
        index = insertEntry(index, rule);
        if(index == -1)
        {
            return null;           
        } else
        {
            return (Ipv4AccessRule)getEntry(index);
        }
    }

    public boolean isUnique(Ipv4AccessRule rule)
    {
        return findDuplicate(rule, null) == null;
    }

    public Ipv4AccessRule findDuplicate(Ipv4AccessRule rule, Ipv4AccessRule origin)
    {
        TrafficRule jrule = (TrafficRule)rule.getOwnedObject();
        AccessEntry entries[] = getEntryArray();
        for(int i = 0; i < entries.length; i++)
        {
            Ipv4AccessRule temprule = (Ipv4AccessRule)entries[i];
            // origin is skipped so an entry being edited is not reported as its own duplicate;
            // isUnique passes null, so every entry is compared.
            if(temprule.getFlags() == rule.getFlags() && temprule.getKind() == rule.getKind() && temprule != origin && 
              ((TrafficRule)temprule.getOwnedObject()).matches(jrule))
                return temprule;
        }

        return null;
    }
}
