package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class provides the dialog used to show the current NAC Summary,
 * and other NAC-related commands dialogs.
 *
 * CLI Commands issued:
 *  show vpn-sessiondb summary
 *  eou revalidate all  (Only when revalidate button is pushed)
 *  eou initialize all  (Only when initialize button is pushed)
 */
public class NacSummaryPanel extends MonitorPanel
    implements ActionListener {

    // private member variables
    private static final String SUMMARY_COMMAND =
        "show vpn-sessiondb summary";

    private static final String REVALIDATE_COMMAND =
        "eou revalidate all";

    private static final String INITIALIZE_COMMAND =
        "eou initialize all";

    /**
     * Field initializers run after super() returns, so view is the NacSummaryDialog passed in, and
     * it is set before the constructor body uses it.
     */
    private NacSummaryDialog view = (NacSummaryDialog) super.getView();
    private String summary = "";

    public static final String REVALIDATE_MESSAGE =
        "You are about to revalidate all NAC sessions.  This action will cause the ACLs as a result of posture validation to remain in effect.  Are you sure you want to do this?";

    public static final String INITIALIZE_MESSAGE =
        "You are about to initialize all NAC sessions.  This action will cause all existing EAP associations to be purged and new posture validation sessions to be initiated.  Are you sure you want to do this?";

    /**
     * The revalidate and initialize buttons are only shown at privilege
     * level 15 when the model is not read-only.
     */
    public NacSummaryPanel() {
        super(new NacSummaryDialog());

        // Buttons are wired only at privilege level 15 with a writable model. Otherwise they are
        // hidden.
        if (AsdmMainWindow.privilegeLevel == 15 && !AsdmMainWindow.getMainWindow().getModel().isReadOnly()) {
            // add button listeners
            view.revalidateButton.addActionListener(this);
            view.initializeButton.addActionListener(this);
        } else {
            view.revalidateButton.setVisible(false);
            view.initializeButton.setVisible(false);
        } // end if
    } // end constructor

    /**
     * Sends the show command to the device and keeps only the NAC
     * part of the summary.
     *
     * @param show command to be sent to the device
     * @exception Exception if the command failed
     */
    @Override
    public void loadData(Object show) throws Exception {

        // A null command or a failed response check leaves the summary empty, so no section is
        // cut.
        if ((String)show != null) {
            summary = AsdmMainWindow.getCliRunner().execute((String)show);

            if (!checkResponse((String)show, summary)) {
                summary = "";
            }
        } else {
            summary = "";
        }

        if (summary.length() > 0) {

            // On IKEv2-capable devices only the NAC section is kept, or a fixed message if that
            // section is absent. The return skips the older index-based cut.
            if (TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.IKEV2))  {
                summary = SessionSummaryPanel2.extractSection("Active NAC Session Summary", summary);

                if (summary == null) {
                    summary = "No NAC sessions to display";
                }
                return;
            }
            // Older output is cut from "Active NAC Sessions:" up to, but not including, "Active
            // VLAN Mapping Sessions:". If the NAC header is absent, the whole summary is kept.
            int activeNacSessionsIndex = summary.indexOf("Active NAC Sessions:");
            int activeVlanSessionsIndex = summary.indexOf("Active VLAN Mapping Sessions:");

            if (activeNacSessionsIndex != -1) {

                if (activeVlanSessionsIndex == -1) {
                    summary = summary.substring(activeNacSessionsIndex);
                } else {
                    summary = summary.substring(activeNacSessionsIndex, activeVlanSessionsIndex);
                }
            }
        }
    }

    /**
     * Shows the loaded summary text.
     */
    @Override
    public void refresh() {
        view.textArea.setText(summary);
        // Moves the caret to 0 so the text area shows the top of the summary.
        view.textArea.setCaretPosition(0);
    }

    /**
     * Returns the CLI command used to get data for the results
     * @return show command used to fetch the data
     */
    @Override
    public Object getCommand() {
        return SUMMARY_COMMAND;
    }

    /**
     * Handles the revalidate and initialize buttons.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object src = ae.getSource();

        if (src == view.revalidateButton) {
            revalidateAll();
        } else if (src == view.initializeButton) {
            initializeAll();
        } // end if

        // Reset runs after either button, even when the confirmation was declined.
        reset();
    }

    /**
     * This method is called to revalidate all NAC sessions.
     */
    private void revalidateAll() {
        int answer = DialogHelper.showConfirmDialog(view,
                "Revalidate All",
                REVALIDATE_MESSAGE,
                1);

        if (answer != 1) {  // not confirmed
            return;
        }

        String response = AsdmMainWindow.getCliRunner().executeUnchecked(REVALIDATE_COMMAND);
        checkResponse(REVALIDATE_COMMAND, response);
    }

    /**
     * This method is called to initialize all NAC sessions.
     */
    private void initializeAll() {
        int answer = DialogHelper.showConfirmDialog(view,
                "Initialize All",
                INITIALIZE_MESSAGE,
                1);

        if (answer != 1) {  // not confirmed
            return;
        }

        String response = AsdmMainWindow.getCliRunner().executeUnchecked(INITIALIZE_COMMAND);
        checkResponse(INITIALIZE_COMMAND, response);
    }
}  // end NacSummaryPanel
