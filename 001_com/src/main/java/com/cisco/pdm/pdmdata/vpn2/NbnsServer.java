/*
 * Represents one NBNS server entry keyed by its address text, with a master flag, a timeout and a
 * retry count. Each setter calls setModified only when the new value differs from the current one.
 * generateDelta writes one full nbns-server command whenever the previous object is not equal to
 * this one, and generateDelete writes the matching no command. Range checks for timeout and retry
 * are offered as static methods, separate from the constructor and setters.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class NbnsServer extends ConfigObject
{

	public NbnsServer(IpAddress serveraddress, boolean flag, int i, int j)
    {
        master = false;
        timeout = 2;
        retry = 2;
        // The address must not be null because getObjectKey, equals, hashCode and clone all
        // dereference it.
        if(serveraddress == null)
            throw new NullPointerException();
        serverAddress = serveraddress;
        master = flag;
        timeout = i;
        retry = j;
    }

    public String getObjectKey()
    {
        return serverAddress.toString();
    }

    public Object clone()
    {
        NbnsServer nbnsserver = (NbnsServer)super.clone();
        // Gives the clone its own address object instead of the one the shallow super.clone copied
        // over.
        nbnsserver.serverAddress = (IpAddress)serverAddress.clone();
        return nbnsserver;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof NbnsServer))
            return false;
        NbnsServer nbnsserver = (NbnsServer)obj;
        return serverAddress.isSameAddress(nbnsserver.serverAddress) && master == nbnsserver.master && timeout == nbnsserver.timeout && retry == nbnsserver.retry;
    }

    public int hashCode()
    {
        // Sets the sign bit for a master server, then adds timeout and retry, wrapping on
        // overflow; for example an address hash of 5 with master, timeout 2 and retry 2 gives
        // 0x80000005 + 4 = 0x80000009.
        int i = serverAddress.hashCode();
        if(master)
            i |= 0x80000000;
        return i + timeout + retry;
    }

    public void generateDelete(Vector vector)
    {
        appendLine(vector, "no nbns-server " + serverAddress.toString());
    }

    public void generateDelta(ConfigObject configobject, Vector vector)
    {
        // A null previous object is not equal, so a new server produces the full command; a
        // previous object of another type makes the cast throw ClassCastException.
        if(equals((NbnsServer)configobject))
            return;
        else
            appendLine(vector, "nbns-server " + serverAddress + (master ? " master" : "") + " timeout " + timeout + " retry " + retry);
        return;
    }

    public IpAddress getServerAddress()
    {
        return serverAddress;
    }

    public void setServerAddress(IpAddress ipaddress)
    {
        if(!serverAddress.isSameAddress(ipaddress))
        {
            serverAddress = ipaddress;
            setModified();
        }
    }

    public boolean isMaster()
    {
        return master;
    }

    public void setMaster(boolean flag)
    {
        if(master != flag)
        {
            master = flag;
            setModified();
        }
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int i)
    {
        if(timeout != i)
        {
            timeout = i;
            setModified();
        }
    }

    public static boolean isValidTimeout(int i)
    {
        return i >= 1 && i <= 30;
    }

    public int getRetry()
    {
        return retry;
    }

    public void setRetry(int i)
    {
        if(retry != i)
        {
            retry = i;
            setModified();
        }
    }

    public static boolean isValidRetry(int i)
    {
        return i >= 0 && i <= 10;
    }

    private IpAddress serverAddress;
    private boolean master;
    private int timeout;
    private int retry;
    public static final boolean DEFAULT_MASTER = false;
    public static final int DEFAULT_TIMEOUT = 2;
    public static final int MIN_TIMEOUT = 1;
    public static final int MAX_TIMEOUT = 30;
    public static final int DEFAULT_RETRY = 2;
    public static final int MIN_RETRY = 0;
    public static final int MAX_RETRY = 10;
}
