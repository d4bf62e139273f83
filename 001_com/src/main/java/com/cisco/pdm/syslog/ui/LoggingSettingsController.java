/*
 * Controller for the logging setup page: it copies the current device's LoggingConfig into a
 * LoggingSettingsPanel on open, validates the buffer and queue sizes, and writes every control
 * back to the config on update. Listeners on the check boxes and size fields turn on the Apply
 * button whenever the user changes something. The FTP and flash buttons open modal dialogs that
 * write straight into LoggingConfig and enable Apply only when the config reports a change. The
 * expected order is onOpen, user edits, isValid, then onUpdate.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoggingSettingsController extends PanelController
    implements ActionListener, ItemListener, KeyListener {

  private static final String FTP_DIALOG_TITLE = "Configure FTP Settings";
  private static final String FTP_HELP_KEY = "configure_ftp_parameters";
  private static final String FLASH_DIALOG_TITLE = "Configure Logging Flash Usage";
  private static String FLASH_HELP_KEY = "configure_flash_parameters";
  /** Whether validation warns that syslog settings need logging to be enabled. */
  private boolean syslogWarningPending = false;

  private LoggingSettingsPanel panel = null;


  public LoggingSettingsController(final TabPage tabPage, final ManagerApplet manager) {
    super(tabPage, manager);

    this.panel = new LoggingSettingsPanel();
    // Listeners are attached once here, so the later setSelected calls in onOpen also reach
    // itemStateChanged.
    registerListeners();
  }


  @Override
  public Container createContent() {
    return this.panel;
  }

  protected void registerListeners() {
    this.panel.enableLoggingBox.addItemListener(this);
    this.panel.nameConversionBox.addItemListener(this);
    this.panel.failoverLoggingBox.addItemListener(this);
    this.panel.debugAsSyslogBox.addItemListener(this);
    this.panel.emblemFormatBox.addItemListener(this);
    this.panel.ftpServerBox.addItemListener(this);

    this.panel.queueSizeField.addKeyListener(this);
    this.panel.bufferSizeField.addKeyListener(this);

    this.panel.ftpConfigButton.addActionListener(this);
    // Flash controls are only shown on devices that support them
    if (MainFrameController.currentDevice().isPrimaryState()) {
      this.panel.flashBox.addItemListener(this);
      this.panel.flashConfigButton.addActionListener(this);
    } else {
      this.panel.flashBox.setVisible(false);
      this.panel.flashConfigButton.setVisible(false);
    }

  }

  public boolean validatePanel(final LoggingSettingsPanel panel) {
    return true;
  }

  @Override
  public void onOpen() {
    final LoggingConfig config =
        MainFrameController.currentDevice().getConfiguration().getLoggingConfig();

    // setSelected fires item events when the state changes, which enables Apply and can set the
    // warning flag; the two resets below must come after these lines to undo that.
    this.panel.enableLoggingBox.setSelected(config.isEnabled());
    this.panel.nameConversionBox.setSelected(config.isHostNames());
    this.panel.failoverLoggingBox.setSelected(config.isStandby());
    this.panel.emblemFormatBox.setSelected(config.isEmblem());
    this.panel.debugAsSyslogBox.setSelected(config.isDebugTrace());

    this.panel.flashBox.setSelected(config.isFlashBufferWrap());
    this.panel.ftpServerBox.setSelected(config.isFtpBufferWrap());

    this.panel.bufferSizeField.setText(String.valueOf(config.getBufferSize()));
    this.panel.queueSizeField.setText(String.valueOf(config.getAsdmBufferSize()));

    this.syslogWarningPending = false;
    getApplyButton().setEnabled(false);
    this.panel.enableLoggingBox.requestFocus();

  }

  @Override
  public boolean isValid() {
    // Checks run in order and stop at the first failure, selecting and focusing the field at
    // fault.
    if (0 != LoggingConfig.validateBufferSize(this.panel.bufferSizeField.getText().trim())) {
      StandardDialog2.showMessage(this, "Buffer Size must be in the range of 4096 to "
          + LoggingConfig.maxBufferLimit + ".", 2);
      this.panel.bufferSizeField.selectAll();
      this.panel.bufferSizeField.requestFocus();
      return false;
    }
    // The buffer must fit in the free flash space of the device
    if (FlashFileLister.getMemoryFree() < Integer
        .parseInt(this.panel.bufferSizeField.getText().trim())) {
      StandardDialog2.showMessage(this,
          "There is no enough space available on device to configure the buffer size.",
          2);
      this.panel.bufferSizeField.selectAll();
      this.panel.bufferSizeField.requestFocus();
      return false;
    }

    if (0 != LoggingConfig.validateAsdmBufferSize(this.panel.queueSizeField.getText().trim())) {
      StandardDialog2.showMessage(this, ValidationMessages.loggingQueueSizeRange,
          2);
      this.panel.queueSizeField.selectAll();
      this.panel.queueSizeField.requestFocus();
      return false;
    }

    // Only a notice: the method still returns true, so the settings are applied even while logging
    // is disabled.
    if (this.syslogWarningPending) {
      if (!this.panel.enableLoggingBox.isSelected()) {
        StandardDialog2.showMessage(MainFrameController.instance, "Logging is disabled. "
            + " Syslog message settings will not take affect unless logging is enabled.",
            1);
      }
    }
    return true;
  }

  @Override
  public void onUpdate() {
    // Assumes isValid has passed, since both size fields below are parsed with Integer.parseInt
    // without a guard.
    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setEnabled(this.panel.enableLoggingBox.isSelected());

    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setHostNames(this.panel.nameConversionBox.isSelected());


    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setStandby(this.panel.failoverLoggingBox.isSelected());
    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setEmblem(this.panel.emblemFormatBox.isSelected());
    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setDebugTrace(this.panel.debugAsSyslogBox.isSelected());
    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setFtpBufferWrap(this.panel.ftpServerBox.isSelected());

    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setFlashBufferWrap(this.panel.flashBox.isSelected());

    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setBufferSize(Integer.parseInt(this.panel.bufferSizeField.getText().trim()));

    MainFrameController.currentDevice().getConfiguration().getLoggingConfig()
        .setAsdmBufferSize(Integer.parseInt(this.panel.queueSizeField.getText().trim()));

  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    final Object source = e.getSource();

    if (source == this.panel.ftpConfigButton) {
      editFtpSettings(e);
    }

    // flashConfigButton gets this listener only on primary-state devices, so this branch runs only
    // there.
    if (source == this.panel.flashConfigButton) {
      editFlashSettings(e);
    }
  }

  private void editFtpSettings(final ActionEvent e) {
    final FtpSettingsPanel ftpPanel = new FtpSettingsPanel();
    final PasswordEntryHandler handler = new PasswordEntryHandler(ftpPanel);
    final LoggingConfig loggingConfig = MainFrameController.currentDevice().getConfiguration()
        .getLoggingConfig();
    // Read before the dialog opens, so the block further down can tell that FTP was on before the
    // user turned it off.
    boolean ftpServerSet = loggingConfig.isFtpServerSet();
    handler.populate(loggingConfig.getFtpServer(), loggingConfig.getFtpPath(),
        loggingConfig.getFtpUsername(), loggingConfig.getFtpPassword(),
        loggingConfig.getFtpOption(), ftpServerSet);
    // The handler fills the panel from the current FTP values; nothing changes unless the result
    // is RESULT_OK.
    final int action = FrameDialog.showPanelDialog(FTP_DIALOG_TITLE, ftpPanel, handler, FTP_HELP_KEY);

    if (action == FrameDialog.RESULT_OK) {
      final boolean ftpEnabled = ftpPanel.enableFtpBox.isSelected();
      loggingConfig.setFtpServerSet(ftpEnabled);

      if (ftpEnabled) {
        loggingConfig.setFtpServer(handler.getEncryptedPassword());
        loggingConfig.setFtpPath(handler.getUsername());
        loggingConfig.setFtpUsername(handler.getDomain());
        loggingConfig.setFtpPassword(handler.getPasswordText());
        loggingConfig.setFtpOption(handler.getEncryptionType());

        // Apply is turned on only when LoggingConfig reports itself modified, so confirming
        // unchanged values leaves it off.
        if (loggingConfig.isModified()) {
          getApplyButton().setEnabled(true);
        }
      }

      // The FTP server was turned off: clear the stored settings
      if (!ftpEnabled && ftpServerSet) {
        loggingConfig.setFtpServer(null);
        loggingConfig.setFtpPath("");
        loggingConfig.setFtpUsername("");
        loggingConfig.setFtpPassword("");

        if (loggingConfig.isModified()) {
          getApplyButton().setEnabled(true);
        }
      }
      loggingConfig.setFtpServerSet(ftpEnabled);
    }
  }

  private void editFlashSettings(final ActionEvent e) {
    final FlashLoggingPanel flashPanel = new FlashLoggingPanel();
    final FlashSettingsController flashController = new FlashSettingsController(flashPanel);
    final LoggingConfig loggingConfig = MainFrameController.currentDevice().getConfiguration()
        .getLoggingConfig();

    // The dialog starts from the configured maximum allocation and minimum free values; on OK the
    // values the controller accepted in isActive are written back.
    flashController.setFlashValues(loggingConfig.getFlashMaxAllocation(),
        loggingConfig.getFlashMinFree());

    final int action = FrameDialog.showPanelDialog(FLASH_DIALOG_TITLE, flashPanel, flashController,
        FLASH_HELP_KEY);

    if (action == FrameDialog.RESULT_OK) {
      loggingConfig.setFlashMaxAllocation(flashController.getFlashSize());
      loggingConfig.setFlashMinFree(flashController.getMinFreeFlash());
      if (loggingConfig.isModified()) {
        getApplyButton().setEnabled(true);
      }
    }
  }

  @Override
  public void itemStateChanged(final ItemEvent e) {
    // Any check box change enables Apply, whatever its source.
    getApplyButton().setEnabled(true);
    if (e.getSource() == this.panel.enableLoggingBox) {
      this.syslogWarningPending = true;
    }
  }

  @Override
  public void keyPressed(final KeyEvent e) {}

  @Override
  public void keyReleased(final KeyEvent e) {
    // Tab is ignored so moving focus between fields does not enable Apply; any other released key
    // does, even one that changes nothing.
    if (e.getKeyChar() != KeyEvent.VK_TAB) {
      getApplyButton().setEnabled(true);
    }
  }

  @Override
  public void keyTyped(final KeyEvent e) {}

  /**
   * Toggles only the check boxes and the Reset button; the size fields and the configuration
   * buttons keep their state.
   */
  void setPanelEnabled(final boolean enableFlag) {

    this.panel.enableLoggingBox.setEnabled(enableFlag);
    this.panel.nameConversionBox.setEnabled(enableFlag);
    this.panel.failoverLoggingBox.setEnabled(enableFlag);
    this.panel.emblemFormatBox.setEnabled(enableFlag);

    this.panel.debugAsSyslogBox.setEnabled(enableFlag);
    this.panel.ftpServerBox.setEnabled(enableFlag);
    this.panel.flashBox.setEnabled(enableFlag);

    getResetButton().setEnabled(enableFlag);
  }

}
