/*
 * Drives the logging setup page. loadSettings fills the form from the device's LoggingLevels,
 * validateSettings checks the buffer and queue sizes, and saveSettings writes every field back.
 * Acting as item, key and action listener on the form's widgets, this object enables Apply when
 * the user changes something. FTP and flash settings are edited in sub-dialogs that write straight
 * into LoggingLevels on a result of 1. Those dialogs enable Apply only when the model reports a
 * change. Flash controls are hidden on devices without flash logging support.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.filesystem.DeviceFileLister;
import com.cisco.pdm.pdmdata.settings.LoggingLevels;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoggingSettingsController extends ConfigPanel implements ActionListener, ItemListener, KeyListener
{
    private static final String FTP_TITLE = "Configure FTP Settings";
    
    private static final String FTP_HELP_TOPIC = "configure_ftp_parameters";
    
    private static final String FLASH_TITLE = "Configure Logging Flash Usage";
    
    private static String FLASH_HELP_TOPIC = "configure_flash_parameters";
    
    /**
     * Gates an extra notice in validateSettings and is cleared by loadSettings.
     */
    private boolean flashWarningPending = false;
    
    /**
     * Form widgets, created once in the constructor and returned by getPanel.
     */
    private InspectMapModel form = null;
    
    public LoggingSettingsController(PageHost host, ManagerApplet ctx)
    {
        super(host, ctx);
        this.form = new InspectMapModel();
        this.addListeners();
    }
    
    @Override
    public Container getPanel()
    {
        return form;
    }
    
    /**
     * Every checkbox change and every key release in the size fields marks the page as changed.
     * The FTP button, and the flash button when supported, open their dialogs.
     */
    protected void addListeners()
    {
        this.form.enableLoggingCheck.addItemListener(this);
        this.form.standbyLoggingCheck.addItemListener(this);
        this.form.debugTraceCheck.addItemListener(this);
        this.form.timestampCheck.addItemListener(this);
        this.form.emblemFormatCheck.addItemListener(this);
        this.form.deviceIdCheck.addItemListener(this);
        this.form.queueSizeField.addKeyListener(this);
        this.form.bufferSizeField.addKeyListener(this);
        this.form.ftpButton.addActionListener(this);
        // Flash options are only offered on devices that support them
        if (AsdmMainWindow.getFirePowerDevice().supportsFlashLogging())
        {
            this.form.saveToFlashCheck.addItemListener(this);
            this.form.flashButton.addActionListener(this);
        }
        else
        {
            // With no listeners, the hidden flash controls can neither enable Apply nor open the
            // flash dialog.
            this.form.saveToFlashCheck.setVisible(false);
            this.form.flashButton.setVisible(false);
        }
    }
    
    public boolean isContentValid(InspectMapModel content)
    {
        return true;
    }
    
    @Override
    public void loadSettings()
    {
        LoggingLevels logLevels = AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels();
        
        // Each checkbox and size field mirrors one LoggingLevels value.
        this.form.enableLoggingCheck.setSelected(logLevels.isLoggingEnabled());
        this.form.standbyLoggingCheck.setSelected(logLevels.isStandbyLoggingEnabled());
        this.form.debugTraceCheck.setSelected(logLevels.isDebugTraceEnabled());
        this.form.emblemFormatCheck.setSelected(logLevels.isEmblemFormatEnabled());
        this.form.timestampCheck.setSelected(logLevels.isTimestampEnabled());
        this.form.saveToFlashCheck.setSelected(logLevels.isSaveToFlashEnabled());
        this.form.deviceIdCheck.setSelected(logLevels.isDeviceIdEnabled());
        this.form.bufferSizeField.setText(String.valueOf(logLevels.getBufferSize()));
        this.form.queueSizeField.setText(String.valueOf(logLevels.getQueueSize()));
        
        this.flashWarningPending = false;
        
        // setSelected above can fire item events, and those enable Apply. Apply is therefore
        // disabled only after the form is filled; doing it earlier would leave a freshly loaded
        // page looking changed.
        getApplyButton().setEnabled(false);
        this.form.enableLoggingCheck.requestFocus();
    }
    
    @Override
    public boolean validateSettings()
    {
        // Checks run in order, buffer range, device memory, then queue size, and stop at the first
        // failure. The failing field is selected and focused.
        if (0 != LoggingLevels.validateBufferSize(this.form.bufferSizeField.getText().trim()))
        {
            MessageDialogs.showMessage(this, "Buffer Size must be in the range of 4096 to " + LoggingLevels.MAX_BUFFER_SIZE + ".",
                              2);
            this.form.bufferSizeField.selectAll();
            this.form.bufferSizeField.requestFocus();
            return false;
        }
        // parseInt runs only after validateBufferSize returned 0 for the same text. A buffer
        // larger than DeviceFileLister.getMemorySize() is rejected, for example 8192 against 4096.
        if (DeviceFileLister.getMemorySize() < Integer.parseInt(this.form.bufferSizeField.getText().trim()))
        {
            
            MessageDialogs
                .showMessage(this, "There is no enough space available on device to configure the buffer size.", 2);
            this.form.bufferSizeField.selectAll();
            this.form.bufferSizeField.requestFocus();
            return false;
        }
        
        if (0 != LoggingLevels.validateQueueSize(this.form.queueSizeField.getText().trim()))
        {
            MessageDialogs.showMessage(this, ValidationMessages.loggingQueueSizeRangeError, 2);
            this.form.queueSizeField.selectAll();
            this.form.queueSizeField.requestFocus();
            return false;
        }
        
        // This is only a notice: validation still succeeds with logging disabled.
        if (this.flashWarningPending && (!this.form.enableLoggingCheck.isSelected()))
        {
            
            MessageDialogs.showMessage(AsdmMainWindow.mainFrame,
                              "Logging is disabled.  Syslog message settings will not take affect unless logging is enabled.",
                              1);
        }
        return true;
    }
    
    @Override
    public void saveSettings()
    {
        // Each setter reads the current widget state. The sizes are parsed from text that
        // validateSettings accepted; unvalidated non-numeric text would throw
        // NumberFormatException here.
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setLoggingEnabled(this.form.enableLoggingCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setStandbyLoggingEnabled(this.form.standbyLoggingCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setDebugTraceEnabled(this.form.debugTraceCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setEmblemFormatEnabled(this.form.emblemFormatCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setTimestampEnabled(this.form.timestampCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setDeviceIdEnabled(this.form.deviceIdCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setSaveToFlashEnabled(this.form.saveToFlashCheck.isSelected());
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setBufferSize(Integer.parseInt(this.form.bufferSizeField.getText().trim()));
        AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels().setQueueSize(Integer.parseInt(this.form.queueSizeField.getText().trim()));
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Both buttons are tested independently, and a source matching neither is ignored.
        Object source = e.getSource();
        if (source == this.form.ftpButton)
        {
            editFtpSettings(e);
        }
        if (source == this.form.flashButton)
        {
            editFlashSettings(e);
        }
    }
    
    private void editFtpSettings(ActionEvent e)
    {
        // The header row carries the enable checkbox that decides whether the FTP values are kept.
        DomainCertificateRow dialogHeader = new DomainCertificateRow();
        FtpSettingsEditor ftpPanel = new FtpSettingsEditor(dialogHeader);
        
        LoggingLevels logLevels = AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels();
        // Remembered so that switching FTP off can clear the settings that were in place before.
        boolean existingSettings = logLevels.isFtpEnabled();
        ftpPanel.setValues(logLevels.getFtpServer(), logLevels.getFtpPath(), logLevels.getFtpUsername(), logLevels.getFtpPassword(),
                            logLevels.getFtpInterface(), existingSettings);
        // Only a return of 1 applies the dialog; any other result leaves LoggingLevels untouched.
        if (DialogHelper.showEditDialog("Configure FTP Settings", dialogHeader, ftpPanel,
                                 "configure_ftp_parameters") == 1)
        {
            boolean enableFtp = dialogHeader.enableCheck.isSelected();
            logLevels.setFtpEnabled(enableFtp);
            // When FTP is enabled, all five values are copied from the dialog, and Apply is
            // enabled only if the model reports a change.
            if (enableFtp)
            {
                logLevels.setFtpServer(ftpPanel.getServer());
                logLevels.setFtpPath(ftpPanel.getPath());
                logLevels.setFtpUsername(ftpPanel.getUsername());
                logLevels.setFtpPassword(ftpPanel.getPassword());
                logLevels.setFtpInterface(ftpPanel.getInterfaceName());
                if (logLevels.isModified())
                {
                    getApplyButton().setEnabled(true);
                }
            }
            // FTP was switched off: clear the stored server settings
            if ((!enableFtp) && (existingSettings))
            {
                // The server becomes null and the path, user name and password become empty
                // strings. The interface name is left as it was.
                logLevels.setFtpServer(null);
                logLevels.setFtpPath("");
                logLevels.setFtpUsername("");
                logLevels.setFtpPassword("");
                if (logLevels.isModified())
                {
                    getApplyButton().setEnabled(true);
                }
            }
            logLevels.setFtpEnabled(enableFtp);
        }
    }
    
    private void editFlashSettings(ActionEvent e)
    {
        FlashUsagePanel flashUsage = new FlashUsagePanel();
        FlashUsageEditor flashUsageEditor = new FlashUsageEditor(flashUsage);
        LoggingLevels logLevels = AsdmMainWindow.getFirePowerDevice().getConfiguration().getLoggingLevels();
        
        // The dialog starts from the currently stored limits.
        flashUsageEditor.setValues(logLevels.getMaxFlashUsage(), logLevels.getMinFreeFlash());
        if (DialogHelper.showEditDialog("Configure Logging Flash Usage", flashUsage,
                                 flashUsageEditor, FLASH_HELP_TOPIC) == 1)
        {
            // The editor's getters return the values parsed in its last successful validateInput,
            // or the setValues values if none succeeded.
            logLevels.setMaxFlashUsage(flashUsageEditor.getFlashSize());
            logLevels.setMinFreeFlash(flashUsageEditor.getFreeFlashSize());
            if (logLevels.isModified())
            {
                getApplyButton().setEnabled(true);
            }
        }
    }
    
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Any checkbox toggle enables Apply, even one that returns to the loaded value.
        getApplyButton().setEnabled(true);
    }
    
    @Override
    public void keyPressed(KeyEvent e)
    {
    }
    
    /**
     * Runs on every key release in the buffer and queue size fields.
     */
    @Override
    public void keyReleased(KeyEvent e)
    {
        // Tab only moves the focus and does not change a value
        if (e.getKeyChar() != '\t')
        {
            getApplyButton().setEnabled(true);
        }
    }
    
    @Override
    public void keyTyped(KeyEvent e)
    {
    }
    
    /**
     * Toggles the seven checkboxes and the Reset button together. The size fields and the FTP and
     * flash buttons keep their state.
     */
    void setFieldsEnabled(boolean f)
    {
        this.form.enableLoggingCheck.setEnabled(f);
        this.form.standbyLoggingCheck.setEnabled(f);
        this.form.debugTraceCheck.setEnabled(f);
        this.form.emblemFormatCheck.setEnabled(f);
        this.form.timestampCheck.setEnabled(f);
        this.form.deviceIdCheck.setEnabled(f);
        this.form.saveToFlashCheck.setEnabled(f);
        this.getResetButton().setEnabled(f);
    }
}
