/*
 * Edits a device's cluster membership settings in three modes (create, join, manage) and, in join
 * mode, pushes those settings to a remote unit. onOpen copies the flash ClusterConfig from
 * AppState into the ClusterSetupPanel form. isValid checks the form and shows the first error it
 * finds. onUpdate writes the form back into that same config object or, in join mode, starts a
 * background ClusterAddUnitTask that sends CLI lines to the remote unit over HTTPS. onEvent
 * receives cluster events and ends that task or the join waiter, and the addAborted, addFinished,
 * committed and joinCancelled flags tell each background callback how its wait ended.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PeerSet;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.failover.HaScalabilityWizard;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.cluster.monitor.ClusterMemberInfo;
import com.cisco.pdm.cluster.monitor.ClusterTableModel;
import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Acts at once as the panel controller, the form's only listener for item, action and ancestor
 * events, the cluster event listener and a table editor item, so every callback below runs on this
 * one instance and shares its fields.
 */
@SuppressWarnings("serial")
public class ClusterPanel extends PanelController implements ActionListener,
        ItemListener, AncestorListener, ClusterEventListener, EditableItem {
    /**
     * Limits applied in isValid: maxNameLength (38) bounds the cluster and member names, 1..100
     * the member priority, 1..8 the site index, 1..360 the rebalance interval, 63 the shared key,
     * 0.8..45.0 the failure hold time and 1..65535 the LACP system priority.
     */
    private final int maxGroupIdLength = 8;
    private final int maxNameLength = 38;
    private final int maxPeerNameLength = 38;
    private final int maxDescriptionLength = 63;
    private final int minIdValue = 1;
    private final int maxPriorityValue = 100;
    private final int minSiteIdValue = 1;
    private final int maxUnitIdValue = 8;
    private final int minUnitIdValue = 1;
    private final int maxKeyLength = 360;
    private final double minHelloRatio = 0.8;
    private final double maxHelloRatio = 45.0;
    private final int minPortValue = 1;
    private final int maxPortValue = 65535;
    
    /**
     * Shown by checkClusterLicense when the device config has no cluster entry.
     */
    public static final String NO_CLUSTER_LICENSE_MESSAGE = "This device does not have a cluster license.  A cluster license is required to enable clustering.";

    /**
     * Package visible so the static ClusterAddUnitTask can read the member, interface, IP and
     * credential fields from its worker thread.
     */
    ClusterSetupPanel form;

    /**
     * Hosting wizard, or null when the panel is used on its own; the background callbacks pass
     * dialog ownership and failure reports to it when it is set.
     */
    private HaScalabilityWizard parentCluster;

    private boolean editable = true;
    /**
     * Holds one of MODE_CREATE, MODE_JOIN or MODE_MANAGE; setMode only stores the value, so the
     * visible rows follow it only after updateButtonStates or onOpen runs again.
     */
    private int mode2 = MODE_CREATE;

    /**
     * Returned by getTitle; empty until setHelpId is called.
     */
    private String helpId = "";

    /**
     * Set true by isCancelAllowed and when the CLI preview is declined;
     * ClusterAddUnitTask.onComplete uses it to decide whether to hide its own dialog.
     */
    private boolean committed = false;
    /**
     * Cleared when an add starts and set at the end of ClusterAddUnitTask.doWork, whatever the
     * outcome.
     */
    private boolean pendingRetry = false;
    /**
     * Starts true, so a panel that never ran an add reports success.
     */
    private boolean addSucceeded = true;

    public static final int MODE_CREATE = 1;
    public static final int MODE_JOIN = 2;
    public static final int MODE_MANAGE = 3;

    /**
     * Shared by both waits: the join waiter sleeps 5 s per round and the add waiter 3 s, so the
     * add wait lasts about 50 × 3 = 150 s.
     */
    private static final int MAX_WAIT_ROUNDS = 50;

    public static final int listMaxLength = 10;
    /**
     * Handle of the running add task; stopAddUnit stops it and clears it to null.
     */
    private WorkerTask addUnitTask;
    private WorkerTask joinTask;
    /**
     * Set only by stopAddUnit, so onComplete can tell an add that onEvent or a declined preview
     * ended from one that timed out or failed.
     */
    private boolean addAborted;
    private boolean joinCancelled;
    /**
     * Cleared by startAddUnit and set by setAddSucceeded and by ClusterAddUnitTask.onComplete.
     */
    private boolean addFinished;

    /**
     * Static, so it is read once when the class loads and every panel in the session keeps the
     * same layout even if device readiness changes later.
     */
    private static boolean isLegacyLayout = AppState.isDeviceReady();

    /**
     * Captured when the instance is built; a later device switch does not update it.
     */
    Firewall currentDevice = MainFrameController.currentDevice();
    /**
     * May be null; in that case the management interface lines are left out of both the sent CLI
     * list and the displayed command text.
     */
    private String interfaceName = currentDevice.getManagementInterfaceName();

    /**
     * Editable panel in create mode.
     */
    public ClusterPanel(TabPage tp, ManagerApplet manageApplet) {
        this(tp, manageApplet, true);
    }

    /**
     * Create-mode panel with the given editability.
     */
    public ClusterPanel(TabPage tp, ManagerApplet manageApplet, boolean editable) {
        this(tp, manageApplet, editable, MODE_CREATE);
    }

    /**
     * Builds the form for the mode, binds the Apply button, then registers listeners before
     * onOpen. Because of this order, the checkbox changes onOpen makes fire itemStateChanged, so
     * the license check and Apply enabling run during loading too.
     */
    public ClusterPanel(TabPage tp, ManagerApplet manageApplet, boolean editable,
            int mode) {
        super(tp, manageApplet);
        
        this.editable = editable;
        this.mode2 = mode;

        // The form builds its rows from editable and mode, so both fields are stored before it is
        // created.
        form = new ClusterSetupPanel(editable, mode);

        // Text edits in these fields enable Apply; the cluster name, priority, control-link IP,
        // MAC and system priority fields are bound only in the non-legacy layout.
        form.memberNameField.bindApplyButton(getApplyButton());
        form.mtuField.bindApplyButton(getApplyButton());
        form.siteIndexField.bindApplyButton(getApplyButton());
        form.sharedKeyField.bindButton(getApplyButton());
        form.rebalanceIntervalField.bindApplyButton(getApplyButton());
        form.failureTimeField.bindApplyButton(getApplyButton());

        if (!isLegacyLayout) {
            form.clusterNameField.bindApplyButton(getApplyButton());
            form.memberPriorityField.bindApplyButton(getApplyButton());
            form.controlLinkIpField.bindApplyButton(getApplyButton());
            form.virtualMacField.bindApplyButton(getApplyButton());
            form.systemPriorityField.bindApplyButton(getApplyButton());
        }

        registerListeners();

        onOpen();
    }

    /**
     * Public and not guarded: each call adds this panel again, so a second call would make every
     * event run its handler twice.
     */
    public void registerListeners() {
        form.participateCheckBox.addItemListener(this);
        form.configureSettingsCheckBox.addItemListener(this);

        form.rebalanceCheckBox.addItemListener(this);
        form.healthMonitoringCheckBox.addItemListener(this);

        form.replicateConsoleCheckBox.addItemListener(this);
        form.flowMobilityCheckBox.addItemListener(this);

        form.staticPortPriorityCheckBox.addItemListener(this);
        form.keepaliveCheckBox.addItemListener(this);

        // These widgets are listened to only in the non-legacy layout; the deploy method combo is
        // listened to in both.
        if (!isLegacyLayout) {
            form.interfaceCombo.addActionListener(this);
            form.subnetMaskField.addActionListener(this);
            form.autoGenerateMacRadio.addItemListener(this);
            form.specifyMacRadio.addItemListener(this);
        }
        form.deployMethodCombo.addActionListener(this);

        // Lets ancestorAdded size the dialog once the form is placed in a window.
        form.addAncestorListener(this);

    }
    
    /**
     * Modal Yes/No warning; it returns true only for RESULT_OK, so No or closing the dialog counts
     * as declining.
     */
    private static boolean confirmClearConfigure() {
        String message = "Clearing cluster configuration will shut down all interfaces, " +
                "including the management interface. \n"
                + "You will not be able to access the ASA remotely and "
                + "will have to use the console connection to enable the management interface."
                + " \nAre you sure you want to proceed?";
        
        int answer = FrameDialog.showOptionDialog(DeviceContext.sessionLabel(),
                "Warning", message, 1, "Yes", "No",
                null, null, null);
        if (answer == FrameDialog.RESULT_OK)
            return true;
        
        return false;
    }
    
    /**
     * True when failover is enabled, or when the security policy defaults report that the device
     * participates (VPN load balancing); false only when both are off.
     */
    private boolean hasFailoverOrVpnLb() {
        boolean failover = false;
        boolean vpnlb = false;

        // Check if failover/vpnlb feature is enabled
        if (!MainFrameController.currentDevice().getRouteConfig().isFailoverEnabled())
            failover = false;
        else
            failover = true;
        if (!MainFrameController.currentDevice().getFeatureConfig().getSecurityPolicyDefaults().isParticipate())
            vpnlb = false;
        else
            vpnlb = true;
        if (failover == false && vpnlb == false)
            return false;
        return true;
    }
    
    /**
     * Error dialog owned by the form that tells the user to set cluster IP pools on every
     * configured physical interface.
     */
    private void showIpPoolError() {
        // Show a dialog to remind cluster ip pool has not been configured
        String message = "You must specify cluster IP address pools for all configured physical interfaces \n" +
                 "before this ASA can participate in a cluster.  To specify cluster IP address pools, \n"    +
                 "go to Configuration > Device Setup > Interfaces.  For each configured interface click Edit, \n" +
                 "then select the Advanced tab to specify an IPv4 address pool and, if applicable, \n"            +
                 "the IPv6 tab to specify IPv6 address pools.";
        JOptionPane.showMessageDialog(form,
                                      message,
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }

    private boolean isAllowed() {
        return true;
    }

    /**
     * Returns the same form instance on every call.
     */
    @Override
    public Container createContent() {
        return form;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setPendingRetry(boolean pending) {
        this.pendingRetry = pending;
    }

    public boolean isPendingRetry() {
        return pendingRetry;
    }

    /**
     * Any reported result, success or failure, also marks the add as finished.
     */
    public void setAddSucceeded(boolean succeeded) {
        this.addSucceeded = succeeded;
        this.addFinished = true;
    }

    public boolean isAddSucceeded() {
        return addSucceeded;
    }

    public boolean isAddFinished() {
        return addFinished;
    }

    /** Whether "Participate in ASA cluster" (enable clustering) is checked. */
    public boolean isEnableSelected() {
        return form.participateCheckBox.isSelected();
    }

    /**
     * Fills the form from the flash cluster config. It returns before touching any field when
     * there is no cluster config, or when the device is ready but has no cluster name.
     */
    @Override
    public void onOpen() {
        // Both branches below read the shared flash ClusterConfig, so this method and onUpdate
        // work on one object.
        ClusterConfig config = AppState.getFlashFileSystem();

        if (config == null
                || (AppState.isDeviceReady() && config.getClusterName() == null)) {
            return;
        }

        // Only an editable create-mode panel adjusts the two top checkboxes here; join and manage
        // panels keep the states the form was built with.
        if (editable && isCreateMode()) {
            if (config.isClusterEnabled()) {
                // The fields can be edited only while not logged in, and Configure stays disabled
                // while Participate is checked so the user cannot clear the settings of an active
                // cluster.
                form.participateCheckBox.setSelected(config.isClusterEnabled());
                applyEditability(!AppState.isLoggedIn());
                form.configureSettingsCheckBox.setEnabled(!form.participateCheckBox.isSelected());
            }
            else {
                // With no cluster name there is nothing to join, so Participate is disabled and
                // Configure is unchecked.
                if(config.getClusterName() == null || config.getClusterName().isEmpty()) {
                    form.configureSettingsCheckBox.setSelected(false);
                    form.participateCheckBox.setEnabled(false);
                }
            }
        }

        updateButtonStates();

        loadInterfaceList();

        form.memberNameField.setText(config.getLocalUnit());
        if (isLegacyLayout) {
            form.clusterNameLabel.setText(config.getClusterName());
            // A stored priority of 0 is shown as blank; onUpdate turns blank text back into 0, so
            // the value survives a round trip.
            form.memberPriorityLabel.setText(config.getPriority() == 0 ? "" : config.getPriority() + "");
        }
        else {
            form.clusterNameField.setText(config.getClusterName());
            form.memberPriorityField.setText(config.getPriority() == 0 ? "" : config.getPriority() + "");
        }
        // Read-only panels show at least 1600: a stored MTU of 1500 shows as 1600, while editable
        // panels show the stored value as it is.
        if (!editable && config.getMtu() < 1600) {
            form.mtuField.setValue(1600);
        }
        else {
            form.mtuField.setValue(config.getMtu());
        }
        int siteId = config.getSiteId();
        // Zero or a negative site id leaves the field blank.
        if (siteId > 0) {
            form.siteIndexField.setValue(siteId);
        }
        else
            form.siteIndexField.setText("");
        form.flowMobilityCheckBox.setSelected(config.isFlowMobilityLisp());
        form.rebalanceCheckBox.setSelected(config.isConnRebalance());
        form.rebalanceIntervalField.setText(config.getConnRebalanceFrequency() + "");
        form.healthMonitoringCheckBox.setSelected(config.isHealthCheck());

        String holdTime = config.getHoldTime();
        if (holdTime == null) {
            // Default hold time when none is stored: 1 in the legacy layout and 3 otherwise, the
            // same defaults normalizeHelloValue and onUpdate use.
            holdTime = isLegacyLayout ? "1" : "3";
        }

        form.failureTimeField.setText(holdTime);
        form.sharedKeyField.setText(config.getKey());
        form.replicateConsoleCheckBox.setSelected(config.isConsoleReplicate());
        form.keepaliveCheckBox.setSelected(config.isBroadcastToAllPorts());
        form.staticPortPriorityCheckBox.setSelected(config.isStaticPortPriority());

        if (isLegacyLayout) {
            form.controlLinkIpLabel.setText(config.getControlLinkIp());
            form.subnetMaskLabel.setText(config.getControlLinkNetmask());
        }
        else {
            form.controlLinkIpField.setText(config.getControlLinkIp());
            form.subnetMaskField.setValue(config.getControlLinkNetmask());
        }

        // trigger state changes
        setRebalanceEnabled(form.rebalanceCheckBox.isEnabled() && form.rebalanceCheckBox.isSelected());
        setHealthFieldsEnabled(form.healthMonitoringCheckBox.isEnabled() && form.healthMonitoringCheckBox.isSelected());

        if (!isLegacyLayout) {
            form.autoGenerateMacRadio.setSelected(config.isAutoMac());
            form.specifyMacRadio.setSelected(!config.isAutoMac());
            form.virtualMacField.setText(form.specifyMacRadio.isSelected() ? config.getSystemMac() : "");
            form.virtualMacField.setEnabled(form.specifyMacRadio.isSelected());

            form.systemPriorityField.setText(config.getLacpPriority() + "");
            // Read-only panels also lock the LACP section.
            if (!editable) {
                form.setLacpEnabled(false);
            }
        }

        // A joining unit takes the cluster-wide values from the primary: its own name, priority
        // and control-link IP are cleared for entry and the rows it does not set are hidden.
        if (mode2 == MODE_JOIN) {
            form.interfaceModeLabel.setText(ClusterManager.getClusterModeName());
            form.clusterNameLabel.setText(config.getClusterName());
            form.memberNameField.setText("");
            form.memberPriorityField.setText("");
            if (isLegacyLayout) {
                form.controlLinkIpLabel.setText("");
            }
            else {
                form.controlLinkIpField.setText("");
            }

            ExtendedFormBuilder.setRowVisible(form.sharedKeyField, false);
            ExtendedFormBuilder.setRowVisible(form.rebalanceCheckBox, false);
            ExtendedFormBuilder.setRowVisible(form.rebalanceIntervalField, false);
            ExtendedFormBuilder.setRowVisible(form.healthMonitoringCheckBox, false);
            ExtendedFormBuilder.setRowVisible(form.failureTimeLabel, false);
            ExtendedFormBuilder.setRowVisible(form.replicateConsoleCheckBox, false);
            ExtendedFormBuilder.setRowVisible(form.keepaliveCheckBox, false);
            ExtendedFormBuilder.setRowVisible(form.staticPortPriorityCheckBox, false);
            ExtendedFormBuilder.setRowVisible(form.mtuPanel, false);
            ExtendedFormBuilder.setRowVisible(form.flowMobilityCheckBox, false);
            form.mtuField.setVisible(false);

            form.interfaceLabel.setText(config.getClusterInterface());
            IpAddress clusterIpAddress = new IpAddress(config.getControlLinkIp());
            NetworkMask clusterNetMask = new NetworkMask(config.getControlLinkNetmask());
            form.subnetMaskLabel.setText(MessageDialogs.networkAddressText(
                    clusterIpAddress, clusterNetMask));
            if (!isLegacyLayout) {
                form.setLacpEnabled(false);
            }
            updateDeployPanels();
        }

        // Known models get the restricted editing set up by disableEditingForJoin whatever the
        // mode.
        if (currentDevice.isKnownModel()) {
            disableEditingForJoin();
        }
    }

    /**
     * Refreshes row visibility and the interface list without reloading the field values.
     */
    public void updateFromDevice() {
        updateButtonStates();
        loadInterfaceList();
    }

    // Show the rows that only apply when creating a cluster
    private void updateFieldVisibility() {
        // Every row here is shown only in create mode, so manage mode hides them and local create
        // mode shows them.
        ExtendedFormBuilder.setRowVisible(form.rebalanceCheckBox, isCreateMode());
        ExtendedFormBuilder.setRowVisible(form.rebalanceIntervalField, isCreateMode());

        ExtendedFormBuilder.setRowVisible(form.healthMonitoringCheckBox, isCreateMode());

        ExtendedFormBuilder.setRowVisible(form.failureTimeLabel, isCreateMode());

        ExtendedFormBuilder.setRowVisible(form.replicateConsoleCheckBox, isCreateMode());
        ExtendedFormBuilder.setRowVisible(form.keepaliveCheckBox, isCreateMode());
        ExtendedFormBuilder.setRowVisible(form.staticPortPriorityCheckBox, isCreateMode());

        ExtendedFormBuilder.setRowVisible(form.mtuPanel, isCreateMode());

        form.mtuField.setVisible(isCreateMode());
    }

    /**
     * Despite its name, this sets which rows are visible for the mode and does not touch the Apply
     * button.
     */
    public void updateButtonStates() {

        // Join mode shows the interface mode as a label, manage mode as editable radios and local
        // mode not at all.
        if (isJoinMode()) {
            ExtendedFormBuilder.setRowVisible(form.interfaceModePanel, false);
            ExtendedFormBuilder.setRowVisible(form.interfaceModeLabel, true);
        }
        else if (isManageMode()) {// manage remote
            ExtendedFormBuilder.setRowVisible(form.interfaceModePanel, true);
            ExtendedFormBuilder.setRowVisible(form.interfaceModeLabel, false);
            updateFieldVisibility();
            form.setLacpEnabled(false);
            // In manage mode the second interface mode radio is preselected when AppState reports
            // mode two.
            if (AppState.isModeTwo()) {
                form.modeTwoRadio.setSelected(true);
            }
        }
        else {// local mode
            ExtendedFormBuilder.setRowVisible(form.interfaceModePanel, false);
            ExtendedFormBuilder.setRowVisible(form.interfaceModeLabel, false);
            updateFieldVisibility();
        }

        // The site index row is visible only when the firewall reports feature 316 enabled; when
        // it is hidden, isValid skips the site index check.
        if (!Firewall.getInstance().isFeatureEnabled(316)) {
            ExtendedFormBuilder.setRowVisible(form.siteIndexField, false);
        }
        else {
            ExtendedFormBuilder.setRowVisible(form.siteIndexField, true);
        }

    }

    /**
     * Returns without changes when there is no flash cluster config.
     */
    public void loadInterfaceList() {
        ClusterConfig config = AppState.getFlashFileSystem();
        if (config == null) {
            return;
        }

        if (!isLegacyLayout) {
            // The combo is cleared and refilled from ClusterManager each time, so a repeated call
            // does not add the names twice.
            Vector<String> interfaceNames = ClusterManager.getClusterInterfaceNames();
            form.interfaceCombo.removeAllItems();

            for (String interfaceName : interfaceNames) {
                form.interfaceCombo.addItem(interfaceName);
            }
        }
        // This local name is the cluster interface and shadows the management interface field of
        // the same name.
        String interfaceName = config.getClusterInterface();
        if (isLegacyLayout) {
            form.interfaceLabel.setText(interfaceName);
        }
        else {
            form.interfaceCombo.setSelectedItem(interfaceName);
        }
    }

    /**
     * Enables or disables the interval field together with its labels so the row greys out as a
     * unit.
     */
    private void setRebalanceEnabled(boolean isEnabled) {
        form.rebalanceIntervalField.setEnabled(isEnabled);
        form.rebalanceIntervalField.setEditable(isEnabled);
        form.rebalanceIntervalLabel.setEnabled(isEnabled);
        form.secondsLabel.setEnabled(isEnabled);
    }

    /**
     * Besides the hold time row, this also turns the keepalive checkbox on and off, so keepalive
     * is usable only while health monitoring is on.
     */
    private void setHealthFieldsEnabled(boolean isEnabled) {
        form.failureTimeField.setEnabled(isEnabled);
        form.failureTimeField.setEditable(isEnabled);
        form.failureTimeLabel.setEnabled(isEnabled);
        form.failureSecondsLabel.setEnabled(isEnabled);
        form.keepaliveCheckBox.setEnabled(isEnabled);
    }

    // Formats the hold time with at most one decimal place
    private void normalizeHelloValue() {
        DecimalFormat myFormatter =  new DecimalFormat("##.#");
        String defaultHoldTime = isLegacyLayout ? "1" : "3";
        // Blank text becomes the default; otherwise the text is parsed and rewritten with at most
        // one decimal, for example 1.46 becomes 1.5 and 2.0 becomes 2. Non-numeric text throws
        // NumberFormatException, which itemStateChanged catches and isValid avoids by checking the
        // value first.
        float value = (("".equals(form.failureTimeField.getText() + "")) ? Float.parseFloat(defaultHoldTime)
                : Float.parseFloat(form.failureTimeField.getText()));
        form.failureTimeField.setText(myFormatter.format(value));
    }

    private void applyEditability(boolean isEnabled) {
        // Sets every child of the form to the same state, then turns the two top checkboxes back
        // on so the user can always change them.
        MessageDialogs.setEnabledRecursively(form, isEnabled);
        form.participateCheckBox.setEnabled(true);
        form.configureSettingsCheckBox.setEnabled(true);

        // The feature checkboxes are turned back on unless the fields are being disabled while
        // AppState reports insecure; the shared key row also needs the session to be logged out or
        // not insecure.
        if (isEnabled || !AppState.isInsecure()) {
            if (!AppState.isLoggedIn() || !AppState.isInsecure()) {
                ExtendedFormBuilder.setRowEnabled(form.sharedKeyField, true);
            }
            form.replicateConsoleCheckBox.setEnabled(true);
            form.rebalanceCheckBox.setEnabled(true);
            form.healthMonitoringCheckBox.setEnabled(true);
            form.keepaliveCheckBox.setEnabled(true);
            form.staticPortPriorityCheckBox.setEnabled(true);
            form.flowMobilityCheckBox.setEnabled(true);
        }
        // The dependent rows follow their checkboxes, so a checked but disabled checkbox still
        // leaves its row disabled.
        setRebalanceEnabled(form.rebalanceCheckBox.isEnabled() && form.rebalanceCheckBox.isSelected());
        setHealthFieldsEnabled(form.healthMonitoringCheckBox.isEnabled() && form.healthMonitoringCheckBox.isSelected());
        // The MTU row stays enabled while AppState reports secure, even when the other fields are
        // being disabled.
        ExtendedFormBuilder.setRowEnabled(form.mtuLabel, isEnabled || AppState.isSecure());
        ExtendedFormBuilder.setRowEnabled(form.mtuField, isEnabled || AppState.isSecure());
    }

    @Override
    public boolean applyChanges() {
        if (isValid()) {
            boolean activating;
            activating = form.participateCheckBox.isSelected();
            
            // An unchecked Configure box means the cluster configuration will be cleared, which
            // needs explicit confirmation.
            if (!form.configureSettingsCheckBox.isSelected()) {
                if (!confirmClearConfigure())
                    return false;
            }
            
            if (activating && hasFailoverOrVpnLb()) {
                Object[] options = { "YES", "NO" };
                int answer;
                String message = "Detected failover or VPN load balancing feature is currently enabled.\n" +
                                 "Participating in ASA cluster will disable them automatically.\n\n" +
                                 "Do you want to continue?";
                // Index 0 is YES; NO returns 1 and closing the dialog returns -1, and both cancel
                // the apply.
                answer = JOptionPane.showOptionDialog(form, message, "Warning",
                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, options[0]);
                // cancel option selected
                if (0 != answer)
                    return false;
            }

            // Saved before any state changes so the not-applicable branch can restore it.
            boolean loggedIn = AppState.isLoggedIn();
            // Marks the cluster as busy for this panel; onEvent calls endBusy when a join or add
            // event arrives.
            ClusterManager.beginBusy(this);
            if (isApplicable()) {
                if (activating) {
                    // With Configure unchecked, the form is reloaded from the config and fully
                    // re-enabled; otherwise the fields are locked while Participate is checked.
                    if (!form.configureSettingsCheckBox.isSelected()) {
                        onOpen();
                        form.configureSettingsCheckBox.setEnabled(true);
                        MessageDialogs.setEnabledRecursively(form, true);
                    }
                    else {
                        applyEditability(!form.participateCheckBox.isSelected());
                        form.configureSettingsCheckBox.setEnabled(!form.participateCheckBox.isSelected());
                    }

                    // When not logged in, a background waiter watches for the device to join;
                    // onEvent code 0 cancels it and suppresses its timeout warning.
                    if (!AppState.isLoggedIn()) {
                        StatusDialog connectStatus = ClusterManager.createWaitDialog("Please wait while ASDM is enabling clustering...");
                        joinCancelled = false;
                        joinTask = WorkerTask.submitWithData(new ClusterJoinWaiter(connectStatus), this);
                        connectStatus.setVisible(true);
                    }

                    return true;
                }
                else {
                    // deactivating 
                    AppState.setLoggedIn(false);
                    if (loggedIn) {
                        // re-enable all fields
                        applyEditability(true);
                        return true;
                    }
                }
                return true;
            }
            else {
                // While a config apply is pending, the form stays locked (unless only Configure
                // was unchecked) and the method falls through to return false.
                if (MainFrameController.getInstance2().isConfigApplyPending()) {
                    if (!form.configureSettingsCheckBox.isSelected()) {
                        MessageDialogs.setEnabledRecursively(form, false);
                        form.configureSettingsCheckBox.setEnabled(true);
                    }
                    Utils.requestFocusLater(getPanel());
                }
                else {
                    // Otherwise the saved login flag is written back, cluster enabled is set to
                    // the same value, and the form is reloaded.
                    AppState.setLoggedIn(loggedIn);
                    AppState.getFlashFileSystem().setClusterEnabled(loggedIn);
                    onOpen();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isValid() {

        // some fields are irrelevant for unconfigured cluster
        if (editable && isCreateMode() && !form.configureSettingsCheckBox.isSelected()) {
            return true;
        }

        if (!isLegacyLayout && !MessageDialogs.validateInputFieldMaxLength(form, form.clusterNameField, maxNameLength)) {
            return false;
        }

        if (!MessageDialogs.validateInputFieldMaxLength(form, form.memberNameField, maxNameLength)) {
            return false;
        }

        // A joining unit's name may not match any name in AppState's source list.
        if (isJoinMode() && AppState.getSourceList().contains(form.memberNameField.getText())) {
            MessageDialogs.showErrorAndFocus(form, form.memberNameField,
                "Member Name "+form.memberNameField.getText()+" is already assigned in the cluster. Please choose another name.");
            return false;
        }

        if (!isLegacyLayout && !MessageDialogs.validateIntegerRange(form, form.memberPriorityField, minIdValue, maxPriorityValue)) {
            return false;
        }

        // site index ranges from 1 to 8
        if (form.siteIndexField.isEditable() && form.siteIndexField.isVisible() && form.siteIndexField.getValue() != -1
            && !MessageDialogs.validateIntegerFieldWithDefault(form, form.siteIndexField, minSiteIdValue, maxUnitIdValue)) {
            return false;
        }

        if (form.sharedKeyField.isEditable() && form.sharedKeyField.isVisible()
            && !MessageDialogs.validateInputField(form, form.sharedKeyField, maxDescriptionLength, 5)) {
            return false;
        }

        // The rebalance interval is checked only when rebalancing is checked and its row is
        // visible, so join mode, where the row is hidden, skips it.
        if (form.rebalanceCheckBox.isSelected() && form.rebalanceCheckBox.isVisible()
            && !MessageDialogs.validateIntegerFieldWithDefault(form, form.rebalanceIntervalField, minIdValue, maxKeyLength)) {
            return false;
        }

        if (form.healthMonitoringCheckBox.isVisible()) {
            if (form.healthMonitoringCheckBox.isSelected() && !MessageDialogs.validateDoubleField(form,
                form.failureTimeField, minHelloRatio, maxHelloRatio)) {
                return false;
            }
            // Runs only after the value has been checked, so the parse inside cannot fail here.
            if (form.healthMonitoringCheckBox.isSelected()) {
                normalizeHelloValue();
            }
        }

        if (!isLegacyLayout) {
            if (form.interfaceCombo.isVisible()) {
                if (form.interfaceCombo.getSelectedItem() == null || "".equals(form.interfaceCombo.getSelectedItem())) {
                    MessageDialogs.showErrorAndFocus(form, form.interfaceCombo, "Interface cannot be empty.");
                    return false;
                }
            }
            if (!MessageDialogs.validateTextLength(form, form.controlLinkIpField, 512)) {
                return false;
            }
            // In join mode the new control-link IP must fit the primary's link: the check uses an
            // interface named after the primary's cluster interface, with the startup config's
            // control-link IP and the flash netmask.
            if (isJoinMode()) {
                ClusterConfig primaryAsa = AppState.getFlashFileSystem();
                String interfaceName = primaryAsa.getClusterInterface();
                FirewallInterface fwIntf = new FirewallInterface(interfaceName, interfaceName);
                fwIntf.setIpAndMask(new IpAddress(AppState.getStartupFileSystem().getControlLinkIp()), new NetworkMask(primaryAsa.getControlLinkNetmask()));
                if (!MessageDialogs.validateInterfaceAddress(form, form.controlLinkIpField, fwIntf)) {
                    return false;
                }
            }
            if (form.subnetMaskField.getSelectedItem() == null || "".equals(form.subnetMaskField.getSelectedItem())) {
                MessageDialogs.showErrorAndFocus(form, form.subnetMaskField, "Subnet Mask cannot be empty.");
                return false;
            }
        }

        // The MAC check applies only when the LACP panel is visible and a MAC is specified; the
        // system priority is always checked in editable non-legacy panels.
        if (!isLegacyLayout && editable) {
            if (form.lacpPanel.isVisible() && form.virtualMacField.isEnabled() && form.specifyMacRadio.isSelected()
                && !MessageDialogs.validateMacAddress(form, form.virtualMacField)) {
                return false;
            }

            if (!MessageDialogs.validateIntegerRange(form, form.systemPriorityField, minPortValue, maxPortValue)) {
                return false;
            }
        }

        // Index 0 is remote deployment, which needs a remote IP that is unused.
        if (isJoinMode() && form.deployMethodCombo.getSelectedIndex() == 0) {
            if (!MessageDialogs.validateTextLength(form, form.remoteIpField, 512)) {
                return false;
            }
            // Check for duplicate IP for "Create Cluster"
            if (isJoinMode()) {
                ClusterTableModel model = ClusterMemberPanel.getInstance().getModel();
                ClusterMemberInfo node;
                // Check for duplicate IP address from the member list
                for (int x = 0; x < model.getRowCount(); x++) {
                    node = (ClusterMemberInfo)model.getRow2(x);
                    if ((form.remoteIpField.getText().equals(node.getHostAddress()))
                            || (MainFrameController.getInstance2().getConnectionSettings().getPeerAddresses().contains(form.remoteIpField.getText()))) {
                        MessageDialogs.showErrorAndFocus(form, form.remoteIpField,
                        "Remote Unit IP Address is duplicate. Please enter another address.");
                            return false;    
                    }
                }
            }
        }
        
        // Standalone panels use the context's device config, others the current device; its frozen
        // flag later makes onEvent show the reload note.
        DeviceConfig dc = isStandalone() ? context.getDeviceConfig() : MainFrameController.currentDevice();
        
        // check MTU setting
        if (form.mtuField.isVisible() && form.mtuField.isEnabled()) {
            // Provide alert to user is MTU is smaller than the
            // recommended default value
            int DEFAULT_MTU_VALUE = currentDevice.isKnownModel() ? 9000 : 1600;
            String msg = "Cisco recommends setting the cluster control link MTU to " + DEFAULT_MTU_VALUE + " or above."
                        + " Would you like to change the MTU value?";
            if (form.mtuField.getValue() < DEFAULT_MTU_VALUE) {
                int response = ConfirmDialog.showPanelDialog(form, "Information", msg, JOptionPane.YES_NO_OPTION,
                            "Yes", "No", false).showAndGetResult();
                if (response == ConfirmDialog.RESULT_OK) {
                    form.mtuField.requestFocus();
                    return false;
                }
            }
            // Alert user that the jumbo frame reservation will be automatically enabled
            // if the MTU setting is greater than 1500
            if (form.mtuField.getValue() > 1500 && currentDevice.isFeatureEnabled(114)) {
                if (!dc.isFrozen() || !dc.isDeferred()) {
                    String information = "Setting MTU higher than 1500 automatically enables jumbo frame reservation.  You will "
                                       + "need to reboot the " + AsdmDeviceUtils.getFirewallType() + " after the cluster is formed in "
                                       + "order for the jumbo frame reservation to take effect.";
                    StandardDialog2.showOwnedMessage(this, information, 0);
                        if (!dc.isFrozen()) {
                            dc.setFrozen(true);
                        }
                    }
                }
        }
        return true;
    }

    @Override
    public void onUpdate() {
        if (MainFrameController.getInstance2().isContextSwitching()) {
            return;
        }
        // In join mode the settings go to the remote unit through startAddUnit and the local
        // config is not written.
        if (editable && isJoinMode()) {
            startAddUnit();
            return;
        }

        if (!isLegacyLayout && editable && isCreateMode()) {
            applyEditability(!AppState.isLoggedIn());
        }

        ClusterConfig config = AppState.getFlashFileSystem();
        // Read-only panels always store configured and enabled as true.
        config.setConfigured(isLegacyLayout, form.configureSettingsCheckBox.isSelected() || !editable);
        config.setClusterEnabled(form.participateCheckBox.isSelected() || !editable);

        // Field values are copied only in the legacy layout, when Configure is checked outside an
        // insecure session, or for read-only panels; otherwise only the two flags above change.
        if (isLegacyLayout || (form.configureSettingsCheckBox.isSelected() && !AppState.isInsecure()) || !editable) {

            if (!editable && form.interfaceModePanel.isVisible()) {
                // interface mode for join and manage remote mode
                config.setClusterMode(form.individualInterfaceRadio.isSelected() ? 1 : 2);
            }

            if (!isLegacyLayout) {
                config.setClusterName(form.clusterNameField.getText());
            }

            config.setLocalUnit(form.memberNameField.getText());
            // Blank priority text (a stored priority of 0 is shown blank) is saved as 0.
            String priorityText = (isLegacyLayout ? form.memberPriorityLabel.getText() : form.memberPriorityField.getText()).trim();
            config.setPriority(priorityText.isEmpty() ? 0 : Integer.parseInt(priorityText));
            config.setMtu(form.mtuField.getValue());
            // Stored as returned, so a blank field's value goes into the config as it is.
            config.setSiteId(form.siteIndexField.getValue());
            config.setKey(new String(form.sharedKeyField.getPassword()));
            // A disabled interval field (rebalancing off) stores 5 instead of its text.
            if (form.rebalanceIntervalField.isEnabled()) {
                config.setConnRebalanceFrequency(Integer.parseInt(form.rebalanceIntervalField.getText()));
            }
            else {
                // use the default when the field is disabled
                config.setConnRebalanceFrequency(5);
            }
            config.setConnRebalance(form.rebalanceCheckBox.isSelected());

            String defaultHoldTime = isLegacyLayout ? "1" : "3";

            // With health monitoring off, the field is disabled and the layout default is stored
            // instead of its text.
            if (form.failureTimeField.isEnabled()) {
                config.setHoldTime(form.failureTimeField.getText());
            }
            else {
                // use the default when the field is disabled
                config.setHoldTime(defaultHoldTime);
            }
            config.setHealthCheck(form.healthMonitoringCheckBox.isSelected());
            config.setConsoleReplicate(form.replicateConsoleCheckBox.isSelected());
            config.setFlowMobilityLisp(form.flowMobilityCheckBox.isSelected());

            config.setBroadcastToAllPorts(form.keepaliveCheckBox.isSelected());

            if (!isLegacyLayout) {
                // The interface is kept unchanged when the combo is disabled, as
                // disableEditingForJoin leaves it.
                if (form.interfaceCombo.isEnabled()) {
                    config.setClusterInterface((String)form.interfaceCombo.getSelectedItem());
                }
                config.setControlLinkIp(form.controlLinkIpField.getText());
                config.setControlLinkNetmask(form.subnetMaskField.getValue());
                config.setAutoMac(form.autoGenerateMacRadio.isSelected());
                // The MAC is written only while the field is enabled, so choosing auto-generate
                // keeps the last specified MAC in the config.
                if (form.virtualMacField.isEnabled()) {
                    config.setSystemMac(form.virtualMacField.getText());
                }
                // A blank system priority leaves the stored LACP priority unchanged.
                if (!form.systemPriorityField.getText().isEmpty()) {
                    config.setLacpPriority(Integer.parseInt(form.systemPriorityField.getText()));
                }
                config.setStaticPortPriority(form.staticPortPriorityCheckBox.isSelected());
            }
        }
    }

    @Override
    public void onEvent(ClusterEvent event) {

        if (event.getCode() == 2) {
            if (event.getMessage().equals(form.memberNameField.getText())) {
                // The success flag is set before stopAddUnit, and stopAddUnit sets addAborted, so
                // the add task's onComplete does not report this add as failed.
                setAddSucceeded(true);
                stopAddUnit();

                if (editable) {
                    StandardDialog2.showInfoMessage(null,
                        "The slave unit " + event.getMessage() + " has been successfully added to the cluster. ",
                        0);
                    // The frozen flag set during isValid means jumbo frames were enabled, so the
                    // units need a reload.
                    DeviceConfig dc = DeviceContext.isLegacyMode() ? context.getDeviceConfig() : MainFrameController.currentDevice();
                    if (dc.isFrozen()) {
                        String information = "Jumbo frame reservation has been enabled on all units. The units must be reloaded for "
                                           + "the jumbo frame reservation to take effect. To reload cluster units, go to Tools > System Reload.";
                        StandardDialog2.showOwnedMessage(this, information, 0);
                    }
                }
                // Refreshes cluster data in the background; when a parent wizard exists it takes
                // over the dialog, otherwise ClusterUpdateWaiter.onComplete hides it.
                StatusDialog waitDialog = ClusterManager.createWaitDialog("Please wait while ASDM is updating cluster information...");
                WorkerTask.submitWithData(new ClusterUpdateWaiter(waitDialog), getParentCluster());
                waitDialog.setVisible(true);
                // Marks the event as handled after the dialog is shown, then ends this panel's
                // busy state.
                event.cancel();
                ClusterManager.endBusy(this);
            }
        }
        else if (event.getCode() == 0) {
            // joinCancelled is set before stop so the waiter's onComplete skips its timeout
            // warning.
            if (joinTask != null) {
                joinCancelled = true;
                joinTask.stop();
                joinTask = null;
            }
            ClusterManager.endBusy(this);
        }
    }

    /**
     * Does nothing when no add task is running; otherwise sets addAborted, which onComplete reads
     * as an add ended from outside the task.
     */
    public void stopAddUnit() {
        if (addUnitTask != null) {
            addAborted = true;
            addUnitTask.stop();
            addUnitTask = null;
        }
    }

    public void startAddUnit() {
        // All add flags are reset before the task is submitted so a previous add's outcome cannot
        // affect this one.
        setPendingRetry(false);
        StatusDialog progress = ClusterManager.createWaitDialog(
                "Please wait while system is adding the remote unit "
                        + "to the cluster. "
                        + "This process might take a few minutes. "
                        + "Please wait for the operation to finish.");
        ClusterManager.beginBusy(this);
        addAborted = false;
        addFinished = false;

        // The task gets this panel as its parameter and reads the form from its worker thread.
        addUnitTask = WorkerTask.submitWithData(new ClusterAddUnitTask(progress), this);
        progress.setVisible(true);
    }

    /**
     * Waits in the background for the local ASA to report the cluster join. onComplete warns
     * unless onEvent cancelled the wait or the join had already happened.
     */
    static class ClusterJoinWaiter implements WorkerCallback {
        StatusDialog dialog;
        ClusterPanel panel;

        ClusterJoinWaiter(StatusDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void doWork(Object param) throws Exception {
            // Returns at once when already logged in; panel stays null, so onComplete shows no
            // warning.
            if (AppState.isLoggedIn()) {
                return;
            }

            panel = (ClusterPanel)param;
            int queryTime = 0;
            // Runs rounds 0 through 50, which is 51 sleeps of 5 s, and stops early when
            // interrupted; it has no success exit, so joining is detected only through onEvent.
            while (queryTime <= MAX_WAIT_ROUNDS) {
                try {
                    Thread.sleep(5000);
                    queryTime++;
                    DeviceContext.logInfo("Waiting for join/leave event from the ASA " + queryTime + " time(s).");
                }
                catch (InterruptedException e) {
                    DeviceContext.logInfo("Cluster reconnect thread has been interrupted.");
                    break;
                }
            }
        }

        @Override
        public void onComplete(boolean cancelled, boolean success) {
            dialog.setVisible(false);
            // The warning appears only if the loop ran and onEvent did not cancel the wait.
            if (panel != null && !panel.joinCancelled) {
                String message = "The ASA has not yet joined the cluster or could not be reached for over 150 seconds. "
                               + "Please check the device status and launch ASDM again later.";
                StandardDialog2.showOwnedMessage(DeviceContext.sessionLabel(),
                    message,
                    JOptionPane.WARNING_MESSAGE);
            }
            return;
        }
    }

    ///
    ///  Sending CLI commands to a remote device
    ///

    static class ClusterAddUnitTask implements WorkerCallback {
        /**
         * The progress dialog this task hides or hands to the wizard when it finishes.
         */
        StatusDialog dialog;
        ClusterPanel panel;
        public boolean aborted = false;

        public ClusterAddUnitTask(StatusDialog status) {
            this.dialog = status;
        }

        @Override
        public void doWork(Object param) throws Exception {

            // Builds two command lists: clusterCommands as ConfigSettings for the preview, and
            // cliCommands as plain lines sent to the remote unit.
            panel = (ClusterPanel)param;
            ClusterSetupPanel form = panel.form;

            // The cluster name field serves as the group id in "cluster group" and in every
            // grouped setting.
            String groupId = form.clusterNameField.getText();
            String address = form.remoteIpField.getText();
            String groupHeader = "cluster group " + groupId;
            // Requires a selected interface; isValid rejects an empty selection in the non-legacy
            // layout.
            String intName = form.interfaceCombo.getSelectedItem().toString();
            // Without headers, this list holds only the interface settings; the header lines
            // appear only in the text used for the sent list.
            Vector<ConfigSetting> interfaceCommands = collectInterfaceCommands(intName, false);
            String intersfaceHeader = "interface " + intName;

            String modeCommand = ClusterConfig.getInterfaceModeCommand(AppState.getMode());
            
            // commands used for the CLI preview
            Vector<ConfigSetting> clusterCommands = new Vector<ConfigSetting>();
            clusterCommands.addElement(new ConfigSetting(null, modeCommand, ResponseParser.clusterParser , ResponseParser.clusterParser, null));
            clusterCommands.addElement(new ConfigSetting(null, "clear configure cluster", ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            if (panel.interfaceName != null) {
                clusterCommands.addElement(new ConfigSetting(panel.interfaceName, "no shutdown", ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            }
            clusterCommands.addAll(interfaceCommands);
            clusterCommands.addElement(new ConfigSetting(intersfaceHeader, "no shutdown", ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            clusterCommands.addElement(new ConfigSetting(groupHeader, "local-unit " + form.memberNameField.getText(), ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            clusterCommands.addElement(new ConfigSetting(groupHeader, "priority " + form.memberPriorityField.getText(), ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            clusterCommands.addElement(new ConfigSetting(groupHeader, "cluster-interface "
                    + form.interfaceCombo.getSelectedItem() + " ip " + form.controlLinkIpField.getText() + " "
                    + form.subnetMaskField.getSelectedItem(), ResponseParser.clusterParser, ResponseParser.clusterParser, null));

            ClusterConfig primaryClusterConfig = AppState.getFlashFileSystem();
            String sharedKey = primaryClusterConfig.getKey();
            // The key is taken from the primary's flash config and not from the form; a blank key
            // leaves out the key line in both lists.
            boolean keyEnabled = !MessageDialogs.isBlank(sharedKey);
            if (keyEnabled) {
                clusterCommands.addElement(new ConfigSetting(groupHeader, "key " + sharedKey, ResponseParser.clusterParser, ResponseParser.clusterParser, null));
            }
            clusterCommands.addElement(new ConfigSetting(groupHeader, "enable as-slave noconfirm", ResponseParser.clusterParser, ResponseParser.clusterParser, null));

            int monitorCount = 0;
            // Health monitoring is turned off on the new unit for every interface the primary
            // lists as monitored.
            for (String name : AppState.getFlashFileSystem().getMonitorInterfaces()) {
                clusterCommands.addElement(new ConfigSetting(groupHeader, "no health-check monitor-interface " + name, ResponseParser.clusterParser, ResponseParser.clusterParser, null));
                monitorCount++;
            }

            // compute number of lines sent to the remote unit
            int size = 11 + monitorCount - (panel.interfaceName == null ? 2 : 0);
            // Phase two devices get an extra leading "changeto system" line.
            if (Firewall.getInstance().isPhaseTwo()) {
                size++;
            }
            String[] intfCommandsArray = null;
            String commands = buildInterfaceCommandText(intName); 

            if (commands != null) {
                // Each line of the interface text fills one slot and is trimmed, so the four-space
                // indent used for display is dropped.
                intfCommandsArray = commands.split("\n");
                size = size + intfCommandsArray.length;
            }
            //Check if primary unit has key configured or not
            if (keyEnabled) {
                size++;
            }

            // commands sent to the remote unit
            String cliCommands[] = new String[size];
            int cnt = 0;
            if (Firewall.getInstance().isPhaseTwo()) {
                cliCommands[cnt++] = "changeto system";
            }
            cliCommands[cnt++] = modeCommand;
            cliCommands[cnt++] = "clear configure cluster";
            if (commands != null) {
                for (int t0 = 0; t0 < intfCommandsArray.length; t0++) {
                    String command = intfCommandsArray[t0].trim();
                    cliCommands[cnt++] = command;
                }
            }
            cliCommands[cnt++] = intersfaceHeader;
            cliCommands[cnt++] = "no shutdown";
            if (panel.interfaceName != null) {
                cliCommands[cnt++] = panel.interfaceName;
                cliCommands[cnt++] = "no shutdown";
            }
            cliCommands[cnt++] = groupHeader;
            cliCommands[cnt++] = "local-unit " + form.memberNameField.getText();
            cliCommands[cnt++] = "priority " + form.memberPriorityField.getText();
            cliCommands[cnt++] = "cluster-interface " + form.interfaceCombo.getSelectedItem() + " ip "
                    + form.controlLinkIpField.getText() + " " + form.subnetMaskField.getSelectedItem();
            if (keyEnabled) {
                cliCommands[cnt++] = "key " + sharedKey;
            }
            cliCommands[cnt++] = "enable as-slave noconfirm";
            for (String name : AppState.getFlashFileSystem().getMonitorInterfaces()) {
                cliCommands[cnt++] = "no health-check monitor-interface " + name;
            }

            boolean continueRunning = true;

            // if using CLI preview is on: show dialog with preview of commands
            if (UserPreferences.getBoolean("preview_cli")) {
                continueRunning = new PreviewCliCommands(MainFrameController.getInstance2().getConfigModel(),
                        Firewall.getInstance(), clusterCommands, null, false).showPreview();
            }
            
            // if the user agrees on preview or the preview is disabled: send the commands
            if (continueRunning) {
                panel.setCommitted(false);
                clusterCommands.insertElementAt(new ConfigSetting(null,
                        groupHeader, ResponseParser.clusterParser, ResponseParser.clusterParser, null), 0);
                
                String user = form.remoteUserField.getText();
                char[] passw = form.remotePasswordField.getPassword();
                // A missing password is sent as an empty one.
                if (passw == null || passw.length == 0) {
                    passw = "".toCharArray();
                }
                
                // Its result is ignored; onComplete decides what to report from addAborted.
                submitCli(address, user, passw, cliCommands, form.memberNameField.getText());
            }
            else {
                // Declining counts as committed and aborted, so onComplete only hides the dialog
                // without a failure message.
                panel.setCommitted(true);
                panel.stopAddUnit();
                ClusterManager.endBusy(panel);
            }
            
            // As long as we are here, we are still waiting for confirmation...
            panel.setPendingRetry(true);
        }

        /**
         * Waits for the add event only if the commands were sent without error.
         */
        public boolean submitCli(String host, String user, char[] passw,
                String[] cliCommands, String peerName) {
            boolean success = runCliCommands(host, user, passw, cliCommands);
            if (success) {
                success = waitForAddEvent(peerName);
            }
            return success;
        }

        /**
         * Returns false when the HTTPS messenger cannot be built or any command throws; the stack
         * trace is printed and not shown to the user.
         */
        public boolean runCliCommands(String host, String user, char[] passw,
                String[] cliCommands) {

            HttpMessenger messenger = null;
            
            try {
                messenger = new HttpMessenger("https", host, user, new String(passw));
            } 
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            
            CommandExecutor ce = MainFrameController.getConfigHelper();
            boolean success = false;
            
            try {
                ((PdmAuthenticator)DeviceContext.getDefaultAuthenticator()).prompt(user, passw);
                ce.runCommands(cliCommands, true, true, true, 1,  false, messenger, host); 
                success = true;
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
            
            return success;
        }

        /**
         * Sleeps up to 50 rounds of 3 s and stops early when interrupted; it returns false in both
         * cases. A successful add is reported through onEvent, which stops this task.
         */
        public boolean waitForAddEvent(String peerName) {
            int attempt = 0;
            int attemptInterval = 3;
            while (attempt < MAX_WAIT_ROUNDS) {
                try {
                    DeviceContext.logInfo("Waiting for add event from the ASA " + attempt + " time(s).");
                    Thread.sleep(attemptInterval * 1000);
                    attempt++;
                }
                catch (InterruptedException e) {
                    DeviceContext.logInfo("Add unit thread has been interrupted.");
                    break;
                }
            }
            return false;
        }

        @Override
        public void onComplete(boolean cancelled, boolean success) {
            panel.addFinished = true;
            if (!panel.addAborted) {
                ClusterManager.endBusy(panel);
                StandardDialog2.showInfoMessage(null,
                        "ASDM could not add the remote unit to the cluster, please check with network administrator "
                        + "or try again later.", JOptionPane.WARNING_MESSAGE);
                panel.setAddSucceeded(false);
                if (panel.getParentCluster() != null) {
                    panel.getParentCluster().onUnitAddFailed();
                }
                else {
                    dialog.setVisible(false);
                }
            } else if (panel.getParentCluster() == null || panel.isCommitted()) {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Resets the cluster connection in the background, then gives the dialog to the wizard so that
     * it hides it when its refresh finishes; with no wizard, onComplete hides the dialog itself.
     */
    static class ClusterUpdateWaiter implements WorkerCallback {
        StatusDialog dialog;
        HaScalabilityWizard cluster;

        ClusterUpdateWaiter(StatusDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void doWork(Object param) throws Exception {
            cluster = (HaScalabilityWizard)param;
            ClusterManager.resetConnection();
            if (cluster != null) {
                cluster.attachWaitDialog(dialog);
            }
        }

        @Override
        public void onComplete(boolean cancelled, boolean success) {
            if (cluster == null) {
                dialog.setVisible(false);
            }
        }
    }

    /**
     * Callers register the panel itself for cluster events.
     */
    public ClusterEventListener getEventListener() {
        return this;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == form.deployMethodCombo) {
            if (form.deployMethodCombo.getSelectedIndex() == 1) {
                // Deferred so the combo's own event finishes first. If the form is invalid, the
                // combo switches back to remote, and that second event runs the else branch.
                SwingUtilities.invokeLater(new Runnable() {
                   @Override
                   public void run() {
                       if (!isValid()) {
                           form.deployMethodCombo.setSelectedIndex(0);
                           return;
                       }
                       form.deployCommandsArea.setText(buildCommandText());
                       updateDeployPanels();
                   }
                });
            }
            else {
                updateDeployPanels();
            }
        }
        else if (e.getModifiers() != 0 && getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * True when the device config has a cluster entry; otherwise an error dialog is shown and
     * false returned.
     */
    private boolean checkClusterLicense() {
        if (MainFrameController.currentDevice().getConfigRoot().hasCluster())
            return true;
        JOptionPane.showMessageDialog(form,
                                      NO_CLUSTER_LICENSE_MESSAGE,
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == form.participateCheckBox) {
            
            // Unchecking fires a second event for this box, which passes the license check because
            // the box is no longer selected.
            if (form.participateCheckBox.isSelected() && !checkClusterLicense()) {
                form.participateCheckBox.setSelected(false);
                return;
            }

            if (!isAllowed() && form.participateCheckBox.isSelected()) {
                if (form.enabled) {
                    form.enabled = false;
                }
                else {
                    showIpPoolError();
                }
                form.participateCheckBox.setSelected(false);
            }

            if (!isLegacyLayout) {
                // In the non-legacy layout, Configure stays available only while Participate is
                // unchecked and the session is not insecure.
                form.configureSettingsCheckBox.setEnabled(!form.participateCheckBox.isSelected() && !AppState.isInsecure());
            }
        }
        else if (source == form.configureSettingsCheckBox) {
            // Unchecking Configure locks every field except Configure itself; checking it unlocks
            // them unless logged in.
            if (!form.configureSettingsCheckBox.isSelected()) {
                MessageDialogs.setEnabledRecursively(form, false);
                form.configureSettingsCheckBox.setEnabled(true);
            }
            else {
                applyEditability(!AppState.isLoggedIn());
            }
            // Known models keep the restricted field set after either change.
            if (currentDevice.isKnownModel()) {
                disableEditingForJoin();
            }
        }
        else if (source == form.healthMonitoringCheckBox) {
            // The hold time is normalised on each toggle.
            setHealthFieldsEnabled(form.healthMonitoringCheckBox.isSelected());
            try {
                normalizeHelloValue();
            }
            catch (NumberFormatException nfe) {
                // unparsable text is left as typed; isValid reports it
            }
        }
        else if (source == form.rebalanceCheckBox) {
            setRebalanceEnabled(form.rebalanceCheckBox.isSelected());
        }
        else if (!isLegacyLayout && (source == form.specifyMacRadio)) {
            form.virtualMacField.setEnabled(form.specifyMacRadio.isSelected());
            form.virtualMacField.requestFocus();
        }
        if (getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }

    }

    @Override
    public void ancestorAdded(AncestorEvent arg0) {
        if (!editable && isCreateMode()) {
            UiUtil.fitDialog(form);
        }
    }

    @Override
    public void ancestorMoved(AncestorEvent arg0) {
    }

    @Override
    public void ancestorRemoved(AncestorEvent arg0) {
    }


    /**
     * Shows exactly one of the remote deployment panel or the command text panel; the dialog is
     * refitted for the larger command area.
     */
    private void updateDeployPanels() {
        boolean remote = form.deployMethodCombo.getSelectedIndex() == 0;

        ExtendedFormBuilder.setRowVisible(form.remoteDeployPanel, remote);
        ExtendedFormBuilder.setRowVisible(form.deployCommandsPanel, !remote);

        if (!remote) {
            UiUtil.fitDialog(form, true);
        }
    }

    /**
     * Without a cluster name every field is disabled; otherwise the cluster-wide fields (name,
     * key, LACP, interface, control-link address, priority) are locked and the member name, MTU
     * and site index stay editable.
     */
    private void disableEditingForJoin() {
        ClusterConfig config = AppState.getFlashFileSystem();
        if (config.getClusterName() == null) {
            MessageDialogs.setEnabledRecursively(form, false);
            return;
        }

        form.clusterNameField.setEditable(false);
        ExtendedFormBuilder.setRowEnabled(form.sharedKeyField, false);
        MessageDialogs.setEnabledRecursively(form.lacpPanel, false);
        ExtendedFormBuilder.setRowEnabled(form.systemPriorityField, false);
        form.interfaceCombo.setEnabled(false);
        form.controlLinkIpField.setEnabled(false);
        form.subnetMaskField.setEnabled(false);
        form.memberPriorityField.setEnabled(false);
    }

    @Override
    public String getCaption() {
        return "cluster_config";
    }

    @Override
    public boolean isActive() {
        return isValid();
    }

    @Override
    public boolean isCancelAllowed() {
        committed = true;
        return true;
    }

    @Override
    public String getTitle() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public void setParentCluster(HaScalabilityWizard cluster) {
        this.parentCluster = cluster;
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    public HaScalabilityWizard getParentCluster() {
        return parentCluster;
    }

    @Override
    public void initialize(int col, Object table, Object cur) {
    }

    /** Like initialize, nothing to do: the form is filled by onOpen. */
    @Override
    public void reset() {
    }

    @Override
    public Object getEditedValue() {
        return null;
    }

    @Override
    public boolean isModified3() {
        return false;
    }

    /**
     * Only stores the mode; see the mode field for when the form follows it.
     */
    public void setMode(int mode) {
        this.mode2 = mode;
    }

    private boolean isCreateMode() {
        return mode2 == MODE_CREATE;
    }

    private boolean isJoinMode() {
        return mode2 == MODE_JOIN;
    }

    private boolean isManageMode() {
        return mode2 == MODE_MANAGE;
    }

    /**
     * Produces the text shown for manual deployment. It has the same group settings as the sent
     * list but leaves out "changeto system" and the monitor-interface lines, and puts the
     * management interface block before the interface settings.
     */
    private String buildCommandText() {
        String commands = buildInterfaceCommandText(form.interfaceCombo.getSelectedItem().toString());
        ClusterConfig primaryClusterConfig = AppState.getFlashFileSystem();
        String sharedKey = primaryClusterConfig.getKey();
        // A blank primary key adds no key line.
        String keyCommand = MessageDialogs.isBlank(sharedKey) ? ""
                                : "    key " + sharedKey + "\n";
        String modeCommand = ClusterConfig.getInterfaceModeCommand(AppState.getMode());
        return modeCommand + "\n"
           + "clear configure cluster\n"
           + ((interfaceName == null) ? "" : (interfaceName + "\n"
                + "   no shutdown\n"))
           + ((commands == null) ? "" : commands)
           + "interface " + form.interfaceCombo.getSelectedItem() + "\n"
           + "    no shutdown\n"
           + "cluster group " + form.clusterNameField.getText() + "\n"
           + "    local-unit " + form.memberNameField.getText() + "\n"
           + "    priority " + form.memberPriorityField.getText() + "\n"
           + "    cluster-interface " + form.interfaceCombo.getSelectedItem()
          + " ip " + form.controlLinkIpField.getText() + " "
          + form.subnetMaskField.getValue() + "\n"
          + keyCommand
          + "    enable as-slave noconfirm" + "\n";
    }
    
    /**
     * Commits run on a separate thread so the Swing thread is not blocked. In single mode the
     * parent wizard's device config, when one is set, is committed as well.
     */
    @Override
    public void reloadAsync() {
        // The wait cursor is set on the Swing thread, and the finally block restores it there even
        // when a commit throws.
        JFrame theFrame = MainFrameController.getInstance2().getFrame();
        Cursor oldCursor = theFrame.getCursor();
        theFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new Thread(){
            @Override
            public void run() {
                try {
                    final DeviceConfig dc = MainFrameController.currentDevice();
                    dc.commitChanges();
                    // The parent wizard's device config is committed as well only outside single
                    // context mode and when a wizard is set.
                    if (!MainFrameController.isSingleContextMode()) {
                        HaScalabilityWizard cluster = getParentCluster();
                        if (cluster != null) {
                            cluster.getModel().getDeviceConfig().commitChanges();
                        }
                    }
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            theFrame.setCursor(oldCursor);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Joins each setting's plain value on its own line; settings with a group are indented four
     * spaces so they read as nested under the header before them. Returns an empty string when
     * there are no settings.
     */
    private static String buildInterfaceCommandText(String intfName) {
       String commands = "";
       Vector<ConfigSetting> items = collectInterfaceCommands(intfName, true);
       Iterator<ConfigSetting> it = items.iterator();
        while (it.hasNext()) {
            ConfigSetting curSetting = it.next();
            commands = commands + ((curSetting.getGroup() == null) ? "" : "    ") + curSetting.getPlainValue() + "\n";
        }
        return commands;
    }
    
    /**
     * Uses the registry in the system frame and the firewall otherwise. Only an interface with
     * subinterfaces yields settings: each matching subinterface comes first in PeerSet order,
     * followed by the interface itself.
     */
    private static Vector<ConfigSetting> collectInterfaceCommands(String intfName, boolean addheaders) {
       InterfaceBase intf = (MainFrameController.getInstance2().isSystemFrame() ? 
               MainFrameController.getInstance2().getRegistry() : MainFrameController.getInstance2().getFirewall()).findEntry(intfName);
       Vector<ConfigSetting> items = new Vector<ConfigSetting>();
       PeerSet pererSet = new PeerSet(MainFrameController.getInstance2().getConfigModel(),
               MainFrameController.getInstance2().isSystemFrame()); 
       
       if (intf != null && intf.hasSubInterfaces()) {
            Iterator peers = pererSet.iterator();
            String parentIdx = intf.getBaseName();
            InterfaceBase hwIntf;
            // add standalone subintefaces in a proper order
            while (peers.hasNext()) {
                hwIntf = (InterfaceBase)peers.next();
                // Only leaf subinterfaces with the same base name as the chosen interface count;
                // with addheaders, each gets an "interface" header before its delta.
                if (hwIntf.isSubinterface() && !hwIntf.hasSubInterfaces() && parentIdx.equals(hwIntf.getBaseName())) {
                    Vector<ConfigSetting> holderVec = new Vector<ConfigSetting>();
                    if (addheaders) {
                        holderVec.add(new ConfigSetting(null, "interface " + hwIntf.getDisplayName(), ResponseParser.interfaceParser, ResponseParser.interfaceParser, null));
                    }
                    hwIntf.generateDelta(null, holderVec);
                    items.addAll(holderVec);
                }
            }
            if (addheaders) {
                items.add(new ConfigSetting(null, "interface " + intf.getDisplayName(), ResponseParser.interfaceParser, ResponseParser.interfaceParser, null));
            }
            intf.generateDelta(null, items);
       }

       return items;
    }
}

