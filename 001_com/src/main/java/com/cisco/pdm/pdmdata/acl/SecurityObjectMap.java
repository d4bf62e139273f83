/*
 * Keyed collection of security object groups, kept in insertion order, that writes their CLI
 * deltas in two passes: keys not starting with "DM_INLINE_SECURITY_" come first, then keys that
 * do. Both delta methods split the keys into these two lists and walk them with one loop.
 * generateDelta also writes delete lines for entries missing from this collection before emitting
 * changes.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

class SecurityObjectMap<SecurityObjGroup extends ConfigObject> extends KeyedCollection<SecurityObjGroup> 
{
    public SecurityObjectMap(ConfigObject owner) 
	{
        super(owner);
    }
    
    public SecurityObjectMap(ConfigObject owner, SecurityObjectMap<SecurityObjGroup> other) 
	{
        super(owner, other);
    }
    
    @Override
    protected Map<String, SecurityObjGroup> createMap()
	{
        // A LinkedHashMap keeps insertion order within each of the two key lists.
        return new LinkedHashMap<String, SecurityObjGroup>();
    }

	/*
	 * Issue Security delta lines AFTER all regular delta lines
	 * for i.e. ensure tags names are defined before applying to actual entries.
	 */
    public void generateInlineSecurityDelta( Stack<ConfigSetting> oldContainers, Vector<ConfigSetting> result) 
	{
		List<String> tags = new LinkedList<String>();
		List<String> names = new LinkedList<String>();
		for (Iterator<String> it = entries.keySet().iterator(); it.hasNext(); )
		{
			String key = it.next();
			if (key.startsWith("DM_INLINE_SECURITY_"))
			{
				tags.add(key);
			}
			else
			{
				names.add(key);
			}
		}
		int index = 0;
		// index and nidx together count the emitted keys; names are drained first, then tags. For
		// example, keys [T1, n1, n2], where only T1 has the prefix, run in the order n1, n2, T1.
		for (int nidx=0; index + nidx<tags.size() + names.size(); )
		{
			String key = null;
			if (nidx < names.size())
			{
				key = names.get(nidx++);
			}
			else
			{
				key = tags.get(index++);
			}
			SecurityObjGroup curr = get3(key);
			// Skips unmodified entries, and uninitialized entries that have no backup. An
			// uninitialized entry is diffed against its backup, and any other entry against null.
			if (!curr.isModified() || !((AbstractNetworkObject) curr).isInitialized() && curr.getBackup() == null) continue;
			ConfigObject prev = null;
			if (!((AbstractNetworkObject) curr).isInitialized())
			{
				prev = curr.getBackup();

			}
			if (curr instanceof DeltaGenerator) 
			{
				curr.generateDelta(prev, oldContainers, result);
			}
		}
    }
    
	@Override
	public void generateDelta(ConfigObject other, Stack<ConfigSetting> oldContainers, Vector<ConfigSetting> result)
	{
        KeyedCollection<SecurityObjGroup> that = (KeyedCollection<SecurityObjGroup>)(other);
        if (that != null) 
		{
            for (Iterator<String> it = that.getKeys().iterator(); it.hasNext();) 
			{
				String key = it.next();
				if (!entries.containsKey(key)) 
				{
					// Entries present only in the previous collection write their delete lines
					// into oldContainers before any additions or changes.
					that.get3(key).generateDelete(oldContainers);
				}
            }
        }
		List<String> tags = new LinkedList<String>();
		List<String> names = new LinkedList<String>();
		for (Iterator<String> it = entries.keySet().iterator(); it.hasNext(); )
		{
			String key = it.next();
			if (key.startsWith("DM_INLINE_SECURITY_"))
			{
				tags.add(key);
			}
			else
			{
				names.add(key);
			}
		}
		int index = 0;
		for (int nidx=0; index + nidx<tags.size() + names.size(); )
		{
			String key = null;
			if (nidx < names.size())
			{
				key = names.get(nidx++);
			}
			else
			{
				key = tags.get(index++);
			}
            SecurityObjGroup curr = get3(key);
            SecurityObjGroup prev = null;
            if (that != null) prev = that.get3(key);
            // New keys, and existing keys whose entries were modified, generate deltas against
            // their previous version. Unchanged entries produce nothing.
            if (prev == null || curr.isModified()) 
			{
				if (curr instanceof DeltaGenerator) 
				{
                    curr.generateDelta(prev, oldContainers, result);
				}
			}
		}
	}
}
