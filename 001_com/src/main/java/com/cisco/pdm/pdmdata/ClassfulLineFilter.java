/*
 * Drops null or empty lines and lines starting with the classful-networks redistribution notice,
 * and passes every other line through unchanged.
 */
package com.cisco.pdm.pdmdata;

//-------------------------------------------------------------------------
// ClassfulLineFilter
//-------------------------------------------------------------------------

class ClassfulLineFilter implements ResponseParser {
        @Override
        public String filter(String line) {
        String retval = line;
    
        if (line == null || line.equals("") ||
                line.startsWith("% Only classful networks will be redistributed")) {
            retval = null;
        }

        return (retval);
    }
}
