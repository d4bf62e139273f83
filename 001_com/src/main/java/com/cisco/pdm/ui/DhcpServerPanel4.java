/*
 * Lays out a form of DHCP server settings and has no behaviour beyond construction. The
 * constructor sizes the text fields, fills several small ExtendedFormBuilder sub-forms, and stacks
 * them top to bottom on this panel. From the top, those sub-forms are the interface line, the
 * enable check box, the address pool range, an optional-parameters group, and a dynamic DNS group.
 * The optional-parameters group holds the DNS/WINS, lease, ping, domain, auto-configuration and
 * advanced-button rows. The widgets are package-private fields so that classes in the same package
 * can reach them; nothing in this class reads their values back.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DhcpServerPanel4 extends JPanel {
	
	JLabel winsPrimaryLabel = new JLabel("Primary WINS Server:");
	JCheckBox autoConfigCheckBox = new JCheckBox(
	        "Enable auto-configuration from interface:");
	/**
	 * interfaceLabel gets a font here but no text, so it shows nothing until text is set on it
	 * from outside this constructor.
	 */
	JLabel interfaceLabel = new JLabel();
	JCheckBox dhcpEnableCheckBox = new JCheckBox("Enable DHCP server");
	TextField poolStartField = new TextField(); // column width set to 15
	TextField poolEndField = new TextField(); // column width set to 15
	TitledPanel optionalParamsGroup = new TitledPanel("Optional Parameters");
	TextField winsSecondaryField = new TextField(); // column width set to 15
	TextField dnsServer2Field = new TextField(); // column width set to 15
	TextField dnsServer1Field = new TextField(); // column width set to 15
	JButton advancedButton = new JButton("Advanced...");
	NumberField pingTimeoutField = new NumberField();
	NumberField leaseLengthField = new NumberField();
	TextField domainNameField = new TextField();
	WrappingLabel autoConfigNote = new WrappingLabel();
	JComboBox interfaceCombo = new JComboBox();
	TextField dnsNameField = new TextField(); // column width set to 15

	TitledPanel dynamicDnsGroup = new TitledPanel(
	        "Dynamic DNS Settings for DHCP Server");
	JCheckBox updateDnsCheckBox = new JCheckBox("Update DNS server");
	JCheckBox overrideClientCheckBox = new JCheckBox("Override client settings");
	JCheckBox updateBothCheckBox = new JCheckBox("Update both records");
	JCheckBox allowVpnCheckBox = new JCheckBox("Allow VPN override");

	/**
	 * Each inner builder is filled before its getPanel() result is handed to an outer builder. The
	 * last builder, created with this panel as its target, appends rows in top-to-bottom screen
	 * order.
	 */
	public DhcpServerPanel4() {
		interfaceLabel.setFont(UiConstants.DEFAULT_FONT);
		// The 15-column width is applied only to the address and name text fields; the two
		// NumberFields and domainNameField keep their default size.
		dnsServer1Field.setColumns(15);
		dnsNameField.setColumns(15);
		dnsServer2Field.setColumns(15);
		winsSecondaryField.setColumns(15);
		poolStartField.setColumns(15);
		poolEndField.setColumns(15);
		
		autoConfigNote
		        .setText("Enabling auto-configuration causes the DHCP server to "
		                + "automatically configure DNS, WINS and the default domain name.  "
		                + "The values in the fields below take precedence over the "
		                + "auto-configured values.");
		// create the interface panel
		ExtendedFormBuilder poolPanel = new ExtendedFormBuilder(
		        "pref, lgap, pref");
		poolPanel.appendLabelledLine("Interface:", interfaceLabel);

		// create the pool address panel
		ExtendedFormBuilder panel2 = new ExtendedFormBuilder(
		        "pref, lgap, pref, lgap, pref, lgap, pref");
		panel2.append("DHCP Address Pool:", poolStartField);
		panel2.append("-", poolEndField);

		// Build the paramaters panel with dns and wins servers
		ExtendedFormBuilder panel3 = new ExtendedFormBuilder(
		        "pref, lgap, pref, lgap, pref, 12dlu, "
		                + "pref, lgap, pref, lgap, pref");

		panel3.append("DNS Server 1:", dnsServer1Field);
		// The panel3 layout string has two label/field groups separated by a 12dlu entry.
		// nextColumn(2) is called between the two pairs that share a row.
		panel3.nextColumn(2);
		panel3.appendLinePair(winsPrimaryLabel, dnsNameField);
		panel3.append("DNS Server 2:", dnsServer2Field);
		panel3.nextColumn(2);
		panel3.appendLabelledLine("Secondary WINS Server:", winsSecondaryField);
		panel3.append("Lease Length:", leaseLengthField);
		// "seconds" and "milliseconds" are plain unit labels placed after the fields; no value
		// conversion happens in this panel.
		panel3.append("seconds");
		panel3.append("Ping Timeout:", pingTimeoutField);
		panel3.appendLabelLine("milliseconds");
		panel3.appendLabelledLine("Domain Name:", domainNameField);

		// Build the auto-configuration panel
		ExtendedFormBuilder panel4 = new ExtendedFormBuilder(
		        "pref, lgap, pref, urgap, pref, filler");
		// The span of 6 matches the six entries in panel4's layout string, so the note covers the
		// whole row. The row below it holds the auto-configuration check box, the interface combo
		// and the VPN override check box.
		panel4.appendLineWithSpan(autoConfigNote, 6);
		panel4.appendLineTriple(autoConfigCheckBox, interfaceCombo, allowVpnCheckBox);

		// Build the advanced button panel
		ExtendedFormBuilder panel5 = new ExtendedFormBuilder("pref, lgap,pref");
		panel5.append("Advanced Parameters :", advancedButton);

		// Build the Optional Parameters panel
		ExtendedFormBuilder optionalFormBuilder = new ExtendedFormBuilder(
		        "pref", optionalParamsGroup, true);
		optionalFormBuilder.appendLine(panel3.getPanel());
		optionalFormBuilder.appendSeparator("Auto-Configuration");
		optionalFormBuilder.appendLine(panel4.getPanel());
		optionalFormBuilder.appendSeparator(" Advanced Options");
		optionalFormBuilder.appendLine(panel5.getPanel());
		optionalFormBuilder.appendParagraphGap();

		ExtendedFormBuilder dynamicDnsFormBuilder = new ExtendedFormBuilder(
		        "indent, pref, urgap, pref", dynamicDnsGroup);
		// The update-DNS check box spans 2 of the 4 layout entries. The two dependent check boxes
		// follow on a line added after indent() is called.
		dynamicDnsFormBuilder.appendLineWithSpan(updateDnsCheckBox, 2);
		dynamicDnsFormBuilder.indent();
		dynamicDnsFormBuilder.appendLinePair(updateBothCheckBox,
		        overrideClientCheckBox);

		// The outer form has a single "default:grow" column, and this panel is the builder's
		// target, so every appended sub-form becomes one row of it.
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
		        "default:grow", this);
		builder.appendLine(poolPanel.getPanel());
		builder.appendLine(dhcpEnableCheckBox);
		builder.appendLine(panel2.getPanel());
		builder.appendLine(optionalFormBuilder.getPanel());
		builder.appendLine(dynamicDnsFormBuilder.getPanel());

	}
}
