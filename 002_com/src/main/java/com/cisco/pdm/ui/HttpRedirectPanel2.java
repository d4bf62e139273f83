/*
 * Lays out an HTTP-to-HTTPS redirect check box, with an HTTP port field in an indented sub-form
 * below it. The port field is five columns wide. No listener links the box to the field here.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HttpRedirectPanel2 extends JPanel
{
    JLabel placeholderLabel;
    JCheckBox redirectCheckBox;
    JLabel httpPortLabel;
    NumericField httpPortField;

    public HttpRedirectPanel2()
    {
        placeholderLabel = new JLabel();
        redirectCheckBox = new JCheckBox("Redirect HTTP to HTTPS");
        httpPortLabel = new JLabel("HTTP Port:");
        httpPortField = new NumericField();

        try
        {
            buildLayout();
        } catch (Exception x) { x.printStackTrace(); }
    }

    void buildLayout() throws Exception
    {
        httpPortField.setColumns(5);

        FormBuilder rightB = new FormBuilder("indent, pref, lgap, pref");
        rightB.advanceColumn();
        rightB.appendPair(httpPortLabel, httpPortField);

        FormBuilder b = new FormBuilder("pref, filler", this);
        b.appendRow(placeholderLabel);
        b.appendRow(redirectCheckBox);
        // The form spec has two columns, pref and filler, so a span of 2 gives the port sub-panel
        // the full width.
        b.appendSpanned(rightB.getPanel(), 2);
    }
}
