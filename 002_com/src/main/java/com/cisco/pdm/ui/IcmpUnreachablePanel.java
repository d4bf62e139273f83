/*
 * Builds the form for ICMP unreachable settings: a rules table with Add, Edit and Delete buttons,
 * plus rate limit and burst size fields. The panel is treated as dual stack when isNormalState is
 * true or the model code check matches. In that case the title gains an "IPv4 " prefix, and a
 * Filter radio group for Both, IPv4 only and IPv6 only is placed above the buttons.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IcmpUnreachablePanel extends JPanel {
	ListTable rulesTable = new ListTable();

	private final JScrollPane tableScrollPane = new JScrollPane(rulesTable);

	JideSplitButton addButton = new JideSplitButton("Add");

	JButton editButton = new JideButton("Edit");

	JButton deleteButton = new JideButton("Delete");

	NumericField rateLimitField = new NumericField();

	NumericField burstSizeField = new NumericField();

	private final String title;

	private final JLabel rateLimitLabel = new JLabel("messages per second (range 1-100)");

	private final JLabel burstSizeLabel = new JLabel("maximum (range 1-10)");

	/**
	 * Null unless the device is dual stack, so code that reads the three radio fields must check
	 * for that first.
	 */
	JRadioButton bothRadio;

	JRadioButton ipv4OnlyRadio;

	JRadioButton ipv6OnlyRadio;

	private final boolean dualStack;

	public IcmpUnreachablePanel() {
		final Firewall fw = AsdmMainWindow.getFirePowerDevice();
		dualStack = fw.isNormalState() || fw.matchesModelCode(139);
		title = (dualStack ? "IPv4 " : "") + "ICMP Unreachable Message Limits";
		if (dualStack) {
			// The group makes the three choices exclusive, and Both is selected at start.
			final ButtonGroup group = new ButtonGroup();
			bothRadio = new JRadioButton("Both");
			ipv4OnlyRadio = new JRadioButton("IPv4 only");
			ipv6OnlyRadio = new JRadioButton("IPv6 only");
			group.add(bothRadio);
			group.add(ipv4OnlyRadio);
			group.add(ipv6OnlyRadio);
			bothRadio.setSelected(true);
		}

		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void layoutComponents() throws Exception {
		// The ranges 1-100 and 1-10 appear only in the labels; this panel does not check the
		// numbers entered.
		rateLimitField.setPreferredSize(new Dimension(40, 20));
		burstSizeField.setPreferredSize(new Dimension(40, 20));
		final FormBuilder limitSection = new FormBuilder("pref, lgap, pref,urgap,pref,lgap,pref,lgap,pref,filler",
				false);
		// The separator carries the dual-stack prefix, for example "IPv4 ICMP Unreachable Message
		// Limits".
		limitSection.appendSeparator(title);
		limitSection.appendText("");
		limitSection.appendLabeledRow("  Rate Limit  ", rateLimitField, rateLimitLabel);
		limitSection.appendText("");
		limitSection.appendLabeledRow("  Burst Size  ", burstSizeField, burstSizeLabel);

		FormBuilder formBuilder = new FormBuilder("pref, filler", this, true);
		// The {0} placeholder in the note is passed to formatWithProductName to be filled in.
		formBuilder.appendNote(
						InputValidator.formatWithProductName(
										"Specify rules allowing or denying ICMP messages destined for a {0} interface."), 2);
		formBuilder.appendVerticalGap();
		if (dualStack) {
			final FormBuilder builder = new FormBuilder("pref, lgap, pref, rgap, pref, rgap, pref, filler");
			builder.appendRadioGroup("Filter:", bothRadio, ipv4OnlyRadio, ipv6OnlyRadio);
			formBuilder.appendComponent(builder.getPanel(), 2);
		}
		formBuilder.appendRow(new ButtonBar(addButton, editButton, deleteButton));
		formBuilder.append(tableScrollPane, 2);
		formBuilder.setDefaultAlignment(FormAlignment.LEFT);
		formBuilder.appendText("");
		formBuilder.appendComponent(limitSection.getPanel(), 2);
	}
}
