package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.Container;

/**
 * Filter to examine / report the result returned from the
 * command.
 */
public class CommandResultFilter implements OutputFilter {
    /**
     * Also returned when a prefix is expected but the command produced no output.
     */
    public static final String MSG_FAILED = "Command Failed";          // presented when there's an error
    public static final String MSG_SUCCESS = "Command Delivery Succesful";

    public Container container;
    String prefix = null;
    String successMessage = null;

    /**
     * @param c is the container to pop up a dialog on if needed
     * @param prefix is the prefix string to look for an error string to return or to
     *        determine success or error
     * @param successMessage is the message to present in success
     *        null means no popup is needed even if there's a success
     */
    public CommandResultFilter(Container c, String prefix, String successMessage) {
        container = c;
        // Without a prefix, empty output means success and any other output is returned as the
        // error text.
        this.prefix = prefix;       // may be null, indicating no prefix match for success
        this.successMessage = successMessage;
    }

    /**
     * Filtering string.
     * Returns the error string, or null on success or when there is no output.
     * Presents dialog if needed.
     */
    public String filter(String raw) {
        if ((raw == null) || (raw.equals(""))) {
            if (null == prefix)
                return null;            // no output
            else
                return MSG_FAILED;
        } else {
            if (null==prefix)           // no prefix to compare to
                return raw;
            else {
                // compare the prefix to the stuff that was in beginning of result
                if (raw.startsWith(prefix)) {
                  // is success
                  if (successMessage != null)
                    PromptDialog.displayTitledMessage(container, MSG_SUCCESS, successMessage, 0);
                  return null;
                } else {
                  // is failure
                  return raw;
                }
            }
        }
    }
}
