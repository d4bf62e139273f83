package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.ClusterStatus;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.Vector;

/**
 * getCommand returns the actual command to be sent to the backend and
 * execute is used to send the command to the back end
 */
public class ShowClusterInfo implements ShowCommand {

    private final String clusterCommand = "show cluster info";
    private Vector results = new Vector();


    @Override
    public String getCommand() {
        return clusterCommand;
    }

    @Override
    public void execute(Object anObject) throws Exception {
        String cliOutput = MainFrameController.getConfigHelper().handle(getCommand());

        // Null or empty output returns before the clear below, so the previous results stay as
        // they were.
        if ((cliOutput == null) || (cliOutput.isEmpty())) {
            return;
        }

        try {
            // Each call to this method results in a full data set.  As a
            // consequence we overwrite the results vector each time.
            //
            results.removeAllElements();

            // Output starting with "Another session" leaves the results empty, because they were
            // already cleared above.
            if (cliOutput.startsWith("Another session")) {
                return;
            }


            ClusterStatus status = new ClusterStatus(cliOutput);
            results.addElement(status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<ConfigObject> getResults() {
        return results;
    }
}
