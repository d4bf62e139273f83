/*
 * Builds the template form: a 15-column name field, a 100 by 20 pixel mode combo and an echo
 * checkbox, each wrapped by InputValidator. The combo starts empty; BfdTemplatePage adds its items
 * and toggles the checkbox.
 */
package com.cisco.pdm.auth2;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TemplateDetailsPanel extends JPanel {
    JTextField nameField = new JTextField();
    JComboBox modeCombo;
    JCheckBox echoCheckBox;

    public TemplateDetailsPanel() {
    	
    	nameField.setColumns(15);
    	modeCombo = new JComboBox();
    	modeCombo.setPreferredSize(new Dimension(100,20));
    	echoCheckBox = new JCheckBox();
    	echoCheckBox.setText("Enable Echo");


		FormBuilder form = new FormBuilder ( "pref, lgap, pref", this, true);

        form.addLabeledRow("Template Name :",  InputValidator.wrapInPanel(nameField));
        form.addLabeledRow("Configration Mode:",  InputValidator.wrapInPanel(modeCombo));
        form.addFullRow(InputValidator.wrapInPanel(echoCheckBox));
    }
}
