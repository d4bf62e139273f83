/*
 * Pairs a collection of access rules with one https port, which is checked to lie in 1..65535 and
 * starts at DEFAULT_PORT. generateDelta emits a port line when the port differs from the previous
 * copy, then lets the collection add its own rule changes.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;

import java.util.Vector;

public final class HttpsPortConfig extends KeyedCollection
{
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final String PROTOCOL = "https";
    public static final String PLATFORM_TAG = "fxos";
    public static final int DEFAULT_PORT = 3443;

    /**
     * This starts at 0, so the constructors' setPort(DEFAULT_PORT) always counts as a change and
     * marks a new object modified.
     */
    private int port;

    public HttpsPortConfig(ConfigObject parent)
    {
        super(parent);
        setPort(DEFAULT_PORT);
    }

    public HttpsPortConfig()
    {
        setPort(DEFAULT_PORT);
    }

    public static boolean isValidPort(int port)
    {
        return port >= MIN_PORT && port <= MAX_PORT;
    }

    private String formatPortDescription(String protocol, int port)
    {
        return PLATFORM_TAG + " " + protocol + " port  " + port;
    }

    public ConfigObject addItem(FxosAccessRule accessRule)
    {
        return addObject(accessRule);
    }

    public void removeAccessRule(FxosAccessRule accessRule)
    {
        if (accessRule != null)
            removeKey(accessRule.getObjectKey());
    }

    public boolean isValidPair(String protocol, String port)
    {
        return true;
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector commands)
    {
        // The previous copy must be a non-null HttpsPortConfig and this object must not be a
        // backup; otherwise IllegalArgumentException is thrown.
        if (previous == null || !(previous instanceof HttpsPortConfig) || isBackup())
            throw new IllegalArgumentException();

        HttpsPortConfig other = (HttpsPortConfig) previous;

        // For example, a port changed from 3443 to 8443 adds one line that formatPortDescription
        // builds from the platform tag, the protocol and 8443.
        if (other.getPort() != getPort())
            AsdmDeviceUtils.addLine(commands, formatPortDescription(PROTOCOL, port));

        super.generateDelta(other, commands);
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        if (!isValidPort(port))
            throw new IllegalArgumentException();
        if (this.port != port)
        {
            this.port = port;
            setModified();
        }
    }
}
