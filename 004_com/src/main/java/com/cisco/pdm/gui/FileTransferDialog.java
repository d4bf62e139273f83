/*
 * Drives the file transfer panel. It switches the source and destination fields on and off to
 * match the chosen source, and checks the inputs when the transfer button is pressed. It then
 * either builds a "copy /noconfirm" command line that runs on the device, or, for a file on the
 * local computer, posts the file bytes over HTTP to the flash path. updateEnabledStates turns the
 * remote destination group on only for a flash source, and the flash destination group on for a
 * remote or local source. validateInputs and startTransfer read those enabled states to pick the
 * destination. The work runs on a CommandThread or UploadThread while a progress dialog is shown.
 * The thread writes the shared output field and hides the dialog, and the text is then searched
 * for a success phrase and reported.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.widgets.FlashFileBrowser;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.ModalDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Handles the file transfer panel: copies files between a remote server,
 * the local computer and the flash file system of the security appliance.
 */
public class FileTransferDialog implements ActionListener, ItemListener,Labelled
{
	/**
	 * The panel whose widgets this controller reads and toggles; UploadThread also reads the
	 * destination flash path through this reference.
	 */
	FileTransferPanel dialog;
    private static final String HTTP_SCHEME = "http";
	private static final String HTTPS_SCHEME = "https";
    private static final String FTP_SCHEME  = "ftp";
    private static final String SPACE = " ";
    private static final String COLON = ":";
        /**
         * Command line under construction: startTransfer resets it to the copy prefix on each
         * transfer, the build helpers append to it, and CommandThread runs it.
         */
        private String command ="";
        /**
         * Reply text written by the worker thread and read by startTransfer or uploadToFlash after
         * the progress dialog closes; it is cleared before each transfer, so an empty value means
         * nothing came back.
         */
        private String output  ="";
        /**
         * Local source file, set by validateInputs after its existence check and read by
         * UploadThread for the size and the bytes.
         */
        private File localFile = null;
        /**
         * One flash browser shared by both flash Browse buttons; its mode is set again before each
         * show, and validateInputs also uses it to check flash paths.
         */
        private FlashFileBrowser flashHelper=null;
        /**
         * Last path accepted from the destination flash browser; validateInputs skips validatePath
         * while the field still holds exactly this text.
         */
        private String flashPath="";
	/**
	 * create the controller for the file transfer panel
	 *
	 * @param dialog	the file transfer panel
	 */
	public FileTransferDialog(FileTransferPanel dialog)
	{
		this.dialog = dialog;
		// Remote server is preselected as the source; listeners are not registered yet, so
		// itemStateChanged does not run for this.
		dialog.sourceGroup.setSelectedCheckbox(dialog.remoteServerCheckbox);
		flashHelper=new FlashFileBrowser(dialog);
		registerListeners();
	}
	
	/**
	 * This one object handles every button press and every checkbox and choice change;
	 * actionPerformed and itemStateChanged tell them apart by the event source.
	 */
	private void registerListeners()
	{
		dialog.browseFlashButton.addActionListener(this);
                dialog.browseLocalButton.addActionListener(this);
                dialog.browseDestFlashButton.addActionListener(this);
                dialog.flashCheckbox.addItemListener(this);
                dialog.localCheckbox.addItemListener(this);
                dialog.remoteServerCheckbox.addItemListener(this);
                dialog.remoteProtocolChoice.addItemListener(this);
                dialog.destProtocolChoice.addItemListener(this);
		dialog.transferButton.addActionListener(this);
	}

	/**
	 * handle the action events from the file transfer panel
	 *
	 * @param e		the action event object
	 */
	public void actionPerformed(ActionEvent e)
	{
	    FileDialog fileDialog = null;
		Object o = e.getSource();
		if(o == dialog.browseLocalButton)
			{ 
			 fileDialog = new FileDialog(CliContext.getFrame(), "Select file", FileDialog.LOAD);
                         com.cisco.dmcommon.gui.widgets.ModalDialog.centerOnScreen(fileDialog);
			 fileDialog.setModal(true);
			 // Browsing starts in the user's home directory, and the modal dialog blocks until the
			 // user picks a file or cancels.
			 fileDialog.setDirectory(System.getProperty("user.home"));
                 	 fileDialog.show();
			 // getFile is null when the dialog is cancelled, so the field keeps its old text;
			 // otherwise the directory and file name are joined into the full path.
			 if(fileDialog.getFile() != null){
				dialog.localPathField.setText(fileDialog.getDirectory() +fileDialog.getFile());
			}
			}
                // Destination flash browse: the browser is seeded with the current field text,
                // mode 1 is used here and mode 0 for the source browser, and a result of 1 is
                // taken as a confirmed choice.
                if(o == dialog.browseDestFlashButton){
	            flashHelper.setSelectedPath(dialog.destFlashPathField.getText());
		    flashHelper.setMode(1);
                    int result =flashHelper.showDialog(dialog);
		    if(result == 1  ){
                        // The trimmed choice is remembered in flashPath so validateInputs can skip
                        // checking again a path that came from the browser.
                        flashPath =flashHelper.getSelectedPath().trim();
                        dialog.destFlashPathField.setText(flashPath);
                    }
                }
                // Source flash browse; its choice is not stored in flashPath, because
                // validateInputs always checks flash source paths with hasPath.
                if(o ==dialog.browseFlashButton){
                    flashHelper.setSelectedPath(dialog.flashPathField.getText());
		    flashHelper.setMode(0);
                    int result =flashHelper.showDialog(dialog);
		    if(result == 1) 
                        dialog.flashPathField.setText(flashHelper.getSelectedPath());
                 }
                // The return value is ignored here; a failed check has already shown its message
                // and focused the field.
                if(o ==dialog.transferButton){
		    validateInputs();
		}
	
        }

	/**
	 * Only a remote protocol change relabels and clears the port field; every item event,
	 * including the source checkboxes and the destination protocol, then recomputes all enabled
	 * states.
	 */
	public void itemStateChanged(ItemEvent e)
	{
            if(e.getSource()==dialog.remoteProtocolChoice){
                // For HTTP and HTTPS the field holds an optional port number.
                if ((dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME)  ||
                    (dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME)){
    			dialog.portField.setEditable(true);
			dialog.portField.setEnabled(true);
                        dialog.portLabel.setEnabled(true);
                        dialog.portLabel.setText("Port:");
                        dialog.portField.setText("");
                }
                else if (dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME){
      		    dialog.portField.setEditable(true);
					dialog.portField.setEnabled(true);
                    dialog.portLabel.setEnabled(true);
                    dialog.portLabel.setText("Type:");
					dialog.portField.setText("");
                }
		else{												
	   		dialog.portField.setEditable(false);
		    dialog.portField.setEnabled(false);
                    dialog.portLabel.setEnabled(false);

		}
            }

	    updateEnabledStates();
	}

	/**
	 * Always true; the inputs are checked only when the transfer button is pressed.
	 */
	public boolean pdmValidate()
	{
	   	return true;
	}

	/**
	 * check the validity of the inputs in the file transfer panel and
	 * start the transfer when they are valid
	 *
	 */
  	public boolean validateInputs()
	{
	    // Checks run in a fixed order: source fields, then the remote or flash destination, then a
	    // flash source; the first failure selects and focuses the field in question and returns
	    // false before any transfer starts.
	    if (dialog.sourceGroup.getSelectedCheckbox() == dialog.remoteServerCheckbox){
		if(dialog.remoteHostField.getText().length() == 0){
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"Source file path for the remote " +
								   "server cannot be blank.",
								   2);
		    dialog.remoteHostField.selectAll();
		    dialog.remoteHostField.requestFocus();
		    return false;
		}
		// A remote source must also pass validateRemotePath on the trimmed text and, for FTP,
		// carry a valid transfer type if one was typed.
		if(!FeatureFlags.validateRemotePath(dialog.remoteHostField.getText().trim())){
		    dialog.remoteHostField.selectAll();
		    dialog.remoteHostField.requestFocus();
		    return false; 
		}
                // validateTransferType shows its own message; the port field is focused again
                // here.
                if(!validateTransferType()){
                    dialog.portField.selectAll();
                    dialog.portField.requestFocus();
		    return false;
		}
            }
	    if (dialog.sourceGroup.getSelectedCheckbox() == dialog.localCheckbox){
		if(dialog.localPathField.getText().length() == 0){
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"Source file path for local " +
								"computer cannot be blank.",
							        2);
		    dialog.localPathField.selectAll();
		    dialog.localPathField.requestFocus();
		    return false;
                }
		// The File is kept in localFile because UploadThread later reads its length and content.
		localFile = new File(dialog.localPathField.getText());
		if(!localFile.exists()){
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"Source file specified does not exist " +
								"in local computer.",
							        2);
		    dialog.localPathField.requestFocus();
		    dialog.localPathField.selectAll();
                    return false;
		}
	    }
	    // destRemoteLabel is enabled only while the flash source is selected, so this block checks
	    // the server destination of a flash-to-server copy.
	    if(dialog.destRemoteLabel.isEnabled()){
		if(dialog.destPathField.getText().trim().length() == 0){   
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"Destination path for the remote server " +
								    "cannot be blank",
								    2);
							    
		    dialog.destPathField.requestFocus();
		    dialog.destPathField.selectAll();
		    return false;
		}
		if(!FeatureFlags.validateRemotePath(dialog.destPathField.getText().trim())){
		    dialog.destPathField.requestFocus();
		    dialog.destPathField.selectAll();
                    return false; 
		}
		if(!validateTransferType()){
                       return false;
		}
	    }
	    // destFlashLabel is enabled for remote and local sources, so every copy into flash must
	    // name a destination path.
	    if(dialog.destFlashLabel.isEnabled()){
		if(dialog.destFlashPathField.getText().trim().length() <= 0 ){				    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(CliContext.getFrame(),"Flash file path cannot be blank. ",2);
		    dialog.destFlashPathField.selectAll();
		    dialog.destFlashPathField.requestFocus();
                    return false;
		}
		// A path taken from the browser and left as it is skips validatePath, while any typed or
		// edited path is checked. Example: picking "a.bin" in the browser sets flashPath, so the
		// same text is accepted, but typing "b.bin" sends it to validatePath.
		if (!flashPath.equals(dialog.destFlashPathField.getText().trim())){
		    if(!flashHelper.validatePath(dialog.destFlashPathField.getText().trim())){
			dialog.destFlashPathField.selectAll();
			dialog.destFlashPathField.requestFocus();
			return false;
		    }
		}
	    }
		
	    // A flash source must name a file that the flash browser reports through hasPath.
	    if (dialog.sourceGroup.getSelectedCheckbox() == dialog.flashCheckbox){
		if(dialog.flashPathField.getText().length() == 0){
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"Source file path for the flash file" +
								" system cannot be blank.",
								2);
		    dialog.flashPathField.selectAll();
		    dialog.flashPathField.requestFocus();
		    return false;
		}
		if(!flashHelper.hasPath(dialog.flashPathField.getText().trim())){
		    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"File specified in flash file system does not exist",
								2);
		    dialog.flashPathField.selectAll();
		    dialog.flashPathField.requestFocus();
		    return false;
		}
	    }
	    // Cleared so that text left from an earlier transfer is not read as this transfer's
	    // result.
	    output = "";
	    return startTransfer();	    
	}



	
	/**
	 * Always returns true, so cancel is never refused.
	 */
	public boolean pdmCancel()
	{					
	    return true;
	}

	/**
	 * get the help url
	 *
	 * @return always null
	 */
	public String pdmGetHelpURL()
	{
		return null;
	}

       
        private boolean startTransfer(){
  	    // Reset on each call, so every transfer starts from the bare prefix.
  	    command = "copy /noconfirm ";
	    if(dialog.sourceGroup.getSelectedCheckbox() == dialog.localCheckbox){
		return uploadToFlash();   
            }
	    if (dialog.sourceGroup.getSelectedCheckbox() ==
		dialog.remoteServerCheckbox){
                    // A cancelled credentials prompt ends the transfer with false and no message.
                    if(!buildRemoteSource()) return false;
	    }
	    else if(dialog.sourceGroup.getSelectedCheckbox() ==
		    dialog.flashCheckbox){
		    // The trailing space separates source from destination, as it does in
		    // buildRemoteSource.
		    command = command + dialog.flashPathField.getText().trim() + SPACE;
	    }
	    // The destination follows whichever destination group updateEnabledStates left enabled.
	    if(dialog.destRemoteLabel.isEnabled()){
		if(!buildFlashDestination()) return false;

	    }
	    else if(dialog.destFlashLabel.isEnabled()){
		command += dialog.destFlashPathField.getText();
	    }

            // The worker starts before the dialog is shown, and output is read only after
            // setVisible(true) returns; CommandThread stores output before it hides the dialog.
            ProgressDialog statusDialog =
		ProgressDialog.forContainer(CliContext.getFrame());
            statusDialog.progressBar.setIndeterminate(true);
            statusDialog.setPhaseText("");
            statusDialog.setStatusText("Please wait while " + FirewallUtils.getProductName() + " is performing file transfer.");
            (new CommandThread(this,statusDialog)).start();  
            statusDialog.setVisible(true);

            // No output counts as a failure and shows no message.
            if (output == null || output.length() == 0)
                return false;
            // All '!' characters are removed before matching and display.
            output = output.replaceAll("!","");    
	    // Success is detected only by the phrase "bytes copied", ignoring case; refreshFromParent
	    // is then called on the flash browser before the success message.
	    if (output.toLowerCase().indexOf("bytes copied") != -1){
                flashHelper.refreshFromParent();
                com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"File Copied successfully",
				     0);
		return true;
	    }
	    else{
	 	// Any other reply text is shown to the user as the failure message.
	 	com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,output,
				     2);

		return false;
	    }
        }

	/**
	 * Runs the built command away from the event thread and reports through the owner's output
	 * field.
	 */
	static class CommandThread extends Thread{
	    ProgressDialog progressDialog;
            private final FileTransferDialog owner;
	    public CommandThread( FileTransferDialog owner,
				  ProgressDialog statusDialog){
	        this.owner = owner;
		progressDialog = null;
                progressDialog=statusDialog;
	    }
	    public void run(){
	       // In context mode the command goes to the system device through runCommand, otherwise
	       // to the current device through executeCommand, with the same arguments.
	       owner.output = AppContext.isContextMode() ? AppContext.getSystemDevice().runCommand(null,owner.command,false,null,null,true,true) : AppContext.getDevice().executeCommand(null, owner.command,false,null,null,true,true);
                // Newlines and '%' become spaces, so a multi-line reply turns into one line for
                // matching and display.
                owner.output = owner.output.replace('\n',' ');

                owner.output = owner.output.replace('%',' ');
                owner.output.trim();
                // Hiding the dialog lets startTransfer go on to read output.
                progressDialog.setVisible(false);
	    }
	 } 

	/**
	 * Appends "<scheme>://" and the remote location followed by a space. HTTP, HTTPS and FTP first
	 * prompt for credentials: a non-blank username is appended, and ":password@" only when a
	 * password is given.
	 */
	private boolean buildRemoteSource(){
	    command +=  dialog.remoteProtocolChoice.getSelectedItem();
	    command +=  "://";
	    if( dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME ||
		dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME ||
		dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME){

		ServerCredentialsPanel panel = new ServerCredentialsPanel();
		 int result = com.cisco.pdm.gui.widgets.FrameDialog.showDefaultDialogNoParent("Enter Username and Password",panel,null,null);
		// Result 1 is taken as OK; any other result aborts the transfer.
		if(result != 1) return false;
		if(panel.usernameField.getText().trim().length() > 0)
		    command += panel.usernameField.getText();
		if(panel.passwordField.getText().trim().length() > 0){
		    command += COLON;
		    command += panel.passwordField.getText();
		    command += "@";
		}
		if( dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME ||
		    dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME){
		        if(dialog.portField.getText().length() > 0)
		            command += getServerHost(dialog.remoteHostField.getText().trim())+":"+dialog.portField.getText().trim() + "/" +getServerPath(dialog.remoteHostField.getText().trim())+SPACE;
			else
			    command += dialog.remoteHostField.getText() + SPACE;
		}
		if( dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME){
		           if(dialog.portField.getText().length() > 0)
		            command += dialog.remoteHostField.getText() + ";type=" + dialog.portField.getText().trim() + SPACE;
			else
			    command += dialog.remoteHostField.getText() + SPACE;
		}
	    }
	    else{
	        // Other schemes take the host field as typed, with no credentials prompt.
	        command += dialog.remoteHostField.getText() + SPACE;
	    }
	    return true;
	}
    

    /**
     * Appends the remote destination: "<scheme>://", FTP credentials when given, the trimmed path,
     * and for FTP an optional ";type=" from the type field; it is the last token, so no space
     * follows.
     */
    private boolean buildFlashDestination(){	
	command+=   dialog.destProtocolChoice.getSelectedItem();
        command +=  "://";
     if(dialog.destProtocolChoice.getSelectedItem() == FTP_SCHEME){

        ServerCredentialsPanel panel = new ServerCredentialsPanel();       
       	int result = com.cisco.pdm.gui.widgets.FrameDialog.showDefaultDialogNoParent("Enter Username and Password",panel,null,null);
	// Cancelling the credentials prompt aborts the transfer.
	if(result != 1) return false; 
        if(panel.usernameField.getText().trim().length() > 0)          
            command += panel.usernameField.getText();        
        if(panel.passwordField.getText().trim().length() > 0){
            command +=  COLON;
            command +=  panel.passwordField.getText();    
            command +=  "@";  
	}           
    }  
    command += dialog.destPathField.getText().trim();

    if(dialog.destProtocolChoice.getSelectedItem() == FTP_SCHEME && dialog.typeField.getText().length() > 0){
	command += ";type="+dialog.typeField.getText().trim();
    }
    return true;
    }
    
       /**
        * Sends a local file straight to flash over HTTP instead of running a copy command; the
        * waiting and reporting follow startTransfer, but success is the phrase "bytes uploaded".
        */
       private boolean uploadToFlash(){
        // Cleared so an upload that fails with an exception leaves no text, and this method
        // returns false without a second message after showException.
        output = "";
        ProgressDialog statusDialog =
            ProgressDialog.forContainer(CliContext.getFrame());
        statusDialog.progressBar.setIndeterminate(true);
        statusDialog.setPhaseText("");
        statusDialog.setStatusText("Please wait while " + FirewallUtils.getProductName() + " is uploading file to flash.");
        (new UploadThread(this,statusDialog)).start();
        statusDialog.setVisible(true);
        if (output == null || output.length() == 0)
            return false;
        if (output.toLowerCase().indexOf("bytes uploaded") != -1){
            flashHelper.refreshFromParent();
            com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,"File upload successful.",
				     0);            
            return true;
        }
        else{
	    com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,output,
				     2);

            return false;
        }    
    }

    /**
     * Posts the whole local file as one application/octet-stream body to a device URL and collects
     * the reply into the owner's output.
     */
    static class UploadThread extends Thread{
        HttpURLConnection connection;
        byte[] fileBytes;
        FileInputStream fileInput;
        BufferedReader reader;
        URL url;
        String responseText;
        ProgressDialog progressDialog;
        private final FileTransferDialog owner;
        public UploadThread( FileTransferDialog owner,ProgressDialog progressDialog){
            this.owner = owner;
	    this.progressDialog = null;
	    this.progressDialog = progressDialog;
        }
        public void run(){
            try {
                String urlPrefix ;
                String response = "";
                String responseBody = "";
                // The base URL comes from the system device in context mode, otherwise from the
                // current device; the flash path is appended after its first ":" is removed, so
                // "flash:/a.bin" becomes "flash/a.bin".
                urlPrefix =  AppContext.isContextMode() ? AppContext.getSystemDevice().getSnmpSettings().getBaseUrl() :
                    AppContext.getDevice().getCommandLock().getBaseUrl();            
                String filePath =owner.dialog.destFlashPathField.getText().trim().replaceFirst(":","");                
                url = new URL(urlPrefix + filePath);
                connection =(HttpURLConnection) url.openConnection();
                if(connection == null){
                    progressDialog.setVisible(false);
                    return ;
                }
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setAllowUserInteraction(true);
                connection.setUseCaches(false);
            
                connection.setRequestMethod("POST");
                // The session's Authorization header is sent when one exists.
                if (CliContext.getAuthHeader() != null)
                    connection.setRequestProperty("Authorization", CliContext.getAuthHeader());
            
                // Content-Length is the file size, the same length as the byte array written
                // below.
                connection.setRequestProperty("Content-Length", String.valueOf(owner.localFile.length()));
                connection.setRequestProperty("Content-Type", "application/octet-stream");
        
           
                // The file is read into memory and written to the connection in one piece.
                fileBytes = new byte[(int) owner.localFile.length()];
                fileInput = new FileInputStream(owner.localFile);
                fileInput.read(fileBytes);
                fileInput.close();
                CliContext.logDebugLine("HTTP Post request for " + owner.localFile.getAbsolutePath() + " Size:" + owner.localFile.length());
                connection.getOutputStream().write(fileBytes);
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Each response line is put in front of the text read so far, so output holds the
                // lines in reverse order with no separators; uploadToFlash only searches it for
                // "bytes uploaded".
                while ((responseBody = reader.readLine()) != null)
                    owner.output =  responseBody + owner.output;

                reader.close();
                                
		  
            }
            catch (Exception ex) {
		// Any failure, including HttpURLConnection's IOException on an HTTP error status when
		// reading the reply, hides the dialog and is reported through showException; output keeps
		// whatever was read before.
		ex.printStackTrace();
                progressDialog.setVisible(false);
	
		FeatureFlags.showException("Error occurred in performing File Transfer",ex);
		
		
            }
            // Hides the dialog on the normal path too, which lets uploadToFlash go on.
            if(progressDialog.isVisible()) progressDialog.setVisible(false);
        }
    
    }

    /**
     * Sets each control's enabled and editable state from the source checkboxes and the two
     * protocol choices. Each source enables its own fields, a flash source enables the remote
     * destination group, and a remote or local source enables the flash destination group;
     * validateInputs and startTransfer test destRemoteLabel and destFlashLabel to follow this.
     */
    private void updateEnabledStates() {       	  
		 dialog.remoteHostField.setEditable(dialog.remoteServerCheckbox.getState());	
		 dialog.remoteHostField.setEnabled(dialog.remoteServerCheckbox.getState());
  		 dialog.remoteSchemeLabel.setEnabled(dialog.remoteServerCheckbox.getState());
		 dialog.remoteProtocolChoice.setEnabled(dialog.remoteServerCheckbox.getState());
		 dialog.remotePathLabel.setEnabled(dialog.remoteServerCheckbox.getState());
                 dialog.remoteSchemeLabel.setEnabled(dialog.remoteServerCheckbox.getState());
                 // The port/type field is usable only while remoteProtocolChoice is enabled and
                 // set to HTTP, HTTPS or FTP; that choice's enabled state is set just above, so
                 // these lines must come after it.
                 dialog.portField.setEditable(dialog.remoteProtocolChoice.isEnabled() && (dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME ||  dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME ||
                                                                           dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME ));
                 dialog.portField.setEnabled(dialog.remoteProtocolChoice.isEnabled() && (dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME || dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME ||
                                                                           dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME ));
                 dialog.portLabel.setEnabled(dialog.remoteProtocolChoice.isEnabled() && (dialog.remoteProtocolChoice.getSelectedItem() == HTTP_SCHEME || dialog.remoteProtocolChoice.getSelectedItem() == HTTPS_SCHEME ||
                                                                           dialog.remoteProtocolChoice.getSelectedItem() == FTP_SCHEME)); 
		 dialog.flashPathField.setEditable(dialog.flashCheckbox.getState());
		 dialog.flashPathField.setEnabled(dialog.flashCheckbox.getState());
		 dialog.browseFlashButton.setEnabled(dialog.flashCheckbox.getState());
  		 dialog.flashPathLabel.setEnabled(dialog.flashCheckbox.getState());
		 dialog.localPathLabel.setEnabled(dialog.localCheckbox.getState());
		 dialog.localPathField.setEditable(dialog.localCheckbox.getState());
		 dialog.localPathField.setEnabled(dialog.localCheckbox.getState());
		 dialog.browseLocalButton.setEnabled(dialog.localCheckbox.getState());
		 dialog.destRemoteLabel.setEnabled(dialog.flashCheckbox.getState());
		 dialog.destPathField.setEditable(dialog.flashCheckbox.getState());	
		 dialog.destPathField.setEnabled(dialog.flashCheckbox.getState());
		 dialog.destSchemeLabel.setEnabled(dialog.flashCheckbox.getState());
		 dialog.destProtocolChoice.setEnabled(dialog.flashCheckbox.getState());
		 dialog.destPathLabel.setEnabled(dialog.flashCheckbox.getState());
		 dialog.destFlashLabel.setEnabled(dialog.remoteServerCheckbox.getState() || dialog.localCheckbox.getState());
		 dialog.destFlashPathField.setEditable(dialog.remoteServerCheckbox.getState() || dialog.localCheckbox.getState());
		 dialog.destFlashPathField.setEnabled(dialog.remoteServerCheckbox.getState() || dialog.localCheckbox.getState());
		 dialog.browseDestFlashButton.setEnabled(dialog.remoteServerCheckbox.getState() || dialog.localCheckbox.getState());
		 dialog.destFlashPathLabel.setEnabled(dialog.remoteServerCheckbox.getState() || dialog.localCheckbox.getState());

                 // The destination type field is usable only for an FTP destination, and
                 // destProtocolChoice's enabled state is set just above, so these lines must come
                 // after it.
                 dialog.typeLabel.setEnabled(dialog.destProtocolChoice.getSelectedItem() == FTP_SCHEME && dialog.destProtocolChoice.isEnabled());
                 dialog.typeField.setEnabled(dialog.destProtocolChoice.getSelectedItem() == FTP_SCHEME && dialog.destProtocolChoice.isEnabled());
                 dialog.typeField.setEditable(dialog.destProtocolChoice.getSelectedItem() == FTP_SCHEME && dialog.destProtocolChoice.isEnabled());
    }
  
    private String getServerHost(String path){
        int index = path.indexOf("/" , 0);
        if(index != -1)
            return new String(path.substring( 0 , index));
        else
            return ""; 
    }
    private String getServerPath(String path){
        int index = path.indexOf("/" , 0);
        if(index != -1)
            return new String(path.substring(index+1,path.length()));
        else
            return ""; 
    }

    /**
     * Accepts an empty type or exactly one of ap, an, ip and in. A value longer than two
     * characters fails, and a shorter one passes only if it contains one of those codes, which for
     * two characters means being equal to it. Example: "ip" passes, while "pi" and "a" fail.
     */
    private boolean validateTransferType(){
        if ( dialog.portField.isEnabled() ){
            String type = dialog.portField.getText().trim();
            // The source field is checked as a type only when its label reads "Type", which
            // itemStateChanged sets for FTP; as a port number it is not checked here.
            if(dialog.portLabel.getText().indexOf("Type") != -1 && type.length() > 0 && ((type.length() > 2) || (type.indexOf("ap") == -1 && type.indexOf("an") == -1 && type.indexOf("ip") == -1 && type.indexOf("in") == -1)) ){
                com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,
                                                                   "FTP remote server transfer type for source file "+
                                                                   "is invalid. Valid FTP transfer types are mentioned below. \n ap - ascii passive mode. \n an - ascii non passive mode. \n ip - image (binary) passive mode. \n in - image (binary) non passive mode.",
                                                                   2);
                dialog.portField.selectAll();
                dialog. portField.requestFocus();
                return false;
            }
        }
         // The destination type field is enabled only for an FTP destination, so it needs no label
         // test.
         if ( dialog.typeField.isEnabled() ){
            String type = dialog.typeField.getText().trim();
            if( type.length() > 0 && ((type.length() > 2) || (type.indexOf("ap") == -1 && type.indexOf("an") == -1 && type.indexOf("ip") == -1 && type.indexOf("in") == -1)) ){
                com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(dialog,
                                                                   "FTP remote server transfer type for destination file "+
                                                                   "is invalid. Valid FTP transfer types are mentioned below. \n ap - ascii passive mode. \n an - ascii non passive mode. \n ip - image (binary) passive mode. \n in - image (binary) non passive mode.",
                                                                   2);
                dialog.typeField.selectAll();
                dialog. typeField.requestFocus();
                return false;
            }
        }            
        return true;

    }

}
