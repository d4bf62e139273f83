/*
 * Describes one ip-client entry as an address plus an address family, defaulting to "ipv4", and
 * renders it as an "ip-client" command. buildCommand appends " ipv6" only for the exact family
 * "ipv6". Each generateDelta branch switches to clientResponseParser just for the add line and
 * then restores the default parser. generateDelete does the same with bridgeTableFilter around the
 * "no" line.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class IpClient extends ConfigObject
{
  public IpClient(ConfigObject copy)
  {
    super(copy);
  }

  private String addressFamily = "ipv4";
  
  private String clientAddress = "";

  /**
   * Static, so every instance hands the same parser object to its add lines.
   */
  public static WarningCheckingParser clientResponseParser = new WarningCheckingParser();
  
  public IpClient(String cltAddr, String cltAf)
  {
    // Null arguments throw; the family text is stored as given, and only the exact text "ipv6"
    // changes the command.
    if (cltAddr == null || cltAf == null)
      throw new IllegalArgumentException();
    this.clientAddress = cltAddr;
    this.addressFamily = cltAf;
  }

  private String buildCommand()
  {
    StringBuffer cmd = new StringBuffer();
    cmd.append("ip-client ");
    cmd.append(clientAddress);

    if (getAddressFamily().equals("ipv6"))
    {
      cmd.append(" ipv6");
    }
    return cmd.toString();
  }

  @Override
  public String getObjectKey()
  {
    // The key is the address, an underscore, the address String's hashCode, an underscore, then
    // the family; the family is trimmed here but not in equals or buildCommand.
    StringBuffer keyStr = new StringBuffer();
    keyStr.append(clientAddress);
    keyStr.append("_");
    keyStr.append(clientAddress.hashCode());
    keyStr.append("_");
    keyStr.append(addressFamily.trim());

    return keyStr.toString();
  }

  @Override
  public void generateDelta(ConfigObject prev, Vector cmds)
  {
    if (prev != null && !(prev instanceof IpClient))
    {
      throw new IllegalArgumentException();
    }
    // A null previous object and an existing one lead to the same add line, because nothing is
    // compared with the earlier state.
    if (prev == null)
    {
      // The parser switch wraps only this one addLine call and is undone right after it.
      setResponseParser(clientResponseParser);
      addLine(cmds, buildCommand());
      setDefaultResponseParser();
    }
    else
    {
      setResponseParser(clientResponseParser);
      addLine(cmds, buildCommand());
      setDefaultResponseParser();
    }
  }

  @Override
  public void generateDelete(Vector cmds)
  {
    setResponseParser(StaticMacEntry.bridgeTableFilter);
    addLine(cmds, "no " + buildCommand());
    setDefaultResponseParser();
  }

  @Override
  public boolean equals(Object other)
  {
    if (!(other instanceof IpClient))
      return false;
    IpClient o = (IpClient) other;
    // Address and family must both match exactly; a null address is never equal, even to another
    // null address.
    return (clientAddress != null && clientAddress.equals(o.clientAddress) && addressFamily.equals(o.addressFamily));
  }

  @Override
  public Object clone()
  {
    // Both fields are immutable Strings, so nothing beyond the inherited clone is copied.
    IpClient copy = (IpClient) super.clone();
    return copy;
  }

	public String getClientAddress()
	{
		return clientAddress;
	}

	public void setClientAddress(String newValue)
  {
    // Only a real change calls setModified; a null newValue counts as a change, because
    // equals(null) is false.
    if (!getClientAddress().equals(newValue))
    {
      clientAddress = newValue;
      setModified();
    }
	}

	public String getAddressFamily()
	{
		return addressFamily;
	}

  
	public void setAddressFamily(String newValue)
  {
    if (!getAddressFamily().equals(newValue))
    {
      addressFamily = newValue;
      setModified();
    }
  }

}
