/*
 * Table pane whose rows come from the logging configuration's rate-limits collection, shown
 * through SyslogDestinationTableModel and edited through EmailRecipientController, with a
 * source-address field above it. BaseTablePane supplies the table behaviour, and this class adds a
 * five-row cap in addEntry. onOpen copies the stored source address into the field and onUpdate
 * writes the trimmed text back. isValid checks a non-empty field with validateEmailAddress and, on
 * failure, shows a message and puts the focus back on the field. Each key released in the field,
 * other than Tab, enables the apply button.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The Email address panel implementation
 * 
 */
public class EmailAddressPanel extends BaseTablePane implements KeyListener {
    /**
     * The trimmed length is checked against this in validateEmailAddress: 127 characters pass and
     * 128 give TOO_LONG.
     */
    public static final int MAX_ADDRESS_LENGTH = 127;
    /**
     * Enforced only in addEntry, whose message text repeats the same 5.
     */
    public static final int MAX_ADDRESSES = 5;
    /**
     * These are the result codes of validateEmailAddress, mapped to messages in isValid, where
     * MISSING_AT falls through to the default message.
     */
    static final int VALID = 0;
    static final int EMPTY = 1;
    static final int TOO_LONG = 2;
    static final int INVALID_DOMAIN = 3;
    static final int MISSING_AT = 4;

    public EmailAddressPanel(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new SyslogMailPanel());
        // The key listener goes on the source field of the SyslogMailPanel that the superclass
        // holds as container.
        installPopupMenu(new TableContextMenu(this));
        ((SyslogMailPanel) container).sourceAddressField.addKeyListener(this);
    }

    @Override
    protected KeyedCollection getModelData() {
        return MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getRateLimits();
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new SyslogDestinationTableModel();
    }

    @Override
    protected EditableItem createEntryController() {
        return new EmailRecipientController();
    }

    @Override
    public void onUpdate() {
        // Stores the trimmed text, so a blank field is stored as an empty string.
        MainFrameController.currentDevice().getConfiguration().getLoggingConfig().setFromAddress(
                ((SyslogMailPanel) container).sourceAddressField.getText()
                        .trim());
    }

    @Override
    public void onOpen() {
        LoggingConfig lcs = MainFrameController.currentDevice().getConfiguration().getLoggingConfig();
        ((SyslogMailPanel) container).sourceAddressField.setText(lcs
                .getFromAddress());
        ((SyslogMailPanel) container).sourceAddressField.requestFocus();
        // The field is filled and focused before the superclass opening runs.
        super.onOpen();
    }

    @Override
    public boolean isValid() {
        // An empty field is accepted, so the source address is optional; a field of only spaces is
        // not empty here and comes back as EMPTY from validateEmailAddress.
        if (((SyslogMailPanel) container).sourceAddressField.getText().length() > 0) {
            int ret = validateEmailAddress(((SyslogMailPanel) container).sourceAddressField
                    .getText());
            if (ret != VALID) {
                String errorMsg = "";
                switch (ret) {
                case EMPTY:
                    errorMsg = "E-mail address cannot be empty.";
                    break;
                case TOO_LONG:
                    errorMsg = ValidationMessages.emailLengthLimit;
                    break;
                case INVALID_DOMAIN:
                    errorMsg = "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters '.' or '-'.  It can consist of multiple sections, each separated by a '.'.  Each section must start and end with a letter or digit.";
                    break;
                default:
                    errorMsg = "Source E-Mail Address is invalid.";
                    break;
                }

                // Selects all of the rejected text and focuses the field so it can be retyped at
                // once.
                StandardDialog2.showMessage(this, errorMsg,
                        2);
                ((SyslogMailPanel) container).sourceAddressField.selectAll();
                ((SyslogMailPanel) container).sourceAddressField
                        .requestFocus();
                return false;
            }
            return true;
        } else
            return true;
    }

    static int validateEmailAddress(String addr) {
        if (null == addr || addr.trim().length() == 0)
            return EMPTY;

        if (addr.trim().length() > MAX_ADDRESS_LENGTH)
            return TOO_LONG;

        int pos_M = -1;
        String localName = "";
        if ((pos_M = addr.indexOf('@')) == -1) {
            // No @
            return MISSING_AT;
        }
        String domainName = addr.substring(pos_M + 1);
        if (!SystemSettings.isValidDomainName(domainName))
            return INVALID_DOMAIN;

        return VALID;
    }

    @Override
    protected void addEntry() {
        // The row count is checked before delegating, so a sixth add shows the message and adds
        // nothing.
        if (table.getRowCount() >= MAX_ADDRESSES) {
            StandardDialog2.showMessage(this,
                    "No more than 5 e-mail addresses can be specified.",
                    2);
            return;
        }
        super.addEntry();
    }

    /**
     * Left empty, as only keyReleased is needed from KeyListener.
     */
    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Any released key other than Tab enables Apply, including keys that do not change the
        // text, such as arrows.
        if (e.getKeyChar() != '\t') {
            getApplyButton().setEnabled(true);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }
}

