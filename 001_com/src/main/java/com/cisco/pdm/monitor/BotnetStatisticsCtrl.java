/*
 * Shows Botnet Traffic Filter statistics by running a show command on the device and putting the
 * parsed counters in a table, either for all interfaces or for the one picked in a combo box. The
 * constructor chooses a basic or an extended table model based on device feature 146 and groups
 * the counter columns under nested headers. start fills the combo and then calls the base start.
 * doWork runs the command, parses its text into InterfaceStats records in entries, and keeps the
 * "Last" line. performAction then copies those records into the table and sets the status label.
 * The combo listener rewrites showCommand and clearCommand, and every later run uses them.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.botnet.BotnetUtils;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.widgets.BaseDialog;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

public class BotnetStatisticsCtrl extends AuthorizedCommand implements ItemListener
{
    // Columns of the basic table
    static final int COL_NAME = 0;
    /**
     * Used by basicModel.getValueAt and by the header grouping in the constructor, which assumes
     * each counter set holds three adjacent columns starting at COL_CONNS_TOTAL.
     */
    static final int COL_INTERFACE = 1;
    static final int COL_CONNS_TOTAL = 2;
    static final int COL_CONNS_PEAK = 3;
    static final int COL_CONNS_RATE = 4;
    static final int COL_WHITELIST_TOTAL = 5;
    static final int COL_WHITELIST_PEAK = 6;
    static final int COL_WHITELIST_RATE = 7;
    static final int COL_GREYLIST_TOTAL = 8;
    static final int COL_GREYLIST_PEAK = 9;
    static final int COL_GREYLIST_RATE = 10;
    static final int COL_BLACKLIST_TOTAL = 11;
    static final int COL_BLACKLIST_PEAK = 12;
    static final int COL_BLACKLIST_RATE = 13;

    // Columns of the table that also shows the dropped counts
    static final int COL_ROW_NAME = 0;
    /**
     * Greylist and blacklist each get a fourth "dropped" column here, so the blacklist set starts
     * at 12 instead of 11 and the last index is 15 instead of 13.
     */
    static final int COL_ROW_INTERFACE = 1;
    static final int COL_ROW_CONNS_TOTAL = 2;
    static final int COL_ROW_CONNS_PEAK = 3;
    static final int COL_ROW_CONNS_RATE = 4;
    static final int COL_ROW_WHITELIST_TOTAL = 5;
    static final int COL_ROW_WHITELIST_PEAK = 6;
    static final int COL_ROW_WHITELIST_RATE = 7;
    static final int COL_ROW_GREYLIST_TOTAL = 8;
    static final int COL_ROW_GREYLIST_DROPPED = 9;
    static final int COL_ROW_GREYLIST_PEAK = 10;
    static final int COL_ROW_GREYLIST_RATE = 11;
    static final int COL_ROW_BLACKLIST_TOTAL = 12;
    static final int COL_ROW_BLACKLIST_DROPPED = 13;
    static final int COL_ROW_BLACKLIST_PEAK = 14;
    static final int COL_ROW_BLACKLIST_RATE = 15;
    /**
     * First combo item; choosing it puts both commands back in their unfiltered form.
     */
    private static final String ALL_INTERFACES = "All interfaces";
    private static final String SHOW_COMMAND = "show dynamic-filter statistics";
    private static final String CLEAR_COMMAND = "clear dynamic-filter statistics";

    /**
     * The panel given to the base constructor, fetched back through getDialog so its widgets can
     * be wired here.
     */
    private BtfStatisticsPanel view;

    /**
     * Holds one InterfaceStats per "Enabled" block, in output order; doWork fills it and
     * performAction reads it by index.
     */
    private Vector entries = new Vector();
    /**
     * Whole text of the last line whose first token is "Last". doWork never resets it, so if a
     * run's output has no such line, the status label keeps the earlier text.
     */
    private String lastLine;

    /**
     * Rewritten by itemStateChanged and returned by getTarget; doWork runs whatever value it holds
     * at that moment.
     */
    private String showCommand = SHOW_COMMAND;
    private String clearCommand = CLEAR_COMMAND;

    /**
     * Reads the combo's current selection rather than the event's item. A null selection, such as
     * while start empties the combo, skips both the command rewrite and the refresh.
     */
    public void itemStateChanged(ItemEvent ev)
    {
        String ifName = (String) view.interfaceCombo.getSelectedItem();
        if (ifName != null)
        {
            if (ALL_INTERFACES.equals(ifName))
            {
                showCommand = SHOW_COMMAND;
                clearCommand = CLEAR_COMMAND;
            }
            else
            {
                // Choosing an interface named "outside" gives "show dynamic-filter statistics
                // interface outside", and the clear command gets the same suffix.
                showCommand = SHOW_COMMAND + " interface " + ifName;
                clearCommand = CLEAR_COMMAND + " interface " + ifName;
            }
            execute();
        }
    }

    /**
     * The clear button runs the clear command through the config helper, passes its output to
     * checkAuth, and then calls execute so the table shows the reset counters. The details button
     * reads the selected row's column 0, which holds stats.name in both models, and opens a modal
     * dialog for that name. Any other source goes to the base handler.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == view.clearButton)
        {
            String clearOut = MainFrameController.getConfigHelper().handle(clearCommand);
            checkAuth(clearCommand, clearOut);
            execute();
        }
        else if (ae.getSource() == view.detailsButton)
        {
            int row = view.statsTable.getSelectedRow();
            String ifName = view.statsTable.getModel().getValueAt(row, COL_NAME).toString();

            final BtfStatisticsDetailsCtrl ctrl = new BtfStatisticsDetailsCtrl(ifName);
            ctrl.start();
            // The dialog is modal, so setVisible below blocks until the user closes it.
            BaseDialog dlg = new BaseDialog(MainFrameController.getMainFrame(), "Threat level statistics for interface " + ifName, true);
            dlg.getContentPane().add(ctrl.getDialog());

            dlg.setSize(new Dimension(700, 300));
            dlg.pack();
            dlg.setVisible(true);
        }
        else
        {
            super.actionPerformed(ae);
        }
    }
    /**
     * Only delegates to the base execute; it is the entry point that the combo listener and the
     * clear button use to refresh.
     */
    public void execute()
    {
        super.execute();
    }

    /**
     * A poll interval of 3 counts as configured without calling BotnetUtils. Otherwise the details
     * area is shown only if the filter is enabled. Interfaces come from the device context at
     * privilege level 3 and from the current device otherwise. The combo is refilled with "All
     * interfaces" first, followed by each interface name, and only then does the base start run.
     */
    public void start()
    {
        boolean isBotnetConfigured;
        if (MainFrameController.pollIntervalSeconds == 3)
        {
            isBotnetConfigured = true;
        }
        else
        {
            isBotnetConfigured = BotnetUtils.isBotnetEnabled();
        }
        view.setDetailsShown(isBotnetConfigured);

        // Find interfaces
        FirewallInterface[] interfaces = new FirewallInterface[] {};
        if (DeviceContext.getPrivilegeLevel() == 3)
        {
            interfaces = new FirewallInterface[DeviceContext.listInterfaces().size()];
            DeviceContext.listInterfaces().toArray(interfaces);
        }
        else
        {
            interfaces = MainFrameController.getCurrentDevice().getInterfaces();
        }

        interfaceNames = new String[interfaces.length];
        for (int ndx = 0; ndx < interfaces.length; ndx++)
        {
            interfaceNames[ndx] = interfaces[ndx].getNameIf();
        }

        view.interfaceCombo.removeAllItems();
        view.interfaceCombo.addItem(ALL_INTERFACES);
        for (int ndx = 0; ndx < interfaceNames.length; ndx++)
        {
            view.interfaceCombo.addItem(interfaceNames[ndx]);
        }

        super.start();
    }

    /**
     * Interface names in the same order as the combo items that follow "All interfaces"; start
     * fills it.
     */
    String[] interfaceNames;
    /**
     * Feature 146 selects the extended model with the dropped columns; otherwise the basic model
     * is used, and the details button and status label are hidden. Each counter column from the
     * connection total onward gets VectorTableModel.DEFAULT_COLUMN_CLASS, while the name and
     * interface columns are not set here. basicModel and extendedModel are field initializers, so
     * they already exist when this body runs after the super call.
     */
    public BotnetStatisticsCtrl()
    {
        super(new BtfStatisticsPanel());

        view = (BtfStatisticsPanel) super.getDialog();

        boolean isACT = MainFrameController.getCurrentDevice().isFeatureEnabled(146);

        view.statsTable.setShowGrid(true);
        if (isACT)
        {
            view.statsTable.setModel(extendedModel);
            extendedModel.setColumnNames(view.columnNamesWithDropped);
            extendedModel.setColumnClass(COL_ROW_CONNS_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_CONNS_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_CONNS_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_WHITELIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_WHITELIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_WHITELIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_GREYLIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_GREYLIST_DROPPED, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_GREYLIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_GREYLIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_BLACKLIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_BLACKLIST_DROPPED, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_BLACKLIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            extendedModel.setColumnClass(COL_ROW_BLACKLIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
        }
        else
        {
            view.statsTable.setModel(basicModel);
            basicModel.setColumnNames(view.columnNames);
            view.detailsButton.setVisible(false);
            view.statusLabel.setVisible(false);
            basicModel.setColumnClass(COL_CONNS_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_CONNS_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_CONNS_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_WHITELIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_WHITELIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_WHITELIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_GREYLIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_GREYLIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_GREYLIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_BLACKLIST_TOTAL, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_BLACKLIST_PEAK, VectorTableModel.DEFAULT_COLUMN_CLASS);
            basicModel.setColumnClass(COL_BLACKLIST_RATE, VectorTableModel.DEFAULT_COLUMN_CLASS);
        }
        // The header must be nested before the casts to NestedTableHeader below.
        view.statsTable.setNestedTableHeader(true);

        TableColumnModel tcm = view.statsTable.getColumnModel();
        TableColumnGroup g = null;
        int startCol;
        int endCol;

        // Groups follow the column indexes. In the basic layout, connections take 2–4, whitelist
        // 5–7, greylist 8–10 and blacklist 11–13. In the extended layout, greylist grows to 8–11
        // and blacklist to 12–15. COL_CONNS_TOTAL and COL_ROW_CONNS_TOTAL are both 2, so the start
        // works for either model.
        g = new TableColumnGroup("Connections Classified");
        startCol = COL_CONNS_TOTAL;
        endCol = startCol + 3;
        for (int col = startCol; col < endCol; col++)
        {
            g.add(tcm.getColumn(col));
        }
        ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(g);

        g = new TableColumnGroup("Whitelist Hits");
        startCol += 3;
        endCol = startCol + 3;
        for (int col = startCol; col < endCol; col++)
        {
            g.add(tcm.getColumn(col));
        }
        ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(g);

        g = new TableColumnGroup("Greylist Hits");
        startCol += 3;
        // The extended greylist set has four columns because of its dropped count.
        if (isACT)
        {
            endCol = startCol + 4;
        }
        else
        {
            endCol = startCol + 3;
        }
        for (int col = startCol; col < endCol; col++)
        {
            g.add(tcm.getColumn(col));
        }
        ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(g);

        g = new TableColumnGroup("Blacklist Hits");
        if (isACT)
        {
            startCol += 4;
            endCol = startCol + 4;
        }
        else
        {
            startCol += 3;
            endCol = startCol + 3;
        }
        for (int col = startCol; col < endCol; col++)
        {
            g.add(tcm.getColumn(col));
        }
        ((NestedTableHeader) view.statsTable.getTableHeader()).addColumnGroup(g);
        // Each group holds fixed TableColumn objects, so blocking reordering keeps each group's
        // columns together under its header.
        view.statsTable.getTableHeader().setReorderingAllowed(false);

        // Stays disabled until a row is selected; performAction disables it again on every
        // refresh.
        view.detailsButton.setEnabled(false);

        // Enables the details button once the table has a selected row. Release repeats the check,
        // which catches a selection that was in place by then but not at the press.
        view.statsTable.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent me)
            {
                if(view.detailsButton != null && view.statsTable.getSelectedRow() >= 0)
                {
                    view.detailsButton.setEnabled(true);
                }
            }
            public void mouseReleased(MouseEvent me)
            {
                mousePressed(me);
            }
        });

        view.interfaceCombo.addItemListener(this);
        view.detailsButton.addActionListener(this);
        view.clearButton.addActionListener(this);

        // The two texts differ only in the page that the "traffic" link points to. The extended
        // layout uses the second one.
        final String placeholder = "<p>Botnet Traffic Filter is not configured on this Security Appliance."
                + " To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Classification'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
        final String placeholder2 = "<p>Botnet Traffic Filter is not configured on this Security Appliance."
                + " To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> should be monitored, and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
        view.placeholder.setText(isACT ? placeholder2 : placeholder);

    }

    public void doWork(final Object input) throws Exception
    {
        if (!MainFrameController.getInstance2().isMonitoringView())
        {
            DeviceContext.logWarning("BTFStatisticsTableCtrl:doWork:!view");
            return;
        }
        final CommandExecutor executor = MainFrameController.getConfigHelper();
        String out = executor.handleWithTimeout(showCommand);
        if (!checkAuth(showCommand, out))
        {
            return;
        }
        if (out.startsWith("https://"))
        {
            return;
        }

        int iterations = 0;
        StatusBar.updateProgress(3);
        StringTokenizer st = new StringTokenizer(out, "\n");
        InterfaceStats stats = null;
        entries.removeAllElements();
        view.statsTable.getStatsModel().clearRows();
        while (!isThreadInterrupted() && st.hasMoreTokens())
        {
            String line = st.nextToken();
            // A busy reply is retried after a 3-second sleep, and parsing restarts on the new
            // output. Tracing the counter: the first three busy replies raise iterations to 1, 2
            // and 3, and the fourth shows a message and returns, so the command runs at most four
            // times. An interrupted sleep restores the thread's interrupt flag and returns.
            if (line.startsWith("Another session "))
            {
                if (iterations >= 3)
                {
                    StandardDialog2.showMessage(DeviceContext.getMainWindow(),
                            AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                            3);
                    return;
                }

                try
                {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    return;
                }

                iterations++;
                out = executor.handleWithTimeout(showCommand);
                st = new StringTokenizer(out, "\n");

                continue;
            }
            StringTokenizer tk = new StringTokenizer(line);
            if (!isThreadInterrupted() && tk.hasMoreElements())
            {
                try
                {
                    String s = tk.nextToken();
                    // An "Enabled" line starts a new record and pushes the previous one. The name
                    // is always the fourth token. A four-token line gets the scope "--ALL
                    // TRAFFIC--", and a seven-token line takes its scope from the seventh token. A
                    // short line throws, and the catch logs it.
                    if (s.trim().equals("Enabled"))
                    {
                        if (stats != null)
                            entries.addElement(stats);
                        stats = new InterfaceStats();

                        String interfaceStatus = tk.nextToken();
                        String label = tk.nextToken();
                        stats.name = tk.nextToken();
                        if (tk.hasMoreElements())
                        {
                            label = tk.nextToken();
                            interfaceStatus = tk.nextToken();
                            stats.trafficScope = tk.nextToken();
                        }
                        else
                        {
                            stats.trafficScope = "--ALL TRAFFIC--";
                        }
                    }
                    else if (s.trim().equals("Total"))
                    {
                        // Token order is name, colon, total, an optional dropped label and value,
                        // a peak label and value, and a rate label and value. The total, dropped
                        // and peak values have everything from their first comma on removed: "12,"
                        // becomes "12". The rate is kept as read. A value without a comma, or a
                        // missing token, throws, so the line is logged and the record keeps its
                        // defaults. A Total line before any Enabled line fails on the null stats
                        // the same way.
                        String name = tk.nextToken();
                        String colon = tk.nextToken();
                        String totalS = tk.nextToken();
                        String totalValue = totalS.substring(0, totalS.indexOf(','));

                        String detroppedLabel = "", detroppedS = "", detroppedValue = "";
                        // Uses the same feature check that chose the table model. Only greylist
                        // and blacklist carry a dropped pair when it is on.
                        if (MainFrameController.getCurrentDevice().isFeatureEnabled(146))
                        {
                            if (name.equals("greylist") || name.equals("blacklist"))
                            {
                                detroppedLabel = tk.nextToken();
                                detroppedS = tk.nextToken();
                                detroppedValue = detroppedS.substring(0, detroppedS.indexOf(','));
                            }
                        }

                        String peakLabel = tk.nextToken();
                        String peakS = tk.nextToken();
                        String peakValue = peakS.substring(0, peakS.indexOf(','));

                        String rateLabel = tk.nextToken();
                        String rateValue = tk.nextToken();

                        // Names other than these four are parsed but dropped. With the feature
                        // off, the dropped fields are set to "" rather than the default "0", and
                        // the basic model never shows them.
                        if (name.equals("conns"))
                        {
                            stats.connsTotal = totalValue;
                            stats.connsPeak = peakValue;
                            stats.connsRate = rateValue;
                        }
                        else if (name.equals("whitelist"))
                        {
                            stats.whitelistTotal = totalValue;
                            stats.whitelistPeak = peakValue;
                            stats.whitelistRate = rateValue;
                        }
                        else if (name.equals("greylist"))
                        {
                            stats.greylistTotal = totalValue;
                            stats.greylistDropped = detroppedValue;
                            stats.greylistPeak = peakValue;
                            stats.greylistRate = rateValue;
                        }
                        else if (name.equals("blacklist"))
                        {
                            stats.blacklistTotal = totalValue;
                            stats.blacklistDropped = detroppedValue;
                            stats.blacklistPeak = peakValue;
                            stats.blacklistRate = rateValue;
                        }
                    }
                    else if (s.trim().equals("Last"))
                    {
                        lastLine = line;
                    }
                }
                catch (Exception ex)
                {
                    DeviceContext.logErrorWithContext("BTF Statistics Table", "Parsing line: " + line);
                }
            }
        }
        // The last record is pushed only here, because records are otherwise added only when the
        // next "Enabled" line appears.
        if (stats != null)
            entries.addElement(stats);
    }

    /**
     * If the filter is not configured, it returns without touching the table or the status label.
     * Rows are added only from the table's current row count upward. After doWork clears the rows
     * that count is 0, so every entry goes in; with 3 rows and 5 entries, only indexes 3 and 4
     * would be set.
     */
    public void performAction()
    {
        view.detailsButton.setEnabled(false);
        boolean isBotnetConfigured;
        if (MainFrameController.pollIntervalSeconds == 3)
        {
            isBotnetConfigured = true;
        }
        else
        {
            isBotnetConfigured = BotnetUtils.isBotnetEnabled();
        }
        if (!isBotnetConfigured)
        {
            return;
        }

        int rowsStart = view.statsTable.getRowCount();
        int size = entries.size();
        for (int i = rowsStart; i < size; i++)
        {
            InterfaceStats stats = (InterfaceStats) entries.elementAt(i);
            view.statsTable.getStatsModel().setRowData(i, stats);
        }
        view.statusLabel.setText(lastLine);
    }

    /**
     * Maps each basic column index to an InterfaceStats field, reading records from the inherited
     * rows list. Any unmatched column returns an empty string.
     */
    VectorTableModel basicModel = new VectorTableModel()
    {
        public Object getValueAt(int row, int col)
        {
            final InterfaceStats stats = (InterfaceStats) rows.get(row);
            switch (col)
            {
                case COL_NAME:
                    return stats.name;
                case COL_INTERFACE:
                    return stats.trafficScope;
                case COL_CONNS_TOTAL:
                    return stats.connsTotal;
                case COL_CONNS_PEAK:
                    return stats.connsPeak;
                case COL_CONNS_RATE:
                    return stats.connsRate;
                case COL_WHITELIST_TOTAL:
                    return stats.whitelistTotal;
                case COL_WHITELIST_PEAK:
                    return stats.whitelistPeak;
                case COL_WHITELIST_RATE:
                    return stats.whitelistRate;
                case COL_GREYLIST_TOTAL:
                    return stats.greylistTotal;
                case COL_GREYLIST_PEAK:
                    return stats.greylistPeak;
                case COL_GREYLIST_RATE:
                    return stats.greylistRate;
                case COL_BLACKLIST_TOTAL:
                    return stats.blacklistTotal;
                case COL_BLACKLIST_PEAK:
                    return stats.blacklistPeak;
                case COL_BLACKLIST_RATE:
                    return stats.blacklistRate;
            }
            return "";
        }
    };

    /**
     * Same mapping as basicModel, plus the greylist and blacklist dropped columns at 9 and 13.
     */
    VectorTableModel extendedModel = new VectorTableModel()
    {
        public Object getValueAt(int row, int col)
        {
            final InterfaceStats stats = (InterfaceStats) rows.get(row);
            switch (col)
            {
                case COL_ROW_NAME:
                    return stats.name;
                case COL_ROW_INTERFACE:
                    return stats.trafficScope;
                case COL_ROW_CONNS_TOTAL:
                    return stats.connsTotal;
                case COL_ROW_CONNS_PEAK:
                    return stats.connsPeak;
                case COL_ROW_CONNS_RATE:
                    return stats.connsRate;
                case COL_ROW_WHITELIST_TOTAL:
                    return stats.whitelistTotal;
                case COL_ROW_WHITELIST_PEAK:
                    return stats.whitelistPeak;
                case COL_ROW_WHITELIST_RATE:
                    return stats.whitelistRate;
                case COL_ROW_GREYLIST_TOTAL:
                    return stats.greylistTotal;
                case COL_ROW_GREYLIST_DROPPED:
                    return stats.greylistDropped;
                case COL_ROW_GREYLIST_PEAK:
                    return stats.greylistPeak;
                case COL_ROW_GREYLIST_RATE:
                    return stats.greylistRate;
                case COL_ROW_BLACKLIST_TOTAL:
                    return stats.blacklistTotal;
                case COL_ROW_BLACKLIST_DROPPED:
                    return stats.blacklistDropped;
                case COL_ROW_BLACKLIST_PEAK:
                    return stats.blacklistPeak;
                case COL_ROW_BLACKLIST_RATE:
                    return stats.blacklistRate;
            }
            return "";
        }
    };

    /**
     * Returns the show command that is current at the time of the call, so it follows the combo
     * selection.
     */
    public Object getTarget()
    {
        return showCommand;
    }

    /**
     * Values are kept as the strings parsed from the output. Counters default to "0", so a list
     * with no Total line shows 0, while the name and scope default to "".
     */
    static class InterfaceStats
    {
        public String name = "";
        public String trafficScope = "";
        public String connsTotal = "0";
        public String connsPeak = "0";
        public String connsRate = "0";
        public String whitelistTotal = "0";
        public String whitelistPeak = "0";
        public String whitelistRate = "0";
        public String greylistTotal = "0";
        public String greylistDropped = "0";
        public String greylistPeak = "0";
        public String greylistRate = "0";
        public String blacklistTotal = "0";
        public String blacklistDropped = "0";
        public String blacklistPeak = "0";
        public String blacklistRate = "0";
    }
}
