/*
 * Builds the external portal settings form and lets callers switch its URL controls on or off as a
 * group. From top to bottom, the constructor lays out an enable check box, then a read-only portal
 * URL row with an Edit URL button, then three mutually exclusive setup options, each with a
 * description, and finally a Set up URL button. setControlsEnabled uses label fields that are
 * assigned during layout, so it needs construction to have finished without error.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ExternalPortalPage extends JPanel {

	JCheckBox enableExternalPortalBox = new JCheckBox("Enable External Portal");
	JRadioButton urlOptionButton = new JRadioButton(
			"URL with GET or POST method");
	JRadioButton templateOptionButton = new JRadioButton(
			"Predefined application templates (Microsoft OWA, Citrix XenApp, Domino Web Access)");

	JRadioButton formAutoSubmitButton = new JRadioButton(
			"HTML form auto-submit");

	/**
	 * These are the description texts shown under the setup options. The custom-URL description is
	 * split into an introduction and two step lines, and each of them is shown in its own label.
	 */
	static final String basicUrlText = "This is the basic URL using the GET method, or the POST method with parameters.";

	static final String templateText = "This option simplifies URL creation with users selecting a predefined ASDM template that contains the necessary values for certain Web applications like Microsoft OWA and Citrix XenApp.";
	static final String customUrlText = "This option lets you set up URL for any complex auto sign-on application. It will require two steps:";
	static final String customUrlStepOneText = " 1- Define the URL with some basic initial data and without the post parameters. Save and assign the URL to use in a group policy or user.";
	static final String customUrlStepTwoText = " 2- Edit the URL in ASDM again. Use the capture function to capture the SSL VPN parameters and edit them in the URL.";

	JButton setUpUrlButton = new JButton("Set up URL");
	JButton editUrlButton = new JButton("Edit URL");
	JTextField portalUrlField = new JTextField();

	/**
	 * These labels are assigned inside layoutComponents, not where they are declared, so they stay
	 * null until layout has reached them.
	 */
	MultilineLabel basicUrlLabel;
	MultilineLabel templateLabel;
	MultilineLabel customUrlLabel;
	MultilineLabel stepOneLabel;
	MultilineLabel stepTwoLabel;

	JLabel editHintLabel;
	JLabel setUpHintLabel;
	JLabel portalUrlLabel;

	ExternalPortalPage() {
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutComponents() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"indent, pref:grow, pref, filler", this, true);

		builder.appendLabelLine("");
		builder.appendLineWithSpan(enableExternalPortalBox, 3);
		builder.appendSeparator();
		builder.indent();
		builder.appendParagraphGap();

		// The URL field is read-only, so the user cannot type into it, and setControlsEnabled does
		// not change it either.
		portalUrlField.setEditable(false);
		// Each button gets equal preferred, minimum and maximum sizes, which pins it at 160 by 24
		// pixels so the layout can neither stretch nor shrink it.
		editUrlButton.setPreferredSize(new Dimension(160, 24));
		editUrlButton.setMinimumSize(new Dimension(160, 24));
		editUrlButton.setMaximumSize(new Dimension(160, 24));

		setUpUrlButton.setPreferredSize(new Dimension(160, 24));
		setUpUrlButton.setMaximumSize(new Dimension(160, 24));
		setUpUrlButton.setMinimumSize(new Dimension(160, 24));

		// The horizontal box places the label and the URL field side by side. The panel's own
		// width is bounded between 600 and 800 pixels, and the field takes whatever width the
		// label leaves.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setMinimumSize(new Dimension(600, 30));
		panel.setMaximumSize(new Dimension(800, 50));
		panel.setPreferredSize(new Dimension(500, 30));
		// The label is assigned inline so that setControlsEnabled can reach it later.
		panel.add(portalUrlLabel = new JLabel("Portal URL:"));
		panel.add(portalUrlField);

		builder.appendLabelLine("");
		builder.appendLineWithSpan(
				editHintLabel = new JLabel(
						"To edit an existing URL, press the 'Edit URL' button"),
				3);
		builder.appendLineWithSpan(panel, 3);

		ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref:grow");
		buttonBuilder.appendLine(editUrlButton);
		builder.appendLabelLine("");
		builder.appendLine(buttonBuilder.getPanel());
		builder.appendParagraphGap();
		builder.appendSeparator();
		builder.appendLabelLine("");
		builder.appendLine(setUpHintLabel = new JLabel(
				"To set up a new URL (replace any existing URL), select an option from the following list:"));
		builder.appendLine(urlOptionButton);
		builder.appendLine(basicUrlLabel = new MultilineLabel(basicUrlText));

		builder.appendParagraphGap();

		builder.appendLine(templateOptionButton);
		builder.appendLine(templateLabel = new MultilineLabel(templateText));

		builder.appendParagraphGap();

		builder.appendLine(formAutoSubmitButton);
		builder.appendLine(customUrlLabel = new MultilineLabel(customUrlText));
		builder.appendLine(stepOneLabel = new MultilineLabel(
				customUrlStepOneText));
		builder.appendLine(stepTwoLabel = new MultilineLabel(
				customUrlStepTwoText));
		ExtendedFormBuilder setUpBuilder = new ExtendedFormBuilder(
				"pref, rgap, pref");
		setUpBuilder.appendLine(setUpUrlButton);

		builder.appendParagraphGap();
		builder.appendLine(setUpBuilder.getPanel());

		// The group makes the three setup options mutually exclusive. Preselecting the URL option
		// means one option is already selected when the page first appears.
		ButtonGroup group = new ButtonGroup();
		group.add(urlOptionButton);
		group.add(templateOptionButton);
		group.add(formAutoSubmitButton);
		urlOptionButton.setSelected(true);

	}
	
	/**
	 * Applies one enabled state to the three option buttons, their five description labels, both
	 * hint labels, the URL label and both buttons. The enable check box and the URL field are left
	 * unchanged. If layout threw before a label was assigned, the call fails on that null label.
	 */
	public void setControlsEnabled(boolean enabled) {
		urlOptionButton.setEnabled(enabled);
		templateOptionButton.setEnabled(enabled);
		formAutoSubmitButton.setEnabled(enabled);
		basicUrlLabel.setEnabled(enabled);
		templateLabel.setEnabled(enabled);
		customUrlLabel.setEnabled(enabled);
		stepOneLabel.setEnabled(enabled);
		stepTwoLabel.setEnabled(enabled);
		editHintLabel.setEnabled(enabled);
		setUpHintLabel.setEnabled(enabled);
		portalUrlLabel.setEnabled(enabled);
		setUpUrlButton.setEnabled(enabled);
		editUrlButton.setEnabled(enabled);
	}
}
