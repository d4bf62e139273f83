/*
 * Parses the authenticated-user listing into at most one AuthenticatedUser. The first line must
 * start with user, and the next lines give an optional second user line, an auth line and an idle
 * line. The reader is closed in finally on every path, including the early returns.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.AuthenticatedUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

public class UauthCommand implements Command {
    private Vector sessions = new Vector();
    private final String command = "show uauth";

    @Override
    public String getCommand() {

        return command;
    }

    @Override
    public void execute(Object data) throws Exception {

        String response = MainFrameController.getConfigHelper().handle(command);
        if (response == null || response.isEmpty()) {
            return;
        }

        // Cleared before reading, so output whose first line does not start with user leaves the
        // list empty.
        sessions.removeAllElements();
        AuthenticatedUser userAuth = null;
        BufferedReader reader = null;
        String user, newUser, authInfo, idleInfo;
        user = newUser = authInfo = idleInfo = "";

        try {
            reader = new BufferedReader(new StringReader(response));
            user = reader.readLine();

            if (user == null) {
                return;
            }

            if (user.startsWith("user")) {
                newUser = reader.readLine();

                if (newUser == null) {
                    return;
                }

                newUser = newUser.trim();

                // A second line starting with absolute is the auth line itself, so newUser becomes
                // null and only the idle line is read after it. Otherwise two more lines are read,
                // and either may be null at the end of input.
                if (!newUser.startsWith("absolute")) {
                    authInfo = reader.readLine();
                    idleInfo = reader.readLine();
                } else {
                    authInfo = newUser;
                    newUser = null;
                    idleInfo = reader.readLine();
                }
                userAuth = new AuthenticatedUser(user, newUser, authInfo, idleInfo);
                sessions.addElement(userAuth);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            reader.close();
        }
    }

    @Override
    public List<ConfigObject> getResults() {

        return sessions;
    }
}
