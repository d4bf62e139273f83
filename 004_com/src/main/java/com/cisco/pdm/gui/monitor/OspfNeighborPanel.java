/*
 * Lists OSPF neighbors by running the show ospf neighbor command and turning each data line of its
 * output into a six-column table row. onResult makes the device call, handles the busy retry and
 * parses lines into the shared rows vector, pushing rows to the table in batches through
 * runOnEventThread. doAction then appends the rows the table does not yet hold. buildRequest
 * always returns the same fixed command.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfNeighborPanel extends SelectionPreservingCommand {

    private Vector rows = new Vector();

    private final String COMMAND = "show ospf neighbor";

    public OspfNeighborPanel() {
        super(new OspfNeighborsPanel());
    }

    public void doAction() {
        view.getTable().setUpdatesSuspended(true);
        // Begins at the table's current row count, so repeated calls during parsing append only
        // the new rows.
        int start = view.getTable().rowCount();
        int howMany = rows.size();
        int col = 0;
        NeighborRow row;
        for (int i = start; i < howMany; i++) {
            row = (NeighborRow)rows.elementAt(i);
            view.setCellValue(i, col++, row.neighborId);
            view.setCellValue(i, col++, row.priority);
            view.setCellValue(i, col++, row.state);
            view.setCellValue(i, col++, row.deadTime);
            view.setCellValue(i, col++, row.address);
            view.setCellValue(i, col++, row.interfaceName);
            col = 0;
        }
        view.getTable().setUpdatesSuspended(false);
    }

    public void onResult(Object request) throws Exception {
        FirewallConfig dev = AppContext.getDevice();
        String commandResult = dev.executeCommand(COMMAND);
        // check for at capacity condition
        int retryCount = 0;
        if (commandResult.startsWith("https://")) {
            return;
        }
        if (!checkAuthorization((String) request, commandResult)) {
            return;
        }

        StatusBar.advanceProgress(3);
        // Splitting on newlines with StringTokenizer skips empty lines between delimiters, and the
        // trim below removes any surrounding whitespace.
        StringTokenizer tokens = new StringTokenizer(commandResult, "\n");
        rows.removeAllElements();
        while (!isCancelled() && tokens.hasMoreTokens()) {
            if(rows.size() % 30 == 0 || rows.size() < 30) {
                runOnEventThread();
            }
            String line = tokens.nextToken();
            if (line.startsWith("Another session ")) {
                // Allows up to three retries after 3-second pauses, and each retry discards the
                // rows parsed so far and restarts on the new reply. A fourth busy reply shows a
                // message and stops the run.
                if (retryCount < 3) {
                    Thread.sleep(3000);
                    retryCount++;
                    String result = dev.executeCommand((String)request);
                    tokens = new StringTokenizer(result, "\n");
                    rows.removeAllElements();
                    continue;
                } else {
                        PromptDialog.displayMessage(CliContext.getFrame(), FirewallUtils.getProductName()
                                 + " is temporarily unable to contact the firewall.",
                            3);
                        return;
                }
            }

            String trimmed = line.trim();
            // Blank lines and header lines starting with "Neighbor" or "PDM" are skipped rather
            // than parsed.
            if (trimmed.length() == 0 || trimmed.startsWith("Neighbor")
                    || trimmed.startsWith("PDM")) {
                continue;
            }

            StringTokenizer fields = new StringTokenizer(trimmed);

            NeighborRow row = new NeighborRow();

            row.neighborId = fields.nextToken();
            row.priority = fields.nextToken();
            row.state = fields.nextToken();
            row.deadTime = fields.nextToken();
            row.address = fields.nextToken();
            row.interfaceName = fields.nextToken();
            rows.addElement(row);
        }
    }

    public Object buildRequest() {
        return COMMAND;
    }

    class NeighborRow {

        public String neighborId = "";

        public String priority = "";

        public String state = "";

        public String deadTime = "";

        public String address = "";

        public String interfaceName = "";

        public NeighborRow() {
        }
    }
}
