/*
 * Runs the CPU-usage show command, choosing the command spelling by the firewall phase. Each data
 * line of the response becomes a CpuUsage record, kept in a Vector that getResults returns.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.CpuUsage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CpuUsageCommand implements Command {
    private final String command = "show process cpu-usage sorted";
    private Vector processes = new Vector();

    @Override
    public String getCommand() {

        return command;
    }

    @Override
    public void execute(Object data) throws Exception {

        String response = null;

        // the command is spelled "processes" when phase two is set
        if (Firewall.getInstance().isPhaseTwo()) {
            response = MainFrameController.getConfigHelper().handle("show processes cpu-usage sorted");
        } else {
            response = MainFrameController.getConfigHelper().handle(command);
        }

        // Null or empty output returns before the list is cleared, leaving the previous run's
        // records.
        if (response == null || response.isEmpty()) {
            return;
        }

        try {
            processes.removeAllElements();
            StringTokenizer st = new StringTokenizer(response, "\n");
            String aLine;
            while (st.hasMoreElements()) {
                aLine = st.nextToken();
                // Reading stops at the first line starting with that notice; any lines after it
                // are ignored.
                if (aLine.startsWith("Another session")) {
                    break;
                }

                // Lines starting with PC are treated as headings and skipped.
                if (aLine.startsWith("PC")) {
                    continue;
                }
                processes.addElement(new CpuUsage(aLine));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<ConfigObject> getResults() {

        return processes;
    }
}
