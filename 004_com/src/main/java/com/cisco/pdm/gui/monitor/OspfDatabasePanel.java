/*
 * Sends "show ospf database" to the current firewall, keeps only the rows of each Summary Net Link
 * States section, and shows them in a seven-column table. onResult fetches the reply and feeds it
 * line by line to parseLine. parseLine carries the current process ID, area ID and section flag in
 * fields from one call to the next. Parsed rows collect in entries, and while they grow onResult
 * calls runOnEventThread so that doAction can append the new rows to the view.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

public final class OspfDatabasePanel extends SelectionPreservingCommand {

    private Vector entries = new Vector();
    private static final String ospfCommand = "show ospf database";
    public static final String summaryNetLinkStatesHeader = "Summary Net Link States";
    // is the current line in the Summary Net Link States section.
    private boolean inSummarySection = false;
    private String processId = "";
    private String areaId = "";

    public OspfDatabasePanel()
    {
        super(new Type3LsaView());
    }

    public void doAction() {

        view.getTable().setUpdatesSuspended(true);
        // Only indexes from the table's current row count up to entries.size() are written, so
        // rows already shown are never rewritten.
        int start = view.getTable().rowCount();
        int end = entries.size();
        int cellIdx = 0;

        for ( int i = start; i < end; ++i) {
            OspfLinkState linkState = (OspfLinkState)entries.elementAt(i);

            cellIdx=0;
            view.setCellValue(i, cellIdx++, linkState.processId);
            view.setCellValue(i, cellIdx++, linkState.areaId);
            view.setCellValue(i, cellIdx++, linkState.linkId);
            view.setCellValue(i, cellIdx++, linkState.advertisingRouter);
            view.setCellValue(i, cellIdx++, linkState.age);
            view.setCellValue(i, cellIdx++, linkState.sequence);
            view.setCellValue(i, cellIdx++, linkState.checkSum);
        } // for

        view.getTable().setUpdatesSuspended(false);
    }   //doAction

    /**
     * Returns a link state for a data line inside a summary section and null otherwise. Header
     * lines update processId, areaId or inSummarySection instead, so lines must arrive in output
     * order. Empty lines change nothing.
     */
    public OspfLinkState parseLine(String line) {

        OspfLinkState ret = null;
        line = line.trim();

        if (line.trim().length() == 0)
            return ret;

        if (line.indexOf("Process ID") != -1) {

            // Given "(Process ID 5)", this keeps "Process ID 5)", takes the text between the label
            // and the first ')' (" 5") and trims it to "5". If no ')' follows the label, substring
            // throws.
            String processIdStr = (line.substring(line.indexOf("Process ID")));
            processId = processIdStr.substring(
                ("Process ID").length(), processIdStr.indexOf(")"));
            processId = processId.trim();
            inSummarySection = false;
            ret = null;
        }
        else if (line.startsWith(summaryNetLinkStatesHeader)) {

            // The same extraction as for the process ID: "Summary Net Link States (Area 0)" yields
            // "0".
            String areaIdStr = (line.substring(line.indexOf("Area")));
            areaId = areaIdStr.substring("Area".length(), areaIdStr.indexOf(")"));
            areaId = areaId.trim();
            inSummarySection = true;
        }
        else if (line.startsWith("Link ID"))  // table header
        {
            ret = null;
        }
        else if (inSummarySection && !Character.isDigit(line.charAt(0))) {

            // The next section has started.  We have hit
            // the end of the "Summary Net Link States" section.
            inSummarySection = false;
            ret = null;
        }
        else if (inSummarySection) {

            // Splits on whitespace. A line with fewer than five tokens makes nextToken throw
            // NoSuchElementException.
            StringTokenizer tok = new StringTokenizer(line);
            ret = new OspfLinkState();
            ret.processId = processId;
            ret.areaId = areaId;

            ret.linkId = tok.nextToken();
            ret.advertisingRouter = tok.nextToken();
            ret.age = tok.nextToken();
            ret.sequence = tok.nextToken();
            ret.checkSum = tok.nextToken();

            // When the checksum token is exactly "0x", its digits arrive as a separate token and
            // are joined onto it.
            if (ret.checkSum.equals("0x"))
                ret.checkSum += tok.nextToken();
        } // if

        return ret;
    }   // parseLine

    public void onResult(Object cmd) throws Exception {

        String line;
        int retryCount = 0, delayTime = 3000;
        OspfLinkState linkState;
        FirewallConfig device = FirewallConfig.getCurrentFirewall();
        String result = device.sendCommand((String)cmd);

        if (result.startsWith("https://")) {
            return;
        }

        if (!checkAuthorization((String)cmd, result))
            return;
        else
            StatusBar.advanceProgress(3);

        StringTokenizer tok = new StringTokenizer(result, "\n");
        entries.removeAllElements();

        while (!isCancelled() && tok.hasMoreTokens()) {

            // Runs while fewer than 30 entries exist, and afterwards on each line where the count
            // is an exact multiple of 30 (30, 60, ...).
            if (entries.size() % 30 == 0 || entries.size() < 30)
                runOnEventThread();

            line = tok.nextToken();

            // A busy reply is retried at most three times, 3000 ms apart. After that a message is
            // shown and parsing stops, keeping whatever entries were gathered.
            if (line.startsWith("Another session ")) {
                if (retryCount < 3) {
                    Thread.sleep(delayTime);
                    ++retryCount;
                    // The resend restarts parsing from the new output. Entries already gathered
                    // are cleared; section state is kept.
                    result = device.sendCommand(ospfCommand);
                    tok = new StringTokenizer(result, "\n");
                    entries.removeAllElements();
                } else {
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.",
                        3);
                    return;
                }
            } else {
                // pass empty lines to parseLine()

                line = line.trim();

                if (line.startsWith("PDM"))
                    continue;

                linkState = parseLine(line);

                if (linkState != null)
                    entries.addElement(linkState);
            }
        }
    }

    public Object buildRequest() {
        return ospfCommand;
    }

    /**
     * One parsed row; the process and area IDs are taken from the headers in effect when the row
     * was read.
     */
    class OspfLinkState {
        public String processId = "";
        public String areaId = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checkSum = "";

        public String toString() {
            return (processId + " " + areaId + " link id " + linkId +
                " advertising router " + advertisingRouter +
                " age " + age + " sequence " + sequence +
                " check sum " + checkSum);
        }
    }
}
