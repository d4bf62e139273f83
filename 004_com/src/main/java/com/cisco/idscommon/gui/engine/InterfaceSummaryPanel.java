/*
 * Builds a summary view with a description text, taken from the screen setup, above a four-column
 * HeaderGrid inside a scroll pane. The table is package-private, so code in this package can fill
 * its rows.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class InterfaceSummaryPanel extends Panel
{

	/**
	 * columnNames, columnWidths and the *_COLUMN indexes line up position by position. The newline
	 * in the last name splits that header over two lines.
	 */
	public static final String columnNames[] = { "Name", "Details", "Description",  "Assigned \nVirtual Sensor"};
	public static final int columnWidths[] = { 135, 280, 130, 90 };

	public static final int NAME_COLUMN = 0;
	public static final int DETAILS_COLUMN = 1;
	public static final int DESCRIPTION_COLUMN = 2;
	public static final int ASSIGNED_COLUMN = 3;

	HeaderGrid table = new HeaderGrid();

	/*
	 *  Constructor
	 */
	public InterfaceSummaryPanel()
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
		String DesText = IDSHost.getScreenSetup().getPanelDescription(0, "engineInterfaceSummary");
		// The label spans two grid columns (gridwidth 2) and stretches horizontally, while the
		// table below takes all extra space in both directions.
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
		table.setHeaders(columnNames);
		// A header row height of 40 leaves room for the two-line header.
		table.setRowHeight(table.headerRow(0),40);
		table.setColWidth(columnWidths);
		ConfigurableBean cb = new ConfigurableBean();

		// A failure in setMode or setLayout is ignored, and the scroll pane is still added.
		try
		{
			cb.setMode(6);
			cb.setLayout(new BorderLayout(0, 0));
		}
		catch (Exception ex)
		{
		}
		ScrollPane2 sp = new ScrollPane2();
		sp.add(table);
		cb.add(sp);

		add(
			cb,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0D,
				1.0D,
				18,
				1,
				new Insets(5, 10, 5, 5),
				0,
				0));
	}
}
