/*
 * Mirrors three interface notification settings held under "interface-notifications/" in the
 * sensor's "interface" configuration component: the missed percentage threshold, the notification
 * interval and the idle interface delay. parse resolves the component and caches each value it
 * finds as a variable item. setNotificationSettings writes only the changed values back to the
 * working tree and signals modification at most once. validateNotificationSettings checks all
 * three candidates without storing them. The component must be loaded by parse or
 * loadInterfaceComponent before the setter or the validator is used.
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
 * related to interface notification settings
 *
 * @see Sensor
 */
public class InterfaceNotificationConfig extends IDSObject {

   /**
    * Joined with each setting name to form its path, e.g.
    * "interface-notifications/notification-interval".
    */
   public static final String INTERFACE_NOTIFICATIONS_PREFIX = "interface-notifications/";

   /**
    * Cached copies of the three settings; each stays null until parse finds its item.
    */
   private String missedPercentageThreshold;
   private String notificationInterval;
   private String idleInterfaceDelay;
    
   private ConfigManager interfaceComponent;
    
    public InterfaceNotificationConfig() {
        super();
    }
    
    public InterfaceNotificationConfig(IDSObject parent) {
        super(parent);
    }
    
    /**
     * Throws IllegalArgumentException when the root Sensor has no "interface" component.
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
        SchemaItem item;
        // Each item is read on its own, so a missing or non-variable item leaves just that field
        // unchanged.
        item = interfaceComponent.getWorkingRoot().findItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "missed-percentage-threshold");
        if((item != null) && (item instanceof VariableItem)) {
            missedPercentageThreshold = ((VariableItem)item).getValue();
        }

        item = interfaceComponent.getWorkingRoot().findItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "notification-interval");
        if((item != null) && (item instanceof VariableItem)) {
            notificationInterval = ((VariableItem)item).getValue();
        }

        item = interfaceComponent.getWorkingRoot().findItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "idle-interface-delay");
        if((item != null) && (item instanceof VariableItem)) {
            idleInterfaceDelay = ((VariableItem)item).getValue();
        }
    }
    
    public String getMissedPercentageThreshold() {
        // Null maps to "", so an unread setting looks the same to callers as an empty one.
        return missedPercentageThreshold == null ? "" : missedPercentageThreshold;
    }
    
    public String getNotificationInterval() {
        return notificationInterval == null ? "" : notificationInterval;
    }

    public String getIdleInterfaceDelay() {
        return idleInterfaceDelay == null ? "" : idleInterfaceDelay;
    }

    public void setNotificationSettings(String missedPercentageThreshold,
        String notificationInterval, String idleInterfaceDelay) throws Exception {
        
        // Records whether any setting changed, so propagateModified fires at most once per call
        // and not at all when all three values match the cache.
        boolean modified = false;
        
        // Each setting writes the tree before its cache; if a write throws, settings already
        // written in this call stay written, but propagateModified is not reached.
        if(!InputValidator.objectsEqual(
            this.missedPercentageThreshold, missedPercentageThreshold)) {
            
            ((VariableItem)interfaceComponent.getWorkingRoot().findItem(
                INTERFACE_NOTIFICATIONS_PREFIX + "missed-percentage-threshold"))
                .setValue(missedPercentageThreshold);
            this.missedPercentageThreshold = missedPercentageThreshold;
            modified = true;
        }

        if(!InputValidator.objectsEqual(
            this.notificationInterval, notificationInterval)) {
            
            ((VariableItem)interfaceComponent.getWorkingRoot().findItem(
                INTERFACE_NOTIFICATIONS_PREFIX + "notification-interval")).setValue(notificationInterval);
            this.notificationInterval = notificationInterval;
            modified = true;
        }

        if(!InputValidator.objectsEqual(
            this.idleInterfaceDelay, idleInterfaceDelay)) {

        	((VariableItem)interfaceComponent.getWorkingRoot().findItem(
        			INTERFACE_NOTIFICATIONS_PREFIX + "idle-interface-delay")).setValue(idleInterfaceDelay);
            this.idleInterfaceDelay = idleInterfaceDelay;
            modified = true;
        }

        if (modified) {
            propagateModified();
        }
    }

    public boolean validateNotificationSettings(String missedPercentageThreshold,
        String notificationInterval, String idleInterfaceDelay, StringBuffer msg) {
        
        Vector errors = new Vector();
        
        // All three checks run even after an earlier one fails, collecting every error into one
        // vector; the result comes from the vector's size, not from the validator's return values.
        interfaceComponent.getWorkingRoot().validateItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "missed-percentage-threshold", 
            missedPercentageThreshold, errors);

        interfaceComponent.getWorkingRoot().validateItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "notification-interval", 
            notificationInterval, errors);

        interfaceComponent.getWorkingRoot().validateItem(
            INTERFACE_NOTIFICATIONS_PREFIX + "idle-interface-delay", 
            idleInterfaceDelay, errors);
        
        msg.append(ConfigUtil.formatErrors(errors));
        return errors.size() == 0;
    }

    public boolean equals(Object obj) {
        boolean result;
        if(obj != null && obj instanceof InterfaceNotificationConfig) {
            
            InterfaceNotificationConfig interfaceNotificationConfig = 
                (InterfaceNotificationConfig)obj;
            
            // Equality compares only the three cached settings.
            result = 
                InputValidator.objectsEqual(this.missedPercentageThreshold, 
                interfaceNotificationConfig.missedPercentageThreshold)
                && InputValidator.objectsEqual(this.idleInterfaceDelay, 
                interfaceNotificationConfig.idleInterfaceDelay)
                && InputValidator.objectsEqual(this.notificationInterval, 
                interfaceNotificationConfig.notificationInterval);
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
