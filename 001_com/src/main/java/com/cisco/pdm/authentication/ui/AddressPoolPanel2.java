/*
 * Shows a tunnel group's address pools in a table and edits them through a dialog, one pool per
 * interface. readFromPolicy picks the IPv6 or IPv4 pool collection and hands it to the nested
 * table view. The view builds a model that hides nameless placeholder entries, and for each edit
 * an editor that fills a form with interfaces lacking a pool and checks the input. The
 * interfaceSpecific flag set at construction passes through the view into every editor, where it
 * selects the pool size.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.AddressPool;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

public class AddressPoolPanel2 extends AbstractComponentRowEditor {
    private AddressPoolTableView addressPoolView;

    private boolean interfaceSpecific;
    
    /**
     * Convenience constructor for the non-interface-specific case, so IPv4 pools are read and
     * editors use a pool size of 512.
     */
    public AddressPoolPanel2(
            EnhancedTable table,
            JButton addButton,
            JButton editButton,
            JButton deleteButton,
            ManagerApplet context) {
        this(table,addButton,editButton, deleteButton,context,false);
    }

    public AddressPoolPanel2(
        EnhancedTable table, 
        JButton addButton, 
        JButton editButton, 
        JButton deleteButton, 
        ManagerApplet context,
        boolean interfaceSpecific) {
        super(context);
        
        // The table and its three buttons are handed to the table view as one set.
        ActionButtonSet actionButtonSet = 
            new ActionButtonSet(table, addButton, editButton, deleteButton);

        addressPoolView = new AddressPoolTableView(
                actionButtonSet,
                context,interfaceSpecific);
        
        this.interfaceSpecific = interfaceSpecific;
    }
    
    @Override
    public void readFromPolicy(TunnelGroup policy) {
        // The flag decides the source: true reads the IPv6 pools, false the IPv4 pools.
        KeyedCollection<AddressPool> addrTable = 
        interfaceSpecific?
                policy.getGeneralAttributes().getIpv6Pools():
            policy.getGeneralAttributes().getIpv4Pools();
        
        addressPoolView.showEntry(addrTable);
         /*
         * De-select the default dummy item.
         */
        if(addrTable.size() == 1) {
            addressPoolView.getTable().clearSelection();
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup policy) {
    }
    
    @Override
    public String[] getKeywords() {

        return new String[] { "address-pool", "Interface-Specific Address Pools" };
    }

    /**
     * Override activate method of super class and sets the focus on the table.
     */
    @Override
    public void activate() {
        addressPoolView.getView().getTable().requestFocus();
    }
    

    
    /**
     * Table view that supplies the model and a fresh editor per edit, passing the flag on so each
     * editor uses the matching pool size.
     */
    private static class AddressPoolTableView extends TableEditPane {
        private boolean interfaceSpecific;
        
        AddressPoolTableView(ActionButtonSet buttonSet, ManagerApplet context, boolean interfaceSpecific) {
            super(buttonSet, context);
            this.interfaceSpecific = interfaceSpecific;
        }

        @Override
        public BoundTableModel createBoundModel() {
            return new AddressPoolTableModel();
        }
        
        @Override
        protected EditableItem createEntryController() {
            return new AddressPoolEditor(getContext(),interfaceSpecific);
        }

        @Override
        public ActionButtonSet getView() {
            return super.getView();
        }
    }
    
    private static class AddressPoolTableModel extends BoundTableModel {

        private static final int NAME_COLUMN = 0;

        private static final int RANGE_COLUMN = 1;

        AddressPoolTableModel() {
            super();
            setColumnNames("Interface", "Address Pools");
            setColumnClasses(defaultColumnClass, defaultColumnClass);
        }

        @Override
        public void setData(KeyedCollection ko) {
            // The full collection is kept as entries while only named pools become rows, so row
            // indexes count named pools only.
            entries = ko;
            
            /*
             * Avoid listing default dummy entry.
             */
            Vector rowVect = new Vector();
            for(Enumeration c=ko.elements();c.hasMoreElements();) {
                AddressPool e = (AddressPool)c.nextElement();
                // A null name marks the placeholder; it is skipped here and never becomes a row.
                if(e.getPoolName()==null) {
                    continue;
                }
                rowVect.add(e);
            }

            setRows(rowVect);
        }

        @Override
        public Object getValueAt(int row, int col) {
            AddressPool entry = (AddressPool) getRowAt(row);
            
            /*
             * Avoid displaying default dummy entry.
             */
            String name = entry.getPoolName();
            // Blank or whitespace-only names pass the null filter in setData, so they reach this
            // check and render as empty cells.
            if (name == null || name.trim().length() == 0) { 
                return null;
            }

            switch (col) {
            case NAME_COLUMN:
                return entry.getPoolName();
            case RANGE_COLUMN:
                // Members are stored space-separated; each space becomes a comma and space, so "a
                // b" shows as "a, b".
                return entry.getMembers().replaceAll(" ", ", ");
            default:
                return "";
            }
        }
    }
    
    /**
     * Dialog controller for one pool: it edits a copy of the given pool, lets the shared helper
     * move text between the form field and that copy, and reports whether the copy differs from
     * the original.
     */
    private static class AddressPoolEditor implements EditableItem {
        
        private AddressPool editedPool;

        private AddressPool originalPool;
        
        private AddressPoolPanel processPanel = new AddressPoolPanel();

        private boolean adding;
        
        
        /**
         * Helper bound to this editor's address field and select button; it validates the typed
         * pool text and saves it into a pool.
         */
        private com.cisco.pdm.authentication.ui.AddressPoolEditor poolHelper;

        private int poolSize;
        
        public AddressPoolEditor(ManagerApplet context, boolean interfaceSpecific) {
            // Interface-specific editors get 1024, others 512; the size goes to the helper and to
            // pools created in reset.
            poolSize  = interfaceSpecific ?
                    1024 :
                        512;
            
            poolHelper = new com.cisco.pdm.authentication.ui.AddressPoolEditor(
                    processPanel.addressPoolField,processPanel.selectButton,
                    context, poolSize);
        }
        
        @Override
        public String getTitle() {
            return "Assign Address Pools to Interface";
        }

        @Override
        public Component getComponent2() {
            return processPanel;
        }

        @Override
        public void initialize(int mode, Object initialVal, Object extra) {
            // Only mode 2 counts as adding, which locks the interface choice below.
            adding = mode==2;
            
            originalPool = (AddressPool)initialVal;
            // The combo lists each device interface with no pool in the collection passed as
            // extra, which must be a non-null KeyedCollection.
            populateInterfaces(processPanel.interfaceCombo,(KeyedCollection)extra);
            
            if(originalPool!=null) {
                // The clone is edited so the original stays unchanged for the isModified3
                // comparison; the copy's owner is cleared.
                editedPool= (AddressPool)originalPool.clone();
                editedPool.setOwner(null);
            }
            if(adding) {
                
                // Relies on a non-null initial value in mode 2: the pool's name is inserted first,
                // selected, and the combo then disabled so the interface cannot change.
                processPanel.interfaceCombo.insertItemAt(editedPool.getPoolName(),0);
                processPanel.interfaceCombo.setSelectedIndex(0);
                
                poolHelper.setPoolText(editedPool);
                
                processPanel.interfaceCombo.setEnabled(false);
            }
        }

        @Override
        public void reset() {
            
            String intName = processPanel.interfaceCombo.getSelectedItem().toString();
            
            // A pool is created only when initialize received none, named after the chosen
            // interface and sized by poolSize; the helper then writes the form's text into it. The
            // combo must have a selection, or toString fails.
            if(editedPool==null) {
                editedPool = new AddressPool(intName,poolSize);
            }
            poolHelper.savePool(editedPool);
        }

        @Override
        public Object getEditedValue() {
            return editedPool;
        }
        
        @Override
        public boolean isModified3() {
            // True when the working copy differs from the original; editedPool must already be set
            // by initialize or reset.
            return !editedPool.equals(originalPool);
        }

        @Override
        public boolean isActive() {
            
            // With every interface given a pool already, there is none to add one to.
            if(processPanel.interfaceCombo.getSelectedItem()==null) {
                    StandardDialog2.showMessage(processPanel,
                     "Please select an interface.",
                     2);
                    return false;
            }

            // Blank text is rejected before the helper's own validation runs, and focus is moved
            // back to the field.
            if(processPanel.addressPoolField.getText().trim().length()==0) {
                    StandardDialog2.showMessage(processPanel,
                     "Please enter an address pool.",
                     2);
                    processPanel.addressPoolField.requestFocus();
                    return false;
            }

            return poolHelper.validatePolicy(null);
        }

        @Override
        public boolean isCancelAllowed() {
            return true;
        }

        @Override
        public String getCaption() {
            return "ae_ra_conn_adv_client_addressing";
        }

        /**
         * For example, with interfaces inside and outside and a pool keyed inside, only outside is
         * added to the combo.
         */
        private static void populateInterfaces(JComboBox combo, 
                KeyedCollection<AddressPool> existingPool) {
            FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();
            
            for (int i = 0; i < interfaces.length;i++) {
                String name = interfaces[i].getNameIf();
                
                if(existingPool.get(name)==null) {
                    combo.addItem(name);
                }
            }
        }

    }
}
