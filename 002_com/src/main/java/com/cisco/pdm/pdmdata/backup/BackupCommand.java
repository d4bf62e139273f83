/*
 * Runs a backup through the device CLI and turns the CLI's text output into an error entry.
 * executeBackup builds the command from the inherited options, runs it with extractCliOutput and
 * passes the output to parseBackupError. A non-null result is recorded on the ErrorResponse and
 * ends the call. Otherwise the object is marked modified.
 */
package com.cisco.pdm.pdmdata.backup;

import com.cisco.pdm.rest.model.ErrorResponse;

public class BackupCommand extends BackupOptions {
	public BackupCommand() {
		super();
	}

	@Override
	public boolean validate(ErrorResponse errors) {
		return super.validate(errors);
	}
	/**
	 * The checks run in a fixed order. The timeout text wins first, then "ERROR:" (only the text
	 * after the tag is returned) or "Error" (the text from that word on), then "Unrecognized
	 * command". Anything else, including null, empty or "Backup finished!" output, returns null,
	 * which means success. For example, "x ERROR: disk full" returns " disk full", keeping the
	 * leading space.
	 */
	public String parseBackupError(String cliOutput){

		String cliErrTag ="ERROR:";
		String cliTimeoutTag ="Timed out attempting to connect";
		String cliBadCmdUsrTag ="Unrecognized command";

		if(cliOutput != null && (cliOutput.length()!=0) ){
			if(cliOutput.indexOf(cliTimeoutTag)>=0)									
				return cliTimeoutTag;
			else if(cliOutput.indexOf(cliErrTag)>=0 || cliOutput.indexOf("Error")>=0)
				return cliOutput.indexOf(cliErrTag)>=0 ? cliOutput.substring(cliOutput.indexOf(cliErrTag)+cliErrTag.length()) : cliOutput.substring(cliOutput.indexOf("Error"));
			else{
				if(cliOutput.indexOf(cliBadCmdUsrTag)>=0)	
					return cliOutput.substring(cliOutput.indexOf(cliBadCmdUsrTag));
				else if(cliOutput.indexOf("Backup finished!")>=0)
					return null;
				else
					return null;					

			}		}
		else
			return null;


	}

	public void executeBackup(ErrorResponse errors) {
		if(!isModified()) {
			// buildCommand is outside the try, so its IllegalArgumentException escapes this
			// method. extractCliOutput turns a session failure into "", which parses to null.
			String command = super.buildCommand(true);
			try{
				String cliOutput=extractCliOutput(command);							
				String errStr = parseBackupError(cliOutput);
				if(errStr!=null) {
					errors.addErrorEntry("Error", "CLI Error", null, errStr);
					return;
				}
			}			
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// reached when no CLI error was reported
		setModified();

	}
}
