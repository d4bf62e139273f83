/*
 * Lists a device's VPN sessions in a table and acts on them. getTarget builds a "show
 * vpn-sessiondb detail full" command from the selected unit, filter and sort order. fetchSessions
 * parses the text reply into SessionRecord objects, and performAction copies them into the table
 * in batches. actionPerformed routes buttons, popup items and table activation to details, single
 * or bulk logoff, ping, or a re-run of the query. Subclasses supply the columns, the filter and
 * IP-version option tables, the value maps and each record's IP address. resetControls must run
 * before use to wire listeners and fill the combos.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.FormValidator;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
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

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.PingPanel;
import com.cisco.pdm.ui.PingPage;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.core.MainFrame;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

abstract class AbstractSessionPanel extends AuthorizedCommand
		implements ItemListener, MouseListener {
	/**
	 * One parsed session. attributes maps each "Key:" label to its first non-empty value, and
	 * columnValues holds display values in the order of getValueFieldNames().
	 */
	class SessionRecord {

		String columnValues[];
		String sessionId;
		String filterName;
		String ipv6Filter;
		/** Output of "show access-list" for filterName; "" until fetched. */
		String aclText;
		/** Output of "show ipv6 access-list" for ipv6Filter; "" until fetched. */
		String ipv6AclText;
		String tunnelGroup;
		String username;
		Dictionary attributes;

		SessionRecord() {

			filterName = "";
			ipv6Filter = "";
			aclText = "";
			ipv6AclText = "";
			tunnelGroup = "";
			username = "";
			attributes = new Hashtable();
			// Sized from the subclass's field list, so index i of columnValues lines up with value
			// field i.
			columnValues = new String[getValueFieldNames().length];
		}
	}

	protected VpnSessionsPanel3 ui;
	protected VpnSessionSummaryPanel controller;
	/**
	 * Records parsed by the current query. performAction appends only entries past the table's row
	 * count, so each record's index equals its table row.
	 */
	protected Vector sessions;
	protected EnhancedTable table;
	public VectorTableModel tableModel;
	public static final String DETAIL_COMMAND = "show vpn-sessiondb detail full ";
	public static final String ALL_SESSIONS_LABEL = "-- All Sessions --";
	public static final String FILTER_NAME_LABEL = "Filter Name:";
	public static final String IPV6_FILTER_LABEL = "IPv6 Filter:";
	public static final String EASYVPN_LABEL = "EasyVPN:";
	/**
	 * Static, so shared by every panel. It is set to true in fetchSessions once any reply contains
	 * "Session ID:", and until then parseRecord returns null for every record.
	 */
	public static boolean sessionIdSeen = false;
	protected JMenuItem detailsItem;
	protected JMenuItem logoutItem;
	protected JMenuItem pingItem;
	protected JPopupMenu popupMenu;
	/**
	 * Display label of the chosen sort entry, looked up in getSortOptions() by getSortClause; "--
	 * None --" at start.
	 */
	protected String sortKey;
	protected static final StringTranslationTable IP_VERSION_OPTIONS = new StringTranslationTable(
			(new String[][]{{"IP version 4", "v4"}, {"IP version 6", "v6"}}));

	public AbstractSessionPanel(VpnSessionSummaryPanel controller,
			EnhancedTable table) {

		// The dialog passed up must be a VpnSessionsPanel3, because it is cast and kept as ui.
		super(controller.getDialog());
		sessions = new Vector();
		detailsItem = new JMenuItem("Details");
		logoutItem = new JMenuItem("Logout");
		pingItem = new JMenuItem("Ping");
		popupMenu = new JPopupMenu();
		sortKey = "-- None --";
		ui = (VpnSessionsPanel3) getDialog();
		this.table = table;
		this.controller = controller;
		ui.getRefreshButton().removeActionListener(this);
	}

	/**
	 * Picks the label that starts each record in the detail output: "Username:" when the device
	 * reports feature 0xf4, otherwise "Session ID:".
	 */
	public static String sessionKeyLabel() {

		if (MainFrameController.currentDevice().isFeatureSupported(0xf4))
			return "Username:";
		else
			return "Session ID:";
	}

	/**
	 * The model must be a ListTextTableModel. Cell texts are set before the model is attached, and
	 * column classes are set after the column names.
	 */
	void configureTable(EnhancedTable table, VectorTableModel model) {

		((ListTextTableModel) (model))
				.setCellTexts(getColumnOptions());
		table.setModel(model);
		model.setColumnNames(getColumnNames());
		table.setColumnWidths(getColumnWidths());
		// Auto-resize is off so the subclass's fixed column widths hold, and table sorting is off
		// because row order comes from the sort clause sent with the query.
		table.setAutoResizeMode(0);
		table.addActionListener(this);
		table.addMouseListener(this);
		table.setSortingEnabled(false);
		buildPopupMenu();
		for (int i = 0; i < getColumnClasses().length; i++)
			model.setColumnClass(i, getColumnClasses()[i]);

	}

	@Override
	public void mouseClicked(MouseEvent evt) {

	}

	@Override
	public void mouseEntered(MouseEvent evt) {

	}

	@Override
	public void mouseExited(MouseEvent evt) {

	}

	@Override
	public void mousePressed(MouseEvent evt) {

		showPopupIfTriggered(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt) {

		showPopupIfTriggered(evt);
	}

	/**
	 * Called on both press and release because platforms differ in which event is the popup
	 * trigger. The menu opens even when the click misses every row.
	 */
	private void showPopupIfTriggered(MouseEvent evt) {

		if (evt.isPopupTrigger() && (evt.getSource() instanceof JTable)) {
			int row = table.rowAtPoint(evt.getPoint());
			if (row != -1)
				table.scrollToRow(row);
			popupMenu.show((Component) evt.getSource(), evt.getX(), evt.getY());
		}
	}

	protected void addControlListeners() {

		ui.detailsButton.addActionListener(this);
		detailsItem.addActionListener(this);
		ui.logoutButton.addActionListener(this);
		logoutItem.addActionListener(this);
		ui.pingButton.addActionListener(this);
		pingItem.addActionListener(this);
		ui.filterButton.addActionListener(this);
		ui.logoutSessionsButton.addActionListener(this);
		ui.filterTypeCombo.addItemListener(this);
		ui.logoutTypeCombo.addItemListener(this);
	}

	/**
	 * Strips every listener from each control, not only this panel's, so resetControls re-adds
	 * exactly one set and repeated resets do not fire actions more than once.
	 */
	protected void removeControlListeners() {

		ActionListener oops[] = ui.detailsButton
				.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			ui.detailsButton.removeActionListener(oops[i]);

		oops = detailsItem.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			detailsItem.removeActionListener(oops[i]);

		oops = ui.logoutButton
				.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			ui.logoutButton.removeActionListener(oops[i]);

		oops = logoutItem.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			logoutItem.removeActionListener(oops[i]);

		oops = ui.pingButton
				.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			ui.pingButton.removeActionListener(oops[i]);

		oops = pingItem.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			pingItem.removeActionListener(oops[i]);

		oops = ui.filterButton
				.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			ui.filterButton.removeActionListener(oops[i]);

		oops = ui.logoutSessionsButton
				.getActionListeners();
		for (int i = 0; i < oops.length; i++)
			ui.logoutSessionsButton.removeActionListener(oops[i]);

		ItemListener oops1[] = ui.filterTypeCombo
				.getItemListeners();
		for (int i = 0; i < oops1.length; i++)
			ui.filterTypeCombo.removeItemListener(oops1[i]);

		oops1 = ui.logoutTypeCombo
				.getItemListeners();
		for (int i = 0; i < oops1.length; i++)
			ui.logoutTypeCombo.removeItemListener(oops1[i]);

	}

	/**
	 * Element 0 of each sort option is its label, which becomes the item's action command that
	 * actionPerformed stores in sortKey. removeAll keeps rebuilds from duplicating entries.
	 */
	protected void buildPopupMenu() {

		JMenu sortMenu = new JMenu("Table Sort Order ");
		for (ListIterator i = getSortOptions().listIterator(); i
				.hasNext();) {
			String keyPair[] = (String[]) i.next();
			JMenuItem menuItem = new JMenuItem(keyPair[0]);
			menuItem.addActionListener(this);
			sortMenu.add(menuItem);
		}

		popupMenu.removeAll();
		popupMenu.add(sortMenu);
		popupMenu.add("-");
		popupMenu.add(detailsItem);
		popupMenu.add(logoutItem);
		popupMenu.add(pingItem);
	}

	protected abstract StringTranslationTable getSortOptions();

	/**
	 * Enables row actions whenever the table has any rows, without regard to selection; the
	 * actions themselves return early when no row is selected.
	 */
	public void updateButtonStates() {

		boolean filtered = table.getRowCount() > 0;
		ui.detailsButton.setEnabled(filtered);
		ui.logoutButton.setEnabled(filtered);
		ui.pingButton.setEnabled(filtered);
	}

	/**
	 * Listeners are re-added before refreshFilters fills the combos, and button states are set
	 * last against the current row count.
	 */
	protected void resetControls() {

		removeControlListeners();
		addControlListeners();
		refreshFilters();
		updateButtonStates();
	}

	protected void refreshFilters() {

		StringTranslationTable filters = getFilterOptions();
		ui.filterTypeCombo.removeAllItems();
		filters.populateComboBox(ui.filterTypeCombo);
		refreshFilterValue((String) ui.filterTypeCombo.getSelectedItem());
		StringTranslationTable logouts = getIpVersionOptions();
		ui.logoutTypeCombo.removeAllItems();
		logouts.populateComboBox(ui.logoutTypeCombo);
		refreshIpVersionValue((String) ui.logoutTypeCombo.getSelectedItem());
	}

	protected abstract String[] getColumnNames();

	protected abstract int[] getColumnWidths();

	protected abstract Class[] getColumnClasses();

	protected abstract String[] getValueFieldNames();

	protected abstract Map getValueFieldMaps();

	protected abstract String[][] getColumnOptions();

	/**
	 * The specific buttons and items are tested before the generic JMenuItem branch; otherwise the
	 * Details, Logout and Ping items would be taken as sort entries.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();
		if (source == ui.getRefreshButton()
				|| source == ui.filterButton)
			super.actionPerformed(evt);
		else if (source == ui.logoutSessionsButton)
			logoutAllSessions();
		else if (source == ui.detailsButton || source == detailsItem
				|| source == table)
			showSessionDetails();
		else if (source == ui.logoutButton || source == logoutItem)
			logoutSelected();
		else if (source == ui.pingButton || source == pingItem)
			pingSelected();
		else if (source instanceof JMenuItem) {
			// sort order entries from the popup menu
			sortKey = evt.getActionCommand();
			// The new sortKey takes effect because getTarget reads it when the query runs again.
			super.actionPerformed(evt);
		}
	}

	/**
	 * Takes the record from the sortable model at the view row. If getIpAddress returns null, a
	 * message is shown and no dialog opens.
	 */
	protected void pingSelected() {

		int row = table.getSelectedRow();
		if (row < 0)
			return;
		SessionRecord rec = (SessionRecord) table.getSortableModel()
				.getRowObject(row);
		PingPanel userPanel = new PingPanel(MainFrameController.currentDevice()
				.isFeatureSupported(184));
		PingPage page = new PingPage(userPanel,
				MainFrameController.currentDevice());
		if (getIpAddress(rec) != null) {
			ConfirmDialog dlg = ConfirmDialog.showDialog(
					MainFrame.getParentFrame(), "Ping", true, userPanel,
					"Ping", "Close", "Help", page, "Menus/tools_ping.htm");
			// The ping starts before the dialog is made visible.
			page.pingHost(getIpAddress(rec));
			dlg.setVisible(true);
		} else {
			StandardDialog2.showMessage(ui, "Unknown IP Address", 2);
			return;
		}

	}

	/**
	 * Maps the view row through the wrapping table models to the underlying VectorTableModel row,
	 * so sorted or wrapped views still return the right record.
	 */
	private SessionRecord getSelectedRecord() {

		int row = table.getSelectedRow();
		if (row < 0)
			return null;
		VectorTableModel model = (VectorTableModel) com.jidesoft.grid.TableModelWrapperUtils
				.getActualTableModel(table.getModel(),
						VectorTableModel.class);
		int actualRow = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(
				table.getModel(), row, model);
		return (SessionRecord) model.getRowAt(actualRow);
	}

	protected void showSessionDetails() {

		SessionRecord rec = getSelectedRecord();
		if (rec == null)
			return;
		// A record with no "Session ID:" attribute opens no details window.
		if (rec.sessionId != null) {
			String statement = (new StringBuilder())
					.append("show vpn-sessiondb detail full index ")
					.append(rec.sessionId).toString();
			(new VpnSessionsPanel4(this, statement)).show();
		}
	}

	protected void logoutSelected() {

		SessionRecord rec = getSelectedRecord();
		if (rec == null)
			return;
		// For sessionId 7 this builds "vpn-sessiondb logoff index 7 noconfirm". If checkAuth
		// rejects the helper's reply, nothing is refreshed; otherwise execute reloads the list.
		String statement = (new StringBuilder())
				.append("vpn-sessiondb logoff index ").append(rec.sessionId).append(
						" noconfirm").toString();
		if (!checkAuth(statement, MainFrameController.getConfigHelper()
				.handle(statement)))
			return;
		execute();
	}

	/**
	 * getIpVersionFilter returns null when a custom value fails validation, and the method stops
	 * before asking for confirmation.
	 */
	protected void logoutAllSessions() {

		String statement = "vpn-sessiondb logoff ";
		String sessionIds = getIpVersionFilter();
		if (sessionIds == null)
			return;
		int option = FrameDialog
				.showOptionDialog(ui, "Confirm Logout Sessions",
						"Are you sure you want to logout the sessions?", 1,
						"Yes", "No", null, null, null);
		// Any other answer, such as "Yes", goes on to the logoff.
		if (option == FrameDialog.RESULT_CANCEL || option == FrameDialog.RESULT_CLOSED)
			return;
		// The filter is split on commas, and each part is sent as its own "vpn-sessiondb logoff
		// <part> noconfirm". The first part whose reply fails checkAuth ends the loop without a
		// refresh.
		String ids[] = sessionIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			String statement2 = (new StringBuilder()).append(statement).append(
					ids[i]).append(" noconfirm").toString();
			if (!checkAuth(statement2, MainFrameController.getConfigHelper()
					.handle(statement2)))
				return;
		}

		execute();
	}

	/**
	 * Returns "" when the selected entry has an empty key, the key alone for ordinary entries, and
	 * "key value" for custom entries, e.g. "v6" plus "fe80::1" gives "v6 fe80::1". It returns null
	 * when the custom value fails validation.
	 */
	protected String getIpVersionFilter() {

		String logoutTypeSelection = (String) ui.logoutTypeCombo
				.getSelectedItem();
		String ipVersion = getIpVersionOptions().getSelectedComboKey(
				ui.logoutTypeCombo);
		String versionFilter = "";
		if (ipVersion.length() > 0) {
			versionFilter = ipVersion;
			if (isCustomIpVersion(logoutTypeSelection)) {
				String selection = getIpVersionSelection((StringTranslationTable) getIpVersionItems()
						.get(logoutTypeSelection));
				if (selection != null)
					versionFilter = (new StringBuilder()).append(versionFilter)
							.append(" ").append(selection).toString();
				else
					versionFilter = null;
			}
		}
		return versionFilter;
	}

	/**
	 * Uses the combo's key when an option table exists; otherwise it uses the trimmed text field
	 * after validation, or null if validation fails.
	 */
	protected String getIpVersionSelection(StringTranslationTable options) {

		String value = "";
		if (options != null)
			value = options
					.getSelectedComboKey(ui.logoutValueCombo);
		else if (!FormValidator.validateInputField(ui,
				ui.logoutValueField, 64, 7))
			value = null;
		else
			value = ui.logoutValueField.getText().trim();
		return value;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// ItemEvent.DESELECTED is ignored, so each combo change is handled once, on its selection
		// event.
		if (e.getStateChange() == 2)
			return;
		Object source = e.getSource();
		if (source == ui.filterTypeCombo)
			refreshFilterValue((String) ui.filterTypeCombo.getSelectedItem());
		else if (source == ui.logoutTypeCombo)
			refreshIpVersionValue((String) ui.logoutTypeCombo.getSelectedItem());
	}

	/**
	 * With a value table for the filter name, values come from a combo. Without one, the text
	 * field is shown and is editable only if hasFilterValue says a value is needed; it is cleared
	 * on each change.
	 */
	protected void refreshFilterValue(String filterName) {

		StringTranslationTable filters = (StringTranslationTable) getFilterItems()
				.get(filterName);
		if (filters != null) {
			ui.filterValueCombo.removeAllItems();
			filters.populateComboBox(ui.filterValueCombo);
			ui.filterValueCombo.setVisible(true);
			ui.filterValueField.setVisible(false);
		} else {
			ui.filterValueCombo.setVisible(false);
			ui.filterValueField.setVisible(true);
			boolean editable = hasFilterValue(filterName);
			ui.filterValueField.setEditable(editable);
			ui.filterValueField.setEnabled(editable);
			ui.filterValueField.setText("");
		}
		// Re-lays out the panel after component visibility changes.
		ui.filterPanel.validate();
	}

	/**
	 * Same as refreshFilterValue, but for the logout controls, with isCustomIpVersion deciding
	 * whether the text field is editable.
	 */
	protected void refreshIpVersionValue(String ipVersion) {

		StringTranslationTable ipVersions = (StringTranslationTable) getIpVersionItems()
				.get(ipVersion);
		if (ipVersions != null) {
			ui.logoutValueCombo.removeAllItems();
			ipVersions.populateComboBox(ui.logoutValueCombo);
			ui.logoutValueCombo.setVisible(true);
			ui.logoutValueField.setVisible(false);
		} else {
			ui.logoutValueCombo.setVisible(false);
			ui.logoutValueField.setVisible(true);
			boolean editable = isCustomIpVersion(ipVersion);
			ui.logoutValueField.setEditable(editable);
			ui.logoutValueField.setEnabled(editable);
			ui.logoutValueField.setText("");
		}
		ui.logoutPanel.validate();
	}

	protected abstract Map getFilterItems();

	protected abstract StringTranslationTable getFilterOptions();

	protected abstract boolean hasFilterValue(String s);

	protected abstract Map getIpVersionItems();

	protected abstract StringTranslationTable getIpVersionOptions();

	protected abstract boolean isCustomIpVersion(String s);

	/**
	 * A null filter clause aborts before the rows are cleared, so an invalid filter leaves the
	 * previous results on screen.
	 */
	@Override
	public synchronized void execute() {

		if (!isFilterValid())
			return;
		table.getSortableModel().clearRows();
		super.execute();
	}

	public boolean isFilterValid() {

		return getFilterClause() != null;
	}

	/**
	 * sessions is emptied first so that performAction's index arithmetic starts at zero, matching
	 * the table cleared in execute. The controller's own work runs before the session list is
	 * fetched.
	 */
	@Override
	public void doWork(Object target) throws Exception {

		sessions.removeAllElements();
		controller.doWork(controller.getTarget());
		fetchSessions(target, null);
	}

	protected void fetchSessions(final Object target,
			String option) throws Exception {

		CommandExecutor cmd = MainFrameController.getConfigHelper();
		// Targets containing "l2l", "ospfv3" or "email-proxy" always split records on "Session
		// ID:"; all others use sessionKeyLabel().
		String nearKey = ((String) target).contains("l2l")|| ((String) target).contains("ospfv3")
				|| ((String) target).contains("email-proxy") ? "Session ID:" : sessionKeyLabel();
		String results = cmd.handleWithTimeout((String) target);
		if (results == null || results.length() <= 0
				|| results.startsWith("https://")
				|| results.startsWith("INFO: There are presently no active sessions")
				|| results.indexOf("ERROR:") > -1)
			return;
		if (!checkAuth((String) target, results))
			return;
		if (results != null && results.contains("Session ID:")){
			sessionIdSeen = true;
		}
		StatusBar.updateProgress(3);
		SessionRecord rec = null;
		BufferedReader reader = null;

		try {

			reader = new BufferedReader(new StringReader(results));
			String line = "";
			// The loop stops when the worker thread is interrupted or the reply runs out.
			for (line = reader.readLine(); !isThreadInterrupted()
					&& line != null;) {
				// the device is busy with another session: retry a few times
				if (line.startsWith("Another session ")) {
					// After three retries a message is shown and the fetch gives up. Each retry
					// waits three seconds and then parses the new reply from its first line.
					if (attempts >= 3) {
						StandardDialog2
								.showMessage(
										MainFrame.getParentComponent(),
										(new StringBuilder())
												.append(AsdmDeviceUtils.getProductName())
												.append(
														" is temporarily unable to contact the firewall.")
												.toString(), 3);
						return;
					}
					Thread.sleep(3000L);
					attempts++;
					results = cmd.handleWithTimeout((String) target);
					if (!checkAuth((String) target, results))
						return;
					reader = new BufferedReader(new StringReader(results));
					line = reader.readLine();
					continue;
				}
				// Blank lines, "Session Type:" lines and any line before the first key line are
				// skipped.
				if (line.length() <= 0
						|| line.startsWith("Session Type:")
						|| !line.startsWith(nearKey)) {
					line = reader.readLine();
					continue;
				}
				// each record starts with a line beginning with the key label
				while (line != null && line.startsWith(nearKey)) {
					rec = null;
					// Every line up to the next key line is fed into the same record. So
					// "Username: bob | Index: 7" followed by "Bytes Tx: 10" builds one record with
					// three attributes.
					do {
						rec = parseRecord(line, rec);
						line = reader.readLine();
					} while (line != null && !line.startsWith(nearKey));
					if (rec != null) {
						sessions.add(rec);
						// Rows are published after each of the first 29 records and then after
						// every 30th: after 1 to 30, then 60, 90, and so on.
						if (sessions.size() % 30 == 0
								|| sessions.size() < 30)
							runOnEdt();
					}
				}

			}
		} catch (Exception ex) {
			// Any exception, including one raised during parsing, is printed, and the records
			// collected so far are kept.
			ex.printStackTrace();
			return;
		} finally {
			reader.close();
		}
	}

	protected SessionRecord parseSessionRecord(String line) throws Exception {

		SessionRecord rec = parseRecord(line, null);
		return rec;
	}

	/**
	 * Splits the line on "|" and parses each trimmed token as "{0}:{1}". The key is the text
	 * before the first colon with ":" appended, and the value is the trimmed remainder. "Session
	 * ID: 12" gives "Session ID:" mapped to "12". Tokens without a colon raise ParseException and
	 * are skipped.
	 */
	protected SessionRecord parseRecord(String line, SessionRecord rec) throws Exception {

		if (rec == null)
			rec = new SessionRecord();
		if (line == null || line.length() == 0)
			return rec;
		for (StringTokenizer tok = new StringTokenizer(line, "|"); !isThreadInterrupted()
				&& tok.hasMoreElements();) {
			String token = tok.nextToken().trim();
			MessageFormat mf = new MessageFormat("{0}:{1}");

			try {
				Object parsed[] = mf.parse(token);
				if (parsed.length == 2) {
					String key = (new StringBuilder()).append(
							parsed[0].toString()).append(':').toString();
					String value = parsed[1].toString().trim();
					// The first non-empty value for a key wins, so later lines cannot overwrite
					// it.
					if (rec.attributes.get(key) == null && value.length() != 0)
						rec.attributes.put(key, value);
				}
			} catch (ParseException e) {
			}
		}

		rec.sessionId = (String) rec.attributes.get("Session ID:");
		// The record is discarded (null) while no reply has yet contained "Session ID:", and
		// fetchSessions then adds nothing.
		if(!sessionIdSeen){
			return null;
		}
		
		rec.filterName = (String) rec.attributes.get("Filter Name:");
		rec.ipv6Filter = (String) rec.attributes.get("IPv6 Filter:");
		String ezvpn = (String) rec.attributes.get("EasyVPN:");
		// Only a trimmed value of exactly "1" marks the session as EasyVPN.
		boolean isEZVPN = ezvpn != null && ezvpn.trim().equals("1");
		// Each value field present in the attributes is translated through its map by
		// reverseLookup when a map exists. Missing fields leave that column null.
		for (int i = 0; !isThreadInterrupted()
				&& i < getValueFieldNames().length; i++) {
			String fieldName = getValueFieldNames()[i];
			String fieldValue = (String) rec.attributes
					.get(fieldName);
			if (fieldValue != null) {
				StringTranslationTable fieldMap = (StringTranslationTable) getValueFieldMaps()
						.get(fieldName);
				if (fieldMap != null)
					fieldValue = fieldMap.reverseLookup(fieldValue);
				rec.columnValues[i] = fieldValue;
			}
		}

		// These "N/A" values are written after columnValues is filled, so they change the
		// attributes but not the table columns.
		if (isEZVPN) {
			rec.attributes.put("Tunnel Group:", "N/A");
			rec.attributes.put("Username:", "N/A");
		}
		return rec;
	}

	/**
	 * Appends only records beyond the current row count. With 30 rows shown and 45 sessions
	 * parsed, rows 30 through 44 are set.
	 */
	@Override
	public void performAction() {

		int start = tableModel.getRowCount();
		int end = sessions.size();
		for (int i = start; i < end; i++)
			updateTableRow(i, (SessionRecord) sessions
					.elementAt(i), table);

	}

	protected void updateTableRow(int row, SessionRecord rec,
			EnhancedTable table) {

		if (rec != null)
			table.getSortableModel().setRowObject(row, rec);
	}

	/**
	 * The controller finishes first, then the inherited completion. Button states and the scroll
	 * to the first row follow, both based on the final row count.
	 */
	@Override
	public synchronized void onComplete(boolean success, boolean interrupted) {

		controller.onComplete(success, interrupted);
		super.onComplete(success, interrupted);
		updateButtonStates();
		if (table.getRowCount() > 0)
			table.scrollToRow(0);
	}

	/**
	 * With unit "l2l", no filter and no sort, this yields "show vpn-sessiondb detail full l2l".
	 * execute has already rejected a null filter clause.
	 */
	@Override
	public Object getTarget() {

		String unit = controller.navigator
				.getSelectedComboKey(ui.filterByCombo);
		return (new StringBuilder())
				.append("show vpn-sessiondb detail full ").append(unit)
				.append(getFilterClause()).append(getSortClause()).toString();
	}

	/**
	 * Returns "" for a filter entry with an empty key and " filter <key>" otherwise, with "
	 * <value>" appended when the filter takes a value. It returns null when that value fails
	 * validation.
	 */
	protected String getFilterClause() {

		String sessionIndex = "";
		String filterName = (String) ui.filterTypeCombo.getSelectedItem();
		String filter = getFilterOptions().getSelectedComboKey(
				ui.filterTypeCombo);
		if (filter.length() > 0) {
			sessionIndex = (new StringBuilder()).append(" filter ").append(
					filter).toString();
			if (hasFilterValue(filterName)) {
				String value = getFilterValue((StringTranslationTable) getFilterItems()
						.get(filterName));
				if (value != null)
					sessionIndex = (new StringBuilder()).append(sessionIndex)
							.append(" ").append(value).toString();
				else
					sessionIndex = null;
			}
		}
		return sessionIndex;
	}

	protected String getFilterValue(StringTranslationTable table) {

		String value = "";
		if (table != null)
			value = table.getSelectedComboKey(ui.filterValueCombo);
		else if (!FormValidator.validateInputField(ui,
				ui.filterValueField, 64, 7))
			value = null;
		else
			value = ui.filterValueField.getText().trim();
		return value;
	}

	/**
	 * An empty lookup result adds nothing; otherwise the clause is " sort <option>".
	 */
	protected String getSortClause() {

		String sortClause = getSortOptions().lookup(sortKey);
		if (sortClause.length() > 0)
			return (new StringBuilder()).append(" sort ").append(sortClause)
					.toString();
		else
			return "";
	}

	public EnhancedTable getTable() {

		return table;
	}

	/**
	 * Returning null makes pingSelected report an unknown IP address instead of pinging.
	 */
	protected abstract String getIpAddress(SessionRecord rec);
}
