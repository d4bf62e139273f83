/*
 * Builds the "Advanced" tab of the interface editor as one vertical form. An eight-column
 * ExtendedFormBuilder on this panel takes the MTU and VLAN rows, then a stack of sub-panels, each
 * laid out by its own builder and appended across all eight columns. Which sections appear is
 * decided once, at construction, from the current device and application state. The device-check
 * fields are instance initializers, so they are set before the constructor body calls buildLayout.
 * Afterwards callers switch the EtherChannel controls and the member-limit controls on or off as
 * groups, through lists filled during layout.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The 'Advanced' interface panel. Some sections (secure group tagging,
 * EtherChannel member limits, ASA cluster) are only built when the current
 * device or mode supports them.
 */
public class AdvancedInterfacePanel extends JPanel {
	/**
	 * An exception thrown during layout is printed and swallowed, so the panel keeps whatever rows
	 * were appended before the failure and the caller still gets an instance.
	 */
	public  AdvancedInterfacePanel(ManagerApplet applet, boolean isMulticontext) {
		try {
			buildLayout(applet, isMulticontext);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Range text shown in sgtRangeLabel beside the secure group tag value field.
	 */
	private static final String vlanRangeHint = "(2-65519)";

	JPanel macCloningPanel = new JPanel();

    JPanel sgtPanel = new JPanel();
    /** The "Secure Group Tagging" separator; null until the SGT section is built. */
    JComponent sgtHeader;

    JCheckBox sgtEnableCheck =
        new JCheckBox("Enable secure group tagging for Acme TrustSec");
    JCheckBox sgtEgressTagCheck =
        new JCheckBox("Tag egress packets with secure group tags");

    JCheckBox sgtIngressTagCheck =
        new JCheckBox("Assign a static secure group tag to all ingress packets");
    NumberField sgtValueField = new NumberField();
    JLabel sgtRangeLabel = new JLabel(vlanRangeHint);
    JLabel sgtLabel = new JLabel("Secure Group Tag:");
    JCheckBox trustedInterfaceCheck =
        new JCheckBox("This is a trusted interface. Do not override existing secure group tags.");

	NumberField mtuField = new NumberField(5);
    JLabel mtuLabel = new JLabel("MTU:");
	WrappingLabel macCloningText = new WrappingLabel();
	TypedTextField activeMacField = new TypedTextField();
	TypedTextField standbyMacField = new TypedTextField();
	JLabel blankLabel = new JLabel();
	JLabel emptyLabel = new JLabel();
	/**
	 * Filled by buildLayout with the EtherChannel labels and controls so setEtherChannelEnabled
	 * can switch them together.
	 */
	ArrayList<JComponent> channelControls = new ArrayList<JComponent>();
	JPanel etherChannelPanel = new JPanel();
    /**
     * Set from the label the builder returns for the Mode row, so it is null until buildLayout
     * reaches that row; the other row labels declared below work the same way.
     */
    JLabel channelModeLabel;
	String [] channelModes = {
		"Active", "Passive", "On"};
	JComboBox  channelModeCombo = new JComboBox(channelModes);
	JLabel vssIdLabel;
	JLabel ifApplicableLabel = new JLabel("(if applicable)");

	String [] vssIdOptions = {"-- None --", "1", "2"};
	JComboBox vssIdCombo = new JComboBox(vssIdOptions);
	JLabel lacpPriorityLabel;
	NumberField lacpPriorityField = new NumberField();

	// Min / Max active members
	ArrayList<JComponent> minMaxControls = new ArrayList<JComponent>();
	JPanel loadBalancePanel = new JPanel();
    JLabel minActiveLabel;
    JLabel maxActiveLabel;
    JLabel loadBalanceLabel;
	/**
	 * Read once per panel from the current device; true gives the member-count combos sixteen ids,
	 * false gives eight.
	 */
	boolean supportsExtendedGroups =
		MainFrameController.currentDevice().isFeatureEnabled(251);
	/**
	 * When true, buildLayout skips the minimum/maximum member and load-balance section, so
	 * minMaxControls stays empty and the min/max fields below stay null.
	 */
	boolean legacyPlatform =
		MainFrameController.currentDevice().isKnownModel();
	/**
	 * Shared choice list for the minimum and maximum active member combos, with ids "1" up to "8"
	 * or "16" as strings.
	 */
	String [] channelGroupIds =
		supportsExtendedGroups ?
		new String[] {
			"1", "2", "3", "4",
			"5", "6", "7", "8",
			"9", "10", "11", "12",
			"13", "14", "15", "16"
		} :
		new String [] {
			"1", "2", "3", "4",
			"5", "6", "7", "8"
		};
	/**
	 * Order matters: buildLayout preselects index 4, "Source and Destination IP", so inserting
	 * entries ahead of it changes the default.
	 */
	String [] loadBalanceOptions = {
        "Destination IP",
        "Destination IP and Layer 4 port",
        "Destination MAC",
        "Destination Layer 4 port",
        "Source and Destination IP",
        "Source and Destination MAC",
        "Source and Destination IP and Layer 4 port",
        "Source and Destination Layer 4 port",
        "Source IP",
        "Source IP and Layer 4 port",
        "Source MAC",
        "Source Layer 4 port",
        "VLAN Destination IP",
        "VLAN Destination IP and Layer 4 port",
        "VLAN Only",
        "VLAN Source and Destination IP",
        "VLAN Source and Destination IP and Layer 4 port",
        "VLAN Source IP",
        "VLAN Source IP and Layer 4 port",
	};
	JComboBox loadBalanceCombo = new JComboBox(loadBalanceOptions);
    /**
     * Both combos take the same array, but the JComboBox array constructor builds a separate model
     * for each, so their selections are independent.
     */
    JComboBox minActiveCombo = new JComboBox(channelGroupIds);
    JComboBox maxActiveCombo = new JComboBox(channelGroupIds);

	// Block traffic
	JPanel blockTrafficPanel = new JPanel();
	JComboBox blockTrafficCombo = new JComboBox();

	// VLAN ID
	JLabel vlanIdLabel;

	// Unused?
	JLabel unusedLabel;

	// Unused?
	JLabel unusedLabel2;

	JComponent asaClusterTitle;

	NumberField vlanIdField = new NumberField(4);

	JPanel backupPanel = new JPanel();

	JComboBox backupInterfaceCombo = new JComboBox();

	WrappingLabel backupNoteText = new WrappingLabel();

	/**
	 * Created in buildLayout rather than at field initialization because it needs the applet and
	 * multicontext flag passed to the constructor.
	 */
	AsaClusterPanel clusterMemberPanel;

	/**
	 * Rows are appended top to bottom in call order, so moving a block below moves its section on
	 * the form.
	 */
	private void buildLayout(ManagerApplet applet, boolean isMulticontext) throws Exception {
		clusterMemberPanel = new AsaClusterPanel(applet, isMulticontext);
		final String DIM_A_COLUMN = "pref";
		final String DIM_B_COLUMN = "max(30dlu;pref)";
		// Columns are label, gap, field, a 20dlu spacer, then a second label, gap and field, and a
		// filler; a span of 8 therefore covers the full width.
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
			// 1 2 3 4 5 6 7 8
			DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_A_COLUMN + ", 20dlu, " +
			DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_A_COLUMN + ", filler",
			this);


		builder.setDefaultDialogBorder();

		// MTU
		mtuField.setColumns(5);
		builder.append(mtuLabel, mtuField);

        // VLAN ID
        vlanIdLabel = builder.appendLabelledLine("VLAN ID:", vlanIdField);
        builder.appendParagraphGap();

		// MAC Cloning
		ExtendedFormBuilder macCloningBuilder = new ExtendedFormBuilder(
			DIM_A_COLUMN +
			", " + "lgap" +
			", " + DIM_A_COLUMN +
			", " + "urgap" +
			", " + DIM_A_COLUMN +
			", " + "lgap" +
			", " + DIM_A_COLUMN +
			", filler",
			macCloningPanel, true);
		macCloningBuilder.appendSeparator("MAC Address Cloning");
		macCloningText.setText(
			"Enter MAC addresses for the active and standby interfaces in hexadecimal format. " +
			" Example: 0123.4567.89AB.");
		// The MAC builder also has eight columns, so a span of 8 lets the instruction text wrap
		// across the whole section.
		macCloningBuilder.appendLineWithSpan(macCloningText, 8);
		macCloningBuilder.appendLabelLine("");
		activeMacField.setColumns(14);
		standbyMacField.setColumns(14);
		macCloningBuilder.append("Active MAC Address:",
			activeMacField);
		macCloningBuilder.appendLabelledLine("Standby MAC Address:",
			standbyMacField);
		macCloningBuilder.appendParagraphGap();
		builder.appendLineWithSpan(macCloningPanel, 8);

        //Secure Group Tag
        if (MainFrameController.currentDevice().
                isFeatureEnabled(262)) {
            // Reached only when the device reports feature 262 enabled; otherwise sgtHeader stays
            // null and sgtPanel is never added, although its check boxes and fields still exist.
            ExtendedFormBuilder sgtBuilder = new ExtendedFormBuilder(
                "indent, indent, pref, filler",
                sgtPanel, true);
            sgtHeader = sgtBuilder.appendSeparator("Secure Group Tagging ");
            sgtBuilder.appendLineWithSpan(sgtEnableCheck, 4);
            sgtBuilder.indent();
            sgtBuilder.appendLineWithSpan(sgtEgressTagCheck, 4);
            sgtBuilder.appendLineWithSpan(sgtIngressTagCheck, 4);
            sgtBuilder.indent();
            sgtValueField.setColumns(6);
            // Nested builder with no target panel; its panel is appended as a single line so the
            // label, value field and range text share one row.
            ExtendedFormBuilder sgtFieldsBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref");
            sgtFieldsBuilder.appendLineTriple(sgtLabel, sgtValueField, sgtRangeLabel);
            sgtBuilder.appendLine(sgtFieldsBuilder.getPanel());
            sgtBuilder.append(trustedInterfaceCheck);
            sgtBuilder.nextLine();
            sgtBuilder.appendParagraphGap();
            builder.appendLineWithSpan(sgtPanel, 8);
        }

		// Block traffic
		ExtendedFormBuilder blockTrafficBuilder = new ExtendedFormBuilder(
			DIM_A_COLUMN +
			", " + "lgap" +
			", " + DIM_B_COLUMN +
			", filler",
			blockTrafficPanel, true);
		blockTrafficBuilder.appendSeparator("Block Traffic");
		blockTrafficBuilder.appendLabelledLine(
			"Block traffic from this interface to:",
			blockTrafficCombo);
		blockTrafficBuilder.appendParagraphGap();
		builder.appendLineWithSpan(blockTrafficPanel, 8);

		// Select Backup Interface
		ExtendedFormBuilder backupBuilder = new ExtendedFormBuilder(
			DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_B_COLUMN + ", filler",
			backupPanel, true);
		backupBuilder.appendSeparator("Select Backup Interface");
		backupBuilder.appendLabelledLine("Backup Interface:",
			backupInterfaceCombo
			);
		backupNoteText.setText(
			"When the primary interface fails backup interface will come up. " +
			"Inorder for the backup interface to come up, set a default route with lower metric on this interface.");
		backupBuilder.appendLineWithSpan(backupNoteText, 4);
		backupBuilder.appendParagraphGap();
		builder.appendLineWithSpan(backupPanel, 8);

		// EtherChannel
		ExtendedFormBuilder channelBuilder = new ExtendedFormBuilder(
			// 1 2 3 4  5 6
			DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_A_COLUMN +
			", " + "lgap" + ", " + DIM_A_COLUMN +  ", filler",
			etherChannelPanel, true);

		channelBuilder.appendSeparator("EtherChannel");

		channelModeLabel =
			channelBuilder.appendLabelledLine("Mode:", channelModeCombo);
		vssIdLabel =
			channelBuilder.appendLabelledLinePair(
			"VSS or vPC Switch ID:", vssIdCombo, ifApplicableLabel);

		lacpPriorityLabel =
			channelBuilder.appendLabelledLine(
			"LACP Port Priority:", lacpPriorityField);
		channelBuilder.appendParagraphGap();
		builder.appendLineWithSpan(etherChannelPanel, 8);

		lacpPriorityField.setColumns(5);
		// Index 0 selects "Active" as the mode and "-- None --" as the switch id.
		channelModeCombo.setSelectedIndex(0);
		vssIdCombo.setSelectedIndex(0);

		// Only the seven components added here are toggled by setEtherChannelEnabled; the
		// separator and paragraph gap are untouched.
		channelControls.add(channelModeLabel);
		channelControls.add(channelModeCombo);
		channelControls.add(vssIdLabel);
		channelControls.add(vssIdCombo);
		channelControls.add(ifApplicableLabel);
		channelControls.add(lacpPriorityLabel);
		channelControls.add(lacpPriorityField);

		// This section is only built on platforms where legacyPlatform is false.
		if (!legacyPlatform) {
			ExtendedFormBuilder minMaxRowBuilder = new ExtendedFormBuilder(
				DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_A_COLUMN +
				", " + "urgap" + ", " + DIM_A_COLUMN +
				", " + "lgap" + ", " + DIM_A_COLUMN +
				", " + "lgap" + ", " + DIM_A_COLUMN + ", filler",
				loadBalancePanel, true);
			minMaxRowBuilder.appendSeparator("EtherChannel");
			minActiveLabel = minMaxRowBuilder.append("Minimum Active Members:", minActiveCombo);
			maxActiveLabel = minMaxRowBuilder.appendLabelledLine("Maximum Active Members:", maxActiveCombo);
			ExtendedFormBuilder loadBalanceRowBuilder = new ExtendedFormBuilder(
				DIM_A_COLUMN + ", " + "lgap" + ", " + DIM_A_COLUMN + ", filler");
			loadBalanceLabel = loadBalanceRowBuilder.appendLabelledLine("Load Balance:", loadBalanceCombo);
			minMaxRowBuilder.appendLineWithSpan(loadBalanceRowBuilder.getPanel(), 8);
			minMaxRowBuilder.appendParagraphGap();
			builder.appendLineWithSpan(loadBalancePanel, 8);

			minActiveCombo.setSelectedIndex(0);
			// Index 7 selects "8": the last entry when eight ids exist, the eighth of sixteen when
			// extended groups are supported.
			maxActiveCombo.setSelectedIndex(7);
			loadBalanceCombo.setSelectedIndex(4);
			minMaxControls.add(minActiveLabel);
			minMaxControls.add(minActiveCombo);
			minMaxControls.add(maxActiveLabel);
			minMaxControls.add(maxActiveCombo);
			minMaxControls.add(loadBalanceLabel);
			minMaxControls.add(loadBalanceCombo);
		}
		// A single filler column with no target panel; the finished panel is only added to the
		// form when the mode check below passes.
		ExtendedFormBuilder clusterBuilder =
			new ExtendedFormBuilder("filler", true);
		asaClusterTitle =
			clusterBuilder.appendSeparator("ASA Cluster");
		clusterBuilder.append(clusterMemberPanel);
		clusterBuilder.setCurrentRowSpec(FormSpecs.defaultRow);
		// When AppState.isAnyMode() is false, clusterMemberPanel is still created but never shown.
		if (AppState.isAnyMode()) {
			builder.append(clusterBuilder.getPanel(), 8);
			builder.setCurrentRowSpec(FormSpecs.defaultRow);
			builder.nextLine();
		}
		setName("Advanced");
	}

	/**
	 * Enables or disables each component gathered in channelControls; the list holds only what
	 * buildLayout added, so before layout completes this may change nothing.
	 */
	public void setEtherChannelEnabled(boolean isEnabled) {
		Iterator<JComponent> iterator = channelControls.iterator();
		while ((iterator != null) && (iterator.hasNext())) {
			iterator.next().setEnabled(isEnabled);
		}
	}

	/**
	 * Same pattern for minMaxControls, which is empty on legacy platforms, so the call then has no
	 * effect.
	 */
	public void setMinMaxEnabled(boolean isEnabled) {
		Iterator<JComponent> iterator = minMaxControls.iterator();
		while ((iterator != null) && (iterator.hasNext())) {
			iterator.next().setEnabled(isEnabled);
		}
	}
}
