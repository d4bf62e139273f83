package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;

/**
 * This class represents a list of MD5 keys for a virtual-link.
 */
public class VirtualLinkMd5KeyList extends SortedCollection {

//=====================================================================
//           Variables
//=====================================================================
    /** The name of the virtual-link which this list belongs to. */
    private String virtualLinkName;

//=====================================================================
//           Constructors
//=====================================================================
    /** Construct a VirtualLinkMd5KeyList. */
    public VirtualLinkMd5KeyList() {
    }

    /** Construct a VirtualLinkMd5KeyList for a virtual-link. */
    public VirtualLinkMd5KeyList(ConfigObject parent, String name) {
        // VirtualLink passes virtualLinkTag "VL", so every key in a link's list carries "VL" where
        // an interface name would go.
        super(parent);
        virtualLinkName = name;
    }


//=====================================================================
//           External interface
//=====================================================================
    /**
     * The mode command of every MD5 key is changed to match the area of the
     * owning virtual-link.
     */
    public void refreshModeCommands() {
        // The owner must be a VirtualLink. Each key's mode command is rebuilt from its current
        // area ID.
        VirtualLink owner = (VirtualLink) getOwner();
        for (Enumeration values = getValueEnumeration(); values.hasMoreElements();) {
            VirtualLinkMd5Key thisKey = (VirtualLinkMd5Key) values.nextElement();
            // Called from VirtualLink.setAreaId after the new area ID is stored.
            thisKey.setModeCommand(OspfProcess.buildRouterCommand(owner.getAreaId()));
        }
    }

    /**
     * Add a configuration element to the list.
     * @param configElement the ConfigElement to add
     */
    @Override
    public ConfigObject addObject(ConfigObject configElement) {
        // Casting null succeeds, so the null check below still runs. Any object that is not a
        // VirtualLinkMd5Key throws ClassCastException here.
        VirtualLinkMd5Key key = (VirtualLinkMd5Key) configElement;

        if (key == null) {
            throw new java.lang.IllegalArgumentException ();
        }

        // Alter the command mode of this key to be that of the MD5KeyList owner.
        VirtualLink owner = (VirtualLink) getOwner();
        // Every add resets the key's mode command to the owner's area, whoever created the key.
        key.setModeCommand(OspfProcess.buildRouterCommand(owner.getAreaId()));

        // Add the key to the list.
        return super.addObject(key);
    }

    /**
     * Add a new MD5 key to the list.
     * @param sequence the sequence number of the key
     * @param key the value of the key
     */
    public void addNewKey(int sequence, String key) {
        VirtualLinkMd5Key vlKey = new VirtualLinkMd5Key(virtualLinkName, sequence, key);
        addObject(vlKey);
    }

    /**
     * Remove an MD5 key from the list.
     */
    public void removeKey(VirtualLinkMd5Key key) {
        if (key != null) {
            removeObject(key);
        }
    }

    /**
     * Get the MD5 key in the list which has the same object key as the specified one.
     * @param key the key to look for
     * @return the matching MD5 key, or null if no such key exists in the list
     */
    public Md5Key findKey(VirtualLinkMd5Key key) {
        VirtualLinkMd5Key md5Key = null;
        if (key != null) {
            // The lookup is by object key (name plus sequence). The returned key's value may
            // differ from the argument's.
            md5Key = (VirtualLinkMd5Key) getByKey(key.getObjectKey());
        }
        return md5Key;
    }

    /**
     * Check if the specified key is in the list.
     * @param key the MD5 key to check for
     * @return true if the specified key is contained in the list
     */
    public boolean containsKey(VirtualLinkMd5Key key) {
        // A null argument throws NullPointerException.
        return containsKey(key.getObjectKey());
    }
}
