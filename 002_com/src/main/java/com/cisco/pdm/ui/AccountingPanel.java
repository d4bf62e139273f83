/*
 * Builds a Swing form for administrator and command accounting. It has check boxes for enabling
 * accounting overall, per connection type (serial, SSH, Telnet) and for commands, each beside a
 * server-group combo, plus a privilege-level combo. The constructor lays out every control in
 * contentPanel and then places that panel full width in this one. Afterwards, on devices that
 * don't match model code 19, it disables the serial check box. No values are loaded or saved here;
 * the panel only creates and arranges controls.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * User Interface for administrator and command accounting settings.
 * 
 * 
 */
public class AccountingPanel extends JPanel {

	WrappingLabel accountingNote = new WrappingLabel(InputValidator.formatWithProductName("Enable accounting "
					+ "for administrator and command accounting to the {0}."));

	JCheckBox enableCheck = new JCheckBox("Enable");

	JComboBox enableServerGroup = new JComboBox();

	JCheckBox serialCheck = new JCheckBox("Serial");

	JComboBox serialServerGroup = new JComboBox();

	JCheckBox sshCheck = new JCheckBox("SSH");

	JComboBox sshServerGroup = new JComboBox();

	JCheckBox telnetCheck = new JCheckBox("Telnet");

	JComboBox telnetServerGroup = new JComboBox();

	JCheckBox commandCheck = new JCheckBox("Enable");

	JComboBox commandServerGroup = new JComboBox();

	JComboBox privilegeLevelCombo = new JComboBox();

	JPanel contentPanel = new JPanel();

	public AccountingPanel() {
		// The model check is read before the layout is built but applied only after it, so the
		// serial check box is disabled once it is already placed in the form.
		final boolean ssa = MainFrameController.currentDevice().matchesModelCode(19);
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (!ssa) {
			// Only the serial check box is disabled; the serialServerGroup combo keeps its enabled
			// state.
			disableSerialFields();
		}
	}

	/**
	 * Build Layout
	 * 
	 */
	@SuppressWarnings("unchecked")
	void buildLayout() throws Exception {

		// All six combos get the same 100 by 20 preferred size, so the server-group and privilege
		// columns line up whatever text their items hold.
		enableServerGroup.setPreferredSize(new Dimension(100, 20));
		serialServerGroup.setPreferredSize(new Dimension(100, 20));
		sshServerGroup.setPreferredSize(new Dimension(100, 20));
		telnetServerGroup.setPreferredSize(new Dimension(100, 20));
		commandServerGroup.setPreferredSize(new Dimension(100, 20));
		privilegeLevelCombo.setPreferredSize(new Dimension(100, 20));

		// Controls go into contentPanel first; this panel itself receives only the finished
		// contentPanel, at the end of the method.
		FormBuilder enableBuilder = new FormBuilder("pref, rgap, pref, lgap, pref, filler",
				contentPanel, true);

		enableBuilder.setDefaultDialogBorder();

		enableBuilder.startRow();
		// The note spans 8 columns, so its wrapped text runs across the whole form instead of
		// sitting in the first column.
		enableBuilder.appendSpan(accountingNote, 8);
		enableBuilder.endRow();

		enableBuilder.appendSeparator("Require accounting to allow"
				+ " accounting of user activity");
		enableBuilder.append(enableCheck);
		enableBuilder.appendLabeled("Server Group:", enableServerGroup);

		enableBuilder.appendSeparator("Require accounting for"
				+ " the following types of connections");

		enableBuilder.append(serialCheck);
		enableBuilder.appendLabeled("Server Group:", serialServerGroup);

		enableBuilder.append(sshCheck);
		enableBuilder.appendLabeled("Server Group:", sshServerGroup);

		enableBuilder.append(telnetCheck);
		enableBuilder.appendLabeled("Server Group:", telnetServerGroup);

		enableBuilder
				.appendSeparator(InputValidator
						.formatWithProductName("Require command accounting for {0}"));

		enableBuilder.append(commandCheck);
		enableBuilder.appendLabeled("Server Group:", commandServerGroup);
		// An empty label fills the slot that a check box takes in the rows above, so the
		// privilege-level pair sits in the same columns as the Server Group pair.
		enableBuilder.append(new JLabel());
		enableBuilder.appendLabeled("Privilege level:", privilegeLevelCombo);

		// The outer builder has a single growing column, so contentPanel stretches with this
		// panel's width.
		FormBuilder builder = new FormBuilder("pref:grow", this);

		builder.appendFullWidth(enableBuilder.getPanel());

	}

	/**
	 * Disables the serial accounting check box.
	 */
	private void disableSerialFields() {
      FormBuilder.setComponentEnabled(serialCheck, false);
	}
}
