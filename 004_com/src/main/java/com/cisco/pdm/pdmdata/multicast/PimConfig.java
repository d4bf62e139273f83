/*
 * Holds the firewall's global PIM settings and two child nodes, a per-interface table and a
 * register-filter manager, stored in container slots. The settings are the old register checksum,
 * shortest-path-tree threshold infinity with an optional group-list ACL name, and an
 * accept-register ACL name. The tracked setters call propagateModified only when the stored value
 * actually changes. diffAgainst and emitRemovals both compare this object with another PimConfig
 * and append command strings; the no-forms take their values from the other object, so that object
 * is the configuration being replaced. emitRemovals also passes the register-filter comparison to
 * that child.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Holds PIM configuration state for the firewall.
 *
 */
public class PimConfig extends ElementContainer
{
    /**
     * Compared in diffAgainst through compareBooleans with the "pim old-register-checksum" command
     * text.
     */
    private boolean oldRegisterChecksum = false;
    /**
     * An empty string means no group list; setGroupList never stores null, so the compareTo calls
     * in the diff methods never see null here.
     */
    private String groupList = ""; // acl name
    /**
     * Same rules as groupList: starts empty and setAcceptRegisterList never stores null.
     */
    private String acceptRegisterList = ""; // acl name
    /**
     * Plain flag; neither this nor rpEnabled takes part in the diff methods, and their setters do
     * not call propagateModified.
     */
    private boolean registerFilterEnabled = false;
    private boolean rpEnabled = false;
    private boolean sptThresholdInfinity = false;
    /**
     * Slot index returned by add() in the constructor; getInterfaces and setInterfaces both
     * address the child through it.
     */
    private int interfaces = -1;
    /**
     * Slot index of the register-filter child, recorded the same way as interfaces.
     */
    private int registerFilter = -1;

    public PimConfig(ValidatorBase parent)
    {
        super(parent);

        // Initialize all child nodes 
        interfaces = add(new PimInterfaceTable(null));
        // Children are created with a null parent; each add returns the slot index kept for later
        // get and setAt calls.
        registerFilter = add(new PimRpAddressManager(null));
    }

    public void setRegisterFilterEnabled(boolean enabled)
    {
        registerFilterEnabled = enabled;
    }
    
    public void setRpEnabled(boolean enabled)
    {
        rpEnabled = enabled;
    }
    
    public boolean isRegisterFilterEnabled()
    {
        return registerFilterEnabled;
    }
    
    public boolean isRpEnabled()
    {
        return rpEnabled;
    }

    public PimInterfaceTable getInterfaces()
    {
        return (PimInterfaceTable) get(interfaces);
    }

    public void setInterfaces(PimInterfaceTable interfaces)
    {
        // Replaces the child in the existing slot rather than adding a new one, so the index kept
        // in the field stays valid.
        setAt(interfaces, this.interfaces);
    }

    public PimRpAddressManager getRegisterFilter()
    {
        return (PimRpAddressManager) get(registerFilter);
    }

    public void setRegisterFilter(PimRpAddressManager registerFilter)
    {
        setAt(registerFilter, this.registerFilter);
        // Unlike setInterfaces, this replacement is reported through propagateModified.
        propagateModified();
    }

    public String getGroupList()
    {
        return groupList;
    }
    
    public boolean isSptThresholdInfinity()
    {
        return sptThresholdInfinity;
    }

    public void setSptThresholdInfinity(boolean infinity)
    {
        // Compares with the current value, so a repeated call with the same flag leaves the
        // modified state untouched.
        if (infinity != isSptThresholdInfinity())
        {
            sptThresholdInfinity = infinity;
            propagateModified();
        }
    }

    public void setGroupList(String groupList)
    {
        // A null argument is ignored and keeps the old list; an equal string also causes no
        // change, so setGroupList("") on a fresh object does nothing.
        if (null != groupList && !groupList.equals(getGroupList()))
        {
            this.groupList = groupList;
            propagateModified();
        }
    }

    public String getAcceptRegisterList()
    {
        return acceptRegisterList;
    }

    public void setAcceptRegisterList(String acceptRegisterList)
    {
        // Same rule as setGroupList: null or an unchanged name is ignored.
        if (null != acceptRegisterList && !acceptRegisterList.equals(getAcceptRegisterList()))
        {
            this.acceptRegisterList = acceptRegisterList;
            propagateModified();
        }
    }

    public boolean isOldRegisterChecksum()
    {
        return oldRegisterChecksum;
    }

    public void setOldRegisterChecksum(boolean oldRegisterChecksum)
    {
        if (oldRegisterChecksum != isOldRegisterChecksum())
        {
            this.oldRegisterChecksum = oldRegisterChecksum;
            propagateModified();
        }
    }

     /**
     * @see ElementContainer#diffAgainst(ValidatorBase, Vector)
     */
    public void diffAgainst(ValidatorBase other, Vector messageQueue)
    {
        super.diffAgainst(other, messageQueue);
        // The other object must be a PimConfig; null or any other type throws
        // IllegalArgumentException.
        if(other == null || !(other instanceof PimConfig))
        {
            throw new IllegalArgumentException();
        }
        PimConfig otherConfig = (PimConfig)other;
        // The other object's value goes first and this object's value second, the same order the
        // other compare helpers in these classes use.
        boolean b = otherConfig.isOldRegisterChecksum();
        compareBooleans(messageQueue, b, oldRegisterChecksum, "pim old-register-checksum");
       
        // Runs when either the infinity flag or the group list differs between the two objects.
        if(isSptThresholdInfinity() != otherConfig.isSptThresholdInfinity()||  getGroupList().compareTo(otherConfig.getGroupList()) != 0)
        {
            // Turning infinity off emits a no-form carrying the other object's group list when it
            // has one. Other group list "G1" gives "no pim spt-threshold infinity group-list G1",
            // and an empty one gives "no pim spt-threshold infinity " with a trailing space.
            if(!isSptThresholdInfinity())
            {
                addMessage(messageQueue, "no pim spt-threshold infinity " + 
                                         (otherConfig.getGroupList().compareTo("") != 0? "group-list " + otherConfig.getGroupList() : ""));
            }
            else if(getGroupList().equals(""))
            {
                // Only the form without a group list is emitted here. When this object has
                // infinity on with a non-empty group list, this method adds nothing and
                // emitRemovals adds "pim spt-threshold infinity group-list <name>" instead.
                addMessage(messageQueue, "pim spt-threshold infinity");
            }
        }
        
        // When the lists differ, only a non-empty list on the other object produces output, as "no
        // pim accept-register list <other name>"; this object's list is added by emitRemovals.
        if(!otherConfig.getAcceptRegisterList().equals(getAcceptRegisterList()))
        {
            if(otherConfig.getAcceptRegisterList().equals(""))
            {
                //do nothing
            }
            else
            {
                addMessage(messageQueue, "no pim accept-register list " + otherConfig.getAcceptRegisterList());
            }
        }
    }

    /**
     * Adds to removals the commands for this object's non-empty accept-register list and
     * spt-threshold group list, then lets the register-filter child add its own changes.
     */
    public void emitRemovals(ValidatorBase other, Vector removals)
    {
        // Same type check as diffAgainst; it runs before any message is added.
        if(other == null || !(other instanceof PimConfig))
        {
            throw new IllegalArgumentException();
        }
        PimConfig otherConfig = (PimConfig)other;

        if(!otherConfig.getAcceptRegisterList().equals(getAcceptRegisterList()))
        {
            // An empty list on this object means nothing to set; the no-form for the other list
            // comes from diffAgainst.
            if(getAcceptRegisterList().equals(""))
            {
                //do nothing
            }
            else
            {
                addMessage(removals, "pim accept-register list " + getAcceptRegisterList());
            }
        }

        if(isSptThresholdInfinity() != otherConfig.isSptThresholdInfinity()||  getGroupList().compareTo(otherConfig.getGroupList()) != 0)
        {
            // Only the infinity-on case with a group list is handled here; the other spt cases
            // belong to diffAgainst.
            if(isSptThresholdInfinity())
            {
                if(!getGroupList().equals(""))
                {
                    addMessage(removals, "pim spt-threshold infinity group-list " + getGroupList());
                }
            }
        }
        
        PimRpAddressManager otherFilter = otherConfig.getRegisterFilter();
        // The child compares itself with the other configuration's register filter and writes into
        // the same removals vector, so its commands follow the ones added above.
        getRegisterFilter().emitChanges(otherFilter, removals);
        
    }
    
    public void findObjectUsage(int type, String objectName, Vector usageList)
    {
        // Only usage type 1 is checked here; every type, including 1, is then also passed to the
        // container's own findObjectUsage.
        switch(type)
        {
            case 1:
                ObjectUsage oUse = null;
                // objectName must not be null for type 1, since equals is called on it. The two
                // checks are independent, so a name used as both lists yields two ObjectUsage
                // entries.
                if(objectName.equals(this.getGroupList()))
                {
                    oUse = new ObjectUsage();
                    oUse.setUsage(this, "pim spt acl");
                    usageList.add(oUse);
                }
                if(objectName.equals(this.getAcceptRegisterList()))
                {
                    oUse = new ObjectUsage();
                    oUse.setUsage(this, "pim registration filter");
                    usageList.add(oUse);
                }
                break;
            default:
                break;
        }
        
         //-----------call super----------------------------------------
        super.findObjectUsage(type, objectName, usageList);
    }
}
