/*
 * Form panel with a class-ID combo, a message-ID field and a hint label beside it. ClassIdTab
 * reads and writes these public fields directly.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.pdmdata.m3ua.MessageClassParam;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageIdPanel extends JPanel {
    public JComboBox classIdCombo = new JComboBox();
    public NumberField messageIdField = new NumberField();
    public JLabel messageIdLabel = new JLabel();

    public MessageIdPanel(){
        // The model is built from the VALID_IDS array itself, so the selected items are those same
        // objects, and ClassIdTab's identity comparisons hold.
        this.classIdCombo.setModel(new DefaultComboBoxModel(MessageClassParam.VALID_IDS));
        this.messageIdField.setName("Message id range");
        FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, lgap, pref", this);
        formBuilder.addRow("Class Id:", this.classIdCombo);
        // The label starts empty and later shows the message-ID range hint.
        formBuilder.addFieldRow("Message Id:", this.messageIdField, this.messageIdLabel);
    }
}
