/*
 * Table model that shows extended access lists as group rows (PolicyRow) with their rules as child
 * rows (RuleRow2). Group rows span every column and are styled apart from rules. loadRows picks
 * lists from the session or extended registry according to sharedMode and the group filter, sorts
 * them by name with a collator, and registers the model as member and item listener on that
 * registry; stopListening must be called with the same sharedMode to detach. Listener callbacks
 * then add, move, repaint or remove rows. shouldBeFiltered hides rows using the composite filter
 * and the filterFlags bits, while setGroupedRows builds a read-only view of the rules that
 * reference one key.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class NatRuleTableModel3 extends FilteredValidatingTableModel< RuleHolder>
    implements SpanModel, StyleModel, MemberListener, ItemListener2
{
    /**
     * Names line up by index with columnWidths; both hold 12 entries.
     */
    private static final String[] columnNames =
        {
        "#",
        "Enabled",
        "Source",
        "User",
        "Security Group",
        "Destination",
        "Security Group",
        "Service",
        "Action",
        "Logging",
        "Time",
        "Description"
        };
    private static final int[] columnWidths =
        {
        60,
        50,
        150,
        150,
        150,
        150,
        150,
        100,
        80,
        90,
        80,
        200,
        };

    /**
     * One shared span covering a whole row from column 0; getCellSpanAt sets its row before
     * returning it.
     */
    private static final CellSpan groupSpan = new CellSpan( 0, 0, 1, columnNames.length);
    
    /**
     * 1536 is 0x400 | 0x200, so by default both empty and non-empty group rows are shown. Any
     * other value counts as an applied filter.
     */
    private int filterFlags = 1536;
    private CompositeFilter filter;
    private boolean sharedMode;
    private String groupName;    
    /**
     * Holds the row most recently added by a listener callback; loadRows resets it.
     */
    RuleHolder selectedRow;
    
    public NatRuleTableModel3()
    {}
    
    public void setupTable( ToolTipTreeTable table)
    {
        table.setModel( this);
        table.setColumnWidthsPixels( columnWidths);
        table.setColumnFlag( 1, true);
    }
    
    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName( int col)
    {
        return columnNames[ col];
    }

    // --- SpanModel ---------------------------------------------------------

    @Override
    public CellSpan getCellSpanAt( int row, int column)
    {
        RuleHolder rowObject = getRowAt( row);
        // Only group rows span; rule rows return null and keep their own cells.
        if ( rowObject instanceof PolicyRow)
        {
            groupSpan.setRow( row);
            return groupSpan;
        }
        return null;
    }

    @Override
    public boolean isCellSpanOn()
    {
        return true;
    }

    // --- StyleModel ---------------------------------------------------------

    @Override
    public CellStyle getCellStyleAt( int row, int column)
    {
        RuleHolder rowObject = getRowAt( row);
        // Group rows use the disabled style when their list is sealed and the header style
        // otherwise.
        if ( rowObject instanceof PolicyRow)
            return ((( PolicyRow) rowObject).data.isSealed()? TableEditorRegistry.disabledCellStyle
                : TableEditorRegistry.headerCellStyle);

        // Any other row is treated as a RuleRow2. A rule gets the default style only if it is
        // active, not hidden and not deleted, and its list is not sealed; every other case falls
        // through to the disabled style.
        if ( (( RuleRow2) rowObject).rule.isActive3())
        {
            if ( !(( RuleRow2) rowObject).rule.isHidden())
            {
                return ((( RuleRow2) rowObject).rule.getAccessList().isSealed() ||
                	(( RuleRow2) rowObject).rule.isDeleted())? 
                	TableEditorRegistry.disabledCellStyle
                    : TableEditorRegistry.defaultCellStyle;
            }
        }

        return TableEditorRegistry.disabledCellStyle;
    }

    @Override
    public boolean isCellStyleOn()
    {
        return true;
    }
    
    public void loadRows( Firewall firewall)
    {
        selectedRow = null;
        
        List rows = new ArrayList();
        // sharedMode chooses between the session and extended registries, and the same choice
        // decides where listeners are added below.
        NamedObjectRegistry rules = sharedMode? firewall.getSessionAccessLists() : firewall.getExtendedAccessLists();
        for ( ExtendedAccessList rule:  rules.getPrimaryArray())
        {
            // If there is a group filter, then only show lists
            // belonging to that group.  Lists without a group are
            // skipped if the session access lists hold a list of the same
            // name in that group.
            if ( groupName != null && rule.getDescription() != null )  
            {
                if ( groupName.equals( rule.getDescription()))   // matches
                {
                    PolicyRow row = new PolicyRow( rule);
                    row.setExpanded( true);
                    rows.add( row);
                }
            }
            else if ( !(groupName != null && matchesExisting( rule, firewall)))
            {
                PolicyRow row = new PolicyRow( rule);
                row.setExpanded( true);
                rows.add( row);
            }              
        }   
        
        // Secondary lists are added only in shared mode and only when their description names the
        // filtered group, so without a group filter none of them appear.
        if ( sharedMode)
        {
            for ( ExtendedAccessList rule:  rules.getSecondaryArray())
            {
                if ( groupName != null && rule.getDescription() != null )  // with filter
                {
                    if ( groupName.equals( rule.getDescription()))  
                    {
                        PolicyRow row = new PolicyRow( rule);                    
                        row.setExpanded( true);                    
                        rows.add( row);
                    }                     
                }
            }            
        }
        
       // Sorting here keeps the binary searches in onAdd and onRemove valid.
       Collections.sort( rows, RuleGroupComparator.getInstance());
       setOriginalRows( rows);
       
       // Listeners go on the registry read above. stopListening removes them from the registry
       // chosen by the sharedMode current at that time.
       if ( sharedMode)
       {
          firewall.getSessionAccessLists().addListener( (MemberListener) this);
          firewall.getSessionAccessLists().addListener( (ItemListener2) this);
       }
       else
       {
          firewall.getExtendedAccessLists().addListener( (MemberListener) this);
          firewall.getExtendedAccessLists().addListener( (ItemListener2) this);
       }     
    }
    
    private boolean matchesExisting(  ExtendedAccessList target, Firewall firewall)
    {
        // Relies on groupName being set, which loadRows checks before calling; names are compared
        // with equals.
        for ( ExtendedAccessList rule:  firewall.getSessionAccessLists().getSecondaryArray())
        {
            if ( groupName.equals( rule.getDescription()))
            {
                if ( rule.getName().equals( target.getName()))
                return true;
            }
        }
        return false;
    }
    
    public void stopListening( Firewall fileAccess)
    {
        if ( sharedMode)
        {
            fileAccess.getSessionAccessLists().removeListener( (MemberListener) this);
            fileAccess.getSessionAccessLists().removeListener( (ItemListener2) this);
        }
        else
        {
            fileAccess.getExtendedAccessLists().removeListener( (MemberListener) this);
            fileAccess.getExtendedAccessLists().removeListener( (ItemListener2) this);
        }
    }
    
    public void setGroupedRows( Object[] groups, Object[] acls, Object key)
    {
        // Rows are built in the order of groups, unsorted, and the model is marked read-only.
        List rows = new ArrayList();
        for ( int i = 0; i < groups.length; i++)
        {
            ExtendedAccessList rule = ( ExtendedAccessList) groups[ i];
            if ( rule != null)
            {
                // A rule becomes a child only if it is in acls by identity and references key.
                // Groups left with no children are dropped, and null groups are skipped.
                PolicyRow row = new PolicyRow( rule, false);
                row.setExpanded( true);
                for ( ExtendedAccessRule acl: rule.getEntries()) 
                    if ( containsIdentity( acls, acl) && acl.references( key))
                        row.addChild( new RuleRow2( acl));
                if ( row.getChildrenCount() > 0)
                    rows.add( row);
            }
        }                                   
        setReadOnly( true);
        setOriginalRows( rows);
    }

    /**
     * Determines whether the specified object is referenced by any
     * rule of the given lists.
     *
     * @param aclLists          List of acl's.
     * @param target
     * @return  1 if a rule references the target, otherwise 0.
     */
    public static int containsObject( Object[] aclLists, Object target)
    {
        // Returns at the first referencing rule in list order, and an empty array gives 0. Every
        // element must be an ExtendedAccessList.
        for ( int i = 0; i < aclLists.length; i++)
        {
            ExtendedAccessRule[] aceList = (( ExtendedAccessList) aclLists[i]).getEntries();
            for ( ExtendedAccessRule ace: aceList) 
                if ( ace.references( target)) 
                    return( 1);
        }    
        return 0;
    }
    
    public void setFilterFlags( int flags)
    {
        filterFlags = flags;
        updateFiltersApplied();
    }
    
    public void setFilter( CompositeFilter filter)
    {
        this.filter = filter;
        updateFiltersApplied();
    }
    
    private void updateFiltersApplied()
    {
        // Example: flags 0x200 with no filter differ from 1536, so filters count as applied.
        setFiltersApplied( filterFlags != 1536 || filter != null);
    }
    
    public void setSharedMode( boolean mode)
    {
        sharedMode = mode;
    }
    
    public void setGroupFilter( String groupName)
    {
        this.groupName = groupName;
    }
    
    /**
     * Returns true to hide a row.
     */
    @Override
    protected boolean shouldBeFiltered( RuleHolder rule)
    {
        boolean result = true;
        
        // Rule rows are hidden when a composite filter is set and does not match their rule; with
        // no filter they stay visible.
        if ( filter != null && !( rule instanceof PolicyRow) && ( rule instanceof RuleRow2))
            result = filter.matchesRule((( RuleRow2) rule).rule);
        
        if ( rule instanceof PolicyRow)
        {
            // A group row is kept only if the bit for its kind is set: 0x400 for empty lists,
            // 0x200 for non-empty ones. Example: flags 0x200 hide empty groups. Rows of other
            // types stay visible.
            result &= (( PolicyRow) rule).data.isEmpty()
                ? (( filterFlags & 0x400) != 0)
                : (( filterFlags & 0x200) != 0);
        }
        
        return !result;
    }
    
    private PolicyRow findGroupRow( ExtendedAccessList list)
    {
        // Linear search by identity of the list; returns null when the list has no group row.
        for ( Iterator iterator = getOriginalRows().iterator(); iterator.hasNext();)
        {
            Object row = iterator.next();
            if ( row instanceof PolicyRow
                && (( PolicyRow) row).getRule() == list)
                return ( PolicyRow) row;
        }
        return null;
    }
    
    private static final class RuleGroupComparator implements Comparator<RuleHolder>
    {
        private static final RuleGroupComparator instance = new RuleGroupComparator();
        /**
         * Collator for the default locale, so name order follows locale rules rather than raw
         * character codes.
         */
        private final Collator collator = Collator.getInstance();
        
        public static RuleGroupComparator getInstance()
        {
            return instance;
        }
        
        @Override
        public int compare( RuleHolder o1, RuleHolder o2)
        {
            return collator.compare( o1.getRule().getName(), o2.getRule().getName());
        }
    }

    // ------------------------------------------------------- Listener interfaces

    @Override
    public void onAdd( ConfigObject parent, ValidatedModel child)
    {
        if ( child instanceof ExtendedAccessList)
        {
            ExtendedAccessList rule = ( ExtendedAccessList) child;
            PolicyRow row = new PolicyRow( rule);
            row.setExpanded( true);
            // A negative result from binarySearch encodes the insertion point, so -3 becomes index
            // 2. The new row is then selected.
            int pos = Collections.binarySearch( getOriginalRows(), row, RuleGroupComparator.getInstance());
            if ( pos < 0)
                pos = -( pos + 1);
            (( Expandable) getRoot()).addChild( pos, row);
            selectedRow = row;
        }
    }

    /**
     * Moves a group row to its sorted position when its key has changed.
     */
    @Override
    public void onRemove( ConfigObject parent, ValidatedModel child)
    {
        if ( child instanceof ExtendedAccessList)
        {
            ExtendedAccessList rule = ( ExtendedAccessList) child;
            // Keys are compared by reference, and only a list whose key and alternate key differ
            // is moved.
            if ( rule.getKey() != rule.getAlternateKey())
            {
                PolicyRow row = findGroupRow( rule);
                Expandable root = ( Expandable) getRoot();
                root.removeChild( row);
                // The position is searched after the row is taken out of the root, and the row is
                // reinserted there.
                int pos = Collections.binarySearch( getOriginalRows(), row, RuleGroupComparator.getInstance());
                 if ( pos < 0)
                    pos = -( pos + 1);
                root.addChild( pos, row);
            }
        }
    }

    @Override
    public void onChange( ConfigObject parentObject, ValidatedModel child)
    {
       if ( child instanceof ExtendedAccessList)
       {
           // A changed list loses its group row.
           removeRow( findGroupRow(( ExtendedAccessList) child));
       }
    }
    /**
     * Inserts a RuleRow into its group (parent) at the given position.
     */
    @Override
    public void onItemAdded( ConfigObject parent, ValidatedModel child, int pos)
    {
        if ( child instanceof ExtendedAccessRule)
        {   
            addChildRow(( ExtendedAccessList) parent, ( ExtendedAccessRule) child, pos);
        }
    }
    
    private void addChildRow( ExtendedAccessList list, ExtendedAccessRule rule, int pos)
    {
        PolicyRow row = findGroupRow( list);
        // Events for lists with no group row, such as lists skipped by loadRows, are ignored.
        if ( row == null)
            return;
        RuleRow2 detail = new RuleRow2( rule);
        addRow( row, pos, detail);
        selectedRow = detail;
    }


    @Override
    public void onItemMoved( ConfigObject parent, ValidatedModel child, int from, int to)
    {
        if ( child instanceof ExtendedAccessRule)
        {
            ExtendedAccessList list = ( ExtendedAccessList) parent;
            ExtendedAccessRule rule = ( ExtendedAccessRule) child;
            // Removing first takes the child at from; to is then applied to the remaining
            // children.
            removeChildRow( list, rule, from);
            addChildRow( list, rule, to);
        }
    }

    // ItemListener2     --------------------------------------------------------

    /**
     * Repaints the row of the rule at the given position.
     */
    @Override
    public void onItemRemoved( ConfigObject parent, ValidatedModel child, int pos)
    {
        if ( child instanceof ExtendedAccessRule)
        {
            updateChildRow(( ExtendedAccessList) parent, ( ExtendedAccessRule) child, pos);
        }
    }
    
    private void updateChildRow( ExtendedAccessList list, ExtendedAccessRule rule, int pos)
    {
        PolicyRow row = findGroupRow( list);
        if ( row == null)
            return;
        // pos indexes the group's children. A row index of -1 means nothing is repainted.
        int modelRow = getRowIndex(( RuleRow2) row.getChildAt( pos));
        if ( modelRow != -1)
            fireTableRowsUpdated( modelRow, modelRow);
    }

    @Override
    public void onItemChanged( ConfigObject parent, ValidatedModel child, int pos)
    {
        if ( child instanceof ExtendedAccessRule)
        {
            // A changed rule's row is removed from its group.
            removeChildRow(( ExtendedAccessList) parent, ( ExtendedAccessRule) child, pos);
        }
    }
    
    private void removeChildRow( ExtendedAccessList list, ExtendedAccessRule rule, int pos)
    {
        PolicyRow row = findGroupRow( list);
        if ( row == null)
            return;
        // There must be a child at pos in the group row.
        removeRow(( RuleRow2) row.getChildAt( pos));
    }
}
