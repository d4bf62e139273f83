/*
 * Swing form for choosing a traffic class. Four radio buttons share one group, so exactly one mode
 * is chosen: create a new class (with a name, a description and match-criteria checkboxes), add a
 * rule to an existing class, use an existing class, or use class-default. The constructor builds
 * the nested ExtendedFormBuilder panels once. reset returns to new-class mode with empty text and
 * no criteria, and hasSelectedCriteria reports whether any criterion is checked.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Build the form for the panel creating a new Traffic Class Map
 * 
 *
 */
public class TrafficClassPanel extends JPanel {
	/**
	 * Holds the four mode radio buttons, so selecting one deselects the others.
	 */
	ButtonGroup modeGroup = new ButtonGroup();
	
	JRadioButton newClassRadio = new JRadioButton("Create a new traffic class:");
	TextField newClassNameField = new TextField();
	JLabel nameLabel = new JLabel("Traffic Class Name:");
	JLabel descriptionLabel = new JLabel("Description (optional):");
	TextField descriptionField = new TextField();
	
	JPanel criteriaPanel = new JPanel();
	JCheckBox sourceDestCheck = new JCheckBox("Source and Destination IP Address (uses ACL)");
	JCheckBox defaultInspectionCheck = new JCheckBox("Default Inspection Traffic");
	JCheckBox portCheck = new JCheckBox("TCP or UDP Destination Port");
	JCheckBox rtpCheck = new JCheckBox("RTP Range");
	JCheckBox precedenceCheck  = new JCheckBox("IP Precedence");
	JCheckBox dscpCheck = new JCheckBox("IP DiffServ CodePoints (DSCP)");
	JCheckBox tunnelGroupCheck = new JCheckBox("Tunnel Group");
	JCheckBox anyTrafficCheck = new JCheckBox("Any traffic");
	/**
	 * reset and hasSelectedCriteria iterate this array, which has a different order from the
	 * on-screen order; a criterion checkbox left out of it would be neither cleared nor counted.
	 */
	JCheckBox [] criteriaBoxes = new JCheckBox[] {
		sourceDestCheck,
		defaultInspectionCheck,
		portCheck,
		rtpCheck,
		precedenceCheck,
		dscpCheck,
		tunnelGroupCheck,
		anyTrafficCheck,
	};

	/**
	 * Holds the add-rule radio and combo on one row; ruleNote is laid out below it as a separate
	 * line, outside this panel.
	 */
	JPanel addRulePanel = new JPanel();
	WrappingLabel ruleNote = new WrappingLabel();
	JRadioButton addRuleRadio = new JRadioButton("Add rule to existing traffic class:");
	JComboBox existingRuleCombo = new JComboBox();
	
	JPanel useExistingPanel = new JPanel();
	JRadioButton useExistingRadio = new JRadioButton("Use an existing traffic class:");
	JComboBox existingClassCombo = new JComboBox();

	/**
	 * Holds the class-default radio with its note directly beneath it.
	 */
	JPanel defaultPanel = new JPanel();
	WrappingLabel defaultNote = new WrappingLabel();
	JRadioButton classDefaultRadio = new JRadioButton("Use class-default as the traffic class. ");
	
	public TrafficClassPanel() {
		try {
			// A layout exception is printed and swallowed, so the panel can end up partly built
			// while the field labels below are still set.
			layoutComponents();
		} catch(Exception e) {
			e.printStackTrace();
		}
		newClassNameField.setLabel("Name of new traffic class");
		descriptionField.setLabel("Description of new traffic class");
	}
	
	void layoutComponents() throws Exception {
		// Gives the name field a fixed width of 25 columns instead of letting it collapse to its
		// content.
		newClassNameField.setColumns(25);
		
		// add the radio button to the button group
		modeGroup.add(newClassRadio);
		modeGroup.add(useExistingRadio);
		modeGroup.add(addRuleRadio);
		modeGroup.add(classDefaultRadio);
		
		ruleNote.setText("Rule can be added to an existing class map if that class map uses access control "
				+ "list (ACL) as its traffic match criterion.");
		defaultNote.setText("If traffic does not match a existing traffic class, then it will match the class-default "
				+ "traffic class.  Class-default can be used in catch all situation.");
		
		ruleNote.setBorder(ExtendedFormBuilder.indentBorder());
		defaultNote.setBorder(ExtendedFormBuilder.indentBorder());
				
		// Columns: the radio or label, a gap, the field, then a filler that absorbs the extra
		// width.
		ExtendedFormBuilder lp = new ExtendedFormBuilder("pref, lgap, pref, filler");
		
		lp.appendLinePair(newClassRadio, newClassNameField);
		
		descriptionLabel.setBorder(ExtendedFormBuilder.indentBorder());
		lp.append(descriptionLabel);
		// The description field spans two columns after its indented label, so it lines up under
		// the name field.
		lp.appendLineWithSpan(descriptionField, 2);
		
		ExtendedFormBuilder p2 = new ExtendedFormBuilder("pref:grow", criteriaPanel, true);
		p2.setBorder(ExtendedFormBuilder.indentBorder());
		// A zero line gap stacks the criteria checkboxes tightly under their separator.
		p2.setLineGapSize(Sizes.ZERO);
		p2.appendSeparator("Traffic Match Criteria");
		
		// The on-screen order puts default inspection first, while criteriaBoxes lists the ACL
		// checkbox first.
		p2.appendLine(defaultInspectionCheck);
		p2.appendLine(sourceDestCheck);
		p2.appendLine(tunnelGroupCheck);
		p2.appendLine(portCheck);
		p2.appendLine(rtpCheck);
		p2.appendLine(dscpCheck);
		p2.appendLine(precedenceCheck);
		p2.appendLine(anyTrafficCheck);
		
		// The builders are not kept; they only lay out their target panels, which are added to the
		// outer form below.
		new ExtendedFormBuilder("pref, lgap, pref", addRulePanel)
			.appendLinePair(addRuleRadio, existingRuleCombo);
		new ExtendedFormBuilder("pref, lgap, pref", useExistingPanel)
			.appendLinePair(useExistingRadio, existingClassCombo);

		ExtendedFormBuilder p5 = new ExtendedFormBuilder("pref:grow", defaultPanel);
		p5.appendLine(classDefaultRadio);
		p5.appendLine(defaultNote);
				
		// The outermost builder lays out directly into this panel.
		ExtendedFormBuilder lp2 = new ExtendedFormBuilder("pref:grow", this);
		lp2.setDefaultDialogBorder();
		
		// Top to bottom: the new-class block, the criteria, the add-rule row and its note,
		// use-existing, then class-default.
		lp2.appendLine(lp.getPanel());
		lp2.appendLine(p2.getPanel());
		lp2.appendLine(addRulePanel);
		lp2.appendLine(ruleNote);
		lp2.appendLine(useExistingPanel);
		lp2.appendLine(defaultPanel);
	}
	
	/**
	 * Only the new-class fields are cleared; neither combo selection is touched.
	 */
	public void reset() {
		newClassRadio.setSelected(true);
		newClassNameField.setText("");
		descriptionField.setText("");
		for (int i = 0; i < criteriaBoxes.length; i++) 
			criteriaBoxes[i].setSelected(false);
	}
	
	/**
	 * Stops at the first checked box.
	 */
	public boolean hasSelectedCriteria() {
		for (int i = 0; i < criteriaBoxes.length; i++) {
			if (criteriaBoxes[i].isSelected())
				return true;
		}
		return false;
		
	}
}
