/*
 * Runs the command passed as value, parses each neighbor line into a PimNeighbor of five
 * whitespace-separated fields and shows them in a five-column table. doWork fills pimNeighbors and
 * calls publishUpdate while parsing; performAction then appends only the entries beyond the
 * table's current row count, so the table grows as the vector grows. When the output reports
 * another session, the command is rerun after a pause, up to three times, before a message is
 * shown and parsing stops.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.StatusBar;
import com.cisco.ui.help.TableCommand;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.StringTokenizer;
import java.util.Vector;

public final class PimNeighborsCtrl
		extends TableCommand
{
	private final PimNeighborsView view;
	private final Vector<PimNeighbor> pimNeighbors;

	public PimNeighborsCtrl()
	{
		super(new PimNeighborsView());
		this.pimNeighbors = new Vector();
		this.view = (PimNeighborsView) super.getPanel();
		this.view.table.setModel(this.model);
		this.view.table.setShowGrid(true);
		this.model.setColumnNames(this.view.columnNames);
		this.view.table.setPreferredColumnWidths(PimNeighborsView.columnWidths);
		// The first column is left-aligned and the other four right-aligned.
		this.model.setColumnAlignment(0, EntryTableModel.LEFT);

		this.model.setColumnAlignment(1, EntryTableModel.RIGHT);
		this.model.setColumnAlignment(2, EntryTableModel.RIGHT);
		this.model.setColumnAlignment(3, EntryTableModel.RIGHT);
		this.model.setColumnAlignment(4, EntryTableModel.RIGHT);
	}

	@Override
	public void performAction()
	{
		int viewSize = this.view.table.getRowCount();
		int pimCnt = this.pimNeighbors.size();
		// Rows already in the table are not rewritten; only entries past the current row count are
		// inserted.
		for (int i = viewSize; i < pimCnt; i++) {
			PimNeighbor neighbor = (PimNeighbor) this.pimNeighbors.elementAt(i);
			this.view.table.getEntryModel().insertEntry(i, neighbor);
		}
	}

	EntryTableModel<PimNeighbor> model = new EntryTableModel()
	{

		@Override
		public Object getValueAt(int row, int column)
		{
			PimNeighbor pim = (PimNeighbor) this.entries.get(row);
			switch (column) {
				case 0:
					return pim.address;
				case 1:
					return pim.iface;
				case 2:
					return pim.uptime;
				case 3:
					return pim.expires;
				case 4:
					return pim.mode;
			}
			return "";
		}

	};

	@Override
	public void doWork(Object value) throws Exception
	{
		CommandExecutor cliRunner = MainFrameController.getConfigHelper();
		String data = (String) value;
		String result = cliRunner.handleWithTimeout(data);

		int i = 0;

		if ((result.startsWith("https://")) || (!isValidResult(data, result))) {
			return;
		}

		StatusBar.updateProgress(3);
		StringTokenizer lines = new StringTokenizer(result, "\n");
		this.pimNeighbors.removeAllElements();
		while ((!isThreadInterrupted()) && (lines.hasMoreTokens())) {
			// Publishes on every line while fewer than 30 neighbors are stored, then whenever the
			// count is a multiple of 30, such as 30 or 60.
			if ((this.pimNeighbors.size() % 30 == 0) || (this.pimNeighbors.size() < 30)) {
				publishUpdate();
			}
			String line = lines.nextToken();
			// the device is busy with another session: retry the command up to three times
			if (line.startsWith("Another session ")) {
				// i counts retries: each waits 3000 ms before rerunning; a fourth "Another
				// session" line shows the message and ends the loop.
				if (i >= 3) {
					MessageDialogs.showMessage(com.cisco.pdm.filesystem.Log.getParentComponent(),
							AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.", 3);

					break;
				}

				Thread.sleep(3000L);
				i++;

				result = cliRunner.handleWithTimeout((String) value);
				// Parsing restarts from the first line of the new output.
				lines = new StringTokenizer(result, "\n");
				continue;
			}

			line = line.trim();
			if ((line.length() == 0) || (line.startsWith("No neighbors found")) || (line.startsWith("ERROR"))) {
				continue;
			}
			try {
				if (line.startsWith("Neighbor")) {
					continue;
				}
				// Needs at least five tokens; a shorter line throws NoSuchElementException, which
				// the empty catch swallows, so the line is skipped. Extra tokens are ignored.
				StringTokenizer st = new StringTokenizer(line);
				PimNeighbor pim = new PimNeighbor();
				pim.address = st.nextToken();
				pim.iface = st.nextToken();
				pim.uptime = st.nextToken();

				pim.expires = st.nextToken();
				pim.mode = st.nextToken();
				this.pimNeighbors.addElement(pim);
			}
			catch (Exception e) {
			}
		}
	}

	static class PimNeighbor
	{
		public String address = "";
		public String iface = "";
		public String uptime = "";
		public String expires = "";
		public String mode = "";

		public PimNeighbor() {}
	}

	@Override
	public Object getTarget()
	{
		return "show pim neighbor";
	}
}
