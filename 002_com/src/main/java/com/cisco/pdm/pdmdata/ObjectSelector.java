/*
 * Holds a selector that points at exactly one of three NamedRoute targets: a network object, a
 * network object group or an interface. The selector mirrors that target into an ObjectHandle
 * tree. Each setter clears the other two slots, so clone, getChildren and generateDelta act only
 * on the first non-null slot, in the order network object, group, interface. generateDelta and
 * generateDelete do not produce CLI commands. Instead they edit the handle tree directly, by
 * updating or removing the target's node, creating a child node, or detaching this selector's
 * node. The skipCompare flag can switch equals off.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.tree.ObjectHandle;

import java.util.Vector;

public class ObjectSelector extends ConfigObject implements Cloneable {
    NamedRoute networkObject;
    NamedRoute networkObjectGroup;
    NamedRoute interfaceObject;
    /**
     * When true, equals returns false for every argument, including this object itself.
     */
    private boolean skipCompare = false;
    
    public ObjectSelector(ObjectHandle obh) {
        super(obh);
    }

    @Override
    public Object clone() {
        Object out = null;
        // Only the first non-null slot is replaced by its own clone. The other two slots stay as
        // super.clone() returned them, which the one-slot rule of the setters normally leaves
        // null.
        ObjectSelector os = (ObjectSelector)super.clone();
        if (networkObject != null) {
            os.networkObject = (NamedRoute)networkObject.clone();
        } else if (networkObjectGroup != null) {
            os.networkObjectGroup = (NamedRoute)networkObjectGroup.clone();
        } else if (interfaceObject != null) {
            os.interfaceObject = (NamedRoute)interfaceObject.clone();
        }
        return os;
    }


    @Override
    /**
     * compares this obj against 'o'
     * returns true if, and only if, comparison is not skipped, both objects are selectors and their
     * network object, network object group and interface are equal
     * @param o object to match with
     */
    public boolean equals(Object o) {
        ObjectSelector obj = (o instanceof ObjectSelector) ? (ObjectSelector)o : null;
        boolean same = false;
        if (skipCompare) {
            return same;
        }
        if (o != null && (o instanceof ObjectSelector)) {
            same = true;
            // The if bodies are empty. The assignment inside each condition records the result in
            // same, and each later block runs only while same is still true.
            if (networkObject != null && ((same = networkObject.equals(obj.networkObject)) == false)) {

            } else if (networkObject == null && ((same = obj.networkObject == null) == false)) {

            }
            
            if (same) {                
                if (networkObjectGroup != null && ((same = networkObjectGroup.equals(obj.networkObjectGroup)) == false)) {

                } else if (networkObjectGroup == null && ((same = obj.networkObjectGroup == null) == false)) {

                }
            }


            if (same) {                
                if (interfaceObject != null && ((same = interfaceObject.equals(obj.interfaceObject)) == false)) {

                } else if (interfaceObject == null && ((same = obj.interfaceObject == null) == false)) {

                }
            }

            
        }
        return same;
    }

    /**
     * current is cast without a check, so it must be an ObjectSelector or null. If current already
     * has the same kind of target, that target's own handle is set to its name, or removed from
     * its parent when the target is marked deleted. Otherwise a new child node is created under
     * this selector's handle, attached, and given the target's name.
     */
    @Override
    public void generateDelta(AbstractDMObject current, Vector<CliCommand> cmds) {

        if (this.networkObject != null) {
            if (current != null && ((ObjectSelector)current).networkObject != null) {
                if (networkObject.isDeleted() == false) {
                    networkObject.getHandle().setValue(networkObject.getName());
                } else {
                    networkObject.getHandle().getParent().removeChild(networkObject.getHandle());
                }
            } else {
                // new
                ObjectHandle obh = getHandle().createChild("networkObject");
                getHandle().addChild(obh);
                obh.setValue(networkObject.getName());
            }
        } else if (this.networkObjectGroup != null) {
            if (current != null && ((ObjectSelector)current).networkObjectGroup != null) {
                if (networkObjectGroup.isDeleted() == false) {
                    networkObjectGroup.getHandle().setValue(networkObjectGroup.getName());
                } else {
                    networkObjectGroup.getHandle().getParent().removeChild(networkObjectGroup.getHandle());
                }
            }
            else {
                // new
                ObjectHandle obh = getHandle().createChild("networkObjectGroup");
                getHandle().addChild(obh);
                obh.setValue(networkObjectGroup.getName());
            }

        } else if (this.interfaceObject != null) {
            if (current != null && ((ObjectSelector)current).interfaceObject != null) {
                if (interfaceObject.isDeleted() == false) {
                    interfaceObject.getHandle().setValue(interfaceObject.getName());
                } else {
                    interfaceObject.getHandle().getParent().removeChild(interfaceObject.getHandle());
                }
            }        
            else {
                // new
                ObjectHandle obh = getHandle().createChild("interface");
                getHandle().addChild(obh);
                obh.setValue(interfaceObject.getName());
            }
        }
    }

    @Override
    public void generateDelete(Vector<CliCommand> cmds) {

        // Detaches this selector's node from its parent and adds nothing to cmds, so the handle
        // must have a parent.
        this.getHandle().getParent().removeChild(this.getHandle());                        
    }

    @Override
    public Vector<ConfigObject> getChildren() {
        // Returns at most one child, the set slot, or an empty vector when no target is set.
        Vector vv = new Vector<>();
        if (networkObject != null) {
            vv.add(networkObject);
        } else if (networkObjectGroup != null)  {
            vv.add(networkObjectGroup);
        } else if (interfaceObject != null)  {
            vv.add(interfaceObject);
        }            
        return vv;
    }


    /**
     * skipCompare boolean - when true, equals() always reports this selector as different
     * @return the skipCompare
     */
    public boolean isSkipCompare() {
        return skipCompare;
    }

    /**
     * set the skip compare flag
     * @param skipCompare the skipCompare to set
     */
    public void setSkipCompare(boolean skipCompare) {
        this.skipCompare = skipCompare;
    }

    /**
     * @return the interfaceObject
     */
    public NamedRoute getInterfaceObject() {
        return interfaceObject;
    }



    /**
     * @param interfaceObject the interfaceObject to set
     */
    public void setInterfaceObject(NamedRoute interfaceObject) {
        // Setting one target clears the other two, which keeps at most one slot non-null.
        this.interfaceObject = interfaceObject;
        networkObjectGroup = null;
        networkObject = null;
    }



    /**
     * @return the networkObject
     */
    public NamedRoute getNetworkObject() {
        return networkObject;
    }



    /**
     * @param networkObject the networkObject to set
     */
    public void setNetworkObject(NamedRoute networkObject) {
        this.networkObject = networkObject;
        interfaceObject = null;
        networkObjectGroup = null;
    }



    /**
     * @return the networkObjectGroup
     */
    public NamedRoute getNetworkObjectGroup() {
        return networkObjectGroup;
    }



    /**
     * @param networkObjectGroup the networkObjectGroup to set
     */
    public void setNetworkObjectGroup(NamedRoute networkObjectGroup) {
        this.networkObjectGroup = networkObjectGroup;
        interfaceObject = null;
        networkObject = null;
    }
}
