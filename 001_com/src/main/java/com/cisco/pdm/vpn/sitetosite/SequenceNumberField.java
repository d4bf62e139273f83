/*
 * Row editor for the sequence number of a dynamic crypto map entry. It loads the number into a
 * text field, checks that it lies in 1–65535 and that the parent profile has no policy at that
 * number, and writes it back parsed as an int. When parent.isModified2() is true at load time, the
 * field becomes read-only and validation is skipped.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class SequenceNumberField extends CryptoMapRowBase {
    private JTextField sequenceField;

    public SequenceNumberField(JTextField sequenceField, IpsecL2lProfile controller) {
        super(controller);
        this.sequenceField = sequenceField;
    }

    @Override
    public void saveToConnection(DynamicCryptoMapEntry connection) {
        // parseInt throws NumberFormatException on empty or non-numeric text; isConnectionValid
        // rejects such text only while the field is editable.
        connection.setSequence(Integer.parseInt(sequenceField.getText().trim()));
    }

    @Override
    public void loadFromConnection(DynamicCryptoMapEntry connection) {
        sequenceField.setText("" + connection.getSequence2());
        // This only ever turns editing off; nothing in this class makes the field editable again.
        if (parent.isModified2()) {
            sequenceField.setEditable(false);
        }
    }

    @Override
    public String[] getKeywords() {
        return new String[]{"cryto map sequence number", "sequence number", sequenceField.getName()};
    }

    @Override
    protected JComponent getAnchor() {
        return sequenceField;
    }

    @Override
    protected boolean isConnectionValid(DynamicCryptoMapEntry connection) {
        // A read-only field is accepted without the range or duplicate check.
        if(!sequenceField.isEditable())
            return true;
        String text = sequenceField.getText().trim();
        int value = 0;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // ignore, caught below
        }
        String msg = null;
        if (value >= 1 && value <= 65535) {
            // For example, entering 10 when the parent already has a policy at 10 produces "<field
            // name> 10 is already in use."
            if (parent.hasPolicyAt(value)) {
                msg = sequenceField.getName() + " " + value + " is already in use.";
            }
        } else {
            msg = sequenceField.getName() + " must be between 1 and 65535" + ".";
        }
        if (msg != null) {
            // Focus and selection are set before the modal dialog so the rejected value is
            // highlighted when the dialog closes.
            sequenceField.requestFocus();
            sequenceField.selectAll();
            JOptionPane.showMessageDialog(sequenceField.getParent(), msg, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

}
