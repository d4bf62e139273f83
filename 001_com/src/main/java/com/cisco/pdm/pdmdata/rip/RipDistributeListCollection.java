/*
 * Holds RipDistributeList entries keyed by their object keys, with thin wrappers over the
 * inherited keyed add, remove and lookup. generateDistributeListDelta walks this collection's
 * keys, finds the entry with the same key in the peer collection, and asks each entry to emit its
 * command. Entries found only in the peer are not visited by this method.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

public class RipDistributeListCollection extends KeyedCollection<RipDistributeList> {

    public RipDistributeListCollection(ConfigObject owner) {
        super(owner);
    }

    /**
     * The new entry is stored under the key that its constructor built, then returned.
     */
    public RipDistributeList createDistributeList(String interfaceName, String direction, String list, String protocolName) {
        RipDistributeList rdl = new RipDistributeList(interfaceName, direction, list, protocolName);
        add2(rdl);
        return rdl;
    }

    public RipDistributeList addDistributeList(RipDistributeList list) {
        return add2(list);
    }

    public RipDistributeList removeDistributeList(String key) {
        return remove2(key);
    }

    public RipDistributeList getDistributeList(String key) {
        return get3(key);
    }

    public void setModified() {
        super.setModified();
    }

    public void resetModified() {
        super.resetModified();
    }

    /**
     * An entry is skipped when the peer has the same key and the entry is unmodified; otherwise
     * the entry decides, and emits its command only when there is no peer entry or the two are not
     * equal.
     */
    public void generateDistributeListDelta(RipDistributeListCollection peer, Vector<ConfigSetting> target) {
        for (String key : entries.keySet()) {
            RipDistributeList ade = get3(key);
            ConfigObject peerDistributeList = null;
            if (peer != null) {
                peerDistributeList = peer.get3(key);
            }
            if (peerDistributeList != null && !ade.isModified()) {
                continue;
            }
            ade.generateDistributeListCommand(peerDistributeList, target);
        }
    }
}
