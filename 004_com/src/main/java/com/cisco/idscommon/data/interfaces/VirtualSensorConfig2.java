/*
 * Keeps a sorted list of VirtualSensorConfig objects built from the virtual-sensor map of the
 * analysisEngine component config, and writes one edited sensor back into that map. parse clears
 * the list, fetches the analysisEngine ConfigManager from the root Sensor into a field, then turns
 * each map entry into a VirtualSensorConfig. updateVirtualSensor relies on that field being set.
 * It finds the changed sensor's entry by key and validates the description and interface keys.
 * Only when no error was collected does it copy the description and reconcile the physical and
 * logical interface keyed sets.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.KeyedSet;
import com.cisco.idscommon.config.KeyedSet.KeyEntry;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.MapData.MapEntry;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class VirtualSensorConfig2 extends SortedObjectContainer {
    public static final String VIRTUAL_SENSOR_TAG = "virtual-sensor";
    public static final String NAME_ATTR = "name";

    private ConfigManager analysisEngine = null;
    
    /**
     * Constructor.
     */
    public VirtualSensorConfig2(IDSObject root) {
        super(root);
        
    }

    /**
     * Load list of sensors from config.
     */
    public void parse() throws Exception {
        clear();
        loadAnalysisEngine();
        loadSensors();
    }
    
    public void loadAnalysisEngine() {
        // The root must be a Sensor; a missing component throws, so parse stops before loadSensors
        // reads anything.
        analysisEngine = ((Sensor)getRoot()).getComponentIdconf("analysisEngine");
        if (analysisEngine == null) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Update config with current virtual sensor configuration in memory.
     */
    public void updateVirtualSensor(VirtualSensorConfig changedCfg) throws Exception {
        if (changedCfg == null) {
            throw new IllegalArgumentException();
        }
    
        Vector nameErrors = new Vector();
        // Needs analysisEngine to have been set by parse or loadAnalysisEngine beforehand.
        SchemaItem engine = analysisEngine.getWorkingRoot().findItem(VIRTUAL_SENSOR_TAG);
        // A missing or non-map virtual-sensor item makes the whole update a silent no-op.
        if ((engine == null) || !(engine instanceof MapData)) {
            return;
        }
        // Map entries are addressed by the key in parentheses, so key vs0 is looked up as "(vs0)".
        MapEntry vs = (MapEntry)((MapData)engine).findItem("("+changedCfg.getObjectKey()+")");
        // All validation runs before anything is written, so a rejected change leaves the entry
        // untouched; the collected messages become the exception text.
        if (!checkInterfaces(vs, changedCfg, nameErrors)) {
            String errorMsg = ConfigUtil.formatErrors(nameErrors);
            throw new Exception(errorMsg);
        }
        updateSensorDetails(vs, changedCfg);
    }

    private void updateSensorDetails(MapEntry dest, VirtualSensorConfig src) throws Exception {
        VariableItem vi = (VariableItem)dest.findItem("virtual-sensor/description");
        // The description is written only when it actually differs from the stored value.
        if (!InputValidator.objectsEqual(vi.getValue(), src.getDescription())) {
            vi.setValue(src.getDescription());
        }
        
        // Either keyed set may be absent from the entry; each one that is present is synced with
        // the matching list from the change.
        KeyedSet ks = (KeyedSet)dest.findItem("virtual-sensor/physical-interface");
        if (ks != null) {
            syncInterfaceNames(ks, src.getSubinterfaces());
        }
        ks = (KeyedSet)dest.findItem("virtual-sensor/logical-interface");
        if (ks != null) {
            syncInterfaceNames(ks, src.getLogicalInterfaces());
        }
    }


    /*
     * Check interfaces in subentry. Return output in errors.
     */
    private boolean checkInterfaces(MapEntry dest, VirtualSensorConfig src, Vector errors) {
        try {
            // Every check adds to the same errors vector, so one call reports all problems
            // together.
            dest.validateItem("virtual-sensor/description", src.getDescription(), errors);
            
            Hashtable values = new Hashtable();
            KeyedSet ks = (KeyedSet)dest.findItem("virtual-sensor/physical-interface");
            if (ks != null) {
                // The count of key names decides the key shape: with more than one key, the
                // subinterface number is checked too, matching interfaceKey.
                int numKeys = ks.getKeyNames().size();
                Vector intfcs = src.getSubinterfaces();
                for (int i=0; i<intfcs.size(); i++) {
                    VirtualSensorConfig.SubinterfaceRef sr = (VirtualSensorConfig.SubinterfaceRef)intfcs.get(i);
                    // One Hashtable is reused, so it is cleared for each interface to drop values
                    // left over from the previous one.
                    values.clear();
                    values.put(NAME_ATTR, sr.getInterfaceName());
                    if (numKeys > 1) {
                        values.put("subinterface-number", sr.getSubinterfaceNumber());
                    }
                    ks.collectKeyErrors(errors, values);
                }
            }
            
            ks = (KeyedSet)dest.findItem("virtual-sensor/logical-interface");
            if (ks != null) {
                Vector intfcs = src.getLogicalInterfaces();
                for (int i=0; i<intfcs.size(); i++) {
                    values.clear();
                    values.put(NAME_ATTR, intfcs.get(i).toString());
                    ks.collectKeyErrors(errors, values);
                }
            }
            return (errors.size() == 0);
        }
        catch (Exception ex) {
            // Any exception counts as invalid; in that case errors may hold no message at all.
            return false;
        }
    }
    
    /*
     * Sync keyset items with strings or SubinterfaceRef elements in value list.
     * Changes occur on a per-item basis in the keyed set to leave the actual
     * values as they are whenever possible.
     */
    public void syncInterfaceNames(KeyedSet ks, Vector values) throws Exception {
        // Works in two read-only passes before any change, so the keyed set is not altered while
        // it is iterated: names in the set but not in values are gathered for removal, then names
        // in values but not in the set are gathered for adding.
        Vector removeNames = new Vector();
        Vector addNames = new Vector();
        Iterator iter = ks.iterator2();
        while (iter.hasNext()) {
            boolean isDup = false;
            String name = ((KeyEntry)iter.next()).getValue();
            for (int i=0; i<values.size(); i++) {
                Object item = values.get(i);
                String origName = null;
                // SubinterfaceRef items are converted to the set's key form; any other item is
                // compared through toString.
                if (item instanceof VirtualSensorConfig.SubinterfaceRef) {
                    origName = interfaceKey((VirtualSensorConfig.SubinterfaceRef)item, ks);
                }
                else {
                    origName = item.toString();
                }
                if (name.equals(origName)) {
                    isDup = true;
                    break;
                }
            }
            if (!isDup) {
                removeNames.addElement(name);
            }
        }
        
        for (int i=0; i<values.size(); i++) {
            boolean isDup = false;
            Object item = values.get(i);
            String origName = null;
            if (item instanceof VirtualSensorConfig.SubinterfaceRef) {
                origName = interfaceKey((VirtualSensorConfig.SubinterfaceRef)item, ks);
            }
            else {
                origName = item.toString();
            }
            Iterator iter2 = ks.iterator2();
            while (iter2.hasNext()) {
                if (((KeyEntry)iter2.next()).getValue().equals(origName)) {
                    isDup = true;
                    break;
                }
            }
            if (!isDup) {
                addNames.addElement(origName);
            }
        }

        for (int i=0; i<removeNames.size(); i++) {
            // Each name gathered for removal is handed to ks.matchesName in turn.
            ks.matchesName(removeNames.get(i).toString());
        }
        
        for (int i=0; i<addNames.size(); i++) {
            // Each new name is parsed into a KeyEntry by fromKeyString and then flagged through
            // applyFlag with true.
            KeyEntry ke = (KeyEntry)ks.fromKeyString(addNames.get(i).toString());
            ks.applyFlag(ke, true);
        }

    }

    /**
     * Get the keyed set key name for this stored interface, based on how
     * many subinterface keys exist. If more than one key exists, the interface
     * number is needed so physical interfaces can be differentiated.  If one key
     * exists, only the name is needed to distinguish interfaces.
     */
    public String interfaceKey(VirtualSensorConfig.SubinterfaceRef iRef, KeyedSet ks) { 
        // For interface name eth1 with subinterface number 3, one key name gives "eth1" and two or
        // more give "eth1^3".
        if (ks.getKeyNames().size() == 1) {
            return iRef.getInterfaceName();
        }
        return iRef.getInterfaceName() + "^" +
               iRef.getSubinterfaceNumber();
    }
    
    /*
     * Load sensor list from the virtual-sensor map of the analysis engine config.
     */
    private void loadSensors() {
        SchemaItem engine = analysisEngine.getWorkingRoot().findItem(VIRTUAL_SENSOR_TAG);
        if ((engine == null) || !(engine instanceof MapData)) {
            return;
        }
        MapData map = (MapData)engine;
        Iterator iter = map.iterator2();
        while (iter.hasNext()) {
            MapEntry me = (MapEntry)iter.next();
            // Every map entry yields a fresh config that goes through addObject of the sorted
            // container.
            VirtualSensorConfig cfg = new VirtualSensorConfig();
            cfg.loadFromConfig(me);
            addObject(cfg);
        }
    }
    
    /**
     * Is the value object of the specified sort order before the newValue 
     * object? (Do we need to continue looking for the insertion point?) 
     */
    protected boolean isOrdered(Object value, Object newValue) {
        // Both values must be Strings; equal values count as ordered, so "vs0" against "vs0" gives
        // true and "vs1" against "vs0" gives false.
        return ((String)value).compareTo((String)newValue) <= 0;
    }

}
