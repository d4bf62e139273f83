package com.cisco.idscommon.data.config;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

/**
 * A list of SshKnownHost objects.
 *
 * @see IDSObject.
 *
 */
public class SshKnownHosts extends SortedObjectContainer
{
    private static final String RSA1_KEYS_XPATH = "rsa1-keys";
    private static final String MODULUS_LENGTH_KEY = "SshKeyModulusLength";
    private static final String PUBLIC_EXPONENT_KEY = "SshPublicExponent";
    private static final String PUBLIC_MODULUS_KEY = "SshPublicModulus";

    /**
     * Constructor.
     *
     * @param parent
     *
     */
    public SshKnownHosts(IDSObject parent)
    {
        super(parent);
    }

    /**
     * Keys are compared as Strings in ascending lexicographic order. Equal keys count as ordered.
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
        // Clears first so that a repeated parse() does not duplicate hosts.
        clear();

        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");

        xPath = RSA1_KEYS_XPATH;
        MapData rsaKeys = (MapData)configMgr.getWorkingRoot().findItem(xPath);

        // A missing key node leaves the container empty instead of failing.
        if (rsaKeys == null)   // may be missing
            return;

        Iterator entries = rsaKeys.iterator2();
        while (entries.hasNext())
        {
            MapEntry entry = (MapEntry)entries.next();
            SshKnownHost host = new SshKnownHost(this);

            // The entry path is set before parse() so that the host is parsed against this entry.
            host.setXPath(entry.getXPath());
            host.parse();
            addObject(host);
        }
    }

    /**
     * Gets the total count of SshKnownHost Objects.
     *
     * @return the count
     */
    public int getEntryCount()
    {
        return size2();
    }

    /**
     * Check the modulus length against the type def.
     *
     * @param modulus
     *
     * @return an error message if validation fails, otherwise null.
     *
     */
    public String validateModulusLength(String modulus)
    {
        String  errorMessage = null;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");
        // Rules come from the typedef document, not from the working data. The cast requires this
        // type to be an IntegerTypedef.
        IntegerTypedef type = (IntegerTypedef)configMgr.getTypedefDocument().
            getTypedef(MODULUS_LENGTH_KEY);

        try
        {
            type.validate(modulus);
        }
        catch (ValidationException ex)
        {
            // Only ValidationException becomes a message. Any other exception propagates, and a
            // null return means the value is valid.
            errorMessage = ex.getMessage();
        }

        return errorMessage;
    }

    /**
     * Check the public exponent against the type def.
     *
     * @param exponent
     *
     * @return an error message if validation fails, otherwise null.
     *
     */
    public String validatePublicExponent(String exponent)
    {
        String  errorMessage = null;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");
        IntegerTypedef type = (IntegerTypedef)configMgr.getTypedefDocument().
            getTypedef(PUBLIC_EXPONENT_KEY);

        try
        {
            type.validate(exponent);
        }
        catch (ValidationException ex)
        {
            errorMessage = ex.getMessage();
        }

        return errorMessage;
    }

    /**
     * Check the public modulus against the type def.
     *
     * @param modulus
     *
     * @return an error message if validation fails, otherwise null.
     *
     */
    public String validatePublicModulus(String modulus)
    {
        String  errorMessage = null;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");
        // Unlike the two integer checks, the modulus is validated as a TextSetting.
        TextSetting type = (TextSetting)configMgr.getTypedefDocument().
            getTypedef(PUBLIC_MODULUS_KEY);

        try
        {
            type.validate(modulus);
        }
        catch (ValidationException ex)
        {
            errorMessage = ex.getMessage();
        }

        return errorMessage;
    }

    /**
     * Gets the existing count of installed RSA keys.
     *
     * @return the count of existing RSA keys
     *
     */
    public int getRsaKeyCount()
    {
        int multi = 0;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");

        xPath = RSA1_KEYS_XPATH;
        MapData rsaKeys = (MapData)configMgr.getWorkingRoot().findItem(xPath);

        // A missing node yields 0 rather than an exception, matching parse().
        if (rsaKeys != null)
            multi = rsaKeys.getMinItems();

        return multi;
    }

    /**
     * Gets the maximum allowed number of installed RSA keys.
     *
     * @return the maximum allowed number of installed RSA keys
     *
     */
    public int getRsaKeyLimit()
    {
        int multi = 0;
        ConfigManager configMgr =
            ((Sensor)getRoot()).getComponentIdconf("sshKnownHosts");

        xPath = RSA1_KEYS_XPATH;
        MapData rsaKeys = (MapData)configMgr.getWorkingRoot().findItem(xPath);

        // A missing node yields 0 here as well.
        if (rsaKeys != null)
            multi = rsaKeys.getMaxItems();

        return multi;
    }
}
