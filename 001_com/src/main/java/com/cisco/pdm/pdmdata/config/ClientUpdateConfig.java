package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Vector;

/**
 * This is an object that holds the client update entries                                                        
 */
public class ClientUpdateConfig extends SortedCollection {
    
    private boolean clientUpdateEnabled = false;

    /**
     * Constructor                                                                                  
     */
    public ClientUpdateConfig(ConfigObject owner) {
        super(owner);
    } // ClientUpdateConfig() 

    /**
     * Adds a entry                                                       
     */
    public ConfigObject getEntry (ClientUpdate entry ) {
        // Adds the entry and returns add2's result.
        return add2(entry);
    } // getEntry()

    /**
     * Remove an entry from the collection                                                           
     */
    public void removeEntry(ClientUpdate entry) {
        // A null entry is ignored.
        if( entry!=null ) {
             removeObject(entry);
        }
    } // removeEntry()

    /**
     * This function generates the configuration changes
     */
    public void generateDelta(ConfigObject obj,Vector commands) {
        // Runs before the type check, so entry commands are already appended if obj is null or of
        // the wrong type and this then throws. The enable line always follows the entry commands.
        super.generateDelta(obj, commands);

        if( obj!=null && obj instanceof ClientUpdateConfig ) {
            ClientUpdateConfig old = (ClientUpdateConfig)obj;
            addFlagDelta(commands,old.clientUpdateEnabled,clientUpdateEnabled,
                "client-update enable");
        } else {
            throw new IllegalArgumentException();
        }
    } // generateDelta()

    /**
     * This function sets flag for the ClientUpdate Enable
     */
    public void setClientUpdateEnabled(boolean value)
    {
        // Marks modified only when the value changes.
        if(value != this.clientUpdateEnabled)
        {
            this.clientUpdateEnabled = value;
            setModified();
        }
    } // setClientUpdateEnabled()

    public boolean isClientUpdateEnabled()
    {
        return clientUpdateEnabled;
    } // isClientUpdateEnabled()
} // ClientUpdateConfig
