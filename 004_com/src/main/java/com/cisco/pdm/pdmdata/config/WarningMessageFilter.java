package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.OutputFilter;

/**
 * Filters out device responses that start with the string "Warning".
 */
public class WarningMessageFilter implements OutputFilter {

    public String filter(String ouputStr) {
        // Returning null drops the line; null, empty and lines starting with "Warning"
        // (case-sensitive) are all dropped.
        if (ouputStr == null || ouputStr.equals("")) {
            return null;
        }
        if (ouputStr.startsWith("Warning")) {
            return null;
        }
        return ouputStr;
    }
}
