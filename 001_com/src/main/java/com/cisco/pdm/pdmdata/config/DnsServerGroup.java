/*
 * Models one DNS server group (name, domain name, timeout, retries, expire-entry and poll timers,
 * up to six name servers) and builds the CLI lines that create, change or remove it. Servers live
 * in two stores: an OrderedSet of addresses kept as an item of the underlying list, and a
 * BoundedMap from address to interface name. Whether the device has feature 0x128 enabled decides
 * which store getDnsServers, setDnsServers and generateDelta use. validate checks a REST add or
 * edit request against the current firewall configuration.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.BoundedMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

@JsonPropertyOrder(value = {"kind", "selfLink", "name", "dnsServers", "timeout", "retries", "expireEntryTimer", "pollTimer", "domainName"})
public final class DnsServerGroup extends ModelList<OrderedSet> {
	public static final int MAX_NAME_LENGTH = 65;
	
	public static final int MIN_TIMEOUT = 1;
	public static final int MAX_TIMEOUT = 30;
	
	public static final int MIN_RETRIES = 0;
	public static final int MAX_RETRIES = 10;
	
	public static final int MAX_DNS_SERVERS = 6;
	public static final int DEFAULT_TIMEOUT = 2;
	public static final int DEFAULT_RETRIES = 2;
	
	public static final int DEFAULT_EXPIRE_ENTRY_TIMER = 1;
	public static final int MAX_TIMER_VALUE = 65535;
	public static final int MIN_TIMER_VALUE = 1;
	
	public static final int MIN_POLL_TIMER = 1;
	public static final int MAX_POLL_TIMER = 65535;
	public static final int DEFAULT_POLL_TIMER = 240;
	
	private static final String MODE_COMMAND_PREFIX = "dns server-group";

	@JsonProperty(value = "name", required = true)
	private String groupName = "";
	
	@JsonProperty("domainName")
    private String domainName = "";
    
	// Index returned by addItem for the OrderedSet of addresses. getServers looks the set up by
	// this index, so it must change whenever that set is replaced.
	private int serverListId;

	@JsonProperty("timeout")
    private int timeout = DEFAULT_TIMEOUT;
    
	@JsonProperty("retries")
    private int retries = DEFAULT_RETRIES;
   
	@JsonProperty("expireEntryTimer")
    private int expireEntryTimer;
    
	@JsonProperty("pollTimer")
    private int pollTimer;
    
    // Address-to-interface map, created with MAX_DNS_SERVERS as its bound. It is used in place of
    // the OrderedSet when feature 0x128 is enabled.
    private BoundedMap serverMap;
    
    // Rejects a null, empty or over-65-character name through validateName. Seeds the expire-entry
    // and poll timers with their defaults (1 and 240). generateDelta also uses this constructor to
    // build an all-default baseline.
    public DnsServerGroup(String groupName) {
    	 int errorCode = validateName(groupName);
    	  if (errorCode != 0) {
    	        throw new IllegalArgumentException("Illegal name!");
    	    }
	      this.groupName = groupName;
        this.serverListId = this.addItem(new OrderedSet("name-server", MAX_DNS_SERVERS));
        this.expireEntryTimer = DEFAULT_EXPIRE_ENTRY_TIMER;
        this.pollTimer = DEFAULT_POLL_TIMER;
        this.serverMap = new BoundedMap("name-server", MAX_DNS_SERVERS);
    }
    
    // Builds a group from a request body. Only a null or empty name is rejected here; lengths,
    // ranges and servers are left to validate. The two timers are taken as given rather than
    // defaulted. Servers arrive separately through setDnsServers.
    @JsonCreator
    public DnsServerGroup(
           @JsonProperty("name")
    final String groupName,
    @JsonProperty("domainName")
    final String domainName,
    @JsonProperty("timeout")
    final int timeout,
    @JsonProperty("retries")
    final int retries,
    @JsonProperty("expireEntryTimer")
    final int expireEntryTimer,
    @JsonProperty("pollTimer")
    final int pollTimer) throws ValidationException {
        if (groupName == null || groupName.isEmpty()) {
            throw new ValidationException("INVALID-NAME", "name", "Name cannot be empty.");
        }
        this.groupName = groupName;
        this.domainName = domainName;
        this.timeout = timeout;
        this.retries = retries;
        this.expireEntryTimer = expireEntryTimer;
        this.pollTimer = pollTimer;
        this.serverListId = this.addItem(new OrderedSet("name-server", MAX_DNS_SERVERS));
        this.serverMap = new BoundedMap("name-server", MAX_DNS_SERVERS);
    }

    // Builds a new Vector of new InterfaceAddress objects on each call. With feature 0x128, each
    // map entry supplies both address and interface. Otherwise only the address is filled in,
    // taken from the OrderedSet.
    @JsonProperty("dnsServers")
    public Vector<InterfaceAddress> getDnsServers() {
        if (MainFrameController.currentDevice().isFeatureEnabled(0x128)) {
            Vector res = new Vector<>();
            Iterator entries = this.serverMap.entrySet().iterator();
            while (entries.hasNext()) {
                InterfaceAddress obj = new InterfaceAddress();
                Map.Entry entry = (Map.Entry) entries.next();
                obj.setIpAddress((String) entry.getKey());
                obj.setInterfaceName((String) entry.getValue());
                res.add(obj);
            }
            return res;
        }
        Vector res2 = new Vector<>();
        Iterator it = getServers().iterator();
        while (it.hasNext()) {
            InterfaceAddress obj2 = new InterfaceAddress();
            obj2.setIpAddress((String) it.next());
            res2.add(obj2);
        }
        return res2;
    }

    // A null vector leaves the servers untouched. Any non-null vector, even an empty one, fails
    // when no interface has DNS lookup enabled. With feature 0x128, only the map is rebuilt and
    // the OrderedSet stays as it was. Otherwise all list items are cleared and a new OrderedSet is
    // added, and serverListId is pointed at it.
    @JsonProperty("dnsServers")
    public void setDnsServers(Vector<InterfaceAddress> dnsServers) throws ValidationException {
        if (dnsServers != null) {
            DnsSettings dnsSettings = Firewall.getInstance().getConfiguration().getDnsSettings();
            java.util.Set vectorlookup = dnsSettings.getLookupInterfaces();
            if (vectorlookup.size() == 0) {
            	throw new ValidationException("INVALID", "DNSServerGroupMultiple", "DNS Lookup is not enabled on any of the interfaces. DNS server can be configured only if DNS Lookup is enabled on at least one interface.");
            }
            		
            if (MainFrameController.currentDevice().isFeatureEnabled(0x128)) {
            	this.serverMap = new BoundedMap("name-server", MAX_DNS_SERVERS);
                for (InterfaceAddress address : dnsServers) {
                    this.serverMap.put(address.getIpAddress(), address.getInterfaceName());
                }
                return;
            }
            clearItems();
            OrderedSet newMap = new OrderedSet("name-server", MAX_DNS_SERVERS);
            for (InterfaceAddress address2 : dnsServers) {
                newMap.add(address2.getIpAddress());
            }
            this.serverListId = addItem(newMap);
        }
    }

    // Gives the OrderedSet and the map the same mode command as this list, so all three work in
    // one mode context.
    @Override
    public void setModeCommand(String nameif) {
        super.setModeCommand(nameif);
        getServers().setModeCommand(nameif);
        getServerMap().setModeCommand(nameif);
    }

    @Override
    public int hashCode() {
        return this.groupName.hashCode();
    }

    // Superclass equality, covering the list part, must hold first. Then every scalar field is
    // compared, and the map entries are compared after being copied into ArrayLists.
    @Override
    public boolean equals(Object ob) {
        if (!super.equals(ob)) {
            return false;
        }
        if (ob == this) {
            return true;
        }
        if (!(ob instanceof DnsServerGroup)) {
            return false;
        }
        DnsServerGroup other = (DnsServerGroup) ob;
        if (bothEqual(this.groupName, other.groupName) && bothEqual(this.domainName, other.domainName) && this.timeout == other.timeout && this.retries == other.retries && this.expireEntryTimer == other.expireEntryTimer && this.pollTimer == other.pollTimer && bothEqual(new ArrayList(this.serverMap.entrySet()), new ArrayList(other.serverMap.entrySet()))) {
            return true;
        }
        return false;
    }

    @Override
    public String getObjectKey() {
        return this.groupName;
    }
    
    // Returns 0 when valid, 2 for null or empty, and 0x10 when longer than MAX_NAME_LENGTH. For
    // example, a 66-character name gives 0x10 and a 65-character name gives 0.
    public static int validateName(String dsgName) {
        if (dsgName == null || dsgName.length() == 0) {
            return 2;
        }
        if (dsgName.length() > MAX_NAME_LENGTH) {
            return 0x10;
        }
        return 0;
    }
    
    public String getGroupName() {
        return this.groupName;
    }

    // The mode command is rebuilt from the new name before the field changes, so later deltas run
    // under the renamed group.
    public void setGroupName(String groupName) {
        if (!this.groupName.equals(groupName)) {
            setModeCommand("dns server-group " + groupName);
            this.groupName = groupName;
            setModified();
        }
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        if (!bothEqual(this.domainName, domainName)) {
            this.domainName = domainName;
            setModified();
        }
    }

    public OrderedSet getServers() {
        return get(this.serverListId);
    }

    public int getTimeout() {
        return this.timeout;
    }

    // The literal bounds 1 and 30 match MIN_TIMEOUT and MAX_TIMEOUT; likewise 0 and 10 for retries
    // below.
    public static boolean isValidTimeout(int timeout) {
        return timeout >= 1 && timeout <= 30;
    }

    public static boolean isValidRetries(int retries) {
        return retries >= 0 && retries <= 10;
    }

    public void setTimeout(int timeout) {
        if (!isValidTimeout(timeout)) {
            throw new IllegalArgumentException();
        }
        if (this.timeout != timeout) {
            this.timeout = timeout;
            setModified();
        }
    }

    public int getRetries() {
        return this.retries;
    }

    public void setRetries(int retries) {
        if (!isValidRetries(retries)) {
            throw new IllegalArgumentException();
        }
        if (this.retries != retries) {
            this.retries = retries;
            setModified();
        }
    }

    public int getExpireEntryTimer() {
        return this.expireEntryTimer;
    }

    // Unlike setTimeout, there is no range check here. validate checks 1 to 65535 only when the
    // value differs from 1.
    public void setExpireEntryTimer(int expireEntryTimer) {
        if (this.expireEntryTimer != expireEntryTimer) {
            this.expireEntryTimer = expireEntryTimer;
            setModified();
        }
    }

    public int getPollTimer() {
        return this.pollTimer;
    }

    public void setPollTimer(int pollTimer) {
        if (this.pollTimer != pollTimer) {
            this.pollTimer = pollTimer;
            setModified();
        }
    }

    public BoundedMap getServerMap() {
        return this.serverMap;
    }

    // Replaces the map only when its entries differ. It then rebuilds the OrderedSet from the new
    // map's addresses so both stores list the same servers; the interface names are kept only in
    // the map.
    public void setServerMap(BoundedMap serverMap) {
        if (!bothEqual(new ArrayList(this.serverMap.entrySet()), new ArrayList(serverMap.entrySet()))) {
            this.serverMap = serverMap;
            getServers().clear();
            getServers().addAll(this.serverMap.keySet());
        }
    }
    
    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        appendLine(cmds, "no dns server-group " + this.groupName);
    }
    
    // The stack is ignored, so both overloads emit the same lines.
    @Override
    public void generateDelta(ConfigObject master, Stack<ConfigSetting> stack, Vector<ConfigSetting> vector) {
        generateDelta(master, vector);
    }

    // Appends to vector the CLI lines that turn master into this group. A null master is replaced
    // by a default group with the same name, so every non-default setting produces a line. Backup
    // objects and masters of another type are rejected.
    @Override
    public void generateDelta(ConfigObject master, Vector<ConfigSetting> vector) {
        if ((master != null && !(master instanceof DnsServerGroup)) || isBackup()) {
            throw new IllegalArgumentException();
        }
        // Size before any lines are added, used at the end to tell whether anything was emitted.
        int old = vector.size();
        DnsServerGroup masterDnsServgrp = (DnsServerGroup) (master == null ? new DnsServerGroup(this.groupName) : master);
        // Sub-commands below are issued inside this group's mode. The mode command is cleared
        // again after the servers are diffed.
        setModeCommand("dns server-group " + this.groupName);
        addStringDeltaPlain(vector, masterDnsServgrp.groupName, this.groupName, "dns server-group", "no " + masterDnsServgrp.getModeCommand());
        addIntDelta(vector, masterDnsServgrp.timeout, this.timeout, "timeout {0}");
        addIntDelta(vector, masterDnsServgrp.retries, this.retries, "retries {0}");
        addIntDelta(vector, masterDnsServgrp.expireEntryTimer, this.expireEntryTimer, "expire-entry-timer minutes {0}");
        addIntDelta(vector, masterDnsServgrp.pollTimer, this.pollTimer, "poll-timer minutes {0}");
        addStringDeltaSimple(vector, masterDnsServgrp.domainName, this.domainName, "domain-name {0}");
        if (getFirewall().isFeatureEnabled(0x128)) {
            // Works on clones of both maps so the normalising below is applied to the copies.
            BoundedMap bounded1 = (BoundedMap) masterDnsServgrp.serverMap.clone();
            BoundedMap bounded2 = (BoundedMap) this.serverMap.clone();
            // The "-- None --" placeholder means no interface is bound to the server
            for (Object key : bounded2.keySet()) {
                String none = "-- None --";
                if (bounded2.get(key) == null || bounded2.get(key).equals(none)) {
                    bounded2.put(key, "");
                }
            }
            // The master map gets the same normalising. For example, a server mapped to null in
            // master and to "-- None --" here both end up as "" and produce no change.
            for (Object key2 : bounded1.keySet()) {
                String none2 = "-- None --";
                if (bounded1.get(key2) == null || bounded1.get(key2).equals(none2)) {
                    bounded1.put(key2, "");
                }
            }
            bounded2.generateDelta(bounded1, vector);
        } else {
            // Without the feature, ModelList diffs the list part, which holds the OrderedSet of
            // addresses.
            super.generateDelta(masterDnsServgrp, vector);
        }
        setModeCommand(null);
        // A new group whose settings all equal the defaults yields no lines, because the baseline
        // carries the same name. The bare mode command is appended so the group still gets
        // created.
        if (vector.size() == old && master == null) {
            appendLine(vector, "dns server-group " + this.groupName);
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.DNS_SERVER_GROUP;
    }

    // Records an error in errResp for each failed check. It returns false only for a bad server
    // address or interface, or for a custom timer on a group that is not active; every other
    // failure is only recorded, so callers must also inspect errResp. method is matched
    // case-sensitively for ADD and case-insensitively for EDIT. origData is dereferenced for EDIT
    // and must then be non-null.
    public boolean validate(ErrorResponse errResp, String method, DnsServerGroup origData) {
        if ("ADD".equals(method) && Firewall.getInstance().getConfiguration().getDnsSettings().getServerGroups().getObject(getGroupName()) != null) {
            errResp.addError("Error", "INVALID-DUPLICATE", "DUPLICATE", "DNS server group '" + getGroupName() + "' already exists.");
        }
        // Names are compared ignoring case, so renaming "Group1" to "group1" passes. A rename is
        // also allowed when origData is a backup.
        if ("EDIT".equalsIgnoreCase(method) && !getGroupName().equalsIgnoreCase(origData.getGroupName()) && !origData.isBackup()) {
            errResp.addError("Error", "INVALID-DNS-SERVERS", "dnsServers", "DNS server group name cannot be changed.");
        }
        if (validateName(getGroupName()) != 0) {
            errResp.addError("Error", "INVALID-NAME", "name", "DNS server group name must be between 1 and " + MAX_NAME_LENGTH + " characters.");
        }
        if (getDnsServers().size() > 6) {
            errResp.addError("Error", "INVALID-DNS-SERVERS", "dnsServers", "More than 6 DNS Servers are not allowed.");
        }
        // Stops at the first bad server. That is an invalid address, an unknown interface when
        // feature 0x128 is on, or any interface name at all when it is off.
        Iterator it = getDnsServers().iterator();
        while (it.hasNext()) {
            InterfaceAddress inetAddr = (InterfaceAddress) it.next();
            int errorCode = validateIPAddress(inetAddr.getIpAddress());
            if (0 != errorCode) {
                errResp.addError("Error", "INVALID-IP", "dnsServers", "'" + inetAddr.getIpAddress() + "' is not a valid IP Address.");
                return false;
            } else if (MainFrameController.currentDevice().isFeatureEnabled(0x128)) {
                if (!isEmptyString(inetAddr.getInterfaceName())) {
                    if (MainFrameController.currentDevice().getInterfaceByName(inetAddr.getInterfaceName()) == null) {
                        errResp.addError("Error", "INVALID-INTERFACE", "interface", "'" + inetAddr.getInterfaceName() + "' is not a valid interface name.");
                        return false;
                    }
                }
            } else if (!isEmptyString(inetAddr.getInterfaceName())) {
                errResp.addError("Error", "INVALID-INTERFACE", "interface", "Interface name is not allowed.");
                return false;
            }
        }
        if (!isValidTimeout(getTimeout())) {
            errResp.addError("Error", "INVALID-TIMEOUT", "timeout", "The Timeout must be between 1 and 30");
        }
        if (!isValidRetries(getRetries())) {
            errResp.addError("Error", "INVALID-RETRIES", "retries", "The Retries must be between 0 and 10");
        }
        DnsSettings dnsSeti = Firewall.getInstance().getConfiguration().getDnsSettings();
        // The defaults 240 and 1 skip both the active-group and the range checks. For example, a
        // poll timer of 0 on the active group records a range error but validation continues and
        // returns true.
        if (getPollTimer() != 240) {
            if (!dnsSeti.isActiveGroup(getGroupName())) {
                errResp.addError("Error", "INVALID-POLLTIMER", "pollTimer", "Poll timer can be customized only for the active DNS server group.");
                return false;
            } else if (0 != validateMinMaxValue(String.valueOf(getPollTimer()), 1, 65535)) {
                errResp.addError("Error", "INVALID-POLLTIMER", "pollTimer", "Poll timer must be between 1 and 65535.");
            }
        }
        if (getExpireEntryTimer() != 1) {
            if (!dnsSeti.isActiveGroup(getGroupName())) {
                errResp.addError("Error", "INVALID-EXPIRE-ENTRY-TIMER", "expireEntryTimer", "Expire Entry Timer can be customized only for the active DNS server group.");
                return false;
            } else if (0 != validateMinMaxValue(String.valueOf(getExpireEntryTimer()), 1, 65535)) {
                errResp.addError("Error", "INVALID-EXPIRE-ENTRY-TIMER", "expireEntryTimer", "Expire entry timer must be between 1 and 65535.");
            }
        }
        // A null domain name is accepted without a check.
        if (getDomainName() != null && !MessageDialogs.isValidHostname(getDomainName())) {
            errResp.addError("Error", "INVALID-DOMAIN-NAME", "domainName", "Domain Name is not valid.");
        }
        return true;
    }
}
