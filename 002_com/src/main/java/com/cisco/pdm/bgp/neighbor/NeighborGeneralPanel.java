/*
 * Builds the General tab for one BGP neighbor: address, remote AS, description, administrative
 * shutdown, address family enablement, optional global restart controls and BFD fall-over. The
 * constructor flag picks the address family. The global restart widgets are created only for IPv6
 * when the device reports the feature. They are placed on the form only when the device is a
 * standby unit or HA is enabled. Fields are package-visible, so other classes in the package can
 * read and fill them.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.guikit.swing.components.TextLengthLimiter;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.service.ui.field.AddressField;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class NeighborGeneralPanel
  extends JPanel
{
  final JCheckBox enableFamilyCheck;
  final AddressField addressField;
  final JTextField descriptionField;
  final JCheckBox shutdownCheck;
  final JTextField remoteAsField;
  JCheckBox globalRestartCheck;
  JRadioButton enableGlobalRestartRadio;
  JRadioButton disableGlobalRestartRadio;
  private ButtonGroup restartGroup;
  private final boolean globalRestartSupported;
  private boolean ipv6;
  private boolean ipv4;
  JCheckBox bfdCheck;
  JComboBox bfdInterval;
  
  NeighborGeneralPanel(boolean IPV6)
  {
    this.ipv6 = IPV6;
    this.ipv4 = (!IPV6);
    this.enableFamilyCheck = new JCheckBox("Enable address family");
    this.addressField = new AddressField();
    this.addressField.setColumns(15);
    this.addressField.setAddressType(2);
    
    this.descriptionField = new JTextField();
    // limits the description to 80 characters
    new TextLengthLimiter(null, null, this.descriptionField, 80);
    
    this.shutdownCheck = new JCheckBox("Shutdown neighbor administratively");
    
    // Uses the same sizing as the local AS field: the digit count of 4294967295 plus one column.
    this.remoteAsField = new JTextField(InputValidator.longDigitLength(4294967295L) + 1);
    this.remoteAsField.setHorizontalAlignment(4);
    
    this.bfdInterval = new JComboBox();
    this.bfdCheck = new JCheckBox("Enable BFD fall over");
    // Global restart controls exist only when the family is IPv6 and this feature check passes.
    // For IPv4 the else branch keeps the flag false, so globalRestartCheck and both radios stay
    // null. Any code that touches them must check for null first.
    this.globalRestartSupported = Firewall.getInstance().isFeatureEnabled(260);
    boolean createRestartOptions = false;
    if ((this.ipv6) && (this.globalRestartSupported)) {
      createRestartOptions = true;
    } else if (this.ipv4) {
      createRestartOptions = false;
    }
    if (createRestartOptions)
    {
      this.globalRestartCheck = new JCheckBox("Global Restart Functionality for this peer");
      this.enableGlobalRestartRadio = new JRadioButton("Enable Global Restart for this peer");
      this.disableGlobalRestartRadio = new JRadioButton("Disable Global Restart for this peer");
      
      this.restartGroup = new ButtonGroup();
      this.restartGroup.add(this.enableGlobalRestartRadio);
      this.restartGroup.add(this.disableGlobalRestartRadio);
      
      // Enable is preselected, so the group never starts with neither radio chosen.
      this.enableGlobalRestartRadio.setSelected(true);
    }
    FormBuilder fb2 = new FormBuilder("default, urgap, pref, lgap, default");
    fb2.append(this.remoteAsField);
    
    FormBuilder fb = new FormBuilder("pref, lgap, default:grow", this, true);
    fb.appendBorderGap();
    
    fb.appendLabeled(this.ipv4 ? "IPv6 Address:" : "IPv4 Address:", InputValidator.wrap(this.addressField));
    fb.appendLabeled("Remote AS:", fb2.getPanel());
    fb.append("Description:", this.descriptionField);
    // A top-aligned row is added so the length hint sits under the description field. The offset
    // is moved to column 3 for the hint, then put back to 1 so later rows start at the label
    // column again.
    fb.appendRowSpec(new RowSpec("top:default"));
    fb.nextLine();
    fb.setLeadingColumnOffset(3);
    fb.appendHint("(Maximum 80 characters)");
    fb.setLeadingColumnOffset(1);
    fb.appendSpanning(InputValidator.wrap(this.shutdownCheck), 3);
    
    fb.appendSpanning(InputValidator.wrap(this.enableFamilyCheck), 3);
    
    // The restart block is added only when its widgets were created and the device is standby or
    // HA is on. Otherwise the widgets can exist but never appear on the form.
    boolean isStandBy = AsdmMainWindow.getFirePowerDevice().getCommandSet().isStandby();
    boolean isHA = AppState.isHaEnabled();
    boolean enablePanel = (isStandBy) || (isHA);
    if ((createRestartOptions) && (enablePanel))
    {
      FormBuilder fb3 = new FormBuilder("indent, default:grow");
      
      fb3.appendSpanning(this.globalRestartCheck, 2);
      fb3.indent();
      fb3.appendRow(this.enableGlobalRestartRadio);
      fb3.appendRow(this.disableGlobalRestartRadio);
      fb.appendSpanning(fb3.getPanel(), 3);
    }
    FormBuilder fb4 = new FormBuilder("pref,lgap, pref,", true);
    fb4.appendPair(this.bfdCheck, this.bfdInterval);
    
    FormBuilder fb11 = new FormBuilder("pref,pref,lgap ,pref,lgap,pref:grow");
    fb11.appendRow(fb4.getPanel());
    fb.appendRow(fb11.getPanel());
    fb.appendBorderGap();
  }
}
