/*
 * Lays out a two-row form: a file path with a browse button, and a checksum field with a compute
 * button. The class only builds the layout; it attaches no listeners to the buttons.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileChecksumPanel extends JPanel
{
    JTextField fileField        = new JTextField();
    JButton     browseButton    = new JButton("Browse...");

    JTextField checksumField    = new JTextField();
    JButton     computeButton   = new JButton("Compute Checksum");

    public FileChecksumPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            // A layout error is only printed, leaving the panel empty or partly filled.
            e.printStackTrace();
        }
    }


    void buildLayout() throws Exception
    {
        ExtendedFormBuilder     form = new ExtendedFormBuilder
            ("pref, lgap, pref, lgap, pref",
            this);

        form.appendLabelLine("");

        fileField.setColumns(20);
        form.appendLabelledLinePair(" File:", fileField, browseButton);

        form.appendLabelLine("");
        form.appendLabelledLinePair(" Checksum:", checksumField,
                                    computeButton);

        // Disabled and not editable, so the checksum can be set only by code, not typed.
        checksumField.setEnabled(false);
        checksumField.setEditable(false);

    }
}
