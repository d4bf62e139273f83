package com.cisco.pdm.pdmdata;

/**
 * Filter for CLI output that drops blank and key exchange notice lines
 * and reports configuration conflicts.
 *
 */
class ConfigConflictFilter implements ResponseParser {
    @Override
    public String filter(String line) throws CliException {
        // Null, empty and key exchange notice lines are dropped by returning null.
        if (null == line || line.equals("") || line.indexOf("Key exchange is now based on") != -1) {
            /*
             * Blank lines and the key exchange notice are not passed on.
             */
            return null;
        } else if (line.indexOf("CONFIG CONFLICT") != -1) {
            // The text before the marker is kept, and a fixed explanation is appended; the
            // exception carries code 2.
            String blurb = line.substring(0, line.indexOf("CONFIG CONFLICT")).trim().concat(
                            "\n CONFIG CONFLICT: Configuration that would prevent successful Cisco Easy VPN Remote "
                                            + "operation has been detected, and is listed above.\n"
                                            + "Please resolve the above configuration conflict(s) and re-enable.");
            throw new CliException(blurb.trim(), 2);
        } else {
            return line;
        }
    }
}
