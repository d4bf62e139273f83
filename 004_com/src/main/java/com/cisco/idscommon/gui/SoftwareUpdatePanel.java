/*
 * Runs a sensor software upgrade from a form that picks either a remote server URL or a local
 * file. prepare resets the form to the remote choice with ftp and empty fields, and
 * itemStateChanged keeps only the chosen source's widgets enabled. onEnter hides the task's
 * standard buttons and shows a single Update Sensor button. Pressing it validates through isBusy
 * and asks for confirmation. The upgrade call runs with the sensor library timeout raised to 15
 * minutes, which is restored afterwards, and on success the configuration is reloaded from the
 * sensor. The Browse button fills the path field from a modal file dialog.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class SoftwareUpdatePanel extends ConfigDeliveryTask implements ActionListener, ItemListener
{
	private UpdateSourcePanel panel = new UpdateSourcePanel();
	/**
	 * Set in onEnter from the task's tertiary button; actionPerformed compares event sources with
	 * it, so it stays null until onEnter runs.
	 */
	private Button updateButton;
	private FileDialog fileDialog;
	private static final String FILE_DIALOG_TITLE = "Select Update File Path";
	
	private static final int DIALOG_OK = 1;
	private static final int MAX_PORT_NUMBER = 65535;
	
    public static final String updateIDS = "updateIDS" ;

	/**
	 * Constructor
	 * @param guiContext application context
	 */
	public SoftwareUpdatePanel(GuiContext guiContext)
	{
		super(guiContext);
		initListeners();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == updateButton)
		{
			// Check for empty fields and make sure that they're alright.
			int result = DIALOG_OK;
			// isBusy works as input validation here: it shows its own message before returning
			// false, so the handler just stops.
			if(!isBusy())
			{
				return;
			}
			
			result = ConfirmDialog.showLevelMessageWithButtons(IDSHost.getFrame(),
					"Update Sensor",
					"This will update the sensor.  Do you want to continue?",
					0,
					"OK", "Cancel", null, null, null);

			// Any result other than DIALOG_OK aborts before any upgrade is attempted.
			if (result != DIALOG_OK)
			{
				return ;
			}
			boolean isSuccess = false;
			// Update from a remote server
			if(panel.remoteServerCheckbox.getState())
			{
			
				String protocol = panel.protocolChoice.getSelectedItem();
				String host = panel.hostField.getTrimmedText();
				String username = panel.usernameField.getTrimmedText();
				String password = panel.passwordField.getTrimmedText();
				
                //save previous timeout
                int previousTimeout = IDSHost.getSensorCTLib().getTimeout();

                //reset timeout to 15 mins
                IDSHost.getSensorCTLib().setTimeout(15 * 60);

    			// Upgrade
                try
                {
    				// The call runs under the 900-second (15 * 60) timeout set just above; the
    				// protocol choice and the host text are passed separately.
    				isSuccess = IDSHost.getSensorCTLib().upgradeFromServer(protocol,
	    				host, username, password, true);
                }
                catch(Exception exc)
                {
                    // On failure the cursor returns to default and the message includes the
                    // exception text. The saved timeout is restored before returning, so later
                    // calls don't keep the long one.
                    IDSHost.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
                    MessageDialog.displayMessage(IDSHost.getFrame(),
                            "Cannot upgrade software on sensor.\n" +
                            exc.getMessage(), 2);

                    //reset the timeout value
                    if(previousTimeout != -1)
                    {
                        IDSHost.getSensorCTLib().setTimeout(previousTimeout);
                    }
                    return;
                }
                //reset the timeout value
                if(previousTimeout != -1)
                {
                    // The timeout is restored only when the saved value is not -1; otherwise the
                    // 900-second value stays set.
                    IDSHost.getSensorCTLib().setTimeout(previousTimeout);
                }
            }
			else
			{
				// The local branch mirrors the remote one, with the same timeout handling and
				// error path; the file path is its only input.
				String updateFilePath = panel.localPathField.getTrimmedText();

                //save previous timeout
                int previousTimeout = IDSHost.getSensorCTLib().getTimeout();

                //reset timeout to 15 mins
                IDSHost.getSensorCTLib().setTimeout(15 * 60);

                //local update
                try
                {
                    isSuccess = IDSHost.getSensorCTLib().upgradeFromLocalFile(
                            updateFilePath, true);
                }
                catch(Exception exc)
                {
                    IDSHost.getFrame().setCursor(Cursor.DEFAULT_CURSOR);
                    MessageDialog.displayMessage(IDSHost.getFrame(),
                            "Cannot upgrade software on sensor.\n" +
                            exc.getMessage(), 2);

                    //reset the timeout value
                    if(previousTimeout != -1)
                    {
                        IDSHost.getSensorCTLib().setTimeout(previousTimeout);
                    }
                    return;
                }
                //reset the timeout value
                if(previousTimeout != -1)
                {
                    IDSHost.getSensorCTLib().setTimeout(previousTimeout);
                }
			}
			// if update was successfully upgraded refresh configuration
            if (isSuccess)
            {
                // The user is told first, then the configuration is reloaded. A false result
                // without an exception shows nothing.
                MessageDialog.displayMessage(IDSHost.getFrame(),
                        "Upgrade software has been successfully applied.  The configuration will be refreshed from the sensor.",
                        0);

                try
                {
                    // A reload failure is only reported; the applied upgrade stays as it is.
                    IDSHost.reload(5000);
				}
                catch(Exception exc)
                {
                    MessageDialog.displayMessage(IDSHost.getFrame(),
                            "Failed to refresh the configuration from sensor.",
                            2);
                }
            }
		}
		else if(source == panel.browseLocalButton)
		{
	    	// The file dialog is created on first use and reused afterwards.
	    	if (fileDialog == null)
	        {
				fileDialog = new FileDialog(IDSHost.getFrame(), FILE_DIALOG_TITLE);
	        }
			
			ModalDialog.centerOnScreen(fileDialog);
			fileDialog.setModal(true);				

			
			String currentPath = panel.localPathField.getText().trim();
			if(currentPath.length() > 0)
			{
				// An existing path opens the dialog at its parent folder with the file
				// preselected. Otherwise, as with an empty field, it opens in the user's home
				// directory with no file name.
				File checkFile = new File(currentPath);
				String checkDir = checkFile.getParent();
				String checkFileName = checkFile.getName();
				if(checkFile.exists())
				{
					fileDialog.setDirectory(checkDir);
					fileDialog.setFile(checkFileName);
				}
				else
				{
					fileDialog.setDirectory(System.getProperty("user.home"));
					fileDialog.setFile("");
				}
			}
			else
			{
				fileDialog.setDirectory(System.getProperty("user.home"));
				fileDialog.setFile("");
			}
			// setVisible blocks until the modal dialog closes. getFile is null when no file was
			// chosen, which leaves the field unchanged.
			fileDialog.setVisible(true);
			
			if (fileDialog.getFile() != null)
			{
				panel.localPathField.setText(fileDialog.getDirectory() +
					fileDialog.getFile());
			}
		}
	}

	/**
	 * Called from the constructor, so all four protocols exist before prepare selects "ftp" by
	 * name.
	 */
	protected void initListeners()
	{
		// Add listeners
		panel.remoteServerCheckbox.addItemListener(this);
		panel.localClientCheckbox.addItemListener(this);
		panel.browseLocalButton.addActionListener(this);
		panel.protocolChoice.addItem("ftp");
		panel.protocolChoice.addItem("http");
		panel.protocolChoice.addItem("https");
		panel.protocolChoice.addItem("scp");
	}
	
	/**
	 * getView
	 * @return Panel
	 */
	public Panel getView()
	{
		return panel;
	}

	public void prepare()
	{
		// Setting the remote checkbox through its group clears the local one. setState fires no
		// item event, hence the explicit updateFieldStates call.
		panel.remoteServerCheckbox.setState(true);
		panel.protocolChoice.select("ftp");
		panel.hostField.setText("");
		panel.usernameField.setText("");
		panel.passwordField.setText("");
		panel.localPathField.setText("");
		updateFieldStates();
	}

	/**
	 * reset
	 */
	public void reset()
	{
	}
	
	/**
	 * Checks only the selected source. For a remote source, the trimmed host must be non-empty,
	 * and a non-empty username must not contain a space, '?' or backslash; the password is not
	 * checked. For a local source, the trimmed path must be non-empty, must exist and must be a
	 * file, not a directory.
	 */
	public boolean isBusy()
	{
		if(panel.remoteServerCheckbox.getState())
		{
			String host = panel.hostField.getTrimmedText();
			String username = panel.usernameField.getTrimmedText();
			
			if(host.length() == 0)
			{
				MessageDialog.displayMessage(IDSHost.getFrame(), "URL cannot be empty.",
									2) ;
				
				panel.hostField.requestFocus();
				return false ;
			}
			if(username.length() != 0)
			{
				if((username.indexOf(' ') >= 0) || (username.indexOf('?') >= 0) || (username.indexOf('\\') >= 0))
				{
					MessageDialog.displayMessage(IDSHost.getFrame(), "Username cannot have spaces, ? or \\.",
										2) ;
					
					panel.usernameField.requestFocus();
					panel.usernameField.selectAll();
					return false ;
				}
			}
		}
		else
		{
			String updateFilePath = panel.localPathField.getTrimmedText();

			if(updateFilePath.length() > 0)
			{
				File checkFile = new File(updateFilePath);
				if(checkFile.exists())
				{
					if(!checkFile.isFile())
					{
						// selected directory, not a file
						MessageDialog.displayMessage(IDSHost.getFrame(), "Local File Path must refer to a file, not a directory.",
									2) ;

						panel.localPathField.requestFocus() ;
						panel.localPathField.selectAll() ;			
						return false;
					}
				}
				else
				{
					// File path does not exist.
	        		MessageDialog.displayMessage(IDSHost.getFrame(), "Local File Path not found.",
							2) ;
	
					panel.localPathField.requestFocus() ;
					panel.localPathField.selectAll() ;
					return false;
				}
			}
			else
			{
				// Empty local file
        		MessageDialog.displayMessage(IDSHost.getFrame(), "Local File Path cannot be left blank.",
						2) ;

				panel.localPathField.requestFocus() ;
				return false;
			}
		}
	
		return true;
	}
	
	public void onEnter()
	{
		// The OK and Cancel buttons are hidden, and the tertiary button is relabelled and kept in
		// updateButton, which actionPerformed recognises.
		Button okbutton = getPrimaryButton();
		Button cancelButton = getSecondaryButton();
		
		// Hide the standard buttons on this panel.
		okbutton.setVisible(false);
		cancelButton.setVisible(false);
		
		// Use the tertiary button to start the update.
		updateButton = getTertiaryButton();
		updateButton.setLabel("Update Sensor");
		updateButton.setVisible(true);
		updateButton.addActionListener(this);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// Both source checkboxes fire this, and the state is read back from the widgets rather
		// than from the event, so either one gives the same result.
		updateFieldStates();
	}

	private void updateFieldStates()
	{
		// Exactly one side is enabled at a time. Remote enables the URL, username and password
		// widgets and disables the local path and Browse; local does the reverse.
		boolean remoteSelected = panel.remoteServerCheckbox.getState();
		
		panel.urlLabel.setEnabled(remoteSelected);
		panel.protocolChoice.setEnabled(remoteSelected);
		panel.hostField.setEnabled(remoteSelected);
		panel.hostField.setEditable(remoteSelected);
		panel.usernameLabel.setEnabled(remoteSelected);
		panel.usernameField.setEnabled(remoteSelected);
		panel.usernameField.setEditable(remoteSelected);
		panel.passwordLabel.setEnabled(remoteSelected);
		panel.passwordField.setEnabled(remoteSelected);
		panel.passwordField.setEditable(remoteSelected);
		
		panel.localPathLabel.setEnabled(!remoteSelected);
		panel.localPathField.setEnabled(!remoteSelected);
		panel.localPathField.setEditable(!remoteSelected);
		panel.browseLocalButton.setEnabled(!remoteSelected);
	}
}
