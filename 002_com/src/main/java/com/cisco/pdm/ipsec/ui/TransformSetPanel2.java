/*
 * Controls the transform set table. It binds the rows to the proposals of the ProposalRegistry
 * passed to onLoad and opens a TransformSetEditor for that registry. It blocks editing or deleting
 * of system-defined sets, and blocks deleting a set that an interface's crypto map references.
 * findInterfaceUsing walks each interface's crypto map, and usesProposal recurses into referenced
 * dynamic maps. onLoad has to run before createEditor, because the editor is built from
 * currentSet.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.vpn.ProposalRegistry;
import com.cisco.pdm.ui.widgets.table.BoundTableModel;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.DataTableController;
import com.cisco.pdm.ui.widgets.table.PageHandler;

import javax.swing.JButton;

public class TransformSetPanel2 extends DataTableController {

    /**
     * Null until onLoad runs.
     */
    protected ProposalRegistry currentSet;
    protected ButtonTablePanel proposals;
    

    /**
     * The table and its add, edit and delete buttons come from the given panel, and the apply
     * button is attached after the page handler.
     */
    public TransformSetPanel2( ButtonTablePanel proposals, ManagerApplet configContext, JButton applyButton ) {
        super( new ActionButtonSet( proposals.getTable(), proposals.getAddButton(), proposals.getEditButton(), proposals.getDeleteButton() ), configContext );
        setPageHandler( new PageHandler( this ) );
        this.proposals = proposals;
        setApplyButton( applyButton );
    }

    protected void onLoad( Object object ) {
        // The binding links the table rows to the registry's proposal list, so table changes act
        // on that registry.
        this.currentSet = (ProposalRegistry) object;
        ( (TransformSetTableModel) tableModel ).setBinding( new BoundTableModel.Binding( currentSet, currentSet.getProposals() ) );
    }

    protected EntryTableModel createTableModel() {
        return new TransformSetTableModel();
    }

    protected ConfigPage createEditor() {
        return new TransformSetEditor( currentSet );
    }

    protected void editSelected() {
        // A system-defined set shows a message of type 1 and returns without calling the inherited
        // edit.
        int sel = tablePanel.getTableComponent().getSelectedRow();
        IpsecTransformSet set = (IpsecTransformSet) tablePanel.getTableComponent().getEntryModel().getRowEntry( sel );
        if ( set.isDefault() ) {
            com.cisco.pdm.ui.MessageDialogs.showMessage( tablePanel, set.getName() + " is defined by the system and cannot be edited.", 1 );
            return;
        }
        super.editSelected();
    }

    protected void deleteSelected() {
        int sel = tablePanel.getTableComponent().getSelectedRow();
        IpsecTransformSet set = (IpsecTransformSet) tablePanel.getTableComponent().getEntryModel().getRowEntry( sel );
        if ( set.isDefault() ) {
            com.cisco.pdm.ui.MessageDialogs.showMessage( tablePanel, set.getName() + " is defined by the system and cannot be deleted.", 1 );
            return;
        }

        String ifName;

        // Passing false checks the IKEv1 proposal sets of each crypto map entry.
        ifName = findInterfaceUsing( set.getName(), false );

        if ( ifName != null ) {
            com.cisco.pdm.ui.MessageDialogs.showMessage( tablePanel, set.getName() + " is being used by the IPsec rule applied to interface " + ifName + ", and therefore cannot be deleted.", 1 );
            return;
        }
        super.deleteSelected();
    }

    /**
     * Returns the nameif of the first interface, in device order, whose crypto map uses the named
     * proposal, or null when none does. For example, if only the crypto map on the interface named
     * "inside" lists the set, the result is "inside".
     */
    static String findInterfaceUsing( String name, boolean ikev2 ) {
        CryptoMapStore store = AsdmMainWindow.getFirePowerDevice().getVpnSystemOptions().getSecurityAssociation();
        FirewallInterface[] ifaces = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for ( int i = 0; i < ifaces.length; i++ ) {
            String iface = ifaces[i].getNameIf();
            CryptoMap cmap = store.getCryptoMapForInterface( iface );
            if ( cmap != null && usesProposal( store, cmap, name, ikev2 ) )
                return iface;
        }
        return null;
    }

    /**
     * Returns true as soon as any entry in the map references the name, and false after all
     * entries are checked.
     */
    private static boolean usesProposal( CryptoMapStore store, CryptoMapContainer cmap, String name, boolean ikev2 ) {
        for ( int i = 0; i < cmap.getEntryCount(); i++ ) {
            DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry) cmap.getEntryAt( i );
            if ( entry.isStatic() ) {
                String profile = ( (CryptoMapStaticEntry) entry ).getDynamicMapName();
                if ( profile != null ) {
                    // a match in the referenced profile decides for this map
                    CryptoMapContainer pcmap = store.getCryptoMap( profile );
                    // Otherwise the remaining entries in cmap are examined.
                    if ( usesProposal( store, pcmap, name, ikev2 ) )
                        return true;
                    // Skips this entry's own proposal sets, so a static entry that names a dynamic
                    // map is judged only by that map.
                    continue;
                }
                // The ikev2 flag chooses which of the static entry's proposal sets is searched.
                LimitedStringSet tnames = ikev2 ? entry.getIkev2ProposalSet() : entry.getIkev1ProposalSet();
                if ( tnames.contains( name ) )
                    return true;
            }
            else {
                // Non-static entries are checked against their IKEv1 set only, whatever the ikev2
                // flag is.
                StringSetAttribute tnames = entry.getIkev1ProposalSet();
                if ( tnames.contains( name ) )
                    return true;
            }
        }
        return false;
    }

    /**
     * Each row is an IpsecTransformSet; the column constants index COLUMN_NAMES.
     */
    private static class TransformSetTableModel extends BoundTableModel {

        private static final int COL_NAME = 0;
        private static final int COL_MODE = 1;
        private static final int COL_ESP_ENCRYPTION = 2;
        private static final int COL_ESP_AUTHENTICATION = 3;

        private final static String[] COLUMN_NAMES = { "Name", "Mode", "ESP Encryption", "ESP Authentication" };

        TransformSetTableModel() {
            setColumnNames( COLUMN_NAMES );
        }

        public Object getValueAt( int rowIndex, int columnIndex ) {

            IpsecTransformSet set = (IpsecTransformSet) getRow( rowIndex );

            switch ( columnIndex ) {
                case COL_ESP_AUTHENTICATION:
                    return IpsecTransformSet.getEspAuthName( set.getEspAuthType() );
                case COL_ESP_ENCRYPTION:
                    return IpsecTransformSet.getEspCipherName( set.getEspCipher() );
                case COL_NAME:
                    return set.getName();
                case COL_MODE:
                    // A mode of 0 shows as Tunnel, and any other value shows as Transport.
                    return set.getMode() == 0 ? "Tunnel" : "Transport";
                default:
                    // An unknown column index gives an empty string instead of an error.
                    return "";
            }
        }
    }
}
