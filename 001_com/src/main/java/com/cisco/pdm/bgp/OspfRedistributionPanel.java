package com.cisco.pdm.bgp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ComboLabelPanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of one BGP redistribution entry (RedistributionEditor): the source protocol, the OSPF
 * process and the five OSPF route types it matches, the metric and the route map with its Manage
 * button.
 */
final class OspfRedistributionPanel extends JPanel
{
    final ComboLabelPanel sourceProtocolCombo = new ComboLabelPanel();
    final JComboBox processIdCombo = new JComboBox();

    final JCheckBox internalCheck = new JCheckBox("Internal");
    final JCheckBox external1Check = new JCheckBox("External 1");
    final JCheckBox external2Check = new JCheckBox("External 2");
    final JCheckBox nssaExternal1Check = new JCheckBox("NSSA External 1");
    final JCheckBox nssaExternal2Check = new JCheckBox("NSSA External 2");

    final JTextField metricField = new JTextField(10);
    final JComboBox routeMapCombo = new JComboBox();
    final JButton routeMapManageButton = new JButton("Manage...");

    OspfRedistributionPanel()
    {
        // Label, field and Manage button, with gaps between them.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref");
        formBuilder.appendLabelledLine("Source Protocol:", sourceProtocolCombo);
        formBuilder.appendLabelledLine("Process ID:", processIdCombo);
        formBuilder.appendLabelledLine("Metric:", metricField);
        formBuilder.appendLabelledLinePair("Route Map:", routeMapCombo, routeMapManageButton);

        ExtendedFormBuilder matchBuilder = new ExtendedFormBuilder("default", true);
        matchBuilder.appendLine(internalCheck);
        matchBuilder.appendLine(external1Check);
        matchBuilder.appendLine(external2Check);
        matchBuilder.appendLine(nssaExternal1Check);
        matchBuilder.appendLine(nssaExternal2Check);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default", this);
        mainBuilder.appendLine(formBuilder.getPanel());
        mainBuilder.appendSeparator("Match");
        mainBuilder.appendLine(matchBuilder.getPanel());
    }
}
