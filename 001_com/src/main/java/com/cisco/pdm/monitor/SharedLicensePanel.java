/*
 * Fetches the shared license detail text with one show command and displays it in a text area
 * scrolled to the top. It can also send a clear command that drops all shared licenses and then
 * refetches. doWork stores the reply in licenseText, and performAction copies it to the view.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show shared license details.
 */
public class SharedLicensePanel extends AuthorizedCommand implements ActionListener {
    private static final String sharedLicenseCommand = "show shared license detail";
    /**
     * Field initializers run after the superclass constructor, so getDialog already returns the
     * panel passed to super.
     */
    private SharedSslVpnLicensePanel view = (SharedSslVpnLicensePanel) super.getDialog();
    private String licenseText = "";

    public SharedLicensePanel() {
        super(new SharedSslVpnLicensePanel());
        // Enable the clear button.
        if (MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly()) {
            view.clearButton.addActionListener(this);
        } else {
            view.clearButton.setVisible(false);
        }
    }

    @Override
    public void doWork(Object arg) throws Exception {
        // A null command or a failed authorization check leaves the text empty, so the area is
        // blanked rather than showing old output.
        if((String) arg != null){
            licenseText = MainFrameController.getConfigHelper().handleWithTimeout((String) arg);
            if(!checkAuth((String)arg,licenseText)) {
                licenseText = "";
            }
        }else{
            licenseText = "";
        }
    }

    @Override
    public void performAction() {
        view.textArea.setText(licenseText);
        // Moves the caret to the start so the view opens at the top of the text.
        view.textArea.setCaretPosition(0);
    }

    @Override
    public Object getTarget() {
        return sharedLicenseCommand;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == view.clearButton){
            // Clear all shared licenses.
            String command = "clear shared license all";
            // The clear command is sent with handle rather than handleWithTimeout. execute() then
            // refreshes the text for every button, not just the clear button.
            checkAuth(command,MainFrameController.getConfigHelper().handle(command));
        }
        execute();
        super.actionPerformed(e);
    }
}
