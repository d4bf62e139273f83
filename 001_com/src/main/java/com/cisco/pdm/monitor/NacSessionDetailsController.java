/*
 * Shows one VPN session's details in a dialog, trimmed to start at the 'NAC:' marker, with buttons
 * that send eou revalidate or initialize commands for the session's remote address or tunnel
 * group. showDialog starts the query with execute() before wrapping the view in a DefaultDialog.
 * Every button except Close then triggers another execute(), so the text reflects the command's
 * effect. Close cancels pending work and disposes the dialog that showDialog created.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.timezone.HelpManager;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.widgets.DefaultDialog;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

public class NacSessionDetailsController extends AuthorizedCommand implements ActionListener {
    /**
     * MessageFormat fills {0} with the index; for example, index 12 gives 'show vpn-sessiondb
     * detail index 12'.
     */
    private static final String SHOW_SESSION_CMD = "show vpn-sessiondb detail index {0}";
    private static final String EOU_REVALIDATE_IP_CMD = "eou revalidate ip";
    private static final String EOU_INITIALIZE_IP_CMD = "eou initialize ip";
    private static final String EOU_REVALIDATE_GROUP_CMD = "eou revalidate group";
    private static final String EOU_INITIALIZE_GROUP_CMD = "eou initialize group";

    /**
     * Field initializers run after the superclass constructor, so this picks up the
     * NacDetailsDialog passed to super before the constructor body wires its buttons.
     */
    private NacDetailsDialog view = (NacDetailsDialog) super.getDialog();
    private String output;

    private String sessionIndex;
    private String remoteAddress;
    private String tunnelGroup;
    private String helpUrl;

    /**
     * Set only by showDialog and disposed by closeDialog.
     */
    private DefaultDialog dialog;

    public NacSessionDetailsController(String index, String remoteAddress, String tunnelGroup,
                                                      String contextHelpUrl) {
        super(new NacDetailsDialog("Details for the NAC session matching remote address " +
                                   remoteAddress + " and tunnel group " + tunnelGroup + " identities:"));
        sessionIndex = index;
        this.remoteAddress = remoteAddress;
        this.tunnelGroup = tunnelGroup;
        helpUrl = contextHelpUrl;
        output = "";
        view.revalidateSessionButton.addActionListener(this);
        view.revalidateTunnelGroupButton.addActionListener(this);
        view.initializeSessionButton.addActionListener(this);
        view.initializeTunnelGroupButton.addActionListener(this);
        view.closeButton.addActionListener(this);
        view.helpButton.addActionListener(this);
    }

    public void showDialog(String title) {
        execute();

        dialog = new DefaultDialog(ClientEnvironment.getParentFrame(), title, true);
        dialog.getContentPane().add(view);
        // The window is made 10 pixels wider and 35 pixels taller than the view's current size.
        dialog.setSize(view.getSize().width + 10, view.getSize().height + 35);
        dialog.requestFocus();
        dialog.toFront();
        dialog.setVisible(true);
    }

    public void doWork(Object target) throws Exception {
        if (target != null) {
            // A null target or a failed authorization leaves output empty.
            output = MainFrameController.getConfigHelper().handleWithTimeout((String)target);
            if (!checkAuth((String)target, output)) {
                output = "";
            }
        } else {
            output = "";
        }
        // Drops everything before the first 'NAC:', so 'Index: 3 ... NAC: ...' becomes 'NAC: ...';
        // without the marker the whole reply is kept.
        if (output.length() > 0) {
            int beginIndex = output.indexOf("NAC:");
            if (beginIndex != -1) output = output.substring(beginIndex);
        }
    }

    public void performAction() {
        view.outputArea.setText(output);
        view.outputArea.setCaretPosition(0);
    }

    public Object getTarget() {
        return MessageFormat.format(SHOW_SESSION_CMD, sessionIndex);
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == view.revalidateSessionButton) {
            revalidateIp();
        } else if (src == view.initializeSessionButton) {
            initializeIp();
        } else if (src == view.revalidateTunnelGroupButton) {
            revalidateGroup();
        } else if (src == view.initializeTunnelGroupButton) {
            initializeGroup();
        } else if (src == view.getRefreshButton()) {
            // Refresh goes through the inherited handler and then also reaches the execute() call
            // below.
            super.actionPerformed(e);
        } else if (src == view.closeButton) {
            closeDialog();
            return;
        } else if (src == view.helpButton) {
            openHelp();
        }
        // This runs after every source except Close, including Help, so the details are queried again
        // after each other button.
        execute();
    }

    private void revalidateIp() {
        String command = EOU_REVALIDATE_IP_CMD + ' ' + remoteAddress;
        String response = MainFrameController.getConfigHelper().handle(command);
        checkAuth(command, response);
    }

    private void initializeIp() {
        String command = EOU_INITIALIZE_IP_CMD + ' ' + remoteAddress;
        String response = MainFrameController.getConfigHelper().handle(command);
        checkAuth(command, response);
    }

    private void revalidateGroup() {
        // Group commands name the tunnel group given at construction.
        String command = EOU_REVALIDATE_GROUP_CMD + ' ' + tunnelGroup;
        String response = MainFrameController.getConfigHelper().handle(command);
        checkAuth(command, response);
    }

    private void initializeGroup() {
        String command = EOU_INITIALIZE_GROUP_CMD + ' ' + tunnelGroup;
        String response = MainFrameController.getConfigHelper().handle(command);
        checkAuth(command, response);
    }

    /**
     * Deal with the Help button.
     */
    protected void openHelp() {
        HelpManager.showHelp(helpUrl);
    }

    /**
     * Close this dialog
     */
    protected void closeDialog() {
        // Cancels outstanding work before the dialog goes away.
        cancelAll();
        dialog.dispose();
    }
}
