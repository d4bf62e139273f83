package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

//==========================================================================
/**
 * A list of MD5 keys for a particular interface.
 */
public class InterfaceMd5KeyList extends SortedCollection {

//=====================================================================
//           Variables
//=====================================================================
    /** The name of the interface that this list of MD5 keys applies to. */
    private String interfaceName;

//=====================================================================
//           Constructors
//=====================================================================
    public InterfaceMd5KeyList() {
    }

    /**
     * Construct an MD5 key list.
     * @param parent the object owning this list
     * @param ifName the name of the interface
     */
    public InterfaceMd5KeyList(ConfigObject parent, String ifName) {
        // Every key created through addNewKey gets this interface name.
        super(parent);
        interfaceName = ifName;
    }

//=====================================================================
//           External interface
//=====================================================================
    /**
     * Add an MD5 key to the list.
     * @param key the MD5 key to add
     */
    public void addKey(InterfaceMd5Key key) {
        // A null key is rejected instead of being added.
        if (key == null) {
            throw new java.lang.IllegalArgumentException ();
        }
        addObject(key);
    }

    /**
     * Add a new MD5 key for this interface to the list.
     * @param sequence the sequence number of the key
     * @param key the value of the key
     */
    public void addNewKey(int sequence, String key) {
        // InterfaceMd5Key looks up the interface by name in Firewall to build its mode
        // command.
        addKey(new InterfaceMd5Key(interfaceName, sequence, key));
    }

    /**
     * Remove the specified key from this list.
     * @param key the key to remove.
     */
    public void removeKey(InterfaceMd5Key key) {
        // A null key is ignored silently.
        if (key !=  null) {
            removeObject(key);
        }
    }

    /**
     * Get the interface MD5 key in the list which has the same object key as the specified one.
     * @param key the key to look for
     * @return the matching interface MD5 key, or null if no such key exists in the list
     */
    public InterfaceMd5Key findKey(InterfaceMd5Key key) {
        InterfaceMd5Key md5Key = null;
        if (key != null) {
            // The match is by object key (interface name plus sequence), so the returned key can
            // hold a different key value than the argument.
            md5Key = (InterfaceMd5Key) getByKey(key.getObjectKey());
        }
        return md5Key;
    }

    /**
     * Check if the specified key is in the list.
     * @param md5Key the MD5 key to check for
     * @return true if the specified key is contained in the list
     */
    public boolean containsKey(InterfaceMd5Key md5Key) {
        // A null argument throws NullPointerException, unlike removeKey and findKey.
        return containsKey(md5Key.getObjectKey());
    }

}
