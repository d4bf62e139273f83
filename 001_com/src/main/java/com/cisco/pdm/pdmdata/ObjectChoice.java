/*
 * Models a choice of one reference among a network object, a network object group or an interface,
 * bound to a node in a session config tree. Each setter stores its reference and clears the other
 * two, so normally at most one is set. `clone`, `getChildren` and `generateDelta` check the three
 * references in that order and act on the first non-null one. `generateDelta` writes the chosen
 * name into the tree by comparing against the previous configuration, and `generateDelete` removes
 * this node from its parent.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigNode;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ObjectChoice extends SessionBoundConfig implements Cloneable {
    UriReference networkObject;
    UriReference networkObjectGroup;
    UriReference networkInterface;
    /**
     * When set, `equals` returns false for every argument, including this object itself.
     */
    private boolean skipEquals = false;

    public ObjectChoice(ConfigNode r) {
        super(r);
    }

    @Override
    public Object clone() {
        // Only the first non-null reference, in priority order, is copied by cloning it.
        ObjectChoice v = (ObjectChoice) super.clone();
        if (this.networkObject != null) {
            v.networkObject = (UriReference) this.networkObject.clone();
        } else if (this.networkObjectGroup != null) {
            v.networkObjectGroup = (UriReference) this.networkObjectGroup.clone();
        } else if (this.networkInterface != null) {
            v.networkInterface = (UriReference) this.networkInterface.clone();
        }
        return v;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        ObjectChoice oc = null;
        if (!this.skipEquals && o != null && (o instanceof ObjectChoice)) {
            oc = (ObjectChoice) o;
            // Fields are compared in turn with a null-safe check; a null field matches only a null
            // field.
            equal = this.networkObject != null ? this.networkObject.equals(oc.networkObject) : oc.networkObject == null;
            if (equal) {
                equal = this.networkObjectGroup != null ? this.networkObjectGroup.equals(oc.networkObjectGroup) : oc.networkObjectGroup == null;
            }
            if (equal) {
                equal = this.networkInterface != null ? this.networkInterface.equals(oc.networkInterface) : oc.networkInterface == null;
            }
        }
        return equal;
    }

    @Override
    public void generateDelta(ConfigObject config, Vector<ConfigSetting> vector) {
        if (this.networkObject != null) {
            if (config == null || ((ObjectChoice) config).networkObject == null) {
                ConfigNode newNode = getSession().getChildByName("networkObject");
                getSession().canAdd(newNode);
                newNode.setText(this.networkObject.getName());
            } else if (!this.networkObject.isReadOnly()) {
                this.networkObject.getSession().setText(this.networkObject.getName());
            } else {
                this.networkObject.getSession().getParent().canRemove(this.networkObject.getSession());
            }
        } else if (this.networkObjectGroup != null) {
            if (config == null || ((ObjectChoice) config).networkObjectGroup == null) {
                ConfigNode newNode2 = getSession().getChildByName("networkObjectGroup");
                getSession().canAdd(newNode2);
                newNode2.setText(this.networkObjectGroup.getName());
            } else if (!this.networkObjectGroup.isReadOnly()) {
                this.networkObjectGroup.getSession().setText(this.networkObjectGroup.getName());
            } else {
                this.networkObjectGroup.getSession().getParent().canRemove(this.networkObjectGroup.getSession());
            }
        } else if (this.networkInterface != null) {
            if (config == null || ((ObjectChoice) config).networkInterface == null) {
                ConfigNode newNode3 = getSession().getChildByName("interface");
                getSession().canAdd(newNode3);
                newNode3.setText(this.networkInterface.getName());
            } else if (!this.networkInterface.isReadOnly()) {
                this.networkInterface.getSession().setText(this.networkInterface.getName());
            } else {
                this.networkInterface.getSession().getParent().canRemove(this.networkInterface.getSession());
            }
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        // Removes this choice's whole node from its parent in the session tree.
        getSession().getParent().canRemove(getSession());
    }

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        // Holds at most one child, the first non-null reference.
        Vector children = new Vector<>();
        if (this.networkObject != null) {
            children.add(this.networkObject);
        } else if (this.networkObjectGroup != null) {
            children.add(this.networkObjectGroup);
        } else if (this.networkInterface != null) {
            children.add(this.networkInterface);
        }
        return children;
    }

    public boolean isSkipEquals() {
        return this.skipEquals;
    }

    public void setSkipEquals(boolean skipEquals2) {
        this.skipEquals = skipEquals2;
    }

    public UriReference getNetworkInterface() {
        return this.networkInterface;
    }

    public void setNetworkInterface(UriReference networkInterface2) {
        // Setting one kind clears the other two, which keeps the choice exclusive.
        this.networkInterface = networkInterface2;
        this.networkObjectGroup = null;
        this.networkObject = null;
    }

    public UriReference getNetworkObject() {
        return this.networkObject;
    }

    public void setNetworkObject(UriReference networkObject2) {
        this.networkObject = networkObject2;
        this.networkInterface = null;
        this.networkObjectGroup = null;
    }

    public UriReference getNetworkObjectGroup() {
        return this.networkObjectGroup;
    }

    public void setNetworkObjectGroup(UriReference networkObjectGroup2) {
        this.networkObjectGroup = networkObjectGroup2;
        this.networkInterface = null;
        this.networkObject = null;
    }
}
