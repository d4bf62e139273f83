/*
 * Wizard page for the private side of the proxy: a table of server groups, an interface selector,
 * a non-secure or mixed-mode choice, and a button that creates and exports the LDC certificate.
 * Every button and table event goes to actionPerformed, which dispatches on the event source. Each
 * row change is mirrored into the PhoneProxyConfig from model.getCaModeHandler(): its server group
 * members, its TFTP entries, its pending-removal list and the model's network objects. onShow
 * loads the page, validate checks it, and apply writes the interface and mode back.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ctl.TftpServer;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class PrivateNetworkPage extends WizardPage implements ActionListener {
	/**
	 * Field initializers run after the super constructor returns, so getContentPanel() already
	 * yields the ClusterServersPanel passed to super.
	 */
	ClusterServersPanel panel = (ClusterServersPanel)getContentPanel();

	ServerTableModel serverModel;
	ProxyServerController serverDialog;

	public PrivateNetworkPage(TlsProxyController processPanel) {
		super(processPanel, new ClusterServersPanel(), "Private (Server) Network");

		initServerTable();

		panel.interfaceSelector.addActionListener(this);
		panel.addButton.addActionListener(this);
		panel.editButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		panel.nonSecureButton.addActionListener(this);
		panel.mixedModeButton.addActionListener(this);
		panel.exportCertButton.addActionListener(this);
	}

	/**
	 * The table model wraps the handler's server list and is also given back to the handler
	 * through setAddressTable, so both use one instance. Columns 3 to 5 share a grouped Address
	 * Translation header; validate reads column 3 as the public address.
	 */
	private void initServerTable() {
		panel.serverTable.setModel(serverModel =
			new ServerTableModel(
				model.getCaModeHandler().getServers()
			)
		);

		model.getCaModeHandler().setAddressTable(serverModel);

		TableColumnModel columnModel =  panel.serverTable.getColumnModel();
		TableColumnGroup group = new TableColumnGroup("Address Translation");
		group.add(columnModel.getColumn(3));
		group.add(columnModel.getColumn(4));
		group.add(columnModel.getColumn(5));

		NestedTableHeader header = new NestedTableHeader(columnModel);
		panel.serverTable.setNestedTableHeader(true);
		panel.serverTable.setTableHeader(header);
		header.addColumnGroup(group);

		// Edit and delete are enabled only while a row is selected.
		panel.serverTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				panel.editButton.setEnabled(panel.serverTable.getSelectedRow()!=-1);
				panel.deleteButton.setEnabled(panel.serverTable.getSelectedRow()!=-1);
			}
		});

		// A table action is handled in actionPerformed exactly like the Edit button, using the
		// selected row.
		panel.serverTable.addActionListener(this);
	}

	@Override
	public void onShow() {
		PhoneProxyConfig config = model.getCaModeHandler();
		panel.interfaceSelector.loadInterfacesWithOptions(model.getDeviceConfig(), false, true, true);

		// apply stores the chosen interface through setLocalTrustpoint, so this restores that
		// choice when the page is shown again.
		if(model.getLocalTrustpoint()!=null)
			panel.interfaceSelector.setSelectedItem(model.getLocalTrustpoint());
		if(config.getProxyConfig().isNonSecure())
			panel.nonSecureButton.setSelected(true);
		else
			panel.mixedModeButton.setSelected(true);

		updateLdcButton();

		// An empty table has no row to select, so edit and delete are switched off here directly.
		if(panel.serverTable.getRowCount()>0)
			panel.serverTable.scrollToRow(0);
		else {
			panel.editButton.setEnabled(false);
			panel.deleteButton.setEnabled(false);
		}
	}

	@Override
	public void apply() {
		model.setLocalTrustpoint(
			panel.interfaceSelector.getSelectedInterface()
		);
		model.getCaModeHandler().getProxyConfig().setNonSecure(
			panel.nonSecureButton.isSelected()
		);
	}

	@Override
	public boolean validate() {
		// Checks run in order and stop at the first failure with a dialog: rows exist, at least
		// one CM and one TFTP server, a non-empty public address in column 3 of every row, and in
		// mixed mode an existing asdm_ldc_server trustpoint.
		if(serverModel.getRowCount()==0) {
			MessageDialog.showLevelOwned(
				panel,
				"You must specify at least one Unified CM and one TFTP server.  If a TFTP server is running on the same server as a Unified CM, specify server type as Unified CM + TFTP.",
				2
			);

			return false;
		}
		if(serverModel.countCmServers()==0) {
			MessageDialog.showLevelOwned(
				panel,
				"You must specify at least one Unified CM and one TFTP server.",
				2
			);

			return false;
		}
		if(serverModel.countTftpServers()==0) {
			MessageDialog.showLevelOwned(
				panel,
				"You must specify at least one TFTP server.  If a TFTP server is running on the same server as a Unified CM, specify server type as Unified CM + TFTP.",
				2
			);

			return false;
		}
		for(int row=0; row<serverModel.getRowCount(); row++) {
			if(serverModel.getValueAt(row, 3).equals("")) {
				MessageDialog.showLevelOwned(
					panel,
					"You must specify public addresses for all server.",
					2
				);

				return false;
			}
		}

		if(panel.mixedModeButton.isSelected() && MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint("asdm_ldc_server")==null) {
			MessageDialog.showLevelOwned(
				panel,
				"You selected mixed Unified CM cluster mode.  You must generate and export the LDC certificate in order for the mixed mode to work.",
				2
			);

			return false;
		}

		return true;
	}

	@Override
	public String getHelpText() {
		return "phone_proxy_privatenetwork";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();

		// Changing the interface rewrites the interface name on every TFTP entry already in the
		// proxy config, so all entries follow the current selection.
		if(object==panel.interfaceSelector) {
			String interfaceName = panel.interfaceSelector.getSelectedName();

			for(TftpServer server : (KeyedCollection<TftpServer>)model.getCaModeHandler().getProxyConfig().getEntries())
				server.setInterfaceName(interfaceName);
		}
		else if(object==panel.addButton || object==panel.editButton || object==panel.serverTable) {
			// The dialog controller is built on first use and reused; loadServer(null) prepares it
			// for a new server, otherwise it gets the group in the row selected before the dialog
			// opens.
			if(serverDialog==null)
				serverDialog = new ProxyServerController(model.getCaModeHandler());

			int selectedRow = panel.serverTable.getSelectedRow();

			serverDialog.loadServer(
				(object==panel.addButton)?
					null:
					(CucmTelephonyGroup)panel.serverTable.getSortableModel().getValue(selectedRow)
			);
			if(
				ConfirmDialog.showOkCancel(
					panel,
					((object==panel.addButton)?"Add":"Edit") + " Server",
					serverDialog.getPanel(),
					serverDialog
				) == ConfirmDialog.RESULT_OK) {
				if(object==panel.addButton)
					addServer(serverDialog.getServer());
				else
					replaceServer(selectedRow, serverDialog.getServer());
			}
		}
		else if(object==panel.deleteButton) {
			removeServer(panel.serverTable.getSelectedRow());
		}
		else if(object==panel.nonSecureButton || object==panel.mixedModeButton) {
			updateLdcButton();
		}
		else if(object==panel.exportCertButton) {
			generateLdcCertificate();
		}
	}

	/**
	 * Appends the group as the last row, then mirrors it into the config. A TFTP entry is added
	 * only when none with that address exists yet, so two groups on the same host give one entry.
	 */
	private void addServer(CucmTelephonyGroup group) {
		int row = panel.serverTable.getRowCount();
		panel.serverTable.getSortableModel().insertItem(row, group);
		panel.serverTable.scrollToRow(row);

		PhoneProxyConfig config = model.getCaModeHandler();

		if(group.hasTftpService()) {
			TftpServer tftp = new TftpServer(
				group.getHostString(),
				"tftp",
				panel.interfaceSelector.getSelectedName()
			);

			if(!config.getProxyConfig().containsEntry(tftp.getAddress().toString()))
				config.getProxyConfig().addEntry(tftp);
		}

		// update proxy server group config
		config.getServerGroup().addMember(
			group.getGroup()
		);

		// update network objects host list
		for(AbstractNetworkObject member : group.getGroup().getMembers())
			model.getObjects().addObjectByType(member);

		// register interested host object for state change
		group.registerHost(model.getObjects());
	}

	private void replaceServer(int row, CucmTelephonyGroup group) {
		// Identity check: if the dialog hands back the very object already in the row, nothing in
		// the config changes.
		CucmTelephonyGroup oldGroup = (CucmTelephonyGroup)panel.serverTable.getSortableModel().getValue(row);

		if(oldGroup==group)
			return; // nothing changed

		// The old group is retired first (queued for removal, devices removed, dropped from the
		// server group), and only then is the new group added and its members registered.
		PhoneProxyConfig config = model.getCaModeHandler();

		// add to pending removal list
		config.addPendingRemoval(oldGroup);
		oldGroup.removeDevices();
		config.getServerGroup().removeMember(oldGroup.getGroup());

		// update proxy server group config
		config.getServerGroup().addMember(
			group.getGroup()
		);

		// update network objects host list
		for(AbstractNetworkObject member : group.getGroup().getMembers())
			model.getObjects().addObjectByType(member);

		// register interested host object for state change
		group.registerHost(model.getObjects());

		// update tftp servers
		if(oldGroup.hasTftpService() && !group.hasTftpService()) {
			// Removal is keyed by the old group's host string.
			config.getProxyConfig().removeEntry(
				oldGroup.getHostString()
			);
		}
		else if(!oldGroup.hasTftpService() && group.hasTftpService()) {
			config.getProxyConfig().addEntry(
				new TftpServer(
					group.getHostString(),
					"tftp",
					panel.interfaceSelector.getSelectedName()
				)
			);
		}
		else if(oldGroup.hasTftpService() && group.hasTftpService()) {
			// Both sides have TFTP: the old entry is replaced so the new one carries the new host
			// string and the current interface. When neither side has TFTP, no entry changes.
			config.getProxyConfig().removeEntry(oldGroup.getHostString());
			config.getProxyConfig().addEntry(
				new TftpServer(
					group.getHostString(),
					"tftp",
					panel.interfaceSelector.getSelectedName()
				)
			);
		}

		panel.serverTable.getSortableModel().replaceItem(row, group);
		panel.serverTable.scrollToRow(row);
	}

	private void removeServer(int row) {
		// The group is read before its row is removed, since the index no longer points to it
		// afterwards.
		CucmTelephonyGroup group = (CucmTelephonyGroup)panel.serverTable.getSortableModel().getValue(row);
		panel.serverTable.getSortableModel().removeItem(row);

		int rowCount = panel.serverTable.getRowCount();
		// Keeps the same index when a row is still there, else the new last row: with three rows,
		// removing row 2 leaves two, so row 1 is shown.
		if(rowCount>0)
			panel.serverTable.scrollToRow(row<rowCount?row:(rowCount-1));

		PhoneProxyConfig config = model.getCaModeHandler();

		if(group.hasTftpService())
			config.getProxyConfig().removeEntry(group.getHostString());

		group.removeDevices();
		// add to pending removal list
		config.addPendingRemoval(group);

		config.getServerGroup().removeMember(group.getGroup());
	}

	/**
	 * The export button is enabled only in mixed mode; it reads Generate and Export until the
	 * asdm_ldc_server trustpoint exists, then just Export.
	 */
	private void updateLdcButton() {
		if(panel.nonSecureButton.isSelected())
			panel.exportCertButton.setEnabled(false);
		else
			panel.exportCertButton.setEnabled(true);

		if(MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint("asdm_ldc_server")==null)
			panel.exportCertButton.setText("Generate and Export LDC Certificate");
		else
			panel.exportCertButton.setText("Export LDC Certificate");
	}

	/**
	 * Reuses the issuer and LDC key pairs from the device's trustpoint map when present; a missing
	 * one is made at 1024 bits and its creation delta is added to deltas. The trustpoint is
	 * likewise reused or built with the LDC key, and all of it goes to model.enrollCertificate.
	 */
	private void generateLdcCertificate() {
		Vector deltas = new Vector();
		// get the existing keypair
		TrustpointMap trustpointMap = MainFrameController.currentDevice().getTrustpointMap();
		CryptoKey issuerKey = (CryptoKey)trustpointMap.get3("asdm_ldc_issuer_keypair");
		if(issuerKey==null) {
			issuerKey = new CryptoKey("asdm_ldc_issuer_keypair");
			issuerKey.setKeySize(1024);
			issuerKey.generateDelta(null, deltas);
		}

		CryptoKey ldcKey = (CryptoKey)trustpointMap.get3("asdm_ldc_keypair");
		if(ldcKey==null) {
			ldcKey = new CryptoKey("asdm_ldc_keypair");
			ldcKey.setKeySize(1024);
			ldcKey.generateDelta(null, deltas);
		}

		// get the existing trustpoint
		String trustpointName = "asdm_ldc_server";
		Trustpoint trustpoint = (Trustpoint)MainFrameController.currentDevice().getTrustpointRegistry().findTrustpoint(trustpointName);

		if(trustpoint==null) {
			trustpoint = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(), trustpointName);
			trustpoint.setEnrollmentMode(2);
			trustpoint.setProxyLdcIssuer(true);
			trustpoint.setKeyPair(ldcKey);
			trustpoint.setRevocationCheckEnabled(false);
			trustpoint.getCrlSettings().setSubjectNameText("cn=FW_LDC_SIGNER");
			trustpoint.addUsage(255);
		}

		// Only after a successful enrollment are newly made keys passed to the trustpoint map and
		// marked unmodified; get3 is null only for keys created above, so existing keys are left
		// as they are.
		if(model.enrollCertificate(deltas, trustpoint, "Unified CMs")) {
			if(trustpointMap.get3("asdm_ldc_issuer_keypair") == null) {
				trustpointMap.getTrustpoint(issuerKey);
				issuerKey.resetModified();
			}

			if(trustpointMap.get3("asdm_ldc_keypair") == null) {
				trustpointMap.getTrustpoint(ldcKey);
				ldcKey.resetModified();
			}

			// Relabels the button from the registry's current state.
			updateLdcButton();
		}
	}
}
