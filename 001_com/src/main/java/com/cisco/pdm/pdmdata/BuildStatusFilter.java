/*
 * Drops a reply that is null, empty or starts with the configuration-saved banner by returning
 * null; any other reply passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

public class BuildStatusFilter implements ResponseParser {

    @Override
    public String filter(String result) {
        if (result == null || 
            result.length() == 0 ||
            result.startsWith("Building configuration...\n[OK]"))
            return null;
        
        return result;
    }

}
