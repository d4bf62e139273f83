/*
 * Edits one syslog e-mail recipient, which is an address paired with a severity index, as a
 * ConfigPage. The host calls initialize with a mode and a recipient (or null). It then calls
 * validateInput, which on success stores a new EmailRecipient. getResult hands that recipient
 * back, and isModified compares it with the original. The severity combo is filled once in the
 * constructor, so its selected index is also the severity value. The mode decides whether the
 * address is editable and checked, how a severity change is detected, and which title is shown.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.settings.EmailRecipient;
import com.cisco.pdm.pdmdata.settings.LoggingLevels;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.text.MessageFormat;

class EmailRecipientEditor implements ConfigPage
{
    private static final String EDIT_TITLE = "Edit E-Mail Recipient";
    
    private static final String ADD_TITLE = "Add E-Mail Recipient";
    
    /**
     * Recipient passed to initialize, or null when adding. In mode 2 its severity is compared with
     * the combo to tell whether the user changed it.
     */
    private EmailRecipient currentRecipient = null;
    
    /**
     * Built by validateInput only after every check passes. It stays null until then and is
     * cleared by each initialize.
     */
    private EmailRecipient resultRecipient = null;
    
    private static final String DEFAULT_SEVERITY_LABEL = "Errors";
    
    private static final int WARNING_SEVERITY_THRESHOLD = 4;
    
    private static final String WARNING_TITLE = "Warning";
    
    private int mode;
    
    /**
     * Form widgets read and written by every method. The form is created once in the constructor
     * and reused across initialize calls.
     */
    EmailRecipientPanel form = null;
    
    public EmailRecipientEditor()
    {
        form = new EmailRecipientPanel();
        populateSeverities();
    }
    
    /**
     * Adds the first eight SEVERITY_NAMES in order, so combo index i names severity i.
     * validateInput relies on this when it stores getSelectedIndex as the severity.
     */
    private void populateSeverities()
    {
        for (int i = 0; i < 8; i++)
        {
            form.severityCombo.addItem(LoggingLevels.SEVERITY_NAMES[i]);
        }
    }
    
    @Override
    public void initialize(int mode0, Object content, Object data)
    {
        mode = mode0;
        EmailRecipient recipient = (EmailRecipient)content;
        // Both recipients are cleared first so nothing from a previous use of this editor reaches
        // isModified or getResult.
        currentRecipient = null;
        resultRecipient = null;
        if (null == recipient)
        {
            form.emailField.setEnabled(true);
            form.emailField.setValue("");
            // A new recipient starts at the Errors entry with an editable address.
            form.severityCombo.setSelectedItem("Errors");
        }
        else
        {
            currentRecipient = recipient;
            form.emailField.setValue(currentRecipient.getAddress());
            // The stored severity indexes SEVERITY_NAMES directly, so it must be a valid index
            // into that array.
            form.severityCombo.setSelectedItem(LoggingLevels.SEVERITY_NAMES[currentRecipient.getSeverity()]);
            // An existing address stays read-only unless the mode is 3.
            form.emailField.setEnabled(mode == 3);
        }
    }
    
    @Override
    public boolean isModified()
    {
        // Reports a change whenever there was no starting recipient, as when adding. Otherwise it
        // compares the original with the result of the last successful validateInput.
        return (null == currentRecipient) || (!currentRecipient.equals(resultRecipient));
    }
    
    @Override
    public Object getResult()
    {
        return resultRecipient;
    }
    
    public int getMode()
    {
        return mode;
    }
    
    @Override
    public boolean validateInput()
    {
        String email = form.emailField.getValue().trim();
        // Mode 2, which getTitle shows as Edit, skips every address check and only looks at the
        // severity.
        if (mode != 2)
        {
            int emailValidity = EmailAddressValidator.validateEmail(email);
            boolean errorFlag = false;
            String msg = "";
            // validateEmail returns 0 for an accepted address. Codes 1, 2 and 3 pick specific
            // messages, and any other nonzero code picks the generic one.
            if (emailValidity != 0)
            {
                errorFlag = true;
                switch (emailValidity)
                {
                    case 1:
                        msg = "E-mail address cannot be empty.";
                        
                        break;
                    case 2:
                        msg = ValidationMessages.emailLengthError;
                        
                        break;
                    
                    case 3:
                        msg = "The Domain Name is not valid.\n" + "The Domain Name can contain only letters, digits, and the characters '.' or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.";
                        
                        break;
                    
                    default:
                        msg = "Destination E-Mail Address is invalid.";
                }
            }
            else if (AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingConfig().getEmailRecipients().contains(email
                                                                                                                                               .toLowerCase()))
            {
                // Reached only for an accepted address whose lower-case form is already in the
                // device's recipient list.
                msg = MessageFormat.format("Destination E-Mail Address {0} already exists.",
                                                 new Object[]{ email });
                errorFlag = true;
            }
            
            if (errorFlag)
            {
                // On any error the message is shown, the address text is selected and focused, and
                // the dialog stays open.
                MessageDialogs.showMessage(this, msg, 2);
                form.emailField.getTextField().selectAll();
                form.emailField.requestFocus();
                return false;
            }
            
            // A second lookup uses the address exactly as typed.
            if (AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingConfig().getEmailRecipients().contains(email))
            {
                MessageDialogs.showMessage(this, "Specified e-mail address already exists.",
                                         2);
                form.emailField.getTextField().selectAll();
                form.emailField.requestFocus();
                return false;
            }
        }
        // The combo index equals the severity value, as set up by populateSeverities.
        int severity = form.severityCombo.getSelectedIndex();
        boolean severityChanged = false;
        // In mode 2 only a real change from the stored severity counts, so this mode needs a
        // non-null currentRecipient from initialize. In every other mode the choice always counts
        // as changed.
        if (mode == 2)
        {
            if (severity != currentRecipient.getSeverity())
            {
                severityChanged = true;
            }
        }
        else
        {
            severityChanged = true;
        }
        // Low severity levels may flood the e-mail queue, so ask first
        if ((severityChanged) && (severity >= 4))
        {
            
            int answer = DialogHelper
                                          .showOptionDialog(
                                                                  Log
                                                                                                     .getDialogParent(),
                                                                  "Warning",
                                                                  "Setting the severity to a level below Errors will result in a large number of syslogs being sent to the e-mail queue.  This might overwhelm the e-mail queue, resulting in messages being dropped.\n\n Do you want to continue?",
                                                                  1, "OK", "Cancel",
                                                                  null, null, null);
            
            // Any answer other than 1 rejects the input and returns focus to the severity combo.
            // For example, index 3 never prompts, while index 6 prompts whenever it counts as
            // changed.
            if (answer != 1)
            {
                form.severityCombo.requestFocus();
                return false;
            }
        }
        // Stores the trimmed address with the user's letter case kept.
        resultRecipient = new EmailRecipient(email, severity);
        
        return true;
    }
    
    @Override
    public boolean allowsFinish()
    {
        return true;
    }
    
    @Override
    public String getHelpTopic()
    {
        return "ae_email_recipient";
    }
    
    @Override
    public String getTitle()
    {
        // Mode 2 gives the Edit title; every other mode, including 3, gives Add.
        return (mode != 2) ? "Add E-Mail Recipient" : "Edit E-Mail Recipient";
    }
    
    @Override
    public Component getComponent()
    {
        return form;
    }
    
    /**
     * Nothing to reset here; initialize already rewrites the address and severity.
     */
    @Override
    public void reset()
    {
    }
}
