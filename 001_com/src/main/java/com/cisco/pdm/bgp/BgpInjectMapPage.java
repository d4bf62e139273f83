/*
 * Tab page that lists the conditionally injected routes of one BGP address family and lets the
 * user add, edit and delete them and toggle attribute inheritance. onOpen reads the device's BGP
 * configuration, picks the IPv4 family when inheritAttributes is true and the IPv6 family
 * otherwise, and hands that family's injected-route set to an inner AbstractEntryController. The
 * controller fills a table model from that set and opens InjectMapDialog for add or edit, while
 * the model writes check-box edits and deletions straight back into the route objects. Controls
 * stay disabled until the configuration reports an AS number.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.InjectedRoute;
import com.cisco.pdm.pdmdata.bgp.PrefixListSet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

public final class BgpInjectMapPage extends PanelController
{
    private final ConditionalRoutesPanel view;
    private final EnhancedTable table;
    /**
     * Set in onOpen from hasAsn; onUpdate returns early while it is false.
     */
    private boolean bgpEnabled;
    /**
     * Shared with the inner controller, whose bindEntry iterates it, so onOpen must assign it
     * before calling showEntry.
     */
    private PrefixListSet injectEntries;
    private AddressFamily routeMapConfig;
    private BgpConfig bgpConfig;
    private final InjectMapController controller;
    /**
     * Chooses the address family in onOpen: true reads IPv4, false reads IPv6.
     */
    private boolean inheritAttributes;

    public BgpInjectMapPage(TabPage page, ManagerApplet managerApplet , boolean inheritAttributes)
    {
        super(page, managerApplet);
        this.view = new ConditionalRoutesPanel();
        this.inheritAttributes = inheritAttributes;
        
        table = view.table;
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnAutoResizable(true);
        table.setVisibleRows(5);

       
        controller = new InjectMapController(managerApplet);
        controller.setSaveButton(getApplyButton());
        // Starts disabled; onOpen enables the controls once an AS number is known.
        setControlsEnabled(false);
    }

    @Override
    public ConditionalRoutesPanel createContent()
    {
        return view;
    }

    @Override
    public void onOpen()
    {
    	bgpConfig = MainFrameController.currentDevice().getObjectGroups();
    	if (inheritAttributes)
    		routeMapConfig = bgpConfig.getIpv4Family();
    	else
    		routeMapConfig = bgpConfig.getIpv6Family();
    	
    	injectEntries = routeMapConfig.getInjectedRoutes();
    	// The table is filled even when BGP is not enabled; only the controls are disabled
    	// afterwards.
    	controller.showEntry(injectEntries);
    	bgpEnabled = bgpConfig.hasAsn();
        setControlsEnabled(bgpEnabled);
        if (!bgpEnabled) {
            return;
        }
        controller.setSaveButton(getApplyButton());
        enableOnCompletion();
    }
    
    @Override
    public void onUpdate()
    {
        if (!bgpEnabled) {
            return;
        }
    }
    
    @Override
    public boolean isValid()
    {
    	return true;
    }

    private void setControlsEnabled(boolean enabled)
    {
        // The row holding view.panel is shown exactly when controls are disabled, while the button
        // panel is enabled only when they are enabled.
        ExtendedFormBuilder.setRowVisible(view.panel, !enabled);
        MessageDialogs.setEnabledRecursively(view.buttonPanel, enabled);
    }
    
    private static final int[] COLUMN_WIDTHS = new int[] {60, 60, 10, 10, 80, 80, 80};

    /**
     * Three-column model over InjectedRoute rows; only the Inherit check box is editable in place,
     * the other fields change through the dialog.
     */
    private static final class InjectMapTableModel extends VectorTableModel<InjectedRoute>
    {
        private static final int INJECT_MAP_COLUMN = 0;
        private static final int EXIST_MAP_COLUMN = 1;
        private static final int INHERIT_COLUMN = 2;

        InjectMapTableModel()
        {
            super("Inject Map", "Exist Map", "Inherit");
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            switch (column) {
                case INHERIT_COLUMN:
                    return Boolean.class;
                case INJECT_MAP_COLUMN:
                    return String.class;
                case EXIST_MAP_COLUMN:
                	return String.class;
                default:
                    return super.getColumnClass(column);
            }
        }
        
        @Override
        public EditorContext getEditorContextAt(int row, int column)
        {
            switch (column) {
                case INHERIT_COLUMN:
                    return BooleanCheckBoxCellEditor.CONTEXT;
                default: return super.getEditorContextAt(row, column);
            }
        }

        @Override
        public Object getValueAt(int row, int column)
        {
            final InjectedRoute entry = this.getRowAt(row);

            switch (column) {
                case INJECT_MAP_COLUMN:
                    return entry.getInjectMap();
                case EXIST_MAP_COLUMN:
                	return entry.getExistMap();
                case INHERIT_COLUMN:
                	// Returned as a Boolean to match getColumnClass, so the check-box editor
                	// chosen in getEditorContextAt can render it.
                	return entry.isCopyAttributes();
                default:
                    return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
        	switch (column) {
	            case INHERIT_COLUMN:
	            	return true;
	            default:
	            	return false;
        	}
        }

        @Override
        public void removeRow(int row)
        {
        	// Reads the route before super.removeRow discards the row, then removes it from its
        	// owning set so the configuration loses it as well as the view.
        	InjectedRoute entry = this.getRowAt(row);
            entry.getOwner().removeObject(entry);
            super.removeRow(row);
        }

        @Override
        public void setValueAt(Object value, int row, int col)
        {
        	InjectedRoute entry = this.getRowAt(row);

            switch (col) {
                case INHERIT_COLUMN:
                    // Only the Inherit column is written; the other columns are read-only per
                    // isCellEditable, so values sent for them are dropped.
                    entry.setCopyAttributes((Boolean) value);
                    break;
                default:
            }
        }
    }

    /**
     * Inner class so it can read injectEntries and the view's table and buttons from the enclosing
     * page.
     */
    private final class InjectMapController extends AbstractEntryController
    {
		InjectMapController(ManagerApplet context)
		{
			super(new ActionButtonSet(table, BgpInjectMapPage.this.view.addButton, BgpInjectMapPage.this.view.editButton,
					BgpInjectMapPage.this.view.deleteButton), context);
		}

        @Override
        protected void bindEntry(Object parent)
        {
        	// Copies every route from injectEntries into a new Vector and replaces all table rows
        	// with it, so each bind reflects the set's current contents.
        	Vector<InjectedRoute> vector = new Vector<InjectedRoute>();
            for (Iterator<InjectedRoute> list = injectEntries.iterator(); list.hasNext();) {
            	InjectedRoute pl = list.next();
                vector.add(pl);
            }
            this.getTableModel().setRows(vector);
        }

        @Override
        protected InjectMapDialog createEntryController()
        {
        	// A new dialog per call, built with the page's applet context.
        	return new InjectMapDialog(BgpInjectMapPage.this.context);
        }

        @Override
        protected InjectMapTableModel createTableModel()
        {
            return new InjectMapTableModel();
        }

        private InjectMapTableModel getTableModel()
        {
            // Casts the inherited tableModel, which holds whatever createTableModel returned.
            return (InjectMapTableModel) tableModel;
        }
    }
}
