/*
 * Passes a device response through unchanged unless it is null, empty, or begins with "Keypair" or
 * "%", in which case it returns null.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;

public class ConfigValueParser implements ResponseParser {
    
    @Override
    public String filter(String response) {
        if (response != null && !response.equals("")) {
            if (!response.startsWith("Keypair")
                    && !response.startsWith("%")) {
                return response;
            }
            return null;
        }
        return null;
    }
}
