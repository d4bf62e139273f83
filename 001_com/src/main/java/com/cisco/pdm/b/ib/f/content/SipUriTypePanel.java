/*
 * Lays out a URI type choice between SIP and TEL radio buttons and a length threshold field with a
 * "bytes" unit label. The buttons are grouped so at most one is selected, and neither is selected
 * here.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SipUriTypePanel
        extends JPanel {
    JRadioButton sipRadio = new JRadioButton("SIP");
    JRadioButton telRadio = new JRadioButton("TEL");
    JTextField    lengthField = new JTextField();
    /**
     * Makes the SIP and TEL buttons mutually exclusive.
     */
    ButtonGroup buttonGroup = new ButtonGroup();
    JLabel           unitLabel   = new JLabel("bytes");

    public SipUriTypePanel() {
        try {
            buildLayout();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        buttonGroup.add(sipRadio);
        buttonGroup.add(telRadio);
        // Seven columns: the label, the two radio buttons with their gaps, and room for the length
        // field.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                  "pref, lgap, pref, rgap, pref, lgap, pref"
                , this);
        builder.appendLabelledLinePair("URI Type:", sipRadio, telRadio);
        // The length field spans three columns of its row.
        builder.append("Greater Than Length:", lengthField, 3);
        builder.appendLine(unitLabel);
    }
}
