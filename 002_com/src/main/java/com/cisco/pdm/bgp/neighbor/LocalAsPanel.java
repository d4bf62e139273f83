/*
 * Builds the form for overriding the local AS number a BGP neighbor sees: a caution label, a
 * customize check box, then a nested panel holding the AS number field and three route option
 * check boxes. The controls are package-visible final fields. The nested panels are kept in
 * fields, so the AS field group and the route option group can be reached as units after
 * construction. The constructor only creates, labels and lays out widgets; it attaches no
 * listeners and sets no values.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class LocalAsPanel
  extends JPanel
{
  private static final String LOCAL_AS_NAME = "Local AS Number";
  final JCheckBox customizeCheck;
  /**
   * The width is the digit count of 4294967295, the largest 32-bit unsigned value, plus one spare
   * column, so the largest four-byte AS number fits.
   */
  final JTextField localAsField = new JTextField(InputValidator.longDigitLength(4294967295L) + 1);
  final JCheckBox acceptRealAsCheck;
  final JCheckBox noPrependCheck;
  final JCheckBox replaceAsCheck;
  JPanel localAsPanel;
  JPanel routeOptionsPanel;
  JPanel mainPanel;
  
  LocalAsPanel()
  {
    // 4 = SwingConstants.RIGHT
    this.localAsField.setHorizontalAlignment(4);
    this.localAsField.setName("Local AS Number");
    this.acceptRealAsCheck = new JCheckBox("Accept either real AS number or local AS number in routes received from neighbor");
    this.customizeCheck = new JCheckBox("Customize the AS number for routes received from neighbor");
    this.noPrependCheck = new JCheckBox("Do not prepend local AS number to routes received from neighbor");
    this.replaceAsCheck = new JCheckBox("Replace real AS number with local AS number in routes received from neighbor");
    
    FormBuilder fb2 = new FormBuilder("default", true);
    fb2.appendRow(this.noPrependCheck);
    fb2.appendRow(this.replaceAsCheck);
    fb2.appendRow(this.acceptRealAsCheck);
    this.routeOptionsPanel = fb2.getPanel();
    
    FormBuilder fb3 = new FormBuilder("pref, lgap, default");
    fb3.appendLabeled("Local AS Number:", this.localAsField);
    this.localAsPanel = fb3.getPanel();
    
    FormBuilder fb4 = new FormBuilder("default", true);
    fb4.appendRow(this.localAsPanel);
    fb4.appendRow(this.routeOptionsPanel);
    this.mainPanel = fb4.getPanel();
    
    FormBuilder fb = new FormBuilder("default:grow", this, true);
    fb.appendBorderGap();
    fb.appendRow(new WrappedLabel("<html><b>Caution</b>: This customization should only be used for autonomous system (AS) migration, and should be removed after the transition has been completed. The procedure should be attempted only by an experienced network operator. Routing loops can be created through improper configuration."));
    fb.appendGroupGap();
    // The customize check box sits directly above the nested panel from fb4, so it heads the AS
    // field and route options below it.
    fb.appendRow(InputValidator.wrap(this.customizeCheck));
    fb.appendRow(fb4.getPanel());
    fb.appendBorderGap();
  }
}
