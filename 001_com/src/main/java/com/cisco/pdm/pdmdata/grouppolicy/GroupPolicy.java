/*
 * Represents a named group policy in one of two forms: internal, holding a
 * GroupPolicyAttributeList owned by this policy, or external, holding a server group and an
 * optional password; isInternal tells them apart by whether serverGroup is null. The JSON creator
 * accepts only internal policies and copies four general attributes from the parsed list into a
 * freshly built one. generateDelta and generateDelete turn the object into CLI lines and hand
 * attribute changes to the attribute list. The Mergeable methods move tunnel settings in and out
 * through the general attributes' tunnel config, and validateRequest checks REST add and edit
 * requests before they are applied.
 */
package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.pdmdata.webvpn.WebvpnEntryGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

/**
 * Group policy, either internal with an attributes object or external with a server group.
 */
public class GroupPolicy extends ConfigObject implements MessageCodes, Mergeable {
	public static final int MAX_NAME_LENGTH = 64;
	public static final int MIN_NAME_LENGTH = 1;
	public static final int MAX_SERVER_NAME_LENGTH = 128;

	private static String internalType = "internal";
	private static String externalType = "external";

	@JsonProperty(value = "name", required = true)
	private String name;
	private String serverGroup = null;
	private String password = null;
	private int passwordType = 0;
	private GroupPolicyAttributeList attributes = null;

	/**
	 * Format of the internal declaration line; {0} receives the name after it has passed through
	 * quoteName.
	 */
	private static final String COMMAND_FORMAT = "group-policy {0} internal";

	GroupPolicy() {
	}

	/**
	 * Creates an internal policy; the attribute list is built with this policy as its owner and
	 * with the policy name.
	 */
	public GroupPolicy(String name) {
		super(null);
		if(isEmptyString(name)) {
			throw new IllegalArgumentException("Illegal internal group policy name");
		}
		this.name = name;
		this.attributes = new GroupPolicyAttributeList( this, name);
	}

	@JsonProperty(value = "type", required = true)
	public String getType() {
		if(isInternal()) {
			return internalType;
		} else {
			return externalType;
		}
	}

	/**
	 * this(name) runs first, so a fresh attribute list exists before any check. The checks then
	 * reject, each with a JsonMappingException, a missing type, the external type, any other
	 * unknown type, missing attributes, and a kind other than VPN_GROUP_POLICY.
	 */
	@JsonCreator
	public GroupPolicy(@JsonProperty("name") String name, @JsonProperty("kind") String kind,
		@JsonProperty("type") String type, @JsonProperty(value = "attributes") GroupPolicyAttributeList
		attributes) throws JsonMappingException {
		this(name);

		if(name == null) {
			throw new JsonMappingException("The 'name' field is missing.");
		}
		
		if(type == null) {
			throw new JsonMappingException("The 'type' field is missing.");
		}

		if(type.equals(externalType)) {
			throw new JsonMappingException("External Group Policies are not supported for REST API");
		}

		if(!type.equals(internalType)) {
			throw new JsonMappingException("Invalid type: " + type);
		}

		if(attributes == null) {
			throw new JsonMappingException("The 'atrributes' field is missing");
		}
		if(ObjectType.fromLabel(kind) != ObjectType.VPN_GROUP_POLICY) {
			throw new JsonMappingException("Invalid kind: " + kind);
		}
		// Only the VPN filter, tunnel protocols, session timeout and idle timeout are copied from
		// the parsed list, each as inherited, as explicitly none (timeouts only) or as its
		// concrete value; no other parsed attribute is copied here.
		if(attributes.getGeneralAttributes().getVpnFilter().isInherited()) {
			this.attributes.getGeneralAttributes().getVpnFilter().inherit();
		} else {
			this.attributes.getGeneralAttributes().getVpnFilter().setString(attributes.getGeneralAttributes().getVpnFilter().getString());
		}
		
		if(attributes.getGeneralAttributes().getTunnelProtocols().isInherited()) {
			this.attributes.getGeneralAttributes().getTunnelProtocols().inherit();
		} else {
			this.attributes.getGeneralAttributes().getTunnelProtocols().setSet(attributes.getGeneralAttributes().getTunnelProtocols().getCopy());
		}
		if(attributes.getGeneralAttributes().getSessionTimeout().isInherited()) {
			this.attributes.getGeneralAttributes().getSessionTimeout().inherit();
		} else if(attributes.getGeneralAttributes().getSessionTimeout().isNone()) {
			this.attributes.getGeneralAttributes().getSessionTimeout().setNone();
		} else {
			this.attributes.getGeneralAttributes().getSessionTimeout().setInt(attributes.getGeneralAttributes().getSessionTimeout().getInt());
		}
		
		if(attributes.getGeneralAttributes().getIdleTimeout().isInherited()) {
			this.attributes.getGeneralAttributes().getIdleTimeout().inherit();
		} else if (attributes.getGeneralAttributes().getIdleTimeout().isNone()) {
			this.attributes.getGeneralAttributes().getIdleTimeout().setNone();
		} else {
			this.attributes.getGeneralAttributes().getIdleTimeout().setInt(attributes.getGeneralAttributes().getIdleTimeout().getInt());
		}
	}

	/**
	 * @param name name of the group policy
	 * @param serverGroup external server group name
	 * @param password external password
	 */
	public GroupPolicy(String name, String serverGroup, String password) {
		// External form: serverGroup becomes non-null, which makes isInternal false, and
		// attributes stays null.
		super(null);
		if(isEmptyString(name) || isEmptyString(serverGroup)) {
			throw new IllegalArgumentException("Illegal external group policy");
		}
		this.name = name;
		this.serverGroup = serverGroup;
		this.password = password;
	}

	public GroupPolicy(String name, String serverGroup, String password, int passwordType) {
		this(name, serverGroup, password);
		this.passwordType = passwordType;
	}

	@Override
	public String getObjectKey() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Object clone() {
		// The attribute list is cloned and re-owned, so the copy gets its own list whose owner is
		// the copy rather than this policy.
		GroupPolicy newClone = (GroupPolicy)super.clone();
		if(attributes != null) {
			newClone.attributes = (GroupPolicyAttributeList)attributes.clone();
			newClone.attributes.setOwner(newClone);
		}
		return newClone;
	}

	@Override
	public boolean equals(Object object) {
		if(object == this) {
			return true;
		}

		if(!(object instanceof GroupPolicy)) {
			return false;
		}

		GroupPolicy otherGroup = (GroupPolicy)object;

		if(!bothEqual(name, otherGroup.name)) {
			return false;
		}
		if(!bothEqual(serverGroup, otherGroup.serverGroup)) {
			return false;
		}
		if(!bothEqual(password, otherGroup.password)) {
			return false;
		}
		if(passwordType != otherGroup.passwordType) {
			return false;
		}
		return bothEqual(attributes, otherGroup.attributes);
	}

	/**
	 * Hashes on name only, consistent with equals because equal policies have equal names.
	 */
	@Override
	public int hashCode() {
		return name.hashCode();
	}

	/** Override to reset modification status for attributes
	 */
	@Override
	public void resetModified() {
		super.resetModified();
		if(attributes != null) {
			attributes.resetModified();
		}
	}

	/** Override to set modification status down the line
	 */
	@Override
	public void setModifiedDeep() {
		super.setModifiedDeep();
		if(attributes != null) {
			attributes.setModifiedDeep();
		}
	}

	/**
	 * Names without spaces are removed with one clear config line; for example, Sales gives clear
	 * config group-policy Sales. Names with spaces get explicit no lines: for an internal policy
	 * named My Group, the attributes block is removed first and then the declaration.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> config) {
		if(name.indexOf(' ') == -1) {
			appendLine(config, "clear config group-policy " + quoteName(name));
		} else {
			if(isInternal()) {
				appendLine(config, "no group-policy " + quoteName(name) + " attributes");
				appendLine(config, "no group-policy " + quoteName(name));
			} else {
				appendLine(config, "no " + buildExternalCommand());
			}
		}
	}

	@Override
	public void generateDelta(ConfigObject oldObject, Vector<ConfigSetting> config) {
		// oldObject may be null, meaning the policy is new; anything else that is not a
		// GroupPolicy is rejected.
		if(oldObject != null && !(oldObject instanceof GroupPolicy)) {
			throw new IllegalArgumentException();
		}
		GroupPolicy oldPolicy = (GroupPolicy)oldObject;
		if(isInternal()) {
			if(oldPolicy == null) {
				// A new internal policy is compared with a placeholder whose name differs from
				// this one, so the declaration line is produced and every attribute is compared
				// with the placeholder's fresh list.
				oldPolicy = new GroupPolicy("not" + quoteName(name));
			}
			addStringDeltaSimple(config, quoteName(oldPolicy.name), quoteName(name), COMMAND_FORMAT);
			attributes.generateDelta(oldPolicy.attributes, config);
		} else {
			// External policies are replaced whole: the previous declaration, internal or
			// external, is removed before the new external line is written.
			if(!equals(oldPolicy)) {
				if(oldPolicy != null) {
					appendLine(config, "no " + (oldPolicy.isInternal()
							? "group-policy " + quoteName(oldPolicy.name) + " internal"
							: oldPolicy.buildExternalCommand()));
				}
				appendLine(config, buildExternalCommand());
			}
		}
	}

	/**
	 * For name Ext, server group RAD1, password pw1 and passwordType 7, this builds group-policy
	 * Ext external server-group RAD1 password 7 pw1. With passwordType 0 the number is left out,
	 * and an empty password drops the whole password clause.
	 */
	private String buildExternalCommand() {
		String command = "group-policy " + quoteName(name) + " external server-group " + serverGroup;
		if(!isEmptyString(password)) {
			command += " password " + (passwordType != 0 ? passwordType + " " : "") + password;
		}
		return command;
	}

	/**
	 * External policies answer only question 1, adding this policy when details equals its server
	 * group; internal policies pass every question on to the attribute list.
	 */
	@Override
	public void dispatch(int question, String details, Vector<Assignment> answers) {
		if(attributes == null) {
			switch(question) {
				case 1:
					if(bothEqual(details, serverGroup)) {
						Assignment assignedTo = new Assignment();
						assignedTo.update(this, "group policy " + getName());
						answers.add(assignedTo);
					}
					break;
			}
		} else {
			attributes.dispatch(question, details, answers);
		}
	}

	/**
	 * Returns name of the group policy
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * The attribute list's mode command is rewritten with the new quoted name before the name
	 * changes, so later attribute lines go under the renamed policy.
	 */
	public void setName(String newName) {
		if(isEmptyString(newName)) {
			throw new IllegalArgumentException("Illegal internal group policy name");
		}
		if(!bothEqual(newName, name)) {
			attributes.setModeCommand("group-policy " + quoteName(newName) + " attributes");
			name = newName;
			setModified();
		}
	}

	/**
	 * Returns external server group name
	 */
	public String getServerGroup() {
		// Throws IllegalAccessError for an internal policy, where serverGroup is null.
		if(serverGroup == null) {
			throw new IllegalAccessError("Internal group policy does not have server group");
		}
		return serverGroup;
	}

	/**
	 * Returns external server password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Returns external server password type
	 */
	public int getPasswordType() {
		return passwordType;
	}

	/**
	 * Returns internal group policy attributes
	 */
	public GroupPolicyAttributeList getRequiredAttributes() {
		if(attributes == null) {
			throw new IllegalAccessError("External group policy does not have attributes");
		}
		return attributes;
	}

	/**
	 * Returns the attributes, if there are any.
	 */
	@JsonProperty(value = "attributes", required = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public GroupPolicyAttributeList getAttributes() {
		return attributes;
	}

	/**
	 * Returns true if group policy is internal, false if the server is external.
	 * @return internal or external
	 */
	public boolean isInternal() {
		return serverGroup == null;
	}

	/**
	 * Treats null as empty and trims the name; returns 2 when it is empty, 16 when it is longer
	 * than MAX_NAME_LENGTH, and 0 otherwise.
	 */
	public final static int validateName(String name) {
		if(name == null) {
			name = "";
		}
		name = name.trim();
		if(name.length() == 0) {
			return 2;
		}
		if(name.length() > MAX_NAME_LENGTH || name.length() < MIN_NAME_LENGTH) {
			return 16;
		}
		return 0;
	}

	/**
	 * Follows the same scheme as validateName, but the limit is MAX_SERVER_NAME_LENGTH, and it
	 * returns 1 when the trimmed password still contains a space.
	 */
	public final static int validatePassword(String password) {
		if(password == null) {
			password = "";
		}
		password = password.trim();
		if(password.length() == 0) {
			return 2;
		}
		if(password.length() > MAX_SERVER_NAME_LENGTH) {
			return 16;
		}
		if(password.indexOf(' ') >= 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * Returns null for null. Otherwise it trims the name and returns it unchanged if it has no
	 * space; a name with spaces is wrapped in double quotes with embedded quotes
	 * backslash-escaped, so My "A" Group becomes "My \"A\" Group".
	 */
	public static String quoteName(String name) {
		String result;
		if(name == null) {
			return null;
		}
		name = name.trim();
		if(name.indexOf(' ') == -1) {
			return name;
		}

		result = "\"";
		for(int i = 0; i < name.length(); i++) {
			char currentCharacter = name.charAt(i);
			if(currentCharacter == '"') {
				result += '\\';
			}
			result += currentCharacter;
		}
		result += '"';
		return result;
	}

	/**
	 * Merging always goes into the general attributes' tunnel config, which requires an internal
	 * policy because getRequiredAttributes is used.
	 */
	@Override
	public void addTo(ConfigObject config) {
		getRequiredAttributes().getGeneralAttributes().getTunnelConfig().addTo(config);
	}

	/**
	 * Does nothing unless canMerge accepts the object. If the attribute list itself can merge the
	 * object, the list removes it. Otherwise the object is removed from the tunnel config, except
	 * for DfltGrpPolicy, where the matching setting is cleared in place: a string setting is set
	 * to null, and a webvpn entry group drops the object from its items.
	 */
	@Override
	public void removeFrom(ConfigObject config) {
		if(!canMerge(config)) {
			return;
		}

		if(getRequiredAttributes().canMerge(config)) {
			getRequiredAttributes().removeFrom(config);
			return;
		}
		
		Setting setting = getRequiredAttributes().getGeneralAttributes().getTunnelConfig().findSettingFor(config);
		if(name.equals("DfltGrpPolicy")) {
			if(setting instanceof Setting.StringSetting) {
				((Setting.StringSetting)setting).setString(null);
			} else if (setting instanceof WebvpnEntryGroup) {
				((WebvpnEntryGroup) setting).getItemList().remove(config);
			}
		} else {
			getRequiredAttributes().getGeneralAttributes().getTunnelConfig().removeFrom(config);
		}
	}

	/**
	 * External policies never merge: canMerge and isMerged both answer false for them.
	 */
	@Override
	public boolean canMerge(ConfigObject config) {
		return isInternal() && (getRequiredAttributes().canMerge(config) || getRequiredAttributes()
			.getGeneralAttributes().getTunnelConfig().canMerge(config));
	}

	@Override
	public boolean isMerged(ConfigObject config) {
		if(!isInternal()) {
			return false;
		}
		return getRequiredAttributes().isMerged(config) || getRequiredAttributes().getGeneralAttributes().getTunnelConfig()
			.isMerged(config);
	}

	@Override
	public String getMergeKey() {
		return "Group Policy";
	}

	@Override
	public ObjectType getKind() {
		return ObjectType.VPN_GROUP_POLICY;
	}

	/**
	 * For ADD, the name must pass validateName and must not already exist among the current
	 * device's group policies, in which case DuplicateException is thrown. For any other task,
	 * oldGroupPolicy must be given and the name must match it. Errors are added to status and
	 * return false before the tunneling protocol check runs.
	 */
	public boolean validateRequest( ErrorResponse status, String task, GroupPolicy oldGroupPolicy)
		throws ResourceException2 {

		if("ADD".equals(task)) { 
			// Validate name
			String error = null;
			switch(validateName(name)) {
				case 2:
					error = "Group policy name may not be empty.";
					break;
				case 16:
					// Code 16 covers both bounds, so the length is compared again to choose the
					// message.
					if(name.length() > MAX_NAME_LENGTH) {
						error = "Group policy name cannot contain more than " + MAX_NAME_LENGTH +
							" characters. Your input exceeds the maximum length by " +
							(name.length() - MAX_NAME_LENGTH) + " characters.";
					} else {
						error = "Group policy name must contain at least " + MIN_NAME_LENGTH + 
							" characters.";
					}
					break;
			}
			if(error == null) {
				if(MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().containsName(
					name)) {
					throw new DuplicateException("DUPLICATE", name);
				}

			}
			if(error != null) { 
				status.addMessage("Error", "INVALID-INPUT", "name", error);
				return false;
			}
		} else {
			// The name cannot be changed.
			if(!oldGroupPolicy.getName().equals( getName())) { 
				status.addMessage("Error", "INVALID-INPUT", "name", "Group policy cannot be renamed.");
				return false;
			}

		}
		if(!getRequiredAttributes().validateTunnelingProtocols(status, task)) {
			return false;
		}

		return true;
	}
}
