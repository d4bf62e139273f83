/*
 * Lists the PIM BSR border setting of each interface, and only the third column can be changed, as
 * a checkbox. setData first adds a disabled PimBsrBorderInterface for each named device interface
 * missing from the collection, so every named interface gets a row before the base model takes the
 * data. A checkbox edit updates the row object and passes it to add2 on the collection returned by
 * getMsdp().
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.multicast.InterfaceCollection;
import com.cisco.pdm.pdmdata.multicast.PimBsrBorderInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

class BorderBsrTableModel extends BoundTableModel
{
	public static final int INTERFACE_COLUMN                = 0;
	public static final int NAME_COLUMN                     = 1;
	public static final int BORDER_BSR_COLUMN               = 2;

	String[] columnNames9 = new String[] { "Interface", "Interface Name", "Enable Border BSR" };

	/**
	 * Constructs a new table model.
	 */
	BorderBsrTableModel()
	{
		super();
		setColumnNames(columnNames9);

		setColumnClass(INTERFACE_COLUMN, java.lang.String.class);
		setColumnClass(NAME_COLUMN, java.lang.String.class);
		// Declared as primitive boolean; getValueAt returns the flag, and the checkbox editor
		// context below handles it.
		setColumnClass(BORDER_BSR_COLUMN, boolean.class);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		PimBsrBorderInterface bsrBrdInterface = (PimBsrBorderInterface) getRowAt(row);

		switch(col)
		{
			case INTERFACE_COLUMN:
				return bsrBrdInterface.getInterfaceName();

			case NAME_COLUMN:
			{
				String ifName = bsrBrdInterface.getInterfaceName();
				// Maps the stored hardware name back to the device interface to show its
				// configured name.
				FirewallInterface iface = MainFrameController.currentDevice().findInterface(ifName);
				return iface.getNameIf();
			}

			case BORDER_BSR_COLUMN:
				return bsrBrdInterface.isBsrBorder() ? true : false;

			default:
				return null;
		}
	}

	@Override
	public void setData(KeyedCollection data)
	{
		FirewallInterface ifaces[] = MainFrameController.currentDevice().getInterfaces();

		InterfaceCollection interfaces = (InterfaceCollection) data;

		for(FirewallInterface iface : ifaces)
		{
			String ifName = iface.getHardwareName();
			// An interface counts as missing when its key is absent or maps to null. Interfaces
			// without a configured name are skipped and get no row.
			if(!interfaces.containsKey(ifName) || interfaces.get3(ifName) == null)
			{
				if(iface.getNameIf() != null)
				{
					interfaces.putInterface(new PimBsrBorderInterface(ifName, false), false);
				}
			}
		}

		super.setData(data);
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if(col == BORDER_BSR_COLUMN)
		{
			PimBsrBorderInterface bsrBrder = (PimBsrBorderInterface) getRowAt(row);

			// The value is expected to be a Boolean from the checkbox editor.
			bsrBrder.setBsrBorder(((Boolean)value).booleanValue());
			MainFrameController.currentDevice().getMulticastRouting().getInterfaces().
				getMsdp().add2(bsrBrder);
		}
		super.setValueAt(value, row, col);
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column)
	{
		if(column == BORDER_BSR_COLUMN)
		{
			return BooleanCheckBoxCellEditor.CONTEXT;
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return col == BORDER_BSR_COLUMN;
	}

	public PimBsrBorderInterface getInterfaceAt(int row)
	{
		return (PimBsrBorderInterface) getRowAt(row);
	}
}
