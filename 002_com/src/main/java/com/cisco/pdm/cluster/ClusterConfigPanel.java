/*
 * Builds the Swing form for a device's cluster settings, choosing one of two layouts when it is
 * constructed. The constructor stores the indent flag and deployment type, picks the
 * failed-timeout units text, and then builds either a short notice layout or the full form. The
 * notice layout is used when the cluster is switch-managed and has no cluster name. The full form
 * nests FormBuilder grids for cluster identity, health monitoring, the control link, deployment
 * options, LACP, VPN grouping and parallel join, and device feature checks and the switch-managed
 * flag decide which of those rows exist. Both layouts end up inside the same scroll pane, and the
 * getters at the end read four of the fields.
 */
package com.cisco.pdm.cluster;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.common.swing.components.OutputArea;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.fields.LicensePanel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.widgets.NamedTextHints;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Most components are created with their field declarations, so a component exists even when the
 * chosen layout never adds it.
 */
public class ClusterConfigPanel extends JPanel {
    /**
     * The constructor sets this to true again, whichever constructor was used.
     */
    public boolean enabled = true;
    /**
     * Only the notice layout shows this label, beside the notice icon. The angle brackets are
     * written as numeric character references so the HTML label prints them instead of reading
     * them as a tag.
     */
    public WrappedLabel clusteringDisabledNote = new WrappedLabel(
            "<html>Clustering is not enabled. You cannot enable clustering directly on the ASA; perform initial cluster"
            + " setup on the switch. At the switch CLI, configure the <b>service type asa-cluster &#60;instance_name"
            + "&#62;</b> command and sub-commands.</html>");
    public JCheckBox participateCheckBox = new JCheckBox("Participate in ASA cluster");
    /**
     * Starts selected, and is added only in indent mode when the cluster is not switch-managed.
     * Otherwise a separator with the same text takes its place.
     */
    public JCheckBox configureSettingsBox = new JCheckBox("Configure ASA cluster settings", true);
    JLabel iconLabel = new JLabel();
    JPanel settingsPanel = new JPanel();
    /**
     * The same text is used twice in the full layout: as the caption beside the mode radios, and
     * as the caption of the read-only mode label row.
     */
    private static final String CLUSTER_INTERFACE_MODE = "Cluster Interface Mode:";
    JLabel modeLabel = new JLabel();
    JPanel modePanel = new JPanel();
    JRadioButton spannedRadio = new JRadioButton("Spanned EtherChannel", true);
    JRadioButton individualRadio = new JRadioButton("Individual Interface");
    public BoundedTextField clusterNameField = new BoundedTextField();
    public JLabel clusterNameLabel = new JLabel();
    public BoundedTextField memberNameField = new BoundedTextField();
    BoundedTextField memberPriorityField = new BoundedTextField();
    JLabel memberPriorityLabel = new JLabel();
    NumberField mtuField = new NumberField();
    JLabel mtuLabel = new JLabel("MTU:");
    NumberField siteIndexField = new NumberField(1);
    NumberField sitePeriodicGarpField = new NumberField(7);
    LicensePanel sharedKeyField = new LicensePanel(15);
    JCheckBox rebalanceCheck = new JCheckBox("Enable connection rebalancing across all the ASA in the cluster", true);
    JLabel rebalanceIntervalLabel = new JLabel("Interval Between Connection Rebalancing:");
    NumberField rebalanceIntervalField = new NumberField(5);
    JLabel rebalanceUnitsLabel = new JLabel("seconds (1 - 360)");
    JCheckBox healthMonitorCheck = new JCheckBox("Enable health monitoring of this device within the cluster", true);

    JCheckBox loadMonitorCheck = new JCheckBox(" Enable cluster load monitor", true);
    JLabel timeIntervalLabel = new JLabel(" Time Interval :");
    NumberField timeIntervalField = new NumberField(3);
    JLabel timeUnitsLabel = new JLabel("seconds (10 - 360)");
    JLabel intervalCountLabel = new JLabel(" Number of Intervals :");
    NumberField intervalCountField = new NumberField(2);
    JLabel intervalRangeLabel = new JLabel(" (1 - 60)");

    JLabel failedTimeoutLabel = new JLabel("Time to Wait Before Device Considered Failed:");
    BoundedTextField failedTimeoutField = new BoundedTextField();
    NamedTextHints failedTimeoutInput = new NamedTextHints("0123456789.", null, failedTimeoutField, 5);
    /**
     * Assigned in the constructor, because its text depends on a device feature check.
     */
    JLabel failedTimeoutUnitsLabel;
    JCheckBox consoleReplicateCheck = new JCheckBox("Replicate console output to the Control's console");
    JCheckBox flowMobilityCheck = new JCheckBox("Enable Clustering flow mobility");
    JComboBox interfaceCombo = new JComboBox();
    JLabel interfaceLabel = new JLabel();
    JCheckBox dcLocalizationCheck = new JCheckBox("Enable director localization for inter-DC cluster");
    JCheckBox siteRedundancyCheck = new JCheckBox("Site Redundancy");
    JCheckBox configSyncCheck = new JCheckBox("Enable config sync acceleration");
    BoundedTextField ccIpField = new BoundedTextField();
    JLabel ccIpLabel = new JLabel();
    NetmaskField ccMaskField = new NetmaskField();
    JLabel ccMaskLabel = new JLabel();
    /**
     * Holds only the auto-generate and specify MAC radios, and they are added to it only when the
     * cluster is not switch-managed.
     */
    ButtonGroup modeButtonGroup = new ButtonGroup();
    JRadioButton specifyRadio = new JRadioButton("Specify:");
    BoundedTextField macField = new BoundedTextField(3, 17);
    JRadioButton autoGenRadio = new JRadioButton("Auto-generate");
    NumberField systemPriorityField = new NumberField(5, 5);
    JPanel lacpPanel = new JPanel();
    JPanel vpnPanel = new JPanel();
    JRadioButton centralizedRadio = new JRadioButton("Centralized");
    JRadioButton distributedRadio = new JRadioButton("Distributed");
    JRadioButton flatRadio = new JRadioButton("Flat");
    JRadioButton remoteChassisRadio = new JRadioButton("Remote-chassis");
    /**
     * When false, the layouts drop the extra indent column, and the MTU range text gains a
     * control-link recommendation.
     */
    boolean useIndent = true;
    /**
     * Value 1 is the standard mode checked by isStandardMode, and value 2 is the remote deployment
     * checked by isRemoteDeployment. Any other value matches neither, so that panel gets no indent
     * column and no deployment section.
     */
    int deploymentType = 1;
    public BoundedTextField deployIpField = new BoundedTextField();
    public BoundedTextField deployUserField = new BoundedTextField();
    public LicensePanel deployPasswordField = new LicensePanel(15);
    OutputArea commandsArea = new OutputArea();
    JPanel mtuPanel = new JPanel();
    JPanel deployPanel = new JPanel();
    JPanel commandsPanel = new JPanel();
    /**
     * Appears only in the remote deployment layout, above the credential and command panels.
     */
    JComboBox deployCombo = new JComboBox(new String[] {"Sending CLI commands to the remote unit now",
            "Copying generated CLI commands to paste on the remote unit manually"
    });
    JCheckBox keepaliveCheck = new JCheckBox("Broadcast keepalive messages to all EtherChannel cluster control link"
            + " ports for VSS/vPC support", true);
    JCheckBox staticPriorityCheck = new JCheckBox("Enable static port priority");
    /**
     * Both layouts set their outer form as this pane's view, so the panel always has a single
     * child.
     */
    JScrollPane scrollPane = new JScrollPane();
    JComboBox joinUnitsCombo = new JComboBox();
    BoundedTextField joinDelayField = new BoundedTextField();
    /**
     * Allows only digits, unlike the failed-timeout hints, which also allow a dot for decimal
     * values.
     */
    NamedTextHints joinDelayInput = new NamedTextHints("0123456789", null, joinDelayField, 2);

    JLabel minUnitsLabel = new JLabel("Minimum Units Required to Join");
    JLabel joinDelayLabel = new JLabel("Maximum Join Delay");
    JCheckBox parallelReplicateCheck = new JCheckBox("Enable parallel configuration replicate", true);
    JCheckBox memberLimitCheck = new JCheckBox("Cluster Member Limit");
    NumberField memberLimitField = new NumberField(3);
    JLabel memberLimitRangeLabel = new JLabel("( 2 - 16 )");

    /**
     * Defaults to the indented standard layout: useIndent true and deployment type 1.
     */
    public ClusterConfigPanel() {
        this(true);
    }

    public ClusterConfigPanel(boolean useIndent) {
        this(useIndent, 1);
    }

    /**
     * Main constructor that the other two delegate to. Both fields must be set before a layout is
     * built, because both layout builders read them.
     */
    public ClusterConfigPanel(boolean useIndent, int deploymentType) {
        this.useIndent = useIndent;
        this.deploymentType = deploymentType;
        this.enabled = true;

        // The lower bound in the units text depends on device feature 390. The field itself is the
        // same in both cases.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(390)) {
            failedTimeoutUnitsLabel = new JLabel("seconds (0.3 - 45)");
        } else {
            failedTimeoutUnitsLabel = new JLabel("seconds (0.8 - 45)");
        }

        try {
            ClusterData cluster = FeatureFlags2.getClusterData();
            // Without a named cluster, only the note about setting it up on the switch is shown.
            if (FeatureFlags2.isSwitchManagedCluster() && (cluster == null || cluster.getClusterName() == null)) {
                buildDisabledLayout();
            } else {
                buildFullLayout();
            }
        } catch (Exception e) {
            // Any exception from either builder is printed and the constructor still returns. The
            // panel then holds only the components that were added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Shows only the notice icon and the note that clustering is not enabled. It builds no input
     * fields.
     */
    private void buildDisabledLayout() throws Exception {
        iconLabel.setIcon(IconResources.noticeIcon);

        // Only the standard deployment type can use the indent column. For example, useIndent true
        // with type 2 gives the two-column spec and a span of 2.
        boolean indentMode = useIndent && isStandardMode();

        FormBuilder mainForm =
            new FormBuilder(indentMode ? "indent, pref, filler" : "pref, filler", false);

        FormBuilder settingsForm = new FormBuilder("pref, lgap, pref:grow");

        // Adds an empty label row above the icon and note.
        settingsForm.appendLabelLine("");
        settingsForm.appendPair(iconLabel, clusteringDisabledNote);

        mainForm.append(settingsForm.getPanel(), indentMode ? 3 : 2);

        scrollPane.setViewportView(mainForm.getPanel());
        scrollPane.setBorder(null);

        setLayout(new BorderLayout());
        this.add(scrollPane);
    }

    /**
     * Builds the editable form in sections, top to bottom. Each section is its own FormBuilder
     * whose panel is appended to settingsForm or mainForm.
     */
    private void buildFullLayout() throws Exception {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();

        memberNameField.setColumns(15);
        // A switch-managed cluster shows the control-link address through ccIpLabel, so the
        // editable field is sized and named only in the other case.
        if (!FeatureFlags2.isSwitchManagedCluster()) {
            ccIpField.setColumns(15);
            ccIpField.setName("IP address of the Cluster Control Link");
        }
        iconLabel.setIcon(IconResources.noticeIcon);

        boolean indentMode = useIndent && isStandardMode();

        FormBuilder mainForm =
            new FormBuilder(indentMode ? "indent, pref, filler" : "pref, filler", false);


        if (!FeatureFlags2.isSwitchManagedCluster()) {
            mainForm.appendLine(
                new WrappedLabel("Configure cluster settings to enable this ASA to participate in a cluster."
                                 + " The name of the cluster and the management interface configuration must"
                                 + " be the same for all devices in the cluster."),
                indentMode ? 3 : 2);
        }
        // In indent mode the participate checkbox and the settings heading sit at full width.
        // indent() then pushes the later rows into the second column.
        if (indentMode) {
            mainForm.setDefaultDialogBorder();
            mainForm.appendLine(participateCheckBox, 3);

            if (FeatureFlags2.isSwitchManagedCluster()) {
                mainForm.appendSeparator("Configure ASA cluster settings");
                mainForm.appendRelatedGap();
            } else {
                mainForm.appendLine(configureSettingsBox, 3);
            }
            mainForm.indent();
        }
        // A span of 7 covers every column of the seven-column health grid. gap - 1 = 6 covers the
        // six-column settings, control-link and MTU grids.
        int gap = 7;

        FormBuilder settingsForm = new FormBuilder("pref, lgap, pref, lgap, pref, filler", settingsPanel);

        // In the remote deployment layout this separator gives the cluster rows a heading, which
        // matches the Deployment Options separator added later.
        if (isRemoteDeployment()) {
            settingsForm.appendLabelLine("");
            settingsForm.appendSeparator("Cluster Settings");
        }

        // Must run before modePanel is appended, because it lays the two mode radios into that
        // panel.
        buildModeRadios();

        FormBuilder clusterForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler",
                                                  true);

        // The radio row and the read-only mode label row are both added under the same caption.
        clusterForm.append(CLUSTER_INTERFACE_MODE);
        clusterForm.appendLine(modePanel, gap);
        clusterForm.appendLabeledRow(CLUSTER_INTERFACE_MODE, modeLabel);
        // The cluster name is shown read-only for remote deployment or a switch-managed cluster.
        if (deploymentType == 2 || FeatureFlags2.isSwitchManagedCluster()) {
            clusterForm.appendLabeledRow("Cluster Name:", clusterNameLabel);
        } else {
            clusterForm.appendLabeledRow("Cluster Name:", clusterNameField);
        }
        clusterForm.appendLabeledRow("Member Name:", memberNameField);

        // A switch-managed cluster shows the priority as a label. Otherwise an editable field is
        // shown with its 1 to 100 range.
        if (FeatureFlags2.isSwitchManagedCluster()) {
            clusterForm.appendLabeledRow("Member Priority:", memberPriorityLabel);
        } else {
            clusterForm.appendLabeledPair("Member Priority:", memberPriorityField, new JLabel("(1 - 100)"));
        }

        // The range text goes into the caption cell of the row below the field, with "(optional)"
        // beside it. The GARP and shared key rows use the same pattern.
        clusterForm.append("Site Index:", siteIndexField);
        clusterForm.appendLabeledRow("(1 - 8)", new JLabel("(optional)"));
        if (firewall.isFeatureEnabled(444)) {
            clusterForm.append("Site Periodic GARP:", sitePeriodicGarpField);
            clusterForm.appendLabeledRow("(1 - 1000000)", new JLabel("(optional)"));
        }
        clusterForm.append("Shared Key:", sharedKeyField);
        clusterForm.appendLabeledRow("", new JLabel("(optional)"));
        // With feature 505, the member limit row starts with its checkbox selected and its field
        // enabled. The listener registered at the end of this method keeps the field in step after
        // that.
        if (Firewall.getInstance().isFeatureEnabled(505)) {
            memberLimitCheck.setEnabled(true);
            memberLimitCheck.setSelected(true);
            memberLimitField.setEnabled(true);
            memberLimitRangeLabel.setEnabled(true);
            clusterForm.appendTriple(memberLimitCheck, memberLimitField, memberLimitRangeLabel);
        }

        settingsForm.appendLine(clusterForm.getPanel(), 6);

        FormBuilder healthForm = new FormBuilder("indent, pref, lgap, pref, lgap, pref, filler");

        // The rebalance interval row is indented under its checkbox, between indent() and
        // outdent().
        healthForm.appendLine(rebalanceCheck, gap);
        healthForm.indent();
        healthForm.appendTriple(rebalanceIntervalLabel, rebalanceIntervalField, rebalanceUnitsLabel);
        healthForm.outdent();

        // The load monitor checkbox and its two rows, time interval and interval count, appear
        // only when feature 459 is enabled.
        if (firewall.isFeatureEnabled(459)) {
            healthForm.appendLine(loadMonitorCheck, gap);
            healthForm.indent();
            healthForm.appendTriple(timeIntervalLabel, timeIntervalField, timeUnitsLabel);
            healthForm.appendTriple(intervalCountLabel, intervalCountField, intervalRangeLabel);
            healthForm.outdent();
        }

        healthForm.appendLine(healthMonitorCheck, gap);
        healthForm.indent();
        healthForm.appendTriple(failedTimeoutLabel, failedTimeoutField, failedTimeoutUnitsLabel);
        if (firewall.isFeatureEnabled(247)) {
            // The keepalive line is added after indent(), so it spans one column fewer than the
            // full width.
            healthForm.appendLine(keepaliveCheck, healthForm.getColumnCount() - 1);
        }
        healthForm.outdent();

        healthForm.appendLine(consoleReplicateCheck, gap);

        if (firewall.isFeatureEnabled(317)) {
            healthForm.appendLine(flowMobilityCheck, gap);
        }
        healthForm.appendLine(dcLocalizationCheck, gap);

        if (Firewall.getInstance().isFeatureEnabled(391)) {
            healthForm.appendLine(siteRedundancyCheck, gap);
        }

        if (Firewall.getInstance().isFeatureEnabled(478)) {
            healthForm.appendLine(parallelReplicateCheck, gap);
        }

        if (Firewall.getInstance().isFeatureEnabled(440)) {
            healthForm.appendLine(configSyncCheck, gap);
        }

        // The health grid joins the settings grid at a span of 6, the same as the cluster grid
        // above it.
        settingsForm.appendLine(healthForm.getPanel(), gap - 1);

        FormBuilder mtuForm = new FormBuilder("pref, lgap, pref", mtuPanel);

        mtuField.setColumns(5);
        mtuField.setName("MTU");
        mtuField.setLabelText("MTU:");
        // The range text is built from the interface MTU limits. With useIndent false it reads
        // "(min - max; 1400 or above is recommended for cluster control link)" instead of "(min -
        // max)".
        mtuForm.appendPair(mtuField,
                  new JLabel("(" + FirewallInterface.getMinMtu() + " - "
                             + FirewallInterface.getMaxMtu()
                             + (useIndent ? ")" : "; 1400 or above is recommended for cluster control link)")));

        FormBuilder ccForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler",
                                             true);

        ccForm.appendSeparator("Cluster Control Link");

        // A switch-managed cluster shows all three control-link values as labels. Otherwise only
        // the remote deployment type swaps the interface and mask for labels, and the IP field
        // stays editable in both cases.
        if (FeatureFlags2.isSwitchManagedCluster()) {
            ccForm.appendLabeledRow("Interface:", interfaceLabel);
            ccForm.append("IP Address:", ccIpLabel);
            ccForm.appendLabeledRow("Subnet Mask:", ccMaskLabel);
        } else {
            if (deploymentType != 2) {
                ccForm.appendLabeledRow("Interface:", interfaceCombo);
            } else {
                ccForm.appendLabeledRow("Interface:", interfaceLabel);
            }
            ccForm.append("IP Address:", ccIpField);
            if (deploymentType != 2) {
                ccForm.appendLabeledRow("Subnet Mask:", ccMaskField);
            } else {
                // Here the mask label is appended as a bare cell, so it has no "Subnet Mask:"
                // caption.
                ccForm.appendCell(ccMaskLabel);
            }
        }
        ccForm.append(mtuLabel);
        ccForm.appendLine(mtuForm.getPanel(), gap - 1);
        ccForm.appendLabelLine("");

        settingsForm.appendLine(ccForm.getPanel(), gap - 1);

        if (!FeatureFlags2.isSwitchManagedCluster()) {
            modeButtonGroup.add(autoGenRadio);
            modeButtonGroup.add(specifyRadio);

            macField.setName("Virtual System MAC Address");
        }

        // Only remote deployment gets the Deploy By choice, the credential fields and the command
        // output area. The FILL row alignments let the commands area stretch beyond its 150-pixel
        // preferred height.
        if (deploymentType == 2) {
            settingsForm.appendSeparator("Deployment Options");

            FormBuilder deployForm = new FormBuilder("pref, lgap, pref, filler", true);

            deployForm.appendLabeledRow("Deploy By:", deployCombo);

            FormBuilder credentialsForm = new FormBuilder("indent, pref, lgap, pref, filler", deployPanel);

            credentialsForm.indent();
            credentialsForm.appendLabeledRow("IP Address:", deployIpField);
            credentialsForm.appendLabeledRow("User Name:", deployUserField);
            credentialsForm.appendLabeledRow("Password:", deployPasswordField);

            deployForm.appendLine(deployPanel, 4);

            FormBuilder commandsForm = new FormBuilder("indent, filler", commandsPanel);

            commandsForm.indent();
            commandsForm.appendLabelLine("Commands to Deploy:");
            commandsForm.append(commandsArea);
            commandsArea.setPreferredSize(new Dimension(100, 150));
            commandsForm.setRowAlignment(FormAlignment.FILL);

            deployForm.append(commandsPanel, 4);
            deployForm.setRowAlignment(FormAlignment.FILL);

            settingsForm.append(deployForm.getPanel());
            settingsForm.setRowAlignment(FormAlignment.FILL);

            // The settings panel is appended without ending the row, so FILL can apply to it, and
            // nextLine() then closes the row. The other deployment types use a plain appendLine.
            mainForm.append(settingsPanel, 2);
            mainForm.setRowAlignment(FormAlignment.FILL);
            mainForm.nextLine();
        } else {
            mainForm.appendLine(settingsPanel, 2);
        }

        // LACP rows exist only when the cluster is not switch-managed. The system priority field
        // goes in its own panel outside lacpPanel, which is why setLacpEnabled has to toggle it
        // separately.
        if (!FeatureFlags2.isSwitchManagedCluster()) {
            FormBuilder lacpForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler",
                                                   lacpPanel, true);
            FormBuilder macForm = new FormBuilder("pref, lgap, pref, rgap, pref:grow");

            macField.setColumns(17);
            macForm.appendPair(specifyRadio, macField);

            lacpForm.appendSeparator("Cluster LACP");
            if (firewall.isFeatureEnabled(251)) {
                lacpForm.appendLine(staticPriorityCheck, gap);
            }
            lacpForm.appendLabeledRow("Virtual System MAC Address:", autoGenRadio);
            lacpForm.appendLabeledRow("", macForm.getPanel());

            FormBuilder priorityForm = new FormBuilder(
                "pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler", true);

            systemPriorityField.setColumns(5);
            priorityForm.appendLabeledPair("System Priority:", systemPriorityField,
                           new JLabel("(1 - 65535)"));

            mainForm.appendLine(lacpPanel, 2);
            mainForm.appendLine(priorityForm.getPanel(), 2);
        }

        //VPN grouping section
        ButtonGroup btnGroup = new ButtonGroup();

        btnGroup.add(centralizedRadio);
        btnGroup.add(distributedRadio);

        ButtonGroup btnGroup1 = new ButtonGroup();

        btnGroup1.add(flatRadio);
        btnGroup1.add(remoteChassisRadio);

        // The VPN section is added only when all five device and mode checks pass. The device
        // version must compare at or above 9.9, and the device must have VPN capability, use
        // spanned interface mode, be a known platform and not match the named model.
        if ((AsdmMainWindow.getFirePowerDevice().compareVersionFloat(9.9f, 0, 0) >= 0) &&
            (AsdmMainWindow.getFirePowerDevice().hasVpnCapability()) &&
            (FeatureFlags2.isSpannedInterfaceMode()) &&
            (AsdmMainWindow.getFirePowerDevice().isKnownPlatform()) &&
            (!AsdmMainWindow.getFirePowerDevice().matchesNamedModel())) {

            FormBuilder vpnForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler",
                                                  vpnPanel, true);

            vpnForm.appendSeparator("VPN Grouping Mode");

            vpnForm.appendLabeledPair("VPN Mode :", centralizedRadio,
                      distributedRadio);
            vpnForm.appendLabeledPair("Backup Distribution Mode :", flatRadio,
                      remoteChassisRadio);

            mainForm.appendLine(vpnPanel, 2);
        }
        if (firewall.isFeatureEnabled(423)) {
            FormBuilder joinForm =
                new FormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler");

            joinForm.appendSeparator("Parallel Join of Units Per Chassis");

            // The first item stands for one unit, so item index i means i + 1 units. For example,
            // index 2 is "3".
            joinUnitsCombo.addItem("Default (1)");
            joinUnitsCombo.addItem("2");
            joinUnitsCombo.addItem("3");

            joinForm.appendPair(minUnitsLabel, joinUnitsCombo);

            JLabel joinDelayRangeLabel = new JLabel(" (0 - 30 Minutes)");

            joinDelayField.setName("Maximum Join Delay");
            joinForm.appendTriple(joinDelayLabel, joinDelayField, joinDelayRangeLabel);

            mainForm.appendLine(joinForm.getPanel(), 2);
        }

        scrollPane.setViewportView(mainForm.getPanel());
        scrollPane.setBorder(null);

        setLayout(new BorderLayout());
        this.add(scrollPane);

        // Registered after setSelected(true) earlier in this method, so that call does not fire
        // this listener. The field's starting state comes from the explicit setEnabled call.
        memberLimitCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // A state change of 1 is ItemEvent.SELECTED, so checking the box enables and
                // unlocks the field, and clearing it disables the field.
                boolean flag = event.getStateChange() == 1;
                memberLimitField.setEnabled(flag);
                memberLimitField.setEditable(flag);
            }
        });
    }

    /**
     * Groups the spanned and individual radios so only one can be selected, and lays them out side
     * by side in modePanel.
     */
    private void buildModeRadios() {
        ButtonGroup group = new ButtonGroup();

        group.add(spannedRadio);
        group.add(individualRadio);

        FormBuilder modeForm = new FormBuilder("pref, lgap, pref, rgap, pref, lgap", modePanel);

        modeForm.appendPair(spannedRadio, individualRadio);
    }

    /**
     * Recurses into lacpPanel, and also toggles the system priority field, which lives outside
     * that panel. Both are added only for a cluster that is not switch-managed.
     */
    public void setLacpEnabled(boolean enabled) {
        FormBuilder.setEnabledRecursively(lacpPanel, enabled);
        FormBuilder.setEnabledRecursively(systemPriorityField, enabled);
    }

    /**
     * The VPN radios are inside vpnPanel, so this also toggles them when the section was never
     * added to the form.
     */
    public void setVpnGroupingEnabled(boolean enabled) {
        FormBuilder.setEnabledRecursively(vpnPanel, enabled);
    }

    private boolean isStandardMode() {
        return deploymentType == 1;
    }

    private boolean isRemoteDeployment() {
        return deploymentType == 2;
    }

    public String getMemberName() {
        return memberNameField.getValue();
    }

    public String getMemberPriority() {
        return memberPriorityField.getValue();
    }

    public String getCcIp() {
        return ccIpField.getValue();
    }

    /**
     * Returns the number parsed from the site index field. The field is optional in the form.
     */
    public int getSiteIndex() {
        return siteIndexField.getIntValue();
    }
}
