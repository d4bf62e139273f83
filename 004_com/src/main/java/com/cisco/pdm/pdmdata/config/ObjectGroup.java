package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
  * A named collection of StaticRoute members, keyed by their object keys.
  */
public class ObjectGroup extends HashCollection
{
    /**
     * Every member's name must equal this name, as addMember checks.
     */
    private String groupName=null;

    /**
     * Constructor which sets the owner and the group name.
     *
     * @param parent device config owner
     * @param groupName unique name
     */
    public ObjectGroup(ValidatorBase parent,String groupName)
    {
        super(parent);
        this.groupName=groupName;
    }

    /**
     * Factory cons-up of a member and association with the group.
     * All the values must already be in a blessed state.
     *
     * @param fromAddress destination address
     * @param subnet destination mask
     * @param icmpType ICMP type.
     */
    public ModelElement createMember(IpAddress fromAddress,SubnetMask subnet,
                                String icmpType)
    {
        // The member is built with the group's name so it passes the name check in addMember.
        return addMember(new StaticRoute(groupName,fromAddress,subnet,icmpType));
    }

    /**
     * Validate the object before insertion.
     *
     * @param staticRoute the new object
     */
    public ModelElement addMember(StaticRoute staticRoute)
    {
        // The name must match exactly: compareTo is case-sensitive, e.g. "Grp" and "grp" differ.
        if (staticRoute==null || !(staticRoute instanceof StaticRoute)
            || staticRoute.getName().compareTo(groupName)!=0)
            throw new IllegalArgumentException();

        return add(staticRoute);
    }

    /**
     * Remove a member from the group.
     *
     * @param fromAddress removal source address
     * @param subnet removal destination mask
     * @param icmpType removal ICMP type
     */
    public void deleteMember(IpAddress fromAddress,
                             SubnetMask subnet,
                             String icmpType)
    {
        removeMember(new StaticRoute(groupName,fromAddress,subnet,icmpType));
    }

    /**
     * Remove a member from the group.
     *
     * @param staticRoute the member to remove
     */
    public void removeMember(StaticRoute staticRoute)
    {
        // Removal is by object key, so only the fields in the key must match. A null member is
        // ignored.
        if (staticRoute!=null)
            remove2(staticRoute.getObjectKey());
    }

    /**
     * See if a member static route exists.
     *
     * @param fromAddress address to find
     * @param subnet subnet to find
     * @param icmpType ICMP type to find
     */
    public boolean hasMember(IpAddress fromAddress,
                             SubnetMask subnet,
                             String icmpType)
    {
        // The probe member is only used to compute the key to look up.
        return containsKey(new StaticRoute(groupName,fromAddress,subnet,icmpType).getObjectKey());
    }

    /**
     * Diffs (by telling children to just do their stuff (no requirement
     * in this case for deletion collaboration with parents).
     *
     * @param oldOne the old one to compare to
     * @param messages the vector to which to add text messages.
     */
    public void diffAgainst(ValidatorBase oldOne, Vector messages)
    {
        // The old object must be a non-null ObjectGroup, and this group must not report
        // isNestedInParent().
        if (oldOne==null || !(oldOne instanceof ObjectGroup) || isNestedInParent())
        {
            throw new IllegalArgumentException();
        }
        boolean manCommit = getParentNode().supportsManualCommit();
        
        // Diffs are gathered separately so the commit wrapper is emitted only when there is at
        // least one change.
        Vector agMsgs = new Vector();
        
        super.diffAgainst(oldOne,agMsgs);
        if (agMsgs.size() > 0)
        {
        	if (manCommit)
        		FirewallUtils.addEntry(messages, "access-list mode manual-commit");
        	FirewallUtils.addAllRules(messages, agMsgs, false);
        	if (manCommit)
        	{
        		FirewallUtils.addEntry(messages, "access-list commit");
        		FirewallUtils.addEntry(messages, "access-list mode auto-commit");
        	}
        }
    }
    
    /**
     * Returns false as soon as a member's next hop names an interface that exists and is not
     * deleted. An empty group returns true.
     */
    public boolean areAllMembersValid()
    {
    	Interface intf;
    	boolean valid = true;
    	
    	if (isEmpty())
    		return true;
    	Enumeration members = this.valueEnumerator();
    	while (members.hasMoreElements()) {
    		StaticRoute tmp = (StaticRoute)members.nextElement();
    		intf = getParentNode().findInterfaceByName(tmp.getNextHop());
    		if (intf != null && !intf.isDeleted()) {
    			valid = false;
    			break;
    		}
    	}
    	return valid;
    }
    
    /**
     * A null name throws IllegalArgumentException. The match against each next hop is exact and
     * case-sensitive, and members with no next hop are skipped.
     */
    public boolean isMemberNameUnused(String name)
    {
    	if (name == null)
    		throw(new IllegalArgumentException());
    	
    	boolean unused = true;
    	
    	if (isEmpty())
    		return true;
    	
    	Enumeration members = this.valueEnumerator();
    	while (members.hasMoreElements()) {
    		StaticRoute tmp = (StaticRoute)members.nextElement();
    		if (tmp != null && tmp.getNextHop() != null) {
    			if (tmp.getNextHop().equals(name)) {
    				unused = false;
    				break;
    			}
    		}
    	}
    	return unused;
    }
}
