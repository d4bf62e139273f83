/*
 * Models the device's AAA settings as a list of four child configs (authentication, authorization,
 * accounting and an entry registry) plus a proxy limit held on the list itself. Setters check
 * group names against the auth server groups reached through getFirewall().getSystemSettings(),
 * and they mark the object modified only when a value really changes. generateDelta is called on
 * the new state with the old state as argument; it emits CLI lines for the differences, and the
 * child configs are diffed through super.generateDelta. dispatch lets a caller collect an
 * Assignment from each config that references a given server group. The validate methods check the
 * JSON-facing values against the current device.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * AAA settings section. Holds the authentication, authorization, accounting and entry registry sub-sections.
 */
public final class AaaSettings extends ModelList {
	/**
	 * Service indices select slots in the five-element serverGroups and standby arrays, in the
	 * same enable, http, serial, ssh, telnet order as the service-name arrays used to build
	 * commands.
	 */
	public static final int SERVICE_ENABLE = 0;
	public static final int SERVICE_HTTP = 1;
	public static final int SERVICE_SERIAL = 2;
	public static final int SERVICE_SSH = 3;
	public static final int SERVICE_TELNET = 4;

	/**
	 * Bounds checked by validateProxyLimit, inclusive from 0 to 128; 0 means the limit is off and
	 * proxyLimitText renders it as "disable".
	 */
	public static final int PROXY_LIMIT_DISABLED = 0;
	public static final int PROXY_LIMIT_MAX = 128;
	public static final int PROXY_LIMIT_STEP = 16;

	/**
	 * Shell-mode values stored in AuthorizationConfig.shellMode; DISABLED_MODE is an alias, so
	 * both it and NO_SERVER_MODE equal 0.
	 */
	public static final int NO_SERVER_MODE = 0;
	public static final int DISABLED_MODE = NO_SERVER_MODE;
	public static final int SERVER_MODE = 1;
	public static final int LOCAL_MODE = 2;

	/**
	 * These share numbers with the *_MODE constants (NONE 0, SERVER 1, LOCAL 2), and
	 * AuthorizationConfig.generateDelta compares them against the same shellMode field.
	 */
	public static final int AUTO_NONE = 0;
	public static final int AUTO_SERVER = 1;
	public static final int AUTO_LOCAL = 2;
	
	/**
	 * JSON view of one service's authentication choice; all auto-detection is off, so Jackson
	 * reads and writes only the two annotated fields.
	 */
	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
			isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
	public static class ServerGroupEntry {
		
		@JsonProperty("serverGroup")
		private String serverGroup = null;
		
		@JsonProperty("enabled")
		private boolean enabled = false;
		
		/**
		 * No-argument constructor used when Jackson builds an entry from JSON.
		 */
		public ServerGroupEntry() {
		}
		
		/**
		 * enabled is derived from the name: a null group gives false, and any non-null name, even
		 * an empty one, gives true.
		 */
		public ServerGroupEntry(final String serverGroup, final boolean standby) {
			this.serverGroup = serverGroup;
			enabled = (this.serverGroup == null) ? false : true;
		}
		
		/**
		 * Stores enabled exactly as given instead of deriving it from the group name.
		 */
		public ServerGroupEntry(final String serverGroup, final boolean standby, final boolean enabled) {
			this.serverGroup = serverGroup;
			this.enabled = enabled;
		}
		
		public boolean isEnabled() {
			return enabled;
		}

		public String getServerGroup() {
			return serverGroup;
		}

		public void setServerGroup(String serverGroup) {
			this.serverGroup = serverGroup;
		}
	}

	/**
	 * AAA Access Accounting configuration
	 */
	public static final class AccountingConfig extends ConfigObject implements MessageCodes {

		/**
		 * Created by the AaaSettings constructor with the settings list as parent, which lets the
		 * setters reach getFirewall().
		 */
		AccountingConfig(final ConfigObject parent) {
			super(parent);
		}

		@Override
		public int hashCode() {
			// Every accounting config hashes alike, which stays consistent with equals because
			// equal objects are always of this class.
			return "accounting".hashCode();
		}

		@Override
		public boolean equals(final Object cfg) {
			if (cfg == this) {
				return true;
			}
			if (!(cfg instanceof AccountingConfig)) {
				return false;
			}
			// super.equals compares the ConfigObject state first; then the five service groups,
			// the command group and the privilege level must all match.
			if (!super.equals(cfg)) {
				return false;
			}
			final AccountingConfig other = (AccountingConfig)cfg;
			for (int i = 0; i < serverGroups.length; i++) {
				if (!bothEqual(other.serverGroups[i], serverGroups[i])) {
					return false;
				}
			}
			if (!bothEqual(other.commandServerGroup, commandServerGroup)) {
				return false;
			}
			if (other.commandPrivilegeLevel != commandPrivilegeLevel) {
				return false;
			}
			return true;
		}

		@Override
		public Object clone() {
			final AccountingConfig tmp = (AccountingConfig)super.clone();
			// The clone gets its own array, so a later setServerGroup on either copy does not
			// change the other; copying the String references is enough because strings are
			// immutable.
			tmp.serverGroups = new String[serverGroups.length];
			for (int i = 0; i < serverGroups.length; i++) {
				tmp.serverGroups[i] = serverGroups[i];
			}
			return tmp;
		}

		public String getServerGroup(final int index) {
			// index is a SERVICE_* value from 0 to 4; anything else throws
			// IllegalArgumentException.
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			return serverGroups[index];
		}

		public void setServerGroup(final int index, final String serverGroup) {
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			// A null or empty name clears the slot without a lookup; any other name must exist
			// among the auth server groups, or the method throws before changing anything.
			if ((serverGroup != null) && (serverGroup.length() != 0)) { /* do not need to check when null */
				if (getFirewall().getSystemSettings().getAuthServerGroups().findByName(serverGroup) == null) {
					throw new IllegalArgumentException();
				}
			}
			// Only a real change calls setModified, so setting the same value twice leaves the
			// modified state alone.
			if (!bothEqual(serverGroup, serverGroups[index])) {
				serverGroups[index] = serverGroup;
				setModified();
			}
		}

		public void setCommandServerGroup(final String groupName) {
			// Command accounting accepts only a group whose protocol is "tacacs+"; a null or empty
			// name clears it.
			if ((groupName != null) && (groupName.length() != 0)) {
				final AaaServerGroup group = getFirewall().getSystemSettings().getAuthServerGroups().findByName(groupName);
				if ((group == null) || (!group.getProtocol().equals("tacacs+"))) {
					throw new IllegalArgumentException();
				}
			}
			if (!bothEqual(groupName, commandServerGroup)) {
				commandServerGroup = groupName;
				setModified();
			}
		}

		public String getCommandServerGroup() {
			return commandServerGroup;
		}

		public void setCommandPrivilegeLevel(final int level) {
			// The level has no range check here; in generateDelta a level of 0 means the plain
			// command line is used without a privilege part.
			if (commandPrivilegeLevel != level) {
				commandPrivilegeLevel = level;
				setModified();
			}
		}

		public int getCommandPrivilegeLevel() {
			return commandPrivilegeLevel;
		}

		@Override
		public void generateDelete(final Vector commands) {
		}

		/**
		 * this holds the new state and cfg the old one; passing a different config type throws
		 * IllegalArgumentException.
		 */
		@Override
		public void generateDelta(final ConfigObject cfg, final Vector commands) {
			if (!(cfg instanceof AccountingConfig)) {
				throw new IllegalArgumentException();
			}
			final String[] services = {"enable", "http", "serial", "ssh", "telnet"};
			final AccountingConfig other = (AccountingConfig)cfg;
			// Each service slot is diffed on its own, e.g. new group "G1" for ssh (index 3) fills
			// the template as "aaa accounting ssh console G1".
			for (int i = 0; i < serverGroups.length; i++) {
				final String template = "aaa accounting " + services[i] + " console {0}";
				addStringDelta(commands, other.serverGroups[i], serverGroups[i], template, null, true);
			}
			// Three cases: a new non-zero level uses one combined privilege line; a level dropped
			// to 0 removes the old privilege line and restates the plain line; if neither config
			// has a level, only the plain line is diffed.
			if (commandPrivilegeLevel != 0) { /* combine commands when there is local privilege level */
				// If the old config had no command group, its level is passed as an empty string.
				// The extra "no aaa accounting command {1}" template is supplied only when the old
				// level was 0, that is when the old config used the plain line.
				addPairDelta(commands, (other.commandServerGroup == null) ? "" : String.valueOf(other.commandPrivilegeLevel),
						String.valueOf(commandPrivilegeLevel), other.commandServerGroup, commandServerGroup,
						"aaa accounting command privilege {0} {1}",
						(other.commandPrivilegeLevel == 0) ? "no aaa accounting command {1}" : null, true);
			} else if (other.commandPrivilegeLevel != 0) {
				/* There was previous command privilege line in configuration */
				addLine(commands, "no aaa accounting command privilege " + other.commandPrivilegeLevel + " " + other.commandServerGroup);
				/* Then regenerate the plain "aaa accounting command" line */
				if ((commandServerGroup != null) && commandServerGroup.equals(other.commandServerGroup)) {
					// The old privilege line was just removed, so an unchanged group must be added
					// again as a plain line instead of being diffed, where it would show no
					// change.
					addLine(commands, "aaa accounting command " + commandServerGroup);
				} else {
					final String template = "aaa accounting command {0}";
					// When the new group is null, an empty string is passed as the old value
					// instead of the old group name.
					addStringDeltaSimple(commands, (commandServerGroup == null) ? "" : other.commandServerGroup, commandServerGroup, template);
				}
			} else {
				// Neither config has a privilege level, so only the plain line's group is
				// compared.
				addStringDelta(commands, other.commandServerGroup, commandServerGroup,
						"aaa accounting command {0}", null, true);
			}
		}

		/**
		 * Matches the command group first, then each of the five service groups.
		 */
		private boolean usesServerGroup(final String groupName) {
			if (bothEqual(groupName, commandServerGroup)) {
				return true;
			}
			for (int i = 0; i < serverGroups.length; i++) {
				if (bothEqual(groupName, serverGroups[i])) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void dispatch(final int messageCode, final String groupName, final Vector assignments) {
			// For message code 1 and a group this config references, one Assignment labelled "AAA
			// Access Accounting" is added to the caller's list.
			if ((messageCode == 1) && usesServerGroup(groupName)) {
				final Assignment entry = new Assignment();
				entry.update(this, "AAA Access Accounting");
				assignments.add(entry);
			}
		}

		/**
		 * One slot per SERVICE_* index; null means that service has no accounting group.
		 */
		private String[] serverGroups = {null, null, null, null, null};
		private String commandServerGroup = null;
		/**
		 * 0 means no privilege level; see generateDelta.
		 */
		private int commandPrivilegeLevel = 0;
	}

	/**
	 * AAA Access Authentication configuration
	 */
	@JsonPropertyOrder({"enable", "http", "serial", "ssh", "telnet"})
	public static final class AuthenticationConfig extends ConfigObject implements MessageCodes {
		// Leaves the parent unset; used when the object is built from JSON.
		public AuthenticationConfig() {
		}
		AuthenticationConfig(final ConfigObject parent) {
			super(parent);
		}

		@Override
		public int hashCode() {
			return "authentication".hashCode();
		}

		@Override
		public boolean equals(final Object cfg) {
			if (cfg == this) {
				return true;
			}
			if (!(cfg instanceof AuthenticationConfig)) {
				return false;
			}
			if (!super.equals(cfg)) {
				return false;
			}
			final AuthenticationConfig other = (AuthenticationConfig)cfg;
			// Groups and standby flags are compared slot by slot, then the HTTP secure-client
			// flag.
			for (int i = 0; i < serverGroups.length; i++) {
				if (!bothEqual(other.serverGroups[i], serverGroups[i])) {
					return false;
				}
			}
			for (int i = 0; i < standby.length; i++) {
				if (other.standby[i] != standby[i])
					return false;
			}
			if (other.httpSecureClient != httpSecureClient) {
				return false;
			}
			return true;
		}

		@Override
		public Object clone() {
			final AuthenticationConfig tmp = (AuthenticationConfig)super.clone();
			// Both arrays are replaced so the clone's per-service state is independent of the
			// original's.
			tmp.serverGroups = new String[serverGroups.length];
			tmp.standby = new boolean[standby.length];
			for (int i = 0; i < serverGroups.length; i++) {
				tmp.serverGroups[i] = serverGroups[i];
			}
			for (int i = 0; i < standby.length; i++) {
				tmp.standby[i] = standby[i];
			}
			return tmp;
		}

		@Override
		public void generateDelete(final Vector commands) {
		}

		@Override
		public void generateDelta(final ConfigObject cfg, final Vector commands) {
			if (!(cfg instanceof AuthenticationConfig)) {
				throw new IllegalArgumentException();
			}
			final String[] services = {"enable", "http", "serial", "ssh", "telnet"};
			final AuthenticationConfig other = (AuthenticationConfig)cfg;
			for (int i = 0; i < serverGroups.length; i++) {
				/*
				 * Combine commands when standby is used.
				 */
				final String template = "aaa authentication " + services[i] + " console {0} {1}";
				// Group and standby are diffed as one pair, with standby adding "LOCAL" as the
				// second value. For example, ssh with group "RAD" and standby set gives "aaa
				// authentication ssh console RAD LOCAL".
				addPairDelta(commands, (other.serverGroups[i]), (serverGroups[i]), (other.standby[i]) ? "LOCAL" : "",
						(standby[i]) ? "LOCAL" : "", template, null, true);
			}
			addFlagDelta(commands, other.httpSecureClient, httpSecureClient, "aaa authentication -httsecurep-client");
		}

		public String getServerGroup(final int index) {
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			return serverGroups[index];
		}
		
		// Reads from the ServerGroupEntry objects, not from the serverGroups array, so those
		// entries must already be set by rebuildServiceSettings or by deserialization; an unknown
		// index gives "".
		public String getServerGroupName(final int index) {
			switch(index) {
			case SERVICE_ENABLE:
				return getEnableSettings().getServerGroup();
			case SERVICE_HTTP:
				return getHttpSettings().getServerGroup();
			case SERVICE_SERIAL:
				return getSerialSettings().getServerGroup();
			case SERVICE_SSH:
				return getSshSettings().getServerGroup();
			case SERVICE_TELNET:
				return getTelnetSettings().getServerGroup();
			default:
				return "";
			}
		}
		
		// Same source as getServerGroupName; an unknown index returns false, boxed as a Boolean.
		public Boolean isEnabledForService(final int index) {
			switch(index) {
			case SERVICE_ENABLE:
				return getEnableSettings().isEnabled();
			case SERVICE_HTTP:
				return getHttpSettings().isEnabled();
			case SERVICE_SERIAL:
				return getSerialSettings().isEnabled();
			case SERVICE_SSH:
				return getSshSettings().isEnabled();
			case SERVICE_TELNET:
				return getTelnetSettings().isEnabled();
			default:
				return false;
			}
		}

		// Same rules as the accounting setter: index 0 to 4, a non-empty name must exist, and
		// setModified is called only on a change.
		public void setServerGroup(final int index, final String groupName) {
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			if ((groupName != null) && (groupName.length() != 0)) { /* do not need to check when null */
				if (getFirewall().getSystemSettings().getAuthServerGroups().findByName(groupName) == null) {
					throw new IllegalArgumentException();
				}
			}
			if (!bothEqual(groupName, serverGroups[index])) {
				serverGroups[index] = groupName;
				setModified();
			}
		}

		public boolean isHttpSecureClient() {
			return httpSecureClient;
		}

		public void setHttpSecureClient(final boolean flag) {
			if (flag != httpSecureClient) {
				httpSecureClient = flag;
				setModified();
			}
		}

		public boolean isStandby(final int index) {
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			return standby[index];
		}

		public void setStandby(final int index, final boolean standbyFlag) {
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			if (standbyFlag != standby[index]) {
				standby[index] = standbyFlag;
				setModified();
			}
		}

		// True as soon as any service uses a group literally named "LOCAL" or has standby set; the
		// loop stops at the first match.
		public boolean usesLocal() {
			boolean result = false;
			for (int i = 0; i < serverGroups.length; i++) {
				if (((serverGroups[i]) != null && serverGroups[i].equals("LOCAL"))
						|| (standby[i])) {
					result = true;
					break;
				}
			}
			return result;
		}

		private boolean usesServerGroup(final String groupName) {
			// Checks only the five service groups; authentication keeps no separate command group.
			for (int i = 0; i < serverGroups.length; i++) {
				if (bothEqual(groupName, serverGroups[i])) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void dispatch(final int messageCode, final String groupName, final Vector assignments) {
			if ((messageCode == 1) && usesServerGroup(groupName)) {
				final Assignment entry = new Assignment();
				entry.update(this, "AAA Access Authentication");
				assignments.add(entry);
			}
		}
		
		/**
		 *  No REST API key for this object
		 */
		@Override
		public String getDMObjectKeyForRestApi() {
			return null;
		}
		

		/**
		 * Validate AuthenticationConfig
		 *
		 * @param response the error response object
		 */
		public boolean validate(ErrorResponse response, String xpath) {
			// Marks the response as validating before any message is added.
			response.setValidating(true);

			// Groups and the user registry come from the current device through
			// MainFrameController, not from this object's parent.
			AuthServerGroups groups = MainFrameController.currentDevice().getSystemSettings().getAuthServerGroups();
			// Local authentication counts as possible only when the user registry reports
			// hasNonGroups.
			boolean localAuthAllowed = MainFrameController.currentDevice().getSystemSettings().getUserRegistry().hasNonGroups();
			
			for (int i = 0; i < 5; i++) {
				// Services are checked in SERVICE_* order, and disabled services are skipped.
				if (isEnabledForService(i)) {
					String groupName = getServerGroupName(i);
					
					// No server group specified
					if ( groupName == null ) {
						response.addMessage("Error", "AAA-MISSING-SERVER-GROUP", SERVICE_NAMES[i], null);

						// break ends the whole loop, so services after the first one with a
						// missing group are not checked.
						break;
					}
					
					AaaServerGroup group = groups.findByName(groupName);
					if (group == null) {
						response.addMessage("Error", "AAA-MISSING-SERVER-GROUP", SERVICE_NAMES[i], null);
						break;
					}
					// The standby flag is read from the array, while the group name comes from the
					// ServerGroupEntry.
					boolean standby = isStandby(i);
					
					// Protocol is not Local
					if (!"LOCAL".equals(group.getProtocol())) {
						// Any group whose protocol is not "LOCAL" gets this error, whether or not
						// standby is set.
						response.addMessage("Error", "AAA-UNSUPPORTED-SERVER-GROUP", SERVICE_NAMES[i], null);
					}
					// Protocol is local or standby was provided: 
					if ( ("LOCAL".equals(group.getProtocol())) || standby ) {
						// When no local users exist, the bad-group error is added once, plus a
						// standby-specific error when standby caused the local use.
						if(!localAuthAllowed) {
							response.addMessage("Error", "AAA-BAD-SERVER-GROUP", SERVICE_NAMES[i], null);
							
							// If standby is selected, provide additional error message indicating this
							if (standby) {
								response.addMessage("Error", "AAA-BAD-STANDBY-SERVER-GROUP", SERVICE_NAMES[i], null);
							}
						}						
						// If server group has no servers (and it is not Local):
						if ((group.size3() == 0) && !"LOCAL".equals(group.getProtocol())) {
							// Inside this branch a non-LOCAL group is possible only through
							// standby. For example, a radius group with zero servers and standby
							// set gets both the unsupported and bad-group errors.
							response.addMessage("Error", "AAA-BAD-SERVER-GROUP", SERVICE_NAMES[i], null);
						}											
					}
				}
			}
			// The result covers every message in the response, including any added before this
			// call.
			return response.isValid();
		}
		
		// Rebuilds all five JSON entries from the arrays; a slot whose group is non-null becomes
		// enabled. Call this after changing the arrays so the getters and validate see current
		// values.
		public void rebuildServiceSettings() {
			enableSettings = new ServerGroupEntry(serverGroups[SERVICE_ENABLE], standby[SERVICE_ENABLE]);
			httpSettings = new ServerGroupEntry(serverGroups[SERVICE_HTTP], standby[SERVICE_HTTP]);
			serialSettings = new ServerGroupEntry(serverGroups[SERVICE_SERIAL], standby[SERVICE_SERIAL]);
			sshSettings = new ServerGroupEntry(serverGroups[SERVICE_SSH], standby[SERVICE_SSH]);
			telnetSettings = new ServerGroupEntry(serverGroups[SERVICE_TELNET], standby[SERVICE_TELNET]);
		}
		
		public ServerGroupEntry getEnableSettings() {
			return enableSettings;
		}
		
		public ServerGroupEntry getHttpSettings() {
			return httpSettings;
		}
		
		public ServerGroupEntry getSerialSettings() {
			return serialSettings;
		}
		
		public ServerGroupEntry getSshSettings() {
			return sshSettings;
		}
		
		public ServerGroupEntry getTelnetSettings() {
			return telnetSettings;
		}

		// One group per SERVICE_* index; null means the service has no group.
		private String[] serverGroups = {null, null, null, null, null};
		private static final String[] SERVICE_NAMES = {"enable", "http", "serial", "ssh", "telnet"};

		private boolean httpSecureClient = false;
		// Per-service flag that adds LOCAL as a standby to the service's group.
		private boolean[] standby = {false, false, false, false, false};
		
		// JSON-facing entries; they stay null until rebuildServiceSettings runs or JSON is read
		// in.
		@JsonProperty("enable")
		private ServerGroupEntry enableSettings = null;
		
		@JsonProperty("http")
		private ServerGroupEntry httpSettings = null;
		
		@JsonProperty("serial")
		private ServerGroupEntry serialSettings = null;
		
		@JsonProperty("ssh")
		private ServerGroupEntry sshSettings = null;
		
		@JsonProperty("telnet")
		private ServerGroupEntry telnetSettings = null;
	}

	/**
	 * AAA Access Authorization configuration
	 */
	@JsonPropertyOrder({"enableCommandAccess", "commandAccessServerGroup", "isLocalStandBy", "enableShellAccess", "autoenableExecMode"})
	public static final class AuthorizationConfig extends ConfigObject implements MessageCodes {
		// A single group, shared whatever index is passed to its setter.
		private String httpConsoleServerGroup;
		
		AuthorizationConfig(final ConfigObject parent) {
			super(parent);
		}
		
		// Creates the object without a parent.
		AuthorizationConfig() {		
		}

		@Override
		public int hashCode() {
			return "authoriziation".hashCode();
		}

		@Override
		public boolean equals(final Object cfg) {
			if (cfg == this) {
				return true;
			}
			if (!(cfg instanceof AuthorizationConfig)) {
				return false;
			}
			if (!super.equals(cfg)) {
				return false;
			}
			final AuthorizationConfig other = (AuthorizationConfig)cfg;
			// Compared after super.equals; all four values must match.
			return (bothEqual(other.commandServerGroup, commandServerGroup))
					&& (other.localStandBy == localStandBy)
					&& (other.shellMode == shellMode)
					&& (other.autoEnableExecMode == autoEnableExecMode);
		}

		public void setHttpConsoleServerGroup(final int index, final String groupName) {
			// index is only range-checked; every value from 0 to 4 writes the same single field.
			if ((index < 0) || (index > 4)) {
				throw new IllegalArgumentException();
			}
			if ((groupName != null) && (groupName.length() != 0)) { /* do not need to check when null */
				if (getFirewall().getSystemSettings().getAuthServerGroups().findByName(groupName) == null) {
					throw new IllegalArgumentException();
				}
			}
			if (!bothEqual(groupName, httpConsoleServerGroup)) {
				httpConsoleServerGroup = groupName;
				setModified();
			}
		}

		public String getHttpConsoleServerGroup() {
			return httpConsoleServerGroup;
		}

		@Override
		public void generateDelete(final Vector commands) {
		}

		@Override
		public void generateDelta(final ConfigObject cfg, final Vector commands) {
			if (!(cfg instanceof AuthorizationConfig)) {
				throw new IllegalArgumentException();
			}
			final AuthorizationConfig other = (AuthorizationConfig)cfg;
			/*
			 * Combine commands when standby is used.
			 */
			addPairDelta(commands, other.commandServerGroup, commandServerGroup, (other.localStandBy) ? "LOCAL" : "",
					(localStandBy) ? "LOCAL" : "", "aaa authorization command {0} {1}",
					null, true);
			// The HTTP console group is diffed alone, with no standby part.
			addStringDelta(commands, other.httpConsoleServerGroup, httpConsoleServerGroup, "aaa authorization http console {0}",
					null, true);
			// The exec line is written when the shell mode changed, or when the old mode was
			// active and auto-enable flipped. For example, LOCAL stays LOCAL while auto-enable
			// goes from off to on, which gives "aaa authorization exec LOCAL auto-enable".
			if ((other.shellMode != shellMode) || ((other.shellMode != AUTO_NONE) && (other.autoEnableExecMode != autoEnableExecMode))) {
				final StringBuilder buf;
				// Turning the shell off builds the "no" form from the old mode and old flag, e.g.
				// old SERVER with auto-enable gives "no aaa authorization exec
				// authentication-server auto-enable".
				if (shellMode == AUTO_NONE) {
					buf = new StringBuilder("no aaa authorization exec ");
					switch (other.shellMode) {
						case AUTO_LOCAL: {
							buf.append("LOCAL");
							break;
						}
						case AUTO_SERVER: {
							buf.append("authentication-server");
							break;
						}
					}
					if (other.autoEnableExecMode) {
						buf.append(" auto-enable");
					}
				} else {
					// A mode other than LOCAL or SERVER appends nothing after "exec ".
					buf = new StringBuilder("aaa authorization exec ");
					switch (shellMode) {
						case AUTO_LOCAL: {
							buf.append("LOCAL");
							break;
						}
						case AUTO_SERVER: {
							buf.append("authentication-server");
							break;
						}
					}
					if (autoEnableExecMode) {
						buf.append(" auto-enable");
					}
				}
				appendLine(commands, buf.toString());
			}
		}
		
		/**
		 *  No REST API key for this object
		 */
		@Override
		public String getDMObjectKeyForRestApi() {
			return null;
		}
		
		/**
		 * Validate AuthorizationConfig
		 *
		 * @param response the error response object
		 */
		public boolean validate(ErrorResponse response, String xpath) {
			response.setValidating(true);
			// The mode is checked first; -1, which setEnableShellAccess stores for an unknown
			// string, fails this check.
			if( shellMode != SERVER_MODE && shellMode != LOCAL_MODE && shellMode != DISABLED_MODE)
				response.addMessage("Error", "INVALID-MODE-ENABLE-SHELL", "enableShellAccess", "");

			SystemSettings systemSettings = MainFrameController.currentDevice().getSystemSettings();
			AuthServerGroups groups = systemSettings.getAuthServerGroups();
			boolean localAuthAllowed = systemSettings.getUserRegistry().hasNonGroups();

			// enableCommandAccess is disabled
			if (!enableCommandAccess) {
				// Returns before any group check, though a mode error may already be in the
				// response.
				return response.isValid();
			}
			AaaServerGroup group = groups.findByName(commandServerGroup);
			if (group == null) {
				// A missing group ends validation early, so the protocol checks below are skipped.
				response.addError("AAA-MISSING-SERVER-GROUP");
				return response.isValid();
			}
			// Protocol local is not used
			if (!"LOCAL".equals(group.getProtocol())) {
				// Any group whose protocol is not "LOCAL" is reported as unsupported.
				response.addError("AAA-UNSUPPORTED-SERVER-GROUP");
			}
			
			// standby was provided or protocol is Local
			boolean standby = localStandBy;
			if ("LOCAL".equals(group.getProtocol()) || standby) {
				if(!localAuthAllowed) {
					response.addError("AAA-BAD-SERVER-GROUP");

					// If standby is selected, provide additional error message indicating this
					if (standby) {
						response.addError("AAA-BAD-STANDBY-SERVER-GROUP");
					}
				}						
				// If server group has no servers (and it is not Local):
				if ((group.size3() == 0) && !"LOCAL".equals(group.getProtocol())) {
					// Inside this branch a non-LOCAL group with no servers is reachable only
					// through localStandBy.
					response.addError("AAA-BAD-SERVER-GROUP");
				}											
			}
			return response.isValid();
		}

		public String getCommandServerGroup() {
			return commandServerGroup;
		}

		// A null or empty name clears the group and turns command access off, calling setModified
		// only if a group was set. Any other name must exist and must not be "radius"; a new such
		// name is stored and turns command access on. For example, a tacacs+ group "T1" is
		// accepted.
		public void setCommandServerGroup(final String groupName) {
			if ((groupName != null) && (groupName.length() != 0)) {
				AaaServerGroup group = getFirewall().getSystemSettings().getAuthServerGroups().findByName(groupName);
				if ((group == null) || ("radius".equals(group.getProtocol()))) {
					throw new IllegalArgumentException();
				}
			} else {
				if (commandServerGroup != null) {
					setModified();
				}
				commandServerGroup = null;
				enableCommandAccess = false;
				return;
			}
			if (!bothEqual(groupName, commandServerGroup)) {
				commandServerGroup = groupName;
				enableCommandAccess = true;
				setModified();
			}
		}

		public boolean isLocalStandBy() {
			return localStandBy;
		}

		public void setLocalStandBy(final boolean state) {
			if (state != localStandBy) {
				localStandBy = state;
				setModified();
			}
		}

		public boolean usesLocalAuthorization() {
			// True when the command group is literally "LOCAL" or when LOCAL standby is set.
			return ((commandServerGroup != null) && (commandServerGroup.equals("LOCAL"))) || localStandBy;
		}

		public boolean isSupportedServerType(final String serverType) {
			// Only "LOCAL" and "tacacs+" are accepted; serverType must be non-null because equals
			// is called on it.
			return serverType.equals("LOCAL") || serverType.equals("tacacs+");
		}

		@Override
		public void dispatch(final int messageCode, final String groupName, final Vector assignments) {
			// Only the command group counts here, not the HTTP console group.
			if ((messageCode == 1) && bothEqual(groupName, commandServerGroup)) {
				final Assignment entry = new Assignment();
				entry.update(this, "AAA Access Authorization");
				assignments.add(entry);
			}
		}

		public int getShellMode() {
			return shellMode;
		}

		public void setShellMode(final int mode) {
			// No range check; an out-of-range mode is reported later by validate.
			if (shellMode != mode) {
				shellMode = mode;
				setModified();
			}
		}

		public boolean isAutoEnableExecMode() {
			return autoEnableExecMode;
		}

		public void setAutoEnableExecMode(final boolean state) {
			if (autoEnableExecMode != state) {
				autoEnableExecMode = state;
				setModified();
			}
		}
		
		@JsonProperty("enableShellAccess")
		@InList(value={"DISABLED", "REMOTE", "LOCAL"}, message="INVALID-MODE-ENABLE-SHELL")
		public String getEnableShellAccess() {
			// Maps shellMode to its JSON text; any other value gives "", which is not in the
			// @InList values.
			switch(shellMode) {
				case DISABLED_MODE:
				{
					return "DISABLED";
				}
				case SERVER_MODE:
				{
					return "REMOTE";
				}
				case LOCAL_MODE:
				{
					return "LOCAL";
				}
			}
			return "";
		}
		

		@JsonProperty("enableShellAccess")
		public void setEnableShellAccess(String enableShellAccess) {
			// Writes the field directly, without calling setModified; any other non-null text
			// stores -1 so that validate reports INVALID-MODE-ENABLE-SHELL.
			if (enableShellAccess.equals("REMOTE")) 
				shellMode = SERVER_MODE;
			else if (enableShellAccess.equals("LOCAL"))
				shellMode = LOCAL_MODE;
			else if (enableShellAccess.equals("DISABLED"))
				shellMode = DISABLED_MODE;
			else
				shellMode = -1;
		}
		
		public boolean hasCommandServerGroup() {
			return (commandServerGroup != null);
		}

		
		// Turned on or off by setCommandServerGroup; while it is false, validate skips all group
		// checks.
		@JsonProperty("enableCommandAccess")
		private boolean enableCommandAccess = false;
		
		@JsonProperty("commandAccessServerGroup")
		private String commandServerGroup = null;
		private boolean localStandBy = false;
		
		// Defaults to 0, which is DISABLED_MODE.
		private int shellMode;
		
		@JsonProperty("autoenableExecMode")
		private boolean autoEnableExecMode;		
	}

	public AaaSettings() {
		this(null);
	}
	
	public AaaSettings(final ConfigObject parent) {
		super(parent);
		// add3 returns each child's position, which is kept so the getters below can fetch and
		// cast the right child.
		authenticationIndex = add3(new AuthenticationConfig(this));
		authorizationIndex = add3(new AuthorizationConfig(this));
		accountingIndex = add3(new AccountingConfig(this));
		entryRegistryIndex = add3(new EntryRegistry(this));
	}

	@Override
	public int hashCode() {
		return "aaa".hashCode();
	}

	@Override
	public boolean equals(final Object cfg) {
		if (cfg == this) {
			return true;
		}
		if (!(cfg instanceof AaaSettings)) {
			return false;
		}
		if (!super.equals(cfg)) {
			return false;
		}

		final AaaSettings other = (AaaSettings)cfg;
		// Beyond what super.equals compares, only the proxy limit is checked.
		return other.proxyLimit == proxyLimit;
	}

	@Override
	public void generateDelete(final Vector commands) {
	}

	@Override
	public void generateDelta(final ConfigObject cfg, final Vector commands) {
		if (!(cfg instanceof AaaSettings)) {
			throw new IllegalArgumentException();
		}
		final AaaSettings other = (AaaSettings)cfg;
		// The old config uses ResponseParser.mtuParser only while the children's deltas are
		// generated, and the default parser is restored before the proxy-limit line.
		other.setResponseParser(ResponseParser.mtuParser);

		super.generateDelta(other, commands);	
		
		other.setDefaultResponseParser();
		// For example, going from 0 to 32 emits "aaa proxy-limit 32", and going from 32 to 0 emits
		// "aaa proxy-limit disable".
		addStringDeltaSimple(commands, proxyLimitText(other.proxyLimit), proxyLimitText(proxyLimit), "aaa proxy-limit {0}");
		
	}
	

	public AuthorizationConfig getAuthorization() {
		return (AuthorizationConfig)get(authorizationIndex);
	}

	public AuthenticationConfig getAuthentication() {
		return (AuthenticationConfig)get(authenticationIndex);
	}
	
	public AccountingConfig getAccounting() {
		return (AccountingConfig)get(accountingIndex);
	}
	
	public int getProxyLimit() {
		return proxyLimit;
	}
	
	public EntryRegistry getEntryRegistry() {
		return (EntryRegistry)get(entryRegistryIndex);
	}
	
	/**
	 * Returns 0 when valid, 1 below 0 and 2 above 128; for example 200 gives 2, and both 0 and 128
	 * are valid.
	 */
	public static int validateProxyLimit(final int num) {
		if (num < PROXY_LIMIT_DISABLED) { 
			return 1;
		}
		if (num > PROXY_LIMIT_MAX) {
			return 2;
		}
		return 0;
	}
	
	private static String proxyLimitText(final int limit) {
		return (limit == 0)? "disable" : String.valueOf(limit);
	}
	
	public void setProxyLimit(final int num) {
		// An invalid value throws before any change.
		if (validateProxyLimit(num) != 0) {
			throw new IllegalArgumentException();
		}
		if (num != proxyLimit) {
			proxyLimit = num;
			setModified();
		}
	}
	
	/**
	 * Child positions returned by add3 in the constructor.
	 */
	private int authorizationIndex;
	private int authenticationIndex;
	private int accountingIndex;
	private int entryRegistryIndex;
	
	/**
	 * 0 means the proxy limit is disabled.
	 */
	private int proxyLimit = 0;	
}
