/*
 * Keeps a sorted container of InlineInterfacePair objects built from the "inline-interfaces" map
 * of the sensor's "interface" configuration component, and edits that map. parse clears the
 * container, resolves the component, then adds one pair per map entry. updateInlineInterface
 * creates a new map entry for a pair's key, while setInlineInterface looks up an existing entry by
 * that key in parentheses. Both validate every field first and throw an Exception carrying the
 * formatted errors, so their writes happen only after validation passes. Edits go to the
 * component's working tree; the container itself is refreshed only by parse.
 */
package com.cisco.idscommon.data.interfaces;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Configuration information for a sensor, 
 * related to inline interface pair settings
 *
 * @see Sensor
 */
public class InlineInterfaceConfig extends SortedObjectContainer {

    /**
     * Path of the map item that holds one entry per inline interface pair.
     */
    public static final String INLINE_INTERFACES = "inline-interfaces";

    private ConfigManager interfaceComponent = null;

    public InlineInterfaceConfig(IDSObject root) {
        super(root);
    }

    public void parse() throws Exception {
        // Clearing first keeps a repeated parse from adding the same pairs twice.
        clear(); 
        loadInterfaceComponent();
        loadInlineInterfaces();
    }

    /**
     * Throws IllegalArgumentException when the root Sensor lacks an "interface" component; the
     * other methods rely on the stored component, so this method or parse must run first.
     */
    public void loadInterfaceComponent() {
        interfaceComponent = ((Sensor)getRoot()).getComponentIdconf("interface");
        if (interfaceComponent == null)
            throw new IllegalArgumentException();
    }

    public void updateInlineInterface(InlineInterfacePair pair) throws Exception {
        
        if (pair == null)
            throw new IllegalArgumentException();
        
        Vector errors = new Vector();
        SchemaItem inlineIntfItem = interfaceComponent.getWorkingRoot().findItem(INLINE_INTERFACES);
        if ( (inlineIntfItem != null) && (inlineIntfItem instanceof MapData) ) {
            MapData map = (MapData)inlineIntfItem;
            // createItem builds an entry keyed by the pair's object key; its fields are filled
            // only after validation passes.
            MapData.MapEntry entry = (MapData.MapEntry)map.createItem(pair.getObjectKey());
            if (!validateInlineFields(entry, pair, errors)) {
                String msg = ConfigUtil.formatErrors(errors);
                throw new Exception(msg);
            }
            writeInlineFields(entry, pair);
            // applyFlag with true is the last step and is reached only after validation and
            // writing have succeeded.
            map.applyFlag((SchemaItem)entry, true);
        }
    }

    public void setInlineInterface(InlineInterfacePair pair) throws Exception {        
        
        if (pair == null)
            throw new IllegalArgumentException();

        Vector errors = new Vector();
        
        SchemaItem inlineIntfItem = interfaceComponent.getWorkingRoot().findItem(INLINE_INTERFACES);
        if ( (inlineIntfItem != null) && (inlineIntfItem instanceof MapData) ) {
            // Existing entries are addressed by their key wrapped in parentheses, e.g. key "pair0"
            // is looked up as "(pair0)".
            MapData.MapEntry entry = (MapData.MapEntry)((MapData)inlineIntfItem).findItem("(" + pair.getObjectKey() + ")");
            if (!validateInlineFields(entry, pair, errors)) {
                String msg = ConfigUtil.formatErrors(errors);
                throw new Exception(msg);
            }
            writeInlineFields(entry, pair);            
        }
    }    

    public void removeInlineInterface(InlineInterfacePair pair) throws Exception {
        if (pair == null)
            throw new IllegalArgumentException();

        SchemaItem inlineIntfItem = interfaceComponent.getWorkingRoot().findItem(INLINE_INTERFACES);
        if ( (inlineIntfItem != null) && (inlineIntfItem instanceof MapData) ) {
            MapData map = (MapData)inlineIntfItem;
            map.matchesName(pair.getObjectKey());
        }
    }    

    /**
     * Builds a pair from the map's default item rather than from a stored entry; when the map item
     * is missing, the result is just a freshly constructed InlineInterfacePair.
     */
    public InlineInterfacePair getFirstInlineInterface() throws Exception {
    	InlineInterfacePair result = new InlineInterfacePair();
        SchemaItem inlineItem = interfaceComponent.getWorkingRoot().findItem(INLINE_INTERFACES);
        if ( (inlineItem != null) && (inlineItem instanceof MapData) ) {
            MapData md = (MapData)inlineItem;
            
            MapData.MapEntry mapEntry = (MapData.MapEntry)md.createDefaultItem();
            
            result.loadFromSubinterface(mapEntry);
        }
        return result;
    }

    /**
     * Scans the pairs loaded by the last parse, not the working tree; a name matches when it
     * equals either side of a pair. interfaceName must be non-null.
     */
    public boolean containsInlineInterface(String interfaceName) {
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            InlineInterfacePair inlPair = (InlineInterfacePair)e.nextElement();
            String interface1 = inlPair.getInterface1();
            String interface2 = inlPair.getInterface2();
            if (interfaceName.equals(interface1) || interfaceName.equals(interface2))
                return true;
        }
        return false;
    }
    
    /**
     * Each field path is expected to resolve to a VariableItem; otherwise the cast throws.
     */
    private void writeInlineFields(MapData.MapEntry entry, InlineInterfacePair pair) throws Exception {
        SchemaItem item;

        item = entry.findItem("inline-interface/interface1");
        ((VariableItem)item).setValue(pair.getInterface1());

        item = entry.findItem("inline-interface/interface2");
        ((VariableItem)item).setValue(pair.getInterface2());
        
        item = entry.findItem("inline-interface/description");
        ((VariableItem)item).setValue(pair.getDescription());       
    }
    
    /**
     * Checks the pair name against the entry's key schema and the three fields against the entry
     * schema, all adding to one errors vector; an exception from any check yields false with no
     * message added for it.
     */
    private boolean validateInlineFields(MapData.MapEntry entry, InlineInterfacePair pair, Vector errors) {
        try {
            entry.getKeyData().validateItem(
                "name", pair.getPairName(), errors);
            entry.validateItem("inline-interface/interface1", pair.getInterface1(), errors);
            entry.validateItem("inline-interface/interface2", pair.getInterface2(), errors);
            entry.validateItem("inline-interface/description", pair.getDescription(), errors);
        } catch (Exception ex) {
            return false;
        }
        return errors.size() == 0;
    }

    private void loadInlineInterfaces() {
        SchemaItem inlineIntfItem = interfaceComponent.getWorkingRoot().findItem(INLINE_INTERFACES);
        if ( (inlineIntfItem != null) && (inlineIntfItem instanceof MapData) ) {
            Iterator e = ((MapData)inlineIntfItem).iterator2();
            while (e.hasNext()) {
                MapData.MapEntry entry = (MapData.MapEntry)e.next();

                InlineInterfacePair pair = new InlineInterfacePair();                
                // Each entry fills a new pair, and addObject places it according to the
                // container's ordering.
                pair.loadFromSubinterface(entry);
                addObject(pair);
            }
        }
    }
    
    /**
     * Ordering for the sorted container: both arguments are cast to String and compared with
     * compareTo, equal strings counting as ordered, e.g. "a" comes before "b".
     */
    protected boolean isOrdered(Object o1, Object o2) {
        String s1 = (String)o1;
        String s2 = (String)o2;
        return s1.compareTo(s2) <= 0;
    }
    
   
}
