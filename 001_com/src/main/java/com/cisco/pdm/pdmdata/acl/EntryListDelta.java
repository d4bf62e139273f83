/*
 * Produces the configuration delta for a list of NAT rules against an older copy of the list.
 * Entries missing from the new list are deleted first. Both lists are then split into multi-source
 * rules, which are diffed in order as lists, and all other rules, which are diffed as unordered
 * sets.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class EntryListDelta extends CryptoMapList {

    public EntryListDelta(String name) {
        super(256, name, 5, 1);
    }

    public void generateDelta(ConfigObject obj, Stack deferred, Vector scripts) {
        // Nothing is emitted when neither list has entries, whether the old copy is absent or only
        // empty.
        if ((obj == null && getCount() == 0) ||
                (obj != null && ((CryptoMapList)obj).getCount() == 0 && getCount() == 0)) {
            return;
        }

        deleteMissingEntries(obj, deferred);

        ArrayList newOrderedEntries = new ArrayList();
        HashSet newOtherEntries = new HashSet();
        ArrayList oldOrderedEntries = null;
        HashSet oldOtherEntries = null;

        partitionEntries(entries, newOrderedEntries, newOtherEntries);
        if (obj != null) {
            oldOrderedEntries = new ArrayList();
            oldOtherEntries = new HashSet();
            partitionEntries(((CryptoMapList)obj).entries, oldOrderedEntries, oldOtherEntries);
        }

        // With no old copy, both old collections stay null and are passed on as null to the list
        // and set diffs.
        diffLists(oldOrderedEntries, newOrderedEntries, deferred, scripts, false);
        diffSets(oldOtherEntries, newOtherEntries, deferred, scripts);
    }

    // Multi-source entries go to the ordered list, all others to the set.
    private void partitionEntries(ArrayList entries, ArrayList orderedEntries,
                                  HashSet otherEntries) {

        for (Iterator i = entries.iterator(); i.hasNext();) {
            // Every entry must be a NatRule; any other type fails this cast.
            NatRule r = (NatRule)i.next();
            if (r.isMultiSource())
                orderedEntries.add(r);
            else
                otherEntries.add(r);
        }

    }

}
