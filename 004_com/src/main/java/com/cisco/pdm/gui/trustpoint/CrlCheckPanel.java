/*
 * Builds an AWT panel for CRL-checking options. It offers a three-way check mode, a cache refresh
 * time in minutes, next-update enforcement and certificate acceptance choices. The constructor
 * runs initComponents once and prints, rather than rethrows, any exception it raises. The fields
 * are package-private, and the class attaches no listeners and reads back no values.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class CrlCheckPanel extends Panel {
	PairWidget refreshTimeField = new PairWidget(1, 9);
	Label minutesLabel = new Label();
	Checkbox enforceNextUpdate = new Checkbox();
	/**
	 * noCheck, optionalCheck and requiredCheck share this group, so selecting one clears the
	 * others; noCheck starts selected.
	 */
	CheckboxGroup checkGroup = new CheckboxGroup();
	
	Checkbox useConfigCheck = new Checkbox();
	AlignedLabel validateText = new AlignedLabel();
	Checkbox acceptIssuedCheck = new Checkbox();
	Checkbox acceptSubCheck = new Checkbox();
	Checkbox requiredCheck = new Checkbox();
	Checkbox noCheck = new Checkbox();
	Checkbox optionalCheck = new Checkbox();
	Label crlCheckLabel = new Label();
	Label refreshLabel = new Label();
	
	public CrlCheckPanel() {
		try {
			initComponents();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	void initComponents() throws Exception {
		// With a null layout, the setBounds calls below alone decide placement and size, and
		// components keep these pixel positions when the panel is resized.
		this.setLayout(null);
		this.setSize(new Dimension(526, 351));
		refreshTimeField.setSelectionStart(0);
		refreshTimeField.setText("");
		refreshTimeField.setBounds(new Rectangle(157, 66, 63, 28));
		minutesLabel.setBounds(new Rectangle(228, 66, 46, 28));
		minutesLabel.setText("minutes");
		enforceNextUpdate.setLabel("Enforce next CRL update");
		enforceNextUpdate.setBounds(new Rectangle(28, 110, 196, 23));
		// This checkbox has an empty label and sits just left of validateText, whose multi-line
		// text serves as its caption.
		useConfigCheck.setBounds(new Rectangle(28, 242, 20, 22));
		useConfigCheck.setLabel("");
		validateText.setText("Use the configuration of this trustpoint to validate any remote user certificate issued by the CA corresponding to this trustpoint");
		validateText.setBounds(new Rectangle(48, 244, 421, 39));
		acceptIssuedCheck.setBounds(new Rectangle(28, 151, 298, 23));
		acceptIssuedCheck.setLabel("Accept certificates issued by this trustpoint");
		acceptIssuedCheck.setState(false);
		acceptSubCheck.setLabel("Accept certificates issued by the subordinate CAs of this trustpoint");
		acceptSubCheck.setState(false);
		acceptSubCheck.setBounds(new Rectangle(28, 195, 397, 23));
		requiredCheck.setCheckboxGroup(checkGroup);
		requiredCheck.setLabel("Required");
		requiredCheck.setState(false);
		requiredCheck.setBounds(new Rectangle(268, 30, 77, 19));
		noCheck.setCheckboxGroup(checkGroup);
		noCheck.setLabel("No check");
		noCheck.setState(true);
		noCheck.setBounds(new Rectangle(119, 30, 71, 19));
		optionalCheck.setCheckboxGroup(checkGroup);
		optionalCheck.setLabel("Optional");
		optionalCheck.setBounds(new Rectangle(195, 30, 65, 19));
		crlCheckLabel.setText("CRL Check: ");
		crlCheckLabel.setBounds(new Rectangle(26, 23, 74, 32));
		refreshLabel.setBounds(new Rectangle(26, 66, 123, 28));
		refreshLabel.setText("Cache Refresh Time:");
		
		// Add order decides stacking and default traversal order among the components; position
		// comes only from the bounds set above.
		this.add(crlCheckLabel, null);
		this.add(noCheck, null); 
		this.add(optionalCheck, null);
		this.add(requiredCheck, null);
		this.add(refreshLabel, null);
		this.add(acceptIssuedCheck, null);
		this.add(acceptSubCheck, null);
		this.add(useConfigCheck, null);
		this.add(enforceNextUpdate, null);
		this.add(refreshTimeField, null);
		this.add(minutesLabel, null);
		this.add(validateText, null);

	}
}
