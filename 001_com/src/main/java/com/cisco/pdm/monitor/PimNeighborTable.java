/*
 * Fetches PIM neighbor output, parses each data line into a five-field row and shows the rows in a
 * sortable table. doWork refills the shared rows vector and calls runOnEdt as it goes.
 * performAction appends any rows the table does not have yet. The anonymous tableModel reads every
 * cell straight from rows.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.StringTokenizer;
import java.util.Vector;

public final class PimNeighborTable extends TableCommand
{
	static class PimNeighborRow
	{
		public String neighborAddress = "";
		public String interfaceName = "";
		public String uptime = "";
		public String expires = "";
		public String option = "";

		public PimNeighborRow() {}
	}

	private final PimBsrNeighborPanel tablePanel;
	private final Vector<PimNeighborRow> rows = new Vector<>();

	public PimNeighborTable()
	{
		super(new PimBsrNeighborPanel());
		tablePanel = (PimBsrNeighborPanel)super.getDialog();
		// tableModel is a field initializer, and those have already run once super returns, so the
		// model exists when it is installed here.
		tablePanel.table.setModel(tableModel);

		tablePanel.table.setShowGrid(true);
		tableModel.setColumnNames(tablePanel.columnNames);
		tablePanel.table.setColumnWidths(PimBsrNeighborPanel.columnWidths);
		tableModel.setColumnClass(0, VectorTableModel.FIRST_COLUMN_CLASS);
		tableModel.setColumnClass(1, VectorTableModel.COLUMN_CLASS);
		tableModel.setColumnClass(2, VectorTableModel.COLUMN_CLASS);
		tableModel.setColumnClass(3, VectorTableModel.COLUMN_CLASS);
		tableModel.setColumnClass(4, VectorTableModel.COLUMN_CLASS);
	}	

	@Override
	public void performAction()
	{
		int rcc = tablePanel.table.getRowCount();
		int n = rows.size();
		// Only indexes from the current row count up to rows.size() are added. With 30 rows shown
		// and 45 parsed, rows 30 to 44 are appended.
		for(int i = rcc; i < n; ++i)
		{
			PimNeighborRow r = rows.elementAt(i);
			tablePanel.table.getSortableModel().addRowAt(i, r);
		}
	}

	VectorTableModel<PimNeighborRow> tableModel = new VectorTableModel<PimNeighborRow>()
	{
		 @Override
		 public Object getValueAt(int row, int column)
		 {
			 PimNeighborRow r = rows.get(row);
			 switch(column)
			 {
			 case 0: return r.neighborAddress;
			 case 1: return r.interfaceName;
			 case 2: return r.uptime;
			 case 3: return r.expires;
			 case 4: return r.option;
			 default: return "";
			 }
		 }
	};

    @Override
    public void doWork(Object arg) throws Exception
	{
        CommandExecutor config = MainFrameController.getConfigHelper();        
		String output = config.handleWithTimeout((String)arg);		

		if (output.startsWith("https://"))
			return;

		int retry = 0;
		if (checkAuth((String)arg, output) != true) {
			return;
		}
		
		StatusBar.updateProgress(3);
		StringTokenizer tok=new StringTokenizer(output,"\n");

		rows.removeAllElements();
		while (isThreadInterrupted() != true && tok.hasMoreTokens()) {
		   // runOnEdt is called on every line while fewer than 30 rows exist, and after that only
		   // while the count is a multiple of 30, such as 30 or 60.
		   if (rows.size() % 30 == 0 || rows.size() < 30)
			  this.runOnEdt();

		   String next = tok.nextToken();
		   if (next.startsWith("Another session ")) {
				// Three busy replies are retried, each after a 3-second pause and a fresh run of
				// the command. The fourth shows a message and stops parsing.
				if (retry++ >= 3) {
					StandardDialog2.showMessage(DeviceContext.getMainFrame(),
                            AsdmDeviceUtils.getProductName() +
						" is temporarily unable to contact the firewall.",
							3);
					break;
				} else {
					Thread.sleep(3000);
					output = config.handleWithTimeout((String)arg);
					tok=new StringTokenizer(output,"\n");
					continue;
				}
			}

			next = next.trim();
			if (next.length() == 0 || next.startsWith("Neighbor")) continue;

			StringTokenizer tok2 = new StringTokenizer(next);
			PimNeighborRow r = new PimNeighborRow();
			// Each data line needs at least five whitespace-separated tokens. With fewer,
			// nextToken throws NoSuchElementException out of doWork. Extra tokens are ignored.
			r.neighborAddress = tok2.nextToken();
			r.interfaceName = tok2.nextToken();
			r.uptime = tok2.nextToken();
			r.expires = tok2.nextToken();
			r.option = tok2.nextToken();

			rows.addElement(r);
		}
	}


	@Override
	public Object getTarget() { return "show pim neighbor"; }
}
