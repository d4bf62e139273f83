/*
 * Holds the TFTP server setting (an interface name, a server address and a path) and turns changes
 * to it into "tftp-server" or "no tftp-server" lines. Each setter marks the object modified only
 * when its value really changes. generateDelta passes the three values, in that order, as old and
 * new arrays that fill the {0}, {1} and {2} slots of the command template.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class TftpServerConfig extends ConfigObject
{
    private String interfaceName;

    private IpAddress serverAddress;

    private String path;

    public TftpServerConfig(ConfigObject top)
    {
        super(top);
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }

    public IpAddress getServerAddress()
    {
        return serverAddress;
    }

    public String getPath()
    {
        return path;
    }

    public void setInterfaceName(String interfaceName)
    {
        if (!bothEqual(this.interfaceName, interfaceName))
        {
            this.interfaceName = interfaceName;
            setModified();
        }
    }

    public void setServerAddress(IpAddress serverAddressValue)
    {
        if (!bothEqual(serverAddress, serverAddressValue))
        {
            this.serverAddress = serverAddressValue;
            setModified();
        }
    }

    public void setPath(String path)
    {
        if (!bothEqual(this.path, path))
        {
            this.path = path;
            setModified();
        }
    }

    /**
     * With no old object, every old value is null, so the full line is emitted. A server address
     * not yet set counts as null.
     */
    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old != null && !(old instanceof TftpServerConfig))
            throw new IllegalArgumentException();

        TftpServerConfig temp = (TftpServerConfig) old;

        // The address is compared as text, and positions matter: index 0 is the interface, 1 the
        // address and 2 the path.
        String[] oldValues = ((temp == null) ? (new String[]
        {
            null, null, null
        }) : new String[]
        {
            temp.interfaceName, temp.serverAddress == null ? null : temp.serverAddress.toString(), temp.path
        });
        String[] newValues = new String[]
        {
            interfaceName, serverAddress == null ? null : serverAddress.toString(), path
        };

        // Responses to these lines go through ResponseParser.defaultParser, and
        // setDefaultResponseParser resets the parser state afterwards.
        setResponseParser(ResponseParser.defaultParser);
        addArrayDelta(settings, oldValues, newValues, "tftp-server {0} {1} {2}",
                "no tftp-server", false);
        setDefaultResponseParser();
    }

    public void generateDelete(Vector settings)
    {
        appendLine(settings, "no tftp-server");
    }

    public boolean equals(Object obj)
    {
        // Only the three setting fields are compared, so two objects under different tops but with
        // the same values are equal.
        if (!(obj instanceof TftpServerConfig))
            return false;

        TftpServerConfig temp = (TftpServerConfig) obj;

        if (!bothEqual(path, temp.path))
            return false;

        if (!bothEqual(interfaceName, temp.interfaceName))
            return false;

        if (!bothEqual(serverAddress, temp.serverAddress))
            return false;

        return true;
    }

    public Object clone()
    {
        TftpServerConfig dup = (TftpServerConfig) super.clone();

        // The address is copied only when it is set, while the immutable strings can be shared.
        if (serverAddress != null)
            dup.serverAddress = (IpAddress) serverAddress.clone();

        return dup;
    }

    public static boolean isValidToken(String text)
    {
        // Rejects null, empty text and any text containing a space, so the value fits as one token
        // of the command; other whitespace such as a tab is not checked.
        if (text == null || text.length() == 0 || text.indexOf(' ') != -1)
            return false;

        return true;
    }
}
