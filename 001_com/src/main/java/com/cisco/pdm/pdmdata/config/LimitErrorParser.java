/*
 * Turns a device reply that ends with the invalid-input marker error into a value-exceeds-limit
 * message; any other reply maps to null.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ResponseParser;

class LimitErrorParser implements ResponseParser {
    LimitErrorParser() {
    }

    @Override
    public String filter(String response) {
        return response.endsWith("ERROR: % Invalid input detected at '^' marker.\n") ? "ERROR: % Value exceeds limit." : null;
    }
}
