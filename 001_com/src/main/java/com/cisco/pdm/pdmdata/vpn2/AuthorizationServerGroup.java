/*
 * Models one authorization-server-group setting, with an optional group name used as its key and a
 * single server type, and produces device command lines for it. setServerType marks the object
 * modified only when the type really changes. generateDelta compares against the previous object,
 * or a fresh baseline whose type is empty, and emits the changed line. An owning ConfigObject
 * passes its mode command on through setOwner.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AuthorizationServerGroup extends ConfigObject {

    /**
     * Named groups use ResponseParser.DEFAULT; the package-private no-argument constructor sets
     * neither the name nor the parser.
     */
    public AuthorizationServerGroup(String groupName) {
        this.groupName = groupName;
        setResponseParser(ResponseParser.DEFAULT);
    }

    AuthorizationServerGroup() { super(); }

    /**
     * Sets the object's parent. A config object owner also passes on its mode command.
     *
     * @param owner the parent
     */
    @Override
    public void setOwner(ModelObject owner) {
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

    /**
     * Null is refused, so the type, which starts as an empty string, cannot become null through
     * this setter.
     */
    public void setServerType(String value) {
        if(value == null)
            throw new IllegalArgumentException();
        if(!bothEqual(value, serverType)) {
            serverType = value;
            setModified();
        }
    }

    @Override
    public String getObjectKey() {
        // A null group name gives the empty key; equal objects share groupName and so share the
        // hash built from this key.
        return groupName == null ? "" : groupName;
    }

    @Override
    public boolean equals(Object object) {
        if(!(object instanceof AuthorizationServerGroup))
            return false;
        if(object == this)
            return true;
        AuthorizationServerGroup that = (AuthorizationServerGroup)object;
        return bothEqual(this.groupName, that.groupName)
                && bothEqual(this.serverType, that.serverType);
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public void generateDelete(Vector vector) {
        final String commandName = "authorization-server-group ";
        // For group g and type t this yields "no authorization-server-group (g) t"; a null group
        // drops the parenthesised part.
        String keyName = groupName == null ? "" : new StringBuilder().append("(").append(groupName).append(")").append(" ").toString();
        appendLine(vector, "no " + commandName + keyName + serverType);
    }

    @Override
    public void generateDelta(ConfigObject oldObject, Vector cmds) {
        if(oldObject != null && !(oldObject instanceof AuthorizationServerGroup))
            throw new IllegalArgumentException();

        AuthorizationServerGroup that;
        if(oldObject == null) {
            // The baseline group named dummy keeps the empty default type, so a new group's type
            // is compared against the empty string.
            that = new AuthorizationServerGroup("dummy");
        } else
            that = (AuthorizationServerGroup)oldObject;
        String keyName = groupName == null ? "" : "(" + groupName + ")";
        // addStringDeltaSimple fills {0} with the server type.
        String cmdPattern = "authorization-server-group " + keyName + " {0}";
        addStringDeltaSimple(cmds, that.serverType, serverType, cmdPattern);
    }

    private String groupName = null;
    private String serverType = new String();
}
