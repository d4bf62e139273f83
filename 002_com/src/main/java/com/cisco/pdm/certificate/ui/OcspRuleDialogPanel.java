/*
 * Provides the page for adding or editing one OCSP override rule, which pairs a certificate map
 * with an optional CA trustpoint, an index and a URL. The host calls initialize to fill the combos
 * and load any existing entry, then validate to check the fields, then collectInput to build the
 * result that getResult and isModified read. editMode and originalEntry carry state between these
 * calls.
 */
package com.cisco.pdm.certificate.ui;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn.CertificateMapContainer;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

class OcspRuleDialogPanel implements ConfigPage{
	CertificateMapEditorPanel dialogPanel = new CertificateMapEditorPanel();
	OcspOverride originalEntry;
	OcspOverride editedEntry;
	int editMode = 0; // default to add mode	
	/**
	 * Holds the rules already present, keyed by certificate map name; validate uses it only to
	 * reject a duplicate name in add mode.
	 */
	KeyedCollection existingRules; 
	 

	public OcspRuleDialogPanel(KeyedCollection existing) {
		existingRules = existing;		
	}
	
	

	@Override
	public boolean allowsMultiple() {
		return true;
	}
	
	@Override
	public String getConfigKey() {
		return "ae_trustpoint_config_ocsp_rules";
	}
	
	@Override
	public boolean validate() {
		
		// Duplicate names are blocked only when adding, when a rule collection was given, and when
		// the device lacks feature 492. In edit mode the map combo is disabled, so the key cannot
		// change.
		if (editMode == 0 
				&& existingRules != null
				&& !AsdmMainWindow.getFirePowerDevice().supportsFeature(492)) {
			String name = (String) dialogPanel.certificateMapCombo.getSelectedItem();
			if (existingRules.containsKey(name)) {
				JOptionPane.showMessageDialog(dialogPanel, "A rule with certificate map "+name+" already exists.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		
		// The empty test uses the raw text, so an index of only spaces passes here, trims to ""
		// below, fails to parse, and gets the range message.
		if (dialogPanel.indexField.getText().length() == 0) {
			JOptionPane.showMessageDialog(dialogPanel, "Index cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int index;
		try {
			index = Integer.parseInt(dialogPanel.indexField.getText().trim());
		}
		catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(dialogPanel, "Index must be between 1 and 10000.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!OcspOverride.isValidIndex(new Integer(index))) {
			JOptionPane.showMessageDialog(dialogPanel, "Index must be between 1 and 10000.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (dialogPanel.urlField.getText().length() == 0) {
			JOptionPane.showMessageDialog(dialogPanel, "URL cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// This test runs on the untrimmed text, so a leading space fails here even though the
		// later checks trim.
		if (!dialogPanel.urlField.getText().startsWith("http://")) {
			JOptionPane.showMessageDialog(dialogPanel, "URL must begin with http:// .", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (dialogPanel.urlField.getText().trim().indexOf(" ")!=-1) {
			JOptionPane.showMessageDialog(dialogPanel, "URL field cannot conatin spaces. "
					+ "Use %20 for spaces.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (dialogPanel.urlField.getText().trim().replaceAll("http://", "").length() == 0) {
			JOptionPane.showMessageDialog(dialogPanel, "URL must contain a path.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			// java.net.URL does the final syntax check and throws for text it cannot parse; every
			// exception gets the same message.
			new URL(dialogPanel.urlField.getText().trim());
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(dialogPanel, "The URL format is not correct.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
			
		}
		return true;
	}
	
	@Override
	public String getTitle() {
		// The title keeps its own spaces, giving for example "Add  OCSP Rule " with two spaces
		// after the verb.
		String title = " OCSP Rule ";
		if (editMode == 0) {
			return "Add "+title;
		}
		return "Edit "+title;
	}

	@Override
	public Component getComponent() {
		return dialogPanel;
	}
	
	/**
	 * Scans v one element at a time for an equal string; s must not be null, since equals is
	 * called on it.
	 */
	public boolean containsName(Vector v, String s) {
		Enumeration elements = v.elements();
		while (elements.hasMoreElements()) {
			String next = (String) elements.nextElement();
			if (s.equals(next)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void initialize(int mode, Object inputData, Object miscData) {
		editMode = mode;
		CertificateMapContainer certMapCont = AsdmMainWindow.getFirePowerDevice().getConfiguration().getVpnConfiguration().getCertificateMaps();
		Vector vec = new Vector();
		// When several maps share a name, vec tracks names already added, so the combo gets each
		// name once, in first-seen order.
		for (Enumeration maps = certMapCont.elements(); maps.hasMoreElements();) {
			CertificateMap o = (CertificateMap)maps.nextElement();
			if (!containsName(vec, o.getName())) {
				vec.addElement(o.getName());
				dialogPanel.certificateMapCombo.addItem(o.getName());
			}
		}
		// "NONE" is added before the CA certificates so it sits at index 0, which collectInput
		// reads as no certificate chosen.
		dialogPanel.certificateCombo.addItem("NONE");
		populateCaCombo(dialogPanel.certificateCombo);
				
		// Non-null input means an existing rule: its values fill the fields, and originalEntry is
		// kept for collectInput and isModified.
		if (inputData != null) {
			originalEntry = (OcspOverride) inputData;
			dialogPanel.certificateMapCombo.setSelectedItem(originalEntry.getCertificateMapName());
			dialogPanel.certificateMapCombo.setEnabled(false);
			CertificateUtil.selectCertificate(originalEntry.getCertificateName(), "CA", dialogPanel.certificateCombo);
			dialogPanel.indexField.setText(originalEntry.getIndex()+"");
			dialogPanel.urlField.setText(originalEntry.getUrl());
		}
	}

	private void populateCaCombo(JComboBox combo) {
		CertificateUtil.populateCertificateCombo("CA", 255, combo);
		
	}
	
	
	@Override
	public void collectInput() {
		if (originalEntry == null) {
			editedEntry = new OcspOverride();
		}
		else {
			editedEntry = (OcspOverride) originalEntry.clone();
		}
		editedEntry.setCertificateMapName((String)dialogPanel.certificateMapCombo.getSelectedItem());
		if (dialogPanel.certificateCombo.getSelectedIndex() != 0) {
			// Maps the selected CA certificate back to its trustpoint name, using the same 255
			// mask as populateCaCombo.
			CaTrustpoint t = CertificateUtil.getTrustpoint((CaCertificate)dialogPanel.certificateCombo.getSelectedItem(), 255);
			editedEntry.setCertificateName(t.getTrustpointName());
		}
		else {
			editedEntry.setCertificateName("");
		}
		// new Integer throws NumberFormatException on non-numeric text, so this call must follow a
		// successful validate.
		editedEntry.setIndex(new Integer(dialogPanel.indexField.getText().trim()));
		editedEntry.setUrl(dialogPanel.urlField.getText().trim());
		
	}

	@Override
	public Object getResult() {
		return editedEntry;
	}
	
	@Override
	public boolean isModified() {
		// Requires collectInput to have run first. In add mode originalEntry is null, so the
		// result depends on how OcspOverride.equals treats null.
		return !editedEntry.equals(originalEntry);
	}
	
}
