/*
 * Runs the ARP show command through the config helper and turns each response line into an
 * ArpEntry, kept in a Vector that getResults hands back. execute must run before getResults, and
 * each run with output replaces the previous entries.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.devicedata.ArpEntry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ArpCommand implements Command {
    private final String command = "show arp";
    private Vector all = new Vector();

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public void execute(Object data) throws Exception {

        String response = MainFrameController.getConfigHelper().handle(command);
        // A null or empty response returns before the list is cleared, so the entries from the
        // previous run stay in place.
        if (response == null || response.isEmpty()) {
            return;
        }
        try {
            all.removeAllElements();
            StringTokenizer st = new StringTokenizer(response, "\n");
            String aLine;
            while (st.hasMoreElements()) {
                aLine = st.nextToken();
                if (aLine.startsWith("Another session")) {
                    break;
                }
                all.addElement(new ArpEntry(aLine));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public List<ConfigObject> getResults() {
        return all;
    }
}
