package com.cisco.pdm.trustpool.ui;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.widgets.StatusDialog;

/**
 * This class implements a callback that parses the result
 * of the <code>show crypto ca trustpool detail</code> command
 * to import data into the trustpool registry table.
 */
class TrustPoolDetailCallback implements WorkerCallback {

    private String DETAIL_COMMAND = "show crypto ca trustpool detail";

    private StatusDialog statusDialog;

    private String detailOutput;

    /**
     * Initializes the status window to be updated when command completes.
     * 
     * @param statusDialog
     *            the status dialog to operate
     */
    public TrustPoolDetailCallback(StatusDialog statusDialog) {

        // The dialog is rejected here so that onComplete can always hide it.
        if (null == statusDialog) {
            throw new IllegalArgumentException(
                    "Status dialog cannot be null");
        }
        
        this.statusDialog = statusDialog;
    }

    @Override
    public void doWork(Object arg0) throws Exception {
        
        detailOutput = 
            MainFrameController.getConfigHelper().handleWithTimeout(DETAIL_COMMAND);
        
    }

    @Override
    public void onComplete(boolean canceled, boolean success) {
        
        // A cancelled run switches bulk mode off and parses nothing; the dialog is not hidden
        // here.
        if (canceled) {
            MainFrameController.currentDevice().getTrustpointRegistry().setBulkMode(false);
            return;
        }
        
        // The output is parsed before the pool config is copied, so the copy includes the parsed
        // certificates.
        TrustpoolCommands.parseCertificateData2(detailOutput);
        MainFrameController.currentDevice().copyRouteSet();
        
        statusDialog.setVisible(false);
        
    }
}
