package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

class DefaultMessageFilter implements OutputFilter {
    // Passes usable output through; empty output or a reload notice is shown to the user instead.
    public String filter(String msg) {
        // The null check must come first, since calling equals on a null message would throw.
        if ((msg == null) || (msg.equals("")) || (msg.indexOf("Reload or use") != -1)) {
            PromptDialog.displayMessage(CliContext.getFrame(), msg, 0);
            // Returning null drops this output once the dialog has been shown.
            return null;
        } else {
            return msg;
        }
    }
}
