/*
 * Builds a Swing panel of advanced interface settings: MTU and VLAN ID, MAC address cloning,
 * optional security group tagging, tunnel settings, traffic blocking, backup interface,
 * EtherChannel options and an optional cluster section. The constructor creates every widget up
 * front, then initComponents lays them out with FormBuilder, adding some sections only when the
 * shared device object reports certain features, reduced mode or a non-legacy platform. The panel
 * holds no load or save logic of its own and wires only one listener, on the source interface
 * combo. setEtherChannelEnabled and setMemberControlsEnabled toggle the component lists that
 * initComponents filled, so they reach only the controls that were actually laid out.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.widgets.fields.HostField;
import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.PlatformFeatures;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AdvancedInterfacePanel extends JPanel {
    JPanel mainPanel;
    JPanel sgtPanel;
    JPanel tunnelPanel;
    HostField destinationIpField;
    JComboBox sourceInterfaceCombo;
    JComboBox ipsecProfileCombo;
    JCheckBox tunnelModeIpsecCheckBox;
    JRadioButton ipv4Radio;
    JRadioButton ipv6Radio;
    ButtonGroup ipVersionGroup;
    JCheckBox ipv6SourceCheckBox;
    HostField ipv6SourceAddressField;
    WrappedLabel ipv6SourceAddressHelper;
    private static final String vlanRangeHint = "(2-65519)";
    JCheckBox sgtEnableCheckBox;
    JCheckBox sgtEgressCheckBox;
    JCheckBox sgtIngressStaticCheckBox;
    NumberField sgtValueField;
    JLabel sgtRangeLabel;
    JLabel sgtLabel;
    JCheckBox trustedInterfaceCheckBox;
    NumberField mtuField;
    JLabel mtuLabel;
    WrappedLabel macCloningNote;
    HostField primaryMacField;
    HostField secondaryMacField;
    JLabel macCloningPrimaryLabel;
    JLabel macCloningSecondaryLabel;
    /**
     * Filled by initComponents with the EtherChannel labels and controls: two entries in reduced
     * mode (mode label and combo), seven otherwise.
     */
    ArrayList<JComponent> etherChannelComponents;
    JPanel etherChannelPanel;
    JLabel modeLabel;
    String[] lacpModes;
    JComboBox modeCombo;
    JLabel vssVpcLabel;
    JLabel vssVpcHintLabel;
    String[] vssVpcIds;
    JComboBox vssVpcCombo;
    JLabel lacpPriorityLabel;
    NumberField lacpPriorityField;
    /**
     * Filled only on non-legacy platforms, so it stays empty on legacy ones and
     * setMemberControlsEnabled then changes nothing.
     */
    ArrayList<JComponent> memberComponents;
    JPanel memberPanel;
    JLabel minMembersLabel;
    JLabel maxMembersLabel;
    JLabel loadBalanceLabel;
    /**
     * Read once at construction; it decides whether channelNumbers, and so both member-count
     * combos, list 16 or 8 entries.
     */
    boolean hasTwelveMemberChannels;
    boolean isLegacyPlatform;
    String[] channelNumbers;
    String[] loadBalanceModes;
    JComboBox loadBalanceCombo;
    JComboBox minMembersCombo;
    JComboBox maxMembersCombo;
    JPanel blockTrafficPanel;
    JComboBox blockTrafficCombo;
    JLabel vlanIdLabel;
    JLabel auxLabel;
    JLabel extraLabel;
    JComponent asaClusterComponent;
    NumberField vlanIdField;
    JPanel backupPanel;
    JComboBox backupInterfaceCombo;
    WrappedLabel backupNote;
    int interfaceId;
    /**
     * Created at the start of initComponents and always added to the cluster form, even when that
     * form is never placed on the panel.
     */
    InterfaceModel model;

    /**
     * Widgets are created in a fixed order because some depend on earlier fields: vssVpcCombo
     * needs vssVpcIds, and the member combos need channelNumbers, which needs
     * hasTwelveMemberChannels. Any exception from initComponents is printed and the constructor
     * still returns, so the panel may then hold only the sections laid out before the failure.
     */
    public AdvancedInterfacePanel(int interfaceId, ManagerApplet context, boolean flag) {
        this.mainPanel = new JPanel();
        this.sgtPanel = new JPanel();
        this.tunnelPanel = new JPanel();
        this.destinationIpField = new HostField();
        this.sourceInterfaceCombo = new JComboBox();
        this.ipsecProfileCombo = new JComboBox();
        this.tunnelModeIpsecCheckBox = new JCheckBox("Enable Tunnel Mode IP overlay for Ipsec");
        this.ipv4Radio = new JRadioButton("ipv4");
        this.ipv6Radio = new JRadioButton("ipv6");
        this.ipVersionGroup = new ButtonGroup();
        this.ipv6SourceCheckBox = new JCheckBox("Enable ipv6 source address");
        this.ipv6SourceAddressField = new HostField();
        this.ipv6SourceAddressHelper = new WrappedLabel();
        this.sgtEnableCheckBox = new JCheckBox("Enable secure group tagging for Cisco TrustSec");
        this.sgtEgressCheckBox = new JCheckBox("Tag egress packets with secure group tags");
        this.sgtIngressStaticCheckBox = new JCheckBox("Assign a static secure group tag to all ingress packets");
        this.sgtValueField = new NumberField();
        this.sgtRangeLabel = new JLabel("(2-65519)");
        this.sgtLabel = new JLabel("Secure Group Tag:");
        this.trustedInterfaceCheckBox = new JCheckBox("This is a trusted interface. Do not override existing secure group tags.");
        this.mtuField = new NumberField(5);
        this.mtuLabel = new JLabel("MTU:");
        this.macCloningNote = new WrappedLabel();
        this.primaryMacField = new HostField();
        this.secondaryMacField = new HostField();
        this.macCloningPrimaryLabel = new JLabel();
        this.macCloningSecondaryLabel = new JLabel();
        this.etherChannelComponents = new ArrayList<>();
        this.etherChannelPanel = new JPanel();
        this.lacpModes = new String[] { "Active", "On", "Passive" };
        // Stays null in reduced mode, because only the full EtherChannel branch assigns it;
        // lacpPriorityLabel likewise keeps its default null there.
        this.vssVpcLabel = null;
        this.vssVpcHintLabel = new JLabel("(if applicable)");
        this.vssVpcIds = new String[] { "-- None --", "1", "2" };
        this.vssVpcCombo = new JComboBox(this.vssVpcIds);
        this.lacpPriorityField = new NumberField();
        this.memberComponents = new ArrayList<>();
        this.memberPanel = new JPanel();
        this.hasTwelveMemberChannels = AsdmMainWindow.getFirePowerDevice().hasFeature(251);
        this.isLegacyPlatform = AsdmMainWindow.getFirePowerDevice().isLegacyPlatform();
        // Index 7 is "8" in both the 16-entry and the 8-entry list, so the default selection made
        // later for the maximum combo is valid either way.
        this.channelNumbers = (this.hasTwelveMemberChannels ? new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16" } : new String[] { "1", "2", "3", "4", "5", "6", "7", "8" });
        // Nineteen modes; index 4 is "Source and Destination IP" (counting from 0: Destination IP,
        // Destination IP and Layer 4 port, Destination MAC, Destination Layer 4 port, Source and
        // Destination IP), which becomes the default.
        this.loadBalanceModes = new String[] { "Destination IP", "Destination IP and Layer 4 port", "Destination MAC", "Destination Layer 4 port", "Source and Destination IP", "Source and Destination MAC", "Source and Destination IP and Layer 4 port", "Source and Destination Layer 4 port", "Source IP", "Source IP and Layer 4 port", "Source MAC", "Source Layer 4 port", "VLAN Destination IP", "VLAN Destination IP and Layer 4 port", "VLAN Only", "VLAN Source and Destination IP", "VLAN Source and Destination IP and Layer 4 port", "VLAN Source IP", "VLAN Source IP and Layer 4 port" };
        this.loadBalanceCombo = new JComboBox(this.loadBalanceModes);
        this.minMembersCombo = new JComboBox(this.channelNumbers);
        this.maxMembersCombo = new JComboBox(this.channelNumbers);
        this.blockTrafficPanel = new JPanel();
        this.blockTrafficCombo = new JComboBox();
        // Assigned by appendRow in initComponents, which returns the label it creates for the row.
        this.vlanIdLabel = null;
        this.vlanIdField = new NumberField(4);
        this.backupPanel = new JPanel();
        this.backupInterfaceCombo = new JComboBox();
        this.backupNote = new WrappedLabel();
        try {
            this.interfaceId = interfaceId;
            this.initComponents(context, flag);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the model first, then one section at a time, each in its own subpanel appended to
     * mainForm. mainForm's spec has eight columns (pref, lgap, pref, 20dlu, pref, lgap, pref,
     * filler), which is why each section is appended spanning 8.
     */
    private void initComponents(final ManagerApplet configContext, final boolean flag) throws Exception {
        this.model = new InterfaceModel(configContext, flag);
        final FormBuilder mainForm = new FormBuilder("pref, lgap, pref, 20dlu, pref, lgap, pref, filler", this);
        mainForm.setDefaultDialogBorder();
        this.mtuField.setColumns(5);
        mainForm.append(this.mtuLabel, this.mtuField);
        this.vlanIdLabel = mainForm.appendRow("VLAN ID:", this.vlanIdField);
        mainForm.finish();
        // The MAC section is laid out into mainPanel and finished before mainPanel is appended to
        // the outer form.
        final FormBuilder macForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", this.mainPanel, true);
        macForm.appendSeparator("MAC Address Cloning");
        this.macCloningNote.setText("Enter MAC addresses for the Primary and Secondary interfaces in hexadecimal format.  Example: 0123.4567.89AB.");
        // A span of 8 covers all eight columns of this form's spec, so the note wraps across the
        // full width.
        macForm.appendSpanned(this.macCloningNote, 8);
        macForm.appendText("");
        this.primaryMacField.setColumns(14);
        this.secondaryMacField.setColumns(14);
        macForm.append("Primary MAC Address:", this.primaryMacField);
        macForm.appendRow("Secondary MAC Address:", this.secondaryMacField);
        macForm.finish();
        mainForm.appendSpanned(this.mainPanel, 8);
        // With feature 262 absent, the tagging section is never added; its widgets still exist but
        // are not shown.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(262)) {
            // Four columns (indent, indent, pref, filler), so a span of 4 covers a full row while
            // appendIndented can place content under the two indent columns.
            final FormBuilder sgtForm = new FormBuilder("indent, indent, pref, filler", this.sgtPanel, true);
            sgtForm.appendSeparator("Secure Group Tagging ");
            sgtForm.appendSpanned(this.sgtEnableCheckBox, 4);
            sgtForm.appendGap();
            sgtForm.appendSpanned(this.sgtEgressCheckBox, 4);
            sgtForm.appendSpanned(this.sgtIngressStaticCheckBox, 4);
            sgtForm.appendGap();
            this.sgtValueField.setColumns(6);
            // A small three-column form keeps the tag label, value field and range hint on one
            // line before it is nested indented into the tagging section.
            final FormBuilder sgtValueForm = new FormBuilder("pref, lgap, pref, lgap, pref");
            sgtValueForm.appendInline(this.sgtLabel, this.sgtValueField, this.sgtRangeLabel);
            sgtForm.appendIndented(sgtValueForm.getPanel());
            sgtForm.append(this.trustedInterfaceCheckBox);
            sgtForm.nextLine();
            sgtForm.finish();
            mainForm.appendSpanned(this.sgtPanel, 8);
        }
        this.destinationIpField.setColumns(14);
        // A snapshot of the device interfaces taken once; the source combo is not refilled later
        // in this class.
        final FirewallInterface[] interfaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        // The source address field is only usable once a source interface is chosen
        this.sourceInterfaceCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
                // State change 1 is ItemEvent.SELECTED, so the deselect event fired for the
                // previous item is ignored. This handler checks isFeatureEnabled(419), while the
                // later startup check uses hasFeature(419).
                if (itemEvent.getSource() == AdvancedInterfacePanel.this.sourceInterfaceCombo && itemEvent.getStateChange() == 1 && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(419)) {
                    if (!AdvancedInterfacePanel.this.sourceInterfaceCombo.getSelectedItem().equals("NONE")) {
                        FormBuilder.setActive(AdvancedInterfacePanel.this.ipv6SourceAddressField, true);
                    }
                    else {
                        FormBuilder.setActive(AdvancedInterfacePanel.this.ipv6SourceAddressField, false);
                    }
                }
            }
        });
        // The listener is registered before items are added, so adding "NONE" to the empty combo
        // selects it and fires the listener. "NONE" comes first and is the default, followed by
        // interface names in the device's order.
        this.sourceInterfaceCombo.addItem("NONE");
        for (int i = 0; i < interfaces.length; ++i) {
            this.sourceInterfaceCombo.addItem(interfaces[i].getNameIf());
        }
        final String[] profileNames = AsdmMainWindow.getFirePowerDevice().getConfiguration().getIpsecConfig().getProfileNames();
        // "NONE" is placed ahead of the configured profile names, so it is the first and initially
        // selected entry.
        this.ipsecProfileCombo.addItem("NONE");
        for (int j = 0; j < profileNames.length; ++j) {
            this.ipsecProfileCombo.addItem(profileNames[j]);
        }
        this.ipsecProfileCombo.setSelectedItem("null");
        // The group makes the two radios mutually exclusive; neither is selected here.
        this.ipVersionGroup.add(this.ipv4Radio);
        this.ipVersionGroup.add(this.ipv6Radio);
        final FormBuilder indentForm = new FormBuilder("indent, pref, lgap, pref, filler", false);
        indentForm.appendGap();
        final FormBuilder ipVersionForm = new FormBuilder("pref, rgap, pref", false);
        indentForm.appendGap();
        // Four columns (pref, lgap, pref, filler); the tunnel section is always appended to the
        // main form whatever the device features.
        final FormBuilder tunnelForm = new FormBuilder("pref, lgap, pref, filler", this.tunnelPanel, true);
        tunnelForm.appendSeparator("Tunnel Interface");
        tunnelForm.appendRow("Destination IP:", this.destinationIpField);
        tunnelForm.appendRow("Source Interface:", this.sourceInterfaceCombo);
        tunnelForm.appendPair(this.ipv6SourceCheckBox, this.ipv6SourceAddressField);
        tunnelForm.appendSpanned(indentForm.getPanel(), 4);
        tunnelForm.appendRow("Tunnel Protection with Ipsec Profile:", this.ipsecProfileCombo);
        tunnelForm.append(this.tunnelModeIpsecCheckBox, 4);
        ipVersionForm.appendPair(this.ipv4Radio, this.ipv6Radio);
        tunnelForm.append(ipVersionForm.getPanel());
        tunnelForm.appendSpanned(indentForm.getPanel(), 2);
        mainForm.appendSpanned(this.tunnelPanel, 8);
        // The column spec max(30dlu;pref) keeps the combo at least 30 dialog units wide even while
        // it holds no items, as is the case here.
        final FormBuilder blockTrafficForm = new FormBuilder("pref, lgap, max(30dlu;pref), filler", this.blockTrafficPanel, true);
        blockTrafficForm.appendSeparator("Block Traffic");
        blockTrafficForm.appendRow("Block traffic from this interface to:", this.blockTrafficCombo);
        blockTrafficForm.finish();
        mainForm.appendSpanned(this.blockTrafficPanel, 8);
        // Same column layout as the block traffic section; the backup combo is also left empty
        // here.
        final FormBuilder backupForm = new FormBuilder("pref, lgap, max(30dlu;pref), filler", this.backupPanel, true);
        backupForm.appendSeparator("Select Backup Interface");
        backupForm.appendRow("Backup Interface:", this.backupInterfaceCombo);
        this.backupNote.setText("When the primary interface fails backup interface will come up. Inorder for the backup interface to come up, set a default route with lower metric on this interface.");
        backupForm.appendSpanned(this.backupNote, 4);
        backupForm.finish();
        mainForm.appendSpanned(this.backupPanel, 8);
        final FormBuilder etherChannelForm = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this.etherChannelPanel, true);
        // Reduced mode offers only the Active and On modes and leaves out the VSS/vPC switch ID
        // and LACP priority rows, so those widgets exist but are never laid out or toggled.
        if (Log.isReducedMode()) {
            etherChannelForm.appendSeparator("EtherChannel");
            final String[] limitedModes = { "Active", "On" };
            this.modeCombo = new JComboBox(limitedModes);
            this.modeLabel = etherChannelForm.appendRow("Mode:", this.modeCombo);
            etherChannelForm.finish();
            mainForm.appendSpanned(this.etherChannelPanel, 8);
            // Index 0 is "Active" in both branches.
            this.modeCombo.setSelectedIndex(0);
            this.etherChannelComponents.add(this.modeLabel);
            this.etherChannelComponents.add(this.modeCombo);
        }
        else {
            etherChannelForm.appendSeparator("EtherChannel");
            this.modeCombo = new JComboBox(this.lacpModes);
            this.modeLabel = etherChannelForm.appendRow("Mode:", this.modeCombo);
            this.vssVpcLabel = etherChannelForm.appendRowWithHint("VSS or vPC Switch ID:", this.vssVpcCombo, this.vssVpcHintLabel);
            this.lacpPriorityLabel = etherChannelForm.appendRow("LACP Port Priority:", this.lacpPriorityField);
            etherChannelForm.finish();
            mainForm.appendSpanned(this.etherChannelPanel, 8);
            this.lacpPriorityField.setColumns(5);
            this.modeCombo.setSelectedIndex(0);
            this.vssVpcCombo.setSelectedIndex(0);
            this.etherChannelComponents.add(this.modeLabel);
            this.etherChannelComponents.add(this.modeCombo);
            this.etherChannelComponents.add(this.vssVpcLabel);
            this.etherChannelComponents.add(this.vssVpcCombo);
            this.etherChannelComponents.add(this.vssVpcHintLabel);
            this.etherChannelComponents.add(this.lacpPriorityLabel);
            this.etherChannelComponents.add(this.lacpPriorityField);
        }
        // This runs after the listener has already fired for "NONE", so it forces the field
        // inactive, disabled and read-only whatever that earlier call did. The feature check below
        // then applies the current selection again.
        FormBuilder.setActive(this.ipv6SourceAddressField, false);
        this.ipv6SourceAddressField.setEnabled(false);
        this.ipv6SourceAddressField.setEditable(false);
        // The tunnel mode checkbox label is only changed when feature 375 is present and feature
        // 503 is absent.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(375) && !AsdmMainWindow.getFirePowerDevice().hasFeature(503)) {
            this.tunnelModeIpsecCheckBox.setText("Enable Tunnel Mode IPv4 Ipsec");
        }
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(419)) {
            // At this point the selection is still the first item, "NONE", so unless items changed
            // this branch normally leaves the field inactive.
            if (!this.sourceInterfaceCombo.getSelectedItem().equals("NONE")) {
                FormBuilder.setActive(this.ipv6SourceAddressField, true);
            }
            else {
                FormBuilder.setActive(this.ipv6SourceAddressField, false);
            }
        }
        // The member-count and load balance controls exist only off legacy platforms; otherwise
        // memberPanel is never added and memberComponents stays empty.
        if (!this.isLegacyPlatform) {
            // Ten columns; the nested load balance form spans 8 of them, starting at the first
            // column.
            final FormBuilder memberForm = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref, filler", this.memberPanel, true);
            memberForm.appendSeparator("EtherChannel");
            this.minMembersLabel = memberForm.append("Minimum Active Members:", this.minMembersCombo);
            this.maxMembersLabel = memberForm.appendRow("Maximum Active Members:", this.maxMembersCombo);
            final FormBuilder loadBalanceForm = new FormBuilder("pref, lgap, pref, filler");
            this.loadBalanceLabel = loadBalanceForm.appendRow("Load Balance:", this.loadBalanceCombo);
            memberForm.appendSpanned(loadBalanceForm.getPanel(), 8);
            memberForm.finish();
            mainForm.appendSpanned(this.memberPanel, 8);
            // Defaults: minimum "1" (index 0), maximum "8" (index 7) and load balance "Source and
            // Destination IP" (index 4).
            this.minMembersCombo.setSelectedIndex(0);
            this.maxMembersCombo.setSelectedIndex(7);
            this.loadBalanceCombo.setSelectedIndex(4);
            this.memberComponents.add(this.minMembersLabel);
            this.memberComponents.add(this.minMembersCombo);
            this.memberComponents.add(this.maxMembersLabel);
            this.memberComponents.add(this.maxMembersCombo);
            this.memberComponents.add(this.loadBalanceLabel);
            this.memberComponents.add(this.loadBalanceCombo);
        }
        // The cluster form is always built and holds the model, but it is placed on the panel only
        // when cluster support is reported.
        final FormBuilder clusterForm = new FormBuilder("filler", true);
        // appendSeparator returns the separator component, kept in asaClusterComponent.
        this.asaClusterComponent = clusterForm.appendSeparator("ASA Cluster");
        clusterForm.append(this.model);
        clusterForm.setAlignment(FormAlignment.FILL);
        if (PlatformFeatures.isClusterSupported()) {
            mainForm.append(clusterForm.getPanel(), 8);
            mainForm.setAlignment(FormAlignment.FILL);
            mainForm.nextLine();
        }
        // Sets the Swing component name, which containers can read through getName.
        this.setName("Advanced");
    }

    /**
     * Acts only on the components collected in initComponents: two in reduced mode, seven
     * otherwise, and possibly fewer if construction threw partway.
     */
    public void setEtherChannelEnabled(final boolean enabled) {
        for (final JComponent jComponent : this.etherChannelComponents) {
            jComponent.setEnabled(enabled);
        }
    }

    /**
     * Has no effect on legacy platforms, where memberComponents was never filled.
     */
    public void setMemberControlsEnabled(final boolean enabled) {
        for (final JComponent jComponent : this.memberComponents) {
            jComponent.setEnabled(enabled);
        }
    }
}
