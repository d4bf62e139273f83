/*
 * Drops null lines, empty lines and any line containing "arp inspection" from a device response,
 * and passes every other line through unchanged.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ResponseParser;

public class ArpInspectionResponseParser implements ResponseParser
{
    public ArpInspectionResponseParser()
    {
    }
    
    @Override
    public String filter(String line)
    {
        if (line == null || line.equals(""))
            return null;            
        if (line.indexOf("arp inspection") >= 0)
            return null;
        return line;
    }
}
