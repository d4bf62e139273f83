/*
 * Builds a small form with an epoch number field and two masked password fields, optionally
 * followed by range hints. The fields are package-visible so that a controller in the same package
 * can enable them, load them, validate them and save them.
 */
package com.cisco.pdm.b.ib.ucime;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;

/**
 * Provides a standalone panel to capture ticket information, namely the ticket password
 * and epoch value.
 */
public class TicketPanel extends JPanel {
    MaskedPasswordField ticketPassword;
    MaskedPasswordField confirmPassword;
    NumberField ticketEpoch;

    public TicketPanel() {
        this(false);
    }


    public TicketPanel(boolean showHints) {
        ticketPassword = new MaskedPasswordField();
        confirmPassword = new MaskedPasswordField();
        ticketEpoch = new NumberField(3);

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
            "pref, lgap, pref, urgap, pref, lgap, pref, lgap, pref, filler", this
        );
        layout.append("Ticket Epoch:", ticketEpoch);
        // Without hints, nextLine takes the place of the hint label, so the password rows start on
        // a new line either way.
        if (showHints) {
            layout.appendLabelLine("(1 - 255)");
        } else {
            layout.nextLine();
        }

        ticketPassword.setColumns(20);
        layout.append("Ticket Password:", ticketPassword);
        confirmPassword.setColumns(20);
        layout.append("Confirm Password:", confirmPassword);
        if (showHints) {
            layout.appendLabelLine("(10 - 64 characters)");
        }
    }
}
