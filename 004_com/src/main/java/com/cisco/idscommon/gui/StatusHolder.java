/*
 * Holds a mutable status record of type, port, retry count and community name, with int type
 * constants running from 0 down to -4; fields stay 0 or null until set.
 */
package com.cisco.idscommon.gui;

class StatusHolder
{
	public static final int TYPE_NONE = 0;
	public static final int TYPE_MINUS_ONE = -1;
	public static final int TYPE_MINUS_TWO = -2;
	public static final int TYPE_MINUS_THREE = -3;
	public static final int TYPE_MINUS_FOUR = -4;
	
	// default values
	public static final int DEFAULT_LEVEL = TYPE_NONE;
	public static final int DEFAULT_INDEX = 0;
	
    private int type;
    private int port;
    private int retries;
    private String community;

    public StatusHolder()
    {
    }

    public int getType()
    {
        return type;
    }

    /**
     * The value is stored as the type unchanged, with no check against the TYPE constants.
     */
    public void setType(int protocol)
    {
        this.type = protocol;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getRetries()
    {
        return retries;
    }

    public void setRetries(int retries)
    {
        this.retries = retries;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }
}
