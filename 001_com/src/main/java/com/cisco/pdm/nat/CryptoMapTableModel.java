/*
 * Shows crypto map entries grouped by interface. loadRows makes one InterfaceNode for each active
 * interface that has a crypto map. It fills the node with a PolicyRow2 for each rule of each
 * entry's access list, or a placeholder row when an entry has none, and follows static entries
 * into their dynamic maps. An unfiltered load also registers the model as a listener, and the
 * event methods then patch rows in place. Span and style callbacks merge cells per group and per
 * list while grouping is on, and any filter turns grouping off.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMap;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.TypedValue;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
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

final class CryptoMapTableModel extends FilteredValidatingTableModel implements SpanModel, StyleModel, ItemListener2
{
  /**
   * The IKEv2 names add an IPsec Proposal column, giving 17 columns against 16; each widths array
   * lines up with its names array by index.
   */
  private static final String columnNamesIkev2[] = {
    "Type:Priority", "#", "Source", "Destination", "Service", "Action",
    "Transform Set (IKEv1)", "IPsec Proposal (IKEv2)", "Peer", "PFS", "NAT-T Enabled", "Reverse Route Enabled",
    "Connection Type", "SA Lifetime", "CA Certificate", "IKE Negotiation Mode", "Description"
  };
  private static final int columnWidthsIkev2[] = {
    120, 30, 100, 100, 50, 80, 80, 80, 80, 40, 120, 120, 100, 130, 120, 120, 200
  };

  private static final String columnNamesIkev1[] = {
    "Type:Priority", "#", "Source", "Destination", "Service", "Action",
    "Transform Set", "Peer", "PFS", "NAT-T Enabled", "Reverse Route Enabled",
    "Connection Type", "SA Lifetime", "CA Certificate", "IKE Negotiation Mode", "Description"
  };
  private static final int columnWidthsIkev1[] = {
    120, 30, 100, 100, 50, 80, 80, 80, 40, 120, 120, 100, 130, 120, 120, 200
  };

  /**
   * Chosen once, when the class is initialised, from the device that is current at that moment;
   * every later model uses the same columns.
   */
  private static final String columnNames[] = isIkev2() ? columnNamesIkev2 : columnNamesIkev1;
  private static final int columnWidths[] = isIkev2() ? columnWidthsIkev2 : columnWidthsIkev1;

  /**
   * A single instance is overwritten and returned by each getCellSpanAt call, so a caller must
   * read it before asking for another cell.
   */
  private CellSpan cellSpan =
          new CellSpan(0, 0, 1, columnNames.length);

  private CompositeFilter filter = null;
  /**
   * loadRows, addRuleRows and addEntryToGroups each clear this list, so it holds only rows
   * inserted since the last clear. loadRows appends children without recording them, so
   * findTrafficRow finds nothing until an add event.
   */
  private ArrayList trafficRows = new ArrayList();
  private TableColumnModel columnModel;
  /**
   * Turned off by a non-null filter or a filtered loadRows, and on again only by setFilter(null).
   * While it is off, getCellSpanAt merges nothing vertically and returns null for unknown rows
   * instead of throwing.
   */
  private boolean groupingEnabled = true;

  public CryptoMapTableModel(ToolTipTreeTable table) {
    columnModel = table.getColumnModel();
    table.setModel(this);
    setupHeaders(table);
  }

  private InterfaceNode findGroupRow(String interfaceName) {
    List rows = getOriginalRows();
    for (int i = 0; i < rows.size(); i++) {
      InterfaceNode node = (InterfaceNode)rows.get(i);
      if (interfaceName.equals(node.interfaceName)) {
        return node;
      }
    }

    return null;
  }

  static boolean isIkev2()
  {
    return TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.IKEV2);
  }

  void removeGroup(String interfaceName) {
    // Remove the group row without deleting the underlying object
    removeRow(findGroupRow(interfaceName));
  }

  /* override */
  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  /* override */
  @Override
  public String getColumnName(int i) {
    return columnNames[i];
  }

  /* implement SpanModel */
  @Override
  public CellSpan getCellSpanAt(int row, int col) {
    Row r = getRowAt(row);
    int j = columnModel.getColumn(col).getModelIndex();// calculate the real column index

    if (r instanceof InterfaceNode) {
      cellSpan.setRow(row);
      cellSpan.setRowSpan(1);
      cellSpan.setColumn(0);
      cellSpan.setColumnSpan(columnNames.length);
      return cellSpan;
    } else if (r instanceof NoTrafficTable) {
      NoTrafficTable nt = (NoTrafficTable)r;
      if (nt.isMatchColumn(j)) {
        cellSpan.setRow(row);
        cellSpan.setRowSpan(1);
        cellSpan.setColumn(1);
        cellSpan.setColumnSpan(NoTrafficTable.getMatchColumnCount());
        return cellSpan;
      }
    } else if (groupingEnabled && r instanceof PolicyRow2) {
      PolicyRow2 pr = (PolicyRow2)r;
      // Fixed columns merge down over all rows of the rule's access list. The span starts at this
      // row minus the rule's list index and covers the list's max size, so index 2 of a list of
      // max size 4 at row 10 gives rows 8 to 11. A rule with no list spans one row.
      if (pr.isFixedColumn(j)) {
        // k = index to first row for selected map in group
        ExtendedAccessRule ae = pr.details;
        boolean singleMap = (ae.getAccessList() == null);
        int k = row - (singleMap ? 0 : ae.getIndex4());
        cellSpan.setRow(k);
        cellSpan.setRowSpan(singleMap ? 1 : ae.getAccessList().getMaxSize());
        cellSpan.setColumn(j);
        cellSpan.setColumnSpan(1);
        return cellSpan;
      }
    } else if (groupingEnabled && r != null) {
      throw new IllegalAccessError("Unrecognized row");
    }

    // default: no merging
    return null;
  }

  /* implement SpanModel */
  @Override
  public boolean isCellSpanOn() {
    return true;
  }

  /* implement StyleModel */
  @Override
  public CellStyle getCellStyleAt(int row, int col) {
    Row r = getRowAt(row);

    if (r instanceof InterfaceNode) {
      return TableEditorRegistry.infoCellStyle;
    }

    return TableEditorRegistry.defaultCellStyle;
  }

  /* implement StyleModel */
  @Override
  public boolean isCellStyleOn() {
    return true;
  }

  /**
   * A null filteredObjects gives an editable, grouped, listening view. Otherwise only entries
   * whose list is in the array by identity are shown, and the view is read-only and ungrouped.
   * When expandObject is set, only rules that reference it are kept and their lists are collected
   * into expandedPolicy.
   */
  public void loadRows(Firewall context, Object[] filteredObjects, Object expandObject, List expandedPolicy) {
    trafficRows.clear();
    List rows = new ArrayList();
    AccessPolicy policy = context.getFailover();
    FirewallInterface[] units = context.getActiveUnits();
    for (int i = 0; i < units.length; i++) {
      String name = units[i].getNameIf();
      InterfaceNode interfaceNode = new InterfaceNode(name);
      // init 'expanded' based on whether filter is active
      interfaceNode.setExpanded(filteredObjects == null);

      CryptoMap map = (CryptoMap)policy.findRule(32, name);
      if (map != null) {
        addChildEntries(interfaceNode, map, 0, false, filteredObjects, expandObject, expandedPolicy);
        if (interfaceNode.getChildrenCount() > 0) {
          interfaceNode.setExpanded(true);
        }
        // With expandObject set, groups with no matching rule are dropped; without it, every group
        // found is kept, even an empty one.
        if (expandObject == null || interfaceNode.getChildrenCount() > 0) {
          rows.add(interfaceNode);
        }
      }
    }
    // Listeners are registered only for the unfiltered view, so events do not patch the filtered
    // snapshot.
    if (filteredObjects == null) {
      context.getExtendedAccessLists().addListener(this);
      policy.addChild(this);
    } else {
      setReadOnly(true);
      groupingEnabled = false;
    }
    setOriginalRows(rows);
  }

  /**
   * Process all child rules of DynamicCryptoMap
   * @param addTableRows whetherr to add rule table-rows or add child nodes
   */
  private void addChildEntries(InterfaceNode node, DynamicCryptoMap cryptoDynamicMap, int depth, boolean addTableRows, Object[] filteredObjects, Object expandObject, List expandedList) {
    // Depth grows by 1 for an entry with no owned object and by getMaxSize() when the owned
    // object's type is 8, whether the entry is hidden or shown. Shown rows therefore keep the
    // position they have in the full list. Only a filter hides entries.
    for (int i = 0; i < cryptoDynamicMap.getCount(); i++) {
      DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry)cryptoDynamicMap.getEntry(i);
      boolean hidden = false;
      int space = 0;
      TypedValue item = entry.getOwnedObject();
      if (item == null) {
        space = 1;
        hidden = filteredObjects != null;
      } else if (item.getType() == 8) {
        space = ((ExtendedAccessList)item).getMaxSize();
        if (filteredObjects != null && !containsIdentity(filteredObjects, item)) hidden = true;
      }
      // addEntryRows takes no filter, so every rule of a shown list becomes a row unless
      // expandObject narrows them.
      if (!hidden) addEntryRows(node, entry, depth, addTableRows, null, expandObject, expandedList);

      // Example: entries owning lists of max size 3, none and 2 start at depths 0, 3 and 4, even
      // when the first entry is hidden.
      depth += space;
    }
  }

  private void addEntryRows(InterfaceNode interfaceNode, DynamicCryptoMapEntry entry, int depth, boolean addTableRows, PolicyRow2 expandedRow, Object expandObject, List expandedList) {
    // A static entry that names a dynamic map is replaced by that map's entries, starting at the
    // same depth, with no filter or expand object; an unknown name adds nothing. Either way the
    // static entry gets no row of its own.
    if (entry.isStatic()) {
      String subMap = ((CryptoMapStaticEntry)entry).getDynamicMapName();
      if (subMap != null) {
        DynamicCryptoMap cryptoDynamicMap = MainFrameController.currentDevice().getFailover().getPolicyContext().findMapByName(subMap);
        if (cryptoDynamicMap != null) addChildEntries(interfaceNode, cryptoDynamicMap, depth, addTableRows, null, null, null);
        return;
      }
    }
    // The entry gets one row per rule when it owns a list or an expand object is set; otherwise it
    // gets a single placeholder row.
    if (expandObject != null || entry.getOwnedObject() != null) {
      DynamicCryptoMapEntry expandedEntry = expandedRow != null ? expandedRow.entry : null;
      ExtendedAccessRule expandedDetail = expandedRow != null ? expandedRow.details : null;
      ExtendedAccessList acl = (ExtendedAccessList)entry.getOwnedObject();
      ExtendedAccessRule[] entries = acl.getEntries();
      if (entries.length == 0) {
        throw new IllegalAccessError("empty ACL");
      }
      for (int j = 0; j < entries.length; j++) {
        // Skipped rules still advance j, so kept rows stay at their full-list offsets. Each list
        // with a kept rule is added to expandedList once, compared with equals.
        if (expandObject != null) {
          if (!entries[j].references(expandObject)) continue;
          if (expandedList != null && !listContains(expandedList, acl)) expandedList.add(acl);
        }
        PolicyRow2 row = new PolicyRow2(entry, entries[j], columnModel);
        // Depth is 1-based and the insert index is 0-based: at depth 3, rule 0 goes to child 3
        // with depth 4.
        row.depth = depth + j + 1;
        if (addTableRows) {
          addRow(interfaceNode, depth + j, row);
          trafficRows.add(row);
        } else if (entry != expandedEntry || entries[j] != expandedDetail) { // don't expand the detail we selected
          interfaceNode.addChild(row);
        }
      }
    } else {
      addEntryRow(interfaceNode, entry, depth, addTableRows);
    }
  }

  private void addEntryRow(InterfaceNode interfaceNode, DynamicCryptoMapEntry entry, int depth, boolean addTableRows) {
    PolicyRow2 row;
    if (entry.isStatic()) {
      row = new NoTrafficTable((CryptoMapStaticEntry)entry, columnModel);
    } else {
      // dynamic entry, so construct "Any" ACE row
      row = new AnyTrafficRow(entry, columnModel);
    }
    if (addTableRows) {
      addRow(interfaceNode, depth, row);
      trafficRows.add(row);
    } else {
      interfaceNode.addChild(row);
    }
  }

  /**
   * Clearing the filter turns grouping back on even for a view that a filtered loadRows made
   * ungrouped; the read-only flag is left unchanged.
   */
  public void setFilter(CompositeFilter compositeFilter) {
    filter = compositeFilter;
    // disable grouping if filter exists; display raw model
    groupingEnabled = (filter == null);
    setFiltersApplied(filter != null);
  }

  @Override
  protected boolean shouldBeFiltered(Row row) {
    // Without a filter nothing is hidden. With one, groups are matched by interface name, policy
    // rows (placeholders included) by their rule, and any other row is hidden. The result is
    // inverted because true means hide.
    boolean displayable = true;
    if (filter != null) {
      if (row instanceof InterfaceNode) {
        String interfaceName = ((InterfaceNode)row).interfaceName;
        displayable = filter.matchesString(interfaceName);
      } else {
        if (row instanceof PolicyRow2) {
          ExtendedAccessRule selector = ((PolicyRow2)row).details;
          displayable = filter.matchesRule(selector);
        } else {
          displayable = false;
        }
      }
    }

    return !displayable;
  }

  public Row findTrafficRow(DynamicCryptoMapEntry entry) {
    for (int i = 0; i < trafficRows.size(); i++) {
      Object row = trafficRows.get(i);
      if (row instanceof PolicyRow2) {
        PolicyRow2 pr = (PolicyRow2)row;
        if (pr.entry == entry) return pr;
      }
    }
    return null;
  }

  private InterfaceNode lookupGroupRow(String interfaceName) {
    List rows = getOriginalRows();
    for (int i = 0; i < rows.size(); i++) {
      InterfaceNode node = (InterfaceNode)rows.get(i);
      if (node.interfaceName.equals(interfaceName)) {
        return node;
      }
    }
    return null;
  }

  private InterfaceNode getOrCreateGroup(String interfaceName) {
    InterfaceNode node = lookupGroupRow(interfaceName);
    if (node == null) {
      node = new InterfaceNode(interfaceName);
      addRow(node);
    }
    return node;
  }

  @Override
  public void onItemAdded(ConfigObject owner, ValidatedModel item, int index) {
    // A new rule gets a row in each group that shows its list; a new entry gets rows in each group
    // of an interface its map reaches. Other items are ignored.
    if (item instanceof ExtendedAccessRule) {
      addRuleRows((ExtendedAccessList)owner, (ExtendedAccessRule)item, index);
    } else if (item instanceof DynamicCryptoMapEntry) {
      addEntryToGroups((DynamicCryptoMap)owner, (DynamicCryptoMapEntry)item, index);
    }
  }

  /**
   * Each group's children are walked in blocks: one row for an entry without a list, otherwise
   * getObjectCount rows, and only each block's first row is read. Where that entry owns the list,
   * the new row goes to block start plus index, so a block at child 4 with index 1 gets it at
   * child 5. rowCount grows with each insert so the walk still reaches the last child.
   */
  private void addRuleRows(ExtendedAccessList acl, ExtendedAccessRule item, int index) {
    trafficRows.clear();
    List groupRows = getOriginalRows();

    for (int i = 0; i < groupRows.size(); i++) {
      InterfaceNode node = (InterfaceNode)groupRows.get(i);
      int rowCount = node.getChildrenCount();
      for (int j = 0; j < rowCount;) {
        PolicyRow2 v = (PolicyRow2)node.getChildAt(j);
        if (v.entry.getOwnedObject() == acl) {
          PolicyRow2 row = new PolicyRow2(v.entry, item, columnModel);
          addRow(node, j + index, row);
          trafficRows.add(row);
          rowCount++;
        }
        if (v.entry.getOwnedObject() == null) {
          j += 1;
        } else {
          j += v.entry.getObjectCount();
        }
      }
    }
  }

  private void addEntryToGroups(DynamicCryptoMap owner, DynamicCryptoMapEntry item, int index) {
    trafficRows.clear();
    // Each target group is found or appended as a new top-level row. Its sumSizesFiltered gives
    // the insert depth for this entry and index, and the group is then expanded.
    String[] groupNames = getGroupNames(owner);
    for (int i = 0; i < groupNames.length; i++) {
      InterfaceNode node = getOrCreateGroup(groupNames[i]);
      int depth = node.sumSizesFiltered(owner, item, index);
      addEntryRows(node, item, depth, true, null, null, null);
      expandRow(node, true);
    }
  }

  private static String[] getGroupNames(DynamicCryptoMap owner) {
    // A crypto map names its interfaces directly; a dynamic map gathers the interface names of
    // every crypto map found for its name, in set iteration order.
    if (owner instanceof CryptoMap) {
      CryptoMap cryptoMap = (CryptoMap)owner;
      String[] groupNames = new String[cryptoMap.getInterfaceNames().size()];
      cryptoMap.getInterfaceNames().toArray(groupNames);
      return groupNames;
    }
    Firewall device = MainFrameController.currentDevice();
    // collect the interface names of the crypto maps found for this dynamic map
    Set maps = device.getFailover().getPolicyContext().findInterfacesWithAcl(owner.getName());
    ArrayList arrayList = new ArrayList();
    for (Iterator iterator = maps.iterator(); iterator.hasNext();) {
      CryptoMap map = (CryptoMap)iterator.next();
      arrayList.addAll(map.getInterfaceNames());
    }
    String[] groupNames2 = new String[arrayList.size()];
    arrayList.toArray(groupNames2);
    return groupNames2;
  }

  @Override
  public void onItemMoved(ConfigObject owner, ValidatedModel item, int oldIndex, int newIndex) {
    // Only rule moves are handled. The rule's rows are removed from every group before being
    // rebuilt at newIndex, so no old row remains beside the new one. Entry moves are ignored.
    if (item instanceof ExtendedAccessRule) {
      ExtendedAccessList acl = (ExtendedAccessList)owner;
      ExtendedAccessRule rule = (ExtendedAccessRule)item;
      removeRowsFor(rule);
      addRuleRows(acl, rule, newIndex);
    }
  }

  @Override
  public void onItemRemoved(ConfigObject owner, ValidatedModel item, int index) {
    // Rows for the removed item are only repainted here; they leave the table through
    // onItemChanged. After a row whose rule has a list, i skips the rest of that block, so a list
    // of max size 3 at row 5 resumes at row 8.
    List rows = getRows();
    for (int i = 0; i < rows.size(); i++) {
      Row row = (Row)rows.get(i);
      if (row instanceof PolicyRow2) {
        PolicyRow2 details = (PolicyRow2)row;
        if (item == details.entry) {
          fireTableRowsUpdated(i, i);
        }
        if (details.details != null && details.details.getAccessList() != null) {
          i += details.details.getAccessList().getMaxSize() - 1;
        }
      }
    }
  }

  @Override
  public void onItemChanged(ConfigObject owner, ValidatedModel item, int position) {
    // Rules and entries lose their rows, a crypto map loses its interfaces' groups, and anything
    // else is only printed.
    if (item instanceof ExtendedAccessRule ||
            item instanceof DynamicCryptoMapEntry) {
      removeRowsFor(item);
    } else if (item instanceof CryptoMap) {
      removeGroupsFor((CryptoMap)item);
    } else if (item instanceof DynamicCryptoMap) {
      System.out.println("Deleted CryptoDynamicMap: " + ((DynamicCryptoMap)item).getName());
    } else {
      System.out.println("Deleted unknown object: " + item.toString());
    }
  }

  /**
   * Rows are collected first and removed afterwards, so no list changes while it is being walked.
   * A row matches by identity on its rule or its entry, so removing an entry drops all its rows. A
   * group goes too once every child has matched, but an empty group never does.
   */
  private void removeRowsFor(ValidatedModel item) {
    // iterate over list of groups (original table rows)
    List groupRows = getOriginalRows();
    ArrayList rowsToDelete = new ArrayList();
    for (Iterator iterator = groupRows.iterator(); iterator.hasNext();) {
      InterfaceNode node = (InterfaceNode)iterator.next();
      boolean found = false;
      int removed = 0;
      for (int i = 0; i < node.getChildrenCount(); i++) {
        PolicyRow2 v = (PolicyRow2)node.getChildAt(i);
        if (v.details == item || v.entry == item) {
          rowsToDelete.add(v);
          found = true;
          removed++;
        }
      }
      if (found && node.getChildrenCount() == removed) {
        // group has no rows left, so remove it too
        rowsToDelete.add(node);
      }
    }
    for (Iterator iterator = rowsToDelete.iterator(); iterator.hasNext();) {
      Row row = (Row)iterator.next();
      removeRow(row);
    }
  }

  private void removeGroupsFor(CryptoMap cryptoMap) {
    // iterate over list of groups (original table rows)
    List groupRows = getOriginalRows();
    ArrayList rowsToDelete = new ArrayList();
    for (Iterator iterator = groupRows.iterator(); iterator.hasNext();) {
      InterfaceNode groupRow = (InterfaceNode)iterator.next();
      if (cryptoMap.getInterfaceNames().contains(groupRow.interfaceName)) {
        rowsToDelete.add(groupRow);
      }
    }
    for (Iterator iterator = rowsToDelete.iterator(); iterator.hasNext();) {
      Row groupRow = (Row)iterator.next();
      removeRow(groupRow);
    }
  }

  private void setupHeaders(ToolTipTreeTable table) {
    int[] widths = new int[getColumnCount()];
    System.arraycopy(columnWidths, 0, widths, 0, widths.length);
    table.setColumnWidthsPixels(widths);
    TableColumnModel tcm = table.getColumnModel();
    TableColumnGroup tcg = new TableColumnGroup("Traffic Selection");
    // Model columns 1 to 5, # through Action, share a Traffic Selection header.
    for (int i = 1; i <= 5; i++) {
      tcg.add(tcm.getColumn(i));
    }
    // The header cast below holds only after nested headers are enabled here; reordering is then
    // locked so the grouped layout stays fixed.
    table.setNestedTableHeader(true);
    ((NestedTableHeader)table.getTableHeader()).addColumnGroup(tcg);
    table.getTableHeader().setReorderingAllowed(false);
  }

}
