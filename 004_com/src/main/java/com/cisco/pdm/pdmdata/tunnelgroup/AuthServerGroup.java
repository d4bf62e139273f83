/*
 * Models one authentication-server-group setting of a tunnel group: a group name, a server type
 * (default "LOCAL") and an optional server name. Setters change a field and call propagateModified
 * only when the value differs. collectChanges emits the removing "no" command, and diffAgainst
 * emits the setting line when the values differ from a baseline.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.dmcommon.data.model.DataObject;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class AuthServerGroup extends ValidatorBase {

    private String name = null;
    private String serverType = "LOCAL";
    private String serverName = null;

    public AuthServerGroup(String name) {
        this.name = name;
        setOrigin(OutputFilter.NEW_FILTER_LONG);
    }

    AuthServerGroup() {
    }

    /**
     * When the parent is a ValidatorBase, its object name is copied so the commands built here use
     * the same header as the parent.
     */
    public void setParent2(DataObject parent) {
        super.setParent2(parent);
        if (parent instanceof ValidatorBase) {
            setObjectName(((ValidatorBase)parent).getObjectName());
        }
    }

    public String getName() {
        return this.name;
    }

    public String getServerType() {
        return this.serverType;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServer(String serverType, String serverName) {
        // A server name needs a server type; a type alone, or both null, is accepted.
        if (serverType == null && serverName != null) {
            throw new IllegalArgumentException();
        }
        // Each field is compared and marked on its own, so changing both calls propagateModified
        // twice.
        if (!equalsNullSafe(serverType, this.serverType)) {
            this.serverType = serverType;
            propagateModified();
        }
        if (!equalsNullSafe(serverName, this.serverName)) {
            this.serverName = serverName;
            propagateModified();
        }
    }

    public String getObjectKey() {
        // A null name gives an empty key, so hashCode stays usable for unnamed groups.
        return name == null ? "" : name;
    }

    public boolean equals(Object o) {
        if (!(o instanceof AuthServerGroup)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        AuthServerGroup other = (AuthServerGroup)o;
        return equalsNullSafe(name, other.name) && equalsNullSafe(serverType, other.serverType)
               && equalsNullSafe(serverName, other.serverName);
    }

    public int hashCode() {
        return getObjectKey().hashCode();
    }

    public void collectChanges(Vector buffer) {
        // Example: name "g", type "LOCAL" and no server name give "no authentication-server-group
        // (g) LOCAL"; with no name, the part in parentheses and its space are dropped.
        addNewMessage(buffer, "no authentication-server-group " + (name == null ? "" : "(" + name + ")" + " ")
                              + serverType + (serverName == null ? "" : " " + serverName));
    }

    public void diffAgainst(ValidatorBase base, Vector buffer) {
        if (base != null && !(base instanceof AuthServerGroup)) {
            throw new IllegalArgumentException();
        }
        // With no base, the baseline is a fresh group with type "LOCAL" and no server name.
        AuthServerGroup old = base == null ? new AuthServerGroup("dummy") : (AuthServerGroup)base;
        String groupName = name == null ? "" : "(" + name + ")";
        comparePairsDefaultMsg(buffer, old.serverType, serverType, old.serverName, serverName,
                           "authentication-server-group " + groupName + " {0} {1}");
    }
}
