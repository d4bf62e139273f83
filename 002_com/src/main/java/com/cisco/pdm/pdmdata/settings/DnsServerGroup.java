/*
 * Represents one named DNS server group: timeout, retries, two timers, a domain name and its name
 * servers, bound to JSON and built on an ObjectList of OrderedSet. The servers are kept in one of
 * two forms. When the device reports feature 296 they live in nameServerMap, which maps IP address
 * to interface name; otherwise they live in an OrderedSet stored in this list under
 * nameServerListId. getDnsServers, setDnsServers, validate and generateDelta branch on that
 * feature to pick the form. generateDelta diffs against a backup group, or a fresh default group
 * when there is none, and validate records request errors in an ErrorResponse.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.ObjectMap;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

@JsonPropertyOrder({ "kind", "selfLink", "name", "dnsServers", "timeout", "retries", "expireEntryTimer",
		"pollTimer", "domainName" })
public final class DnsServerGroup extends ObjectList<OrderedSet> {
	public static final int MAX_NAME_LENGTH = 65;
	public static final int DEFAULT_EXPIRE_ENTRY_TIMER = 1;
	public static final int MAX_TIMEOUT = 30;
	public static final int MIN_RETRIES = 0;
	public static final int MAX_RETRIES = 10;
	public static final int MAX_SERVERS = 6;
	public static final int DEFAULT_TIMEOUT = 2;
	public static final int DEFAULT_RETRIES = 2;
	public static final int MIN_TIMEOUT = 1;
	public static final int MAX_EXPIRE_ENTRY_TIMER = 65535;
	public static final int MIN_EXPIRE_ENTRY_TIMER = 1;
	public static final int MIN_POLL_TIMER = 1;
	public static final int MAX_POLL_TIMER = 65535;
	public static final int DEFAULT_POLL_TIMER = 240;
	private static final String MODE_COMMAND_PREFIX = "dns server-group";

	@JsonProperty(value = "name", required = true)
	private String name = "";
	@JsonProperty("domainName")
	private String domainName = "";
	// Holds the id that add() returned for the name-server OrderedSet. getNameServerList looks the
	// set up by this id, and setDnsServers replaces it when it rebuilds the set.
	private int nameServerListId;
	@JsonProperty("timeout")
	private int timeout = DEFAULT_TIMEOUT;
	@JsonProperty("retries")
	private int retries = DEFAULT_RETRIES;
	@JsonProperty("expireEntryTimer")
	private int expireEntryTimer;
	@JsonProperty("pollTimer")
	private int pollTimer;
	// Maps IP address to interface name and is used instead of the list when feature 296 is
	// present. generateDelta normalizes its null or "-- None --" values.
	private ObjectMap nameServerMap;


	// validateName runs first, so a null name fails there before hasControlCharacter would read
	// it. Both timers start at their defaults, so this yields the all-defaults baseline that
	// generateDelta uses.
	public DnsServerGroup(String name) {
		if(validateName(name)!=0 || hasControlCharacter(name)){
			throw new IllegalArgumentException("Illegal name!");
		}
		this.name = name;
		this.nameServerListId = add(new OrderedSet("name-server",MAX_SERVERS));
		this.expireEntryTimer = DEFAULT_EXPIRE_ENTRY_TIMER;
		this.pollTimer = DEFAULT_POLL_TIMER;
		this.nameServerMap = new ObjectMap("name-server", MAX_SERVERS);
	}
	
	// Only the name is checked here, with a separate message for each failure. Timeout, retries
	// and timers are stored as given and range-checked later in validate. Both server containers
	// start empty.
	@JsonCreator
	public DnsServerGroup(@JsonProperty("name") String name,@JsonProperty("domainName") String domainName,
			@JsonProperty("timeout") int timeout,
			@JsonProperty("retries") int retries,
			@JsonProperty("expireEntryTimer") int expireEntryTimer,
			@JsonProperty("pollTimer") int pollTimer) throws ValidationException{
		
		if ((name == null) || name.isEmpty()) {
			// must have name
			throw new ValidationException("INVALID-NAME", "name", "Name cannot be empty.");
		}
		if (validateName(name) != 0) {
			throw new ValidationException("INVALID-NAME", "name",
					"Name cannot be longer than " + MAX_NAME_LENGTH + " characters.");
		}
		if (hasControlCharacter(name)) {
			throw new ValidationException("INVALID-NAME", "name", "Name cannot contain control characters.");
		}
		this.name =name;
		this.domainName = domainName;
		this.timeout = timeout;
		this.retries = retries;
		this.expireEntryTimer = expireEntryTimer;
		this.pollTimer = pollTimer;
		this.nameServerListId = add(new OrderedSet("name-server",MAX_SERVERS));
		this.nameServerMap = new ObjectMap("name-server", MAX_SERVERS);
	
	}
	@JsonProperty("dnsServers")
	public Vector<DnsServerEntry> getDnsServers(){
		Vector<DnsServerEntry> list;
		// With feature 296, each map entry becomes an entry with IP and interface. Otherwise
		// entries carry only the IP from the ordered set. A new Vector is built on every call.
		if(AsdmMainWindow.getFirePowerDevice().hasFeature(296)){	
			list = new Vector<DnsServerEntry>();
			DnsServerEntry aDnsServerEntry;
			for (Iterator<Map.Entry<Object,Object>> iterator2 = this.nameServerMap.entrySet().iterator(); iterator2.hasNext();) {
				aDnsServerEntry = new DnsServerEntry();
				Map.Entry<Object, Object> e = iterator2.next();
				aDnsServerEntry.setIpAddress(((String)e.getKey()));
				aDnsServerEntry.setInterfaceName(((String)e.getValue()));
				list.add(aDnsServerEntry);
			}
		}
		else {
			list = new Vector<DnsServerEntry>();
			DnsServerEntry aDnsServerEntry;
			for (Iterator<String> iterator = this.getNameServerList().iterator(); iterator.hasNext();) {
				aDnsServerEntry = new DnsServerEntry();
				aDnsServerEntry.setIpAddress(iterator.next());
				list.add(aDnsServerEntry);
			}
		}
		return list;
	}
	
	@JsonProperty("dnsServers")
	public void setDnsServers(Vector<DnsServerEntry> inServers) throws ValidationException{
		if(inServers != null){
			// Fails when no interface has DNS lookup enabled, before either form is touched. A
			// null argument changes nothing.
			if(Firewall.getInstance().getAttributes().getDnsServerGroupStore().getDnsLookupInterfaces().size()==0){
				throw new ValidationException("INVALID","DNSServerGroupMultiple","DNS Lookup is not enabled on any of the interfaces. DNS server can be configured only if DNS Lookup is enabled on at least one interface.");
			}
			if(AsdmMainWindow.getFirePowerDevice().hasFeature(296)){	
				// The map is replaced, not merged, so servers missing from inServers are dropped.
				this.nameServerMap = new ObjectMap("name-server", MAX_SERVERS);
				for (DnsServerEntry entry : inServers) {
					this.nameServerMap.put(entry.getIpAddress(), entry.getInterfaceName());
				}
				
			}
			else {
				// clear() on this list comes before the new OrderedSet is added, and the new set's
				// id replaces nameServerListId.
				clear();
				OrderedSet fw8xIPList =  new OrderedSet("name-server",MAX_SERVERS);
				for (DnsServerEntry entry : inServers) {
					fw8xIPList.add(entry.getIpAddress());
				}
				this.nameServerListId = add(fw8xIPList);
			}
		}
		
	}
	
	@Override
	public void setModeCommand(String modeCommand) {
		super.setModeCommand(modeCommand);
		getNameServerList().setModeCommand(modeCommand);
		getNameServerMap().setModeCommand(modeCommand);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public boolean equals(Object object) {

		// The inherited comparison must pass first; the map entries are then copied into
		// ArrayLists and compared.
		if (!super.equals(object)) {
			return false;
		}
		if (object == this) {
			return true;
		}
		if (!(object instanceof DnsServerGroup)) {
			return false;
		}
		DnsServerGroup g = (DnsServerGroup) object;
		return equalsNullable(name, g.name) && equalsNullable(domainName, g.domainName)
				&& timeout == g.timeout && retries == g.retries && expireEntryTimer == g.expireEntryTimer && pollTimer == g.pollTimer
				&& equalsNullable(new ArrayList<Map.Entry<Object, Object>>(this.nameServerMap.entrySet()),
				new ArrayList<Map.Entry<Object, Object>>(g.nameServerMap.entrySet()));
	}

	@Override
	public String getObjectKey() {
		return name;
	}

	// Returns 2 for a null or empty name, 16 for more than MAX_NAME_LENGTH characters, and 0
	// otherwise; a 66-character name returns 16.
	public static int validateName(String name) {
		if (name == null || name.length() == 0){
			return 2;
		}
		if (name.length() > MAX_NAME_LENGTH ){
			return 16;
		}
				return 0;
	}

	private static boolean hasControlCharacter(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (Character.isISOControl(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public String getName() {
		return name;
	}

	// The mode command switches to the new name before the field changes, and setModified runs
	// only on a real change.
	public void setName(String name) {
		if (name != null && hasControlCharacter(name)) {
			throw new IllegalArgumentException("Illegal name!");
		}
		if (!this.name.equals(name)) {
			setModeCommand(MODE_COMMAND_PREFIX + " " + name);
			this.name = name;
			setModified();
		}
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		if (!equalsNullable(this.domainName, domainName)) {
			this.domainName = domainName;
			setModified();
		}
	}

	public OrderedSet getNameServerList() {
		return get(nameServerListId);
	}

	public static boolean isValidTimeout(final int value) {
		if(value<MIN_TIMEOUT || value>MAX_TIMEOUT){
			return false;
		}
		return true;
	}
	public static boolean isValidRetries(final int value) {
		if(value<MIN_RETRIES || value>MAX_RETRIES){
			return false;
		}
		return true;
	}
	
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		if (!isValidTimeout(timeout)) {
			throw (new IllegalArgumentException());
		}
		if (this.timeout != timeout) {
			this.timeout = timeout;
			setModified();
		}
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		if (!isValidRetries(retries)) {
			throw (new IllegalArgumentException());
		}
		if (this.retries != retries) {
			this.retries = retries;
			setModified();
		}
	}

	public int getExpireEntryTimer() {
		return expireEntryTimer;
	}

	// Unlike timeout and retries, neither timer setter checks its range; validate reports
	// out-of-range timers.
	public void setExpireEntryTimer(int expireEntryTimer) {

		if (this.expireEntryTimer != expireEntryTimer) {
			this.expireEntryTimer = expireEntryTimer;
			setModified();
		}
	}

	public int getPollTimer() {
		return pollTimer;
	}

	public void setPollTimer(int pollTimer) {
		if (this.pollTimer != pollTimer) {
			this.pollTimer = pollTimer;
			setModified();
		}
	}

	public ObjectMap getNameServerMap() {
		return nameServerMap;
	}

	// On a change, replaces the map and rebuilds the ordered set from the map's keys, so both hold
	// the same IP addresses. No setModified call is made here.
	public void setNameServerMap(ObjectMap nameServerMap) {

		if (!equalsNullable(new ArrayList<Map.Entry<Object, Object>>(this.nameServerMap.entrySet()), new ArrayList<Map.Entry<Object, Object>>(
				nameServerMap.entrySet()))){
			this.nameServerMap = nameServerMap;
			
			getNameServerList().clear();
			getNameServerList().addAll(this.nameServerMap.keySet());
		}
		
	}
	
	@Override
	public void generateDelete(Vector<CliCommand> commandList) {
		// Deletes the whole group by name, with no per-setting lines.
		addLine(commandList, "no " + MODE_COMMAND_PREFIX + " "
				+ name);
	}
	@Override
	public void generateDelta(AbstractDMObject topBackupObject, Stack<CliCommand> interruptStack, Vector<CliCommand> commandList) {
		// The interrupt stack is ignored; this overload just delegates.
		generateDelta(topBackupObject, commandList);
	}
	
	@Override
	public void generateDelta(AbstractDMObject bup, Vector<CliCommand> commandList) {
		// The condition groups as (bup non-null and not a DnsServerGroup) or isBackup(), so
		// calling this on a backup object always throws.
		if (bup != null && !(bup instanceof DnsServerGroup) || isBackup()) {
			throw (new IllegalArgumentException());
		}
		int linesBefore = commandList.size();
		// Without a backup, a new default group with the same name serves as the baseline, so only
		// non-default values produce lines.
		DnsServerGroup backupObject = bup == null ? new DnsServerGroup(name) : (DnsServerGroup) bup;
		// The mode command is set to "dns server-group <name>" before any line is added and reset
		// to null afterwards.
		setModeCommand(MODE_COMMAND_PREFIX + " " + name);
		
		addStringDeltaSimple(commandList, backupObject.name, name, MODE_COMMAND_PREFIX, "no "
					+ backupObject.getModeCommand());

		addIntPairDelta(commandList, backupObject.timeout, timeout, "timeout {0}");
		addIntPairDelta(commandList, backupObject.retries, retries, "retries {0}");
		addIntPairDelta(commandList, backupObject.expireEntryTimer, expireEntryTimer, "expire-entry-timer minutes {0}");
		addIntPairDelta(commandList, backupObject.pollTimer, pollTimer, "poll-timer minutes {0}");
		addValueDeltaSimple(commandList, backupObject.domainName, domainName, "domain-name {0}");
		if(getFirewall().hasFeature(296)) {
			// Both maps are cloned so that normalizing values leaves the stored maps unchanged.
			// Null and "-- None --" both become "", so they compare as equal.
			ObjectMap current = (ObjectMap) backupObject.nameServerMap.clone();
			ObjectMap target = (ObjectMap) this.nameServerMap.clone();
			for (Object object : target.keySet()) {
				if(target.get(object) == null || target.get(object).equals("-- None --")){
					target.put(object, "");
				}
			}
			for (Object object : current.keySet()) {
				if(current.get(object) == null || current.get(object).equals("-- None --")){
					current.put(object, "");
				}
			}
			target.generateDelta(current, commandList);
			}
		else{
			// Without the feature, the inherited ObjectList delta handles the name-server set.
			super.generateDelta(backupObject, commandList);
		}
		setModeCommand(null);
		// A new group whose values all match the defaults produces no lines, so the bare mode
		// command is added. Example: a new group "G1" with defaults and no servers emits only "dns
		// server-group G1".
		if(commandList.size()==linesBefore && bup == null) {
			addLine(commandList, MODE_COMMAND_PREFIX + " " + name);
		}
	}

	@Override
	public ObjectKind getKind() {
		return ObjectKind.DNS_SERVER_GROUP;
	}
	// Returns false only at the early exits: a bad IP, a bad interface, or a poll or expire timer
	// customized on an inactive group. The duplicate, rename, server count, timeout, retries,
	// range and domain checks only add errors and still return true, so callers must inspect
	// errors.
	public boolean validate(ErrorResponse errors, String changeType, DnsServerGroup originalDSG) {
		// "ADD" is matched exactly, while "EDIT" below ignores case. A name already in the store
		// is recorded as a duplicate.
		if ("ADD".equals(changeType)) {
			if (Firewall.getInstance().getAttributes().getDnsServerGroupStore().getServerGroupList().findGroup(getName()) != null) {
				errors.addErrorEntry("Error", "INVALID-DUPLICATE", "DUPLICATE", "DNS server group '" + getName()
						+ "' already exists.");
			}
		}
		if ("EDIT".equalsIgnoreCase(changeType)) {
			// A rename is refused unless the original is a backup object.
			if ((!getName().equalsIgnoreCase(originalDSG.getName()) && !originalDSG.isBackup())) {
				errors.addErrorEntry("Error", "INVALID-DNS-SERVERS", "dnsServers",
						"DNS server group name cannot be changed.");
			}
		}
		if (getDnsServers().size() > MAX_SERVERS) {
			errors.addErrorEntry("Error", "INVALID-DNS-SERVERS", "dnsServers",
					"More than " + MAX_SERVERS + " DNS Servers are not allowed.");
		}

		// Stops at the first invalid IP or interface, so later servers are not checked.
		for (DnsServerEntry serverEntry : getDnsServers()) {
			if (0 != validateIPAddress(serverEntry.getIpAddress())) {
				errors.addErrorEntry("Error", "INVALID-IP", "dnsServers", "\'" + serverEntry.getIpAddress()
						+ "\' is not a valid IP Address.");
				return false;
			}
			if(AsdmMainWindow.getFirePowerDevice().hasFeature(296)){
				if(!isNullOrEmpty(serverEntry.getInterfaceName())){
					if(AsdmMainWindow.getFirePowerDevice().getInterfaceByName(serverEntry.getInterfaceName())==null){
						errors.addErrorEntry("Error", "INVALID-INTERFACE", "interface", "\'" + serverEntry.getInterfaceName()
								+ "\' is not a valid interface name.");
						return false;
					}
				}
			}
			else if(!isNullOrEmpty(serverEntry.getInterfaceName())){
				errors.addErrorEntry("Error", "INVALID-INTERFACE", "interface", "Interface name is not allowed.");
				return false;
			}
		}
		if (!isValidTimeout(getTimeout())) {
			errors.addErrorEntry("Error", "INVALID-TIMEOUT", "timeout",  "The Timeout must be between " +MIN_TIMEOUT
					+ " and " + MAX_TIMEOUT);
		}
		if (!isValidRetries(getRetries())) {
			errors.addErrorEntry("Error", "INVALID-RETRIES", "retries",  "The Retries must be between " +MIN_RETRIES 
					+ " and " + MAX_RETRIES);
		}
		DnsServerGroupStore dsgs = Firewall.getInstance().getAttributes().getDnsServerGroupStore();
		// The default of 240 skips both checks; any other value requires the group to be the
		// store's active group. Example: 300 on an inactive group records an error and returns
		// false, so the range check and later checks do not run.
		if (getPollTimer() != DEFAULT_POLL_TIMER){
			if (!dsgs.isActiveServerGroup(getName())) {
				errors.addErrorEntry("Error", "INVALID-POLLTIMER", "pollTimer",
						"Poll timer can be customized only for the active DNS server group.");
				return false;
			}
			if (getPollTimer() < MIN_POLL_TIMER
					|| getPollTimer() > MAX_POLL_TIMER) {
				errors.addErrorEntry("Error", "INVALID-POLLTIMER", "pollTimer",
						"Poll timer must be between "
								+ MIN_POLL_TIMER + " and " + MAX_POLL_TIMER
								+ ".");
			}
		}
		if (getExpireEntryTimer() != DEFAULT_EXPIRE_ENTRY_TIMER) {
			if (!dsgs.isActiveServerGroup(getName())) {
				errors.addErrorEntry(
						"Error",
						"INVALID-EXPIRE-ENTRY-TIMER",
						"expireEntryTimer",
						"Expire Entry Timer can be customized only for the active DNS server group.");
				return false;
			}
			if (getExpireEntryTimer() < MIN_EXPIRE_ENTRY_TIMER
					|| getExpireEntryTimer() > MAX_EXPIRE_ENTRY_TIMER) {
				errors.addErrorEntry("Error", "INVALID-EXPIRE-ENTRY-TIMER", "expireEntryTimer",
						"Expire entry timer must be between "
								+ MIN_EXPIRE_ENTRY_TIMER + " and " + MAX_EXPIRE_ENTRY_TIMER
								+ ".");
			}
		}
		// A null domain name passes; an empty one still goes to the hostname validator.
		if (getDomainName() != null &&  false == InputValidator.isValidHostname(getDomainName())){
			errors.addErrorEntry("Error", "INVALID-DOMAIN-NAME", "domainName", "Domain Name is not valid.");
		
		}
		return true;
	}

}
