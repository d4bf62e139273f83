/*
 * Panel that edits manual NAT rules in an expandable tree table. rowManager loads, filters and
 * finds the rows, add dialogs create rules and network objects and then select the resulting row,
 * and the base-class capability checks are answered by the selected PolicyTableRow. setFirewall
 * sets simplifiedMode before loading rows, so later add dialogs choose their mode flags from the
 * current firewall. A single static ClearXlatesListener is attached to each firewall the panel
 * receives. After a configuration change it may ask whether to clear the NAT translation table,
 * records the answer on the firewall's XlateRuleList and stores the user's checkbox choices as
 * preferences.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ManualNatRule;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.XlateRuleList;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.grid.Row;

import java.awt.datatransfer.Transferable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class NatRulePanel2 extends ExpandableTablePanel
{
    /**
     * Owns this panel's row objects. It is configured against the table in the constructor,
     * reloaded in setFirewall and used to find rows after a dialog closes.
     */
    private final AclRuleTableModel rowManager = new AclRuleTableModel();
    /**
     * Set from the firewall's feature 225 in setFirewall; false until a firewall is given.
     */
    private boolean simplifiedMode;
    
    public NatRulePanel2( TabPage page, ManagerApplet applet)
    {
        super( page, applet, new ServiceTreeTable( applet));
        rowManager.configureTable( table);
    }
    
    @Override
    public void onCellChanged( int column, int buttonId)
    {
        // Columns Integer.MIN_VALUE and 0 open the NAT rule dialog with buttonId as its operation.
        // Column 0x40000000 opens the network object dialog, and any other column is ignored.
        switch ( column)
        {
        case Integer.MIN_VALUE:
        case 0:
            addNatRule( buttonId, null);
            break;
            
        case 0x40000000:
            addNetworkObject();
            break;
        }
    }
    
    private void addNetworkObject()
    {
        // The mode passed is 1536 in simplified mode and 512 otherwise; NAT is enabled on the
        // dialog before it is shown.
        NetworkObjectPanel2 insert
            = new NetworkObjectPanel2(
                simplifiedMode? 1536 : 512,
                firewall, config, true);
        insert.setNatEnabled( true);

        if ( ConfirmDialog.showOkCancel( this, "Add Network Object", insert, insert) == ConfirmDialog.RESULT_OK)
        {
            // Only a NetworkObject2 result is looked up; if no row holds it, the selection is left
            // as it was.
            if ( insert.networkObject instanceof NetworkObject2)
            {
                PolicyTableRow row = rowManager.findRowByAcl(( NetworkObject2) insert.networkObject);
                if ( row != null)
                    table.setSelectedRow( row);
            }
        }
    }
    
    /**
     * transferData is null when this is called from a cell click, and holds a pasted or dropped
     * rule when called from importValue.
     */
    private void addNatRule( int buttonId, ManualNatRule transferData)
    {
        boolean afterSection = false;
        int selectedIndex = -1;
        // Buttons 2, 3, 8 and 9 place the new rule relative to the selected row; with no selection
        // the index stays -1 and afterSection stays false. Button 11 places the rule after the
        // section with no index, and any other button uses neither.
        switch ( buttonId)
        {
        case 2:
        case 3:
        case 8:
        case 9:
            PolicyTableRow selectedRow = getCurrentRow();
            if ( selectedRow != null)
            {
                selectedIndex = selectedRow.getRowIndex();
                afterSection = selectedRow.getParentRow().getOwner().isTrailing( selectedIndex);
                // Buttons 3 and 9 insert below the selected row, so a selected row index of 4
                // becomes 5.
                if ( buttonId == 3
                    || buttonId == 9)
                    ++selectedIndex;
            }
            break;
            
        case 11:
            afterSection = true;
            break;
        }
        
        SimplifiedNatRulePanel editPanel
            = new SimplifiedNatRulePanel( getContext(), firewall, transferData, afterSection, selectedIndex);
        String title = "NAT Rule";
        // After-section titles use the prefix of operation 1 rather than the button's own prefix.
        if ( afterSection)
            title = RuleMenus.withOperationPrefix( title, 1)
                + " After \"Network Object\" NAT Rules";
        else
            title = RuleMenus.withOperationPrefix( title, buttonId);

        // Cancelling returns without touching the selection.
        if ( ConfirmDialog.showOkCancel( this, title, editPanel, editPanel) != ConfirmDialog.RESULT_OK)
            return;
        
        ManualNatRule rule = editPanel.getOriginalRule();
        if ( rule != null)
        {
            // The new rule's row is selected only if rowManager can find it.
            PolicyTableRow row = rowManager.findRow( rule);
            if ( row != null)
                table.setSelectedRow( row);
        }
    }
    
    @Override
    protected void applyFilter( CompositeFilter filter)
    {
        rowManager.setFilter( filter);
    }
    
    @Override
    protected boolean canMoveRow( Row row)
    {
        // A null row, meaning nothing is selected, gives false here and in each similar row check
        // below; otherwise the row itself gives the answer.
        return row != null && ( ( PolicyTableRow) row).canDragRow();
    }
    
    @Override
    protected boolean canDeleteRow( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).canDropRow();
    }
    
    @Override
    protected boolean isLeafRow( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).isEditable();
    }
    
    @Override
    protected boolean canAddChild( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).isSelectable();
    }

    @Override
    protected boolean isRowEditable( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).isReadOnly();
    }
    
    @Override
    protected boolean canMoveInDirection( Row row, boolean upward)
    {
        return row != null && ( ( PolicyTableRow) row).setExpandedState( upward);
    }
    
    @Override
    protected boolean canShowDiagram( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).hasChildren();
    }
    
    @Override
    protected boolean canPaste()
    {
        PolicyTableRow row = getCurrentRow();
        // Pasting needs a selected group row as well as the base-class conditions.
        return row != null && row.isGroupRow() && super.canPaste();
    }

    @Override
    public void deleteCurrentRow()
    {
        // The index is read before refreshRow runs, so the selection can then move to a nearby
        // row.
        int selectedIndex = table.getSelectedRow();
        // A current row is required; refreshRow is called on it directly.
        PolicyTableRow row = getCurrentRow();
        row.refreshRow();
        // If the table shrank, the index is clamped to the last row, and if that row cannot be
        // dropped the selection steps back one. Example: selected index 9 with 9 rows left gives
        // 8, or 7 when row 8 cannot be dropped.
        if ( selectedIndex >= table.getRowCount())
            selectedIndex = table.getRowCount() - 1;
        if ( selectedIndex >= 0 && !( ( PolicyTableRow) table.getRowAt( selectedIndex)).canDropRow())
            selectedIndex--;
        // An index of -1, as with an empty table, leaves the selection unchanged.
        if ( selectedIndex >= 0)
            table.changeSelection( selectedIndex, 0, false, false);
    }
    
    @Override
    protected void deleteRow( Row row)
    {
        ( ( PolicyTableRow) row).refreshRow();
    }
    
    @Override
    protected void editRow( Row row)
    {
        ( ( PolicyTableRow) row).applyContext( getContext(), firewall);
    }
    
    @Override
    protected void applyToRow( Row row, boolean on)
    {
        ( ( PolicyTableRow) row).setVisibleState( on);
    }
    
    @Override
    public PolicyTableRow getCurrentRow()
    {
        return ( PolicyTableRow) super.getCurrentRow();
    }
    
    @Override
    protected String settingsKeyPrefix()
    {
        return "natrules-2";
    }
    
    @Override
    protected int getModelType()
    {
        return 12;
    }
    
    @Override
    protected boolean canExpandRow( Row row)
    {
        return row != null && ( ( PolicyTableRow) row).isCollapsible();
    }
    
    @Override
    public int moveCurrentRow( boolean upward)
    {
        PolicyTableRow row = getCurrentRow();
        // The row carries out the move itself; it is then reselected and the method reports 1.
        row.setSelectedState( upward);
        table.setSelectedRow( row);
        return 1;
    }

    @Override
    protected void beforeAddRow()
    {
        PolicyTableRow row = getCurrentRow();
        // With no selection, nothing is activated before a row is added.
        if ( row != null)
            row.activate( getContext());
    }
    
    @Override
    public String getCaption()
    {
        return "simplified_nat_rules";
    }
    
    @Override
    public void setFirewall( Firewall newFirewall)
    {
        // simplifiedMode and the rows are updated before the base class sees the new firewall, and
        // the shared listener is attached last.
        simplifiedMode = newFirewall.supportsFeature( 225);
        rowManager.loadFromFirewall( newFirewall);
        super.setFirewall( newFirewall);
        registerClearXlatesListener( newFirewall);
    }
    
    @Override
    public void updateDiagram( PolicyPanel diagram)
    {
        PolicyTableRow row = getCurrentRow();
        // With no selection the diagram is cleared; otherwise the selected row validates into it.
        if ( row == null)
            diagram.clear();
        else
            row.runValidation( diagram);
    }
    
    @Override
    public boolean canDropData( Class<?> dataClass, Transferable data)
    {
        PolicyTableRow row = getCurrentRow();
        // Without a selection nothing can be dropped; otherwise the row decides, given the data
        // class, the data and the selected column.
        return row == null? false : row.importData( dataClass, data, table.getSelectedColumn());
    }
    
    @Override
    public NatRule2 createTransferData()
    {
        // A current row is required; the copy comes from its parent row.
        return getCurrentRow().getParentRow().copy();
    }
    
    @Override
    public Class<?> getDataClass()
    {
        return ManualNatRule.class;
    }
    
    @Override
    public Class<?>[] getSupportedClasses()
    {
        // These three classes match the three branches of importValue.
        return new Class[]
            {
            getDataClass(), AbstractNetworkObject.class,
            ProtocolObject.class
            };
    }
    
    @Override
    public void importValue( Object value)
    {
        if ( value instanceof ManualNatRule)
        {
            // A locked selection turns the import into button 9, which inserts below the selected
            // row; otherwise button 8 is used. The lock is cleared so it affects one import only.
            int buttonId = selectionLocked? 9 : 8;
            selectionLocked = false;
            addNatRule( buttonId, ( ManualNatRule) value);
        }
        else if ( value instanceof AbstractNetworkObject)
        {
            // Network and protocol objects are applied to the selected row, and ignored when
            // nothing is selected.
            PolicyTableRow row = getCurrentRow();
            if ( row != null)
                row.applyObject(( AbstractNetworkObject) value, this);
        }
        else if ( value instanceof ProtocolObject)
        {
            PolicyTableRow row = getCurrentRow();
            if ( row != null)
                row.applyPolicy(( ProtocolObject) value, this);
        }
    }
    
    /**
     * One listener instance is shared by all panels, so its fields describe the firewall of the
     * most recent change.
     */
    private static final ClearXlatesListener clearXlatesListener = new ClearXlatesListener();
    
    private static final class ClearXlatesListener implements Firewall.Listener
    {
        private Firewall fileAccess;
        private XlateRuleList policyState;
        
        @Override
        public void onChange( Firewall fileAccess)
        {
            this.fileAccess = fileAccess;
            policyState = fileAccess.getXlateRuleList();
            
            // The prompt appears only when warnings are enabled, automatic clearing is not
            // preferred, and needsClearing finds changed rule references or stale entries.
            if ( UserPreferences.getBoolean( "warn_nat_clear_xlates")
                && !UserPreferences.getBoolean( "nat_always_clear_xlates")
                && needsClearing())
            {
                ClearXlatesDialog panel = new ClearXlatesDialog();
                ConfirmDialog.showResultSimple( null, "Clear NAT Translation Table",
                    true, panel, "Yes", "No", null, panel);
            }
        }
        
        private boolean needsClearing()
        {
            return fileAccess.getPrimaryBlocks().getNatRules().hasChangedRuleReferences() || policyState.hasStaleEntries();
        }
        
        private final class ClearXlatesDialog extends JPanel implements ReorderableItems
        {
            private final JCheckBox alwaysClearBox
                = new JCheckBox( "Always clear the translations for NAT rules that have changed");
            private final JCheckBox dontShowAgainBox 
                = new JCheckBox( "Do not show this message again");
            
            ClearXlatesDialog()
            {
                final WrappingLabel infoLabel = new WrappingLabel( "The NAT configuration has changed. If you"
                    + " do not want to wait for existing translations to time out before the new NAT configuration"
                    + " is used, you will need to clear the translation table. However, clearing the translation"
                    + " table disconnects the current connections that use the translations.\n\nIf you remove a"
                    + " dynamic NAT or PAT rule, and then add a new rule with mapped addresses that overlap the"
                    + " addresses in the removed rule, then the new rule will not be used until all connections"
                    + " associated with the removed rule time out or the translations for the rule are cleared."
                    + " This safeguard ensures that the same address is not assigned to multiple hosts.\n\nWould you"
                    + " like to clear the NAT translation table for the rules that have been changed?");
                infoLabel.setFixedWidth( true);
                infoLabel.setWrapWidth( 400);
                
                ExtendedFormBuilder builder = new ExtendedFormBuilder( "pref:grow", this);
                builder.appendLine( infoLabel);
                builder.appendParagraphGap();
                builder.appendLine( MessageDialogs.wrapCheckBox( alwaysClearBox));
                builder.appendLine( MessageDialogs.wrapCheckBox( dontShowAgainBox));
                alwaysClearBox.addItemListener( new ItemListener()
                {
                    @Override
                    public void itemStateChanged( ItemEvent e)
                    {
                        // The "do not show again" box can be used only while "always clear" is
                        // unchecked.
                        dontShowAgainBox.setEnabled( e.getStateChange() == ItemEvent.DESELECTED);
                    }
                });
            }
            
            @Override
            public boolean isActive()
            {
                // Choosing "always clear" needs a second confirmation. Any answer but OK returns
                // false before the flag or preferences are touched.
                if ( alwaysClearBox.isSelected())
                {
                    final int result = ConfirmDialog.showOptionResultButtons( null,
                        "Always Clear NAT Translation Table",
                        "You have chosen to always clear the translations for NAT rules"
                        + " that have changed. This will also clear the NAT translations for the current rules that"
                        + " have been changed.\nAre you sure you want to do this?",
                        "Yes", "No", 1);
                    if ( result != ConfirmDialog.RESULT_OK)
                        return false;
                }
                    
                // This path sets the translation list's clear flag to false, then stores the
                // checkbox choices.
                policyState.setClearXlates( false);
                saveChoices();
                return true;
            }
            
            @Override
            public String getCaption()
            {
                return null;
            }
            
            @Override
            public boolean isCancelAllowed()
            {
                // This path sets the translation list's clear flag to true, and also stores the
                // checkbox choices.
                policyState.setClearXlates( true);
                saveChoices();
                return true;
            }
            
            private void saveChoices()
            {
                // Only checked boxes write a preference; unchecked boxes leave the stored values
                // as they are.
                if ( alwaysClearBox.isSelected())
                    UserPreferences.setBoolean( "nat_always_clear_xlates", true);
                if ( dontShowAgainBox.isSelected())
                    UserPreferences.setBoolean( "warn_nat_clear_xlates", false);
            }
        }
    }
    
    public static void registerClearXlatesListener( Firewall addTo)
    {
        // Attaches the shared listener; setFirewall calls this for each firewall it receives.
        addTo.addListener( clearXlatesListener);
    }
}
