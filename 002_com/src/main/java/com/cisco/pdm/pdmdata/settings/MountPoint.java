package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * <code>MountPoint</code> provides a base class for mount-specific information.
 *
 *
 */
public abstract class MountPoint extends ConfigObject
{
    /** CIFS mount */
    public static final int TYPE_CIFS = 1;

    /** FTP mount */
    public static final int TYPE_FTP = 2;

    /** Mount name */
    protected String name;

    /** Mount type */
    protected int type;

    /** Mount path */
    protected String path;

    /** Read-only flag */
    protected boolean readOnly;

    /**
     * Package-private constructor.
     */
    MountPoint()
    {
        // Type 0 matches neither TYPE_CIFS nor TYPE_FTP until setType is called.
        name = "";
        type = 0;
        path = "";
        readOnly = false;
    }

    /**
     * Returns the mount name.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the mount type.
     *
     * @return the mount type
     */
    public int getType()
    {
        return type;
    }

    /**
     * Returns the mount type as a string.
     *
     * @return the mount type name
     */
    public String getTypeName()
    {
        // Every type other than TYPE_CIFS, including the initial 0, reports "FTP".
        return type == TYPE_CIFS ? "CIFS" : "FTP";
    }

    /**
     * Returns the mount path.
     *
     * @return the path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Checks if mount is read-only.
     *
     * @return the read-only flag
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * Sets the mount name.
     *
     * @param s the new name
     */
    public void setName(String s)
    {
        name = s;
    }

    /**
     * Sets the mount type.
     *
     * @param n the new mount type
     */
    public void setType(int n)
    {
        type = n;
    }

    /**
     * Sets the mount path.
     *
     * @param s the new path
     */
    public void setPath(String s)
    {
        path = s;
    }

    /**
     * Sets the read-only flag.
     *
     * @param b the read-only flag
     */
    public void setReadOnly(boolean b)
    {
        readOnly = b;
        if (b)
        {
            readOnly = b;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#getObjectKey()
     */
    @Override
    public String getObjectKey()
    {
        // Mounts are matched by name alone, so path and read-only changes show up through equals,
        // not the key.
        return name;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only path and read-only flag are compared; name and type are left to key matching. path
        // must be non-null here.
        if (obj != null && obj instanceof MountPoint)
        {
            MountPoint mp = (MountPoint) obj;
            if (!path.equals(mp.getPath()))
            {
                return false;
            }
            if (readOnly != mp.isReadOnly())
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Constructs the command removing this mount point, for use in delta generation.
     *
     * @return the removal command
     */
    protected String describeMount()
    {
        // Example: name "share" with TYPE_CIFS gives "no mount share type CIFS".
        return "no mount " + name + " type " + getTypeName();
    }
}
