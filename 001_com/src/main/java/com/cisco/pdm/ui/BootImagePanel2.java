package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * UI for editing boot images configuration.
 *
 */
public class BootImagePanel2 extends JPanel {

	/**
	 * Boot image description text
	 */
	private String descriptionText = "Select a flash boot image or TFTP server boot image source and path.  "
			+ "Only one TFTP boot image can be configured for the boot system. ";

	/**
	 * Field initializers run in declaration order, so these strings must stay above the labels
	 * built from them, or the labels would get null. Because the prefix is a fixed label,
	 * tftpField holds only the server and path, as in the example.
	 */
	private String tftpPrefix = "tftp://";

	private String exampleText = "For example:  10.0.0.1/image1";

	/**
	 * Description label
	 */
	WrappingLabel descriptionLabel = new WrappingLabel(descriptionText);

	/**
	 * Radio selector for flash boot image
	 */
	JRadioButton flashImageButton = new JRadioButton("Flash Image:");

	/**
	 * Flash filesystem path label
	 */
	JLabel pathLabel = new JLabel("Path:");

	/**
	 * Flash filesystem path input field
	 */
	JTextField pathField = new JTextField(30);

	/**
	 * Flash filesystem browse button
	 */
	JButton browseFlashButton = new JButton("Browse Flash...");

	/**
	 * Radio selector for TFTP boot image
	 */
	JRadioButton tftpImageButton = new JRadioButton("TFTP Image:");

	/**
	 * TFTP input label
	 */
	JLabel tftpLabel = new JLabel(tftpPrefix);

	/**
	 * TFTP address input field
	 */
	JTextField tftpField = new JTextField(30);

	/**
	 * Label to give example of path input
	 */
	JLabel exampleLabel = new JLabel(exampleText);

	/**
	 * radio button group
	 */
	ButtonGroup sourceGroup = new ButtonGroup();

	/**
	 * Constructor
	 */
	public BootImagePanel2() {
		// Layout errors are printed and swallowed, so the panel is still created even if the
		// layout is incomplete.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Build the boot image panel layout
	 * @throws Exception if an error occurs
	 */
	private void buildLayout() throws Exception {

		// Flash is the default source, so the TFTP widgets start disabled to match.
		flashImageButton.setSelected(true);
		browseFlashButton.setActionCommand("");
		tftpLabel.setEnabled(false);
		tftpField.setEnabled(false);
		exampleLabel.setEnabled(false);

		// The group makes the two sources mutually exclusive.
		sourceGroup.add(tftpImageButton);
		sourceGroup.add(flashImageButton);

		// There are six columns: indent, label, a field that takes spare width, and a button, with
		// gaps between. A span of 6 covers the whole row.
		final ExtendedFormBuilder layout = new ExtendedFormBuilder(
				"indent, pref, lgap, pref:grow, lgap, pref", this);

		layout.appendLineWithSpan(descriptionLabel, 6);
		layout.appendLineWithSpan(flashImageButton, 6);
		// Indenting places the source details under their radio button.
		layout.indent();
		layout.appendLineTriple(pathLabel, pathField, browseFlashButton);
		layout.unindent();
		layout.appendLineWithSpan(tftpImageButton, 6);
		layout.indent();
		layout.appendLinePair(tftpLabel, tftpField);
		// The empty label puts the example under the TFTP field column.
		layout.appendLabelledLine("", exampleLabel);
	}
}
