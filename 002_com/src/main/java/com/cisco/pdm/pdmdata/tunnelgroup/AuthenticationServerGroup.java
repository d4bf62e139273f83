/*
 * Models a tunnel group's authentication server group setting: a primary server group name plus an
 * optional fallback, keyed by the tunnel group name. The setters record changes with setModified.
 * generateDelta and generateDelete turn the state into "authentication-server-group" command
 * lines, with the tunnel group name in parentheses when it is set. setOwner copies the owner's
 * mode command, so these lines are issued in the owner's mode.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;

import java.util.Vector;

public class AuthenticationServerGroup extends AbstractDMObject {

	/**
	 * The line parser is set to LineFilter.DEFAULT only here; the package-private no-argument
	 * constructor leaves it unset.
	 */
	public AuthenticationServerGroup(String tunnelGroupName) {
		this.tunnelGroupName = tunnelGroupName;
		setResponseParser(LineFilter.DEFAULT);
	}

	AuthenticationServerGroup() {
	}

	@Override
	public void setOwner(ModelObject owner) {
		super.setOwner(owner);
		if (owner instanceof AbstractDMObject) {
			setModeCommand(((AbstractDMObject) owner).getModeCommand());
		}
	}

	public String getTunnelGroupName() {
		return tunnelGroupName;
	}

	public String getServerGroup() {
		return serverGroup;
	}

	public String getFallbackGroup() {
		return fallbackGroup;
	}

	/**
	 * A fallback without a primary is rejected, while both null is accepted. Each field is
	 * compared on its own, so setModified fires only when a value actually changes.
	 */
	public void setServerGroups(String serverGroupName, String fallbackGroupName) {
		if (serverGroupName == null && fallbackGroupName != null) {
			throw new IllegalArgumentException();
		}
		if (!equalsNullable(serverGroupName, serverGroup)) {
			serverGroup = serverGroupName;
			setModified();
		}
		if (!equalsNullable(fallbackGroupName, fallbackGroup)) {
			fallbackGroup = fallbackGroupName;
			setModified();
		}
	}

	@Override
	public String getObjectKey() {
		// A null name maps to the empty key, which hashCode also uses, so equal objects always
		// share a hash.
		return tunnelGroupName == null ? "" : tunnelGroupName;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AuthenticationServerGroup)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		AuthenticationServerGroup other = (AuthenticationServerGroup) obj;
		return equalsNullable(tunnelGroupName, other.tunnelGroupName) && 
			   equalsNullable(serverGroup, other.serverGroup) &&
			   equalsNullable(fallbackGroup, other.fallbackGroup);
	}

	@Override
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	@Override
	public void generateDelete(Vector commands) {
		addLine(commands, "no authentication-server-group " + (tunnelGroupName == null ? "" : '(' + tunnelGroupName + ") ") + serverGroup + (fallbackGroup == null ? "" : ' ' + fallbackGroup));
	}

	@Override
	public void generateDelta(AbstractDMObject oldObject, Vector commands) {
		if (oldObject != null && !(oldObject instanceof AuthenticationServerGroup)) {
			throw new IllegalArgumentException();
		}
		AuthenticationServerGroup oldObj;
		// With no old object the baseline is a fresh instance with null groups. When this object
		// has no tunnel group name, the baseline primary is "LOCAL", so a primary of "LOCAL"
		// compares as unchanged rather than against null.
		if (oldObject == null) {
			oldObj = new AuthenticationServerGroup("dummy");
			if (isNullOrEmpty(tunnelGroupName)) {
				oldObj.serverGroup = "LOCAL";
			}
		} else {
			oldObj = (AuthenticationServerGroup) oldObject;
		}
		String tg = (tunnelGroupName == null ? "" : '(' + tunnelGroupName + ')');
		addPairDeltaNoFlag(commands, oldObj.serverGroup, serverGroup, oldObj.fallbackGroup, fallbackGroup, "authentication-server-group " + tg +
				  " {0} {1}");
	}

	private String tunnelGroupName = null;
	private String serverGroup = null;		// name of primary server group to authenticate users
	private String fallbackGroup = null;
}
