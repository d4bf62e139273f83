/*
 * Runs the command returned by getTarget with a timeout, keeps its text output and shows it in the
 * shared SmartLicensePanel view under this page's title. doWork stores the text in statsText, and
 * performAction then puts it in the text area. A null target or a failed authorization check
 * stores an empty string, so performAction clears the area.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

/**
 * Shows the output of "show mdm-proxy statistics" in a text area.
 */
public class MdmProxyStatsPanel extends AuthorizedCommand {
    private static final String COMMAND = "show mdm-proxy statistics";
    public static final String TITLE = "MDM Proxy Statistics";

    private SmartLicensePanel view;
    private String statsText = "";

    public MdmProxyStatsPanel() {
        super(new SmartLicensePanel());
        view = (SmartLicensePanel) super.getDialog();
        view.setTitle(TITLE);
    }

    @Override
    public void doWork(Object target) throws Exception {
        if ((String) target != null) {
            CommandExecutor helper = MainFrameController.getConfigHelper();
            statsText = helper.handleWithTimeout((String) target);
            if (!checkAuth((String) target, statsText)) statsText = "";
        } else {
            statsText = "";
        }
    }

    @Override
    public void performAction() {
        view.textArea.setText(statsText);
        // Moves the caret to the start so the view opens at the top of the output.
        view.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget() {
        return COMMAND;
    }
}
