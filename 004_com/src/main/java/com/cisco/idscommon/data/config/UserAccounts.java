package com.cisco.idscommon.data.config;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Container of UserAccount2 Objects.
 *
 */
public class UserAccounts extends com.cisco.idscommon.data.base.SortedObjectContainer
{
    private final static String USER_ACCOUNTS_XPATH = "user-accounts";

    private final static String ACCOUNT_NAME_KEY = "name";

    /** minimum password length constraint */
    public static final int MIN_PASSWORD_LENGTH = 6;

    /** administrator user role */
    public static final String ROLE_ADMINISTRATOR = "administrator";

    /** operator user role */
    public static final String ROLE_OPERATOR = "operator";

    /** viewer user role */
    public static final String ROLE_VIEWER = "viewer";
    
    /** service user role */
    public static final String ROLE_SERVICE = "service";

    /**
     * Constructor
     *
     * @param parent this objects parent
     */
    public UserAccounts(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Keys are compared as Strings in ascending lexicographic order, and equal keys count as
     * ordered. A key that is not a String throws ClassCastException.
     */
    protected boolean isOrdered(Object a, Object b)
    {
        return ((String)a).compareTo((String)b) <= 0;
    }

    /**
     * Parses the values for this object from the ConfigManager for this
     * IDSObject.
     *
     * @exception Exception if the parsing fails
     */
    public void parse() throws Exception
    {
        Object obj = null;

        // Empties the container first so that calling parse() again reloads the accounts instead
        // of adding duplicates.
        clear();

        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("userAccount");

        // The container keeps the path of the whole map. Each account gets the path of its own
        // entry below.
        xPath = USER_ACCOUNTS_XPATH;
        // There is no null check here, so if this node is absent the iterator2() call below throws
        // NullPointerException.
        MapData userAccts = (MapData)configMgr.getWorkingRoot().findItem(xPath);

        Iterator entries = userAccts.iterator2();
        while (entries.hasNext())
        {
            MapEntry entry = (MapEntry)entries.next();
            UserAccount2 account = new UserAccount2(this);

            // The entry path is assigned before parse() so that the new account is parsed against
            // this entry.
            account.setXPath(entry.getXPath());
            account.parse();
            addObject(account);
        }
    }

    /**
     * Gets the total count of UserAccount2 Objects.
     *
     * @return the count
     */
    public int getEntryCount()
    {
        // Counts only the accounts loaded by the last parse(), not the configured bounds.
        return size2();
    }

    /**
     * Gets the total count of entries that should be.
     *
     * @return the expected count
     */
    public int getAccountTotal()
    {
        // Reads the working configuration on every call rather than using the parsed accounts.
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("userAccount");
        MapData userAccounts = (MapData)configMgr.getWorkingRoot().
                findItem("user-accounts");

        // Returns the map's configured minimum item count.
        return userAccounts.getMinItems();
    }

    /**
     * Gets the maximum allowed count of UserAccount2 entries.
     *
     * @return the max count
     */
    public int getAccountLimit()
    {
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("userAccount");
        MapData userAccounts = (MapData)configMgr.getWorkingRoot().
                findItem("user-accounts");

        // Returns the map's configured maximum item count.
        return userAccounts.getMaxItems();
    }

    /**
     * Returns the number of administrator roles in the account list.
     *
     * @return a count of the number of accounts that have the role
     *
     */
    public int countAdministrators()
    {
        // Scans every account on each call, so the cost grows linearly with the number of
        // accounts.
        int    count = 0;
        Enumeration keys = keys();

        while (keys.hasMoreElements())
        {
            UserAccount2 account =
                (UserAccount2)get2((String)keys.nextElement());

            // The match is exact and case-sensitive. An account with a null role throws
            // NullPointerException here.
            if (account.getRole().equals(ROLE_ADMINISTRATOR))
                count++;
        }

        return count;
    }

    /**
     * Returns the number of service roles in the account list.
     *
     * @return a count of the number of accounts that have the role
     *
     */
    public int countServices()
    {
        int    count = 0;
        Enumeration keys = keys();

        while (keys.hasMoreElements())
        {
            UserAccount2 account =
                (UserAccount2)get2((String)keys.nextElement());

            if (account.getRole().equals(ROLE_SERVICE))
                count++;
        }

        return count;
    }

    /**
     * Finds the <code>UserAccount</code> with the given name.
     *
     * @param name name of the user account to find
     *
     * @return the <code>UserAccount</code> instance with the given name, or
     * <code>null</code> if one is not found with that name
     */
    public UserAccount2 findByName(String name)
    {
        // Matches on each account's user name rather than on the container key, and returns the
        // first match. A null name never matches.
        Enumeration keys = keys();

        while (keys.hasMoreElements())
        {
            UserAccount2 account =
                (UserAccount2)get2((String)keys.nextElement());
            if (account.getUserName().equals(name))
                return account;
        }

        return null;
    }

    /**
     * Sees if the given value is a valid username for a user account.
     *
     * @param value account username to validate
     *
     * @return an error message if validation fails, otherwise <code>null</code>
     */
    public String validateName(String value)
    {
        String errorMessage = null;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("userAccount");
        xPath = USER_ACCOUNTS_XPATH;
        MapData mapData = (MapData)
                configMgr.getWorkingRoot().findItem(xPath);
        // The first entry's key definition serves as the rule set for every name. If the map is
        // empty, next() throws NoSuchElementException.
        MapEntry entry = (MapEntry)mapData.iterator2().next();
        VariableItem item = (VariableItem)
                entry.getKeyData().findType(ACCOUNT_NAME_KEY);

        Vector exs = item.validateValue(value);

        // An empty exception list means the value passed, and null is returned.
        if (exs.size() != 0)
            errorMessage = Sensor.validateExceptionToString(exs);

        return errorMessage;
    }

    /**
     * Determines whether or not the password is long enough.
     *
     * @param password new password
     *
     * @return <code>true</code> if the password is long enough,
     * <code>false</code> otherwise
     *
     */
    public boolean isPasswordLongEnough(String password)
    {
        // The length is inclusive: 6 characters pass and 5 fail. A null password throws
        // NullPointerException.
        if (password.length() < MIN_PASSWORD_LENGTH)
            return false;
        else
            return true;
    }

    /**
     * See if the name is part of the default or minimum default list
     *
     * @param name name to check for
     *
     * @return <code>true</code> if the given name is in the list, otherwise
     * <code>false</code>
     */
    public boolean containsName(String name)
    {
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("userAccount");
        xPath = USER_ACCOUNTS_XPATH;
        // Reads the default configuration, not the working one. Only names shipped as defaults
        // count, not accounts added later.
        MapData mapData = (MapData)
                configMgr.getDefaultRoot().findItem(xPath);
        Iterator entries = mapData.iterator2();

        while (entries.hasNext())
        {
            MapEntry entry = (MapEntry)entries.next();
            VariableItem nameItem = (VariableItem)
                    entry.getKeyData().findType(ACCOUNT_NAME_KEY);
            String defValText = nameItem.getDefaultValueText();

            // Compares against each entry's default name text, so renaming an account in working
            // data does not change the result.
            if (defValText.equals(name) == true)
                return true;
        }

        return false;
    }
}
