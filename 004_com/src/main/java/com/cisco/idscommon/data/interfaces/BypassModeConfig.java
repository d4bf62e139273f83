/*
 * Mirrors one setting, the bypass mode, between a sensor's "interface" configuration component and
 * a cached string. parse first resolves the component through the root Sensor and then reads the
 * "bypass-mode" item from its working tree. setBypassMode writes a changed value back to that tree
 * and marks the object modified. validateBypassMode checks a candidate value against the schema
 * without storing it. parse or loadInterfaceComponent must run before the setter or the validator,
 * since both use the component it stores.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

import java.util.Vector;

/**
 * Configuration information for a sensor, 
 * related to the bypass mode settings
 *
 * @see Sensor
 */
public class BypassModeConfig extends IDSObject {

   /**
    * Cached value read from, or last written to, the "bypass-mode" item; it stays null until parse
    * finds a variable item there.
    */
   private String bypassMode;
    
   private ConfigManager interfaceComponent;
    
    public BypassModeConfig() {
        super();
    }
    
    public BypassModeConfig(IDSObject parent) {
        super(parent);
    }
    
    /**
     * Throws IllegalArgumentException when the root Sensor has no "interface" component, so the
     * other methods never work with a null component.
     */
    public void loadInterfaceComponent() {
        interfaceComponent = 
            ((Sensor)getRoot()).getComponentIdconf("interface");

        if(interfaceComponent == null) {
            throw new IllegalArgumentException();
        }
    }
    
    public void parse() throws Exception {
        loadInterfaceComponent();
        SchemaItem schItem;
        
        schItem = interfaceComponent.getWorkingRoot().findItem("bypass-mode");
        if((schItem != null) && (schItem instanceof VariableItem)) {
        	bypassMode = ((VariableItem)schItem).getValue();
        }
    }
    
    public String getBypassMode() {
        // Null is reported as an empty string, so callers see "" both before parse and when the
        // item was absent.
        return bypassMode == null ? "" : bypassMode;
    }
    
    public void setBypassMode(String bypassMode) throws Exception {
        // The tree and cache are written only when the value differs, so a set to the same value
        // does not mark the object modified; the tree is updated before the cache, so a failing
        // setValue leaves the cached value as it was.
        if(!InputValidator.objectsEqual(
            this.bypassMode, bypassMode)) {
            
            ((VariableItem)interfaceComponent.getWorkingRoot().findItem(
                "bypass-mode")).setValue(bypassMode);
            this.bypassMode = bypassMode;
            propagateModified();
        }
    }

    public boolean validateBypassMode(String bypassMode, StringBuffer msg) {
        
        Vector errors = new Vector();
        
        // The validator's boolean is returned as is, while any error texts it collected are
        // formatted and appended to msg.
        boolean result = interfaceComponent.getWorkingRoot().validateItem(
            "bypass-mode", bypassMode, errors);

        msg.append(ConfigUtil.formatErrors(errors));
        return result;
    }

    public boolean equals(Object obj) {
        boolean result;
        if(obj != null && obj instanceof BypassModeConfig) {           
        	BypassModeConfig bypassModeConfig = 
                (BypassModeConfig)obj;
            
            // Equality compares only the cached bypass mode.
            result = 
                InputValidator.objectsEqual(this.bypassMode, 
                		bypassModeConfig.bypassMode);
        } else {
            result = false;
        }
        
        return result;
    }

    public void generateDelete() throws Exception {
    }

    public void generateDelta( IDSObject finalObj ) throws Exception {
    }

}
