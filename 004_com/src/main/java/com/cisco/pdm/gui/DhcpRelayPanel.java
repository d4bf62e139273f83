/*
 * Drives the DHCP relay settings screen: it fills a DhcpRelayPanel4 view from the device
 * configuration, reacts to its buttons, tables and timeout field, and writes edits back. prepare
 * lists every interface with its relay and set-route flags in relayTable and every relay server in
 * serversTable. The server column keeps the DhcpRelayServer object as the cell value. Server and
 * agent dialogs run through FrameDialog with editors created on first use, and accepted changes go
 * to the device's DhcpRelay entries or to the Interface objects in relayAgents before the primary
 * button is enabled. isBusy checks the timeout and reset stores it.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.config.DhcpRelay;
import com.cisco.pdm.pdmdata.config.DhcpRelayServer;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class DhcpRelayPanel extends ChangeApplier implements ActionListener, ItemListener, KeyListener {
	
	/**
	 * Counter used to number the server table columns
	 */
	static int nextConstant = 0;
	/**
	 * The static counter hands out indexes in declaration order, so SERVER_COLUMN is 0 and
	 * INTERFACE_COLUMN is 1.
	 */
	public static final int SERVER_COLUMN = nextConstant++;
	public static final int INTERFACE_COLUMN = nextConstant++;
	/**
	 * ADD_ACTION and EDIT_ACTION choose the dialog title, and through the editor's mode they
	 * decide whether saveServer replaces a row or appends one.
	 */
	public static final int ADD_ACTION = 0;
	public static final int EDIT_ACTION = 1;
	public static final int DELETE_ACTION = 2;
	protected static final String YES_TEXT = "Yes";
	protected static final String NO_TEXT = "No";
	protected static final char FIELD_SEPARATOR = ';';
	public DhcpRelayPanel4 view;
	private DhcpRelayPanel2 serverModel;
	private DhcpRelayPanel3 agentModel;
	private DhcpRelayEnableHandler agentEditor;
	private ServerEditor serverEditor = null;
	/**
	 * These are the interfaces shown in relayTable, in row order; saveAgent finds the one to
	 * update by matching its nameif, with null treated as an empty name.
	 */
	protected Interface[] relayAgents;


	public DhcpRelayPanel(BasePanel2 parent) {
		super(parent);
		view = new DhcpRelayPanel4();
		addListeners();
	}

	public Panel getView() {
		return view;
	}

	protected void addListeners() {
		view.editRelayButton.addActionListener(this);
		view.addServerButton.addActionListener(this);
		view.editServerButton.addActionListener(this);
		view.deleteServerButton.addActionListener(this);
		view.relayTable.addActionListener(this);
		view.relayTable.addItemListener(this);
		view.serversTable.addItemListener(this);
		view.timeoutField.addKeyListener(this);
		view.relayTable.forwardButtonEvents(view.editRelayButton);
		view.serversTable.forwardButtonEvents(view.editServerButton);
	}

	public void prepare() {
		DhcpRelay relay = AppContext.getDevice().getReferences().getDhcpRelay();
		view.serversTable.setRowCount(0);
		// Populate the agent panel content
		relayAgents = AppContext.getDevice().copyInterfaces();
		String[] data;
		data = new String[relayAgents.length];
		String relayFlag;
		String routeFlag;
		// Each flag is shown as "Yes" or "No", and editAgent later reads the flags back by
		// comparing the cell text with YES_TEXT.
		for (int index = 0; index < relayAgents.length; index++) {
			if (relayAgents[index].isDhcpRelay())
				relayFlag = YES_TEXT;
			else
				relayFlag = NO_TEXT;
			if (relayAgents[index].isDhcpRelaySetRoute())
				routeFlag = YES_TEXT;
			else
				routeFlag = NO_TEXT;
			// Each agent row is name, relay flag and route flag joined by ';', for example
			// "name;Yes;No". An interface without a nameif gets an empty name, as setCell shows it.
			data[index] = (relayAgents[index].getNameIf() == null ? "" : relayAgents[index].getNameIf()) + FIELD_SEPARATOR
					+ relayFlag + FIELD_SEPARATOR + routeFlag;
		}
		
		try {
			view.relayTable.setListItems(data);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		view.editRelayButton.setEnabled(false);

		view.timeoutField.setText(Integer.toString(relay.getTimeout()));
		DhcpRelayServer server;
		data = new String[relay.getEntryCount()];
		String address = null;
		int row = 0;
		Enumeration keys = AppContext.getDevice()
				.getReferences().getDhcpRelay().getEntryKeys();
		// Rows are numbered from 0 in the order the entry keys come back.
		while (keys.hasMoreElements()) {
			server = relay.getEntry((String) keys.nextElement());
			addServerRow(row, server);
			row++;
		}
		
		// The panel keeps a limit of four listed servers: Add is disabled at four here and in
		// saveServer, and deleteServer turns it back on.
		if(row == 4)
			view.addServerButton.setEnabled(false);
		else
			view.addServerButton.setEnabled(true);
			
		view.serversTable.repaint();
		view.relayTable.repaint();
		updateButtons();
	}

	private void addServerRow(int row, DhcpRelayServer server) {
		// The server object is stored in the server cell as its value beside the address text;
		// showServerDialog, saveServer and deleteServer recover it from there.
		view.serversTable.setCell(row, SERVER_COLUMN, server.getAddressText(), server);
		
		view.serversTable.setCell(row, INTERFACE_COLUMN, (Object) server.getInterfaceName()); 
	}

	protected void updateButtons() {
		int row = view.serversTable.getSelectedRow();
		view.editServerButton.setEnabled(row != -1);
		view.deleteServerButton.setEnabled(row != -1);
	}

	/**
	 * Accepts only a whole number from 1 to 3600; an empty or non-numeric field becomes -1 and
	 * fails. For example, "0" and "3601" are rejected and "60" passes. On failure it shows a
	 * message and returns focus to the field.
	 */
	public boolean isBusy() {
		String timeoutStr = view.timeoutField.getTrimmedText();
		int timeout = -1;
		
		if(timeoutStr.length() > 0)
			try {
				timeout = Integer.parseInt(timeoutStr);
			} catch (NumberFormatException e) {
				timeout = -1;
			}
		
		if (timeout < 1
				|| timeout > 3600) {
			PromptDialog.displayMessage(this,
					"The DHCP Relay timeout must be between 1 and 3600.",
					2);
			view.timeoutField.requestFocus();
			return false;
		}
		return true;
	}

	public void reset() {
		// Parses the field without catching NumberFormatException, so the text must be a number
		// such as the one isBusy accepts.
		AppContext.getDevice().getReferences()
				.getDhcpRelay().setTimeout(Integer
						.parseInt(view.timeoutField.getTrimmedText()));
	}

	public void actionPerformed(ActionEvent event) {
		Object target = event.getSource();
		if (target == view.addServerButton)
			onAddServer(event);
		else if (target == view.editServerButton)
			onEditServer(event);
		else if (target == view.deleteServerButton)
			onDeleteServer(event);
		else if (target == view.editRelayButton)
			onAgentSettings(event);
	}

	private void onAddServer(ActionEvent event) {
		showServerDialog(ADD_ACTION);
	}

	private void onEditServer(ActionEvent event) {
		showServerDialog(EDIT_ACTION);
	}

	private void onAgentSettings(ActionEvent event) {
		editAgent();
	}

	private void onDeleteServer(ActionEvent event) {
		deleteServer();
	}

	private void showServerDialog(int mode) {
		// The model and editor are created on the first call and reused by every later Add and
		// Edit dialog.
		if (serverEditor == null) {
			serverModel = new DhcpRelayPanel2();
			serverEditor = new ServerEditor(serverModel);
		}
		String helpRef = "Properties/dhcp_relay.htm#dhcpserve";
		DhcpRelayServer server = null;
		String title;
		if (mode == EDIT_ACTION) {
			title = "DHCP Relay - Edit DHCP Server";
			int serverRow = view.serversTable.getSelectedRow();
			// Edit takes the server stored in the selected row, while Add leaves server null and
			// passes null to setEntry.
			server = (DhcpRelayServer) view.serversTable.cellValue(serverRow, SERVER_COLUMN);	
		} else {
			title = "DHCP Relay - Add DHCP Server";
		}
		serverEditor.setEntry(server);
		if (FrameDialog.showDefaultDialogNoParent(title, serverModel, serverEditor, helpRef) == FrameDialog.RESULT_OK) {
			// Only a modified entry is saved and marks the screen as changed; pressing OK with no
			// edits does nothing.
			if (serverEditor.isModified()) {
				saveServer();
				getPrimaryButton().setEnabled(true);
			}
		}
	}

	protected void storeServer(int row, DhcpRelayServer server) {
		// Adds the record to the device configuration, inserts a table row at the given index and
		// fills that row's two cells.
		AppContext.getDevice().getReferences().getDhcpRelay().addEntryRecord(server);
		view.serversTable.insertRowSelect(row, true);
		addServerRow(row, server);
	}

	public void saveServer() {
		int selectedRow = view.serversTable.getSelectedRow();
		DhcpRelayServer server = serverEditor.takePendingEntry();	
		DhcpRelay relay = AppContext.getDevice().getReferences().getDhcpRelay();
		// Edit removes the old record and row, then stores the new entry at the same index so the
		// row keeps its place. Add appends at the end, for example at index 2 when two rows exist.
		if (serverEditor.getMode() == EDIT_ACTION) {
			relay.removeEntryRecord((DhcpRelayServer) view.serversTable.cellValue(selectedRow, SERVER_COLUMN));		
			view.serversTable.removeRow(selectedRow);
			storeServer(selectedRow, server);
		} else {
			storeServer(view.serversTable.getRowCount(), server);
			if(view.serversTable.getRowCount() == 4)
				view.addServerButton.setEnabled(false);
		}
	}

	private void saveAgent() {
		int row = view.relayTable.getSelectedRow();
		String agentName = view.relayTable.getCellText(row, 0);
		int counter = 0;
		while (counter < relayAgents.length) {
			if (!agentName.equals(relayAgents[counter].getNameIf() == null ? "" : relayAgents[counter].getNameIf()))
				counter++;
			else
				break;
		}
		relayAgents[counter].setDhcpRelay(agentModel.enableRelayCheckbox.getState());
		relayAgents[counter].setDhcpRelaySetRoute(agentModel.setRouteCheckbox.getState());
		// With relay on, the route column follows the set-route box; with relay off, both columns
		// show "No", even though the interface still takes the set-route state from the box.
		if (agentModel.enableRelayCheckbox.getState()) {
			view.relayTable.setCell(row, 1, (Object) YES_TEXT);
			String oldRoute = view.relayTable.getCellText(row, 2);
			if (agentModel.setRouteCheckbox.getState() && oldRoute.equals(NO_TEXT))
				view.relayTable.setCell(row, 2, (Object) YES_TEXT);
			else if (!agentModel.setRouteCheckbox.getState() && oldRoute.equals(YES_TEXT))
				view.relayTable.setCell(row, 2, (Object) NO_TEXT);
		} else {
			view.relayTable.setCell(row, 1, (Object) NO_TEXT);
			view.relayTable.setCell(row, 2, (Object) NO_TEXT);
		}
	}

	protected void editAgent() {
		if (agentEditor == null) {
			agentModel = new DhcpRelayPanel3();
			agentEditor = new DhcpRelayEnableHandler(agentModel);
		}
		int selectedRow = view.relayTable.getSelectedRow();
		// The agent dialog is loaded from the row's name and its "Yes"/"No" text rather than from
		// the Interface object.
		agentEditor.configure(view.relayTable.getCellText(selectedRow, 0), view.relayTable.getCellText(selectedRow, 1).equals(YES_TEXT),
				view.relayTable.getCellText(selectedRow, 2).equals(YES_TEXT));
		if (FrameDialog.showDefaultDialogNoParent("Edit DHCP Relay Agent Settings",
				agentModel, agentEditor, "Properties/dhcp_relay.htm#dhcpagent") == FrameDialog.RESULT_OK) {
			saveAgent();
			getPrimaryButton().setEnabled(true);
		}
	}

	protected void deleteServer() {
		DhcpRelayServer server = null;
		
		// Must disable dhcp relay if deleting last server
		if(view.serversTable.getRowCount() == 1){	
			int interfaceIndex = 0;
			while(interfaceIndex < relayAgents.length && !relayAgents[interfaceIndex].isDhcpRelay())
				interfaceIndex++;
			if(interfaceIndex < relayAgents.length){
				PromptDialog.displayMessage(this, "DHCP Relay Agent is still enabled on this " + FirewallUtils.getPlatformName() + ".  No relaying can be done without a server. " +
											"You must disable the Relay Agent prior to deleting this server", 2);
				return;
			}
		}

		int selectedRow = view.serversTable.getSelectedRow();
		if (selectedRow >= 0) {
			server = (DhcpRelayServer) view.serversTable.cellValue(selectedRow, SERVER_COLUMN);
		}
		if (server == null)
	 		return;
		AppContext.getDevice().getReferences().getDhcpRelay().removeEntryRecord(server);
		view.serversTable.removeRow(selectedRow);
		// Keeps a selection after a deletion: if the removed row was the last one, the row above
		// it is selected. For example, with three rows, deleting row 2 leaves two rows and selects
		// row 1, and deleting row 0 selects the new row 0.
		if (view.serversTable.getRowCount() != 0)
			if (selectedRow == view.serversTable.getRowCount())
				view.serversTable.selectRow(selectedRow - 1);
			else
				view.serversTable.selectRow(selectedRow);
		getPrimaryButton().setEnabled(true);
		
		// A deletion drops the count below four, so Add becomes available again.
		if (!view.addServerButton.isEnabled())
			view.addServerButton.setEnabled(true);
			
	}

	public void itemStateChanged(ItemEvent event) {
		Object source = event.getSource();
		if (source == view.relayTable) {
			view.editRelayButton.setEnabled(view.relayTable.getSelectedRow() != -1);
		} else if (source == view.serversTable) {
			updateButtons();
		}
	}

	public void keyReleased(KeyEvent e) {
		// Any key released in the timeout field other than Tab counts as an edit and enables the
		// primary button.
		if (e.getKeyChar() != KeyEvent.VK_TAB)
			getPrimaryButton().setEnabled(true);
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

}
