/*
 * Builds a panel that lists SSH client public keys in a four-column paged table, with a
 * description strip across the top and Add, Edit and Delete buttons on the right. Its components
 * are package-private, so code in the same package can attach listeners and fill the table. The
 * column index constants, the header names and the alignments are matched by position: the entry
 * at position i in each array describes the column whose constant equals i.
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

public class SSHClientKeysPanel extends Panel {

	AlignedLabel descriptionLabel              = new AlignedLabel();
	PagedTable keyTable              = new PagedTable();
	DialogButton addButton           = new DialogButton();
	DialogButton editButton          = new DialogButton();
	DialogButton deleteButton        = new DialogButton();
	LayoutPanel buttonPanel          = new LayoutPanel();
	FlowLayout buttonLayout          = new FlowLayout();
	LayoutPanel topPanel             = new LayoutPanel();
	BorderLayout topLayout           = new BorderLayout();
	LayoutPanel centerPanel          = new LayoutPanel();
	BorderLayout centerLayout        = new BorderLayout();
	BorderLayout mainLayout          = new BorderLayout();

	// Table columns
	private static int counter = 0;
	/**
	 * Each constant takes the counter's current value and then increments it. Static initializers
	 * run top to bottom, so the columns get 0, 1, 2 and 3 in declaration order, and counter must
	 * be declared before them. A new column needs a constant here and an entry at the same
	 * position in both arrays.
	 */
	public static final int COLUMN_ID = counter++;
	public static final int COLUMN_MODULUS_LENGTH = counter++;
	public static final int COLUMN_PUBLIC_EXPONENT = counter++;
	public static final int COLUMN_PUBLIC_MODULUS = counter++;

	// Table headers    
	private static final String[] columnNames = new String[] {
		"ID",             
		"Modulus Length", 
		"Public Exponent",
		"Public Modulus"
	};
	/**
	 * The three numeric columns are right-aligned, and only the ID column is left-aligned.
	 */
	private static final String[] columnAlignments = new String[] {
		"Left",           
		"Right",          
		"Right",          
		"Right"           
	};

	/**
	 * Constructor
	 */
	public SSHClientKeysPanel() {
		// Any failure while building the components is printed and swallowed, so the constructor
		// always returns a panel.
		try {
			initComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructs and initializes the screen components
	 */
	private void initComponents() throws Exception {
		// Create the top panel
		descriptionLabel.setText(
			"Specify the public keys of all the SSH clients allowed to connect to the local SSH server.");
		descriptionLabel.setBounds(new Rectangle(0, 0, 556, 40));

		// Create the middle panel
		this.setLayout(mainLayout);

		keyTable.setHeaders(columnNames);
		keyTable.setLayout(null);
		// The table, the label and the three layout panels are placed in BorderLayout containers.
		// Those containers reset child bounds when they lay out, so the rectangles set here only
		// matter before the first layout pass.
		keyTable.setBounds(new Rectangle(0, 0, 526, 292));
		keyTable.setColumnAlignments(columnAlignments);

		// Create the button panel
		addButton.setLabel("Add");
		editButton.setLabel("Edit");
		deleteButton.setLabel("Delete");

		buttonPanel.setTitle("");
		buttonPanel.setOption(1);
		buttonPanel.setRightMargin(10);
		buttonPanel.setInnerLeft(0);
		buttonPanel.setMode(3);
		buttonPanel.setBounds(new Rectangle(430, 50, 120, 280));
		buttonPanel.getContentPanel().setLayout(buttonLayout);
		// FlowLayout places the buttons in a row and wraps them in the narrow right-hand strip.
		// The 10-pixel vertical gap separates the wrapped rows.
		buttonLayout.setVgap(10);

		topPanel.setTitle("");
		topPanel.setOption(1);
		topPanel.setTopMargin(5);
		topPanel.setLeftMargin(5);
		topPanel.setBorderColor(Color.black);
		topPanel.setMode(3);
		topPanel.setBounds(new Rectangle(0, 0, 556, 40));
		topPanel.getContentPanel().setLayout(topLayout);
		topLayout.setHgap(0);
		topLayout.setVgap(0);

		centerPanel.setTitle("");
		centerPanel.setLeftMargin(0);
		centerPanel.setInnerLeft(4);
		centerPanel.setMode(3);
		centerPanel.setBounds(new Rectangle(0, 50, 426, 292));
		centerPanel.getContentPanel().setLayout(centerLayout);
		mainLayout.setHgap(10);
		mainLayout.setVgap(10);

		this.setSize(new Dimension(530, 330));
		buttonPanel.getContentPanel().add(addButton, null);
		buttonPanel.getContentPanel().add(editButton, null);
		buttonPanel.getContentPanel().add(deleteButton, null);

		// The description goes north, the table fills the centre with all remaining space, and the
		// buttons sit on the east edge. The 10-pixel gaps of mainLayout separate these three
		// areas.
		this.add(topPanel, BorderLayout.NORTH);
		topPanel.getContentPanel().add(descriptionLabel, BorderLayout.CENTER);
		this.add(centerPanel, BorderLayout.CENTER);
		centerPanel.getContentPanel().add(keyTable, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.EAST);
	}
}
