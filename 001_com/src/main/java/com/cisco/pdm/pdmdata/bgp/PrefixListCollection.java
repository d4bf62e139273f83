/*
 * Keeps CommunityList objects in a SortedCollection under a given owner. findEntry goes through
 * add2 and removeEntry ignores null. hasEntry scans every entry and matches name and type joined
 * as text, e.g. name "A" with type 2 gives "A2".
 */
package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ConfigObject;

public final class PrefixListCollection
    extends SortedCollection<CommunityList>
{
    public PrefixListCollection(ConfigObject owner)
    {
        super(owner);
    }

    public ConfigObject findEntry(CommunityList prefix)
    {
        return add2(prefix);
    }

    public void removeEntry(CommunityList prefix)
    {
        if (prefix != null) {
            removeObject(prefix);
        }
    }

    public boolean hasEntry(String lname, int ltype)
    {
        for (CommunityList prefix : getObjects()) {
            String sname = prefix.getName()+prefix.getType();
            String kname = lname+ltype;
            if (sname.equals(kname)) {
                return true;
            }
        }
        return false;
    }

}
