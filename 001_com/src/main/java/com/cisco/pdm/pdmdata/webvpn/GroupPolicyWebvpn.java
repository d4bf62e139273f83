/*
 * Links one client profile to a set of group policies and generates the configuration needed when
 * that set changes. The constructor snapshots the starting groups into previousGroups, and
 * generateDelta compares against that snapshot. It writes removals for dropped groups through
 * writeDeletes and assignments for the current groups through writeAdds, or only always-on
 * settings through writeAlwaysOnVpn when nothing changed. When websecurityEnabled is set, most
 * changes go into each group's WebVpnPolicy model instead of written lines, and a shared per-group
 * cache of profile names keeps a profile from being removed twice across entries.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class GroupPolicyWebvpn extends SvcProfileEntry {
    private HashSet<String> groups = new HashSet<String>();
    /**
     * Snapshot of the groups given at construction; it is null when the constructor got no groups,
     * and then generateDelta writes no removals.
     */
    private HashSet<String> previousGroups;
    /**
     * Maps a profile name to its groups; it is loaded in generateDelta and extended by writeAdds
     * for websecurity entries, so it must be set before writeAdds runs for that type.
     */
    private HashMap<String, HashSet<String>> groupTypeMap;
    private String type = "user";
    private String description = "";
    private boolean excluded = false;
    /**
     * Read once when the class loads, from whatever device is current at that moment; later device
     * changes do not update it.
     */
    static boolean websecurityEnabled = SvcProfileEntry.usesAnyConnectKeyword(MainFrameController.currentDevice());

    public GroupPolicyWebvpn() {
    }
    
    public GroupPolicyWebvpn(String name, String file, HashSet<String> groups) {
        super(name, file);
        if (groups != null) {
            // The caller's set is kept by reference, so addGroup and removeGroup change it too,
            // while previousGroups is a separate shallow copy that keeps the starting contents.
            this.groups = groups;
            previousGroups = (HashSet<String>) groups.clone();
        }
    }

    public GroupPolicyWebvpn(String profileName, String profileFile, String type, HashSet<String> groups) {
        this(profileName, profileFile, groups);
        if (type != null) {
            this.type = type;
        }
    }

    public HashSet<String> getGroups() {
        return groups;
    }
    
    public String getGroupsString() {
        String groupString=" ";
        Iterator<String> iter = groups.iterator();
        while (iter.hasNext()) {
            groupString+=quoteIfSpaced(iter.next())+",";
        }
        // Drops the trailing comma and the leading space: a set holding a and b builds " a,b," and
        // ends as "a,b", and an empty set goes from " " to "".
        groupString=(groupString.substring(0,groupString.length()-1)).trim();
        return groupString;
    }
    
    public void addGroup(String group) {
        if (!groups.contains(group)) {
            groups.add(group);
            setModified();
        }
    }
    public void removeGroup(String group) {
        if (groups.contains(group)) {
            groups.remove(group);
            setModified();
        }
    }
    public void clearGroups() {
        groups.clear();
        setModified();
    }
    
	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Null or empty input is ignored, so the type keeps its previous value, "user" by default.
		if (type != null && type.length() > 0)
			this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (description != null && description.length() > 0)
		this.description = description;
	}

	public void setExcluded(boolean excluded)
    {
        if(excluded != this.excluded)
        {
           setModified();
           this.excluded = excluded;
        }

    }

	protected boolean isWebsecurity() {
		return type != null && type.equals("websecurity");
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof GroupPolicyWebvpn))
			return false;
		GroupPolicyWebvpn other = (GroupPolicyWebvpn) o;
		// An entry marked for removal never equals anything, not even itself, so it always counts
		// as changed.
		boolean rv = !isMarkedForRemoval()
						&& bothEqual(other.getProfileName(),getProfileName())
						&& bothEqual(other.getProfileFile(),getProfileFile())
						&& groupSetsEqual(other.groups,groups)
						&& bothEqual(other.getDescription(),getDescription())
						&& (this.excluded == other.excluded);
		// The type is compared only when websecurityEnabled is set, which matches hashCode adding
		// the type's hash only in that case.
		if (websecurityEnabled)
			rv = rv && typesMatch(other.getType(), getType());
		return rv;
	}

	boolean typesMatch(String type1, String type2) {
		if (type1 == null || type1.length() == 0)
			type1 = "user";
		if (type2 == null || type2.length() == 0)
			type2 = "user";
		return type1.equals(type2);
	}

	/**
	 * Compares by mutual containment: the result is true when both sets are null, false when
	 * exactly one is, and otherwise true only if the sizes match and each element of either set is
	 * in the other.
	 */
	boolean groupSetsEqual(HashSet<String> g1, HashSet<String> g2) {
		if (g1 == null && g2 == null)
			return true;
		if (g1 != null && g2 == null)
			return false;
		if (g1 == null && g2 != null)
			return false;
		boolean rv = true;
		if (g1.size() != g2.size())
			rv = false;
		else {
			Iterator<String> iter = g1.iterator();
			while(iter.hasNext())
				if (!g2.contains(iter.next()))
					rv = false;
			iter = g2.iterator();
			while(iter.hasNext())
				if (!g1.contains(iter.next()))
					rv = false;
		}
		return rv;
	}
	
    @Override
    public int hashCode() {
        int ret = 0;
        Iterator<String> iter = groups.iterator();
        while (iter.hasNext()) {
        	String group = iter.next();
        	if (group != null)
        		ret += group.hashCode();
        }
        // Group hashes are summed so that order does not matter, which agrees with groupSetsEqual;
        // description cannot be null because setDescription ignores null.
        return ret + (websecurityEnabled ? type.hashCode() : 0) + description.hashCode() + super.hashCode();
    }

    @Override
    public void generateDelete(Vector vector) {
    	super.addDeleteCommands(vector, isWebsecurity());
    }

	protected String getPolicyLine() {
		return getProfilesKeyword()+getProfileName() + '.' + "wso" +" " +getProfileFile() + '.' + "wso";
	}
	
	protected void writeNoValue(Vector vector) {
		if (!type.equals("websecurity"))
			return;
		String cmd = "  no "+getProfilesKeyword()+"value "+getProfileName() +'.' +"wso" ; 
        addLinkedLine(vector,cmd); 
	}
	
	/**
	 * For each non-empty group, writes a block that enters the group's webvpn attributes and
	 * removes the profile assignment: with the AnyConnect keyword it negates "value" with the
	 * derived name, otherwise it negates only the keyword.
	 */
	void writeRemovals(Vector vector, HashSet groups) {
		Iterator<String> iter = groups.iterator();
		String definedProfileName  = getProfilesKeyword();
		synchronized(vector) {
			while(iter.hasNext()) {
				String group = iter.next();
				if ((group == null) || (group.length() <= 0))
					continue;
				appendLine(vector, "group-policy " + quoteIfSpaced(group) + " attributes");
				addLinkedLine(vector, " webvpn");
				if (usesAnyConnectKeyword(MainFrameController.currentDevice()))	
					addLinkedLine(vector, "  no " + definedProfileName +"value "+ getDerivedName());
				else
					addLinkedLine(vector, "  no " + definedProfileName);
				addLinkedLine(vector, " exit");
				addLinkedLine(vector, "exit");
			}
		}
	}
    
	@Override
	public void generateDelta(ConfigObject origObj, Vector vector) {
		// A null original means the entry is new; an original of any type other than
		// SvcProfileEntry is rejected.
		if (origObj != null && !(origObj instanceof SvcProfileEntry))
			throw new IllegalArgumentException();
		HashMap<String, HashSet<String>> profileGroupsCache = null;
		if (origObj == null)
			super.generateDelta(origObj, vector);
		else {
			SvcProfileEntry origSvcEntry = (SvcProfileEntry)origObj;
			// The base profile lines are regenerated only when the profile file changed or the
			// entry is being removed; a change to the groups alone skips them.
			if (!origSvcEntry.getProfileFile().equals(getProfileFile()) || isMarkedForRemoval())
				super.generateDelta(origObj, vector);
		}
		
		// Without websecurity the group lines are always rewritten; with it they are rewritten
		// only when the current groups differ from the snapshot, and otherwise only always-on
		// blocks are written.
		if (!websecurityEnabled || !groupSetsEqual(previousGroups,groups)) {
			groupTypeMap = SvcProfilesUtil.getProfileGroups();
			HashSet<String> groupsOfProfile = groupTypeMap.get(getProfileName());				
			HashSet<String> groupsToRemove = null;
			if (previousGroups != null)
			{
				groupsToRemove = new HashSet<String>();
				// groupsToRemove is previousGroups minus groups: starting with {A, B} and now
				// holding {B, C}, only A is removed, and writeAdds then handles B and C.
				Iterator<String> iter = previousGroups.iterator();
				while(iter.hasNext()) {
					String group = iter.next();
					if (!groups.contains(group))
						groupsToRemove.add(group);
				}
				if (groupsToRemove.size() > 0) {
					profileGroupsCache = AnyConnectProfileController.getInstance().getProfileGroupsCache();
					writeDeletes(vector, groupsToRemove, profileGroupsCache);
				}
			}
			// Fetched again because the branch above fetches the cache only when there is
			// something to remove.
			profileGroupsCache = AnyConnectProfileController.getInstance().getProfileGroupsCache();
			writeAdds(vector, groupsOfProfile, profileGroupsCache);
		} else
			  writeAlwaysOnVpn(vector);
	}
	
	public void writeDeletes(Vector<ConfigSetting> vector, HashSet<String> groupsToRemove, HashMap<String, HashSet<String>> profileGroupsCache) {
		Iterator<String> iter = groupsToRemove.iterator();
		String definedProfileName  = getProfilesKeyword();  
        String profileName  = getProfileName();
        // Websecurity entries are removed and cached under the converted name, the same form
        // writeAdds stores for that type, so the cache check below can match it.
        if (websecurityEnabled && type.equals("websecurity"))
        	profileName = SvcProfilesUtil.toWsoName(profileName);
        
		GroupPolicyList gpl = MainFrameController.currentDevice().getCommandRegistry().getGroupPolicies();
		synchronized(vector) {
			while(iter.hasNext()) {
				String group = iter.next();
				if ((group == null) || (group.length() <= 0))
					continue;
				HashSet<String> groupsProfileToRemove = profileGroupsCache.get(group);
				// Response parsers are set on each group's attributes and tunnel config before the
				// cache check, even for a group that is then skipped.
				GroupPolicyAttributes attributes = gpl.getGroupPolicy(group).getRequiredAttributes().getGeneralAttributes();
				WebVpnPolicy webVpnPolicy = attributes.getTunnelConfig();
				webVpnPolicy.setResponseParser(ResponseParser.GROUP_POLICY);
				attributes.setResponseParser(ResponseParser.GROUP_POLICY);
				// If the group's cache set already holds this profile, an earlier entry sharing
				// the cache has handled the group, so it is skipped to avoid a second removal.
				boolean alreadyRemoved = groupsProfileToRemove != null && groupsProfileToRemove.contains(profileName);
				if (alreadyRemoved)
					continue;
				// With websecurity the removal is made on the group's model and no line is
				// written; otherwise a CLI block negates the profile keyword.
				if (websecurityEnabled)
					webVpnPolicy.getSvcSettings().removeEntry(profileName); 
				else {
					appendLine(vector, "group-policy " + quoteIfSpaced(group) + " attributes");
					addLinkedLine(vector, " webvpn");
					addLinkedLine(vector, "  no " + definedProfileName);
					addLinkedLine(vector, " exit");
					addLinkedLine(vector, "exit");
				}
				if (groupsProfileToRemove == null)
				{
					groupsProfileToRemove = new HashSet<String>();
					profileGroupsCache.put(group, groupsProfileToRemove);
				}
				// Recorded even when the cache set was just created, so that later calls sharing
				// this cache treat the group as done.
				groupsProfileToRemove.add(profileName);
			}
		}
	}
	
	public void writeAdds(Vector<ConfigSetting> vector, HashSet<String> groupsOfProfile, HashMap<String, HashSet<String>> profileGroupsCache) {
        Iterator<String> iter = groups.iterator();
        HashSet<String> disabledWSOProfiles = new HashSet<String>();
        if (AnyConnectProfileController.getInstance() != null)
        	disabledWSOProfiles = AnyConnectProfileController.getInstance().getProtectedNames();
        GroupPolicyList gpl = MainFrameController.currentDevice().getCommandRegistry().getGroupPolicies();
        synchronized(vector) {
			while(iter.hasNext()) {
				String group = iter.next();
				if ((group == null) || (group.length() <= 0))
					continue;
				GroupPolicyAttributes attributes = gpl.getGroupPolicy(group).getRequiredAttributes().getGeneralAttributes();
				WebVpnPolicy webVpnPolicy = attributes.getTunnelConfig();
				webVpnPolicy.setResponseParser(ResponseParser.GROUP_POLICY);
				attributes.setResponseParser(ResponseParser.GROUP_POLICY);
				// A group that groupTypeMap already lists for this profile needs no assignment; at
				// most its always-on block is written.
				if (groupsOfProfile != null && groupsOfProfile.contains(group))
				{
					if (websecurityEnabled && SvcProfilesUtil.isAlwaysOnEnabled(group)) {
				        appendLine(vector, "group-policy " + quoteIfSpaced(group) + " attributes");
			        	addLinkedLine(vector,   "   webvpn");
				        addLinkedLine(vector,   "     always-on-vpn profile-setting");
				        addLinkedLine(vector,   "   exit");
				        addLinkedLine(vector,   "exit");
					}
					continue;
				}
				String definedProfileName  = getProfilesKeyword();
				String derivedName = getDerivedName();
				String value = derivedName == null ? getProfileName() : derivedName;
				String cmd = "     "+ definedProfileName + "value " + value;
				// Written as CLI lines when websecurity is off or the entry has no type; otherwise
				// the assignment goes through the group's SvcSettings model.
				if (!websecurityEnabled || type == null || type.length() <= 0) {
			        appendLine(vector, "group-policy " + quoteIfSpaced(group) + " attributes");
				    addLinkedLine(vector, "   webvpn");
				    addLinkedLine(vector, cmd);
				    addLinkedLine(vector,   "   exit");	
				    addLinkedLine(vector,   "exit");
				} else {
			    	HashMap<String, String> groupProfiles = SvcProfilesUtil.getGroupProfiles(group);
			    	// groupProfiles maps a type to the profile currently assigned to this group,
			    	// so only a type that already has a profile can need a replacement.
			    	if (groupProfiles != null && groupProfiles.containsKey(type)) {
			    		HashSet<String> groupsProfileToAdd = profileGroupsCache.get(group);
			    		String currentVpnList = groupProfiles.get(type);
			    		String nameToAdd = currentVpnList;
			    		if (type.equals("websecurity"))
			    			nameToAdd = SvcProfilesUtil.toWsoName(currentVpnList);
			    		// nameChanged is true when the group's cache exists but holds neither the
			    		// current profile name nor its converted form, so a removal recorded for
			    		// another profile does not block replacing this one.
			    		boolean nameChanged = groupsProfileToAdd != null && !groupsProfileToAdd.contains(currentVpnList) && !groupsProfileToAdd.contains(nameToAdd);
			    		if (groupsProfileToAdd == null || nameChanged)
			    		{
			    			// Protected names from the controller are never removed, and nothing
			    			// is recorded in the cache for them.
			    			if (!disabledWSOProfiles.contains(currentVpnList))
			    			{
			    				// drop the profile currently assigned for this type, keeping the startup time
								long startupTime = MainFrameController.getInstance().getStartupTime();
								webVpnPolicy.getSvcSettings().removeEntry(nameToAdd);
								MainFrameController.getInstance().handleStartup(startupTime);
					    		// The removed name is cached so that another entry assigning a
					    		// profile of the same type to this group does not remove it again.
					    		if (groupsProfileToAdd == null)
					    		{
					    			groupsProfileToAdd = new HashSet<String>();
					    			profileGroupsCache.put(group, groupsProfileToAdd);
					    		}
					    		groupsProfileToAdd.add(nameToAdd);
			    			}
			    		}
			    	}
			    	webVpnPolicy.getSvcSettings().addNamedEntry(value,type);
			    	if (type.equals("websecurity")) {
			    		// Records the group under this profile so that later passes see it as
			    		// already assigned; this relies on groupTypeMap having been loaded by
			    		// generateDelta.
			    		HashSet<String> profGroups = groupTypeMap.get(getProfileName());
						if (profGroups == null) {
							profGroups = new HashSet<String>();
				    		groupTypeMap.put(getProfileName(), profGroups);
				    	}
			    		profGroups.add(group);
			    	}
			    }
				// Runs for both branches above; here always-on is turned on in the model and
				// marked modified instead of being written as lines.
				if (websecurityEnabled && SvcProfilesUtil.isAlwaysOnEnabled(group)) {
			        webVpnPolicy.getAlwaysOnVpn().setBoolean(true);
			        webVpnPolicy.getAlwaysOnVpn().setModified();
				}
			}
		}
	}
	
	public void writeAlwaysOnVpn(Vector<ConfigSetting> vector) {
		// Does nothing without websecurity; each non-empty group with always-on enabled gets one
		// block that sets always-on-vpn to profile-setting.
		if (groups != null && websecurityEnabled) {
			Iterator<String> iter = groups.iterator();
			synchronized(vector) {
				while(iter.hasNext()) {
					String group = iter.next();
					if ((group == null) || (group.length() <= 0))
						continue;
					if (SvcProfilesUtil.isAlwaysOnEnabled(group)) {
				        appendLine(vector, "group-policy " + quoteIfSpaced(group) + " attributes");
			        	addLinkedLine(vector,   "   webvpn");
				        addLinkedLine(vector,   "     always-on-vpn profile-setting");
				        addLinkedLine(vector,   "   exit");
				        addLinkedLine(vector,   "exit");
					}
				}
			}
		}
	}
	
}
