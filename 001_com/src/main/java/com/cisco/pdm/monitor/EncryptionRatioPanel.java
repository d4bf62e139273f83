/*
 * Shows how VPN sessions split across encryption types, optionally narrowed to one connection
 * profile chosen in a combo box. start() resets the filter and refills the combo; picking an entry
 * stores it and calls execute(), and getTarget() builds the device command from the stored choice.
 * doWork() sends that command, checks for interruption as it goes, and parses each reply line into
 * either a SessionRow or one of two summary labels. It calls runOnEdt() at intervals so that
 * performAction() can append the newly parsed rows to the table. The rows vector is shared by
 * doWork, performAction and the table model, and selectedProfile is read and written under the
 * instance lock.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.PropertyResolver;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class EncryptionRatioPanel extends TableCommand implements ItemListener
{

    /**
     * The dialog handed to the superclass, kept with its concrete type so the selector, table and
     * labels can be reached.
     */
    private EncryptionStatsPanel panel;

    /**
     * Parsed SessionRow entries; written by doWork and read by performAction and tableModel, so it
     * is the table's backing store.
     */
    private Vector rows = new Vector();

    /**
     * Display text of the chosen combo entry; start and itemStateChanged write it and getTarget
     * reads it, each under the instance lock.
     */
    private String selectedProfile;

    public EncryptionRatioPanel()
    {
        super(new EncryptionStatsPanel());
        selectedProfile = ALL_PROFILES;
        panel = (EncryptionStatsPanel) super.getDialog();
        panel.selector.addItemListener(this);
        panel.selector.addItemListener(this);

        // The table uses the anonymous model declared below, which reads its cells straight from
        // rows.
        panel.table.setModel(tableModel);
        panel.table.setShowGrid(true);
        tableModel.setColumnNames(panel.columnNames);
        panel.table.setColumnWidths(EncryptionStatsPanel.columnWidths);

        // Column 1 (active) gets the text renderer and column 2 (cumulative) the number renderer;
        // column 0 keeps the default.
        tableModel.setColumnClass(1, RowDataProvider.TEXT_RENDERER);
        tableModel.setColumnClass(2, RowDataProvider.NUMBER_RENDERER);
    }

    @Override
    public void start()
    {
        MainFrameController.getInstance2().showBusyCursor2(null);
        synchronized (this)
        {
            // Each start falls back to all profiles, so a filter chosen earlier does not carry
            // over into the next command.
            selectedProfile = ALL_PROFILES;
        }
        // The combo is rebuilt from scratch: the translation table's entries go in first, then the
        // device's entry names.
        panel.selector.removeAllItems();

        PROFILE_FILTER.populateComboBox(panel.selector);
        // populate connection profiles combo unless privilege level is 3
        if (DeviceContext.getPrivilegeLevel() != 3)
        {
            Iterator profileIter = MainFrameController.currentDevice().getSortedEntryNames();
            while (profileIter.hasNext())
            {
                String profile = (String) profileIter.next();
                panel.selector.addEntry(profile);
            }
        }

        // The labels get placeholder text with no figures; doWork replaces it with the device's
        // totals.
        panel.totalActiveLabel.setText("Total Active Sessions:");
        panel.cumulativeLabel.setText("Cumulative Sessions:");

        // super.start() runs only after the filter and the combo have been reset.
        super.start();
    }

    @Override
    public void doWork(Object targString) throws Exception
    {
        if (isThreadInterrupted()) return;
        final CommandExecutor config = MainFrameController.getConfigHelper();
        String reply = config.handleWithTimeout((String) targString);
        if (reply == null || reply.length() <= 0 || reply.startsWith("https://")) return;

        // report authorization errors
        if (!checkAuth((String) targString, reply)) return;

        // move the progress bar
        StatusBar.updateProgress(3);

        // Rows are cleared before parsing, so each run shows only the latest reply.
        rows.removeAllElements();
        BufferedReader sin = null;
        // Counts busy replies. The first three each trigger a resend; the fourth shows a message
        // and ends the run.
        int retries = 0;
        try
        {
            sin = new BufferedReader(new StringReader(reply));
            String line = sin.readLine();
            // The EDT refresh inside this loop fires on every line while fewer than 30 rows exist,
            // and after that only on lines where the count is a multiple of 30, such as 30, 60 or
            // 90. Header lines fire it again, because they leave the count unchanged.
            while (!isThreadInterrupted() && line != null)
            {
                // run on edt and update rows
                if (rows.size() % 30 == 0 || rows.size() < 30) runOnEdt();

                // On a busy reply the code waits three seconds, resends the same command, rechecks
                // authorization and starts parsing again from the first line of the new reply.
                if (line.startsWith("Another session "))
                {
                    if (retries >= 3)
                    {
                        StandardDialog2.showMessage(
                                DeviceContext.getParentFrame(),
                                AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                                3);
                        return;
                    }
                    Thread.sleep(3000);
                    retries++;
                    reply = config.handleWithTimeout((String) targString);
                    // check authorization
                    if (!checkAuth((String) targString, reply)) return;
                    sin = new BufferedReader(new StringReader(reply));
                    line = sin.readLine();
                    continue;
                }

                // ignore header rows
                if (line.length() <= 0 || line.startsWith("Encryption") || line.startsWith("Filter Group"))
                {
                    line = sin.readLine();
                    continue;
                }

                // Summary lines go to the labels with the spaces before each colon removed, e.g.
                // "Total Active Sessions   : 12" becomes "Total Active Sessions: 12".
                if (line.startsWith("Total Active ")) new AuthorizedCommand.LabelUpdater(
                        panel.totalActiveLabel,
                        line.replaceAll(" *:",
                                ":")).post(false);
                else if (line.startsWith("Cumulative ")) new AuthorizedCommand.LabelUpdater(
                        panel.cumulativeLabel,
                        line.replaceAll(" *:",
                                ":")).post(false);
                else
                {
                    // Any other line is split on spaces into profile, active and cumulative. A
                    // line that yields fewer than three tokens is dropped, and tokens after the
                    // third are ignored.
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    SessionRow row = new SessionRow();
                    if (tokens.hasMoreElements()) row.profile = tokens.nextToken();
                    if (tokens.hasMoreElements()) row.active = tokens.nextToken();
                    if (tokens.hasMoreElements())
                    {
                        row.cumulative = tokens.nextToken();
                        rows.add(row);
                    }
                }

                line = sin.readLine();
            }
        }
        catch (Exception err)
        {
            // Any exception ends the parse: the rows gathered so far are dropped and the failure
            // is rethrown; an interrupted sleep restores the interrupt flag.
            err.printStackTrace();
            if (err instanceof InterruptedException) Thread.currentThread().interrupt();
            rows.removeAllElements();
            throw err;
        }
        finally
        {
            sin.close();
        }

    } // doWork

    @Override
    public void performAction()
    { // running on swing thread

        // Only rows beyond the table's current row count are pushed, so repeated calls during one
        // parse append the new rows without rewriting the earlier ones.
        int row1 = panel.table.getRowCount();
        int row2 = rows.size();
        for (int i = row1; i < row2; i++)
        {
            SessionRow l = (SessionRow) rows.elementAt(i);
            panel.table.getTableModel().setRow(i, l);
        }
    } // performAction

    /**
     * Cells come straight from rows: column 0 is profile, 1 is active and 2 is cumulative. Any
     * other column index reads as an empty string.
     */
    VectorTableModel tableModel = new VectorTableModel()
    {
        @Override
        public Object getValueAt(int r, int c)
        {
            SessionRow row = (SessionRow) rows.get(r);
            switch (c)
            {
                case 0:
                    return row.profile;
                case 1:
                    return row.active;
                case 2:
                    return row.cumulative;
            }
            return "";
        }
    };

    /**
     * Base command; getTarget appends a space and then the translated profile filter.
     */
    private static final String RATIO_COMMAND = "show vpn-sessiondb ratio encryption";

    @Override
    public synchronized Object getTarget()
    {
        // Reads selectedProfile under the same lock that start and itemStateChanged use to write
        // it. PROFILE_FILTER pairs ALL_PROFILES with an empty string.
        final String profile = PROFILE_FILTER.lookup(selectedProfile); // translate

        return (RATIO_COMMAND + " " + profile);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // A null selection keeps the previous profile, but execute() still runs afterwards with
        // that profile.
        synchronized (this)
        {
            if (panel.selector.getSelectedItem() != null)
            {
                selectedProfile = panel.selector.getSelectedItem().toString();
            }
        }
        execute();
    }

    public static final String ALL_PROFILES = "-- All Connection Profiles --";

    /**
     * Pairs the display entry ALL_PROFILES with an empty filter; other names go through the
     * resolver below.
     */
    public static final StringTranslationTable PROFILE_FILTER = new StringTranslationTable(new String[][]
    {
        { ALL_PROFILES, "" }
    },
            new PropertyResolver()
            {
                @Override
                public String resolve(String name, int modeIn)
                {
                    // The name is quoted first. Mode 0 then keeps what follows the first seven
                    // characters, the length of "filter "; a shorter name makes substring throw,
                    // and the name is returned as it stands. Any other mode prefixes "filter ", so
                    // "Sales VPN" becomes filter "Sales VPN" and "Sales" becomes filter Sales.
                    final String p = "filter ";
                    name = quoteIfNeeded(name);
                    if (modeIn == 0)
                    {
                        try
                        {
                            return name.substring(p.length());
                        }
                        catch (StringIndexOutOfBoundsException err)
                        {
                            return name; // return original value if translation fails
                        }
                    }
                    else return (p + name);
                }

                // surrounds words with spaces with double quotes ("word word")
                private String quoteIfNeeded(String name)
                {
                    // A null name stays null. Otherwise the name is trimmed and wrapped in double
                    // quotes only if a space remains inside it.
                    if (name == null) return null;
                    name = name.trim();
                    if (name.indexOf(' ') != -1) return '"' + name + '"';
                    else
                        return name;
                }
            });

    /**
     * One parsed reply line. All three values stay as device text, and numeric display is left to
     * the column renderers.
     */
    static class SessionRow
    {
        public String profile;

        public String active;

        public String cumulative;
    }

}
