/*
 * Lists the known SCTP payload types as name/value rows taken from PortMatch.SCTP_PAYLOAD_TYPES.
 * On add, it copies the selected row's name into the inherited input field.
 */
package com.cisco.pdm.b.ib.f.sctp;

import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.nat.AccessRulePanel;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PropertyBrowser
	extends AccessRulePanel
{
	String[] columnNames = { "Name", "Value" };
	PropertyTableModel2 model = new PropertyTableModel2();

	public PropertyBrowser()
	{
		model.setColumnNames( columnNames );
		// The table shows the model through a sortable wrapper, so onAdd reads cells from the
		// table rather than from model.
		getTable().setModel( new DelegatingSortableTableModel( model ) );
	}

	@Override
	protected void onAdd()
	{
		int row = getTable().getSelectedRow();
		// Column 0 holds the map key. A null cell leaves the input field unchanged.
		String propBody = (String) getTable().getValueAt( row, 0 );
		if( propBody == null )
		{
			return;
		}
		getInputField().setText( propBody );
	}

	public void loadEntries()
	{
		Vector values = new Vector();
		Iterator it = PortMatch.SCTP_PAYLOAD_TYPES.entrySet().iterator();
		while( it.hasNext() )
		{
			Map.Entry entry = (Map.Entry) it.next();
			// Each row is the Map.Entry itself, and PropertyTableModel2 reads its key or value per
			// cell. Rows therefore follow the map's iteration order.
			values.add( entry );
		}
		model.setRows( values );
	}

	class PropertyTableModel2
		extends VectorTableModel
	{
		@Override
		public Object getValueAt( int row, int col )
		{
			Map.Entry entry = (Map.Entry) getRows().get( row );
 			switch( col )
			{
				case KEY_COLUMN:
					return entry.getKey();
				case VALUE_COLUMN:
					return entry.getValue();
				default:
					break;
			}
			return null;
		}
		private static final int KEY_COLUMN = 0;
		private static final int VALUE_COLUMN = 1;
	}
}
