/*
 * Models a tunnel group's authorization server group: a single server group name keyed by the
 * tunnel group name. setServerGroupName records changes. generateDelta and generateDelete emit
 * "authorization-server-group" lines, prefixed with the parenthesised tunnel group name when it is
 * set. setOwner adopts the owner's mode command.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.LineFilter;

import java.util.Vector;

public class AuthorizationServerGroup extends AbstractDMObject {

	public AuthorizationServerGroup(String tunnelGroupName) {
		this.tunnelGroupName = tunnelGroupName;
		setResponseParser(LineFilter.DEFAULT);
	}

	AuthorizationServerGroup() {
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

	public String getServerGroupName() {
		return serverGroupName;
	}

	/**
	 * Null is rejected, so the name stays non-null. An equal value leaves the modified flag
	 * untouched.
	 */
	public void setServerGroupName(String serverGroup) {
		if (serverGroup == null) {
			throw new IllegalArgumentException();
		}
		if (!equalsNullable(serverGroup, serverGroupName)) {
			serverGroupName = serverGroup;
			setModified();
		}
	}

	@Override
	public String getObjectKey() {
		return tunnelGroupName == null ? "" : tunnelGroupName;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AuthorizationServerGroup)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		AuthorizationServerGroup other = (AuthorizationServerGroup) obj;
		return equalsNullable(tunnelGroupName, other.tunnelGroupName) && equalsNullable(serverGroupName, other.serverGroupName);
	}

	@Override
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	@Override
	public void generateDelete(Vector commands) {
		addLine(commands, "no authorization-server-group " + (tunnelGroupName == null ? "" : '(' + tunnelGroupName + ") ") + serverGroupName);
	}

	@Override
	public void generateDelta(AbstractDMObject oldObject, Vector commands) {
		if (oldObject != null && !(oldObject instanceof AuthorizationServerGroup)) {
			throw new IllegalArgumentException();
		}
		// A missing old object becomes a fresh instance whose server group name is the empty
		// string, so the value delta compares against an empty name.
		AuthorizationServerGroup oldObj = (oldObject == null ? new AuthorizationServerGroup("dummy") : (AuthorizationServerGroup) oldObject);
		String tg = (tunnelGroupName == null ? "" : '(' + tunnelGroupName + ')');
		addValueDeltaSimple(commands, oldObj.serverGroupName, serverGroupName, "authorization-server-group " + tg + " {0}");
	}

	private String tunnelGroupName = null;
	/**
	 * Starts as an empty string rather than null, so fresh instances and delta baselines never
	 * hold null here.
	 */
	private String serverGroupName = new String();
}
