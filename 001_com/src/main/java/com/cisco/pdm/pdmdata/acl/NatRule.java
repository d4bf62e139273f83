package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

/**
 * Represents a NAT RULE for an interface, together with the list of
 * network object groups whose interfaces this rule applies to.
 */

public class NatRule extends NatRule4 implements ChildContainer, ItemListener2
{
    private boolean outside;    // Written as the "outside" keyword.
    private long natId;         // NAT ID.
    public static final long MIN_ID = 1;       
    public static final long MAX_ID = Integer.MAX_VALUE;

    public static final long MAX_PORT = 65535;
    public static final int NONE_ID = -1;
    public static final int  ANY_ID = -2;
    /**
     * Holds the groups from the parent's object store that matchesRule accepts for this rule.
     */
    private ItemList natRules;

    public NatRule(long id, boolean outside, AbstractMatcher source, String iface)
    {
        // The type defaults to 256.
        this(id, 256, outside, source, iface);
    }

    public NatRule(long id, int type, boolean outside, AbstractMatcher source, String iface)
    {
        super(source, type, iface);
        this.natId = id;
        this.outside = outside;

        natRules = new ItemList(this);
        // The rule is registered on its own list here, and process() removes it again.
        natRules.addCheck(this);
    }
    /**
     * Clones this rule. The clone gets its own list of matching objects.
     */
    public Object clone()
    {
        NatRule rule = (NatRule)super.clone();
        // The clone gets a fresh empty list that is not shared with this rule. It stays empty and
        // unregistered until updateReferences runs.
        rule.natRules = new ItemList(rule);
        return rule;
    }

    /**
     * Updates references after a modification and rebuilds the list
     * of matching objects.
     */
    public void updateReferences()
    {
        super.updateReferences();
        // This needs a parent ACL, because refreshNatRules dereferences it.
        refreshNatRules();
        natRules.addCheck(this);
    }

    /**
     * Duplicates this rule.
     *
     */
    public OwnedEntry duplicate()
    {
        NatRule rule = new NatRule(natId, outside,
            (AbstractMatcher)getOwnedObject().copy(),getInterfaceName() );
        return rule;
    }

    /**
     * @return true if the rule has the outside flag.
     */
    public boolean isOutside()
    {
        return outside;
    }
    
    /**
     * Sets the outside flag.
     * @param outside
     */
    public void setOutside(boolean outside)
    {
        if ( this.outside != outside )
        {
            this.outside = outside;
            setModified();
        }
    }

    /**
     * Gets the NAT Id for this NAT Rule.
     * @return
     */
    public long getNatId()
    {
        return natId;
    }
    
    /**
     * Sets the NAT ID for this NAT Rule.
     * @param natId
     */
    public void setNatId(long natId)
    {
        if ( this.natId != natId )
        {
            this.natId = natId;
            // List membership depends on the NAT ID, so the list is rebuilt when the ID changes
            // on a rule attached to a parent ACL.
            if ( getParentAcl() != null )
                refreshNatRules();
            setModified();
        }
    }

    /**
     * Gets the list of network object groups this rule applies to.
     * @return ItemList of matching objects.
     */
    public ItemList getNatRules()
    {
        return natRules;
    }

    /**
     * Detaches this rule from its parent's object store and from its
     * own list before the base processing.
     */
    public void process()
    {
        // This undoes the addChild done by refreshNatRules before the base processing runs.
        AccessPolicy parent = getParentAcl();
        if(parent != null)
            parent.getObjectStore().removeChild(this);

        natRules.removeCheck(this);
        super.process();
    }

    /**
     * Orders rules: multi-source rules last, then by the outside flag,
     * then wider source masks first, then by source host.
     */
    public int compareTo(Object val)
    {
        NatRule jval = (NatRule) val;
        // A multi-source rule sorts before any single-source rule, and two multi-source rules
        // compare equal.
        if(!isMultiSource() && jval.isMultiSource())
            return 1;
        if(isMultiSource() && !jval.isMultiSource())
            return -1;
        if(isMultiSource())
            return 0;
        // After that, non-outside rules sort before outside ones.
        if (outside != jval.outside)
            return outside ? 1 : -1;
        
        // same outside flag, so check source networks:
        NetworkObject tsof = (NetworkObject) (((TrafficRule) getOwnedObject()).getSource());
        // Single-source rules must have a NetworkObject source.
        NetworkObject osof = (NetworkObject) (((TrafficRule) jval.getOwnedObject()).getSource());
        
        if ( tsof.getMask().isWiderThan(osof.getMask()))
            return 1;
        if ( tsof.getMask().isNarrowerThan(osof.getMask()))
            return -1;
        
        return tsof.getHost().compareTo(osof.getHost());

    }
    /**
     * Checks if an other object is equal to me, including NAT ID and
     * the outside flag.
     * @param o The other object to check
     * @return true if the other object is found equal to me.
     */
    public boolean equals(Object o)
    {
        if(!super.equals(o))
        {
            return false;
        } else
        {
            NatRule jval = (NatRule)o;
            return natId == jval.natId && outside == jval.outside;
        }
    }
    public boolean keyEquals(Object o)
    {
        if ( !super.keyEquals(o))
            return false;

            NatRule jval = (NatRule)o;
            return natId == jval.natId && outside == jval.outside;
    }
    /**
     * Checks if this NatRule is of the same type as another entry,
     * including NAT ID and the outside flag.
     */
    public boolean isSameType(AccessEntry rule)
    {
        if ( !super.isSameType(rule))
            return false;
        NatRule jrule = (NatRule)rule;
        return natId == jrule.natId && outside == jrule.outside;
    }

    /**
     * a NATRULE matches a NAT object if their interface pair is related
     * to their outside and nat id values in the proper way.
     *
     * @param object the NAT definition we want to check for match.
     * @return true if this NATRULE is applicable for the object.
     */
    public boolean matchesRule(NetworkObjectGroup object)
    {
        // The group name is looked up as an interface name.
        FirewallInterface i1 = getFirewall().getInterface( getInterfaceName() );
        FirewallInterface i2 = getFirewall().getInterface( object.getGroupName() );
        if ( i1 == null || i2 == null )
            return false;
        return matchesNat(i1, i2,
            natId, outside, object );
    }

    /**
     * Checks if an object with the given NAT ID applies between the two
     * interfaces, given the outside flag.
     */
    public static boolean matchesNat(FirewallInterface i1, FirewallInterface i2,
        long natId, boolean outside, NetworkObjectGroup jval)
    {
        // The group's priority must equal the NAT ID.
        if ( jval.getPriority() != natId )
            return false;
        if ( !outside )
        {
            // && binds tighter than ||, giving three cases. Either i1 has higher security, or i1
            // is i2 with intra-interface traffic allowed, or the interfaces are distinct with
            // equal security and inter-interface traffic allowed.
            return i1.isHigherSecurityThan(i2) ||
                i1 == i2 && i1.getFirewall().isSameSecurityIntraInterface() ||
                i1 != i2 && i1.isSameSecurityAs(i2) && i1.getFirewall().isSameSecurityInterInterface();
        } else
        {
            // An outside rule needs the rule's interface strictly lower in security than the
            // group's.
            return i1.isLowerSecurityThan(i2);
        }
    }

    public int getObjectCount()
    {
        int myCount = super.getObjectCount();

    // An empty list of matching objects counts as one.
        int myNatCount = natRules.getEntryCount();
        // For example, a count of 3 with no groups gives 3, and with 2 groups it gives 6.
        if(myNatCount == 0)
            myNatCount = 1;
    // Multiply to get total count.
        return myCount * myNatCount;
    }

    /**
     * Builds the nat statement format for this NAT SET
     */
    public String buildCommand(boolean remove)
    {
        String statement = (remove ? "no " : "") +
            "nat (" + getInterfaceName() + ") " + natId + " ";
        // Type 8 sources are written by their access list label instead of host and mask.
        if (getOwnedObject().getType() == 8)
            statement += ((ExtendedAccessList) getOwnedObject()).getLabel();
        else
        {
            NetworkObject srcNw = (NetworkObject) ((TrafficRule) getOwnedObject()).getSource();
            statement += ( srcNw.getHost().toString() );
            statement += (" " + srcNw.getMask().toString());
        }
        statement += " " + (remove ? "" : isDnsRewrite() ? "dns " : "") +
            (outside ? "outside" : "");
        if ( !remove )
            statement += " tcp " + getProtocol() + " " + getPort() +
                " udp " + getMaxConns() + " " + (isEnabled() ? "" : " norandomseq");
  
        return statement;
    }

    /**
     * Rebuilds the list of objects from the parent's object store
     * that this rule applies to.
     */
    private void refreshNatRules()
    {
       ItemList objectStore = getParentAcl().getObjectStore();
       // The rule registers with the store here, and process() removes it.
       objectStore.addChild( this );
        
       if ( natRules.getEntryCount() > 0 )
           natRules.clearEntries();

       for ( int i = 0 ; i < objectStore.getEntryCount() ; i++ )
       {
           NetworkObjectGroup object = objectStore.getEntry(i);
           if ( matchesRule(object) )
               natRules.insertEntry( object );
       }
    }

    /**
     * Returns the entry with this rule's NAT ID for the named interface,
     * or null if the name is empty or not visible from this rule.
     */
    public AddressMatcher findOwnerByName(String name)
    {
        if ( name != null && name.length() != 0 )
        {
            if ( isVisibleFrom( name ) )
                return natRules.findEntryById( natId, name );
            return null;
        }
        return null;
    }

	/**
     * Returns a new list of the matching objects that are visible from
     * this rule, or null if there are none.
     */
    public AddressMatcher getSourceRule()
    {
		ItemList itemlist = null;
		NetworkObjectGroup[] objects = natRules.getEntries();
		for ( int index = 0 ; index < objects.length ; index++ )
		{
			if ( isVisibleFrom( objects[index].getGroupName()))
			{
				 if ( itemlist == null )
                		itemlist = new ItemList();
            		 itemlist.addEntry( objects[index] );
			}
		}
		return itemlist;
    }

    /**
     * Returns true if the interface with the given name is visible from
     * this rule, comparing security levels according to the outside flag.
     */
    public boolean isVisibleFrom( String otherEnd )
    {
        // Unknown interfaces are never visible. Equal security levels are visible whether or not
        // the rule is outside.
        Firewall firewall = getFirewall();
        FirewallInterface iface2 = firewall.getInterface( otherEnd );
        FirewallInterface iface1 = firewall.getInterface( getInterfaceName() );
        if (iface2 == null || iface1 == null)
            return false;
        
        // I'm outside, then the other interface must have at least as high level as me.
        if ( outside && iface1.getSecurityLevel() > iface2.getSecurityLevel() )
            return false;
        
        // If I'm not outside, then the other interface must have at least as low level.
        if ( !outside && iface1.getSecurityLevel() < iface2.getSecurityLevel() )
            return false;
        
        // Else just return true.
        return true;
    }
    
    public int childIndex(ValidatedModel model)
    {
        return 1;
    }

    public void onItemRemoved(ConfigObject parent, ValidatedModel model, int index)
    {}



    public void onItemAdded(ConfigObject parent, ValidatedModel model, int index)
    {
        // New store entries join the list when they match. The model is assumed to be a
        // NetworkObjectGroup.
        if (matchesRule((NetworkObjectGroup) model))
               natRules.insertEntry( (NetworkObjectGroup) model);
    }

    public void onItemMoved(ConfigObject parent, ValidatedModel model, int o1, int o2)
    {}

    public void onItemChanged(ConfigObject parent, ValidatedModel model, int index)
    {}
    
}
