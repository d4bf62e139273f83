/*
 * Drives the add and edit dialog for one e-mail logging recipient. It fills an EmailRecipientPanel
 * with an address and a severity chosen from LoggingConfig.LEVEL_NAMES, checks the input when the
 * dialog calls isActive, and builds a new LoggingRecipient from it. initialize must run before
 * isActive, since it records the mode and the original recipient that the later checks read. The
 * edited recipient exists only after isActive returns true, and getEditedValue and isModified3
 * report it to the caller. Mode 2 is treated as edit: the title changes and the address checks are
 * skipped.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.LoggingRecipient;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.text.MessageFormat;

class EmailRecipientController implements EditableItem {


  private static final String EDIT_TITLE = "Edit E-Mail Recipient";
  private static final String ADD_TITLE = "Add E-Mail Recipient";

  /** Collects original values. */
  private LoggingRecipient originalRecipient = null;

  /** Collects changed values. */
  private LoggingRecipient editedRecipient = null;

  private static final String DEFAULT_SEVERITY = "Errors";
  /**
   * A selected combo index at or above this value triggers the severity warning in isActive.
   */
  private static final int ERRORS_SEVERITY_INDEX = 4;
  private static final String WARNING_TITLE = "Warning";

  private int mode;

  EmailRecipientPanel panel = null;

  /**
   * Create Controller for Add e-mail recipient dialog.
   */
  public EmailRecipientController() {
    panel = new EmailRecipientPanel();

    populateSeverities();
  }

  private void populateSeverities() {
    // Adds the first eight level names in order, so a combo index equals a recipient level;
    // initialize and isActive both rely on that mapping.
    for (int i = 0; i < 8; i++) {
      this.panel.severityCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
    }
  }

  @Override
  public void initialize(final int mode, final Object item, final Object context) {
    this.mode = mode;
    final LoggingRecipient recipient = (LoggingRecipient) item;

    // Clearing both first keeps values from an earlier use of the same controller out of this one.
    this.originalRecipient = null;
    this.editedRecipient = null;

    if (null == recipient) {
      this.panel.emailField.setEnabled(true);
      this.panel.emailField.setText("");
      this.panel.severityCombo.setSelectedItem(DEFAULT_SEVERITY);
    } else {
      this.originalRecipient = recipient;
      this.panel.emailField.setText(this.originalRecipient.getAddress());
      this.panel.severityCombo
          .setSelectedItem(LoggingConfig.LEVEL_NAMES[this.originalRecipient.getLevel()]);

      // An existing recipient's address is editable only in mode 3; in other modes only the
      // severity can change.
      this.panel.emailField.setEnabled(mode == 3);
    }
  }

  @Override
  public boolean isModified3() {
    // True whenever there is no original (an add); otherwise true only when the validated
    // recipient differs from the original by equals.
    return (this.originalRecipient == null || !this.originalRecipient.equals(this.editedRecipient));
  }

  @Override
  public Object getEditedValue() {
    return this.editedRecipient;
  }

  public int getMode() {
    return this.mode;
  }

  // Validate treatment
  @Override
  public boolean isActive() {
    final String addr = this.panel.emailField.getText().trim();
    // Address checks run for every mode except 2, where the address comes from an existing
    // recipient.
    if (this.mode != 2) {
      // The validator's code picks the message: 1 empty, 2 too long, 3 bad domain, and any other
      // non-zero code a general error.
      final int rc = EmailAddressPanel.validateEmailAddress(addr);
      String msg = "";
      boolean error = false;

      if (rc != 0) {
        error = true;
        switch (rc) {
          case 1:
            msg = "E-mail address cannot be empty.";
            break;
          case 2:
            msg = ValidationMessages.emailLengthLimit;
            break;
          case 3:
            msg =
                "The Domain Name is not valid.\nThe Domain Name can contain only "
                    + "letters, digits, and the characters '.' or '-'.  "
                    + "It can consist of multiple sections, each separated by a '.'.  "
                    + "Each section must start and end with a letter or digit.";
            break;
          default:
            msg = "Destination E-Mail Address is invalid.";
            break;
        }
      } else if (MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
          .getRateLimits().containsKey(addr.toLowerCase())) {
        msg =
            MessageFormat.format("Destination E-Mail Address {0} already exists.", addr);
        error = true;
      }

      if (error) {
        StandardDialog2.showMessage(this, msg, 2);
        this.panel.emailField.getTextField().selectAll();
        this.panel.emailField.requestFocus();
        return false;
      }
      // A second lookup uses the address exactly as typed, which matches a key stored with
      // upper-case letters.
      if (MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
          .getRateLimits().containsKey(addr)) {
        StandardDialog2.showMessage(this,
            "Specified e-mail address already exists.",
            2);
        this.panel.emailField.getTextField().selectAll();
        this.panel.emailField.requestFocus();
        return false;
      }

    }

    // Warn if levels less than errors selected.
    final int level = this.panel.severityCombo.getSelectedIndex();
    boolean warn = false;
    // When editing, the warning is considered only if the level changed; when adding it is always
    // considered. Mode 2 needs initialize to have received a recipient, since its level is read
    // here.
    if (this.mode == 2) {
      if (level != this.originalRecipient.getLevel()) {
        warn = true;
      }
    } else {
      warn = true;
    }
    // Example: picking index 6 while adding gives warn true and 6 >= 4, so the dialog appears; any
    // answer other than 1 keeps the dialog open with focus on the combo.
    if (warn && level >= ERRORS_SEVERITY_INDEX) {
      final int rc =
          FrameDialog
              .showOptionDialog(
                  DeviceContext.getParentFrame(),
                  WARNING_TITLE,
                  "Setting the severity to a level below Errors will result in a large number of syslogs being sent to the e-mail queue.  This might overwhelm the e-mail queue, resulting in messages being dropped.\n\n Do you want to continue?",
                  1, "OK", "Cancel", null, null, null);

      if (rc != 1) {
        this.panel.severityCombo.requestFocus();
        return false;
      }
    }

    // Reached only when every check passed; the address is the trimmed text and the level is the
    // combo index.
    this.editedRecipient = new LoggingRecipient(addr, level);
    return true;
  }



  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "ae_email_recipient";
  }

  @Override
  public String getTitle() {
    return this.mode != 2 ? ADD_TITLE : EDIT_TITLE;
  }

  @Override
  public Component getComponent2() {
    return this.panel;
  }

  @Override
  public void reset() {}
}

