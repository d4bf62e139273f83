/*
 * Builds a two-section hotfix form: installed packages shown in a table with Details, Uninstall
 * and Refresh buttons, then packages to install, where two grouped radio buttons label either a
 * list of locations with a Browse button or a batch file field with its own Browse button. The
 * constructor builds the layout first and then fills the product name into the installed-packages
 * description. No listeners are attached and neither radio button is selected here, so the
 * location and batch panels are not enabled or disabled by this class.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class HotfixPanel extends JPanel {

	/**
	 * The {0} placeholder is filled in by the constructor through
	 * MessageDialogs.formatWithProductName.
	 */
	WrappingLabel installedDescription = new WrappingLabel(
			"The following hotfix packages have been installed on your " +
			"{0}. Uninstalling a package might require an automatic reboot.");
	
	WrappingLabel locationDescription = new WrappingLabel(
			"List locations (local, remote, or on the flash) of hostfix packages " +
			"to install, or specify a location of a batch file with such a list.  Installing a package might require an automatic reboot.");
	
	EnhancedTable packageTable = new EnhancedTable();
	JScrollPane packageScrollPane = new JScrollPane(packageTable);
	
	JButton detailsButton = new JButton("Details");
	JButton uninstallButton = new JButton("Uninstall");
	JButton refreshButton = new JButton("Refresh");
	
	JRadioButton typeLocationRadio = new JRadioButton("Type or select locations of packages");
	JRadioButton batchFileRadio = new JRadioButton("Use a batch file to define locations of packages");
	
	/**
	 * Makes the two location radio buttons mutually exclusive; a new ButtonGroup has no selection,
	 * so both start unselected.
	 */
	ButtonGroup locationGroup = new ButtonGroup();
	
	JPanel locationPanel = new JPanel();
	JButton browseButton = new JButton("Browse...");
	
	JPanel batchFilePanel = new JPanel();
	JTextField batchFileField = new JTextField();
	JButton batchBrowseButton = new JButton("Browse...");
	
	ScrollTextArea locationList = new ScrollTextArea();
	
	public HotfixPanel() {		
		// A failure while building is printed rather than thrown, and the description text is
		// still formatted afterwards.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Reads the raw text, which still holds {0}, and replaces the label text with the
		// formatted result.
		installedDescription.setText(MessageDialogs.formatWithProductName(
				installedDescription.getRawText()));
	}

	private void buildLayout() throws Exception {
		locationGroup.add(typeLocationRadio);
		locationGroup.add(batchFileRadio);
		
		// Sizes come from counts: ten visible table rows, five text rows for the location list and
		// 35 columns for the batch file path.
		packageTable.setVisibleRows(10);
		locationList.setRows(5);
		batchFileField.setColumns(35);
		
		ScrollPaneFormBuilder packageBuilder = new ScrollPaneFormBuilder(
				packageScrollPane, new JButton[]{detailsButton, uninstallButton, refreshButton});
		
		// Indent column, a growing column for the location list, a gap and a column for the
		// stacked Browse button; indent() moves past the first column.
		ExtendedFormBuilder locationBuilder = new ExtendedFormBuilder(
				"indent, default:grow, rgap, pref", locationPanel);
		locationBuilder.indent();
		locationBuilder.append(locationList);
		// ButtonStackBuilder, from JGoodies Forms, lays its buttons out vertically; here it holds
		// only the Browse button.
		ButtonStackBuilder builder = new ButtonStackBuilder();
		builder.addButtons(new JButton[]{browseButton});
		locationBuilder.append(builder.getPanel());
		locationBuilder.setCurrentRowSpec(FormSpecs.growPrefRow);
		
		// Eight column entries: the indent, the label, the growing path field and the Browse
		// button, with gaps between them.
		ExtendedFormBuilder batchBuilder = new ExtendedFormBuilder(
				"indent, pref, lgap, default:grow, rgap, pref, rgap, pref", batchFilePanel);
		batchBuilder.indent();
		batchBuilder.appendLabelledLinePair("Batch File Location:", batchFileField, batchBrowseButton);
		
		// Two columns, pref and filler, so items meant to use the full width are appended with a
		// span of 2, while the radio buttons use appendLine and take only the first column.
		ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, filler", this, true);
		mainBuilder.appendSeparator("Installed Packages");
		mainBuilder.appendLineWithSpan(installedDescription, 2);
		// Puts a paragraph gap between the description and the package table.
		mainBuilder.appendParagraphGap();
		mainBuilder.appendLineWithSpan(packageBuilder.getPanel(), 2);

		mainBuilder.appendSeparator("Packages to Install");
		mainBuilder.appendLineWithSpan(locationDescription, 2);
		mainBuilder.appendLine(typeLocationRadio);
		mainBuilder.appendLineWithSpan(locationPanel, 2);
		mainBuilder.appendLine(batchFileRadio);
		mainBuilder.appendLineWithSpan(batchFilePanel, 2);
	}

}
