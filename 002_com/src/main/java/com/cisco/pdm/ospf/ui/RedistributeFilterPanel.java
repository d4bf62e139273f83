/*
 * Lays out a redistribution filter form with FormBuilder. It has rows for the OSPF process, an
 * access list combo beside a Manage button, In/Out direction radios, an interface checkbox with
 * the protocol combo, and a protocol checkbox with area and ID combos. All components are created
 * in field initializers, so they exist before the constructor calls layoutComponents. The class
 * registers no listeners and fills no combo, so the fields are left for other classes to populate
 * and read.
 */
package com.cisco.pdm.ospf.ui;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.gui.swing.forms.FormBuilder;

public class RedistributeFilterPanel extends JPanel
{
    public RedistributeFilterPanel()
    {
        try
        {
            // A layout exception is printed and swallowed, leaving a partly built form rather than
            // failing construction.
            layoutComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    private void layoutComponents()
    {
        JPanel mainPanel = this;

        // The outer builder writes straight into this panel; each label goes in the first column
        // and its component after the gap.
        FormBuilder topBuilder = new FormBuilder("pref, lgap, pref",
                                                 mainPanel, true);
        topBuilder.append("OSPF AS:", processCombo);

        topBuilder.append("Access List:");
        // Putting two widgets into one cell takes a nested one-row builder whose panel is then
        // added as a single row.
        FormBuilder aclRow = new FormBuilder("pref, lgap, pref");
        aclRow.append(aclCombo, manageButton);
        topBuilder.appendRow(aclRow.getPanel());

        topBuilder.append("Direction:");
        FormBuilder directionRow =
            new FormBuilder("pref, urgap, pref");
        directionRow.append(inRadio, outRadio);
        topBuilder.appendRow(directionRow.getPanel());

        topBuilder.append(interfaceCheckBox);
        FormBuilder protocolRow = new FormBuilder("pref");
        protocolRow.append(protocolCombo);
        topBuilder.appendRow(protocolRow.getPanel());

        topBuilder.append(protocolCheckBox);
        FormBuilder idRow = new FormBuilder("pref, lgap, pref, lgap, pref");
        idRow.append(areaCombo);
        idRow.append("ID:", idCombo);
        topBuilder.appendRow(idRow.getPanel());

        // The group keeps In and Out exclusive; neither starts selected because no radio is set
        // here.
        ButtonGroup inOutBut = new ButtonGroup();
        inOutBut.add(inRadio);
        inOutBut.add(outRadio);
    }

    JComboBox processCombo = new JComboBox();
    JComboBox aclCombo = new JComboBox();
    JComboBox areaCombo = new JComboBox();
    JComboBox idCombo = new JComboBox();
    JComboBox protocolCombo = new JComboBox();
    JRadioButton inRadio = new JRadioButton("In");
    JRadioButton outRadio = new JRadioButton("Out");
    JCheckBox interfaceCheckBox = new JCheckBox("Interface:");
    JCheckBox protocolCheckBox = new JCheckBox("Protocol:");
    JButton manageButton = new JButton("Manage...");
}
