/*
 * Keeps the firewall's policy map lists by name and keeps interface bindings in step with them.
 * Removing a map also detaches any interface or global extension that points at that exact map.
 * dispatch reports which interfaces and the global setting use a map of a given name. The two
 * delta methods turn differences against an older container into delete and update commands. The
 * owner must be a Firewall for removeObject's cast to succeed.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>Title: PolicyMapListContainer.java</p>
 * <p>Description:  Class representation for the firewall policy map container data</p>
 */

public class PolicyMapListContainer extends KeyedCollection<PolicyMapList> {

	/**
	 * Name of the rule that generateUpdateDeltas inspects to decide whether a map's deltas are
	 * deferred.
	 */
	public static final String CLASS_DEFAULT = "class-default";
	



	public PolicyMapListContainer() {
		super();
	}


	public PolicyMapListContainer(ConfigObject context) {
		super(context);
	}

	public PolicyMapList getPolicyMapList(String name) {
		return get(name);
	}
	
	@Override
	public PolicyMapList removeObject(PolicyMapList e) {
		// Removal happens first; the loops below only clean up references to the removed object.
		PolicyMapList ret = super.removeItem(e);
		Firewall firewall = (Firewall)getOwner();
		FirewallInterface ports[] = firewall.getNamedInterfaces();
        for(int i = 0; i< ports.length; i ++) {
            InterfaceExtension ie = ports[i].getIkeOwner();
            // Matches by reference, so an extension holding an equal but distinct map is left in
            // place.
            if(ie != null && ie.getPolicyMap() == e) {
                // Detaching the extension and firing a change event keeps interfaces from pointing
                // at a removed map.
                ports[i].setInterfaceExtension(null);
                firewall.fireObjectChanged(ie);
            }
        }
        // The global configuration is checked the same way as the per-interface ones.
        InterfaceExtension vfs = firewall.getVfsConfig();
        if(vfs != null && vfs.getPolicyMap() == e) {
        	firewall.setVfsConfig(null);
        	firewall.fireObjectChanged(vfs);       	
        }
		return ret;
	}
	
	/**
	 * Adds to AL a Assignment for every interface, and for the global setting,
	 * whose policy map has the given name.
	 *
	 * @param ObjectType - int containing the object type of the object being searched for
	 * @param ObjectKey - name of the referenced object
	 * @param AL - Vector that receives the referencing entries
	 */
	@Override
	public void dispatch(int ObjectType, String ObjectKey, Vector<Assignment> AL) {
		// Entries from the base class come first; object type 14 then adds policy-map usages.
		super.dispatch(ObjectType, ObjectKey, AL);
		switch ( ObjectType) {
			case 14:
 				final Firewall fw = getFirewall();
				FirewallInterface ports[] = fw.getNamedInterfaces();
		        for(int i = 0; i< ports.length; i ++) {
		        	InterfaceExtension ie = ports[i].getIkeOwner();
		        	// Matches by name; an extension reached here must have a non-null policy map,
		        	// because getName is called on it.
		        	if ( ie != null && ie.getPolicyMap().getName().equals(ObjectKey)){
		        		Assignment entry = new Assignment();
		        		entry.set(ie, ports[i].getNameIf());
		        		AL.add(entry);
		        	}
		        }	
		        InterfaceExtension vfs = fw.getVfsConfig();
		        if(vfs != null && vfs.getPolicyMap().getName().equals(ObjectKey)){
	        		Assignment entry = new Assignment();
	        		// The global binding is labelled "global" instead of an interface name.
	        		entry.set(vfs,"global");
	        		AL.add(entry);		        	
		        }
				break;
			default:
		}
	}

	/**
	 * Walks only this container's keys, so names that exist only in old are not visited here.
	 */
	public void generateDeletes(KeyedCollection<PolicyMapList> old, Vector<ConfigSetting> deltas) {
		List<String> keys = this.keys();
		for(String key:keys) {
			PolicyMapList pm = get(key);
			PolicyMapList oldPm = null;
			if(old != null) oldPm = old.get(key);
			// A map that is absent from old and was never modified produces no delete commands;
			// every other map passes its old counterpart, possibly null, to generateDeleteDeltas.
			if(oldPm == null && pm.isModified() == false) continue;
			pm.generateDeleteDeltas(oldPm, deltas);
		}
	}

	@Override
	public void generateUpdateDeltas(KeyedCollection<PolicyMapList> old, Vector<ConfigSetting> deltas) {
		List<PolicyMapList> coll = new ArrayList<PolicyMapList>();
		List<String> keys = this.keys();
		for(String key:keys) {
			PolicyMapList pm = get(key);
			// A map whose class-default rule carries a QAction is set aside, so its deltas are
			// appended after those of all the other maps.
			ServicePolicyRule defaultRule = pm.get(CLASS_DEFAULT);
			if(defaultRule != null && defaultRule.getQAction() != null) {
				coll.add(pm);
				continue;
			}
			PolicyMapList oldPm = null;
			if(old != null) oldPm = old.get(key);
			// Unchanged maps that already exist in old are skipped; maps with no old counterpart
			// always generate deltas.
			if(oldPm != null && pm.isModified() == false) continue;
			pm.generateDelta(oldPm, deltas);
		}
		for(PolicyMapList pm:coll) {
			PolicyMapList oldPm = null;
			// Looks up the old map by getObjectKey instead of by the container key used in the
			// first pass.
			if(old != null) oldPm = old.get(pm.getObjectKey());
			if(oldPm != null && pm.isModified() == false) continue;
			pm.generateDelta(oldPm, deltas);
		}
	}
	
}
