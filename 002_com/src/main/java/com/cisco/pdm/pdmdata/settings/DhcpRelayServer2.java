/*
 * Holds the DHCP relay server list for one firewall interface, serialized through Jackson as
 * "kind", "interface" and "servers" using only the annotated members. The JSON constructor
 * resolves the interface name through the Firewall singleton. setServers then replaces the list
 * through addServers, which enforces the four-entry cap and wraps each address in a
 * DhcpRelayServer tagged with the interface name. validate checks device state, add or edit
 * context and each address. The command generators point the server collection at an "interface
 * <display name>" mode command before emitting lines.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({"kind", "interface", "servers"})
@JsonIgnoreProperties({"objectId", "selfLink"})
public final class DhcpRelayServer2 extends ConfigObject {
    public static final int MAX_SERVERS = 4;
    public static final int ERROR_TOO_MANY_SERVERS = 21;

    @JsonCreator
    public DhcpRelayServer2(@JsonProperty("interface") String nameIf) throws ValidationException {
        // Empty names are rejected before lookup and unknown names also throw, so this constructor
        // always yields an object bound to an existing interface.
        if (isEmptyString(nameIf)) {
            throw new ValidationException("INVALID-INPUT", "interface", "Interface cannot be empty.");
        } else {
            FirewallInterface firewallIf = Firewall.getInstance().getInterfaceByKey(nameIf);
            if (firewallIf == null) {
                throw new ValidationException("INVALID-INPUT", "interface",
                        "Interface '" + nameIf + "' does not exist.");
            }
            this.setInterface(firewallIf);
        }
    }

    // Takes the interface as given with no lookup; getInterfaceName and the command generators
    // dereference it later.
    public DhcpRelayServer2(FirewallInterface fwIf) {
        interfaceRef = fwIf;
    }

    public FirewallInterface getInterface() {
        return interfaceRef;
    }

    // The argument is cast to FirewallInterface, so any other ConfigObject subtype raises
    // ClassCastException.
    public void setInterface(ConfigObject NewValue) {
        if (interfaceRef != NewValue) {
            interfaceRef = (FirewallInterface) NewValue;
        }
    }

    @JsonProperty(value = "interface",required = true)
    public String getInterfaceName() {
        return (interfaceRef.getNameIf());
    }

    public void addServer(String serverIP) {
        if (servers.getCount() >= MAX_SERVERS) {
            throw  new IllegalArgumentException("Too many entries");
        }
        servers.addObject(new DhcpRelayServer(serverIP, this.getInterfaceName()));
    }

    public void addServers(Collection<String> servers) {
        // The cap is checked against the combined size before anything is added, so an oversize
        // batch adds nothing: 3 existing plus 2 new is 5, which is over 4 and throws.
        if (this.servers.getCount() + servers.size() > MAX_SERVERS) {
            throw  new IllegalArgumentException("Too many entries");
        }
        Iterator it = servers.iterator();
        while(it.hasNext()) {
            String s = null;
            try {
                // A non-String element becomes IllegalArgumentException here, after earlier
                // elements of the batch have already been added.
                s = (String)it.next();
            }
            catch (ClassCastException cce) {
                cce.printStackTrace();
                throw new IllegalArgumentException("Non string values.");
            }
            this.servers.addObject(new DhcpRelayServer(s, this.getInterfaceName()));
        }
    }

    public int getServerCount() {
        return servers.getCount();
    }

    @JsonProperty("servers")
    public void setServers(Collection<String> serverList) {
        // Clearing first makes the incoming list replace the old one, so the cap in addServers
        // applies to the new list alone.
        servers.clearEntries();
        addServers(serverList);
    }

    public void removeServer(String serverIP) {
        // Removal builds a throwaway entry from the same address and interface name and relies on
        // the collection matching it to the stored one.
        servers.removeObject(new DhcpRelayServer(serverIP, this.getInterfaceName()));
    }

    @JsonProperty("servers")
    public HashSet<String> getServers() {
        // A fresh set is built on each call, so changing it does not touch the stored entries.
        HashSet<String> result = new HashSet<>();
        for(DhcpRelayServer dhr : servers) {
            result.add(dhr.getAddressText());
        }
        return result;
    }

    // The first failing check wins: empty gives 2, a full list gives ERROR_TOO_MANY_SERVERS, an
    // address IpAddress rejects gives 4, an existing key gives 20, otherwise 0. A full list
    // reports 21 even for a malformed address.
    public int validateServer(String name) {
        if (name == null || name.length() == 0) {
            return 2;
        } else if (servers.getCount() == MAX_SERVERS) {
            return ERROR_TOO_MANY_SERVERS;
        } else if (!IpAddress.isValidAddress(name)) {
            return 4;
        } else {
            DhcpRelayServer key = new DhcpRelayServer(name, this.getInterfaceName());
            if (servers.get(key.getObjectKey()) != null) {
                return 20;
            }
        }

        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DhcpRelayServer2)) {
            return false;
        }

        DhcpRelayServer2 other = (DhcpRelayServer2)obj;
        // Only the server collections are compared, so objects on different interfaces with the
        // same servers are equal.
        return (servers.equals(other.servers));
    }

    @Override
    public Object clone() {
        DhcpRelayServer2 clone = (DhcpRelayServer2)super.clone();
        // Replaces the collection reference copied by super.clone with a new SortedCollection, so
        // the clone does not share the collection object.
        clone.servers = new SortedCollection<>(null, servers);
        return clone;
    }

    @Override
    public void resetModified() {
        servers.resetModified();
    }

    @Override
    public void updateReferences() {
        servers.updateReferences();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        servers.setModeCommand("interface " + interfaceRef.getDisplayName());
        servers.generateDelete(v);
    }

    @Override
    public void generateDelta(ConfigObject to, Vector<ConfigSetting> v) {
        if (!(to instanceof DhcpRelayServer2)) {
            throw new IllegalArgumentException();
        }

        // Both sides get the mode command for this object's interface, so the delta is emitted in
        // one interface context; display name "inside" gives "interface inside".
        servers.setModeCommand("interface " + interfaceRef.getDisplayName());
        ((DhcpRelayServer2)to).servers.setModeCommand("interface " + interfaceRef.getDisplayName());
        servers.generateDelta(((DhcpRelayServer2)to).servers, v);
    }

    public void clearServers() {
        servers.clearEntries();
    }

    public static boolean isUsableIpv4(String ip) {
        String [] nums = ip.split("\\.");
        int first = Integer.parseInt(nums[0]);
        int last = Integer.parseInt(nums[nums.length - 1]);

        if (first == 0 || last == 0 || last == 255) {
            return false;
        } 

        return true;
    }

    private SortedCollection<DhcpRelayServer> servers = new SortedCollection<>();
    private FirewallInterface interfaceRef ;


    // Returns false at the first blocking error; the empty-list and over-cap checks only record a
    // message and continue to the address loop.
    public boolean validate(ErrorResponse err, String ctxt, DhcpRelayServer2 beforeObj) {
        if (MainFrameController.currentDevice().isSecondaryState()) {
            err.addMessage("Error", "TRANSPARENT-MODE", null, "DHCP relay is not supported in transparent firewall mode.");
            return false;
        }

        if ("ADD".equals(ctxt)) {
            DhcpRelayServer2 obj = getInterface().getQosConfig();
            if ((obj != null) && (!obj.getServers().isEmpty())) {
                err.addMessage("Error", "Invalid", null, "Interface '" + getInterface().getDisplayName() + "' already exist.");
                return false;
            }
        } else if ("EDIT".equals(ctxt)) {
            // On EDIT, a case-insensitive change of interface name is refused unless the prior
            // object is a backup.
            if (!beforeObj.getInterface().getNameIf().equalsIgnoreCase(this.getInterfaceName()) && !beforeObj.isBackup()) {
                err.addMessage("Error", "Invalid", "interface", "Interface name cannot be changed.");
                return false;
            }
        }

        HashSet<String> set = getServers();

        if (set.isEmpty()) {
            err.addMessage("Error", "INVALID-SERVERS", "servers", "Server list cannot be empty.");
        }

        if (set.size() > MAX_SERVERS) {
            err.addMessage("Error", "INVALID-SERVERS", "servers", "You cannot assign more than 4 DHCP servers.");
        }
        for(String s : set) {
            // Each address must be IPv4, pass validateIPAddress and pass isUsableIpv4; anything
            // that is not IPv4 is reported as IPv6.
            if (IpAddress.isValidIpv4(s)) {
                if (validateIPAddress(s) == 0 && 
                    isUsableIpv4(s)) {
                    continue;
                } else {
                    err.addMessage("Error", "INVALID-IP", "IP Address", s + " is not a valid IP address");
                    return false;
                }
            } else {
                err.addMessage("Error", "INVALID-IP", "servers", "IPv6 address is not allowed.");
                return false;
            }
        }
        return true;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.LOCAL_DHCP_RELAY_SERVER;
    }
}
