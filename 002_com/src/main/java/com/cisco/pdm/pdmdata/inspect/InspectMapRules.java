/*
 * Keeps class-match rules ordered by rank and computes configuration deltas one rank at a time.
 * add places each rule after the last rule whose rank is not above its own, so equal ranks keep
 * insertion order. generateDelta splits both the current and the old list into per-rank lists
 * keyed by the rank's decimal string, and the keyed collection diffs those groups.
 */
package com.cisco.pdm.pdmdata.inspect;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ItemList;

import java.util.Enumeration;
import java.util.Vector;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;

public class InspectMapRules extends ItemList {

    @Override
    public void generateDelta(ConfigObject oldState, Vector delta) {
        KeyedCollection groups = groupByValue();
        // A null old state yields a null old grouping, which is passed on to the keyed
        // collection's delta as is.
        KeyedCollection oldGroups = (oldState != null ? ((InspectMapRules)oldState).groupByValue() : null);
        groups.generateDelta(oldGroups, delta);
    }

    public InspectMapRules() {
    }

    public InspectMapRules(ConfigObject owner) {
        super(owner);
    }

    @Override
    public synchronized void add(ConfigObject o) {
        ClassMatchRule r = (ClassMatchRule) o;
        int priority = r.getRank();

        // Look for a spot after the last item with lower or equal priority
        boolean addedAfter = false;
        // Scans from the tail. For example, with ranks [1,3,3,5], a new rank 3 fails against 5 and
        // then matches the second 3, so it lands at index 3.
        for (int i = size(); i > 0; i--) {
            ClassMatchRule listRule = (ClassMatchRule) get(i - 1);
            if (priority >= listRule.getRank()) {
                insertAfter(r, listRule);
                addedAfter = true;
                break;
            }
        }
        // Reached when the list is empty or every rule outranks the new one, so the new rule goes
        // to the front.
        if (!addedAfter) {
            insertAt(r, 0);
        }
        o.setOwner(this);
        o.setModified();
        setModified();
    }

    private KeyedCollection groupByValue() {
        KeyedCollection c = new KeyedCollection();
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            ClassMatchRule rule = (ClassMatchRule) ((ClassMatchRule)e.nextElement()).clone();
            int value = rule.getRank();
            ItemList list = (ItemList) c.get(Integer.toString(value));
            if (list == null) {
                list = new ItemList();
                // Each group takes this list's mode command, so its generated commands carry the
                // same mode command.
                list.setModeCommand(getModeCommand());
                c.put2(Integer.toString(value), list);
            }
            list.add(rule);
        }
        return c;
    }

}
