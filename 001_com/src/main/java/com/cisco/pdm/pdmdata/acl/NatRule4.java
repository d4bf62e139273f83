/*
 * Adds protocol, port, connection limit, enabled and DNS-rewrite settings to an owned access
 * entry. It defines how NAT-style rules overlap, how their commands are emitted as deltas, and how
 * the matching clear xlate commands are built. Subclasses supply the owner lookup by interface
 * name and the source matcher that overlapsRule and matchesRule rely on. The five settings take
 * part in both equals and keyEquals, so changing any of them makes generateDelta delete the
 * previous rule before re-adding it.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.NatOverlapWarningFilter;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;

public abstract class NatRule4 extends OwnedEntry 
{	
    private int protocol;
    private int port;
    private int maxConns;
    private boolean enabled2;
    private boolean dnsRewrite;
    
    /**
     * resetDefaults runs after the superclass constructor, so every new rule starts enabled with
     * zero protocol, port and connection limit and DNS rewrite off.
     */
    public NatRule4(AbstractMatcher matcher, int flags, String interfaceName)
    {
        super(matcher, flags, interfaceName);
        
        resetDefaults();
    }
    
    public int getMaxConns()
    {
        return maxConns;
    }
    
    public boolean isEnabled()
    {
        return enabled2;
    }
    
    public boolean isDnsRewrite()
    {
        return dnsRewrite;
    }
    
    public int getProtocol()
    {
        return protocol;
    }
    
	/**
	 * Each setter marks the rule modified only when the value actually changes.
	 */
	public void setPort(int port)
	{
		if (this.port != port)
		{
			this.port = port;
			setModified();
		}
	}
	
	public void setMaxConns(int maxConns)
	{
		if (this.maxConns != maxConns)
		{
			this.maxConns = maxConns;
			setModified();
		}
	}
	
	public void setEnabled4(boolean enabled)
	{
		if (this.enabled2 != enabled)
		{
			this.enabled2 = enabled;
			setModified();
		}
	}
	
	public void setDnsRewrite(boolean dnsRewrite)
	{
		if (this.dnsRewrite != dnsRewrite)
		{
			this.dnsRewrite = dnsRewrite;
			setModified();
		}
	}
	
	public void setProtocol(int protocol)
	{
		if (this.protocol != protocol)
		{
			this.protocol = protocol;
			setModified();
		}
	}
	
	public int getPort()
	{
		return port;
	}
    
    private void resetDefaults()
    {
        protocol = 0;
        port = 0;
        maxConns = 0;
        enabled2 = true;
        dnsRewrite = false;
    }   
    
    /**
     * Type 8 is the extended access list case, the same case that buildClearCommands expands entry
     * by entry.
     */
    public boolean isMultiSource()
    {
    	if(getOwnedObject().getType() == 8)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public abstract AddressMatcher findOwnerByName(String nameIf);
    public abstract AddressMatcher getSourceRule();
    /**
     * Each rule looks up its owner for the other rule's interface. An overlap is found when either
     * owner matches the other's owned object. Failing that, it is found only when this rule's
     * source matcher covers the other's; the check is not made in the reverse direction.
     */
    public boolean overlapsRule(NatRule4 rule)
    {
        AddressMatcher owner1 = findOwnerByName(rule.getInterfaceName());
        AddressMatcher owner2 = rule.findOwnerByName(this.getInterfaceName());
        if (owner1 != null && owner1.matchesObject(rule.getOwnedObject()))
        {
            return true;
        }
        if (owner2 != null && owner2.matchesObject(this.getOwnedObject()))
        {
            return true;
        }
        
        AddressMatcher sourceOwn = this.getSourceRule();
        AddressMatcher sourceOther = rule.getSourceRule();
        if (sourceOwn != null && sourceOther != null)
        {
        	if(sourceOwn.covers(sourceOther))
        	{
        		   return true;
        	}
        	else
        	{
        		return false;
        	}
        }
        else
        {
        	return false;
        }
    } 
    	
    /**
     * Unlike overlapsRule, this calls covers on getSourceRule without a null check, so subclasses
     * must return a matcher here.
     */
    public boolean matchesRule(AddressMatcher matcher)
    {
        AddressMatcher rule = this.getSourceRule();
        return rule.covers(matcher);
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (!super.equals(o))
        {
            return false;
        }
        
        NatRule4 rule = (NatRule4)o;
        return protocol == rule.protocol
                && port == rule.port
                && maxConns == rule.maxConns
                && enabled2 == rule.enabled2
                && dnsRewrite == rule.dnsRewrite;
    }
    
    @Override
    public boolean keyEquals(Object other)
    {
        if (!super.keyEquals(other))
        {
            return false;
        }
        NatRule4 rule = (NatRule4)other;
       
        return protocol == rule.protocol
       	        && port == rule.port
       	        && maxConns == rule.maxConns
       	        && enabled2 == rule.enabled2
                && dnsRewrite == rule.dnsRewrite;
    }	
    
	@Override
	public void generateDelete(Vector<ConfigSetting> list)
	{
		String command = buildCommand(true);    
		if (command.length() > 0)
		{
			addLine(list, command);
		}
	}
	
    /**
     * A key change deletes the previous rule first. A fully equal rule only clears its modified
     * flag and emits nothing. Flag 128 rules, and flag 256 rules whose NatRule id is 0, are
     * emitted with a NatOverlapWarningFilter. All other rules use a plain line.
     */
    @Override
    public void generateDelta(ConfigObject previous, Stack<ConfigSetting> deleteList, Vector<ConfigSetting> changeList)
    {
		if (previous != null)
		{
			if (!keyEquals(previous))
			{
				previous.generateDelete(deleteList);
			}
			else if (equals(previous))
			{
				resetModified();
				return;
			}
		}
		String command = buildCommand(false);
		if (command.length() > 0)
		{
			if (getFlags() == 128) {
				changeList.addElement(new ConfigSetting(command, new NatOverlapWarningFilter(), null));
			}
			else if (getFlags() == 256) {
				if (((NatRule)this).getNatId() == 0)
				   changeList.addElement(new ConfigSetting(command, new NatOverlapWarningFilter(), null));
				else
				   addLine(changeList, command);
			}
			else
			{
				addLine(changeList, command);
			}
		}
    }

	public void buildClearCommands(Vector<ConfigSetting> list)
	{
		String command = "clear xlate interface " + getInterfaceName();
		if (getFlags() == 512)
		{
			StaticRoute rule = (StaticRoute)this;
			AbstractNetworkObject addressLeft = rule.getNetwork();
			if (getFirewall().isPrimaryState() && (addressLeft.getTypeFlags() & 6) != 0)
			{
				command = command + " global " + formatAddressMask((NetworkObject)addressLeft);
			} 
			else
			{
				AbstractNetworkObject addressRight = rule.getNetworkAddress();
				if ((addressRight.getTypeFlags() & 6) != 0)
				{
					command = command + " local " + formatAddressMask((NetworkObject)addressRight);
				}
			}
			NetworkService service = rule.getService();
			if (service instanceof PortMatch)
			{
				command = command + " gport " + ((PortMatch)service).getDestinationPort();
			}
			appendLine(list, command);
		} 
		else if (getFlags() == 256 || getFlags() == 128)
		{
			if (getOwnedObject().getType() != 8)
			{
				TrafficRule rule = (TrafficRule)getOwnedObject();
				AbstractNetworkObject source = rule.getSource();
				if ((source.getTypeFlags() & 6) != 0)
				{
					command = command + " local " + formatAddressMask((NetworkObject)source);
				}
				appendLine(list, command);
			}
			else
			{
				// Each list entry yields its own clear line, and a group source yields one line
				// per member. A member or source without address bits gets the bare interface
				// command.
				ExtendedAccessRule[] rules = ((ExtendedAccessList)getOwnedObject()).getEntries();
				for (int i = 0; i < rules.length; i++)
				{
					ExtendedAccessRule rule = rules[i];
					AbstractNetworkObject source = rule.getSource();
					if (source instanceof NetworkObjectGroup2)
					{
						NetworkObjectGroup2 group = (NetworkObjectGroup2)source;

						AbstractNetworkObject[] members = group.getMembers();
						for (int j = 0; j < members.length; j++)
						{
							if ((members[j].getTypeFlags() & 6) != 0)
							{
								appendLine(list, command + " local " + formatAddressMask((NetworkObject)members[j]));
							} 
							else
							{
								appendLine(list, command);
							}
						}
					}
					else if ((source.getTypeFlags() & 6) != 0)
					{
						appendLine(list, command + " local " + formatAddressMask((NetworkObject)source));
					}
					else
					{
						appendLine(list, command);
					}
				}
			}
		}
	}
	
	private static String formatAddressMask(NetworkObject value)
	{
		return value.getHost() + " netmask " + value.getMask();
	}	
}
