/*
 * Resolves a key string to a help Page.
 */
package com.cisco.pdm.ui.db;

import com.cisco.ui.help.Page;

public interface ResourceLocator {
    
    public Page locate(String key);
    
}
