/*
 * Returns response text unchanged, or null when it is null, empty, or contains "Command failed"
 * anywhere.
 */
package com.cisco.pdm.pdmdata;

class CommandFailureFilter implements ResponseParser {
    @Override
    public String filter(String data) {
        if (data != null && !data.equals("") &&
                            data.indexOf("Command failed") == -1) {
            return data;
        }
        return null;
    }
}
