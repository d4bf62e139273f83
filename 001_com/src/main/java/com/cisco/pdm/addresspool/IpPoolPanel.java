/*
 * Table page listing the address pools of the current device, with rows taken from both the local
 * pool and NAT pool collections. Add, edit and delete go through IpPoolEditor. poolType selects
 * the family an added pool starts in: the combined value 1536 installs IPv4 and IPv6 entries on
 * the add split button, each of which sets poolType before adding. Editing is refused while other
 * configuration uses the pool, and deleting first asks for a confirmation that covers dependents;
 * both look up users by a key of pool name and address family. The static createPool offers the
 * same editor in a standalone dialog.
 */
package com.cisco.pdm.addresspool;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.swing.JideSplitButton;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class IpPoolPanel extends BaseTablePane
{
	/**
	 * 512 for IPv4, 1024 for IPv6, 1536 for either. It is read when an editor is created and when
	 * column headers are updated, and it is overwritten by the add actions.
	 */
	int poolType;
	protected Action ipv4Action;
	protected Action ipv6Action;
	private String helpKey;

	public IpPoolPanel(TabPage tab_page, ManagerApplet applet)
	{
		this(tab_page, applet, new MacPoolPanel());
	}

	public IpPoolPanel(ManagerApplet applet, ToolbarButtons container)
	{
		this(null, applet, container);
	}

	public IpPoolPanel(ManagerApplet applet, ToolbarButtons container, int poolType)
	{
		this(null, applet, container, poolType);
	}

	public IpPoolPanel(ManagerApplet applet, ToolbarButtons container, int poolType, String helpKey)
	{
		this(null, applet, container, poolType,helpKey);
	}

	public IpPoolPanel(TabPage tab_page, ManagerApplet applet, ToolbarButtons container)
	{
		// Without an explicit type the panel offers both families (1536).
		this(tab_page, applet, container, 1536);
	}

	public IpPoolPanel(TabPage tab_page, ManagerApplet applet, ToolbarButtons container, String helpKey)
	{
		this(tab_page, applet, container, 1536,helpKey);
	}

	public IpPoolPanel(TabPage tab_page, ManagerApplet applet, ToolbarButtons container, int poolType)
	{
		// Default help key for the editors this panel creates.
		this(tab_page, applet, container, poolType, "ae_general_ip_pools");
	}

	public IpPoolPanel(TabPage tab_page, ManagerApplet applet, ToolbarButtons container, int poolType, String helpKey)
	{
		super(tab_page, applet, container);

		this.poolType = poolType;
		// addPoolTypeActions uses the container set up by the superclass constructor and the
		// poolType assigned just before it.
		addPoolTypeActions();

		installPopupMenu(new TableContextMenu(this));
		enableOnCompletion();
		this.helpKey = helpKey;
	}

	public void updateColumnHeaders()
	{
		// Columns 2 and 3 hold different values per family, so their headers follow poolType; for
		// 1536 they are left unchanged.
		if (poolType == 512)
		{
			// Override column headers for end address and mask/prefix length
			table.getColumnModel().getColumn(2).setHeaderValue("Ending Address");
			table.getColumnModel().getColumn(3).setHeaderValue("Subnet Mask");
		}
		else if (poolType == 1024)
		{
			// Override column headers for number of addresses and mask/prefix length
			table.getColumnModel().getColumn(2).setHeaderValue("Number of Addresses");
			table.getColumnModel().getColumn(3).setHeaderValue("Prefix Length");
		}
	}

	@Override
	protected KeyedCollection<IpLocalPool> getModelData()
	{
		KeyedCollection<IpLocalPool> pools = new KeyedCollection<IpLocalPool>();
		// Both collections go into one table: the editor reads IPv4-mode pools from
		// getAclPool and IPv6-mode pools from getNatPool.
		for (IpLocalPool pool: MainFrameController.currentDevice().getIpLocalPools())
		{
				pools.add2(new IpPoolEntry(pool));
		}
		for (IpLocalPool pool: MainFrameController.currentDevice().getNatPool())
		{
			pools.add2(new IpPoolEntry(pool));
		}
		return pools;
	}

	@Override
	protected IpPoolTableModel createBoundModel()
	{
		return new IpPoolTableModel();
	}

	@Override
	protected EditableItem createEntryController()
	{
		// Built fresh with the current poolType, so the editor starts in the family chosen by the
		// last add action.
		return new IpPoolEditor(poolType, getContext(), helpKey);
	}

	@Override
	protected void editSelected()
	{
		int row = table.getSelectedRow();
		IpLocalPool entry = (IpLocalPool)table.getSortableModel().getValue(row);
		// Editing stops here, after a message, when checkPoolNotInUse finds a user of the pool.
		if (!checkPoolNotInUse(entry.getPoolName(), entry.getAddressFamily()))
		{
			return;
		}
		super.editSelected();
	}

	@Override
	protected void deleteEntry()
	{
		int row = table.getSelectedRow();
		IpLocalPool entry = (IpLocalPool)table.getSortableModel().getValue(row);
		// confirmPoolDelete returns true when the user declines, in which case nothing is deleted.
		if (confirmPoolDelete(entry.getPoolName(), entry.getAddressFamily(), 1))
		{
			return;
		}
		super.deleteEntry();
	}

	/** Ends any cell edit still open in the table before a new pool is added. */
	private void stopEditing()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	private void addPoolTypeActions()
	{
		// Only the combined type gets the family choice; the cast below requires the container's
		// add button to be a JideSplitButton.
		if (poolType == 1536)
		{
			ipv4Action = new AbstractAction("IPv4 Address Pool...")
			{
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					// Setting poolType before addEntry means createEntryController builds an IPv4
					// editor. The value stays until another action changes it.
					poolType = 512;
					stopEditing();
					addEntry();
				}
			};
			ipv6Action = new AbstractAction("IPv6 Address Pool...")
			{
				@Override
				public void actionPerformed(ActionEvent ae)
				{
					poolType = 1024;
					stopEditing();
					addEntry();
				}
			};
			JideSplitButton addButton = (JideSplitButton) ((ToolbarButtons)container).getAddButton();
			addButton.add(ipv4Action);
			addButton.add(ipv6Action);
		}
	}

	private static boolean checkPoolNotInUse(String poolName, int addressFamily)
	{
		Vector<Assignment> usedBy = new Vector<Assignment>();
		// dispatch fills usedBy with Assignment entries for the key made of the pool name and the
		// address family.
		MainFrameController.currentDevice().dispatch(10, poolName + " " + addressFamily, usedBy);
		int usedByCnt = usedBy.size();
		if (usedByCnt > 0)
		{
			Vector<Assignment> usedByLabel = new Vector<Assignment>(usedBy.size());
			// Interfaces and other address pools do not block editing, so they are dropped. Later
			// entries are also dropped when their label repeats the one just before them. For
			// users labelled A (an interface), B, B, C, the kept list is B, C.
			if (!(usedBy.get(0).getType() instanceof FirewallInterface
					|| usedBy.get(0).getType() instanceof AddressPool))
			{
				usedByLabel.add(usedBy.get(0));
			}
			if (usedByCnt > 1)
			{
				Assignment az;
				Assignment bz;
				for (int i = 1; i < usedByCnt; i++)
				{
					az = usedBy.get(i - 1);
					bz = usedBy.get(i);
					if (!az.getLabel().equals(bz.getLabel()) && !(bz.getType() instanceof FirewallInterface
						|| bz.getType() instanceof AddressPool))
					{
						usedByLabel.add(usedBy.get(i));
					}
				}
			}
			usedByCnt = usedByLabel.size();
			// If every user was filtered out, the pool may be edited.
			if (usedByCnt == 0)
			{
				return true;
			}

			StringBuffer msg = new StringBuffer();
			StringBuffer dtl = null;
			msg.append("IP address pool ");
			msg.append(poolName);
			msg.append(" cannot be edited because it is being used by");
			// A single user is named inline in the message. Several users are listed one per line
			// in a detail text and shown in the option dialog instead.
			if (usedByCnt == 1)
			{
				msg.append(' ').append(usedByLabel.get(0).getLabel()).append('.');
			}
			else
			{
				msg.append(':');
				dtl = new StringBuffer();
				for (int i = 0; i < usedByCnt; i++)
				{
					if (i > 0)
					{
						dtl.append('\n');
					}
					dtl.append("    - ").append(usedByLabel.get(i).getLabel());
				}
			}
			if (dtl != null)
			{
				FrameDialog.showOptionResultLabel(null, "Error", msg.toString(), dtl.toString(), null, 2, "OK", null);
			}
			else
			{
				StandardDialog2.showMessage(null, msg.toString(), 2);
			}
			return false;
		}
		return true;
	}

	private static boolean confirmPoolDelete(String poolName, int addressFamily, int deleteDependents)
	{
		// The same name-and-family key as in checkPoolNotInUse identifies the pool's dependents;
		// the result is negated so that true means stop.
		return !MessageDialogs.confirmDeleteDependents(10, poolName + " " + addressFamily, poolName, "IP address pool", deleteDependents);
	}

    /**
	 * Shows the add-pool dialog and, if it is applied, adds the new pool to the device configuration.
	 * @return the new pool, or null if the dialog was not applied.
	 */
	public static IpLocalPool createPool(int poolType, ManagerApplet applet, String helpKey)
	{
		EditableItem editor = new IpPoolEditor(poolType, applet, helpKey);
		// Mode 0 with no item opens an empty add form.
		editor.initialize(0, null, null);
		if (FrameDialog.showDialog(editor.getTitle(), editor.getComponent2(), editor) == FrameDialog.RESULT_OK)
		{
			// reset turns the accepted fields into the pool before it is read back.
			editor.reset();
			IpLocalPool pool = (IpLocalPool)editor.getEditedValue();
			// The new pool is added to the device's getIpLocalPools collection.
			MainFrameController.currentDevice().getIpLocalPools().addEntry(pool);
			return pool;
		}
		return null;
	}
}
