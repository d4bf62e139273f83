/*
 * Lays out a titled "Files" panel with absolute positions. It holds a four-column file table and a
 * column of action buttons beside it. The three sortable columns get comparators from
 * FeatureFlags. Column indexes come from a static counter. The panel only builds and places the
 * widgets; no handlers are attached here.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.BorderedPanel;

public class FileBrowserPanel extends BorderedPanel {

	SimpleWidget fileTable = new SimpleWidget();

	Label spareLabel = new Label();
	MessageBox viewButton;
	MessageBox copyButton;
	MessageBox pasteButton;
	MessageBox deleteButton;
	MessageBox newDirectoryButton;
	MessageBox renameButton;
	MessageBox cutButton;

	MessageBox fileTransferButton;

	/**
	 * Static initializers run in textual order, so each constant takes the counter's current value
	 * and then bumps it. That gives NAME 0, SIZE 1, TIME 2 and UNUSED 3, and the counter ends at
	 * 4.
	 */
	static int iconCounter = 0;
	public static final int ICON_INDEX_NAME = iconCounter++;
	public static final int ICON_INDEX_SIZE = iconCounter++;
	public static final int ICON_INDEX_TIME = iconCounter++;
	public static final int ICON_INDEX_UNUSED = iconCounter++;

	/**
	 * This array and the two below are parallel, with one entry per column in ICON_INDEX order.
	 */
	String[] columnAlignments = {
		"Left", "Right", "Right", "Left"
	};

	/**
	 * These strings go to fileTable.setColumnNames, while the titles go to setHeaders.
	 */
	String[] columnWidths = {
		"150", "85", "112", "96"
	};

	String[] columnTitles = {
		"Filename", "Size (bytes)", "Time Modified", "Status"
	};

	Label pathTitleLabel = new Label();
	Label pathValueLabel = new Label();

	public FileBrowserPanel() {
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		// A PropertyVetoException from this first call is swallowed. The same call later in this
		// method is not caught, so its exception reaches the constructor, which only prints it.
		try {
			setOption(0);
		}
		catch (PropertyVetoException e) {
			// ignored
		}

		// With a null layout, every setBounds below is an absolute position and nothing resizes
		// with the panel.
		setLayout(null);
		setSize(new Dimension(635, 443));
		setTitle("Files");
		setOption(0);
		setTopMargin(-3);
		setInnerTop(0);
		viewButton = new MessageBox("View");
		copyButton = new MessageBox("Copy");
		pasteButton = new MessageBox("Paste");
		deleteButton = new MessageBox("Delete");
		newDirectoryButton = new MessageBox("New Directory");
		renameButton = new MessageBox("Rename");
		// The button is created with one label and is given the label "Cut" further down, before
		// it is shown.
		cutButton = new MessageBox("Set Startup-cfg");
		setInnerTop(1);
        fileTransferButton = new MessageBox("File Transfer");
		setLayout(null);
		fileTable.setHeaders(columnTitles);
		fileTable.setColumnNames(columnWidths);

		// Only the name, size and time columns get comparators; the status column gets none.
		fileTable.setColumnStyle(ICON_INDEX_NAME, FeatureFlags.nameComparator);
		fileTable.setColumnStyle(ICON_INDEX_SIZE, FeatureFlags.numericComparator);
		fileTable.setColumnStyle(ICON_INDEX_TIME, FeatureFlags.timeComparator);

		fileTable.setBounds(new Rectangle(5, 26, 445, 338));
		// Buttons share x=464 and step down by 42 pixels from y=25: View 25, Cut 67, Copy 109,
		// Paste 151, Delete 193, Rename 235, New Directory 277, File Transfer 319.
		viewButton.setBounds(new Rectangle(464, 25, 129, 28));
		copyButton.setBounds(new Rectangle(464, 109, 129, 28));
		pasteButton.setBounds(new Rectangle(464, 151, 129, 28));
		renameButton.setBounds(new Rectangle(464, 235, 129, 28));
		deleteButton.setBounds(new Rectangle(464, 193, 129, 28));
		newDirectoryButton.setBounds(new Rectangle(464, 277, 129, 28));
		cutButton.setLabel("Cut");
		cutButton.setBounds(new Rectangle(464, 67, 129, 28));
		fileTransferButton.setBounds(new Rectangle(464, 319, 129, 28));

		pathTitleLabel.setText("Path:");
		pathTitleLabel.setBounds(new Rectangle(6, 2, 30, 14));
		pathValueLabel.setBounds(new Rectangle(46, 2, 550, 14));
		// The path labels go into the bordered content panel, while the table and buttons are
		// added to this panel directly.
		getContentPanel().add(pathTitleLabel, null);
		getContentPanel().add(pathValueLabel, null);
		add(fileTable);
		add(viewButton);
		add(cutButton);
		add(copyButton);
		add(pasteButton);
		add(deleteButton);
		add(renameButton);
		add(newDirectoryButton);
		add(fileTransferButton);
        fileTable.setColumnAlignments(columnAlignments);
	}

}
