/*
 * Edits a single OCSP override rule through a CertificateMapPanel2 form, as an EditableItem. The
 * caller first runs initialize, which fills the certificate-map combo from the current device's
 * ISAKMP rules and the CA combo with NONE plus CA trustpoints. In edit mode it also loads the
 * existing rule and locks the map choice. isActive validates the map, index and URL and reports
 * the first problem in an error dialog. reset then builds editedRule from a clone of the existing
 * rule, or a new one, using the form values. getEditedValue and isModified3 read editedRule, so
 * they depend on reset having run first.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto.CertificateMap;
import com.cisco.pdm.pdmdata.crypto.CertificateMapStore;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.OcspOverride;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class OcspRulePage implements EditableItem {
	CertificateMapPanel2 panel = new CertificateMapPanel2();
	/**
	 * Null in add mode. reset clones this rule rather than changing it, so it keeps the original
	 * values for isModified3 to compare against.
	 */
	OcspOverride existingRule;
	OcspOverride editedRule;
	/**
	 * 0 means add: the title says Add and the duplicate check runs. Any other value is treated as
	 * edit.
	 */
	int mode = 0;
	/**
	 * Keyed by certificate map name. When it is null, the duplicate-name check is skipped.
	 */
	KeyedCollection ruleStore;

	public OcspRulePage(KeyedCollection ruleStore) {
		this.ruleStore = ruleStore;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_trustpoint_config_ocsp_rules";
	}

	@Override
	public boolean isActive() {
		// Only add mode checks for duplicates. In edit mode the map combo is disabled, so the rule
		// keeps its own name.
		if (mode == 0 && ruleStore != null) {
			String item = (String) panel.certificateMapCombo.getSelectedItem();
			// first check if a rule for that certificate map exists in the store
			if (ruleStore.containsKey(item)) {
				JOptionPane.showMessageDialog(panel, "A rule with certificate map " + item + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}
		if (panel.indexField.getText().length() == 0) {
			JOptionPane.showMessageDialog(panel, "Index cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}

		// The index text is converted to an Integer and passed to OcspOverride.isValidRank. The
		// message gives the accepted range as 1 to 10000.
		if (!OcspOverride.isValidRank(new Integer(panel.indexField.getText()))) {
			JOptionPane.showMessageDialog(panel, "Index must be between 1 and 10000.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}
		if (panel.urlField.getText().length() == 0) {
			JOptionPane.showMessageDialog(panel, "URL cannot be empty.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!panel.urlField.getText().startsWith("http://")) {
			JOptionPane.showMessageDialog(panel, "URL must begin with http:// .", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (panel.urlField.getText().trim().indexOf(" ") != -1) {
			JOptionPane.showMessageDialog(panel, "URL field cannot conatin spaces. Use %20 for spaces.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (panel.urlField.getText().trim().replaceAll("http://", "").length() == 0) {
			JOptionPane.showMessageDialog(panel, "URL must contain a path.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try {
			// The URL is built only so that a malformed value throws and reaches the catch. The
			// object is not kept.
			URL url = new URL(panel.urlField.getText().trim());
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(panel, "The URL format is not correct.", "Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}
		return true;

	}

	@Override
	public String getTitle() {
		String str = " OCSP Rule ";
		return mode == 0 ? "Add " + str : "Edit " + str;
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

    /**
     * A linear search for an equal String. s must not be null, and every element is cast to
     * String.
     */
    public boolean containsString(Vector v, String s){
        for(Enumeration enumeration = v.elements(); enumeration.hasMoreElements(); ) {
            if(s.equals(((String)enumeration.nextElement()))){
            	return true;
            }
        }
         return false;
    }
	/**
	 * The combos are added to and not cleared first, so they contain only what this call adds if
	 * initialize runs once on a fresh panel.
	 */
	@Override
	public void initialize(int mode, Object obj, Object data) {
		this.mode = mode;
		CertificateMapStore certStore = MainFrameController.currentDevice().getFeatureConfig()
				.getIsakmpSettings().getRules();
		// Several certificate-map entries can share a name. v records the names already added, so
		// each name appears once in the combo.
		Vector v =new Vector();
		for (Enumeration e = certStore.getValueEnumeration(); e
				.hasMoreElements();) {
			CertificateMap map = (CertificateMap) e.nextElement();
			if(!containsString(v, map.getName())){
				v.addElement(map.getName());
			    panel.certificateMapCombo.addItem(map.getName());
			}

		}
		// NONE goes in first at index 0. reset reads index 0 as having no trustpoint.
		panel.certificateCombo.addItem("NONE");
		loadCaCombo(panel.certificateCombo);

		if (obj != null) {
			// this is edit mode...
			// make the certificate map selection component disabled
			existingRule = (OcspOverride) obj;
			// In edit mode the map name is fixed and the combo is disabled. The trustpoint, rank
			// and URL are copied into the other fields.
			panel.certificateMapCombo.setSelectedItem(existingRule
					.getMatchName());
			panel.certificateMapCombo.setEnabled(false);
			CertTrustPoints.selectEntryByField(existingRule.getTrustpoint(),
					"CA", panel.certificateCombo);
			panel.indexField.setText(existingRule.getRank() + "");
			panel.urlField.setText(existingRule.getUrlText());

		}
	}

	private void loadCaCombo(JComboBox certificateCombo) {
		// load the entire list of cas
		// load the trustpoints of type CA in the combo

        CertTrustPoints.fillComboForType("CA", 255, certificateCombo);

	}

	@Override
	public void reset() {
		// Cloning the existing rule keeps it unchanged, so isModified3 can compare the edited copy
		// with the original.
		if (existingRule == null)
			editedRule = new OcspOverride();

		else {
			editedRule = (OcspOverride) existingRule.clone();

		}
		editedRule.setMatchName((String) panel.certificateMapCombo
				.getSelectedItem());


			// set the certificate
			if (panel.certificateCombo.getSelectedIndex() != 0) {
				Trustpoint trustPoint = CertTrustPoints.findOwnerTrustpoint(
						(CertificateEnrollment) panel.certificateCombo
								.getSelectedItem(), 255);
				editedRule.setTrustpoint(trustPoint.getTrustpointName());

			} else {
				editedRule.setTrustpoint("");

			}

		// set the index field
		editedRule.setRank(new Integer(panel.indexField.getText().trim()));
		// Rank and URL are stored trimmed, which matches the trimmed text isActive validated.
		editedRule.setUrl(panel.urlField.getText().trim());

	}

	@Override
	public Object getEditedValue() {
		return editedRule;
	}

	@Override
	public boolean isModified3() {
		// editedRule is null until reset runs, so this must be called after reset.
		return !editedRule.equals(existingRule);	}
}
