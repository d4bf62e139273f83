package com.cisco.pdm.pdmdata.policy;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Policy maps keyed by policy name, with a FirewallConfig as parent.
 */
public class PolicyCollection extends HashCollection 
{
	public PolicyCollection() 
	{
		super();
	}

	public PolicyCollection(ValidatorBase pn) 
	{
		super(pn);
	}
	
	/** Each copied map's 004 classes find the copy as their parent. */
	public Object clone()
	{
		PolicyCollection copy = (PolicyCollection) super.clone();
		for (Enumeration e = copy.valueEnumerator(); e.hasMoreElements();)
			((PolicyMap) e.nextElement()).getPolicyClasses().setParent2(copy);
		return copy;
	}

	/**
	 * A policy map writes its own lines, then its 004 classes against the old map's (the 004 map
	 * diffed its classes as its own entries).
	 */
	protected void diffElement(ModelElement ours, ModelElement theirs, Vector commands)
	{
		super.diffElement(ours, theirs, commands);
		PolicyMap old = (PolicyMap) theirs;
		((PolicyMap) ours).getPolicyClasses().compareEntries(old == null ? null : old.getPolicyClasses(), commands);
	}

	public PolicyMap getPolicy(String policyName)
	{
		if(super.containsKey(policyName))
			return (PolicyMap) super.get(policyName);
		else
			return null;
	}

	public void addObject(PolicyMap map)
	{
		super.add(map);
		// The map's 004 classes find the firewall config through this collection.
		map.getPolicyClasses().setParent2(this);
		
		FirewallConfig fw = (FirewallConfig) this.getParent2();
		
		// Registration is skipped while the collection has no FirewallConfig parent.
		if (fw != null)
		{
			fw.notifyPolicyListeners(map, 0);
		}
	}
	
	/**
	 * remove a policy map and clear the interface and global references to it
	 */
	public void removeObject(PolicyMap obj)
	{
		// Unlike addObject, this needs the parent set. Interface traffic shapers and the VPN
		// config are cleared when their policy map has the same name.
		super.removeObject(obj);
		
		FirewallConfig fw = (FirewallConfig) this.getParent2();
		Interface ifArray[] = fw.copyInterfaces();
		
		for(int i=0; i<ifArray.length; i++)
		{
			Interface iff = ifArray[i];
			
			if(iff!=null && iff.getTrafficShaper()!=null && 
					iff.getTrafficShaper().getPolicyMap().getPolicyMapName().equals(obj.getPolicyMapName()))
				iff.setTrafficShaper(null);
		}
		
		if(fw.getVpnConfig()!=null && fw.getVpnConfig().getPolicyMap().getPolicyMapName().equals(obj.getPolicyMapName()))
		{
			fw.setVpnConfig(null);
		}
		
		fw.notifyPolicyListeners(obj, 1);
	}
	
	public void findObjectUsage(int objectType, String name, Vector usages)
	{
		super.findObjectUsage(objectType, name, usages);
		
		// Interface and global usages are added only for object type 17. Interface usages are
		// labelled with the interface name, the VPN config with "global".
		if(objectType!=17)
			return;
		
		FirewallConfig fw = (FirewallConfig) this.getParent2();
		Interface ifTable[] = fw.copyInterfaces();
		
		for(int i=0; i<ifTable.length; i++)
		{
			ServicePolicyEntry cb = ifTable[i].getTrafficShaper();
			
			if(cb!=null && cb.getPolicyMap().getPolicyMapName().equals(name))
			{
				ObjectUsage ou = new ObjectUsage();
				ou.setUsage(cb,ifTable[i].getNameIf());
				usages.add(ou); 
			}
		}
		
		ServicePolicyEntry cb = fw.getVpnConfig();
		
		if(cb!=null && cb.getPolicyMap().getPolicyMapName().equals(name))
		{
			ObjectUsage ou = new ObjectUsage();
			ou.setUsage(cb,"global");
			usages.add(ou);
		}
	}

	/**
	 * collect removed and changed sub-objects of new or modified policy maps
	 */
	public void checkReferences(HashCollection tempObj, Vector rvect)
	{
		Enumeration curKeysEnum = super.keyEnumerator();
		
		while(curKeysEnum.hasMoreElements())
		{
			String curKey = (String) curKeysEnum.nextElement();
			ModelElement curObj = this.get(curKey);
			ModelElement tempObjObj = null;
			
			if(tempObj!=null)
				tempObjObj = tempObj.get(curKey);
			
			// A map is checked when it has a counterpart in tempObj or is modified. In the second
			// case collectRemoved may receive null.
			if(tempObjObj!=null ||curObj.isModified())
			{
				PolicyMap pMap = (PolicyMap) curObj;
				
				PolicyMap old = (PolicyMap) tempObjObj;
				pMap.getPolicyClasses().collectRemoved(old == null ? null : old.getPolicyClasses(), rvect);
			}
		}
	}
	
	/**
	 * iterate through every applied rule for any policy and register its
	 * names with the FirewallConfig object.
	 */
	public void registerNames()
	{
		FirewallConfig fw = this.getParentNode();
		
		if(fw==null)
			return;
		
		Enumeration allPolices = this.valueEnumerator();
		
		while(allPolices.hasMoreElements())
		{
			PolicyMap map = (PolicyMap) allPolices.nextElement();
			
			// Maps for which isAllEnabled is true contribute no class names.
			if(!map.isAllEnabled())
			{
				Vector nestedNames = map.getClassNames();
		
				for(int i=0; i<nestedNames.size(); i++)
					fw.registerObjectName((String) nestedNames.get(i));
			}
		}
	}
}
