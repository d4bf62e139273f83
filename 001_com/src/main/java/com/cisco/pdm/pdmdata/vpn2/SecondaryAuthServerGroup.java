/*
 * Represents one secondary-authentication-server-group line, optionally scoped by a policy name in
 * parentheses, and emits CLI lines for it. The policy name is fixed at construction and is the
 * only input to the object key and hash code. The group name and the LOCAL and
 * use-primary-username flags change through setGroupOptions. generateDelta compares against an
 * older instance: an equal one emits nothing, a different policy deletes the old line before
 * adding the new one, and a cleared group name only deletes.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

@SuppressWarnings("serial")
public class SecondaryAuthServerGroup extends ConfigObject {
    public SecondaryAuthServerGroup(String policyName) {
        this.policyName = policyName;
        setResponseParser(ResponseParser.defaultParser);
    }

    public SecondaryAuthServerGroup(String policyName, String groupName, boolean local, boolean username) {
        this(policyName);
        this.groupName = groupName;
        useLocal = local;
        usePrimaryUsername = username;
    }

    @Override
    public void setOwner(ModelObject newOwner) {
        super.setOwner(newOwner);
        if (newOwner instanceof ConfigObject) {
            // The owner's mode command is copied only when the owner is a ConfigObject; any other
            // owner leaves the current mode command unchanged.
            setModeCommand(((ConfigObject) newOwner).getModeCommand());
        }
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isUsePrimaryUsername() {
        return usePrimaryUsername;
    }

    public void setGroupOptions(String name, boolean local, boolean username) {
        // Each option is compared on its own, so one call may invoke setModified up to three
        // times.
        if (!bothEqual(name, groupName)) {
            groupName = name;
            setModified();
        }
        if (local != useLocal) {
            useLocal = local;
            setModified();
        }
        if (username != usePrimaryUsername) {
            usePrimaryUsername = username;
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        // A null policy maps to the empty key, so the default instance built with a null policy
        // has key "".
        return (policyName == null) ? "" : policyName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof SecondaryAuthServerGroup))
            return false;
        SecondaryAuthServerGroup other = (SecondaryAuthServerGroup) obj;
        if (useLocal != other.useLocal)
            return false;
        if (!bothEqual(policyName, other.policyName))
            return false;
        if (!bothEqual(groupName, other.groupName))
            return false;
        if (usePrimaryUsername != other.usePrimaryUsername)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    private String buildCommand() {
        // With no group name there is no command; generateDelete and generateDelta both check for
        // this before appending a line.
        if (groupName == null)
            return null;
        StringBuilder command = new StringBuilder();
        // For example, policy "P", group "G" and both flags set give
        // "secondary-authentication-server-group (P) G LOCAL use-primary-username"; a null policy
        // drops the "(P) " part.
        command.append("secondary-authentication-server-group ");
        if (policyName != null) {
            command.append('(');
            command.append(policyName);
            command.append(") ");
        }
        command.append(groupName);
        if (useLocal) {
            command.append(' ');
            command.append("LOCAL");
        }
        if (usePrimaryUsername)
            command.append(" use-primary-username");
        return command.toString();
    }

    public static final String NONE_GROUP = "none";

    @Override
    public void generateDelete(Vector vector) {
        if (groupName != null)
            appendLine(vector, "no " + buildCommand());
    }

    @Override
    public void generateDelta(ConfigObject oldObject, Vector vector) {
        if (oldObject != null) {
            if (!(oldObject instanceof SecondaryAuthServerGroup))
                throw new IllegalArgumentException();
            if (equals(oldObject))
                return;
            SecondaryAuthServerGroup oldGroup = (SecondaryAuthServerGroup) oldObject;
            // A changed policy falls through after the delete, so the new command is appended as
            // well.
            if (!bothEqual(policyName, oldGroup.policyName))
                oldObject.generateDelete(vector);
            else if (groupName == null) {
                oldObject.generateDelete(vector);
                return;
            }
        }
        // A null old object also reaches this point, adding the command only when a group name is
        // set.
        String command = buildCommand();
        if (command != null)
            appendLine(vector, command);
    }

    private final String policyName;
    private String groupName;
    private boolean useLocal;
    private boolean usePrimaryUsername;
}
