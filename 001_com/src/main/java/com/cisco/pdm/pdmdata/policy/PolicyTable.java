/*
 * Keyed collection of ClassMap entries owned by a config object, with a helper that detaches a
 * class map from the policies using it and two passes for emitting changes. generateChanges
 * collects removals from modified entries and generatePolicyAdditions collects additions from new
 * or modified ones, each matched with the peer entry of the same key.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Vector;

public class PolicyTable extends KeyedCollection<ClassMap> {
    public PolicyTable(com.cisco.pdm.pdmdata.model.ConfigObject owner) {
        super(owner);
    }

    public ClassMap findPolicy(String name) {
        return getEntry(name);
    }

    /**
     * Collects assignments for the class name through the firewall's dispatch, removes each
     * ServicePolicyRule found from its policy map, drops a policy map left empty, and finally
     * removes the class map.
     */
    public void detachPolicy(ClassMap classMap) {
        Vector<Assignment> experienced = new Vector<Assignment>();
        Firewall firewall = getFirewall();
        firewall.dispatch(3, classMap.getClassName(), experienced);

        for (Assignment assgn: experienced) {
            if (assgn.getType() instanceof ServicePolicyRule) {
                ServicePolicyRule rule = (ServicePolicyRule)assgn.getType();
                PolicyMap policyMap = rule.getPolicyOwner();
                policyMap.removeObject(rule);
                if (policyMap.getCount() == 0)
                    firewall.getPolicyMaps().removeObject(policyMap);
            }
        }
        removeObject(classMap);
    }


    public void generateChanges(KeyedCollection<ClassMap> peer, Vector<ConfigSetting> deltaCommands) {
        // Keys are copied first, so entries may change during the walk without disturbing the
        // iteration.
        Vector<String> keys = new Vector<String>(getKeys());
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            ClassMap myObj = getEntry(key);
            ClassMap peerObj = null;
            if (peer != null)
                peerObj = peer.getEntry(key);
            if (myObj.isModified())
                myObj.generateRemovals(peerObj, deltaCommands);
        }
    }

    public void generatePolicyAdditions(KeyedCollection<ClassMap> peer, Vector<ConfigSetting> deltaCommands) {
        Vector<String> keys = new Vector<String>(getKeys());
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            ClassMap myObj = getEntry(key);
            ClassMap peerObj = null;
            if (peer != null)
                peerObj = peer.getEntry(key);
            // Entries missing from the peer are always added, shared ones only when modified; a
            // null peer makes every entry new.
            if (peerObj == null || myObj.isModified())
                myObj.generateAdditions(peerObj, deltaCommands);
        }
    }
}
