/*
 * Form for naming an imported resource and choosing its platform, with a caller-supplied file
 * chooser below a "Select a file" separator. The two-argument constructor stores the chooser and
 * the platform string, then builds the layout. The no-argument constructor builds nothing and
 * leaves fileChooserPanel null. getTextField, getLabel and getPanel expose the name row and the
 * chooser through InputPanel.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Provide a resource name and platform type. */
public class ResourceDetailsPanel extends JPanel implements InputPanel {

	JLabel nameLabel = new JLabel("Name:");
	JLabel platformLabel = new JLabel("Platform:");
	JLabel hintLabel = new JLabel("<HTML>The name used for importing a resource MUST match one of the AnyConnect<br>filenames listed in the admin guide and within the online help</HTML>");

	JTextField nameField = new JTextField();
	JComboBox platformCombo = new JComboBox();

	SourcePathPanel fileChooserPanel;

	String platform = "";

	public ResourceDetailsPanel() {
	}

	public ResourceDetailsPanel(JComponent jComp, String platform) {
		super();

		// jComp must be a SourcePathPanel or the cast throws ClassCastException. A null platform
		// makes buildLayout throw at equals, which the catch below only prints.
		this.fileChooserPanel = (SourcePathPanel) jComp;
		this.platform = platform;
		
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Layout the components.
	 */
	void buildLayout() throws Exception {

		nameField.setPreferredSize(new Dimension(140, 20));
		ExtendedFormBuilder form = new ExtendedFormBuilder("pref,lgap,,pref, lgap,pref:grow", this, true);

		form.appendLinePair(nameLabel, nameField);
		form.appendLabelLine("");

		// only display this hint for AnyConnect imports
		if(platform.equals("binary") || platform.equals("resource")){
			form.appendLinePair(new JLabel(" "), hintLabel);
			form.appendLabelLine("");
		}
		form.appendLineTriple(platformLabel, platformCombo, Box. createHorizontalStrut(30));
		form.appendSeparator("Select a file");
		form.appendLineWithSpan(fileChooserPanel, 5);

	}

	@Override
	public JTextField getTextField() {
		return nameField;
	}

	@Override
	public JLabel getLabel() {
		return nameLabel;
	}

	@Override
	public JPanel getPanel() {
		return fileChooserPanel;
	}

	
	public JComboBox getPlatformCombo() {
		return platformCombo;
	}
	
	public void setPlatform(String plat) {
		// With a non-editable JComboBox, an item not already in the list leaves the selection
		// unchanged.
		platformCombo.setSelectedItem(plat);
	}

	public void setPlatformEnabled(boolean b) {
		platformCombo.setEnabled(b);
	}
		
}
