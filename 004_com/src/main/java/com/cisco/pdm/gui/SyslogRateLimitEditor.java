/*
 * Controller for a syslog rate limit dialog built on SyslogRateLimitPanel2. setRule fills the
 * panel for a new rule (null), a level rule or a message-ID rule. The choice also fixes whether
 * the message ID field is visible, and that visibility is what buildRule and validateFields later
 * use to tell the two rule kinds apart. pdmValidate runs validateFields, which gathers every
 * problem into one error dialog. setRule must be called before validation so that ruleEditing
 * reflects the current mode.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.pdmdata.config.SyslogMessage;

/**
 * Editor for a syslog rate limit rule, given either by syslog message ID or by logging level.
 */
public class SyslogRateLimitEditor implements Labelled
{
    //~ Static fields/initializers -------------------------------------------------------------------------------------

    public static final int MODE_NONE = 0;
    public static final int MODE_LEVEL = 1;
    public static final int MODE_MESSAGE = 2;

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private com.cisco.pdm.gui.widgets.ModalDialog ruleField;
    /**
     * The dialog panel whose fields this class reads and writes; it is given once, in the
     * constructor.
     */
    private SyslogRateLimitPanel2 panel;
    /**
     * True only after setRule(null), that is while a new rule is being added; validateFields runs
     * the duplicate check only then.
     */
    private boolean ruleEditing;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates new SyslogRateLimitEditor
     */
    public SyslogRateLimitEditor(SyslogRateLimitPanel2 panel)
    {
        this.panel = panel;
        // The numeric wrappers are attached once, when the editor is constructed.
        createNumericFields();
    }

    // creates the numeric fields
    protected void createNumericFields()
    {
        // Each of the three fields is passed to a LabeledTextField with the digit characters, null
        // and 15; the returned objects are not kept.
        new LabeledTextField("0123456789",
            null,
            panel.messageIdField,
            15);

        new LabeledTextField("0123456789",
            null,
            panel.messageCountField,
            15);

        new LabeledTextField("0123456789",
            null,
            panel.intervalField,
            15);
    } // createNumericFields

    //~ Methods --------------------------------------------------------------------------------------------------------

    // Gets the current Rule.
    /**
     * Returns the rule in the panel
     */
    public RateLimit buildRule()
    {
        // A visible ID field means a new or message-ID rule, giving "message"; setRule hides it
        // only for level rules, giving "level".
        String type = (panel.messageIdField.isVisible() ? "message" : "level");

        // Blank or whitespace-only text becomes null. Here the message count field feeds the
        // variable named interval.
        String interval = ((panel.messageCountField.getText().trim().length() == 0)
            ? null
            : panel.messageCountField.getText().trim());

        // Likewise, the interval field feeds the variable named rate, and blank text becomes null.
        String rate = ((panel.intervalField.getText().trim().length() == 0)
            ? null
            : panel.intervalField.getText().trim());

        // For level rules the identifier comes from the hidden label that setRule filled with the
        // rule's ID, not from the text field.
        String identifier = (panel.messageIdField.isVisible() ? panel.messageIdField.getText().trim()
                                                              : panel.hiddenMessageIdLabel.getText());

        // Arguments go in the order type, the count field's value, identifier, then the interval
        // field's value.
        return new RateLimit(type, interval, identifier, rate);
    } // buildRule

    // Validates the input provided in all the fields.
    private boolean validateFields()
    {
        // All messages are gathered here so the user sees every problem in one dialog instead of
        // one at a time.
        StringBuffer buf = new StringBuffer();
        String sTemp;
        // Stays 0 when parsing fails, so the range check below also fails.
        int myLogmessageId = 0;

        // Check for Log Message ID.
        if (panel.messageIdField.isVisible())
        {
            sTemp = panel.messageIdField.getText().trim();

            try
            {
                // For input "abc" the parse fails and, because the value stays 0, both the number
                // message and the 6-digit message are added.
                myLogmessageId = Integer.parseInt(sTemp);
            }
            catch (NumberFormatException nme)
            {
                buf.append("Syslog ID must be a valid number. \n ");
            }

            // Only values from 100000 to 999999 pass; for example "99999" fails and "100000"
            // passes.
            if (myLogmessageId < 100000 || myLogmessageId > 999999)
            {
                buf.append("Syslog message ID should be a 6 digit number. \n");
            }

            // Check for valid value.
            // The built message store loads on demand, as SyslogIdRangeDialog loads it before validating.
            if (!AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().isMessagesLoaded())
                AppContext.getDevice().getReferences().getLoggingConfig().getAsdmHistory().loadMessages(AppContext.getCommandHandler());
            // The lookup uses the trimmed text rather than the parsed number; a null result adds
            // the incorrect-ID message.
            SyslogMessage message = AppContext.getDevice().getReferences()
                                                                   .getLoggingConfig()
                                                                   .getAsdmHistory()
                                                                   .getMessage(sTemp);
            if (message == null)
            {
                buf.append("Incorrect Syslog message ID. \n");
            }

            // Prevent duplicate message ID's, but only when adding.
            if (ruleEditing)
            {
                // The duplicate check builds a rule from the current panel contents and asks the
                // logging config whether one is already set.
                if (AppContext.getDevice().getReferences().getLoggingConfig().hasRateLimitSetting(buildRule()))
                {
                    buf.append("Rate limit is already configured for Syslog message ID " + sTemp + ". \n");
                }
            }
        }

        // Check for valid rate interval and messages per interval.
        sTemp = panel.intervalField.getText().trim();

        String sTemp2 = panel.messageCountField.getText().trim();

        // The interval field is checked with validateRate; a nonzero result means invalid, and an
        // empty field skips the check.
        if ((sTemp.length() > 0) && (RateLimit.validateRate(sTemp) != 0))
        {
            buf.append("Time interval must be between  0 and 2147483647. \n");
        }

        // The message count field is checked with validateTime in the same way, and an empty field
        // is allowed here.
        if ((sTemp2.length() > 0) && (RateLimit.validateTime(sTemp2) != 0))
        {
            buf.append("Number of Messages must be between  0 and 2147483647. \n");
        }

        // An interval without a count is rejected, but a count without an interval passes.
        if ((sTemp.length() > 0) && (sTemp2.length() == 0))
        {
            buf.append("Number of Messages cannot be empty when Time Interval is specified.\n");
        }

        // Any collected text shows one dialog titled "Error: " with type 3 and returns false.
        if (buf.toString().length() > 0)
        {
            PromptDialog.displayTitledMessage(this,
                "Error: ",
                buf.toString(),
                3);

            return false;
        }

        return true;
    }

    // Sets the rule for the rule field
    /**
     * Sets the desired rule in the panel
     */
    public void setRule(RateLimit rule)
    {
        /**
         * A null rule means that a new rule is being created
         */
        ruleEditing = (rule == null);

        // Three cases follow: a new rule gets an empty, editable ID field; a level rule hides the
        // field and shows the level in the label; a message rule shows its ID read-only.
        if (rule == null)
        {
            panel.messageIdLabel.setText("Syslog Message ID:");
            panel.messageIdField.setVisible(true);
            panel.messageIdField.setEditable(true);
            panel.hiddenMessageIdLabel.setVisible(false);
            panel.messageIdField.setText("");
            panel.messageCountField.setText("");
            panel.intervalField.setText("");
        }
        else if (rule.isLevel())
        {
            panel.messageIdLabel.setText("Logging Level:");
            panel.messageIdField.setVisible(false);
            panel.hiddenMessageIdLabel.setVisible(true);
            panel.hiddenMessageIdLabel.setText(rule.getId());
            // getRate() must not be null here because equals is called on it; a rate equal to
            // RateLimit.UNLIMITED is shown as an empty field.
            panel.messageCountField.setText((rule.getRate().equals(RateLimit.UNLIMITED)) ? ""
                                                                                                   : rule.getRate());
            // A null time is shown as an empty interval field.
            panel.intervalField.setText((rule.getTime() == null) ? "" : rule.getTime());
        }
        else
        {
            panel.messageIdLabel.setText("Syslog Message ID:");
            panel.messageIdField.setVisible(true);
            panel.messageIdField.setEditable(false);
            panel.hiddenMessageIdLabel.setVisible(false);
            // The ID is shown but cannot be changed, so an existing message rule keeps its
            // identifier.
            panel.messageIdField.setText(rule.getId());
            panel.messageCountField.setText((rule.getRate().equals(RateLimit.UNLIMITED)) ? ""
                                                                                                   : rule.getRate());
            panel.intervalField.setText((rule.getTime() == null) ? "" : rule.getTime());
        }
    }

    /**
     * The result of validateFields decides whether the dialog's input is accepted.
     */
    public boolean pdmValidate()
    {
        return validateFields();
    }

    // Called when the dialog is cancelled.
    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }
}
