package com.cisco.pdm.pdmdata.policy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Rules are ClassMaps keyed by name under a FirewallConfig parent; registered listeners hear about
 * adds and changes made through this container.
 */
public class RuleContainer extends HashCollection implements ListenerSource
{
	private Vector listeners;
	
	public RuleContainer(ValidatorBase pn) 
	{
		super(pn);
	}
	
	/**
	 * Returns null when no rule has this name.
	 */
	public ClassMap getRule(String rulename)
	{
		if(super.containsKey(rulename))
		{
			return (ClassMap) super.get(rulename);
		}
		else
		{
			return null;
		}	
	}
	
	public void addRule(ClassMap newmap)
	{
		super.add(newmap);
		
		notifyRuleAdded(newmap);
	}

	public void updateRule(ClassMap updated)
	{
		super.removeObject(updated);
		
		notifyRuleUpdated(updated);		
	}

	/**
	 * The access list is emptied first. Then the rule is taken out of each policy map that uses
	 * it, found by name. Last, it is passed to updateRule.
	 */
	public void removeRule(ClassMap stale)
	{		
		AccessControlList acl = stale.getAccessControlList();
		
		if(acl != null)
		{
			acl.clear();
		}
		
		Vector vect = new Vector();
		
		//remove the rule from every policy map using it, and drop
		//policy maps that are left empty.
		
		FirewallConfig fw = getParentNode();
	
		fw.findObjectUsage(16, stale.getName(), vect);
		
		for(int i = 0;i < vect.size() ; i++)
		{
			ObjectUsage obj = (ObjectUsage) vect.get(i);
			
			// Only usages held by a PolicyClassMap are acted on here; other usage types are left
			// alone.
			if(obj.getUsageType() instanceof PolicyClassMap )
			{
				PolicyClassMap policy_class =  (PolicyClassMap) obj.getUsageType();
				
				//get Parent i.e Policy map
				
				PolicyMap pol_map = policy_class.getMapRegistry();
				
				pol_map.applyWithTargets(policy_class);
				
				// A policy map that this removal leaves with no entries is dropped from the
				// firewall's table.
				if(pol_map.getPolicyClasses().size() == 0)
				{
					fw.getAclTable().removeObject(pol_map);
				}
			}
			
		}
		
		updateRule(stale);		
	}

	public Object clone()
	{
		// The Vector clone gives the copy its own list, but the listener objects are shared with
		// this container.
		RuleContainer newColl = (RuleContainer) super.clone();
		
		if (this.listeners != null) 
		{
			newColl.listeners = (Vector) this.listeners.clone();
		}
		
		return newColl;
	}
	
	/**
	 * overriding method to update listeners list
	 */
	public void updateReferences()
	{
		super.updateReferences();
		
		FirewallConfig fw = this.getParentNode();
		
		// Every listener must be a FirewallConfig and is swapped for the current parent. Any other
		// listener type throws, possibly after some entries were already replaced.
		if(listeners != null)
		{
			int size = listeners.size();
			
			for(int i = 0; i < size; i++)
			{
				if (listeners.elementAt(i)  instanceof FirewallConfig)
				{
					listeners.setElementAt(fw,i);
				}
				else
				{
					throw new IllegalArgumentException("incorrect target in cmEventListeners");
				}
			}
			
		}
	}
	/**
	 *  add another listener to take actions when rules are added or removed.
	 */
	public void addListener(ChangeListener2 listener)
	{
		if(listeners == null)
			listeners = new Vector();
		
		listeners.addElement(listener);
	}
	
	/**
	 *  Remove one of the current listeners
	 */
	public void removeListener(ChangeListener2 listener)
	{
		if(listeners == null)
			return;
		
		listeners.removeElement(listener);
	}
	
	/**
	 *  Notify listeners that a new rule has been added.
	 */
	private void notifyRuleAdded(ClassMap newmap)
	{
		notifyListeners(newmap, ListenerSource.MODE_ADDED);
	}

	/**
	 *  Notify listeners that a rule has been updated.
	 */
	private void notifyRuleUpdated(ClassMap updated)
	{
		notifyListeners(updated, ListenerSource.MODE_UPDATED);
	}

	/**
	 *  Notify listeners that a rule has been deleted.
	 */
	public void notifyRuleRemoved(ClassMap stale)
	{
		notifyListeners(stale, ListenerSource.MODE_REMOVED);
	}
	
	/**
	 *  Notify listeners of a rule change
	 */
	private void notifyListeners(ClassMap rule, int mode)
	{
		if(listeners == null) //no listeners, no action.
			return;

		// A mode outside the three ListenerSource constants reaches no listener.
		Enumeration<ChangeListener2> elist = listeners.elements();
		
		while(elist.hasMoreElements())
		{
			ChangeListener2 listener = elist.nextElement();
			
			switch(mode)
			{
				case MODE_ADDED:
					listener.onCreated(rule);
					break;
					
				case MODE_UPDATED:
					listener.onDeleted(rule);
					break;
					
				case MODE_REMOVED:
					listener.onModified(rule);
					break;
			}
		}
	}
	
	/**
	 * run through the rules and apply them as necessary.
	 */
	public void applyBindings()
	{
		// A rule's access list is bound to an interface only when exactly one interface's policy
		// map holds the rule and the VPN config's map does not. In every other case it is just
		// marked changed.
		Enumeration allrules = this.valueEnumerator();
		
		while(allrules.hasMoreElements())
		{
			ClassMap map = (ClassMap) allrules.nextElement();
			AccessControlList acl = map.getAccessControlList();
			
			//skip rules without an access list
			if(map.getAccessControlList() == null)
				continue;

			Vector objList = findMatchingObjects(map);
			boolean isActive = false;

			ServicePolicyEntry cfg = getParentNode().getVpnConfig();
			
			if(cfg!=null)
			{
				PolicyMap policyColl = cfg.getPolicyMap();
				isActive = (policyColl.getPolicyClasses().get(map.getName())!=null);
			}

			if(objList.size() == 1 && !isActive)
			{
				Interface i = (Interface) objList.get(0);
				
				try 
				{
					// On CommandException the rule keeps its unbound access list, and the loop
					// carries on.
					acl = i.setAcl(acl, 16384);
				} 
				catch (CommandException e) 
				{
					e.printStackTrace();
				}
				
				map.setAccessList(acl);
			}
			else
			{
				acl.setChanged(true);
			}
		}
	}
	
	/**
	 * Find object to associate with rule
	 * @return the interfaces whose policy map contains the rule
	 */
	private Vector findMatchingObjects(ClassMap map)
	{
		// Interfaces without a traffic shaper are skipped, so the result may be empty.
		FirewallConfig firewall = getParentNode();
		Interface[] ifls = firewall.copyInterfaces();
		Vector matches = new Vector();
		
		for(int i=0; i<ifls.length; i++)
		{
			ServicePolicyEntry config = ifls[i].getTrafficShaper();
			if(config != null)
			{
				PolicyMap policyColl = config.getPolicyMap();
				
				if(policyColl.getPolicyClasses().get(map.getName()) != null)
					matches.addElement(ifls[i]);
			}
		}
		
		return matches;
	}	
	
	/**
	 * iterate through every rule and register its names with the
	 * FirewallConfig object.
	 */
	public void registerRuleNames()
	{
		FirewallConfig fw = getParentNode();
		
		// Without a parent there is nowhere to register, so nothing happens.
		if(fw==null)
			return;
		
		Enumeration allrules = this.valueEnumerator();
		
		while(allrules.hasMoreElements())
		{
			ClassMap map = (ClassMap) allrules.nextElement();
			
			if(!map.isReadOnly()) //skip read-only rules
			{
				Vector nestedNames = map.getExtraCommands();
				
				for(int i=0; i<nestedNames.size(); i++)
					fw.registerObjectName((String) nestedNames.get(i));
			}
		}
	}
	
	/**
	 * iterate through the modified rules and collect their stale commands.
	 */
	public void applyTryRules(HashCollection pristineRuleList, 
					Vector dropList)
	{
		// Only modified rules are visited. The pristine rule is null when the list is null or
		// lacks that name.
		Set keySet = this.map.keySet();
		
		for(Iterator iter = keySet.iterator(); iter.hasNext();)
		{
			String name = (String) iter.next();
			ModelElement liveRule = this.get(name);
			ModelElement pristineRule = null;
			
			if(pristineRuleList != null)
				pristineRule = pristineRuleList.get(name);
			
			if(liveRule instanceof ClassMap && liveRule.isModified())
			{
				Vector settings = new Vector();
				((ClassMap) liveRule).generateRemovals((ClassMap) pristineRule, settings);
				addSettingLines(dropList, settings);
			}
		}
	}
	
	/**
	 * Iterate through the new or modified rules and collect their commands.
	 */
	public void applyByteRules(HashCollection pristineRuleList, Vector dropList)
	{
		Set keySet = this.map.keySet();
		
		for(Iterator iter = keySet.iterator(); iter.hasNext();)
		{
			String name = (String) iter.next();
			ModelElement liveRule = this.get(name);
			ModelElement pristineRule = null;
			
			if(pristineRuleList != null)
				pristineRule = pristineRuleList.get(name);
			
			// Unlike applyTryRules, this also takes rules with no pristine counterpart, so new
			// rules are included even when unmodified.
			if(liveRule instanceof ClassMap && (pristineRule == null || liveRule.isModified()))
			{
				Vector settings = new Vector();
				((ClassMap) liveRule).generateAdditions((ClassMap) pristineRule, settings);
				addSettingLines(dropList, settings);
			}
		}
	}	
}
