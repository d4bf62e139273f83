/*
 * Lays out the cluster settings form inside a scroll pane. The constructor records whether the top
 * cluster checkboxes apply and the deployment mode, then chooses one of two layouts. If the device
 * is ready but has no cluster configuration or name, only a notice is shown. Otherwise the full
 * form is built from nested form builders: general settings, rebalancing and health, the control
 * link with MTU, remote deployment options, and LACP settings. Depending on readiness and
 * deployment mode, some rows become read-only labels and some sections are left out. Callers read
 * values through public fields and getters and toggle LACP rows with setLacpEnabled.
 */
package com.cisco.pdm.cluster;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/*
 * ClusterSetupPanel builds the layout for the "cluster setup" scrollable panel.
 * It contains all of the configuration text fields, etc. for cluster settings.
 */
public class ClusterSetupPanel extends JPanel {

    /**
     * Set to true again in the full constructor; nothing in this class reads it.
     */
    public boolean enabled = true;
    /**
     * The character references &#60; and &#62; render as angle brackets, so "<instance_name>"
     * shows literally instead of being parsed as an HTML tag.
     */
    public WrappingLabel clusterNotice = new WrappingLabel(
            "<html>Clustering is not enabled. You cannot enable clustering directly on the " +
            "ASA; perform initial cluster setup on the switch. " +
            "At the switch CLI, configure the <b>service type asa-cluster &#60;instance_name&#62;</b>" +
            " command and sub-commands.</html>");

    /**
     * Starts unchecked, while the settings checkbox starts checked. Both are laid out only in
     * standalone mode with cluster settings enabled, and only one of them when the device is
     * ready.
     */
    public JCheckBox participateCheckBox = new JCheckBox("Participate in ASA cluster");
    public JCheckBox configureSettingsCheckBox = new JCheckBox("Configure ASA cluster settings", true);

    JLabel iconLabel = new JLabel();

    JPanel settingsPanel = new JPanel();

    /**
     * Used for two rows in the mode section: one beside the radio panel and one beside the
     * read-only mode label.
     */
    private static final String INTERFACE_MODE_TEXT = "Cluster Interface Mode:";
    JLabel interfaceModeLabel = new JLabel();
    JPanel interfaceModePanel = new JPanel();
    /**
     * Selected by default; this radio and the individual one are grouped in
     * layoutInterfaceModeRadios so only one can be on.
     */
    JRadioButton modeTwoRadio = new JRadioButton("Spanned EtherChannel", true);
    JRadioButton individualInterfaceRadio = new JRadioButton("Individual Interface");

    //general settings
    public TextField clusterNameField = new TextField();
    public JLabel clusterNameLabel = new JLabel();

    public TextField memberNameField = new TextField();

    TextField memberPriorityField = new TextField();
    JLabel memberPriorityLabel = new JLabel();
    NumberField mtuField = new NumberField();
    JLabel mtuLabel = new JLabel("MTU:");
    NumberField siteIndexField = new NumberField(1);

    MaskedPasswordField sharedKeyField = new MaskedPasswordField(15);

    JCheckBox rebalanceCheckBox = new JCheckBox("Enable connection rebalancing across all the ASA in the cluster", true);
    JLabel rebalanceIntervalLabel = new JLabel("Interval Between Connection Rebalancing:");
    NumberField rebalanceIntervalField = new NumberField(5);
    JLabel secondsLabel = new JLabel("seconds (1 - 360)");

    JCheckBox healthMonitoringCheckBox = new JCheckBox("Enable health monitoring of this device within the cluster", true);
    JLabel failureTimeLabel = new JLabel("Time to Wait Before Device Considered Failed:");
    TextField failureTimeField = new TextField();
    /**
     * Attached to failureTimeField with digits and the dot as its characters, matching the decimal
     * range that failureSecondsLabel shows.
     */
    TextCompletionHints spinner = new TextCompletionHints("0123456789.", null, failureTimeField, 5);
    JLabel failureSecondsLabel = new JLabel("seconds (0.8 - 45)");

    JCheckBox replicateConsoleCheckBox = new JCheckBox("Replicate console output to the master's console");

    JCheckBox flowMobilityCheckBox = new JCheckBox("Enable Clustering flow mobility");

    //interface settings
    JComboBox interfaceCombo = new JComboBox();
    JLabel interfaceLabel = new JLabel();
    TextField controlLinkIpField = new TextField();
    JLabel controlLinkIpLabel = new JLabel();
    SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
    JLabel subnetMaskLabel = new JLabel();

    //LACP settings
    ButtonGroup group = new ButtonGroup();
    JRadioButton specifyMacRadio = new JRadioButton("Specify:");
    TextField virtualMacField = new TextField(3, 17);
    JRadioButton autoGenerateMacRadio = new JRadioButton("Auto-generate");
    NumberField systemPriorityField = new NumberField(5, 5);
    JPanel lacpPanel = new JPanel();

    boolean enableClusterSettings = true;
    // 1 = standalone setup, 2 = remote deployment
    int deploymentMode = 1;

    // Remote Deployment values
    public TextField remoteIpField = new TextField();
    public TextField remoteUserField = new TextField();
    public MaskedPasswordField remotePasswordField = new MaskedPasswordField(15);

    ScrollTextArea deployCommandsArea = new ScrollTextArea();
    JPanel mtuPanel = new JPanel();
    JPanel remoteDeployPanel = new JPanel();
    JPanel deployCommandsPanel = new JPanel();
    /**
     * The first entry sends commands to the remote unit now; the second produces commands for
     * manual pasting.
     */
    JComboBox deployMethodCombo = new JComboBox(new String[]{"Sending CLI commands to the remote unit now", "Copying generated CLI commands to paste on the remote unit manually"});
    JCheckBox keepaliveCheckBox = new JCheckBox("Broadcast keepalive messages to all EtherChannel cluster control link ports for VSS/vPC support", true);
    JCheckBox staticPortPriorityCheckBox = new JCheckBox("Enable static port priority");

    /**
     * The single child of this panel in both layouts; each layout puts its outer form panel in the
     * viewport.
     */
    JScrollPane sp = new JScrollPane();

    /**
     * Defaults to cluster settings enabled and standalone deployment.
     */
    public ClusterSetupPanel() {
        this(true);
    }

    public ClusterSetupPanel(boolean enableClusterSettings) {
        this(enableClusterSettings, 1);
    }

    /**
     * Both flags must be set before building, since the layout methods read them. Any exception is
     * printed and construction continues; the scroll pane is added only at the end of each layout
     * method, so a failure there can leave the panel empty.
     */
    public ClusterSetupPanel(boolean enableClusterSettings, int deploymentMode) {
        this.enableClusterSettings = enableClusterSettings;
        this.deploymentMode = deploymentMode;
        this.enabled = true;

        try {

            ClusterConfig cluster = AppState.getFlashFileSystem();

            // The short notice is chosen only for a ready device with no cluster config or no
            // cluster name. A device that is not ready always gets the full form.
            boolean changeView = AppState.isDeviceReady() && (cluster == null || cluster.getClusterName() == null);

            if (changeView) {
                buildBasicLayout();
            } else {
                buildFullLayout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three outer columns ("indent, pref, filler") are used only in standalone mode with cluster
     * settings, otherwise two. The notice is appended with a span equal to that column count so it
     * fills the row.
     */
    private void buildBasicLayout() throws Exception {
        iconLabel.setIcon(ImageResources.informationalIcon);

        boolean indent = enableClusterSettings && isStandaloneMode();
        ExtendedFormBuilder builder = new ExtendedFormBuilder(indent ? "indent, pref, filler" : "pref, filler", false);

        ExtendedFormBuilder topBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");

        // An empty label line acts as a top gap above the icon and notice pair.
        topBuilder.appendLabelLine("");
        topBuilder.appendLinePair(iconLabel, clusterNotice);
        builder.append(topBuilder.getPanel(), indent ? 3 : 2);

        sp.setViewportView(builder.getPanel());
        sp.setBorder(null);

        this.setLayout(new BorderLayout());
        this.add(sp);
    }

    private void buildFullLayout() throws Exception {
        Firewall cfg = MainFrameController.currentDevice();
        memberNameField.setColumns(15);

        // Only a device that is not ready gets an editable control link address, so only then does
        // the field get its width and name.
        if (!AppState.isDeviceReady()) {
            controlLinkIpField.setColumns(15);
            controlLinkIpField.setName("IP address of the Cluster Control Link");
        }

        iconLabel.setIcon(ImageResources.informationalIcon);

        boolean indent = enableClusterSettings && isStandaloneMode();
        ExtendedFormBuilder builder = new ExtendedFormBuilder(indent ? "indent, pref, filler" : "pref, filler", false);

        if (!AppState.isDeviceReady()) {
            WrappingLabel wrapLabel = new WrappingLabel("Configure cluster settings to enable this ASA " +
                                                        "to participate in a cluster. The name of the cluster and the management interface configuration must be the same for all " +
                                                        "devices in the cluster.");
            builder.appendLineWithSpan(wrapLabel, indent ? 3 : 2);
        }

        // This top section, and the indent that follows it, appear only when the outer builder has
        // its indent column.
        if (enableClusterSettings && isStandaloneMode()) {

            builder.setDefaultDialogBorder();

            //top panel
            builder.appendLineWithSpan(participateCheckBox, 3);

            // A ready device shows a separator heading; a device that is not ready shows a
            // checkbox in its place.
            if (AppState.isDeviceReady()) {
                builder.appendSeparator("Configure ASA cluster settings");
                builder.appendLineAll();
            } else {
                builder.appendLineWithSpan(configureSettingsCheckBox, 3);
            }

            builder.indent();

        }

        // The mode and link builders have eight columns, so a span of 7 stops before the filler.
        // The balance builder has seven columns, so 7 covers it all. The settings builder has six
        // columns, so span - 1 fills it.
        int span = 7;
        ExtendedFormBuilder settingsBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", settingsPanel);

        if (isRemoteDeployment()) {
            settingsBuilder.appendLabelLine(""); //gap
            settingsBuilder.appendSeparator("Cluster Settings");
        }

        // The radio panel must be filled before modeBuilder places it.
        layoutInterfaceModeRadios();
        ExtendedFormBuilder modeBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler", true);
        // Both interface mode rows are added every time; no branch in this method chooses between
        // them.
        modeBuilder.append(INTERFACE_MODE_TEXT);
        modeBuilder.appendLineWithSpan(interfaceModePanel, span);
        modeBuilder.appendLabelledLine(INTERFACE_MODE_TEXT, interfaceModeLabel);
        // Remote deployment or a ready device shows the name as a read-only label; otherwise it is
        // editable.
        if ((deploymentMode == 2) || AppState.isDeviceReady()) {
            modeBuilder.appendLabelledLine("Cluster Name:", clusterNameLabel);
        } else {
            modeBuilder.appendLabelledLine("Cluster Name:", clusterNameField);
        }
        modeBuilder.appendLabelledLine("Member Name:", memberNameField);
        // A ready device shows the priority as a label; otherwise it is an editable field with its
        // range hint.
        if (AppState.isDeviceReady()) {
            modeBuilder.appendLabelledLine("Member Priority:", memberPriorityLabel);
        } else {
            modeBuilder.appendLabelledLinePair("Member Priority:", memberPriorityField, new JLabel("(1 - 100)"));
        }
        modeBuilder.append("Site Index:", siteIndexField);
        modeBuilder.appendLabelledLine("(1 - 8)", new JLabel("(optional)"));
        modeBuilder.append("Shared Key:", sharedKeyField);
        modeBuilder.appendLabelledLine("", new JLabel("(optional)"));
        settingsBuilder.appendLineWithSpan(modeBuilder.getPanel(), 6);

        ExtendedFormBuilder balanceBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, lgap, pref, filler");
        balanceBuilder.appendLineWithSpan(rebalanceCheckBox, span);
        balanceBuilder.indent();
        balanceBuilder.appendLineTriple(rebalanceIntervalLabel, rebalanceIntervalField, secondsLabel);
        balanceBuilder.unindent();

        balanceBuilder.appendLineWithSpan(healthMonitoringCheckBox, span);
        balanceBuilder.indent();
        balanceBuilder.appendLineTriple(failureTimeLabel, failureTimeField, failureSecondsLabel);

        // The keepalive row's span is the column count less one, so it fits beside the indent
        // column that is active at this point.
        if (cfg.isFeatureEnabled(247)) {
            balanceBuilder.appendLineWithSpan(keepaliveCheckBox, balanceBuilder.getColumnCount() - 1);
        }

        balanceBuilder.unindent();
        balanceBuilder.appendLineWithSpan(replicateConsoleCheckBox, span);

        // The flow mobility row is added only when feature 317 is enabled for the current device.
        if (cfg.isFeatureEnabled(317)) {
            balanceBuilder.appendLineWithSpan(flowMobilityCheckBox, span);
        }
        settingsBuilder.appendLineWithSpan(balanceBuilder.getPanel(), span - 1);

        ExtendedFormBuilder mtuBuilder = new ExtendedFormBuilder("pref, lgap, pref", mtuPanel);

        mtuField.setColumns(5);
        mtuField.setName("MTU");
        mtuField.setLabel("MTU:");

        // Example: with cluster settings enabled the hint reads "(min - max)"; without them it
        // reads "(min - max; 1600 or above is recommended for cluster control link)", where min
        // and max come from FirewallInterface.
        String recommended = enableClusterSettings ? ")" : "; 1600 or above is recommended for cluster control link)";
        String range = "(" + FirewallInterface.getMinMtu() + " - " + FirewallInterface.getMaxMtu() + recommended;
        mtuBuilder.appendLinePair(mtuField, new JLabel(range));

        ExtendedFormBuilder linkBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler", true);
        linkBuilder.appendSeparator("Cluster Control Link");
        // A ready device shows all three control link values as labels. Otherwise, remote
        // deployment keeps the interface and mask as labels while the IP address stays editable.
        if (AppState.isDeviceReady()) {
            linkBuilder.appendLabelledLine("Interface:", interfaceLabel);
            linkBuilder.append("IP Address:", controlLinkIpLabel);
            linkBuilder.appendLabelledLine("Subnet Mask:", subnetMaskLabel);
        } else {
            if (deploymentMode != 2) {
                linkBuilder.appendLabelledLine("Interface:", interfaceCombo);
            } else {
                linkBuilder.appendLabelledLine("Interface:", interfaceLabel);
            }
            linkBuilder.append("IP Address:", controlLinkIpField);
            if (deploymentMode != 2) {
                linkBuilder.appendLabelledLine("Subnet Mask:", subnetMaskField);
            } else {
                linkBuilder.appendLabelledLine("Subnet Mask:", subnetMaskLabel);
            }
        }

        // An empty label line after the MTU row leaves a gap before the next section.
        linkBuilder.append(mtuLabel);
        linkBuilder.appendLineWithSpan(mtuBuilder.getPanel(), span - 1);
        linkBuilder.appendLabelLine("");
        settingsBuilder.appendLineWithSpan(linkBuilder.getPanel(), span - 1);

        // Grouping the MAC radios makes them exclusive, and it happens only in the not-ready case,
        // the same case in which the LACP section is laid out.
        if (!AppState.isDeviceReady()) {
            group.add(autoGenerateMacRadio);
            group.add(specifyMacRadio);
            virtualMacField.setName("Virtual System MAC Address");
        }

        //Deployment Options
        if (deploymentMode == 2) {
            settingsBuilder.appendSeparator("Deployment Options");
            ExtendedFormBuilder navigationBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", true);
            navigationBuilder.appendLabelledLine("Deploy By:", deployMethodCombo);

            ExtendedFormBuilder remoteIPBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", remoteDeployPanel);
            remoteIPBuilder.indent();
            remoteIPBuilder.appendLabelledLine("IP Address:", remoteIpField);
            remoteIPBuilder.appendLabelledLine("User Name:", remoteUserField);
            remoteIPBuilder.appendLabelledLine("Password:", remotePasswordField);

            navigationBuilder.appendLineWithSpan(remoteDeployPanel, 4);

            ExtendedFormBuilder commandsBuilder = new ExtendedFormBuilder("indent, filler", deployCommandsPanel);
            commandsBuilder.indent();
            commandsBuilder.appendLabelLine("Commands to Deploy:");
            commandsBuilder.append(deployCommandsArea);
            // Sets a preferred size of 100 by 150 for the commands area.
            deployCommandsArea.setPreferredSize(new Dimension(100, 150));
            commandsBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
            navigationBuilder.append(deployCommandsPanel, 4);
            navigationBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
            settingsBuilder.append(navigationBuilder.getPanel());
            settingsBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
            // This branch uses append with a growing row and then nextLine; the standalone branch
            // uses a plain spanned line.
            builder.append(settingsPanel, 2);
            builder.setCurrentRowSpec(FormSpecs.growPrefRow);
            builder.nextLine();
        } else {
            builder.appendLineWithSpan(settingsPanel, 2);
        }

        // The LACP section and system priority are laid out only for a device that is not ready.
        if (!AppState.isDeviceReady()) {

            ExtendedFormBuilder panelLacp = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler", lacpPanel, true);
            ExtendedFormBuilder macBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow");
            virtualMacField.setColumns(17);

            macBuilder.appendLinePair(specifyMacRadio, virtualMacField);

            panelLacp.appendSeparator("Cluster LACP");

            // The static port priority row is added only when feature 251 is enabled.
            if (cfg.isFeatureEnabled(251)) {
                panelLacp.appendLineWithSpan(staticPortPriorityCheckBox, span);
            }
            panelLacp.appendLabelledLine("Virtual System MAC Address:", autoGenerateMacRadio);
            panelLacp.appendLabelledLine("", macBuilder.getPanel());

            ExtendedFormBuilder priorityBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, max(50dlu;pref), filler", true);
            systemPriorityField.setColumns(5);
            priorityBuilder.appendLabelledLinePair("System Priority:", systemPriorityField, new JLabel("(1 - 65535)"));

            builder.appendLineWithSpan(lacpPanel, 2);
            builder.appendLineWithSpan(priorityBuilder.getPanel(), 2);

        }

        sp.setViewportView(builder.getPanel());
        sp.setBorder(null);

        this.setLayout(new BorderLayout());
        this.add(sp);
    }

    /**
     * Builds a new ButtonGroup each time, so the two mode radios are mutually exclusive. It is
     * called once per full layout.
     */
    private void layoutInterfaceModeRadios() {
        ButtonGroup bg = new ButtonGroup();
        bg.add(modeTwoRadio);
        bg.add(individualInterfaceRadio);
        new ExtendedFormBuilder("pref, lgap, pref, rgap, pref, lgap", interfaceModePanel).appendLinePair(modeTwoRadio, individualInterfaceRadio);
    }

    /**
     * Shows or hides the rows holding the LACP panel and the system priority field. It only has an
     * effect after a not-ready full layout has placed them.
     */
    public void setLacpEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowVisible(lacpPanel, enabled);
        ExtendedFormBuilder.setRowVisible(systemPriorityField, enabled);
    }

    /**
     * Any deployment mode other than 1 or 2 is neither standalone nor remote, so both checks
     * return false.
     */
    private boolean isStandaloneMode() {
        return (deploymentMode == 1);
    }

    private boolean isRemoteDeployment() {
        return (deploymentMode == 2);
    }

    public String getMemberName() {
        return memberNameField.getTrimmedText();
    }

    /**
     * Returns the trimmed text without parsing it; the 1 - 100 range shown beside the field is not
     * applied here.
     */
    public String getMemberPriority() {
        return memberPriorityField.getTrimmedText();
    }

    public String getControlLinkIp() {
        return controlLinkIpField.getTrimmedText();
    }

    /**
     * Returns the site index field's integer value; the 1 - 8 range shown in the form is not
     * applied here.
     */
    public int getSiteIndex() {
        return siteIndexField.getIntValue();
    }
}
