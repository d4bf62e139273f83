package com.cisco.pdm.pdmdata;

/**
 * When known warnings are encountered, drop them from further processing.
 */
class KnownWarningFilter implements ResponseParser {

    /**
     * Returns the line for further processing, or null for empty lines and known warnings.
     *
     * @param line an entire line of input.
     *
     * @return the result.
     */
    @Override
    public String filter(String line) {
        // Null and empty lines are dropped along with the two known warnings.
        if (line != null && line.length() != 0) {
            // suppressed
            if (line.indexOf("Warning:: 'match filename' will not take effect for MSN Messenger") >= 0) {
                return null;
            }
            // suppressed
            else if (line.indexOf("Warning:: 'match service voice-chat' will not take effect for Yahoo Messenger") >= 0) {
                return null;
            }
        }
        else {
            return null;
        }
        return line;
    }
}
