/*
 * Keeps a sorted container of PhysicalInterfaceConfig2 objects built from the
 * "physical-interfaces" map of the sensor's "interface" component, leaving out the command and
 * control interface, and writes edits back to the working tree. parse clears the container,
 * resolves the component and reloads the entries. applyPhysicalInterface validates an existing
 * entry and then writes its description, admin state, duplex, speed and alternate TCP reset
 * interface. enablePhysicalInterface and disablePhysicalInterface change only the admin state and
 * update the object to match. The component must be loaded before any of these methods run.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Configuration information for a sensor, 
 * related to physical interface settings
 *
 * @see Sensor
 */
public class PhysicalInterfaceConfig extends SortedObjectContainer {

    /**
     * Path constants: the interfaces map, the item naming the command and control interface, and
     * the two union choice names for the alternate reset interface.
     */
    public static final String PHYSICAL_INTERFACES = "physical-interfaces";
    public static final String COMMAND_CONTROL = "command-control";
    public static final String INTERFACE_NAME = "interface-name";
    public static final String NONE = "none";
    private ConfigManager interfaceComponent = null;

    public PhysicalInterfaceConfig(IDSObject root) {
        super(root);
    }

    public void parse() throws Exception {
        clear();
        loadInterfaceComponent();
        loadPhysicalInterfaces();
    }

    public void loadInterfaceComponent() {
        // Throws IllegalArgumentException when the root Sensor has no "interface" component.
        interfaceComponent = ((Sensor)getRoot()).getComponentIdconf("interface");
        if (interfaceComponent == null)
            throw new IllegalArgumentException();
    }

    public void applyPhysicalInterface(PhysicalInterfaceConfig2 cfg) throws Exception {

        if (cfg == null)
            throw new IllegalArgumentException();
     
        Vector errors = new Vector();
        SchemaItem phyIntfItem = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES);
        if ((phyIntfItem != null) && (phyIntfItem instanceof MapData)) {
            // Entries are addressed by the object key in parentheses, e.g. key "eth0" becomes
            // "(eth0)"; a validation failure throws an Exception carrying the formatted messages
            // before anything is written.
            MapData.MapEntry entry = (MapData.MapEntry)((MapData)phyIntfItem).findItem("(" + cfg.getObjectKey() + ")");
            if (!validatePhysicalInterface(entry, cfg, errors)) {
                String msg = ConfigUtil.formatErrors(errors);
                throw new Exception(msg);
            }
            writePhysicalInterface(entry, cfg);
        }
        
    }
    
    public void disablePhysicalInterface(PhysicalInterfaceConfig2 cfg) throws Exception {

        if (cfg == null)
            throw new IllegalArgumentException();

        // The disabled value comes from the sensor's admin state type rather than a literal, so it
        // matches whatever the schema uses for its "no" value.
        String disabled = ((Sensor)getRoot()).getInterfaceConfigTypes().getAdminState().getNoValue();

        // Nothing happens when the admin state flag is set or the object already holds the
        // disabled value; the object is updated and marked modified only when the path resolves to
        // a variable item.
        if (!cfg.isAdminStateFlag() && !cfg.getAdminState().equals(disabled)) {
            // disable the physical interface
            
            String p = PHYSICAL_INTERFACES + "(" + cfg.getObjectKey() + ")" + "/" 
                + "physical-interface/" + "admin-state";
            SchemaItem item = interfaceComponent.getWorkingRoot().findItem(p);
            if (item != null && item instanceof VariableItem) {
                ((VariableItem)item).setValueChecked(disabled, true);
                cfg.setAdminState(disabled);
                cfg.propagateModified();
            }
        }
    }
    
    public void enablePhysicalInterface(PhysicalInterfaceConfig2 cfg) throws Exception {

        if (cfg == null)
            throw new IllegalArgumentException();

        // Mirrors the disable path, using the schema's "yes" value instead.
        String enabled = ((Sensor)getRoot()).getInterfaceConfigTypes().getAdminState().getYesValue();

        if (!cfg.isAdminStateFlag() && !cfg.getAdminState().equals(enabled)) {
            // enable the physical interface
            
            String p = PHYSICAL_INTERFACES + "(" + cfg.getObjectKey() + ")" + "/" 
                + "physical-interface/" + "admin-state";
            SchemaItem item = interfaceComponent.getWorkingRoot().findItem(p);
            if (item != null && item instanceof VariableItem) {
                ((VariableItem)item).setValueChecked(enabled, true);
                cfg.setAdminState(enabled);
                cfg.propagateModified();
            }
        }
    }
    
    private void writePhysicalInterface(MapData.MapEntry entry, PhysicalInterfaceConfig2 cfg)
            throws Exception {

        SchemaItem item;
        
        // The description is written unconditionally, while admin state, duplex, speed and the
        // reset interface are copied from cfg only when their flag is false.
        item = entry.findItem("physical-interface/description");
        ((VariableItem)item).setValue(cfg.getDescription());

        item = entry.findItem("physical-interface/admin-state");
        if (!cfg.isAdminStateFlag())
            ((VariableItem)item).setValue(cfg.getAdminState());
        
        item = entry.findItem("physical-interface/duplex");
        if (!cfg.isDuplexFlag())
            ((VariableItem)item).setValue(cfg.getDuplex());
        
        item = entry.findItem("physical-interface/speed");
        if (!cfg.isSpeedFlag())
            ((VariableItem)item).setValue(cfg.getSpeed());
        
        String resetIntf = cfg.getAltTcpResetInterface();
        // The reset interface is a union: a non-empty name selects the "interface-name" choice
        // holding that name, while null or "" selects the "none" structure.
        UnionData union = (UnionData)entry.findItem("physical-interface/alt-tcp-reset-interface");
        if (!cfg.isAltTcpResetFlag()) {
            if (resetIntf != null && resetIntf.length() != 0) {
                VariableItem intfItem = (VariableItem)union.createItem(INTERFACE_NAME);
                intfItem.setValue(resetIntf);
                union.applyFlag(intfItem, true);
            } else {
                StructData struct = (StructData)union.createItem(NONE);
                union.applyFlag(struct, true);
            }
        }
    }
    
    private boolean validatePhysicalInterface(MapData.MapEntry entry, PhysicalInterfaceConfig2 cfg, Vector errors) {
        
        // Any exception from validateItem is rethrown with its cause, even if nothing was added to errors.
        try {
            // Every field is validated here, including those whose flags stop
            // writePhysicalInterface from writing them.
            entry.validateItem("physical-interface/description", 
                    cfg.getDescription(), errors);
            entry.validateItem("physical-interface/speed", 
                    cfg.getSpeed(), errors);
            entry.validateItem("physical-interface/duplex", 
                    cfg.getDuplex(), errors);
            entry.validateItem("physical-interface/admin-state", 
                    cfg.getAdminState(), errors);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return errors.size() == 0;
    }

    private void loadPhysicalInterfaces() {
        // Starts as "", so when no command-control variable item exists, only entries whose value
        // equals "" are skipped.
        String ccIntfName = "";
        
        SchemaItem ccItem = interfaceComponent.getWorkingRoot().findItem(COMMAND_CONTROL);
        if (ccItem != null && ccItem instanceof VariableItem) {
            ccIntfName = ((VariableItem) ccItem).getValue();
        }

        SchemaItem phyIntfItem = interfaceComponent.getWorkingRoot().findItem(PHYSICAL_INTERFACES);
        if ((phyIntfItem != null) && (phyIntfItem instanceof MapData)) {
            Iterator e = ((MapData)phyIntfItem).iterator2();
            while (e.hasNext()) {
                MapData.MapEntry entry = (MapData.MapEntry)e.next();
                
                // the command and control interface is skipped
                if(!entry.getValue().equals(ccIntfName)) {
                    PhysicalInterfaceConfig2 p = new PhysicalInterfaceConfig2();
                 
                    p.loadFrom(entry);
                    addObject(p);
                }
            }
        }
    }
    
    /**
     * Same ordering as other sorted containers: the arguments are cast to String and compared with
     * compareTo, ties counting as ordered.
     */
    protected boolean isOrdered(Object o1, Object o2) {
        String s1 = (String)o1;
        String s2 = (String)o2;
        return s1.compareTo(s2) <= 0;
    }
    
}
