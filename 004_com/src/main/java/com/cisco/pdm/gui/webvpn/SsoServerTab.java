package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.webvpn.ObjectIndex;
import com.cisco.pdm.pdmdata.webvpn.SsoServer;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tab listing SSO servers. Adds, edits and deletes go straight into ssoServers and enable the
 * primary button.
 */
public class SsoServerTab extends ChangeApplier implements ActionListener
{
	/**
	 * Main panel associated with the tab, as returned by {@link #getView()}.
	 */
	private SsoServerPanel view = new SsoServerPanel();

	/**
	 * Dialog used by the user to add/edit an SSO server entry.
	 */
	private SsoServerEditor editDialog; // lazily initialized			

	/**
	 * A reference to the collection of SSO servers currently configured
	 * on the device.
	 */
	private ObjectIndex ssoServers;

	/**
	 * Must precede the action constants, which become ACTION_ADD=0 and ACTION_EDIT=1.
	 */
	private static int idCounter = 0;
	private static final int ACTION_ADD = idCounter++;
	private static final int ACTION_EDIT = idCounter++;

	public SsoServerTab(BasePanel2 aBasePanel)
	{
		super(aBasePanel);
		wireListeners();
	}

	protected void wireListeners()
	{
		view.addButton.addActionListener(this);
		view.editButton.addActionListener(this);
		view.deleteButton.addActionListener(this);
		// An action event from the table itself opens the editor just like Edit.
		view.serverTable.addActionListener(this);

		// These widths hold because SsoServerPanel turns table auto-resize off.
		int[] widths = { 150, 100, 210, 210, 70, 120};
		view.serverTable.setColumnWidths(widths);
	}

	public Panel getView()
	{
		// Returns a new null-layout wrapper on every call, sized to the panel.
		Panel wrapper = new Panel(null);
		wrapper.setSize(view.getSize());
		wrapper.add(view);
		return wrapper;
	}

	public void prepare()
	{
		int rowCount = 0;

		// Rebuilds the model from the device configuration on every call. Edit and Delete are
		// enabled only when rows exist.
		ssoServers = AppContext.getDevice().getWebVpnConfig().getObjectIndex();

		ServerTableModel ssoServerTableModel = new ServerTableModel();				
		ssoServerTableModel.loadServers(ssoServers);
		view.serverTable.setModel(ssoServerTableModel);

		rowCount = ssoServerTableModel.getRowCount();
		if (rowCount > 0)
			view.serverTable.selectRow(0);

		view.addButton.setEnabled(true);
		view.editButton.setEnabled(rowCount > 0);
		view.deleteButton.setEnabled(rowCount > 0);
	}

	/**
	 * Always returns <code>true</code>.
	 *
	 */
	public boolean isBusy()
	{
		return true;
	}

	public void reset()
	{
	}

	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		if (source == view.addButton)
			openEditor(ACTION_ADD);
		else if (source == view.editButton || source == view.serverTable)
			openEditor(ACTION_EDIT);
		else if (source == view.deleteButton) 
			deleteSelected();
	}

	/**
	 * Launches the SSO Server Editor for ADD or EDIT mode.  
	 */	 
	private void openEditor(int action)
	{
		// The server being edited. If null, adding new attributes.
		SsoServer sso = null; 
		// -1 marks an add. updateRow appends a new row when it sees it.
		int editRow = -1;
		String dialogTitle;

		if (editDialog == null)
			editDialog = new SsoServerEditor();

		if (action == ACTION_ADD) 
			dialogTitle = "Add SSO Server";
		else if (action == ACTION_EDIT) { 
			dialogTitle = "Edit SSO Server";
			editRow = view.serverTable.getSelectedRow();				
			if (editRow < 0)
				return;
			// The server is looked up by the key in column 0 of the selected row.
			String key = (String) view.serverTable.getValueAt(editRow, 0);
			sso = (SsoServer) ssoServers.getByKey(key);
		}
		else 
			throw new IllegalArgumentException();

		editDialog.loadServer(sso);

		// if the dialog okay's (or finds) a change, apply the change.
		if (FrameDialog.showDefaultDialogNoParentNoHelp(dialogTitle, editDialog.getForm(), editDialog) == FrameDialog.RESULT_OK
				&& editDialog.isModified()) 
		{
			SsoServer changedAttributes = editDialog.commitServer();
			ssoServers.putObject(changedAttributes);
			updateRow(editRow, changedAttributes);				
			getPrimaryButton().setEnabled(true);
		}
	} 

	/**
	 * Updates the table to display a new or edited SSO server.
	 * 
	 * @param row Row to modify in the table. If row == -1, modifies the attributes in new row
	 * @param sso New or edited object to display
	 */
	private void updateRow(int row, SsoServer sso) 
	{                     	
		if (row == -1)	// SSO server was added
		{
			row = view.serverTable.getRowCount();
			// A new server is appended as the last row and then selected.
			view.serverTable.getDMModel().insertRow(row, sso);
		}
		// SSO server was modified
		else
		{
			view.serverTable.getDMModel().setRow(row, sso);
		}
		view.serverTable.selectRow(row);

		updateButtons();
	} 

	private void deleteSelected() 
	{
		int selectedRow = view.serverTable.getSelectedRow();
		if (selectedRow >= 0) 
		{                         
			String key = (String) view.serverTable.getValueAt(selectedRow, 0);
			if (FeatureFlags.confirmObjectDeletion(20, key, "SSO server")) 
			{
				ssoServers.remove2(key);			
                      
				view.serverTable.getDMModel().removeRow(selectedRow);
				// Selection stays at the same index, or moves up when the last row was removed.
				// Example: with 3 rows, deleting row 2 selects row 1. Deleting the only row
				// disables Edit and Delete.
				if (selectedRow >= view.serverTable.getRowCount())
			        	selectedRow--;                      
            			if (selectedRow >= 0)
	                		view.serverTable.selectRow(selectedRow);                				
				else 
				{                                    
					view.deleteButton.setEnabled(false);
					view.editButton.setEnabled(false);
				}                  
				getPrimaryButton().setEnabled(true);
			}
		}
	}

	/**
	* Enables or disables the <code>editButton</code> and <code>deleteButton</code>.
	* The buttons are enabled only when the table has at least one row.
	* Should be called to sync up button state when rows are added or deleted.
	*/
	private void updateButtons()
	{
		int rowCount = view.serverTable.getRowCount();

		view.editButton.setEnabled(rowCount > 0);
		view.deleteButton.setEnabled(rowCount > 0);
	}                   
}
