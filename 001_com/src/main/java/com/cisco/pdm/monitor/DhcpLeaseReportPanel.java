/*
 * Fetches DHCP lease details for each firewall interface and shows one lease block at a time as a
 * two-column label/value table. start collects the interface names. getTarget turns each name into
 * a "show ip address <name> dhcp lease" command. doWork sends each command through the config
 * helper and parses recognised lines into DhcpRow lists, which it stores in rowsByInterface.
 * performAction then refills the combo with those keys and copies the chosen list into the table,
 * and picking a combo entry re-runs the whole cycle unless performAction is the one changing the
 * combo.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.help.TableCommand;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Report panel for DHCP lease data.
 */
public class DhcpLeaseReportPanel extends TableCommand implements ItemListener
{
	private DhcpLeasePanel view;
	/**
	 * True only while performAction clears and refills the combo, so the item events fired by
	 * those changes do not start another execute from itemStateChanged.
	 */
	private boolean updatingCombo = false;
	static final String commandPrefix = "show ip address ";
	static final String commandSuffix = " dhcp lease";
	protected String commandOutput = "";
	/**
	 * Shared list: doWork fills it with the rows of the lease block being parsed, and
	 * performAction reuses it for the rows being shown.
	 */
	Vector currentRows = new Vector();
	/**
	 * Set by start and read by getTarget and doWork; before start runs it is null, and reading its
	 * length throws NullPointerException.
	 */
	String[] interfaceNames;
	/**
	 * Maps keys of the form "<token> - <temp address>", built from each Temp IP addr line, to the
	 * rows of that block; doWork replaces the whole map on every run.
	 */
	Hashtable rowsByInterface = new Hashtable();
	
	/**
	 * Construct a DHCP lease report.
	 */
	public DhcpLeaseReportPanel()
	{
		super(new DhcpLeasePanel());
		view = (DhcpLeasePanel)super.getDialog();
		// Field initializers run right after the super call, so tableModel already exists when it
		// is installed here.
		view.table.setModel(tableModel);
		view.table.setShowGrid(true);
		
		tableModel.setColumnNames(view.columnNames);
		view.table.setColumnWidths(DhcpLeasePanel.columnWidths);
	}
	
	@Override
	public void execute()
	{
		super.execute();
	}
	
	/**
	 * Collects the names of the interfaces to query.
	 */
	@Override
	public void start()
	{
		FirewallInterface[] ints = new FirewallInterface[0];
		if (DeviceContext.getPrivilegeLevel() == 3)
		{
			ints = new FirewallInterface[com.cisco.pdm.support.DeviceContext.listInterfaces().size()];
			com.cisco.pdm.support.DeviceContext.listInterfaces().toArray(ints);
		}
		else
			ints = MainFrameController.currentDevice().getInterfaces();
		
		interfaceNames = new String[ints.length];
		for (int i = 0; i < ints.length; i++)
		{
			interfaceNames[i] = ints[i].getNameIf();
		}
		// Removing the listener before adding it keeps this panel registered only once, even when
		// start runs more than once.
		view.interfaceCombo.removeItemListener(this);
		view.interfaceCombo.addItemListener(this);
		super.start();
	}
	
	/**
	 * Refills the interface list and shows the rows of the selected entry.
	 */
	@Override
	public void performAction()
	{
		// The selection is read before the combo is cleared so it can be restored if that key
		// still exists after the refill.
		String selectedInterface = (String)view.interfaceCombo.getSelectedItem();
		updatingCombo = true;
		view.interfaceCombo.removeAllItems();
		currentRows = null;
		// Hashtable enumeration order is unspecified, so the combo entries follow neither parse
		// order nor interface order.
		Enumeration iter = rowsByInterface.keys();
		while (iter.hasMoreElements())
		{
			view.interfaceCombo.addItem(iter.nextElement().toString());
		}
		view.setDhcpConfigured(view.interfaceCombo.getItemCount() > 0);
		// The previously selected key wins; if it is gone or nothing was selected, the first combo
		// entry is used instead.
		if (selectedInterface != null)
		{
			currentRows = (Vector)rowsByInterface.get(selectedInterface);
			if (currentRows != null)
				view.interfaceCombo.setSelectedItem(selectedInterface);
		}
		if (currentRows == null && view.interfaceCombo.getItemCount() > 0)
		{
			currentRows = (Vector)rowsByInterface.get(view.interfaceCombo.getItemAt(0));
		}
		updatingCombo = false;
		if (currentRows != null)
		{
			int size = currentRows.size();
			for (int i = 0; i < size; i++)
			{
				DhcpRow row = (DhcpRow)currentRows.elementAt(i);
				view.table.getSortableModel().setRow(i, row);
			}
		}
	}
	
	VectorTableModel tableModel = new VectorTableModel()
	{
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Every element of rows must be a DhcpRow; column 0 shows its label, column 1 its
			// value, and any other column an empty string.
			DhcpRow dhcpRow = (DhcpRow)rows.get(rowIndex);
			switch (columnIndex)
			{
			case 0:
			{
				return dhcpRow.label;
			}
			case 1:
			{
				return dhcpRow.value;
			}
			default:
			{
				return "";
			}
			}
		}
	};
	
	@Override
	public Object getTarget()
	{
		// issues a command for each interface
		Vector target = null;
		// With no interfaces this returns null, which makes doWork return at once; otherwise
		// interface "outside" becomes "show ip address outside dhcp lease", one command per name,
		// in order.
		if (interfaceNames.length > 0)
		{
			target = new Vector();
			for (int i = 0; i < interfaceNames.length; i++)
			{
				target.addElement(commandPrefix + interfaceNames[i] + commandSuffix);
			}
		}
		return target;
	}
	
	/**
	 * Parses the DHCP lease output of each interface into table rows.
	 */
	@Override
	public void doWork(Object obj) throws Exception
	{
		rowsByInterface = new Hashtable();
		StringTokenizer lines;
		StringTokenizer t;
		String line = new String();
		String token = new String();
		String currentKey = new String();
		String intName = "";
		if (obj == null) return;
		for (int j = 0; j < interfaceNames.length; j++)
		{
			String cmd = ((Vector)obj).elementAt(j).toString();
			commandOutput = MainFrameController.getConfigHelper().handle(cmd);
			// A failed authorization check ends the whole run, keeping only the keys already
			// stored for earlier interfaces.
			if (!checkAuth(cmd, commandOutput)) return;
			if (commandOutput.equals("")) continue;
			lines = new StringTokenizer(commandOutput, "\n");
			DhcpRow row;
			currentRows = new Vector();
			// Stops early when the worker thread is interrupted; rows parsed so far are still
			// stored after the loop.
			while (isThreadInterrupted() == false && lines.hasMoreTokens())
			{
				line = lines.nextToken().trim();
				if (line.startsWith("Temp IP addr"))
				{
					// In every branch a malformed line raises NoSuchElementException and is
					// dropped silently, while rows added before the failure stay in the list.
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line);
						row.label = t.nextToken() + " " + t.nextToken() + " " + t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
						t.nextToken();
						t.nextToken();
						t.nextToken();
						t.nextToken();
						token = t.nextToken();
						currentKey = token.trim() + " - " + row.value;
					}
					catch (Exception e)
					{
					}
				}
				else if (line.indexOf("sub net mask") != -1)
				{
					// This test matches anywhere in the line and runs before every later prefix
					// test; splitting on ':' keeps only the text up to the next colon, so a value
					// containing a colon is cut short.
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken() + ":";
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
						
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("DHCP Lease server"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line);
						row.label = t.nextToken() + " " + t.nextToken() + " " + t.nextToken();
						token = t.nextToken();
						row.value = token.substring(0, token.length() - 1).trim();
						currentRows.addElement(row);
						
						row = new DhcpRow();
						row.label = t.nextToken();
						t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Lease"))
				{
					try
					{
						// Reads three label/value pairs with one skipped token between pairs:
						// tokens 1 and 2, then 4 and 5, then 7 and 8, and each value gets "
						// seconds" appended.
						row = new DhcpRow();
						t = new StringTokenizer(line);
						row.label = t.nextToken();
						row.value = t.nextToken().trim() + " seconds";
						currentRows.addElement(row);
						
						row = new DhcpRow();
						t.nextToken();
						row.label = t.nextToken();
						row.value = t.nextToken().trim() + " seconds";
						currentRows.addElement(row);
						
						row = new DhcpRow();
						t.nextToken();
						row.label = t.nextToken();
						row.value = t.nextToken().trim() + " seconds";
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Server List"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken().trim();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Temp default"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken() + ":";
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Temp ip static"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken() + ":";
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Next timer"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken() + ":";
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Retry count"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line);
						row.label = t.nextToken() + " " + t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
						
						row = new DhcpRow();
						row.label = t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Proxy"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line);
						row.label = t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
						
						row = new DhcpRow();
						row.label = t.nextToken() + " " + t.nextToken();
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.startsWith("Hostname"))
				{
					try
					{
						row = new DhcpRow();
						t = new StringTokenizer(line, ":");
						row.label = t.nextToken() + ":";
						row.value = t.nextToken().trim();
						currentRows.addElement(row);
					}
					catch (Exception e)
					{
					}
				}
				else if (line.trim().equals(""))
				{
					// A line that is empty after trimming closes the current block; its rows are
					// stored only if a Temp IP addr line set a key, and otherwise they are
					// discarded. StringTokenizer skips empty tokens, so only lines made of
					// whitespace, such as a lone carriage return, reach this branch.
					if (currentRows.size() > 0)
					{
						if (!currentKey.equals(""))
							rowsByInterface.put(currentKey, currentRows);
						currentRows = new Vector();
						currentKey = new String();
					}
					
				}
			}
			
			// Stores the final block when the output ends without a closing blank line; a repeated
			// key replaces the earlier rows in the map.
			if (currentRows.size() > 0 && !currentKey.equals(""))
				rowsByInterface.put(currentKey, currentRows);
		}
	}
	
    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        // A user selection re-runs every interface command instead of reading from the already
        // parsed map.
        if (!updatingCombo)
            super.execute();
    }
    
	/**
	 * One label/value pair shown as one table row; both fields default to an empty string.
	 */
	static class DhcpRow
	{
		public String label = "";
		public String value = "";
	}
}
