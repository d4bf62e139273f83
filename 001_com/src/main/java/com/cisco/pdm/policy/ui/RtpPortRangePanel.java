/*
 * Swing form with a note giving the allowed RTP port values and a labelled pair of number fields
 * for the start and end of a port range, with a separator between them.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * RTP port range panel 
 */
public class RtpPortRangePanel extends JPanel {
	//field  
    NumberField startPortField = new NumberField(5);
    NumberField endPortField = new NumberField(5);
    WrappingLabel noteLabel = new WrappingLabel();
    JSeparator separator = new JSeparator();

    /**
     * constructor
     */
    public RtpPortRangePanel() {
        // Layout failures are printed and swallowed, so construction goes on and the field names
        // below are still set.
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    	
        startPortField.setName("Starting RTP port");
        endPortField.setName("Ending RTP port");
    }

    /**
     * build layout
     *
     * @throws Exception
     */
    void buildLayout() throws Exception {
        noteLabel.setText(
            "RTP port numbers should be between 2000 and 65535.  Maximum number of RTP ports in range is 16383.");

        // Eight columns: label, gap, start field, gap, a fixed 7dlu column, gap, end field and
        // filler; the note spans all eight.
        ExtendedFormBuilder b2 =
            new ExtendedFormBuilder(
                "pref, lgap, pref, rgap, 7dlu, rgap, pref, filler",
                this);
        b2.setDefaultDialogBorder();
        b2.appendLineWithSpan(noteLabel, 8);
        b2.appendLabelLine(""); // small margin here
        b2.appendLabelledLineTriple(
            "RTP Port Range:",
            startPortField,
            separator,
            endPortField);
    }
    
}
