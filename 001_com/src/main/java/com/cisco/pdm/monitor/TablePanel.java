/*
 * Lays out a titled panel: a bold title at the top, a body chosen by mode in the center, and a
 * view selector built from the view names at the bottom. Every other method forwards to the body,
 * and update also passes along the currently selected view.
 */
package com.cisco.pdm.monitor;

import com.cisco.graph.ui.ViewSelectorPanel;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.ui.UiConstants;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TablePanel extends JPanel
{
	public static final int MODE_TABLE = 0;
	public static final int MODE_GRID = 1;

	protected String title;
	protected ViewSelectorPanel buttons;
	private AbstractTablePanel body;
	private int mode;

	/**
	 * This constructor leaves title, buttons and body null, so the forwarding methods need the
	 * full constructor.
	 */
	public TablePanel()
	{
	}

	public TablePanel(String title, String[] rowTitles, String pulseSpecName, String unitOfMeasure,
		Measure measure, String[] viewNames, int mode)
	{
		this.title = title;
		setLayout(new BorderLayout(5, 5));
		JLabel label = new JLabel(title);
		label.setFont(UiConstants.BOLD_FONT);
		add(label, BorderLayout.NORTH);

		this.mode = mode;
		// MODE_TABLE builds a GraphPanel and MODE_GRID builds a TableView. No other mode value
		// assigns a body.
		if ( mode == MODE_TABLE )
			body = new GraphPanel(title, rowTitles, pulseSpecName, unitOfMeasure, measure,
				viewNames);
		else if ( mode == MODE_GRID )
			body = new TableView(title, rowTitles, pulseSpecName, unitOfMeasure, measure,
				viewNames);

		add(body, BorderLayout.CENTER);

		buttons = new ViewSelectorPanel(viewNames);
		add(buttons, BorderLayout.SOUTH);
	}

	public String getTitle()
	{
		return title;
	}

	public ViewSelectorPanel getButtons()
	{
		return buttons;
	}

	/**
	 * selectAll and setSelectionEnabled both set the body's loading flag. selectAll always sets it
	 * to true.
	 */
	public void selectAll()
	{
		body.setLoading(true);
	}

	public void setSelectionEnabled(boolean onoff)
	{
		body.setLoading(onoff);
	}

	public void update(Vector minuteInfo, String[] result, Vector[] result2, String result3)
	{
		update(minuteInfo, result, result2, result3, false);
	}

	/**
	 * The view name comes from the selector at call time. The four-argument update passes false
	 * for restoreSelectedView.
	 */
	public void update(Vector minuteInfo, String[] result, Vector[] result2, String result3,
		boolean restoreSelectedView)
	{
		String viewMode = buttons.getSelectedView();
		body.populate(minuteInfo, viewMode, result, result2, result3, restoreSelectedView);
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * Each of these forwards to a body method with a different name: setShowDetails,
	 * setSelectedRow and updateProgress.
	 */
	public void setFrozen(boolean onoff)
	{
		body.setShowDetails(onoff);
	}

	public void setSortColumn(int index)
	{
		body.setSelectedRow(index);
	}

	public void setSizes(long width, long height)
	{
		body.updateProgress(width, height);
	}

	public String[][] getData()
	{
		return body.getTableData();
	}

	public void clear()
	{
		body.clearData();
	}
}
