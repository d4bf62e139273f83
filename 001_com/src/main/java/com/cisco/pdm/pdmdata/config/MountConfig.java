package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * Base of the "mount NAME type CIFS|FTP" configurations (CifsMount, RemoteFileMount): the mount
 * name, its type, the server and whether the mount is enabled ("status enable"). Mounts are
 * matched by name; equals compares the server and the enabled state, the subclasses their own
 * fields first.
 */
public abstract class MountConfig extends ConfigObject
{
    /** CIFS mount */
    public static final int TYPE_CIFS = 1;
    /** FTP mount */
    public static final int TYPE_FTP = 2;

    /** Mount name */
    protected String name;
    /** Mount type */
    protected int type;
    /** Server the mount reaches */
    protected String server;
    /** "status enable" */
    protected boolean enabled;

    protected MountConfig()
    {
        // Empty strings let equals and the deltas call String methods without a null check.
        name = "";
        type = 0;
        server = "";
        enabled = false;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int n)
    {
        type = n;
    }

    /** Every type other than TYPE_CIFS, including the initial 0, reports "FTP". */
    public String getTypeName()
    {
        return type == TYPE_CIFS ? "CIFS" : "FTP";
    }

    public String getServer()
    {
        return server;
    }

    public void setServer(String s)
    {
        server = s;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean b)
    {
        enabled = b;
    }

    @Override
    public String getObjectKey()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof MountConfig))
            return false;
        MountConfig other = (MountConfig) obj;
        return server.equals(other.getServer()) && enabled == other.isEnabled();
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    /** The command removing this mount, e.g. "no mount share type CIFS". */
    protected String buildNoCommand()
    {
        return "no mount " + name + " type " + getTypeName();
    }
}
