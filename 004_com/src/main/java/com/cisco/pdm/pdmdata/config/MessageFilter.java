/*
 * Drops null, empty and key-pair-hostname notices by returning null, and passes every other
 * message through unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

/*
 * Used to filter out a specific messages
 */
public class MessageFilter implements OutputFilter {
    MessageFilter() {
    }
    public String filter(String msg) {
        if((msg == null) || msg.equals(""))
            return null;

        if(msg.startsWith("%Key pair with hostname"))
            return null;

        return msg;
    }
}
