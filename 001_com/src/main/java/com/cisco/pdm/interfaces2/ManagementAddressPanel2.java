/*
 * Builds the wizard form for entering a transparent-mode management address: a header, a
 * description, an IPv4 address with subnet mask, and optionally a bridge group row and an IPv6
 * address with prefix length. The constructor reads three booleans from the WizardConfig first,
 * because buildLayout branches on them to choose which sections and label prefixes appear. The
 * IPv6 editor is also created before layout, since layout appends it.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.wizard.WizardConfig;
import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

final public class
ManagementAddressPanel2 extends JPanel implements WizardPageHolder {

  /**
   * Set once in the constructor from the WizardConfig and read only by buildLayout.
   */
  private final boolean bridgeGroupsEnabled;
  private final boolean transparentMultiMode;
  private final boolean ipv6Allowed;

  private final JLabel headerLabel = LabelFactory.createHeaderLabel("Management IP Address Configuration");
  private final WrappingLabel descriptionNote = new WrappingLabel(
      "Configure the management IP address for this transparent firewall mode context.  " +
      "Configuring the management IP address allows applications, such as " + AsdmDeviceUtils.getProductName() + ", " +
      "and SSH and Telnet clients to access the " + AsdmDeviceUtils.getFirewallType() + ".");
  private final WrappingLabel bridgeGroupsNote = new WrappingLabel(
      "To configure other bridge groups, go to Configuration > Device Setup > Interfaces and " +
      "select the Bridge Groups tab.");
  private final WrappingLabel ipv6Note = new WrappingLabel(
      "To configure other IPv6 management addresses, go to Configuration > Device Management > " +
      "Management Access > Management IP Address.");

  final JLabel bridgeGroupField = new JLabel();

  JLabel ipAddressLabel;
  final JTextField ipAddressField = new JTextField();
  JLabel subnetMaskLabel;
  final SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
  final ServiceEditor ipv6AddressField;
  final JTextField prefixLengthField = new JTextField();

  public ManagementAddressPanel2(WizardConfig cached, ManagerApplet applet) {
    super();

    // These must be assigned before buildLayout runs, because the layout branches on all three.
    bridgeGroupsEnabled = cached.hasFlag(55);
    transparentMultiMode = cached.hasFlag(203);
    ipv6Allowed = cached.hasOption(139);
    
    // Created before buildLayout because that method appends it to the form; a null field here
    // would put nothing usable in the IPv6 row.
    ipv6AddressField = new ServiceEditor(applet);
    ipv6AddressField.setAllowedFlags(23);
    	
    try {
		buildLayout();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
    
    // Runs after layout and removes the any and limited-broadcast entries from the mask choices
    // offered.
    subnetMaskField.removeAnyMask();
    subnetMaskField.removeLimitedBroadcastMask();
  }

  void buildLayout() throws Exception {

      ExtendedFormBuilder ffb = new ExtendedFormBuilder("pref, lgap, default, filler", this, true);
      ffb.unindent();

      ffb.appendLineWithSpan(headerLabel, 6);

      ffb.indent();
      ffb.appendLineWithSpan(descriptionNote, 4);

      // The bridge group note and row appear when either bridge groups are enabled or the context
      // is in transparent multi-mode.
      if(bridgeGroupsEnabled || transparentMultiMode) {
        ffb.appendParagraphGap();
        ffb.appendLineWithSpan(bridgeGroupsNote, 4);

        ffb.appendParagraphGap();
        ffb.appendLabelledLine("Bridge Group:", bridgeGroupField);
      }
      ffb.appendParagraphGap();
      // In multi-mode the address labels get a two-space prefix so they sit under the separators;
      // otherwise indent stays empty. For example, multi-mode gives the label "  Management IP
      // Address:".
      String indent="";
      if(transparentMultiMode){
            ffb.appendSeparator("   IPv4 address");
            indent="  ";
      }
      ipAddressLabel = ffb.appendLabelledLine(indent+"Management IP Address:", ipAddressField);
      // The subnet mask label always carries its own two-space prefix, whatever indent holds.
      subnetMaskLabel = ffb.appendLabelledLine("  Subnet Mask:", subnetMaskField);

      // In multi-mode the IPv6 section appears even when ipv6Allowed is false, and it gets a
      // separator in place of ipv6Note.
      if(ipv6Allowed || transparentMultiMode) {
        ffb.appendParagraphGap();
        if(transparentMultiMode){
            ffb.appendSeparator("   IPV6 address");
        }
        else{
            ffb.appendLineWithSpan(ipv6Note, 4);
        }
        ffb.appendLabelledLine(indent+"Management IPv6 Address:", ipv6AddressField);
        ffb.appendLabelledLine(indent+"Prefix Length:", prefixLengthField);
      }
  }

  private WizardPage page = null;
  @Override
  public void setPage(WizardPage page) {
    this.page = page;
  }

  @Override
  public WizardPage getPage() {
    return this.page;
  }
}
