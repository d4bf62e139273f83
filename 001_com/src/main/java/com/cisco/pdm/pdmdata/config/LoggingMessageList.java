/*
 * Keeps HttpRedirect entries in a KeyedCollection keyed by each entry's object key. A null entry
 * is rejected when adding and ignored when removing.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Holds a keyed set of HttpRedirect entries.
 */
public class LoggingMessageList extends KeyedCollection {
    
    public LoggingMessageList() {
        // The no-argument form passes a null owner to the collection.
        this(null);
    }
    
    public LoggingMessageList(ConfigObject owner) {
        super(owner);
    }
    
    public ConfigObject getOrAddMessage(HttpRedirect redirect) {
        ConfigObject result;

        if (redirect == null) {
            throw new IllegalArgumentException();
        }
        // Returns whatever addItem returns for this entry.
        result = addItem(redirect);
        
        return result;
    }
    
    public void removeMessage(HttpRedirect redirect) {
        if (redirect != null) {
            removeEntry(redirect.getObjectKey());
        }

    }
    
}
