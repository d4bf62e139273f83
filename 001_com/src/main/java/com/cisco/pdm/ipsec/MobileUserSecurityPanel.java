/*
 * Provides a configuration panel for the Mobile User Security service: a table of hosts or
 * networks allowed to reach the service, the service on/off state and port, an access password,
 * and a button that fetches live session output. MobileUserSecurityPanel copies the device's
 * MusConfig into the widgets in onOpen, checks them in isValid, and writes them back in onUpdate.
 * MusSettingsPanel owns every widget and toggles rows as checkboxes change. AccessControlPanel
 * drives the rule table through the shared Add/Edit/Delete buttons. SessionsFetcher runs a device
 * command in a WorkerTask and shows the reply in a dialog.
 */
package com.cisco.pdm.ipsec;

import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.crypto.MusConfig;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.FormattedString;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.NetworkAddressPanel;
import com.cisco.pdm.ui.MgmtAccessRuleEditor;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel controller for the service page; isMusAsaMode picks one of two layouts, and each method
 * branches the same way so the widgets it reads always exist in the chosen layout.
 */
public class MobileUserSecurityPanel extends PanelController {
    private MusSettingsPanel settingsPanel;
    private JScrollPane scrollPane;
    /**
     * Edits the rule list in settingsPanel.entryTable; onOpen gives it the config's rule list.
     */
    private AbstractEntryController accessControlPanel;
    /**
     * The running session fetch, or null before the first one; openSessionsDialog and isValid stop
     * it before going on.
     */
    private WorkerTask sessionsTask = null;

    public MobileUserSecurityPanel(
            TabPage parent,
            ManagerApplet mapp) {
        super(parent, mapp);

        settingsPanel = new MusSettingsPanel();
        scrollPane = new JScrollPane(settingsPanel);

        // Binds the table and its three toolbar buttons into one set, so the edit pane enables and
        // handles Add, Edit and Delete against the table selection.
        ActionButtonSet bs = new ActionButtonSet(settingsPanel.entryTable,
                settingsPanel.addButton,
                settingsPanel.editButton,
                settingsPanel.deleteButton);
        accessControlPanel = new AccessControlPanel(bs, mapp);

        // Runs after settingsPanel exists, because the listeners attach to its widgets.
        registerChangeListeners();

        settingsPanel.showSessionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openSessionsDialog();
            }
        });
    }

    /**
     * Any change the user makes enables the Apply button, whether it is a device child change, a
     * typed character or a checkbox toggle.
     */
    private void registerChangeListeners() {
        // Only childChanged reacts; removals are ignored and childIndex always answers 0.
        MainFrameController.currentDevice().addCheck(new ChildContainer() {
            @Override
            public void childChanged(ValidatedModel oDeviceChild) {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void childRemoved(ValidatedModel oDeviceChild) {
            }

            @Override
            public int childIndex(ValidatedModel oDeviceChild) {
                return 0;
            }
        });

        ItemListener iListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                getApplyButton().setEnabled(true);
            }
        };

        DocumentListener lDocumentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                getApplyButton().setEnabled(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                getApplyButton().setEnabled(true);
            }
        };

        // Each of these fields shares one document listener, so every insert, remove or attribute
        // change enables Apply; this method adds no listener to changePasswordCheck.
        JTextField[] textFields = new JTextField[] {settingsPanel.passwordField, settingsPanel.confirmPasswordField, settingsPanel.portField};

        for (JTextField lTF : textFields) {
            lTF.getDocument().addDocumentListener(lDocumentListener);
        }

        // Only the checkboxes present in the active layout get the listener.
        if (isMusAsaMode()) {
            settingsPanel.ironPortCheck.addItemListener(iListener);
            settingsPanel.asaCxCheck.addItemListener(iListener);
        } else {
            settingsPanel.enableMusCheck.addItemListener(iListener);
        }
    }

    @Override
    public Container createContent() {
        return scrollPane;
    }

    @Override
    public void onOpen() {
        // Reads the live config each time instead of caching it, so reopening the page shows the
        // latest device state.
        MusConfig musConfig = getConfigDb();

        accessControlPanel.showEntry(musConfig.getRuleList());

        if (isMusAsaMode()) {
            settingsPanel.asaCxCheck.setSelected(musConfig.getServer().isCxscEnabled());
            settingsPanel.ironPortCheck.setSelected(musConfig.getServer().isServerEnabled());

            if (musConfig.getServer().isServerEnabled()) {
                // The port text is filled only when the service is on; otherwise the field keeps
                // its current text, which starts as "11999" from the MusSettingsPanel constructor.
                settingsPanel.portField.setText("" + musConfig.getServer().getPort());
            }
        } else {
            settingsPanel.enableMusCheck.setSelected(musConfig.getServer().isEnabled());

            if (musConfig.getServer().isEnabled()) {
                settingsPanel.portField.setText("" + musConfig.getServer().getPort());
            }
        }

        if (isMusAsaMode()) {
            // In the other layout the port row follows enableMusCheck through
            // MusSettingsPanel.itemStateChanged, which fires when the setSelected call above
            // changes the box.
            ExtendedFormBuilder.setRowEnabled(settingsPanel.portField, musConfig.getServer().isServerEnabled());
        }

        // Both fields get the stored password, so an untouched form passes the match check in
        // validatePassword.
        settingsPanel.passwordField.setText(musConfig.getPassword().getValue());
        settingsPanel.confirmPasswordField.setText(musConfig.getPassword().getValue());
        // When the box was checked, unchecking it fires its listener, which disables both password
        // rows again; this makes each visit start without a pending password change.
        settingsPanel.changePasswordCheck.setSelected(false);
    }

    // The ASA CX setup is switched off, so only the WSA service setup is shown.
    private static boolean isMusAsaMode() {
        return (false);
    }

    /**
     * Copies the widget state into MusConfig; isValid is expected to have run first, since the
     * port text is parsed here without a guard and a non-number would throw NumberFormatException.
     */
    @Override
    public void onUpdate() {
        MusConfig musConfig = getConfigDb();

        // Writes the result of isMusAsaMode into the config's own enabled flag.
        musConfig.setEnabled(isMusAsaMode());

        if (isMusAsaMode()) {
            if (settingsPanel.ironPortCheck.isSelected()) {
                musConfig.getServer().setPort(Integer.parseInt(settingsPanel.portField.getText()));
                // The primary host gets the default name only when it has none, so an existing
                // host value is kept.
                setDefaultServer(musConfig, musConfig.primaryHostIndex,"mus.vendor.example");
            } else {
                // Unchecked means the primary host is cleared and its modified mark reset.
                clearServerSetting(musConfig, musConfig.primaryHostIndex);
            }

            if (settingsPanel.asaCxCheck.isSelected()) {
                setDefaultServer(musConfig, musConfig.secondaryHostIndex,"cxsc.vendor.example");
            } else {
                clearServerSetting(musConfig, musConfig.secondaryHostIndex);
            }

        } else {
            // The server's enabled flag follows enableMusCheck, and the port and host are then set
            // or cleared to match.
            musConfig.getServer().setEnabled(settingsPanel.enableMusCheck.isSelected());

            if (settingsPanel.enableMusCheck.isSelected()) {
                musConfig.getServer().setPort(Integer.parseInt(settingsPanel.portField.getText()));
                setDefaultServer(musConfig, musConfig.primaryHostIndex,"mus.vendor.example");
            } else {
                clearServerSetting(musConfig, musConfig.primaryHostIndex);
            }
        }

        // The password is written only when the user opted in; surrounding spaces are trimmed, as
        // they are in validatePassword.
        if (settingsPanel.changePasswordCheck.isSelected()) {
            musConfig.getPassword().setValue(new String(settingsPanel.passwordField.getPassword()).trim());
        }
    }

    /**
     * Sets host i to null and then calls resetModified on it.
     */
    private void clearServerSetting(MusConfig musConfig, int i) {
        musConfig.getHost(i).setValue(null);
        musConfig.getHost(i).resetModified();
    }

    /**
     * Fills host i with def only if it is null; for example, a host already set to "a.example"
     * stays "a.example".
     */
    private void setDefaultServer(MusConfig musConfig, int i, String def) {
        if (musConfig.getHost(i).getValue() == null) {
            musConfig.getHost(i).setValue(def);
        }
    }

    /**
     * Stops any running session fetch, then checks the port and the password in that order;
     * because of the short-circuit, a bad port stops the password check, so at most one error
     * dialog appears.
     */
    @Override
    public boolean isValid() {
        if (sessionsTask != null) {
            sessionsTask.stop();
        }

        return (validatePort()
                && validatePassword());
    }

    @Override
    public boolean applyChanges() {
        // The password box is unchecked only after a successful apply, so a failed apply leaves
        // the user's choice in place.
        boolean applied = super.applyChanges();
        if (applied) {
            settingsPanel.changePasswordCheck.setSelected(false);
        }
        return applied;
    }

    /**
     * Returns true with no checks when the service box for the active layout is unchecked, because
     * the port is not used then.
     */
    private boolean validatePort() {
        boolean modeSelected;

        if (isMusAsaMode()) {
            modeSelected = settingsPanel.ironPortCheck.isSelected();
        } else {
            modeSelected = settingsPanel.enableMusCheck.isSelected();
        }

        if (!modeSelected) {
            return true;
        }

        String errorMessage;
        int port = -1;

        // Text that is not a number leaves port at -1; for "abc", port stays -1 and the range
        // check below reports the error.
        try {
            port = Integer.parseInt(settingsPanel.portField.getText());
        } catch (NumberFormatException ex) {
        }

        errorMessage = null;
        // The field's component name is used as the label in the message.
        String name = settingsPanel.portField.getName().trim();

        // The checks run in order: range 1 to 65535 first, then a clash with the SSL VPN port,
        // then a clash with the HTTP server port; only the first failure is reported.
        if (port < 1 || port > 65535) {
            errorMessage = name + " must be a number between " +
                    1 + " and " + 65535;
        } else if (port == MainFrameController.currentDevice().getWebvpnConfig().getPort()) {
            errorMessage = name + " conflicts with SSL VPN access port. Please enter a different port number.";
        } else if (port == MainFrameController.currentDevice().getHttpServerPort()) {
            errorMessage = name + " conflicts with ASDM access port. Please enter a different port number.";
        }

        if (errorMessage != null) {
            // Shows the message and moves focus to the port field so the user can correct it.
            MessageDialogs.showErrorAndFocus(settingsPanel,
                    settingsPanel.portField,
                    errorMessage);
            return false;
        }

        return true;
    }

    /**
     * Checks the typed password against the model's length limits and character rules, and checks
     * that the confirmation matches; both fields are trimmed first, as in onUpdate.
     */
    private boolean validatePassword() {
        FormattedString pwdModel = getConfigDb().getPassword();

        String pwd = new String(settingsPanel.passwordField.getPassword()).trim();
        String pwdConfirm = new String(settingsPanel.confirmPasswordField.getPassword()).trim();

        String errorMessage;

        JPasswordField errorField;

        errorMessage = null;
        // Errors point at the password field unless the only failure is a mismatch, which points
        // at the confirmation field.
        errorField = settingsPanel.passwordField;

        // Checks run only when one of the service boxes is checked; otherwise any text passes.
        if (settingsPanel.enableMusCheck.isSelected() || settingsPanel.ironPortCheck.isSelected()) {
            // Both fields empty gives the "must be set" message before the length check; if only
            // the confirmation is filled, pwd is empty and the minimum-length rule catches it.
            if (pwd.length() == 0 && pwdConfirm.length() == 0) {
                errorMessage = "You must have the " + settingsPanel.passwordField.getName().trim() + " set when enabling Mobile User Security service.";
            } else if (pwd.length() <pwdModel.getMinLength()) {
                errorMessage = settingsPanel.passwordField.getName().trim() + " should have at least " +
                        pwdModel.getMinLength() + " characters";
            } else if (pwd.length() >pwdModel.getMaxLength()) {
                errorMessage = settingsPanel.passwordField.getName().trim() + " cannot have more than " +
                        pwdModel.getMaxLength() + " characters";
            } else if (!pwdModel.validate(pwd)) {
                errorMessage = settingsPanel.passwordField.getName().trim() + " contains illegal characters. Each character must be one " +
                        "of \"0-9a-zA-Z.,:;_/-\".";
            } else if (!pwd.equals(pwdConfirm)) {
                errorMessage = settingsPanel.passwordField.getName().trim() + " does not match " +
                        settingsPanel.confirmPasswordField.getName().trim() + '.';
                errorField = settingsPanel.confirmPasswordField;
            }

            if (errorMessage != null) {
                MessageDialogs.showErrorAndFocus(settingsPanel, errorField, errorMessage);
                return false;
            }
        }

        return true;
    }

    /**
     * Looks the config up again on each call, so it always follows the current device.
     */
    private static MusConfig getConfigDb() {
        return MainFrameController.currentDevice().getCommandRegistry().getMusConfig();
    }

    /**
     * Stops the previous fetch before starting a new one, so sessionsTask only ever tracks the
     * latest request.
     */
    private void openSessionsDialog() {
        if (sessionsTask != null) {
            sessionsTask.stop();
        }

        sessionsTask = WorkerTask.start(new SessionsFetcher(settingsPanel));
    }


    /**
     * Table edit pane for service access rules; it supplies the column model and the editor dialog
     * used by the Add and Edit buttons.
     */
    private static class AccessControlPanel extends TableEditPane {
        AccessControlPanel(
                ActionButtonSet bs,
                ManagerApplet mapp) {
            super(bs, mapp);
        }

        @Override
        protected BoundTableModel createBoundModel() {
            return new NetworkEntryTableModel();
        }

        /**
         * Returns null instead of an editor when the device has no named interface, after warning
         * the user, since a rule needs an interface to refer to.
         */
        @Override
        protected EditableItem createEntryController() {
            if (MainFrameController.currentDevice().getNamedInterfaceCount() == 0) {
                MessageDialog.showLevelOwned(getView(),
                        "No named interface available in the context.  " +
                                "Please make sure that at least one interface is allocated " +
                                "and named in this context.",
                        JOptionPane.WARNING_MESSAGE);
                return null;
            } else {
                return new AccessControlEntryPanel();
            }
        }

        /**
         * Read-only view of MgmtAccessRule rows as interface, address and mask columns.
         */
        private static class NetworkEntryTableModel extends BoundTableModel {
            static final int COL_INTERFACE = 0;
            static final int COL_IP_ADDRESS = 1;
            static final int COL_MASK = 2;

            private static final String[] COLUMN_NAMES = new String[] {"Interface",
                    "IP Address",
                    "Mask"};

            NetworkEntryTableModel() {
                setColumnNames(COLUMN_NAMES);
            }

            @Override
            public Object getValueAt(
                    int row,
                    int col) {
                // Every row is cast to MgmtAccessRule, so the bound list may hold only such
                // entries.
                MgmtAccessRule oEntry = (MgmtAccessRule) getRowAt(row);

                switch (col) {
                    case COL_INTERFACE:
                        return oEntry.getInterfaceName();

                    case COL_IP_ADDRESS:
                        return oEntry.getIp();

                    case COL_MASK:
                        return oEntry.getNetmask();

                    // A column index outside the three known ones yields an empty cell.
                    default:
                        return null;
                }
            }
        }

        /**
         * Rule editor that takes IPv4 addresses only and tags each rule with the "mus" protocol.
         */
        private static class AccessControlEntryPanel extends MgmtAccessRuleEditor {
            AccessControlEntryPanel() {
                super("Access Control", "mus_entry", null);
                // Replaces the editor's address panel, and ipv6Supported is set to false to match.
                panel = new NetworkAddressPanel(false);
                ipv6Supported = false;
            }

            @Override
            public void initialize(int row, Object model, Object content) {
                // The collection is assigned before super.initialize runs, so hasExistingRule can
                // already use it.
                container = (KeyedCollection) content;
                super.initialize(row, model, content);
            }

            /**
             * Builds a temporary rule only to get its object key, then looks that key up in the
             * collection received in initialize; a rule with the same interface, address, mask and
             * domain name counts as a duplicate.
             */
            @Override
            protected boolean hasExistingRule(String ifc, IpAddress range, NetworkMask netmask,String domainName) {
                MgmtAccessRule network = new MgmtAccessRule(ifc, range, netmask,domainName);

                return (container.containsKey(network.getObjectKey()));
            }

            @Override
            protected String selectedProtocol() {
                return "mus";
            }

            @Override
            protected int protocolIndex(MgmtAccessRule model) {
                return 3;
            }
        }
    }



    /**
     * Holds every widget the controller reads; fields are package-visible so the outer class can
     * wire listeners to them and fill them directly.
     */
    private static class MusSettingsPanel extends JPanel implements ItemListener {
        JideButton addButton;
        JideButton editButton;
        JideButton deleteButton;
        EnhancedTable entryTable;

        JCheckBox enableMusCheck;
        JCheckBox asaCxCheck;
        JCheckBox ironPortCheck;

        JTextField portField;

        JCheckBox changePasswordCheck;
        JPasswordField passwordField;
        JPasswordField confirmPasswordField;

        JButton showSessionsButton;

        private static final String MUS_DESCRIPTION = "The Mobile User Security service lets Acme IronPort S-Series Web Security appliances protect "
                + "Acme AnyConnect secure mobility clients from malicious software and inappropriate sites.";

        private static final String ACCESS_DESCRIPTION = "Specify the addresses of the hosts/networks from where WSAs can communicate with " +
                "this security appliance.";

        private static final String MUS_ASA_DESCRIPTION = "The Mobile User Security service lets a Acme ASA CX or Acme IronPort S-Series Web Security appliances protect "
                + "Acme AnyConnect secure mobility clients from malicious software and inappropriate sites.";

        MusSettingsPanel() {
            super();

            addButton = new JideButton("Add");
            editButton = new JideButton("Edit");
            deleteButton = new JideButton("Delete");
            entryTable = new EnhancedTable();

            enableMusCheck = new JCheckBox("Enable Mobile User Security Service");
            asaCxCheck = new JCheckBox("ASA CX");
            ironPortCheck = new JCheckBox("IronPort WSA");

            changePasswordCheck = new JCheckBox("Change Password");
            portField = new JTextField(10);
            passwordField = new JPasswordField(10);
            confirmPasswordField = new JPasswordField(10);

            // Four-column form; the full-width lines span all four columns.
            ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
            fb.appendLineWithSpan(new MultilineLabel((isMusAsaMode())? MUS_ASA_DESCRIPTION:MUS_DESCRIPTION), 4);
            fb.appendSeparator("Service Access Control");
            fb.appendLineWithSpan(new MultilineLabel(ACCESS_DESCRIPTION), 4);
            fb.appendLineWithSpan(new ButtonToolBar(addButton, editButton, deleteButton), 4);
            JScrollPane pane = new JScrollPane(entryTable);
            pane.setPreferredSize(new Dimension(0, 150));
            fb.appendLineWithSpan(pane, 4);

            // Spaces put in front of "Service Port:" to indent the label; the other layout uses a
            // longer run.
            String portDesc = "         ";

            if (isMusAsaMode()) {
                fb.appendSeparator("Mobile User Security Service Setup");
                JPanel panel = new JPanel();

                ExtendedFormBuilder panelFb = new ExtendedFormBuilder("pref, filler", panel);
                panelFb.appendLine(asaCxCheck);
                panelFb.appendLine(ironPortCheck);

                fb.appendLine(panel);

                portDesc = "                  ";
            } else {
                fb.appendSeparator("Service Setup");
                fb.appendLineWithSpan(enableMusCheck, 4);
            }
            fb.appendLabelledLine(portDesc + "Service Port:", portField);
            fb.appendLineWithSpan(changePasswordCheck, 4);
            fb.appendLabelledLine("        WSA Access Password:", passwordField);
            fb.appendLabelledLine("        Confirm Password:", confirmPasswordField);
            fb.appendParagraphGap();
            fb.appendParagraphGap();
            showSessionsButton = new JButton("Show WSA Sessions");
            fb.appendLine(showSessionsButton);
            // The port row starts disabled and is enabled only by the service checkbox listeners.
            ExtendedFormBuilder.setRowEnabled(portField, false);

            if (isMusAsaMode()) {
                // In this layout the checkboxes write straight into the live config as they
                // toggle, besides enabling the port row.
                ironPortCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        MusConfig musConfig = getConfigDb();
                        boolean enabled = (e.getStateChange() == ItemEvent.SELECTED);


                        ExtendedFormBuilder.setRowEnabled(portField, enabled);
                        if (enabled) {
                            musConfig.getServer().setServerEnabled(true);

                            ExtendedFormBuilder.setRowEnabled(portField, true);
                            // An empty port field gets focus when the service is turned on, so the
                            // user is led to fill it in.
                            if (portField.getText().trim().length() == 0) {
                                portField.requestFocus();
                            }
                        } else {
                            musConfig.getServer().setServerEnabled(false);
                        }
                    }
                });
                asaCxCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        MusConfig musConfig = getConfigDb();
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            musConfig.getServer().setCxscEnabled(true);
                        } else {
                            musConfig.getServer().setCxscEnabled(false);
                        }
                    }
                });
            } else {
                // In the default layout this panel itself handles enableMusCheck; see
                // itemStateChanged below.
                enableMusCheck.addItemListener(this);
            }

            // The password rows follow this checkbox, so they are editable only while the user has
            // opted to change the password.
            changePasswordCheck.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    boolean enable = (e.getStateChange() == ItemEvent.SELECTED);

                    ExtendedFormBuilder.setRowEnabled(passwordField, enable);
                    ExtendedFormBuilder.setRowEnabled(confirmPasswordField, enable);
                }
            });

            // Disabled at first; this matches the unchecked state of changePasswordCheck.
            ExtendedFormBuilder.setRowEnabled(passwordField, false);
            ExtendedFormBuilder.setRowEnabled(confirmPasswordField, false);

            portField.setHorizontalAlignment(SwingConstants.TRAILING);
            // Default port text, shown until onOpen puts in a stored port.
            portField.setText("11999");
        }

        /**
         * Reacts only to events from enableMusCheck; it enables or disables the port row and
         * focuses an empty port field when the service is turned on.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() == enableMusCheck) {
                boolean enabled = (e.getStateChange() == ItemEvent.SELECTED);

                ExtendedFormBuilder.setRowEnabled(portField, enabled);

                if (enabled) {
                    if (portField.getText().trim().length() == 0) {
                        portField.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Runs the session query off the UI thread through WorkerTask; doWork fills sessionsOutput and
     * onComplete shows it.
     */
    private static class SessionsFetcher implements WorkerCallback {
        private Component parentComponent;
        private String sessionsOutput;

        /**
         * Device command whose text reply is shown in the dialog.
         */
        private static final String SHOW_SESSIONS_COMMAND = "show webvpn mus";

        SessionsFetcher(Component parentComponent) {
            this.parentComponent = parentComponent;
        }

        @Override
        public void onComplete(boolean cancelled,
                boolean errorFlag) {
            // A dialog appears only when the task finished without cancellation and without an
            // error; otherwise nothing is shown.
            if (!cancelled && !errorFlag) {
                JOptionPane.showMessageDialog(parentComponent,
                        new SessionsTextPane(sessionsOutput),
                        "WSA Sessions",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }

        @Override
        public void doWork(Object tag) throws Exception {
            try {
                // Blocks this worker until the helper returns the command output or its timeout
                // ends.
                sessionsOutput = MainFrameController.getConfigHelper().handleWithTimeout(SHOW_SESSIONS_COMMAND);
            } catch (InterruptedException ex) {
            }
        }

        /**
         * Read-only monospaced text area in a scroll pane sized 400 by 200, so long output scrolls
         * instead of stretching the dialog.
         */
        private static class SessionsTextPane extends JScrollPane {
            JTextArea textArea;

            SessionsTextPane(String info) {
                super();

                textArea = new JTextArea();
                textArea.setText(info);
                textArea.setFont(DialogConstants.MONOSPACED_FONT);
                textArea.setEditable(false);
                setViewportView(textArea);
                setPreferredSize(new Dimension(400, 200));
            }
        }
    }

}
