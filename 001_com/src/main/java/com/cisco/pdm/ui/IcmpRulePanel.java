/*
 * Lays out the inputs for one ICMP rule: type, interface and action combos, an address editor with
 * an Any Address box, and a mask field. The combos start empty, and this code only builds and
 * places the widgets.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.NetmaskPrefixLabel;
import com.cisco.ui.widgets.SwitchableTextPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.address.editor.ServiceEditor;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IcmpRulePanel extends JPanel
{
  JComboBox icmpTypeCombo = new JComboBox();
  JComboBox interfaceCombo = new JComboBox();
  ServiceEditor addressPanel;
  JCheckBox anyAddressCheck = new JCheckBox("Any Address");
  SwitchableTextPanel maskField = new SwitchableTextPanel();
  JComboBox actionCombo = new JComboBox();
  JLabel ipAddressLabel = new JLabel("IP Address:");
  NetmaskPrefixLabel maskLabel = new NetmaskPrefixLabel("Mask:");

  public IcmpRulePanel(ManagerApplet context)
  {
    // Created here rather than at its declaration because it needs context, and before
    // initComponents, which configures and places it.
    addressPanel = new ServiceEditor(context);
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

  }
            
  void initComponents() throws Exception
  {
    addressPanel.setColumns(25);
    icmpTypeCombo.setPreferredSize(new Dimension(25, 20));
    interfaceCombo.setPreferredSize(new Dimension(25, 20));
    maskField.setPreferredSize(new Dimension(25, 20));
    actionCombo.setPreferredSize(new Dimension(25, 20));

    // The three pref columns let appendLineTriple put label, editor and Any Address box on one
    // row; a failure in this layout is only printed by the constructor.
    ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, false);
    builder.appendLabelledLine("ICMP Type:", icmpTypeCombo);
    builder.appendLabelledLine("Interface:", interfaceCombo);
    builder.appendLabelledLine("Action:", actionCombo);
    builder.appendLineTriple(ipAddressLabel, addressPanel, anyAddressCheck);
    builder.appendLinePair(maskLabel, maskField);

  }
}
