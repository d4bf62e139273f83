/*
 * Monitors CA certificates and their revocation lists on the device. A full refresh fills the
 * trustpoint combo box from the CA certificates, with ALL_ITEM first, and then checks whether the
 * CLI accepts a trustpoint keyword. The refresh button instead switches currentCommand to the CRL
 * query, so load fetches the CRL text and updateView shows it. currentCommand decides which path
 * load and updateView take, and trustpointSupported decides how CRL commands name a trustpoint.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.monitor.CommandMonitorPage;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.certificate.ui.CertificateUtil;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class CertificatesPage extends CommandMonitorPage {
	public static final String  ALL_ITEM = "-- All --";
	public static final String  NONE_ITEM = "-- None --";
	private String showCertsCommand = "show crypto ca certificates";
	private String showCrlCommand = "show crypto ca crl ";
	private String clearCrlCommand = "clear crypto ca crls ";
	private String crlText;
	private CertificatesForm page;
	private String currentCommand = showCertsCommand;
	private boolean trustpointSupported;

	/**
	 * The clear button gets a listener only at privilege level 15 on a writable model; otherwise
	 * it is hidden.
	 */
	public CertificatesPage() {
		super(new CertificatesForm());
		page = (CertificatesForm) super.getPanel();

		// Add listeners.
		if ((AsdmMainWindow.privilegeLevel == 15)&&(!AsdmMainWindow.getMainWindow().getModel().isReadOnly())) 
			page.clearCrlsButton.addActionListener(this);
		else
			page.clearCrlsButton.setVisible(false);
	}

	/**
	 * Asks the device for help on a CRL command that uses the trustpoint keyword. A non-null reply
	 * that does not start with the unrecognized-command error counts as support; a null reply or
	 * an exception gives false.
	 */
	private boolean probeTrustpoints() {
		try {
			String [] showRealCommand = {showCrlCommand + " trustpoint dummy ?"};
			String s = AsdmMainWindow.getMainWindow().getBaseDevice().query(showRealCommand);
			return s != null && !s.startsWith("ERROR: % Unrecognized command");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public MonitorPanel getPanel() {
		return page;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == page.clearCrlsButton) {
			clearCrls();
		} else if (e.getSource() == super.getPanel().getRefreshButton()) {
			// Setting the CRL command before super.refresh makes getCommand pass it to load, which
			// then fetches the CRL instead of rebuilding the certificate list.
			currentCommand = showCrlCommand;
			super.refresh();
		} 
	}

	
    @Override
    public void refresh() {
		page.trustpointCombo.removeAllItems();
		currentCommand = showCertsCommand;
		updateView();
		super.refresh();
		// The check runs after the refresh, so trustpointSupported stays false until the first
		// full refresh finishes.
		trustpointSupported = probeTrustpoints();
	}

	public String fetchCrl() throws Exception {
		String crlCommand = showCrlCommand ;
		// Index 0 is always ALL_ITEM, so only a selected certificate narrows the query. With
		// trustpoint support the command is the base plus " trustpoint " plus the name; without it
		// the name is appended directly.
		if (page.trustpointCombo.getSelectedIndex() != 0
				&& page.trustpointCombo.getSelectedItem() instanceof CaCertificate) {
			CaCertificate cert = (CaCertificate) page.trustpointCombo.getSelectedItem();
			String tpName = CertificateUtil.findTrustpoint(cert, 0xFF).getName();
			if (trustpointSupported)
				crlCommand +=" trustpoint ";
			crlCommand += tpName;
		}
		CommandExecutor cli = AsdmMainWindow.getCliRunner();
		String data = cli.execute(crlCommand);
		// A rejected response gives an empty string, which updateView shows as "CRL list is
		// empty.".
		if (!checkResponse(crlCommand, data)) {
			return "";
		}
		return data;
	}
		
	public void clearCrls() {
		String crlCommand = clearCrlCommand;
		if (page.trustpointCombo.getSelectedIndex() != 0) {
			CaCertificate cert = (CaCertificate) page.trustpointCombo.getSelectedItem();
			String tpName = CertificateUtil.findTrustpoint(cert, 0xFF).getName();
			if (trustpointSupported)
				crlCommand +=" trustpoint ";
			crlCommand += tpName;
		}
		Vector cmdList = new Vector();
		cmdList.addElement(new ConfigSetting(crlCommand, ResponseParser.DEFAULT, null));
		// The text area is cleared only when the device accepts the clear command.
		if (AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(cmdList, false)) {
			page.crlTextArea.setText("");
		}
	}

	@Override
	public void updateView() {
		if (currentCommand.equals(showCrlCommand)) {
			page.crlTextArea.setText(crlText.trim().length() > 0 ? crlText : "CRL list is empty.");
		}
		else {
			page.trustpointCombo.removeAllItems();
			page.crlTextArea.setText("");
			CertificateUtil.addCertificates("CA",page.trustpointCombo);
			page.trustpointCombo.removeItem(NONE_ITEM);
			// NONE_ITEM fills an empty list, so ALL_ITEM is always inserted and selected; for
			// example, two certificates give [All, cert1, cert2].
			if (page.trustpointCombo.getItemCount() == 0)
				page.trustpointCombo.addItem(NONE_ITEM);
			if (page.trustpointCombo.getItemCount() > 0) {
				page.trustpointCombo.insertItemAt(ALL_ITEM,0);
				page.trustpointCombo.setSelectedIndex(0);
			}
		}
	}
	@Override
	public synchronized void reset(boolean clearData, boolean reConfigure) {
		super.reset(clearData,reConfigure);
		page.setClearButtonEnabled(page.trustpointCombo.getSelectedItem() != NONE_ITEM);
	}

	@Override
	public Object getCommand() {
		return currentCommand;
	}

	
	@Override
	public void load(Object obj) throws Exception {
		if (obj.equals(showCrlCommand)) {
			crlText = fetchCrl();
		}
		else {
			updateView();
		}
	}

    }
