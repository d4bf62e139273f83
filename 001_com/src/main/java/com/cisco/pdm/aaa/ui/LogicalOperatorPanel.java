/*
 * Holds Match Any / Match All radio pairs for endpoint categories, so the user can choose how
 * several entries of the same category combine. Each pair sits in its own ButtonGroup, so at most
 * one button of a pair is selected. The constructor first fills all the groups and then calls
 * buildLayout, which sets the explanatory texts, selects Match Any in every pair and lays out a
 * form. That form puts a spanning description, one labelled row for each pair passed to
 * appendLabelledLinePair, and a spanning note. There are no accessors; the button fields have
 * package access.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LogicalOperatorPanel extends JPanel {
	/**
	 * Both texts are filled in buildLayout, not when the fields are created.
	 */
	WrappingLabel descriptionText = new WrappingLabel();
	WrappingLabel noteText = new WrappingLabel();

	/**
	 * Each category repeats the same triple: two buttons and the ButtonGroup that makes them
	 * exclusive.
	 */
	JRadioButton fileMatchAny = new JRadioButton("Match Any");
	JRadioButton fileMatchAll = new JRadioButton("Match All");
	ButtonGroup fileGroup = new ButtonGroup();

	JRadioButton applicationMatchAny = new JRadioButton("Match Any");
	JRadioButton applicationMatchAll = new JRadioButton("Match All");
	ButtonGroup applicationGroup = new ButtonGroup();

	JRadioButton antivirusMatchAny = new JRadioButton("Match Any");
	JRadioButton antivirusMatchAll = new JRadioButton("Match All");
	ButtonGroup antivirusGroup = new ButtonGroup();

	JRadioButton antispywareMatchAny = new JRadioButton("Match Any");
	JRadioButton antispywareMatchAll = new JRadioButton("Match All");
	ButtonGroup antispywareGroup = new ButtonGroup();

	JRadioButton registryMatchAny = new JRadioButton("Match Any");
	JRadioButton registryMatchAll = new JRadioButton("Match All");
	ButtonGroup registryGroup = new ButtonGroup();

	JRadioButton processMatchAny = new JRadioButton("Match Any");
	JRadioButton processMatchAll = new JRadioButton("Match All");
	ButtonGroup processGroup = new ButtonGroup();

	JRadioButton osMatchAny = new JRadioButton("Match Any");
	JRadioButton osMatchAll = new JRadioButton("Match All");
	ButtonGroup osGroup = new ButtonGroup();

	JRadioButton nacMatchAny = new JRadioButton("Match Any");
	JRadioButton nacMatchAll = new JRadioButton("Match All");
	ButtonGroup nacGroup = new ButtonGroup();

	JRadioButton extraMatchAny = new JRadioButton("Match Any");
	JRadioButton extraMatchAll = new JRadioButton("Match All");
	ButtonGroup extraGroup = new ButtonGroup();

	JRadioButton policyMatchAny = new JRadioButton("Match Any");
	JRadioButton policyMatchAll = new JRadioButton("Match All");
	ButtonGroup policyGroup = new ButtonGroup();

	JRadioButton firewallMatchAny = new JRadioButton("Match Any");
	JRadioButton firewallMatchAll = new JRadioButton("Match All");
	ButtonGroup firewallGroup = new ButtonGroup();

	JRadioButton deviceMatchAny = new JRadioButton("Match Any");
	JRadioButton deviceMatchAll = new JRadioButton("Match All");
	ButtonGroup deviceGroup = new ButtonGroup();
	
	JRadioButton anyConnectMatchAny = new JRadioButton("Match Any");
	JRadioButton anyConnectMatchAll = new JRadioButton("Match All");
	ButtonGroup anyConnectGroup = new ButtonGroup();

	/**
	 * Buttons join their groups before buildLayout selects the defaults, so each group already
	 * holds both of its buttons when one of them is selected.
	 */
	public LogicalOperatorPanel() {
		fileGroup.add(fileMatchAny);
		fileGroup.add(fileMatchAll);
		osGroup.add(osMatchAny);
		osGroup.add(osMatchAll);
		processGroup.add(processMatchAny);
		processGroup.add(processMatchAll);
		firewallGroup.add(firewallMatchAny);
		firewallGroup.add(firewallMatchAll);
		antivirusGroup.add(antivirusMatchAny);
		antivirusGroup.add(antivirusMatchAll);
		antispywareGroup.add(antispywareMatchAny);
		antispywareGroup.add(antispywareMatchAll);
		registryGroup.add(registryMatchAny);
		registryGroup.add(registryMatchAll);
		extraGroup.add(extraMatchAny);
		extraGroup.add(extraMatchAll);
		applicationGroup.add(applicationMatchAny);
		applicationGroup.add(applicationMatchAll);
		policyGroup.add(policyMatchAny);
		policyGroup.add(policyMatchAll);
		nacGroup.add(nacMatchAny);
		nacGroup.add(nacMatchAll);
		deviceGroup.add(deviceMatchAny);
		deviceGroup.add(deviceMatchAll);
		anyConnectGroup.add(anyConnectMatchAny);
		anyConnectGroup.add(anyConnectMatchAll);
		// A layout failure is printed and swallowed, leaving the groups set up but only part of
		// the form built.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		descriptionText.setText("Among endpoints of the same type, you can specify whether the logical "
				+ "operator is a Match Any (OR) or Match All (AND). To specify the logical operation for "
				+ "an endpoint category, you must configure more than one instance of that type.");
		noteText.setText("Note: The security appliance performs a logical AND operation on all configured endpoint categories. ");

		// Selecting Match Any in a group leaves Match All unselected, so every pair starts as
		// Match Any.
		fileMatchAny.setSelected(true);
		processMatchAny.setSelected(true);
		registryMatchAny.setSelected(true);
		antispywareMatchAny.setSelected(true);
		antivirusMatchAny.setSelected(true);
		firewallMatchAny.setSelected(true);
		extraMatchAny.setSelected(true);
		nacMatchAny.setSelected(true);
		policyMatchAny.setSelected(true);
		osMatchAny.setSelected(true);
		applicationMatchAny.setSelected(true);
		deviceMatchAny.setSelected(true);
		anyConnectMatchAny.setSelected(true);


		// The spec has six column entries, which is why the description and the note span 6: each
		// crosses the full width.
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, pref, lgap", this, true);
		builder.appendLineWithSpan(descriptionText, 6);
		// Rows appear in this call order, which differs from the order the fields are declared in.
		builder.appendLabelledLinePair("AnyConnect:", anyConnectMatchAny, anyConnectMatchAll);
		builder.appendLabelledLinePair("Anti-Spyware:", antispywareMatchAny,
				antispywareMatchAll);
		builder.appendLabelledLinePair("Anti-Virus:", antivirusMatchAny,
				antivirusMatchAll);
		builder.appendLabelledLinePair("Application:", applicationMatchAny,
				applicationMatchAll);
		builder.appendLabelledLinePair("File:", fileMatchAny, fileMatchAll);
		builder.appendLabelledLinePair("Device:", deviceMatchAny, deviceMatchAll);
		builder.appendLabelledLinePair("NAC:", nacMatchAny, nacMatchAll);
		builder.appendLabelledLinePair("OS:", osMatchAny, osMatchAll);
		builder.appendLabelledLinePair("Policy:", policyMatchAny, policyMatchAll);
		builder.appendLabelledLinePair("Personal Firewall:", firewallMatchAny,
				firewallMatchAll);
		builder.appendLabelledLinePair("Process:", processMatchAny,
				processMatchAll);
		builder.appendLabelledLinePair("Registry:", registryMatchAny,
				registryMatchAll);
		// A paragraph gap separates the category rows from the closing note.
		builder.appendParagraphGap();
		builder.appendLineWithSpan(noteText, 6);
	}

}
