/*
 * Fetches the device's dynamic-filter infected-hosts report as command-line text and parses it
 * into InfectedHost records, each holding a list of HostConnection rows. It shows them in a
 * two-level table where every host row expands into its own sortable table of connections. The
 * criteria combo picks which show command doWork sends. parseReport fills the shared hosts vector,
 * and performAction copies hosts not yet shown into the table model and hostsByRow. clearHosts
 * resets hosts, model, hostsByRow and childTables together so that row indexes stay in step. The
 * save dropdown writes either the hosts on screen or a freshly fetched "all" report to an HTML
 * file.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.FileSaver;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.table.renderer.LongRenderer;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.b.botnet.BlacklistActionEditor;
import com.cisco.pdm.ui.botnet.BotnetUtils;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public
class InfectedHostsCtrl extends AuthorizedCommand implements ItemListener {
    public static final String INFECTED_HOST_LABEL = "Infected Host";
    public static final String BUFFERED_HOSTS_TITLE = "Buffered Infected Hosts";
    public static final String EMPTY_REPORT_MESSAGE = "The report is empty.";
    /**
     * Prefix of the report line that parseReport reads the last clear time from; only the text
     * after the first colon is kept.
     */
    public static final String LAST_CLEAR_PREFIX = "Last clear";
    /**
     * Same object that getDialog() returns, cast once in the constructor.
     */
    private InfectedHostsPanel panel;

    /**
     * Top-level rows are InfectedHost objects, inserted by performAction in the same order as
     * hosts.
     */
    VectorTableModel model = new InfectedHostsModel();
    /**
     * Keyed by top-level row index; createChildComponent looks up the host of an expanded row
     * here, so every row in model needs an entry.
     */
    HashMap<Integer, InfectedHost> hostsByRow = new HashMap<Integer, InfectedHost>(20);
    /**
     * Caches the connection table built for each row so re-expanding a row reuses it; it must be
     * cleared with hosts because a new report reuses the same row indexes.
     */
    HashMap<Integer, EnhancedTable> childTables = new HashMap<Integer, EnhancedTable>(20);
    /**
     * Raw text of the latest report response, set before the auth check so ReportTask.onComplete
     * can test it for a leading "error".
     */
    private String lastResponse = "";
    /**
     * InfectedHost records from the latest parse; parseReport appends, and performAction and the
     * save actions read.
     */
    private Vector hosts = new Vector();
    /**
     * Text after the colon of the last "Last clear" line; shown by performAction in the summary
     * label.
     */
    private String lastClearTime = "";
    /**
     * Whole trimmed line starting with "Total"; if several appear, the last one wins.
     */
    private String totalsLine="";

    /**
     * Each variant appends a criterion keyword to this base; doWork further appends the address
     * and netmask to the subnet form.
     */
    String baseCommand = "show dynamic-filter reports infected-hosts";
    String maxConnectionsCommand = (baseCommand + " max-connections");
    String latestActivityCommand = (baseCommand + " latest-active");
    String highestThreatCommand = (baseCommand + " highest-threat");
    String subnetCommand = (baseCommand + " subnet");
    String allHostsCommand = (baseCommand + " all");
    String clearCommand = "clear dynamic-filter reports infected-hosts";

    //flavors for combo
    static final String MAX_KEY = "max";
    static final String LATEST_KEY = "latest";
    static final String HIGHEST_KEY = "highest";
    static final String SUBNET_KEY = "subnet";
    static final String ALL_KEY = "all";
    /**
     * Keyed by combo item text and used as the report title; the Subnet text ends in a space so
     * the address and mask can follow it.
     */
    HashMap<String, String> descriptions = new HashMap<String, String>() {{
        put("Maximum Connections", "Top 20 infected hosts with maximum connections");
        put("Latest Activity", "Top 20 infected hosts with latest activity");
        put("Highest Threat Level", "Top 20 infected hosts with highest threat level");
        put("Subnet" ,"Top 20 infected hosts within subnet ");
	    }};
    /**
     * The command fields are declared above, so they already hold values when this initializer
     * runs; moved above them, it would put nulls, and Hashtable.put throws NullPointerException on
     * a null value.
     */
    Hashtable commandsByKey = new Hashtable() {{
        put(MAX_KEY, maxConnectionsCommand);
        put(LATEST_KEY, latestActivityCommand);
        put(HIGHEST_KEY, highestThreatCommand);
        put(SUBNET_KEY, subnetCommand);
        put(ALL_KEY, allHostsCommand);
	}};

    ImageIcon icon = ImageResources.saveMenuIcon;

    AbstractAction currentViewAction = new AbstractAction("Current View", icon) {
        @Override
        public void actionPerformed(ActionEvent e) {
            // An empty report shows a message instead of opening a file chooser.
            if (hosts.size() == 0) {
                StandardDialog2.showLevel(EMPTY_REPORT_MESSAGE, 0);
            } else {
                String key = ((String) panel.criteriaCombo.getSelectedItem());
                String s = descriptions.get(key);
                if ("Subnet".equals(key)) {
                     s += panel.addressField.getText() + " mask " + panel.netmaskField.getNetmask();
                }

                saveReport(panel.table, hosts, s);
            }
        }
    };

    /**
     * Fetches every host with the "all" command on a worker, while a status dialog with an
     * indeterminate bar is shown, then saves what parseReport put into hosts.
     */
    AbstractAction wholeBufferAction = new AbstractAction("Whole Buffer", icon) {
        @Override
        public void actionPerformed(ActionEvent e) {
    try {

        final StatusDialog statusDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
        statusDialog.setTitle("Please wait...");
        statusDialog.setPhaseText("Please wait while all infected hosts are being retrieved from the device.");
        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        statusDialog.getProgressBar().setIndeterminate(true);

        // The task is submitted before the dialog is shown, so that ReportTask.onComplete has a
        // dialog to hide.
        WorkerTask.submitWithData(new ReportTask(statusDialog, allHostsCommand), null);
        statusDialog.setVisible(true);
        statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    } catch (Exception ex) {
        // Errors are only logged; the hosts check below still runs on whatever was parsed.
        DeviceContext.logErrorWithContext("BTFInfectedHostsCtrl", ex.toString());
    }
    if (hosts.size() == 0) {
        StandardDialog2.showLevel(EMPTY_REPORT_MESSAGE, 0);
    } else {
            saveReport(panel.table, hosts, descriptions.get("Maximum Connections"));
    }

        }
    };

    /**
     * Builds an HTML table with one row per host: its number, address, and totals. Each connection
     * after the first opens a new row padded with three empty cells, while the first connection
     * continues the host row. The file is named hostname_dd-MMM-yyyy_infected-hosts-details.html.
     * The table argument is only used to find the parent window for the chooser.
     */
    private void saveReport(HierarchicalTable table, Vector hosts, String title) {
        // One empty table cell, used as padding under the host columns.
        String nbsp = "<td></td>";
        StringBuffer report = new StringBuffer("<html><body><h1>Botnet Traffic Filter Infected Hosts Report</h1>"
                + "<p style=\"color:red;\">" + escapeHtml(title) + "</p>"
                + "<table border=1 cellspacing=2><tr>");
        String[] colNames = {"No.", "Host (interface)", "Total (dropped/logged)",
            "Site", "Service port", "Connections dropped/logged" , "Threat level", "Threat category", "Connection Time"};
        for (String col: colNames) {
            report.append("<td><b>" + col + "</b></td>");
        }
        report.append("</tr>");

        for (int i = 0; i < hosts.size(); i++) {
            InfectedHostsCtrl.InfectedHost host = (InfectedHostsCtrl.InfectedHost) hosts.get(i);
            report.append("<tr>");
            report.append("<td>"  + (i + 1) + "</td>");
            report.append("<td>" + escapeHtml(host.hostAddress) + "</td>");
            // The totals cell joins totalConnections and threatLevel with a slash.
            report.append("<td>" + escapeHtml(host.totalConnections) + "/" + escapeHtml(host.threatLevel) + "</td>");
            boolean firstConnection = true;
            if (!firstConnection) {
                report.append(nbsp + nbsp + nbsp + nbsp + nbsp + nbsp);
            }
            // Each field passes through escapeHtml, so device text such as "<" shows as text
            // rather than markup.
            for(HostConnection h : host.connections) {
                if (!firstConnection) {
                   report.append("<tr>" + nbsp + nbsp + nbsp); //put empty cells
                }else {
                    firstConnection = !firstConnection;
                }
                report.append("<td>" + escapeHtml(h.hostName) + "</td>");
                report.append("<td>" + escapeHtml(h.site) + "</td>");
                report.append("<td>" + escapeHtml(h.droppedCount) + "/" + escapeHtml(h.loggedCount) + "</td>");
                report.append("<td>" + escapeHtml(h.servicePort) + "</td>");
                report.append("<td>" + escapeHtml(h.threatCategory) + "</td>");
                report.append("<td>" + escapeHtml(h.connectionTime) + "</td>");
                report.append("</tr>");
            }
            report.append("</tr>");

        }
        report.append("</table></body></html>");
        // The enclosing Window becomes the file chooser's parent.
        Container comp = SwingUtilities.getAncestorOfClass(Window.class, table);
        String extension = ".html";
        String description = "HTML Files";
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
        String today = fmt.format(new Date());
        String filename = MainFrameController.currentDevice().getSystemSettings().getHostname() + "_" + today + "_" + "infected-hosts-details.html" ;
        // getBytes() uses the platform default charset.
        FileSaver.saveWithChooser(report.toString().getBytes(),
                    (Component) comp,
                    filename,
                    extension,
                    description, false);
    }

    /**
     * Replaces the five HTML-special characters, so "a<b & 'c'" becomes "a&lt;b &amp;
     * &#39;c&#39;". A null input yields the literal text "null", as string concatenation would.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    public InfectedHostsCtrl() {
        super(new InfectedHostsPanel());
        panel = (InfectedHostsPanel) getDialog();
        panel.table.setModel(model);
        model.setColumnNames(InfectedHostsPanel.columnNames);

        panel.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //alter row height
        panel.table.setRowHeight(panel.table.getRowHeight() + 10);
        // The taller header leaves room for the two-level nested header built below.
        panel.table.getTableHeader().setPreferredSize(new Dimension(10, 40 ));
        JTable childTable = null;
        // Columns 1 and 2 (threat level and total connections in InfectedHostsModel) use
        // LongRenderer; the others use a default renderer, and column 3, the time, is centered.
        for (int col = 0; col < panel.table.getColumnCount(); col++) {
            TableColumn column = panel.table.getColumnModel().getColumn(col);
            if (col == 1 || col == 2 ) {
                LongRenderer longRenderer = new LongRenderer();
                longRenderer.setVerticalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(longRenderer);

            }else {
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setVerticalAlignment(SwingConstants.CENTER);
                if (col == 3) {
                    renderer.setHorizontalAlignment(SwingConstants.CENTER);
                }
                column.setCellRenderer(renderer);

            }
        }

        panel.table.setShowGrid(true);
        // Builds the component shown under a host row when it is expanded.
        panel.table.setComponentFactory(new HierarchicalTableComponentFactory() {


            // Nothing is released here; the child table stays in childTables until clearHosts.
            @Override
            public void destroyChildComponent(HierarchicalTable table, Component component, int row) {

            }

            @Override
            public Component createChildComponent(final HierarchicalTable table, Object value, final int row) {
                // InfectedHostsModel.getChildValueAt returns "", so this empty panel only appears
                // for a null child value.
                if (value == null) {
                    return new JPanel();
                }

                EnhancedTable childTable = childTables.get(row);

                if (childTable == null) {

                    childTable = new EnhancedTable();


                    final VectorTableModel childModel = new ConnectionTableModel();
                    // Relies on performAction having stored this row in hostsByRow.
                    InfectedHost host = hostsByRow.get(row);

                    int idx = 0;
                    // Connections are inserted in the order they were parsed.
                    for (HostConnection h : host.connections) {
                        childModel.insertRow(idx, h);
                        idx++;
                    }
                    childModel.setColumnNames(InfectedHostsPanel.otherColumnNames);
                    DelegatingSortableTableModel model1 =  new DelegatingSortableTableModel(childModel) {
                        @Override
                        protected Comparator getComparator(final int column) {
                            // Compares connection times. It reads the string layout from
                            // ConnectionTableModel.getValueAt: tokens 1, 2, 5 and 3 are the month,
                            // day, year and time. Null values sort first, and a ParseException
                            // falls back to plain string order.
                            if (column == 6) {
                                return new Comparator<String>() {

                                    @Override
                                    public int compare(String s1, String s2) {
                                        if (s1 == null || s2 == null) {
                                            return s1 == null ? (s2 == null ? 0 : -1) : 1;
                                        }
                                        String[] arr1 = s1.split(" ");
                                        String[] arr2 = s2.split(" ");
                                        Date date1 = null;
                                        Date date2 = null;

                                        try{
                                            SimpleDateFormat simpl = new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
                                            date1 = simpl.parse(arr1[1] + " " + arr1[2] + " " + arr1[5] + " " + arr1[3]);
                                            date2 = simpl.parse(arr2[1] + " " + arr2[2] + " " + arr2[5] + " " + arr2[3]);
                                        } catch ( ParseException e ){
                                            e.printStackTrace();
                                        }
                                        if (date1 == null || date2 == null) {
                                            return s1.compareTo(s2);
                                        }
                                        //Now we can compare the dates!
                                        int result = date1.compareTo( date2 );
                                        return result;
                                    }
                                };
                            }
                            // Dropped and logged counts compare as numbers, so "9" sorts before
                            // "10", which a string compare would reverse. Non-numeric text falls
                            // back to string order.
                            if (column == 2 || column == 3) {
                                return new Comparator<String>() {

                                    @Override
                                    public int compare(String o1, String o2) {
                                        try {
                                            return Long.valueOf(Long.parseLong(o1)).compareTo(Long.valueOf(Long.parseLong(o2)));
                                        } catch (NumberFormatException e) {
                                            return o1.compareTo(o2);
                                        }
                                    }
                                };
                            }
                            return new Comparator<String>() {

                                @Override
                                public int compare(String o1, String o2) {
                                    return o1.compareTo(o2);
                                }
                            };
                        }
                    };
                    // Makes the sorter use the comparators above for every column.
                    model1.setAlwaysUseComparators(true);
                    childTable.setModel(model1);

                    childTable.setVisibleRows(5);
                    // Column 6 holds the reformatted time string; its sorting comes from the
                    // comparator above.
                    childModel.setColumnClass(2, VectorTableModel.NUMBER_CLASS);
                    childModel.setColumnClass(3, VectorTableModel.NUMBER_CLASS);
                    childModel.setColumnClass(6, Date.class);
                    //construct multicell header
                    childTable.setNestedTableHeader(true);


                    TableColumnModel columnModel =
                            childTable.getColumnModel();
                    // Groups dropped and logged counts under one "Connections" header, as the
                    // parent groups its totals.
                    TableColumnGroup group = new TableColumnGroup("Connections");
                    group.add(columnModel.getColumn(2));
                    group.add(columnModel.getColumn(3));
                    ((NestedTableHeader) childTable.getTableHeader()).addColumnGroup(group);
                    // Reuses the parent's centered column-3 renderer for the child's time column.
                    TableCellRenderer tr = table.getColumnModel().getColumn(3).getCellRenderer();
                    columnModel.getColumn(6).setCellRenderer(tr);
                    JMenuItem jMenuItem = new JMenuItem("Whois", ImageResources.helpMenuIcon);
                    TableRowPopupListener listener = new TableRowPopupListener(childTable, 0, jMenuItem, null);
                    childTable.addMouseListener(listener);
                    // Cached by row so the next expansion skips the rebuild.
                    childTables.put(row, childTable);
                }

                // A new wrapper panel is made on each call around the cached table.
                return new InfectedHostsPanel.IndentedSubPanel(new JScrollPane(childTable), panel.table, new EnhancedTable(), row);
            }
        });


        model.setColumnClass(1, VectorTableModel.NUMBER_CLASS);
        model.setColumnClass(2, VectorTableModel.NUMBER_CLASS);
        model.setColumnClass(3, Date.class);
        //construct multicell header
        panel.table.setNestedTableHeader(true);
        TableColumnModel columnModel = panel.table.getColumnModel();
        // Columns 1 and 2 share the "Total Connections" header.
        TableColumnGroup group = new TableColumnGroup("Total Connections");
        group.add(columnModel.getColumn(1));
        group.add(columnModel.getColumn(2));
        ((NestedTableHeader) panel.table.getTableHeader()).addColumnGroup(group);



        // Both buttons route to actionPerformed below; other sources go to the superclass.
        panel.saveButton.addActionListener(this);
        panel.clearButton.addActionListener(this);
        // HTML text for panel.placeholder, whose links name configuration screens by path.
        String msg = "<p>Botnet Traffic Filter is not configured on this Security Appliance. To configure Botnet Traffic Filter, specify which " +
                "<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> " +
                          "should be monitored, and enable " +
                        "the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet " +
                        "Database'>dynamic database</a> and/or define your own <a href='Context!" +
                        "Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
        panel.placeholder.setText(msg);
        // The save button only opens its dropdown of the two save actions.
        panel.saveButton.setAlwaysDropdown(true);
        panel.saveButton.add(currentViewAction);
        panel.saveButton.add(wholeBufferAction);

        panel.showButton.addActionListener(this);

        panel.criteriaCombo.addItemListener(this);
    }

    /**
     * Any criterion except Subnet disables the address fields and runs the report at once. Subnet
     * enables the fields and the Show button and empties the table, waiting for the user to enter
     * an address and press Show.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == panel.criteriaCombo) {
                if (!((String) panel.criteriaCombo.getSelectedItem()).equals("Subnet")) {
                    panel.ipLabel.setEnabled(false);
                    panel.addressField.setEnabled(false);
                    panel.netmaskLabel.setEnabled(false);
                    panel.netmaskField.setEnabled(false);
                    panel.showButton.setEnabled(false);
                    execute();
                } else {
                    panel.ipLabel.setEnabled(true);
                    panel.addressField.setEnabled(true);
                    panel.netmaskLabel.setEnabled(true);
                    panel.netmaskField.setEnabled(true);
                    panel.showButton.setEnabled(true);
                    clearHosts();
                }
            }
        }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clear sends the clear command, then refreshes through runCommand.
        if (e.getSource() == panel.clearButton)  {
            runCommand(clearCommand);
        } else if (e.getSource() == panel.showButton) {
            execute();
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Sends cmd, passes the response to checkAuth, then re-runs the report so the table reflects
     * the cleared buffer; the response is otherwise unused.
     */
    private void runCommand(String cmd) {
        final CommandExecutor handler = MainFrameController.getConfigHelper();
        String resp = handler.handle(cmd);
        checkAuth(cmd, resp);
        execute();

    }


    /**
     * Sends cmd and turns the reply into InfectedHost records in hosts. A "====" line opens a host
     * block, its next plain line is the host summary, "----" starts the connection list, and each
     * later plain line is one connection. Headers, blanks and ERROR lines are skipped.
     */
    private void parseReport(String cmd) throws Exception {
        final CommandExecutor handler = MainFrameController.getConfigHelper();
        // handleWithTimeout is used here, unlike runCommand, which uses handle.
        String resp = handler.handleWithTimeout(cmd);
        lastResponse = resp;
        // Old results go before the auth check, so a refused command leaves an empty report.
        clearHosts();

        if (!checkAuth(cmd, resp)) {
            return;
        }

        int k = 0;
        if (resp.startsWith("https://")) {
            return;
        }

        StatusBar.updateProgress(3);
        StringTokenizer st = new StringTokenizer(resp, "\n");

        InfectedHost reportElement = null;
        HostConnection  host = null;
        boolean parsingTotals = false;
        int detailIdx = 0;
        ArrayList<HostConnection> details = null;
        // Parsing stops early if the worker thread is interrupted.
        while (!isThreadInterrupted() && st.hasMoreTokens()) {
            String s = st.nextToken().trim();
            // A busy reply is retried after 3 seconds, up to three times: k goes 0, 1, 2 on
            // retries, and a fourth busy reply, at k equal to 3, shows the message and returns.
            // The retried reply replaces the tokenizer.
            if (s.startsWith("Another session ")) {
                // device busy: retry a few times before giving up
                if (k >= 3) {
                    StandardDialog2.showLevelOwned(DeviceContext.getDialogParent(),
                                                   AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);
                    return;
                }

                Thread.sleep(3000);
                k++;
                resp = handler.handleWithTimeout(cmd);
                st = new StringTokenizer(resp, "\n");
            } else if (s.equals("") || s.startsWith("Host") || s.startsWith("Site") || s.startsWith("Malware-sites")
					|| s.startsWith("There is no") || s.startsWith("ERROR")) {
				; // headers, blank lines and errors are skipped
			} else if (s.startsWith("Total")) {
                totalsLine = s;
            } else if (s.startsWith(InfectedHostsCtrl.LAST_CLEAR_PREFIX)) {
                // The i > 0 test keeps lastClearTime unchanged when the colon is missing (-1) or
                // is the first character.
                int i = s.indexOf(":");
                if (i > 0)
                    lastClearTime = s.substring(i + 1);
            } else if (s.startsWith("====")) {
                // A host block is added to hosts when the next "====" line arrives, or after the
                // last line for the final block. At that point it takes whatever details list is
                // current.
                if (reportElement != null) {
                    reportElement.connections = details;
                    hosts.addElement(reportElement);
                    parsingTotals = false;
                }
                // parsingTotals stays false here, so the next plain line is read as this host's
                // summary.
                reportElement = new InfectedHost();
            } else if (s.startsWith("----")) {
                // Every plain line from here to the next "====" becomes a HostConnection in this
                // list.
                details = new ArrayList<HostConnection>();
                detailIdx = 0;
                parsingTotals = true;
            } else {
                StringTokenizer st2 = new StringTokenizer(s);
                if (isThreadInterrupted() || !st2.hasMoreElements())
                    continue;
                    if (parsingTotals) {

                        // A connection line is: remote name, an optional "(local)" token, site
                        // with a trailing comma, time tokens up to one ending in a comma, then
                        // threat level, dropped, logged, a port value and category words. For "r
                        // (l) s, t1 t2," the hostName becomes "l (r)" and site becomes "s".
                        host = new HostConnection();
                        host.hostName = st2.nextToken();
                        String st1 = st2.nextToken();
                        if (st1.startsWith("(")) {
                                String inner = st1.substring(1); // strip off "("
                                inner = inner.substring(0, inner.length() - 1);  //strip off ")"
                                String remote = host.hostName;
                                host.hostName = inner + " (" + remote +")";
                            host.site = st2.nextToken();
                        } else {
                            host.site = st1;
                        }
                        if (host.site.endsWith(",")) {
                            host.site = host.site.substring(0, host.site.length() - 1);
                        }
                        // Collects time tokens until one ends with a comma, drops that comma, and
                        // keeps a trailing space; "T Z M D Y," becomes "T Z M D Y ".
                        String temp = "";
                        boolean endFound = false;
                        while (st2.hasMoreElements() && !endFound) {
                            String date = st2.nextToken();
                            if(date.charAt(date.length() - 1 ) == ',')  {
                                    endFound = true;
                                    date = date.substring(0, date.length() - 1);
                            }
                            temp += date + " ";
                        }
                        host.connectionTime = temp;
                        host.threatLevel = st2.nextToken();
                        host.droppedCount = st2.nextToken();
                        host.loggedCount = st2.nextToken();
                        host.servicePort = st2.nextToken();
                        // The token read as the service port is replaced by
                        // BlacklistActionEditor.threatLabelForValue applied to it.
                        host.servicePort = BlacklistActionEditor.threatLabelForValue(host.servicePort);
                        // The remaining tokens, each followed by a space, form the category.
                        String pcat = "";
                        while (st2.hasMoreElements()) {
                            pcat += st2.nextToken() + " ";
                        }
                        host.threatCategory = pcat;
                    details.add(host);
                    detailIdx++;
                    continue;
                }
                // Host summary: the first two tokens form the address; the time tokens are read as
                // for connections; then come category, threat level and total connections.
                reportElement.hostAddress = st2.nextToken() + " " + st2.nextToken();

                String temp = "";
                boolean endFound = false;
                while (st2.hasMoreElements() && !endFound) {
                    String date = st2.nextToken();
                    if(date.charAt(date.length() - 1 ) == ',')  {
                        endFound = true;
                        date = date.substring(0, date.length() - 1);
                    }
                    temp += date + " ";
                }
                reportElement.lastActiveTime = temp;

                reportElement.threatCategory = st2.nextToken();
                reportElement.threatLevel = st2.nextToken();
                reportElement.totalConnections = st2.nextToken();
            }
        }
        // The final block is only added if its summary line set hostAddress, unlike blocks closed
        // by "====".
        if (reportElement != null && reportElement.hostAddress != null) {
            reportElement.connections = details;
            hosts.addElement(reportElement);
        }

    }



    /**
     * Raw strings from one connection line; the child sorter compares the counts numerically.
     */
    public static class HostConnection {
        String hostName;
        String site;
        String connectionTime;
        String threatLevel;
        String droppedCount;
        String loggedCount;
        String servicePort;
        String threatCategory;

    }

    /**
     * connections is whatever details list was current when the block closed, and stays null if no
     * "----" line came first.
     */
    public static class InfectedHost {

        String hostAddress;
        String lastActiveTime;
        String threatCategory;
        String threatLevel;
        String totalConnections;
        ArrayList<HostConnection> connections;
    }

    //model with kids
    static class InfectedHostsModel extends VectorTableModel implements HierarchicalTableModel {
        @Override
        public boolean hasChild(int rowIndex) {
            return true;
        }

        @Override
        public Object getChildValueAt(int rowIndex) {
            return "";
        }

        @Override
        public boolean isExpandable(int rowIndex) {
            return true;
        }

        @Override
        public boolean isHierarchical(int rowIndex) {
            return true;
        }

        /**
         * Columns: 0 address, 1 threat level, 2 total connections, 3 reformatted last-active time,
         * 4 category; any other column yields "".
         */
        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
        	InfectedHost r = (InfectedHost) rows.get(rowIndex);
            switch (colIndex) {
                case 0:
                    return r.hostAddress;
                case 1:
                    return r.threatLevel;
                case 2:
                    return r.totalConnections;
                // Raw tokens 2 to 4 (month, day, year) are parsed to find the weekday; DAY_OF_WEEK
                // runs from 1 for Sunday to 7, which is why slot 0 of the name array is blank. Raw
                // "T Z M D Y" becomes "weekday M D T Z Y". A ParseException is logged and the cell
                // shows null.
                case 3:
                    String strDate = null;
                    String date = null;
                    String date3 = null;
                    try {
                        String[] strArr = { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
                        String[] strArr1 = r.lastActiveTime.split(" ");
                        SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd yyyy");
                        Date date1 = sourceFormat.parse(strArr1[2] + " " + strArr1[3] + " " + strArr1[4]);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date1);
                        int ind = c.get(Calendar.DAY_OF_WEEK);
                         date3 = strArr1[1];
                        strDate = strArr[ind];
                        date = strArr1[2] +  ' ' + strArr1[3];
                        String time = strArr1[0];
                        String zone = strArr1[4];
                        return strDate + ' ' + date + ' ' + time + ' ' + date3 + ' ' + zone;

                    } catch (ParseException e) {
                     DeviceContext.log(e.toString());
                    }
                    return null;

                case 4:
                    return r.threatCategory;

            }
            return "";
        }
    }

    /**
     * Child columns: 0 host name, 1 site, 2 dropped, 3 logged, 4 port and 5 category (each
     * prefixed with a space), and 6 the reformatted connection time.
     */
    static class ConnectionTableModel extends VectorTableModel {
        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
            InfectedHostsCtrl.HostConnection r = (InfectedHostsCtrl.HostConnection) rows.get(rowIndex);
            switch (colIndex) {
                case 0:

                    return r.hostName;
                case 1:
                    return r.site;
                case 2:
                    return r.droppedCount;
                case 3:
                    return r.loggedCount;
                case 4:
                    return " " +  r.servicePort;

                case 5:
                    return " " + r.threatCategory;
                // The same reformatting as InfectedHostsModel column 3; the comparator for column
                // 6 depends on this token order.
                case 6:
                    String strDate = null;
                    String date = null;
                    String date3 = null;
                    try {
                        String[] strArr = { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
                        String[] strArr1 = r.connectionTime.split(" ");
                        SimpleDateFormat sourceFormat = new SimpleDateFormat("MMM dd yyyy");
                        Date date1 = sourceFormat.parse(strArr1[2] + " " + strArr1[3] + " " + strArr1[4]);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date1);
                        int ind = c.get(Calendar.DAY_OF_WEEK);
                         date3 = strArr1[1];
                        strDate = strArr[ind];
                        date = strArr1[2] +  ' ' + strArr1[3];
                        String time = strArr1[0];
                        String zone = strArr1[4];

                        return strDate + ' '  + date + ' ' + time + ' ' + date3 + ' ' + zone;

                    } catch (ParseException e) {
                     DeviceContext.log(e.toString());
                    }
                    return null;
            }
            return "";
        }
    }

    /**
     * Maps the combo text to a key and looks up its command in the Hashtable argument; Subnet
     * appends a space, the address, a space and the netmask. Any other text leaves cmd empty.
     */
    @Override
    public void doWork(Object args) throws Exception {

        Hashtable ht = (Hashtable) args;
        String cmd = "";
        String key = ((String) panel.criteriaCombo.getSelectedItem());
        if (key.equals("Maximum Connections")) {
            cmd = (String) ht.get(MAX_KEY);
        } else if (key.equals("Latest Activity")) {
            cmd = (String) ht.get(LATEST_KEY);
        } else if (key.equals("Highest Threat Level")) {
            cmd = (String) ht.get(HIGHEST_KEY);
        } else if (key.equals("Subnet")) {
            cmd = (String) ht.get(SUBNET_KEY);
            cmd += ' ' + panel.addressField.getText() + ' ' + panel.netmaskField.getNetmask();
        }
        parseReport(cmd);
    }

    @Override
    public synchronized void start() {
        // A pollIntervalSeconds of 3 skips the BotnetUtils.isBotnetEnabled check and shows the
        // details.
        boolean btfEnabled = MainFrameController.pollIntervalSeconds == 3 ?
                                  true:  BotnetUtils.isBotnetEnabled();
        panel.setDetailsVisible(btfEnabled);

        super.start();
    }

    /**
     * Repeats the enabled check from start(), then inserts only the hosts beyond the table's
     * current row count; with 5 rows shown and 8 hosts, rows 5 to 7 are added. hostsByRow gets the
     * same indexes.
     */
    @Override
    public void performAction() {
        boolean btfEnabled = MainFrameController.pollIntervalSeconds == 3 ?
                                  true:  BotnetUtils.isBotnetEnabled();
        if (!btfEnabled) {
            return;
        }
        int from = panel.table.getRowCount();
        int size = hosts.size();
        for (int i = from; i < size; i++) {
            InfectedHost host = (InfectedHost) hosts.elementAt(i);
            model.insertRow(i, host);
            hostsByRow.put(i, host);
        }
        panel.summaryLabel.setText(" Last cleared: " + lastClearTime);

        panel.tableSpacer.setText(totalsLine);
    }
    /**
     * All four collections are reset together; leaving childTables filled would show a previous
     * report's connections under a reused row index.
     */
    private void clearHosts() {
        hosts.removeAllElements();
        model.clearRows();
        hostsByRow.clear();
        childTables.clear();
    }

    /**
     * Old rows are removed before the superclass runs the new report.
     */
    @Override
    protected void execute() {
        clearHosts();
        super.execute();
    }

    /**
     * Exposes the criterion-to-command table.
     */
    @Override
    public Object getTarget() {
        return commandsByKey;
    }

    /**
     * Worker callback for the whole-buffer save; the parse goes through parseReport and so into
     * the shared hosts vector.
     */
    class ReportTask implements WorkerCallback {
        private String command;
        private StatusDialog statusDialog;

        public ReportTask(StatusDialog statusDialog, String command) {

            // A null dialog is rejected because onComplete hides it.
            if (statusDialog == null) {
                throw new IllegalArgumentException("Status dialog cannot be null");
            }
            this.statusDialog = statusDialog;
            this.command = command;
        }

        @Override
        public void doWork(Object obj) throws Exception {
            parseReport(this.command);
        }


        /**
         * On cancel it returns with the dialog state unchanged. A reply starting with "error" in
         * any case shows an error box and does not hide the status dialog; any other reply hides
         * it.
         */
        @Override
        public void onComplete(boolean wasCanceled, boolean wasInterrupted) {
            MessageDialogs.setReady(true);
            if (wasCanceled) {
                MessageDialogs.setReady(true);
                return;
            }
            if (lastResponse.toLowerCase().startsWith("error")) {
                JOptionPane.showMessageDialog(MainFrameController.getMainFrame(),
                                              "All infected hosts were not retrieved successfully. Please try again.", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                statusDialog.setVisible(false);
            }
        }





    }
}
