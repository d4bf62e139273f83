/*
 * Keeps the firewall's policy maps keyed by name and keeps the service policies that use them in
 * step. Removing a map also detaches each interface or global service policy that holds that exact
 * instance. For type 14, dispatch reports the service policies that use a map of a given name.
 * generateDeltaFrom emits removal commands and generateUpdateDeltas emits update commands.
 * generateUpdateDeltas holds back maps whose class-default rule has a second service policy until
 * all other maps are done.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PolicyMapTable extends KeyedCollection<PolicyMap>
{
    /**
     * Key of the catch-all class rule, which generateUpdateDeltas looks up in each map.
     */
    public static final String defaultClassName = "class-default";

    public PolicyMapTable()
    {
    }

    public PolicyMapTable(ConfigObject owner)
    {
        super(owner);
    }

    public PolicyMap getPolicyMap(String name)
    {
        return getObject(name);
    }

    /*
     Exercise some special complexity in removing a policy-map.
     When the policy-map is removed, all interfaces bound to this policy-map
     must be updated.
    */
    @Override
    public PolicyMap removeObject(PolicyMap p)
    {
        // The owner must be a Firewall. Bindings are matched by identity, so only service
        // policies holding this exact instance are cleared.
        PolicyMap a = super.removeObject(p);

        Firewall f = (Firewall) getOwner();
        // update all interfaces that had this policy-map applied to them         
        FirewallInterface[] ifc = f.getNamedInterfaces();
        for (int i=0; i < ifc.length; i++) {
            ServicePolicy sp = ifc[i].getIkeOwner();
            if (sp != null && sp.getPolicyMap() == p) {
                // Clears the interface's service policy, found by its nameif.
                f.setExtensionByName(ifc[i].getNameIf(), null);
            }
        }
        // update the global service policy
        ServicePolicy sp = f.getGlobalExtension();
        if (sp != null && sp.getPolicyMap() == p) {
            f.setGlobalExtension(null);
        }

        return a;
    }

    @Override
    public void dispatch(int type, String name, Vector<Assignment> assigns)
    {
        // The base handling runs first; this method only adds service policy entries to the same
        // list.
        super.dispatch(type, name, assigns);

        Assignment assignment = null;
        switch(type) {
        case 14:
            // collect the service policies that use the named policy-map
            Firewall f = getFirewall();
            FirewallInterface[] ifc = f.getNamedInterfaces();
            for (int i = 0; i < ifc.length; i++) {
                ServicePolicy sp = ifc[i].getIkeOwner();
                if (sp != null) {
                    // Maps are matched here by name rather than by identity, and getPolicyMap() is
                    // dereferenced directly, so each bound service policy must hold a map.
                    if (sp.getPolicyMap().getPolicyMapName().equals(name)) {
                        assignment = new Assignment();
                        // Each match is labelled with the interface's nameif, and the global
                        // policy with "global".
                        assignment.update(sp, ifc[i].getNameIf());
                        assigns.add(assignment);
                    }
                }
            }
            // check the global service policy too
            ServicePolicy sp = f.getGlobalExtension();
            if (sp != null) {
                if (sp.getPolicyMap().getPolicyMapName().equals(name)) {
                    assignment = new Assignment();
                    assignment.update(sp, "global");
                    assigns.add(assignment);
                }
            }
            break;
        }
    }

    /**
     * For each map in this table, nothing is emitted if the source is null or lacks the key and
     * the map is unmodified. Otherwise generateRemovalDeltas receives the source map, which may be
     * null.
     */
    public void generateDeltaFrom(KeyedCollection<PolicyMap> source, Vector<ConfigSetting> delta)
    {
        Iterator<String> iter = getKeys().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            PolicyMap m1 = getObject(key);
            PolicyMap m2 = null;
            if (source != null) {
                m2 = source.getObject(key);
            }

            if (m2 == null && !m1.isModified()) {
                continue;
            }
            m1.generateRemovalDeltas(m2, delta);
        }
    }

    /**
     * Skips a map only when the source has it and it is unmodified, the opposite test from
     * generateDeltaFrom; with a null source every map produces a delta.
     */
    @Override
    public void generateUpdateDeltas(KeyedCollection<PolicyMap> source, Vector<ConfigSetting> delta)
    {
        // policy-maps whose class-default has a reference are generated last
        List<PolicyMap>deferred = new ArrayList<PolicyMap>();
        Iterator<String> iter = getKeys().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            PolicyMap m1 = getObject(key);

            // A class-default rule whose getServicePolicy2() is set moves the whole map to the
            // second loop, so its commands follow those of every other map in delta.
            ServicePolicyRule d = m1.getObject(defaultClassName);
            if (d != null && d.getServicePolicy2() != null) {
                deferred.add(m1);
                continue;
            }

            PolicyMap m2 = null;
            if (source != null) {
                m2 = source.getObject(key);
            }

            if (m2 != null && !m1.isModified()) {
                continue;
            }
            m1.generateDelta(m2, delta);
        }

        Iterator<PolicyMap> i = deferred.iterator();
        while (i.hasNext()) {
            PolicyMap m = i.next();
            PolicyMap m2 = null;
            if (source != null) {
                // Looks the map up by getObjectKey() rather than by the table key the first loop
                // used.
                m2 = source.getObject(m.getObjectKey());
            }
            if (m2 != null && !m.isModified()) {
                continue;
            }
            m.generateDelta(m2, delta);
        }
    }
}
