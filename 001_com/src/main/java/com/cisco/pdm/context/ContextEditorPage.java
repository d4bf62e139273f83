/*
 * Backs the interface add/edit dialog with one or two editor panels and writes their results back
 * to the interface list. initialize must run first: it stores the owning list view and panel, then
 * builds the InterfaceEditor and, for some context types, a cluster editor. The editor reports
 * back through the InterfaceChangeListener callbacks. reset, triggered by a successful isActive,
 * saves the draft and either enables Apply for an edit or appends the new row to the table.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.interfaces.AbstractInterfaceModel;
import com.cisco.pdm.interfaces.ClusterInterfaceEditor;
import com.cisco.pdm.interfaces.InterfaceSettings;
import com.cisco.pdm.interfaces.InterfacesPanel2;
import com.cisco.pdm.panel.Panel;

import java.util.Vector;

public class ContextEditorPage extends AbstractInterfaceModel implements InterfaceChangeListener
{
	private InterfaceEditor contextTable;
	private ClusterInterfaceEditor extraPanel;	
	private InterfacesPanel2 interfacesPanel;
	InterfaceListView parentPage;
	private InterfaceConfig selectedRow = null;
	private boolean editMode = false;
	private InterfaceSettings currentItem = null;
	private boolean readOnly = false;
	
	/**
	 * Passed through to both editors and used to decide whether the cluster editor is built.
	 */
	public int contextType = 0; 

	public ContextEditorPage(ManagerApplet context, boolean readOnly)
	{
		super(context);
		this.context = context;
		this.readOnly = readOnly;
	}

	@Override
	public InterfaceSettings getInterfaceConfig()
	{
		return currentItem;
	}
	
	public void setCurrentItem(InterfaceSettings currentItem)
	{
		this.currentItem = currentItem;
	}
	
	@Override
	public InterfaceConfig getInterface()
	{
		return selectedRow;
	}
	
	public void setSelectedRow(InterfaceConfig ifc)
	{
		selectedRow = ifc;
	}

	/**
	 * The editor has written its settings to iface; in add mode that is the new interface reset
	 * appends to the table.
	 */
	@Override
	public void onInterfaceChanged(InterfaceConfig iface)
	{
		setSelectedRow(iface);
	}

	/**
	 * The editor reports a change: Apply is enabled as reset does for a change, never when
	 * read-only.
	 */
	@Override
	public void onEditComplete()
	{
		if (!readOnly)
			parentPage.getApplyButton().setEnabled(true);
	}
	
	public void initialize(InterfaceListView parentPage, InterfacesPanel2 parent, 
				boolean editMode, int contextType)
	{
		this.editMode = editMode;
		this.interfacesPanel = parent;
		this.parentPage = parentPage;
		this.contextType = contextType;
		// In edit mode selectedRow starts as the view's selected interface. In add mode it stays
		// null until onInterfaceChanged supplies the new interface.
		if (editMode)
			selectedRow = parentPage.getSelectedInterface();
		InterfaceEditPanel thisPanel = new InterfaceEditPanel(contextType, readOnly);	
		thisPanel.setName("General");
		contextTable = new InterfaceEditor(this, parentPage, parentPage.getSelectedInterface(), 
				parent, thisPanel, editMode, parentPage.getApplyButton(),
				InterfaceListView.isSystemContext(), contextType, getContext2(), readOnly);
		contextTable.initializeView();
		// currentItem is the editor's draft, which getInterfaceConfig returns and reset saves.
		currentItem = contextTable.getDraft();
		// The cluster editor is built only when AppState.isModeOne() holds and contextType is 5, 6
		// or 11. In read-only mode it is built and loaded but not added to the panels.
		if (AppState.isModeOne() &&
				(contextType == 5 || contextType == 11
					|| contextType == 6))
		{
			
				extraPanel = new ClusterInterfaceEditor(context, readOnly);
				extraPanel.load(this, editMode, contextType);			
							
				if (readOnly)				
					setPanels(new Panel[]{contextTable});
				else
				setPanels(new Panel[]{contextTable,extraPanel});
				
			
		}
		else
		{
			setPanels(new Panel[]{contextTable});
		}
	}
	
	@Override
	public boolean isActive()
	{
		boolean isActive = super.isActive();

		// reset runs as part of the activation check, so settings are saved only when
		// super.isActive accepts them.
		if (isActive)
			reset();

		return isActive;
	}

	@Override
	public void reset()
	{
		super.reset();
		if (editMode)
		{
			// In edit mode Apply is enabled only when a save reports a change, and never when
			// read-only.
			if (contextTable.saveInterface(currentItem) && !readOnly)
				parentPage.getApplyButton().setEnabled(true);
			if (extraPanel != null && extraPanel.applyChanges())
			{
				if (!readOnly)
				parentPage.getApplyButton().setEnabled(true);
			}			
		}
		else
		{
			contextTable.saveInterface(currentItem);
			if (extraPanel != null)
			extraPanel.applyChanges();
			// In add mode the new row is appended and then selected. For example, with 3 rows it
			// is added at index 3 and selectRow(3) follows.
			interfacesPanel.table.getTableModel().addRowAt(
	        		interfacesPanel.table.getRowCount(), selectedRow);
			interfacesPanel.table.selectRow(interfacesPanel.table.getRowCount() - 1);
			if (!readOnly)
			parentPage.getApplyButton().setEnabled(true);
		}
	}
	
	@Override
	public Vector<InterfaceBase> getMemberInterfaces()
	{
		return contextTable.getMemberList();
	}
	
	public String getSelectedItemName()
	{
	    // Returns an empty string rather than null when no draft exists.
	    return currentItem == null ? "" :currentItem.name;
	}
	   public void refreshExtras()
	    {
	        // Does nothing unless feature 216 is enabled and the cluster editor was built.
	        if (MainFrameController.currentDevice().isFeatureEnabled(216) && extraPanel != null ) 
	        	extraPanel.resetStates();
	    }

}
