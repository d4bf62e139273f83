/*
 * Lays out a single row with a "Length:" label, a ten-column text field and a "bytes" unit label.
 * It uses a five-column spec of three preferred-size columns separated by gaps.
 */
package com.cisco.pdm.b.ib.f.http;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LengthPanel extends JPanel
{
    public LengthPanel()
    {
        // Layout exceptions are printed and swallowed; the fields exist anyway, because their
        // initializers run before this body.
        try
        {
            layoutComponents ();
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private void layoutComponents ()  throws Exception
    {
        this.unitLabel.setText ("bytes");
        this.lengthField.setColumns (10);
        this.lengthLabel.setText ("Length:");
        // Create builder based on a JPanel and a layout specification
         ExtendedFormBuilder builder =
            new ExtendedFormBuilder (
                "pref, lgap, pref, lgap, pref", this
            );
        builder.appendLineTriple (
            lengthLabel, lengthField, unitLabel
        );
    }

    JLabel unitLabel = new JLabel ();
    JTextField lengthField = new JTextField ();
    JLabel lengthLabel = new JLabel ();
// End of variables declaration
}
