/*
 * Builds and checks a rate-limit entry from the fields of a SyslogMessageDialog, keyed either by a
 * logging level or by one syslog message ID. setMessage fills the dialog from an existing
 * RateLimit, or clears it when given null, and records isNew, which later decides whether the
 * duplicate check runs. validate gathers every field error into one text shown in a single error
 * dialog. createSyslogMessage turns the current field values into a new RateLimit.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

public class SyslogMessageEditor
  implements OrderableListListener {
    /**
     * Values compared with dialog.getSelectedOption(); only BY_LEVEL is tested by value here, and
     * every other option is handled as a message ID.
     */
    public static final int BY_LEVEL = 0;
    public static final int BY_MESSAGE = 1;
    public static final int BY_ALL = 2;
    public static final int OPTION_NONE = 0;
    public static final int OPTION_SELECTED = 1;
    private SyslogMessageDialog dialog;
    /**
     * True only after setMessage(null), that is while a new entry is being added; it turns on the
     * "already configured" check in validateSyslogId.
     */
    private boolean isNew;

    public SyslogMessageEditor(SyslogMessageDialog dialog) {
        this.dialog = dialog;
    }

    public void setDialog(SyslogMessageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The type comes from the selected option: level reads levelField untrimmed, while message
     * reads messageField trimmed. A blank count or interval becomes null, so "  " and "" both give
     * a RateLimit with no count or interval.
     */
    public RateLimit createSyslogMessage() {
        String type;
        String value;
        if (dialog.getSelectedOption() == BY_LEVEL) {
            type = "level";
            value = dialog.levelField.getText();
        } else {
            type = "message";
            value = dialog.messageField.getText().trim();
        }

        String count = dialog.messageCountField.getText().trim().length() == 0 ? null
                : dialog.messageCountField.getText().trim();
        String interval = dialog.timeIntervalField.getText().trim().length() == 0 ? null
                : dialog.timeIntervalField.getText().trim();

        return new RateLimit(type, count, value, interval);
    }

    /**
     * Runs all checks before showing anything, so the user sees every error at once; it returns
     * false only after the error dialog has been shown.
     */
    private boolean validateFields() {
        StringBuffer errorMessage = new StringBuffer();

        // The syslog ID checks start a fresh buffer that the later checks append to; in level mode
        // the buffer stays the empty one made above.
        if (dialog.getSelectedOption() != 0) {
            errorMessage = validateSyslogId(dialog.messageField.getText().trim());

        }

        String timeInterval = dialog.timeIntervalField.getText().trim();
        String messageCount = dialog.messageCountField.getText().trim();

        // Only non-blank fields are range-checked, because a blank count or interval is valid and
        // is stored as null.
        if (timeInterval.length() > 0 && RateLimit.validateTimeInterval(timeInterval) != 0) {
            errorMessage.append("Time interval must be between 1 and 2147483647. \n");
        }

        if (messageCount.length() > 0 && RateLimit.validateMessageCount(messageCount) != 0) {
            errorMessage.append("Number of Messages must be between 1 and 2147483647. \n");
        }

        // An interval with no count is refused, while a count with no interval passes: count "10"
        // with a blank interval gives no error.
        if (timeInterval.length() > 0 && messageCount.length() == 0) {
            errorMessage.append("Number of Messages cannot be empty when Time Interval is specified.\n");
        }

        if (errorMessage.toString().length() > 0) {
            MessageDialogs.showError(this, "Error ", errorMessage.toString(), 3);
            return false;
        }
        return true;

    }

    /**
     * Checks are not exclusive, so one ID can collect several lines: for "12ab" parsing fails,
     * msgId stays 0 and the six-digit range message is added as well.
     */
    private StringBuffer validateSyslogId(String syslogId) {
        StringBuffer errorMessage = new StringBuffer();
        int msgId = 0;

        try {
            msgId = Integer.parseInt(syslogId);
        } catch (NumberFormatException ne) {
            errorMessage.append("Syslog ID must be a valid number. \n ");
        }

        if (msgId < 100000 || msgId > 999999) {
            errorMessage.append("Syslog message ID should be a 6 digit number. \n");
        }

        // Looks up the ID with the raw trimmed text, so a value that parses but is not a known
        // message still gets the "Incorrect" line.
        Object message = AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().getSyslogSettings().getLoggingMessage(syslogId);

        if (message == null) {
            errorMessage.append("Incorrect Syslog message ID. \n");
        }

        // createSyslogMessage reads the dialog again, so the duplicate test uses exactly the entry
        // that would be created.
        if (isNew
            && AsdmMainWindow.getFirePowerDevice().getAttributes().getDevice().hasRateLimit(createSyslogMessage())) {
            errorMessage.append("Rate limit is already configured for Syslog message ID " + syslogId + ". \n");

        }
        return errorMessage;
    }

    public void setMessage(RateLimit rateLimit) {
        // A null argument means a new entry; every other value edits an existing one.
        isNew = rateLimit == null;

        if (rateLimit == null) {
            dialog.messageField.setEditable(true);
            dialog.messageField.setText("");
            dialog.messageCountField.setText("");
            dialog.timeIntervalField.setText("");
        } else if (rateLimit.isLevel()) {
            dialog.levelField.setText(rateLimit.getValue());
            // A count equal to RateLimit.DEFAULT_COUNT is shown blank, which createSyslogMessage
            // turns back into a null count.
            dialog.messageCountField.setText(rateLimit.getCountText().equals(RateLimit.DEFAULT_COUNT)
                    ? ""
                    : rateLimit.getCountText());
            dialog.timeIntervalField.setText(rateLimit.getIntervalText() == null
                    ? ""
                    : rateLimit.getIntervalText());
        } else {
            // The message ID of an existing entry is locked, so an edit keeps the same key and
            // needs no duplicate check.
            dialog.messageField.setEditable(false);
            dialog.messageField.setText(rateLimit.getValue());
            dialog.messageCountField.setText(rateLimit.getCountText().equals(RateLimit.DEFAULT_COUNT)
                    ? ""
                    : rateLimit.getCountText());
            dialog.timeIntervalField.setText(rateLimit.getIntervalText() == null
                    ? ""
                    : rateLimit.getIntervalText());
        }

    }

    /**
     * Entry point for the list widget; it answers with the result of validateFields and shows any
     * errors itself.
     */
    @Override
    public boolean validate() {
        return validateFields();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getHelpTopic() {
        return null;
    }
}
