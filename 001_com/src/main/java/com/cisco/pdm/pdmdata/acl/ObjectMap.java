package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keyed collection of user groups, kept in insertion order.
 */
public final class ObjectMap extends KeyedCollection<AbstractNetworkObject> {
	
	public ObjectMap(ConfigObject owner)
	{
		super(owner);
	}

    public ObjectMap(ConfigObject owner, ObjectMap alias)
	{
		super(owner, alias);
	}
    
    /**
     * Checks if an object is present.
     *
     * @param id the key to test
     * @return true if the key is present, false if not.
     */
    @Override
    public boolean containsKey(String id) {
        return super.containsKey(id);
    }

    @Override
    protected Map<String, AbstractNetworkObject> createMap() {
        // LinkedHashMap keeps insertion order, so writeChanges emits commands in the order items
        // were added.
        return new LinkedHashMap<>();
    }
    
    @Override
    public AbstractNetworkObject getByKey(String id) {
        return super.getByKey(id);
    }

    @Override
    public AbstractNetworkObject addItem(AbstractNetworkObject newValue) {
        return super.addItem(newValue);
    }

    @Override
    public AbstractNetworkObject removeEntry(String id) {
        return super.removeEntry(id);
    }

    public void addKeyValue(String key, String value) {
        addItem(new UserGroup2(key, value));
    }

    public void addName(String name) {
        addItem(new UserGroup(name));
    }

    /**
     * Returns the object's text, or null when the key is absent.
     */
    public String getValue(String key) {
        AbstractNetworkObject object = getByKey(key);
        return object == null ? null : object.getValue();
    }
    
    /**
     * Collects each object's getText(), in map order.
     */
    public Collection<String> getAllKeys() {
        Collection<String> keys = new ArrayList<String>(getCount());
        for (AbstractNetworkObject obj : getObjects())
            keys.add(obj.getValue());
        return keys;
    }

    public void writeChanges(ObjectMap oldValues, Vector<ConfigSetting> commands) {
        // Commands come only for items new since oldValues or modified. Items removed since then
        // emit nothing here. A null oldValues treats every item as new. Items that are not
        // UserGroup2 must be UserGroup.
        for (String id : entries.keySet()) {
            AbstractNetworkObject obj = getByKey(id), oldVal = null;
            if (oldValues != null)
                oldVal = oldValues.getByKey(id);

            if (oldVal == null || obj.isModified()) {
                if (obj instanceof UserGroup2) {
                    ((UserGroup2)obj).generateChangeDelta(oldVal, commands);
                }
                else {
                    ((UserGroup)obj).generateIdentityCommand(oldVal, commands);
                }
            }
        }
    }
}
