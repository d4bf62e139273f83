/*
 * Drives a certificate dialog in two modes held in currentCommand. execute() rebuilds the CA
 * selector from the configured trust points and then probes whether the device accepts a
 * trustpoint keyword. The refresh button switches to CRL mode, so doWork fetches the CRL for the
 * selected CA into crlOutput and performAction shows it. When enabled, the clear button sends a
 * clear command for the same selection through applyAndRefresh. getTarget reports the current mode
 * and doWork branches on it, so the mode must be set before super.execute() runs.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.cert.ui.CertTrustPoints;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Shows the list of CA CRLs.
 */
public class CaCertificatesController extends AuthorizedCommand {

    /**
     * Sentinel entries; onComplete compares the selection to NONE_ITEM by reference.
     */
    public static final String ALL_ITEM = "-- All --";
    public static final String NONE_ITEM = "-- None --";

    private String SHOW_CA_CMD = "show crypto ca certificates";
    /**
     * The trailing space lets a trustpoint name be appended directly.
     */
    private String SHOW_CRL_CMD = "show crypto ca crl ";
    private String CLEAR_CRLS_CMD = "clear crypto ca crls ";

    private String crlOutput;

    private CrlPanel view;
    private String currentCommand = SHOW_CA_CMD;
    private boolean trustpointSupported;

    public CaCertificatesController() {
        super(new CrlPanel());

        view = (CrlPanel) super.getDialog();

        // The clear action is wired only when the poll interval equals 15 and the configuration is
        // writable; otherwise the button is hidden.
        if (MainFrameController.pollIntervalSeconds == 15 && !MainFrameController.getInstance().getConfigModel().isReadOnly())
            // enable clear button
            view.clearButton.addActionListener(this);
        else
            view.clearButton.setVisible(false);
    }

    private boolean supportsTrustpoint() {
        try {
            // Sends a help query for the trustpoint form. A reply starting with the
            // unrecognized-command error, a null reply or any exception all mean the keyword is
            // unsupported.
            String cmds[] = { SHOW_CRL_CMD + " trustpoint dummy ?" };

            String response = MainFrameController.getInstance().getConnectionSettings().executeSync(cmds);

            return (response != null && !response.startsWith("ERROR: % Unrecognized command"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public BaseDialog getDialog() {
        return view;
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == view.clearButton)
            clearCrls();
        else if (ae.getSource() == super.getDialog().getRefreshButton()) {
            currentCommand = SHOW_CRL_CMD;
            super.execute();
        }
    }

    /**
     * trustpointSupported is probed only after the first super.execute(), so it stays false until
     * then.
     */
    public void execute() {
        // this is to force the list of CAs to be reloaded
        view.caCombo.removeAllItems();
        currentCommand = SHOW_CA_CMD;
        performAction();
        super.execute();
        trustpointSupported = supportsTrustpoint();
    }

    public String fetchCrl() throws Exception {
        String cmd = SHOW_CRL_CMD;

        int index = view.caCombo.getSelectedIndex();

        // After performAction, index 0 is always ALL_ITEM, so that entry and non-enrollment items
        // such as NONE_ITEM leave the command unqualified. For example, trustpoint TP1 gives 'show
        // crypto ca crl  trustpoint TP1' when the keyword is supported and 'show crypto ca crl
        // TP1' otherwise.
        if (index != 0 && view.caCombo.getSelectedItem() instanceof CertificateEnrollment) {
            CertificateEnrollment ce = (CertificateEnrollment) view.caCombo.getSelectedItem();
            String trustpoint = CertTrustPoints.findBestTrustpoint(ce, 255).getTrustpointName();

            if (trustpointSupported)
                cmd += " trustpoint ";

            cmd += trustpoint;
        }

        CommandExecutor na = MainFrameController.getConfigHelper();
        String result = na.handleWithTimeout(cmd);
        // An authorization failure yields an empty string, which performAction then displays as
        // the empty-list message.
        if (!checkAuth(cmd, result)) return "";
        return result;
    }

    public void clearCrls() {
        String cmd = CLEAR_CRLS_CMD;
        int index = view.caCombo.getSelectedIndex();

        if (index != 0 && view.caCombo.getSelectedItem() instanceof CertificateEnrollment) {
            CertificateEnrollment ce = (CertificateEnrollment) view.caCombo.getSelectedItem();
            String trustpoint = CertTrustPoints.findBestTrustpoint(ce, 255).getTrustpointName();

            if (trustpointSupported)
                cmd += " trustpoint ";

            cmd += trustpoint;
        }

        Vector cmds = new Vector();

        cmds.addElement(new ConfigSetting(cmd, ResponseParser.DEFAULT, null));

        // The CRL text is cleared only when the apply succeeds.
        if (MainFrameController.getInstance().applyAndRefresh(cmds, false))
            view.crlArea.setText("");
    }

    public void performAction() {
        if (currentCommand.equals(SHOW_CRL_CMD))
            // set text as returned
            view.crlArea.setText(crlOutput.trim().length() > 0 ? crlOutput : "CRL list is empty.");
        else {
            // Rebuilds the list: any NONE_ITEM added by the fill is dropped, NONE_ITEM is re-added
            // only when no CA remains, and ALL_ITEM is then put first. With no CAs the list reads
            // All, None, with All selected.
            view.caCombo.removeAllItems();
            view.crlArea.setText("");
            CertTrustPoints.fillComboDefault("CA", view.caCombo);
            view.caCombo.removeItem(NONE_ITEM);

            if (view.caCombo.getItemCount() == 0)
                view.caCombo.addItem(NONE_ITEM);

            if (view.caCombo.getItemCount() > 0) {
                // add ALL item
                view.caCombo.insertItemAt(ALL_ITEM, 0);
                view.caCombo.setSelectedIndex(0);
            }
        }
    }

    public synchronized void onComplete(boolean cancelled, boolean success) {
        super.onComplete(cancelled, success);
        // The data pane is active unless the selection is the NONE_ITEM object itself.
        view.setActive(view.caCombo.getSelectedItem() != NONE_ITEM);
    }

    public Object getTarget() {
        return currentCommand;
    }

    public void doWork(Object target) throws Exception {
        // In CA mode the combo rebuild runs here as well as in execute().
        if (target.equals(SHOW_CRL_CMD))
            crlOutput = fetchCrl();
        else
            performAction();
    }

}
