/*
 * Lays out the IPSec tab with absolute positions. It has rows for re-authentication on IKE re-key,
 * IP compression, perfect forward secrecy and tunnel group lock, each with an Inherit checkbox.
 * Below them, a titled Client Access Rules section holds a table and Add, Edit and Delete buttons.
 * The fields are package-visible so that binding classes such as IpCompressionRow and
 * ClientAccessRulesPanel can reach the widgets directly. Every row starts with Inherit checked and
 * its choice controls disabled, and the rule table and buttons also start disabled.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

class IpSecPanel extends JPanel{
	public IpSecPanel() {
		// Layout exceptions are printed and swallowed, which can leave the panel only partly
		// built.
		try {
			initComponents();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		// The rows share columns: labels at x 18, Inherit at 235, Enable at 320 and Disable at
		// 398. The rows sit about 32 pixels apart, at y 50, 82, 113 and 145.
		reauthLabel.setText("Re-authentication on IKE Re-key:");
		reauthLabel.setBounds(new Rectangle(18, 50, 215, 16));
		reauthInheritBox.setBounds(new Rectangle(235, 47, 67, 23));
		// The radios below start disabled to match this checked Inherit box; the same pattern
		// repeats for each row.
		reauthInheritBox.setSelected(true);
		reauthInheritBox.setText("Inherit");
		reauthEnableRadio.setEnabled(false);
		reauthEnableRadio.setText("Enable");
		reauthEnableRadio.setBounds(new Rectangle(320, 46, 72, 25));
		reauthDisableRadio.setBounds(new Rectangle(398, 46, 76, 25));
		reauthDisableRadio.setText("Disable");
		reauthDisableRadio.setEnabled(false);
		ipCompressionLabel.setText("IP Compression:");
		ipCompressionLabel.setBounds(new Rectangle(18, 82, 173, 16));
		ipCompressionInheritBox.setSelected(true);
		ipCompressionInheritBox.setText("Inherit");
		ipCompressionInheritBox.setBounds(new Rectangle(235, 79, 67, 23));
		ipCompressionEnableRadio.setEnabled(false);
		ipCompressionEnableRadio.setText("Enable");
		ipCompressionEnableRadio.setBounds(new Rectangle(320, 78, 72, 25));
		ipCompressionDisableRadio.setEnabled(false);
		ipCompressionDisableRadio.setText("Disable");
		ipCompressionDisableRadio.setBounds(new Rectangle(398, 78, 76, 25));
		pfsLabel.setText("Perfect Forward Secrecy:");
		pfsLabel.setBounds(new Rectangle(18, 113, 173, 16));
		pfsInheritBox.setText("Inherit");
		pfsInheritBox.setSelected(true);
		pfsInheritBox.setBounds(new Rectangle(235, 110, 67, 23));
		pfsEnableRadio.setEnabled(false);
		pfsEnableRadio.setText("Enable");
		pfsEnableRadio.setBounds(new Rectangle(320, 109, 72, 25));
		pfsDisableRadio.setEnabled(false);
		pfsDisableRadio.setText("Disable");
		pfsDisableRadio.setBounds(new Rectangle(398, 109, 76, 25));
		tunnelGroupLockLabel.setText("Tunnel Group Lock:");
		tunnelGroupLockLabel.setBounds(new Rectangle(18, 145, 173, 16));
		tunnelGroupLockInheritBox.setSelected(true);
		tunnelGroupLockInheritBox.setText("Inherit");
		tunnelGroupLockInheritBox.setBounds(new Rectangle(235, 141, 67, 25));
		tunnelGroupLockCombo.setEnabled(false);
		// The combo box starts empty; nothing in this class fills it.
		tunnelGroupLockCombo.setBounds(new Rectangle(320, 142, 145, 22));
		hintLabel.setText("Check an Inherit checkbox to let the corresponding setting take its value from the default group policy.");
		hintLabel.setBounds(new Rectangle(18, 14, 590, 30));
		clientRulesInheritBox.setSelected(true);
		clientRulesInheritBox.setText("Inherit");
		// These bounds are relative to rulesPanel, not to this panel.
		clientRulesInheritBox.setBounds(new Rectangle(17, 23, 67, 25));
		addRuleButton.setEnabled(false);
		addRuleButton.setText("Add");
		// The three buttons stack at x 480, 32 pixels apart at y 55, 87 and 119, to the right of
		// the table, which ends at x 464 (92 + 372).
		addRuleButton.setBounds(new Rectangle(480, 55, 75, 25));
		deleteRuleButton.setEnabled(false);
		deleteRuleButton.setText("Delete");
		deleteRuleButton.setBounds(new Rectangle(480, 119, 75, 25));
		editRuleButton.setBounds(new Rectangle(480, 87, 75, 25));
		editRuleButton.setText("Edit");
		editRuleButton.setEnabled(false);
		rulesScroll.setBounds(new Rectangle(92, 55, 372, 243));
		rulesTable.setEnabled(false);
		// The 25 here matches the limit that ClientAccessRulesPanel.addEntry enforces.
		rulesHintLabel.setText("Configure up to 25 client access rules.");
		rulesHintLabel.setBounds(new Rectangle(92, 27, 269, 16));
		// Each Enable/Disable pair shares a ButtonGroup, so only one choice per row can be
		// selected.
		reauthChoiceGroup.add(reauthEnableRadio);
		reauthChoiceGroup.add(reauthDisableRadio);
		ipCompressionGroup.add(ipCompressionEnableRadio);
		ipCompressionGroup.add(ipCompressionDisableRadio);
		pfsGroup.add(pfsEnableRadio);
		pfsGroup.add(pfsDisableRadio);
		// The section starts at y 180, below the tunnel group lock row, which ends at y 166, and
		// fits inside the 610-pixel-wide panel.
		rulesPanel.setBounds(new Rectangle(10, 180, 590, 314));
		rulesPanel.setTitle("Client Access Rules");
		// A null layout is needed for the child bounds set above to be used.
		rulesPanel.setLayout(null);
		rulesPanel.add(clientRulesInheritBox, null);
		rulesPanel.add(rulesHintLabel, null);
		rulesPanel.add(rulesScroll, null);
		rulesPanel.add(addRuleButton, null);
		rulesPanel.add(editRuleButton, null);
		rulesPanel.add(deleteRuleButton, null);
		add(hintLabel, null);
		add(reauthLabel, null);
		add(reauthInheritBox, null);
		add(reauthEnableRadio, null);
		add(reauthDisableRadio, null);
		add(ipCompressionLabel, null);
		add(ipCompressionInheritBox, null);
		add(ipCompressionEnableRadio, null);
		add(ipCompressionDisableRadio, null);
		add(pfsLabel, null);
		add(pfsInheritBox, null);
		add(pfsEnableRadio, null);
		add(pfsDisableRadio, null);
		add(tunnelGroupLockLabel, null);
		add(tunnelGroupLockInheritBox, null);
		add(tunnelGroupLockCombo, null);
		add(rulesPanel, null);
		// The null layout is set after the adds but before any layout pass, so the preset bounds
		// still hold.
		setLayout(null);
		setSize(new Dimension(610, 510));
		setName("IPSec");
	}

	ButtonGroup reauthGroup = new ButtonGroup();
	JLabel reauthLabel = new JLabel();
	JCheckBox reauthInheritBox = new JCheckBox();
	JRadioButton reauthEnableRadio = new JRadioButton();
	/**
	 * Groups the two re-authentication radios.
	 */
	ButtonGroup reauthChoiceGroup = new ButtonGroup();
	JRadioButton reauthDisableRadio = new JRadioButton();
	JLabel ipCompressionLabel = new JLabel();
	JCheckBox ipCompressionInheritBox = new JCheckBox();
	ButtonGroup ipCompressionGroup = new ButtonGroup();
	JRadioButton ipCompressionEnableRadio = new JRadioButton();
	JRadioButton ipCompressionDisableRadio = new JRadioButton();
	JLabel pfsLabel = new JLabel();
	JCheckBox pfsInheritBox = new JCheckBox();
	ButtonGroup pfsGroup = new ButtonGroup();
	JRadioButton pfsEnableRadio = new JRadioButton();
	JRadioButton pfsDisableRadio = new JRadioButton();
	JLabel tunnelGroupLockLabel = new JLabel();
	JCheckBox tunnelGroupLockInheritBox = new JCheckBox();
	JComboBox tunnelGroupLockCombo = new JComboBox();
	MultiLineLabel hintLabel = new MultiLineLabel();
	JCheckBox clientRulesInheritBox = new JCheckBox();
	JButton addRuleButton = new JButton();
	JButton deleteRuleButton = new JButton();
	JButton editRuleButton = new JButton();
	DMTable rulesTable = new DMTable();
	/**
	 * The table is shown only through this scroll pane, which is what gets added to rulesPanel.
	 */
	JScrollPane rulesScroll = new JScrollPane(rulesTable);
	JLabel rulesHintLabel = new JLabel();
	TitledPanel rulesPanel = new TitledPanel();
}
