/*
 * Reads the device's DHCP server statistics and shows them in two tables. doWork runs the command
 * and splits the reply in two parts: the lines before the first "Message" header become type rows,
 * and the lines after it become message rows tagged with their category. While doing this it
 * totals the sent and received counts. performAction copies both row vectors into the table
 * models, and onComplete writes the two totals into labels. The row vectors and the totals are
 * instance state, so the counts come from the most recent doWork.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
 * The constructor adds the text-column models to the dialog that super builds. Both models are
 * instance-field initializers, so they already exist when the constructor body runs after super().
 */
public class DhcpStatsPanel extends TableCommand
{
	static final String DHCP_COMMAND = "show dhcpd statistics";

	private Vector statsRows = new Vector();
	private Vector typeRows = new Vector();
	private DhcpStatisticsPanel statsPanel;

	int totalSent = 0;
	int totalReceived = 0;

	/* Lifecycle */
	public DhcpStatsPanel()
	{
		// The dialog is built and handed to super first, and is then read back with getDialog so
		// its tables can be wired to the models.
		super(new DhcpStatisticsPanel());

		statsPanel = (DhcpStatisticsPanel) super.getDialog();

		// messages
		statsPanel.table.setModel(statsModel);
		statsPanel.table.setShowGrid(true);
		statsModel.setColumnNames(statsPanel.messageColumns);
		statsPanel.table.setColumnWidths(DhcpStatisticsPanel.messageColumnWidths);
		// Column 1 holds the count and is typed as a number, so the table renders and sorts it as
		// a number, not as text.
		statsModel.setColumnClass(1, VectorTableModel.NUMBER_CLASS);
		statsModel.setColumnClass(2, VectorTableModel.TEXT_CLASS);

		// counters
		statsPanel.messageTable.setModel(typeModel);
		statsPanel.messageTable.setShowGrid(true);
		typeModel.setColumnNames(statsPanel.counterColumns);
		statsPanel.messageTable.setColumnWidths(DhcpStatisticsPanel.counterColumnWidths);
	}

	public void execute()
	{
		// clear table prior to next refresh
		statsPanel.messageTable.getRowProvider().clearRows();

		// continue
		super.execute();
	}

	public void doWork(Object target) throws Exception
	{
		String rawResponse = MainFrameController.getConfigHelper().handle(DHCP_COMMAND);
		if ( !checkAuth((String) target, rawResponse) )
		{
			return;
		}

		if ( rawResponse == null )
			return;

		// Progress is reported only when a non-null reply passed the auth check, because each
		// early return above skips it.
		StatusBar.updateProgress(3);

		// clear for next update
		statsRows.removeAllElements();
		typeRows.removeAllElements();

		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new StringReader(rawResponse));

			// loop
			String line = reader.readLine();
			String currentCategory = "";

			// The totals are reset here and not in execute, so they always match only the reply
			// being parsed now.
			totalSent = 0;
			totalReceived = 0;

			// type loop
			while (!isThreadInterrupted() && line != null && !line.startsWith("Message"))
			{
				// before first message loop.. look for types
				if ( line.length() > 0 )
				{
					// Before the first "Message" header, each nonblank line becomes a type row.
					TypeRow row = new TypeRow();
					// Any digit acts as a delimiter, so the first token is the text before the
					// first digit. For "Address pools 1" the type is "Address pools".
					StringTokenizer tokenizer = new StringTokenizer(line, "0123456789");
					row.type = tokenizer.nextToken().trim();
					// Switching the delimiter to a space continues from the current position, so
					// this token is the first run of non-space characters starting at the digit,
					// such as "1". A nonblank line with no digit has no second token, and the
					// exception ends parsing through the catch below.
					row.description = tokenizer.nextToken(" ");
					typeRows.addElement(row);
				}
				// accumulate
				line = reader.readLine();
			}

			while (!isThreadInterrupted() && line != null)
			{
				// Blank lines are skipped in both parts of the reply.
				if ( line.length() > 0 )
				{
					// sent/received headers
					if ( line.startsWith("Message") )
					{
						// switch context
						StringTokenizer tokenizer = new StringTokenizer(line, " ");
						// The category becomes the last word of the header. For "Message Received"
						// it is "Received", and every later row is tagged with it until the next
						// header.
						while (!isThreadInterrupted() && tokenizer.hasMoreElements())
						{
							currentCategory = tokenizer.nextToken();
						}
						// The header line is consumed and the loop continues, so the header itself
						// is never added as a row.
						line = reader.readLine();
						continue;
					}

					// message loop
					StatsRow stats = new StatsRow();
					int position = 0;

					StringTokenizer tokenizer = new StringTokenizer(line, " ");
					while (!isThreadInterrupted() && tokenizer.hasMoreElements())
					{
						String result = tokenizer.nextToken();
						// Only the first two tokens are kept, as name and count. Any further
						// tokens are counted by position but ignored.
						if ( position == 0 )
							stats.name = result;
						else if ( position == 1 )
						{
							stats.count = result;
							// Only a category equal to "Sent", ignoring case, adds to totalSent;
							// any other category adds to totalReceived. For example, "DHCPDISCOVER
							// 5" under "Message Received" adds 5 to totalReceived. A count that is
							// not a number throws and ends parsing through the catch below.
							if ( currentCategory.equalsIgnoreCase("Sent") )
								totalSent += Integer.parseInt(result);
							else
								totalReceived += Integer.parseInt(result);
						}

						position++;
					}
					stats.category = currentCategory;
					statsRows.addElement(stats);
				}
				line = reader.readLine();
			}
		}
		catch (Exception e)
		{
			// A parse failure is only printed. The rows and totals gathered before the failure are
			// kept for performAction and onComplete.
			e.printStackTrace();
		}
		finally
		{
			// close the stream
			reader.close();
		}
	}

	public void performAction()
	{
		// Each table is cleared and then refilled by index, so rows left from an earlier refresh
		// with more rows do not stay behind.
		int len = statsRows.size();

		// clear
		statsPanel.table.getRowProvider().clearRows();
		for ( int i = 0; i < len; i++ )
		{
			StatsRow stat = (StatsRow) statsRows.elementAt(i);
			statsPanel.table.getRowProvider().setRow(i, stat);
		}

		statsPanel.messageTable.getRowProvider().clearRows();
		int tlen = typeRows.size();
		for ( int i = 0; i < tlen; i++ )
		{
			TypeRow type = (TypeRow) typeRows.elementAt(i);
			statsPanel.messageTable.getRowProvider().setRow(i, type);
		}
	}

	static class TypeRow
	{
		String type = "";
		String description = "";
	}

	/**
	 * Maps each TypeRow to two columns, type and description. Any other column index shows an
	 * empty string.
	 */
	VectorTableModel typeModel = new VectorTableModel()
	{
		public Object getValueAt(int row, int column)
		{
			TypeRow stats = (TypeRow) rows.get(row);
			switch (column)
			{
				case 0:
					return stats.type;

				case 1:
					return stats.description;

				default:
					return "";
			}
		}
	};

	static class StatsRow
	{
		String name = "";
		String count = "";
		String category = "";
	}

	/**
	 * Maps each StatsRow to name, count and category in columns 0 to 2. Any other column index
	 * shows an empty string.
	 */
	VectorTableModel statsModel = new VectorTableModel()
	{
		public Object getValueAt(int row, int column)
		{
			StatsRow stats = (StatsRow) rows.get(row);
			switch (column)
			{
				case 0:
					return stats.name;
				case 1:
					return stats.count;
				case 2:
					return stats.category;
				default:
					return "";
			}
		}
	};

	/* Events */
	public void onValueChanged(ListSelectionEvent e)
	{
		if ( e.getValueIsAdjusting() )
		{
			return;
		}
	}

	/* Callback */
	public void onComplete(boolean error, boolean interrupted)
	{
		super.onComplete(error, interrupted);

		if ( !interrupted )
		{
			// The totals are shown only when the work was not interrupted. The received total goes
			// to totalLabel and the sent total to summaryLabel.
			statsPanel.totalLabel.setText("Total Messages Received: " + totalReceived);
			statsPanel.summaryLabel.setText("Total Messages Sent: " + totalSent);

			// The first type row is selected only when the table has at least one row.
			int len = statsPanel.messageTable.getRowCount();
			if ( len > 0 )
				statsPanel.messageTable.selectRow(0);
		}

	}

	/* Information */
	public Object getTarget()
	{
		// The command string is the target. doWork casts its target to String for checkAuth.
		return DHCP_COMMAND;
	}
}
