/*
 * Shows the device's MAC address table. load runs the show command, retries when another session
 * is using the device, and parses each data line into MacEntry objects in entries. performAction
 * then adds to the table only the entries past the rows already shown, so rows arrive in steps
 * while parsing goes on. The anonymous EntryTableModel maps the four MacEntry fields to columns 0
 * to 3.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class extends MonitorBasePage.
 */
public final class MacAddressPage extends TableCommand
{

    private MacAddressForm   form;
    /**
     * Creates a new MacAddressPage object.
     */
    public MacAddressPage()
    {
        //give the body of the page to the superclass
        super(new MacAddressForm());

        form = (MacAddressForm)super.getPanel();
        // model is an instance field initializer, which Java runs after super() returns and before
        // this body, so it is already set here even though it is declared later.
        form.table.setModel(model);
        form.table.setShowGrid(true);
        model.setController(form.controller);
        form.table.setColumnWidths(MacAddressForm.COLUMN_WIDTHS);
        // Columns 2 and 3 hold type and port and are shown as plain strings.
        model.setColumnFormat(2, EntryTableModel.STRING_FORMAT);
        model.setColumnFormat(3, EntryTableModel.STRING_FORMAT);
    }

    /**
     * Runs the command and parses the MAC address table entries.
     */
    @Override
    public void load (Object interval) throws Exception
    {
        // Get the output.
        CommandExecutor cli = MainFrameController.getConfigHelper();

        String data = cli.handleWithTimeout(command);
        if (!checkAuth(command, data))
        {
            return;
        }
        else if (data.indexOf("ERROR: % Invalid input detected") != -1)
        {
            com.cisco.pdm.ui.Dialogs.MessageDialogs.showMessage(com.cisco.pdm.filesystem.Log.getFrame(), "Error occured in executing the command.", 3);
            return;
        }

        // If there was a problem talking to the device, quit.
        if (data.startsWith("https://"))
        {
            return;
        }

        // tries counts reruns of the whole command after an "Another session" line; at most three
        // are made.
        int tries = 0;
        StatusBar.updateProgress(3);

        // Parse the data.
        StringTokenizer lines = new StringTokenizer(data, "\n");
        // Entries from an earlier load are dropped before parsing starts.
        entries.removeAllElements();

        while (!isThreadInterrupted() && lines.hasMoreTokens())
        {
            // Checked once per line: runOnEdt fires while fewer than 30 entries exist and then
            // whenever the count is a multiple of 30 (30, 60, 90 …), so the table updates often at
            // first and in batches later.
            if ((entries.size() % 30 == 0) || (entries.size() < 30))
            {
                runOnEdt();
            }
            String line = lines.nextToken();

            // This line means the device is busy. load waits 3 seconds, reruns the command and
            // parses the new output from its start. After three reruns the user is told the
            // firewall cannot be reached and load stops.
            if (line.startsWith("Another session "))
            {
                if (tries < 3)
                {
                    // Sleep to let other processes in and try again.
                    try
                    {
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException ignored)
                    {
                    }

                    tries++;
                    data = cli.handleWithTimeout(command);
                    lines = new StringTokenizer(data, "\n");
                }
                else
                {
                    com.cisco.pdm.ui.Dialogs.MessageDialogs.showMessage(com.cisco.pdm.filesystem.Log.getFrame(), AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                }
                continue;
            }

            line = line.trim();
            // Header and separator lines hold no entry.
            if (line.startsWith("interface") || line.startsWith("---"))
            {
                continue;
            }

            StringTokenizer parser = new StringTokenizer(line);
            // Tokens are read in groups of three, or four when the type is dynamic, so one line
            // can give more than one entry.
            while (!isThreadInterrupted() && parser.hasMoreElements())
            {
                MacEntry entry = new MacEntry();
                entry.vlan = parser.nextToken();
                entry.macAddress = parser.nextToken();
                entry.type = parser.nextToken();

                // If it's dynamic, the port exists.
                if (entry.type.equals("dynamic"))
                {
                    // Only dynamic entries have a port token; the others keep the default "-".
                    entry.port = parser.nextToken();
                }
                entries.addElement(entry);
            }
        }
    }

    /**
     * Adds the newly parsed entries to the table.
     */
    @Override
    public void performAction ()
    {
        // Rows already in the table are skipped. For example, with 30 rows shown and 45 entries
        // parsed, entries 30 to 44 are inserted at their own indexes.
        int oldSize = form.table.getRowCount();
        int newSize = entries.size();
        // If more rows added, add them to the table.
        for (int iter = oldSize; iter < newSize; iter++)
        {
            MacEntry entry = (MacEntry)entries.elementAt(iter);
            // Add the row to the table.

            form.table.getEntryModel().insertEntry(iter, entry);
            
        }
    }

    /**
     * Returns the command run by this page.
     *
     * @return the command
     */
    @Override
    public Object getTarget ()
    {
        return command;
    }

    /**
     * One parsed row of the MAC table. Every field starts empty except port, which shows "-" when
     * the line has no port.
     */
    static class MacEntry
    {
        public String vlan = "";
        public String macAddress = "";
        public String type = "";
        public String port = "-";
    }

    private Vector  entries = new Vector();

    final private String command = "show mac-address-table";


    EntryTableModel model = new EntryTableModel()
    {
        @Override
        public Object getValueAt (int row, int col)
        {
            // rows holds the inserted MacEntry objects; any column past 3 shows an empty string.
            MacEntry entry = (MacEntry)rows.get(row);
            switch(col)
            {
                case 0:
                    return entry.vlan;
                case 1:
                    return entry.macAddress;
                case 2:
                    return entry.type;
                case 3:
                    return entry.port;
                default:
                    return "";
            }
        }

     
    };
}
