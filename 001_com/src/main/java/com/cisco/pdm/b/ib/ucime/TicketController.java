package com.cisco.pdm.b.ib.ucime;

import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Provides a helper controller to manage the ticket settings in a UC-IME view.
 */
public class TicketController {
    /**
     * The form fields are read and written directly, so this controller must be built after the
     * panel.
     */
    private TicketPanel panel;

    /** Standard placeholder for preserving password values. */
    public final String passwordPlaceholder = "*****";


    public TicketController(TicketPanel panel) {
        this.panel = panel;
    }


    /**
     * Sets the enabled property of the ticket fields to match the argument.
     */
    public void setFieldsEnabled(boolean enabled)
    {
        panel.ticketEpoch.setEnabled(enabled);
        panel.ticketPassword.setEnabled(enabled);
        panel.confirmPassword.setEnabled(enabled);
    }


    public void bindButton(JButton button)
    {
        panel.ticketEpoch.bindButton(button);
        panel.ticketPassword.bindButton(button);
        panel.confirmPassword.bindButton(button);
    }


    /**
     * Load the ticket password and epoch from configuration.
     */
    public void loadTicket(UcImeConfig config)
    {
        // Both fields get the stored text. Validation treats "*****" in both fields as an
        // unchanged password.
        panel.ticketPassword.setText(config.getTicketPassword());
        panel.confirmPassword.setText(config.getTicketPassword());
        // An epoch of 0 leaves the field as it was.
        if (0 != config.getTicketEpoch()) {
            panel.ticketEpoch.setText("" + config.getTicketEpoch());            
        }
    }


    /**
     * Validate the ticket information against the passwd and epoch information,
     * if changed. 
     */
    public boolean validateTicket(UcImeConfig config)
    {
        // Check the ticket fields.
        String ticketPwd = panel.ticketPassword.getTrimmedText();
        String confirmPwd = panel.confirmPassword.getTrimmedText();
        int epoch = panel.ticketEpoch.getIntValue();

        // If epoch was changed but passwords not, inform the user.
        if (epoch != config.getTicketEpoch() &&
            ticketPwd.equals(passwordPlaceholder) && confirmPwd.equals(passwordPlaceholder)) {
            if (!MessageDialogs.validateRange(panel, panel.ticketEpoch, 1, 255, 100)) {
                return false;
            }

            // This is always true inside this block. An epoch change with untouched passwords is
            // therefore rejected once the range check passes.
            if (ticketPwd.equals(passwordPlaceholder)) {
                StandardDialog2.showMessage(
                    this, "If you change the Ticket Epoch you must supply the Ticket Password.", JOptionPane.WARNING_MESSAGE
                );
                // Both fields are cleared so the password must be typed again.
                panel.ticketPassword.setText("");
                panel.confirmPassword.setText("");
                panel.ticketPassword.requestFocus();
                return false;
            }
        }

        // Full validation runs only if the epoch or either password field changed; an untouched
        // ticket passes.
        if (epoch != config.getTicketEpoch() || !ticketPwd.equals(passwordPlaceholder) ||
            !confirmPwd.equals(passwordPlaceholder)) {
            // Validate the epoch value.
            if (!MessageDialogs.validateRange(panel, panel.ticketEpoch, 1, 255, 100)) {
                return false;
            }

            // Validate the key information.  10 - 64 characters.
            if (ticketPwd.length() < 10 || ticketPwd.length() > 64 || -1 != ticketPwd.indexOf(" ")) {
                StandardDialog2.showMessage(
                    this,
                    "The Ticket Password must be between 10 and 64 characters in length and can not contain spaces.",
                    JOptionPane.WARNING_MESSAGE
                );

                // Only fields still holding the placeholder are cleared; typed text is kept.
                if (ticketPwd.equals(passwordPlaceholder))
                    panel.ticketPassword.setText("");
                if (confirmPwd.equals(passwordPlaceholder))
                    panel.confirmPassword.setText("");

                panel.ticketPassword.requestFocus();
                return false;                
            }

            // Validate the two password fields.
            if (!ticketPwd.equals(confirmPwd)) {
                StandardDialog2.showMessage(this, "The Ticket Passwords do not match.", JOptionPane.WARNING_MESSAGE);
                panel.ticketPassword.requestFocus();
                return false;
            }
        }

        return true;
    }


    /**
     * Saves the ticket information to the configuration instance.
     */
    public void saveTicket(UcImeConfig config)
    {
        config.setTicketEpoch(panel.ticketEpoch.getIntValue());
        // Stores the trimmed text. If the field still holds the placeholder, that text is what is
        // stored.
        config.setTicketPassword(panel.ticketPassword.getTrimmedText());
    }
}
