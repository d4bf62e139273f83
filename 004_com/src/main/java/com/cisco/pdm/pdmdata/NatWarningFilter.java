/*
 * Screens CLI output from NAT commands: null or empty text and three kinds of notice are dropped
 * by returning null, an overlap notice is shown in a warning dialog and then dropped, and other
 * text is returned unchanged.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

public class NatWarningFilter implements OutputFilter {
    public String filter(String error) {
        if ((error == null) || error.equals("")) {
            return null;
        }

        // These three checks need the phrase after the first character, since indexOf greater than
        // 0 skips a match at position 0; the overlap check below accepts position 0.
        if (error.indexOf(" will be non-translated") > 0) {
            return null;  // drop 
        }

        if (error.indexOf(" will be identity translated") > 0) {
            return null;  // drop 
        }
		
		// if we find the string "Configuration with id 0 ", we don't want
		// to pop up a dialog
		if( error.indexOf( "Configuration with id 0 " ) > 0 ) {
	    	return null;  // drop
		}
		
        if (error.indexOf("overlapped/redundant with") >= 0) {  
        	PromptDialog.displayTitledMessage(CliContext.getFrame(), "Warning - Overlap/redundant NAT",
            	"Your address tranlsation rules have an address overlap. This will work but it would make more sense to have non-overlapping addresses:    " + error, 1);
  
        	return null;  // drop 
        }

        return error;
    }

}
