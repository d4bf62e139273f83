package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.schema.ConfigNode;

import java.util.Vector;

/**
 * Holds at most one of three references: a network object, a network object group or an interface.
 * The setters clear the other two, so code checks them in the order networkObject,
 * networkObjectGroup, interfaceRef.
 */
public class ObjectReference extends SessionBoundConfig implements Cloneable {
    UriReference interfaceRef;
    UriReference networkObject;
    UriReference networkObjectGroup;
    private boolean placeholder = false;
    
    /** Creates a new instance of ObjectReference */
    public ObjectReference(ConfigNode cn) {
        super(cn);
    }

    @Override
    public Object clone() {
        ObjectReference ret = null;
        ret = (ObjectReference)super.clone();

        if (networkObject != null) {
            ret.networkObject = (UriReference)networkObject.clone();
        } else if (networkObjectGroup != null) {
            ret.networkObjectGroup = (UriReference)networkObjectGroup.clone();
        } else if (interfaceRef != null) {
            ret.interfaceRef = (UriReference)interfaceRef.clone();
        }
        
        return(ret);
    }

    
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        
        // A placeholder never equals anything, not even itself. Otherwise all three references
        // must match, with null matching only null.
        if (!placeholder && obj != null && obj instanceof ObjectReference)  {
            ObjectReference objected = (ObjectReference)obj;

            if (networkObject != null) {
                ret = networkObject.equals(objected.networkObject);
            } else {
                ret = (objected.networkObject == null);
            }
            
            if (ret) {
                if (networkObjectGroup != null) {
                    ret = networkObjectGroup.equals(objected.networkObjectGroup);
                } else {
                    ret = (objected.networkObjectGroup == null);
                }
            }
            
            if (ret) {
                if (interfaceRef != null) {
                    ret = interfaceRef.equals(objected.interfaceRef);
                } else {
                    ret = (objected.interfaceRef == null);
                }
            }
        }
        
        return(ret);        
    }    
    
    
    
    /**
     Generate a delta for whichever reference is set.  When the old object has the
     same kind of reference, the existing node is renamed, or removed from its parent
     when the reference is read-only.  Otherwise a new child node is created that
     holds the referenced name.
     */    
    
    @Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> newSettings) {
        // Only the first non-null reference in the order networkObject, networkObjectGroup,
        // interfaceRef produces a delta. A non-null old that is not an ObjectReference throws
        // ClassCastException at the cast below.
        if (networkObject != null) {
            // this is a named network object reference...
            //
            // is there an old objectRef from which we can update?
            if (old != null && ((ObjectReference)old).networkObject != null) {
                // The old object must hold the same kind of reference for the existing node to be
                // reused. Otherwise a new child node is made, even if old held a different kind.
                if (!networkObject.isReadOnly()) {
                    // ...change the object name...
                    networkObject.getSession().setText(networkObject.getName());
                    
                } else {
                    // ...remove the read-only reference's node from its parent...
                    networkObject.getSession().getParent().canRemove(networkObject.getSession());
                }
            } else {
                // ...we are creating a new object reference...
                ConfigNode networkObjectSession = getSession().getChildByName("networkObject");
                // The child is handed to this node before its text is set to the referenced name.
                getSession().accepts(networkObjectSession);
                networkObjectSession.setText(networkObject.getName());
            }
        } else if (networkObjectGroup != null) {
            // this is a named network object group reference...
            //
            // is there an old objectRef from which we can update?
            if (old != null && ((ObjectReference)old).networkObjectGroup != null) {
                if (!networkObjectGroup.isReadOnly()) {
                    // ...change the object name...
                    networkObjectGroup.getSession().setText(networkObjectGroup.getName());
                    
                } else {
                    // ...remove the read-only reference's node from its parent...
                    networkObjectGroup.getSession().getParent().canRemove(networkObjectGroup.getSession());
                }
            } else {
                // ...we are creating a new object reference...
                ConfigNode networkObjectSession = getSession().getChildByName("networkObjectGroup");
                getSession().accepts(networkObjectSession);
                networkObjectSession.setText(networkObjectGroup.getName());
            }        
        } else if (interfaceRef != null) {
            // this is a named interface reference...
            //
            // is there an old objectRef from which we can update?
            if (old != null && ((ObjectReference)old).interfaceRef != null) {
                if (!interfaceRef.isReadOnly()) {
                    // ...change the object name...
                    interfaceRef.getSession().setText(interfaceRef.getName());
                    
                } else {
                    // ...remove the read-only reference's node from its parent...
                    interfaceRef.getSession().getParent().canRemove(interfaceRef.getSession());
                }
            } else {
                // ...we are creating a new object reference...
                ConfigNode interfaceRefSession = getSession().getChildByName("interface");
                getSession().accepts(interfaceRefSession);
                interfaceRefSession.setText(interfaceRef.getName());
            }            
        }
    }
    
    
    /**
     Remove this object's node from its parent node.
     */
    
    @Override
    public void generateDelete(Vector<ConfigSetting> resultParam) {
        // Works on the node tree only and appends nothing to resultParam. The node must have a
        // parent.
        ConfigNode session = getSession();
        ConfigNode parent = session.getParent();
        parent.canRemove(session);
    }
    
    /**
     Return a collection of child SessionBoundConfig elements for this object.
     */

    @Override
    public Vector<SessionBoundConfig> getChildren() {
        // Holds at most one element and is empty, never null, when no reference is set.
        Vector<SessionBoundConfig> children = new Vector<SessionBoundConfig>();
        if (networkObject != null) {
            children.add(networkObject);
        } else if (networkObjectGroup != null) {
            children.add(networkObjectGroup);
        } else if (interfaceRef != null) {
            children.add(interfaceRef);
        }
        
        return(children);
    }
    
    /**
     Whether this object is a placeholder.  A placeholder never equals another reference.
     */
    
    public boolean isPlaceholder() {
        return(placeholder);
    }
    
    /**
     @see #isPlaceholder
     */
    
    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }
    
    public UriReference getInterfaceRef() {
        return interfaceRef;
    }

    /**
     * Each setter clears the other two references, which keeps the single-reference rule that
     * clone, generateDelta and getChildren rely on.
     */
    public void setInterfaceRef(UriReference interfaceRef) {
        this.interfaceRef = interfaceRef;
        this.networkObjectGroup = null;
        this.networkObject = null;
    }

    public UriReference getNetworkObject() {
        return networkObject;
    }

    public void setNetworkObject(UriReference networkObject) {
        this.networkObject = networkObject;
        this.interfaceRef = null;
        this.networkObjectGroup = null;
    }

    public UriReference getNetworkObjectGroup() {
        return networkObjectGroup;
    }

    public void setNetworkObjectGroup(UriReference networkObjectGroup) {
        this.networkObjectGroup = networkObjectGroup;
        this.interfaceRef = null;
        this.networkObject = null;
    }
}
