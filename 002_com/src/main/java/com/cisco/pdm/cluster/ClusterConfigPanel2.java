/*
 * Builds the clustering settings page for a firewall device as a Swing panel wrapped around a
 * ClusterConfigPanel form. loadInterfaces copies the shared ClusterData from FeatureFlags2 into
 * the controls, and updateFieldStates and applyEnableState show or enable those controls according
 * to the mode (create, join or remote), the primaryMode flag and several numbered device features.
 * applyChanges runs validateInput before acting, and saveSettings writes the controls back into
 * ClusterData. In join mode, saving instead starts AddUnitTask, which sends CLI commands to a
 * remote unit over HTTPS and then waits; onClusterEvent ends that wait when the matching event
 * arrives and starts ReloadWaitTask. The panel and its nested tasks share the applied, cancelled,
 * operationDone, joinCancelled and joinDone flags, and these decide which progress dialog is
 * hidden and which message is shown.
 */
package com.cisco.pdm.cluster;

import com.cisco.common.swing.UiRefresher;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.common.tasks.ContextTasks;
import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.auth.HttpMessenger;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CliPreview;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.SortedInterfaceSet;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.dashboard.table.DeviceRow;
import com.cisco.pdm.ui.dashboard.table.DeviceTableModel;
import com.cisco.pdm.b.failover.ContextInfo;
import com.cisco.pdm.b.failover.FailoverStore;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * The panel is its own item, action and ancestor listener, so registerListeners routes every form
 * event back into itemStateChanged, actionPerformed or ancestorAdded. It also acts as a
 * ClusterEventListener whenever it adds itself through ClusterUtil.addClusterListener, and that
 * registration lasts until onClusterEvent or AddUnitTask.finish removes it.
 */
public class ClusterConfigPanel2 extends ConfigPanel implements ActionListener, ItemListener, AncestorListener, ClusterEventListener, ConfigPage {
    private final int minNameLength = 8;
    /**
     * These bounds feed InputValidator in validateInput: 38 is the length limit for both the
     * cluster name and the member name, 63 is the limit for the shared key, member priority must
     * be 1-100 and site index 1-8.
     */
    private final int maxHostLength = 38;
    private final int maxAddressLength = 38;
    private final int maxDescriptionLength = 63;
    private final int minPriority = 1;
    private final int maxPriority = 100;
    private final int minSiteId = 1;
    private final int maxSiteId = 8;
    /**
     * These pairs bound other fields in validateInput: site periodic GARP 1 to 1,000,000,
     * connection rebalance frequency 1-360, load monitor frequency 10-360 and load monitor
     * interval count 1-60.
     */
    private final int minMemberCount = 1;
    private final int maxMtuLimit = 1_000_000;
    private final int minKeepAlive = 1;
    private final int maxInterfaceTimeout = 360;
    private final int minHoldTime = 10;
    private final int maxInterfaceDelay = 360;
    private final int minGroupSize = 1;
    private final int maxRetries = 60;
    /**
     * This is the lower bound for the health check hold time, and maxPercent (45) is the upper
     * bound. The constructor replaces the 0.8 default with 0.3 when feature 390 is enabled. With
     * 0.8, a hold time of "0.5" fails validation and "2.9" passes.
     */
    private double tolerance = 0.8;
    private final double maxPercent = 45;
    public static final int joinWaitSeconds = 300;
    public static final int jumboMtu = 9000;
    /**
     * The LACP system priority field must be in the range 1-65535. validateInput checks it only in
     * the old UI on a primary panel.
     */
    private final int minPort = 1;
    private final int maxPort = 65_535;
    public static final String licenseRequiredMessage = "This device does not have a cluster license.  " + "A cluster license is required to enable clustering.";
    /**
     * The member limit range is 2-16. validateInput checks it inline with its own message instead
     * of calling InputValidator.
     */
    private final int minMemberLimit = 2;
    private final int maxMemberLimit = 16;
    /**
     * The form owns every control. The nested tasks read its fields directly through panel.form
     * inside activate.
     */
    ClusterConfigPanel form;
    /**
     * This ContextInfo is optional and is set through setClusterInfo. When it is present,
     * ReloadWaitTask reloads it and AddUnitTask.finish closes its dialog instead of hiding the
     * local progress dialog.
     */
    private ContextInfo clusterInfo;
    /**
     * False marks a panel that configures another unit. In that case saveSettings forces the
     * configure-settings and cluster-enabled flags to true, loadInterfaces raises a loaded MTU
     * below 1400 to 1400, and the LACP controls are disabled.
     */
    private boolean primaryMode = true;
    /**
     * This holds one of modeCreate, modeJoin or modeRemote. isCreateMode, isJoinMode and
     * isRemoteMode compare against it, and setConfigMode replaces it without refreshing the
     * controls.
     */
    private int configMode = modeCreate;
    private String title = "";
    /**
     * The applied flag is set false before commands are sent and true when the CLI preview is
     * cancelled or isCancelEnabled is called. AddUnitTask.finish reads it to decide whether to
     * hide its progress dialog.
     */
    private boolean applied = false;
    private boolean cancelled = false;
    /**
     * setClusterReady stores this flag: true when the success event arrives, false when
     * AddUnitTask.finish reports a failure.
     */
    private boolean clusterReady = true;
    public static final int modeCreate = 1;
    public static final int modeJoin = 2;
    public static final int modeRemote = 3;
    /**
     * Both wait loops share this count. JoinWaitTask sleeps 5 seconds per pass while its counter
     * is at most 50, which gives 51 passes. AddUnitTask.waitForAddEvent sleeps 3 seconds per pass
     * while its counter is below 50, which gives 50 passes.
     */
    private static final int maxWaitAttempts = 50;
    public static final int minIntervalCount = 10;
    public static final int maxClusterMembers = 16;
    /**
     * joinTask holds the runner for AddUnitTask, and cancelJoinWait cancels it. addTask holds the
     * runner for JoinWaitTask, and onClusterEvent cancels it when an event with code 0 arrives.
     */
    private CommandRunner joinTask;
    private CommandRunner addTask;
    /**
     * joinCancelled tells AddUnitTask.finish that the wait was ended on purpose, so it skips the
     * failure message. joinDone tells JoinWaitTask.finish that the event arrived, so it skips the
     * timeout message. operationDone is cleared when a unit add starts and set when that add
     * finishes either way.
     */
    private boolean joinCancelled;
    private boolean joinDone;
    private boolean operationDone;
    /**
     * This value is read once, when the class is loaded. Under the new UI, several values appear
     * as labels instead of editable fields, and the old-UI-only controls are neither listened to
     * nor saved.
     */
    private static boolean newUi = FeatureFlags2.isNewUi();
    /**
     * The device is captured when the panel is built. Other methods query it for platform and
     * feature checks.
     */
    Firewall device = AsdmMainWindow.getFirePowerDevice();
    /**
     * When peerName is not null, AddUnitTask and buildConfigCommands add this name followed by "no
     * shutdown" to the commands sent to the remote unit. When it is null, those two lines are left
     * out and the command array shrinks by 2.
     */
    private String peerName = device.describeInterface();
    private final int modeNone = 0;
    private final int waitSeconds = 30;

    /**
     * Constructor.
     * 
     * @param pageHost
     *            the PageHost
     * @param context
     *            The ManagerApplet instance.
     */
    public ClusterConfigPanel2(PageHost pageHost, ManagerApplet context) {
        // This constructor builds a primary panel in create mode.
        this(pageHost, context, true);
    }

    public ClusterConfigPanel2(PageHost pageHost, ManagerApplet context, boolean primaryMode) {
        // This constructor keeps create mode and lets the caller choose primary or secondary.
        this(pageHost, context, primaryMode, modeCreate);
    }

    public ClusterConfigPanel2(PageHost pageHost, ManagerApplet context, boolean primaryMode, int configMode) {
        super(pageHost, context);
        // The hold-time lower bound depends on feature 390 and is fixed for the life of the panel.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(390)) {
            tolerance = 0.3;
        } else {
            tolerance = 0.8;
        }
        this.primaryMode = primaryMode;
        this.configMode = configMode;
        form = new ClusterConfigPanel(primaryMode, configMode);
        // The Apply button is attached to each editable text field. Fields that exist only in the
        // old UI, and the member limit field (feature 505), are attached only when they are in
        // use.
        form.memberNameField.attachApplyButton(getApplyButton());
        form.mtuField.attachApplyButton(getApplyButton());
        form.siteIndexField.attachApplyButton(getApplyButton());
        form.sitePeriodicGarpField.attachApplyButton(getApplyButton());
        form.sharedKeyField.attachApplyButton(getApplyButton());
        form.rebalanceIntervalField.attachApplyButton(getApplyButton());
        form.timeIntervalField.attachApplyButton(getApplyButton());
        form.intervalCountField.attachApplyButton(getApplyButton());
        form.failedTimeoutField.attachApplyButton(getApplyButton());
        form.joinDelayField.attachApplyButton(getApplyButton());
        if (!newUi) {
            form.clusterNameField.attachApplyButton(getApplyButton());
            form.memberPriorityField.attachApplyButton(getApplyButton());
            form.ccIpField.attachApplyButton(getApplyButton());
            form.macField.attachApplyButton(getApplyButton());
            form.systemPriorityField.attachApplyButton(getApplyButton());
        }
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(505)) {
            form.memberLimitField.attachApplyButton(getApplyButton());
        }
        // Listeners are registered first and the stored values loaded after. The panel therefore
        // starts out showing ClusterData, with every handler already in place.
        registerListeners();
        loadInterfaces();
    }

    /**
     * Every check box and radio is routed to itemStateChanged. The parallel-join and deploy
     * combos, and in the old UI the interface combo and mask field, are routed to actionPerformed.
     * The ancestor listener lets ancestorAdded refresh the form each time it is shown. The old-UI
     * controls are wired only when newUi is false.
     */
    public void registerListeners() {
        form.participateCheckBox.addItemListener(this);
        form.configureSettingsBox.addItemListener(this);
        form.rebalanceCheck.addItemListener(this);
        form.healthMonitorCheck.addItemListener(this);
        form.loadMonitorCheck.addItemListener(this);
        form.consoleReplicateCheck.addItemListener(this);
        form.flowMobilityCheck.addItemListener(this);
        form.staticPriorityCheck.addItemListener(this);
        form.centralizedRadio.addItemListener(this);
        form.flatRadio.addItemListener(this);
        form.remoteChassisRadio.addItemListener(this);
        form.distributedRadio.addItemListener(this);
        form.keepaliveCheck.addItemListener(this);
        form.dcLocalizationCheck.addItemListener(this);
        form.siteRedundancyCheck.addItemListener(this);
        form.parallelReplicateCheck.addItemListener(this);
        form.configSyncCheck.addItemListener(this);
        if (!newUi) {
            form.interfaceCombo.addActionListener(this);
            form.ccMaskField.addActionListener(this);
            form.autoGenRadio.addItemListener(this);
            form.specifyRadio.addItemListener(this);
        }
        form.deployCombo.addActionListener(this);
        form.joinUnitsCombo.addActionListener(this);
        form.addAncestorListener(this);
        form.memberLimitCheck.addItemListener(this);
    }

    /**
     * Asks the user to confirm clearing the cluster configuration.
     * 
     * @return true if operation is ok, false otherwise
     */
    private static boolean hasConfirmedClear() {
        // The method returns true only when DialogHelper.showChoiceDialog reports choice 1; any
        // other result, including closing the dialog, counts as a refusal. applyChanges calls it
        // only when configure-settings is unchecked.
        if (DialogHelper.showChoiceDialog(Log.getMainFrame(), "Warning", "Clearing cluster configuration will shut down all interfaces, including the management interface. \n" + "You will not be able to access the ASA remotely and will have to use the console connection to enable the management interface. \n"
                + "Are you sure you want to proceed?", 1, "Yes", "No", null, null, null) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if other features that prevents device from participating in
     * a cluster is in use.
     * 
     * @return boolean
     */
    private boolean hasFailoverOrVpnLb() {
        // The failover check runs first. Either feature being enabled returns true at once, and
        // applyChanges then asks the user whether to continue before changing clustering.
        int count = 0;
        if (AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getFailoverConfig().isEnabled()) {
            return true;
        }
        if (AsdmMainWindow.getFirePowerDevice().getCommandSet().isLoadBalancingEnabled()) {
            return true;
        }
        return false;
    }

    /** Dialog warning about cluster IP address pools. */
    private void showAddressPoolWarning() {
        // A modal error dialog over the form explains that address pools are needed.
        // itemStateChanged shows it when participation is blocked and form.enabled is already
        // false.
        JOptionPane
                .showMessageDialog(form,
                        "You must specify cluster IP address pools for all configured physical interfaces \n"
                                + "before this ASA can participate in a cluster.  To specify cluster IP address pools, \n"
                                + "go to Configuration > Device Setup > Interfaces.  For each configured interface click Edit, \n"
                                + "then select the Advanced tab to specify an IPv4 address pool and, if applicable, \n" + "the IPv6 tab to specify IPv6 address pools.",
                        "Error", JOptionPane.ERROR_MESSAGE);
    }

    /*
     * Return true if clustering may be enabled.
     */
    private boolean allowsDisable() {
        return true;
    }

    @Override
    public Container getContainer() {
        // This returns the same form object as getComponent.
        return form;
    }

    /*
     * Sets the applied flag.
     */
    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /* Returns the applied flag. */
    public boolean isApplied() {
        return applied;
    }

    /*
     * Sets the cancelled flag.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /*
     * Returns the cancelled flag.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sets flag if cluster is ready - join/leave event received.
     */
    public void setClusterReady(boolean clusterReady) {
        // Besides storing the flag, this marks the operation finished. Both the success event and
        // a failed AddUnitTask.finish therefore make isOperationDone return true.
        this.clusterReady = clusterReady;
        operationDone = true;
    }

    /**
     * Return flag if cluster is ready - join/leave event received.
     */
    public boolean isClusterReady() {
        return clusterReady;
    }

    /*
     * Returns true if the add device operation has finished.
     */
    public boolean isOperationDone() {
        // The value is false from the moment addRemoteUnit starts until setClusterReady or
        // AddUnitTask.finish runs.
        return operationDone;
    }

    @Override
    public void loadInterfaces() {
        // Under the new UI, the method returns early when there is no cluster data or no cluster
        // name, which leaves the controls as the form built them. The later steps read clusterData
        // directly.
        ClusterData clusterData = FeatureFlags2.getClusterData();
        if (FeatureFlags2.isNewUi() && (clusterData == null || clusterData.getClusterName() == null)) {
            return;
        }
        // For a primary panel in create mode with clustering enabled, participate is checked, the
        // form is made read-only apart from the controls applyEnableState always re-enables, and
        // the configure box is disabled. With no cluster name, configure is cleared and
        // participate disabled.
        if (primaryMode && isCreateMode()) {
            if (clusterData.isClusterEnabled()) {
                form.participateCheckBox.setSelected(clusterData.isClusterEnabled());
                applyEnableState(!FeatureFlags2.isClusterEnabled());
                form.configureSettingsBox.setEnabled(!form.participateCheckBox.isSelected());
            } else {
                if (clusterData.getClusterName() == null || clusterData.getClusterName().isEmpty()) {
                    form.configureSettingsBox.setSelected(false);
                    form.participateCheckBox.setEnabled(false);
                }
            }
        }
        // Visibility is decided before any value is filled in, so the mode and feature rules apply
        // first. The interface list must exist before the stored interface can be selected.
        updateFieldStates();
        refreshInterfaces();
        form.memberNameField.setText(clusterData.getLocalUnit());
        if (newUi) {
            form.clusterNameLabel.setText(clusterData.getClusterName());
            // A stored priority of 0 is shown as empty text. parsePriority turns empty text back
            // into 0 on save, so 0 survives a load-and-save cycle.
            form.memberPriorityLabel.setText(clusterData.getPriority() == 0 ? "" : clusterData.getPriority() + "");
        } else {
            form.clusterNameField.setText(clusterData.getClusterName());
            form.memberPriorityField.setText(clusterData.getPriority() == 0 ? "" : clusterData.getPriority() + "");
        }
        // A secondary panel raises a low MTU to 1400. For example, a stored 1300 is shown as 1400,
        // while 1500 is shown unchanged. A primary panel always shows the stored value.
        if (!primaryMode && clusterData.getMtu() < 1400) {
            form.mtuField.setIntValue(1400);
        } else {
            form.mtuField.setIntValue(clusterData.getMtu());
        }
        // A site id or site periodic GARP value of zero or less is shown as an empty field, not as
        // 0.
        int siteId = clusterData.getSiteId();
        if (siteId > 0) {
            form.siteIndexField.setIntValue(siteId);
        } else {
            form.siteIndexField.setText("");
        }
        int site_garp = clusterData.getSitePeriodicGarp();
        if (site_garp > 0) {
            form.sitePeriodicGarpField.setIntValue(site_garp);
        } else {
            form.sitePeriodicGarpField.setText("");
        }
        form.flowMobilityCheck.setSelected(clusterData.isFlowMobilityLisp());
        form.dcLocalizationCheck.setSelected(clusterData.isDirectorLocalization());
        // Check boxes gated by features 391, 478 and 505 are loaded only when their feature is
        // enabled; otherwise they keep the state the form gave them.
        if(Firewall.getInstance().isFeatureEnabled(391)) {
            form.siteRedundancyCheck.setSelected(clusterData.isSiteRedundancy());         
        }
        if (Firewall.getInstance().isFeatureEnabled(478)) {
            form.parallelReplicateCheck.setSelected(clusterData.isConfigReplicateParallel());
        }
        if (Firewall.getInstance().isFeatureEnabled(505)) {
            form.memberLimitCheck.setSelected(clusterData.isMemberLimitEnabled());
            form.memberLimitField.setIntValue(clusterData.getMemberLimit());
            form.memberLimitField.setEnabled(clusterData.isMemberLimitEnabled());
        }
        form.configSyncCheck.setSelected(clusterData.isUnitJoinAcceleration());
        form.rebalanceCheck.setSelected(clusterData.isConnRebalance());
        form.rebalanceIntervalField.setText(clusterData.getConnRebalanceFrequency() + "");
        form.loadMonitorCheck.setSelected(clusterData.isLoadMonitor());
        form.timeIntervalField.setText(clusterData.getLoadMonitorFrequency() + "");
        form.intervalCountField.setText(clusterData.getLoadMonitorIntervals() + "");
        form.healthMonitorCheck.setSelected(clusterData.isHealthCheck());
        // A missing hold time falls back to 1 under the new UI and 3 under the old one.
        // formatRbValue and saveSettings use the same pair of defaults.
        String holdTime = clusterData.getHoldTime();
        if (holdTime == null) {
            holdTime = newUi ? "1" : "3";
        }
        form.failedTimeoutField.setText(holdTime);
        form.sharedKeyField.setText(clusterData.getKey());
        form.consoleReplicateCheck.setSelected(clusterData.isConsoleReplicate());
        form.keepaliveCheck.setSelected(clusterData.isBroadcastToAllPorts());
        form.staticPriorityCheck.setSelected(clusterData.isStaticPortPriority());
        // Centralized VPN mode hides the flat radio. Distributed mode shows it and then selects
        // remote-chassis backup or flat from the stored data, so exactly one of those two is
        // chosen.
        if (clusterData.isVpnCentralized()) {
            form.centralizedRadio.setSelected(true);
            form.distributedRadio.setSelected(false);
            setFirstOptionEnabled(false);
        } else {
            form.centralizedRadio.setSelected(false);
            form.distributedRadio.setSelected(true);
            setFirstOptionEnabled(true);
            if (clusterData.isRemoteChassisBackup()) {
                form.remoteChassisRadio.setSelected(true);
            } else {
                form.flatRadio.setSelected(true);
            }
        }
        if (newUi) {
            form.ccIpLabel.setText(clusterData.getControlLinkIp());
            form.ccMaskLabel.setText(clusterData.getControlLinkNetmask());
        } else {
            form.ccIpField.setText(clusterData.getControlLinkIp());
            form.ccMaskField.setMask(clusterData.getControlLinkNetmask());
        }
        // Each dependent group is enabled only when its controlling check box is both enabled and
        // selected. Group three follows the load monitor check, just as group two does.
        setGroupOneEnabled(form.rebalanceCheck.isEnabled() && form.rebalanceCheck.isSelected());
        setGroupTwoEnabled(form.loadMonitorCheck.isEnabled() && form.loadMonitorCheck.isSelected());
        setGroupThreeEnabled(form.loadMonitorCheck.isEnabled() && form.loadMonitorCheck.isSelected());
        setGroupFourEnabled(form.healthMonitorCheck.isEnabled() && form.healthMonitorCheck.isSelected());
        if (!newUi) {
            // The system MAC is shown, and its field enabled, only when the specify radio is
            // selected. With auto-generate selected, the field is blank and disabled.
            form.autoGenRadio.setSelected(clusterData.isAutoMac());
            form.specifyRadio.setSelected(!clusterData.isAutoMac());
            form.macField.setText(form.specifyRadio.isSelected() ? clusterData.getSystemMac() : "");
            form.macField.setEnabled(form.specifyRadio.isSelected());
            form.systemPriorityField.setText(clusterData.getLacpPriority() + "");
            if (!primaryMode) {
                form.setLacpEnabled(false);
            }
        }
        // In join mode the member name, priority and control link IP are blanked so that the new
        // unit's values can be entered. Cluster-wide settings are hidden, and the interface and
        // subnet are shown as fixed text.
        if (configMode == modeJoin) {
            form.modeLabel.setText(ClusterUtil.getJoinModeDescription());
            form.clusterNameLabel.setText(clusterData.getClusterName());
            form.memberNameField.setText("");
            form.memberPriorityField.setText("");
            if (newUi) {
                form.ccIpLabel.setText("");
            } else {
                form.ccIpField.setText("");
            }
            FormBuilder.setVisible(form.sharedKeyField, false);
            FormBuilder.setVisible(form.rebalanceCheck, false);
            FormBuilder.setVisible(form.rebalanceIntervalField, false);
            FormBuilder.setVisible(form.loadMonitorCheck, false);
            FormBuilder.setVisible(form.timeIntervalField, false);
            FormBuilder.setVisible(form.intervalCountField, false);
            // health check
            FormBuilder.setVisible(form.healthMonitorCheck, false);
            FormBuilder.setVisible(form.failedTimeoutLabel, false);
            FormBuilder.setVisible(form.consoleReplicateCheck, false);
            FormBuilder.setVisible(form.keepaliveCheck, false);
            FormBuilder.setVisible(form.staticPriorityCheck, false);
            FormBuilder.setVisible(form.vpnPanel, false);
            FormBuilder.setVisible(form.mtuPanel, false);
            FormBuilder.setVisible(form.flowMobilityCheck, false);
            if(Firewall.getInstance().isFeatureEnabled(391)) {
                FormBuilder.setVisible(form.siteRedundancyCheck, false);
            }
            if (Firewall.getInstance().isFeatureEnabled(478)) {
                FormBuilder.setVisible(form.parallelReplicateCheck, false);
            }
            if (Firewall.getInstance().isFeatureEnabled(505)) {
                FormBuilder.setVisible(form.memberLimitCheck, false);
                FormBuilder.setVisible(form.memberLimitRangeLabel, false);
                FormBuilder.setVisible(form.memberLimitField, false);
            }
            form.mtuField.setVisible(false);
            // The following values cannot be changed.
            form.interfaceLabel.setText(clusterData.getClusterInterface());
            // In join mode, show IP and mask label.
            IpAddress ip = new IpAddress(clusterData.getControlLinkIp());
            SubnetMask mask = new SubnetMask(clusterData.getControlLinkNetmask());
            // The subnet text is built from the stored control link IP and netmask by
            // InputValidator.formatSubnetRange and is shown only as a label.
            form.ccMaskLabel.setText(InputValidator.formatSubnetRange(ip, mask));
            if (!newUi) {
                form.setLacpEnabled(false);
            }
            // The deploy panel or the commands panel is shown according to the current deploy
            // combo selection.
            updateTabState();
        }
        // On a known platform the identity and control link fields are locked after loading. If no
        // cluster name exists, the whole form is disabled.
        if (device.isKnownPlatform()) {
            lockClusterFields();
        }
        // With feature 423 the join delay field is disabled. The parallel join combo is restored
        // only when a stored value exists; otherwise it keeps its default selection.
        if (device.isFeatureEnabled(423)) {
            form.joinDelayField.setEnabled(false);
            if (clusterData.getParallelJoin() != null) {
                form.joinUnitsCombo.setSelectedItem(clusterData.getParallelJoin());
            }
            if (form.joinDelayField.isEnabled()) { // display the delay
                // interval
                form.joinDelayField.setText(String.valueOf(clusterData.getMaxBundleDelay()));
            } else {
                // if parallel join is disabled, display zero
                form.joinDelayField.setText("0");
            }
        }
    }

    /**
     * This shows or hides only the flat radio. The remote-chassis radio is left untouched. It is
     * called with false for centralized VPN mode and with true for distributed mode.
     */
    public void setFirstOptionEnabled(boolean z) {
        FormBuilder.setVisible(form.flatRadio, z);
    }

    /*
     * Update the current state of UI with the latest data.
     */
    public void refreshState() {
        // The visibility rules and the interface list are reapplied without reloading the other
        // field values.
        updateFieldStates();
        refreshInterfaces();
    }

    /**
     * Shows or hides the cluster settings depending on whether the panel is in
     * create mode.
     */
    private void setClusterFieldsEnabled() {
        // This changes visibility rather than the enabled state. Every listed control is shown in
        // create mode and hidden in join or remote mode.
        FormBuilder.setVisible(form.rebalanceCheck, isCreateMode());
        FormBuilder.setVisible(form.rebalanceIntervalField, isCreateMode());
        FormBuilder.setVisible(form.loadMonitorCheck, isCreateMode());
        FormBuilder.setVisible(form.timeIntervalField, isCreateMode());
        FormBuilder.setVisible(form.intervalCountField, isCreateMode());
        FormBuilder.setVisible(form.healthMonitorCheck, isCreateMode());
        FormBuilder.setVisible(form.failedTimeoutLabel, isCreateMode());
        FormBuilder.setVisible(form.consoleReplicateCheck, isCreateMode());
        FormBuilder.setVisible(form.keepaliveCheck, isCreateMode());
        FormBuilder.setVisible(form.staticPriorityCheck, isCreateMode());
        FormBuilder.setVisible(form.mtuPanel, isCreateMode());
        form.mtuField.setVisible(isCreateMode());
    }

    /**
     * Set the visible state of UI controls based on the mode of the panel
     * (create, join or remote) and the device features.
     */
    public void updateFieldStates() {
        // Join mode shows only the mode label. Remote mode shows the mode panel, hides the
        // create-only settings, turns off LACP and preselects the remote mode check when
        // FeatureFlags2 says so. Create mode hides both the panel and the label.
        if (isJoinMode()) {
            // join mode - enable join settings, disable cluster group settings
            FormBuilder.setVisible(form.modePanel, false);
            FormBuilder.setVisible(form.modeLabel, true);
        } else if (isRemoteMode()) {
            // remote mode - enable join settings, cluster group settings
            FormBuilder.setVisible(form.modePanel, true);
            FormBuilder.setVisible(form.modeLabel, false);
            setClusterFieldsEnabled();
            form.setLacpEnabled(false);
            if (FeatureFlags2.isRemoteModeSelected()) {
                form.remoteModeCheck.setSelected(true);
            }
        } else {
            // default mode
            FormBuilder.setVisible(form.modePanel, false);
            FormBuilder.setVisible(form.modeLabel, false);
            setClusterFieldsEnabled();
        }
        // Site index visibility follows feature 316, site periodic GARP follows feature 444, and
        // the three member limit controls follow feature 505.
        if (!Firewall.getInstance().isFeatureEnabled(316)) {
            FormBuilder.setVisible(form.siteIndexField, false);
        } else {
            FormBuilder.setVisible(form.siteIndexField, true);
        }
        // control to set site periodic GARP
        if (Firewall.getInstance().isFeatureEnabled(444)) {
            FormBuilder.setVisible(form.sitePeriodicGarpField, true);
        } else {
            FormBuilder.setVisible(form.sitePeriodicGarpField, false);
        }
        // control to set VPN load balancing in cluster
        if (Firewall.getInstance().isFeatureEnabled(385)) {
            form.setVpnGroupingEnabled(true);
            FormBuilder.setVisible(form.vpnPanel, true);
        } else {
            form.setVpnGroupingEnabled(true);
            FormBuilder.setVisible(form.vpnPanel, true);
        }
        // cluster member limit controls
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(505)) {
            FormBuilder.setVisible(form.memberLimitCheck, true);
            FormBuilder.setVisible(form.memberLimitRangeLabel, true);
            FormBuilder.setVisible(form.memberLimitField, true);
        } else {
            FormBuilder.setVisible(form.memberLimitCheck, false);
            FormBuilder.setVisible(form.memberLimitRangeLabel, false);
            FormBuilder.setVisible(form.memberLimitField, false);
        }
    }

    /**
     * Queries the device for a current list of interfaces and loads them into
     * the combo box.
     */
    public void refreshInterfaces() {
        // Without cluster data nothing changes. In the old UI the combo is cleared and rebuilt
        // from ClusterUtil.getInterfaceNames before the stored interface is selected. In the new
        // UI only the label text is set.
        ClusterData clusterData = FeatureFlags2.getClusterData();
        if (clusterData == null) {
            return;
        }
        if (!newUi) {
            Vector interfaces = ClusterUtil.getInterfaceNames();
            form.interfaceCombo.removeAllItems();
            for (String v : (Vector<String>) interfaces) {
                form.interfaceCombo.addItem(v);
            }
        }
        String clusterInterface = clusterData.getClusterInterface();
        if (newUi) {
            form.interfaceLabel.setText(clusterInterface);
        } else {
            form.interfaceCombo.setSelectedItem(clusterInterface);
        }
    }

    /**
     * Sets the enable/disable state of group one controls.
     * 
     * @param enabled
     *            true if enable, false for disable
     */
    private void setGroupOneEnabled(boolean enabled) {
        // setEditable is called together with setEnabled, so the rebalance interval cannot be
        // typed into while its check box is off. The labels follow the same state.
        form.rebalanceIntervalField.setEnabled(enabled);
        form.rebalanceIntervalField.setEditable(enabled);
        form.rebalanceIntervalLabel.setEnabled(enabled);
        form.rebalanceUnitsLabel.setEnabled(enabled);
    }

    /**
     * Sets the enable/disable state of group two controls.
     * 
     * @param enabled
     *            true if enable, false for disable
     */
    private void setGroupTwoEnabled(boolean enabled) {
        // Group two covers the load monitor time interval field and its labels, and it is switched
        // by the load monitor check.
        form.timeIntervalField.setEnabled(enabled);
        form.timeIntervalField.setEditable(enabled);
        form.timeIntervalLabel.setEnabled(enabled);
        form.timeUnitsLabel.setEnabled(enabled);
    }

    /**
     * Sets the enable/disable state of group three controls.
     * 
     * @param enabled
     *            true if enable, false for disable
     */
    private void setGroupThreeEnabled(boolean enabled) {
        // Group three covers the load monitor interval count and its range label. It is switched
        // by the same check as group two.
        form.intervalCountField.setEnabled(enabled);
        form.intervalCountField.setEditable(enabled);
        form.intervalCountLabel.setEnabled(enabled);
        form.intervalRangeLabel.setEnabled(enabled);
    }

    /**
     * Sets the enable/disable state of group four controls.
     * 
     * @param enabled
     *            true if enable, false for disable
     */
    private void setGroupFourEnabled(boolean enabled) {
        // Besides the hold time field and its labels, group four also switches the keepalive check
        // box. That check box is therefore usable only while health monitoring is on.
        form.failedTimeoutField.setEnabled(enabled);
        form.failedTimeoutField.setEditable(enabled);
        form.failedTimeoutLabel.setEnabled(enabled);
        form.helloUnitsLabel.setEnabled(enabled);
        form.keepaliveCheck.setEnabled(enabled);
    }

    /**
     * Formats the hold time to one decimal place, using the default value when
     * the field is empty.
     */
    private void formatRbValue() {
        // Empty text becomes the default hold time. Otherwise the text is parsed and rewritten
        // with at most one decimal place: "2.94" becomes "2.9", "2.0" becomes "2", and empty under
        // the old UI becomes "3". Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        DecimalFormat format = new DecimalFormat("##.#");
        String defaultValue = newUi ? "1" : "3";
        float value = 0;
        if (form.failedTimeoutField.getText().trim().length() == 0) {
            value = Float.parseFloat(defaultValue);
        } else {
            value = Float.parseFloat(form.failedTimeoutField.getText());
        }
        form.failedTimeoutField.setText(format.format(value));
    }

    /**
     * Parses the member priority, treating an empty value as zero.
     */
    private static int parsePriority(String text) {
        // Empty or blank text gives 0, and " 42 " gives 42. Any other text must be an integer, or
        // Integer.parseInt throws.
        return text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    /**
     * Set the read-only state of this panel based upon the enabled flag.
     * 
     * @param enabled
     *            true if editable, false for read-only
     */
    private void applyEnableState(boolean enabled) {
        // The whole form is switched on or off first. Participate, configure-settings and config
        // sync are then always re-enabled, so the user can still change participation on a
        // read-only form.
        InputValidator.setContainerEnabled(form, enabled);
        form.participateCheckBox.setEnabled(true);
        form.configureSettingsBox.setEnabled(true);
        form.configSyncCheck.setEnabled(true);
        // The cluster-wide controls are re-enabled when editing is allowed or the unit is not a
        // member unit. The shared key additionally requires that clustering is off or the unit is
        // not a member unit.
        if (enabled || (!FeatureFlags2.isMemberUnit())) {
            if (!FeatureFlags2.isClusterEnabled() || !FeatureFlags2.isMemberUnit()) {
                FormBuilder.setEnabled(form.sharedKeyField, true);
            }
            form.consoleReplicateCheck.setEnabled(true);
            form.rebalanceCheck.setEnabled(true);
            form.healthMonitorCheck.setEnabled(true);
            form.loadMonitorCheck.setEnabled(true);
            form.keepaliveCheck.setEnabled(true);
            form.staticPriorityCheck.setEnabled(true);
            // Site redundancy can be enabled only when a site index above 0 is entered and feature
            // 391 is on, which matches the validateInput rule that site redundancy needs a site
            // index.
            if (form.siteIndexField.getIntValue() > 0 && Firewall.getInstance().isFeatureEnabled(391)) {
                form.siteRedundancyCheck.setEnabled(true);
            }
            if (Firewall.getInstance().isFeatureEnabled(478)) {
                form.parallelReplicateCheck.setEnabled(true);
            }
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(505)) {
                form.memberLimitField.setEnabled(true);
                form.memberLimitCheck.setEnabled(true);
                form.memberLimitRangeLabel.setEnabled(true);
            }
            // The centralized and distributed radios are enabled only when the device version is
            // at least 9.9 and the capability, platform, model and VPN mode checks all pass. In
            // both branches the flat and remote-chassis radios follow whether distributed is
            // selected.
            if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.9f, 0, 0) >= 0 && AsdmMainWindow.getFirePowerDevice().hasVpnCapability() && AsdmMainWindow.getFirePowerDevice().isKnownPlatform() && !AsdmMainWindow.getFirePowerDevice().matchesNamedModel() && FeatureFlags2.isVpnModeSupported()) {
                form.centralizedRadio.setEnabled(true);
                form.distributedRadio.setEnabled(true);
                form.flatRadio.setEnabled(form.distributedRadio.isSelected());
                form.remoteChassisRadio.setEnabled(form.distributedRadio.isSelected());
            } else {
                form.centralizedRadio.setEnabled(false);
                form.distributedRadio.setEnabled(false);
                form.flatRadio.setEnabled(form.distributedRadio.isSelected());
                form.remoteChassisRadio.setEnabled(form.distributedRadio.isSelected());
            }
            form.flowMobilityCheck.setEnabled(true);
            form.dcLocalizationCheck.setEnabled(true);
        }
        // The dependent groups are recomputed after their controlling check boxes may have changed
        // state, so the groups match the new enabled state.
        setGroupOneEnabled(form.rebalanceCheck.isEnabled() && form.rebalanceCheck.isSelected());
        setGroupTwoEnabled(form.loadMonitorCheck.isEnabled() && form.loadMonitorCheck.isSelected());
        setGroupThreeEnabled(form.loadMonitorCheck.isEnabled() && form.loadMonitorCheck.isSelected());
        setGroupFourEnabled(form.healthMonitorCheck.isEnabled() && form.healthMonitorCheck.isSelected());
        // The MTU controls remain editable on the control unit even when the rest of the form is
        // read-only.
        FormBuilder.setEnabled(form.mtuLabel, (enabled || FeatureFlags2.isControlUnit()));
        FormBuilder.setEnabled(form.mtuField, (enabled || FeatureFlags2.isControlUnit()));
        if (device.isFeatureEnabled(423)) {
            FormBuilder.setEnabled(form.minUnitsLabel, (enabled || FeatureFlags2.isControlUnit()));
            FormBuilder.setEnabled(form.joinUnitsCombo, (enabled || FeatureFlags2.isControlUnit()));
            // The join delay label is greyed out whenever the parallel join combo shows "Default
            // (1)", because that choice carries no delay.
            if (form.joinUnitsCombo.getSelectedItem().toString().equals("Default (1)")) {
                FormBuilder.setEnabled(form.joinDelayLabel, false);
            } else {
                FormBuilder.setEnabled(form.joinDelayLabel, (enabled || FeatureFlags2.isControlUnit()));
            }
        }
    }

    /**
     * Validates and applies the cluster participation settings.
     */
    @Override
    public boolean applyChanges() {
        // Nothing changes, and false is returned, when any field fails validation.
        if (validateInput()) {
            boolean selected = form.participateCheckBox.isSelected();
            // The method continues when configure-settings is checked. Otherwise the user must
            // first confirm the clear warning shown by hasConfirmedClear.
            if (form.configureSettingsBox.isSelected() || hasConfirmedClear()) {
                if (selected && hasFailoverOrVpnLb()) {
                    Object[] options = { "YES", "NO" };
                    // Option 0 is "YES". "NO", or closing the dialog (which returns -1), abandons
                    // the apply and returns false.
                    if (0 != JOptionPane.showOptionDialog(form, "Detected failover or VPN load balancing feature is currently enabled.\n" + "Participating in ASA cluster will disable them automatically.\n\n" + "Do you want to continue?", "Warning", JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options, options[0])) {
                        return false;
                    }
                }
                // save the cluster status initial state
                boolean previousState = FeatureFlags2.isClusterEnabled();
                // register for cluster events
                ClusterUtil.addClusterListener(this);
                // On the remote deployment path with participation selected, an unchecked
                // configure box reloads and enables the form; a checked one locks it. A
                // JoinWaitTask with its progress dialog is started only when clustering is not
                // already enabled.
                if (isRemoteDeployment()) {
                    if (selected) {
                        if (!form.configureSettingsBox.isSelected()) {
                            loadInterfaces();
                            form.configureSettingsBox.setEnabled(true);
                            InputValidator.setContainerEnabled(form, true);
                        } else {
                            applyEnableState(!form.participateCheckBox.isSelected());
                            form.configureSettingsBox.setEnabled(!form.participateCheckBox.isSelected());
                        }
                        if (!FeatureFlags2.isClusterEnabled()) {
                            ProgressDialog pd = ClusterUtil.createProgressDialog("Please wait while ASDM is enabling clustering...");
                            // joinDone is cleared before the wait starts, so JoinWaitTask.finish
                            // shows the timeout message unless onClusterEvent receives an event
                            // with code 0 first.
                            joinDone = false;
                            JoinWaitTask waitTask = new JoinWaitTask(pd);
                            addTask = CommandRunner.start(waitTask, this);
                            pd.setVisible(true);
                        }
                        return true;
                    }
                    /*
                     * User has set a flag to not participate in cluster.
                     */
                    FeatureFlags2.setClusterEnabled(false);
                    if (previousState) {
                        applyEnableState(true);
                        return true;
                    }
                    return true;
                }
                // When the main window reports that the configuration was cancelled, the form is
                // disabled if configure-settings is unchecked, the config context is refreshed,
                // and the apply is reported as not done.
                if (AsdmMainWindow.getMainWindow().isConfigCancelled()) {
                    if (!form.configureSettingsBox.isSelected()) {
                        InputValidator.setContainerEnabled(form, false);
                        form.configureSettingsBox.setEnabled(true);
                    }
                    ContextTasks.refresh(getConfigContext());
                    return false;
                }
                // Outside remote deployment, both the global flag and ClusterData get back the
                // state saved before the apply, and the controls are reloaded from that data.
                FeatureFlags2.setClusterEnabled(previousState);
                FeatureFlags2.getClusterData().setClusterEnabled(previousState);
                loadInterfaces();
                return true;
            }
        }
        return false;
    }

    /**
     * Validates all fields in the panel. Displays warning dialogs and sets
     * focus to the field in error.
     * 
     * @return true if panel is valid, false if there are errors present
     */
    @Override
    public boolean validateInput() {
        // A primary panel in create mode with configure-settings unchecked has nothing to
        // validate. Elsewhere the checks run in order, and the first failure shows its message,
        // moves focus to the field and returns false.
        if (primaryMode) {
            if (isCreateMode() && !form.configureSettingsBox.isSelected()) {
                return true;
            }
        }
        // check cluster name
        if (!newUi && !InputValidator.validateInputFieldDefault(form, form.clusterNameField, maxHostLength)) {
            return false;
        }
        // check device name
        if (!InputValidator.validateInputFieldDefault(form, form.memberNameField, maxHostLength)) {
            return false;
        }
        // check for name being already existing in the cluster
        if (isJoinMode() && FeatureFlags2.getMemberNames().contains(form.memberNameField.getText())) {
            InputValidator.showErrorAndFocus(form, form.memberNameField, "Member Name " + form.memberNameField.getText() + " is already assigned in the cluster. Please choose another name.");
            return false;
        }
        // check priority
        if (!newUi && !InputValidator.validateIntFieldDefault(form, form.memberPriorityField, minPriority, maxPriority)) {
            return false;
        }
        // check for site index
        if (form.siteIndexField.isEditable() && form.siteIndexField.isVisible() && form.siteIndexField.getIntValue() != -1 && !InputValidator.validateIntRequired(form, form.siteIndexField, minSiteId, maxSiteId)) {
            return false;
        }
        
        //Check for member size limit
        if (form.memberLimitField.isEditable() && form.memberLimitField.isVisible() && form.memberLimitField.getIntValue() != -1 && (form.memberLimitField.getIntValue() < minMemberLimit || form.memberLimitField.getIntValue() > maxMemberLimit)) {
            InputValidator.showErrorAndFocus(form, form.memberLimitField, "The cluster member limit must be between 2 - 16");
            return false;
        }
        
        
        // check for site periodic garp value
        if (form.sitePeriodicGarpField.isEditable() && form.sitePeriodicGarpField.isVisible() && form.sitePeriodicGarpField.getIntValue() != -1 && !InputValidator.validateIntRequired(form, form.sitePeriodicGarpField, minMemberCount, maxMtuLimit)) {
            return false;
        }
        
        // With feature 444, a positive site periodic GARP value requires a site index of 0 or
        // more.
        if( form.sitePeriodicGarpField.getIntValue() > 0 && Firewall.getInstance().isFeatureEnabled(444)) {
            if( form.siteIndexField.getIntValue() < 0 ) {
                InputValidator.showErrorAndFocus(form, form.siteIndexField, "Site Index must be configured to configure Site Periodic GARP ");
                return false;
            }
        }

        // validate shared key
        if (form.sharedKeyField.isEditable() && form.sharedKeyField.isVisible() && !InputValidator.validateInputField(form, form.sharedKeyField, maxDescriptionLength, 5)) {
            return false;
        }
        // check connection rebalance frequency
        if (form.rebalanceCheck.isSelected() && form.rebalanceCheck.isVisible() && !InputValidator.validateIntRequired(form, form.rebalanceIntervalField, minKeepAlive, maxInterfaceTimeout)) {
            return false;
        }
        // check interface health check time interval
        if (form.loadMonitorCheck.isSelected() && form.loadMonitorCheck.isVisible() && !InputValidator.validateIntRequired(form, form.timeIntervalField, minHoldTime, maxInterfaceDelay)) {
            return false;
        }
        // check interface health check count interval
        if (form.loadMonitorCheck.isSelected() && form.loadMonitorCheck.isVisible() && !InputValidator.validateIntRequired(form, form.intervalCountField, minGroupSize, maxRetries)) {
            return false;
        }
        // check for site index if site redundancy is enabled
        if (Firewall.getInstance().isFeatureEnabled(391) && form.siteRedundancyCheck.isEnabled() && form.siteRedundancyCheck.isSelected()) {
            if( form.siteIndexField.getIntValue() == -1 ) {
                InputValidator.showErrorAndFocus(form, form.siteRedundancyCheck, "Site Index must be configured to enable Site Redundancy ");
                return false;
            }
        }
        // check health check failed/unit timeout
        if (form.healthMonitorCheck.isVisible()) {
            // When health monitoring is selected, the hold time must lie between tolerance and 45.
            // A valid value is then rewritten by formatRbValue, so validation can change the
            // field's text.
            if (form.healthMonitorCheck.isSelected() && !InputValidator.validateDoubleRequired(form, form.failedTimeoutField, tolerance, maxPercent)) {
                return false;
            }
            // format to values with "."
            if (form.healthMonitorCheck.isSelected()) {
                formatRbValue();
            }
        }
        // check if director localization is enabled and site id is provided
        if (form.dcLocalizationCheck.isVisible() && form.dcLocalizationCheck.isSelected()) {
            // Director localization needs a site index. An empty index, read as -1, stops the
            // check here.
            if (form.siteIndexField.getIntValue() == -1) {
                InputValidator.showErrorAndFocus(form, form.siteIndexField, "Cluster site-id should not be empty.");
                return false;
            }
        }
        // check cluster/control link
        if (!newUi) {
            if (form.interfaceCombo.isVisible() && (form.interfaceCombo.getSelectedItem() == null || "".equals(form.interfaceCombo.getSelectedItem()))) {
                InputValidator.showErrorAndFocus(form, form.interfaceCombo, "Interface cannot be empty.");
                return false;
            }
            if (!InputValidator.validateIpByVersion(form, form.ccIpField, 512)) {
                return false;
            }
            if (isJoinMode()) {
                ClusterData clusterData = FeatureFlags2.getClusterData();
                String clusterInterface = clusterData.getClusterInterface();
                FirewallInterface fInterface = new FirewallInterface(clusterInterface, clusterInterface);
                fInterface.setIpAndMask(new IpAddress(FeatureFlags2.getControlUnitData().getControlLinkIp()), new SubnetMask(clusterData.getControlLinkNetmask()));
                if (!InputValidator.validateInSubnet(form, form.ccIpField, fInterface)) {
                    return false;
                }
            }
            if (form.ccMaskField.getSelectedItem() == null || "".equals(form.ccMaskField.getSelectedItem())) {
                InputValidator.showErrorAndFocus(form, form.ccMaskField, "Subnet Mask cannot be empty.");
                return false;
            }
        }
        // check LACP parameters
        if (!newUi && primaryMode) {
            // The MAC address is validated only when the LACP panel is visible, the MAC field is
            // enabled and the specify radio is selected.
            if (form.lacpPanel.isVisible() && form.macField.isEnabled() && form.specifyRadio.isSelected() && !InputValidator.validateNetAddress(form, form.macField)) {
                return false;
            }
            if (!InputValidator.validateIntFieldDefault(form, form.systemPriorityField, minPort, maxPort)) {
                return false;
            }
        }
        // check remote unit address values
        if (isJoinMode() && form.deployCombo.getSelectedIndex() == 0) {
            if (!InputValidator.validateIpByVersion(form, form.deployIpField, 512)) {
                return false;
            }
            // check if the IP is duplicate
            if (isJoinMode()) {
                DeviceTableModel table = ClusterDevicesPanel.getInstance().getDeviceTable();
                for (int i = 0; i < table.getRowCount(); i++) {
                    DeviceRow entry = (DeviceRow) table.getRowObject(i);
                    if (form.deployIpField.getText().equals(entry.getAddress()) || AsdmMainWindow.getMainWindow().getBaseDevice().getAddresses().contains(form.deployIpField.getText())) {
                        InputValidator.showErrorAndFocus(form, form.deployIpField, "Remote Unit IP Address is duplicate. Please enter another address.");
                        return false;
                    }
                }
            }
        }
        // check MTU
        ConfigNode node = isStandbyView() ? PeerDevice.getConfig() : AsdmMainWindow.getFirePowerDevice();
        // MTU checks run only while the FirewallInterface.mtuWarningPending flag is set. Known
        // platforms accept 1400-9184. Devices where isAsavModel is false accept 1400-9198.
        // Otherwise the user is asked about values below 1400, and answering with option 1 returns
        // focus to the field and fails.
        if (form.mtuField.isVisible() && form.mtuField.isEnabled() && FirewallInterface.mtuWarningPending) {
            if (device.isKnownPlatform()) {
                if (form.mtuField.getIntValue() < 1400 || form.mtuField.getIntValue() > 9184) {
                    MessageDialogs.showMessage(this, " MTU value must be an integer from " + 1400 + " to " + 9184 + ". Please enter a valid MTU value. ", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } else if (!device.isAsavModel()) {
                if (form.mtuField.getIntValue() < 1400 || form.mtuField.getIntValue() > 9198) {
                    MessageDialogs.showMessage(this, " MTU value must be an integer from " + 1400 + " to " + 9198 + ". Please enter a valid MTU value. ", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            } else {
                int clMtu_value = 0;
                if(device.isKnownPlatform()) {
                    clMtu_value = 1400;
                }else {
                    clMtu_value = 1400;
                }
                String clMtu_warning_message = "Acme recommends setting the cluster control link MTU to " + clMtu_value + " or above. Would you like to change the MTU value?";
                
                if (form.mtuField.getIntValue() < clMtu_value) {
                    if (1 == ConfirmDialog.showDialog(form, "Information", clMtu_warning_message, 0, "Yes", "No", false).getSelectedOption()) {
                        form.mtuField.requestFocus();
                        return false;
                    } else {
                        // Keeping a low MTU clears the shared pending flag, so the MTU check is
                        // skipped on later validations.
                        FirewallInterface.mtuWarningPending = false;
                    }
                }
                // An MTU above 1500 with feature 114 shows the jumbo frame notice when the node is
                // not both active and locked, and marks the node active if it was not already.
                if (form.mtuField.getIntValue() > 1500 && device.isFeatureEnabled(114) && (!node.isActive2() || !node.isLocked())) {
                    MessageDialogs.showMessage(this, "Setting MTU higher than 1500 automatically enables jumbo frame reservation.  " + "You will need to reboot the " + AsdmDeviceUtils.getProductName() + " after the cluster is formed in order for " + "the jumbo frame reservation to take effect.", 0);
                    if (!node.isActive2()) {
                        node.setActive(true);
                    }
                }
            }
            

        }
        // validate any changes to vpn-mode if cluster is already enabled.
        if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.9f, 0, 0) >= 0) {
            if (AsdmMainWindow.getFirePowerDevice().hasVpnCapability() && FeatureFlags2.isVpnModeSupported() && AsdmMainWindow.getFirePowerDevice().isKnownPlatform() && !AsdmMainWindow.getFirePowerDevice().matchesNamedModel()) {
                ClusterData clusterData = FeatureFlags2.getClusterData();
                // Without a carrier license, switching from centralized to distributed VPN mode is
                // refused.
                if (!AsdmMainWindow.getFirePowerDevice().hasCarrierLicense() && form.distributedRadio.isSelected() && clusterData.isVpnCentralized()) {
                    MessageDialogs.showMessage(this, "Carrier License should be enabled to set the vpn-mode as Distributed", 0);
                    return false;
                }
                String message = "Do you want to proceed with changing the vpn-mode, save the device configuration, and initiate a reboot?";
                // Switching to centralized asks for confirmation. Either answer returns at once,
                // so the join delay check below is skipped on this path.
                if (form.centralizedRadio.isSelected() && !clusterData.isVpnCentralized()) {
                    if (ConfirmDialog.showChoiceDialog(form.centralizedRadio, "Warning", message, 1, "OK", "Cancel", null, null, null) == 1) {
                        form.centralizedRadio.requestFocus();
                        return true;
                    } else {
                        form.centralizedRadio.requestFocus();
                        return false;
                    }
                }

            }
        }
        // for validating the join delay interval
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(423)) {
            // The join delay (0-30) is validated only when parallel join is not "Default (1)" and
            // the delay field is enabled.
            if (!form.joinUnitsCombo.getSelectedItem().toString().equals("Default (1)") && form.joinDelayField.isEnabled()) {
                if (!InputValidator.validateIntRequired(form, form.joinDelayField, 0, 30)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Save UI state to the PDM cluster.
     */
    @Override
    public void saveSettings() {
        // Nothing is saved while the main window is switching context.
        if (AsdmMainWindow.getMainWindow().isSwitchingContext()) {
            return;
        }
        // A primary panel in join mode does not write ClusterData. It starts the remote unit add
        // instead.
        if (primaryMode) {
            if (isJoinMode()) {
                addRemoteUnit();
                return;
            }
        }
        if (!newUi) {
            if (primaryMode && isCreateMode()) {
                applyEnableState(!FeatureFlags2.isClusterEnabled());
            }
        }
        ClusterData clusterData = FeatureFlags2.getClusterData();
        // set configuration flags
        clusterData.setConfigureSettings(newUi, form.configureSettingsBox.isSelected() || !primaryMode);
        clusterData.setClusterEnabled(form.participateCheckBox.isSelected() || !primaryMode);
        clusterData.setUnitJoinAcceleration(form.configSyncCheck.isSelected());
        // The cluster settings are written only under the new UI, when configure-settings is
        // checked on a unit that is not a member unit, or on a secondary panel.
        if (newUi || (form.configureSettingsBox.isSelected() && !FeatureFlags2.isMemberUnit()) || !primaryMode) {
            if (!primaryMode && form.modePanel.isVisible()) {
                // The join method is stored as 1 when the parallel join radio is selected and 2
                // otherwise. This happens only when a secondary panel shows the mode panel.
                clusterData.setJoinMethod(form.parallelJoinRadio.isSelected() ? 1 : 2);
            }
            // save cluster settings
            if (!newUi) {
                clusterData.setClusterName(form.clusterNameField.getText());
            }
            clusterData.setLocalUnit(form.memberNameField.getText());
            // Under the new UI the priority comes from the read-only label, because there is no
            // editable field. Empty text is stored as 0.
            clusterData.setPriority(
                    (newUi)
                            ? parsePriority(form.memberPriorityLabel.getText())
                            : parsePriority(form.memberPriorityField.getText())
            );
            clusterData.setMtu(form.mtuField.getIntValue());
            clusterData.setSiteId(form.siteIndexField.getIntValue());
            clusterData.setSitePeriodicGarp(form.sitePeriodicGarpField.getIntValue());
            clusterData.setKey(new String(form.sharedKeyField.getPassword()));
            // Fields that are disabled store fixed defaults: rebalance 5, load monitor frequency
            // 20 and intervals 30. Enabled fields are parsed directly, which relies on
            // validateInput having accepted them.
            if (form.rebalanceIntervalField.isEnabled()) {
                clusterData.setConnRebalanceFrequency(Integer.parseInt(form.rebalanceIntervalField.getText()));
            } else {
                clusterData.setConnRebalanceFrequency(5);
            }
            clusterData.setConnRebalance(form.rebalanceCheck.isSelected());
            if (form.timeIntervalField.isEnabled()) {
                clusterData.setLoadMonitorFrequency(Integer.parseInt(form.timeIntervalField.getText()));
            } else {
                clusterData.setLoadMonitorFrequency(20);
            }
            if (form.intervalCountField.isEnabled()) {
                clusterData.setLoadMonitorIntervals(Integer.parseInt(form.intervalCountField.getText()));
            } else {
                clusterData.setLoadMonitorIntervals(30);
            }
            clusterData.setLoadMonitor(form.loadMonitorCheck.isSelected());
            String defaultHoldTime = (newUi) ? "1" : "3";
            // A disabled hold time field stores the same 1 or 3 default that loadInterfaces shows
            // for a missing value.
            if (form.failedTimeoutField.isEnabled()) {
                clusterData.setHoldTime(form.failedTimeoutField.getText());
            } else {
                clusterData.setHoldTime(defaultHoldTime);
            }
            clusterData.setHealthCheck(form.healthMonitorCheck.isSelected());
            clusterData.setConsoleReplicate(form.consoleReplicateCheck.isSelected());
            clusterData.setFlowMobilityLisp(form.flowMobilityCheck.isSelected());
            clusterData.setBroadcastToAllPorts(form.keepaliveCheck.isSelected());
            clusterData.setDirectorLocalization(form.dcLocalizationCheck.isSelected());
            if(Firewall.getInstance().isFeatureEnabled(391)) {
                clusterData.setSiteRedundancy(form.siteRedundancyCheck.isSelected());
            }
            if (Firewall.getInstance().isFeatureEnabled(478)) {
                clusterData.setConfigReplicateParallel(form.parallelReplicateCheck.isSelected());
            }
            if (!newUi) {
                // The interface is saved only when the combo is enabled, so a locked combo keeps
                // the stored interface. The MAC is saved only when its field is enabled, and an
                // empty system priority is not saved at all.
                if (form.interfaceCombo.isEnabled()) {
                    clusterData.setClusterInterface((String) form.interfaceCombo.getSelectedItem());
                }
                clusterData.setControlLinkIp(form.ccIpField.getText());
                clusterData.setControlLinkNetmask(form.ccMaskField.getMask());
                clusterData.setAutoMac(form.autoGenRadio.isSelected());
                if (form.macField.isEnabled()) {
                    clusterData.setSystemMac(form.macField.getText());
                }
                if (!form.systemPriorityField.getText().isEmpty()) {
                    clusterData.setLacpPriority(Integer.parseInt(form.systemPriorityField.getText()));
                }
                clusterData.setStaticPortPriority(form.staticPriorityCheck.isSelected());
            }
            // If neither VPN radio is selected, the stored VPN mode is left as it was. Under
            // distributed mode, flat and remote-chassis backup are stored as opposites of each
            // other.
            if (form.centralizedRadio.isSelected()) {
                clusterData.setVpnCentralized(true);
                clusterData.setVpnDistributed(false);
                FeatureFlags2.setVpnDistributed(false);
            }
            if (form.distributedRadio.isSelected()) {
                clusterData.setVpnDistributed(true);
                FeatureFlags2.setVpnDistributed(true);
                clusterData.setVpnCentralized(false);
                if (form.flatRadio.isSelected()) {
                    clusterData.setFlat(true);
                    clusterData.setRemoteChassisBackup(false);
                }
                if (form.remoteChassisRadio.isSelected()) {
                    clusterData.setFlat(false);
                    clusterData.setRemoteChassisBackup(true);
                }
            }
            if (device.isFeatureEnabled(423)) {
                // The parallel join choice is always stored. The maximum delay is stored only for
                // a non-default choice with an enabled delay field.
                clusterData.setParallelJoin(form.joinUnitsCombo.getSelectedItem().toString());
                if (!form.joinUnitsCombo.getSelectedItem().toString().equals("Default (1)") && form.joinDelayField.isEnabled()) {
                    clusterData.setMaxBundleDelay(Integer.parseInt(form.joinDelayField.getText()));
                }
            }
            
            if(device.isFeatureEnabled(505)) {
                // An unchecked member limit resets the stored limit to 16 and marks the limit as
                // disabled.
                if(form.memberLimitCheck.isSelected()) {
                    clusterData.setMemberLimit(form.memberLimitField.getIntValue());
                    clusterData.setMemberLimitEnabled(true);
                }
                else {
                    clusterData.setMemberLimit(16);
                    clusterData.setMemberLimitEnabled(false);
                }
            }
        }
    }

    /**
     * Handler for ClusterEvents.
     * 
     * @param CE
     *            The ClusterEvent
     */
    @Override
    public void onClusterEvent(ClusterEvent CE) {
        // An event with code 2 counts as success only when its message equals the member name
        // being added. It marks the cluster ready and cancels the AddUnitTask wait, so that task's
        // finish takes the quiet path.
        if (CE.getCode() == 2 && CE.getMessage().equals(form.memberNameField.getText())) {
            /*
             * The cluster is now ready.
             */
            setClusterReady(true);
            // cancel the add task so that no failure dialog is shown
            cancelJoinWait();
            if (primaryMode) {
                MessageDialogs.showMainMessage(null, "The data unit " + CE.getMessage() + " has been successfully added to the cluster. ", 0);
                // The jumbo frame reload notice checks the peer configuration when the failover
                // store reports standby, and the local device otherwise.
                ConfigNode device = FailoverStore.isStandby() ? PeerDevice.getConfig() : AsdmMainWindow.getFirePowerDevice();
                if (device.isActive2()) {
                    MessageDialogs.showMessage(this, "Jumbo frame reservation has been enabled on all units. " + "The units must be reloaded for the jumbo frame reservation " + "to take effect. To reload cluster units, go to Tools > System Reload.", 0);
                }
            }
            // The follow-up reload task receives the ContextInfo, which may be null. The event is
            // then marked consumed and the panel stops listening.
            ProgressDialog pd = ClusterUtil.createProgressDialog("Please wait while ASDM is updating cluster information...");
            ReloadWaitTask reloadTask = new ReloadWaitTask(pd);
            CommandRunner.start(reloadTask, getClusterInfo());
            pd.setVisible(true);
            CE.markConsumed();
            ClusterUtil.removeClusterListener(this);
        } else if (CE.getCode() == 0) {
            // An event with code 0 ends the JoinWaitTask started by applyChanges. joinDone is set
            // before the cancel, so that task's finish shows no timeout message.
            if (addTask != null) {
                joinDone = true;
                addTask.cancel();
                addTask = null;
            }
            ClusterUtil.removeClusterListener(this);
        }
    }

    /**
     * Cancels the task that adds the remote unit to the cluster.
     */
    public void cancelJoinWait() {
        // joinCancelled is set before the cancel so that AddUnitTask.finish hides its dialog
        // quietly. Calling this with no running task does nothing.
        if (joinTask != null) {
            joinCancelled = true;
            joinTask.cancel();
            joinTask = null;
        }
    }

    /**
     * Pushes the cluster configuration to the remote unit in a background task
     * and shows a wait dialog.
     */
    public void addRemoteUnit() {
        // The flags are reset and the listener registered before the task starts, so a fast
        // success event can still find the panel listening and cancel the wait.
        setCancelled(false);
        ProgressDialog pd = ClusterUtil.createProgressDialog("Please wait while system is adding the remote unit to the cluster. " + "This process might take a few minutes. Please wait for the operation to finish.");
        ClusterUtil.addClusterListener(this);
        joinCancelled = false;
        operationDone = false;
        AddUnitTask addTask = new AddUnitTask(pd);
        joinTask = CommandRunner.start(addTask, this);
        pd.setVisible(true);
    }

    /**
     * Waits for the join/leave event after clustering has been enabled. If the
     * event never comes, a timeout message is shown.
     */
    static class JoinWaitTask implements Activatable {
        /**
         * The dialog is given at construction. The panel is set only inside activate, after the
         * early return for an enabled cluster.
         */
        ProgressDialog dialog;
        ClusterConfigPanel2 panel;

        JoinWaitTask(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Execute the task.
         * 
         * @param obj
         *            The object being activated. This should be the
         *            ClusterPanel.
         * @throws Exception
         *             for any errors during activation.
         */
        @Override
        public void activate(Object obj) throws Exception {
            // if cluster is enabled, don't try to wait
            if (FeatureFlags2.isClusterEnabled()) {
                // When clustering is already enabled, activate returns at once without storing the
                // panel.
                return;
            }
            panel = (ClusterConfigPanel2) obj;
            int sleeps = 0;
            // Up to 51 sleeps of 5 seconds are made. An interrupt stops the loop early; otherwise
            // the loop ends only when the count runs out.
            while (sleeps <= maxWaitAttempts) {
                try {
                    Thread.sleep(5000);
                    Log.debug("Waiting for join/leave event from the ASA " + (sleeps + 1) + " time(s).");
                    sleeps++;
                } catch (InterruptedException ie) {
                    Log.debug("Cluster reconnect thread has been interrupted.");
                    break;
                }
            }
        }

        /**
         * Finish the task and display a message if the operation has timed out.
         */
        @Override
        public void finish(boolean canceled, boolean errors) {
            // The progress dialog is always hidden. The timeout message appears unless
            // onClusterEvent set joinDone.
            dialog.setVisible(false);
            if (!panel.joinDone) {
                MessageDialogs.showMessage(
                        Log.getMainFrame(),
                        "The ASA has not yet joined the cluster or could not be reached for over 150 seconds. " + "Please check the device status and launch ASDM again later.",
                        2
                );
                return;
            }
        }
    }

    /**
     * Adds a remote unit to the cluster by pushing the cluster configuration
     * from the local unit to the remote unit.
     */
    static class AddUnitTask implements Activatable {
        ProgressDialog progressDialog;
        ClusterConfigPanel2 panel;
        public boolean succeeded = false;

        /**
         * Constructor.
         */
        public AddUnitTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        /**
         * Execute the task.
         * 
         * @param obj
         *            The object being activated. This should be the
         *            ClusterPanel.
         * @throws Exception
         *             for any errors during activation.
         */
        @Override
        public void activate(Object obj) throws Exception {
            // Values are read from the form inside activate. Two lists are built from them: a
            // CliCommand vector for the preview dialog and a String array that is actually sent to
            // the remote unit.
            panel = (ClusterConfigPanel2) obj;
            ClusterConfigPanel form = panel.form;
            String clusterName = form.clusterNameField.getText();
            String remoteIp = form.deployIpField.getText();
            // The text "cluster group <name>" is used as the parent of each cluster sub-command in
            // the preview, and as a plain line before them in the sent array.
            String clearCmd = "cluster group " + clusterName;
            String clusterIntf = form.interfaceCombo.getSelectedItem().toString();
            Vector peerCommands = collectDeltaCommands(clusterIntf, false);
            String intf = "interface " + clusterIntf;
            String cablingCmd = ClusterData.getInterfaceModeCommand(FeatureFlags2.getInterfaceMode());
            // assemble delta commands to display
            Vector commands = new Vector();
            // In the preview, the peer interface's "no shutdown" comes before the port-channel
            // delta, and the cluster interface's "no shutdown" comes after it.
            commands.addElement(new CliCommand(null, cablingCmd, LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            commands.addElement(new CliCommand(null, "clear configure cluster", LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            if (panel.peerName != null) {
                commands.addElement(new CliCommand(panel.peerName, "no shutdown", LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            }
            commands.addAll(peerCommands);
            commands.addElement(new CliCommand(intf, "no shutdown", LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            commands.addElement(new CliCommand(clearCmd, "local-unit " + form.memberNameField.getText(), LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            commands.addElement(new CliCommand(clearCmd, "priority " + form.memberPriorityField.getText(), LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            commands.addElement(new CliCommand(clearCmd, "cluster-interface " + form.interfaceCombo.getSelectedItem() + " ip " + form.ccIpField.getText() + " " + form.ccMaskField.getSelectedItem(), LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            String key = FeatureFlags2.getClusterData().getKey();
            boolean hasKey = !InputValidator.isNullOrEmpty(key);
            if (hasKey) {
                commands.addElement(new CliCommand(clearCmd, "key " + key, LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            }
            commands.addElement(new CliCommand(clearCmd, "enable as-slave noconfirm", LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
            int monitorCount = 0;
            for (String itf : FeatureFlags2.getClusterData().getMonitorInterfaces()) {
                commands.addElement(new CliCommand(clearCmd, "no health-check monitor-interface " + itf, LineFilter.NO_FILTER, LineFilter.NO_FILTER, null));
                monitorCount++;
            }
            // The array size counts the fixed lines: 11 with a peer, 9 without, plus 1 for
            // "changeto system" in multiple context mode. Monitored interfaces, delta lines and
            // the key line are added to that. For example, single context with a peer, 2 monitored
            // interfaces, 3 delta lines and a key gives 11+2+3+1 = 17.
            int size = (Firewall.getInstance().isMultiContext() ? 12 : 11) + monitorCount - (panel.peerName == null ? 2 : 0);
            String csvList = null;
            String[] csvLines = null;
            csvList = buildCommandText(clusterIntf);
            if (csvList != null) {
                csvLines = csvList.split("\n");
                size += csvLines.length;
            }
            if (hasKey) {
                size++;
            }
            // The fill order must match the size computed above. Any extra line would overflow the
            // array, and a missing one would leave a null entry.
            String[] cmds = new String[size];
            int i = 0;
            // In multiple context mode the first command switches to the system context, before
            // any cluster command.
            if (Firewall.getInstance().isMultiContext()) {
                cmds[i++] = "changeto system";
            }
            cmds[i++] = cablingCmd;
            cmds[i++] = "clear configure cluster";
            if (csvList != null) {
                for (int j = 0; j < csvLines.length; j++) {
                    cmds[i++] = csvLines[j].trim();
                }
            }
            cmds[i++] = intf;
            cmds[i++] = "no shutdown";
            if (panel.peerName != null) {
                cmds[i++] = panel.peerName;
                cmds[i++] = "no shutdown";
            }
            cmds[i++] = clearCmd;
            cmds[i++] = "local-unit " + form.memberNameField.getText();
            cmds[i++] = "priority " + form.memberPriorityField.getText();
            cmds[i++] = "cluster-interface " + form.interfaceCombo.getSelectedItem() + " ip " + form.ccIpField.getText() + " " + form.ccMaskField.getSelectedItem();
            if (hasKey) {
                cmds[i++] = "key " + key;
            }
            cmds[i++] = "enable as-slave noconfirm";
            for (String itf : FeatureFlags2.getClusterData().getMonitorInterfaces()) {
                cmds[i++] = "no health-check monitor-interface " + itf;
            }
            // command preview dialog
            boolean submitCommands = true;
            // The preview is shown only when the preview_cli preference is enabled. Cancelling it
            // marks the panel applied and calls cancelJoinWait, so finish closes the dialog
            // without a failure message.
            if (UserPreferences.isEnabled("preview_cli")) {
                Firewall device = Firewall.getInstance();
                CliPreview preview = new CliPreview(AsdmMainWindow.getMainWindow().getModel(), device, commands, null, false);
                submitCommands = preview.show();
            }
            if (submitCommands) {
                panel.setApplied(false);
                // After the preview, "cluster group" is placed at the front of the preview vector.
                // The array that is sent is not changed.
                commands.insertElementAt(new CliCommand(null, clearCmd, LineFilter.NO_FILTER, LineFilter.NO_FILTER, null), 0);
                String userName = form.deployUserField.getText();
                char[] password = form.deployPasswordField.getPassword();
                // A missing or empty password is replaced by an empty char array before the HTTPS
                // session is built.
                if (password == null || password.length == 0) {
                    password = "".toCharArray();
                }
                submitCommands(remoteIp, userName, password, cmds, form.memberNameField.getText());
            } else {
                panel.setApplied(true);
                panel.cancelJoinWait();
            }
            // The cancelled flag is set at the end of activate whether the commands were sent or
            // the preview was dismissed.
            panel.setCancelled(true);
        }

        /*
         * Sends the CLI commands to the remote unit over HTTPS. After sending,
         * we wait for the add event before returning control.
         */
        public boolean submitCommands(String host, String user, char[] password, String[] cmds, String unitName) {
            // The wait for the add event starts only when the commands were sent without an
            // exception.
            boolean success = sendCommands(host, user, password, cmds);
            if (success) {
                success = waitForAddEvent(unitName);
            }
            return success;
        }

        /**
         * A failure to build the HTTPS messenger, or any exception while running the commands, is
         * printed and reported as false. The credentials are set on the shared authenticator
         * before the run.
         */
        public boolean sendCommands(String host, String user, char[] password, String[] cmds) {
            HttpMessenger remoteSource = null;
            try {
                remoteSource = new HttpMessenger("https", host, user, new String(password));
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            CommandExecutor cliRunner = AsdmMainWindow.getCliRunner();
            boolean success = false;
            try {
                PdmAuthenticator authenticator = (PdmAuthenticator) Log.getAuthenticator();
                authenticator.setCredentials(user, password);
                cliRunner.runCommands(cmds, true, true, true, 1, false, remoteSource, host);
                success = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return success;
        }

        /**
         * Up to 50 sleeps of 3 seconds are made, about 150 seconds in all, unless an interrupt
         * stops the loop. An earlier end comes through cancelJoinWait when onClusterEvent sees the
         * unit's success event.
         */
        public boolean waitForAddEvent(String unitName) {
            int sleeps = 0;
            int apiInterval = 3;
            int retriesAllowed = maxWaitAttempts;
            while (sleeps < retriesAllowed) {
                try {
                    Log.debug("Waiting for add event from the ASA " + sleeps + " time(s).");
                    Thread.sleep(apiInterval * 1000);
                    sleeps++;
                } catch (InterruptedException ie) {
                    Log.debug("Add unit thread has been interrupted.");
                    break;
                }
            }
            return false;
        }

        /**
         * Finish the task and display a warning message if the unit was not added.
         */
        @Override
        public void finish(boolean canceled, boolean errors) {
            // operationDone is set first. When no deliberate cancel happened, the listener is
            // removed, the failure message shown, and either the ContextInfo dialog or the local
            // progress dialog closed.
            panel.operationDone = true;
            if (!panel.joinCancelled) {
                ClusterUtil.removeClusterListener(panel);
                MessageDialogs.showMainMessage(null, "ASDM could not add the remote unit to the cluster, please check with network" + " administrator or try again later.", 2);
                panel.setClusterReady(false);
                if (panel.getClusterInfo() != null) {
                    panel.getClusterInfo().closeDialog();
                } else {
                    progressDialog.setVisible(false);
                }
            } else {
                // After a deliberate cancel, the local dialog is hidden only when there is no
                // ContextInfo or the panel is marked applied.
                if (panel.getClusterInfo() == null || panel.isApplied()) {
                    progressDialog.setVisible(false);
                }
            }
        }
    }

    /**
     * Reloads all model items on the device to update the state of each cluster
     * member.
     */
    static class ReloadWaitTask implements Activatable {
        /**
         * The dialog is given at construction, and the ContextInfo arrives as the activation
         * object, which may be null.
         */
        ProgressDialog dialog;
        ContextInfo clusterInfo;

        ReloadWaitTask(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Execute the task.
         * 
         * @param obj
         *            The object being activated. This should be the
         *            ContextInfo.
         * @throws Exception
         *             for any errors during activation.
         */
        @Override
        public void activate(Object obj) throws Exception {
            // The local cluster state is refreshed first. When a ContextInfo exists, it is
            // reloaded and the progress dialog is passed to that reload.
            clusterInfo = (ContextInfo) obj;
            // update the local cluster state
            ClusterUtil.refreshClusterState();
            if (clusterInfo != null) {
                clusterInfo.reload(dialog);
            }
        }

        /**
         * Finish the task.
         */
        @Override
        public void finish(boolean canceled, boolean errors) {
            // hide the wait dialog here only when there is no cluster info
            if (clusterInfo == null) {
                // The dialog is hidden here only when no ContextInfo was supplied. Otherwise it is
                // left visible after being passed to reload.
                dialog.setVisible(false);
            }
        }
    }

    /**
     * This returns the panel typed as a ClusterEventListener.
     */
    public ClusterEventListener asInterface() {
        return this;
    }

    /**
     * Handles the parallel join and deploy combo box events.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == form.joinUnitsCombo) {
            // "Default (1)" disables the join delay and shows 0. Any other choice enables the
            // field and shows the stored delay when it is above 0, or leaves the field empty.
            if (form.joinUnitsCombo.getSelectedItem().toString().equals("Default (1)")) {
                FormBuilder.setEnabled(form.joinDelayField, false);
                form.joinDelayField.setText("0");
            } else {
                FormBuilder.setEnabled(form.joinDelayField, true);
                ClusterData clusterData = FeatureFlags2.getClusterData();
                form.joinDelayField.setText("");
                if (clusterData.getMaxBundleDelay() > 0) {
                    form.joinDelayField.setText(String.valueOf(clusterData.getMaxBundleDelay()));
                }
            }
        }
        if (e.getSource() == form.deployCombo) {
            // Moving to the commands tab (index 1) validates the form later on the event thread. A
            // failure snaps the combo back to the deploy tab; success fills the commands text and
            // switches panels.
            if (form.deployCombo.getSelectedIndex() == 1) {
                // defer enabling the other tab until validation passes
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (!validateInput()) {
                            form.deployCombo.setSelectedIndex(0);
                        } else {
                            form.commandsArea.setCommandText(buildConfigCommands());
                            updateTabState();
                        }
                    }
                });
            } else {
                updateTabState();
            }
        } else if (e.getModifiers() != 0 && getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    /**
     * Return true if the device has a cluster license, otherwise show an error
     * message to the user and return false.
     * 
     * @return boolean
     */
    private boolean hasClusterLicense() {
        // The license test is hasVpnCapability. A false result shows licenseRequiredMessage in an
        // error dialog.
        if (AsdmMainWindow.getFirePowerDevice().hasVpnCapability()) {
            return true;
        } else {
            JOptionPane.showMessageDialog(form, licenseRequiredMessage, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /** Handler for item changes from check boxes and radios. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == form.participateCheckBox) {
            // Selecting participate without a license unchecks it again and stops, so the apply
            // button is not enabled for that event.
            if (form.participateCheckBox.isSelected() && !hasClusterLicense()) {
                form.participateCheckBox.setSelected(false);
                return;
            }
            if (!allowsDisable() && form.participateCheckBox.isSelected()) {
                if (form.enabled) {
                    form.enabled = false;
                } else {
                    showAddressPoolWarning();
                }
                form.participateCheckBox.setSelected(false);
            }
            // On a unit that is not the control unit, unchecking participate while Apply is
            // already enabled is refused with an error, and the box is checked again. Otherwise
            // Apply is made visible and enabled.
            if (!form.participateCheckBox.isSelected() && !FeatureFlags2.isControlUnit()) {
                if (getApplyButton().isEnabled()) {
                    InputValidator.showErrorAndFocus(form, form.participateCheckBox, "Some changes happened in ASDM DATA MODE, please click reset to revert the changes. " + "Only Cluster disabled is allowed in DATA Mode.");
                    form.participateCheckBox.setSelected(true);
                    return;
                } else {
                    getApplyButton().setVisible(true);
                    getApplyButton().setEnabled(true);
                }
            }
            if (!newUi) {
                // In the old UI, configure-settings can be edited only while participate is
                // unchecked and the unit is not a member unit.
                form.configureSettingsBox.setEnabled(!form.participateCheckBox.isSelected() && !FeatureFlags2.isMemberUnit());
            }
        } else if (source == form.configureSettingsBox) {
            // Unchecking configure-settings disables everything except that box. Checking it
            // applies the same enable rules loadInterfaces uses, and then known platforms relock
            // the fixed fields.
            if (!form.configureSettingsBox.isSelected()) {
                InputValidator.setContainerEnabled(form, false);
                form.configureSettingsBox.setEnabled(true);
            } else {
                applyEnableState(!FeatureFlags2.isClusterEnabled());
            }
            if (device.isKnownPlatform()) {
                lockClusterFields();
            }
        } else if (source == form.healthMonitorCheck) {
            // Toggling health monitoring also reformats the hold time, so an empty field gets its
            // default value at once.
            setGroupFourEnabled(form.healthMonitorCheck.isSelected());
            formatRbValue();
        } else if (source == form.loadMonitorCheck) {
            setGroupTwoEnabled(form.loadMonitorCheck.isSelected());
            setGroupThreeEnabled(form.loadMonitorCheck.isSelected());
        } else if (source == form.rebalanceCheck) {
            setGroupOneEnabled(form.rebalanceCheck.isSelected());
        } else if (!newUi && source == form.specifyRadio) {
            form.macField.setEnabled(form.specifyRadio.isSelected());
            form.macField.requestFocus();
        } else if (source == form.siteRedundancyCheck){
            form.siteRedundancyCheck.setVisible(true);
            form.siteRedundancyCheck.setEnabled(true);
        } else if (source == form.centralizedRadio) {
            // Only a selection, not a deselection, changes the flat radio's visibility. Each radio
            // group change therefore acts once.
            if (form.centralizedRadio.isSelected()) {
                setFirstOptionEnabled(false);
            }
        } else if (source == form.distributedRadio) {
            if (form.distributedRadio.isSelected()) {
                setFirstOptionEnabled(true);
            }
        } else if (source == form.configSyncCheck) {
            // Config sync reveals and enables Apply only with feature 440. The common step at the
            // end enables it again anyway.
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(440)) {
                getApplyButton().setVisible(true);
                getApplyButton().setEnabled(true);
            }
        } else if(source == form.parallelReplicateCheck){
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(478)){
                form.parallelReplicateCheck.setVisible(true);
                form.parallelReplicateCheck.setEnabled(true);
            }
        } else if (source == form.memberLimitCheck) {
            if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(505)) {
                // The member limit field and its range label follow the check box only when
                // feature 505 is on.
                form.memberLimitField.setEnabled(form.memberLimitCheck.isSelected());
                form.memberLimitRangeLabel.setEnabled(form.memberLimitCheck.isSelected());
            }
        }
        // Every item event that reaches this point enables Apply, including events caused by the
        // code itself setting selections.
        if (getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void ancestorRemoved(AncestorEvent e) {
    }

    @Override
    public void ancestorMoved(AncestorEvent e) {
    }

    /**
     * Handler for ancestor added events. When adding a cluster member, we need
     * to refresh the current state of the panel each time it is shown.
     * 
     * @param e
     *            The event.
     */
    @Override
    public void ancestorAdded(AncestorEvent e) {
        // Only a secondary panel in create mode refreshes its form each time it is shown.
        if (!primaryMode && isCreateMode()) {
            UiRefresher.refresh(form);
        }
    }

    /**
     * Updates the state of the deploy and commands tabs using data from the
     * form.
     */
    private void updateTabState() {
        // Deploy combo index 0 shows the deploy panel, and any other index shows the commands
        // panel. Showing the commands panel also revalidates the form's layout.
        boolean hasDeploy = form.deployCombo.getSelectedIndex() == 0;
        FormBuilder.setVisible(form.deployPanel, hasDeploy);
        FormBuilder.setVisible(form.commandsPanel, !hasDeploy);
        if (!hasDeploy) {
            UiRefresher.revalidate(form, true);
        }
    }

    /**
     * Disables the whole panel if no cluster is configured, otherwise disables
     * the cluster settings that cannot be changed.
     */
    private void lockClusterFields() {
        // Cluster is present or not
        if (FeatureFlags2.getClusterData().getClusterName() == null) {
            // Without a cluster name the whole form is disabled. With a cluster, only the name,
            // key, LACP settings, system priority, control link interface, IP, mask and member
            // priority are locked.
            InputValidator.setContainerEnabled(form, false);
        } else {
            // cluster settings fields
            form.clusterNameField.setEditable(false);
            FormBuilder.setEnabled(form.sharedKeyField, false);
            // lacp settings panel
            InputValidator.setContainerEnabled(form.lacpPanel, false);
            FormBuilder.setEnabled(form.systemPriorityField, false);
            // cluster / control link interface, IP and mask
            form.interfaceCombo.setEnabled(false);
            form.ccIpField.setEnabled(false);
            form.ccMaskField.setEnabled(false);
            // device member priority
            form.memberPriorityField.setEnabled(false);
        }
    }

    // ------------------------------------------------------------------------
    // Part II - dialog support
    // ------------------------------------------------------------------------
    /*
     * Returns the help topic ID for this panel.
     */
    @Override
    public String getHelpId() {
        return "cluster_config";
    }

    /*
     * Returns true if save is enabled in this panel.
     */
    @Override
    public boolean isSaveEnabled() {
        // Calling this runs the full validation, so it can show error dialogs and reformat the
        // hold time field.
        return validateInput();
    }

    /**
     * Marks the panel as applied and allows cancel.
     */
    @Override
    public boolean isCancelEnabled() {
        // Besides allowing cancel, this marks the panel applied, which AddUnitTask.finish reads
        // when deciding whether to hide its progress dialog.
        applied = true;
        return true;
    }

    /*
     * Returns the title of the panel for use in dialog title bars.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * getTitle returns this text for dialog title bars.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the contextInfo for the object.
     *
     * @param clusterInfo
     */
    public void setClusterInfo(ContextInfo clusterInfo) {
        // This supplies the ContextInfo that ReloadWaitTask reloads and AddUnitTask.finish may
        // close. Pass it before starting a unit add.
        this.clusterInfo = clusterInfo;
    }

    /**
     * Returns the actual component.
     *
     * @return Component
     */
    @Override
    public Component getComponent() {
        return form;
    }

    /**
     * Returns the contextInfo object.
     *
     * @return ContextInfo
     */
    public ContextInfo getClusterInfo() {
        return clusterInfo;
    }

    /**
     * Does nothing.
     *
     * @param state
     *            state for which some action has to be taken.
     */
    @Override
    public void handleStateChange(int state, Object oldValue, Object newValue) {

    }

    /**
     * does nothing
     *
     * @return null.
     */
    @Override
    public Object getState() {
        return null;
    }

    /**
     * This doesn't have any implementation
     *
     * @return false
     */
    @Override
    public boolean hasChanges() {
        return false;
    }

    /**
     * Sets the Mode (config, join, remote) of the panel.
     *
     * @param mode
     *            Mode of the panel to be set.
     */
    public void setConfigMode(int mode) {
        // Only the mode value is stored. Visibility changes only when updateFieldStates or
        // refreshState runs next.
        configMode = mode;
    }

    /**
     * Checks for CREATE MODE of the panel config.
     * 
     * @return Boolean configMode
     */
    private boolean isCreateMode() {
        return configMode == modeCreate;
    }

    /**
     * Checks for JOIN MODE of the panel config.
     *
     * @return Boolean configMode
     */
    private boolean isJoinMode() {
        return configMode == modeJoin;
    }

    /**
     * Checks for REMOTE MODE of the panel config.
     *
     * @return Boolean configMode
     */
    private boolean isRemoteMode() {
        return configMode == modeRemote;
    }

    /**
     * Builds the CLI text that configures the remote unit, shown in the
     * commands tab.
     * 
     * @return command text
     */
    private String buildConfigCommands() {
        // The text shown in the commands tab follows this order: cabling, cluster clear, the
        // optional peer interface, the port-channel delta, the interface, and then the cluster
        // group block. The key line is left out when the stored key is empty.
        String csvList = null;
        csvList = buildCommandText(form.interfaceCombo.getSelectedItem().toString());
        ClusterData clusterData = FeatureFlags2.getClusterData();
        String key = clusterData.getKey();
        String keyCmd = InputValidator.isNullOrEmpty(key) ? "" : "    key " + key + "\n";;
        String cablingCmd = ClusterData.getInterfaceModeCommand(FeatureFlags2.getInterfaceMode());
        return cablingCmd + "\n" + "clear configure cluster\n" + (peerName == null ? "" : peerName + "\n   no shutdown\n") + (csvList == null ? "" : csvList) + "interface " + form.interfaceCombo.getSelectedItem() + "\n" + "    no shutdown\n" + "cluster group " + form.clusterNameField.getText() + "\n"
                + "    local-unit " + form.memberNameField.getText() + "\n" + "    priority " + form.memberPriorityField.getText() + "\n" + "    cluster-interface " + form.interfaceCombo.getSelectedItem() + " ip " + form.ccIpField.getText() + " " + form.ccMaskField.getMask() + "\n" + keyCmd + "" + "    enable as-slave noconfirm" + "\n";
    }

    @Override
    public void reload() {
        // The wait cursor is shown while a background thread reloads the device items, plus the
        // context device's items when more than one device is managed. The finally block restores
        // the cursor on the event thread even if a reload throws.
        final JFrame mainFrame = AsdmMainWindow.getMainWindow().getFrame();
        final Cursor originalCursor = mainFrame.getCursor();
        mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    AsdmMainWindow.getFirePowerDevice().reloadItems();
                    if (!AsdmMainWindow.isSingleDevice()) {
                        getClusterInfo().getContext().getDevice().reloadItems();
                    }
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            mainFrame.setCursor(originalCursor);
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Commands that have a group are indented by four spaces. For example, a header "interface A"
     * with no group followed by a grouped "no shutdown" becomes "interface A\n    no shutdown\n".
     * No delta gives "".
     */
    private static String buildCommandText(String clusterIntf) {
        Vector commands = collectDeltaCommands(clusterIntf, true);
        // indent related commands
        String text = "";
        for (CliCommand cmd : (Vector<CliCommand>) commands) {
            text += (cmd.getGroup() == null ? "" : "    ") + cmd.getVisibleCommand() + "\n";
        }
        return text;
    }

    /**
     * Commands are produced only when the cluster interface is a port-channel. Each physical
     * member whose channel group matches the channel number adds its delta, optionally after an
     * "interface" header, and the port-channel's own delta comes last. Any other interface, or one
     * that cannot be found, gives an empty vector.
     */
    private static Vector<CliCommand> collectDeltaCommands(String clusterIntf, boolean includeInterface) {
        InterfaceBase intf = (AsdmMainWindow.getMainWindow().usesOldDevice() ? AsdmMainWindow.getMainWindow().getOldDevice() : AsdmMainWindow.getMainWindow().getCurrentDevice()).lookupItem(clusterIntf);
        Vector commands = new Vector();
        SortedInterfaceSet itfs = new SortedInterfaceSet(AsdmMainWindow.getMainWindow().getModel(), AsdmMainWindow.getMainWindow().usesOldDevice());
        if (intf != null && intf.isPortChannel()) {
            String port_channel = intf.getChannelNumber();
            for (InterfaceBase inf : itfs) {
                if (inf.isPhysical() && !inf.isPortChannel() && port_channel.equals(inf.channelGroup())) {
                    Vector memberCmds = new Vector();
                    if (includeInterface) {
                        memberCmds.add(new CliCommand(null, "interface " + inf.getDisplayNameRaw(), LineFilter.ALL_FILTER, LineFilter.ALL_FILTER, null));
                    }
                    inf.generateDelta(null, memberCmds);
                    commands.addAll(memberCmds);
                }
            }
            if (includeInterface) {
                commands.add(new CliCommand(null, "interface " + intf.getDisplayNameRaw(), LineFilter.ALL_FILTER, LineFilter.ALL_FILTER, null));
            }
            intf.generateDelta(null, commands);
        }
        return commands;
    }
}
