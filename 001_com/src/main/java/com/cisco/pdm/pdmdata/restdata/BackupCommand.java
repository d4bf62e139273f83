/*
 * Runs a backup CLI command built from the shared base fields and reports any error found in its
 * output. runBackup runs the command only while the object is unmodified, and marks it modified
 * afterwards unless an error was reported.
 */
package com.cisco.pdm.pdmdata.restdata;

import com.cisco.pdm.rest.model.ErrorResponse;

public class BackupCommand extends BackupRestoreBase {
    @Override
    public boolean validateParams(ErrorResponse e) {
        return super.validateParams(e);
    }

    /**
     * Returns the text to report, or null. A timeout message wins over everything else; next comes
     * the text after "ERROR:" (its 6 characters skipped), or else the text from "Error" onward,
     * then the text from "Unrecognized command" onward. Any other output, finished or not, gives
     * null.
     */
    public String parseBackupError(String getInfo) {
        final String errorMarker = "ERROR:";
        final String toErrorSign = "Error";
        final String timeoutMarker = "Timed out attempting to connect";
        final String unrecognizedCommand = "Unrecognized command";
        final String finishCommand = "Backup finished!";
        if (getInfo == null || getInfo.length()==0)
            return null;

        if (getInfo.indexOf(timeoutMarker) >= 0) {
            return timeoutMarker;
        } else if (getInfo.indexOf(errorMarker) >= 0 || getInfo.indexOf(toErrorSign) >= 0) {
            return getInfo.indexOf(errorMarker) >= 0 ? getInfo.substring(getInfo.indexOf(errorMarker)+6 ) : getInfo.substring(getInfo.indexOf(toErrorSign));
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


    /**
     * An exception is printed and still leads to setModified, so a second call on the same object
     * skips the command; a parsed error returns before setModified.
     */
    public void runBackup(ErrorResponse e) {
        if (!isModified()) {
            String cliToPrint = super.buildCommand(true);
            try {
                String backupStatus = parseBackupError( processCommand(cliToPrint));
                if (backupStatus != null) {
                    e.addMessage("Error", "CLI Error", null,backupStatus);
                    return;
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        setModified();
    }
}
