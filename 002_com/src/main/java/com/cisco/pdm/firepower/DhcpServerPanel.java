/*
 * Lays out the DHCP server wizard page: a header and description, an enable check box, an address
 * pool section, and a parameters section with DNS, WINS, lease length, ping timeout and domain
 * name. A final row pairs an auto-configuration check box with an interface combo box. The
 * constructor does all the layout once through buildLayout, and the panel then just holds the
 * components. The context stored through ContextAware plays no part in the layout.
 */
package com.cisco.pdm.firepower;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class DhcpServerPanel extends JPanel implements ContextAware {

	/*****************************************************************
	 * DHCP Server Wizard Panel
	 *****************************************************************/

	public DhcpServerPanel() {
		
		// Any exception from buildLayout is printed and swallowed, so construction still succeeds
		// and the panel may be only partly laid out.
		try {
			buildLayout();
		} catch (Exception e) {e.printStackTrace();}
		
	}

	/**
	 * Called from the constructor, yet it reads fields declared below it; this works because Java
	 * runs field initializers before the constructor body.
	 */
	void buildLayout() throws Exception {
		
		
		// Twelve column specs, with an indent column near the middle that separates the left and
		// right label and field groups appended below.
		FormBuilder builder = new FormBuilder(
				"margin, pref, lgap, default:grow, lgap, pref, indent, pref, lgap, default:grow, lgap, pref", this, true);
		
		builder.appendParagraphGap();
		builder.appendLine(this.headerLabel, 14);
		// The extra related gap is added only on Windows, so the spacing under the header differs
		// by platform.
		if (SystemInfo.isWindows()) builder.appendRelatedGap();
		builder.finishRow();
		// The description is put in as it stands, with its {0}, {1} and {2} placeholders still in
		// place.
		this.infoText.setText(this.descriptionText);
		builder.appendLine(this.infoText, 12);
		
		// The enable text is also set with its {2} placeholder unformatted.
		enableDhcpCheck.setText(this.enableText);
		builder.appendLine(this.enableDhcpCheck, 11);
		
		
		builder.finishRow();
		
		builder.appendSectionGap();

		builder.appendSectionTitle("DHCP Address Pool", 1);
		
		// setLabelFor ties each label to its field for mnemonics and accessibility; the start and
		// end pairs share one row, and the end pair's appendLine ends that row.
		this.startIpLabel.setLabelFor(this.startIpField);
		builder.append(this.startIpLabel);
		builder.append(this.startIpField, 3);
		
		this.endIpLabel.setLabelFor(this.endIpField);
		builder.append(this.endIpLabel);
		builder.appendLine(this.endIpField, 3);
		
		builder.appendSectionGap();

		builder.appendSectionTitle("DHCP Parameters", 1);
		
		this.dns1Label.setLabelFor(this.dns1Field);
		builder.append(this.dns1Label);
		builder.append(this.dns1Field, 3);
		
		this.dns2Label.setLabelFor(this.dns2Field);
		builder.append(this.dns2Label);
		builder.appendLine(this.dns2Field, 3);
		
		this.wins1Label.setLabelFor(this.wins1Field);
		builder.append(this.wins1Label);
		builder.append(this.wins1Field, 3);
		
		this.wins2Label.setLabelFor(this.wins2Field);
		builder.append(this.wins2Label);
		builder.appendLine(this.wins2Field, 3);
		
		this.leaseLengthLabel.setLabelFor(this.leaseLengthField);
		// Lease length and ping timeout are each appended as a label, a numeric field and a unit
		// label; the second group goes through appendRowAndWrap.
		builder.append(this.leaseLengthLabel, this.leaseLengthField, this.secondsLabel);

		this.pingTimeoutLabel.setLabelFor(this.pingTimeoutField);
		builder.appendRowAndWrap(this.pingTimeoutLabel, this.pingTimeoutField, this.millisecondsLabel);
		
		this.domainNameLabel.setLabelFor(this.domainNameField);
		builder.append(this.domainNameLabel);
		// The domain name field spans 7 columns, wider than the span of 3 used by the address
		// fields.
		builder.appendLine(this.domainNameField, 7);
		
		builder.appendParagraphGap();
		builder.appendRelatedGap();
		
		builder.appendLine(this.autoConfigText, 12);
		builder.finishRow();
		// A separate small builder puts the check box and combo side by side in one panel, which
		// is then added to the main form with a span of 9.
		FormBuilder autoConfigBuilder = new FormBuilder("pref, lgap, pref, filler");
		autoConfigBuilder.append(this.autoConfigCheck, 4);
		autoConfigBuilder.appendFill(this.interfaceCombo);
		builder.appendLine(autoConfigBuilder.getPanel(), 9);
		
	}

	private final JLabel headerLabel = WizardLabels.createHeaderLabel("DHCP Server");
	WrappedLabel infoText = new WrappedLabel();
	JCheckBox enableDhcpCheck = new JCheckBox();
	
	TitledPanel poolSpacer = new TitledPanel();
	JLabel startIpLabel = new JLabel ("Starting IP Address:");
	JTextField startIpField = new JTextField();
	JLabel endIpLabel = new JLabel ("Ending IP Address:");
	JTextField endIpField = new JTextField();
	
	TitledPanel parametersSpacer = new TitledPanel();
	JLabel dns1Label = new JLabel("DNS Server 1:");
	JTextField dns1Field = new JTextField();
	JLabel dns2Label = new JLabel("DNS Server 2:");
	JTextField dns2Field = new JTextField();
	JLabel wins1Label = new JLabel("WINS Server 1:");
	JTextField wins1Field = new JTextField();
	JLabel wins2Label = new JLabel("WINS Server 2:");
	JTextField wins2Field = new JTextField();
	JLabel leaseLengthLabel = new JLabel("Lease Length:");
	NumericField leaseLengthField = new NumericField();
	JLabel secondsLabel = new JLabel("sec");
	JLabel pingTimeoutLabel = new JLabel("Ping Timeout:");
	NumericField pingTimeoutField = new NumericField();
	JLabel millisecondsLabel = new JLabel("ms");
	JLabel domainNameLabel = new JLabel("Domain Name:");
	JTextField domainNameField = new JTextField();
	JCheckBox autoConfigCheck = new JCheckBox("Enable auto-configuration from interface:");
	ButtonGroup buttonGroup = new ButtonGroup();
	JComboBox interfaceCombo = new JComboBox<>();
	
	WrappedLabel autoConfigText = new WrappedLabel("Enabling auto-configuration causes the DHCP server to automatically configure DNS, WINS and domain name. The values in the fields above take precedence over the auto-configured values.");
	/**
	 * The product name is read once, when the panel is constructed, and joined into the string;
	 * the numbered placeholders remain in the text.
	 */
	String descriptionText = "The {0} can act as a DHCP server and provide IP addresses to the hosts on your {1} network.  To configure a DHCP server on an interface other than the {2} interface, go to Configuration > Device Management > DHCP > DHCP Server in the main " + AsdmDeviceUtils.getProductName() + " window.";
	String enableText = "Enable DHCP server on the {2} interface";
	

	
	private ManagerApplet context;

	@Override
	public void setContext(ManagerApplet ctx) { this.context = ctx; }

	@Override
	public ManagerApplet getContext() { return context; }
}
