/*
 * Filters the output lines of an automatic backup command, dropping blank lines and lines that end
 * in "[OK]" and passing other lines through. When device feature 364 is enabled, it also turns
 * result lines into a CliException with a readable message. Lines containing "ERROR" or "failed"
 * raise code 2, and lines containing "success" raise code 0, so even a successful backup reaches
 * the caller as an exception.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.ui.MainFrameController;

public class BackupOutputFilter implements ResponseParser{

    @Override
    public String filter(String outputLine) throws CliException {
        if(MainFrameController.currentDevice().isFeatureEnabled(364)){
            String diskReason = "\"No Disk may be present (OR) Not enough free disk space\".";
            if(outputLine == null || outputLine.length() == 0)
                return null;
            // These checks are case-sensitive and run in this order, so a line holding both
            // "ERROR" and "success" is reported as an error.
            if(outputLine.contains("ERROR")){
                int indexOk = outputLine.lastIndexOf("[OK]");
                int len = indexOk == -1 ? outputLine.length() : outputLine.lastIndexOf("[OK]");
                int indexError = outputLine.lastIndexOf("ERROR:");
                // The 6 skips the length of "ERROR:", and the text runs up to the last "[OK]", or
                // to the end of the line when there is none.
                String message = outputLine.substring(indexError+6,len).trim()+".";
                message = "Automatic Backup "+message.trim()+".";
                throw new CliException(message, 2);
            }
            else if(outputLine.contains("failed")){
                int indexOk = outputLine.lastIndexOf("[OK]");
                int len = indexOk == -1 ? outputLine.length() : outputLine.lastIndexOf("[OK]");
                // If "Automatic Backup" is absent, Math.max keeps the start at 0 and the message
                // begins with the whole line.
                int index = Math.max(0, outputLine.indexOf("Automatic Backup"));
                String message = outputLine.substring(index,len).trim() +" due to "+diskReason;
                throw new CliException(message, 2);
            }
            else if(outputLine.contains("success")){
                int indexOk = outputLine.lastIndexOf("[OK]");
                int len = indexOk == -1 ? outputLine.length() : outputLine.lastIndexOf("[OK]");
                int index = Math.max(0, outputLine.lastIndexOf("saved to"));
                String message = outputLine.substring(index,len);
                message = "Automatic Backup "+message.trim()+".";
                throw new CliException(message, 0);
            }
            else if(outputLine.trim().endsWith("[OK]")){
                return null;
            }
            else 
                return outputLine;
        }
        else
        if ((outputLine == null) || (outputLine.length() == 0) || outputLine.trim().endsWith("[OK]")) {
            return null;
        } else {
            return outputLine;
        }

    }

}
