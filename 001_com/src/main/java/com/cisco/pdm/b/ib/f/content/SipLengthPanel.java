/*
 * Lays out one row for a length threshold: a label, a six-column text field and a "bytes" unit
 * label. Nothing here checks that the text is a number.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Length field for SIP message length criterion.
 */
public class SipLengthPanel extends JPanel {
    JTextField    lengthField = new JTextField();
    JLabel           unitLabel   = new JLabel("bytes");

    public SipLengthPanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Six columns sets only the preferred width; longer input is still accepted.
        lengthField.setColumns(6);
        // Five columns: label, gap, field, gap, unit, filled by one labelled pair.
        new ExtendedFormBuilder(
                "pref, lgap, pref, lgap, pref"
                , this)
            .appendLabelledLinePair("Greater Than Length:",
                                    lengthField,
                                    unitLabel);
    }
}
