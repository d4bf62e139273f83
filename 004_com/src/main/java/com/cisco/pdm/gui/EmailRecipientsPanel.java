/*
 * Edits the e-mail part of the device's logging configuration: a sender address and a table of up
 * to five recipients, each with a syslog severity. prepare copies the config into the view and
 * disables the primary button. Typing in the sender field, removing a row or committing a changed
 * dialog turns the button back on. Add and Edit share one dialog, whose result commitRecipient
 * writes to both the config and the table; removal also updates both. reset writes the trimmed
 * sender field back into the config, and isBusy checks that field with validateEmailAddress.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingRecipientConfig;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.util.Enumeration;

/**
 * Acts as the page's ChangeApplier around an EmailSyslogPanel view built once in the constructor;
 * every method fetches the logging config from AppContext when it needs it instead of keeping a
 * copy.
 */
public class EmailRecipientsPanel extends ChangeApplier implements java.awt.event.ActionListener, java.awt.event.KeyListener {
    private static final int ADD_MODE_UNUSED = 0;
    private static final int EDIT_MODE_UNUSED = 1;

    /**
     * Column headers for the recipient table; column 0 holds the address and column 1 the severity
     * name, the same indexes passed to setCell.
     */
    private static final String[] ITEM_LABELS = {
        "Destination E-Mail Address",
        "Syslog Severity"
    };

    private EmailSyslogPanel recipientPanel = null;
    /**
     * Created together with recipientDialogModel on the first showRecipientDialog call and reused
     * for every later add or edit.
     */
    private EmailRecipientPage recipientDialog = null;
    private EmailRecipientPanel recipientDialogModel = null;

    public static final int MAX_ADDRESS_LENGTH = 127;
    /**
     * Compared with the table's row count before an add; the message shown at the limit spells out
     * 5, so it must change with this value.
     */
    public static final int MAX_RECIPIENTS = 5;

    public static final int ACTION_ADD = 0;
    public static final int ACTION_EDIT = 1;
    public static final int ERROR_EMPTY = 2;
    public static final int ERROR_TOO_LONG = 3;
    public static final int ERROR_INVALID_DOMAIN = 4;

    public static final String EDIT_TITLE = "Edit E-Mail Recipient";
    public static final String ADD_TITLE = "Add E-Mail Recipient";

    /** Creates new form EmailRecipientsPanel */
    public EmailRecipientsPanel(BasePanel2 parent) {
        super(parent);
        recipientPanel = new EmailSyslogPanel();
        buildLayout();
    }

    /**
     * Needs recipientPanel to exist already, since it connects that panel's buttons to
     * actionPerformed and the sender field to the key handlers.
     */
    private void buildLayout() {
        // set up list box
        recipientPanel.recipientsList.setHeaders(ITEM_LABELS);

        // listen to events
        recipientPanel.addButton.addActionListener(this);
        recipientPanel.deleteButton.addActionListener(this);
        recipientPanel.editButton.addActionListener(this);
        recipientPanel.sourceField.addKeyListener(this);

        // hook up the edit button to the list box
        recipientPanel.recipientsList.forwardButtonEvents(recipientPanel.editButton);
    }

    /*
     * Implement ChangeApplier.
     */
    public void reset() {
        // Copies the trimmed sender field into the config, the reverse of what prepare does.
        LoggingConfig2 config = AppContext.getDevice().getReferences().getLoggingConfig();

        config.setFromAddress(recipientPanel.sourceField.getText().trim());
    }

    /*
     * Implement ChangeApplier
     */
    public void prepare() {

        // Loads the sender field, then one table row per recipient, then the button states; loaded
        // values count as unchanged, so the primary button ends up disabled.
        LoggingConfig2 config = AppContext.getDevice().getReferences().getLoggingConfig();
        LoggingRecipientConfig item;
        int insertRow = 0;

        // Fill in settings/current selected boxes
        recipientPanel.sourceField.setText(config.getFromAddress());

        // Fill in the list of recipients
        recipientPanel.recipientsList.clear();

        // Rows are appended in enumeration order, so insertRow always equals the current row
        // count. The level is used directly as an index into LEVEL_NAMES and must lie within that
        // array.
        Enumeration eventClassFilters = config.getEventClassFilters().valueEnumerator();
        while (eventClassFilters.hasMoreElements()) {
            item = (LoggingRecipientConfig)eventClassFilters.nextElement();
            recipientPanel.recipientsList.insertRow(insertRow);
            recipientPanel.recipientsList.setCell(insertRow, 0, item.getAddress());
            recipientPanel.recipientsList.setCell(insertRow, 1, LoggingConfig2.LEVEL_NAMES[item.getLevel()]);
            insertRow++;
        }
        recipientPanel.recipientsList.distributeColumnWidths();

        // enable list buttons only while a row is selected
        updateButtonStates();

        // disable apply button
        getPrimaryButton().setEnabled(false);

        // focus onto source field
        recipientPanel.sourceField.requestFocus();
    }

    private void updateButtonStates() {
        int selectedLine = recipientPanel.recipientsList.getSelectedRow();
        // A value of -1 means no row is selected, which leaves Delete and Edit disabled.
        boolean enable = (selectedLine != -1);
        setButtonsEnabled(enable);
    }

    private void setButtonsEnabled(boolean enable) {
        recipientPanel.deleteButton.setEnabled(enable);
        recipientPanel.editButton.setEnabled(enable);
    }

    public java.awt.Panel getView() {
        return recipientPanel;
    }

    /**
     * Returns true when the sender field is empty or valid; otherwise it shows an error, selects
     * the field text for retyping and returns false.
     */
    public boolean isBusy() {
        String errMessage = "";
        /*
         * validate the source address
         */
        if (recipientPanel.sourceField.getText().length() > 0) {
            int result = validateEmailAddress(recipientPanel.sourceField.getText());
            // Codes 1 to 3 get their own message; code 4, a missing '@', falls to the default
            // text.
            if (result != 0) {
                switch (result) {
                case 1:
                    errMessage = "E-mail address cannot be empty.";
                    break;
                case 2:
                    errMessage = MessageStrings.emailLengthMessage;
                    break;
                case 3:
                    errMessage = "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters '.' or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.";
                    break;
                default:
                    errMessage = "Source E-Mail Address is invalid.";
                    break;
                }
                PromptDialog.displayMessage(this, errMessage, 2);
                recipientPanel.sourceField.selectAll();
                recipientPanel.sourceField.requestFocus();
                return false;
            }
        }
        return true;
    }

    /** Validates email address provided to make sure it's valid.
     * Returns 0 if ok, 1 if empty, 2 if too long, 3 if the domain
     * is invalid, or 4 if there is no '@'.
     */
    public static int validateEmailAddress(String addr) {
        int atPosition;
        if (addr == null || addr.trim().length() == 0) {
            return 1;
        } else if (addr.trim().length() > MAX_ADDRESS_LENGTH) {
            return 2;
        }

        /* Validate from address */
        int position = -1;
        String label = "";

        // search for the '@' symbol which is local-name@domain.name
        atPosition =  addr.indexOf('@');
        // missing '@'
        if (atPosition == -1) {
            return 4;
        }

        // the part after the '@' must be a valid domain name
        if (!SystemConfig.isValidDomainName(addr.substring(atPosition+1))) {
            return 3;
        }

        return 0;
    }

    /*
     * Implement ActionListener
     */
    public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        if (source == recipientPanel.addButton) {
            onAddClicked(actionEvent);
        } else if (source == recipientPanel.editButton) {
            onEditClicked(actionEvent);
        } else if (source == recipientPanel.deleteButton) {
            onRemoveClicked(actionEvent);
        }
    }

    private void onAddClicked(java.awt.event.ActionEvent e) {
        showRecipientDialog(ACTION_ADD);
    }

    private void onEditClicked(java.awt.event.ActionEvent e) {
        // Ignores an edit with no row selected, since showRecipientDialog reads the selected row's
        // address.
        if (recipientPanel.recipientsList.getSelectedRow() >= 0)
            showRecipientDialog(ACTION_EDIT);
    }

    private void onRemoveClicked(java.awt.event.ActionEvent e) {
        int selectedRow = recipientPanel.recipientsList.getSelectedRow();
        if (selectedRow >= 0) {
            // The config entry to remove is found by the trimmed address text in column 0 of the
            // selected row.
            String address = recipientPanel.recipientsList.cellText(selectedRow, 0).trim();
            // remove it from the list of recipients and from the table
            AppContext.getDevice().getReferences().getLoggingConfig().removeEventClassFilter(address);
            getPrimaryButton().setEnabled(true);
            // select the row now in this position so the user can delete
            // several in a row without having to reselect each one
            recipientPanel.recipientsList.removeRow(selectedRow);
            // Example: with three rows, removing row 2 leaves two, so row 1 is selected; removing
            // row 0 selects row 0, which now holds the former second row. When the table becomes
            // empty nothing is selected and Delete and Edit are disabled.
            if (recipientPanel.recipientsList.getRowCount() != 0) {
                if (selectedRow == recipientPanel.recipientsList.getRowCount()) {
                    recipientPanel.recipientsList.selectRow(selectedRow - 1);
                } else {
                    recipientPanel.recipientsList.selectRow(selectedRow);
                }
            }
            updateButtonStates();
        }
    }

    public void showRecipientDialog(int mode) {
        if (recipientDialog == null) {
            recipientDialogModel = new EmailRecipientPanel();
            recipientDialog = new EmailRecipientPage(recipientDialogModel);
        }

        String title = "";
        int selectedRow = recipientPanel.recipientsList.getSelectedRow();
        LoggingRecipientConfig selected = null;

        // Any mode other than ACTION_EDIT is handled as an add.
        if (mode == ACTION_EDIT) {
            title = EDIT_TITLE;
            // Looks up the filter keyed by the lowercased address in column 0; in add mode
            // selected stays null when passed to setRecipient.
            selected = (LoggingRecipientConfig)AppContext.getDevice().getReferences().
                getLoggingConfig().getEventClassFilters().get(
                recipientPanel.recipientsList.cellText(selectedRow, 0).
                toLowerCase());
        } else {
            // make sure we are below capacity
            if (recipientPanel.recipientsList.getRowCount() >= MAX_RECIPIENTS) {
                PromptDialog.displayMessage(this, "No more than 5 e-mail addresses can be specified.", 2);
                return;
            }
            title = ADD_TITLE;
        }
        recipientDialog.setRecipient(selected);

        // show it
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, recipientDialogModel, recipientDialog) == FrameDialog.RESULT_OK) {
            // Nothing changes unless the dialog closes with OK and reports a change.
            if (recipientDialog.isChanged()) {
                commitRecipient();
                getPrimaryButton().setEnabled(true);
            }
        }
    }

    /**
     * Copy recipient from recipientDialog to the model and table.
     */
    public void commitRecipient() {

        // Writes the address and level to the config, then mirrors them in the table. The dialog's
        // own mode picks the row: an add appends and selects a new last row and enables Delete and
        // Edit, while an edit overwrites the selected row.
        LoggingRecipientConfig recipient = recipientDialog.getEditedRecipient();
        AppContext.getDevice().getReferences().getLoggingConfig().setEventClassLevel(
            recipient.getAddress(), recipient.getLevel());

        int row = -1;
        if (recipientDialog.getMode() == EmailRecipientsPanel.ACTION_ADD) {
            row = recipientPanel.recipientsList.getRowCount();
            recipientPanel.recipientsList.insertRow(row);
            recipientPanel.recipientsList.selectRow(row);
            setButtonsEnabled(true);
        } else {
            row = recipientPanel.recipientsList.getSelectedRow();
        }

        recipientPanel.recipientsList.setCell(row, 0, recipient.getAddress());
        recipientPanel.recipientsList.setCell(row, 1, LoggingConfig2.LEVEL_NAMES[recipient.getLevel()]);
    }

    /*
     * implement  KeyListener
     */
    public void keyPressed(java.awt.event.KeyEvent keyEvent) {
    }

    public void keyReleased(java.awt.event.KeyEvent keyEvent) {
        // Any released key except tab (character 9) marks the page as changed, so moving focus
        // with tab leaves the primary button alone.
        int code = keyEvent.getKeyChar();
        if (code == 9)
            return;

        getPrimaryButton().setEnabled(true);
    }

    public void keyTyped(java.awt.event.KeyEvent keyEvent) {
    }
}
