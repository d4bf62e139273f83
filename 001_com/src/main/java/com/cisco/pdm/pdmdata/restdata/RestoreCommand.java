/*
 * Runs a restore CLI command built from the shared base fields and turns its output into an info
 * message or an error message. Unlike a backup, it runs on every call; only the info message is
 * guarded by the modified flag.
 */
package com.cisco.pdm.pdmdata.restdata;

import com.cisco.pdm.rest.model.ErrorResponse;

public class RestoreCommand extends BackupRestoreBase {
    @Override
    public boolean validateParams(ErrorResponse e) {

        // An empty location adds its own message but does not return; the base check then fails on
        // the same location, so both messages are added and false is returned.
        if (isEmptyString(location)) {
            e.addMessage("Error", "No backup location provided.", "location", "No backup location provided.");
        }
        return super.validateParams(e);
    }

    /**
     * Returns the whole output when it contains "ERROR:" or "Error", the text from "Unrecognized
     * command" onward when that appears instead, and null otherwise, including after a finished
     * restore.
     */
    public String parseRestoreError(String getInfo) {
        final String errorMarker = "ERROR:";
        final String toErrorSign = "Error";

        final String unrecognizedCommand = "Unrecognized command";
        final String finishCommand = "Restore finished!";
        if (getInfo == null || getInfo.length() == 0)
            return null;
        if (getInfo.indexOf(errorMarker) >= 0 || getInfo.indexOf(toErrorSign) >= 0) {
            return getInfo;
        } else if (getInfo.indexOf(unrecognizedCommand) >= 0) {
            return getInfo.substring(getInfo.indexOf(unrecognizedCommand));
        } else {
            if (getInfo.indexOf(finishCommand) >= 0) {
                return null;
            } else {
                return null;
            }
        }
    }


    public void runRestore(ErrorResponse e) {

        String cliToPrint = super.buildCommand(false);
        try {
            String backupStatus = parseRestoreError(processCommand(cliToPrint));
            // Null means the output held no error marker, so nothing is reported.
            if (backupStatus == null) return;
            // A status counts as success when it has the finish message and no "Command failed";
            // the info message then starts at "Following message" when that is present, and it is
            // added once per object.
            if (backupStatus.indexOf("Restore finished!") >= 0 &&
                    backupStatus.indexOf("Command failed") < 0) {
                if (!isModified()) {
                    int fidx = backupStatus.indexOf("Following message");
                    e.addInfo(fidx >= 0 ? backupStatus.substring(fidx) : backupStatus);
                    setModified();
                }
            } else {
                // Reports only the line that starts at "ERROR:", up to the next newline or the end
                // of the text; with no such marker a fixed message is used.
                int sindex = backupStatus.indexOf("ERROR:");
                if (sindex >= 0) {
                    int eindex = backupStatus.indexOf('\n', sindex);
                    e.addMessage("Error", "CLI Error", null, backupStatus.substring(sindex, eindex >= 0 ? eindex : backupStatus.length()));
                } else {
                    e.addMessage("Error", "CLI Error", null, "Commamd failed!");
                }
            }
        } catch (Exception x) {
            // Exceptions are printed and are not reported through e.
            x.printStackTrace();
            return;
        }
    }
}
