/*
 * Builds a four-row form for one OSPF area filter entry: process, area ID, prefix list with a
 * Manage button beside it, and traffic direction. The fields are package-visible and have no
 * listeners or data here, so another class must fill and read them.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.ComboLabelPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The ospf areas property sheet.
 */
public final class OspfAreaPanel extends JPanel
{

  final ComboLabelPanel areaIdField = new ComboLabelPanel();
  final ComboLabelPanel processIdField;
  final JComboBox prefixListCombo;
  final JButton manageButton;
  final ComboLabelPanel trafficDirectionField;

  public OspfAreaPanel()
  {
    super();
    areaIdField.getComboBox().setPrototypeDisplayValue("255.255.255.255");
    processIdField = new ComboLabelPanel();
    // A five-digit prototype sizes the process combo the same way.
    processIdField.getComboBox().setPrototypeDisplayValue(65535);
    prefixListCombo = new JComboBox();
    manageButton = new JButton("Manage...");
    trafficDirectionField = new ComboLabelPanel();

    // build logical UI
    final ExtendedFormBuilder aPlbdr = new ExtendedFormBuilder(
        "max(50dlu;default), urgap, pref");
    // The prefix combo and the Manage button are laid out in a nested panel of their own, so that
    // together they fill the single value cell of the Prefix List row.
    aPlbdr.appendLinePair(prefixListCombo, manageButton);
    
    ExtendedFormBuilder fbldr = new ExtendedFormBuilder(
        "pref, lgap, default, filler", this);

    fbldr.appendLabelledLine("OSPF Process:", MessageDialogs.wrapComponent(processIdField));
    fbldr.appendLabelledLine("Area ID:", MessageDialogs.wrapComponent(areaIdField));
    fbldr.appendLabelledLine("Prefix List:", aPlbdr.getPanel());
    fbldr.appendLabelledLine("Traffic Direction:", MessageDialogs.wrapComponent(trafficDirectionField));
  }

}
