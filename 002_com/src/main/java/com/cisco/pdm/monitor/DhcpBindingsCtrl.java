/*
 * Runs "show ipv6 dhcprelay binding", turns each client binding into a DhcpBinding and lists
 * client, interface, address and state in a four-column table, and also reads used and most-used
 * counters from a summary line. doWork fills the bindings vector and the two counters, updateView
 * rebuilds the table rows from the vector, and workStateChanged copies the counters into labels
 * once work is no longer active. The anonymous model maps the binding fields to the columns.
 */
package com.cisco.pdm.monitor;

import com.cisco.framework.ui.controller.TableMonitorCtrl;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.StatusPanel;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class DhcpBindingsCtrl
		extends TableMonitorCtrl
{
	String command = "show ipv6 dhcprelay binding";

	private Vector bindings;

	private Ipv6DhcpBindingPanel view;
	int usedBindings;
	int mostlyUsedBindings;

	public DhcpBindingsCtrl()
	{
		super(new Ipv6DhcpBindingPanel());
		this.view = ((Ipv6DhcpBindingPanel) super.getPanel());
		this.bindings = new Vector();
		this.view.table.setModel(this.model);
		this.view.table.setShowGrid(true);
		this.model.setColumnNames(this.view.columnNames);
		this.view.table.setPreferredColumnWidths(Ipv6DhcpBindingPanel.columnWidths);
	}

	@Override
	public void reset()
	{
		this.view.bindingTable.getEntryModel().removeAllEntries();
		super.reset();
	}

	@Override
	public void doWork(Object value) throws Exception
	{
		String result = AsdmMainWindow.getCliRunner().execute(this.command);

		if (!isValidResult((String) value, result)) {
			return;
		}
		if (result == null) {
			return;
		}
		StatusPanel.setStatus(3);
		// Old bindings are dropped only after the result has passed both checks.
		this.bindings.removeAllElements();

		BufferedReader reader = null;
		try
		{
			DhcpBinding entry = null;

			reader = new BufferedReader(new StringReader(result));
			String line = reader.readLine().trim();
			// Counters reset for each run, so they stay 0 if no summary line appears.
			this.usedBindings = 0;
			this.mostlyUsedBindings = 0;

			while ((!isCancelled()) && (line != null))
			{
				if (line.trim().isEmpty()) {
					line = reader.readLine();
					continue;
				}

				// Tokens come from splitting on single spaces, so runs of spaces produce empty
				// tokens and shift positions.
				String[] tokenList = line.trim().split(" ");
				// summary line with the binding usage counters
				if ((tokenList.length == 6) && (tokenList[5].startsWith("used"))) {
					// The first token is read as the used count and the fourth as the most-used
					// count; a non-numeric token throws NumberFormatException out of doWork.
					this.usedBindings = Integer.parseInt(tokenList[0]);
					this.mostlyUsedBindings = Integer.parseInt(tokenList[3]);

				}
				else if (tokenList[0].startsWith("Client")) {
					entry = new DhcpBinding();

					entry.client = tokenList[1];

					// The interface is the third token between its first "(" and its last
					// character, so "(inside)" gives "inside".
					entry.interfaceName =
							tokenList[2].substring(tokenList[2].indexOf("(") + 1,
									tokenList[2].length() - 1);

					// the address and state follow on the next line
					line = reader.readLine();
					line = line.trim();

					tokenList = line.split(" ");
					// On the following line the second token, with commas removed, is the address
					// and the fifth is the state.
					entry.address = tokenList[1].replace(",", "");

					entry.state = tokenList[4];

					this.bindings.add(entry);
				}

				line = reader.readLine();
			}
		}
		catch (Exception e)
		{
			// Parse failures propagate to the caller; finally still closes the reader.
			throw e;
		} finally {
			reader.close();
		}
	}

	@Override
	public void updateView()
	{
		int count = this.bindings.size();
		this.view.table.getEntryModel().removeAllEntries();
		for (int i = 0; i < count; i++) {
			DhcpBinding entry = (DhcpBinding) this.bindings.elementAt(i);
			this.view.table.getEntryModel().insertEntry(i, entry);
		}
	}

	EntryTableModel model = new EntryTableModel()
	{

		@Override
		public Object getValueAt(int row, int column)
		{
			DhcpBindingsCtrl.DhcpBinding entry = (DhcpBindingsCtrl.DhcpBinding) this.entries.get(row);

			switch (column) {
				case 0:
					return entry.client;
				case 1:
					return entry.interfaceName;
				case 2:
					return entry.address;
				case 3:
					return entry.state;
			}
			return "";
		}

	};

	public void onSelectionChanged(ListSelectionEvent e)
	{
		// Only the adjusting check happens here; settled selection events do nothing further.
		if (e.getValueIsAdjusting()) {
			return;
		}
	}

	@Override
	public void workStateChanged(boolean isFocused, boolean isActive)
	{
		super.workStateChanged(isFocused, isActive);
		// The labels and first-row selection are refreshed only when the work is not active.
		if (isActive) {
			return;
		}

		this.view.mostlyUsedLabel.setText("Total Bind Mostly Used: " + this.mostlyUsedBindings);
		this.view.usedLabel.setText("Total Bind Used: " + this.usedBindings);

		if (this.view.bindingTable.getRowCount() > 0)
			this.view.bindingTable.selectRow(0);
	}

	static class DhcpBinding
	{
		String client = "";
		String interfaceName = "";
		String address = "";
		String state = "";
	}

	@Override
	public Object getCommand()
	{
		return this.command;
	}
}
