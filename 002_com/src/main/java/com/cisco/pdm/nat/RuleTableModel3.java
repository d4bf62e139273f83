/*
 * Builds and maintains a JIDE row table of service-policy rules. Each interface extension becomes
 * an expandable section row, and the firewall's VFS config becomes a global section. A section
 * holds one child row per access-list entry, or a single detail row when a class entry has no
 * access list. loadRules or loadRulesMatching fills the original rows, and after loadRules
 * registers this model, the visit callbacks patch those rows in place as the policy model changes.
 * Column positions shift when securityGroupsEnabled adds two group columns, so callers should use
 * the get...Column accessors rather than the constants.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.ModelVisitor;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.policy.ClassDefaultEntry;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.PolicyMapList;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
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

import javax.swing.table.TableColumnModel;

/**
 * Acts as its own SpanModel and StyleModel, and as ChangeVisitor/ModelVisitor, so registry and
 * firewall events reach the visit methods below.
 */
public final class RuleTableModel3 extends RowTableModel<Row> implements SpanModel, StyleModel, ChangeVisitor,
		ModelVisitor {
	/**
	 * Positions when security groups are off; they index COLUMN_NAMES and COLUMN_WIDTHS.
	 */
	public static final int NAME_COLUMN = 0;

	public static final int NUMBER_COLUMN = 1;

	public static final int ENABLED_COLUMN = 2;

	public static final int MATCH_COLUMN = 3;

	public static final int SOURCE_COLUMN = 4;
	public static final int DESTINATION_COLUMN = 5;
	public static final int SERVICE_COLUMN = 6;
	public static final int TIME_COLUMN = 7;
	public static final int ACTIONS_COLUMN = 8;
	public static final int DESCRIPTION_COLUMN = 9;
	
	/**
	 * Positions when security groups are on: the group columns at 5 and 7 push later columns
	 * right, e.g. description moves from 9 to 11.
	 */
	public static final int SG_NAME_COLUMN = 0;
	public static final int SG_NUMBER_COLUMN = 1;
	public static final int SG_ENABLED_COLUMN = 2;
	public static final int SG_MATCH_COLUMN = 3;
	public static final int SG_SOURCE_COLUMN = 4;
	public static final int SG_SOURCE_GROUP_COLUMN = 5;
	public static final int SG_DESTINATION_COLUMN = 6;
	public static final int SG_DESTINATION_GROUP_COLUMN = 7;
	public static final int SG_SERVICE_COLUMN = 8;
	public static final int SG_TIME_COLUMN = 9;
	public static final int SG_ACTIONS_COLUMN = 10;
	public static final int SG_DESCRIPTION_COLUMN = 11;

    /**
     * Its length sets getColumnCount, so it must stay in step with the index constants and the
     * width array of the same layout.
     */
    protected static final String[] COLUMN_NAMES = { 
    	"Name", 
    	"#", 
    	"Enabled", 
    	"Match", 
    	"Source", 
    	"Destination", 
    	"Service", 
    	"Time", 
    	"Rule Actions", 
    	"Description" };
    
    protected static final String[] COLUMN_NAMES_WITH_SG = { 
    	"Name", 
    	"#", 
    	"Enabled", 
    	"Match", 
    	"Source", 
    	"Src Security Group", 
    	"Destination", 
    	"Dst Security Group", 
    	"Service", 
    	"Time", 
    	"Rule Actions", 
    	"Description" };
    
    /**
     * Pixel widths passed to setColumnWidths, one per entry of the matching name array (10 and 12
     * entries).
     */
    public static int[] COLUMN_WIDTHS = { 100, 25, 50, 60, 110, 110, 100, 50, 150, 200 };
    public static int[] COLUMN_WIDTHS_WITH_SG = { 100, 25, 50, 60, 110, 110, 110, 110, 100, 50, 150, 200 };

	private static final int ROW_TYPE_ADD = 0;
	private static final int ROW_TYPE_UPDATE = 1;
	private static final int ROW_TYPE_REMOVE = 2;

	/**
	 * Static, so every instance shares it; matchesFilter uses it as both source and destination of
	 * a detail row, so setCurrentDevice should run before filtering.
	 */
	private static NetworkObject currentDevice;

	/**
	 * One span object returned by every getCellSpanAt call and overwritten by the next, so a
	 * caller must read it before asking again.
	 */
	private final CellSpan cellSpan = new CellSpan(0, 0, 1, 1);
	/**
	 * Rule-row spans apply only while this is true, because a span's start row is computed from
	 * the ACE index, which assumes every row of that access list is present.
	 */
	private boolean unfiltered = true;
	private CompositeRule filter;
	/**
	 * Rows created by the latest visitInserted or visitCreated, in creation order; those callbacks
	 * clear it first so getFirstAddedRow sees only the newest batch.
	 */
	private final List<Row> addedRows = new ArrayList();
	
	/**
	 * Read once when the model is constructed, so the column layout of an existing model never
	 * changes afterwards.
	 */
	public boolean securityGroupsEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(223);

	/**
	 * Each accessor picks the SG or plain index according to securityGroupsEnabled.
	 */
	public int getNameColumn() {
		return securityGroupsEnabled?SG_NAME_COLUMN:NAME_COLUMN;
	}
	
	public int getNumberColumn() {
		return securityGroupsEnabled?SG_NUMBER_COLUMN:NUMBER_COLUMN;
	}
	
	public int getEnabledColumn() {
		return securityGroupsEnabled?SG_ENABLED_COLUMN:ENABLED_COLUMN;
	}
	
	public int getMatchColumn() {
		return securityGroupsEnabled?SG_MATCH_COLUMN:MATCH_COLUMN;
	}
	
	public int getSourceColumn() {
		return securityGroupsEnabled?SG_SOURCE_COLUMN:SOURCE_COLUMN;
	}
	
	public int getDestinationColumn() {
		return securityGroupsEnabled?SG_DESTINATION_COLUMN:DESTINATION_COLUMN;
	}
	
	public int getServiceColumn() {
		return securityGroupsEnabled?SG_SERVICE_COLUMN:SERVICE_COLUMN;
	}
	
	public int getTimeColumn() {
		return securityGroupsEnabled?SG_TIME_COLUMN:TIME_COLUMN;
	}
	
	public int getActionsColumn() {
		return securityGroupsEnabled?SG_ACTIONS_COLUMN:ACTIONS_COLUMN;
	}
	
	public int getDescriptionColumn() {
		return securityGroupsEnabled?SG_DESCRIPTION_COLUMN:DESCRIPTION_COLUMN;
	}
	
	/**
	 * -1 when security groups are off; installColumnGroups asks for the group columns only when
	 * they exist.
	 */
	public int getSourceGroupColumn() {
		return securityGroupsEnabled?SG_SOURCE_GROUP_COLUMN:-1;
	}
	
	public int getDestinationGroupColumn() {
		return securityGroupsEnabled?SG_DESTINATION_GROUP_COLUMN:-1;
	}
	

	/**
	 * Also hands the device to DetailTableModel as its global pool.
	 */
	public static void setCurrentDevice(NetworkObject newDevice) {
		currentDevice = newDevice;
		DetailTableModel.setGlobalPool(currentDevice);
	}

	/**
	 * setModel runs first so the column model holds this model's columns. Name through time, plus
	 * both group columns when enabled, go under one nested header, leaving actions and description
	 * outside it.
	 */
	public void installColumnGroups(ConfigTable table) {
		table.setModel(this);
		TableColumnModel columnModel = table.getColumnModel();
		TableColumnGroup trafficGroup = new TableColumnGroup("Traffic Classification");
		trafficGroup.add(columnModel.getColumn(getNameColumn()));
		trafficGroup.add(columnModel.getColumn(getNumberColumn()));
		trafficGroup.add(columnModel.getColumn(getEnabledColumn()));
		trafficGroup.add(columnModel.getColumn(getMatchColumn()));
		trafficGroup.add(columnModel.getColumn(getSourceColumn()));
		if (securityGroupsEnabled) {
			trafficGroup.add(columnModel.getColumn(getSourceGroupColumn()));
		}

		trafficGroup.add(columnModel.getColumn(getDestinationColumn()));
		if (securityGroupsEnabled) {
			trafficGroup.add(columnModel.getColumn(getDestinationGroupColumn()));
		}
		
		trafficGroup.add(columnModel.getColumn(getServiceColumn()));
		trafficGroup.add(columnModel.getColumn(getTimeColumn()));
		
		table.setNestedTableHeader(true);
		((NestedTableHeader) table.getTableHeader()).addColumnGroup(trafficGroup);
		table.setColumnWidths(securityGroupsEnabled?COLUMN_WIDTHS_WITH_SG:COLUMN_WIDTHS);
		
		// Index 1 is the number column in both layouts.
		table.setColumnFixed(1, true);
	}

	@Override
	public int getColumnCount() {
		if (securityGroupsEnabled) {
			return COLUMN_NAMES_WITH_SG.length;
		}
		
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int index) {
		if (securityGroupsEnabled) {
			return COLUMN_NAMES_WITH_SG[index];
		}
		
		return COLUMN_NAMES[index];
	}

	@Override
	public boolean isCellSpanOn() {
		return true;
	}

	/**
	 * Section rows span from column 0 across every column except description. Rule rows merge
	 * their name and actions cells vertically over all rows of the same access list. Other cells
	 * get null.
	 */
	@Override
	public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
		Row row = getRowAt(rowIndex);
		if (row instanceof PolicyExpandableRow) {
			if (columnIndex != getDescriptionColumn()) {
				cellSpan.setRow(rowIndex);
				cellSpan.setRowSpan(1);
				cellSpan.setColumn(0);
				// Description is the last column, so count - 1 covers everything before it, e.g. 9
				// columns (0 to 8) in the plain layout.
				cellSpan.setColumnSpan(getColumnCount() - 1);
				return cellSpan;
			}
		} else if (unfiltered && (row instanceof RuleEntryRow2)
				&& ((columnIndex == getNameColumn()) || (columnIndex == getActionsColumn()))) {
			RuleEntryRow2 baseRow = (RuleEntryRow2) row;
			// Steps back to the block's first row: the ACE at index 2 on table row 7 starts its
			// span at row 5, running getRowSpan rows.
			cellSpan.setRow(rowIndex - baseRow.ace.getIndex());
			cellSpan.setRowSpan(baseRow.getRowSpan());
			cellSpan.setColumn(columnIndex);
			cellSpan.setColumnSpan(1);
			return cellSpan;
		}
		return null;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Section rows get the header style and rule rows with an inactive ACE the inactive style;
	 * detail rows and active rule rows get the default.
	 */
	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		Row row = getRowAt(rowIndex);
		if (row instanceof PolicyExpandableRow) {
			return CellStyles.HEADER_STYLE;
		} else if ((row instanceof RuleEntryRow2) && (!((RuleEntryRow2) row).ace.isActive())) {
			return CellStyles.INACTIVE_STYLE;
		}
		return CellStyles.DEFAULT_STYLE;
	}

	/**
	 * Builds one expanded section per interface that has an extension, then the global VFS section
	 * last. addSection relies on the global section being the final row when it inserts interface
	 * sections. This model is then registered with the policy registry and the firewall so later
	 * edits arrive through the visit methods.
	 */
	public void loadRules(Firewall fireWall) {
		// Cleared so getFirstAddedRow does not report rows from an earlier load.
		addedRows.clear();

		List originalRows = new ArrayList();
		for (FirewallInterface feIntrf : fireWall.getInterfaces()) {
			InterfaceExtension ie = feIntrf.getInterfaceExtension();
			if (ie != null) {
				// The three null arguments are the match criteria that loadRulesMatching supplies.
				PolicyExpandableRow section = new PolicyExpandableRow(ie, null, null, null);
				section.setExpanded(true);
				originalRows.add(section);
			}
		}

		InterfaceExtension gie = fireWall.getVfsConfig();

		if (gie != null) {
			PolicyExpandableRow section = new PolicyExpandableRow(gie, null, null, null);
			section.setExpanded(true);
			originalRows.add(section);
		}
		super.setOriginalRows(originalRows);
		fireWall.getPolicyRegistry().addVisitor(this);
		fireWall.addListener(this);
	}

	/**
	 * Each section is built from the given objects, values and actions and is kept only if it has
	 * at least one child. Here the global section comes first, and the model is not registered for
	 * change events. Clearing unfiltered turns rule spans off, and search mode is set before the
	 * rows.
	 */
	public void loadRulesMatching(Object[] objects, Object values, List<AccessList> actions) {
		Firewall fireWall = AsdmMainWindow.getFirePowerDevice();
		List originalRows = new ArrayList();

		InterfaceExtension masterEntry = fireWall.getVfsConfig();

		if (masterEntry != null) {
			PolicyExpandableRow section = new PolicyExpandableRow(masterEntry, objects, values, actions);

			if (section.getChildrenCount() > 0) {
				section.setExpanded(true);
				originalRows.add(section);
			}
		}

		FirewallInterface[] interfaces = fireWall.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			InterfaceExtension entry = interfaces[i].getInterfaceExtension();
			if (entry != null) {
				PolicyExpandableRow section = new PolicyExpandableRow(entry, objects, values, actions);
				if (section.getChildrenCount() > 0) {
					section.setExpanded(true);
					originalRows.add(section);
				}
			}
		}

		this.unfiltered = false;

		setSearchMode(true);

		setOriginalRows(originalRows);
	}

	/**
	 * A null filter restores unfiltered mode and rule spans; any other filter turns filtering on
	 * in the base model.
	 */
	public void setFilter(CompositeRule filter) {
		this.filter = filter;
		this.unfiltered = (filter == null);
		setFiltersApplied(filter != null);
	}

	/**
	 * Returns true to hide a row. A section survives only if the filter accepts its interface name
	 * ("" for the global section) and at least one child matches. Each child's matched flag is set
	 * along the way, and child rows are later kept by that flag alone, so a section must be
	 * checked before its children.
	 */
	@Override
	protected boolean shouldBeFiltered(Row row) {
		boolean keep = true;

		if (this.filter != null) {
			if ((row instanceof PolicyExpandableRow)) {
				PolicyExpandableRow section = (PolicyExpandableRow) row;
				FirewallInterface feIntrf = section.binding.getFirewallInterface();
				keep = this.filter.matchesInterface(feIntrf != null ? feIntrf.getInterfaceName() : "");
				if (keep) {
					int keptChildren = 0;
					int max = section.getChildrenCount();
					for (int i = 0; i < max; i++) {
						// The cast requires every child of a section to be a PolicyRuleRow.
						PolicyRuleRow childRow = (PolicyRuleRow) section.getChildAt(i);
						if (matchesFilter(childRow)) {
							childRow.setMatched(true);
							keptChildren++;
						} else {
							childRow.setMatched(false);
						}
					}
					keep = keptChildren > 0;
				}
			} else if ((row instanceof PolicyRuleRow)) {
				keep = ((PolicyRuleRow) row).isMatched();
			}

		}

		return !keep;
	}

	/**
	 * A rule row whose class entry matches any traffic is tested as a source/destination leaf
	 * under the ip, tcp and udp services; other rule rows test their ACE directly. A detail row
	 * uses currentDevice for both ends and takes its service from the class entry's service
	 * object, or else its port. With neither, or for any other row type, the result is false.
	 */
	private boolean matchesFilter(Row row) {
		boolean result = false;
		if ((row instanceof RuleEntryRow2)) {
			RuleEntryRow2 ueRow2 = (RuleEntryRow2) row;
			if (ueRow2.binding.getClassEntry().isMatchAny()) {
				result = matchesAnyFilterKey(new LeafItem(ueRow2.ace.getSource(), ueRow2.ace
						.getDestination()));
			} else {
				result = this.filter.matches(ueRow2.ace);
			}
		} else if ((row instanceof DetailTableModel)) {
			ClassDefaultEntry detailObject = ((DetailTableModel) row).binding.getClassEntry();
			LeafItem emptyRule = new LeafItem(currentDevice, currentDevice);
			if (detailObject.isMatchAny()) {
				result = matchesAnyFilterKey(emptyRule);
			} else if (detailObject.getServiceObject() != null) {
				emptyRule.setService(detailObject.getServiceObject());
				result = this.filter.matches(emptyRule);
			} else if (detailObject.getPortNumber() != -1) {
				emptyRule.setService(detailObject.getPortService());
				result = this.filter.matches(emptyRule);
			}
		}
		return result;
	}

	/**
	 * Tries ip, then tcp, then udp, and stops at the first service the filter accepts; the leaf
	 * keeps the last service it was given.
	 */
	private boolean matchesAnyFilterKey(LeafItem emptyRule) {
		emptyRule.setService(ClassDefaultEntry.getIpService());
		boolean result = this.filter.matches(emptyRule);
		if (!result) {
			emptyRule.setService(ClassDefaultEntry.getTcpService());
			result = this.filter.matches(emptyRule);
		}
		if (!result) {
			emptyRule.setService(ClassDefaultEntry.getUdpService());
			result = this.filter.matches(emptyRule);
		}
		return result;
	}

	/**
	 * Adds a row for the new ACE to every block bound to that access list and records it in
	 * addedRows.
	 */
	@Override
	public void visitInserted(AbstractDMObject parent, RuleHolder object, int position) {
		this.addedRows.clear();
		if ((object instanceof ExtendedAce)) {
			updateChildRows(0, (AccessList) parent, (ExtendedAce) object,
					position);
		}
	}

	/**
	 * Action 2 at the old position runs before action 0 at the new one, so the new position is
	 * applied to a block that has already had action 2 applied.
	 */
	@Override
	public void visitMoved(AbstractDMObject parent, RuleHolder object, int oldPosition, int newPosition) {
		if ((object instanceof ExtendedAce)) {
			updateChildRows(2, (AccessList) parent, (ExtendedAce) object,
					oldPosition);
			updateChildRows(0, (AccessList) parent, (ExtendedAce) object,
					newPosition);
		}
	}

	@Override
	public void visitRemoved(AbstractDMObject parent, RuleHolder object, int position) {
		if ((object instanceof ExtendedAce)) {
			updateChildRows(1, (AccessList) parent, (ExtendedAce) object,
					position);
		}
	}

	@Override
	public void visitUpdated(AbstractDMObject parent, RuleHolder object, int position) {
		if ((object instanceof ExtendedAce)) {
			updateChildRows(2, (AccessList) parent, (ExtendedAce) object,
					position);
		}
	}

	// actionType 0 inserts a row, 1 refreshes it, 2 removes it, at the given offset in each matching block
	private void updateChildRows(int actionType, AccessList parent, ExtendedAce value, int index) {
		// Walks each section block by block. A rule row begins a block of getAceCount rows for its
		// access list, so i jumps by that count, while other rows advance by one. Example: a
		// three-ACE list whose block starts at child 4 with index 1 targets child 5. max is read
		// once, so rows added or removed here do not change how far the walk goes.
		List<Row> originalRows = getOriginalRows();
		for (Row row : originalRows) {
			// Every original row must be a section for this cast.
			PolicyExpandableRow expandRow = (PolicyExpandableRow) row;
			int max = expandRow.getChildrenCount();
			for (int i = 0; i < max;) {
				Object childRow = expandRow.getChildAt(i);
				if ((childRow instanceof RuleEntryRow2)) {
					RuleEntryRow2 matchableRow = (RuleEntryRow2) childRow;
					AccessList list = matchableRow.binding.getClassEntry().getAccessList();
					if (list == parent) {
						if (actionType == 0) {
							RuleEntryRow2 inserted = new RuleEntryRow2(
									matchableRow.binding, value);
							addRow(expandRow, i + index, inserted);
							this.addedRows.add(inserted);
						} else if (actionType == 1) {
							fireTableRowsUpdated(i + index, i + index);
						} else if (actionType == 2) {
							Row removed = (Row) expandRow.getChildAt(i  + index);
							removeRow(removed);
						}
					}
					i += list.getAceCount();
				} else {
					i++;
				}
			}
		}
	}

	/**
	 * A new interface extension becomes a section; a new service-policy rule becomes rows in each
	 * section sharing its policy map list; other objects are ignored.
	 */
	@Override
	public void visitCreated(AbstractDMObject createdObject) {
		this.addedRows.clear();
		if ((createdObject instanceof InterfaceExtension)) {
			addSection((InterfaceExtension) createdObject);
		} else if ((createdObject instanceof ServicePolicyRule)) {
			addEntries((ServicePolicyRule) createdObject);
		}
	}

	/**
	 * An interface's section goes just before a trailing global section (one with no interface);
	 * otherwise beforeIndex stays -1. Example: three sections ending in the global one give
	 * beforeIndex 2. The new section is expanded and recorded in addedRows.
	 */
	private void addSection(InterfaceExtension newEntry) {
		int beforeIndex = -1;
		if (newEntry.getFirewallInterface() != null) {
			List originalRows = getOriginalRows();
			int max = originalRows.size();
			if (max > 0) {
				PolicyExpandableRow lastSection = (PolicyExpandableRow) originalRows
						.get(max - 1);
				if (lastSection.binding.getFirewallInterface() == null) {
					beforeIndex = max - 1;
				}
			}
		}
		PolicyExpandableRow newRow = new PolicyExpandableRow(newEntry, null,
				null, null);
		addRow((Row) getRoot(), beforeIndex, newRow);
		expandRow(newRow, true);

		this.addedRows.add(newRow);
	}

	/**
	 * In each section on the same policy map list, adds one rule row per ACE at consecutive
	 * positions from the rule's row offset, or a single detail row when the class entry has no
	 * access list.
	 */
	private void addEntries(ServicePolicyRule newEntry) {
		PolicyMapList newListParent = newEntry.getPolicyMapList();
		List originalRows = getOriginalRows();
		Iterator iter = originalRows.iterator();
		while (iter.hasNext()) {
			Row rawRow = (Row) iter.next();
			PolicyExpandableRow section = (PolicyExpandableRow) rawRow;
			if (section.binding.getPolicyMapList() == newListParent) {
				int offset = section.getRowOffset(newEntry);
				AccessList acl = newEntry.getClassEntry().getAccessList();
				if (acl != null) {
					ExtendedAce[] aces = acl.getAces();
					for (int i = 0; i < aces.length; i++) {
						RuleEntryRow2 newRow = new RuleEntryRow2(newEntry,
								aces[i]);
						addRow(section, offset + i, newRow);
						this.addedRows.add(newRow);
					}
				} else {
					DetailTableModel newRow = new DetailTableModel(newEntry);
					addRow(section, offset, newRow);
					this.addedRows.add(newRow);
				}
			}
		}
	}

	/**
	 * Removes nothing: it fires an update for each row bound to the deleted rule or to its class
	 * entry, with i counting positions in getRows().
	 */
	@Override
	public void visitDeleted(AbstractDMObject deletedObject) {
		if (((deletedObject instanceof ServicePolicyRule))
				|| ((deletedObject instanceof ClassDefaultEntry))) {
			int i = 0;
			List allRows = getRows();
			Iterator iter = allRows.iterator();
			while (iter.hasNext()) {
				Row rawRow = (Row) iter.next();
				if ((rawRow instanceof PolicyRuleRow)) {
					PolicyRuleRow modelRow = (PolicyRuleRow) rawRow;
					if ((modelRow.binding == deletedObject)
							|| (modelRow.binding.getClassEntry() == deletedObject)) {
						fireTableRowsUpdated(i, i);
					}
				}
				i++;
			}
		}
	}

	/**
	 * A modified extension drops its section and a modified rule drops its rows; other objects are
	 * ignored.
	 */
	@Override
	public void visitModified(AbstractDMObject modifiedObject) {
		if ((modifiedObject instanceof InterfaceExtension)) {
			removeSection((InterfaceExtension) modifiedObject);
		} else if ((modifiedObject instanceof ServicePolicyRule)) {
			removeEntries((ServicePolicyRule) modifiedObject);
		}
	}

	/**
	 * Stops at the first section bound to that extension by identity.
	 */
	private void removeSection(InterfaceExtension removedObject) {
		List originalRows = getOriginalRows();
		Iterator iter = originalRows.iterator();
		while (iter.hasNext()) {
			Row rawRow = (Row) iter.next();
			PolicyExpandableRow section = (PolicyExpandableRow) rawRow;
			if (section.binding == removedObject) {
				removeRow(section);
				return;
			}
		}
	}

	/**
	 * i advances only when nothing was removed, because a removal shifts the next child into slot
	 * i; the child count is re-read each pass for the same reason.
	 */
	private void removeEntries(ServicePolicyRule removedObject) {
		PolicyMapList removingListParent = removedObject.getPolicyMapList();
		List originalRows = getOriginalRows();
		Iterator iter = originalRows.iterator();
		while (iter.hasNext()) {
			Row rawRow = (Row) iter.next();
			PolicyExpandableRow section = (PolicyExpandableRow) rawRow;
			if (section.binding.getPolicyMapList() == removingListParent) {
				int i = 0;
				while (i < section.getChildrenCount()) {
					PolicyRuleRow modelRow = (PolicyRuleRow) section
							.getChildAt(i);
					if (modelRow.binding == removedObject) {
						removeRow(modelRow);
					} else {
						i++;
					}
				}
			}
		}
	}

	/**
	 * Null when the latest insert or create callback added no rows.
	 */
	public Row getFirstAddedRow() {
		return this.addedRows.size() > 0 ? (Row) this.addedRows.get(0) : null;
	}

	/**
	 * Finds the section bound to parentEntry and expands it if collapsed so its children have
	 * table indices. It then walks blocks as updateChildRows does. For the matching rule it
	 * returns the table index of the block's first row, or of the row at ace.getIndex() within it.
	 * It returns -1 if the section or rule is missing.
	 */
	public int indexOfEntry(InterfaceExtension parentEntry, ServicePolicyRule entry, ExtendedAce ace) {
		PolicyExpandableRow section = null;
		List originalRows = getOriginalRows();
		Iterator iter = originalRows.iterator();
		while (iter.hasNext()) {
			Row rawRow = (Row) iter.next();
			PolicyExpandableRow section2 = (PolicyExpandableRow) rawRow;
			if (section2.binding == parentEntry) {
				section = section2;
				break;
			}
		}
		if (section == null) {
			return -1;
		}
		if (!section.isExpanded()) {
			expandRow(section, true);
		}
		int i = 0;
		while (i < section.getChildrenCount()) {
			PolicyRuleRow modelRow = (PolicyRuleRow) section
					.getChildAt(i);
			if (modelRow.binding == entry) {
				if (ace != null) {
					modelRow = (PolicyRuleRow) section.getChildAt(i
							+ ace.getIndex());
				}
				return getRowIndex(modelRow);
			}
			// A rule with no access list occupies one detail row.
			AccessList acl = modelRow.binding.getClassEntry().getAccessList();
			i += acl != null ? acl.getAceCount() : 1;
		}
		return -1;
	}
}
