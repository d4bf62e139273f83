/*
 * Traffic-class selection form laid out with FormBuilder as stacked rows, each FormBuilder filling
 * its own panel. The four mode radio buttons share one ButtonGroup, and the eight criteria
 * checkboxes are gathered in checkBoxes. reset and hasCriteriaSelected both walk that array. The
 * constructor flag only changes the port checkbox text.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/*
 * UI for choosing the traffic class of a rule: a new class with its traffic
 * match criteria, an existing class, or class-default.
 */

public class TrafficMatchPanel extends JPanel {
	/**
	 * Copied from the constructor argument before buildLayout runs, because buildLayout reads it
	 * to pick the port checkbox text.
	 */
	private boolean editing = false;

	ButtonGroup modeGroup = new ButtonGroup();
	JRadioButton newClassRadio = new JRadioButton("Create a new traffic class:");
	BoundedTextField nameField = new BoundedTextField();
	JLabel nameLabel = new JLabel("Traffic Class Name:");
	JLabel descriptionLabel = new JLabel("Description (optional):");
	BoundedTextField descriptionField = new BoundedTextField();

	JPanel matchCriteriaPanel = new JPanel();
	// match components
	JCheckBox srcDstCheck = new JCheckBox("Source and Destination IP Address (uses ACL)");

	JCheckBox defaultInspectCheck = new JCheckBox("Default Inspection Traffic");
	JCheckBox portCheck = new JCheckBox();
	JCheckBox rtpRangeCheck = new JCheckBox("RTP Range");
	JCheckBox precedenceCheck = new JCheckBox("IP Precedence");
	JCheckBox dscpCheck = new JCheckBox("IP DiffServ CodePoints (DSCP)");
	JCheckBox tunnelGroupCheck = new JCheckBox("Tunnel Group");
	JCheckBox anyTrafficCheck = new JCheckBox("Any traffic");
	/**
	 * Array order differs from the on-screen order in buildLayout; only membership matters, since
	 * reset and hasCriteriaSelected visit every element.
	 */
	JCheckBox checkBoxes[] = { srcDstCheck, defaultInspectCheck, portCheck, rtpRangeCheck,
		precedenceCheck, dscpCheck, tunnelGroupCheck, anyTrafficCheck };

	JPanel addRulePanel = new JPanel();
	WrappedLabel addRuleNote = new WrappedLabel();

	JRadioButton addRuleRadio = new JRadioButton("Add rule to existing traffic class:");
	JComboBox existingClassCombo = new JComboBox();

	JPanel existingClassPanel = new JPanel();
	JRadioButton useExistingRadio = new JRadioButton("Use an existing traffic class:");
	JComboBox useExistingCombo = new JComboBox();

	JPanel classDefaultPanel = new JPanel();
	WrappedLabel classDefaultNote = new WrappedLabel();
	JRadioButton classDefaultRadio = new JRadioButton("Use class-default as the traffic class. ");

	public TrafficMatchPanel(boolean useWizardText) {
		this.editing = useWizardText;

		// Any layout exception is printed and construction continues, so the accessible texts
		// below are still set on the name and description fields.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}

		nameField.setAccessibleText("Name of new traffic class");
		descriptionField.setAccessibleText("Description of new traffic class");
	}

	void buildLayout() throws Exception {

		// When the flag is true the port text includes SCTP; otherwise it lists only TCP and UDP.
		if (editing)
			portCheck.setText("TCP or UDP or SCTP Destination Port");
		else
			portCheck.setText("TCP or UDP Destination Port");

		nameField.setColumns(25);
		// grouping
		modeGroup.add(newClassRadio);
		modeGroup.add(useExistingRadio);
		modeGroup.add(addRuleRadio);
		modeGroup.add(classDefaultRadio);

		addRuleNote
			.setText("Rule can be added to an existing class map if that class map uses access control list (ACL) as its traffic match criterion.");
		classDefaultNote
			.setText("If traffic does not match a existing traffic class, then it will match the class-default traffic class.  Class-default can be used in catch all situation.");

		addRuleNote.setBorder(FormBuilder.createIndentBorder());
		classDefaultNote.setBorder(FormBuilder.createIndentBorder());

		// new class name and description
		FormBuilder classNameBuilder = new FormBuilder("pref, lgap, pref, filler");
		// The column spec gives the radio and the name field the two preferred-width columns, and
		// the description field spans two columns on the next line.
		classNameBuilder.appendPair(newClassRadio, nameField);
		descriptionLabel.setBorder(FormBuilder.createIndentBorder());
		classNameBuilder.append(descriptionLabel);
		classNameBuilder.appendSpanned(descriptionField, 2);

		// match criteria
		FormBuilder criteriaBuilder = new FormBuilder("pref:grow", matchCriteriaPanel, true);
		criteriaBuilder.setBorder(FormBuilder.createIndentBorder());
		// Zero line gap keeps the criteria checkboxes packed tightly under their separator.
		criteriaBuilder.setLineGapSize(Sizes.ZERO);
		criteriaBuilder.appendSeparator("Traffic Match Criteria");
		criteriaBuilder.appendRow(defaultInspectCheck);
		criteriaBuilder.appendRow(srcDstCheck);
		criteriaBuilder.appendRow(tunnelGroupCheck);
		criteriaBuilder.appendRow(portCheck);
		criteriaBuilder.appendRow(rtpRangeCheck);
		criteriaBuilder.appendRow(dscpCheck);
		criteriaBuilder.appendRow(precedenceCheck);
		criteriaBuilder.appendRow(anyTrafficCheck);

		// The same local variable is reused for each sub-panel because each FormBuilder writes
		// straight into the panel passed to it.
		FormBuilder fb = new FormBuilder("pref, lgap, pref", addRulePanel);
		fb.appendPair(addRuleRadio, existingClassCombo);

		fb = new FormBuilder("pref, lgap, pref", existingClassPanel);
		fb.appendPair(useExistingRadio, useExistingCombo);

		fb = new FormBuilder("pref:grow", classDefaultPanel);
		fb.appendRow(classDefaultRadio);
		fb.appendRow(classDefaultNote);

		// This last builder fills the panel itself; the appendRow order below is the top-to-bottom
		// order of the sections.
		fb = new FormBuilder("pref:grow", this);
		fb.setDefaultDialogBorder();

		fb.appendRow(classNameBuilder.getPanel());
		fb.appendRow(criteriaBuilder.getPanel());
		fb.appendRow(addRulePanel);
		fb.appendRow(addRuleNote);
		fb.appendRow(existingClassPanel);
		fb.appendRow(classDefaultPanel);
	}

	public void reset() {
		// Returns the form to the new-class choice with empty name and description and every
		// criterion unchecked; the combo boxes are left as they are.
		newClassRadio.setSelected(true);
		nameField.setText("");
		descriptionField.setText("");

		for (int i = 0; i < checkBoxes.length; i++)
			checkBoxes[i].setSelected(false);
	}

	public boolean hasCriteriaSelected() {
		// Returns true at the first checked box in the array, and false only when none of the
		// eight is checked.
		for (int i = 0; i < checkBoxes.length; i++)
			if (checkBoxes[i].isSelected()) return true;
		return false;
	}

}
