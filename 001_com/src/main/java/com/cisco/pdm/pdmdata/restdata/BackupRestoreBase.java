/*
 * Holds the location, passphrase and context for a backup or restore request, checks them, and
 * builds and runs the matching CLI command. The setters ignore empty input, and setContext also
 * ignores input when HA is off, so earlier values stay in place. Subclasses call validateParams,
 * then buildCommand, then pass the line to processCommand and parse the output it returns.
 */
package com.cisco.pdm.pdmdata.restdata;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.FilePicker;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

@JsonIgnoreProperties({"kind", "objectId", "selfLink"})
public class BackupRestoreBase extends ConfigObject {

    @JsonProperty(value = "location")
    String location;

    @JsonProperty(value = "passphrase")
    String passphrase;

    @JsonProperty(value = "context")
    String context;

    public String getLocation() {
        return location;
    }

    // Empty input leaves the current value unchanged.
    public void setLocation(String location) {
        if (isEmptyString(location))
            return;
        this.location = location;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public void setPassphrase(String passphrase) {
        if (isEmptyString(passphrase))
            return;
        this.passphrase = passphrase;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        if (!RestUtils.isHaEnabled())
            return;
        if (isEmptyString(context))
            return;
        this.context = context;
    }

    // Accepts only a non-empty location that starts with one of the listed device or protocol
    // prefixes, such as "disk0:" or "tftp:".
    public boolean isValidLocation(String l) {
        if (isEmptyString(l) || (
                !l.startsWith("disk0:") &&
                !l.startsWith("disk1:") &&
                !l.startsWith("flash:") &&
                !l.startsWith("ftp:") &&
                !l.startsWith("tftp:") &&
                !l.startsWith("scp:") &&
                !l.startsWith("smb:") &&
                !l.startsWith("system:") &&
                !l.startsWith("tftp:") &&
                !l.startsWith("cluster:")))
            return false;
        else
            return true;
    }

    // Checks stop at the first failure, whose message is the only one added; with HA on, a context
    // is also required.
    public boolean validateParams(ErrorResponse e) {
        if (!isValidLocation(location) || hasWhitespaceOrControl(location)) {
            e.addMessage("Error", "Wrong location data", "location", "Command Failed!");
            return false;
        }
        if (hasWhitespaceOrControl(passphrase)) {
            e.addMessage("Error", "Wrong passphrase data", "passphrase", "Command Failed!");
            return false;
        }
        if (hasWhitespaceOrControl(context)) {
            e.addMessage("Error", "Wrong context data", "context", "Command Failed!");
            return false;
        }
        if (RestUtils.isHaEnabled()) {
            if (isEmptyString(getContext())) {
                e.addMessage("Error", "Please specify the context.", "context", "Command Failed!");
                return false;
            }
        }

        return true;
    }

    // Null passes; any whitespace or control character fails, which keeps each value a single
    // token in the space-joined command.
    private static boolean hasWhitespaceOrControl(String s) {
        if (s == null)
            return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) || Character.isISOControl(c))
                return true;
        }
        return false;
    }

    // Hands the command line to FilePicker and returns its selected-file result as the command
    // output; any exception leaves the empty string.
    public static String processCommand(String args) {
        FilePicker fp;
        String result = "";
        try {
            fp = new FilePicker(args);
            fp.pickFile();
            result = fp.getSelectedFile();
            return result;
        } catch (Exception x) {
        }
        return result;
    }

    // Appends context, passphrase and location in that order and skips empty ones; a backup with
    // only location "disk0:/a.cfg" gives "backup /noconfirm location disk0:/a.cfg".
    public String buildCommand(Boolean isBackup) {
        String cmdToRun = "restore /noconfirm";
        if (isBackup)
            cmdToRun = "backup /noconfirm";

        if (!isEmptyString(getContext())) {
            cmdToRun += " context " + getContext();
        }
        if (!isEmptyString(getPassphrase())) {
            cmdToRun += " passphrase " + getPassphrase();
        }
        if (!isEmptyString(getLocation())) {
            cmdToRun += " location " + getLocation();
        }
        return cmdToRun;
    }

    // Produces no deltas; these objects act through buildCommand and processCommand.
    @Override
    public void generateDelete(Vector<ConfigSetting> deltas) {

    }

    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> deltas) {

    }
}
