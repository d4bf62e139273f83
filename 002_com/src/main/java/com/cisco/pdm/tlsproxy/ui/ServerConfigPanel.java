/*
 * Provides the server page of the TLS proxy wizard: a certificate combo, a client-authentication
 * checkbox and two tables between which cipher suites are moved. reset copies the proxy's trust
 * point, client-auth flag and server cipher suites into the form, splitting the default suites
 * into active and available lists; save writes them back, and isValid requires a selected
 * certificate. Selection changes and button actions move rows between the tables and reorder the
 * active one, while updateButtonStates keeps the add, remove and move buttons matched to the
 * current selections.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Server configuration page for the TLS proxy.
 */
public class ServerConfigPanel extends TlsProxyStep implements ActionListener, ListSelectionListener {
	protected ServerProxyForm form = new ServerProxyForm();

	public ServerConfigPanel(ManagerApplet cc) {
		super(cc);
		this.title = "Server Configuration";
		this.helpId = "tls_proxy_srvcfg";
		CertTrustPoints.fillIdentityCombo(255, form.certificateCombo);
		// Client authentication starts checked; reset later replaces it with the proxy's setting.
		form.clientAuthCheck.setSelected(true);
		form.manageButton.addActionListener(this);
		form.installButton.addActionListener(this);
		setupComponents();
	}

	/**
	 * Add proper actionListeners to buttons and components.
	 */
	private void setupComponents() {

		//setup algorithm tables
		form.availableTable.setSortingEnabled(false);
		form.activeTable.setSortingEnabled(false);
		form.addButton.addActionListener(this);
		form.removeButton.addActionListener(this);
		form.moveUpButton.addActionListener(this);
		form.moveDownButton.addActionListener(this);

		form.availableTable.getSelectionModel().addListSelectionListener(this);
		form.activeTable.getSelectionModel().addListSelectionListener(this);

		// Both models are set before rows are loaded, since setRows goes through getListModel.
		form.availableTable.setModel(new AlgorithmTableModel("Available Algorithms"));
		form.activeTable.setModel(new AlgorithmTableModel("Active Algorithms"));

		// The clone gives the table its own shallow copy, so moving rows never changes the shared
		// default Vector.
		Vector algorithms = (Vector)TlsProxy.getDefaultCipherSuites().clone();
		form.availableTable.getListModel().setRows(algorithms);
		form.availableTable.selectRow(0);
	}

	/**
	 * get the component.
	 */
	@Override
	public JComponent getComponent() {
		return form;
	}

	/**
	 * load the settings.
	 */
	@Override
	public void reset() {
		//set the default settings from ASDM
		CertTrustPoints.selectBestEntry(proxy.getServerTrustPoint(),
				form.certificateCombo);
		form.clientAuthCheck.setSelected(proxy.isAuthenticateClient());

		// Suites are upper-cased for display and lower-cased again in save, so "aes128-sha1" shows
		// as "AES128-SHA1" and is stored as "aes128-sha1".
		Vector serverCiphers = (Vector)proxy.getServerCipherSuites().clone();
		Vector defaults = (Vector)TlsProxy.defaultCipherSuites.clone();
        Vector string1 = new Vector();
        int i = 0;
        for (i = 0; i < serverCiphers.size(); i++) {
            string1.addElement(((String)serverCiphers.elementAt(i)).toUpperCase());
        }
        form.activeTable.getListModel().setRows(string1);

        Vector string2 = new Vector();
        i = 0;
        for (int j = 0; j < defaults.size(); j++) {
            // The membership test uses the raw strings before upper-casing, so a default drops out
            // of the available list only when the server list holds it with the same case.
            if (!serverCiphers.contains((String)defaults.elementAt(j))) {
                string2.addElement(((String)defaults.elementAt(j)).toUpperCase());
                i++;
            }
        }
        form.availableTable.getListModel().setRows(string2);

		// A first row is selected only when something is available, leaving the selection empty
		// otherwise.
		if (string2.size() > 0) {
            form.availableTable.selectRow(0);
        }

		updateButtonStates();
	}

	/**
	 * update button states.
	 *
	 */
	protected void updateButtonStates() {
		//set enabled based on current selected row
		form.addButton.setEnabled(form.availableTable.getSelectedRow() > -1);
        form.removeButton.setEnabled(form.activeTable.getSelectedRow() > -1);
        updateMoveButtons();
	}

	/**
     * Updates the ordering buttons based on the state of the activeTable.
     */
    private void updateMoveButtons() {
        int selected = form.activeTable.getSelectedRow();

        // With three active rows, selecting row 0 enables only down, row 2 enables only up, and
        // row 1 enables both.
        if (form.activeTable.getRowCount() == 0 || selected == -1) {
            form.moveUpButton.setEnabled(false);
            form.moveDownButton.setEnabled(false);
        }
        else {
            //enable buttons based on selected index
            form.moveUpButton.setEnabled(selected > 0);
            form.moveDownButton.setEnabled(
                selected + 1 < form.activeTable.getRowCount());
        }
    }

    /**
	 * save the settings.
	 */
	@Override
	public void save() {
		//extract the truspoint name from the description
		Trustpoint ctp = CertTrustPoints.findBestTrustpoint(CertTrustPoints.getSelectedEntry(form.certificateCombo), 255);
		// If no trust point matches the selected entry, the proxy keeps its previous trust point.
		if(ctp != null) {
			String trustpointName = ctp.getTrustpointName();
			proxy.setServerTrustPoint(trustpointName);
		}

		proxy.setAuthenticateClient(form.clientAuthCheck.isSelected());

		//build list of active items
		Vector ciphers = new Vector(form.activeTable.getRowCount());
		// Rows are copied in their displayed order, so reordering with the move buttons is what
		// gets saved.
		for(int r = 0; r < form.activeTable.getRowCount(); r++) {
			ciphers.addElement(((String)form.activeTable.getListModel().getRow(r)).toLowerCase());
		}

		proxy.setServerCipherSuites(ciphers);
	}

	/**
	 * validate the settings.
	 * return true if settings validated OK, or false otherwise.
	 */
	@Override
	public boolean isValid() {
		if(CertTrustPoints.getSelectedEntry(form.certificateCombo) == null) {
            MessageDialogs.showMessage(this,
                              "Server proxy certificate cannot be empty.",
                              2);
			return false;
		}

		return true;
	}

	/**
	 * reset the settings.
	 */
	@Override
	public void onHide() {
		// Hiding the page clears the proxy's server trust point.
		proxy.setServerTrustPoint(null);
	}

	/**
	 * handle events.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == form.manageButton) {
			CertTrustPoints.refreshIdentityCombo(255, form.certificateCombo, getOwner());
		}
		else if (ae.getSource() == form.installButton) {
			CertTrustPoints.chooseCaCertificate(255, getOwner());
		}

		// This runs on every action, before the add, remove and move handling below. It combines
		// the feature check with the selection-based add and remove states.
		boolean isEnabled = MainFrameController.currentDevice().supportsFeature(392);
        form.availableScroll.setEnabled(isEnabled);
        form.activeScroll.setEnabled(isEnabled);
        form.activeTable.setEnabled(isEnabled);
        form.availableTable.setEnabled(isEnabled);
        form.addButton.setEnabled(isEnabled && form.availableTable.getSelectedRow() > -1);
        form.removeButton.setEnabled(isEnabled && form.activeTable.getSelectedRow() > -1);

        // Add and remove act on the current selection; their buttons are enabled only while the
        // matching table has a selected row.
        if (ae.getSource() == form.addButton ||
	        ae.getSource() == form.activeTable) {
            addSelectedAlgorithm();
        } else if (ae.getSource() == form.removeButton ||
                   ae.getSource() == form.availableTable) {
            removeSelectedAlgorithm();
        } else if (ae.getSource() == form.moveUpButton) {
			// Moving up swaps the selected row with the one above and moves the selection with it,
			// so row 2 becomes row 1; the button is disabled at row 0, so row - 1 stays in range.
			ListTable ts = form.activeTable;
                int row = form.activeTable.getSelectedRow();
                ts.getListModel().swapRows(row, row - 1);
                ts.selectRow(row - 1);
                updateMoveButtons();
            } else if (ae.getSource() == form.moveDownButton) {
				ListTable ts = form.activeTable;
                // Moving down swaps with the row below; the button is disabled on the last row, so
                // row + 1 stays in range.
                int row = ts.getSelectedRow();
                ts.getListModel().swapRows(row, row + 1);
                ts.selectRow(row + 1);
                updateMoveButtons();
            }
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Fires for selection changes in either table, so each click refreshes all button states.
		updateButtonStates();
	}

	/**
	 * Removes the selected available row and appends it as the last active row, then selects it; a
	 * selected row must exist.
	 */
	private void addSelectedAlgorithm() {
		ListTable ts = form.availableTable;
		ListTable tt = form.activeTable;

		int row = ts.getSelectedRow();
		Object movedItem = ts.getListModel().getRow(row);
		ts.getListModel().removeRow(row);

		row = tt.getRowCount();
		tt.getListModel().insertRow(row, movedItem);
		tt.selectRow(row); //also selects it
	}

	/**
	 * removes the selected algorithm from the active table and insert it in right
	 * alphabetical order in available table.
	 */
	private void removeSelectedAlgorithm() {
		ListTable ts = form.availableTable;
		ListTable tt = form.activeTable;

		// The selected active row is removed, then a linear scan finds the first available row not
		// less than it by case-sensitive compareTo, so a sorted list stays sorted: moving "DES"
		// into ["AES", "RC4"] passes "AES" and stops at "RC4", inserting at row 1.
		int row = tt.getSelectedRow();
		String movedItem = (String)tt.getListModel().getRow(row);
		tt.getListModel().removeRow(row);

		row = 0;
		while (row < ts.getRowCount()
				&& movedItem.compareTo((String)ts.getListModel().getRow(row)) > 0) {
            row++;
        }

		ts.getListModel().insertRow(row, movedItem);
		ts.selectRow(row); //also selects it
	}
}
