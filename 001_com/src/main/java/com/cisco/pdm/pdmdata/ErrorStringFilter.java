package com.cisco.pdm.pdmdata;

/**
 * Treats a reply as a failure and returns null when it is null, empty or contains the text ERROR
 * anywhere; otherwise returns it unchanged.
 */
class ErrorStringFilter implements ResponseParser {
    @Override
    public String filter(String result) {
        final String ERROR_FILTER = "ERROR";
        if (result == null || result.length() == 0 || result.indexOf(ERROR_FILTER) >= 0)
            return null;
        return result;
    }
}
