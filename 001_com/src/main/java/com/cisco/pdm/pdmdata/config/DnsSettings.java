/*
 * Models a DNS client configuration: the active server group name, lookup interfaces, DNS guard
 * flag, timeout, retries and an ordered list of name servers. The lookup-interface set and the
 * server-group list are registered as children of the ModelList and fetched by the ids that
 * addChild returns. The other values live in fields whose setters call setModified only on a real
 * change. generateDelta compares with a previous DnsSettings and appends command lines for each
 * difference, including a remove/add pair for the name servers. The JSON properties cover only the
 * group name, lookup interfaces and guard flag.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;
import java.util.Stack;
import java.util.Vector;

@JsonPropertyOrder({"kind", "activeGroupName", "dnsLookupInterfaces", "isDnsGuardEnabled"})
@JsonIgnoreProperties({"objectId", "selfLink"})
public class DnsSettings extends ModelList<ConfigObject> {
	public static final String DEFAULT_GROUP_NAME = "DefaultDNS";
	// Keyed list of DnsServerGroup children, looked up by name through getByKey as getActiveGroup
	// and validate do.
	private static class ServerGroupList extends KeyedCollection<DnsServerGroup> implements DeltaGenerator {
	}
	private String activeGroupName = DEFAULT_GROUP_NAME;
	// Child ids returned by addChild; getLookupInterfaces and getServerGroups cast the child at
	// these ids, so each id must refer to the matching object.
	private int lookupInterfacesId;
	private int serverGroupsId;
	public static final int MIN_TIMEOUT = 1;
	public static final int MAX_TIMEOUT = 30;
	public static final int MIN_RETRIES = 0;
	public static final int MAX_RETRIES = 10;
	public static final int DEFAULT_NAME_SERVER_LIMIT = 6;
	// The defaults of 2 lie inside the 1..30 timeout and 0..10 retries ranges that the setters
	// enforce.
	private int timeout = 2;
	private int retries = 2;
	// Order matters: nameServersChanged and appendNameServerChanges compare the lists position by
	// position.
	private Vector<String> nameServers = new Vector<String>();
    private boolean dnsGuardEnabled;

	public LimitedStringSet getLookupInterfaces() {
		return (LimitedStringSet)get(lookupInterfacesId);
	}
	public KeyedCollection<DnsServerGroup> getServerGroups() {
		return (ServerGroupList)get(serverGroupsId);
	}

	@JsonProperty("activeGroupName")
	public String getActiveGroupName() {
	    return activeGroupName;
    }


	@JsonProperty("activeGroupName")
	public void setActiveGroupName(String groupName) {
		if(!bothEqual(groupName, activeGroupName)) {
			activeGroupName = groupName;
			setModified();
		}

	}
    public boolean isActiveGroup(String name) {
        return bothEqual(name, activeGroupName);
    }
    public DnsServerGroup getActiveGroup() {
        return getServerGroups().getByKey(activeGroupName);
    }

	// Both bounds are inclusive: 1 and 30 pass, 0 and 31 do not.
	public static boolean isValidTimeout(int timeout) {
			if(timeout < MIN_TIMEOUT || timeout > MAX_TIMEOUT) {
				return false;
			} else {
				return true;
			}
		}

	// Both bounds are inclusive: 0 and 10 pass, 11 does not.
	public static boolean isValidRetries(int retries) {
			if(retries < MIN_RETRIES || retries > MAX_RETRIES) {
				return false;
			} else {
				return true;
			}
		}

	// Rejects out-of-range values with IllegalArgumentException before touching state, and marks
	// the object modified only when the value differs.
	public void setTimeout(int timeout) {
			if(!isValidTimeout(timeout)) {
				throw new IllegalArgumentException();
			}
			if(this.timeout != timeout) {
				this.timeout = timeout;
	            setModified();
			}
		}

	public void setRetries(int retries) {
			if(!isValidRetries(retries)) {
				throw new IllegalArgumentException();
			}
			if(this.retries != retries) {
				this.retries = retries;
	            setModified();
			}
		}

	// Returns the live vector, so changes made through it skip validation and setModified.
	public Vector<String> getNameServers() {
			return nameServers;
		}

	// The argument is copied first so that passing this object's own vector, as returned by
	// getNameServers, survives the removeAllElements below. Each entry must pass
	// validateIPAddress, or IllegalArgumentException is thrown.
	public void setNameServers(Vector<String> nameServers) {
			int i;
			nameServers = new Vector<String>(nameServers);
			this.nameServers.removeAllElements();
			for(i=0; i < nameServers.size(); i++) {
				if(0 != validateIPAddress(nameServers.elementAt(i),
						true,
						false))
				{               
					throw new IllegalArgumentException();
				}
				this.nameServers.addElement(nameServers.elementAt(i));
			}
            setModified();
		}

	// Validates the address, then the index; an index at or past the size is left to
	// Vector.setElementAt, which throws ArrayIndexOutOfBoundsException.
	public void setNameServerAt(int index, String name) {
			if(0 != validateIPAddress(name,
						true,
						false))
			{               
				throw new IllegalArgumentException();
			}
			if(index < 0) {
				throw new IllegalArgumentException();
			}
			nameServers.setElementAt(name, index);
            setModified();
		}

	// Appends after the existing entries without checking for duplicates; each entry is validated
	// just before it is added.
	public void addNameServers(Vector<String> nameServers) {
			int i;
			for(i=0; i < nameServers.size(); i++) {
				if(0 != validateIPAddress(nameServers.elementAt(i),
						true,
						false))
				{               
					throw new IllegalArgumentException();
				}
				this.nameServers.addElement(nameServers.elementAt(i));
			}
            setModified();
		}

	public void removeNameServerAt(int index) {
			nameServers.removeElementAt(index);
            setModified();
	    }

	public void removeNameServer(String name) {
			nameServers.removeElement(name);
            setModified();
		}

	public void clearNameServers() {
			nameServers.removeAllElements();
            setModified();
		}

	// Trims the probe but compares it exactly with the stored entries; addNameServer stores
	// trimmed names, so " x " finds an "x" added that way.
	public boolean hasNameServer(String name) {
			String s = name.trim();
			int i;
			for(i=0; i < nameServers.size(); i++) {
				if((0 == s.compareTo(nameServers.elementAt(i)))) {
					return true;
				}
			}
			return false;
		}

	// Throws on a duplicate or when the firewall reports no name-server support, and stores the
	// trimmed name.
	public void addNameServer(String name) {
		if(hasNameServer(name)) {
			throw new IllegalArgumentException();
		}
		if(!getFirewall().isNameServerSupported()) {
			throw new IllegalArgumentException();    
		}
		nameServers.addElement(name.trim());
        setModified();
	}

	public int getTimeout() {
		return timeout;
	}
	public int getRetries() {
		return retries;
	}

	// Returns a copy, so callers cannot change the child set through it; an empty list is left out
	// of the JSON.
	@JsonProperty("dnsLookupInterfaces")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	public List<String> getDnsLookupInterfaces() {
	    return new Vector<String>(getLookupInterfaces());
    }

	// Replaces the set's contents in place, keeping the same child object.
	@JsonProperty("dnsLookupInterfaces")
	public void setDnsLookupInterfaces(List<String> dnsLookupInterfaces) {
	    final LimitedStringSet lookupInterfaces = getLookupInterfaces();
	    lookupInterfaces.clear();
        lookupInterfaces.addAll(dnsLookupInterfaces);
    }


	@JsonProperty("isDnsGuardEnabled")
	public void setDnsGuardEnabled(boolean dnsGuardEnabled) {
	    if (this.dnsGuardEnabled != dnsGuardEnabled) {
	        this.dnsGuardEnabled = dnsGuardEnabled;
            setModified();
        }
    }

	@JsonProperty("isDnsGuardEnabled")
	public boolean isDnsGuardEnabled() {
	    return dnsGuardEnabled;
    }

	public String [] getNameServerArray() {
			String [] retval = new String [nameServers.size()];
			return nameServers.toArray(retval);
		}

	// Builds only the lookup-interface child; the server-group list is added only by the
	// one-argument constructor.
	public DnsSettings() {
            lookupInterfacesId = addChild(new LimitedStringSet("dns domain-lookup"));
		}
	// Seeds the server-group list with a single group named DEFAULT_GROUP_NAME, matching the
	// initial activeGroupName.
	public DnsSettings(ConfigObject firewallHolder) {
		super(firewallHolder);
        lookupInterfacesId = addChild(new LimitedStringSet("dns domain-lookup"));
		DnsServerGroup defaultGroup =
                new DnsServerGroup(DEFAULT_GROUP_NAME);
		ServerGroupList serverGroups =
				new ServerGroupList();
		serverGroups.addObject(defaultGroup);
		serverGroupsId = addChild(serverGroups);
	}
	// True when the sizes differ or any position holds a different string, so [A,B] against [B,A]
	// counts as changed.
	private boolean nameServersChanged(DnsSettings prev) {
		boolean retval = false;
		if(nameServers.size() == prev.nameServers.size()) {
			int i;
			for(i=0; i < nameServers.size(); i++) {
				if(!nameServers.elementAt(i).equals(prev.nameServers.elementAt(i))) {
					return true;
				}
			}
		} else {
			retval = true;
		}
		return retval;
	}
	// Walks both lists in order, keeping names that match in sequence and collecting the rest into
	// one "no dns name-server" line and one "dns name-server" line. For prev [A,B,C] and now
	// [A,C,D], A matches. C is then sought in prev, so B goes to the removals and C matches. D is
	// left over, giving "no dns name-server B" then "dns name-server D". If a current name is not
	// found in the rest of prev, every remaining prev name is removed and every remaining current
	// name is re-added, so [A,B] to [C,A] removes A B and adds C A.
	private void appendNameServerChanges(
            Vector<String> prev, 
		Vector<ConfigSetting> retval)
	{
		int prevSize = prev.size();
		int nowSize = this.nameServers.size();
		int rem_index = 0;
		int curr_index = 0;
		String rem = "";
		String add = "";
		rem:
			while((curr_index < nowSize) && (rem_index < prevSize)) {
				String nowNS = nameServers.elementAt(curr_index);
				while(rem_index < prevSize) {
					String prevNS = prev.elementAt(rem_index);
					if(nowNS.equals(prevNS)) {
						rem_index++;
						curr_index++;
						continue rem;
					}
					rem = rem + new String(" " + prevNS);
					rem_index++;
				}
				break rem;
			}
		while(rem_index < prevSize) {
			rem = rem + new String(" " + prev.elementAt(rem_index));
			rem_index++;
		}
		while(curr_index < nowSize) {
			add = add + new String(" " + nameServers.elementAt(curr_index));
			curr_index++;
		}
		if(!rem.equals("")) {
			addLine(retval, "no dns name-server" + rem);
		}
		if(!add.equals("")) {
			addLine(retval, "dns name-server" + add);
		}
	}
	// Gives the clone its own name-server vector, so edits to one copy's list do not show in the
	// other.
	@Override
	public Object clone() {
        DnsSettings retval = (DnsSettings)super.clone();
		retval.nameServers = new Vector<String>(nameServers);
		return retval;
	}
	// Needs a previous DnsSettings and refuses a backup copy. Lines are added in a fixed order:
	// dns-guard, name servers (only when the firewall supports them and the list changed),
	// timeout, retries, the children's deltas, then dns-group. Settings the children stack up are
	// handed to flushStack after the dns-group line.
	@Override
	public void generateDelta(
			ConfigObject oldDef, 
			Vector<ConfigSetting> deltas)
	{
		if(oldDef == null || !(oldDef instanceof DnsSettings) ||
			isBackup()) 
		{
			throw new IllegalArgumentException();
		}
		DnsSettings prev = (DnsSettings) oldDef;
		addFlagDelta(deltas, prev.dnsGuardEnabled, dnsGuardEnabled,
				"dns-guard");
		if(getFirewall().isNameServerSupported()) {
			if(nameServersChanged(prev)) {
				appendNameServerChanges(prev.getNameServers(), deltas);
			}
		}
		addIntDelta(
				deltas,
				prev.getTimeout(),
				timeout,
					"dns timeout {0}");
		addIntDelta(
				deltas,
				prev.getRetries(),
				retries,
				"dns retries {0}");
		Stack<ConfigSetting> stackedSettings = new Stack<ConfigSetting>();
		super.generateDelta(oldDef, stackedSettings, deltas);
		addStringDeltaSimple(
				deltas,
				prev.activeGroupName,
				activeGroupName,
				"dns-group {0}");
		flushStack(deltas, stackedSettings, null);
	}

    @Override
    public ObjectType getKind() {
        return ObjectType.DNS_CLIENT;
    }


    // Copies only the three JSON-facing values, each through its setter so modification tracking
    // still applies; timeout, retries and name servers are untouched.
    public void copyFrom(final DnsSettings settings) {
        setActiveGroupName(settings.getActiveGroupName());
        setDnsGuardEnabled(settings.isDnsGuardEnabled());
        setDnsLookupInterfaces(settings.getDnsLookupInterfaces());
    }

    // Checks the active group name against the server groups held by Firewall.getInstance(), not
    // against this object's own list, then checks that each lookup interface exists. The first
    // miss adds one message and returns false.
    public boolean validate(final ErrorResponse response) {
        if (Firewall.getInstance().getExtraSettings().getDnsSettings().getServerGroups().getByKey(getActiveGroupName()) == null) {
            response.addMessage("Error",
                    "INVALID-NAME",
                    "activeGroupName",
                    "DNS server group '" + getActiveGroupName() + "' does not exist");
            return false;
        }
        for (String name : getDnsLookupInterfaces()) {
            if (Firewall.getInstance().findInterface(name) == null) {
                response.addMessage("Error",
                        "INVALID-NAME",
                        "dnsLookupInterfaces",
                        "DNSLookupInterface '" + name + "' does not exist");
                return false;
            }
        }
        return true;
    }
}
