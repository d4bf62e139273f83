package com.cisco.idscommon.data.access;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/** One InterfaceAccessEntry entry.
  * An InterfaceAccessEntry contains the access list names for a sensor
  * interface and direction.
  */
public class InterfaceAccessEntry extends IDSObject
{
    // The configuration keys.
    private static final String INTERFACE_NAME_ATTR = "interface-name";
    private static final String DIRECTION_ATTR = "direction";

    // The node paths.
    private static final String INTERFACE_NAME_PATH = "interface/interface-name";
    private static final String PRE_ACL_PATH = "interface/pre-acl-name";
    private static final String POST_ACL_PATH = "interface/post-acl-name";

// COMPLETE CONSTRUCTION

    /** Create a blank InterfaceAccessEntry.
      */
    public InterfaceAccessEntry(IDSObject parent) { super(parent); }

    /** Create an InterfaceAccessEntry.
      */
    public InterfaceAccessEntry(
        String ifName, String direction, String preAclName, String postAclName)
    {
        // Only the key fields are required. A null ACL name means no list is assigned.
        if (ifName == null ||
            direction == null)
            throw new NullPointerException();

        interfaceName = ifName;
        this.direction = direction;
        this.preAclName = preAclName;
        this.postAclName = postAclName;
    }

// COMPARISON

    /** Are two InterfaceAccessEntry entries equal?
      */
    public boolean equals(Object obj)
    {
        // Validate the type of the object.
        if (obj == null || !(obj instanceof InterfaceAccessEntry))
            return false;

        // Compare against the cast object.
        InterfaceAccessEntry rhs = (InterfaceAccessEntry)obj;
        // All four fields are compared, so entries with the same key but different ACL names are
        // unequal. generateDelta relies on this to skip only entries that are truly unchanged.
        return InputValidator.objectsEqual(interfaceName, rhs.interfaceName) &&
               InputValidator.objectsEqual(direction, rhs.direction) &&
               InputValidator.objectsEqual(preAclName, rhs.preAclName) &&
               InputValidator.objectsEqual(postAclName, rhs.postAclName);
    }

    /** Get the hash code for this object.
      */
    public int hashCode()
    {
        // The sum of the field hashes, with null counted as 0. It is consistent with equals, since
        // equal entries have equal fields.
        return
            ((interfaceName != null) ? interfaceName.hashCode() : 0) +
            ((direction != null) ? direction.hashCode() : 0) +
            ((preAclName != null) ? preAclName.hashCode() : 0) +
            ((postAclName != null) ? postAclName.hashCode() : 0);
    }

// OBJECT MANAGEMENT

    /** Get the name of an interface access object.
      */
    public String getObjectKey()
    {
        // The name and direction are joined with no separator. For example, "eth0" and "in" give
        // "eth0in". The config key instead uses "^".
        return interfaceName + direction;
    }

    /** Parse an InterfaceAccessEntry.
      * Obtain the entry values from the interface entry at the configured
      * xpath.
      *
      * @exception Exception If parse fails.
      */
    public void parse() throws Exception
    {
        // Get the component configuration.
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");

        // Get the interface entry.
        MapData.MapEntry entry =
            (MapData.MapEntry)conf.getWorkingRoot().findItem(xPath);

        // The key is the interface name and the direction, separated by a caret.
        String attr = entry.getValue();
        // The entry value must contain "^". It is split at the first caret, so "eth0^in" gives
        // "eth0" and "in". With no caret, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        int offset = attr.indexOf("^");
        interfaceName = attr.substring(0, offset);
        direction = attr.substring(offset + 1);

        // Get the pre acl name.
        VariableItem item = (VariableItem)entry.findItem(PRE_ACL_PATH);
        preAclName = item.getValue();
        // An empty value is stored as null. This lets it compare equal to entries built with null
        // names, and generateDelta then clears the item instead of writing "".
        if (preAclName.length() == 0)
            preAclName = null;

        // Get the post acl name.
        item = (VariableItem)entry.findItem(POST_ACL_PATH);
        postAclName = item.getValue();
        if (postAclName.length() == 0)
            postAclName = null;
    }

// CONFIG GENERATION

    /** Generate this InterfaceAccessEntry for deletion.
      */
    public void generateDelete() throws Exception
    {
        // An entry without its key fields or without a config location has no node to act on, so
        // nothing is done.
        if (interfaceName == null ||
            direction == null  ||
            xPath == null)
            return;
        ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
        MapData.MapEntry entry = (MapData.MapEntry)conf.getWorkingRoot().findItem(xPath);
        MapData parentMap = (MapData)entry.getParent();
        parentMap.isVisible(entry);
    }

    /** Generate the delta from this object to the given IDSObject.
      * The delta is generated by setting the appropriate values
      * on the current configuration nodes.
      *
      * @param targetObj The config object to which
      * this config object is to be brought.  If null is passed, then
      * a new entry is created for this config object.
      * @exception Exception If the configuration update fails.
      */
    public void generateDelta(IDSObject targetObj) throws Exception
    {
        InterfaceAccessEntry target = (InterfaceAccessEntry)targetObj;

        // Do not create or update without the key fields.
        if (interfaceName == null || direction == null)
            return;

        // Short circuit here in the case nothing changed.
        if (equals(target))
            return;

	    // Get working node.
	    ConfigManager conf = ((Sensor)getRoot()).getComponentIdconf("networkAccess");
	    MapData.MapEntry workingEntry;

	    // Add or update.
        if (target == null) {
            // Create a new entry in the parent list.
            xPath = ((HostCollection)getParent2()).getXPath();
	        MapData root = (MapData)conf.getWorkingRoot().findItem(xPath);
            String key = interfaceName + "^" + direction;
	        workingEntry = (MapData.MapEntry)root.createItem(key);
	        root.isDeletable(workingEntry);
	        xPath = workingEntry.getXPath();
        } else {
	        // An update writes onto the target's existing node and takes over its xPath.
	        xPath = target.xPath;
            workingEntry = (MapData.MapEntry)conf.getWorkingRoot().findItem(xPath);
        }

        // Handle the pre acl name change.
        if (target == null || !InputValidator.objectsEqual(this.preAclName, target.preAclName)) {
            VariableItem item = (VariableItem)workingEntry.findItem(PRE_ACL_PATH);
	        if (preAclName != null)
		        item.setValue(preAclName);
	        else
		        item.clearValue();
        }

        // Handle the post acl name change.
        if (target == null || !InputValidator.objectsEqual(this.postAclName, target.postAclName)) {
            VariableItem item = (VariableItem)workingEntry.findItem(POST_ACL_PATH);
	        if (postAclName != null)
		        item.setValue(postAclName);
	        else
		        item.clearValue();
        }
    }

// ACCESS

    /** Get the interface name.
      * This is part of the object key.
      */
    public String getInterfaceName() { return interfaceName; }

    /** Set the interface name.
      * This may not be null.
      */
    public void setInterfaceName(String name)
    {
        if (name == null)
            throw new NullPointerException();
        // propagateModified fires only on a real change. Setting the same value leaves the
        // modified state alone.
        if (!InputValidator.objectsEqual(interfaceName, name)) {
            interfaceName = name;
            propagateModified();
        }
    }

    /** Get the interface name key path.
      */
    public static String getInterfaceNameKey() { return INTERFACE_NAME_ATTR; }

    /** Get the interface direction.
      * This is part of the object key.
      */
    public String getDirection() { return direction; }

    /** Set the interface direction.
      * This may not be null.
      */
    public void setDirection(String direction)
    {
        if (direction == null)
            throw new NullPointerException();
        if (!InputValidator.objectsEqual(this.direction, direction)) {
            this.direction = direction;
            propagateModified();
        }
    }

    /** Get the interface direction key path.
      */
    public static String getDirectionKey() { return DIRECTION_ATTR; }

    /** Get the preprocessor access list.
      * This may be null.
      */
    public String getPreAclName() { return preAclName; }

    /** Set the preprocessor access list name.
      * This may be null.
      */
    public void setPreAclName(String name)
    {
        if (!InputValidator.objectsEqual(this.preAclName, name)) {
            preAclName = name;
            propagateModified();
        }
    }

    /** Get the preprocessor access list key path.
      */
    public static String getPreAclKey() { return PRE_ACL_PATH; }

    /** Get the postprocessor access list.
      * This may be null.
      */
    public String getPostAclName() { return postAclName; }

    /** Set the postprocessor access list name.
      * This may be null.
      */
    public void setPostAclName(String name)
    {
        if (!InputValidator.objectsEqual(this.postAclName, name)) {
            postAclName = name;
            propagateModified();
        }
    }

    /** Get the postprocessor access list key path.
      */
    public static String getPostAclKey() { return POST_ACL_PATH; }

// DATA MEMBERS

    // The object key, set by construction.
    private String interfaceName;
    private String direction;

    // The preprocessor name.
    private String preAclName;

    // The postprocessor name.
    private String postAclName;
}
