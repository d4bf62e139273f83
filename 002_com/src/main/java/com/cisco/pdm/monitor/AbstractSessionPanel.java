/*
 * Lists remote-access VPN sessions in a Swing table and acts on them by running device CLI
 * commands, with concrete subclasses supplying the columns, filter, sort and logout options and
 * the IP lookup. A refresh builds a command from the filter and sort controls (getCommand) and
 * fetchData runs it on a SessionLoader thread while a progress dialog is shown. The loader parses
 * the text output into SessionRow objects held in the shared sessions vector, calling fireUpdate
 * as rows accumulate, and updateTable copies new rows into the table model. Buttons and popup menu
 * items all route through actionPerformed to details, logout, ping or re-sort, and each of these
 * issues its own CLI command and refreshes afterwards. The combo boxes choose between a fixed list
 * of values and a free-text field for the filter and logout arguments.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.panels.CommandPanel;
import com.cisco.common.util.OptionMap;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.PingPage;
import com.cisco.pdm.ui.PingParent;
import com.cisco.pdm.ui.ProgressDialog;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

abstract class AbstractSessionPanel extends CommandPanel implements ItemListener, MouseListener
{
	/**
	 * Control panel obtained from CommandPanel in the constructor; its buttons, combos and fields
	 * are the inputs for every command built here.
	 */
	protected VpnSessionsPanel4 controls;
	protected SessionSummaryPanel2 page;
	/**
	 * Parsed rows in device output order; filled by the loader thread and read by updateTable,
	 * which appends only the rows beyond the table's current count.
	 */
	protected Vector sessions;
	protected ListTable table;
	
	public static final String DETAIL_COMMAND_PREFIX 
		= "show vpn-sessiondb detail full ";
	public static final String CLUSTER_DETAIL_COMMAND = "cluster exec show vpn-sessiondb detail full l2l";
	public static final String ALL_SESSIONS_LABEL = "-- All Sessions --";
	public static final String FILTER_NAME_LABEL = "Filter Name:";
	public static final String IPV6_FILTER_LABEL = "IPv6 Filter:";
	public static final String EASYVPN_LABEL = "EasyVPN:";
	
		/**
		 * Label that marks the first line of each session record in parseSessionOutput; which one
		 * is used depends on a device feature check.
		 */
		public static String sessionKeyLabel() {
			return AsdmMainWindow.getFirePowerDevice().hasFeature(244)? "Username:": "Session ID:";
		}
	/**
	 * Static, so shared by every panel; set true in parseSessionOutput once any output contains
	 * "Session ID:", and nothing in this class sets it back. While it is false, both session
	 * parsers return null and no rows are added.
	 */
	public static boolean sessionIdFormat = false;

	protected JMenuItem detailsItem = new JMenuItem("Details");
	protected JMenuItem logoutItem = new JMenuItem("Logout");
	protected JMenuItem pingItem = new JMenuItem("Ping");
	protected JPopupMenu popupMenu = new JPopupMenu();


	/**
	 * Initial sort key; buildSortArgs looks it up in getSortOptions to pick the sort argument, and
	 * a sort menu item replaces it with that item's label.
	 */
	protected String sortKey = "-- None --";

	public EntryTableModel tableModel;

public AbstractSessionPanel(SessionSummaryPanel2 page, ListTable table)
{
	super(page.dialog);
	sessions = new Vector();
	controls = (VpnSessionsPanel4) super.getControls();
	this.table = table;
	this.page = page;
	// Detaches this panel from the refresh button; addListeners does not attach it again.
	controls.getRefreshButton().removeActionListener(this);

}

/**
 * Must run before data arrives: the column keys are set on the model before it is installed, and
 * names, widths and classes are then applied by column index.
 */
void setupTable(ListTable table, EntryTableModel model)
{
	((ColumnMappedTableModel) model).setColumnKeys(getColumnDefinitions());
	table.setModel(model);
	model.setColumnNames(getColumnNames());
	table.setColumnWidths(getColumnWidths());
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	table.addActionListener(this);
	table.addMouseListener(this);
	// Row order comes from the sort argument added to the device command, chosen from the popup
	// menu, so table sorting is turned off.
	table.setSortingEnabled(false);
	buildPopupMenu();
	for (int i=0; i < getColumnClasses().length; i++) {
		model.setColumnClass(i, getColumnClasses()[i]);
	}
}

  public void mouseClicked(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { }
  /**
   * Popups are checked on both press and release because Swing platforms differ in which event
   * reports isPopupTrigger.
   */
  public void mousePressed(MouseEvent e) {
    showPopupIfTriggered(e);
  }
  public void mouseReleased(MouseEvent e) {
    showPopupIfTriggered(e); 
  }
  private void showPopupIfTriggered(MouseEvent e) {
	  	if (e.isPopupTrigger() && e.getSource() instanceof JTable) {
		  	// Selects the row under the pointer first, so the popup actions work on that row; a
		  	// click below the last row leaves the selection unchanged.
		  	int row = table.rowAtPoint(e.getPoint());
		    if (row != -1)
		      table.selectRow(row);
		    popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
		}
  }

protected void addListeners()
{
	controls.detailsButton.addActionListener(this);
	detailsItem.addActionListener(this);
	controls.logoutButton.addActionListener(this);
	logoutItem.addActionListener(this);
	controls.pingButton.addActionListener(this);	
	pingItem.addActionListener(this);
	controls.filterButton.addActionListener(this);
	controls.logoutSessionsButton.addActionListener(this);
	controls.filterValueCombo.addItemListener(this);
	controls.logoutFilterCombo.addItemListener(this);
}

/**
 * Removes every listener on these controls, including ones not registered by this panel, so that
 * reinitialize can call addListeners without the panel being registered twice.
 */
protected void removeListeners()
{
	ActionListener[] listeners;
	int ii;
	
	listeners = controls.detailsButton.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		controls.detailsButton.removeActionListener(listeners[ii]);
	listeners = detailsItem.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		detailsItem.removeActionListener(listeners[ii]);
	
	listeners = controls.logoutButton.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		controls.logoutButton.removeActionListener(listeners[ii]);
	listeners = logoutItem.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		logoutItem.removeActionListener(listeners[ii]);
	
	listeners = controls.pingButton.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		controls.pingButton.removeActionListener(listeners[ii]);
	listeners = pingItem.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		pingItem.removeActionListener(listeners[ii]);

	listeners = controls.filterButton.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		controls.filterButton.removeActionListener(listeners[ii]);

	listeners = controls.logoutSessionsButton.getActionListeners();
	for (ii = 0; ii < listeners.length; ii++)
		controls.logoutSessionsButton.removeActionListener(listeners[ii]);

	ItemListener[] itemListeners;
	
	itemListeners = controls.filterValueCombo.getItemListeners();
	for (ii = 0; ii < itemListeners.length; ii++)
		controls.filterValueCombo.removeItemListener(itemListeners[ii]);

	itemListeners = controls.logoutFilterCombo.getItemListeners();
	for (ii = 0; ii < itemListeners.length; ii++)
		controls.logoutFilterCombo.removeItemListener(itemListeners[ii]);
}

protected void buildPopupMenu()
{
	JMenu menu = new JMenu("Table Sort Order ");
	// Each sort option contributes one menu item labelled with its first element; actionPerformed
	// reads that label back as the sort key.
	ListIterator it = getSortOptions().entryIterator();
	while (it.hasNext()) {
		String[] option = (String[]) it.next();
		JMenuItem item = new JMenuItem(option[0]);
		item.addActionListener(this);
		menu.add(item);
	}

	popupMenu.removeAll();
	popupMenu.add(menu);
	popupMenu.add("-");
	popupMenu.add(detailsItem);
	popupMenu.add(logoutItem);
	popupMenu.add(pingItem);
}

protected abstract OptionMap getSortOptions();

/**
 * Order matters: listeners are reset before the combos are refilled, so the refill's selection
 * changes go through itemStateChanged exactly once, and the button states follow the current
 * table.
 */
protected void reinitialize()
{
	removeListeners();
	addListeners();
	populateFilterCombos();
	updateButtonStates();
}

protected void populateFilterCombos()
{
	OptionMap options;
	
	options = getFilterOptions();
	controls.filterValueCombo.removeAllItems();
	options.fillComboBox(controls.filterValueCombo);
	// Shows either the value combo or the free-text field that matches the filter selected right
	// after the refill.
	updateFilterValues((String) controls.filterValueCombo.getSelectedItem());

	options = getLogoffFilterOptions();
	controls.logoutFilterCombo.removeAllItems();
	options.fillComboBox(controls.logoutFilterCombo);
	updateLogoffValues((String) controls.logoutFilterCombo.getSelectedItem());
}

protected abstract String[] getColumnNames();
protected abstract int[] getColumnWidths();
protected abstract Class[] getColumnClasses();
protected abstract String[] getDetailKeys();
protected abstract Map getDetailRenderers();

protected abstract String[][] getColumnDefinitions();;

public void actionPerformed(ActionEvent e)
{
	Object source = e.getSource();
	// The detail, logout and ping menu items are also JMenuItems, so they must be tested before
	// the final instanceof branch, which treats any other menu item as a sort choice and refreshes
	// with the new key.
	if (source == controls.getRefreshButton() || source == controls.filterButton)
		super.actionPerformed(e);
	else if (source == controls.logoutSessionsButton)
		logoffSelectedSessions();
	else if (source == controls.detailsButton || source == detailsItem || source == table)
		showSessionDetails();
	else if (source == controls.logoutButton || source == logoutItem)
		logoffSession();
	else if (source == controls.pingButton || source == pingItem)
		pingSelectedSession();
	else if (source instanceof JMenuItem) {
		sortKey = e.getActionCommand();
		super.actionPerformed(e);
	}
}

protected void pingSelectedSession()
{
	// Uses the view row directly against the table's entry model; no selection means nothing
	// happens.
	int row = table.getSelectedRow();
	if (row < 0) return;
	SessionRow entry = (SessionRow) table.getEntryModel().getEntry(row);

	// Ping dialog opens with the session's address filled in; when the subclass finds no address,
	// a message is shown instead.
	PingParent pingParent = new PingParent(AsdmMainWindow.getFirePowerDevice().hasFeature(184));
	PingPage pingPage = new PingPage(pingParent,AsdmMainWindow.getFirePowerDevice());
	if(getIpAddress(entry) != null)
	{
		ConfirmDialog dialog = ConfirmDialog.create(Log.getMainFrame(), "Ping", true,
																				pingParent, "Ping", "Close", "Help", pingPage, "Menus/tools_ping.htm");
		pingPage.setTargetAddress(getIpAddress(entry));
		dialog.setVisible(true);
	}
	else
	{
		MessageDialogs.showMessage(controls, "Unknown IP Address", 2);
	}
}

private SessionRow getSelectedSessionRow() {
	int row = table.getSelectedRow();
	if (row < 0) return null;
	// Maps the selected view row through any wrapping table models to the row in the underlying
	// EntryTableModel, so the right SessionRow is found even when a wrapper reorders rows.
	EntryTableModel model = (EntryTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel(), EntryTableModel.class);
	row = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, model);
	SessionRow entry = (SessionRow) model.getRowEntry(row);
	return entry;
}

protected void showSessionDetails() {
	SessionRow entry = getSelectedSessionRow();
	if (entry == null) return;

	// Rows without a session index have no detail command and are skipped silently.
	if (entry.sessionIndex != null) {
	String command = "";

	// With the cluster feature the detail command runs on all units and the dialog opens only when
	// a cluster configuration exists; otherwise a plain local detail command is used.
	if (AsdmMainWindow.getFirePowerDevice().hasFeature(385)) {
			command = "cluster exec show vpn-sessiondb detail full index " + entry.sessionIndex;
		if(FeatureFlags2.getClusterConfig() != null) {
			SessionDetailsPanel2 panel = new SessionDetailsPanel2(this, command, FeatureFlags2.getLocalUnitName());
			panel.showDialog();
		}
	} else {
			command = "show vpn-sessiondb detail full index " + entry.sessionIndex;
				SessionDetailsPanel2 panel = new SessionDetailsPanel2(this, command);
			panel.showDialog();
	 }
		}
}

protected void logoffSession()
{
	SessionRow entry = getSelectedSessionRow();
	if (entry == null) return;
	String command = "vpn-sessiondb logoff index " + entry.sessionIndex
				+ " noconfirm";
	// Logs off one session by its index; on a bad response checkResponse returns false and the
	// table is not refreshed.
	String result = AsdmMainWindow.getCliRunner().executeUnchecked(command);
	if (!checkResponse(command, result)) return;
	refresh();
}

protected void logoffSelectedSessions()
{
	String command = "vpn-sessiondb logoff ";
	String args = buildLogoffArgs();
	if (args == null) return;
		
	// A dialog result of 0 or 3 cancels; any other result runs the logoff.
	int ok = DialogHelper.showOptionDialog(controls, "Confirm Logout Sessions",
				"Are you sure you want to logout the sessions?", 1,
				"Yes", "No", null, null, null);
	if (ok == 0 || ok == 3) return;

	// Each comma-separated part of the arguments becomes its own logoff command, and the loop
	// stops at the first rejected response without refreshing.
	String[] ids = args.split(",");
	for (int ii=0; ii < ids.length; ii++) {
		args = ids[ii];
		String result = AsdmMainWindow.getCliRunner().executeUnchecked(command + args + " noconfirm");
		if (!checkResponse(command, result)) return;
	}
	
	refresh();
}

/**
 * Returns "" when the selected logout option has an empty value, the option value alone for fixed
 * options, or the option value plus a space and the chosen or typed value for free-text options;
 * returns null when the typed value fails validation, which makes the caller stop.
 */
protected String buildLogoffArgs()
{
	String filter = (String) controls.logoutFilterCombo.getSelectedItem();
	String sbc = getLogoffFilterOptions().getSelectedValue(controls.logoutFilterCombo);
	String args = "";

	if (sbc.length() > 0) {
		args = sbc;
		if (isFreeTextLogoff(filter)) {
			String value = resolveLogoffValue((OptionMap) getLogoffOptions().get(filter));
			if (value != null)
				args += " " + value;
			else
				args = null;
		}
	}
	return args;
}

/**
 * A value list for the filter wins over the free-text field; typed text is used only after
 * InputValidator accepts it.
 */
protected String resolveLogoffValue(OptionMap resolver)
{
	String value;
	if (resolver != null)
		value = resolver.getSelectedValue(controls.logoutValueCombo);
	else if (InputValidator.validateInputField(controls, controls.logoutByValueField, 64, 7))
		value = controls.logoutByValueField.getInputText();
	else
		value = null;
	return value;
}

public void itemStateChanged(ItemEvent e)
{
	// A combo change fires a DESELECTED event for the old item and a SELECTED event for the new
	// one; only the second is handled, so the value controls are rebuilt once.
	if (e.getStateChange() == ItemEvent.DESELECTED) return;
	Object source = e.getSource();
	if (source == controls.filterValueCombo) {
		updateFilterValues((String) controls.filterValueCombo.getSelectedItem());
	} else if (source == controls.logoutFilterCombo) {
		updateLogoffValues((String) controls.logoutFilterCombo.getSelectedItem());
	}
}

/**
 * When the filter has a fixed value list the combo is refilled and shown; otherwise the text field
 * is shown, cleared, and made editable only for free-text filters.
 */
protected void updateFilterValues(String filter)
{
	OptionMap map = (OptionMap) getFilterValueOptions().get(filter);
	if (map != null) {
		controls.filterOptionCombo.removeAllItems();
		map.fillComboBox(controls.filterOptionCombo);
		controls.filterOptionCombo.setVisible(true);
		controls.filterByValueField.setVisible(false);
	} else {
		controls.filterOptionCombo.setVisible(false);
		controls.filterByValueField.setVisible(true);
		boolean freeText = isFreeTextFilter(filter);
		controls.filterByValueField.setEditable(freeText);
		controls.filterByValueField.setEnabled(freeText);
		controls.filterByValueField.setText("");
	}
	
	controls.filterPanel.validate();
}

/**
 * Same switch as updateFilterValues, applied to the logout controls.
 */
protected void updateLogoffValues(String filter)
{
	OptionMap map = (OptionMap) getLogoffOptions().get(filter);
	if (map != null) {
		controls.logoutValueCombo.removeAllItems();
		map.fillComboBox(controls.logoutValueCombo);
		controls.logoutValueCombo.setVisible(true);
		controls.logoutByValueField.setVisible(false);
	} else {
		controls.logoutValueCombo.setVisible(false);
		controls.logoutByValueField.setVisible(true);
		boolean freeText = isFreeTextLogoff(filter);
		controls.logoutByValueField.setEditable(freeText);
		controls.logoutByValueField.setEnabled(freeText);
		controls.logoutByValueField.setText("");
	}
	
	controls.logoutPanel.validate();
}

protected abstract Map getFilterValueOptions();
protected abstract OptionMap getFilterOptions();
protected abstract boolean isFreeTextFilter(String filter);
protected abstract Map getLogoffOptions();
protected abstract OptionMap getLogoffFilterOptions();
protected abstract boolean isFreeTextLogoff(String filter);

/**
 * An invalid free-text filter (buildFilterArgs returns null) stops the refresh before the table is
 * cleared, so the old rows stay visible.
 */
public synchronized void refresh()
{
	if (!hasValidFilter())
		return;
	
	table.getEntryModel().removeAllEntries();
	
	super.refresh();
}

public boolean hasValidFilter()
{
	return (buildFilterArgs() != null);
}

public void fetchData(Object command) throws Exception
{
	// Static counter is 1 while a load runs; SessionLoader puts it back to 0 in its finally block.
	SessionSummaryPanel2.counter = 1;
	ProgressDialog dialog ;
	Thread parseOutput;
	sessions.removeAllElements();
	dialog = ProgressDialog.create(Log.getMainFrame());
	dialog.setTitle("Please wait...");
	
	dialog.setMessage("Retrieval of data may take several minutes. " +
		                            "Please wait...");
	
	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	dialog.getProgressPanel().setAnimated(true);
	
	// The loader thread hides the progress dialog in its finally block; join then waits until the
	// loader has finished parsing before fetchData returns.
	parseOutput = new SessionLoader(dialog, command);
	parseOutput.start();
	
	  
	dialog.setVisible(true);

	parseOutput.join();

}
	/**
	 * Background worker for fetchData: runs the page's command, then parses this panel's command,
	 * and always clears the counter and hides the dialog, even when an exception is thrown.
	 */
	class SessionLoader extends Thread {
	
	ProgressDialog progressDialog = null;
	Object command;
	
	public SessionLoader(ProgressDialog progressDialog, Object command) {
		this.progressDialog = progressDialog;
		this.command = command;
	}
	
	public void run() {
		try {
			page.fetchData(page.getCommand());
			parseSessionOutput(command, null);
		 } catch (Exception ex) {
			ex.printStackTrace();
		 } finally {
			SessionSummaryPanel2.counter = 0;
			if(progressDialog != null) {
				progressDialog.setVisible(false);
			}
		}
	}
}

protected void parseSessionOutput(Object command, String rrd) throws Exception
{
	CommandExecutor exec = AsdmMainWindow.getCliRunner();
	SessionRow entry;
	// Site-to-site and ospfv3 output always starts records with "Session ID:", anyconnect output
	// uses a label chosen by a separate feature check, and any other output uses sessionKeyLabel.
	// For example, a command containing "l2l" uses "Session ID:".
	String label = (((String) command).contains("l2l") || ((String) command).contains("ospfv3")) ? "Session ID:" : sessionKeyLabel();
	if (((String) command).contains("anyconnect")) {
		label = AsdmMainWindow.getFirePowerDevice().hasFeature(395)? "Username:" : "Session ID:";
	}
    String result = exec.execute((String) command);
    // Empty output, a URL, the no-active-sessions notice or any "ERROR:" text ends parsing with no
    // rows.
    if (result == null || result.length() <= 0 || result.startsWith("https://") || result.startsWith("INFO: There are presently no active sessions") || result.indexOf("ERROR:") > -1) return;
    if (!checkResponse((String) command, result))
		return;
	if(result != null && result.contains("Session ID:")) sessionIdFormat = true;
	StatusPanel.setStatus(3);
	String valueHolder = null;  
	BufferedReader reader = null;
	// Cluster output: only the block after the line "<local unit>(LOCAL):" is read, and it ends at
	// a blank-free terminator, a notice, an error or a "***" line.
	if (AsdmMainWindow.getFirePowerDevice().hasFeature(385)) {
		String[] entries = result.trim().split("\n");
		String localSite = FeatureFlags2.getLocalUnitName();
		for (int ii = 0; ii < entries.length; ii++) {	    	
	    	if (entries[ii].contains(localSite + "(LOCAL):") && !entries[ii].equals("")) {
				 for (int jj = ii + 1; jj < entries.length; jj++) {
				    if(entries[jj] != null &&  entries[jj].equals("")) continue;
				    if (entries[jj] == null || entries[jj].length() <= 0 || entries[jj].startsWith("https://") || entries[jj].startsWith("INFO: There are presently no active sessions") || entries[jj].indexOf("ERROR:") > -1 || entries[jj].contains("***")) break;
				    if (entries[jj].length() <= 0 || entries[jj].startsWith("Session Type:")) {
					    // Inside a LAN-to-LAN detailed section each "Session ID:" line is parsed
					    // alone into a new row, with the local unit name as its owner; any other
					    // line resets the entry, and "***" ends the section.
					    if (entries[jj].contains("LAN-to-LAN Detailed")) {
							entry = null;
							for (int kk = jj + 1; kk < entries.length; kk++) {
							    if (!entries[kk].equals("") && entries[kk].startsWith("Session ID:") ) {
								entry = parseDetailedSession(entries[kk], entry, localSite);         
								if (entry == null) continue;
								sessions.add(entry);
								// Updates fire for each of the first 29 rows and then every 30th:
								// sizes 1 to 30 fire, 31 to 59 do not, 60 fires.
								if (sessions.size() % 30 == 0 || sessions.size() < 30)
								    fireUpdate();
							    } else if (entries[kk].contains("***") ){ break; } else { entry = null; }
							}
					    } 
				    }
				 }
	    	}
		}
	} else {
			try {
				reader = new BufferedReader(new StringReader(result));
				valueHolder = "";
				String line = reader.readLine();
				while (!isCancelled() && line != null) {
				    // When the device reports another session, waits 3 seconds and reruns the
				    // command; once the retry count reaches 3 an error message is shown and
				    // parsing stops.
				    if (line.startsWith("Another session ")) {
						if (retryCount >= 3) {
						    MessageDialogs.showMessage(Log.getActiveWindow(),AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
								       3);
						    return;
						}
						Thread.sleep(3000);
						retryCount++;
						result = exec.execute((String) command);
						if (!checkResponse((String) command, result))
						    return;
						
						reader = new BufferedReader(new StringReader(result));
						line = reader.readLine();
						continue;
				    } else if (line.length() > 0 && !line.startsWith("Session Type:")) {
						// Groups lines into records: a label line starts a row and every following
						// line up to the next label line is merged into it. For example, "Session
						// ID: 1 | Protocol: a", then "Bytes: 5", then "Session ID: 2" gives one
						// row with three keys before the second row starts.
						while (line != null && line.startsWith(label)) {
						    entry = null;
						    do {
								entry = parseSessionLine(line, entry);
								line = reader.readLine();
						    } while (line != null && !line.startsWith(label));
						    if (entry == null) continue;
						    sessions.add(entry);
						    if (sessions.size() % 30 == 0 || sessions.size() < 30)
								fireUpdate();
						}
						continue;
				    } else if (line.contains("IKEv1 IPsec Detailed")) {
						line = reader.readLine();
						if (line != null && line.length() <= 0)
						    line = reader.readLine();
						if (line != null && line.startsWith("IP Addr:"))
						    label = "IP Addr:";
						continue;
				    }
				    line = reader.readLine();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader is always closed here, even when an exception was printed.
				reader.close();
		 }
	    return;
	 }
	}

protected SessionRow parseSession(String line) throws Exception
{
	return parseSessionLine(line, null);
}

/**
 * Parses one "|"-separated line from the cluster detail output. rrd is the unit name stored as the
 * session's owner.
 */
protected SessionRow parseDetailedSession(String line, SessionRow entry, String rrd) throws Exception
{
	if (entry == null)
		entry = new SessionRow();
	if (line == null || line.length() == 0)
		return entry;
	 StringTokenizer tokenizer = new StringTokenizer(line, "|");
	while (!isCancelled() && tokenizer.hasMoreElements()) {
		String token = tokenizer.nextToken().trim();
		MessageFormat format = new MessageFormat("{0}:{1}");
		try {
			Object[] result = format.parse(token);
			String key, value;
			if (result.length == 2) {
					// handle special case for cluster session details
					if (result[0].toString().equals("Session State")) {
						key = "Owner:";
						value = rrd;
						entry.details.put(key, value);
					   
						key = "Backup:";
						value = result[1].toString().trim().replace("Cluster Owner (backup is", "").replace(")", "");
						if (value.toLowerCase().equals("Unknown".toLowerCase())) {
							value = "";
						}
					} else if (result[0].toString().equals("Session ID")) {
						key = "Index Number:";
						value = result[1].toString().trim();
					} else {
						key = result[0].toString() + ':';
						value = result[1].toString().trim();
					}
				 // The first non-empty value for a key wins; later duplicates and empty values are
				 // ignored.
				 if (entry.details.get(key) == null && value.length() != 0)
						entry.details.put(key, value);
			}
		} catch (ParseException e) {
		}
	}
	
	entry.sessionIndex = (String) entry.details.get("Index Number:");
	// sessionIndex is set before this check, but with sessionIdFormat false the row is discarded.
	if(!sessionIdFormat)	return null;
	entry.filterName = (String) entry.details.get(FILTER_NAME_LABEL);
	entry.ipv6FilterName = (String) entry.details.get(IPV6_FILTER_LABEL);
	String easyID = (String) entry.details.get(EASYVPN_LABEL);
	boolean isEasyVPNClient = easyID != null && easyID.trim().equals("1");
	// detailValues[ii] holds the display text for getDetailKeys()[ii], mapped through that key's
	// renderer OptionMap when there is one, and otherwise the raw value.
	for (int ii=0; !isCancelled() && ii < this.getDetailKeys().length; ii++) {
		String key = getDetailKeys()[ii];
		String value = (String) entry.details.get(key);
		if (value != null) {
			OptionMap map = (OptionMap) getDetailRenderers().get(key);
			entry.detailValues[ii] = map != null ? map.getDisplayName(value) : value;
		}
	}
	return entry;
}

protected SessionRow parseSessionLine(String line, SessionRow entry) throws Exception
{

	
	if (entry == null)
		entry = new SessionRow();
	if (line == null || line.length() == 0)
		return entry;
	    // Each "|"-separated token is split at its first colon, and the last argument takes the
	    // rest of the token, so "Login Time: 10:15:00" gives key "Login Time:" and value
	    // "10:15:00". Tokens without a colon raise ParseException and are skipped.
	    StringTokenizer tokenizer = new StringTokenizer(line, "|");
	while (!isCancelled() && tokenizer.hasMoreElements()) {
		String token = tokenizer.nextToken().trim();
		MessageFormat format = new MessageFormat("{0}:{1}");
		try {
			Object[] result = format.parse(token);
			if (result.length == 2) {
					String key = result[0].toString() + ':';
					String value = result[1].toString().trim();
				 if (entry.details.get(key) == null && value.length() != 0)
						entry.details.put(key, value);
			}
		} catch (ParseException e) {
		}
	}
	
	// In this format the session's index comes straight from the "Session ID:" key.
	entry.sessionIndex = (String) entry.details.get("Session ID:");
	if(!sessionIdFormat)	return null;
	entry.filterName = (String) entry.details.get(FILTER_NAME_LABEL);
	entry.ipv6FilterName = (String) entry.details.get(IPV6_FILTER_LABEL);
	String easyID = (String) entry.details.get(EASYVPN_LABEL);
	boolean isEasyVPNClient = easyID != null && easyID.trim().equals("1");
	for (int ii=0; !isCancelled() && ii < this.getDetailKeys().length; ii++) {
		String key = getDetailKeys()[ii];
		String value = (String) entry.details.get(key);
		if (value != null) {
			OptionMap map = (OptionMap) getDetailRenderers().get(key);
			entry.detailValues[ii] = map != null ? map.getDisplayName(value) : value;
		}
	}
	return entry;
	}

/**
 * Appends only the rows the table does not yet have: with 5 rows shown and 12 sessions, rows 5 to
 * 11 are inserted at their own positions.
 */
public void updateTable()
{
	int count = tableModel.getRowCount();
	int total = sessions.size();

	for (int ii=count; ii < total; ii++) {
		SessionRow entry = (SessionRow) sessions.elementAt(ii);
		addRowToTable(ii, entry, table);
	}
}

protected void addRowToTable(int row, SessionRow entry, ListTable table)
{
	if (entry != null)
		table.getEntryModel().insertEntry(row, entry);
}

public void updateButtonStates()
{
	// Details, logout and ping depend on a row existing, so they are enabled only when the table
	// has at least one row.
	boolean enabled = table.getRowCount() > 0;
	controls.detailsButton.setEnabled(enabled);
	controls.logoutButton.setEnabled(enabled);
	controls.pingButton.setEnabled(enabled);
}

public synchronized void onRefreshDone(boolean visible, boolean popMutex)
{
	// The page is notified before CommandPanel, and the first row is then selected so that the
	// buttons enabled just above act on a real row.
	page.onRefreshDone(visible, popMutex);
	super.onRefreshDone(visible, popMutex);
	
	updateButtonStates();
	if (table.getRowCount() > 0)
		table.selectRow(0);
}

public Object getCommand()
{
	// Non-cluster example: with tab value t, filter option a, typed value b and sort value c, the
	// command is "show vpn-sessiondb detail full t filter a b sort c". Cluster devices always use
	// the fixed l2l cluster command plus the same filter and sort arguments.
	return  AsdmMainWindow.getFirePowerDevice().hasFeature(385) ? CLUSTER_DETAIL_COMMAND + buildFilterArgs() + 	buildSortArgs() : DETAIL_COMMAND_PREFIX + page.tabList.getSelectedValue(controls.filterByCombo)
			+ buildFilterArgs() + buildSortArgs();
}

protected String buildFilterArgs()
{
	String filter = (String) controls.filterValueCombo.getSelectedItem();
	String sbg = getFilterOptions().getSelectedValue(controls.filterValueCombo);
	String args = "";

	// An empty option value means no filter and yields "". A free-text filter whose typed value
	// fails validation yields null, which hasValidFilter reports as invalid.
	if (sbg.length() > 0) {
		args = " filter " + sbg;
		if (isFreeTextFilter(filter)) {
			String value = getFilterValueText((OptionMap) getFilterValueOptions().get(filter));
			if (value != null)
				args += " " + value;
			else
				args = null;
		}
	}
	return args;
}

protected String getFilterValueText(OptionMap resolver)
{
	String value;
	if (resolver != null)
		value = resolver.getSelectedValue(controls.filterOptionCombo);
	else if (InputValidator.validateInputField(controls, controls.filterByValueField, 64, 7))
		value = controls.filterByValueField.getText().trim();
	else
		value = null;
	return value;
}

protected String buildSortArgs()
{
	// An option with an empty value adds nothing, so the device's default order applies.
	String sbc = getSortOptions().getValue(sortKey);
	return sbc.length() > 0 ? " sort " + sbc : "";
}

public ListTable getTable()
{
	return table;
}

/**
 * Display label and CLI value pairs for choosing an IP version.
 */
protected static final OptionMap ipVersionOptions = new OptionMap(new String[][]
   {
     {"IP version 4", "v4"},
     {"IP version 6" , "v6"}
   });

/**
 * Inner class so that its constructor can size detailValues from getDetailKeys(), which keeps
 * index ii in step with the subclass's detail key order.
 */
class SessionRow {
	String sessionIndex;
	String filterName;
	String ipv6FilterName;
	String username;
	String groupPolicy;
	String clientAddress;
	String protocol;
	/**
	 * Every "key:" to value pair parsed from the output, with the colon kept in the key; only the
	 * first non-empty value for each key is stored.
	 */
	Dictionary details;
	String[] detailValues;

	public SessionRow()
	{
		filterName = "";
		ipv6FilterName = "";
		username = "";
		groupPolicy = "";
		clientAddress = "";
		protocol = "";
		details = new Hashtable();
		detailValues = new String[getDetailKeys().length];
	}
}

protected abstract String getIpAddress(SessionRow entry);
}
