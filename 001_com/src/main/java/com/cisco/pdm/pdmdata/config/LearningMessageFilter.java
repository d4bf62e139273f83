package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;

/**
 * LearningMessageFilter
 */
class LearningMessageFilter implements ResponseParser {

    /** <ul> <li>Filters out the text we should ignore.<li></ul> */
    public String filter(String message) {
        // Null, empty and learning notices all return null; any other text passes through
        // unchanged.
        if( null==message || "".equals(message) ) {
            return null;
        }

        // The prefix match is case-sensitive.
        if( message.startsWith("Enabling learning") || message.startsWith("Disabling learning")) {
            return null;
        }

        return message;
    } // parse()
    
} // LearningMessageFilter
