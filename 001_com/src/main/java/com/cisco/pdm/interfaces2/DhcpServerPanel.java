/*
 * Builds the Swing form for a wizard step that sets up a DHCP server: an enable check box, a start
 * and end address pool, DNS and WINS servers, lease length and ping timeout with their units, a
 * domain name, and an auto-configuration check box paired with an interface combo box. The
 * constructor lays everything out once through ExtendedFormBuilder, appending rows top to bottom
 * into this panel. The component fields are package-private, so code in the same package reaches
 * them directly. The panel only stores the WizardPage handed to setPage and does not call into it.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class
DhcpServerPanel extends JPanel implements WizardPageHolder {

  // Components
  private final JLabel          dhcpServerLabel   = LabelFactory.createHeaderLabel("DHCP Server");
  WrappingLabel        descriptionText   = new WrappingLabel();
  JCheckBox            enableCheckBox    = new JCheckBox();
  
  TitledPanel          titledPanel       = new TitledPanel();
  JLabel               startIpLabel      = new JLabel("Starting IP Address:");
  JTextField           startIpField      = new JTextField();
  JLabel               endIpLabel        = new JLabel("Ending IP Address:");
  JTextField           endIpField        = new JTextField();
  
  TitledPanel          titledPanel2      = new TitledPanel();
  
  JLabel               dns1Label         = new JLabel("DNS Server 1:");
  JTextField           dns1Field         = new JTextField();
  JLabel               dns2Label         = new JLabel("DNS Server 2:");
  JTextField           dns2Field         = new JTextField();
  JLabel               wins1Label        = new JLabel("WINS Server 1:");
  JTextField           wins1Field        = new JTextField();
  JLabel               wins2Label        = new JLabel("WINS Server 2:");
  JTextField           wins2Field        = new JTextField();

  JLabel               leaseLengthLabel  = new JLabel("Lease Length:");
  NumberField          leaseLengthField  = new NumberField();
  JLabel               secondsLabel      = new JLabel("sec");
  
  JLabel               pingTimeoutLabel  = new JLabel("Ping Timeout:");
  NumberField          pingTimeoutField  = new NumberField();
  JLabel               millisecondsLabel = new JLabel("ms");
  
  JLabel               domainNameLabel   = new JLabel("Domain Name:");
  JTextField           domainNameField   = new JTextField();
  
  JCheckBox            autoConfigCheckBox= new JCheckBox("Enable auto-configuration from interface:");
  WrappingLabel        autoConfigNote        = new WrappingLabel(
  	"Enabling auto-configuration causes the DHCP server to automatically configure DNS, WINS and domain" +
  	" name. The values in the fields above take precedence over the auto-configured values.");
  /**
   * The product name is read through AsdmDeviceUtils when each panel instance is initialized and
   * concatenated into the text at that point.
   */
  String infoText = "The {0} can act as a DHCP server and provide IP addresses to the hosts " +
      "on your {1} network.  To configure a DHCP server on an interface other than the {2} " +
      "interface, go to Configuration > Device Management > DHCP > DHCP Server in the main " +
    AsdmDeviceUtils.getProductName() + " window.";	
  String enableText = "Enable DHCP server on the {2} interface" ;


  /**
   * Owning wizard page; it stays null until setPage is called.
   */
  private WizardPage page = null;
  
  /**
   * Constructor
   */
  public DhcpServerPanel() {
    super();
    // A layout exception is printed and swallowed, so construction still succeeds but the panel
    // may be only partly filled.
    try {
		buildLayout();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	
  }

  /**
   * Lay out the components
   */
  void buildLayout() throws Exception {

	//overall
	ExtendedFormBuilder ffb = new ExtendedFormBuilder(
		"margin, pref, lgap, default:grow, lgap, pref, indent, pref, lgap, default:grow, lgap, pref", this, true);
	// The title is appended while unindented and the body after indent(), so the title and the
	// body rows sit at different levels.
	ffb.unindent();
	
	//dhcp server title
	ffb.appendLineWithSpan(dhcpServerLabel, 14);
    // The extra paragraph gap under the title is added only when running on Windows.
    if (SystemInfo.isWindows())
    	ffb.appendParagraphGap();
	ffb.indent();
	
	//description
	descriptionText.setText(infoText);
	ffb.appendLineWithSpan(descriptionText, 12);
	
	//enable
	enableCheckBox.setText(enableText);
	// The caption comes from enableText and is set just before the box is appended.
	ffb.appendLineWithSpan(enableCheckBox, 11);
	ffb.indent();
	
	ffb.appendLineGap();
	
	//dhcp address pool
	ffb.appendSeparator("DHCP Address Pool", 1);

	//starting ip
	startIpLabel.setLabelFor(startIpField);
	// setLabelFor ties each label to its field for Swing mnemonics and accessibility. Each pair of
	// fields is written as append then appendLineWithSpan, so two label and field pairs share one
	// row.
	ffb.append(startIpLabel);
	ffb.append(startIpField, 3);
	
	//ending ip
	endIpLabel.setLabelFor(endIpField);
	ffb.append(endIpLabel);
	ffb.appendLineWithSpan(endIpField, 3);
	
	//spacer
	ffb.appendLineGap();
	ffb.appendSeparator("DHCP Parameters", 1);

	//dns 1
	dns1Label.setLabelFor(dns1Field);
	ffb.append(dns1Label);
	ffb.append(dns1Field, 3);
	
	//dns 2
	dns2Label.setLabelFor(dns2Field);
	ffb.append(dns2Label);
	ffb.appendLineWithSpan(dns2Field, 3);

	//wins 1
	wins1Label.setLabelFor(wins1Field);
	ffb.append(wins1Label);
	ffb.append(wins1Field, 3);
	
	//wins 2
	wins2Label.setLabelFor(wins2Field);
	ffb.append(wins2Label);
	ffb.appendLineWithSpan(wins2Field, 3);

	//lease length
	leaseLengthLabel.setLabelFor(leaseLengthField);
	// Lease length and ping timeout each use a label, a NumberField and a unit label ("sec" or
	// "ms") as one three-part row.
	ffb.append(leaseLengthLabel, leaseLengthField, secondsLabel);
	
	//ping timeout
	pingTimeoutLabel.setLabelFor(pingTimeoutField);
	ffb.appendLineTriple(pingTimeoutLabel, pingTimeoutField, millisecondsLabel);
	
	//domain name
	domainNameLabel.setLabelFor(domainNameField);
	ffb.append(domainNameLabel);
	ffb.appendLineWithSpan(domainNameField, 7);
	
	// The auto-config note goes one level out from the parameter fields, and indent() restores the
	// level before the check box row.
	ffb.unindent();
	ffb.appendParagraphGap();
	ffb.appendLineWithSpan(autoConfigNote, 12);
	ffb.indent();
	
	
	//auto-config box
	ExtendedFormBuilder ffb2 = new ExtendedFormBuilder(
		"pref, lgap, pref, filler");
	
	// A nested builder with its own column spec places the check box and the interface combo
	// together; its panel is then put into the main form as one spanning cell.
	ffb2.append(autoConfigCheckBox, 4);
	// interfaceCombo is declared below this method, but field initializers run before the
	// constructor body, so it already exists when buildLayout runs.
	ffb2.appendLine(interfaceCombo);
	ffb.appendLineWithSpan(ffb2.getPanel(), 9);
	
	
  }

  
  ButtonGroup buttonGroup = new ButtonGroup();
  JComboBox interfaceCombo = new JComboBox();

  /**
   * The stored page is read only through getPage.
   */
  @Override
  public void setPage(WizardPage page) {
    this.page = page;
  }
  
  @Override
  public WizardPage getPage() {
    return this.page;
  }
}
