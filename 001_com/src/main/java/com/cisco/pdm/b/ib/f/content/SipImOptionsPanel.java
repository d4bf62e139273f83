/*
 * Lays out two check boxes, one for SIP instant-messaging extensions and one for allowing non-SIP
 * traffic on the SIP port, stacked in a single column.
 */
package com.cisco.pdm.b.ib.f.content;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Content of the SIP Category "IM Options" page.
 */
public class SipImOptionsPanel extends JPanel {
    JCheckBox enableImCheck = new JCheckBox("Enable SIP instant messaging (IM)"
            + " extensions");
    JCheckBox permitNonSipCheck = new JCheckBox("Permit non-SIP traffic on SIP"
            + " port");

    /**
     * Layout exceptions are printed, not rethrown.
     */
    public SipImOptionsPanel() {
        try {
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // One preferred-width column, so each appendLine puts one check box on its own row.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
        builder.appendLine(enableImCheck);
        builder.appendLine(permitNonSipCheck);
    }
}
