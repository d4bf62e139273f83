/*
 * Builds the VLAN pair view. A description text from the screen setup sits above a five-column
 * HeaderGrid in a scroll pane, with a vertical column of Select All, Add, Edit and Delete buttons
 * beside the grid. The widgets are package-private, so code in this package can fill the table and
 * listen to the buttons.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;
import com.cisco.idscommon.gui.components.VerticalButtonPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class VlanPairPanel extends Panel
{

	/**
	 * COLUMN_NAMES, COLUMN_WIDTHS and the *_COLUMN indexes line up position by position. The
	 * newline splits the second header over two lines, which is why the header row is given a
	 * height of 40.
	 */
	public static final String[] COLUMN_NAMES =
	{
		"Interface Name", "Subinterface\n(VLAN Pair)", "VLAN 1", "VLAN 2", "Description"
	};

	public static final int[] COLUMN_WIDTHS =
	{
		135, 80, 60, 60, 150
	};

	public static final int NAME_COLUMN = 0;
	public static final int SUBINTERFACE_COLUMN = 1;
	public static final int VLAN1_COLUMN = 2;
	public static final int VLAN2_COLUMN = 3;
	public static final int DESCRIPTION_COLUMN = 4;

	HeaderGrid table = new HeaderGrid();
	/**
	 * These four buttons must stay declared above the buttons array, because field initializers
	 * run in declaration order and the array refers to them.
	 */
	MinSizeButton selectAllButton = new MinSizeButton("Select All");
	MinSizeButton addButton = new MinSizeButton("Add");
	MinSizeButton editButton = new MinSizeButton("Edit");
	MinSizeButton deleteButton = new MinSizeButton("Delete");

	//---------------------------------------------------
	// Buttons for table list
	//---------------------------------------------------
	MinSizeButton[] buttons =
	{
		selectAllButton, addButton, editButton, deleteButton
	};

	/*
	 *  Constructor
	 */
	public VlanPairPanel()
	{
		super(new GridBagLayout());
		try
		{
			buildLayout();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Build the layout
	 */
	private void buildLayout() throws Exception
	{
		String DesText = IDSHost.getScreenSetup().getPanelDescription(0, "engineVlanPairs");
		add(
			new SizedLabel(DesText, 580, GuiConstants.DIALOG_FONT),
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				1.0D,
				0.0D,
				18,
				2,
				new Insets(5, 10, 0, 10),
				0,
				0));
		table.setHeaders(COLUMN_NAMES);
		table.setRowHeight(table.headerRow(0), 40);
		table.setColWidth(COLUMN_WIDTHS);
		ConfigurableBean cb = new ConfigurableBean();

		try
		{
			// A failure here is ignored, and the scroll pane is still added.
			cb.setMode(6);
			cb.setLayout(new BorderLayout(0, 0));
		} catch (Exception ex)
		{
		}
		ScrollPane2 sp = new ScrollPane2();
		sp.add(table);
		cb.add(sp);

		// The table cell takes all extra space, with weights 1.0 and fill BOTH, and the label
		// above it spans both columns.
		add(
			cb,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0D,
				1.0D,
				10,
				1,
				new Insets(5, 10, 5, 5),
				0,
				0));

		// The button column at (1,1) keeps its preferred size (fill NONE) and anchors NORTH (11),
		// so the buttons sit at the top beside the table.
		add(
			new VerticalButtonPanel(buttons),
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0D,
				0.0D,
				11,
				0,
				new Insets(5, 5, 5, 10),
				0,
				0));
	}
}
