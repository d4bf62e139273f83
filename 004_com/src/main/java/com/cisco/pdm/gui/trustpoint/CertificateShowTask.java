/*
 * Runs the certificate show command on the device, narrowed to one trustpoint when one is given,
 * and hands the output to CertificatePanel once the run ends. onResult executes the command.
 * onStateChanged clears the trustpoint flags when the run starts, and when it stops it passes the
 * output on and hides the progress dialog.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.ProgressDialog;
import com.cisco.pdm.pdmdata.pki.CaTrustpoint;

class CertificateShowTask implements ResultListener {

    private String showCommand = "show crypto ca certificate";
    private ProgressDialog statusDialog;
    private CaTrustpoint trustpoint;
    private String commandOutput;

    public CertificateShowTask(ProgressDialog statusDialog,
            CaTrustpoint trustpoint) {
        // Rejected early because onStateChanged hides the dialog unconditionally when the run
        // ends.
        if (statusDialog == null)
            throw new IllegalArgumentException("Status dialog cannot be null");
        else
            this.statusDialog = statusDialog;

        this.trustpoint = trustpoint;

        if (trustpoint != null) {
            showCommand = showCommand + " " + trustpoint.getName();
        }
    }

    public void onResult(Object result) throws Exception {
        commandOutput = AppContext.getDevice().executeCommand(showCommand);
    }

    public void onStateChanged(boolean running, boolean success) {
        if (running) {
            AppContext.getDevice().getTrustpoints().setFlagged(false);

        } else {
            if (trustpoint != null)
                CertificatePanel.setCertificateText(trustpoint, commandOutput);
            else
                CertificatePanel.loadFromShowOutput(commandOutput);

            statusDialog.setVisible(false);
        }
    }
}
