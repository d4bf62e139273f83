/*
 * Table model that shows one row for each VPN client type, with columns for the type label, the
 * revision numbers and the image URL. loadData walks the six types in CLIENT_TYPES order. For each
 * type it reuses the matching ClientUpdate from the given ClientUpdateList, or creates a blank one
 * and adds it to that list, so the table always shows every type. getValueAt then reads the row's
 * ClientUpdate and maps its type code back to a display label.
 */
package com.cisco.pdm.ui;

import com.cisco.common.util.OptionMap;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.pdmdata.crypto.ClientUpdate;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn.ClientUpdateList;

import java.util.Vector;

/**
 * Extended from AbstractTableModel but specialized for use with the
 * ClientUpdate objects.
 * 
 * 
 */
class ClientImageTablePanel extends AbstractTableModel
{

	/* Column definitions */
	private final int TYPE_COLUMN = 0;

	private final int REVISION_COLUMN = 1;

	private final int URL_COLUMN = 2;

	/**
	 * Static initializers run in textual order, so counter numbers the types 0 through 5 and
	 * leaves TYPE_COUNT at 6, matching the six rows of CLIENT_TYPES. A new type must be added in
	 * both places, at the same position.
	 */
	private static int counter = 0;

	public static final int ALL_WINDOWS_TYPE = counter++;

	public static final int WIN9X_TYPE = counter++;

	public static final int WINNT_TYPE = counter++;

	public static final int MAC_TYPE = counter++;

	public static final int LINUX_TYPE = counter++;

	public static final int VPN3002_TYPE = counter++;

	public static final int TYPE_COUNT = counter++;

	/**
	 * Each pair holds a display label followed by the type code stored in a ClientUpdate.
	 */
	public static final OptionMap CLIENT_TYPES = new OptionMap(new String[][] {
					{"All Windows Based", "Windows"},
					{"Windows 95/98/ME", "Win9X"},
					{"Windows NT/2000/XP", "WinNT"},
					{"Mac OS X", "mac"},
					{"Linux", "linux"},
					{"VPN3002 Hardware Client", "vpn3002"}});

	ClientImageTablePanel()
					{
		super();
      setColumnNames("Client Type", "VPN Client Revisions", "Image URL");
	}

	@Override
	public void loadData(KeyedCollection container) {
		ClientUpdateList clientData = (ClientUpdateList) container;
		Vector load = new Vector();
		// Example: if the list holds an update only for "mac", the loop adds blank entries for the
		// other five codes. Loading therefore changes the container, which always ends with an
		// update for each of the six codes.
		for (int i = 0; i < TYPE_COUNT; i++) {
			ClientUpdate update = clientData
					.findUpdate(CLIENT_TYPES.getCode(i));
			if (update == null) {
				update = new ClientUpdate(CLIENT_TYPES.getCode(i), "", "");
				clientData.addUpdate(update);
			}
			load.addElement(update);
		}
		// The cast list is kept as the container, so later edits act on the same collection that
		// received the placeholder rows.
		this.container = clientData;
		super.setRows(load);
	}

	@Override
	public Object getValueAt(int row, int column) {
		ClientUpdate update = (ClientUpdate) this.getRow(row);
		switch (column) {
			case TYPE_COLUMN:
				// Rows store type codes, so each code is mapped back to its label for display.
				return CLIENT_TYPES.getLabel(update.getType());
			case REVISION_COLUMN:
				return update.getRevNums();
			case URL_COLUMN:
				return update.getUrl();
			default:
				return "";
		}
	}
}
