/*
 * Table model with Platform and Object Name columns over rows stored as Vectors.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

class PlatformTableModel 
	extends VectorTableModel 
{
    private static final int PLATFORM_COLUMN = 0;
	private static final int OBJECT_NAME_COLUMN = 1;
	
	public PlatformTableModel() {
		setColumnNames("Platform", "Object Name");		
	}
	
	@Override
	public Object getValueAt(int row, int column)
	{
		// Column 0 shows element 0 and column 1 shows element 2, so each row vector needs at least
		// three elements; element 1 is never displayed. Any other column index yields an empty
		// string.
		Vector vect = (Vector) getRowAt(row);
		switch(column)
		{
		case PLATFORM_COLUMN:
			return vect.elementAt(0);	
		case OBJECT_NAME_COLUMN:
			return vect.elementAt(2);
		default:
			return "";
		}
	}
}
