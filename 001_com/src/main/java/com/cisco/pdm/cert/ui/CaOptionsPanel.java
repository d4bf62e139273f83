/*
 * Lays out the CA options form with CRL options, OCSP options, validation usage and other
 * acceptance flags. Its fields are package-private, so other classes in the package read and set
 * them. The layout is built once in the constructor, and it depends on the firewall type and on
 * the device version at that moment. If building fails, the exception is printed and the panel
 * keeps whatever rows were already added.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel used to configure CA certificate revocation, validation usage and other options.
 */
class CaOptionsPanel extends JPanel {

	TitledPanel     crlForm = new TitledPanel();
	TitledPanel     ocspForm = new TitledPanel();
	
	JTextField      cacheRefreshField = new JTextField();

	JCheckBox       enforceNextUpdate = new JCheckBox("Enforce next CRL update");

	JTextField      serverUrlField = new JTextField();
	JLabel          urlPrefixLabel = new JLabel("http://");
	JCheckBox       disableNonce = new JCheckBox("Disable nonce extension");

	JCheckBox       acceptIssuedByCa = new JCheckBox("Accept certificates issued by this CA");
	JCheckBox       acceptSubordinateCas = new JCheckBox("Accept certificates issued by the subordinate CAs of this CA");
	
	JCheckBox       sslClient = new JCheckBox("SSL Client");
	JCheckBox       sslServer = new JCheckBox("SSL Server");
	JCheckBox       ipsecClient = new JCheckBox("IPsec Client");

	JLabel          crlCheckLabel = new JLabel("CRL Check:");
	JRadioButton    noneRadio = new JRadioButton("None");
	JRadioButton    optionalRadio = new JRadioButton("Optional");
	JRadioButton    requiredRadio = new JRadioButton("Required");
	/**
	 * Holds the three CRL check radios so that only one is selected at a time.
	 */
	ButtonGroup     crlModeGroup = new ButtonGroup();
	
	/**
	 * Each of these panels hosts a nested sub-form, which is then appended as a single row of the
	 * main form.
	 */
	JPanel          cacheRefreshPanel = new JPanel();
	JPanel          ocspUrlPanel = new JPanel();
	JPanel          crlCheckPanel = new JPanel();
	JPanel          ocspPanel = new JPanel();
	JPanel          validationPanel = new JPanel();

    ExtendedFormBuilder form;

    public CaOptionsPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		
		crlModeGroup.add(requiredRadio);
		crlModeGroup.add(noneRadio);
		crlModeGroup.add(optionalRadio);

		// Defaults: IPsec Client and SSL Client are checked, and SSL Server is not.
		sslClient.setSelected(true);
		ipsecClient.setSelected(true);
		
		cacheRefreshField.setColumns(5);
		
		// Single growing column; every section below is appended to it in order.
		form = new ExtendedFormBuilder("pref:grow", this, true); 
		form.appendSeparator("CRL options");
		form.appendLabelLine("Specify the certificate revocation list parameters.");
		
		// One row holds the refresh field and its "minutes" unit.
		ExtendedFormBuilder form1 = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", cacheRefreshPanel);
		form1.append("Cache Refresh Time:", cacheRefreshField);
		form1.append("minutes");
		form.appendLine(form1.getPanel());
		form.appendLine(enforceNextUpdate);

		ExtendedFormBuilder form3 = new ExtendedFormBuilder("pref", ocspPanel);
		form3.appendLabelLine("Specify the Online Certificate Status Protocol (OCSP)  parameters.");

		ExtendedFormBuilder form2 = new ExtendedFormBuilder("pref, urgap, pref, lgap, pref:grow", ocspUrlPanel);
		form2.append("Server URL:");
		// The scheme is shown as fixed label text in front of the field, so the field holds the
		// URL without it.
		form2.appendLabelledLine("http://", serverUrlField);
		form3.appendLine(ocspUrlPanel);
		form3.appendLine(disableNonce);

		// The CRL check row goes in before the OCSP section, right after the CRL options.
		addCrlCheckRow();
		// The firewall type that receives the CRL check row gets no OCSP section.
		if (!"FWSM".equals(AsdmDeviceUtils.getFirewallType())) { //$NON-NLS-1$
			form.appendSeparator("OCSP options");
			form.appendLine(ocspPanel);
		}
		form.appendSeparator("Validation Usage");

		ExtendedFormBuilder form6 = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, rgap, pref:grow", validationPanel);
		form6.appendLabel("Specify the type of connections that can be validated by this CA.", 7);
		// The SSL Server checkbox appears only on devices for which isVersion9OrLater returns
		// true; otherwise just IPsec Client and SSL Client are shown.
		if(Trustpoint.isVersion9OrLater(MainFrameController.currentDevice()))
			form6.appendLineTriple(ipsecClient, sslClient, sslServer);
		else
			form6.appendLinePair(ipsecClient, sslClient);
		form.appendLine(validationPanel);
		
		form.appendSeparator("Other Options");
		form.appendLine(acceptIssuedByCa);
		form.appendLine(acceptSubordinateCas);

		form.setDefaultDialogBorder();
	}

	public void addCrlCheckRow() {
		// Only for this firewall type are the CRL check radios placed on the form; for other types
		// they stay off the form.
		if ("FWSM".equals(AsdmDeviceUtils.getFirewallType())) { //$NON-NLS-1$
			ExtendedFormBuilder form2a = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, urgap, pref", crlCheckPanel);
			form2a.append("CRL Check:", noneRadio);	//$NON-NLS-1$
			form2a.append(optionalRadio, requiredRadio);
			form.appendLine(crlCheckPanel);
		} 
	}
}
