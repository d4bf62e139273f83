/*
 * Builds the fixed-position AWT form for the Entity Length tab as three bordered groups stacked
 * vertically: maximum URI length, maximum header length and body length. Each group holds an
 * inspect checkbox, one or two numeric PairWidget fields with range and "bytes" labels, and an
 * Action group with a choice and a Generate Syslog checkbox. LengthInspectionController reads,
 * fills and enables these package-private fields by name; no listeners are attached here.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class LengthInspectionPanel extends Panel {
	/**
	 * Fields for the three sections are declared in mixed order, and each is tied to its group
	 * only by the add calls at the end of initComponents; uriRequestLabel and uriBytesLabel, for
	 * instance, end up in the header group.
	 */
	BorderedPanel uriLengthGroup = new BorderedPanel();
	Checkbox inspectUriCheckbox = new Checkbox();
	Label uriMaxLabel = new Label();
	Label uriRequestLabel = new Label();
	Label uriBytesLabel = new Label();
	BorderedPanel headerLengthGroup = new BorderedPanel();
	Checkbox inspectHeaderCheckbox = new Checkbox();
	PairWidget headerRequestField = new PairWidget(1,9);
	PairWidget headerResponseField = new PairWidget(1,9);
	Label headerResponseLabel = new Label();
	Label headerBytesLabel = new Label();
	PairWidget uriMaxField = new PairWidget(1,9);
	Label uriMaxBytesLabel = new Label();
	PairWidget bodyMinField = new PairWidget(1,9);
	Checkbox inspectBodyCheckbox = new Checkbox();
	Choice bodyActionChoice = new Choice();
	BorderedPanel bodyLengthGroup = new BorderedPanel();
	PairWidget bodyMaxField = new PairWidget(1,9);
	Label bodyMaxLabel = new Label();
	Checkbox bodySyslogCheckbox = new Checkbox();
	BorderedPanel bodyActionGroup = new BorderedPanel();
	Label bodyMinBytesLabel = new Label();
	Label bodyMaxBytesLabel = new Label();
	Label bodyMinLabel = new Label();
	Checkbox headerSyslogCheckbox = new Checkbox();
	BorderedPanel headerActionGroup = new BorderedPanel();
	Choice headerActionChoice = new Choice();
	Choice uriActionChoice = new Choice();
	Checkbox uriSyslogCheckbox = new Checkbox();
	BorderedPanel uriActionGroup = new BorderedPanel();
	
	/**
	 * Any exception from initComponents is printed and swallowed, leaving a partly built panel.
	 */
	public LengthInspectionPanel() {
		try {
			initComponents();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	void initComponents() throws Exception {
		this.setSize(new Dimension(621,482));
		// With a null layout, each rectangle is a pixel position inside the widget's direct
		// parent. The three groups sit at y 0, 158 and 319 of this 621 by 482 panel, and each is
		// 586 wide.
		this.setLayout(null);
		uriLengthGroup.setTitle("Maximum URI Length");
		uriLengthGroup.setOption(0);
		uriLengthGroup.setBounds(new Rectangle(25,0,586,164));
		inspectUriCheckbox.setBounds(new Rectangle(6,0,153,23));
		inspectUriCheckbox.setLabel("Inspect URI Length");
		uriMaxLabel.setBounds(new Rectangle(26,26,128,25));
		// The range texts on these labels (1 - 65535, and 1 - 50000000 for the body maximum)
		// repeat the limits that LengthInspectionController.validate enforces and reports, so a
		// change to a limit touches both places.
		uriMaxLabel.setText("Maximum (1 - 65535):");
		uriRequestLabel.setBounds(new Rectangle(25,28,123,25));
		uriRequestLabel.setText("Request (1 - 65535):");
		uriBytesLabel.setText("bytes");
		uriBytesLabel.setBounds(new Rectangle(245,28,42,25));
		headerLengthGroup.setTitle("Maximum Header Length");
		headerLengthGroup.setOption(0);
		headerLengthGroup.setBounds(new Rectangle(25,158,586,166));
		inspectHeaderCheckbox.setBounds(new Rectangle(6,0,216,23));
		inspectHeaderCheckbox.setLabel("Inspect Maximum Header Length");
		headerRequestField.setText("");
		headerRequestField.setBounds(new Rectangle(157,27,80,27));
		headerResponseField.setText("");
		headerResponseField.setBounds(new Rectangle(439,27,80,27));
		headerResponseLabel.setText("Response (1 - 65535):");
		headerResponseLabel.setBounds(new Rectangle(294,28,134,25));
		headerBytesLabel.setBounds(new Rectangle(527,28,42,25));
		headerBytesLabel.setText("bytes");
		uriMaxField.setBounds(new Rectangle(159,25,80,27));
		uriMaxField.setText("");
		uriMaxBytesLabel.setBounds(new Rectangle(247,26,41,25));
		uriMaxBytesLabel.setText("bytes");
		bodyMinField.setBounds(new Rectangle(155,27,80,27));
		bodyMinField.setText("");
		inspectBodyCheckbox.setLabel("Inspect Body Length");
		inspectBodyCheckbox.setBounds(new Rectangle(7,0,190,23));
		bodyActionChoice.setBounds(new Rectangle(2,0,160,24));
		bodyLengthGroup.setTitle("Body Length");
		bodyLengthGroup.setOption(0);
		bodyLengthGroup.setBounds(new Rectangle(25,319,586,165));
		bodyMaxField.setText("");
		bodyMaxField.setBounds(new Rectangle(439,27,80,27));
		bodyMaxLabel.setText("Maximum (1 - 50000000):");
		bodyMaxLabel.setBounds(new Rectangle(292,28,147,25));
		bodySyslogCheckbox.setLabel("Generate Syslog");
		bodySyslogCheckbox.setBounds(new Rectangle(264,0,117,23));
		bodyActionGroup.setTitle("Action");
		bodyActionGroup.setOption(0);
		// The Action groups sit at about y 55 inside their section, just below the number fields
		// at y 27, with the choice at the left and the syslog checkbox from x 264 onward.
		bodyActionGroup.setBounds(new Rectangle(20,55,517,71));
		bodyMinBytesLabel.setText("bytes");
		bodyMinBytesLabel.setBounds(new Rectangle(243,28,43,25));
		bodyMaxBytesLabel.setBounds(new Rectangle(528,28,40,25));
		bodyMaxBytesLabel.setText("bytes");
		bodyMinLabel.setBounds(new Rectangle(27,28,122,25));
		bodyMinLabel.setText("Minimum (1 - 65535):");
		headerSyslogCheckbox.setBounds(new Rectangle(267,0,117,23));
		headerSyslogCheckbox.setLabel("Generate Syslog");
		headerActionGroup.setBounds(new Rectangle(19,55,517,71));
		headerActionGroup.setOption(0);
		headerActionGroup.setTitle("Action");
		headerActionChoice.setBounds(new Rectangle(2,0,160,24));
		uriActionChoice.setBounds(new Rectangle(2,0,160,24));
		uriSyslogCheckbox.setBounds(new Rectangle(267,0,117,23));
		uriSyslogCheckbox.setLabel("Generate Syslog");
		uriActionGroup.setBounds(new Rectangle(20,53,516,71));
		uriActionGroup.setOption(0);
		uriActionGroup.setTitle("Action");

		// In the URI group every child goes into the content panel, while the header and body
		// groups take several children, including their inspect checkboxes, through add on the
		// group itself.
		uriActionGroup.add(uriActionChoice, null);
		uriActionGroup.add(uriSyslogCheckbox, null);
		uriLengthGroup.getContentPanel().add(uriMaxLabel, null);
		uriLengthGroup.getContentPanel().add(uriActionGroup, null);
		this.add(headerLengthGroup, null);
		uriLengthGroup.getContentPanel().add(inspectUriCheckbox, null);
		uriLengthGroup.getContentPanel().add(uriMaxField, null);
		uriLengthGroup.getContentPanel().add(uriMaxBytesLabel, null);
		headerActionGroup.add(headerActionChoice, null);
		headerActionGroup.add(headerSyslogCheckbox, null);
		headerLengthGroup.getContentPanel().add(headerActionGroup, null);
		headerLengthGroup.add(inspectHeaderCheckbox, null);
		headerLengthGroup.getContentPanel().add(headerResponseField, null);
		headerLengthGroup.getContentPanel().add(headerBytesLabel, null);
		headerLengthGroup.getContentPanel().add(headerResponseLabel, null);
		// uriRequestLabel and uriBytesLabel flank headerRequestField in the header group, at x 25
		// and x 245 around the field at x 157.
		headerLengthGroup.add(uriRequestLabel, null);
		headerLengthGroup.add(headerRequestField, null);
		headerLengthGroup.add(uriBytesLabel, null);
		this.add(bodyLengthGroup, null);
		bodyActionGroup.add(bodyActionChoice, null);
		bodyActionGroup.add(bodySyslogCheckbox, null);
		bodyLengthGroup.add(bodyActionGroup, null);
		this.add(uriLengthGroup, null);
		bodyLengthGroup.add(inspectBodyCheckbox, null);
		bodyLengthGroup.add(bodyMaxLabel, null);
		bodyLengthGroup.add(bodyMaxField, null);
		bodyLengthGroup.add(bodyMaxBytesLabel, null);
		bodyLengthGroup.add(bodyMinBytesLabel, null);
		bodyLengthGroup.add(bodyMinField, null);
		bodyLengthGroup.add(bodyMinLabel, null);
	}
	/**
	 * Returns the same text as HttpMapEditPanel.TAB_ENTITY_LENGTH.
	 */
	public String getName() {
		return "Entity Length";
	}
}
