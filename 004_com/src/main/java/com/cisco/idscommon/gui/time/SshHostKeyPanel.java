/*
 * Lays out the AWT view for a list of SSH host public keys. It places a description header at the
 * top, a paged table with four columns in the centre and a column of Add, Edit and Delete buttons
 * on the east. Only the layout is built here; no listeners are attached. The widgets have package
 * access, so other classes in this package can read and wire them.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.PagedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class SshHostKeyPanel extends Panel {
	AlignedLabel descriptionLabel = new AlignedLabel();
	PagedTable hostKeyTable = new PagedTable();
	DialogButton addButton = new DialogButton();
	DialogButton editButton = new DialogButton();
	DialogButton deleteButton = new DialogButton();
	LayoutPanel buttonPanel = new LayoutPanel();
	FlowLayout buttonLayout = new FlowLayout();
	LayoutPanel headerPanel = new LayoutPanel();
	BorderLayout headerLayout = new BorderLayout();
	LayoutPanel tablePanel = new LayoutPanel();
	BorderLayout tableLayout = new BorderLayout();
	BorderLayout mainLayout = new BorderLayout();

	/**
	 * Static initialisers run in textual order, so this counter must be declared before the
	 * constants it numbers. The constants take 0 to 3 in declaration order, matching the order of
	 * columnNames.
	 */
	private static int nextColumnIndex = 0;
	public static final int COL_IP_ADDRESS = nextColumnIndex++;
	public static final int COL_MODULUS_LENGTH = nextColumnIndex++;
	public static final int COL_PUBLIC_EXPONENT = nextColumnIndex++;
	public static final int COL_PUBLIC_MODULUS = nextColumnIndex++;
	private static final String[] columnNames = { "IP Address",
			"Modulus Length", "Public Exponent", "Public Modulus" };
	/**
	 * One alignment per header, in the same order as columnNames.
	 */
	private static final String[] columnAlignments = { "Left", "Right",
			"Right", "Right" };

	/**
	 * Constructor.
	 */
	public SshHostKeyPanel() {
		// Exceptions from building the layout are printed and swallowed, which can leave the panel
		// partly built.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {
		this.descriptionLabel.setText("Specify the SSH host public keys of all devices the sensor manages.");
		// These setBounds values are recomputed by the BorderLayouts once the containers are laid
		// out.
		this.descriptionLabel.setBounds(new Rectangle(0, 0, 556, 40));
		this.setLayout(mainLayout);
		this.hostKeyTable.setHeaders(columnNames);
		this.hostKeyTable.setLayout(null);
		this.hostKeyTable.setBounds(new Rectangle(0, 0, 526, 292));
		this.hostKeyTable.setColumnAlignments(columnAlignments);
		this.addButton.setLabel("Add");
		this.editButton.setLabel("Edit");
		this.deleteButton.setLabel("Delete");
		this.buttonPanel.setTitle("");
		this.buttonPanel.setOption(1);
		this.buttonPanel.setRightMargin(10);
		this.buttonPanel.setInnerLeft(0);
		this.buttonPanel.setMode(3);
		this.buttonPanel.setBounds(new Rectangle(430, 50, 120, 280));
		// Adding the buttons to a FlowLayout with a vertical gap of 10 spaces them inside the east
		// panel.
		this.buttonPanel.getContentPanel().setLayout(buttonLayout);
		this.buttonLayout.setVgap(10);
		this.headerPanel.setTitle("");
		this.headerPanel.setOption(1);
		this.headerPanel.setTopMargin(5);
		this.headerPanel.setLeftMargin(5);
		this.headerPanel.setBorderColor(Color.black);
		this.headerPanel.setMode(3);
		this.headerPanel.setBounds(new Rectangle(0, 0, 556, 40));
		this.headerPanel.getContentPanel().setLayout(headerLayout);
		this.headerLayout.setHgap(0);
		this.headerLayout.setVgap(0);
		this.tablePanel.setTitle("");
		this.tablePanel.setLeftMargin(0);
		this.tablePanel.setInnerLeft(4);
		this.tablePanel.setMode(3);
		this.tablePanel.setBounds(new Rectangle(0, 50, 426, 292));
		this.tablePanel.getContentPanel().setLayout(tableLayout);
		this.mainLayout.setHgap(10);
		this.mainLayout.setVgap(10);
		this.setSize(new Dimension(530, 330));
		this.buttonPanel.getContentPanel().add(addButton, null);
		this.buttonPanel.getContentPanel().add(editButton, null);
		this.buttonPanel.getContentPanel().add(deleteButton, null);
		// Header at NORTH, table in the CENTER and buttons at EAST; the main layout's 10-pixel
		// gaps separate them.
		this.add(headerPanel, BorderLayout.NORTH);
		this.headerPanel.getContentPanel().add(descriptionLabel,
				BorderLayout.CENTER);
		this.add(tablePanel, BorderLayout.CENTER);
		this.tablePanel.getContentPanel().add(hostKeyTable, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.EAST);
	}
}
