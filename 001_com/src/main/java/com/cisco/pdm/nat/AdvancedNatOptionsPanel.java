/*
 * A Swing form that edits five connection options of a NatRule4: two check boxes and three numeric
 * fields. The fields shared by load, isActive, store and isDefault act as a cache between the
 * widgets and the rule. load fills the widgets, and isActive validates them and copies them into
 * the cache. store then writes the cache into a rule. So store only writes the on-screen values if
 * isActive returned true after the last edit.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AdvancedNatOptionsPanel extends JPanel implements ReorderableItems {

	JCheckBox translateDnsCheck = new JCheckBox("Translate the DNS replies that match the translation rule");
	JCheckBox randomizeSeqCheck = new JCheckBox("Randomize sequence number");
	NumberField maxTcpField = new NumberField(7,5);
	NumberField maxUdpField = new NumberField(7,5);
	NumberField maxEmbryonicField = new NumberField(7,5);
	
	/**
	 * The starting values are exactly the ones isDefault treats as the default state.
	 */
	int maxTcp = 0;
	int maxUdp = 0;
	int maxEmbryonic = 0;
	boolean randomizeSeq = true;
	boolean translateDns = false;

	public AdvancedNatOptionsPanel() {

		// Any layout failure is only printed, so the panel can be left partly built.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {

		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref", this, true );
		
		//-- add checkboxes 
		
		formBuilder.append(translateDnsCheck);
		formBuilder.append(randomizeSeqCheck);

		// A nested three-column builder groups the label/field pairs so they are added to the main
		// form as one row.
		ExtendedFormBuilder left = new ExtendedFormBuilder("pref, lgap, pref");
				
		//-- Left hand side
						
		left.append("Maximum TCP Connections:", maxTcpField);
		left.append("Maximum UDP Connections:", maxUdpField);
		left.append("Maximum Embryonic Connections:", maxEmbryonicField);
		formBuilder.append(left.getPanel());
	}
	
	public void load(NatRule4 r) {
		// With a null rule the widgets show the cached values: the defaults on first use, or else
		// the last loaded or accepted values.
		if (r != null) {
			// The rule's getters map to the fields by position: protocol to maxTcp, maxConns to
			// maxUdp and port to maxEmbryonic. store uses the matching setters, so both methods
			// must change together.
			maxTcp = r.getProtocol();
			maxUdp = r.getMaxConns();
			maxEmbryonic = r.getPort();
			randomizeSeq = r.isEnabled();
			translateDns = r.isDnsRewrite();
		}
		
		translateDnsCheck.setSelected(translateDns);				
		maxTcpField.setText(String.valueOf(maxTcp));
		maxUdpField.setText(String.valueOf(maxUdp));
		maxEmbryonicField.setText(String.valueOf(maxEmbryonic));
		randomizeSeqCheck.setSelected(randomizeSeq);		
	}
	
	/**
	 * Writes the cached fields, not the widgets, and needs a non-null rule.
	 */
	public void store(NatRule4 r) {
		r.setProtocol(maxTcp);
		r.setMaxConns(maxUdp);		
		r.setPort(maxEmbryonic);		
		r.setEnabled4(randomizeSeq);
		r.setDnsRewrite(translateDns);		
	}		
	
	public boolean isDefault() {		
		// For example, a new panel after load(null) returns true.
		return (maxTcp == 0 && maxUdp == 0 && maxEmbryonic == 0 && randomizeSeq && !translateDns);		
	}
	
	@Override
	public boolean isActive() {
		// Each field must hold an integer from 0 to 65535. The && chain stops at the first failing
		// field, and nothing is cached unless all three pass.
		if (FormValidator.validateIntField(this, maxTcpField, 0, 65535, 0) &&
		    FormValidator.validateIntField(this, maxUdpField, 0, 65535, 0) &&
		    FormValidator.validateIntField(this, maxEmbryonicField, 0, 65535, 0) ){			
			
			// Trimming matches the text the validator has already accepted.
			maxTcp = Integer.parseInt(maxTcpField.getText().trim());
			maxUdp = Integer.parseInt(maxUdpField.getText().trim());
			maxEmbryonic = Integer.parseInt(maxEmbryonicField.getText().trim());
			translateDns = translateDnsCheck.isSelected();
			randomizeSeq = randomizeSeqCheck.isSelected();
			return true;
		}
			return false;
	}
	
	@Override
	public boolean isCancelAllowed() {
		return true;
	}
	
	@Override
	public String getCaption() {
		return "advanced_nat_options";
	}
}
