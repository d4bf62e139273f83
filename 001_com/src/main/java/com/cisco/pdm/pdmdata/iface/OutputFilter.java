/*
 * Sorts the device's reply to a config-url command. Replies with Config Error or ERROR: come back
 * unchanged, and a could-not-fetch warning raises CliException. Empty, error-opening, context-info
 * and creating-context replies give null, and anything else is returned as is.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResponseParser;

class OutputFilter
        implements ResponseParser {

    public String filter(String output) throws CliException {

        // Checks run in this order, so an error text wins over a later match in the same reply.
        if (output == null || output.length() <= 1) {
            return null;
        }

        if (output.indexOf("Config Error") >= 0 ||
                    output.indexOf("ERROR:") >= 0) {

            return output;
        }

        if (output.indexOf("Error opening") >= 0) {
            return null;
        }

        if (output.indexOf("WARNING: Could not fetch") >= 0) {

            throw new CliException(output, 0);
        }

        return (((output.indexOf("INFO: Context") >= 0) ||
                         (output.indexOf("Creating context") >= 0)) ?
                        null : output);
    }
}
