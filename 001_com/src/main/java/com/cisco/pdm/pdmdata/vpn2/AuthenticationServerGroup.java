/*
 * Models one authentication-server-group setting and turns it into device command lines. The
 * setting has an optional group name used as its key, a server type and an optional server name.
 * The setter marks the object modified only when a value really changes. generateDelta compares
 * against the previous object, or a fresh baseline when there is none, and emits the changed line.
 * Equality checks all three fields, while hashing uses only the key, and a ConfigObject owner
 * passes its mode command on through setOwner.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AuthenticationServerGroup extends ConfigObject {

    /**
     * Named groups parse device responses with ResponseParser.DEFAULT; the no-argument constructor
     * below leaves the parser and every field unset.
     */
    public AuthenticationServerGroup(String name) {
        groupName = name;
        setResponseParser(ResponseParser.DEFAULT);
    }

    AuthenticationServerGroup() { }

    /** Sets the object's parent. A config object owner also passes on its mode command.
     */
    @Override
    public void setOwner(com.cisco.core.model.ModelObject owner) {
        super.setOwner(owner);
        if(owner instanceof ConfigObject)
            setModeCommand(((ConfigObject)owner).getModeCommand());
    }

    public String getGroupName() {
        return groupName;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * A name without a type is refused, so a server name never exists on its own, while a type may
     * come with a null name. Each field is compared and replaced separately, so passing the
     * current type with a new name changes only serverName and still marks the object modified.
     */
    public void setServerTypeAndName(String type, String name) {
        if(type == null && name != null) {
            throw new IllegalArgumentException();
        }
        if(!bothEqual(type, serverType)) {
            serverType = type;
            setModified();
        }
        if(!bothEqual(name, serverName)) {
            serverName = name;
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        // A null group name maps to the empty key, so hashCode never calls hashCode on null.
        return groupName == null ? "" : groupName;
    }

    @Override
    public boolean equals(Object object) {
        if(!(object instanceof AuthenticationServerGroup))
            return false;
        if(object == this)
            return true;
        AuthenticationServerGroup that = (AuthenticationServerGroup)object;
        return bothEqual(this.groupName, that.groupName)
        && bothEqual(this.serverType, that.serverType)
        && bothEqual(this.serverName, that.serverName);
    }

    @Override
    public int hashCode() {
        // Objects that are equal share groupName and therefore the same key, which keeps this
        // key-only hash consistent with equals.
        return getObjectKey().hashCode();
    }

    @Override
    public void generateDelete(Vector vector) {
        final String commandName = "authentication-server-group ";
        // For group g, type t and name s this builds "no authentication-server-group (g) t s"; a
        // null group drops the parenthesised key, and a null server name adds nothing after the
        // type.
        String keyName = groupName == null ? "" : new StringBuilder().append("(").append(groupName).append(")").append(" ").toString();
        appendLine(vector, "no " + commandName + keyName + serverType
            + (serverName == null ? "" : " " + serverName));
    }

    @Override
    public void generateDelta(ConfigObject oldObject, Vector cmds) {
        if(oldObject != null && !(oldObject instanceof AuthenticationServerGroup))
            throw new IllegalArgumentException();

        AuthenticationServerGroup that;
        // With no old object, a group named dummy is the baseline; for an unnamed group its type
        // starts as LOCAL, so an unnamed LOCAL group is compared against LOCAL rather than against
        // null.
        if(oldObject == null) {
            that = new AuthenticationServerGroup("dummy");
            if(isEmptyString(groupName)) {
                that.serverType = "LOCAL";
            }
        } else
            that = (AuthenticationServerGroup)oldObject;
        String keyName = groupName == null ? "" : "(" + groupName + ")";
        // {0} and {1} receive the server type and server name, which are passed with their old
        // values to addPairDeltaSimple.
        String cmdPattern = "authentication-server-group " + keyName + " {0} {1}";
        addPairDeltaSimple(cmds, that.serverType, serverType, that.serverName, serverName, cmdPattern);
    }

    private String groupName = null;
    private String serverType = null;
    private String serverName = null;
}
