/*
 * Edits the current device's auto-update polling settings: an optional update server with its
 * credentials, the poll timeout, periodic or day-scheduled polling, retry period and count, and
 * how the device identifies itself. onOpen copies the device's container config and its entries
 * into the widgets, isValid checks the widgets, and onUpdate writes them back. pollData is only
 * set in onOpen, so schedule editing, the schedule label and onUpdate all depend on onOpen having
 * run first. The server and credential part is read, checked and saved only when the device
 * supports a device ID. Shared key, item and action handlers enable the apply button on nearly
 * every edit and toggle dependent controls.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.Captioned;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;

/**
 * The panel is its own action, key and item listener, so the shared handlers below tell widgets
 * apart by comparing the event source.
 */
public class PollingPanel extends PanelController implements ActionListener, Captioned, KeyListener, ItemListener {

    /**
     * Shown as the schedule label whenever periodic polling is in effect, both on open and after
     * an update switches to periodic mode.
     */
    public static final String POLL_INTERVAL_UNSPECIFIED = "Poll Interval not specified";
    /**
     * Wraps the settings tree and its add, edit, delete and move buttons; it is handed the apply
     * button as its save button.
     */
    private OrderedListPanel presenter;
    private AutoUpdateSettingsPanel settingsPanel;
    /**
     * Set on each onOpen from the current device; it stays null until then, and isValid only
     * guards against null on the schedule branch.
     */
    private AutoUpdateConfig pollData;
    private AutoUpdateSchedulePanel schedulePanel;
    private PollingScheduleEditor scheduleEditor;

    /**
     * Read once in the constructor, so it gates loadCredentials, saveCredentials and
     * validateCredentials for the life of this panel.
     */
    boolean deviceIdEnabled = false;

    public PollingPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);

        // This has to be read before the settings panel is built, because the flag is passed to
        // its constructor.
        this.deviceIdEnabled = MainFrameController.getCurrentDevice().isDeviceIdSupported();
        settingsPanel = new AutoUpdateSettingsPanel(deviceIdEnabled);

        presenter = new OrderedListPanel(
                new ActionButtonSet(settingsPanel.tree,
                        settingsPanel.addButton,
                        settingsPanel.editButton,
                        settingsPanel.deleteButton,
                        settingsPanel.moveUpButton,
                        settingsPanel.moveDownButton), context);

        // Each of these sources is routed through actionPerformed, which dispatches on the source
        // and then enables apply.
        settingsPanel.setScheduleButton.addActionListener(this);
        settingsPanel.pollDaysRadio.addActionListener(this);
        settingsPanel.pollPeriodRadio.addActionListener(this);
        settingsPanel.timeoutCheckBox.addActionListener(this);

        settingsPanel.timeoutField.addKeyListener(this);
        settingsPanel.pollPeriodField.addKeyListener(this);
        settingsPanel.retryPeriodField.addKeyListener(this);
        settingsPanel.retryCountField.addKeyListener(this);
        // The checkbox text includes the current device's label, read when the panel is built.
        settingsPanel.deviceIdCheckBox.setText("Use device ID to uniquely identify the " + MainFrameController.getCurrentDevice().getDeviceLabel());
        settingsPanel.deviceIdCheckBox.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Checking the box enables the whole identifier group, and unchecking
                        // disables it, through setTrapFieldsEnabled.
                        setTrapFieldsEnabled(e.getStateChange() == ItemEvent.SELECTED);
                        getApplyButton().setEnabled(true);

                    }
                }
        );

        settingsPanel.hostnameRadio.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.serialNumberRadio.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.interfaceIpRadio.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Item events fire on both selection and deselection, so the combo is
                        // enabled exactly while this radio is selected.
                        settingsPanel.interfaceIpCombo.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.interfaceIpCombo.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.macAddressRadio.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Same pattern as the interface IP radio: the MAC combo follows this
                        // radio's selected state.
                        settingsPanel.macAddressCombo.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.macAddressCombo.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.userDefinedRadio.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // The free-text identifier field is editable only while the user-defined
                        // radio is selected.
                        settingsPanel.userDefinedField.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                        getApplyButton().setEnabled(true);
                    }
                }
        );

        settingsPanel.userDefinedField.addKeyListener(this);

        // Sharing the apply button lets edits made through the list presenter enable saving as
        // well.
        presenter.setSaveButton(getApplyButton());
        registerListeners();

        // The move up and move down buttons stay visible only in single-context mode.
        if (!MainFrameController.isSingleContextMode()) {
            settingsPanel.moveUpButton.setVisible(false);
            settingsPanel.moveDownButton.setVisible(false);
        }
    }

    /**
     * Hooks the server, credential, timeout and polling widgets to this panel's key and item
     * handlers so that editing any of them enables apply.
     */
    public void registerListeners() {
        settingsPanel.autoUpdateCheckBox.addItemListener(this);
        settingsPanel.verifySslCheckBox.addItemListener(this);
        settingsPanel.protocolCombo.addItemListener(this);
        settingsPanel.urlPathField.addKeyListener(this);
        settingsPanel.urlServerField.addKeyListener(this);
        settingsPanel.usernameField.addKeyListener(this);
        settingsPanel.passwordField.addKeyListener(this);
        settingsPanel.confirmPasswordField.addKeyListener(this);
        settingsPanel.timeoutCheckBox.addItemListener(this);
        settingsPanel.timeoutField.addKeyListener(this);
        settingsPanel.pollPeriodField.addKeyListener(this);
        settingsPanel.retryPeriodField.addKeyListener(this);
        settingsPanel.retryCountField.addKeyListener(this);
        settingsPanel.interfaceCombo.addItemListener(this);
        settingsPanel.repaint();
    }

    @Override
    public Container createContent() {
        // The same settings panel instance is returned on every call, so the widget state persists
        // between opens.
        return settingsPanel;
    }

    @Override
    public void onOpen() {
        // Re-read on every open, so any unsaved widget edits from an earlier visit are replaced by
        // the stored values.
        pollData = MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().getEntries();
        presenter.loadSelection();
        // A positive timeout checks the box. A zero timeout unchecks it and clears the field, so
        // 30 gives checked and "30", and 0 gives unchecked and "". A negative value unchecks the
        // box but still shows the number.
        settingsPanel.timeoutCheckBox.setSelected(pollData.getTimeout() > 0);
        int timeout = pollData.getTimeout();
        if (0 != timeout) {
            settingsPanel.timeoutField.setText(Integer.toString(timeout));
        } else {
            settingsPanel.timeoutField.setText("");
        }

        settingsPanel.pollPeriodField.setText(Integer.toString(pollData.getPollPeriod()));
        // The retry period field is loaded from getPollDelayUnit and the retry count from
        // getPollDelay; onUpdate writes them back with the same pairing.
        settingsPanel.retryPeriodField.setText(Integer.toString(pollData.getPollDelayUnit()));
        settingsPanel.retryCountField.setText(Long.toString(pollData.getPollDelay()));
        // Scheduled polling selects the days radio and builds the label from the stored days and
        // time; otherwise the periodic radio and the unspecified text are shown.
        if (pollData.isPollAt()) {
            settingsPanel.pollDaysRadio.setSelected(true);
            updateScheduleLabel();
        } else {
            settingsPanel.pollPeriodRadio.setSelected(true);
            settingsPanel.pollScheduleLabel.setText(POLL_INTERVAL_UNSPECIFIED);
        }
        // setSelected on a radio button does not fire an ActionEvent, so actionPerformed never
        // runs here; the enablement has to be refreshed explicitly.
        updateIntervalFields();
        updateCountFields();

        // Both combos are filled with the device's routed interfaces before the saved identifier
        // is selected in one of them.
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.getCurrentDevice(), settingsPanel.interfaceIpCombo);
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.getCurrentDevice(), settingsPanel.macAddressCombo);

        // 0 = no device id, 1 = serial number, 2 = hostname, 3 = interface IP, 4 = interface MAC, 5 = user defined
        int savedId = pollData.getDeviceIdType();
        if (savedId == 0) {
            settingsPanel.deviceIdCheckBox.setSelected(false);
            setTrapFieldsEnabled(false);
        } else {
            settingsPanel.deviceIdCheckBox.setSelected(true);
            // A stored type above 5 checks the device ID box but selects no radio.
            switch (savedId) {
                case 1:
                    settingsPanel.serialNumberRadio.setSelected(true);
                    break;
                case 2:
                    settingsPanel.hostnameRadio.setSelected(true);
                    break;
                case 3:
                    settingsPanel.interfaceIpRadio.setSelected(true);
                    settingsPanel.interfaceIpCombo.setSelectedItem(pollData.getDeviceId());
                    break;
                case 4:
                    settingsPanel.macAddressRadio.setSelected(true);
                    settingsPanel.macAddressCombo.setSelectedItem(pollData.getDeviceId());
                    break;
                case 5:
                    settingsPanel.userDefinedRadio.setSelected(true);
                    settingsPanel.userDefinedField.setText(pollData.getDeviceId());
                    break;
            }
            // This call runs after the radio is chosen, so only the combo or field that belongs to
            // the selected radio becomes enabled.
            setTrapFieldsEnabled(true);
        }
        if (deviceIdEnabled) {
            loadCredentials();
        }
    }

    /**
     * Loads the first server entry of the container config into the server and credential widgets,
     * after resetting them to the empty state.
     */
    public void loadCredentials() {
        ServerUrl serverUrl = null;
        //  Populate available interfaces for the interface combo
        populateDeviceList();

        int serverCount = MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().size();
        // These defaults apply when the device has no server entry: auto-update unchecked and no
        // source interface.
        settingsPanel.autoUpdateCheckBox.setSelected(false);
        settingsPanel.interfaceCombo.setSelectedItem("-- None --");

        // Only entry 0 is shown, which matches saveCredentials keeping a single server.
        if (serverCount > 0) {
            settingsPanel.autoUpdateCheckBox.setSelected(true);
            serverUrl = (ServerUrl) MainFrameController.getCurrentDevice().
                    getExtraSettings().getContainerConfig().get(0);

            settingsPanel.verifySslCheckBox.setSelected(serverUrl.isVerifyCertificate());

            settingsPanel.protocolCombo.setSelectedItem(serverUrl.getProtocol());
            // The host and path fields are filled only when this check passes. The port is
            // appended to the host only when it is explicit and differs from the protocol default,
            // so port -1 or the default gives "host", while any other port gives "host:port".
            if (serverUrl.isUrlEmpty()) {
                String hostText = serverUrl.getHost();
                int port = serverUrl.getPort();
                if (port != -1 && port != ServerUrl.getDefaultPort(serverUrl.getProtocol())) {
                    hostText += ":" + port;
                }

                settingsPanel.urlServerField.setText(hostText);
                settingsPanel.urlPathField.setText(serverUrl.getPath());
            }

            settingsPanel.usernameField.setText(serverUrl.getUsername());
            settingsPanel.passwordField.setText(serverUrl.getPassword());
            // The confirm field gets the same password, so the match check passes without
            // retyping.
            settingsPanel.confirmPasswordField.setText(serverUrl.getPassword());

            this.settingsPanel.autoUpdateCheckBox.requestFocus();
            this.settingsPanel.interfaceCombo.setSelectedItem(serverUrl.getSource() == null ? "-- None --" : serverUrl.getSource());

            // Setting the combos and checkboxes above fires item events that enable apply, so
            // apply is disabled again to mark the loaded state as unchanged.
            this.getApplyButton().setEnabled(false);
        }

        // Enables or disables the credential, timeout and polling subpanels to match the
        // auto-update checkbox.
        updateCredentialFields();
    }

    //  Populate interface combo.
    private void populateDeviceList() {
        // Clearing first keeps repeated opens from piling up duplicate interfaces. The "-- None
        // --" sentinel at index 0 is matched as a literal string in loadCredentials and
        // saveCredentials.
        settingsPanel.interfaceCombo.removeAllItems();

        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.getCurrentDevice(), settingsPanel.interfaceCombo);

        settingsPanel.interfaceCombo.insertItemAt("-- None --", 0);
    }

    @Override
    public void onUpdate() {
        if (deviceIdEnabled) {
            saveCredentials();
        }
        if (!settingsPanel.timeoutCheckBox.isSelected()) {
            pollData.setTimeout(0);
        } else {
            pollData.setTimeout(Integer.parseInt(settingsPanel.timeoutField.getText().trim()));
        }

        // The poll period is written only in periodic mode; in schedule mode the stored period is
        // left as it was.
        if (settingsPanel.pollPeriodRadio.isSelected()) {
            pollData.setPollPeriod(Integer.parseInt(settingsPanel.pollPeriodField.getText().trim()));
        }
        pollData.setPollDelay(Long.parseLong(settingsPanel.retryCountField.getText().trim()));
        pollData.setPollDelayUnit(Integer.parseInt(settingsPanel.retryPeriodField.getText().trim()));
        // 1 = periodic polling, 2 = polling on a schedule
        int mode = settingsPanel.pollPeriodRadio.isSelected() ? 1 : 2;

        pollData.setPollMode(mode);
        // Switching to periodic mode discards the stored day schedule and resets the label text to
        // match.
        if (mode == 1) {
            pollData.resetSchedule();
            settingsPanel.pollScheduleLabel.setText(POLL_INTERVAL_UNSPECIFIED);

        }

        // Hostname and serial number store only a type (2 and 1). Interface IP, MAC and
        // user-defined store a type (3, 4, 5) together with the selected or typed value.
        if (settingsPanel.deviceIdCheckBox.isSelected()) {
            if (settingsPanel.hostnameRadio.isSelected()) {
                pollData.setDeviceIdType(2);
            } else if (settingsPanel.serialNumberRadio.isSelected()) {
                pollData.setDeviceIdType(1);
            } else if (settingsPanel.interfaceIpRadio.isSelected()) {
                pollData.setDeviceId(3, (String) settingsPanel.interfaceIpCombo.getSelectedItem());
            } else if (settingsPanel.macAddressRadio.isSelected()) {
                pollData.setDeviceId(4, (String) settingsPanel.macAddressCombo.getSelectedItem());
            } else if (settingsPanel.userDefinedRadio.isSelected()) {
                pollData.setDeviceId(5, settingsPanel.userDefinedField.getText());
            }
        } else {
            pollData.setDeviceIdType(0);
        }
    }

    /**
     * Builds one ServerUrl from the widgets and makes it the only server entry, or removes every
     * entry when auto-update is off.
     */
    public void saveCredentials() {
        ServerUrl serverUrl = new ServerUrl(MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig());

        // The entries' enabled flag follows the auto-update checkbox in both branches.
        MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().
                getEntries().setEnabled(settingsPanel.autoUpdateCheckBox.isSelected());

        if (settingsPanel.autoUpdateCheckBox.isSelected()) {
            String username = settingsPanel.usernameField.getText().trim();
            String password = new String(settingsPanel.passwordField.getPassword()).trim();
            String protocol = (String) settingsPanel.protocolCombo.getSelectedItem();
            String urlServer = settingsPanel.urlServerField.getText();
            String urlPath = settingsPanel.urlPathField.getText();
            TypeDetailHolder addressParts = new TypeDetailHolder();

            // The server text and path are split into parts; a non-empty detail part is parsed as
            // the port number.
            addressParts.parse(urlServer, urlPath);

            int port = -1;

            if (addressParts.detail.length() > 0) {
                port = Integer.parseInt(addressParts.detail);

                // A port equal to the protocol's default is stored as -1, mirroring
                // loadCredentials, which hides the default port on display.
                if (port == ServerUrl.getDefaultPort(protocol)) {
                    port = -1;
                }
            }

            // Save settings
            serverUrl.setFullUrl(protocol, username, password,
                    addressParts.type,
                    port,
                    addressParts.name);

            String interfaceName = (String) settingsPanel.interfaceCombo.getSelectedItem();

            // The "-- None --" sentinel is stored as an empty source interface.
            if (interfaceName.equals("-- None --")) {
                interfaceName = "";
            }

            serverUrl.setSource(interfaceName);
            serverUrl.setVerifyCertificate(settingsPanel.verifySslCheckBox.isSelected());

            // Replace any existing servers with this one
            MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().clear();
            MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().add(serverUrl);
        } else {
            // With auto-update unchecked, every server entry is removed.
            MainFrameController.getCurrentDevice().getExtraSettings().getContainerConfig().clear();
        }
    }

    @Override
    public boolean isValid() {
        int minutes = 0;
        long time = 0;

        if (deviceIdEnabled) {
            if (!validateCredentials()) {
                return false;
            }
        }
        // Timeout, poll period and retry period all share the integer range 1 to 35791. The
        // timeout is checked only when its box is checked.
        if (settingsPanel.timeoutCheckBox.isSelected() && !MessageDialogs.validateIntegerInput(settingsPanel,
                settingsPanel.timeoutField, 1, 35791)) {
            return false;
        }

        if (settingsPanel.pollPeriodRadio.isSelected()) {
            if (!MessageDialogs.validateIntegerInput(settingsPanel,
                    settingsPanel.pollPeriodField, 1, 35791)) {
                return false;
            }

        } else {
            // Schedule mode needs at least one day already saved into pollData through the
            // schedule dialog; the dialog's unsaved state is not consulted.
            if (pollData == null || pollData.getDayNames() == null || pollData.getDayNames().length() == 0) {
                StandardDialog2.showMessage(settingsPanel, "Poll on specified days is selected, but no polling schedule is set.\n Click Set Polling Schedule to specify polling schedule.", 2);
                return false;
            }

        }

        if (!MessageDialogs.validateIntegerInput(settingsPanel,
                settingsPanel.retryPeriodField, 1, 35791)) {
            return false;
        }

        // Safe to parse only because the range check above has already passed.
        int period = Integer.parseInt(settingsPanel.retryPeriodField.getText());

        // The retry count range ends at 4294967295, which exceeds int, so the count is parsed as a
        // long.
        if (!MessageDialogs.validateLongRange(settingsPanel,
                settingsPanel.retryCountField, 0L, 4294967295L)) {
            return false;
        }

        long count = Long.parseLong(settingsPanel.retryCountField.getText());

        // A zero retry count forces the period back to 5. For example, with period 10 and count 0
        // the field becomes "5", a message is shown and false is returned, so the next apply
        // passes this check.
        if (period != 5 && count == 0) {
            settingsPanel.retryPeriodField.setText(Integer.toString(5));
            StandardDialog2.showMessage(settingsPanel, "The Retry Period will be reset back to 5 because the Retry Count is 0.", 1);
            return false;
        }

        // if using a device id, verify the user defined string
        if (settingsPanel.deviceIdCheckBox.isSelected()) {
            // The user-defined identifier text is checked only when both the device ID box and the
            // user-defined radio are selected.
            if (settingsPanel.userDefinedRadio.isSelected() && !MessageDialogs.validateInputField(settingsPanel,
                    settingsPanel.userDefinedField, 63, 3)) {
                return false;
            }
        }

        return true;
    }

    public boolean validateCredentials() {
        // Both validators run only when auto-update is checked; the server address is parsed into
        // a throwaway holder just to check its format.
        if (this.settingsPanel.autoUpdateCheckBox.isSelected()) { //Here, if auto update is not checked, we don't validate 'the server address and the credentials'.
            if (!AutoUpdateServerPanel.validateServerAddress(this.settingsPanel.urlServerField, this.settingsPanel.urlPathField, new TypeDetailHolder())) {
                return false;
            }

            if (!AutoUpdateServerPanel.validateCredentials(this.settingsPanel.usernameField, this.settingsPanel.passwordField, this.settingsPanel.confirmPasswordField)) {
                return false;
            }

            return true;
        }
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The schedule dialog opens from here, and apply is enabled afterwards even if the dialog
        // was cancelled.
        if (e.getSource() == (settingsPanel.setScheduleButton)) {
            editPollingSchedule();
        } else if (settingsPanel.pollPeriodRadio == e.getSource()
                || settingsPanel.pollDaysRadio == e.getSource()) {
            updateIntervalFields();
        } else if (e.getSource() == settingsPanel.timeoutCheckBox) {
            updateCountFields();
        }
        this.getApplyButton().setEnabled(true);

    }

    /**
     * Mirrors the timeout branch of itemStateChanged; the timeout checkbox reaches both handlers
     * because it is registered as both an action and an item listener.
     */
    private void updateCountFields() {
        if (settingsPanel.timeoutCheckBox.isSelected()) {
            settingsPanel.timeoutLabel.setEnabled(true);
            settingsPanel.timeoutField.setEnabled(true);
            settingsPanel.timeoutField.setEditable(true);
            settingsPanel.timeoutUnitsLabel.setEnabled(true);
        } else {
            settingsPanel.timeoutLabel.setEnabled(false);
            settingsPanel.timeoutField.setEnabled(false);
            settingsPanel.timeoutField.setEditable(false);
            settingsPanel.timeoutUnitsLabel.setEnabled(false);
        }
    }

    /**
     * A new editor is built and loaded on each call. A dialog result of 1 copies its state into
     * pollData and refreshes the label; any other result leaves pollData untouched.
     */
    private void editPollingSchedule() {

        scheduleEditor = new PollingScheduleEditor();
        schedulePanel = (AutoUpdateSchedulePanel) (scheduleEditor.getPanel());
        scheduleEditor.loadSettings();
        if (1 == FrameDialog.showDialog("Set Polling Schedule", schedulePanel, scheduleEditor)) {
            saveSchedule();
            updateScheduleLabel();
        }

    }

    private void updateScheduleLabel() {
        String scheduleLabel = "Polling schedule on - ";
        String days;
        // Spaces become comma separators and the last one gets "and": "Mon Wed Fri" becomes "Mon,
        // Wed, and Fri", "Mon Tue" becomes "Mon, and Tue", and a single "Mon" has no ", " (index
        // -1) so it stays "Mon".
        String daysPart = pollData.getDayLabels().trim().replaceAll(" ", ", ");
        int lastOccurrence = daysPart.lastIndexOf(", ");

        if (lastOccurrence > 0) {
            String first = daysPart.substring(0, lastOccurrence);
            String last = daysPart.substring(lastOccurrence + 2);
            days = first + ", and " + last;
        } else {
            days = daysPart;
        }
        scheduleLabel += days;
        scheduleLabel += " at ";
        scheduleLabel += pollData.getStartTimeString();

        scheduleLabel += ".";
        // The full label reads like "Polling schedule on - Mon, Wed, and Fri at " followed by the
        // stored start time and a period.
        settingsPanel.pollScheduleLabel.setText(scheduleLabel);
    }

    private void saveSchedule() {


        int lastDay = 0;
        // Copies exactly seven day checkboxes by index 0 to 6 into pollData, so the editor's list
        // must hold at least seven entries.
        for (int index = 0; index < 7; index++) {
            pollData.setDay(index, (
                    (JCheckBox) scheduleEditor.dayCheckBoxes.get(index)).isSelected());

        }

        // The hour and minute combo items are strings and are parsed as integers.
        String hourString = (String) schedulePanel.hourCombo.getSelectedItem();
        pollData.setStartHour(Integer.parseInt(hourString));

        String minuteString = (String) schedulePanel.minuteCombo.getSelectedItem();
        pollData.setStartMinute(Integer.parseInt(minuteString));

        // When randomizing is off, only the flag is cleared; the previously stored randomize
        // minutes stay in pollData.
        if (schedulePanel.randomizeBox.isSelected()) {
            pollData.setRandomized(true);
            pollData.setRandomizeMinutes(schedulePanel.intervalField.getIntValue());
        } else {
            pollData.setRandomized(false);
        }

    }

    private void updateIntervalFields() {
        // Periodic mode enables the period field and its units label, and disables the schedule
        // button and label; schedule mode does the reverse.
        if (settingsPanel.pollPeriodRadio.isSelected()) {

            settingsPanel.pollPeriodField.setEnabled(true);
            settingsPanel.pollPeriodField.setEditable(true);
            settingsPanel.pollUnitsLabel.setEnabled(true);
            settingsPanel.setScheduleButton.setEnabled(false);
            settingsPanel.pollScheduleLabel.setEnabled(false);
        } else {
            settingsPanel.pollPeriodField.setEnabled(false);
            settingsPanel.pollPeriodField.setEditable(false);
            settingsPanel.pollUnitsLabel.setEnabled(false);
            settingsPanel.setScheduleButton.setEnabled(true);

            settingsPanel.pollScheduleLabel.setEnabled(true);
        }
    }

    private void setTrapFieldsEnabled(boolean inState) {
        // When enabling, each combo or text field is enabled only if its own radio is selected;
        // when disabling, every control in the group is turned off.
        if (inState) {
            settingsPanel.deviceIdLabel.setEnabled(true);
            settingsPanel.hostnameRadio.setEnabled(true);
            settingsPanel.serialNumberRadio.setEnabled(true);
            settingsPanel.interfaceIpRadio.setEnabled(true);
            settingsPanel.interfaceIpCombo.setEnabled(settingsPanel.interfaceIpRadio.isSelected());
            settingsPanel.macAddressRadio.setEnabled(true);
            settingsPanel.macAddressCombo.setEnabled(settingsPanel.macAddressRadio.isSelected());
            settingsPanel.userDefinedRadio.setEnabled(true);
            settingsPanel.userDefinedField.setEnabled(settingsPanel.userDefinedRadio.isSelected());
        } else {
            settingsPanel.deviceIdLabel.setEnabled(false);
            settingsPanel.hostnameRadio.setEnabled(false);
            settingsPanel.serialNumberRadio.setEnabled(false);
            settingsPanel.interfaceIpRadio.setEnabled(false);
            settingsPanel.interfaceIpCombo.setEnabled(false);
            settingsPanel.macAddressRadio.setEnabled(false);
            settingsPanel.macAddressCombo.setEnabled(false);
            settingsPanel.userDefinedRadio.setEnabled(false);
            settingsPanel.userDefinedField.setEnabled(false);
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isCancelAllowed() {
        return false;
    }

    @Override
    public String getCaption() {
        // An empty caption is returned.
        return "";
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Any key except Tab, including arrows and modifiers, enables apply, so tabbing through
        // fields does not mark the page as changed.
        if (e.getKeyChar() != '\t') {
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        // Every item event enables apply, including deselection events; one combo change can
        // produce two events.
        if (source == settingsPanel.autoUpdateCheckBox) {
            updateCredentialFields();
        } else if (source == settingsPanel.timeoutCheckBox) {
            boolean state = settingsPanel.timeoutCheckBox.isSelected();
            settingsPanel.timeoutField.setEnabled(state);
            settingsPanel.timeoutField.setEditable(state);
            settingsPanel.timeoutLabel.setEnabled(state);
            settingsPanel.timeoutUnitsLabel.setEnabled(state);

        } else if (source == settingsPanel.protocolCombo) {
            // Certificate verification is offered only when the protocol combo shows "https".
            settingsPanel.verifySslCheckBox.setEnabled(settingsPanel.protocolCombo.getSelectedItem().equals("https"));
        }
        this.getApplyButton().setEnabled(true);

    }

    public void updateCredentialFields() {
        boolean enableState = settingsPanel.autoUpdateCheckBox.isSelected();
        // The recursive enable turns on every child of the three subpanels, so the SSL checkbox
        // and timeout controls are narrowed again afterwards to match the protocol and the timeout
        // checkbox.
        MessageDialogs.setEnabledRecursively(settingsPanel.autoUpdatePanel,
                enableState);
        MessageDialogs.setEnabledRecursively(settingsPanel.timeoutPanel,
                enableState);
        MessageDialogs.setEnabledRecursively(settingsPanel.pollingPanel,
                enableState);

        if (enableState) {
            settingsPanel.verifySslCheckBox.setEnabled(enableState && settingsPanel.protocolCombo.getSelectedItem().equals("https"));

            enableState = enableState && settingsPanel.timeoutCheckBox.isSelected();
            settingsPanel.timeoutLabel.setEnabled(enableState);
            settingsPanel.timeoutField.setEnabled(enableState);
            settingsPanel.timeoutField.setEditable(enableState);

            settingsPanel.timeoutUnitsLabel.setEnabled(enableState);

        }
    }
}
