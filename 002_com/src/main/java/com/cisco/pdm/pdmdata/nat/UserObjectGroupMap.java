/*
 * Keeps user object groups by name in insertion order and turns them into configuration deltas,
 * always emitting groups without the DM_INLINE_USER_ prefix before the prefixed inline ones.
 * generateDeltas handles only modified groups. generateDelta first deletes groups that exist only
 * in the backup map, then emits new or changed groups in the same two-pass order.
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
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * Specialized ModelContainer extension for the UserObjectGroup that requires
 * re-ordering of dynamically added inline items.
 */
class UserObjectGroupMap<UserObjGroup extends ConfigObject> extends KeyedCollection<UserObjGroup> {

    /** Creation */
    public UserObjectGroupMap(ConfigObject parent) {
        super(parent);
    }

    /** Duplication */
    public UserObjectGroupMap(ConfigObject parent, UserObjectGroupMap<UserObjGroup> source) {
        super(parent, source);
    }

    @Override
    protected Map<String, UserObjGroup> createMap() {
        // A LinkedHashMap keeps insertion order, which both delta methods rely on within each of
        // the two passes.
        return new LinkedHashMap<String, UserObjGroup>();
    }

    public void generateDeltas(Stack<ConfigSetting> cmdModeStack, Vector<ConfigSetting> delta) {
        List<String> staticUsers = new LinkedList<String>();
        List<String> dynamicUsers = new LinkedList<String>();
        // Inline user groups are recognized by their name prefix
        for (String key : entries.keySet()) {
            if (key.startsWith("DM_INLINE_USER_")) {
                dynamicUsers.add(key);
            } else {
                staticUsers.add(key);
            }
        }
        int i1 = 0;
        // i2 walks the non-inline keys and i1 the inline ones; i1 advances only after i2 is
        // exhausted. Example: keys DM_INLINE_USER_1, grpA, DM_INLINE_USER_2, grpB are visited as
        // grpA, grpB, DM_INLINE_USER_1, DM_INLINE_USER_2.
        int i2 = 0;
        while ((i1 + i2) < (dynamicUsers.size() + staticUsers.size())) {
            // Non-inline groups first, then the inline ones

            String key;
            if (i2 < staticUsers.size()) {
                key = staticUsers.get(i2++);
            } else {
                key = dynamicUsers.get(i1++);
            }
            ConfigObject object = get(key);
            if (object.isModified()) {
                ConfigObject backup = null;
                // The cast requires every modified entry to be an AbstractNetworkObject. Its
                // backup is passed only while it is not initialized; otherwise the backup is null.
                if (!((AbstractNetworkObject) object).isInitialized()) {
                    backup = object.getBackup();
                }
                if (object instanceof DeltaGenerator) {
                    object.generateDelta(backup, cmdModeStack, delta);
                }
            }
        }
    }

    @Override
    public void generateDelta(ConfigObject backup, Stack<ConfigSetting> cmdModeStack, Vector<ConfigSetting> delta) {
        KeyedCollection backupMap = (KeyedCollection) backup;
        // A null backup skips the deletion pass. When present, all deletions are issued before any
        // group is added or changed.
        if (backupMap != null) {
            // Delete all removed keys
            for (String key : (Set<String>) backupMap.getKeys()) {
                if (!entries.containsKey(key)) {
                    ConfigObject deleted = backupMap.get(key);
                    if (true) {
                        deleted.setModeCommand(null);
                        deleted.generateDelete(cmdModeStack);
                    }
                }
            }
        }
        List<String> staticUsers = new LinkedList<String>();
        List<String> dynamicUsers = new LinkedList<String>();
        // Inline user groups are recognized by their name prefix
        for (String key : entries.keySet()) {
            if (key.startsWith("DM_INLINE_USER_")) {
                dynamicUsers.add(key);
            } else {
                staticUsers.add(key);
            }
        }
        int i1 = 0;
        int i2 = 0;
        while ((i1 + i2) < (dynamicUsers.size() + staticUsers.size())) {
            // Non-inline groups first, then the inline ones

            String key;
            if (i2 < staticUsers.size()) {
                key = staticUsers.get(i2++);
            } else {
                key = dynamicUsers.get(i1++);
            }
            ConfigObject object = get(key);
            // A key missing from the backup leaves backupItem null, so a new group gets a delta
            // even when not marked modified; entries that are not DeltaGenerators are always
            // skipped.
            ConfigObject backupItem = null;
            if (backup != null) {
                backupItem = backupMap.get(key);
            }

            // Unchanged items that have a backup need no delta
            if ((backupItem != null && !object.isModified()) || !(object instanceof DeltaGenerator)) {
                continue;
            }
            object.generateDelta(backupItem, cmdModeStack, delta);
        }
    }
}
