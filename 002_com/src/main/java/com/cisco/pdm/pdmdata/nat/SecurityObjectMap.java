/*
 * Holds security objects by name in insertion order and emits their CLI deltas. Both delta methods
 * split the keys into two groups and emit every ordinary key before every key beginning with
 * "DM_INLINE_SECURITY_", each group in insertion order. generateAllDeltas emits only for modified
 * objects. generateDelta first writes delete lines into the undo stack for names that exist only
 * in the backup, then emits for new or modified objects.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * An ordered map of security objects.
 */
class SecurityObjectMap<SecurityObjGroup extends ConfigObject> extends KeyedCollection<SecurityObjGroup> {

    public SecurityObjectMap(ConfigObject parent) {
        super(parent);
    }    
    
    
    /**
     * Builds a collection owned by the given parent from an existing map, through the
     * KeyedCollection copy constructor.
     */
    public SecurityObjectMap(ConfigObject parent, SecurityObjectMap<SecurityObjGroup> obj) {
        super(parent, obj);
    }
    
    /**
     * Creates an insertion-ordered map to hold the contents.
     */   
    @Override
    protected Map<String, SecurityObjGroup> createMap() {
        // Insertion order matters because both delta methods walk the keys in this order within
        // each group.
        return new LinkedHashMap<String, SecurityObjGroup>();
    }   
    

    public void generateAllDeltas(Stack<ConfigSetting> outUndo, Vector<ConfigSetting> out) { 
        
        // Keys are split so that inline security groups can be emitted after all other objects.
        List<String> orderedKeysObjGroup = new LinkedList<String>();
        List<String> orderedKeysMisc = new LinkedList<String>();
                
        for (String key : entries.keySet()) {
            if (key.startsWith("DM_INLINE_SECURITY_")) {
                orderedKeysObjGroup.add(key);
            }
            else {
                orderedKeysMisc.add(key);
            }
        }
        
        // Other objects first, inline security groups after them
        for (int i = 0, m = 0; i + m < orderedKeysObjGroup.size() + orderedKeysMisc.size(); /**/) {
            String key;
            // m drains the ordinary keys first, and i advances only once they run out; keys X,
            // DM_INLINE_SECURITY_1, Y come out as X, Y, DM_INLINE_SECURITY_1.
            if (m < orderedKeysMisc.size()) {
                key = orderedKeysMisc.get(m++);
            }
            else {
                key = orderedKeysObjGroup.get(i++);
            }
            ConfigObject obj = get(key);
            // Only modified objects that are security names or have a backup produce output, and a
            // security-name object is passed a null backup so its delta starts from no prior
            // state.
            if (obj.isModified() && (((AbstractNetworkObject) obj).isSecurityName() || obj.getBackup() != null)) {
                ConfigObject backup = null;
                if (!((AbstractNetworkObject) obj).isSecurityName()) {
                    backup = obj.getBackup();
                } 
                if (obj instanceof DeltaGenerator)
                    obj.generateDelta(backup, outUndo, out);
            }
        }
    }      
    
    @Override
    public void generateDelta(ConfigObject backup, Stack<ConfigSetting> outUndo, Vector<ConfigSetting> out) {
        
        
        /*
         * Deleted items if backup is not null
         */
        
        KeyedCollection<SecurityObjGroup> bmc = (KeyedCollection) backup;
        
        if (bmc != null) {
                       
            // Names present in the backup but missing now get their delete lines written into the
            // undo stack.
            for (String okey : bmc.getKeys()) {
                
                boolean noMatch = !entries.containsKey(okey);
                
                if (noMatch) {
                    bmc.get(okey).generateDelete(outUndo);
                }    
            }    
        }   

        List<String> orderedKeysObjGroup = new LinkedList<String>();
        List<String> orderedKeysMisc = new LinkedList<String>();
        
        for (String key : entries.keySet()) {
            if (key.startsWith("DM_INLINE_SECURITY_")) {
                orderedKeysObjGroup.add(key);
            }
            else {
                orderedKeysMisc.add(key);
            }
        }
        
        for (int i = 0, m = 0; i + m < orderedKeysObjGroup.size() + orderedKeysMisc.size(); /**/) {
            String key;
            if (m < orderedKeysMisc.size()) {
                key = orderedKeysMisc.get(m++);
            }
            else {
                key = orderedKeysObjGroup.get(i++);
            }
            ConfigObject obj = get(key);
            ConfigObject exBackup = null;
            if (backup != null) {
                exBackup = bmc.get(key);
            }
            // An object with no backup counterpart, or one that is modified, gets a delta;
            // unchanged objects that have a backup are skipped.
            if (null == exBackup || obj.isModified()) {
                if (obj instanceof DeltaGenerator)
                    obj.generateDelta(exBackup, outUndo, out);
            }
        }
    }
    
}
