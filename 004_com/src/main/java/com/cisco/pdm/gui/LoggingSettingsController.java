/*
 * Drives the logging settings page. prepare copies the device's logging configuration into the
 * checkboxes and the two size fields, then disables the primary button. Any checkbox change, or
 * any key other than Tab released in a size field, enables it again. isBusy checks both sizes and
 * returns false to hold back an apply, and reset writes every value back to the configuration. The
 * FTP and flash buttons open dialogs whose results are written to the configuration as soon as the
 * user clicks OK.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class LoggingSettingsController 
	extends ChangeApplier 
	implements ActionListener, ItemListener, KeyListener {
      
      private static final String FTP_DIALOG_TITLE = "Configure FTP Settings";
      private static final String FTP_HELP_KEY = "configure_ftp_parameters";
      private static final String FLASH_DIALOG_TITLE = "Configure Logging Flash Usage";
      private static String FLASH_HELP_KEY = "configure_flash_parameters";
      
      /**
       * Set when the enable-logging checkbox changes and cleared by prepare; while it is set,
       * isBusy warns if logging ends up off.
       */
      private boolean loggingWarningPending = false;

	private LoggingSettingsPanel settingsPanel = null;
	
	
        public LoggingSettingsController (BasePanel2 panel) {
		super(panel);
		settingsPanel = new LoggingSettingsPanel();
		addListeners();
	}
	
	public Panel getView() {
		return settingsPanel;
	}
		
	protected void addListeners() {
		settingsPanel.enableLoggingCheckbox.addItemListener(this);
		settingsPanel.enableStandbyCheckbox.addItemListener(this);
                settingsPanel.debugSyslogCheckbox.addItemListener(this);
                settingsPanel.emblemCheckbox.addItemListener(this);
                settingsPanel.ftpCheckbox.addItemListener(this);
                
                // Key listeners on the two size fields only mark the page as changed; the text
                // itself is checked in isBusy.
                settingsPanel.queueSizeField.addKeyListener(this);
                settingsPanel.bufferSizeField.addKeyListener(this);
                
              
                settingsPanel.ftpConfigButton.addActionListener(this);
                
                // flash settings are only offered in this run mode
                if(AppContext.getDevice().isRunModeOne()) {
                    settingsPanel.flashCheckbox.addItemListener(this);
                    settingsPanel.flashConfigButton.addActionListener(this);
                } else {
                    // Hidden controls get no listeners, but prepare and reset still load and store
                    // the flash checkbox state.
                    settingsPanel.flashCheckbox.hide();
                    settingsPanel.flashConfigButton.hide();
                }
	}
	
        
	public boolean acceptPanel(LoggingSettingsPanel e)
	{
		return(true);
	}
	
	public void prepare() {
		LoggingConfig2 config = AppContext.getDevice().getReferences().getLoggingConfig();

		settingsPanel.enableLoggingCheckbox.setState(config.isEnabled());
		settingsPanel.enableStandbyCheckbox.setState(config.isStandby());
                settingsPanel.emblemCheckbox.setState(config.isEmblem());
                settingsPanel.debugSyslogCheckbox.setState(config.isDebugTrace());
                settingsPanel.flashCheckbox.setState(config.isFlashBufferWrap());
                settingsPanel.ftpCheckbox.setState(config.isFtpBufferWrap());
                settingsPanel.bufferSizeField.setText(String.valueOf(config.getBufferSize()));
                settingsPanel.queueSizeField.setText(String.valueOf(config.getAsdmBufferSize()));
                
             
		
                // Checkbox.setState and setText fire no item or key events, so loading leaves the
                // primary button off until the user edits something.
                loggingWarningPending = false;
		getPrimaryButton().setEnabled(false);
		settingsPanel.enableLoggingCheckbox.requestFocus();
	}

	public boolean isBusy() {
		
		// buffer size field
		if(0 != LoggingConfig2.parseBufferSize(settingsPanel.bufferSizeField.getText().trim())) {
			PromptDialog.displayMessage(this,"Buffer Size must be in the range of 4096 to 1048576.",
			1);
			settingsPanel.bufferSizeField.selectAll();
			settingsPanel.bufferSizeField.requestFocus();
			return(false);
		}
		
		// queue size field
		if(0 != LoggingConfig2.parseAsdmBufferSize(settingsPanel.queueSizeField.getText().trim())) {
			PromptDialog.displayMessage(this,MessageStrings.loggingQueueSizeRangeMessage,
			1);
			settingsPanel.queueSizeField.selectAll();
			settingsPanel.queueSizeField.requestFocus();
			return(false);
		}
		
		// all valid
		if(loggingWarningPending && !settingsPanel.enableLoggingCheckbox.getState()) {
			PromptDialog.displayMessage(AppContext.instance,"Logging is disabled.  Syslog message settings will not take affect unless logging is enabled.",1);
		}
		
		return(true);
	}

	public void reset() {
		AppContext.getDevice().getReferences().getLoggingConfig().setEnabled(settingsPanel.enableLoggingCheckbox.getState());
		AppContext.getDevice().getReferences().getLoggingConfig().setStandby(settingsPanel.enableStandbyCheckbox.getState());
                AppContext.getDevice().getReferences().getLoggingConfig().setEmblem(settingsPanel.emblemCheckbox.getState());
                AppContext.getDevice().getReferences().getLoggingConfig().setDebugTrace(settingsPanel.debugSyslogCheckbox.getState());
                                
                AppContext.getDevice().getReferences().getLoggingConfig().setFtpBufferWrap(settingsPanel.ftpCheckbox.getState());
                AppContext.getDevice().getReferences().getLoggingConfig().setFlashBufferWrap(settingsPanel.flashCheckbox.getState());
                
                // Integer.parseInt throws NumberFormatException on text that is not a whole
                // number, so these lines rely on isBusy having accepted both fields.
                AppContext.getDevice().getReferences().getLoggingConfig().setBufferSize(Integer.parseInt(settingsPanel.bufferSizeField.getText().trim()));
                AppContext.getDevice().getReferences().getLoggingConfig().setAsdmBufferSize(Integer.parseInt(settingsPanel.queueSizeField.getText().trim()));
	}
     
         public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
                
            if (source == settingsPanel.ftpConfigButton) {
                openFtpDialog(e);
            }
            
            if(source == settingsPanel.flashConfigButton) {
                openFlashDialog(e);
            }
        }
 

	private void openFtpDialog(ActionEvent e) {
		FtpClientPanel ftpPanel = new FtpClientPanel();
		AccessEntryValidator validator = new AccessEntryValidator(ftpPanel);
		LoggingConfig2 loggingConfig = AppContext.getDevice().getReferences().getLoggingConfig();
		
		// Records whether an FTP server was configured before the dialog opened; this decides
		// below whether disabling must clear the stored server.
		boolean configured = loggingConfig.isFtpServerPresent();
		validator.loadEntry(
			loggingConfig.getFtpServer(),
			loggingConfig.getFtpUsername(),
			loggingConfig.getFtpPassword(),
			loggingConfig.getFtpPath(),
			configured
		);
                
		// Nothing changes unless the dialog ends with OK; cancelling leaves the configuration as
		// it was.
		if(FrameDialog.showDefaultDialogNoParent(FTP_DIALOG_TITLE, ftpPanel, validator, FTP_HELP_KEY) == FrameDialog.RESULT_OK) {	
			boolean enabled = ftpPanel.enableFtpCheckbox.getState();			
			loggingConfig.setFtpServerPresent(enabled);
			// With FTP enabled, the server, username, password and path from the validator replace
			// the stored ones, and the primary button is enabled only if the configuration reports
			// a change.
			if(enabled) {
				loggingConfig.setFtpServer(validator.getEntry());
				loggingConfig.setFtpUsername(validator.getUsername());
				loggingConfig.setFtpPassword(validator.getPassword());
				loggingConfig.setFtpPath(validator.getPath());
				if(loggingConfig.isModified()) getPrimaryButton().setEnabled(true);
				
			}
			// Turning off a server that was configured clears the server to null and the other
			// three strings to empty; turning it off when none was configured changes only the
			// presence flag.
			if(!enabled && configured) {
				// delete the ftp server
				loggingConfig.setFtpServer(null);
				loggingConfig.setFtpUsername("");
				loggingConfig.setFtpPassword("");
				loggingConfig.setFtpPath("");
				if(loggingConfig.isModified()) getPrimaryButton().setEnabled(true);
			}
			loggingConfig.setFtpServerPresent(enabled);
		} 
	}
        
        
	private void openFlashDialog(ActionEvent e) {
		LoggingFlashPanel flashPanel = new LoggingFlashPanel();
		FlashSizeValidator validator = new FlashSizeValidator(flashPanel);
		LoggingConfig2 loggingConfig = AppContext.getDevice().getReferences().getLoggingConfig();
		
		// The stored maximum and minimum-free sizes are loaded into the validator before the
		// dialog opens.
		validator.setSizes(loggingConfig.getFlashMaxAllocation(),loggingConfig.getFlashMinimumFree());
		
		if(FrameDialog.showDefaultDialogNoParent(FLASH_DIALOG_TITLE,flashPanel,validator,FLASH_HELP_KEY) == FrameDialog.RESULT_OK){
			// On OK both sizes from the validator are written, and the primary button follows the
			// configuration's modified flag.
			loggingConfig.setFlashMaxAllocation(validator.getMaxFlashSize());
			loggingConfig.setFlashMinimumFree(validator.getMinFreeFlash());
			if(loggingConfig.isModified()) getPrimaryButton().setEnabled(true);
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

                // Any watched checkbox change enables the primary button; only the enable-logging
                // checkbox arms the warning.
                getPrimaryButton().setEnabled(true);
                if(source == settingsPanel.enableLoggingCheckbox) {
                    loggingWarningPending = true;
                }
			
	}

	public void keyPressed(KeyEvent e) {
		// ignored
	}

	public void keyReleased(KeyEvent e) {
		// Tab only moves focus, so it does not count as an edit; any other key enables the primary
		// button, arrows included, since their key char is not a tab.
		if(e.getKeyChar() != '\t') {
			getPrimaryButton().setEnabled(true);
		}
	}	

	public void keyTyped(KeyEvent e) {
		// ignored
	}

        /**
         * Enables or disables the checkboxes and the secondary button together; the size fields
         * and the two dialog buttons are left as they are.
         */
        void setFieldsEnabled(boolean value) {
            
                settingsPanel.enableLoggingCheckbox.setEnabled(value);
		settingsPanel.enableStandbyCheckbox.setEnabled(value);
                settingsPanel.emblemCheckbox.setEnabled(value);
                settingsPanel.debugSyslogCheckbox.setEnabled(value);
                settingsPanel.ftpCheckbox.setEnabled(value);
                settingsPanel.flashCheckbox.setEnabled(value);
                getSecondaryButton().setEnabled(value);           
            
        }

}
