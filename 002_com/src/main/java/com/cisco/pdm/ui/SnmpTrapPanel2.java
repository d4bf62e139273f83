/*
 * Swing panel that lists SNMP trap checkboxes under section headings, with text and number fields
 * for CPU, interface and memory thresholds. The constructor creates every widget, stores the seven
 * capability flags it is given, then calls buildPanel. buildPanel lays the sections out with
 * FormBuilder and picks which sections and checkboxes appear from those flags and from queries on
 * AsdmMainWindow.getFirePowerDevice(). The widgets are package-visible fields, so other code in
 * the package reads and sets them; this class only creates and arranges them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.pdmdata.Firewall;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SnmpTrapPanel2 extends JPanel
{

    /**
     * Every checkbox and field is created in the constructor whether or not buildPanel places it,
     * so callers can read and set any of them even when it is not on the form.
     */
    JCheckBox authTrapBox;

    JCheckBox linkUpBox;

    JCheckBox linkDownBox;

    JCheckBox coldStartBox;

    JCheckBox configChangeBox;

    JCheckBox fruInsertBox;

    JCheckBox fruRemoveBox;

    JCheckBox warmStartBox;

    JCheckBox connectionLimitBox;

    JCheckBox memoryThresholdBox;

    JCheckBox interfaceThresholdBox;

    JCheckBox powerSupplyFailureBox;

    JCheckBox powerSupplyTempBox;

    JCheckBox fanFailureBox;

    JCheckBox criticalCpuTempBox;

    JCheckBox chassisTempBox;

    JCheckBox acceleratorCpuTempBox;

    JCheckBox chassisFanFailureBox;

    JCheckBox ikev2StartBox;

    JCheckBox ikev2StopBox;

    JCheckBox ipsecStartBox;

    JCheckBox ipsecStopBox;

    JCheckBox sessionThresholdBox;

    JCheckBox syslogTrapsBox;

    /**
     * Note pointing to where syslog trap severity is configured; it sits under the Syslog section.
     */
    WrappedLabel syslogNote;

    /**
     * entityPanel, resourcePanel and natPanel are passed as targets to their FormBuilders in
     * buildPanel, so these fields hold the built sections.
     */
    JPanel entityPanel;

    JPanel resourcePanel;

    JPanel natPanel;

    JCheckBox alarmAssertedBox;

    JCheckBox redundancySwitchoverBox;

    JCheckBox alarmClearedBox;

    JCheckBox resourceLimitBox;

    JCheckBox rateLimitBox;

    JCheckBox packetDiscardedBox;

    JCheckBox cpuRisingBox;

    JLabel cpuThresholdLabel;

    JLabel monitoringIntervalLabel;

    /**
     * Plain text fields, unlike the NumberField threshold fields below.
     */
    JTextField cpuThresholdField;

    JTextField monitoringIntervalField;

    JLabel cpuPercentLabel;

    JLabel minutesLabel;

    JCheckBox snmpServerTrapsBox;

    JCheckBox interfaceThresholdConfigBox;

    JLabel snmpInterfaceThresholdLabel;

    NumberField snmpInterfaceThresholdField;

    JLabel snmpInterfacePercentLabel;

    JCheckBox memoryThresholdConfigBox;

    JLabel snmpMemoryThresholdLabel;

    NumberField snmpMemoryThresholdField;

    JLabel snmpMemoryPercentLabel;

    /**
     * Capability flags: they start false and are set from the constructor arguments just before
     * buildPanel reads them.
     */
    private boolean highEndTraps;

    private boolean fullTraps;

    private boolean environmentTraps;

    private boolean snmpServerTraps;

    /**
     * When set and highEndTraps is not, the entity section shows only the configuration change
     * box.
     */
    private boolean entityTrapsDisabled;

    private boolean clusterTraps;

    private boolean memoryTraps;

    JCheckBox peerFlapTrapsBox;

    JPanel extraPanel;

    JPanel clusterPanel;

    JCheckBox failoverTrapsBox;

    JCheckBox clusterTrapsBox;

    public SnmpTrapPanel2(boolean highEnd, boolean hasFullTraps, boolean hasEnvironmentTraps, boolean hasSnmpServerTraps,
            boolean hasEntityTrapsDisabled, boolean hasClusterTraps, boolean hasMemoryTraps)
    {
        authTrapBox = new JCheckBox("Authentication");
        linkUpBox = new JCheckBox("Link up");
        linkDownBox = new JCheckBox("Link down");
        coldStartBox = new JCheckBox("Cold start");
        configChangeBox = new JCheckBox("Configuration change");
        fruInsertBox = new JCheckBox("FRU insert");
        fruRemoveBox = new JCheckBox("FRU remove");
        warmStartBox = new JCheckBox("Warm start");
        connectionLimitBox = new JCheckBox("Connection limit reached");
        memoryThresholdBox = new JCheckBox("Memory threshold reached");
        interfaceThresholdBox = new JCheckBox("Interface threshold reached");
        powerSupplyFailureBox = new JCheckBox("Power supply failure");
        powerSupplyTempBox = new JCheckBox("Power supply temperature");
        fanFailureBox = new JCheckBox("Fan failure");
        criticalCpuTempBox = new JCheckBox("Critical CPU temperature");
        chassisTempBox = new JCheckBox("Chassis temperature");
        acceleratorCpuTempBox = new JCheckBox("Accelerator CPU temperature");
        chassisFanFailureBox = new JCheckBox("Chassis Fan Failure");
        ikev2StartBox = new JCheckBox("Start");
        ikev2StopBox = new JCheckBox("Stop");
        ipsecStartBox = new JCheckBox("Start");
        ipsecStopBox = new JCheckBox("Stop");
        sessionThresholdBox = new JCheckBox("Session threshold exceeded");
        syslogTrapsBox = new JCheckBox("Enable syslog traps");
        syslogNote = new WrappedLabel(
                "To configure syslog trap severity level, go to Configuration > Device Management > Logging > Logging Filters.");
        entityPanel = new JPanel();
        resourcePanel = new JPanel();
        natPanel = new JPanel();
        alarmAssertedBox = new JCheckBox("Alarm asserted");
        redundancySwitchoverBox = new JCheckBox("Redundancy switchover");
        alarmClearedBox = new JCheckBox("Alarm cleared");
        resourceLimitBox = new JCheckBox("Resource limit reached");
        rateLimitBox = new JCheckBox("Rate limit reached");
        packetDiscardedBox = new JCheckBox("Packet discarded");
        cpuRisingBox = new JCheckBox("CPU rising threshold reached");
        cpuThresholdLabel = new JLabel("CPU Utilization threshold:");
        monitoringIntervalLabel = new JLabel("Monitoring interval:");
        cpuThresholdField = new JTextField();
        monitoringIntervalField = new JTextField();
        cpuPercentLabel = new JLabel("%");
        minutesLabel = new JLabel("minutes");
        snmpServerTrapsBox = new JCheckBox("Snmp-Server traps configuration");
        interfaceThresholdConfigBox = new JCheckBox("Configure threshold and interval");
        snmpInterfaceThresholdLabel = new JLabel("SNMP interface threshold:");
        snmpInterfaceThresholdField = new NumberField();
        snmpInterfacePercentLabel = new JLabel("%");
        memoryThresholdConfigBox = new JCheckBox("Configure memory threshold ");
        snmpMemoryThresholdLabel = new JLabel("SNMP memory threshold:");
        snmpMemoryThresholdField = new NumberField();
        snmpMemoryPercentLabel = new JLabel("%");
        highEndTraps = false;
        fullTraps = false;
        environmentTraps = false;
        snmpServerTraps = false;
        entityTrapsDisabled = false;
        clusterTraps = false;
        memoryTraps = false;
        peerFlapTrapsBox = new JCheckBox("Enable bgp/ospf peer-flap related traps");
        extraPanel = new JPanel();
        clusterPanel = new JPanel();
        failoverTrapsBox = new JCheckBox("Enable Failover related traps");
        clusterTrapsBox = new JCheckBox("Enable cluster related traps");
        // The flags are stored before buildPanel because its layout branches read these fields,
        // not the constructor arguments.
        try {
            highEndTraps = highEnd;
            fullTraps = hasFullTraps;
            environmentTraps = hasEnvironmentTraps;
            snmpServerTraps = hasSnmpServerTraps;
            entityTrapsDisabled = hasEntityTrapsDisabled;
            clusterTraps = hasClusterTraps;
            memoryTraps = hasMemoryTraps;
            buildPanel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void buildPanel() throws Exception
    {
        cpuThresholdField.setColumns(10);
        monitoringIntervalField.setColumns(10);
        snmpInterfaceThresholdField.setColumns(10);
        snmpMemoryThresholdField.setColumns(10);
        // The standard section is always shown; the warm start box is added only with fullTraps.
        FormBuilder standardPanel = new FormBuilder("pref, urgap, pref, urgap, pref, urgap, pref, urgap, pref:grow", true);
        standardPanel.appendSeparator("Standard SNMP Traps");
        standardPanel.append(authTrapBox, linkUpBox);
        standardPanel.append(linkDownBox, coldStartBox);
        if (fullTraps)
            standardPanel.appendFullRow(warmStartBox);
        FormBuilder entityPanelBuilder = new FormBuilder("pref, urgap, pref, urgap, pref, urgap, pref:grow", entityPanel, true);
        entityPanelBuilder.appendSeparator("Entity MIB Notifications");
        // Entity section: high-end devices get FRU insert/remove, alarm asserted/cleared, config
        // change and redundancy switchover. Disabled entity traps or any of the three model checks
        // give only config change. Other devices get FRU insert, config change and FRU remove.
        if (highEndTraps) {
            entityPanelBuilder.append(fruInsertBox, alarmAssertedBox);
            entityPanelBuilder.appendTwo(fruRemoveBox, alarmClearedBox);
            entityPanelBuilder.appendTwo(configChangeBox, redundancySwitchoverBox);
        } else if (entityTrapsDisabled || AsdmMainWindow.getFirePowerDevice().isAsavModel()
                || AsdmMainWindow.getFirePowerDevice().matchesNamedModel() || AsdmMainWindow.getFirePowerDevice().isListedModel())
            entityPanelBuilder.appendFullRow(configChangeBox);
        else {
            entityPanelBuilder.append(fruInsertBox, configChangeBox);
            entityPanelBuilder.appendFullRow(fruRemoveBox);
        }
        FormBuilder environmentPanelBuilder = new FormBuilder("pref, urgap, pref, urgap, pref, urgap, pref:grow", true);
        environmentPanelBuilder.appendSeparator("Environment Traps");
        // Rows depend on the device config mode. The five listed modes get three temperature
        // boxes, a named model gets six boxes including power supply and fans, and anything else
        // gets power supply failure, critical CPU temperature and fan failure. The section is
        // added only when environmentTraps is set.
        if (AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_L
                || AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_R
                || AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_N
                || AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_V
                || AsdmMainWindow.getFirePowerDevice().getConfigMode() == Firewall.MODE_GAT)
            environmentPanelBuilder.appendThree(criticalCpuTempBox, chassisTempBox, acceleratorCpuTempBox);
        else if (AsdmMainWindow.getFirePowerDevice().matchesNamedModel())
            environmentPanelBuilder.appendSix(powerSupplyFailureBox, criticalCpuTempBox, chassisTempBox,
                    chassisFanFailureBox, fanFailureBox, powerSupplyTempBox);
        else
            environmentPanelBuilder.appendThree(powerSupplyFailureBox, criticalCpuTempBox, fanFailureBox);
        FormBuilder ipsecPanel = new FormBuilder("pref, urgap, pref:grow", true);
        ipsecPanel.appendSeparator("IPsec Traps");
        ipsecPanel.appendTwo(ipsecStartBox, ipsecStopBox);
        FormBuilder ikev2Panel = new FormBuilder("pref, urgap, pref:grow", true);
        ikev2Panel.appendSeparator("Ikev2 Traps");
        ikev2Panel.appendTwo(ikev2StartBox, ikev2StopBox);
        FormBuilder remoteAccessPanel = new FormBuilder("pref:grow", true);
        remoteAccessPanel.appendSeparator("Remote Access Traps");
        remoteAccessPanel.appendFullRow(sessionThresholdBox);
        FormBuilder resourcePanelBuilder = new FormBuilder("pref, urgap, pref, urgap, pref:grow", resourcePanel, true);
        resourcePanelBuilder.appendSeparator("Resource Traps");
        // Boxes are added one by one: resource and rate limit for high end, connection limit with
        // feature 206, memory threshold with fullTraps, interface threshold with feature 208. E.g.
        // fullTraps alone, without high end or either feature, yields just the memory threshold
        // box.
        if (highEndTraps)
            resourcePanelBuilder.append(resourceLimitBox, rateLimitBox);
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(206))
            resourcePanelBuilder.append(connectionLimitBox);
        if (fullTraps)
            resourcePanelBuilder.append(memoryThresholdBox);
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(208))
            resourcePanelBuilder.append(interfaceThresholdBox);
        FormBuilder natPanelBuilder = new FormBuilder("pref:grow", natPanel, true);
        natPanelBuilder.appendSeparator("NAT Traps");
        natPanelBuilder.appendFullRow(packetDiscardedBox);
        FormBuilder cpuUtilsPanel = new FormBuilder("pref:grow", true);
        cpuUtilsPanel.appendSeparator("CPU Utilization Traps");
        cpuUtilsPanel.appendFullRow(cpuRisingBox);
        FormBuilder syslogPanel = new FormBuilder("pref:grow", true);
        syslogPanel.appendSeparator("Syslog");
        syslogPanel.appendFullRow(syslogTrapsBox);
        syslogPanel.appendFullRow(syslogNote);
        FormBuilder peerFlapTrapPanel = new FormBuilder("pref:grow", true);
        peerFlapTrapPanel.appendSeparator("Peer-Flap traps");
        peerFlapTrapPanel.appendFullRow(peerFlapTrapsBox);
        // Indented sub-form holding the CPU threshold and interval fields, nested inside the "CPU
        // Utilization and Monitoring Interval" section.
        FormBuilder cpuThresholdPanel = new FormBuilder("indent, pref, lgap, pref, lgap, pref", false);
        cpuThresholdPanel.useIndent();
        cpuThresholdPanel.appendThree(cpuThresholdLabel, cpuThresholdField, cpuPercentLabel);
        cpuThresholdPanel.appendThree(monitoringIntervalLabel, monitoringIntervalField, minutesLabel);
        FormBuilder cpuUtilsPanelBuilder = new FormBuilder("pref:grow", true);
        cpuUtilsPanelBuilder.appendSeparator("CPU Utilization and Monitoring Interval");
        cpuUtilsPanelBuilder.appendFullRow(cpuThresholdPanel.getPanel());
        FormBuilder snmpInterFaceThresholdPanel = new FormBuilder("indent, pref, lgap, pref, lgap, pref", false);
        snmpInterFaceThresholdPanel.useIndent();
        snmpInterFaceThresholdPanel.appendThree(snmpInterfaceThresholdLabel, snmpInterfaceThresholdField,
                snmpInterfacePercentLabel);
        FormBuilder snmpInterfacePanel = new FormBuilder("pref:grow", true);
        snmpInterfacePanel.appendSeparator("SNMP interface threshold");
        snmpInterfacePanel.appendFullRow(interfaceThresholdConfigBox);
        snmpInterfacePanel.appendFullRow(snmpInterFaceThresholdPanel.getPanel());
        FormBuilder snmpMemoryThresholdPanel = new FormBuilder("indent, pref, lgap, pref, lgap, pref", false);
        snmpMemoryThresholdPanel.useIndent();
        snmpMemoryThresholdPanel.appendThree(snmpMemoryThresholdLabel, snmpMemoryThresholdField, snmpMemoryPercentLabel);
        FormBuilder memThresholdPanel = new FormBuilder("pref:grow", true);
        memThresholdPanel.appendSeparator("SNMP Memory threshold");
        memThresholdPanel.appendFullRow(memoryThresholdConfigBox);
        memThresholdPanel.appendFullRow(snmpMemoryThresholdPanel.getPanel());
        FormBuilder failoverPanel = new FormBuilder("pref, urgap, pref:grow", true);
        failoverPanel.appendSeparator("Failover Traps");
        failoverPanel.appendFullRow(failoverTrapsBox);
        FormBuilder clusteringPanel = new FormBuilder("pref, urgap, pref:grow", true);
        clusteringPanel.appendSeparator("Cluster Traps");
        clusteringPanel.appendFullRow(clusterTrapsBox);
        // The main builder targets this panel itself, so each append below adds a section to the
        // visible form in the order written; every section above is built even when it is not
        // appended.
        FormBuilder mainPanel = new FormBuilder("pref, urgap, pref, urgap, pref, urgap, pref:grow", this, true);
        mainPanel.appendNote("Select the events to notify through SNMP traps.", 3);
        mainPanel.appendGap();
        // The Snmp-Server traps box goes first, above the standard section, only when
        // snmpServerTraps is set.
        if (snmpServerTraps)
            mainPanel.appendFullRow(snmpServerTrapsBox);
        mainPanel.appendFullRow(standardPanel.getPanel());
        if (environmentTraps)
            mainPanel.appendFullRow(environmentPanelBuilder.getPanel());
        if (fullTraps)
            mainPanel.appendFullRow(ikev2Panel.getPanel());
        mainPanel.appendFullRow(entityPanelBuilder.getPanel());
        // IPsec needs the device to fail the isLegacyAsaSm check; remote access additionally needs
        // an unmanaged device and restricted mode off.
        if (!AsdmMainWindow.getFirePowerDevice().isLegacyAsaSm()) {
            mainPanel.appendFullRow(ipsecPanel.getPanel());
            if (!AsdmMainWindow.getMainWindow().isDeviceManaged() && !FeatureFlags2.isRestrictedMode())
                mainPanel.appendFullRow(remoteAccessPanel.getPanel());
        }
        // With highEndTraps or fullTraps, six sections are added including syslog; otherwise only
        // syslog, so the syslog section appears either way.
        if (highEndTraps || fullTraps) {
            mainPanel.appendFullRow(resourcePanelBuilder.getPanel());
            mainPanel.appendFullRow(natPanelBuilder.getPanel());
            mainPanel.appendFullRow(syslogPanel.getPanel());
            mainPanel.appendFullRow(cpuUtilsPanel.getPanel());
            mainPanel.appendFullRow(cpuUtilsPanelBuilder.getPanel());
            mainPanel.appendFullRow(snmpInterfacePanel.getPanel());
        } else
            mainPanel.appendFullRow(syslogPanel.getPanel());
        // The memory threshold section needs memoryTraps; the failover and cluster sections both
        // need clusterTraps.
        if (memoryTraps)
            mainPanel.appendFullRow(memThresholdPanel.getPanel());
        if (clusterTraps) {
            mainPanel.appendFullRow(failoverPanel.getPanel());
            mainPanel.appendFullRow(clusteringPanel.getPanel());
        }
        // The peer-flap section depends on device feature 506, not on any constructor flag.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(506))
            mainPanel.appendFullRow(peerFlapTrapPanel.getPanel());
    }
}
