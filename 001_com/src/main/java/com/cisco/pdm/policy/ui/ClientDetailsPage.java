/*
 * Shows the current device's CTL provider collection in a table page whose rows are edited through
 * a CtlProviderEditor. The constructor takes the table from the CtlProviderPanel it gave the
 * superclass and shows the certificate retrieving dialog. It then binds the table to clientModel
 * and puts columns 1 and 2 under a single "Client Details" header group.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import javax.swing.table.TableColumnModel;

public class ClientDetailsPage extends BaseTablePane {
	
	EnhancedTable clientTable;
	CtlProviderTableModel clientModel;
	CtlProviderPanel clientModelHolder;
    
	public ClientDetailsPage(TabPage help,ManagerApplet context) {
		super(help,context, new CtlProviderPanel());
		// The cast holds because the container is the CtlProviderPanel passed to super on the line
		// above.
		clientModelHolder = (CtlProviderPanel)container;
		clientTable = clientModelHolder.getTable();
		CertTrustPoints.showRetrievingDialog();
		setupTable();
    }

	/**
	 * setup the table 
	 */
	private void setupTable() {
		clientTable.setFitHeader(true);
		// Relies on createBoundModel having already assigned clientModel; nothing else in this
		// class sets it.
		clientTable.setModel(clientModel);
		clientTable.setSortingEnabled(false);
        
		TableColumnModel columnModel = clientTable.getColumnModel();
		TableColumnGroup columnGroup = new TableColumnGroup("Client Details");
		// The model must expose at least three columns, or getColumn fails for index 1 or 2.
		columnGroup.add(columnModel.getColumn(1));
		columnGroup.add(columnModel.getColumn(2));
		clientTable.setNestedTableHeader(true);
        ((NestedTableHeader)clientTable.getTableHeader()).addColumnGroup(columnGroup);

    }
	
    @Override
    protected BoundTableModel createBoundModel() {
    	clientModel = new CtlProviderTableModel();
        return clientModel;
    }
    
    @Override
    protected KeyedCollection getModelData() {
		// The collection is read from the current device on each call, so it follows whichever
		// device MainFrameController holds at that moment.
		return MainFrameController.currentDevice().getExtraSettings().getCtlProviders();
    }
    
	@Override
	protected EditableItem createEntryController() {
		return new CtlProviderEditor(getContext());
	}

}
