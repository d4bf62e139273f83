/*
 * Lays out a form for filtering OSPF redistribution with ExtendedFormBuilder: an OSPF AS choice,
 * an access list with a Manage button, an In/Out direction, and checkbox-labelled interface and
 * protocol rows, the latter with an ID combo. Nested builders produce small panels that are each
 * appended as one row of the outer form. No listeners or data are attached here; the components
 * are package-visible fields.
 */
package com.cisco.pdm.ospf;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class RedistributeFilterPanel extends JPanel {
    JComboBox ospfAsCombo = new JComboBox();
    JComboBox accessListCombo = new JComboBox();
    JComboBox protocolCombo = new JComboBox();
    JComboBox areaIdCombo = new JComboBox();
    JComboBox interfaceCombo = new JComboBox();
    JRadioButton inRadio = new JRadioButton("In");
    JRadioButton outRadio = new JRadioButton("Out");
    JCheckBox interfaceCheckBox = new JCheckBox("Interface:");
    JCheckBox protocolCheckBox = new JCheckBox("Protocol:");
    JButton manageButton = new JButton("Manage...");

    public RedistributeFilterPanel() {
        // Any exception from buildUi is printed and swallowed, so the panel is still created.
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() {
        ExtendedFormBuilder fb = new ExtendedFormBuilder("pref, lgap, pref", this, true);
        fb.append("OSPF AS:", ospfAsCombo);
        // This label is appended alone; the following appendLine supplies its field as a nested
        // panel holding the combo and button side by side.
        fb.append("Access List:");

        ExtendedFormBuilder fb1 = new ExtendedFormBuilder("pref, lgap, pref");
        fb1.append(accessListCombo, manageButton);
        fb.appendLine(fb1.getPanel());

        fb.append("Direction:");
        ExtendedFormBuilder fbDir = new ExtendedFormBuilder("pref, urgap, pref");
        fbDir.append(inRadio, outRadio);
        fb.appendLine(fbDir.getPanel());
        // The checkbox takes the label position, and its combo follows on the appended line.
        fb.append(interfaceCheckBox);
        ExtendedFormBuilder fb1I = new ExtendedFormBuilder("pref");
        fb1I.append(interfaceCombo);
        fb.appendLine(fb1I.getPanel());

        fb.append(protocolCheckBox);
        ExtendedFormBuilder fb1P = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref");
        fb1P.append(protocolCombo);
        // The ID label and its combo share the protocol row, to the right of the protocol combo.
        fb1P.append("ID:", areaIdCombo);
        fb.appendLine(fb1P.getPanel());

        // In and Out become exclusive; neither is selected initially.
        ButtonGroup group = new ButtonGroup();
        group.add(inRadio);
        group.add(outRadio);

    }
}
