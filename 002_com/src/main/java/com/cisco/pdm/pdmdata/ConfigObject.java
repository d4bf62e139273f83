/*
 * Abstract config object that wraps a ConfigNode handle and forwards getName and setName to
 * NamedObject or UriReference when the concrete subclass implements one of them. Subclasses supply
 * their child objects through getChildren.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigNode;

import java.util.Vector;

public abstract class ConfigObject extends com.cisco.pdm.pdmdata.model.ConfigObject {
    private ConfigNode handle;
    
    public ConfigObject(ConfigNode handle) {
        this.handle = handle;
    }
    
    public ConfigNode getHandle() {
        return handle;
    }
    
    public void setHandle(ConfigNode handle) {
        this.handle = handle;
    }
    
    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
        // Needs a handle to be set. Only a handle that has a parent node is passed to canRemove,
        // and the commands vector is left as it was passed in.
        ConfigNode parent = getHandle().getParent();
        if (parent != null) parent.canRemove(getHandle());
    }

    public abstract Vector<ConfigObject> getChildren();
    
    public String getName() {
        if (this instanceof NamedObject) {
            return ((NamedObject)this).getName();
        }
        // The cast to Object lets this instanceof test compile even when the compiler treats
        // ConfigObject and UriReference as unrelated types.
        if ((Object) this instanceof UriReference) {
            return ((UriReference) (Object) this).getName();
        }
        return null;
    }
    
    public void setName(String newName) {
        if (this instanceof NamedObject) {
            ((NamedObject)this).setName(newName);
        } else if ((Object) this instanceof UriReference) {
            ((UriReference) (Object) this).setName(newName);
        }        
    }
    
    public String getSummary() {
        // With no handle the summary is the empty string.
        if (this.handle != null) return this.handle.getName();
        return "";
    }
}
