/*
 * Shows events in a sortable, read-only six-column grid inside a scroll pane, with a Details
 * button and a second Refresh button stacked to its right. The constructor lays everything out
 * once. updateDetailsButton ties Details to the grid's selection, refreshView adjusts the scroll
 * pane, and measureStringWidth measures text in the grid's font.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.HeaderGrid;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ScrollPane2;

public class EventListPanel extends RefreshPanel
{
	/**
	 * Declared before tableView because that field's initializer wraps this grid; in the reverse
	 * order it would wrap null.
	 */
	protected HeaderGrid eventTable = new HeaderGrid(false);

	private ScrollPane2 tableView = new ScrollPane2(eventTable);

	public static final int EVENTS_COLUMN_WIDTH = 340;

	/**
	 * COLUMN_HEADERS and COLUMN_WIDTHS are parallel arrays, so index 4 is Events at 340 pixels;
	 * setColCount takes the header count, so the two lengths must match.
	 */
	public static final String[] COLUMN_HEADERS =
	{ "#", "Type", "Sensor UTC Time", "Event ID", "Events", "Sig ID" };

	public static final int[] COLUMN_WIDTHS =
	{ 25, 90, 160, 150, EVENTS_COLUMN_WIDTH, 50 };

	/**
	 * Indexes into COLUMN_HEADERS: 0 is "#" and 5 is "Sig ID".
	 */
	public static final int NUMBER_COLUMN = 0;

	public static final int SIG_ID_COLUMN = 5;

	protected DialogButton refreshButton2 = new DialogButton("Refresh");

	protected DialogButton detailsButton = new DialogButton("Details...");

	/** Constructor */
	public EventListPanel(String title, String helpText)
	{
		super(title, helpText);
		
		try
		{
			layoutComponents();
		}
		catch (Exception e1)
		{
			// A layout failure is printed, and the panel stays as far as it got.
			e1.printStackTrace();
		}
	}

	public void layoutComponents() throws Exception
	{
		getRefreshButton().setVisible(false);
		this.setSize(1000, 500);

		// Column 0 holds the table with weightx 1, so it takes all extra width; column 1 holds the
		// button panel with weightx 0.
		this.setLayout(new GridBagLayout());

		Panel p = new Panel();
		p.setLayout(new GridBagLayout());
		// Each button has weighty 1 in its own cell, which anchors Details at the top of the
		// column and Refresh at the bottom.
		p.add(detailsButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		p.add(refreshButton2, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(
						15, 0, 0, 0), 0, 0));
		this.add(p, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(10, 5, 5, 5), 0, 0));

		ConfigurableBean tablePanel = new ConfigurableBean();
		try
		{
			// A failure in setMode is ignored, and the table is still added.
			tablePanel.setMode(6);
		}
		catch (Exception e)
		{
			// Don't care
		}
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tableView);
		this.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5), 0, 0));

		eventTable.setColCount(COLUMN_HEADERS.length);
		eventTable.setColHeader(COLUMN_HEADERS);
		eventTable.setColWidth(COLUMN_WIDTHS);
		eventTable.setAbsolute(3);
		eventTable.setEditable(false);
		eventTable.setResizable(1);
		eventTable.setReorderable(0);
		eventTable.setRowSelectable(true);
		eventTable.setHeaderSort(true);
		eventTable.setHeaderRowCount(1);
		eventTable.setMenuIndicator(false);
		eventTable.setRowHeight(-99, 28);
		eventTable.setGridRowHeight(28);
		eventTable.setGridMinRowHeight(28);
		eventTable.setFont(GuiConstants.DIALOG_FONT);
		eventTable.setAlignment(-1, 0, 18);
		eventTable.setAlignment(-1, 1, 18);
		// The Number and Sig ID columns get ComponentUtils.intComparator for header sorting; the
		// other columns keep the grid's default.
		eventTable.setComparer(NUMBER_COLUMN, ComponentUtils.intComparator);
	    eventTable.setComparer(SIG_ID_COLUMN, ComponentUtils.intComparator);
	}

	protected int measureStringWidth(String stringToMeasure)
	{
		// Uses the same DIALOG_FONT the grid is set to, so measured widths match the rendered
		// text.
		return eventTable.getFontMetrics(GuiConstants.DIALOG_FONT)
				.stringWidth(stringToMeasure);
	}

	/**
	 * Sets the button state based on selections in table
	 */
	protected void updateDetailsButton()
	{
		// Any selected row index above -1 enables Details; otherwise it is disabled.
		detailsButton.setEnabled(eventTable.getSelectedRow() > -1);
	}

	public void refreshView()
	{
		tableView.adjust(1, 2);
	}

}
