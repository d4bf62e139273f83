/*
 * Drops null and empty lines and every line containing the exact uppercase text "ERROR"; all other
 * lines pass through unchanged.
 */
package com.cisco.pdm.pdmdata;

class ErrorLineFilter implements ResponseParser {
    @Override
    public String filter(String outputLine) {
        final String ERROR_MSG = "ERROR";
        if (outputLine == null || outputLine.length() == 0) {
            return null;
        }
        final int startingIndex = outputLine.indexOf(ERROR_MSG);
        if (startingIndex >= 0)
            return null;
        return outputLine;
    }

}
