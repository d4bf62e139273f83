/*
 * Shows the device's ARP table as a refreshable table and clears that table when the user asks.
 * buildRequest supplies the show command text, and onResult takes a command string, runs the show
 * command and parses each output line into ArpEntry objects in arpEntries. While parsing, onResult
 * calls runOnEventThread so that doAction can copy the rows not yet in the table. onResult empties
 * and refills arpEntries, while doAction only appends rows from the table's current row count
 * onward. The clear button is wired to actionPerformed, which sends the clear command before
 * passing the event to the base class.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ArpPanel
    extends SelectionPreservingCommand
{
    /**
     * Same object as the panel handed to the superclass, kept under its concrete type so the clear
     * button and cell setters are reachable without casts.
     */
    private ArpTablePanel view;

    /**
     * Filled by onResult and read by doAction; doAction copies only indexes at or past the table's
     * current row count.
     */
    private Vector arpEntries = new Vector();
    private final String SHOW_ARP_COMMAND = "show arp";
    private final String CLEAR_ARP_COMMAND = "clear arp";

    public ArpPanel()
    {
        super(new ArpTablePanel());
        view = (ArpTablePanel) super.view;

        // Listen for clear events.
        view.getClearButton().addActionListener(this);
    }

    /**
     * The clear runs first, then the base class still gets the same event, so any handling it has
     * for this source also happens.
     */
    public void actionPerformed(ActionEvent action)
    {
        if (action.getSource() == view.getClearButton())
        {
            clearArpTable();
        }

        super.actionPerformed(action);
    }

    /**
     * The device output is used only for the authorization check; the table is not reloaded here.
     */
    public void clearArpTable()
    {
        FirewallConfig device = AppContext.getDevice();
        String output = device.executeCommand(CLEAR_ARP_COMMAND);

        // Verify privileges based on the output.
        checkAuthorization(CLEAR_ARP_COMMAND, output);
    }

    public void onResult(Object arg)
        throws Exception
    {
        // The argument is used only for the authorization check below; the device is always sent
        // the show command constant.
        String command = (String) arg;

        // Run the command.
        FirewallConfig device = AppContext.getDevice();
        String output = device.executeCommand(SHOW_ARP_COMMAND);
        if (output == null)
            return;
        if(!checkAuthorization(command, output))
            return;

        // Counts "Another session" retries; after three it shows a message and stops, so the
        // sleeps add up to about nine seconds at most.
        int retryCount = 0;
        if (output.startsWith("https://"))
        {
            return;
        }

        // Clear the status message.
        StatusBar.advanceProgress(3);

        // Read the results, building the table row by row.
        StringTokenizer lines = new StringTokenizer(output, "\n");

        // Emptied before parsing so repeated refreshes do not pile rows on top of each other.
        arpEntries.removeAllElements();

        // Stops on cancel or at the end of output; the display is refreshed on every line while
        // fewer than 30 rows exist, then whenever the count is a multiple of 30, e.g. at 30, 60
        // and 90 rows.
        while (!isCancelled() && lines.hasMoreTokens())
        {
            // Update the display periodically, and for each of the first rows.
            if (arpEntries.size() % 30 == 0 || arpEntries.size() < 30)
                runOnEventThread();

            // Get the next line of data.
            String segment = lines.nextToken();

            // A busy device answers with this line; the code sleeps, reruns the show command and
            // restarts tokenizing from the first line of the fresh output.
            if (segment.startsWith("Another session "))
            {
                // Give up after three retries.
                if (retryCount >= 3)
                {
                    String msg = FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.";
                    PromptDialog.displayMessage(CliContext.getFrame(),
                        msg, 3);
                    return;
                }

                // Wait 3 seconds.
                try {Thread.sleep(3*1000);} catch (InterruptedException ie) {Thread.currentThread().interrupt(); return;}
                retryCount++;

                // Go back to the device for another try.
                output = device.executeCommand(SHOW_ARP_COMMAND);
                lines = new StringTokenizer(output, "\n");
                continue;
            }

            // Read the fields on this line.
            StringTokenizer words = new StringTokenizer(segment);
            // Each pass takes address, hardware address and interface, then one more word if
            // present as the alias flag.
            while (!isCancelled() && words.hasMoreElements())
            {
                ArpEntry entry = new ArpEntry();
                entry.address = words.nextToken();
                entry.hardwareAddress = words.nextToken();
                entry.interfaceName = words.nextToken();

                // Check for an alias.
                if (words.hasMoreElements())
                {
                    String alias = words.nextToken();
                    // True only when the fourth word is exactly "alias"; any other fourth word is
                    // consumed and leaves the flag false.
                    entry.alias = alias.equals("alias");
                }

                arpEntries.addElement(entry);
            }
        }
    }

    /**
     * Starts at the table's row count so shown rows are not rewritten; with 30 rows shown and 45
     * parsed, only rows 30 to 44 are set, with redraws suspended meanwhile.
     */
    public void doAction()
    {
        view.getTable().setUpdatesSuspended(true);

        // Step through the vector of entries, adding to the table.
        int start = view.getTable().getRowCount();
        int size = arpEntries.size();

        int i;
        int col = 0;

        for (i = start; i < size; i++)
        {
            ArpEntry entry = (ArpEntry) arpEntries.elementAt(i);

            // Set the fields in the table.

            view.setCellValue(i, col++, entry.address);
            view.setCellValue(i, col++, entry.hardwareAddress);
            view.setCellValue(i, col++, entry.interfaceName);
            view.setCellValue(i, col++, entry.alias ? "Yes" : "No");
            // Reset for the next row; columns 0 to 3 hold address, hardware address, interface and
            // Yes/No for alias.
            col = 0;
        }

        view.getTable().setUpdatesSuspended(false);
    }

    public Object buildRequest()
    {
        return SHOW_ARP_COMMAND;
    }

    // Class used to represent table elements.
    class ArpEntry
    {
        public String address = "";
        public String hardwareAddress = "";
        public String interfaceName = "";
        public boolean alias = false;
    }
}
