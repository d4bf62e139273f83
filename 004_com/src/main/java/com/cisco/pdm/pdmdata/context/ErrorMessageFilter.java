/*
 * Decides which output lines of config-url commands stay in the result: returning the line keeps
 * it, returning null drops it. Error lines are kept, a failed fetch warning is shown in an error
 * dialog and dropped, open errors and context creation or info messages are dropped, and anything
 * else is kept.
 */
package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.OutputFilter;

import javax.swing.JOptionPane;

class ErrorMessageFilter implements OutputFilter {
    public String filter(String input) {
        // Null and one-character lines are dropped.
        if (input == null || input.length() <= 1) {
            return null;
        }
        // This test comes first, so a line holding both "ERROR:" and "Error opening" is kept.
        if (input.indexOf("Config Error") >= 0 ||
            input.indexOf("ERROR:") >= 0) {
            // return as part of the command
            return input;
        }

        if (input.indexOf("Error opening") >= 0) {
            // remove this message
            return null;
        }

        if (input.indexOf("WARNING: Could not fetch") >= 0) {
            // produce an error message and remove from output
            PromptDialog.displayMessage(CliContext.getFrame(), input,
                JOptionPane.ERROR_MESSAGE);
            return null;
        }
        if (input.indexOf("INFO: Context") >= 0 ||
            input.indexOf("Creating context") >= 0) {
            return null;
        }
        return input;
    }
}
