package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * Contains user account information.
 */
public class UserAccount2 extends IDSObject
{
    /**
     * User name
     */
    private String userName;
    /**
     * Role
     */
    private String role;
    /**
     * Password
     */
    private String password;
    /**
     * Whether account is enabled or disabled
     */
    private boolean enabled;
    /**
     * Account description
     */
    private String description;
    /** Config key for user name */
    private static final String nameKey = "name";
    /** Config key for user account information */
    private static final String accountKey = "account";
    /** Config key for account credential information */
    private static final String credentialsKey = "credentials";
    /** Config key for account role */
    private static final String roleKey = "role";

    public UserAccount2(IDSObject parent)
    {
        super(parent);
    }

    /** Constructor
     *
     * @param userName User name
     * @param role Role
     * @param password Password
     * @param enabled Whether the account is enabled or disabled
     */
    public UserAccount2(String userName, String role, String password, boolean enabled)
    {
       // User name and role are required; password may be null. If either required value is
       // missing, NullPointerException is thrown and nothing is assigned.
       if ((userName != null) && (role != null)) {
           /** User name */
           this.userName = userName;
           /** Role */
           this.role = role;
           /** Password */
           this.password = password;
           this.enabled = enabled;
           return;
       }
       throw new NullPointerException();
    }

    /**
     * Equality covers user name, role and password only. Enabled and description are not compared,
     * so two accounts that differ only there are equal and generateDelta writes nothing for them.
     */
    public boolean equals(Object obj)
    {
        if (obj != null) {
            if (obj instanceof UserAccount2) {
                UserAccount2 other = (UserAccount2)obj;
                return InputValidator.objectsEqual((Object) this.userName, (Object) other.userName)
                    && InputValidator.objectsEqual((Object) this.role, (Object) other.role)
                    && InputValidator.objectsEqual((Object) this.password, (Object) other.password);
            }
        }
        return false;
    }

    /**
     * Sums the hashes of the same three fields equals compares, skipping nulls, so equal accounts
     * hash alike. The int sum may wrap around, which is harmless for a hash.
     */
    public int hashCode()
    {
        int key = 0;
        if (this.userName != null) {
            key = this.userName.hashCode();
        }
        if (this.role != null) {
            key += this.role.hashCode();
        }
        if (this.password != null) {
            key += this.password.hashCode();
        }
        return key;
    }

    /**
     * String.valueOf turns a null user name into the text "null" rather than throwing.
     */
    public String getObjectKey()
    {
        // Return a string composed of significant fields.
        return String.valueOf(this.userName);
    }

    /** Parses config data and stores in object.
     *
     * @exception Exception If unable to parse the data
     */
    public void parse()
        throws Exception
    {
        // Find our map in the config data
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        // xPath must already point at this account's map entry; the result is cast straight to
        // MapEntry.
        MapData.MapEntry ourMap = (MapData.MapEntry)(configManager.getWorkingRoot().findItem(this.xPath));
        {
            // Get the user name
            VariableItem nameItem = (VariableItem)(ourMap.getKeyData().findType(nameKey));
            // Only name and role are read from config. Password, enabled and description keep
            // whatever values the object already had.
            this.userName = nameItem.getValue();
            // Get the role
            StructData accountData = (StructData)(ourMap.findType(accountKey));
            // The role is nested two levels down, under account and then credentials.
            StructData credentialsData = (StructData)(accountData.findType(credentialsKey));
            VariableItem roleItem = (VariableItem)(credentialsData.findType(roleKey));
            this.role = roleItem.getValue();
        }
    }

    /** Deletes config data represented by this object.
     *
     * <p>Removes this object's entry from the config map
     *
     * @exception Exception If unable to delete the data
     */
    public void generateDelete()
        throws Exception
    {
        // An account lacking a name, role or config path has nothing to remove, so the call does
        // nothing.
        if ((this.userName != null) && (this.role != null) && (this.xPath != null)) {
            // Find our map in the config data
            ConfigManager configManager =
                ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
            MapData.MapEntry ourMap = (MapData.MapEntry)(configManager.getWorkingRoot().findItem(this.xPath));
            // Hand the entry to its parent map
            MapData parentContainer = (MapData)(ourMap.getParent());
            parentContainer.isVisible(ourMap);
        }
    }

    public void generateDelta(IDSObject newObj)
        throws Exception
    {
        // Accounts without a name or role are never written. This also keeps the equals calls on
        // userName and role below from hitting null.
        if ((this.userName == null) || (this.role == null)) {
            return;
        }
        UserAccount2 newu = (UserAccount2)newObj;

        // See if the object changed.
        if (this.equals(newu)) {
            return;
        }
        // Find our map in the config data
        Sensor sensor = (Sensor)(this.getRoot());
        ConfigManager configManager = sensor.getComponentIdconf("userAccount");
        MapData.MapEntry ourMap;
        // A null counterpart means the account is new, and the parent of this object must be a
        // UserAccounts.
        if (newu == null) {
            // Find the parent list to our map
            UserAccounts userAccounts = (UserAccounts)(this.getParent2());
            this.xPath = userAccounts.getXPath();
            MapData parentMapData = (MapData)configManager.getWorkingRoot().findItem(this.xPath);
            // Create an entry keyed by the user name and hand it to the parent map
            ourMap = (MapData.MapEntry)(parentMapData.createItem(this.userName));
            parentMapData.isDeletable(ourMap);
            // Records the new entry's path so later generateDelta or generateDelete calls on this
            // object find it.
            this.setXPath(ourMap.getXPath());
        } else {
            // Set our xpath to the XPath of the object we are changing
            this.xPath = newu.xPath;
            // Find our map using the XPath from our object
            ourMap = (MapData.MapEntry)(configManager.getWorkingRoot().findItem(this.xPath));
        }
        // A new entry gets every field written; an existing one only the values that differ. A
        // null user name on the other object counts as different.
        if ((newu == null) || !this.userName.equals(newu.userName)) {
            VariableItem nameItem = (VariableItem)(ourMap.getKeyData().findType(nameKey));
            nameItem.setValue(this.userName);
        }
        if ((newu == null) || !this.role.equals(newu.role)) {
            StructData accountData = (StructData)(ourMap.findType(accountKey));
            StructData credentialsData = (StructData)(accountData.findType(credentialsKey));
            VariableItem roleItem = (VariableItem)(credentialsData.findType(roleKey));
            roleItem.setValue(this.role);
        }
    }
    /**
     * Returns user name.
     *
     * @return User name
     */
    public String getUserName()
    {
        return this.userName;
    }
    /**
     * Sets user name.
     *
     * @param userName User name
     */
    public void setUserName(String userName)
    {
        if (userName == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual((Object) this.userName, (Object) userName)) {
            this.userName = userName;
            propagateModified();
        }
    }
    /**
     * Returns user role.
     *
     * @return Role
     */
    public String getRole()
    {
        return this.role;
    }
    /**
     * Sets user role.
     *
     * @param role Role
     */
    public void setRole(String role)
    {
        if (role == null) {
            throw new NullPointerException();
        }
        if (!InputValidator.objectsEqual((Object) this.role, (Object) role)) {
            this.role = role;
            propagateModified();
        }
    }
    /**
     * Returns password
     *
     * @return Password
     */
    public String getPassword()
    {
        return this.password;
    }
    /**
     * Determines if account is enabled or disabled.
     *
     * @return true if enabled, otherwise false
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }
    /**
     * Sets enabled or disabled status.
     *
     * @param enabled true if enabled, otherwise false
     */
    public void setEnabled(boolean enabled)
    {
        // Unlike the name and role setters, this does not call propagateModified.
        this.enabled = enabled;
    }
    /**
     * Returns account description
     *
     * @return Description
     */
    public String getDescription()
    {
        return this.description;
    }
    /**
     * Sets account description
     *
     * @param description New description
     */
    public void setDescription(String description)
    {
        if (description == null) {
            throw new NullPointerException();
        }
        // The new description is stored without calling propagateModified.
        if (!InputValidator.objectsEqual((Object) this.description, (Object) description)) {
            this.description = description;
        }
    }
}
