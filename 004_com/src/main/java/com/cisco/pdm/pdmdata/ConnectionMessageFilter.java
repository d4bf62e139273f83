package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.PromptDialog;

/**
 * Returns null to drop output, otherwise passes the text through unchanged.
 */
class ConnectionMessageFilter implements OutputFilter
{
    public String filter(String in)
    {
        // Empty output and disconnect notices are shown to the user and swallowed.
        if (in == null || in.equals("") || in.startsWith("PIX Easy VPN Remote is disconnected") ||
            in.startsWith("Current session disconnected"))
        {
            // A null input is also passed to the dialog.
            PromptDialog.displayMessage(
                CliContext.getFrame(), in, 0);
            return null;
        }
        else
            return in;
    }
}
