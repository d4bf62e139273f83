package com.cisco.pdm.b.ib.ucime;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.pdmdata.policy.UcmAddress;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ui.db.TipSource;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.b.ib.mediatermination.MediaTerminationPanel;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ipcalc.net.Assignment;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller for the UC-IME proxy form. Adding and deleting servers writes to the device's
 * UcImeConfig at once, and so does applying the MTA. The remaining fields are written only in
 * onUpdate.
 */
public class UcImeController extends PanelController implements ActionListener, ListSelectionListener, TipSource {
    // Disallow Reasons:  Disable, MTA
    public static final int DISABLE_REASON = 0;
    public static final int MTA_REASON = 2;

    //  Controller and View Fields
    private UcImeConfigPanel panel = null;
    private TicketController ticketController = null;
    private FlashFileBrowser flashDialog = null;

    //  Table Model
    ServerTableModel serverModel;

    /** Standard placeholder for preserving password values. */
    public final String passwordPlaceholder = "*****";


    /**
     * tabPage may be null, as showConfigDialog passes. The panel must exist before the
     * TicketController, which takes panel.ticketPanel.
     */
    public UcImeController(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context);
        panel = new UcImeConfigPanel(context);
        ticketController = new TicketController(panel.ticketPanel);

        initialize();
    }


    /**
     * Responsible for core initialization of the controller class.
     */
    private void initialize() {
        // setupServerTable must run before onOpen, because onOpen loads data into serverModel.
        addListeners();
        populateInterfaces();
        setupServerTable();
    }


    @Override
    public Container createContent() {
        return panel;
    }


    /**
     * Prompts for and returns a newly constructed UC-IME Connection settings controller.
     * The user selected setting (if any, indicated by the return value of the call) can be
     * retrieved from it.
     * 
     * 
     * @param context
     *                <code>ManagerApplet</code> context
     * @return newly constructed <code>UcImeController</code>
     */
    public static UcImeController showConfigDialog(ManagerApplet context) {
        // The controller is returned whether the dialog is confirmed or not; prepare() runs only
        // when showDialog returns 1.
        UcImeController controller = new UcImeController(null, context);
        SelectionHelper helper = new SelectionHelper(controller, controller.panel.getServerTable(), "uc-ime");
        helper.selectKey("");
        if (FrameDialog.showDialog("Configure UC-IME Proxy", helper.getContainer(), helper)
                == FrameDialog.RESULT_OK) {
            helper.prepare();
        }
        return controller;
    }


    /**
     * Sets up all of the listeners necessary for the main panel.
    */
    private void addListeners()
    {
        panel.enableCheckBox.addActionListener(this);
        panel.addServerButton.addActionListener(this);
        panel.deleteServerButton.addActionListener(this);
        panel.offPathCheckBox.addActionListener(this);
        panel.listenInterfaceBox.addActionListener(this);
        panel.ucimeInterfaceBox.addActionListener(this);
        panel.applyMtaCheckBox.addActionListener(this);
        panel.configureMtaButton.addActionListener(this);
        panel.browseFlashButton.addActionListener(this);

        // getApplyButton returns null when there is no panel, so the fields are bound to the
        // button only when it exists.
        if (null != getApplyButton()) {
            EnterKeyButton button = getApplyButton();
            ticketController.bindButton(button);
            panel.portField.bindButton(button);
            panel.fallbackFileField.bindButton(button);
            panel.callQualityField.bindButton(button);
            panel.notificationField.bindButton(button);
        }
    }


    /**
     * Prepare the Unified CM Server table model and selection listener.  
     */
    private void setupServerTable()
    {
        serverModel = new ServerTableModel();
        panel.serverTable.setModel(serverModel);
        // Single selection, because onDeleteServer removes only getSelectedRow.
        panel.serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel.serverTable.getSelectionModel().addListSelectionListener(this);
    }


    /**
     * Sets the enabled properties of all children components of the main panel.
     */
    private void setFormEnabled(boolean enabled)
    {
        // Set the enabled property for all children.
        MessageDialogs.setEnabledRecursively(panel, enabled);

        // Re-enable the main enabled checkbox so it can be re-checked.
        panel.enableCheckBox.setEnabled(true);

        // Clear the selection, if disabling the proxy.
        boolean hasSelection = false;
        // Disabling clears the selection, so the user must select a row again after re-enabling.
        // Enabling lets the delete button follow the current selection.
        if (!enabled) {
            if (panel.getServerTable().getRowCount() > 0) {
                // The row-count guard keeps the interval from becoming 0..-1 on an empty table.
                panel.getServerTable().removeRowSelectionInterval(0, panel.getServerTable().getRowCount() - 1);
            }
        } else {
            hasSelection = panel.getServerTable().getSelectedRowCount() > 0;
        }

        // Now disable others based on server and selection state.
        panel.deleteServerButton.setEnabled(enabled && hasSelection);
        ticketController.setFieldsEnabled(enabled);
        // This overrides the recursive enable: the off-path fields are enabled only when both the
        // proxy and off-path checkboxes are selected.
        updateOffPathState();
    }


    /**
     * If the main panel is enabled, then disable or enable the off-path settings
     * as appropriate.
     */
    private void updateOffPathState()
    {
        boolean offPath = false;
        if (panel.enableCheckBox.isSelected() && panel.offPathCheckBox.isSelected()) {
            offPath = true;
        }
        
        panel.listenInterfaceBox.setEnabled(offPath);
        panel.portField.setEnabled(offPath);
        panel.ucimeInterfaceBox.setEnabled(offPath);
    }


    @Override
    public void onOpen() {
        // Get the initial UC-IME connection policy values.
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();
        panel.enableCheckBox.setSelected(config.isEnabled());

        // Initialize the state of all the fields and controls.
        serverModel.setData(getMtaSettings());
        ticketController.loadTicket(config);
        panel.applyMtaCheckBox.setSelected(config.hasMediaTermination());
        panel.fallbackFileField.setText(config.getSensitivityFile());
        panel.callQualityField.setText("" + config.getMonitoringTimer());
        panel.notificationField.setText("" + config.getHoldDownTimer());

        panel.offPathCheckBox.setSelected(config.isMappingServiceEnabled());

        // An interface is selected only when the config names one; otherwise the combo keeps its
        // initial selection.
        if (null != config.getListeningInterface()) {
            panel.listenInterfaceBox.selectByName(config.getListeningInterface());
        }

        if (null != config.getUcImeInterface()) {
            panel.ucimeInterfaceBox.selectByName(config.getUcImeInterface());            
        }

        panel.portField.setText("" + config.getListeningPort());

        // Runs last because updateOffPathState reads offPathCheckBox, which is set at line 444.
        if (!config.isEnabled()) {
            setFormEnabled(false);
        } else {
            setFormEnabled(true);
        }
    }

    /**
     * Creates the Unified CM Server table model.
     */
    protected BoundTableModel createTableModel()
    {
        return new ServerTableModel();
    }


    @Override
    public EnterKeyButton getApplyButton()
    {
        if (getPanel() != null)
        {
            return super.getApplyButton();
        }

        return null;
    }


    /**
     * Ensures that the OK button is properly enabled and disabled in response
     * to other changes.
     */
    private void refreshButtons()
    {
        // Enables Apply after any change; nothing here ever disables it.
        if (null != getApplyButton()) {
            getApplyButton().setEnabled(true);
        }
    }


    protected KeyedCollection getMtaSettings() {
        return MainFrameController.currentDevice().getPolicies().getUcImeConfig().getProxies();
    }


    /**
     * Populate the Listening and UC-IME interface combo boxes.
     */
    private void populateInterfaces()
    {
        panel.listenInterfaceBox.loadInterfaces(MainFrameController.currentDevice());
        panel.ucimeInterfaceBox.loadInterfaces(MainFrameController.currentDevice());
    }


    /**
     * Ensures that the settings in the form are valid.
     */
    @Override
    public boolean isValid()
    {
        // If disabling or disabled, no need to perform validation.
        if (!panel.enableCheckBox.isSelected()) return true;

        // Must have at least one Unified CM Server
        if (panel.serverTable.getRowCount() == 0) {
            StandardDialog2.showMessage(this, "At least one Unified CM Server is required.", JOptionPane.WARNING_MESSAGE);
            panel.serverField.requestFocus();
            return false;
        }

        // Need to make sure that the ticket settings are proper.
        if (!ticketController.validateTicket(MainFrameController.currentDevice().getPolicies().getUcImeConfig())) {
            return false;
        }

        if (panel.offPathCheckBox.isSelected()) {
            // The same 1024 to 65535 range shown by the hint next to the port field.
            if (!MessageDialogs.validateRange(panel, panel.portField, 1024, 65535, 8060)) {
                return false;
            }

            String listenName = panel.listenInterfaceBox.getSelectedItem().toString();
            String ucimeName = panel.ucimeInterfaceBox.getSelectedItem().toString();
            
            if (null == listenName || listenName.equals("") ||
                null == ucimeName || ucimeName.equals("")) {
                StandardDialog2.showMessage(
                    this, "If the Offpath Mapping Service is enabled then both interfaces must be selected.",
                    JOptionPane.WARNING_MESSAGE
                );
                panel.listenInterfaceBox.requestFocus();
                return false;
            }

            // The listening interface and the UC-IME interface must differ, compared by name.
            if (listenName.equals(ucimeName)) {
                StandardDialog2.showMessage(this, "The Offpath Mapping Service Interfaces cannot be the same.", JOptionPane.WARNING_MESSAGE);
                panel.listenInterfaceBox.requestFocus();
                return false;
            }
        }

        // Validate the Notification Interval
        if (!MessageDialogs.validateRange(panel, panel.notificationField, 10, 360, 20)) {
            return false;
        }

        // Validate the Call Quality Evaluation Interval
        if (!MessageDialogs.validateRange(panel, panel.callQualityField, 10, 600, 100)) {
            return false;
        }

        // Validate the Fallback Sensitivity File Name
        String fallbackName = panel.fallbackFileField.getText().trim();
        // An empty file name is accepted. Otherwise it must end in ".fbs" and pass
        // validateFileName.
        if (!fallbackName.equals("")) {
            if (!fallbackName.endsWith(".fbs")) {
                StandardDialog2.showMessage(
                    this, "If specified the " + panel.fallbackFileLabel + " must end with .fbs",
                    JOptionPane.WARNING_MESSAGE
                );
                panel.fallbackFileField.requestFocus();
                return false;
            }

            if (!MessageDialogs.validateFileName(panel, panel.fallbackFileField, 64)) {
                StandardDialog2.showMessage(
                    this, "The " + panel.fallbackFileLabel + " is not a valid file name.", JOptionPane.WARNING_MESSAGE
                );
                panel.fallbackFileField.requestFocus();
                return false;
            }
        }

        // If changing or add warn that the feature is going away.
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();
        // The deprecation confirmation appears when the config is not yet enabled or has been
        // modified. Only a result of 1 continues.
        if (!config.isEnabled() || config.isModified()) {
            int result = FrameDialog.showConfirm(
                panel, "Warning", 
                "The UC-IME feature is being deprecated and will be removed in a future version of ASA software.\n" +
                "Do you want to continue?"
            , 1);

            if (result != FrameDialog.RESULT_OK) {
                return false;
            }
        }

        return true;
    }


    @Override
    public void onUpdate() {
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();

        // Get the Enabled flag seperately and process it seperately
        boolean enableFlagSaved = panel.enableCheckBox.isSelected();
        // The enabled flag is always written. The other values are written only when enabled, so
        // disabling leaves the previously stored values in the config.
        config.setEnabled(enableFlagSaved);

        // Only Update if possible, the UcImeConfig does not need additional values when disabled.
        if (enableFlagSaved) {
            // Save the Ticket settings using the Ticket controller.
            ticketController.saveTicket(config);

            // Only apply the MTA object if it is selected.
            boolean applyMta = panel.applyMtaCheckBox.isSelected();
            if (applyMta) {
                // The device-wide MTA is read at save time and attached to the config.
                MediaTermination mta = MainFrameController.currentDevice().getPolicies().getMediaTermination();
                config.setMediaTermination(mta);
            } else {
                config.setMediaTermination(null);
            }

            // Save the Off-Path settings
            boolean mappingEnabled = panel.offPathCheckBox.isSelected();
            config.setMappingServiceEnabled(mappingEnabled);
            // The interfaces and port are written only when mapping is on. When it is off, the old
            // values stay in the config.
            if (mappingEnabled) {
                config.setListeningInterface(panel.listenInterfaceBox.getSelectedItem().toString());
                config.setListeningPort(panel.portField.getIntValue());
                config.setUcImeInterface(panel.ucimeInterfaceBox.getSelectedItem().toString());
            }

            // Save the Fallback settings
            config.setHoldDownTimer(panel.notificationField.getIntValue());
            config.setMonitoringTimer(panel.callQualityField.getIntValue());
            config.setSensitivityFile(panel.fallbackFileField.getText());

            /** Reiterate through the table of Unified CM Servers and add the addresses in the 
             * GUI table to the configuration object, only when the UcImeConfig model holds no servers yet. */
            if (config.getProxies().size5() == 0 && serverModel.getRowCount() > 0) {
                // Add any Unified CM Servers to the UcImeConfig instance that remain in the table.
                for (int i = 0; i < serverModel.getRowCount(); i++) {
                    // Column 0 is the address and column 1 the security mode, as
                    // ServerTableModel.getValueAt defines.
                    config.addProxy(new UcmAddress(serverModel.getValueAt(i, 0).toString(),
                                                   serverModel.getValueAt(i, 1).toString()));
                }
            }
        } // Else nothing, the UcImeConfig instance does not need additional values when disabling UC-IME.
    }


    /**
     * Responds to list selection changes in the table.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        panel.deleteServerButton.setEnabled(panel.getServerTable().getSelectedRowCount() > 0);
    }


    /**
     * Standard override of the actionPerformed method.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatch is by source identity. Interface combo changes only enable Apply.
        Object source = e.getSource();

        if (source == panel.enableCheckBox) {
            onEnableChanged();
        } else if (source == panel.addServerButton) {
            onAddServer();
        } else if (source == panel.deleteServerButton) {
            onDeleteServer();
        } else if (source == panel.applyMtaCheckBox) {
            onApplyMta();
        } else if (source == panel.configureMtaButton) {
            onConfigureMta();
        } else if (source == panel.offPathCheckBox) {
            onOffPathChanged();
        } else if (source == panel.listenInterfaceBox) {
            refreshButtons();
        } else if (source == panel.ucimeInterfaceBox) {
            refreshButtons();
        } else if (source == panel.browseFlashButton) {
            onBrowseFlash();
        }
    }

    
    /**
     * Response for the enabling or disabling of the UC-IME proxy connection.
     */
    private void onEnableChanged()
    {
        // The checkbox has already toggled. If disabling is refused, it is set back to selected
        // and the form state is left as it was.
        boolean enable = panel.enableCheckBox.isSelected();

        // If disabling confirm the feature is not in use.
        if (!enable && !confirmNotInUse(DISABLE_REASON)) {
            // If in use, put box back to enabled.
            panel.enableCheckBox.setSelected(true);
            return;
        }

        setFormEnabled(enable);
        refreshButtons();
    }


    /**
     * Responsible for adding a new server (if valid) to the table and the object model.
     */
    private void onAddServer()
    {
        UcImeConfig proxies = MainFrameController.currentDevice().getPolicies().getUcImeConfig();

        // Grab the editor handle to make validation easier
        String address = panel.serverField.getTextEditor().getText();

        // Ensure Valid Address
        try {
            // Validate Host or IP Address
            panel.serverField.parseAddress(1);
        } catch (IllegalArgumentException e1) {
            MessageDialogs.showFieldError(this, panel.serverField, e1.getMessage());
            return;
        }
        // These literal values are rejected even when validateInput has accepted them.
        if (address.equals("0.0.0.0") || address.equals("0") || address.equals("255.255.255.255")) {
            StandardDialog2.showMessage(this, "The Unified CM Host name is not a valid IP Address or Host Name.", JOptionPane.WARNING_MESSAGE);
            panel.serverField.requestFocus();
            return;
        }

        // Make sure that the address does not already exist.
        if (null != proxies.findProxy(address)) {
            StandardDialog2.showMessage(this, "This Unified CM Server already exists.", JOptionPane.WARNING_MESSAGE);
            panel.serverField.requestFocus();
            return;
        }

        // All is well, insert into master list.
        String security = "Secure";
        if (panel.nonSecureRadio.isSelected()) {
            security = "Non-secure";
        }
        UcmAddress proxy = new UcmAddress(address, security);
        // The config is updated immediately, before Apply; onUpdate relies on this to avoid adding
        // the server twice.
        proxies.addProxy(proxy);

        // Refresh Table Model, and Scroll to Last Item added.
        serverModel.insertRow(serverModel.getRowCount(), proxy);
        panel.serverTable.scrollToRow(serverModel.getRowCount() - 1);

        // Reset the State of the ServiceEditor
        panel.serverField.getTextEditor().setText("");
        panel.serverField.requestFocus();
        refreshButtons();
    }


    /**
     * Performs the actual deletion of the selected Unified CM Server address
     * from the table of servers.
     */
    private void onDeleteServer()
    {
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();

        // Delete selected item and update table's model.
        int healthy = panel.serverTable.getSelectedRow();
        UcmAddress delVal = (UcmAddress)panel.serverTable.getSortableModel().getValue(healthy);
        serverModel.removeRow(healthy);

        // Select a new row (if possible), preferably the same one as the deleted.
        if (healthy >= panel.serverTable.getRowCount()) {
            healthy--;
        }

        // Scroll to the item if possible, otherwise disable the delete button (no more items).
        if (healthy >= 0) {
            panel.serverTable.scrollToRow(healthy);
        } else {
            panel.deleteServerButton.setEnabled(false);
        }

        // Remove the object from the trunk
        config.removeProxy(delVal);
        refreshButtons();
    }


    /**
     * Checks the MTA settings and applies or removes the MTA policy object
     * according to the checkbox.
     */
    private void onApplyMta()
    {
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();
        MediaTermination mta = MainFrameController.currentDevice().getPolicies().getMediaTermination();

        // Make sure the MTA is enabled and set with a global address or at least two addresses.
        if (null == mta || !mta.isActive() ||
            (mta.getAddresses().size5() < 2 &&
            (null == mta.getAddress() || mta.getAddress().equals("")))) {
            panel.applyMtaCheckBox.setSelected(false);
            StandardDialog2.showMessage(
                this,
                "The Media Termination Adress must be enabled and configured with either a global address or " +
                "at least two per-interface addresses before it can be applied to the UC-IME proxy",
                JOptionPane.WARNING_MESSAGE
            );
        } else if (!panel.applyMtaCheckBox.isSelected() && !confirmNotInUse(MTA_REASON)) {
            // If disabling MTA confirm the object is not in use.
            // If in use, put box back to enabled.
            panel.applyMtaCheckBox.setSelected(true);
        }

        // Configure the MTA policy object as needed.
        config.setMediaTermination(panel.applyMtaCheckBox.isSelected()?mta:null);
        refreshButtons();
    }


    /**
     * Launches the MTA dialog to configure the settings.  If confirmed, applies the MTA
     * and refreshes the other buttons.
     */
    private void onConfigureMta()
    {
        MediaTerminationPanel mediaTermPanel = new MediaTerminationPanel(null, getContext());
        mediaTermPanel.onOpen();
        if (FrameDialog.showPanelDialog("Media Termination Address", true, mediaTermPanel.createContent(),
                        "OK", "Cancel", "Help", mediaTermPanel, null) == FrameDialog.RESULT_OK) {
            mediaTermPanel.onUpdate();
            // After OK, the device MTA is attached to the config whatever the state of
            // applyMtaCheckBox.
            MainFrameController.currentDevice().getPolicies().getUcImeConfig().setMediaTermination(MainFrameController.currentDevice().getPolicies().getMediaTermination());
            refreshButtons();
        }
    }


    /**
     * Helper method responsible for ensure that the correct components are enabled or disabled when completed.
     */
    private void onOffPathChanged()
    {
        updateOffPathState();
        refreshButtons();
    }


    private void onBrowseFlash()
    {
        // Construct the dialog lazily.
        if (flashDialog == null) {
            flashDialog = new FlashFileBrowser(panel, getContext());
        }

        // Reset the state of the browser to the current file information.
        String filename = panel.fallbackFileField.getText();
        if (!filename.equals("")) {
            flashDialog.setSelectedPath(filename);
        }
        flashDialog.setTipSource(null);
        
        // A result of 1 means a file was chosen; its path is trimmed and written to the field.
        if ((flashDialog.showDialog(panel) == 1)) {
            filename = flashDialog.getSelectedPath().trim();
            panel.fallbackFileField.setText(filename);
            refreshButtons();
        }
    }


    /**
     * Indicates to the caller if the panel can currently show a tooltip.
     * 
     * @return always <code>true</code>
     */
    @Override
    public boolean canShowTip() {
        return true;
    }


    /**
     * Check to see if the UC-IME configuration is currently in use by anybody else in the
     * device configuration. 
     */
    private boolean confirmNotInUse(int reason)
    {
        UcImeConfig config = MainFrameController.currentDevice().getPolicies().getUcImeConfig();

        Vector assignments = new Vector();
        // Fills assignments with every usage-index entry referring to this config's name.
        MainFrameController.currentDevice().dispatch(29, config.getName(), assignments);

        int numRefs = assignments.size();
        // With no references, the caller may proceed, so true is returned.
        if (numRefs > 0) {
            if (numRefs > 1) {
                // May contain consecutive duplicate reference entries.  Clear duplicates if present.
                Vector uniqueAssignments = new Vector(assignments.size());
                uniqueAssignments.add(assignments.get(0));
                for (int i = 1; i < numRefs; i++) {
                    if (!((Assignment)assignments.get(i - 1)).getLabel().equals(((Assignment)assignments.get(i)).getLabel())) {
                        uniqueAssignments.add(assignments.get(i));
                    }
                }

                // Switch to the newly constructed collection, and update the reference count.
                assignments = uniqueAssignments;
                numRefs = assignments.size();
            }

            StringBuffer msg = new StringBuffer();
            StringBuffer details = null;

            switch (reason) {
                case DISABLE_REASON:
                    msg.append("The UC-IME proxy cannot be disabled, because it");
                    break;
                case MTA_REASON:
                    msg.append("MTA must be applied, because the UC_IME proxy");
                    break;
            }

            msg.append(" is being used by");

            // One reference is named inline ("... is being used by X."). Several end the message
            // with a colon and are listed one per line under "    - " in a details dialog.
            if (numRefs == 1) {
                msg.append(' ');
                msg.append(((Assignment)assignments.get(0)).getLabel());
                msg.append('.');
            } else {
                msg.append(':');
                details = new StringBuffer();

                for (int i = 0; i < numRefs; i++) {
                    if (i > 0) details.append('\n');
                    details.append("    - ").append(((Assignment)assignments.get(i)).getLabel());
                }
            }

            if (null != details) {
                FrameDialog.showDetailsDialog(null,
                        "Error", msg.toString(), details.toString(), null, JOptionPane.WARNING_MESSAGE, "OK", null);
            } else {
                StandardDialog2.showOwnerlessMessage(
                    null, msg.toString(), JOptionPane.WARNING_MESSAGE
                );
            }

            // The message has been shown; callers restore their checkbox on false.
            return false;
        }

        return true;
    }
}
