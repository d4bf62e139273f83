/*
 * Builds a grouped table of firewall rules, with header rows, and keeps it in step with the rule
 * data model. loadRules fills it with a NAT group and then one group per interface.
 * loadSelectedRules rebuilds it from a chosen set of rules and an optional search filter.
 * Access-list rules expand into one detail row per entry; other rules become a single row. After
 * loadRules registers the model as a listener, the insert, move, update and remove callbacks find
 * the affected group by name and then add, remove or repaint its child rows.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.gui.menu.CellStyles;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.ModelListener;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.AceData;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.FilterRow;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NatRule;
import com.cisco.pdm.pdmdata.nat.NatRuleEntry;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.pdmdata.nat.RuleList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RuleTableModel extends RowTableModel<Row> implements SpanModel, StyleModel, ModelListener, ChangeVisitor {
  /**
   * Column order is fixed: the cell styles, the widths below and the editable column in configure
   * all address columns by position.
   */
  String columnNames[] = { "#", "Enabled", "Source", "User", "Destination", "Service", "Action", "Server Group", "Time", "Description" };
  /**
   * Widths run parallel to columnNames, one per column, and must keep the same count of ten.
   */
  int columnWidths[] = { 50, 45, 130, 130, 130, 100, 100, 100, 80, 300 };

  /**
   * One shared span object for every group row, covering all columns; getCellSpanAt moves it to
   * the requested row, so each call overwrites the span returned by the previous one.
   */
  CellSpan fullRowSpan = new CellSpan(0, 0, 1, columnNames.length);
  /**
   * Active filter, or null when filtering is off; read by shouldBeFiltered and matchesFilter.
   */
  CompositeRule filter = null;
  
  // Rows added to the table by the most recent insertion event.
  private final List<BaseRuleRow> dataRows = new ArrayList<>();  

  /**
   * Installs this model on the table and applies the column widths. Column 1 (Enabled) is made
   * editable.
   */
  public void configure(ConfigTable table) {
    table.setModel(this);
    table.setColumnWidths(this.columnWidths);
    table.setColumnEditable(1, true);     
  }

  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public String getColumnName(int col) {
    return this.columnNames[col];
  }

  @Override
  public CellSpan getCellSpanAt(int rowIndex, int columnIndex) {
    // Only group rows span the full width; every other row keeps its normal per-column cells.
    if (getRowAt(rowIndex) instanceof RuleGroupRow) {
      fullRowSpan.setRow(rowIndex);
      return fullRowSpan;
    }
    return null;
  }

  @Override
  public boolean isCellSpanOn() {
    return true;
  }

  @Override
  public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
    // Top-level rows must be group rows and all others BaseRuleRow, because the cast below assumes
    // it. A rule row's enabled flag chooses between the disabled and enabled styles.
    Row row = getRowAt(rowIndex);
    if (row instanceof RuleGroupRow) {
      return CellStyles.GROUP_ROW;
    }
    if (!((BaseRuleRow) row).isEnabled())
      return CellStyles.DISABLED_ROW;
    return CellStyles.ENABLED_ROW;
  }

  @Override
  public boolean isCellStyleOn() {
    return true;
  }
  
  @Override
  public Color getRowBackgroundColor(int rowIndex) {
    Row row = getRowAt(rowIndex);
    // Visually break details within a rule
    if (row instanceof RuleDetailsRow) {
      ExtendedAce ace = ((RuleDetailsRow) row).details;
      // The last entry of its ACL gets a shadow background, marking where one rule's detail rows
      // end. For example, with a capacity of 3, the entry at index 2 is shaded.
      if (ace.getIndex() == ace.getAcl().getCapacity()-1) {
        return SystemColor.controlShadow;
      }
    }
    
    return super.getRowBackgroundColor(rowIndex);
  }

  public void loadRules(Firewall firewall) {
    // A full reload starts findRow from an empty set; the rows built below are not recorded there.
    this.dataRows.clear();
    
    List<Row> rows = new ArrayList<>();
    PolicyContainer db = firewall.getCdRegistry();
    
    // NAT rules first
    NatRule nat = (NatRule) db.getObjectByName(1024, "");
    if (nat != null) {
      RuleGroupRow globalGroup = addHeaderRows(nat, false);
      rows.add(globalGroup);
    }

    // Rules on all interfaces
    FirewallInterface[] interfaces = firewall.getInterfaces();
    for (FirewallInterface ifItem : interfaces) {
      String ifName = ifItem.getNameIf();
      RuleGroupRow ifGroup = new RuleGroupRow(ifName);

      // Lists are gathered in the fixed type order 8, 4, 16. Each list's row span is added to
      // ifRowSpan, so numbering continues from one list into the next inside the same interface
      // group.
      final int[] ruleTypes = { 8, 4, 16 };
      int ifRowSpan = 0;
      for (int type : ruleTypes) {
        RuleList list = (RuleList) db.getObjectByName(type, ifName);
        if (list != null)
          ifRowSpan += addEntries(ifGroup, list, ifRowSpan, null, null, null);
      }
      // Interfaces with no rules get no group row at all.
      if (ifGroup.getChildrenCount() > 0) {
        ifGroup.setExpanded(true);
        rows.add(ifGroup);
      }
    }
    // Rows are set before the listeners are attached, so the callbacks only ever see a populated
    // tree.
    this.setOriginalRows(rows);
    
    // Listen on changes to populate it
    firewall.getZoneOne().addListener(this);
    firewall.getIcRegistry().addListener(this);
    db.addModelListener(this);
    db.addListener(this);
  }

  /**
   * Rebuilds the table to show only the rules in rules, grouped by their group name. If
   * componentFilter is non-null, only entries that match it are kept, and each ACL that had a
   * match is appended to matchingAcls, which must then be non-null.
   */
  public void loadSelectedRules(Set<FilterRow> rules, Object componentFilter, List<AccessList> matchingAcls) {
    PolicyContainer db = AsdmMainWindow.getFirePowerDevice().getCdRegistry();
    
    List<String> groupNames = new ArrayList<>();
    
    // Collect distinct rule group names in order of appearance
    for (FilterRow row : rules) {
      // Duplicates are dropped with a linear search, so groups appear in the order the set first
      // yields their names.
      if (groupNames.indexOf(row.getGroupName()) == -1) {
        groupNames.add(row.getGroupName());
      }
    }
    
    // For each rule group, add only selected and filtered rules
    List<Row> rows = new ArrayList<>();
    for (String name : groupNames) {
      RuleGroupRow groupRow = new RuleGroupRow(name);
      groupRow.setExpanded(true);
      // Groups here are expanded and cannot be collapsed, so every selected rule stays visible.
      groupRow.collapsible = false;
      int groupRowSpan = 0;
      
      final int[] ruleGroups = { 8, 4, 16 };
      for (int group: ruleGroups) {
        RuleList list = (RuleList) db.getObjectByName(group, name);
        if (list != null) {
          groupRowSpan += addEntries(groupRow, list, groupRowSpan, rules, componentFilter, matchingAcls);
        }
      }
      // A group whose rules were all filtered out is left out.
      if (groupRow.getChildrenCount() > 0) {
        rows.add(groupRow);
      }
    }
    this.rebuildRows(true);
    this.setOriginalRows(rows);
  }

  /**
   * Walks the list and adds rows for each entry that is in filteredRules, or for every entry when
   * filteredRules is null. It returns the summed row span of the whole list, skipped entries
   * included, so the positions of later entries don't shift when earlier ones are left out. For
   * example, spans of 3, 1 and 2 from baseIndex 0 place the entries at 0, 3 and 4 and return 6.
   */
  private int addEntries(RuleGroupRow parent, RuleList list, int baseIndex, Set<FilterRow> filteredRules, Object componentFilter, List<AccessList> matchedAcls) {
    int firstRowIndex = baseIndex;
    for (int i = 0; i < list.size(); i++) {
      FilterRow row = (FilterRow) list.get(i);
      if (filteredRules == null || filteredRules.contains(row)) {
        // Rules of type 8 are expanded entry by entry; any other rule is shown as one object row.
        if (row.getRule().getType() == 8)
          addRuleRows(parent, row, baseIndex, false, componentFilter, matchedAcls);
        else
          addObjectRow(parent, row, baseIndex, false, componentFilter);
      }
      // Advanced even for skipped entries, keeping each row's number tied to its place in the full
      // list.
      baseIndex += row.getRowSpan();
    }
    // Return added rows count
    return baseIndex - firstRowIndex;
  }

  /**
   * Creates one detail row per ACE of the rule. When addToTable is true, the rows are inserted
   * into the live table at baseIndex + i with events and recorded in dataRows; otherwise they are
   * only attached to the parent during an initial build.
   */
  private void addRuleRows(RuleGroupRow parent, FilterRow row, int baseIndex, boolean addToTable, Object componentFilter, List<AccessList> matchedAcls) {
    AccessList list = (AccessList) row.getRule();
    ExtendedAce[] entries = list.toEntryArray();
    for (int i = 0; i < entries.length; i++) {
      // Add rule only if it matches the search filter
      if (componentFilter != null) {
        if (!entries[i].matches(componentFilter))
          continue;
        if (!containsAccessList(matchedAcls, list))
          matchedAcls.add(list);
      }
      RuleDetailsRow entryRow = new RuleDetailsRow(row, entries[i]);
      // Positions are 1-based: the first ACE of a rule at baseIndex 4 shows number 5.
      entryRow.position = baseIndex + i + 1;
      if (addToTable) {
        this.addRow(parent, baseIndex + i, entryRow);
        dataRows.add(entryRow);
      } else {
        parent.addChild(entryRow);
      }
    }
  }

  /**
   * Adds a single row for a rule of any type other than 8, numbered index + 1. It follows the same
   * addToTable rules as addRuleRows.
   */
  private void addObjectRow(RuleGroupRow parent, FilterRow row, int index, boolean addToTable, Object componentFilter) {
    // Add rule only if it matches the search filter
    if (componentFilter != null && !((LeafItem) row.getRule()).matches(componentFilter))
      return;
    
    FilterRowView rowView = new FilterRowView(row);
    rowView.position = index + 1;
    if (addToTable) {
      this.addRow(parent, index, rowView);
      dataRows.add(rowView);
    } else {
      parent.addChild(rowView);
    }
  }
  
  // Add a group row listing the entries of the NAT rule
  private RuleGroupRow addHeaderRows(NatRule nat, boolean addToTable) {
    // The NAT group row is created expanded, and in live mode it is added before its children, so
    // the children have a parent in the table.
    RuleGroupRow globalGroup = new RuleGroupRow("");
    globalGroup.setExpanded(true);
    
    if (addToTable)
      this.addRow(globalGroup);
    
    // One row for each NAT entry, in list order; addNestedRows and removeNestedRows depend on that
    // order by using the entry index directly as the child index.
    for (NatRuleEntry entry : nat.getEntryList().getEntries()) {
      SubRuleRow subRuleRow = new SubRuleRow(nat, entry);
      if (addToTable) {
        this.addRow(globalGroup, subRuleRow);
        dataRows.add(subRuleRow);
      } else {
        globalGroup.addChild(subRuleRow);
      }
    }
    return globalGroup;
  }
  
  // Enables/disables table filtering.
  public void setFilter(CompositeRule filter) {
    this.filter = filter;
    // The base model is told whether a filter is active, so shouldBeFiltered is consulted only
    // while one is set.
    this.setFiltersApplied(filter != null);
  }

  @Override
  protected boolean shouldBeFiltered(Row row) {
    boolean shouldShow = true;
    
    if (this.filter != null) {
      if (row instanceof RuleGroupRow) {
        RuleGroupRow header = (RuleGroupRow) row;
        String groupName = header.groupName;
        shouldShow = this.filter.matchesGroupName(groupName);
        
        // If group name matches, check nested rows first
        if (shouldShow) {
          // Mark matched rows, count matches
          int matchesCount = 0;
          int childrenCount = header.getChildrenCount();
          for (int i = 0; i < childrenCount; i++) {
            // Every child of a checked group must implement MatchableRow, or this cast fails.
            MatchableRow ruleRow = (MatchableRow) header.getChildAt(i);
            boolean matched = matchesFilter(ruleRow);
            if (matched) {
              ruleRow.setMatched(true);
              matchesCount++;
            } else {
              ruleRow.setMatched(false);
            }
          }
          header.setMatchCount(matchesCount);
          
          // Hide header if none children matched
          shouldShow = (matchesCount > 0);
        }
      } else if (row instanceof RuleDetailsRow || row instanceof FilterRowView) {
        // Use the match state set while checking the group
        shouldShow = ((MatchableRow) row).isMatched();
      } else {
        // Hide other rows (NAT entries) when filter is on
        shouldShow = false;
      }
    } else if (row instanceof RuleGroupRow) {
      // Filtering turned off - clear count
      RuleGroupRow header = (RuleGroupRow) row;
      // A count of -1 marks a group that has no filter result to show.
      header.setMatchCount(-1);
    }
    return !shouldShow;
  }

  /**
   * A row matches only if the filter accepts both its owning FilterRow and its own entry. For a
   * detail row that entry is the ACE; for an object row it is the rule itself. Any other row kind
   * never matches.
   */
  private boolean matchesFilter(Row childRow) {
    boolean matches = false;
    if (childRow instanceof RuleDetailsRow) {
      RuleDetailsRow ruleRow = (RuleDetailsRow) childRow;
      matches = this.filter.matchesRow(ruleRow.header, null) && this.filter.matchesEntry(ruleRow.details);
    }
    else if (childRow instanceof FilterRowView) {
      FilterRowView rowView = (FilterRowView) childRow;
      LeafItem entry = (LeafItem) rowView.row.getRule();
      matches = this.filter.matchesRow(rowView.row, null) && this.filter.matchesEntry(entry);
    }
    return matches;
  }
  
  /**
   * Searches only dataRows, which holds the rows added by the latest insertion callback. It
   * returns the first row with exactly this name, or null.
   */
  public BaseRuleRow findRow(String lookFor) {
    for (BaseRuleRow row : this.dataRows) {
      if (row.getName().equals(lookFor)){
        return row;
      }
    }
    return null;
  }
  
  private RuleGroupRow findGroupRow(String groupName) {
    // Linear scan of the top-level rows, each cast to RuleGroupRow, returning the first group with
    // this name or null.
    for (Row row : this.getOriginalRows()) {
      RuleGroupRow groupRow = (RuleGroupRow) row;
      if (groupRow.groupName.equals(groupName))
        return groupRow;
    }
    return null;
  }

  private RuleGroupRow getOrCreateGroupRow(String name) {
    RuleGroupRow group = findGroupRow(name);
    // If matching group doesn't exists yet, create it
    if (group == null) {
      group = new RuleGroupRow(name);
      // A missing group is appended at the end of the table through a live insert.
      addRow(group);
    }
    return group;
  }

  //
  //  Model listener callbacks keeping the table in sync with the data model
  //
  @Override
  public void onAttached(AbstractDMObject parent, RuleHolder entry) {
    // Only a newly attached NAT rule is handled: its group and entry rows are added to the live
    // table.
    if (entry instanceof NatRule) {
      // Add nested rows listing
      NatRule nat = (NatRule) entry;
      this.addHeaderRows(nat, true);
    }
  }

  @Override
  public void visitInserted(AbstractDMObject parent, RuleHolder entry, int index) {
    // The insertion is routed by the kind of entry: an ACE adds detail rows, a rule adds its row
    // or rows to its group, and a NAT entry adds an entry row.
    if (entry instanceof ExtendedAce) {
      addDescriptorRows((AccessList) parent, (ExtendedAce) entry, index);
    } else if (entry instanceof FilterRow) {
      // Filter row 
      addEntryRow((RowList) parent, (FilterRow) entry, index);
    } else if (entry instanceof NatRuleEntry) {
      // Nested NAT rule 
      addNestedRows((NatRuleSet) parent, (NatRuleEntry) entry, index);
    }    
  }

  private void addDescriptorRows(AccessList acl, final ExtendedAce ace, int index) {
    // dataRows is cleared at the start of each insertion, so findRow afterwards sees only the rows
    // this call adds.
    this.dataRows.clear();
    // The ACL may be shown under several rules; each one whose group is present gets its own copy
    // of the new detail row.
    for (FilterRow row : acl.getFailuresOfType(FilterRow.class)) {
      RuleGroupRow group = findGroupRow(row.getGroupName());
      if (group != null) {
        // index is relative to the rule's first child row. For example, if the rule starts at
        // child 4, an ACE inserted at index 2 lands at child 6.
        int rowIndex = group.indexOf(row) + index; 
        RuleDetailsRow child = new RuleDetailsRow(row, ace);
        addRow(group, rowIndex, child);
        dataRows.add(child);
      }
    }    
  }

  private void addEntryRow(RowList list, final FilterRow row, int index) {
    this.dataRows.clear();

    RuleGroupRow group = getOrCreateGroupRow(row.getGroupName());
    
    // findInsertIndex turns the list index into a child index within the group; rows are then
    // inserted live and recorded in dataRows.
    int groupIndex = group.findInsertIndex(list, row, index);
    if (row.getRule().getType() == 8)
      addRuleRows(group, row, groupIndex, true, null, null);
    else
      addObjectRow(group, row, groupIndex, true, null);
  }

  private void addNestedRows(NatRuleSet list, final NatRuleEntry entry, int index) {
    this.dataRows.clear();
    for (NatRule nat : list.getFailuresOfType(NatRule.class)) {
      RuleGroupRow group = findGroupRow(nat.getGroupName());
      if (group != null) {
        SubRuleRow child = new SubRuleRow(nat, entry);
        // index is used directly as the child index, which relies on the NAT group holding only
        // entry rows, in entry order.
        addRow(group, index, child);
        dataRows.add(child);
      }
    }    
  }

  @Override
  public void visitMoved(AbstractDMObject parent, RuleHolder entry, int fromIndex, int toIndex) {
    // A move is carried out as a removal at fromIndex and then an insertion at toIndex, reusing
    // the insertion helpers, which also reset dataRows.
    if (entry instanceof ExtendedAce) {
      AccessList acl = (AccessList) parent;
      ExtendedAce ace = (ExtendedAce) entry;
      removeDescriptorRows(acl, ace, fromIndex);
      addDescriptorRows(acl, ace, toIndex);
    } else if (entry instanceof FilterRow) {
      FilterRow row = (FilterRow) entry;
      // false keeps a group that becomes empty, so the rule can be inserted back into it straight
      // away.
      removeEntryRow(row, false);
      addEntryRow((RowList) parent, row, toIndex);
    } else if (entry instanceof NatRuleEntry) {
      NatRuleSet list = (NatRuleSet) parent;
      NatRuleEntry natEntry = (NatRuleEntry) entry;
      removeNestedRows(list, natEntry, fromIndex);
      addNestedRows(list, natEntry, toIndex);
    }
  }

  @Override
  public void onModified(AbstractDMObject parent, RuleHolder entry) {
  }

  @Override
  public void visitRemoved(AbstractDMObject parent, RuleHolder entry, final int index) {
    // Rows are not removed here: only update events are fired for the rows now at the given
    // position. Row removal happens through visitUpdated, visitMoved and onChanged.
    if (entry instanceof ExtendedAce) {
      fireDescriptorUpdates((AccessList) parent, (ExtendedAce) entry, index);
    } else if (entry instanceof FilterRow) {
      fireEntryUpdated((RowList) parent, (FilterRow) entry, index);
    } else if (entry instanceof NatRuleEntry) {
      fireNestedUpdated((NatRuleSet) parent, (NatRuleEntry) entry, index);
    }
  }

  private void fireDescriptorUpdates(AccessList acl, ExtendedAce ace, final int index) {
    for (FilterRow row : acl.getFailuresOfType(FilterRow.class)) {
      RuleGroupRow group = findGroupRow(row.getGroupName());
      if (group != null) {
        // Locates the ACE's row as the rule's first child plus index, as addDescriptorRows does.
        // getRowIndex returning -1 means the row has no table index, and no event is fired for it.
        int rowIndex = group.indexOf(row);
        Row child = (RuleDetailsRow) group.getChildAt(rowIndex+index);
        int absRow = this.getRowIndex(child);
        if (absRow != -1) {
          this.fireTableRowsUpdated(absRow, absRow);          
        }
      }
    }
  }

  private void fireEntryUpdated(RowList list, FilterRow row, final int index) {
    RuleGroupRow group = findGroupRow(row.getGroupName());
    if (group != null) {
      int insertAt = group.findInsertIndex(list, row, index);
      Row child = (Row) group.getChildAt(insertAt);
      int absRow = this.getRowIndex(child);
      if (absRow != -1) {
        // The update covers every row the rule spans. For example, a rule of span 3 at table row
        // 10 repaints rows 10 to 12.
        this.fireTableRowsUpdated(absRow, absRow + (row.getRowSpan()-1));
      }
    }
  }

  private void fireNestedUpdated(NatRuleSet list, NatRuleEntry entry, final int index) {
    for (NatRule nat : list.getFailuresOfType(NatRule.class)) {
      RuleGroupRow group = findGroupRow(nat.getGroupName());
      if (group != null) {
        Row child = (SubRuleRow) group.getChildAt(index);
        int absRow = this.getRowIndex(child);
        if (absRow != -1) {
          this.fireTableRowsUpdated(absRow, absRow);          
        }
      }
    }
  }
  
  @Override
  public void onChanged(AbstractDMObject parent, RuleHolder entry) {
    // A changed NAT rule drops its whole group row.
    if (entry instanceof NatRule) {
      removeGroupRow((NatRule) entry);
    }
  }
  
  @Override
  public void visitUpdated(AbstractDMObject parent, RuleHolder entry, final int index) {
    if (entry instanceof ExtendedAce) {
      removeDescriptorRows((AccessList) parent, (ExtendedAce) entry, index);
    } else if (entry instanceof FilterRow) {
      removeEntryRow((FilterRow) entry, true);
    } else if (entry instanceof NatRule) {
      removeGroupRow((NatRule) entry);
    } else if (entry instanceof NatRuleEntry) {
      removeNestedRows((NatRuleSet) parent, (NatRuleEntry) entry, index);
    }    
  }

  private void removeDescriptorRows(AccessList acl, ExtendedAce ace, final int index) {
    for (FilterRow row : acl.getFailuresOfType(FilterRow.class)) {
      RuleGroupRow group = findGroupRow(row.getGroupName());
      if (group != null) {
        int rowIndex = group.indexOf(row);
        // Uses the same child offset as addDescriptorRows, so insertion and removal stay aligned
        // when an ACE is moved.
        Row child = (RuleDetailsRow) group.getChildAt(rowIndex+index);
        this.removeRow(child);
      }
    }
  }
  
  private void removeEntryRow(FilterRow row, boolean removeGroup) {
    RuleGroupRow group = findGroupRow(row.getGroupName());
    if (group != null) {
      int rowIndex = group.indexOf(row);
      // A rule may own several child rows, one per ACE, so the first remaining child for this
      // FilterRow is removed again and again until indexOf finds none.
      while (rowIndex != -1) {
        Row child = (Row) group.getChildAt(rowIndex);
        this.removeRow(child);
        rowIndex = group.indexOf(row);
      }
      // The group is removed only when requested and only when nothing is left in it.
      if (removeGroup && group.getChildrenCount() == 0) {
        // Remove the group we just modified for good.
        this.removeRow(group);
      }
    }    
  }

  private void removeGroupRow(NatRule entry) {
    RuleGroupRow group = findGroupRow(entry.getGroupName());
    if (group != null) {
      this.removeRow(group);
    }        
  }

  private void removeNestedRows(NatRuleSet list, NatRuleEntry entry, final int index) {
    for (NatRule nat : list.getFailuresOfType(NatRule.class)) {
      RuleGroupRow group = findGroupRow(nat.getGroupName());
      if (group != null) {
        Row child = (SubRuleRow) group.getChildAt(index);
        this.removeRow(child);
      }
    }
  }

  /**
   * Returns the table index of the rule's first detail row, or of the row for ace when ace is
   * non-null, or -1 if there is no group or no detail row. The owning rule is matched by identity.
   */
  public int getRuleRowIndex(FilterRow row, ExtendedAce ace) {
    RuleGroupRow group = findGroupRow(row.getGroupName());
    if (group == null)
      return -1;
    
    // Only expanded rules appear on this.rows list
    if (!group.isExpanded())
      expandRow(group, true);
    
    // Find description row matching passed ACE
    for (int i = 0; i < group.getChildrenCount(); i++) {
      Object childRow = group.getChildAt(i);
      if (!(childRow instanceof RuleDetailsRow) || ((RuleDetailsRow) childRow).header != row)
        continue;
      RuleDetailsRow ruleRow = (RuleDetailsRow) childRow;
      if (ace != null) {
        // The ACE's own index is added to the position of the rule's first detail row to reach the
        // row for that ACE.
        ruleRow = (RuleDetailsRow) group.getChildAt(i + ace.getIndex());
      }
      return this.getRowIndex(ruleRow);  
    }
    return -1;
  }

  // Checks if replacing the network object in rules referencing it
  // makes them overlap with existing rules
  public static boolean validateNoOverlap(NetworkObject oldNetwork, NetworkObject newNetwork, ManagerApplet context) {
    // Returns false as soon as one rule would overlap another after the replacement; the warning
    // dialog is shown by checkOverlap. In IPv4 mode no check runs and the result is true.
    Firewall firewall = AsdmMainWindow.getFirePowerDevice();
    PolicyContainer db = firewall.getCdRegistry();
    if (db.isIpv4Mode()) {
      return true;
    }
    
    // getAllInterfaces is used here, while loadRules uses getInterfaces; rules of type codes 8, 4
    // and 16 are checked on every interface it returns.
    FirewallInterface[] interfaces = firewall.getAllInterfaces();
    for (FirewallInterface ifItem : interfaces) {
      String ifName = ifItem.getNameIf();
      final int[] ruleTypes = { 8, 4, 16 };
      for (int type : ruleTypes) {
        RuleList list = (RuleList) db.getObjectByName(type, ifName);
        if (list != null) {
          for (int entryIndex = 0; entryIndex < list.size(); entryIndex++) {
            FilterRow row = (FilterRow)list.get(entryIndex);
            if (!checkOverlap(list, row, oldNetwork, newNetwork, context)) {
              return false;
            }
          }
        }
      }    
    }
    return true;
  }
  
  private static boolean checkOverlap(RuleList list, FilterRow row, NetworkObject oldNetwork, 
                                      NetworkObject newNetwork, ManagerApplet context) {
    // only rules of type 2 are checked
    if (row.getRule().getType() != 2) {
      return true;
    }

    // don't check this one if related source, destination doesn't include old network object
    AceData acldata = (AceData)row.getRule();
    // Compared by reference, so only rules that hold this exact network object as source or
    // destination are rebuilt.
    if (acldata.getSource() != oldNetwork && acldata.getDestination() != oldNetwork) {
      return true;
    }
    
    // rebuild the rule with the new network object; if it overlaps, show the warning
    acldata = new AceData(acldata.getAction(), 
                          (acldata.getSource() == oldNetwork) ? newNetwork : acldata.getSource(),
                          (acldata.getDestination() == oldNetwork) ? newNetwork : acldata.getDestination(),
                          null, acldata.getTimeRange());
    final int ruleType = row.getRuleType();
    FilterRow newRow = new FilterRow(ruleType, acldata, row.getGroupName(), row.getComment());
    // The original row is passed alongside the rebuilt copy to findOverlap, which returns an
    // overlapping existing rule or null.
    FilterRow overlappedRow = list.findOverlap(newRow, row);
    if (overlappedRow != null) {
      // On an overlap, the overlapping rule is shown in a where-used dialog with a message naming
      // the rule type, and the replacement is rejected.
      WhereUsedDialog dlg = new WhereUsedDialog(null, context);
      String ruleTypeName = NatActions.getRuleTypeName(ruleType);
      dlg.show(overlappedRow, "The editing operation will modify an " + ruleTypeName + 
                              " Rule. The modified " + ruleTypeName + 
                              " Rule is overlapping with following existing rules:");
      return false;
    }
    return true;
  }
}
