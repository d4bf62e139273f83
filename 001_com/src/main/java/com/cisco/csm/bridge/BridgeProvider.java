package com.cisco.csm.bridge;

import java.awt.Component;
import java.util.HashMap;

/**
 * Services provided by CSM to DM launched from CSM.
 *
 */
public interface BridgeProvider {
    	
    /**
     * Run the named action for the item described by the given values.
     *  
     * @param parent Window to use for popups
     * @param action Used to select a specific service for dispatch
     * @param id type of the item to look up
     * @param ipList the list of possible addresses to use for looking up the item
     * @param info specific identifying names
     * @return the text result
     * 
     * @throws Exception if an error occurs running the action
     */
    public abstract String runAction(Component parent, String action, String id, String ipList, HashMap info) 
        throws Exception;
    
    /**
     * Get a list of current items to display
     * @param filter the selected filter
     * @param data the value to look up
     * @return current items matching filter, may be null
     */
    public abstract DisplayItem[] findItemsByFilter(String filter, String data);
     
    /**
     * Get the items that match the given value
     * @param data the value to look up
     * @return the items found
     */
    public abstract DisplayItem[] findItems(String data);
    
    
    /**
     * Get a search list
     * @param data the value to look up
     * @return a list for auto complete, may be null
     */
    public abstract String[] listNames(String data);
}
