/*
 * Fetches three top-N dynamic-filter reports (sites, ports and infected hosts) as command-line
 * text, parses each into per-row Hashtables plus a bar chart, and lets the user clear a report,
 * run Whois on a site, or save a report as an HTML file. The constructor builds the command
 * strings, which depend on whether device feature 146 is enabled, and getTarget exposes them as a
 * Hashtable. doWork runs the commands and fills the shared Vectors, chart data sets and
 * last-clearing strings; performAction then copies rows into the panel's tables and rebuilds the
 * charts. execute empties the table models first, and the clear buttons go through runCommand,
 * which ends by calling execute.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.FileSaver;
import com.cisco.timezone.DialogConstants;
import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.b.botnet.BlacklistActionEditor;
import com.cisco.pdm.ui.botnet.BotnetUtils;
import com.cisco.pdm.botnet.view.ChartRow;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.chart.Orientation;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.IntegerTickCalculator;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.render.RaisedBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.range.CategoryRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Paint;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class BotnetFilterPanel extends AuthorizedCommand {
	public static final String NAME_KEY = "name";
	public static final String FULL_NAME_KEY = "fullName";
	/**
	 * The wrapped label with its embedded newline serves both as the Hashtable key for a row's
	 * logged count and as the value-axis name of every chart, so changing the text changes the key
	 * that the parsers, table models and exports all read.
	 */
	public static final String CONNECTIONS_LOGGED_WRAPPED_KEY =
		"Connections \nLogged";
	public static final String CONNECTIONS_LOGGED_LABEL =
		"Connections Logged";
	/**
	 * Key for the dropped-connection count, which doWork stores only when feature 146 is enabled;
	 * rows parsed without it yield null from this key.
	 */
	public static final String CONNECTIONS_DROPPED_WRAPPED_KEY =
		"Connections \nDropped";
	public static final String CONNECTIONS_HEADER = "Connections";
	public static final String LOGGED_HEADER = "Logged";
	public static final String DROPPED_HEADER = "Dropped";
	/**
	 * Used only as Hashtable keys for site rows, never as displayed text in this class; the HTML
	 * export prints its own unwrapped header strings instead.
	 */
	public static final String THREAT_LEVEL_KEY = "Threat\n Level";
	public static final String THREAT_CATEGORY_KEY = "Threat\n Category";
	public static final String IP_ADDRESS_KEY = "IP Address";
	public static final String INFECTED_HOSTS_LABEL = "Infected Hosts";
	public static final String BOTNET_SITES_LABEL = "Botnet Sites";
	public static final String BOTNET_PORTS_LABEL = "Botnet Ports";
	public static final String MALWARE_SITES_LABEL = "Malware Sites";
	public static final String MALWARE_PORTS_LABEL = "Malware Ports";
	public static final String EMPTY_REPORT_MESSAGE = "The report is empty.";
	public static final String INFECTED_HOSTS_CHART_TITLE =
		"Top Infected Hosts Chart";
	public static final String INFECTED_HOST_LABEL = "Infected Host";
	public static final String MALWARE_SITES_CHART_TITLE =
		"Top Malware Sites Chart";
	public static final String MALWARE_SITE_LABEL = "Malware Site";
	public static final String MALWARE_PORTS_CHART_TITLE =
		"Top Malware Ports Chart";
	public static final String MALWARE_PORT_LABEL = "Malware Port";
	public static final String LAST_CLEARING_LABEL = "Last clearing";

	/**
	 * createChart pairs each highlight entry with the colour at the same index, so colorPalette
	 * must hold at least as many entries as highlightPalette.
	 */
	private Color[] colorPalette = ConfigurableChart.DEFAULT_COLOR_PALETTE;
	private Highlight[] highlightPalette =
		ConfigurableChart.DEFAULT_HIGHTLIGHT_PALETTE;

	/**
	 * Each data set is cleared and refilled by doWork, then rebuilt and handed to createChart by
	 * performAction; the array gives the data set's column names, followed by its title, category
	 * name and value name.
	 */
	ChartDataSet portsChart =
		new ChartDataSet(
			new String[] { MALWARE_PORT_LABEL, CONNECTIONS_LOGGED_WRAPPED_KEY },
			MALWARE_PORTS_CHART_TITLE,
			MALWARE_PORT_LABEL,
			CONNECTIONS_LOGGED_WRAPPED_KEY);
	ChartDataSet sitesChart =
		new ChartDataSet(
			new String[] { MALWARE_SITE_LABEL, CONNECTIONS_LOGGED_WRAPPED_KEY },
			MALWARE_SITES_CHART_TITLE,
			MALWARE_SITE_LABEL,
			CONNECTIONS_LOGGED_WRAPPED_KEY);
	ChartDataSet hostsChart =
		new ChartDataSet(
			new String[] {
				INFECTED_HOST_LABEL,
				CONNECTIONS_LOGGED_WRAPPED_KEY },
			INFECTED_HOSTS_CHART_TITLE,
			INFECTED_HOST_LABEL,
			CONNECTIONS_LOGGED_WRAPPED_KEY);

	/**
	 * The dialog passed to the superclass constructor, cast back once so its tables, buttons and
	 * labels can be reached directly.
	 */
	private RealTimeReportsPanel panel;

	/**
	 * Parsed report rows, one Hashtable per line of device output. doWork clears and refills them,
	 * performAction copies them into the tables, and the save buttons export them.
	 */
	private Vector sitesList = new Vector();
	private Vector portsList = new Vector();
	private Vector hostsList = new Vector();
	/**
	 * Text after the first colon of a "Last clearing" line, leading space kept; performAction
	 * shows these only when feature 146 is enabled.
	 */
	private String sitesLastClearing = "";
	private String portsLastClearing = "";
	private String hostsLastClearing = "";

	private JMenuItem whoisItem =
		new JMenuItem(
			"Whois",
			ImageResources.helpMenuIcon);
	/**
	 * Prefix for the three show commands; the sites and ports suffixes are chosen in the
	 * constructor, while the hosts command is fixed here.
	 */
	String showCommand = "show dynamic-filter reports top ";
	String sitesShowCommand;
	String portsShowCommand;
	String hostsShowCommand = showCommand + "infected-hosts";
	/**
	 * The constructor may append "top " to this before any clear command is derived from it, so
	 * all three clear commands share that choice.
	 */
	String clearCommand = "clear dynamic-filter reports ";
	String clearSitesCommand;
	String clearPortsCommand;
	String clearHostsCommand;

	static final String SITES_KEY = "sites";
	static final String PORTS_KEY = "ports";
	static final String HOSTS_KEY = "hosts";

	/**
	 * The instance initializer runs in textual field order, so hostsShowCommand is already set
	 * when it is put here; the sites and ports commands are added in the constructor once their
	 * feature-dependent text is known.
	 */
	Hashtable commands = new Hashtable() {
		{
			put(HOSTS_KEY,  hostsShowCommand);
		}
	};

	public BotnetFilterPanel() {
		super(new RealTimeReportsPanel());
		// The three VectorTableModel fields declared further down are already initialized here,
		// because field initializers run before the constructor body.
		panel = (RealTimeReportsPanel) super.getDialog();
		boolean isEnhancedBlacklisting802 =
			MainFrameController.currentDevice().isFeatureEnabled(146);
		panel.portsList.setModel(malwareSites);

		// Example: with feature 146 enabled the sites clear command becomes "clear dynamic-filter
		// reports top malware-sites"; otherwise it is "clear dynamic-filter reports botnet-sites".
		if (MainFrameController.currentDevice().isFeatureEnabled(146))
		{
			clearCommand += "top ";
			sitesShowCommand = showCommand + "malware-sites";
			portsShowCommand = showCommand + "malware-ports";
			clearSitesCommand = clearCommand + "malware-sites";
			clearPortsCommand = clearCommand + "malware-ports";
			malwareSites.setColumnNames(panel.hostsColumns);
		}
		else
		{
			sitesShowCommand = showCommand + "botnet-sites";
			portsShowCommand = showCommand + "botnet-ports";
			clearSitesCommand = clearCommand + "botnet-sites";
			clearPortsCommand = clearCommand + "botnet-ports";
			malwareSites.setColumnNames(panel.malwareSitesColumns);
		}

		// Built after the branch so it also picks up "top " when the feature is on, giving "clear
		// dynamic-filter reports top infected-hosts".
		clearHostsCommand = clearCommand + "infected-hosts";
		commands.put(SITES_KEY, sitesShowCommand);
		commands.put(PORTS_KEY, portsShowCommand);

		// The panel's portsList table shows the sites model and its malwareSitesList table shows
		// the ports model; the listeners, save handlers and performAction all follow this same
		// pairing.
		panel.portsList.setShowGrid(true);
		panel.malwareSitesList.setModel(malwarePorts);
		malwarePorts.setColumnNames(panel.malwarePortsColumns);
		panel.malwareSitesList.setShowGrid(true);
		panel.hostsList.setModel(infectedHosts);
		infectedHosts.setColumnNames(panel.infectedHostsColumns);
		panel.hostsList.setShowGrid(true);

		// The popup listener is given column 0 of the sites table, the column that
		// MalwareSitesModel fills with the IP address.
		panel.portsList.addMouseListener(
			new TableRowPopupListener(
				panel.portsList,
				0,
				whoisItem,
				panel.whoisButton));

		// Every button reports to this object, and actionPerformed tells them apart by event
		// source.
		panel.portsSaveButton.addActionListener(this);
		panel.whoisButton.addActionListener(this);
		panel.malwareSaveButton.addActionListener(this);
		panel.hostsSaveButton.addActionListener(this);
		panel.malwareClearButton.addActionListener(this);
		panel.portsClearButton.addActionListener(this);
		panel.hostsClearButton.addActionListener(this);

		// Column classes follow MalwareSitesModel's index order: 0 is the IP address, 1 the name
		// and 2 the logged count.
		malwareSites.setColumnClass(1, VectorTableModel.TEXT_COLUMN);
		malwareSites.setColumnClass(0, VectorTableModel.ADDRESS_COLUMN);
		malwareSites.setColumnClass(2, VectorTableModel.NUMBER_COLUMN);
		if (isEnhancedBlacklisting802)
		{
			// Column 3, the dropped count, is typed and grouped with column 2 under a shared
			// "Connections" header only when feature 146 is on; this relies on the column names
			// set earlier in the constructor supplying at least four columns.
			malwareSites.setColumnClass(3, VectorTableModel.NUMBER_COLUMN);

			//Init connections table header
			panel.portsList.setNestedTableHeader(true);
			TableColumnModel columnModel = panel.portsList.getColumnModel();
			TableColumnGroup connGroup = new TableColumnGroup(CONNECTIONS_HEADER);
			connGroup.add(columnModel.getColumn(2));
			connGroup.add(columnModel.getColumn(3));
			NestedTableHeader header =
				(NestedTableHeader) panel.portsList.getTableHeader();
			header.addColumnGroup(connGroup);
		}

		malwarePorts.setColumnClass(0, VectorTableModel.TEXT_COLUMN);
		malwarePorts.setColumnClass(1, VectorTableModel.NUMBER_COLUMN);

		infectedHosts.setColumnClass(0, VectorTableModel.TEXT_COLUMN);
		infectedHosts.setColumnClass(1, VectorTableModel.NUMBER_COLUMN);

		// HTML shown in place of the report when details are hidden; the feature-146 variant below
		// differs only in the configuration page that the first link names.
		String notConfiguredMessage =	"<p>Botnet Traffic Filter is not configured on this Security Appliance." + " " +
									"To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Classification'>traffic</a> should be monitored," +
									" and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
		if (isEnhancedBlacklisting802)
		{
			notConfiguredMessage =
				"<p>Botnet Traffic Filter is not configured on this Security Appliance."
					+ " "
					+ "To configure Botnet Traffic Filter, specify which <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Traffic Settings'>traffic</a> should be monitored,"
					+ " and enable the <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>dynamic database</a> and/or define your own <a href='Context!Configuration!Firewall!Botnet Traffic Filter!Black and White Lists'>black and white lists</a>.";
		}
		panel.emptyPanel.setText(notConfiguredMessage);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Whois takes column 0 (the IP address) of the selected row in the sites table; with
		// nothing selected or a blank value it shows a prompt and returns.
		if (ae.getSource() == panel.whoisButton) {
			int idx = panel.portsList.getSelectedRow();
			if (idx < 0) {
				StandardDialog2.showLevel("Select a Malware Site from the table and click Whois button", 0);
				return;
			}
			String site = panel.portsList.getModel().getValueAt(idx, 0).toString();
			if (site == null || site.trim().length() <= 0) {
				StandardDialog2.showLevel("Select a Malware Site from the table and click Whois button", 0);
				return;
			}
			TableRowPopupListener.executeCommand(site);
		}
		else if (ae.getSource() == panel.portsSaveButton) {
			if (portsList.size() == 0) {
				StandardDialog2.showLevel(EMPTY_REPORT_MESSAGE, 0);
			} else {
				exportMalwarePortsReport(panel.malwareSitesList, portsList);
			}
		}
		else if (ae.getSource() == panel.malwareSaveButton) {
			if (sitesList.size() == 0) {
				StandardDialog2.showLevel(EMPTY_REPORT_MESSAGE, 0);
			} else {
				exportMalwareSitesReport(panel.portsList, sitesList);
			}
		} else if (ae.getSource() == panel.hostsSaveButton) {
			if (hostsList.size() == 0) {
				StandardDialog2.showLevel(EMPTY_REPORT_MESSAGE, 0);
			} else {
				exportInfectedHostsReport(panel.hostsList, hostsList);
			}
		}
		else if (ae.getSource() == panel.malwareClearButton) {
		    runCommand(clearSitesCommand);
		}
		else if (ae.getSource() == panel.portsClearButton) {
			runCommand(clearPortsCommand);
		}
		else if (ae.getSource() == panel.hostsClearButton) {
			runCommand(clearHostsCommand);
		}
		else {
			// Events from any other source go to the superclass handler.
			super.actionPerformed(ae);
		}
	}

	/**
	 * Sends the command through the config helper, passes the command and its output to checkAuth,
	 * and then calls execute whatever checkAuth returned.
	 */
	private void runCommand(String cmd) {
		String data = MainFrameController.getConfigHelper().handle(cmd);
		checkAuth(cmd, data);
		execute();
	}
	
	/**
	 * Builds a four-column HTML table (number, host, logged count, percentage) followed by a total
	 * row. Example: logged counts 30 and 70 give a total of 100, rows of "30.0%" and "70.0%", and
	 * a total row of 100 and "100.0%".
	 */
	private void exportInfectedHostsReport(JTable hostsList2, Vector myHosts) {
		StringBuffer html = new StringBuffer();
		String fileName = "top-infected-hosts.html";
		String tableHeaderHTML = "<html><body>" +
						"<h1>Botnet Traffic Filter Top Infected Hosts Report</h1>" + 
						"<table border=1 cellspacing=2><tr>";
		// Header cells are written in this order, and each data row below must append its cells to
		// match.
		String[] tableCells = {"No.", "Infected Host (Interface)", CONNECTIONS_LOGGED_LABEL, "Percentage"};
		for (int i=0; i<tableCells.length; ++i ) {
			tableHeaderHTML += ("<td><b>"+tableCells[i]+"</b></td>");
		}
		tableHeaderHTML += "</tr>";
		html.append(tableHeaderHTML);
		long connLoggedTotal = 0;
		double percentageTotal = 0;
		for (int i = 0; i < myHosts.size(); i ++) {
			Hashtable vals = (Hashtable)myHosts.get(i);
			html.append("<tr>");
			html.append("<td>" + (i+1) + "</td>");
			html.append("<td>" + vals.get(NAME_KEY) + "</td>");
			String connLogged = (String)vals.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
			html.append("<td>" + connLogged + "</td>");
			// totalConnections is recomputed over the whole Vector for each row; every logged
			// value must parse as a long, or NumberFormatException ends the export.
			double percentage = (Long.parseLong(connLogged)*100.0 / totalConnections(myHosts));
			html.append("<td>" + formatPercent(percentage) + "</td>");
			html.append("</tr>");
			// The percentage total sums the unrounded per-row values, and formatPercent is applied
			// only at the end.
			percentageTotal += percentage;
			connLoggedTotal += Long.parseLong(connLogged);
		}
		html.append("<tr>");
		html.append("<td colspan=\"2\"><b>Total:</b></td>");
		html.append("<td><b>" + connLoggedTotal + "</b></td>");
		html.append("<td><b>" + formatPercent(percentageTotal) + "</b></td>");
		html.append("</tr>");
		html.append("</table></body></html>");
		// The JTable is used only to locate the parent window for the file chooser.
		saveHtmlReport(hostsList2, html.toString(), fileName);
	}

	/**
	 * Same layout as the hosts report, with IP address, site name, dropped count, threat level and
	 * category added; the total row spans the first three columns and leaves the threat columns
	 * empty.
	 */
	private void exportMalwareSitesReport(JTable sitesList2, Vector mySites) {
		StringBuffer html = new StringBuffer();
		String fileName = "top-malware-sites.html";
		String tableHeaderHTML = "<html><body>" +
						"<h1>Botnet Traffic Filter Top Malware Sites Report</h1>" + 
						"<table border=1 cellspacing=2><tr>";
		String[] tableCells = {"No.", IP_ADDRESS_KEY, MALWARE_SITE_LABEL, CONNECTIONS_LOGGED_LABEL, 
								"Connections Dropped", "Threat Level", "Threat Category", "Percentage (Conn. Logged)"};
		for (int i=0; i<tableCells.length; ++i ) {
			tableHeaderHTML += ("<td><b>"+tableCells[i]+"</b></td>");
		}
		tableHeaderHTML += "</tr>";  
		html.append(tableHeaderHTML);
		long connLoggedTotal = 0;
		long connDroppedTotal = 0;
		double percentageTotal = 0;
		for (int i = 0; i < mySites.size(); i ++) {
			Hashtable vals = (Hashtable)mySites.get(i);
			html.append("<tr>");
			html.append("<td>" + (i+1) + "</td>");
			html.append("<td>" + vals.get(IP_ADDRESS_KEY) + "</td>");
			String malwareSite = (String)vals.get(FULL_NAME_KEY);
			int openParen = malwareSite.indexOf("(");
			malwareSite = openParen < 0 ? "" : malwareSite.substring(openParen+1, malwareSite.length()-1);
			if (malwareSite.trim().length() == 0 ) {
				html.append("<td>" + "" + "</td>");
			} else {
				html.append("<td>" + malwareSite + "</td>");
			}
			String connLogged = (String)vals.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
			html.append("<td>" + connLogged + "</td>");
			String connDropped = (String)vals.get(CONNECTIONS_DROPPED_WRAPPED_KEY);
			html.append("<td>" + connDropped + "</td>");
			html.append("<td>" + vals.get(THREAT_LEVEL_KEY) + "</td>");
			html.append("<td>" + vals.get(THREAT_CATEGORY_KEY) + "</td>");
			double percentage = (Long.parseLong(connLogged)*100.0 / totalConnections(mySites));
			html.append("<td>" + formatPercent(percentage) + "</td>");
			html.append("</tr>");
			connLoggedTotal += Long.parseLong(connLogged);
			// Rows parsed without feature 146 carry no dropped count, so the sum skips them.
			if (connDropped != null) {
				connDroppedTotal += Long.parseLong(connDropped);
			}
			percentageTotal += percentage;
		}
		html.append("<tr>");
		html.append("<td colspan=\"3\"><b>Total:</b></td>");
		html.append("<td><b>" + connLoggedTotal + "</b></td>");
		html.append("<td><b>" + connDroppedTotal + "</b></td>");
		html.append("<td></td><td></td>");
		html.append("<td><b>" + formatPercent(percentageTotal) + "</b></td>");
		html.append("</tr>");
		html.append("</table></body></html>");
		saveHtmlReport(sitesList2, html.toString(), fileName);
	}


	/**
	 * Same layout as the hosts report, but rows come from the ports Vector and the title and file
	 * name differ.
	 */
	private void exportMalwarePortsReport(JTable portsList2, Vector myPorts) {
		StringBuffer html = new StringBuffer();
		String fileName = "top-malware-ports.html";
		String tableHeaderHTML = "<html><body>" +
						"<h1>Botnet Traffic Filter Top Malware Ports Report</h1>" + 
						"<table border=1 cellspacing=2><tr>";
		String[] tableCells = {"No.", MALWARE_PORT_LABEL, CONNECTIONS_LOGGED_LABEL, "Percentage"};
		for (int i=0; i<tableCells.length; ++i ) {
			tableHeaderHTML += ("<td><b>"+tableCells[i]+"</b></td>");
		}
		tableHeaderHTML += "</tr>";
		html.append(tableHeaderHTML);
		double percentageTotal = 0;
		long connLoggedTotal = 0;
		for (int i = 0; i < myPorts.size(); i ++) {
			Hashtable vals = (Hashtable)myPorts.get(i);
			html.append("<tr>");
			html.append("<td>" + (i+1) + "</td>");
			html.append("<td>" + vals.get(NAME_KEY) + "</td>");
			String connLogged = (String)vals.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
			html.append("<td>" + connLogged + "</td>");
			double percentage = (Long.parseLong(connLogged)*100.0 / totalConnections(myPorts));
			html.append("<td>" + formatPercent(percentage) + "</td>");
			html.append("</tr>");
			percentageTotal += percentage;
			connLoggedTotal += Long.parseLong(connLogged);
		}
		html.append("<tr>");
		html.append("<td colspan=\"2\"><b>Total:</b></td>");
		html.append("<td><b>" + connLoggedTotal + "</b></td>");
		html.append("<td><b>" + formatPercent(percentageTotal) + "</b></td>");
		html.append("</tr>");
		html.append("</table></body></html>");
		saveHtmlReport(portsList2, html.toString(), fileName);
	}

	/**
	 * Example: hostname "fw1" yields a suggested name of the form
	 * "fw1_dd-MMM-yyyy_top-malware-ports.html", using today's date. The report bytes come from
	 * String.getBytes, so the platform's default charset applies.
	 */
	private void saveHtmlReport(JTable linkedTable, String report, String DEFAULT_NAME) {
		Container linkedDialog = SwingUtilities.getAncestorOfClass(Window.class, linkedTable);
		String defaultExtension = ".html";
		String filterTitle = "HTML Files";
		String formatPattern = "dd-MMM-yyyy";
		String timestamp = new SimpleDateFormat(formatPattern).format(new Date());
		String deviceName = MainFrameController.currentDevice().getExtraSettings().getHostname();
		String destFileName = deviceName + "_" + timestamp + "_" + DEFAULT_NAME;
		FileSaver.saveWithChooser(
			report.toString().getBytes(),
			linkedDialog,
			destFileName,
			defaultExtension,
			filterTitle,
			false); 
	}
	
	/**
	 * Sums the logged counts of every row; an empty Vector gives 0, and a row with a missing or
	 * non-numeric count throws.
	 */
	private static long totalConnections(Vector vals) {
		long conns = 0;
		for (Iterator iter = vals.iterator(); iter.hasNext(); ) {
			Hashtable vals2 = (Hashtable)iter.next();
			String connLoggedVal = (String)vals2.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
			conns += Long.parseLong(connLoggedVal);
		}
		return conns;	
	}
	
	/**
	 * Truncates, without rounding, to one digit after the decimal point. Example: 66.666...
	 * becomes "66.6%". When Double.toString gives exponent form, the value is first rewritten in
	 * plain digits, so 1.0E-4 becomes "0.00010" and then "0.0%". If the substring fails, the whole
	 * string is used with "%" appended.
	 */
	private static String formatPercent(double percentage) {
		String result = "";
		String totalStr = Double.toString(percentage);
		if (totalStr.indexOf('E') >= 0) {
			totalStr = BigDecimal.valueOf(percentage).toPlainString();
		}
		try {
			result = totalStr.substring(0, totalStr.indexOf(".") + 2) + "%";
		} catch (Exception ex) {
			result = totalStr + "%";
		}
		return result;
	}
	
	@Override
	public void doWork(Object params) throws Exception {
		CommandExecutor ch = MainFrameController.getConfigHelper();
		String sitesCommand = (String) ((Hashtable) params).get(SITES_KEY);
		String portsCommand = (String) ((Hashtable) params).get(PORTS_KEY);
		String hostsCommand = (String) ((Hashtable) params).get(HOSTS_KEY);

		// All three commands run before any parsing, so the three outputs are captured one after
		// another.
		String sitesOutput = ch.handleWithTimeout(sitesCommand);
		String portsOutput = ch.handleWithTimeout(portsCommand);
		String hostsOutput = ch.handleWithTimeout(hostsCommand);

		// The Vectors are emptied before the checks, so an early return leaves all three reports
		// empty rather than stale.
		portsList.removeAllElements();
		sitesList.removeAllElements();
		hostsList.removeAllElements();

		// Parsing continues only if checkAuth returns true for all three; the && stops at the
		// first false.
		if (!(checkAuth(sitesCommand, sitesOutput)
				&& checkAuth(portsCommand, portsOutput)
				&& checkAuth(hostsCommand, hostsOutput))) {
			return;
		}

		// retry counter shared by all three reports
		int n = 0;
		if (sitesOutput.startsWith("https://")
			|| portsOutput.startsWith("https://")
			|| hostsOutput.startsWith("https://")) {
			return;
		}

		StatusBar.updateProgress(3);

		StringTokenizer sites = new StringTokenizer(sitesOutput, "\n");
		// Despite its name, this tokenizer walks the ports output; hosts2 walks the infected-hosts
		// output.
		StringTokenizer hosts = new StringTokenizer(portsOutput, "\n");
		StringTokenizer hosts2 = new StringTokenizer(hostsOutput, "\n");
		sitesChart.clear();
		int sn = 0;
		while (!isThreadInterrupted() && sites.hasMoreTokens()) {
			String tokens = sites.nextToken().trim();
			// Each "Another session" line waits 3 seconds, reruns the command and restarts the
			// tokenizer on the new output. Because n is shared, a fourth such line across all
			// three reports shows the dialog and ends doWork.
			if (tokens.startsWith("Another session ")) {
				if (n >= 3) {
					StandardDialog2.showLevelOwned(
						DeviceContext.getOwnerWindow(),
						AsdmDeviceUtils.getProductName()
							+ " is temporarily unable to contact the firewall.",
						3);
					return;
				}
				Thread.sleep(3000); //msec.
				++n;
				String sitesOutput2 = ch.handleWithTimeout(sitesCommand);
				sites = new StringTokenizer(sitesOutput2, "\n");
				continue;
			} 
			// Blank lines, column headings, dash rules and the report title line are skipped.
			if (tokens.equals("") ||
					(tokens.startsWith("Site") || tokens.startsWith("----")) ||
					tokens.startsWith(MALWARE_SITES_LABEL) ||
					tokens.startsWith(BOTNET_SITES_LABEL)) {
				continue;
			}
			
			// Example: "Last clearing: X" stores " X", everything after the first colon, with its
			// leading space.
			if (tokens.startsWith(LAST_CLEARING_LABEL)) {
				int colonPos = tokens.indexOf(":");
				if (colonPos > 0) {
					sitesLastClearing = tokens.substring(colonPos + 1);
				}
				continue;
			}

			StringTokenizer sitesTokens = new StringTokenizer(tokens);
			if (!isThreadInterrupted() && sitesTokens.hasMoreElements()) {
				Hashtable ht = new Hashtable();
				String site = sitesTokens.nextToken();
				String originalSite = site;
				String host = "";
				// either "(name)" or the logged connection count
				String txt = sitesTokens.nextToken();
				int siteIndex = txt.indexOf('(');
				int siteIndex2 = txt.indexOf(')');
				// The name must sit inside one whitespace-free token; only then is the next token
				// read as the count.
				if (siteIndex >= 0 && siteIndex2 > siteIndex) {
					originalSite = site + " " + txt;
					host = txt.substring(siteIndex + 1, siteIndex2).trim();
					txt = sitesTokens.nextToken();
				}

				ht.put(IP_ADDRESS_KEY, site);
				ht.put(NAME_KEY, host);
				ht.put(FULL_NAME_KEY, originalSite);
				ht.put(CONNECTIONS_LOGGED_WRAPPED_KEY, txt);

				// Too few tokens on a line make nextToken throw NoSuchElementException, which ends
				// doWork.
				if ( MainFrameController.currentDevice().isFeatureEnabled(146)) {
					String dropped = sitesTokens.nextToken();
					String threatLevel = sitesTokens.nextToken();
					// The category starts with one space and each word adds a trailing space, so
					// the words "cat" and "one" give " cat one ".
					String threatCategory = " ";

					// There can be multiple tokens delimited by spaces
					while (sitesTokens.hasMoreTokens()) {
						String token = sitesTokens.nextToken();
						threatCategory = threatCategory + token + " ";
					}
					ht.put(CONNECTIONS_DROPPED_WRAPPED_KEY, dropped);

					String localized = "";
					if (threatLevel != null) {
						// The raw level token is turned into a display label by
						// BlacklistActionEditor, with a leading space added.
						localized = " " + BlacklistActionEditor.threatLabelForValue(threatLevel);
					}
					
					ht.put(THREAT_LEVEL_KEY, localized); // Threat level
					ht.put(THREAT_CATEGORY_KEY, threatCategory); // Threat category
				}
				sitesList.addElement(ht);
				// Rows are numbered in parse order from 0; the count must parse as a long or
				// doWork throws.
				ChartRow row =
					new ChartRow(
						sn++,
						originalSite,
						Long.parseLong(txt),
						100);
				sitesChart.add(row);
			}
		}

		portsChart.clear();
		int pn = 0;
		while (!isThreadInterrupted() && hosts.hasMoreTokens()) {
			String tokens = hosts.nextToken().trim();
			if (tokens.startsWith("Another session ")) {
				if (n >= 3) {
					StandardDialog2.showLevelOwned(
						DeviceContext.getOwnerWindow(),
						AsdmDeviceUtils.getProductName()
							+ " is temporarily unable to contact the firewall.",
						3);
					return;
				}
				Thread.sleep(3000); //msec.
				++n;
				String portsOutput2 = ch.handleWithTimeout(portsCommand);
				hosts = new StringTokenizer(portsOutput2, "\n");
				continue;
			} else if (
				tokens.equals("")
					|| (tokens.startsWith("Port") || tokens.startsWith("----"))
					|| tokens.startsWith(MALWARE_PORTS_LABEL)
					|| tokens.startsWith(BOTNET_PORTS_LABEL)) {
				continue;
			}

			if (tokens.startsWith(LAST_CLEARING_LABEL)) {
				int colonPos = tokens.indexOf(":");
				if (colonPos > 0) {
					portsLastClearing = tokens.substring(colonPos + 1);
				}
				continue;
			}

			// Port and host lines are read the same way: the first two tokens joined by a space
			// form the name and the third is the logged count. Example: "a b 7" gives name "a b"
			// and count 7; fewer than three tokens throws NoSuchElementException.
			StringTokenizer portsTokens = new StringTokenizer(tokens);
			if (!isThreadInterrupted() && portsTokens.hasMoreElements()) {
				Hashtable ht = new Hashtable();
				String uname = portsTokens.nextToken();
			    uname += " " + portsTokens.nextToken();
				ht.put(NAME_KEY, uname);
				String txt = portsTokens.nextToken();
				ht.put(CONNECTIONS_LOGGED_WRAPPED_KEY, txt);

				portsList.addElement(ht);
				ChartRow row =
					new ChartRow(pn++, uname, Long.parseLong(txt), 200);
				portsChart.add(row);
			}
		}

		hostsChart.clear();
		int hn = 0;
		while (!isThreadInterrupted() && hosts2.hasMoreTokens()) {
			String tokens = hosts2.nextToken().trim();
			if (tokens.startsWith("Another session ")) {
				if (n >= 3) {
					StandardDialog2.showLevelOwned(
						DeviceContext.getOwnerWindow(),
						AsdmDeviceUtils.getProductName()
							+ " is temporarily unable to contact the firewall.",
						3);
					return;
				}
				Thread.sleep(3000); //msec.
				++n;
				String hostsOutput2 = ch.handleWithTimeout(hostsCommand);
				hosts2 = new StringTokenizer(hostsOutput2, "\n");
				continue;
			} else if (
				tokens.equals("")
					|| (tokens.startsWith("Host") || tokens.startsWith("----"))
					|| tokens.startsWith(INFECTED_HOSTS_LABEL)) {
				continue;
			}

			if (tokens.startsWith(LAST_CLEARING_LABEL)) {
				int colonPos = tokens.indexOf(":");
				if (colonPos > 0) {
					hostsLastClearing = tokens.substring(colonPos + 1);
				}
				continue;
			}

			StringTokenizer hosts2Tokens = new StringTokenizer(tokens);
			if (!isThreadInterrupted() && hosts2Tokens.hasMoreElements()) {
				Hashtable ht = new Hashtable();
				String uname = hosts2Tokens.nextToken();
				uname += " " + hosts2Tokens.nextToken();
				ht.put(NAME_KEY, uname);
				String txt = hosts2Tokens.nextToken();
				ht.put(CONNECTIONS_LOGGED_WRAPPED_KEY, txt);

				hostsList.addElement(ht);
				ChartRow row =
					new ChartRow(hn++, uname, Long.parseLong(txt), 300);
				hostsChart.add(row);
			}
		}
	}

	@Override
	public synchronized void start() {
		// Details are shown when the poll interval equals 3 or BotnetUtils reports the filter
		// enabled; performAction repeats the same test.
		boolean showDetails =
			MainFrameController.pollIntervalSeconds == 3
				|| BotnetUtils.isBotnetEnabled();
		panel.showDetails(showDetails);
		super.start();
	}

	@Override
	public void performAction() {
		boolean showDetails =
			MainFrameController.pollIntervalSeconds == 3
				|| BotnetUtils.isBotnetEnabled();
		if (!showDetails) {
			return;
		}

		// Only rows beyond the table's current row count are inserted. Because execute empties the
		// tables, after a full run this copies every parsed row from index 0; a table that already
		// holds n rows receives only rows n and later.
		int oldrows = panel.portsList.getRowCount();
		int newrows = sitesList.size();
		for (int i = oldrows; i < newrows; i++) {
			Hashtable ht = (Hashtable) sitesList.elementAt(i);
			panel.portsList.getVectorModel().insertRowAt(i, ht);
		}
		// The chart must be rebuilt after doWork refills the data set and before createChart reads
		// it.
		sitesChart.rebuild();
		// Each chart goes into the side panel next to the list its rows went into: sites ->
		// portsTable (beside portsList), ports -> malwareSitesTable, hosts -> hostsTable.
		panel.portsTable.setContent(
			createChart(
				"",
				MALWARE_SITE_LABEL,
				CONNECTIONS_LOGGED_WRAPPED_KEY,
				sitesChart,
				110));

		oldrows = panel.malwareSitesList.getRowCount();
		newrows = portsList.size();
		for (int i = oldrows; i < newrows; i++) {
			Hashtable ht = (Hashtable) portsList.elementAt(i);
			panel.malwareSitesList.getVectorModel().insertRowAt(i, ht);
		}
		portsChart.rebuild();
		panel.malwareSitesTable.setContent(
			createChart(
				"",
				MALWARE_PORT_LABEL,
				CONNECTIONS_LOGGED_WRAPPED_KEY,
				portsChart,
				110));

		oldrows = panel.hostsList.getRowCount();
		newrows = hostsList.size();
		for (int i = oldrows; i < newrows; i++) {
			Hashtable ht = (Hashtable) hostsList.elementAt(i);
			panel.hostsList.getVectorModel().insertRowAt(i, ht);
		}
		hostsChart.rebuild();

		panel.hostsTable.setContent(
			createChart(
				"",
				INFECTED_HOST_LABEL,
				CONNECTIONS_LOGGED_WRAPPED_KEY,
				hostsChart,
				110));
		
		// The last-clearing labels are updated only under feature 146; otherwise they keep their
		// previous text.
		if (MainFrameController.currentDevice().isFeatureEnabled(146)) {
			panel.malwareStatusLabel.setText(" Last cleared: " + sitesLastClearing);
			panel.portsStatusLabel.setText(" Last cleared: " + portsLastClearing);
			panel.hostsStatusLabel.setText(" Last cleared: " + hostsLastClearing);
		}
	}

	VectorTableModel malwarePorts = new GeneralTableModel();
	VectorTableModel malwareSites = new MalwareSitesModel();
	VectorTableModel infectedHosts = new GeneralTableModel();

  /**
   * Table model for the ports and hosts tables: column 0 is the name and column 1 the logged
   * count; any other column shows "".
   */
  static class GeneralTableModel extends VectorTableModel 
  {
    @Override
    public Object getValueAt(int row, int col)
    {
      Hashtable ht = (Hashtable)rows.get(row);
      switch (col)
      {
        case 0:
          return ht.get(NAME_KEY);
        case 1:
          return ht.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
      }
      return "";
    }
  }

  /**
   * Table model for the sites table, read by column index: IP, name, logged, dropped, threat level
   * and threat category. Keys that a row lacks give null through Hashtable.get.
   */
  static class MalwareSitesModel extends VectorTableModel
  {
    @Override
    public Object getValueAt(int row, int col)
    {
      Hashtable ht = (Hashtable)rows.get(row);
      switch (col)
      {
        case 0:
          return ht.get(IP_ADDRESS_KEY);
        case 1:
          return ht.get(NAME_KEY);
        case 2:
          return ht.get(CONNECTIONS_LOGGED_WRAPPED_KEY);
        case 3:
          return ht.get(CONNECTIONS_DROPPED_WRAPPED_KEY);
        case 4:
          return ht.get(THREAT_LEVEL_KEY);
		case 5:
		  return ht.get(THREAT_CATEGORY_KEY);
      }
      return "";
    }
  }

	// Clears the tables and disables Whois before the commands run
	@Override
	protected void execute() {
		// Whois is disabled here, and the tables are emptied so that performAction's row-count
		// comparison starts from zero.
		panel.whoisButton.setEnabled(false);
		panel.malwareSitesList.getVectorModel().clearRows();
		panel.portsList.getVectorModel().clearRows();
		panel.hostsList.getVectorModel().clearRows();
		super.execute();
	}

	/**
	 * Returns the live commands table, including the sites and ports entries added in the
	 * constructor.
	 */
	@Override
	public Object getTarget() {
		return commands;
	}

	private static Color[] CHART_COLORS =
			{
				new Color(0xAA, 0x00, 0x36),
				new Color(0x00, 0x00, 0xFF),
				new Color(0x99, 0x99, 0x66),
				new Color(0x33, 0x33, 0x66),
				new Color(0xC3, 0xC3, 0xE6),
				new Color(0x28, 0x4B, 0x53),
				new Color(0xB8, 0xBC, 0x40),
				new Color(0x27, 0x16, 0x51),
				new Color(0x69, 0x6E, 0x7E),
				new Color(0x35, 0x87, 0xB3),
				new Color(0xEC, 0xF0, 0xB9), };


	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Builds a horizontal bar chart with a numeric value axis using integer ticks and a category
	 * axis, one bar per category with bars 20 wide, plus highlight styles.
	 */
	private ConfigurableChart createChart(
		String title,
		String category,
		String value,
		ChartDataSet chartDataSet,
		int barWidth) {

		ConfigurableChart chart = new ConfigurableChart();

// Customize Chart -------------------------------------------------------------------
		chart.setAutoRanging(true);
		chart.setAnimateOnShow(false);
		chart.setBackground(SystemColor.text);

		chart.setHorizontalGridLinesVisible(false);
		chart.setVerticalGridStroke(
			new BasicStroke(
				.2f,
				BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND,
				5,
				new float[] { 2, 2 },
				0));
		chart.setGridColor(Color.gray);

		chart.setFont(DialogConstants.BOLD_FONT);
		chart.setBarRenderer(new RaisedBarRenderer());

// Add Chart X-Axis ------------------------------------------------------------------
		NumericAxis xAxis = new NumericAxis(value);
		xAxis.setTickFont(DialogConstants.SMALL_FONT);
		xAxis.setTickCalculator(new IntegerTickCalculator());
		chart.setXAxis(xAxis);

// Add Chart Y-Axis ------------------------------------------------------------------
		CategoryAxis yAxis = new CategoryAxis(new CategoryRange(), category);
		yAxis.setTickFont(DialogConstants.SMALL_FONT);
		chart.setYAxis(yAxis);

// Set Chart Styles -----------------------------------------------------------------
		ChartStyle bars = new ChartStyle().withBars();
		bars.setBarWidth(20);

		bars.setBarOrientation(Orientation.horizontal);
// Add Data to Chart -----------------------------------------------------------------
		chart.setAnimateOnShow(false);
		// The category range is emptied and then given each distinct category once, in data-set
		// order, so two rows with the same label share a single category.
		CategoryRange totalRange =
			(CategoryRange) chart.getYAxis().getRange();
		totalRange.getCategoryValues().clear();
		totalRange.reset();
		for (Iterator iter = chartDataSet.iterator(); iter.hasNext();) {
			ChartRow row = (ChartRow) iter.next();
			boolean contains = totalRange.contains(row.getCategory());
			if (!contains) {
				totalRange.add(row.getCategory());
				totalRange.reset();
			}
		}
		// The value series is added only after the range holds every category it uses.
		chart.addModel(chartDataSet.getValueSeries(), bars);

// Add Highlights --------------------------------------------------------------------
		for (int i = 0;
			i < highlightPalette.length
				;
			i++) {
			chart.setHighlightStyle(
				highlightPalette[i],
				createHighlightStyle(colorPalette[i]));
		}
		return chart;
	}

	/**
	 * Visible bars 20 wide, matching the width of the main bar style.
	 */
	private ChartStyle createHighlightStyle(Paint paint) {
		ChartStyle highlight = new ChartStyle();
		highlight.setBarsVisible(true);
		highlight.setBarWidth(20);

		highlight.setBarPaint(paint);
		return highlight;
	}

}
