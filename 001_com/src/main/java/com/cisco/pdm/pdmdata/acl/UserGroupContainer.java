/*
 * Keeps configuration groups keyed by name in insertion order and turns their changes into
 * configuration settings on the given stack and vector. Both delta methods split the keys into
 * those starting with DM_INLINE_USER_ and all others, then walk the others first and the prefixed
 * ones after, each in map order. generateDelta also compares against a previous collection and
 * deletes groups whose keys have gone before it emits deltas for new or modified groups.
 */
package com.cisco.pdm.pdmdata.acl;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

class UserGroupContainer<UserObjGroup extends com.cisco.pdm.pdmdata.model.ConfigObject> extends com.cisco.pdm.pdmdata.model.KeyedCollection<UserObjGroup>
{
    public UserGroupContainer(com.cisco.pdm.pdmdata.model.ConfigObject configobject)
    {
        super(configobject);
    }

    public UserGroupContainer(com.cisco.pdm.pdmdata.model.ConfigObject configobject, UserGroupContainer<UserObjGroup> usergroupcontainer)
    {
        super(configobject, usergroupcontainer);
    }

    /**
     * A LinkedHashMap keeps keys in insertion order, and the delta methods rely on that order
     * within each of their two key groups.
     */
    @Override
    protected Map<String, UserObjGroup> createMap()
    {
        return new LinkedHashMap<String,UserObjGroup>();
    }

    /**
     * Emits deltas only for modified members. The cast requires every modified member to be an
     * AbstractNetworkObject, and a member that is not a DeltaGenerator is skipped.
     */
    public void generateModifiedDeltas(Stack<com.cisco.pdm.pdmdata.ConfigSetting> stack, Vector<com.cisco.pdm.pdmdata.ConfigSetting> vector)
    {
        List<String> inlineKeys = new LinkedList<>();
        List<String> otherKeys = new LinkedList<>();
        for(String key : this.entries.keySet()) {
            if (key.startsWith("DM_INLINE_USER_"))
            	inlineKeys.add(key);
            else
            	otherKeys.add(key);
        }

        // Named groups are processed before the inline ones.
        int i = 0;
        int j = 0;
        // The first cursor walks otherKeys until it runs out, then the second walks inlineKeys;
        // with two named keys and one inline key the order is named0, named1, inline0.
        while(i + j < inlineKeys.size() + otherKeys.size()) {
            String key;
            if(i < otherKeys.size()) {
                key = otherKeys.get(i);
                i++;
            } else {
                key = inlineKeys.get(j);
                j++;
            }
            UserObjGroup usergroupobj = this.get3(key);
            if(usergroupobj.isModified()) {
                // An initialized group is diffed against null, while an uninitialized one is
                // diffed against its backup.
                com.cisco.pdm.pdmdata.model.ConfigObject configobject = null;
                if(!((AbstractNetworkObject)usergroupobj).isInitialized())
                    configobject = usergroupobj.getBackup();
                if(((usergroupobj instanceof com.cisco.pdm.pdmdata.model.DeltaGenerator)))
                    usergroupobj.generateDelta(configobject, stack, vector);
            }
        }
    }

    /**
     * Deletes for keys that are in the previous collection but not here are pushed first, so they
     * come before the creates and changes below. A null previous collection skips deletion and
     * treats every group as new.
     */
    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject configobject, Stack<com.cisco.pdm.pdmdata.ConfigSetting> stack, Vector<com.cisco.pdm.pdmdata.ConfigSetting> vector)
    {
        com.cisco.pdm.pdmdata.model.KeyedCollection keyedcollection = (com.cisco.pdm.pdmdata.model.KeyedCollection)configobject;
        if(keyedcollection != null) {
            for (String key : (Set<String>) keyedcollection.getKeys()) {
                if (!this.entries.containsKey(key)
                        && true) {
                    com.cisco.pdm.pdmdata.model.ConfigObject removed = keyedcollection.get3(key);
                    // The mode command of the removed object is cleared before it builds its
                    // delete.
                    removed.setModeCommand(null);
                    removed.generateDelete(stack);
                }
            }
        }
        List<String> inlineKeys = new LinkedList<>();
        List<String> otherKeys = new LinkedList<>();
        for(String key : this.entries.keySet()) {
            if(key.startsWith("DM_INLINE_USER_"))
            	inlineKeys.add(key);
            else
            	otherKeys.add(key);
        }

        int i = 0;
        int j = 0;
        while(i + j < inlineKeys.size() + otherKeys.size()) {
            String key;
            if(i < otherKeys.size()) {
                key = otherKeys.get(i);
                i++;
            } else {
                key = inlineKeys.get(j);
                j++;
            }
            UserObjGroup usergroupobj = this.get3(key);
            UserObjGroup previous = null;
            if(configobject != null)
                previous = (UserObjGroup)keyedcollection.get3(key);
            // A group with no previous entry gets a full delta even when it is not flagged
            // modified; a group with a previous entry gets one only when it is modified.
            if((previous == null || usergroupobj.isModified()) && 
                    ((usergroupobj instanceof com.cisco.pdm.pdmdata.model.DeltaGenerator)))
                usergroupobj.generateDelta(previous, stack, vector);
        }
    }
}
