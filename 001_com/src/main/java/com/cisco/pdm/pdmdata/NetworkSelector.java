/*
 * Picks a network in one of three exclusive ways: a network object reference, a network object
 * group reference, or an "any" address item. Each setter stores its value and clears the other
 * two, and clone, getChildren and generateDelta all test the fields in the same order: object
 * first, then group, then any. generateDelta writes the chosen value straight into the session
 * node tree, creating a child node when the older selector lacked that choice and otherwise
 * updating or removing the existing node.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigNode;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Selects a network either by network object, by network object group or by an "any" address.
 **/
public class NetworkSelector extends SessionBoundConfig {
    UriReference networkObject;
    UriReference networkObjectGroup;
    StringConfigItem anyAddress;
    /**
     * When true, equals returns false for every argument, the selector itself included.
     */
    private boolean disabled = false;

    public NetworkSelector(ConfigNode session) {
        super(session);
    }

    @Override
    public Object clone() {
        NetworkSelector copy = (NetworkSelector) super.clone();

        // Only the first non-null choice is cloned; when set through the setters the other two are
        // null.
        if (networkObject != null) {
            copy.networkObject = (UriReference) networkObject.clone();
        } else if (networkObjectGroup != null) {
            copy.networkObjectGroup = (UriReference) networkObjectGroup.clone();
        } else if (anyAddress != null) {
            copy.anyAddress = (StringConfigItem) anyAddress.clone();
        }

        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        // other stays null unless obj is a NetworkSelector, and it is only read inside the guarded
        // block below.
        NetworkSelector other = obj instanceof NetworkSelector ? (NetworkSelector) obj : null;
        boolean res = false;

        if (!disabled && obj != null && obj instanceof NetworkSelector) {
            res = true;

            if (res) {
                // Two null fields count as equal; a non-null field compares with its own equals.
                res = networkObject != null? networkObject.equals(other.networkObject): other.networkObject == null;
            }

            if (res) {
                res = networkObjectGroup != null? networkObjectGroup.equals(other.networkObjectGroup):
                        other.networkObjectGroup == null;
            }

            if (res) {
                res = anyAddress != null? anyAddress.equals(other.anyAddress): other.anyAddress == null;
            }
        }

        return res;
    }

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        Vector<SessionBoundConfig> children = new Vector<SessionBoundConfig>();

        if (networkObject != null) {
            children.add(networkObject);
        } else if (networkObjectGroup != null) {
            children.add(networkObjectGroup);
        } else if (anyAddress != null) {
            children.add(anyAddress);
        }

        return children;
    }

    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> inputSettings) {
        if (networkObject != null) {
            // old must be null or a NetworkSelector, since it is cast without a check; a null old,
            // or one without a network object, means the child node must be created.
            if (old == null || ((NetworkSelector) old).networkObject == null) {
                // The node is looked up by name under this selector's session node, handed to
                // accepts, then given the referenced name as its text.
                ConfigNode element = getSession().getChildByName("networkObject");
                getSession().accepts(element);
                element.setText(networkObject.getName());
            } else {
                // When the reference already existed, a writable one has its node text rewritten
                // and a read-only one has its node passed to the parent's canRemove.
                if (!networkObject.isReadOnly()) {
                    networkObject.getSession().setText(networkObject.getName());
                } else {
                    networkObject.getSession().getParent().canRemove(networkObject.getSession());
                }
            }
        } else if (networkObjectGroup != null) {
            // Same steps as the network object branch, using the "networkObjectGroup" child node.
            if (old == null || ((NetworkSelector) old).networkObjectGroup == null) {
                ConfigNode element = getSession().getChildByName("networkObjectGroup");
                getSession().accepts(element);
                element.setText(networkObjectGroup.getName());
            } else {
                if (!networkObjectGroup.isReadOnly()) {
                    networkObjectGroup.getSession().setText(networkObjectGroup.getName());
                } else {
                    networkObjectGroup.getSession().getParent().canRemove(networkObjectGroup.getSession());
                }
            }
        } else if (anyAddress != null) {
            if (old == null || ((NetworkSelector) old).anyAddress == null) {
                // The element name here is "any", not the field name. This branch checks
                // the removed mark (isChanged), not isReadOnly.
                ConfigNode element = getSession().getChildByName("any");
                getSession().accepts(element);
                element.setText(anyAddress.getName());
            } else {
                if (!anyAddress.isChanged()) {
                    anyAddress.getSession().setText(anyAddress.getName());
                } else {
                    anyAddress.getSession().getParent().canRemove(anyAddress.getSession());
                }
            }
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> inputSettings) {
        // Deletion acts on the session tree: this selector's own node is passed to its parent's
        // canRemove.
        ConfigNode node = getSession();
        node.getParent().canRemove(node);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public StringConfigItem getAnyAddress() {
        return anyAddress;
    }

    public void setAnyAddress(StringConfigItem anyAddress) {
        this.anyAddress = anyAddress;
        // Clearing both other fields keeps a single choice set, which the ordered checks elsewhere
        // rely on.
        networkObject = networkObjectGroup = null;
    }

    public UriReference getNetworkObject() {
        return networkObject;
    }

    public void setNetworkObject(UriReference networkObject) {
        this.networkObject = networkObject;
        anyAddress = null;
        networkObjectGroup = null;
    }

    public UriReference getNetworkObjectGroup() {
        return networkObjectGroup;
    }

    public void setNetworkObjectGroup(UriReference networkObjectGroup) {
        this.networkObjectGroup = networkObjectGroup;
        networkObject = null;
        anyAddress = null;
    }
}
