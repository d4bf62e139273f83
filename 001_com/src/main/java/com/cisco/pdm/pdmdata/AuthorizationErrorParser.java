package com.cisco.pdm.pdmdata;

/**
 * AuthorizationErrorParser extracts an authorization error from the response text.
 */

class AuthorizationErrorParser implements ResponseParser {

    @Override
    public String filter(String text) {
        // Keeps the text only when it reports an authorization failure. Other text, and null, give
        // null.
        if (text == null || text.indexOf("Command authorization failed") < 0) {
            text = null;
        }
        return text;
    }
}
