package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form of the Add Key Chain dialog (KeyChainDialog): the name of the new key chain.
 */
public class KeyChainEditorPanel extends JPanel {

    JLabel nameLabel = new JLabel("Key Chain Name");
    BoundedTextField nameField = new BoundedTextField();

    public KeyChainEditorPanel() {
        nameField.setName("Key Chain Name");
        nameField.setColumns(20);

        FormBuilder layout = new FormBuilder("pref, lgap, pref:grow", this, true);
        layout.append(nameLabel, nameField);
    }
}
