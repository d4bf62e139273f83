/*
 * A panel holding one text-or-label form for the local domain bypass regular expression;
 * RegexEditModel reads and fills it directly through the package-visible form field.
 */
package com.cisco.pdm.b.kb.domainbypass;

import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JPanel;

public class BypassRegexPanel extends JPanel {
    TextOrLabelPanel form = new TextOrLabelPanel();


    public BypassRegexPanel() {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap,pref,filler", this);
        
        // The text field is widened to 25 columns before the form is added to the layout.
        form.getTextField().setColumns(25);
        fb.append("Local Domain Bypass RegEx:", form);
    }
}
