/*
 * Keeps a sorted, string-keyed collection of SwitchportConfig entries, writes their command deltas
 * and answers lookups by VLAN id. generateUpdateDeltas writes deltas for new or modified access
 * entries in key order and holds back a non-access entry until the end. findById checks each
 * entry's access VLAN or VLAN list. The name helpers turn matches into a comma-separated list of
 * display names.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

public class ModuleList extends SortedCollection<SwitchportConfig> {
    public ModuleList(ConfigObject parent) {
        super(parent);
    }

    @Override
    public void generateUpdateDeltas(KeyedCollection oldStateObject, Vector commands) {
        ConfigObject accessPort = null;
        ConfigObject primaryPort = null;
        for (String port : entries.keySet()) {
            ConfigObject newMemberPort = getObject(port);
            ConfigObject oldMemberPort = null;
            // With no old collection, every entry counts as new and gets a delta against null.
            if (oldStateObject != null) {
                oldMemberPort = oldStateObject.getObject(port);
            }
            // Unchanged entries that exist in the old state write nothing.
            if (oldMemberPort == null || newMemberPort.isModified()) {
                if (((SwitchportConfig) newMemberPort).isAccess()) {
                    newMemberPort.generateDelta(oldMemberPort, commands);
                } else {
                    // accessPort and primaryPort take the non-access entry's new and old state; a
                    // later non-access change overwrites an earlier one.
                    accessPort = newMemberPort;
                    primaryPort = oldMemberPort;
                }
            }
        }
        // the last changed non-access port is emitted after all access ports
        if (null != accessPort) {
            accessPort.generateDelta(primaryPort, commands);
        }
    }

    public ConfigObject addChannel(SwitchportConfig member) {
        return addObject(member);
    }

    public Vector<SwitchportConfig> findPortsByName(String configName) {
        // Stays -1 for a null or empty name, so the search then runs with id -1.
        int vlanId;
        vlanId = -1;
        if (null != configName && configName.length() > 0) {
            vlanId = AsdmDeviceUtils.parseVlanId(configName);
        }
        return findById(vlanId);
    }

    public Vector<SwitchportConfig> findById(int vlanId) {
        KeyedCollection.CollectionEnumerator idt = getValueEnumeration();
        // Left null until the first match, so callers get null rather than an empty vector when
        // nothing matches.
        Vector<SwitchportConfig> out = null;
        while (idt.hasMoreElements()) {
            SwitchportConfig idtp = (SwitchportConfig) idt.nextElement();
            int[] vids = null;
            if (idtp.isAccess()) {
                vids = new int[]{idtp.getAccessVlan()};
            } else {
                // A null list from getVlans is skipped by the loop guard below.
                vids = idtp.getVlans();
            }
            for (int i = 0; null != vids && i < vids.length; ++i) {
                if (vlanId == vids[i]) {
                    if (out == null) {
                        out = new Vector<SwitchportConfig>(1);
                    }
                    // An entry that lists the same id twice is added twice.
                    out.add(idtp);
                }
            }
        }
        return out;
    }

    public Vector getActive() {
        KeyedCollection.CollectionEnumerator idt = getValueEnumeration();
        Vector<SwitchportConfig> avlans = new Vector<SwitchportConfig>();
        while (idt.hasMoreElements()) {
            SwitchportConfig idtp = (SwitchportConfig) idt.nextElement();
            // Returns an empty vector, not null, when no entry is a default access entry.
            if (idtp.isDefaultAccess()) {
                avlans.add(idtp);
            }
        }
        return avlans;
    }

    public SwitchportConfig findPrimary() {
        KeyedCollection.CollectionEnumerator idt = getValueEnumeration();
        while (idt.hasMoreElements()) {
            SwitchportConfig idtp = (SwitchportConfig) idt.nextElement();
            // Returns the first entry in enumeration order with mode 2, or null if none has it.
            if (idtp.getMode() == 2) {
                return idtp;
            }
        }
        return null;
    }

    public String namesById(int vlanId) {
        return joinNames(findById(vlanId));
    }

    public String namesByName(String configName) {
        return joinNames(findPortsByName(configName));
    }

    public String joinNames(Vector<SwitchportConfig> idtps) {
        String out = "";
        boolean first = true;
        // A null vector or null elements are skipped: [A, null, B] gives "A, B", and null gives
        // "".
        for (int i = 0; idtps != null && i < idtps.size(); ++i) {
            SwitchportConfig sc = idtps.get(i);
            if (sc != null) {
                if (!first) {
                    out += ", ";
                } else {
                    first = false;
                }
                out += sc.getDisplayName();
            }
        }
        return out;
    }
}
