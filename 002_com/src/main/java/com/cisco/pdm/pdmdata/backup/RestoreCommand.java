/*
 * Runs a restore with the inherited options and maps the CLI output onto the ErrorResponse as a
 * message or an error. validate adds a missing-location entry before running the inherited checks
 * and returns their result. executeRestore uses parseRestoreOutput to decide whether to report
 * anything at all.
 */
package com.cisco.pdm.pdmdata.backup;

import com.cisco.pdm.rest.model.ErrorResponse;

public class RestoreCommand extends BackupOptions  {
	public RestoreCommand() {
		super();
	}
	@Override
	public boolean validate(ErrorResponse errors) {
		if(isNullOrEmpty(location))
			errors.addErrorEntry("Error", "No backup location provided.", "location", "No backup location provided.");
		return super.validate(errors);
	}
	/**
	 * Output holding "ERROR:" or "Error" is returned whole. Output with "Unrecognized command" is
	 * returned from that phrase on. Anything else, including null or empty output, returns null.
	 */
	public String parseRestoreOutput(String cliOutput){
		String cliErrTag ="ERROR:";
		String cliBadCmdUsrTag ="Unrecognized command";

		if(cliOutput != null && (cliOutput.length()!=0) ){
			if(cliOutput.indexOf(cliErrTag)>=0 || cliOutput.indexOf("Error")>=0)
				return cliOutput;
			else{
				if(cliOutput.indexOf(cliBadCmdUsrTag)>=0)	
					return cliOutput.substring(cliOutput.indexOf(cliBadCmdUsrTag));
				else if(cliOutput.indexOf("Restore finished!")>=0)
					return null;
				else
					return null;					

			}		}
		else
			return null;
	}

	public void executeRestore(ErrorResponse errors) {
		String command = super.buildCommand(false);
		try {
			String cliOutput=extractCliOutput(command);
			String parsedOutput = parseRestoreOutput(cliOutput);			
			// Null means nothing in the output matched an error pattern, so no entry or message is
			// added.
			if(parsedOutput==null)
				return;
			else if(parsedOutput.indexOf("Restore finished!")>=0 && parsedOutput.indexOf("Command failed")<0){
				if(!isModified()){
					errors.addMessage(parsedOutput.substring(parsedOutput.indexOf("Following message")));
					setModified();
				}

			}
			else{
				// Otherwise only the first "ERROR:" line is reported. If the output has no
				// "ERROR:", a fixed text is used.
				int errIndex = parsedOutput.indexOf("ERROR:");
				if(errIndex >= 0){
					// The error is cut at the next newline. With no newline after it, the rest
					// of the output is used.
					int errEnd = parsedOutput.indexOf('\n', errIndex);
					errors.addErrorEntry("Error", "CLI Error", null, parsedOutput.substring(errIndex, errEnd >= 0 ? errEnd : parsedOutput.length()));
				}
				else{

					errors.addErrorEntry("Error", "CLI Error", null, "Commamd failed!");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} 		

	}

}
