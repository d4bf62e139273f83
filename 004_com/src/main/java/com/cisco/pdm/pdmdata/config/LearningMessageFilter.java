package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

/** An implementation of OutputFilter that filters out 
 *  firewall learning messages.
 *
 */
class LearningMessageFilter implements OutputFilter {

    /** Returns the supplied message string, or null if it is to be
     *  omitted.
     *  <P>
     *  This implementation removes empty messages and messages starting with:
     *  Enabling learning
     *  Disabling learning
     * @param str the message line that is to be evaluated.
     * @return the message string, or null.
     */
    public String filter( String str) {
        // Null and empty lines are dropped, so callers must handle a null return.
        if (str == null || str.equals(""))
            return null;
        
        // The prefix match is case-sensitive.
        if (str.startsWith("Enabling learning") || 
            str.startsWith("Disabling learning"))
            return null;
        
        return str;
    }
    
}
