/*
 * Builds a Swing form for DHCP server settings: a table of DHCP options with an Edit button, then
 * global options (auto-configuration, DNS and WINS servers, domain name, lease length, ping
 * timeout), an Advanced button and, last, dynamic DNS checkboxes. The compactMode flag, fixed at
 * construction, drops the auto-configuration row and the whole dynamic DNS section. The layout is
 * assembled once by nesting several form builders into a main builder that targets this panel. No
 * listeners, models or values are set here, so the fields start empty.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DhcpServerPanel2 extends JPanel {

	EnhancedTable dhcpOptionsTable = new EnhancedTable();
	JScrollPane dhcpScrollPane = new JScrollPane(dhcpOptionsTable);
	JButton editButton = new JButton("Edit");
	
	JCheckBox autoConfigCheck = new JCheckBox("Enable auto-configuration from interface:");
	JComboBox interfaceCombo = new JComboBox();
	JCheckBox allowOverrideCheck = new JCheckBox("Allow VPN override");
	/**
	 * The help text sits under the Global DHCP Options separator in both modes, even though the
	 * auto-configuration row it describes only appears when compactMode is false.
	 */
	WrappingLabel autoConfigHelp = new WrappingLabel(
			"Enabling auto-configuration causes the DHCP server to automatically " +
			"configure DNS, WINS and the default domain name.  The values in " +
			"the fields below take precedence over the auto-configured values.");
	
	TextField dnsServer1Field = new TextField();
	TextField dnsServer2Field = new TextField();
	TextField primaryWinsField = new TextField();
	TextField secondaryWinsField = new TextField();
	TextField domainNameField = new TextField();
	NumberField pingTimeoutField = new NumberField();
	NumberField leaseLengthField = new NumberField();
	
	JButton advancedButton = new JButton("Advanced...");
	
	JCheckBox updateDnsCheck = new JCheckBox("Update DNS Server");
	JCheckBox updateBothCheck = new JCheckBox("Update Both Records");
	JCheckBox overrideClientCheck = new JCheckBox("Override Client Settings");
	
	/**
	 * Only read while buildLayout runs from the constructor, so changing it later does not alter
	 * the layout already built.
	 */
	boolean compactMode;
	
	public DhcpServerPanel2() {
		// The no-argument form gives the full layout, with the auto-configuration and dynamic DNS
		// parts included.
		this(false);
	}
	
	public DhcpServerPanel2(boolean compactMode) {
		this.compactMode = compactMode;
		// Any exception from building the layout is caught and printed, so construction does not
		// fail and the panel keeps whatever rows were added before the failure.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		dhcpScrollPane.setPreferredSize(new Dimension(100, 100));
		
		// The Edit button starts disabled and nothing in this class enables it.
		editButton.setEnabled(false);
		// Column counts set preferred widths: 15 for each server address, 25 for the domain name,
		// 10 for lease length and 5 for ping timeout.
		dnsServer1Field.setColumns(15);
		dnsServer2Field.setColumns(15);
		primaryWinsField.setColumns(15);
		secondaryWinsField.setColumns(15);
		domainNameField.setColumns(25);
		leaseLengthField.setColumns(10);
		pingTimeoutField.setColumns(5);
		
		ScrollPaneFormBuilder dhcpBuilder = 
			new ScrollPaneFormBuilder(dhcpScrollPane, new JButton[]{editButton});
		dhcpBuilder.setGrowRow();
		
		// Stays null in compact mode; the later appendLine of its panel is guarded by the same
		// flag, so it is never dereferenced when null.
		ExtendedFormBuilder autoConfigBuilder = null;
		if (!compactMode) {
			// Three pref columns split by gaps, which appendLineTriple fills with the checkbox,
			// the interface combo and the override checkbox.
			autoConfigBuilder= new ExtendedFormBuilder(
					"pref, lgap, pref, urgap, pref", true);
			autoConfigBuilder.appendLineTriple(autoConfigCheck, interfaceCombo, allowOverrideCheck);
		}
		
		ExtendedFormBuilder helpBuilder = new ExtendedFormBuilder("default:grow", true);
		helpBuilder.appendLine(autoConfigHelp);
		
		ExtendedFormBuilder dnsBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, pref, urgap, pref, lgap, pref", true);
		dnsBuilder.append("DNS Server 1:", dnsServer1Field);
		dnsBuilder.nextColumn(2);
		dnsBuilder.appendLabelledLine("Primary WINS Server:", primaryWinsField);
		dnsBuilder.append("DNS Server 2:", dnsServer2Field);
		dnsBuilder.nextColumn(2);
		dnsBuilder.appendLabelledLine("Secondary WINS Server:", secondaryWinsField);
		// The column spec has nine entries; the label and its following gap take the first two,
		// and the span of 7 covers the rest, so the domain field reaches the last column.
		dnsBuilder.appendLabelledLineWithSpan("Domain Name:", domainNameField, 7);
		dnsBuilder.append("Lease Length:", leaseLengthField);
		// The unit label is appended after the lease field on the same row and closes that row;
		// the ping timeout row repeats this with ms.
		dnsBuilder.appendLabelLine("secs");
		dnsBuilder.append("Ping Timeout:", pingTimeoutField);
		dnsBuilder.appendLabelLine("ms");
		
		ExtendedFormBuilder advancedBuilder = new ExtendedFormBuilder("right:pref:grow", true);
		advancedBuilder.appendLine(advancedButton);
		
		// Like the auto-configuration builder, this is null in compact mode and used only under
		// the same guard.
		ExtendedFormBuilder dynamicDnsBuilder = null;
		if (!compactMode) {
			dynamicDnsBuilder = new ExtendedFormBuilder(
					"indent, pref, urgap, pref", true);
			dynamicDnsBuilder.appendLineWithSpan(updateDnsCheck, 2);
			dynamicDnsBuilder.indent();
			dynamicDnsBuilder.appendLinePair(updateBothCheck, overrideClientCheck);
		}
		
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
				"default:grow", this);
		
		mainBuilder.append(dhcpBuilder.getPanel());
		// Applies FormSpecs.growPrefRow to the row holding the options table; the rows added after
		// it keep the builder's own row spec.
		mainBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		mainBuilder.appendSeparator("Global DHCP Options");
		if (!compactMode) {
			mainBuilder.appendLine(autoConfigBuilder.getPanel());
		}
		mainBuilder.appendLine(helpBuilder.getPanel());
		mainBuilder.appendLine(dnsBuilder.getPanel());
		mainBuilder.appendLine(advancedBuilder.getPanel());
		if (!compactMode) {
			mainBuilder.appendSeparator("Dynamic DNS Settings for DHCP Server");
			mainBuilder.appendLine(dynamicDnsBuilder.getPanel());
		}
	}
}
