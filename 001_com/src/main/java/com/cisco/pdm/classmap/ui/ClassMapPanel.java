/*
 * Shows a device's class maps of one type in a table whose header groups columns 1 to 3 under
 * "Match Conditions". It gives the shared table-pane base class its model (createBoundModel), its
 * rows (getModelData) and its entry editor (createEntryController, which each subclass fills
 * through createCriteriaEditor). Deleting asks for confirmation first. Maps whose names start with
 * "_default" get Edit and Delete disabled.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public abstract class ClassMapPanel extends BaseTablePane
{
	public static String DEFAULT_MAP_MESSAGE = "class maps with names starting with \"_default\" are default class maps and cannot be modified or deleted.";
	
	ClassMapTablePanel contentPanel;

	ClassMapTableModel tableModel;

	/**
	 * Key passed to the current device's getClassEntries to pick which class maps the table lists.
	 */
	String mapType;

	public ClassMapPanel( TabPage tabPage, ManagerApplet applet, String mapType )
	{
		this( tabPage, applet, mapType, null );
	}

	public ClassMapPanel( TabPage tabPage, ManagerApplet applet, String mapType, String label )
	{
		// The content panel is built before the base constructor runs, then read back from the
		// base's container field as its concrete type.
		super( tabPage, applet, new ClassMapTablePanel( label ) );
		this.mapType = mapType;
		contentPanel = (ClassMapTablePanel)container;
		installPopupMenu( new TableContextMenu( this ) );
		setupTable();
	}

	private void setupTable()
	{
		EnhancedTable table = contentPanel.table;
		// Widths apply to the five columns in order; columns 1 to 3 are the ones grouped below.
		table.setColumnWidths( 90, 30, 120, 120, 150 );
		table.setModel( tableModel );
		table.setSortingEnabled( false );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

		LookAndFeelSetup.registerRendererWithContext( MatchConditionRenderer.Placeholder.class,
				new MatchConditionRenderer( true ), ClassMapTableModel.EDITOR_CONTEXT );
		// Create column group and add to header
		TableColumnModel model = table.getColumnModel();
		TableColumnGroup columnGroup = new TableColumnGroup( "Match Conditions" );
		columnGroup.add( model.getColumn( 1 ) );
		columnGroup.add( model.getColumn( 2 ) );
		columnGroup.add( model.getColumn( 3 ) );
		final NestedTableHeader header = new NestedTableHeader( model );

		table.setNestedTableHeader( true );
		table.setTableHeader( header );
		
		header.addColumnGroup( columnGroup);
	}

	@Override
	public void deleteEntry()
	{
		// Deletion reaches the base class only when MessageDialogs.confirmAction returns true. It
		// is given the selected map's name and the map kind from getMapDisplayName.
		if ( !MessageDialogs.confirmAction( 3, getSelectedClassMap().getName(), getMapDisplayName() + " Class Map" ) )
			return;
		super.deleteEntry();
	}

	public ClassMap getSelectedClassMap()
	{
		int row = contentPanel.table.getSelectedRow();
		// Null when no row is selected; otherwise the row is resolved through the table's sortable
		// model.
		return row < 0 ? null : (ClassMap)contentPanel.table.getSortableModel().getValue( row );
	}
	
	public abstract String getMapDisplayName();

	@Override
	protected BoundTableModel createBoundModel()
	{
		tableModel = new ClassMapTableModel();
		return tableModel;
	}

	@Override
	protected KeyedCollection getModelData()
	{
		return MainFrameController.currentDevice().getClassEntries( mapType );
	}

	@Override
	protected EditableItem createEntryController()
	{
		return createCriteriaEditor();
	}

	/**
	 * If the selected row's column-0 name starts with "_default", Edit and Delete are disabled and
	 * Add is enabled. With any other row, or no selection, the base class sets the action states.
	 */
	protected void updateDefaultMapActions()
	{
		int row = table.getSelectedRow();
		if(row != -1)
		{
			String className = (String)table.getModel().getValueAt(row,0);
			if(className.startsWith("_default"))
			{
				setActionEnabled(getAction("Edit"), false);
				setActionEnabled(getAction("Delete"), false);
				setActionEnabled(getAction("Add"), true);
			}
			else
				super.updateActionStates();
		}
		else
			super.updateActionStates();
	}

	protected abstract MatchCriteriaEditor createCriteriaEditor();

}
