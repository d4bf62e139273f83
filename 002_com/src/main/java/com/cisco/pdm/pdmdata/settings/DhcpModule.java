/*
 * Keeps two keyed collections under one configuration node and owns them as its children: pools of
 * SnmpV3User entries and a DhcpGroupTable of SnmpUserList groups. Adding an entry looks up its
 * object key first, so a duplicate returns the stored entry instead of creating a second copy. A
 * new entry is stored, has its references updated and is then attached. Removal comes in through
 * childRemoved, which drops the item from the matching collection before passing it up. Cloning,
 * reference updates, modification resets and delta generation all fan out to both collections, and
 * nested groups are updated before the groups that hold them.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ListenableNode;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class DhcpModule extends ListenableNode
{
    private SortedCollection<SnmpV3User> pools;
    private DhcpGroupTable groups;
    
    public DhcpModule(ConfigObject top)
    {
        super(top);
        
        groups = new DhcpGroupTable(this);
        pools = new SortedCollection<SnmpV3User>(this);
    }
    
    @Override
    public Object clone()
    {
        DhcpModule module = (DhcpModule) super.clone();
        
        // setOwner points each cloned collection at the copy rather than at this module.
        module.groups = (DhcpGroupTable) groups.clone();
        module.groups.setOwner(module);
        module.pools = (SortedCollection<SnmpV3User>) pools.clone();
        module.pools.setOwner(module);
        return module;
    }
    
    public SnmpV3User addPool(SnmpV3User pool)
    {
        if (pool == null)
        {
            return null;
        }
        // Lookup is by object key, so a pool whose key is already present is not stored twice. The
        // caller gets the stored instance back.
        SnmpV3User actual = pools.get(pool.getObjectKey());
        if (actual != null)
        {
            return actual;
        }
        
        pools.addEntry(pool);
        pool.updateReferences();
        super.attach(pool);
        
        return pool;
    }
    
    public SnmpUserList addGroup(SnmpUserList group)
    {
        if (group == null)
        {
            return null;
        }
        // A group without flag two is handed back unchanged and never stored in the table, so
        // getGroup will not find it.
        if (!group.hasFlagTwo())
        {
            return group;
        }
        SnmpUserList actual = groups.get(group.getObjectKey());
        if (actual != null)
        {
            return actual;
        }
        
        groups.addEntry(group);
        group.updateReferences();
        super.attach(group);
        
        return group;
    }
    
    @Override
    public void updateReferences()
    {
        super.updateReferences();
        pools.updateReferences();
        groups.updateReferences();
        // Both collections have their references updated before their members are adopted as
        // children.
        adoptChildren(pools);
        adoptChildren(groups);
    }
    
    @Override
    public void resetModified()
    {
        super.resetModified();
        pools.resetModified();
        groups.resetModified();
    }
    
    @Override
    public void childRemoved(ValidatedModel item)
    {
        // The SnmpUserList test comes first, so an item matching both types goes to the group
        // table. An item of neither type returns without reaching super.childRemoved.
        if (item instanceof SnmpUserList)
        {
            groups.removeObject((SnmpUserList) item);
        }
        else if (item instanceof SnmpV3User)
        {
            pools.removeObject((SnmpV3User) item);
        }
        else
        {
            return;
        }
        super.childRemoved(item);
    }
    
    public SortedCollection<SnmpV3User> getPools()
    {
        return pools;
    }
    
    public SnmpV3User getPool(String name)
    {
        return pools.get(name);
    }
    
    public SnmpUserList getGroup(String name)
    {
        return groups.get(name);
    }
    
    public DhcpGroupTable getGroups()
    {
        return groups;
    }
    
    public SnmpV3User addPoolToGroup(SnmpV3User pool, SnmpUserList group)
    {
        // The pool is added or deduplicated first, and the group is notified with the stored
        // instance, which may be an earlier pool with the same key. A null pool returns null and
        // sends no notification.
        SnmpV3User actual = addPool(pool);
        if (actual == null)
        {
            return null;
        }
        
        notifyAdded(group, actual);
        
        return actual;
    }
    
    public void removePoolFromGroup(SnmpV3User pool, SnmpUserList group)
    {
        // Only the notification is sent; the pool stays in the pools collection.
        notifyRemoved(group, pool);
    }
    
    // Command generation
    @Override
    public void generateDelete(Vector<ConfigSetting> result)
    {
    }
    
    @Override
    public void generateDelta(ConfigObject baseobj, Stack<ConfigSetting> deleted, Vector<ConfigSetting> result)
    {
        // Each collection is diffed only when modified, and baseobj must be a DhcpModule or null.
        // Pools go out before groups, and both share the deleted stack.
        if (pools.isModified())
        {
            pools.generateDelta(baseobj == null ? null : ((DhcpModule) baseobj).pools, deleted, result);
        }
        if (groups.isModified())
        {
            ObjectGroup.generateGroupDeltas(baseobj == null ? null : ((DhcpModule) baseobj).groups, groups, deleted,
                result);
        }
    }
    
    public static class DhcpGroupTable extends SortedCollection<SnmpUserList>
    {
        public DhcpGroupTable(DhcpModule owner)
        {
            super(owner);
        }
        
        // Updates nested groups before the groups that contain them
        @Override
        public void updateReferences()
        {
            // Worked example: if group A holds group B, visiting A visits B first, so visited
            // becomes [B, A] and B is updated before A.
            List<String> visited = new ArrayList<String>();
            for (SnmpUserList group : values())
            {
                visitGroup(group, visited);
            }
            for (String name : visited)
            {
                get(name).updateReferences();
            }
        }
        
        private void visitGroup(SnmpUserList group, List<String> visited)
        {
            String selfName = group.getObjectKey();
            // A key already in visited is skipped, so a group reached from several parents is
            // updated once.
            if (visited.contains(selfName))
            {
                return;
            }
            for (SnmpV3User user : group.getChildren())
            {
                if (user.hasFlagTwo())
                {
                    visitGroup((SnmpUserList) user, visited);
                }
            }
            // The key is recorded only after all of its nested groups, which gives the
            // children-first order.
            visited.add(selfName);
        }
    }
    
    /**
     * This two-argument form emits nothing; the module's output comes from the three-argument form
     * above.
     */
    @Override
    public void generateDelta(ConfigObject baseClock, Vector<ConfigSetting> result)
    {
    }
}
