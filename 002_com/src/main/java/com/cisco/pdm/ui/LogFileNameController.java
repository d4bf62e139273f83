/*
 * Controls the log file name dialog: the two radio buttons switch the name field on and off, and
 * commit settles the file name. commit returns false and refocuses the field when a user-entered
 * name is empty or fails FileEntry.isValidFileName. After commit, an empty fileName means the
 * default name was chosen, and getFileName returns the value from the last commit.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FileEntry;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LogFileNameController
  implements OrderableListListener, ItemListener
{
  LogFileNamePanel panel = null;

  /**
   * Empty until commit, and empty again whenever commit finds the default name selected.
   */
  String fileName = "";

  public LogFileNameController(LogFileNamePanel view) {
    this.panel = view;

    this.panel.userNameButton.addItemListener(this);
    this.panel.defaultNameButton.addItemListener(this);

    applyDefaults();
  }

  /**
   * Starts in default-name mode with the text field disabled.
   */
  void applyDefaults()
  {
    this.panel.defaultNameButton.setSelected(true);
    this.panel.fileNameField.setEnabled(false);
  }

  /**
   * The state change is not checked, so deselection events from either button also run these
   * branches.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    if (source == this.panel.userNameButton)
    {
      this.panel.fileNameField.setEnabled(true);
      this.panel.fileNameField.requestFocus();
    }
    if (source == this.panel.defaultNameButton)
      this.panel.fileNameField.setEnabled(false);
  }

  public String getFileName()
  {
    return this.fileName;
  }

  /**
   * The typed text is not trimmed, so a name of only spaces passes the empty check and goes on to
   * isValidFileName.
   */
  @Override
  public boolean commit()
  {
    if (this.panel.defaultNameButton.isSelected()) {
      this.fileName = "";
    } else {
      this.fileName = this.panel.fileNameField.getText();
      if (this.fileName.length() <= 0) {
        MessageDialogs.showMessage(this, "File Name cannot be empty.", 2);
        this.panel.fileNameField.selectAll();
        this.panel.fileNameField.requestFocus();
        return false;
      }
      if (!FileEntry.isValidFileName(this.fileName)) {
        MessageDialogs.showMessage(this, ValidationMessages.filenameCharsError, 2);
        this.panel.fileNameField.selectAll();
        this.panel.fileNameField.requestFocus();
        return false;
      }
    }
    return true;
  }

  /**
   * Closing is always allowed, and no status text is offered.
   */
  @Override
  public boolean canClose()
  {
    return true;
  }

  @Override
  public String getStatusText() {
    return null;
  }
}
