/*
 * Fetches compression statistics from the device for one VPN type and shows them as name/value
 * rows in a two-column table. buildRequest turns the selector's current choice into a show
 * command. onResult runs that command on the device and parses each output line into a
 * CompressionRow in the shared rows vector, and doAction copies rows not yet in the table into it.
 * Changing the selector clears rows and reruns the command, and the clear button sends the
 * matching clear command before the normal action handling.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class CompressionPanel extends SelectionPreservingCommand implements ItemListener {

    private static final String COMMAND = "show compression";

    /**
     * Maps each label shown in the selector to the keyword appended to the show and clear
     * commands, so "SSL VPN Client" gives "show compression svc".
     */
    public static final TranslationTable FILTER_TYPES = new TranslationTable(new String[][] {
            {"-- All VPN Types --", "all" },
            {"WebVPN", "http-comp" },
            {"SSL VPN Client", "svc" }});

    private CompressionStatsPanel view;

    /**
     * Filled by onResult and read by doAction, which writes only the entries at or beyond the
     * table's current row count.
     */
    private Vector rows = new Vector();

    public CompressionPanel() {
        super (new CompressionStatsPanel());
        // Keeps a typed reference so the stats panel's statisticsSelector and clearButton can be
        // reached.
        view = (CompressionStatsPanel)super.view;
        FILTER_TYPES.populateChoice(view.statisticsSelector);
        view.statisticsSelector.addItemListener(this);
        view.clearButton.addActionListener(this);
    }

    public void execute() {
        // Resets the filter to the first entry, whose keyword is "all", before each run.
        view.statisticsSelector.select(0);
        super.execute();
    }

    public void onResult(Object request) throws Exception {
        if (isCancelled()) return;
        FirewallConfig dev = AppContext.getDevice();
        String commandResult = dev.executeCommand((String)request);
        // check for at capacity condition
        int retryCount = 0;
        if (commandResult == null || commandResult.length() <= 0
                || commandResult.startsWith("https://")) {
            return;
        }
        if (!checkAuthorization((String) request, commandResult)) {
            return;
        }

        StatusBar.advanceProgress(3);
        rows.removeAllElements();
        BufferedReader reader = new BufferedReader(new StringReader(commandResult));

        String line = reader.readLine();
        String firstToken = "";
        String lastToken = "";
        int count = 0;

        while (!isCancelled() && line != null) {
            // Fires for every line while fewer than 30 rows exist. After that it fires only while
            // the count sits on a multiple of 30, such as 30 or 60, so long outputs reach the
            // table in batches.
            if(rows.size() % 30 == 0 || rows.size() < 30) {
                runOnEventThread();
            }

            // Allows up to three retries, each after a 3-second pause, and a fourth busy reply
            // shows a message and abandons the run. On a retry the reader is swapped for one over
            // the new reply, and parsing restarts at its first line.
            if (line.startsWith("Another session ")) {
                if (retryCount < 3) {
                    Thread.sleep(3000);
                    retryCount++;
                    String result = dev.executeCommand((String)request);
                    if (result == null) {
                        return;
                    }
                    reader = new BufferedReader(new StringReader(result));
                    line = reader.readLine();
                    continue;
                } else {
                        PromptDialog.displayMessage(CliContext.getFrame(), FirewallUtils.getProductName() 
                                + " is temporarily unable to contact the firewall.",
                            3);
                        return;
                }
            }

            if (line.length() <= 0) {
                line = reader.readLine();
                continue;
            }
            // The value is the last whitespace-separated token and the name is everything before
            // its last occurrence, so "Compressed Bytes  1234" gives name "Compressed Bytes" and
            // value "1234". A line with a single token, such as "Total", gives a row whose name
            // stays null.
            lastToken = "";
            StringTokenizer tokens = new StringTokenizer(line);
            while (tokens.hasMoreTokens()) {
                lastToken = tokens.nextToken();
            }

            String name = line.substring(0, line.lastIndexOf(lastToken));

            CompressionRow row = new CompressionRow();
            if (name.length() > 0) {
                row.name = name.trim();
            }
            // A line holding only whitespace yields no token, so no row is added for it.
            if (lastToken.length() > 0) {
                row.value = lastToken.trim();
                rows.add(row);
            }
            line = reader.readLine();
        }
    }

    public void doAction() {
        view.getTable().setUpdatesSuspended(true);
        // Starting at the current row count means each call appends only the rows added since the
        // previous call.
        int start = view.getTable().rowCount();
        int howMany = rows.size();
        int col = 0;
        CompressionRow crow;
        for (int i = start; i < howMany; i++) {
            crow = (CompressionRow)rows.elementAt(i);
            view.setCellValue(i, col++, crow.name);
            view.setCellValue(i, col++, crow.value);
            col = 0;
        }
        view.getTable().setUpdatesSuspended(false);
    }

    public synchronized Object buildRequest() {
        return "show compression "
            + FILTER_TYPES.getChoiceValue(view.statisticsSelector);
    }

    public void itemStateChanged(ItemEvent event) {
        // Old rows are dropped so that the new filter's results start from an empty list.
        rows.removeAllElements();
        super.runCommand();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == view.clearButton) {
            String command = "clear compression "
                + FILTER_TYPES.getChoiceValue(view.statisticsSelector);
            // The clear reply goes through the same authorization check as the show command, and
            // then the event is passed on to the superclass handler.
            String result = AppContext.getDevice().executeCommand(command);
            checkAuthorization(command, result);
        }
        super.actionPerformed(e);
    }

    class CompressionRow {
        public String name;
        public String value;
    }
}
