package com.cisco.idscommon.data.config;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;
import com.cisco.idscommon.gui.IDSHost;

import java.util.Iterator;

/**
 * Contains SSH user key for an account for the current user.
 */
public class UserSshKeys extends SortedObjectContainer
{
    /** Config key for the user accounts map */
    private static final String userAccountsKey = "user-accounts";
    private static final String accountKey = "account";
    private static final String sshAuthorizedKeysKey = "ssh-authorized-user-keys";
    /** Config key for validating key id */
    private static final String keyIdKey = "SshAuthorizedUserKeyId";
    /** Config key for validating key modulus length */
    private static final String modulusLengthKey = "SshKeyModulusLength";
    /** Config key for validating public exponent */
    private static final String publicExponentKey = "SshPublicExponent";
    /** Config key for validating public modulus */
    private static final String publicModulusKey = "SshPublicModulus";

    public UserSshKeys(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Keys are user-name Strings compared lexicographically, and equal names count as ordered. A
     * non-String key throws ClassCastException and a null key NullPointerException.
     */
    protected boolean isOrdered(Object key1, Object key2)
    {
        String userName1 = (String)key1;
        String userName2 = (String)key2;
        if ((userName1.compareTo(userName2)) <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public void parse()
        throws Exception
    {
        MapData.MapEntry userAccount = null;
        // Clear out any previous key list
        this.clear();
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        // Find the user accounts map entry in the config data
        this.xPath = userAccountsKey;
        // Overwrites this object's xPath with the accounts map key; getAuthorizedKeyCount and
        // getAuthorizedKeyLimit do the same.
        MapData userAccountsMapData = (MapData)(configManager.getWorkingRoot().
                                                findItem(this.xPath));
        Iterator userAccounts = userAccountsMapData.iterator2();
        // Find the current user's entry; without a match the last entry is used
        while (userAccounts.hasNext()) {
            // Each entry's value is compared with the user name reported by IDSHost.
            userAccount = (MapData.MapEntry)(userAccounts.next());
            // Get the user account name
            if (userAccount.getValue().equals(IDSHost.getUserName())) {
                break;
            }
        }
        // With an empty accounts map, userAccount is still null here and this call throws
        // NullPointerException.
        StructData accountData = (StructData)(userAccount.findType(accountKey));
        // Get the SSH user key list
        MapData sshKeysMapData = (MapData)
            (accountData.findType(sshAuthorizedKeysKey));
        // The key list may be missing
        if (sshKeysMapData == null) {
            // The list was cleared above, so a missing key list leaves it empty rather than
            // holding keys from an earlier parse.
            return;
        }
        Iterator userKeys = sshKeysMapData.iterator2();
        while (userKeys.hasNext()) {
            MapData.MapEntry userKeyMap = (MapData.MapEntry)(userKeys.next());
            // Create a user key object and add it to the list
            UserAccount userKey = new UserAccount(this);
            // The key object's xPath is taken from its map entry before parse runs on it.
            userKey.setXPath(userKeyMap.getXPath());
            userKey.parse();
            this.addObject(userKey);
        }
    }

    /**
     * Reflects only the keys loaded by the last parse, not the live config.
     */
    public int getKeyCount()
    {
        return this.size2();
    }

    /**
     * Validates key ID.
     *
     * @param value Key ID
     * @return null if valid, otherwise an error string
     */
    public String validateKeyId(String value)
    {
        // Checks the value against the key id type definition. Returns null when it passes and the
        // ValidationException message when it fails; any other exception propagates.
        String errorStr = null;
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        TextSetting keyId = (TextSetting)(configManager.getTypedefDocument().
                                              getTypedef(keyIdKey));
        try {
            keyId.validate(value);
        }
        catch (ValidationException ex) {
            errorStr = ex.getMessage();
        }
        return errorStr;
    }

    /**
     * Validates key modulus length.
     *
     * @param value Modulus length
     * @return null if valid, otherwise an error string
     */
    public String validateModulusLength(String value)
    {
        // Same pattern as validateKeyId, against the integer modulus length type.
        String errorStr = null;
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        IntegerTypedef modulusLength = (IntegerTypedef)(configManager.getTypedefDocument().
                                              getTypedef(modulusLengthKey));
        try {
            modulusLength.validate(value);
        }
        catch (ValidationException ex) {
            errorStr = ex.getMessage();
        }
        return errorStr;
    }

    /**
     * Validates public exponent.
     *
     * @param value Public exponent
     * @return null if valid, otherwise an error string
     */
    public String validatePublicExponent(String value)
    {
        // Same pattern as validateKeyId, against the integer public exponent type.
        String errorStr = null;
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        IntegerTypedef exponent = (IntegerTypedef)(configManager.getTypedefDocument().
                                              getTypedef(publicExponentKey));
        try {
            exponent.validate(value);
        }
        catch (ValidationException ex) {
            errorStr = ex.getMessage();
        }
        return errorStr;
    }

    /**
     * Validates public modulus.
     *
     * @param value Public modulus
     * @return null if valid, otherwise an error string
     */
    public String validatePublicModulus(String value)
    {
        // Same pattern as validateKeyId, against the text public modulus type.
        String errorStr = null;

        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        TextSetting modulus = (TextSetting)(configManager.getTypedefDocument().
                                                      getTypedef(publicModulusKey));
        try {
           modulus.validate(value);
        }
        catch (ValidationException ex) {
            errorStr = ex.getMessage();
        }
        return errorStr;
    }

    /**
     * Reads the first entry of the accounts map; next throws NoSuchElementException when the map
     * is empty. Returns 0 when that account has no key list, otherwise the list's getMinItems
     * value.
     */
    public int getAuthorizedKeyCount()
    {
        int keyCount = 0;
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        // Find the user accounts map entry in the config data
        this.xPath = userAccountsKey;
        MapData userAccountsMapData = (MapData)(configManager.getWorkingRoot().
                                                findItem(this.xPath));
        Iterator userAccounts = userAccountsMapData.iterator2();
        MapData.MapEntry userAccount = (MapData.MapEntry)(userAccounts.next());
        StructData accountData = (StructData)(userAccount.findType(accountKey));
        // Get the authorized keys list
        MapData sshKeysMapData = (MapData)
            (accountData.findType(sshAuthorizedKeysKey));
        // The key list may be missing
        if (sshKeysMapData != null) {
            keyCount = sshKeysMapData.getMinItems();
        }
        return keyCount;
    }

    /**
     * Like getAuthorizedKeyCount but returns getMaxItems. It also gives 0 when the key list is
     * missing and overwrites xPath.
     */
    public int getAuthorizedKeyLimit()
    {
        int keyLimit = 0;
        // Get the config manager for user accounts
        ConfigManager configManager =
            ((Sensor)(this.getRoot())).getComponentIdconf("userAccount");
        // Find the user accounts map entry in the config data
        this.xPath = userAccountsKey;
        MapData userAccountsMapData = (MapData)(configManager.getWorkingRoot().
                                                findItem(this.xPath));
        Iterator userAccounts = userAccountsMapData.iterator2();
        MapData.MapEntry userAccount = (MapData.MapEntry)(userAccounts.next());
        StructData accountData = (StructData)(userAccount.findType(accountKey));
        // Get the authorized keys list
        MapData sshKeysMapData = (MapData)
            (accountData.findType(sshAuthorizedKeysKey));
        // The key list may be missing
        if (sshKeysMapData != null) {
            keyLimit = sshKeysMapData.getMaxItems();
        }
        return keyLimit;
    }
}
