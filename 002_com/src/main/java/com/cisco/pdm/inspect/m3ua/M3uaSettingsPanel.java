/*
 * Builds the M3UA settings form, made up of an SS7 variant chooser, an ASP state validation
 * checkbox, endpoint and session timeout inputs with default labels, and three message tag
 * validation checkboxes. The fields are public or package-private so M3uaSettingsTab and OpcTab
 * can read and set them; the panel holds no logic of its own.
 */
package com.cisco.pdm.inspect.m3ua;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.m3ua.M3uaConfig;
import com.cisco.pdm.ui.db.TimeInputPanel;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class M3uaSettingsPanel extends JPanel {

	public JComboBox ss7Variant;

	JLabel endpointLabel;
	JLabel sessionLabel;
	JCheckBox aspCheck;
	JCheckBox dupuCheck;
	JCheckBox errorCheck;
	JCheckBox notifyCheck;
	
	JLabel endpointDefault;
	JLabel sessionDefault;

	TimeInputPanel endpointTimeout;
	TimeInputPanel sessionTimeout;
	public M3uaSettingsPanel() {
		super();
		
		ss7Variant = new JComboBox();
		endpointLabel = new JLabel("EndPoint: ");
		sessionLabel = new JLabel("Session: ");

		aspCheck = new JCheckBox(
				"Enable M3UA Application Server Process (ASP) state validation");
		dupuCheck = new JCheckBox(" M3UA DUPU Message");
		errorCheck = new JCheckBox("M3UA Error Message");
		notifyCheck = new JCheckBox("M3UA Notify Message");
		
		endpointDefault = new JLabel(
				"(default timeout: 00:30:00)");
		sessionDefault = new JLabel(
				"(default timeout: 00:30:00)");
		// Both timeout inputs take the same two bounds from M3uaConfig and start at its default
		// timeout.
		endpointTimeout = new TimeInputPanel("Endpoint timeout value",
				M3uaConfig.ZERO_ADDRESS, M3uaConfig.SPECIAL_ADDRESS);
		sessionTimeout = new TimeInputPanel("Session timeout value",
				M3uaConfig.ZERO_ADDRESS, M3uaConfig.SPECIAL_ADDRESS);
		
		endpointTimeout.setTimeValue(M3uaConfig.DEFAULT_TIMEOUT);
		sessionTimeout.setTimeValue(M3uaConfig.DEFAULT_TIMEOUT);
		// The variant choices are the M3uaConfig.VARIANTS entries themselves; OpcTab compares the
		// selection to those entries with ==, so the model must hold these same objects.
		ss7Variant.setModel(new DefaultComboBoxModel(M3uaConfig.VARIANTS));
		
		// Three sub-forms (the variant row, the timeout rows and the checkbox row) are built first
		// and then stacked into this panel with separators.
		FormBuilder resourceFb = new FormBuilder(
		"pref, lgap, pref");
        resourceFb.appendLabeled("SS7:", ss7Variant);
		FormBuilder checkBoxes = new FormBuilder(
		" pref, lgap, pref, lgap, pref, lgap, pref");
        checkBoxes.appendRow(dupuCheck, errorCheck, notifyCheck);
		FormBuilder tBu = new FormBuilder(
				"indent, pref, lgap, pref, lgap, pref");
		tBu.startIndented();
		tBu.append(endpointLabel, endpointTimeout, endpointDefault);
		tBu.append(sessionLabel, sessionTimeout, sessionDefault);
		FormBuilder fb = new FormBuilder("pref, lgap, default:grow", this);
		fb.appendWide(resourceFb.getPanel());
		fb.addGapRow();
		fb.appendWide(aspCheck);
		fb.appendSeparator("Enforce Timeout");
		fb.addSmallGapRow();
		fb.appendWide(tBu.getPanel());
		fb.appendSeparator("Message Tag Validation");
		fb.appendWide(checkBoxes.getPanel());
		
	}
}
