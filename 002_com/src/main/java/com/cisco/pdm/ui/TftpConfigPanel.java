/*
 * Swing form for TFTP server settings: an enable box plus interface, IP address and path fields.
 * The fields are exposed package-visibly for other code to read and fill. Layout is built once in
 * the constructor with nested FormBuilder grids.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TftpConfigPanel extends JPanel
{
    JCheckBox enableCheckBox = new JCheckBox("Enable");
    JComboBox interfaceCombo = new JComboBox();
    JTextField ipAddressField = new JTextField();
    JTextField pathField = new JTextField();
    JLabel ipAddressLabel = new JLabel("IP Address:");
    JLabel pathLabel = new JLabel("Path:");
    JLabel interfaceLabel = new JLabel("Interface Name:");

    public TftpConfigPanel()
    {
        // A layout exception is only printed, so the panel is still created but may be only partly
        // laid out.
        try {
            buildLayout();
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    void buildLayout() throws Exception
    {
        ipAddressField.setColumns(25);
        pathField.setColumns(25);
        // Preferred size of 25 by 20 pixels, so the combo's width follows the grid column rather
        // than its contents.
        interfaceCombo.setPreferredSize(new Dimension(25, 20));

        FormBuilder txtFields = new FormBuilder("pref, lgap, pref, filler",false);
        txtFields.addLabeledRow(interfaceLabel,interfaceCombo);
        txtFields.addLabeledRow(ipAddressLabel, ipAddressField);
        txtFields.addLabeledRow(pathLabel, pathField);

        // skipColumn leaves the indent column empty, so the labelled fields sit indented beneath
        // the enable box.
        FormBuilder txtFieldIndent = new FormBuilder("indent, pref, filler",false);
        txtFieldIndent.skipColumn();
        txtFieldIndent.appendSpanning(txtFields.getPanel(),2);


        FormBuilder b = new FormBuilder("pref, filler",this,true);
        b.appendText(InputValidator.formatWithProductName("Specify a TFTP server IP address and path to which the {0} configuration file can be saved."),2);
        b.appendGap();
        b.appendComponent(enableCheckBox);
        b.appendSpanning(txtFieldIndent.getPanel(),2);
    }
}
