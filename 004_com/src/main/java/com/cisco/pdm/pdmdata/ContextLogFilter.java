package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

class ContextLogFilter implements OutputFilter {
    
    /**
     * accepts lines from the output and filters the erroneous information.
     * cases considered:
     *      1. the output line contains keyword "cannot create". Popup an 
     *          error message dialog and return null.
     *      2. "Creating context" message.
     * @return the input line, or null if it was handled or filtered out.
     */
	public String filter(String aLine) {
	    if (aLine == null || aLine.length() == 0) {
	        return null;
	    }
	    
        // This is checked before the context message, so a line holding both still raises the
        // dialog.
        int idx = aLine.indexOf("cannot create");
        if (idx != -1) {
            // The whole line becomes the dialog text and is then dropped from the output.
            PromptDialog.displayMessage(
                CliContext.getFrame(), aLine, 2);
            return null;
        }
	    
	    // "Creating context" messages are dropped.
	    if (aLine.indexOf("Creating context") >= 0) { 
	        return null;
	    }
	    
	    return aLine;
	}
}
