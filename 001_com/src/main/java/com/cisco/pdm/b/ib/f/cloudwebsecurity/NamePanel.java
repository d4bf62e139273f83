/*
 * Holds one labelled 65-column name text field. Layout exceptions are printed and swallowed, so
 * the constructor never throws because of them.
 */
package com.cisco.pdm.b.ib.f.cloudwebsecurity;

import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

class NamePanel extends JPanel {
    JTextField nameField = new JTextField(65);

    public NamePanel() {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void buildLayout() throws Exception {
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("pref, lgap, pref", this);
        builder.appendLabelledLine("Name:", nameField);
    }


}
