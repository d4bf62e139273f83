package com.cisco.pdm.pdmdata;

import com.cisco.config.ObjectHandle;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Config object backed by an ObjectHandle. Deleting it detaches the handle from its parent and
 * adds no command.
 */
public abstract class ConfigObject extends AbstractDMObject {
    private ObjectHandle handle;
    
    public ConfigObject(ObjectHandle handle) {
        this.handle = handle;
    }
    
    public ObjectHandle getHandle() {
        return handle;
    }
    
    public void setHandle(ObjectHandle handle) {
        this.handle = handle;
    }
    
    @Override
    public void generateDelete(Vector<CliCommand> commands) {
        ObjectHandle parent = getHandle().getParent();
        // A handle without a parent is left attached to nothing and nothing happens.
        if (parent != null) parent.removeChild(getHandle());
    }

    public abstract Vector<ConfigObject> getChildren();
    
    /**
     * Only NamedObject and NamedRoute carry a name. Others get null, and setName does nothing for
     * them.
     */
    public String getName() {
        if (this instanceof NamedObject) {
            return ((NamedObject)this).getName();
        }
        if (this instanceof NamedRoute) {
            return ((NamedRoute)this).getName();
        }
        return null;
    }
    
    public void setName(String newName) {
        if (this instanceof NamedObject) {
            ((NamedObject)this).setName(newName);
        } else if (this instanceof NamedRoute) {
            ((NamedRoute)this).setName(newName);
        }        
    }
    
    public String getSummary() {
        if (this.handle != null) return this.handle.getDescription();
        return "";
    }
}
