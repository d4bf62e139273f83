/*
 * Builds and maintains the rows of a grouped table of crypto map rules, with one expandable group
 * row per interface name and child rows for each crypto map entry and each access-list rule bound
 * to it. rebuildRows fills the table from the device's policy in one pass. After that, the
 * ChangeVisitor callbacks insert, move or remove rows as the policy changes, so the table is not
 * rebuilt. The span and style callbacks merge cells for display: group rows span the whole width,
 * and rules of one access list share merged cells down the rows. The shared column model maps view
 * columns to model columns for these spans.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.Binding;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.CryptoMap;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.gui.menu.CellStyles;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableColumnModel;

final class CryptoRuleTableModel extends RowTableModel implements
		SpanModel, StyleModel, ChangeVisitor
{
	private static boolean ikev2Enabled
		 = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled( 385 );
	private static final String[] fullColumnNames 
		 = ikev2Enabled ?
			new String[] { "Type:Priority", "#", "Source", "Destination",
						   "Service", "Action", "IPsec Proposal (IKEv2)",
						   "Peer", "PFS",
						   "NAT-T Enabled",
						   "Reverse Route Enabled",
						   "Connection Type", "SA Lifetime", "CA Certificate",
						   "IKE Negotiation Mode", "Description" }
		 : new String[] { "Type:Priority", "#", "Source", "Destination",
						   "Service", "Action", "Transform Set (IKEv1)",
						   "IPsec Proposal (IKEv2)",
						   "Peer", "PFS",
						   "NAT-T Enabled",
						   "Reverse Route Enabled",
						   "Connection Type", "SA Lifetime", "CA Certificate",
						   "IKE Negotiation Mode", "Description" };
	private static final int[] fullColumnWidths = { 120, 30, 100, 100, 50, 80,
													80, 80, 80, 40, 120, 120,
													100, 130, 120, 120, 200 };

	private static final String[] shortColumnNames = { "Type:Priority", "#", "Source",
													   "Destination", "Service", "Action",
													   "Transform Set",
													   "Peer", "PFS",
													   "NAT-T Enabled",
													   "Reverse Route Enabled",
													   "Connection Type",
													   "SA Lifetime",
													   "CA Certificate",
													   "IKE Negotiation Mode",
													   "Description" };
	private static final int[] shortColumnWidths = { 120, 30, 100, 100, 50, 80, 80,
													 80, 40, 120, 120,
													 100, 130, 120, 120, 200 };
	
	/**
	 * The column set is chosen once, when the class loads. It is either the full set, which adds
	 * an IKEv2 proposal column, or the short set of 16 columns. The matching width array is chosen
	 * the same way.
	 */
	private static final String[] columnNames 
		 = isIkev2Enabled() ? fullColumnNames : shortColumnNames;
	private static final int[] columnWidths 
		 = isIkev2Enabled() ? fullColumnWidths : shortColumnWidths;
	
	/**
	 * A single span object is reused for every getCellSpanAt call, so each returned span is only
	 * valid until the next call overwrites it.
	 */
	private CellSpan sharedSpan = new CellSpan(0, 0, 1, columnNames.length);
	private CompositeRule filter = null;
	
	/**
	 * Holds the rows added by the latest rebuild or live insertion. It is cleared at the start of
	 * each, and findRowFor searches only this list.
	 */
	private ArrayList addedRules = new ArrayList();
	private TableColumnModel columnModel;
	/**
	 * Turned off while a filter or filter objects are active, because vertical spans assume every
	 * rule row of an access list is present.
	 */
	private boolean spansEnabled = true;
	
	/**
	 * The table must take this model before setupHeader runs, because setupHeader reads columns
	 * that exist only once the table has a model.
	 */
	public CryptoRuleTableModel( ConfigTable table )
	{
		columnModel = table.getColumnModel();
		table.setModel( this );
		setupHeader( table );
	}

	private GroupRow2 findRowByKey( String key )
	{
		List rows = getOriginalRows();
		
		for( int i=0; i<rows.size(); ++i )
		{
			GroupRow2 row = (GroupRow2) rows.get( i );
			if( key.equals( row.key ))
				return row;
		}

		return null;
	}

	static boolean isIkev2Enabled()
	{
		return TunnelGroup.isFeatureSupported(AsdmMainWindow.getFirePowerDevice(), TunnelGroup.TunnelGroupFeature.IKEV2);
	}
	
	void removeGroupRow( String key )
	{
		GroupRow2 row = findRowByKey( key );
		removeRow( row );
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName( int col )
	{
		return columnNames[ col ];
	}

	public CellSpan getCellSpanAt( int row, int col )
	{
		Row child = getRowAt( row );
		// Span positions are computed from model indexes, so the child row classes decide spans by
		// model column whatever the view column is.
		int trueCol = columnModel.getColumn( col ).getModelIndex();

		// TrafficTableModel and EntryRow are tested before BaseTrafficModel because addSingleRow
		// stores them as BaseTrafficModel. If either one declines to span, null is returned and
		// the vertical-span branch is never tried.
		if( child instanceof GroupRow2 )
		{
			sharedSpan.setRow( row );
			sharedSpan.setRowSpan( 1 );
			sharedSpan.setColumn( 0 );
			sharedSpan.setColumnSpan( columnNames.length );
			
			return sharedSpan;
		}
		else if( child instanceof TrafficTableModel )
		{
			TrafficTableModel trModel = (TrafficTableModel) child;
			if( trModel.spansStaticColumn( trueCol ))
			{
				sharedSpan.setRow( row );
				sharedSpan.setRowSpan( 1 );
				sharedSpan.setColumn( 1 );
				sharedSpan.setColumnSpan( TrafficTableModel.staticSpanWidth());
				
				return sharedSpan;
			}
		}
		else if( child instanceof EntryRow )
		{
			EntryRow eRow = (EntryRow) child;
			
			if( eRow.spansEntryColumn( trueCol ))
			{
				sharedSpan.setRow( row );
				sharedSpan.setRowSpan( 1 );
				sharedSpan.setColumn( 1 );
				sharedSpan.setColumnSpan( EntryRow.entrySpanWidth());
				return sharedSpan;
			}
		}
		else if( spansEnabled &&
				 child instanceof BaseTrafficModel )
		{
			// A rule row spanning a column is merged down over every row of its access list. For
			// example, the rule at ACL index 2 of a 4-rule list, shown at view row 10, yields a
			// span starting at row 8 that covers 4 rows. A rule with no list gets a one-row span.
			BaseTrafficModel model = (BaseTrafficModel) child;
			if( model.spansColumn( trueCol ))
			{
				ExtendedAce rule = model.rule;
				boolean singleInstance = rule.getAcl() == null;
				sharedSpan.setRow( row - 
					( singleInstance ? 0 : rule.getIndex()));
				sharedSpan.setRowSpan( singleInstance ? 1 :
					rule.getAcl().size());
				sharedSpan.setColumn( trueCol );
				sharedSpan.setColumnSpan( 1 );
				return sharedSpan;
			}
		}
		else if( spansEnabled && child != null )
		{
			// With spans enabled, a row type not handled above is treated as a programming error
			// and not ignored.
			throw new IllegalAccessError( "Unrecognized row" );
		}

		return null;
	}

	public boolean isCellSpanOn()
	{
		return true;
	}

	
	public CellStyle getCellStyleAt( int row, int col )
	{
		if( getRowAt( row ) instanceof GroupRow2 )
		{
			return CellStyles.groupRowStyle;
		}
		else
		{
			return CellStyles.defaultStyle;
		}
	}

	
	public boolean isCellStyleOn()
	{
		return true;
	}

	/**
	 * Interfaces without a crypto map under their name get no group row. When a visit object is
	 * given, a group row is kept only if at least one child matched it.
	 */
	public void rebuildRows( Firewall device, Object[] filterObjects,
							 Object visitObject, List visitRules )
	{
		addedRules.clear();

		List newRows = new ArrayList();
		PolicyContainer policy = device.getPolicyContainer();
		FirewallInterface[] ifaces = device.getInterfaces();

		for( int i=0; i<ifaces.length; ++i )
		{
			String ifaceName = ifaces[ i ].getNameIf();
			GroupRow2 ifRow = new GroupRow2( ifaceName );
			ifRow.emptyTemplate = filterObjects == null;
			// type 32: crypto map
			CryptoMap map = (CryptoMap) policy.getObjectByName(32, ifaceName);
			if( map != null )
			{
				addChildRows( ifRow, map, 0, false, filterObjects, visitObject, visitRules );
				if( ifRow.getChildrenCount() > 0 )
					ifRow.setExpanded( true );

				if( visitObject == null || ifRow.getChildrenCount() > 0 )
					newRows.add( ifRow );
			}
		}

        // Change listeners are registered only for the unfiltered view; a filtered build instead
        // turns on spanned rows and turns off vertical spans.
        if (filterObjects == null)
        {
            device.getZoneOne().addListener(this);
			policy.addListener( this );
        }
		else {
			setRowsSpanned(true);
			spansEnabled = false;
		}

		setOriginalRows( newRows );
	}

	/**
	 * Index carries the running row offset across entries, so row numbers stay in the unfiltered
	 * order. For example, entries bound to a 3-rule list, to nothing, and to a 2-rule list get
	 * base indexes 0, 3 and 4. Bindings of any other type add 0.
	 */
	private void addChildRows( GroupRow2 parent,
							   CryptoMapContainer map, int index,
							   boolean createList, Object[] filterObjects,
							   Object visitObject, List visitRules )
	{
		for( int j=0; j<map.getEntryCount(); ++j )
		{
            DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry) map.getEntry( j );
			boolean skip = false;
			int count = 0;

			Binding binding = entry.getBinding();
			if( binding == null )
			{
				skip = filterObjects != null;
				count = 1;
			}
			// type 8: access list
			else if( binding.getType() == 8 )
			{
				count = ((AccessList)binding).size();

				if( filterObjects != null && !isObjectSelected( filterObjects, binding ))
				{
					skip = true;
				}
			}

			// A skipped entry still advances index below, so the row numbers of later entries do
			// not shift when earlier ones are filtered out.
			if( !skip )
			{
				addAclRows( parent, entry, index, createList, null, visitObject, visitRules );
			}

			index += count;
		}
	}

	/**
	 * createList true inserts rows into the live table and records them in addedRules. When it is
	 * false, rows are only attached as children of the group row, which rebuildRows then installs
	 * all at once.
	 */
	private void addAclRows( GroupRow2 parent,
							 DynamicCryptoMapEntry entry, int baseIndex,
							 boolean createList, BaseTrafficModel filterRow,
							 Object visitObject, List visitRules )
	{
        // A static entry that names an IKE profile is shown as the entries of that dynamic map,
        // with no filtering. It returns here even when no such map exists, so the entry itself
        // gets no row.
        if (entry.isStatic()) {
            String ikeCMapName = ((CryptoMapStaticEntry)entry).getIkeProfileName();
            if (ikeCMapName != null) {
                CryptoMapContainer dynamicMap = AsdmMainWindow.getFirePowerDevice().getPolicyContainer().getServiceSettings().getDynamicMap(ikeCMapName);
                if (dynamicMap != null) {
                    addChildRows(parent, dynamicMap, baseIndex, createList, null, null, null);
                }
                return;
            }
        }
		// An unbound entry gets one summary row. Past this point the binding must be an access
		// list, and an empty list is rejected.
		if( visitObject == null &&
			entry.getBinding() == null )
		{
			addSingleRow( parent, entry, baseIndex, createList );
			return;
		}

		DynamicCryptoMapEntry visitEntry = filterRow != null ? filterRow.entry : null;
		ExtendedAce visitRule = filterRow != null ? filterRow.rule : null;
		AccessList binding = (AccessList) entry.getBinding();
		ExtendedAce[] acl = binding.toEntryArray();
		
		if( acl.length == 0 )
		{
			throw new IllegalAccessError( "empty ACL" );
		}

		for( int i=0; i<acl.length; ++i )
		{
			if( visitObject != null )
			{
				if( !acl[ i ].matches( visitObject ))
					continue;

				if( visitRules != null )
				{
					if( !containsAcl( visitRules, binding ))
						visitRules.add( binding );
				}
			}

			BaseTrafficModel child = new BaseTrafficModel( entry, acl[i], columnModel );
			// Row numbers are 1-based within the group; for example, the first rule of an entry at
			// base index 3 is shown as #4.
			child.rowNumber = baseIndex + i + 1;

            if( createList )
			{
				addRow( parent, baseIndex + i, child );
				addedRules.add( child );
			}
			else if( entry != visitEntry ||
					 acl[ i ] != visitRule )
			{
				parent.addChild( child );
			}
		}
	}

	/**
	 * Static entries get a TrafficTableModel row and all others an EntryRow, which decides which
	 * spanning rule getCellSpanAt applies.
	 */
	private void addSingleRow( GroupRow2 parent, DynamicCryptoMapEntry entry,
							   int baseIndex, boolean addToTable )
	{
		BaseTrafficModel row =
			entry.isStatic() ?
			new TrafficTableModel( (CryptoMapStaticEntry) entry, columnModel )
			: new EntryRow( entry, columnModel );

		if( addToTable )
		{
			addRow( parent, baseIndex, row );
			addedRules.add( row );
		}
		else
		{
			parent.addChild( row );
		}
	}

	/**
	 * Any filter disables vertical spans, because a merged span covers the whole access list even
	 * when some of its rows are hidden.
	 */
	public void setFilter( CompositeRule filter )
	{
		this.filter = filter;
		spansEnabled = filter == null;
		setFiltersApplied( filter != null );
	}

	/**
	 * Returns true to hide a row. Group rows are matched by their key and rule rows by their ACE;
	 * any other row is hidden while a filter is set.
	 */
	protected boolean shouldBeFiltered( Row row )
	{
		boolean keep = true;
		if( filter != null )
		{
			if( row instanceof GroupRow2 )
			{
				String key = ((GroupRow2)row).key;
				keep = filter.matchesName( key );
			}
			else if( row instanceof BaseTrafficModel )
			{
				BaseTrafficModel t = (BaseTrafficModel) row;
				keep = filter.matchesRule( t.rule );
			}
			else
			{
				keep = false;
			}
		}

		return !keep;
	}

	/**
	 * Only rows from the most recent rebuild or insertion are searched, and the first row of the
	 * entry is returned.
	 */
	public Row findRowFor( DynamicCryptoMapEntry entry )
	{
		for( int i=0; i<addedRules.size(); ++i )
		{
			Object obj = addedRules.get( i );
			if( obj instanceof BaseTrafficModel )
			{
				BaseTrafficModel row = (BaseTrafficModel) obj;
				if( row.entry == entry )
				{
					return row;
				}
			}
		}

		return null;
	}

	private GroupRow2 findOriginalRow( String key )
	{
		List originals = getOriginalRows();
		for( int i=0; i<originals.size(); ++i )
		{
			GroupRow2 row = (GroupRow2) originals.get( i );
			if( row.key.equals( key ))
			{
				return row;
			}
		}

		return null;
	}

	/**
	 * A missing group is appended as a new top-level row, so later rows can be inserted under it.
	 */
	private GroupRow2 getOrCreateGroupRow( String key )
	{
		GroupRow2 row = findOriginalRow( key );

		if( row == null )
		{
			row = new GroupRow2( key );
			addRow( row );
		}

		return row;
	}

    /**
     * An inserted ACE adds one row under every entry bound to its access list. An inserted crypto
     * map entry adds rows under each group that uses its map.
     */
    public void visitInserted(AbstractDMObject policy, RuleHolder rule, int newRowPosition)
    {
		if( rule instanceof ExtendedAce )
		{
			insertRuleRows( (AccessList) policy, (ExtendedAce) rule, newRowPosition );
		}
		else if( rule instanceof DynamicCryptoMapEntry )
		{
			addRowsForGroup( (CryptoMapContainer) policy, (DynamicCryptoMapEntry) rule, newRowPosition );
		}
	}

	/**
	 * Each group's children are walked one entry block at a time. For every block bound to the
	 * changed list, the new rule is inserted at the block start plus rulePos, and total grows so
	 * the walk still reaches the end.
	 */
	private void insertRuleRows( AccessList acl, ExtendedAce policy, int rulePos )
	{
		addedRules.clear();

		List origRows = getOriginalRows();
		for( int i=0; i<origRows.size(); ++i )
		{
			GroupRow2 group = (GroupRow2) origRows.get( i );
			int total = group.getChildrenCount();
			int pos = 0;
			while( pos < total )
			{
				BaseTrafficModel child = (BaseTrafficModel) group.getChildAt( pos );
				if( child.entry.getBinding() == acl )
				{
					BaseTrafficModel model = new BaseTrafficModel( child.entry, policy, columnModel );
					addRow( group, pos + rulePos, model );
					addedRules.add( model );
					++total;
				}

				// An unbound entry occupies one row and a bound one occupies as many rows as its
				// rule count, so pos always lands on the first row of the next entry's block.
				if( child.entry.getBinding() == null )
				{
					++pos;
				}
				else
				{
					pos += child.entry.getRuleCount();
				}
			}
		}
	}

	/**
	 * For every group name the map is shown under, indexFor gives the insertion row, and the group
	 * is expanded so the new rows are visible.
	 */
	private void addRowsForGroup( CryptoMapContainer map, DynamicCryptoMapEntry entry, int newRowPosition )
	{
		addedRules.clear();

		String [] groups = collectGroupNames(map);

		for( int i=0; i<groups.length; ++i )
		{
			String key = groups[ i ];
			GroupRow2 parent = getOrCreateGroupRow( key );
			int destRow = parent.indexFor( map, entry, newRowPosition );
			addAclRows( parent, entry, destRow, true, null, null, null );
			expandRow( parent, true );
		}
	}

	/**
	 * A crypto map contributes its own names. For any other container, the names of every crypto
	 * map found for its name are merged, so an entry of a dynamic map is shown under each group
	 * that uses it.
	 */
	private static String[] collectGroupNames(CryptoMapContainer map) {
		if (map instanceof CryptoMap) {
			CryptoMap cm = (CryptoMap) map;
			String []names = new String[cm.getNames().size()];
			cm.getNames().toArray(names);
			return names;
		} else {
			Set<CryptoMap> names = AsdmMainWindow.getFirePowerDevice().getPolicyContainer().getServiceSettings().findMaps(map.getName());
			List<String> combinedNames = new ArrayList<String>();
			for (CryptoMap cm : names) {
				combinedNames.addAll(cm.getNames());
			}
			String []groups = new String[combinedNames.size()];
			combinedNames.toArray(groups);
			return groups;
		}
	}

	/**
	 * A moved ACE is handled as a removal followed by an insertion at the new position. Moves of
	 * other rule types change no rows.
	 */
	public void visitMoved(AbstractDMObject policy, RuleHolder rule, int oldRowPosition, int newRowPosition )
    {
		if( rule instanceof ExtendedAce )
		{
			final AccessList acl = (AccessList) policy;
			final ExtendedAce aclrule = (ExtendedAce) rule;
			final int destIndex = newRowPosition;
			removeRowsFor( aclrule );
			insertRuleRows( acl, aclrule, destIndex );
		}
	}

    /**
     * Only the visible rows belonging to the removed entry are repainted here; the rows themselves
     * are removed by visitUpdated.
     */
    public void visitRemoved(AbstractDMObject policy, RuleHolder rule, int oldRowPosition)
    {
		List list = getRows();

        for( int i=0; i<list.size(); ++i )
		{
			Row row = (Row) list.get( i );
			if( row instanceof BaseTrafficModel )
			{
				BaseTrafficModel t = (BaseTrafficModel) row;
				if( rule == t.entry )
				{
					fireTableRowsUpdated( i, i );
				}

				// skip the remaining rows of the same ACL
				if( t.rule != null &&
					t.rule.getAcl() != null )
				{
					i += t.rule.getAcl().size() - 1;
				}
			}
		}
	}

    /**
     * CryptoMap is tested before CryptoMapContainer because a CryptoMap is also a container, and
     * it needs its group rows removed. Other containers and unknown types are only logged.
     */
    public void visitUpdated(AbstractDMObject policy, RuleHolder rule, int rowPosition)
    {
        if (rule instanceof ExtendedAce || rule instanceof DynamicCryptoMapEntry)
        {
			removeRowsFor( rule );
        }
        else if( rule instanceof CryptoMap )
        {
			removeMapRows( (CryptoMap) rule );
        }
        else if (rule instanceof CryptoMapContainer)
        {
            System.out.println(
                    "Deleted CryptoDynamicMap: " + ((CryptoMapContainer) rule).getName());
        }
        else
        {
            System.out.println("Deleted unknown object: " + rule.toString());
        }
	}

	/**
	 * The children of every original group are cast to BaseTrafficModel, so this relies on group
	 * rows holding only such rows.
	 */
	private void removeRowsFor( RuleHolder rule )
	{
		List originals = getOriginalRows();
		ArrayList toRemove = new ArrayList();

		Iterator iter = originals.iterator();
		while( iter.hasNext())
		{
			GroupRow2 row = (GroupRow2) iter.next();
			boolean removeGroup = false;

			for( int i=0; i<row.getChildrenCount(); ++i )
			{
				BaseTrafficModel bt = (BaseTrafficModel) row.getChildAt( i );
				if( bt.rule == rule ||
					bt.entry == rule )
				{
					toRemove.add( bt );
					removeGroup = true;
				}
			}

			if( removeGroup &&
				row.getChildrenCount() == 0 )
			{
				toRemove.add( row );
			}
		}

		// Removal happens after the scan so the lists being iterated are not changed during the
		// loops.
		iter = toRemove.iterator();
		while( iter.hasNext())
		{
			Row row = (Row) iter.next();
			removeRow( row );
		}
	}

	/**
	 * Drops every group row keyed by one of the map's names, together with the rows under it.
	 */
	private void removeMapRows( CryptoMap map )
	{
		List originals = getOriginalRows();
		ArrayList toRemove = new ArrayList();

		Iterator iter = originals.iterator();
		while( iter.hasNext())
		{
			GroupRow2 row = (GroupRow2) iter.next();

			if( map.getNames().contains(row.key))
			{
				toRemove.add( row );
			}
		}

		iter = toRemove.iterator();
		while( iter.hasNext())
		{
			Row row = (Row) iter.next();
			removeRow( row );
		}
	}

	/**
	 * Model columns 1 to 5 (#, Source, Destination, Service, Action) are grouped under a "Traffic
	 * Selection" header.
	 */
	private void setupHeader( ConfigTable table )
	{
		int[] widths = new int[ getColumnCount() ];
		System.arraycopy( columnWidths, 0, widths, 0, widths.length );
		table.setColumnWidths( widths );
		
		TableColumnModel model = table.getColumnModel();
		TableColumnGroup group =
		new TableColumnGroup( "Traffic Selection" );
		for( int col = 1; col <= 5; ++col )
			group.add( model.getColumn( col ));

		table.setNestedTableHeader( true );
		((NestedTableHeader)table.getTableHeader()).addColumnGroup( group );
		// With reordering off, view order stays equal to model order, which the header group and
		// the fixed starting column 1 in the span code depend on.
		table.getTableHeader().setReorderingAllowed( false );
	}
}
