/*
 * Panel with a table of global pools for choosing a dynamic translation pool, plus a Manage button
 * that opens a pool dialog. setPool loads the model for a pool name and default flag. selectEntry
 * finds a row by pool id, interface flag and entry, and getSelectedEntry reads the current row
 * back. After the manage dialog closes, the table may be reloaded with the stored name and flag,
 * and a selection is restored.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.nat.EntryItem;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainWindow;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GlobalPoolPanel extends JPanel
{
	ConfigTable poolTable = new ConfigTable();
	PoolTableModel poolModel = new PoolTableModel();
	JScrollPane scrollPane = new JScrollPane(poolTable);
	AbstractAction manageAction = new AbstractAction("Manage...")
	{
		public void actionPerformed(ActionEvent ae)
		{
			manageGlobalPools();
		}
	};
	JButton manageButton = new JButton(manageAction);
	String poolName;
	boolean includeDefault;
	ManagerApplet context;

	public GlobalPoolPanel()
	{
		this(null);
	}

	public GlobalPoolPanel(ManagerApplet context)
	{
		this.context = context;
		poolTable.setModel(poolModel);
		poolTable.setColumns(PoolTableModel.COLUMNS);
		poolTable.setSortable(false);
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			// Layout errors are printed and swallowed, so construction still completes.
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception
	{
		poolTable.setVisibleRows(100);
		FormBuilder fb = new FormBuilder("default:grow, lgap, pref", this);

		fb.addDescription("Select a global pool for dynamic translation.");

		fb.addComponents(scrollPane, manageButton);
	}

	public void setPool(String poolName, boolean includeDefault)
	{
		this.poolName = poolName;
		this.includeDefault = includeDefault;
		poolModel.setPool(poolName, includeDefault);
	}

	public void selectEntry(long poolId, boolean isInterface, EntryItem pa)
	{
		int index = poolModel.findEntryRow(poolId, isInterface, pa);
		if (index != -1)
			poolTable.selectRow(index);
	}

	public PoolRow getSelectedEntry()
	{
		int index = poolTable.getSelectedRow();
		return index != -1
				? (PoolRow)poolTable.getRowAt(index)
				: null;
	}

	public void manageGlobalPools()
	{
		PoolDialog dialog = new PoolDialog(context);
		dialog.contentPanel.setPreferredSize(new Dimension(400, 200));
		dialog.setPolicy(MainWindow.getCurrentDevice());
		int flag = DialogHelper.show(this, "Manage Global Pool", dialog, dialog);
		// When the dialog state is accepted, the model is reloaded. The selected row is captured
		// before the reload and reselected last, so it wins over a new entry selected when flag is
		// 1.
		if (dialog.state.accepted)
		{
			PoolRow row = getSelectedEntry();
			setPool(poolName, includeDefault);
			if (flag == 1)
			{
				EntryItem entry = dialog.getEntry();
				if (entry != null)
					selectEntry(-1, false, entry);
			}
			if (row != null)
				selectEntry(row.poolId, row.inbound, row.poolAddress);
		}
		else if (flag == 1)
		{
			EntryItem entry = dialog.getEntry();
			if (entry != null)
				selectEntry(-1, false, entry);
		}
	}
}
