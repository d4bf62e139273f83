/*
 * Filters a device response: returns null for null or empty text and for text starting with "DHCPD
 * disabled", otherwise the input unchanged.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;

class DhcpdResponseFilter implements ResponseParser {

    @Override
    public String filter(String input) {
        if (input == null || input.equals("")) {
            return null;
        }

        if (input.startsWith("DHCPD disabled")) {
            return null;
        }

        return input;
    }
}
