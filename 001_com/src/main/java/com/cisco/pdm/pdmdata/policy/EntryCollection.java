/*
 * A keyed collection of CtlProvider entries, indexed by each provider's name. Adding or removing a
 * null entry throws IllegalArgumentException. The other methods pass a string key straight to the
 * inherited map operations.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class EntryCollection extends KeyedCollection 
{
    
    public EntryCollection(ConfigObject class_template)
    {
        super(class_template);
    }

    public ConfigObject addEntry(CtlProvider value) 
    {
        if (value == null) 
        {
            throw new IllegalArgumentException();
        }
        else 
        {
            // Returns whatever the inherited put returns for that name. A second provider with the
            // same name goes to the same key.
            return put(value.getProviderName(), value);
        }
    }
    
    public void removeEntry(CtlProvider entry)
    {
        if ( entry == null )
        {
            throw new IllegalArgumentException();
        }
        else
        {
            removeObject(entry);
        }
    }  
    
    /**
     * Unlike removeEntry, this does not check for null.
     */
    public void removeEntryByKey(String key)
    {
        remove(key);
    }
    
    
    public boolean containsKey5(String keyString)
    {
        return containsKey(keyString);
    }
     
    public ConfigObject getEntry(String keyString)
    {
        return get(keyString);
    }
    
}
