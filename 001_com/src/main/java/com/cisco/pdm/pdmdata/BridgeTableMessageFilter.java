/*
 * Drops bridge-table add and delete confirmations from response text. Null or empty input, or text
 * with one of the phrases after index 0, yields null; anything else is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

class BridgeTableMessageFilter implements ResponseParser {
    @Override
    public String filter(String data) {
        if (data != null && !data.equals("") &&
                        data.indexOf("Added ") <= 0 && 
                        data.indexOf(" to the bridge table") <= 0 && 
                        data.indexOf(" has been deleted from the bridge table") <= 0) {
            return data;
        }
        return null;
    }
}
