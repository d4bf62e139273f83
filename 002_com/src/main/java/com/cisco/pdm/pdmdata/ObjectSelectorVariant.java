/*
 * Models a selector whose target is a network object, a network object group or an interface, each
 * held as a NamedRoute. The selector reflects that choice in an ObjectHandle tree instead of
 * emitting commands. Each setter nulls the other two fields. clone, getChildren and generateDelta
 * test the fields in the fixed order network object, group, interface and act only on the first
 * one that is set. generateDelta updates, removes or creates handle nodes, depending on whether
 * the current state already has the same kind of target. generateDelete detaches this selector's
 * own node. Equality compares all three fields and can be disabled with skipCompare.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.tree.ObjectHandle;

import java.util.Vector;

public class ObjectSelectorVariant extends ConfigObject implements Cloneable {
    NamedRoute networkObject;
    NamedRoute networkObjectGroup;
    NamedRoute interfaceObject;
    /**
     * While true, equals answers false for any argument, this object included.
     */
    private boolean skipCompare = false;
    
    public ObjectSelectorVariant(ObjectHandle obh) {
        super(obh);
    }

    @Override
    public Object clone() {
        Object out = null;
        // Of the three fields, only the set one is replaced by a clone. The others keep whatever
        // super.clone() produced, normally null given the setters.
        ObjectSelectorVariant os = (ObjectSelectorVariant)super.clone();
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
        ObjectSelectorVariant obj = (o instanceof ObjectSelectorVariant) ? (ObjectSelectorVariant)o : null;
        boolean same = false;
        if (skipCompare) {
            return same;
        }
        if (o != null && (o instanceof ObjectSelectorVariant)) {
            same = true;
            // Each comparison is assigned to same inside the condition, which leaves the if bodies
            // empty. Once same is false, the following blocks are skipped and false is returned.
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
     * The cast requires current to be an ObjectSelectorVariant or null. Example: with
     * this.networkObjectGroup set and current holding no group, a child named "networkObjectGroup"
     * is created, attached with addChild and given the group's name. Had current held a group, the
     * group's own handle would instead be set to its name, or detached if the group is deleted.
     */
    @Override
    public void generateDelta(AbstractDMObject current, Vector<CliCommand> cmds) {

        if (this.networkObject != null) {
            if (current != null && ((ObjectSelectorVariant)current).networkObject != null) {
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
            if (current != null && ((ObjectSelectorVariant)current).networkObjectGroup != null) {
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
            if (current != null && ((ObjectSelectorVariant)current).interfaceObject != null) {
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

        // Removes this selector's node from its parent node; no entry is added to cmds.
        this.getHandle().getParent().removeChild(this.getHandle());                        
    }

    @Override
    public Vector<ConfigObject> getChildren() {
        // The vector holds only the first set target, so its size is 0 or 1.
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
        // Choosing a target drops the other two, so at most one is set through these setters.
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
