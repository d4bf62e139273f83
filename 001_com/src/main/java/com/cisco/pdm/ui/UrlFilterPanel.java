/*
 * Controls URL filter servers: a vendor choice between Websense and SmartFilter, a port field
 * (view.layout), and a server table whose model is loaded from UrlFilterConfig. actionPerformed
 * routes each button or table event by its source, then enables Apply when the settings report
 * changes. Existing URL filter rules block several actions: switching vendors, editing or
 * inserting before the first server, and removing the only server. showServerDialog runs add, edit
 * and insert in modes 0, 1 and 2, and saveServerDialog turns the dialog fields into a UrlServer
 * written into the table model. vendorMode records the vendor last accepted, so a click on the
 * vendor already in effect is ignored.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.UrlFilterConfig;
import com.cisco.pdm.pdmdata.config.UrlServer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UrlFilterPanel extends PanelController implements
		ActionListener, ListSelectionListener {
	private UrlFilteringPanel2 view;
	EnhancedTable serverTable;
	/**
	 * Filled from the settings in onOpen; its rows are cast to UrlServer when read.
	 */
	TcpConnectionTableModel serverModel = new TcpConnectionTableModel();

	/**
	 * Updated after each accepted or refused vendor switch to match the radio buttons.
	 */
	int vendorMode = VENDOR_WEBSENSE;
	final static int VENDOR_WEBSENSE = 0;
	final static int VENDOR_SMARTFILTER = 1;

	public UrlFilterPanel(TabPage page, ManagerApplet parent) {
		super(page, parent);
	
		view = new UrlFilteringPanel2();
		initComponents();

		// Read-only mode hides every mutating button; Edit is relabeled View but still opens the
		// server dialog through onEditServer.
		if (parent.isReadOnly()) {
			this.view.addButton.setVisible(false);

			this.view.editButton.setText("View");

			this.view.deleteButton.setVisible(false);

			this.view.insertButton.setVisible(false);
		}
	}

	protected void initComponents() {
		// One width per table column, five in all.
		int[] widths = { 95, 105, 65, 75, 110 };

		serverTable = this.view.serverTable;
		serverTable.setModel(serverModel);
		serverTable.setColumnWidths(widths);
		serverTable.setSortingEnabled(false);

		this.view.insertButton.addActionListener(this);
		this.view.addButton.addActionListener(this);
		this.view.editButton.addActionListener(this);
		this.view.deleteButton.addActionListener(this);
		this.view.websenseButton.addActionListener(this);
		this.view.smartFilterButton.addActionListener(this);

		this.view.serverTable.getSelectionModel()
				.addListSelectionListener(this);
		// Action events from the table itself are routed to onEditServer in actionPerformed.
		this.view.serverTable.addActionListener(this);
		this.view.layout.bindApplyButton(getApplyButton());
	}

	/**
	 * On close the shared extra button becomes "Advanced...", and its clicks reach onAdvanced
	 * through actionPerformed.
	 */
	@Override
	public void onClose() {
		getExtraButton().setVisible(true);
		getExtraButton().setText("Advanced...");
		getExtraButton().addActionListener(this);
	}

	@Override
	public Container createContent() {
		return this.view;
	}

	private UrlFilterConfig getSettings() {
		return MainFrameController
				.getFirewallConfig().getExtraSettings().getUrlFilterConfig();
	}

	@Override
	public void onOpen() {
		UrlFilterConfig settings = getSettings();
		String vendor = settings.getVendor();
		int port = settings.getPort();

		// With no entries the panel defaults to Websense whatever vendor is stored, and shows the
		// stored port in a disabled field.
		if (settings.hasEntries() == false) {
			this.view.websenseButton.setSelected(true);
			this.view.smartFilterButton.setSelected(false);
			setServerFieldsEnabled(false);
			this.view.layout.setText(Integer
					.toString(settings.getPort()));

			vendorMode = VENDOR_WEBSENSE;
		} else if (vendor.equals("websense")) {
			this.view.websenseButton.setSelected(true);
			this.view.smartFilterButton.setSelected(false);
			setServerFieldsEnabled(false);
			this.view.layout.setText(Integer
					.toString(settings.getPort()));
			vendorMode = VENDOR_WEBSENSE;
		} else if (vendor.equals("smartfilter")) {
			this.view.websenseButton.setSelected(false);
			this.view.smartFilterButton.setSelected(true);
			setServerFieldsEnabled(true);
			this.view.layout.setText(Integer.toString(port));
			vendorMode = VENDOR_SMARTFILTER;
		} else {
			Exception ex = new Exception("bad vendor:" + vendor);
			ex.printStackTrace();
		}

		this.serverModel.setData(settings);
		if (this.serverTable.getRowCount() > 0)
			this.serverTable.scrollToRow(0);

		// Disabled after loading because the controls now just reflect the stored settings.
		getApplyButton().setEnabled(false);
	}

	@Override
	public boolean isValid() {

		int server_count = this.view.serverTable.getRowCount();
		UrlFilterConfig settings = getSettings();
		boolean isInvalidPort = false;
		String errorMsg;
		int newPort;

		// The port is validated only for SmartFilter; UrlFilterConfig.parsePort returning anything
		// but 0, or empty text, counts as invalid.
		if (this.view.smartFilterButton.isSelected()) {
			// We validate custom port numbers only.
			if (this.view.layout.getText().equals("")) {
				isInvalidPort = true;
			} else if (0 != UrlFilterConfig
					.parsePort(this.view.layout.getText())) {
				isInvalidPort = true;
			}
			if (isInvalidPort) {
				errorMsg = "The Secure Computing SmartFilter Server port must be between 1 and 65535.\n";
				StandardDialog2.showMessage(this, errorMsg,
						2);
				return false;
			}
		}
		int origPort = settings.getPort();
		// In Websense mode the field is not editable and holds the stored port set by onOpen or a
		// vendor switch, so it parses.
		newPort = Integer.parseInt(this.view.layout.getText());

		// A changed SmartFilter port with no servers is refused, because no server exists for it
		// to apply to.
		if (server_count == 0 && this.view.smartFilterButton.isSelected()) {
			if (newPort != origPort) {
				errorMsg = "A Secure Computing SmartFilter server should be added for this port to take effect.";
				StandardDialog2.showMessage(this, errorMsg,
						1);
				return false;
			}
		}

		// A port change is refused when filter rules exist, and the field is reset to the original
		// port. With servers present the user must confirm, because every server's port will be
		// reset; Cancel fails validation.
		if (this.view.layout.isEnabled()
				&& this.view.layout.getIntValue() != origPort) {
			if (settings.hasFilterRules() == true) {
				errorMsg = "You have URL filter rules in your current configuration. "
						+ "Please remove all of these rules before changing the Secure Computing "
						+ "SmartFilter"
						+ " port. "
						+ "Changing the port will reset the ports on all Secure Computing "
						+ "SmartFilter"
						+ " servers. "
						+ "Resetting the port value to "
						+ origPort
						+ ".";
				StandardDialog2.showMessage(this.view, errorMsg,
						2);
				this.view.layout.setText(Integer
						.toString(origPort));
				return false;
			} else if (server_count > 0
					&& FrameDialog.showOptionDialog(
							this.view,
							"Change Secure Computing SmartFilter Port ",
							"The Secure Computing SmartFilter Server port is changed. "
									+ "All the existing Secure Computing SmartFilter servers' port will be reset.",
							1,
							"OK",
							"Cancel",
							null, null, null) != FrameDialog.RESULT_OK) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void onUpdate() {
		UrlFilterConfig settings = getSettings();
		// Stores the port as an integer; this depends on isValid having accepted the text.
		settings.setPort(Integer
				.parseInt(this.view.layout.getText()));
	}

	/**
	 * The label and field are enabled and editable together; only SmartFilter mode turns them on.
	 */
	private void setServerFieldsEnabled(boolean b) {
		this.view.smartFilterPortLabel.setEnabled(b);
		this.view.layout.setEnabled(b);
		this.view.layout.setEditable(b);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == getExtraButton()) {
			onAdvanced(e);
		} else if (source == this.view.addButton) {
			onAddServer(e);
		} else if (source == this.view.editButton
				|| source == this.serverTable) {
			onEditServer(e);
		} else if (source == this.view.deleteButton) {
			onRemoveServer(e);
		} else if (source == this.view.insertButton) {
			onInsertServer(e);
		} else if (source == this.view.websenseButton) {
			// Re-clicking the current vendor returns early, so no prompt is shown and the Apply
			// check below is skipped.
			if (vendorMode == VENDOR_WEBSENSE)
				return;
			onSwitchToWebsense(e);
		} else if (source == this.view.smartFilterButton) {
			if (vendorMode == VENDOR_SMARTFILTER)
				return;
			onSwitchToSmartFilter(e);
		}

		// This only ever enables Apply; nothing here disables it again.
		if (getSettings().isModified())
			getApplyButton().setEnabled(true);
	}

	private void onAddServer(ActionEvent e) {
		if (MainFrameController.getFirewallConfig()
				.getInterfaceCount() == 0) {
			String msg = "No named interface available in the context.  "
					+ "Please make sure that at least one interface is allocated and named in this context.";
			StandardDialog2.showMessage(this.view, msg,
					2);

			return;
		}

		showServerDialog(0);
	}

	private void onEditServer(ActionEvent e) {
		UrlFilterConfig settings = getSettings();
		// The selected row is recorded on the settings before any dialog opens.
		settings.selectedIndex = this.view.serverTable
				.getSelectedRow();

		// Editing row 0 is blocked while filter rules exist.
		if (this.view.serverTable.getSelectedRow() == 0
				&& settings
						.hasFilterRules() == true) {
			String errorMsg = "You have URL filter rules in your current configuration. "
					+ "Please remove all of these rules before editing the first URL server.";

			StandardDialog2.showMessage(this.view, errorMsg,
					2);
		} else
			showServerDialog(1);
	}

	private void onInsertServer(ActionEvent e) {
		UrlFilterConfig settings = getSettings();
		if (this.view.serverTable.getSelectedRow() == 0
				&& settings
						.hasFilterRules() == true) {
			String errorMsg = "You have URL filter rules in your current configuration. "
					+ "Please remove all of these rules prior to inserting a new URL server before the first URL server.";

			StandardDialog2.showMessage(this.view, errorMsg,
					2);
		} else {
			showServerDialog(2);
		}
	}

	private void onAdvanced(ActionEvent e) {
		showAdvancedFiltering();
	}

	private void onRemoveServer(ActionEvent e) {
		UrlFilterConfig settings = getSettings();
		// Uses the stored entry count, whereas removeSelectedServer separately checks the table's
		// row count.
		if (settings.hasFilterRules() == true
				&& settings.getEntryCount() == 1) {
			String errorMsg = "You have URL filter rules in your current configuration. "
					+ "Please apply your changes to add new URL servers before removing the first URL server.";

			StandardDialog2.showMessage(this.view, errorMsg,
					2);
		} else
			removeSelectedServer();
	}

	private void onSwitchToWebsense(ActionEvent e) {
		UrlFilterConfig settings = getSettings();

		// A prompt is needed only when both the settings and the table hold servers; otherwise
		// only the port controls change.
		if (settings.hasEntries() && this.view.serverTable.getRowCount() > 0) {
			if (settings.hasFilterRules() == true) {
				String errorMsg = "You have URL filter rules in your current configuration. "
						+ "Please remove all of these rules before switching between URL vendors. "
						+ "Switching between URL vendors will drop all the previously "
						+ "specified URL servers.";
				StandardDialog2.showMessage(this.view, errorMsg,
						2);

				// When blocked, the radios are put back to SmartFilter and vendorMode stays
				// SmartFilter.
				this.view.websenseButton.setSelected(false);
				this.view.smartFilterButton.setSelected(true);
				vendorMode = VENDOR_SMARTFILTER;
			} else {
				int select = FrameDialog
						.showOptionDialog(
								this.view,
								"Change URL Vendor",
								"Switching between URL vendors will drop all the previously "
										+ "specified URL servers. "
										+ "Do you want to continue?",
								1,
								"OK",
								"Cancel",
								null, null, null);
				if (select != FrameDialog.RESULT_OK) {
					this.view.websenseButton.setSelected(false);
					this.view.smartFilterButton.setSelected(true);
					vendorMode = VENDOR_SMARTFILTER;

					return;
				}

				// After OK, all rows are cleared, so only Add stays enabled and the port field
				// shows the stored port, now read-only.
				this.view.addButton.setEnabled(true);
				this.view.insertButton.setEnabled(false);
				this.view.editButton.setEnabled(false);
				this.view.deleteButton.setEnabled(false);
				setServerFieldsEnabled(false);
				this.view.layout.setText(Integer
						.toString(settings.getPort()));

				vendorMode = VENDOR_WEBSENSE;
				this.serverModel.clearRows();
			}
		} else {
			setServerFieldsEnabled(false);
			this.view.layout.setText(Integer
					.toString(settings.getPort()));
			vendorMode = VENDOR_WEBSENSE;
		}
	}

	private void onSwitchToSmartFilter(ActionEvent e) {
		UrlFilterConfig settings = getSettings();

		if (settings.hasEntries() && this.view.serverTable.getRowCount() > 0) {
			if (settings.hasFilterRules()) {
				String errorMsg = "You have URL filter rules in your current configuration. "
						+ "Please remove all of these rules before switching between URL vendors. "
						+ "Switching between URL vendors will drop all the previously "
						+ "specified URL servers.";
				StandardDialog2.showMessage(this.view, errorMsg,
						2);

				// When blocked, only the Websense radio is reselected; vendorMode was not changed
				// and so still says Websense.
				this.view.websenseButton.setSelected(true);
			} else {
				int select = FrameDialog
						.showOptionDialog(
								this.view,
								"Change URL Vendor",
								"Switching between URL vendors will drop all the previously "
										+ "specified URL servers. Do you want to continue?",
								1,
								"OK",
								"Cancel",
								null, null, null);
				if (select != FrameDialog.RESULT_OK) {
					// On Cancel the Apply button is relabeled and both radios and vendorMode go
					// back to Websense.
					getApplyButton().setText("Apply");
					this.view.websenseButton.setSelected(true);
					this.view.smartFilterButton.setSelected(false);
					vendorMode = VENDOR_WEBSENSE;

					return;
				}

				this.view.addButton.setEnabled(true);
				this.view.insertButton.setEnabled(false);
				this.view.editButton.setEnabled(false);
				this.view.deleteButton.setEnabled(false);
				setServerFieldsEnabled(true);
				this.view.layout.setText(Integer
						.toString(settings.getPort()));

				this.serverModel.clearRows();
				vendorMode = VENDOR_SMARTFILTER;
			}
		} else {
			setServerFieldsEnabled(true);
			this.view.layout.setText(Integer
					.toString(settings.getPort()));
			// With no servers to drop, Apply is disabled after the switch.
			getApplyButton().setEnabled(false);
			vendorMode = VENDOR_SMARTFILTER;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		updateServerButtons();
	}

	/**
	 * The advanced dialog loads its values before showing and saves them only when the result is
	 * OK.
	 */
	private void showAdvancedFiltering() {
		UrlCachePanel urlCache = new UrlCachePanel();
		UrlFilteringPanel urlFiltering = new UrlFilteringPanel(
				urlCache, this.view);
		String title = "Advanced URL Filtering";

		urlFiltering.load();
		int select = FrameDialog.showDialog(title,
				urlCache, urlFiltering);

		if (select == FrameDialog.RESULT_OK) {
			urlFiltering.save();
		}
	}

	// mode: 0 = add, 1 = edit, 2 = insert
	private void showServerDialog(int mode) {
		ConnectionOptionsPanel options = new ConnectionOptionsPanel(
				this.view.websenseButton.isSelected());
		UrlFilterServerEditor editor = new UrlFilterServerEditor(
				options, this.view);

		String title = null;
		String helpKey = null;
		UrlServer server = null;

		// Mode 1 edits the selected row's UrlServer. The title and help key come from the
		// SmartFilter radio, with the Websense text used when the Websense button is enabled.
		if (mode == 1) {
			if (this.view.smartFilterButton.isSelected()) {
				title = "Edit Parameters for Secure Computing SmartFilter URL Filtering";
				helpKey = "ae_parameters_for_n2h2_url_filtering";
			} else if (this.view.websenseButton.isEnabled()) {
				title = "Edit Parameters for Websense URL Filtering";
				helpKey = "ae_parameters_for_websense_url_filtering";
			}

			int index = this.view.serverTable.getSelectedRow();
			server = (UrlServer) this.serverModel
					.getRowAt(index);
		}

		if (mode == 0) {
			// Example: if the mempool limit is 8 and the table has 8 rows, a message is shown and
			// no dialog opens.
			if (this.view.serverTable.getRowCount() >= UrlFilterConfig
					.getMempoolLimit()) {
				StandardDialog2.showMessage(this,
						"Only "
								+ UrlFilterConfig.getMempoolLimit()
								+ " URL servers can be added.",
						1);
				return;
			}

			if (this.view.smartFilterButton.isSelected()) {
				title = "Add Parameters for Secure Computing SmartFilter URL Filtering";
				helpKey = "ae_parameters_for_n2h2_url_filtering";
			} else if (this.view.websenseButton.isEnabled()) {
				title = "Add Parameters for Websense URL Filtering";
				helpKey = "ae_parameters_for_websense_url_filtering";
			}
		}

		if (mode == 2) {
			// Insert needs a selected row as well as room below the limit; both failures show the
			// same limit message.
			if (this.view.serverTable.getSelectedRow() < 0
					|| this.view.serverTable.getRowCount() >= UrlFilterConfig
							.getMempoolLimit()) {
				StandardDialog2.showMessage(this,
						"Only "
								+ UrlFilterConfig.getMempoolLimit()
								+ " URL servers can be added.",
						1);
				return;
			}

			if (this.view.smartFilterButton.isSelected()) {
				title = "Insert  Secure Computing SmartFilter URL Filtering Parameters";
				helpKey = "ae_parameters_for_n2h2_url_filtering";
			} else if (this.view.websenseButton.isEnabled()) {
				title = "Insert Websense URL Filtering Parameters";
				helpKey = "ae_parameters_for_websense_url_filtering";
			}
		}

		// The server is null in add and insert modes, so the editor starts empty.
		editor.loadEntry(server, mode);

		int select = FrameDialog.showPanelDialog(title,
				options, editor, helpKey);

		// Changes are saved only for a result of 1 with a dirty editor.
		if (select == 1) {
			if (editor.isDirty())
				saveServerDialog(editor, options);
		}
	}

	private void saveServerDialog(UrlFilterServerEditor editor,
			ConnectionOptionsPanel options) {
		UrlFilterConfig settings = getSettings();
		String ip = options.ipField.getText()
				.trim();
		int index = this.view.serverTable.getSelectedRow();
		String interface_name = (String) options.interfaceCombo
				.getSelectedItem();
		String str = options.connectionsField.getText()
				.trim();
		String protocol = "";
		int protocolType = -1;
		String protocol_name = null;
		int port = 0;

		// Websense protocols carry a number after the name, which parsePort extracts: "TCP 4"
		// gives 4. SmartFilter leaves port at 0.
		if (this.view.websenseButton.isSelected()) {
			if (options.tcp1Radio.isSelected())
				protocol = "TCP 1";
			else if (options.tcp4Radio.isSelected())
				protocol = "TCP 4";
			else if (options.udp4Radio.isSelected()) {
				protocol = "UDP 4";
			}

			port = parsePort(protocol);
		} else if (this.view.smartFilterButton.isSelected()) {
			if (options.tcpRadio.isSelected()) {
				protocol = "TCP";
			} else if (options.udpRadio.isSelected()) {
				protocol = "UDP";
			}
		}

		String vendor;

		if (this.view.smartFilterButton.isSelected())
			vendor = "smartfilter";
		else
			vendor = "websense";

		if (!vendor.equals(settings.getVendor()))
			settings.setVendor(vendor);
		// The first token chooses the IP protocol number: UDP gives 17 and TCP gives 6.
		protocol_name = new StringTokenizer(protocol).nextToken();
		if (protocol_name.equals("UDP")) {
			protocolType = 17;
		} else if (protocol_name.equals("TCP")) {
			protocolType = 6;
		} else {
			Exception e = new Exception("bad protocol");
			e.printStackTrace();
		}

		// The timeout field is used only for TCP servers; UDP servers get 0.
		int tcpTimeout = protocolType == 6 ? options.timeoutField
				.getIntValue() : 0;
		IpAddress ipObject = new IpAddress(ip);
		UrlServer urlServerObject = new UrlServer(
				interface_name, ipObject, Integer.parseInt(str),
				protocol_name, port, tcpTimeout);

		// Mode 2 inserts at the selected index, pushing the selected row down; mode 1 replaces
		// that row; mode 0 appends at the current row count.
		if (editor.getMode() == 2)
			this.serverModel.insertRow(index,
					urlServerObject);
		else if (editor.getMode() == 1) {
			this.serverModel.setRow(index,
					urlServerObject);
		} else if (editor.getMode() == 0) {
			index = this.view.serverTable.getRowCount();
			this.serverModel.insertRow(index,
					urlServerObject);
		}

		this.serverTable.scrollToRow(index);
	}

	private void updateServerButtons() {
		// Add is always enabled; Insert, Delete and Edit need a selected row.
		boolean selected = this.serverTable.getSelectedRow() >= 0;

		this.view.addButton.setEnabled(true);
		this.view.insertButton.setEnabled(selected);
		this.view.deleteButton.setEnabled(selected);
		this.view.editButton.setEnabled(selected);
	}

	private void removeSelectedServer() {
		int index = this.view.serverTable.getSelectedRow();
		UrlFilterConfig settings = getSettings();

		// Extra checks apply only when removing the sole remaining row. Filter rules block it; so
		// does buffering or the Long URL feature being enabled while the feature flag is off.
		if (index == 0 && this.view.serverTable.getRowCount() == 1) {
			if (settings.hasFilterRules()) {
				String errorMsg = "You have URL filter rules in your current configuration. "
						+ "Please remove all of these rules before removing the last URL server.";

				StandardDialog2.showMessage(this.view, errorMsg,
						2);

				return;
			} else if (settings.isFeatureEnabled() == false) {
				if (settings.isBlockEnabled()
						|| settings.isMempoolEnabled()) {
					String errorMsg = (settings
							.isBlockEnabled() ? "URL Buffering is enabled. "
							+ "Please disable this feature before removing the last URL server."
							: "The Long URL feature is enabled.Please "
									+ "disable this feature before removing the last URL server.");

					StandardDialog2.showMessage(this.view, errorMsg,
							2);

					return;
				}
			}
		}

		// The index is moved back when it now points past the end. Removing index 2 of 3 rows
		// scrolls to row 1; removing the only row gives -1, so no scrolling happens.
		this.serverModel.removeRow(index);
		if (index >= this.serverTable.getRowCount()) {
			index--;
		}

		if (index >= 0)
			this.serverTable.scrollToRow(index);
	}

	/**
	 * Returns the number after the first token, or -1 when there is none: "UDP 4" gives 4 and
	 * "TCP" gives -1.
	 */
	private int parsePort(String protocol) {
		int port = -1;
		StringTokenizer st = new StringTokenizer(protocol);
		st.nextToken();

		if (st.hasMoreTokens()) {
			port = Integer.parseInt(st.nextToken());
		}

		return port;
	}
}
