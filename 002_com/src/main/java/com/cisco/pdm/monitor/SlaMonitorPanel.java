/*
 * Fills a two-column statistic table from the operational-state output for one SLA operation,
 * chosen by slaId. loadData runs the command, rejects empty or invalid output, then parses lines
 * into StatisticRow objects in statisticRows and asks for view updates as rows build up.
 * updateView copies into the table only the rows beyond those it already holds.
 */
package com.cisco.pdm.monitor;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import com.cisco.framework.ui.panels.TableMonitorPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.StatusPanel;

public class SlaMonitorPanel extends TableMonitorPanel
{
	/**
	 * StatisticRow objects parsed by loadData, cleared at the start of each accepted load and
	 * copied into the table by updateView.
	 */
	private Vector statisticRows = new Vector();

	private String commandPrefix = "show sla monitor operational-state ";

	private String rttSectionHeader = "RTT Values";
	/**
	 * Stays -1 until setSlaId is called; loadData parses only when it is positive.
	 */
	private long slaId = -1;

	SlaOperationalStatusPanel view;

	public String columnNames[] = { "Statistic", "Value" };

	/**
	 * Widths for the Statistic and Value columns, in column order.
	 */
	public static final int columnWidths[] = { 350, 193 };

	public static final int COLUMN_STATISTIC = 0;

	public static final int COLUMN_VALUE = 1;

	/**
	 *  sla monitor operational-state [sla-id]
	 */

	public SlaMonitorPanel()
	{
		// The tableModel field initializer has already run when this body executes, so the model
		// given to the table is not null.
		super(new SlaOperationalStatusPanel());
		this.view = (SlaOperationalStatusPanel) this.getView();
		this.view.db.setModel(this.tableModel);
		this.view.db.setShowGrid(true);
		this.tableModel.setColumnNames(this.columnNames);
		this.view.db.setColumnWidths(columnWidths);
	}

	public void setSlaId(long slaId)
	{
		this.slaId = slaId;
	}

	@Override
	public void loadData(Object key) throws Exception
	{
		// A stopped monitor loads nothing and leaves earlier rows in place.
		if (isStopped())
		{
			return;
		}

		String rawOutput = AsdmMainWindow.getCliRunner().execute((String) key);

		if (null == rawOutput || rawOutput.length() <= 0 || rawOutput.startsWith("https://"))
		{
			return;
		}

		if (!isValidOutput((String) key, rawOutput))
		{
			return;
		}

		StatusPanel.setStatus(3);

		this.statisticRows.removeAllElements();

		if (this.slaId > 0)
		{
			this.view.statusValueLabel.setText("" + this.slaId);
		}
		else
		{
			this.view.statusValueLabel.setText("ID Not set");
		}

		// lines up to the RTT header hold one statistic each, later lines are tab separated
		boolean foundRttStartRow = false;

		if (this.slaId > 0)
		{
			BufferedReader reader = null;

			try
			{
				reader = new BufferedReader(new StringReader(rawOutput));
				// Reading also stops as soon as the monitor is stopped, keeping the rows parsed so
				// far.
				for (String line = reader.readLine(); !isStopped()
						&& line != null; line = reader.readLine())
				{

					// refresh the table for the first rows and then every 30 rows
					if (this.statisticRows.size() % 30 == 0
							|| this.statisticRows.size() < 30)
					{
						// As the check runs per line, requestUpdate is called for every line while
						// fewer than 30 rows exist, then whenever the count is a multiple of 30,
						// such as 30 or 60.
						requestUpdate();
					}

					if (!foundRttStartRow)
					{
						// Once a line whose name starts with the RTT header is seen, every later
						// line is split on tabs.
						foundRttStartRow = parseStatisticRow(line);
					}
					else
					{
						parseTabbedLine(line);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				reader.close();
			}
		}
	}

	/**
	 * Each tab-separated field is parsed as its own 'name:value' statistic; the RTT flag returned
	 * is ignored here.
	 */
	private void parseTabbedLine(String line)
	{
		StringTokenizer tokenizer = new StringTokenizer(line, "\t");
		while (tokenizer.hasMoreElements())
		{
			this.parseStatisticRow((String) tokenizer.nextElement());
		}
	}

	/**
	 * Splits at the first colon: 'Latest RTT: 5' adds name 'Latest RTT' and value ' 5', keeping
	 * the leading space. Lines with no colon, or a colon at position 0, add nothing. A row named
	 * exactly 'RTT Values' is not added, and true is returned for any name starting with it.
	 */
	private boolean parseStatisticRow(String line)
	{
		StatisticRow entry = new StatisticRow();
		int indexOfColon = line.indexOf(':');

		String name = null;
		if (indexOfColon > 0)
		{
			name = line.substring(0, indexOfColon);

			if (null != name && !name.equals(this.rttSectionHeader))
			{
				entry.name = name;
				entry.value = line.substring(indexOfColon + 1);
				this.statisticRows.add(entry);
			}
		}

		if (null != name && name.startsWith(this.rttSectionHeader))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected synchronized void reset()
	{
		// Table entries are cleared before the base reset runs.
		this.view.db.getEntryTableModel().clearEntries();
		super.reset();
	}

	@Override
	public Object getCommand()
	{
		// An unset id gives a command ending in -1.
		return this.commandPrefix + this.slaId;
	}

	@Override
	public void updateView()
	{
		//merge rows
		int numExpectedRows = this.view.db.getRowCount();
		int numStatisticRows = this.statisticRows.size();

		// Only rows past the table's current row count are set, so updates during a load append
		// rows without touching earlier ones: with 30 table rows and 45 statistics, rows 30 to 44
		// are set.
		for (int i = numExpectedRows; i < numStatisticRows; i++)
		{
			StatisticRow row = (StatisticRow) this.statisticRows.elementAt(i);
			this.view.db.getEntryTableModel().setEntry(i, row);
		}
	}

	EntryTableModel tableModel = new EntryTableModel()
	{
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			StatisticRow e = (StatisticRow) entries.get(rowIndex);

			switch (columnIndex)
			{
				case COLUMN_STATISTIC:
					return e.name;

				case COLUMN_VALUE:
					return e.value;
			}
			return "";
		}
	};

	static class StatisticRow
	{
		public String name = "";

		public String value = "";
	}
}
