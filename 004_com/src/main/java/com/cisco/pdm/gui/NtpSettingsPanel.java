package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.dmcommon.util.ResultListener;
import com.cisco.dmcommon.util.WorkerThread;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.NtpAuthKey;
import com.cisco.pdm.pdmdata.config.NtpConfig;
import com.cisco.pdm.pdmdata.config.NtpServer;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The NTP configuration panel.
 */
public class NtpSettingsPanel extends ChangeApplier implements ActionListener, ItemListener,
	ResultListener {
    private NtpPanel ntpPanel;

    /**
     * Controls the server entry dialog.
     */
    private NtpServerEntryEditor serverDialog = null;

    /**
     * Content panel of the server entry dialog.
     */
    private AddressKeyPanel serverDialogState = null;

    // Internal members
    private NtpConfig ntpConfigStore = null;

    private int selectedRow = -1;

    public static final int COL_SERVER;

    public static final int COL_ADDRESS;

    public static final int COL_PREFER;

    public static final int COL_KEY;

    public static final int COL_AUTHENTICATED;

    static int index = 0;

    static {
	COL_SERVER = index++;
	COL_ADDRESS = index++;
	COL_PREFER = index++;
	COL_KEY = index++;
	COL_AUTHENTICATED = index++;
    }

    /**
     * Ctor.
     */
    public NtpSettingsPanel(BasePanel2 ow) {
	super(ow);
	ntpPanel = new NtpPanel();
	initComponents();
	// Deferred whenever the app is in context mode.
	setDeferred(AppContext.isContextMode());
    }

    /**
     * Set up the panel widgets.
     */
    protected void initComponents() {
	ntpPanel.ntpServerTable.addActionListener(this);
	ntpPanel.addButton.addActionListener(this);
	ntpPanel.editButton.addActionListener(this);
	ntpPanel.deleteButton.addActionListener(this);

	ntpPanel.ntpServerTable.addItemListener(this);
	ntpPanel.enableAuthCheckbox.addItemListener(this);

	String[] names = { "90", "80", "80", "80", "80", "0", "0", "0" };
	try {
	    // Any exception from setColumnNames() is swallowed.
	    ntpPanel.ntpServerTable.setColumnNames(names);
	} catch (Exception ignore) {
	}
    }

    /**
     * Return root GUI container.
     */
    public Panel getView() {
	return ntpPanel;
    }

    /**
     * Update the panel form data.
     */
    public void prepare() {
	// Any exception while loading rows is swallowed; the interface-name load below still runs.
	try {
	    ntpPanel.ntpServerTable.clear();

	    // In context mode the system device's NTP config is edited; otherwise the current device's
	    // config is.
	    ntpConfigStore = (AppContext.isContextMode()) ? AppContext.getSystemDevice().getHostSettings() : AppContext.getDevice().getReferences().getNtpConfig();

	    NtpAuthKey key;
	    NtpServer server;
	    String serverName;
	    int i = 0;
	    selectedRow = -1;

	    ntpPanel.enableAuthCheckbox.setState(ntpConfigStore.isAuthenticate());
	    Enumeration e = ntpConfigStore.keyEnumerator();
	    while (e.hasMoreElements()) {
		serverName = (String) e.nextElement();
		server = (NtpServer) ntpConfigStore.get(serverName);
		// The key may be null; writeRow() then shows "No" under Authenticated.
		key = (NtpAuthKey) ntpConfigStore.findServer(server.getKeyId());

		// Rows follow the store's key enumeration order.
		writeRow(server, key, i);

		i++;
	    }

	    updateButtonStates();

	    // writeRow() selects each row it writes, which leaves the last row selected, so row 0 is
	    // selected again here.
	    if (ntpPanel.ntpServerTable.getRowCount() > 0) {
		ntpPanel.ntpServerTable.selectRow(0);
		selectedRow = 0;
	    }

	    // Apply starts disabled because the table now matches the store.
	    getPrimaryButton().setEnabled(false);
	    ntpPanel.addButton.requestFocus();
	} catch (Exception ignore) {
	}

	// Runs only in system mode when no pending data exists yet. The wait cursor stays until
	// onStateChanged() restores it.
	if (AppContext.getMainInstance().isSystemMode() && AppContext.getMainInstance().getPendingElements() == null) {
	    ComponentUtils.setCursorRecursive(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), ntpPanel);
	    WorkerThread.submit(this);
	}
    }

    private void writeRow(NtpServer server, NtpAuthKey key, int i) {
	boolean preferred = server.isPreferred();
	String prefTxt = preferred ? "Yes" : "No";

	boolean authed = (key == null) ? false : key.isTrusted();
	String authTxt = authed ? "Yes" : "No";

	// The NtpServer object is attached to the server cell; editing and saving read it back from
	// there.
	ntpPanel.ntpServerTable.setCell(i, COL_SERVER, server.getIpAddress(), server);
	ntpPanel.ntpServerTable.setCell(i, COL_ADDRESS, (Object) server.getInterfaceName());
	ntpPanel.ntpServerTable.setCell(i, COL_PREFER, (Object) prefTxt);
	ntpPanel.ntpServerTable.setCell(i, COL_KEY, (Object) server.getKey());
	ntpPanel.ntpServerTable.setCell(i, COL_AUTHENTICATED, (Object) authTxt);

	// Select the written row
	ntpPanel.ntpServerTable.selectRow(i);
    }

    /**
     * Handle GUI component events.
     */
    public void actionPerformed(ActionEvent ae) {
	Object eventSource = ae.getSource();

	if (eventSource == ntpPanel.addButton) {
	    onAddServer(ae);
	} else if (eventSource == ntpPanel.editButton) {
	    onEditServer(ae);
	} else if (eventSource == ntpPanel.deleteButton) {
	    onDeleteServer(ae);
	} else if (eventSource == ntpPanel.ntpServerTable) {
	    onTableActivated(ae);
	}
    }

    /**
     * Shows the server entry dialog.
     */
    private void onAddServer(ActionEvent ae) {
	// Create modal 'Add Server' dialog
	NtpSettingsPanel dflt = this;
	// Mode 0 opens an empty Add dialog; mode 1 edits the selected row.
	dflt.openServerDialog(0);
    }

    /**
     * A table row doubleclick was registered.
     */
    private void onTableActivated(ActionEvent ae) {
	NtpSettingsPanel dflt = this;
	// A double-click behaves like the Edit button.
	dflt.openServerDialog(1);
    }

    /**
     * Shows the server entry dialog.
     */
    private void onEditServer(ActionEvent ae) {
	NtpSettingsPanel dflt = this;
	dflt.openServerDialog(1);
    }

    /**
     * Deletes the selected server entry.
     */
    private void onDeleteServer(ActionEvent ae) {
	// Get the selected NTP server if there is one
	NtpSettingsPanel dflt = this;

	if (dflt.ntpPanel.ntpServerTable.getSelectedRow() >= 0) {
	    if (dflt.ntpPanel.ntpServerTable.cellText(dflt.ntpPanel.ntpServerTable.getSelectedRow(), 0) != null) {

		// Deleting the last server while authentication is on also clears the checkbox, because
		// isBusy() rejects authentication with no servers.
		if (dflt.ntpPanel.enableAuthCheckbox.getState() && dflt.ntpPanel.ntpServerTable.getRowCount() == 1) {
		    // about to remove all remaining NTP servers, turn off NTP authentication cause we can't have
		    // NTP authentication without NTP servers
		    PromptDialog.displayTitledMessage(CliContext.getFrame(), "Information",
			    "You are deleting the last NTP server. NTP authentication will therefore be disabled.", 0);
		    dflt.ntpPanel.enableAuthCheckbox.setState(false);
		}

		// Delete the selected row and select the next in the list
		dflt.removeSelectedRow();

		getPrimaryButton().setEnabled(true);
	    }
	}
    }

    /**
     * Show modal server entry dialog.
     */
    private void openServerDialog(int mode) {
	String title;

	// The dialog and its panel are built once and reused.
	if (serverDialog == null) {
	    serverDialogState = new AddressKeyPanel();
	    serverDialog = new NtpServerEntryEditor(serverDialogState);
	}

	NtpServer server = null;
	NtpAuthKey key = null;

	if (mode == 1) {
	    title = "Edit NTP Server Configuration";

	    // Edit mode needs a selected row; the server comes from that row's aux data.
	    int p = ntpPanel.ntpServerTable.getSelectedRow();
	    server = (NtpServer) ntpPanel.ntpServerTable.cellValue(p, COL_SERVER);
	    key = (NtpAuthKey) ntpConfigStore.findServer(server.getKeyId());
	} else {
	    title = "Add NTP Server Configuration";
	}

	serverDialog.setEntry(server, key);

	int ans = FrameDialog.showDefaultDialogNoParentNoHelp(title, serverDialogState, serverDialog);

	// Saves only when the answer is 1 and the dialog reports changes.
	if (ans == 1 && serverDialog.hasChanges()) {
	    saveServer();
	    getPrimaryButton().setEnabled(true);
	}
    }

    /**
     * Update button state.
     */
    public void itemStateChanged(ItemEvent ie) {
	Object eventSource = ie.getSource();

	if (eventSource == ntpPanel.ntpServerTable) {
	    updateButtonStates();
	} else if (eventSource == ntpPanel.enableAuthCheckbox) {
	    getPrimaryButton().setEnabled(true);
	}
    }

    /**
     * Handle data change for NtpServer.
     */
    public void saveServer() {
	NtpServer server;
	NtpAuthKey key;

	// The row is captured before anything changes. In edit mode the old row and store entry are
	// removed first, and the new entry is placed afresh.
	int p = ntpPanel.ntpServerTable.getSelectedRow();

	server = serverDialog.takePendingEntry();
	key = serverDialog.takePendingKey();

	// Remove previous entry if it was in edit mode
	if (serverDialog.getMode() == 1) {
	    NtpServer oldServer = (NtpServer) ntpPanel.ntpServerTable.cellValue(p, COL_SERVER);
	    // Remove from data store
	    ntpConfigStore.removeServerKey(oldServer);

	    // Remove from the table
	    ntpPanel.ntpServerTable.removeRow(p);
	}

	// Find the insertion point
	String source;
	String lastSource = "";
	IpAddress newServerIp = new IpAddress();
	int i;
	// Runs up to rowCount inclusive so a server with no matching source is appended at the end. A
	// matching source places it inside that source's group, either before the first row where
	// addr.isLess() holds or after the group's last row. With sources [inside, inside, outside], a
	// new "outside" entry that is not placed earlier lands at index 3.
	for (i = 0; i <= ntpPanel.ntpServerTable.rowCount(); i++) {
	    if (i == ntpPanel.ntpServerTable.rowCount()) {
		// Last in list, insert at end
		insertRow(i, server, key);
		return;
	    }
	    source = ntpPanel.ntpServerTable.cellText(i, COL_ADDRESS);
	    // A row with no source text takes the new entry at once.
	    if (source == null) {
		insertRow(i, server, key);
		return;
	    }
	    IpAddress addr = new IpAddress(ntpPanel.ntpServerTable.cellText(i, COL_SERVER));
	    if (source.equals(server.getInterfaceName())) {
		if (addr.isLess(new IpAddress(server.getIpAddress()))) {
		    insertRow(i, server, key);
		    return;
		} else {
		    // Check if last in list
		    if (i + 1 == ntpPanel.ntpServerTable.rowCount()) {
			insertRow(i + 1, server, key);
			return;
		    } else { // Check next
			if (!server.getInterfaceName().equals(ntpPanel.ntpServerTable.cellText(i + 1, COL_ADDRESS))) {
			    //insert here
			    insertRow((i + 1), server, key);
			    return;
			}
		    }
		}
	    }
	    continue; // Look at next item
	}
    }

    /**
     * Helper function.
     */
    protected void insertRow(int p, NtpServer server, NtpAuthKey key) {
	// Add key to store before inserting NTP server
	if (null != key) {
	    ntpConfigStore.putServerEntry(key);
	}

	// Add to data store
	ntpConfigStore.insertServer(server);

	// Add to table
	ntpPanel.ntpServerTable.insertRowSelect(p, true);
	writeRow(server, key, p);
    }

    /**
     * Removes the selected row from the table and data store
     * and reselects.
     */
    private void removeSelectedRow() {
	NtpServer server = null;
	int p = -1;
	String connection = null;
	// Get the NTP server

	NtpSettingsPanel dflt = this;
	p = dflt.ntpPanel.ntpServerTable.getSelectedRow();
	if (p >= 0) {
	    String serverAddress = dflt.ntpPanel.ntpServerTable.cellText(p, COL_SERVER);
	    String sourceAddress = dflt.ntpPanel.ntpServerTable.cellText(p, COL_ADDRESS);
	    // The server is found by the address and source text in the row. If no match is found,
	    // nothing is removed.
	    server = (NtpServer) ntpConfigStore.lookupServer(serverAddress, sourceAddress);
	}

	if (server == null) {
	    return;
	}

	// Remove from data store
	ntpConfigStore.removeServerKey(server);

	// Remove selected row from the table
	ntpPanel.ntpServerTable.removeRow(p);
	// Selection moves to the row that took p's place, or to the previous row when the last was
	// deleted: with 3 rows and p = 2, row 1 is selected.
	if (ntpPanel.ntpServerTable.rowCount() > 0) {
	    if (p + 1 > ntpPanel.ntpServerTable.rowCount()) {
		ntpPanel.ntpServerTable.selectRow(p - 1);
	    } else {
		ntpPanel.ntpServerTable.selectRow(p);
	    }

	}

	updateButtonStates();
    }

    /**
     * Update button state.
     */
    public void updateButtonStates() {
	if (ntpPanel.ntpServerTable.rowCount() == 0) {
	    ntpPanel.editButton.setEnabled(false);
	    ntpPanel.deleteButton.setEnabled(false);
	} else if (ntpPanel.ntpServerTable.getSelectedRow() != -1) {
	    ntpPanel.editButton.setEnabled(true);
	    ntpPanel.deleteButton.setEnabled(true);
	} else {
	    ntpPanel.editButton.setEnabled(false);
	    ntpPanel.deleteButton.setEnabled(false);
	}
    }

    /**
     * Checks whether panel data is ok for data save.
     */
    public boolean isBusy() {
	// Authentication without any server blocks the save.
	if (ntpPanel.enableAuthCheckbox.getState() && ntpPanel.ntpServerTable.getRowCount() == 0) {
	    PromptDialog.displayTitledMessage(CliContext.getFrame(), "Error",
		    "You have enabled NTP Authentication without configuring an NTP server. Please configure at least " + "one NTP server or uncheck NTP Authentication.", 3);
	    return false;
	}
	return true;
    }

    /**
     * Store component values in the NTP configuration.
     */
    public void reset() {
	// Only the authentication flag is written here; server add, edit and delete already update the
	// store directly.
	ntpConfigStore.setAuthenticate(ntpPanel.enableAuthCheckbox.getState());
    }

    /**
     * Loads the list of interface names available to the user
     * as pending data.
     */
    public void loadInterfaceNames() {
	// Get the interfaces names.
	String cmd = "show nameif";
	// The state and context id are set on the object returned by clone(), not on getContextPaths()
	// itself.
	FirewallContextPaths ctx = (FirewallContextPaths) AppContext.getSystemDevice().getSnmpSettings().clone();
	ctx.setFirewallState(2);
	ctx.setContextId(AppContext.getSystemDevice().getAdminContext());
	String ifData = AppContext.getDevice().executeCommand(cmd, true, ctx);
	// Null or blank output leaves the pending data unset.
	if (ifData == null || ifData.trim().length() == 0) {
	    return;
	}
	Vector ifNames = new Vector();
	// After the header line, each line gives its index token and then the name: "1 inside" yields
	// "inside". Lines with only an index are skipped.
	StringTokenizer streamVect = new StringTokenizer(ifData, "\n");
	// Skip header line
	streamVect.nextToken();

	// Extract interface names
	while (streamVect.hasMoreTokens()) {
	    String line = streamVect.nextToken();
	    StringTokenizer lineStream = new StringTokenizer(line);

	    // Skip index
	    lineStream.nextToken();

	    // Do we have an interface name?
	    if (lineStream.hasMoreTokens()) {
		ifNames.add((lineStream.nextToken()));
	    }
	}
	// Set the data
	AppContext.getMainInstance().setPendingVector(ifNames);
    }

    // ---------------------------------------------------------------------------------
    // ResultListener callback
    // ---------------------------------------------------------------------------------
    /**
     * Restores the default cursor.
     */
    public void onStateChanged(boolean state, boolean isBackground) {
	// Restores the default cursor whatever the state values are.
	ComponentUtils.setCursorRecursive(Cursor.getDefaultCursor(), ntpPanel);
    }

    /**
     * Loads the interface names.
     */
    public void onResult(Object dummy) throws Exception {
	// Called for the work submitted in prepare().
	loadInterfaceNames();
    }
}
