/*
 * Drops null or empty lines and any line containing "Support for NT domain". Every other line
 * passes through unchanged.
 */
package com.cisco.pdm.pdmdata;

//-------------------------------------------------------------------------
// NtDomainLineFilter
//-------------------------------------------------------------------------

class NtDomainLineFilter implements ResponseParser {
        @Override
        public String filter(String line) {
        String retval = line;
    
        if ((line == null) || line.equals("") || 
                (line.indexOf("Support for NT domain") != -1)) {
            retval = null;
        }

        return (retval);
    }
}
