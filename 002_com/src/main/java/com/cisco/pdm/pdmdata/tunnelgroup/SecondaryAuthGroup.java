/*
 * Represents one secondary-authentication-server-group entry, identified by an optional server tag
 * that is fixed at construction. update changes the group and the two flags and marks the object
 * modified only for values that differ. generateDelta compares the entry with its previous state
 * and emits a "no" line, a new command, or both. buildCommand is the single source of the command
 * text for both deletes and additions.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Holds the secondary-authentication-server-group entry.
 */
public class SecondaryAuthGroup extends AbstractDMObject {
	public static final String NONE = "none";

	public SecondaryAuthGroup(String serverTag) {
		this.serverTag = serverTag;
		setResponseParser(LineFilter.DEFAULT);
	}

	public SecondaryAuthGroup(String serverTag, String serverGroup,
			boolean useLocal, boolean usePrimaryUsername) {
		this(serverTag);
		this.serverGroup = serverGroup;
		this.useLocal = useLocal;
		this.usePrimaryUsername = usePrimaryUsername;
	}

	@Override
	public void setOwner(ModelObject owner) {
		super.setOwner(owner);
		if (owner instanceof AbstractDMObject) {
			setModeCommand(((AbstractDMObject) owner).getModeCommand());
		}
	}

	public boolean getUseLocal() {
		return useLocal;
	}

	public String getServerTag() {
		return serverTag;
	}

	public String getServerGroup() {
		return serverGroup;
	}

	public boolean getUsePrimaryUsername() {
		return usePrimaryUsername;
	}

	public void update(String serverGroup, boolean useLocal,
			boolean usePrimaryUsername) {
		if (!equalsNullable(serverGroup, this.serverGroup)) {
			this.serverGroup = serverGroup;
			setModified();
		}
		if (useLocal != this.useLocal) {
			this.useLocal = useLocal;
			setModified();
		}
		if (usePrimaryUsername != this.usePrimaryUsername) {
			this.usePrimaryUsername = usePrimaryUsername;
			setModified();
		}

	}

	@Override
	public String getObjectKey() {
		// A null tag maps to the key "", which is the key of the untagged entry that TunnelGroup2
		// creates by default.
		return serverTag == null ? "" : serverTag;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof SecondaryAuthGroup)) {
			return false;
		}
		SecondaryAuthGroup other = (SecondaryAuthGroup) obj;
		return useLocal == other.useLocal &&
				equalsNullable(serverTag, other.serverTag) &&
				equalsNullable(serverGroup, other.serverGroup)
				&& usePrimaryUsername == other.usePrimaryUsername;
	}

	@Override
	public int hashCode() {
		// The hash uses only the tag. Objects that are equal share a tag, so they also share a
		// hash.
		return getObjectKey().hashCode();
	}

	/**
	 * With no group there is nothing to configure, so the method returns null. For example, tag
	 * "t1", group "G", useLocal and usePrimaryUsername give "secondary-authentication-server-group
	 * (t1) G LOCAL use-primary-username".
	 */
	private String buildCommand() {
		if (serverGroup == null)
			return null;

		StringBuilder buf = new StringBuilder();
		buf.append("secondary-authentication-server-group ");
		if (serverTag != null) {
			buf.append('(');
			buf.append(serverTag);
			buf.append(") ");
		}
		buf.append(serverGroup);
		if (useLocal) {
			buf.append(' ');
			buf.append("LOCAL");
		}
		if (usePrimaryUsername)
			buf.append(" use-primary-username");
		return buf.toString();
	}

	@Override
	public void generateDelete(Vector list) {
		// The delete line is the current full command with "no " in front of it.
		if (serverGroup != null)
			addLine(list, "no " + buildCommand());
	}

	@Override
	public void generateDelta(AbstractDMObject other, Vector list) {
		if (other != null) {
			if (!(other instanceof SecondaryAuthGroup)) {
				throw new IllegalArgumentException();
			}
			if (equals(other)) {
				return;
			}
			SecondaryAuthGroup previous = (SecondaryAuthGroup) other;

			// If the tag changed, the previous entry is deleted and the new command is added. If
			// the tag is the same but the group was cleared, only the delete is emitted. If other
			// values changed under the same tag, the new command is emitted without a delete.
			if (!equalsNullable(serverTag, previous.serverTag)) {
				other.generateDelete(list);
			} else if (serverGroup == null) {
				other.generateDelete(list);
				return;
			}
		}
		String stmt = buildCommand();
		if (stmt != null)
			addLine(list, stmt);
	}

	/* VARS START HERE */
	private boolean useLocal;
	private final String serverTag;
	private String serverGroup;
	private boolean usePrimaryUsername;
	/* VARS ENDS */
}
