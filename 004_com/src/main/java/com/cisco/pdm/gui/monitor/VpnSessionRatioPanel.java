/*
 * Shows per-group protocol session counts from the device, with totals in two labels and a choice
 * that filters by tunnel group. execute resets the selection to all groups, refills the choice and
 * starts the base command. buildRequest turns the selected group into command text through
 * tunnelGroupFilter, and onResult parses the output into ProtocolRatioRow objects in ratioRows,
 * which doAction copies into the table. selectedGroup is written in execute and itemStateChanged
 * and read in buildRequest, each under the object's lock, and changing the choice reruns the
 * command.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.util.MissTransformer;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class VpnSessionRatioPanel
    extends SelectionPreservingCommand
    implements ItemListener
{
    private final static String SHOW_RATIO_COMMAND =
      "show vpn-sessiondb ratio protocol";

    public static final String ALL_TUNNEL_GROUPS =
      "-- All Tunnel Groups --";

    /**
     * Only the all-groups label has an entry, mapped to an empty string; other names are handled
     * by the transformer below.
     */
    public final static TranslationTable tunnelGroupFilter =
      new TranslationTable(
        new String[][] {
            {ALL_TUNNEL_GROUPS, ""},
        }
        ,new MissTransformer() {
            //Direction 0 strips the filter prefix, any other adds it.
            public String transform (String s, int direction) {
                String result;
                String prefix = "filter ";

                // Direction 0 drops the first seven characters without checking them, so "filter
                // east" gives "east"; input shorter than seven characters, such as "abc", is
                // returned unchanged. Any other direction gives "filter east" from "east".
                if (direction == 0) {
                    //subtract prefix
                    try {
                        result = s.substring (prefix.length());
                    } catch (StringIndexOutOfBoundsException e) {
                        result = s;
                    }
                } else {
                    //add prefix
                    result = prefix + s;
                }

                return result;
            }
        }
      );

    private ProtocolStatisticsPanel2 view;

    /**
     * Filled by onResult and read by doAction, which copies only indexes at or past the table's
     * current row count.
     */
    private Vector ratioRows = new Vector();

    // Which group was selected?
    private String selectedGroup = ALL_TUNNEL_GROUPS;

    public VpnSessionRatioPanel()
    {
        super(new ProtocolStatisticsPanel2());
        view = (ProtocolStatisticsPanel2) super.view;

        view.showStatsChoice.addItemListener(this);
    }

    public void execute()
    {
        // Fill the drop down panel with tunnel group names.
        synchronized (this)
        {
            // Set under the same lock buildRequest takes, so the command is built from a whole
            // value.
            selectedGroup = ALL_TUNNEL_GROUPS;
        }
        // Cleared first so repeated executes do not duplicate entries; the filter table then adds
        // its entries.
        view.showStatsChoice.removeAll();
        tunnelGroupFilter.populateChoice(view.showStatsChoice);

        // Group names from the device's sorted keys are added only when the privilege level is not
        // 3.
        if (CliContext.getPrivilegeLevel() != 3)
        {
            Iterator tgs = AppContext.getDevice().getSortedObjectKeys();
            while (tgs.hasNext())
            {
                String name = (String) tgs.next();
                view.showStatsChoice.add(name);
            }
        }

        // Set empty labels.
        view.totalActiveSessionsLabel.setText("Total Active Sessions:");
        // Both labels go back to bare captions until the new output fills them.
        view.cumulativeSessionsLabel.setText("Cumulative Sessions:");

        super.execute();
    }

    public void onResult(Object arg)
      throws Exception
    {
        // Skips the device call entirely if already cancelled.
        if (isCancelled())
            return;

        // Run the command.
        String command = (String) arg;
        FirewallConfig device = AppContext.getDevice();
        String output = device.executeCommand(command);
        int retryCount = 0;
        // Null, empty or web-address output returns before the authorization check, and the table
        // stays as it was.
        if ((output == null) || (output.length() == 0) ||
            (output.startsWith("https://")))
            return;

        if (!checkAuthorization(command, output))
            return;

        // Clear the status message.
        StatusBar.advanceProgress(3);
        ratioRows.removeAllElements();

        BufferedReader reader = new BufferedReader(new StringReader(output));
        String line = reader.readLine();
        // Each branch reads the next line or restarts on new output, so the loop always advances.
        while (!isCancelled() && (line != null))
        {
            // Update the display periodically, and for each of the first rows.
            if ((ratioRows.size() % 30 == 0) || (ratioRows.size() < 30))
                runOnEventThread();

            // Busy device: up to three retries, sleeping 3 seconds before each, then a message and
            // stop.
            if (line.startsWith("Another session "))
            {
                // Give up after three retries.
                if (retryCount >= 3)
                {
                    String msg = FirewallUtils.getProductName() + " is temporarily unable to contact the firewall.";

                    PromptDialog.displayMessage(
                        CliContext.getFrame(), msg, 3);
                    return;
                }

                // Wait 3 seconds.
                Thread.sleep(3*1000);
                retryCount++;

                // Go back to the device for another try.
                output = device.executeCommand(command);
                // Retried output gets the same empty and authorization checks, then parsing
                // restarts at its first line.
                if ((output == null) || (output.length() == 0))
                    return;
                if (!checkAuthorization(command, output))
                    return;

                reader = new BufferedReader(new StringReader(output));
                line = reader.readLine();
                continue;
            }

            // Check for and skip empty or header lines.
            if ((line.length() > 0) &&
                (!(line.startsWith("Protocol"))) &&
                (!(line.startsWith("Filter Group"))))
            {
                // The regex folds spaces before a colon, so "Total Active Sessions    : 5" becomes
                // "Total Active Sessions: 5".
                if (line.startsWith("Total Active Sessions"))
                {
                    new AuthorizedCommand.LabelUpdater(
                        view.totalActiveSessionsLabel,
                        line.replaceAll(" *:", ":")
                      ).runSync(false);
                }
                else if (line.startsWith("Cumulative Sessions"))
                {
                    new AuthorizedCommand.LabelUpdater(
                        view.cumulativeSessionsLabel,
                        line.replaceAll(" *:", ":")
                      ).runSync(false);
                }
                else
                {
                    // A row needs three words, read as group, protocol and count, e.g. "grp1 proto
                    // 4"; lines with fewer words are dropped and extra words are ignored.
                    StringTokenizer tokenizerr = new StringTokenizer(line, " ");
                    ProtocolRatioRow r = new ProtocolRatioRow();
                    if (tokenizerr.hasMoreElements())
                        r.group = tokenizerr.nextToken();
                    if (tokenizerr.hasMoreElements())
                        r.protocol = tokenizerr.nextToken();
                    if (tokenizerr.hasMoreElements())
                    {
                        r.count = tokenizerr.nextToken();
                        ratioRows.add(r);
                    }
                }

                line = reader.readLine();
            }
            else
            {
                line = reader.readLine();
            }
        }
    }

    public void doAction()
    {
        view.getTable().setUpdatesSuspended(true);

        int i = 0;

        // Rows already in the table are skipped, so only newly parsed rows are written.
        int s = view.getTable().getRowCount();
        int size = ratioRows.size();

        int col = 0;

        for(i = s; i < size; i++)
        {
            ProtocolRatioRow row = (ProtocolRatioRow)ratioRows.elementAt(i);

            view.setCellValue(i, col++, row.group);
            view.setCellValue(i, col++, row.protocol);
            view.setCellValue(i, col++, row.count);
            col = 0;
        }

        view.getTable().setUpdatesSuspended(false);
    }

    public synchronized Object buildRequest()
    {
        // For the all-groups choice this is empty, so the command ends in a trailing space.
        String filterPart = tunnelGroupFilter.translateToValue(selectedGroup);

        return SHOW_RATIO_COMMAND + " " + filterPart;
    }

    public void itemStateChanged(ItemEvent event)
    {
        synchronized (this)
        {
            // Stored under the lock that buildRequest takes; the command is rerun after the lock
            // is released.
            selectedGroup = view.showStatsChoice.getSelectedItem();
        }

        runCommand();
    }

    /**
     * Only rows with all three words are added, so every stored row has each field set.
     */
    class ProtocolRatioRow
    {
        public String group;
        public String protocol;
        public String count;
    }
}
