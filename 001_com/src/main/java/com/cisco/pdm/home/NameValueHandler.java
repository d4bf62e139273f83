package com.cisco.pdm.home;

/**
 * Callback that receives entries one name-value pair at a time.
 */
interface NameValueHandler
{
    /**
     * Handles a name-value pair.
     */
    public void handleEntry( String name, String value );
}
