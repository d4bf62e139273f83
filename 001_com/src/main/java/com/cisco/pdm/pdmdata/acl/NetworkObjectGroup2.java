/*
 * Models a network object group whose name, description and members live in a wrapped ObjectGroup
 * owned by this object; most methods read or edit that group. Adding a member checks for
 * duplicates and membership loops, then imports the member through a NatPolicy before insertion,
 * and removing a member exports it again. While the group is active it registers itself as a check
 * on every member, and process, updateReferences and the onCheck hooks keep that registration in
 * step with membership. Edits take a backup before the first change and then set the modified
 * flag. CLI output is delegated to the ObjectGroup and wrapped in a configure-session mode when an
 * object name is set.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties(value = { "value" })
public final class NetworkObjectGroup2 extends AbstractNetworkObject implements ChildContainer, MemberGroup
{

	public static final int MAX_NAME_LENGTH = 64;
	public static final int MAX_DESCRIPTION_LENGTH = 200;

    // Holds the name, description and members. Its owner is set back to this object in the
    // constructor and in each clone.
    private ObjectGroup group;
    // Group name used in the "object-group network" commands issued inside a session.
    private String prefix;
    
    @JsonCreator
    public NetworkObjectGroup2(@JsonProperty(value = "name") String name)
    {
    	this(name, "");
    }
		
    public NetworkObjectGroup2(String prefix, String name)
    {
    	// Type flag 128 marks a group. addMember and insertMember compare getTypeFlags() against
    	// it to tell nested groups from other members.
    	super(128, -1); 
    	group = new ObjectGroup(prefix, name, 1);
    	group.setOwner(this);		
    	this.prefix = prefix;
    }
    
    
    //Returns true if any member is an FQDN
    @Override
    public boolean isFqdn() 
    {
    	// An empty group returns false.
    	AbstractNetworkObject [] members = getMembers();
    	
    	for (AbstractNetworkObject member : members)
    	{
    		if (member.isFqdn()) return true;
    	}
    	return false;	
    }

    @Override
	public boolean isSecurityTag()
	{
		// Every group answers true. findFirstNatEntry, toString and contains3 rely on this to
		// recognise nested groups among members.
		return true;
	}
    
    
    @Override
    public boolean isSecurityName()
    {
    	return group.isInline();
    }
        
	public NetworkObjectGroup2 cloneWithContext(NatPolicy firewall)
	{
		// The clone gets its own copy of the group for the given firewall. The copy is re-owned so
		// that child callbacks reach the clone and not this object.
		NetworkObjectGroup2 copy = (NetworkObjectGroup2) super.clone();
		copy.group = group.copyForFirewall(firewall);
		copy.group.setOwner(copy);
		return copy;
	}
	
	/**
	 * Create an exact copy of an object.
	 */
	@Override
	public Object clone() 
	{
		NetworkObjectGroup2 copy = (NetworkObjectGroup2) super.clone();
		// Same as cloneWithContext, but with a plain clone of the group.
		copy.group = (ObjectGroup) group.clone();
		copy.group.setOwner(copy);		
		return copy;
	}
	
	@Override
	public void updateReferences() 
	{
		super.updateReferences();
		group.updateReferences();
        // An active group registers as a check on each member. process removes these registrations
        // before the group is processed, so the two calls must stay paired.
        if (isActive()) 
        {
			AbstractNetworkObject asrcs[] = getMembers();
			for (AbstractNetworkObject asrc : asrcs) 
			{
				asrc.addCheck(this);
			}
        }
	}
	
	@Override
	public NetworkObjectGroup2 duplicate() 
	{
		return (NetworkObjectGroup2) clone();
	}
	
	@Override
	public void process() 
	{
		if (isActive()) 
		{
			AbstractNetworkObject asrcs[] = getMembers();
			for (AbstractNetworkObject asrc : asrcs) 
			{
				asrc.removeCheck(this);
			}
		}
		group.process();
		super.process();
	}
	
	@Override
	public int getAddressFamily() 
	{
		// ORs together the members' address-family bits, so mixed families combine and an empty
		// group gives 0.
		int families = 0;
		AbstractNetworkObject asrcs[] = getMembers();
		for (AbstractNetworkObject asrc : asrcs) 
		{
			families |= asrc.getAddressFamily();
		}
		return families;
	}
		
	@Override
	@JsonProperty(value = "name", required = true)
	public String getName2()  
	{
		return group.getName2();
	}
	
	@Override
	public String toString()  
	{			
		//For security-name groups, list the members instead of the group name
		if (isSecurityName())
		{
			//Build up a comma separated list of all the members of this group
			StringBuffer sb = new StringBuffer();
			
			// For example, an inline group holding host object H and nested group G prints H's own
			// text, then ", G".
			int index = 0;
			AbstractNetworkObject asrcs[] = getMembers();
			for (AbstractNetworkObject asrc : asrcs) 
			{
				if (index > 0)
				{
					sb.append(", ");
				}
				
				if (asrc.isSecurityTag())
				{
					sb.append(asrc.getName2());	
				}
				else
				{
					sb.append(asrc.toString());		
				}
				
				index++;
			}
			return sb.toString();
		}
		else
		{
			return getName2();
		}
	}
		
	
    public int setName(String name) 
    {
    	// Renaming to the same name returns 0 and changes nothing. The new name is registered with
    	// the container first, and a non-zero code is returned while the group keeps its old name.
    	if (name.equals(group.getName2())) return 0;
		if (!isModified()) createBackup();   
    	NatPolicy firewall = getContainer();
    	if (firewall != null) 
    	{
    		int error = firewall.registerNetworkGroup(name, this);
    		if (error != 0) return error;
    	}	
    	group.setName(name);
    	setModified();
    	return 0;
    }
        	
	@JsonProperty("description")
	public String getDescription()
	{
		return group.getDescription();
	}
	
	@Override
	@JsonProperty("description")
	public void setDescription(String description) 
	{
		// Only a real change backs up the old state and marks the object modified.
		if (!bothEqual(description, group.getDescription())) 
		{
			if (!isModified()) createBackup();
			this.group.setDescription(description);
			setModified();
		}
	}
	
	@Override
	@JsonProperty(required = true, value = "members")
	@ContentCodec(kind = ObjectType.ADDRESS_IP)
	public AbstractNetworkObject [] getMembers()
	{
		// A fresh array is built on each call, so callers can add or remove members while looping
		// over it. Every member is cast to AbstractNetworkObject.
		AbstractNetworkObject[] objs = new AbstractNetworkObject[group.getMemberCount()];
		ValidatedModel[] entries = group.getMemberObjects();
		for (int i = 0; i < entries.length; ++i)
		{
			objs[i] = (AbstractNetworkObject) entries[i];
		}
		return objs;
	}
    
    @JsonProperty(value = "members", required = true)
    public void setMembers(AbstractNetworkObject[] members) throws JsonMappingException
    {
    	// JSON binding aborts with a mapping error on a member listed twice, on a loop (code 2) or
    	// on any other non-zero addMember code. Members added before that point stay in the group.
    	for (AbstractNetworkObject member : members)
    	{
    		if (hasMember(member)) throw new JsonMappingException(member.getDMObjectKeyForRestApi() + " is a duplicate.");
    		int rc = addMember(member);
    		if (rc == 2) throw new JsonMappingException("Member loop error: adding " + member.getDMObjectKeyForRestApi() + " would result in a loop.");
    		if (rc != 0) throw new JsonMappingException("Error " + rc + " adding member: " + member.getDMObjectKeyForRestApi() + ".");
    	}
    }
    
    /**
     * Returns true if any member is a network.
     */
    public boolean hasHostMember() 
    {
    	AbstractNetworkObject [] objs = getMembers();
    	for (AbstractNetworkObject obj : objs)
    	{
    		if (obj.isNetwork())
    		{
    			return true;
    		}
    	}
    	return false;
    }

   
	public void syncMembersFrom(NetworkObjectGroup2 other)
	{
		// Remove symbolic references not in the other
		for (AbstractNetworkObject obj : getMembers())
		{
			if (!other.hasMember(obj))
			{
				removeMember(obj);
			}
		}

		// Add other references not in our set
		for (AbstractNetworkObject obj : other.getMembers())
		{
			if (!hasMember(obj))
			{
				addMember(obj);
			}
		}
	}

	/** 
	 * Return the first NetworkObject among the members, searching nested groups,
	 * or null if there is none.
	 */
	public NetworkObject findFirstNatEntry()
	{
		ValidatedModel objs[] = group.getMemberObjects();
		// The search is depth-first in member order. For members [G, N1], where G holds N2, N2 is
		// returned before N1.
		for (int i = 0, ilen = objs.length; i < ilen; ++i) 
		{
			AbstractNetworkObject obj = (AbstractNetworkObject) objs[i];
			if (obj instanceof NetworkObject) 
			{
				return (NetworkObject) obj;
			}
			else
			{
				if (obj.isSecurityTag())
				{
					NetworkObjectGroup2 asgrp = (NetworkObjectGroup2) obj;
					NetworkObject res = asgrp.findFirstNatEntry();
					if (res != null) return res;
				}
			}
		}
		return null;
	}

	@Override
	public IpAddress buildIpAddress() 
	{
		NetworkObject obj = findFirstNatEntry();
		if (obj != null) 
		{
			return obj.buildIpAddress();
		}
		return null;
	}

    //MemberGroup interface
    
    @Override
    public int getMemberCount() 
    {
    	return group.getMemberCount();
    }

    @Override
    public boolean hasMember(ValidatedModel member) 
    {
    	return group.hasMember(member);
    }
    
    @Override
    public boolean hasMemberRecursive(ValidatedModel member) 
    {
    	return group.hasMemberRecursive(member);
    }
        
    public int addMember(AbstractNetworkObject new_member) 
    {
    	// Returns 0 without changing anything for null or an existing member. Returns 2 when the
    	// new member is a group that already contains this one somewhere below it, and 1 when the
    	// import fails.
    	if (new_member == null || hasMember(new_member)) 
    	{
    		return 0;
    	}
    	
    	if (new_member.getTypeFlags() == 128) 
    	{
    		NetworkObjectGroup2 asgrp = (NetworkObjectGroup2) new_member;
        	if (asgrp.hasMemberRecursive(this)) 
        	{
        		return 2;
        	}
    	}
    	
    	// A group with an object name imports through the current device's secondary blocks, and
    	// any other group imports through its own container. The object that importObject returns
    	// is the one inserted.
    	NatPolicy firewall = (getObjectName() != null) ? MainFrameController.currentDevice().getSecondaryBlocks() : getContainer();
    	if (firewall != null) 
    	{
        	new_member = firewall.importObject(new_member, this);
        	if (new_member == null) 
        	{
        		return 1;
        	}
    	}
    	insertMember(new_member);
    	return 0;
    }
    
	protected void insertMember(AbstractNetworkObject new_member) 
    {
		// Backs up once per edit cycle, tells the ObjectGroup whether the member is a group, and
		// registers a check while active.
		if (!isModified()) createBackup();
		boolean is_group = (new_member.getTypeFlags() == 128);
		group.addMemberWithCheck(new_member, is_group);        		
        if (isActive()) new_member.addCheck(this);
        setModified();
	}

	public void removeMember(AbstractNetworkObject member) 
    {
        // The backup is taken even when the object is not a member. Only real members are detached
        // and exported back through the container.
        if (!isModified()) createBackup();
        if (hasMember(member)) 
        {
        	detachMember(member);
        	NatPolicy firewall = getContainer();
        	if (firewall != null) firewall.exportObject(member, this);
			setModified();
        }
    }
    
	protected void detachMember(AbstractNetworkObject member) 
    {
    	// Unlike removeMember, this neither exports through the container nor marks the object
    	// modified.
    	group.removeMember(member);
        if (isActive()) member.removeCheck(this);
    }
    
    public void replaceMember(AbstractNetworkObject old_member, AbstractNetworkObject new_member) 
    {
    	// Direct members are matched by identity and swapped through removeMember and addMember,
    	// and nested groups are searched recursively.
    	AbstractNetworkObject asrcs[] = getMembers();
    	for (AbstractNetworkObject asrc : asrcs) 
    	{
    		if (asrc == old_member) 
    		{
                removeMember(old_member);
                addMember(new_member);
    		} 
    		else if (asrc instanceof NetworkObjectGroup2) 
    		{
    			((NetworkObjectGroup2) asrc).replaceMember(old_member, new_member);
    		}
    	}
    }
        
    
    @Override
    public String getObjectKey() 
    {
        // With object name S and group name G the key is "S-G"; without an object name it is just
        // G.
        if (getObjectName() == null) 
        {
            return group.getName2();
        } 
        else 
        {
            return getObjectName() + "-" + group.getName2();
        }        
    }
     
      
    @Override
    public boolean equals(Object obj) 
    {
    	if (!super.equals(obj)) return false;
    	NetworkObjectGroup2 that = (NetworkObjectGroup2) obj;
        return (this.group.equals(that.group));
    }
    
    /** keyEquals returns true if the groups have the same name */
    @Override
    public boolean keyEquals(Object obj)
    {
    	// Requires the same base equality as equals, then compares only the group names, not the
    	// members.
    	if (!super.equals(obj)) return false;
    	NetworkObjectGroup2 that = (NetworkObjectGroup2) obj;
        return (this.group.getName2().equals(that.group.getName2()));
    }


    @Override
    public boolean contains3(com.cisco.pdm.pdmdata.acl.AbstractNetworkObject other)
	{
    	if (other == null) return false;    	
    	// Identity, equality or an any-address group each count as containment.
    	if (this == other || this.equals(other) || this.isAny()) return true;
    	
    	//A non-group object is contained if any member contains it
     	if (!other.isSecurityTag())
    	{
        	for (AbstractNetworkObject member : getMembers())
        	{
        		if (member.contains3(other)) return true;
        	}
    	}
    	else
    	{
    		//A group is contained if each of its members is contained by some member of this group
    		List<AbstractNetworkObject> otherLs = new ArrayList<AbstractNetworkObject>();
    		for (AbstractNetworkObject member : other.getMembers())
    		{
    			otherLs.add(member);
    		}
    		    		
    		for (AbstractNetworkObject member : getMembers())
    		{
    			if (otherLs.size() == 0) return true;
    			
    			for (Iterator iterator = otherLs.iterator(); iterator.hasNext(); )
    			{
    			    AbstractNetworkObject nextOther = (AbstractNetworkObject) iterator.next();
    			    if (member.contains3(nextOther)) iterator.remove();
    			}
    		}
    		if (otherLs.size() == 0) return true;
    	}
    	return false;
	}
    

    @Override
    public boolean overlaps(AbstractNetworkObject other)
	{
    	if (other == null) return false;
    	if (this == other || this.equals(other) || this.isAny()) return true;
    	
    	//For a group, compare each of its members against each of ours
    	if (!other.isSecurityTag())
    	{
        	for (AbstractNetworkObject member : getMembers())
        	{
        		if (member.overlaps(other)) return true;
        	}
    	}
    	else
    	{
        	// One overlapping pair, made of one of our members and one of theirs, is enough.
        	for (AbstractNetworkObject member : getMembers())
        	{
        		AbstractNetworkObject [] otherMembers =  other.getMembers();
        		for (AbstractNetworkObject otherMember : otherMembers)
        		{
        			if (member.overlaps(otherMember)) return true;
        		}
        	}
    	}
    	return false;
	}

    public void updateNatReferences(List<AbstractNetworkObject> fixL) 
	{
        // Collects plain NetworkObject members whose host name matches a host or network NAT rule
        // in the primary blocks with the same address. Entries the caller already put in fixL are
        // processed as well.
        ValidatedModel ms[] = group.getMemberObjects();
        for (int i = 0, len = ms.length; i < len; ++i) 
        {
			AbstractNetworkObject src = (AbstractNetworkObject) ms[i];
        	if (src instanceof NetworkObject) 
        	{
        		String oldName = ((NetworkObject) src).getHost().getName();
        		if (oldName != null) 
        		{
        			NetworkObject2 asnat = getFirewall().getPrimaryBlocks().getNatRuleByName(oldName);
        			if (asnat != null && (asnat.isHost() || asnat.isNetwork())) 
        			{
        				if (asnat.getHost().sameAddress(((NetworkObject) src).getHost())) 
        				{
	    					fixL.add(src);
        				}
        			}
        		}
        	}
        }

        // Fix all autoNats that reference old object values
        for (AbstractNetworkObject res : fixL) 
        {
			// Each collected entry is replaced by the NAT rule of the same name. Entries must be
			// NetworkObjects for the cast.
			removeMember(res);
			AbstractNetworkObject asrc = getFirewall().getPrimaryBlocks().getNatRuleByName(((NetworkObject) res).getHost().getName());
			addMember(asrc);
        }
	}
    	
    
    @Override
    public void resetModified() 
    {
    	super.resetModified();
    	// Also clears the wrapped group's flag, so both report unmodified together.
    	group.resetModified();
    }
    
    @Override
    public int compareTo(Object obj) 
    {
    	if (obj instanceof NetworkObjectGroup2) 
    	{
    		// Groups sort by name, ignoring case; other kinds fall back to the superclass order.
    		return getName2().compareToIgnoreCase(((NetworkObjectGroup2) obj).getName2());
    	} 
    	else 
    	{
    		return super.compareTo(obj);
    	}
    }

    
    @Override
    public String getLabel() 
    {
    	return "object-group " + group.getName2();
    }
    
	@Override
	public void generateDelta(ConfigObject other, Stack<ConfigSetting> oldContainers, Vector<ConfigSetting> result) 
    {
        // Our ObjectGroup is diffed against the previous group's. With an object name, the mode
        // command enters the session and then the group's block, the two joined by a fixed
        // separator character.
        ObjectGroup nw_other = (other == null) ? null : ((NetworkObjectGroup2) other).group;
        if (getObjectName() != null) 
        {
    		String cmd = "configure session " + " " + getObjectName() + '\u012c' + "object-group network " + prefix;
    		group.setModeCommand(cmd);
        }    		
        group.generateDelta(nw_other, oldContainers, result);
    }
	
    @Override
    public void generateDelete(Vector<ConfigSetting> result) 
    {
        // In a session the group is removed by prefix inside the session mode; otherwise the
        // ObjectGroup emits its own delete.
        if (getObjectName() != null) 
        {
    		String cmd = "no object-group network " + prefix;
    		setModeCommand("configure session " + " " + getObjectName());
    		appendLine(result, cmd);
        } 
        else 
        {
        	group.generateDelete(result);
        }
    }
	
	@Override
	public void generateDelta(ConfigObject other, Vector<ConfigSetting> result) 
    {
        // Default implementation does nothing.
    }
	
    public static String validateName(String name)
	{
    	// With feature 169 enabled, the rules of NetworkObject2.validateName apply instead.
    	if (MainFrameController.currentDevice().isFeatureEnabled(169))
    	{
    		return NetworkObject2.validateName(name);
    	}
    	
    	// Returns null when the name is valid, including an empty name. Otherwise returns a
    	// message naming the first character outside letters, digits, '.', '-' and '_'.
    	String T = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.-_";
	   	for (int i = 0, len = name.length(); i < len; ++i) 
	   	{
		  char ch = name.charAt(i);
		  if (T.indexOf(ch) == -1) 
		  {
			 return "Name can only contain letters, digits and '.', '-', '_' characters.  " + ch
					+ " character is not allowed.";
		 }
	  	}
	  	return null;
	}
	
    //REST Interface
    
    @Override
    public ObjectType getKind() 
	{
		return ObjectType.NETWORKOBJ_GROUP;
	}
    
	@Override
	protected void onCheckAdded() 
    {
    	// Passes a new check on this group to every current member; onCheckRemoved undoes it.
    	AbstractNetworkObject nws[] = getMembers();
		for (AbstractNetworkObject nw : nws) 
		{
			nw.addCheck(this);
        }        
    }
	
    @Override
    protected void onCheckRemoved() 
    {
    	AbstractNetworkObject nws[] = getMembers();
		for (AbstractNetworkObject nw : nws) 
		{
			nw.removeCheck(this);
        }              
	}
    
    //ChildContainer Interface
    
	@Override
	public void childChanged(ValidatedModel nw) 
    {
		// A changed child is restored through the container before the group is marked modified.
		NatPolicy nat = getContainer();
      	if (nat != null) nat.restoreObject((AbstractNetworkObject) nw, this);
		setModified();
    }

	@Override
	public void childRemoved(ValidatedModel nw) 
    {
		// A removed child goes through removeMember, so it is backed up and exported like any
		// other removal.
		removeMember((AbstractNetworkObject) nw);
    }
	
	@Override
	public int childIndex(ValidatedModel nw) 
    {
		return 1;
    }
	
}
