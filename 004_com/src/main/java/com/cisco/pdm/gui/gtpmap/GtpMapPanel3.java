/*
 * Shows the configured GTP maps in a two-column table of name and description, and shows the
 * settings of the selected map in a second detail table. prepare fills the map table from the
 * device's GTP map set and selects the first row. Selecting a row later calls showDetails for the
 * map stored in that row's name cell. The add, edit and delete buttons route through
 * actionPerformed to openEditor or onDelete. These change the device's map set, patch the table
 * row by row and enable the primary button to mark that there are changes.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapSet;
import com.cisco.pdm.pdmdata.gtpmap.ObjectGroupPair;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * GtpMapPanel3 handles the list of GTP maps panel.  This panel consists of
 *	a table used to view the list of GTP maps, a table showing the details of the
 *	selected map and buttons for adding/editing/deleting maps.
 */

public class GtpMapPanel3 extends ChangeApplier implements ActionListener, ItemListener
{
	/**
	 * Owns the map table, the detail table and the three buttons; it is created with the object so
	 * the constructor can register listeners on them.
	 */
	private GtpMapPanel2 view = new GtpMapPanel2();
	/**
	 * Built lazily by openEditor together with editorModel, then reused by every later add or edit
	 * dialog.
	 */
	private GtpMapEditor editor;
	private GtpMapPanel editorModel;

	/**
	 * Mode values that openEditor branches on and passes on to saveMap.
	 */
	private static final int addMode = 0;
	private static final int editMode = 1;

	/**
	 * Column indexes shared by both tables: the map table keeps the name (with the GtpMap itself
	 * attached as the cell value) and the description, and the detail table keeps each label and
	 * its value.
	 */
	private static final int nameColumn = 0;
	private static final int valueColumn = 1;

	// Index for each row in the detail table is incremented automatically

	private static int indexCounter = 0;
	/**
	 * Each row constant takes the counter's value before the increment, so the rows run 0 to 13 in
	 * declaration order; moving a line here moves that row in the detail table.
	 */
	private static final int imsiPrefixRow = indexCounter++;
	private static final int messageLengthRow = indexCounter++;
	private static final int queueSizeRow = indexCounter++;
	private static final int maxTunnelCountRow = indexCounter++;
	private static final int gsnTimeoutRow = indexCounter++;
	private static final int pdpContextTimeoutRow = indexCounter++;
	private static final int requestQueueTimeoutRow = indexCounter++;
	private static final int signalingTimeoutRow = indexCounter++;
	private static final int tunnelTimeoutRow = indexCounter++;
	private static final int accessPointsRow = indexCounter++;
	private static final int gtpVersionsRow = indexCounter++;
	private static final int messageIdsRow = indexCounter++;
	private static final int permitErrorsRow = indexCounter++;
	private static final int permitResponseRow = indexCounter++;

	// row labels for detail table

	private static final String imsiPrefixLabel = "IMSI Prefix (mcc-mnc)";
	private static final String messageLengthLabel = "Message Length";
	private static final String queueSizeLabel = "Queue Size";
	private static final String maxTunnelCountLabel = "Maximum Tunnel Count";
	private static final String gsnTimeoutLabel = "GSN Timeout";
	private static final String pdpContextTimeoutLabel = "PDP Context Timeout";
	private static final String requestQueueTimeoutLabel = "Request Queue Timeout";
	private static final String signalingTimeoutLabel = "Signaling Timeout";
	private static final String tunnelTimeoutLabel = "Tunnel Timeout";
	private static final String accessPointsLabel = "Access Points to Drop";
	private static final String gtpVersionsLabel = "GTP Versions to Drop";
	private static final String messageIdsLabel = "Message IDs to Drop";
	private static final String permitErrorsLabel = "Permit Packets with Errors";
	private static final String permitResponseLabel = "Permit Response";

	/**
	 * Registers this object for the three buttons and for selection changes in the map table; the
	 * tables stay empty until prepare is called.
	 */
	public GtpMapPanel3(BasePanel2 aBasePanel2)
	{
		super(aBasePanel2);

		view.addButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		view.mapTable.addItemListener(this);
	}

	public Panel getView()
	{
		return view;
	}

	public void reset()
	{
	}

	/**
	 * Adds a non-null map to the device's GTP map set, for both the add and the edit path of
	 * openEditor; a null map is ignored.
	 */
	public void saveMap(GtpMap aMap, int aMode)
	{
		MgcpMapSet maps = AppContext.getDevice().getServiceConfig().getGtpMapSet();

		if (aMap != null)
			maps.addEntry(aMap);
	}

	/**
	 * Rebuilds the map table from the device's map set in enumeration order, row 0 upward, then
	 * selects the first row and shows its details; with no maps the detail table is cleared.
	 * Button states are refreshed last, after the selection is set.
	 */
	public void prepare()
	{
		MgcpMapSet maps = AppContext.getDevice().getServiceConfig().getGtpMapSet();

		view.mapTable.clear();

		if (maps.size() > 0)
		{
			Enumeration list = maps.valueEnumerator();

			int counter = 0;

			while (list.hasMoreElements())
			{
				GtpMap currentMap = (GtpMap) list.nextElement();

				addRow(currentMap, counter);
				counter++;
			}
			// Select first available list item
			view.mapTable.selectRow(0);
			// Reads the map back from the cell value stored by addRow.
			showDetails((GtpMap) view.mapTable.cellValue(0, nameColumn));
		}
		else
		{
			showDetails(null);
		}

		updateButtons();
	}

	/**
	 * Writes or overwrites both cells of the given row; openEditor uses this both to append a row
	 * and to refresh an edited row in place. A null map leaves the row untouched.
	 */
	private void addRow(GtpMap aMap, int aRow)
	{
		if (aMap != null)
		{
			view.mapTable.setCell(aRow, nameColumn, aMap.getName(), aMap);
			view.mapTable.setCell(aRow, valueColumn, aMap.getDescription());
		}
	}

	/**
	 * Rebuilds the detail table from the map, one labelled row per setting, with an empty value
	 * where the setting is unset; a null map just clears the table.
	 */
	private void showDetails(GtpMap aMap)
	{
		// update the table with non-blank values if they exist

		if (aMap != null)
		{
			int index = 0;

			view.ruleTable.clear();

			view.ruleTable.setCell(imsiPrefixRow, nameColumn, imsiPrefixLabel);

			String mccs = "";
			// MCC and MNC entries are paired by index, so getMncs needs an element for each index
			// of getMccs. For MCCs 310 and 311 with MNCs 260 and 480 the loop builds "310-260,
			// 311-480, "; trim drops the trailing space and the substring drops the last comma,
			// giving "310-260, 311-480". The APN, version, message and group lists below use the
			// same join.
			if (aMap.getMccs().size() > 0)
			{
				for (int i = 0; i < aMap.getMccs().size(); i++)
				{
					mccs = mccs + aMap.getMccs().elementAt(i) + "-" + aMap.getMncs().elementAt(i) + ", ";
				}
				// trim
				mccs = mccs.trim().substring(0, mccs.length() - 2);
			}
			view.ruleTable.setCell(imsiPrefixRow, valueColumn, mccs);

			view.ruleTable.setCell(messageLengthRow, nameColumn, messageLengthLabel);
			// The range is shown only when both ends are positive, e.g. min 100 and max 2000 give
			// "100 to 2000 bytes"; otherwise the cell is blank.
			if (aMap.getMessageLengthMax() > 0 && aMap.getMessageLengthMin() > 0)
			{
				view.ruleTable.setCell(messageLengthRow, valueColumn, new StringBuffer().append(String.valueOf(aMap.getMessageLengthMin()).trim()).append(" to ").append(String.valueOf(aMap.getMessageLengthMax()).trim()).append(" bytes").toString());
			}
			else
				view.ruleTable.setCell(messageLengthRow, valueColumn, "");

			view.ruleTable.setCell(queueSizeRow, nameColumn, queueSizeLabel);
			// A queue size or tunnel limit of zero or less is shown as blank.
			if (aMap.getRequestQueue() > 0)
				view.ruleTable.setCell(queueSizeRow, valueColumn, String.valueOf(aMap.getRequestQueue()).trim());
			else
				view.ruleTable.setCell(queueSizeRow, valueColumn, "");

			view.ruleTable.setCell(maxTunnelCountRow, nameColumn, maxTunnelCountLabel);
			if (aMap.getTunnelLimit() > 0)
				view.ruleTable.setCell(maxTunnelCountRow, valueColumn, String.valueOf(aMap.getTunnelLimit()).trim());
			else
				view.ruleTable.setCell(maxTunnelCountRow, valueColumn, "");

			view.ruleTable.setCell(gsnTimeoutRow, nameColumn, gsnTimeoutLabel);
			// Timeouts are strings; a blank or all-space value counts as unset and is shown as an
			// empty cell.
			if (aMap.getTimeoutGsn().trim().length() > 0)
			{
				view.ruleTable.setCell(gsnTimeoutRow, valueColumn, aMap.getTimeoutGsn().trim());
			}
			else
				view.ruleTable.setCell(gsnTimeoutRow, valueColumn, "");

			view.ruleTable.setCell(pdpContextTimeoutRow, nameColumn, pdpContextTimeoutLabel);
			if (aMap.getTimeoutPdpContext().trim().length() > 0)
			{
				view.ruleTable.setCell(pdpContextTimeoutRow, valueColumn, aMap.getTimeoutPdpContext().trim());
			}
			else
				view.ruleTable.setCell(pdpContextTimeoutRow, valueColumn, "");

			view.ruleTable.setCell(requestQueueTimeoutRow, nameColumn, requestQueueTimeoutLabel);
			if (aMap.getTimeoutRequest().trim().length() > 0)
			{
				view.ruleTable.setCell(requestQueueTimeoutRow, valueColumn, aMap.getTimeoutRequest().trim());
			}
			else
				view.ruleTable.setCell(requestQueueTimeoutRow, valueColumn, "");

			view.ruleTable.setCell(signalingTimeoutRow, nameColumn, signalingTimeoutLabel);
			if (aMap.getTimeoutSignaling().trim().length() > 0)
			{
				view.ruleTable.setCell(signalingTimeoutRow, valueColumn, aMap.getTimeoutSignaling().trim());
			}
			else
				view.ruleTable.setCell(signalingTimeoutRow, valueColumn, "");

			view.ruleTable.setCell(tunnelTimeoutRow, nameColumn, tunnelTimeoutLabel);
			if (aMap.getTimeoutTunnel().trim().length() > 0)
			{
				view.ruleTable.setCell(tunnelTimeoutRow, valueColumn, aMap.getTimeoutTunnel().trim());
			}
			else
				view.ruleTable.setCell(tunnelTimeoutRow, valueColumn, "");

			view.ruleTable.setCell(accessPointsRow, nameColumn, accessPointsLabel);
			String apns = "";
			if (aMap.getApns().size() > 0)
			{
				for (int i = 0; i < aMap.getApns().size(); i++)
				{
					apns = apns + aMap.getApns().elementAt(i) + ", ";
				}
				// trim
				apns = apns.trim().substring(0, apns.length() - 2);
			}
			view.ruleTable.setCell(accessPointsRow, valueColumn, apns);

			view.ruleTable.setCell(gtpVersionsRow, nameColumn, gtpVersionsLabel);
			String versions = "";
			if (aMap.getVersions().size() > 0)
			{
				for (int i = 0; i < aMap.getVersions().size(); i++)
				{
					versions = versions + aMap.getVersions().elementAt(i) + ", ";
				}
				// trim
				versions = versions.trim().substring(0, versions.length() - 2);
			}
			view.ruleTable.setCell(gtpVersionsRow, valueColumn, versions);

			view.ruleTable.setCell(messageIdsRow, nameColumn, messageIdsLabel);

			String ids = "";
			if (aMap.getMessages().size() > 0)
			{
				for (int i = 0; i < aMap.getMessages().size(); i++)
				{
					ids = ids + aMap.getMessages().elementAt(i) + ", ";
				}
				// trim
				ids = ids.trim().substring(0, ids.length() - 2);
			}
			view.ruleTable.setCell(messageIdsRow, valueColumn, ids);

			view.ruleTable.setCell(permitErrorsRow, nameColumn, permitErrorsLabel);
			// Unlike the other rows this value is never blank; the flag always shows as Enabled or
			// Disabled.
			if (aMap.isPermitErrors())
				view.ruleTable.setCell(permitErrorsRow, valueColumn, "Enabled");
			else
				view.ruleTable.setCell(permitErrorsRow, valueColumn, "Disabled");

			// The permit response row is only written when the device supports feature 62;
			// otherwise that row is left out of the freshly cleared table.
			if (AppContext.getDevice().supportsFeature(62))
			{
				view.ruleTable.setCell(permitResponseRow, nameColumn, permitResponseLabel);
				String responseGroups = "";
				if (aMap.getNetworkGroups().size() > 0)
				{
					for (int i = 0; i < aMap.getNetworkGroups().size(); i++)
					{
						// Each pair is written as its to-group, the word "to", then its
						// from-group, so groups A and B give "A to B".
						responseGroups = responseGroups + ((ObjectGroupPair) aMap.getNetworkGroups().elementAt(i)).getToObjectGroup() + " to "
							+ ((ObjectGroupPair) aMap.getNetworkGroups().elementAt(i)).getFromObjectGroup() + ", ";
					}
					// trim
					responseGroups = responseGroups.trim().substring(0, responseGroups.length() - 2);
				}
				view.ruleTable.setCell(permitResponseRow, valueColumn, responseGroups);
			}
		}
		else
		{
			view.ruleTable.clear();
		}
	}

	/**
	 * Only selections in the map table matter; an event with no selected row leaves the detail
	 * table as it was.
	 */
	public void itemStateChanged(ItemEvent aItem)
	{
		if (aItem.getSource() == view.mapTable)
		{
			if (view.mapTable.getSelectedRow() != -1)
				showDetails((GtpMap) view.mapTable.cellValue(view.mapTable.getSelectedRow(), nameColumn));
		}
	}

	public boolean isBusy()
	{
		return true;
	}

	/**
	 * Edit and delete both act on the selected row, so they are enabled only while one is
	 * selected; add is not touched here.
	 */
	private void updateButtons()
	{
		view.editButton.setEnabled(view.mapTable.getSelectedRow() != -1);
		view.deleteButton.setEnabled(view.mapTable.getSelectedRow() != -1);
	}

	// ActionListener interface

	public void actionPerformed(ActionEvent aEvent)
	{
		// Dispatches by comparing the source with the three buttons; events from any other source
		// do nothing.
		Object source = aEvent.getSource();

		if (source == view.addButton)
		{
			onAdd(aEvent);
		}
		else if (source == view.editButton)
		{
			onEdit(aEvent);
		}
		else if (source == view.deleteButton)
		{
			onDelete(aEvent);
		}
	}

	private void onAdd(ActionEvent aEvent)
	{
		openEditor(addMode);
	}

	private void onEdit(ActionEvent aEvent)
	{
		openEditor(editMode);
	}

	/**
	 * Relies on a selected row, which updateButtons provides by disabling delete otherwise.
	 * Nothing changes if the user declines the confirmation; on confirm the map leaves the
	 * device's set before its row leaves the table.
	 */
	private void onDelete(ActionEvent aEvent)
	{
		int row = view.mapTable.getSelectedRow();

		GtpMap aMap = (GtpMap) view.mapTable.cellValue(row, nameColumn);

		if (FeatureFlags.confirmObjectDeletion(4, aMap.getName(), "GTP map") == false)
			return;

		MgcpMapSet maps = AppContext.getDevice().getServiceConfig().getGtpMapSet();

		maps.removeEntry(aMap);
		removeRow(row);

		// since we are modifying we can enable the main panel button
		getPrimaryButton().setEnabled(true);
	}

	/**
	 * Removes the row and selects the row now at the same index, or the new last row when the last
	 * row was removed: with three rows, removing row 2 leaves two and selects row 1. When the
	 * table becomes empty the details are cleared.
	 */
	private void removeRow(int aRow)
	{
		view.mapTable.removeRow(aRow);

		int numRows = view.mapTable.getRowCount();

		if (numRows > 0)
		{
			if (aRow == numRows)
				aRow--;

			if (aRow >= 0)
				view.mapTable.selectRow(aRow);
		}
		else
			showDetails(null);

		updateButtons();
	}

	/**
	 * Opens the add or edit dialog and, on OK, writes the result back to the map set and the
	 * table. Edit mode returns early when no row is selected and loads the selected map; add mode
	 * loads null into the editor.
	 */
	private void openEditor(int aMode)
	{
		if (editor == null)
		{
			editorModel = new GtpMapPanel();
			editor = new GtpMapEditor(editorModel);
		}

		String title = "";
		int clickedRow = 0;
		GtpMap gtpMap = null;

		if (aMode == editMode)
		{
			clickedRow = view.mapTable.getSelectedRow();

			if (clickedRow == -1)
				return;

			title = "Edit GTP Map";
			gtpMap = (GtpMap) view.mapTable.cellValue(clickedRow, nameColumn);

			// Let the editor know that we're editing the selected row

			editor.loadMap(gtpMap);
		}
		else if (aMode == addMode)
		{
			title = "Add GTP Map";

			editor.loadMap(gtpMap);
		}

		if (FrameDialog.showDefaultDialogNoParentNoHelp(title, editorModel, editor) == FrameDialog.RESULT_OK)
		{
			if (aMode == addMode)
			{
				// add the entry to the table

				int newRow = view.mapTable.getRowCount();

				GtpMap currentMap = editor.getCurrentMap();

				if (currentMap != null)
				{
					saveMap(currentMap, aMode);
					addRow(currentMap, newRow);
				}

				// Selects the last row even when the editor returned no map, in which case it is
				// the previous last row.
				view.mapTable.selectRow(view.mapTable.getRowCount() - 1);

				updateButtons();
			}
			else
			{
				GtpMap currentMap = editor.getCurrentMap();

				// The map set and table change only when the edited map does not equal the loaded
				// one, so an OK with no change writes nothing but still enables the primary button
				// below.
				if (!currentMap.equals(gtpMap))
				{
					saveMap(currentMap, aMode);
					addRow(currentMap, clickedRow);
					showDetails(currentMap);
				}
			}

			// since the maps changed we can enable the main panel button

			getPrimaryButton().setEnabled(true);
		}
	}

}
