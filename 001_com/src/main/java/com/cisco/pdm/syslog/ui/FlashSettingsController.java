/*
 * Backs the dialog that sets how much flash logging may use and how much flash must stay free.
 * setFlashValues loads the current values into the FlashLoggingPanel before the dialog opens.
 * isActive validates the text against the device through LoggingConfig and, only on success,
 * stores the parsed numbers. The getters then return those numbers to the caller.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.text.MessageFormat;

class FlashSettingsController implements ReorderableItems {

  private FlashLoggingPanel flashPanel;
  int defaultMinFreeFlash = 0;
  /**
   * These defaults hold until setFlashValues or a successful isActive replaces them.
   */
  int flashSize = 1024;
  int minFreeFlash = 3076;

  public FlashSettingsController(final FlashLoggingPanel flashPanel) {
    this.flashPanel = flashPanel;
  }

  public void setFlashValues(final int flashSize, final int minFreeFlash) {
    this.flashSize = flashSize;
    this.minFreeFlash = minFreeFlash;
    this.flashPanel.maxFlashField.setText(Integer.toString(this.flashSize));
    this.flashPanel.minFreeField.setText(Integer.toString(this.minFreeFlash));
  }

  public int getFlashSize() {
    return this.flashSize;
  }

  public int getMinFreeFlash() {
    return this.minFreeFlash;
  }

  @Override
  public boolean isActive() {
    final LoggingConfig config =
        MainFrameController.currentDevice().getConfiguration().getLoggingConfig();

    String err = "";

    final CommandExecutor executor = MainFrameController.getConfigHelper();
    // The device flash size is the upper bound quoted in both error messages.
    final Object[] args = new Object[] {new Long(config.getFlashSize(executor))};
    // A non-zero code from either validator stops the dialog with that field selected and focused;
    // the stored values stay as they were.
    if (config.validateFlashMaxAllocation(this.flashPanel.maxFlashField.getText().trim(), executor) != 0) {
      err = MessageFormat.format("Maximum flash size must be in the range of 4 to {0}.", args);
      StandardDialog2.showMessage(this, err, 2);
      this.flashPanel.maxFlashField.selectAll();
      this.flashPanel.maxFlashField.requestFocus();
      return false;
    }
    if (config.validateFlashMinFree(this.flashPanel.minFreeField.getText().trim(), executor) != 0) {
      err = MessageFormat.format("Minimum free flash size must be in the range of 0 to {0}.", args);
      StandardDialog2.showMessage(this, err, 2);
      this.flashPanel.minFreeField.selectAll();
      this.flashPanel.minFreeField.requestFocus();
      return false;
    }

    // Parsing happens only after both validators returned 0, so the two values are never stored
    // one without the other.
    this.flashSize = Integer.parseInt(this.flashPanel.maxFlashField.getText().trim());
    this.minFreeFlash = Integer.parseInt(this.flashPanel.minFreeField.getText().trim());

    return true;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return null;
  }

}

