/*
 * Shows access-rule groups as expandable top-level rows, each holding its rule entries as child
 * rows, in a table with spanning group rows, per-row styles and nested column headers. loadPolicy
 * builds the rows from the firewall's policy registry and fills in generated implicit or default
 * groups where none is configured. It then subscribes to the registry and the rule container, so
 * onAttached and onChanged rebuild group rows and the visit callbacks keep child rows in step with
 * edits to access lists. shouldBeFiltered applies an optional CompositeRule together with an
 * empty/non-empty mode, loadMatchingRules reuses the model for search results, and
 * validateCellEdit vets inline edits.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.AccessGroup;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.ServiceObject;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.ModelListener;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.gui.menu.CellStyles;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

/**
 * Acts as the table model, span and style provider, registry listener and rule-container visitor
 * at once, so one instance reacts to both group-level and entry-level changes.
 */
public class AccessRuleTableModel extends RowTableModel<Row> implements SpanModel, StyleModel, ModelListener, ChangeVisitor {

  /**
   * Column positions are fixed: configureTable groups 2 to 5 as source and 6 to 8 as destination,
   * and validateCellEdit treats column 8 as the destination service.
   */
  private static final String[] columnNames = { "#", "Enabled", "Source", "User", "Security Group", "Source Service", "Destination", "Security Group", "Destination Service",
      "Action", "Hits", "Logging", "Time", "Description" };

  /**
   * Passed as-is to the table in configureTable.
   */
  private static final int[] columnWidths = { 50, 45, 130, 130, 130, 130, 130, 100, 60, 50, 50, 50, 300 };

  /**
   * When true, loadPolicy reads only type 4 groups and skips the global inbound/outbound group
   * lookup.
   */
  private boolean isGlobalPolicy;

  /**
   * A single span that starts at column 0 and covers one row across every column; getCellSpanAt
   * only moves its row, so each returned span holds only until the next call.
   */
  private final CellSpan cellSpan = new CellSpan(0, 0, 1, columnNames.length);

  /**
   * Null means no rule filter; shouldBeFiltered then applies only the filter mode.
   */
  private CompositeRule   filter;
  /**
   * 512 keeps groups whose access object is non-empty, 1024 keeps empty ones, and any other value,
   * including the initial 1536, keeps all.
   */
  private int             filterMode = 1536;

  // used in handling certain model events
  private final List<AccessRuleRow> matchedChildRows = new ArrayList();

  /**
   * Set by loadPolicy and read by createImplicitRule and onChanged, so loadPolicy must run before
   * any model event arrives.
   */
  private Firewall        policy;

  public AccessRuleTableModel() {
    this(false);
  }

  /**
   * The flag cannot change later; it only shapes what loadPolicy loads.
   */
  public AccessRuleTableModel(boolean isGlobal) {
    isGlobalPolicy = isGlobal;
  }

  /**
   * The model must be set first so the column model holds the columns that the groups and widths
   * refer to.
   */
  public void configureTable(ConfigTable table) {

    table.setModel(this);

    TableColumnModel colModel = table.getColumnModel();
    table.setNestedTableHeader(true);

    TableColumnGroup source = new TableColumnGroup("<html><b>Source Criteria:");
    source.add(colModel.getColumn(2));
    source.add(colModel.getColumn(3));
    source.add(colModel.getColumn(4));
    source.add(colModel.getColumn(5));

    TableColumnGroup dest = new TableColumnGroup("<html><b>Destination Criteria:");
    dest.add(colModel.getColumn(6));
    dest.add(colModel.getColumn(8));
    dest.add(colModel.getColumn(7));

    NestedTableHeader th = (NestedTableHeader) table.getTableHeader();
    th.addColumnGroup(source);
    th.addColumnGroup(dest);

    table.setColumnAutoResizable(true);
    table.setColumnWidths(columnWidths);
    table.setColumnFlag(1, true);
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int col) {
    return columnNames[col];
  }

  /**
   * Group rows span the full width as one cell; rule rows return null and keep ordinary cells.
   */
  @Override
  public CellSpan getCellSpanAt(int row, int col) {
    if (getRowAt(row) instanceof RuleTreeNode) {
      cellSpan.setRow(row);
      return cellSpan;
    }
    return null;
  }

  @Override
  public boolean isCellSpanOn() {
    return true;
  }

  /**
   * Group rows get the group style; a rule row is marked when its entry is inactive or logged, so
   * an active, unlogged entry stays plain.
   */
  @Override
  public CellStyle getCellStyleAt(int row, int col) {
    Row obj = getRowAt(row);
    if (obj instanceof RuleTreeNode) {
      return CellStyles.GROUP_ROW;
    }
    if (obj instanceof AccessRuleRow) {
      AccessRuleRow rule = (AccessRuleRow) obj;
      if (!((AccessRuleRow) obj).rule.isActive() || rule.rule.isLogged()) {
        return CellStyles.MARKED_ROW;
      }
    }
    return CellStyles.PLAIN_ROW;
  }

  @Override
  public boolean isCellStyleOn() {
    return true;
  }

  /**
   * Rows come out interface by interface, inbound before outbound for each type, with any global
   * rows appended last; indexForInsert relies on global rows being at the end.
   */
  public void loadPolicy(Firewall fw) {

    policy = fw;
    matchedChildRows.clear();
    List accessLists = new ArrayList();

    // A global model reads only type 4 groups; otherwise each interface is checked for types 1 and
    // 2.
    final int types[] = isGlobalPolicy ? new int[] { 4 } : new int[] { 1, 2 };

    PolicyContainer cdRegistry = fw.getCdRegistry();
    // Global groups are looked up only for a non-global model with feature 167 enabled; keys 1 and
    // 2 give the inbound and outbound group, both stored under an empty name.
    boolean globalAcl = !isGlobalPolicy && fw.isFeatureEnabled(167);
    GlobalAccessGroup igroup = globalAcl ? (GlobalAccessGroup) cdRegistry.getObjectByName(1, "") : null;
    GlobalAccessGroup ogroup = globalAcl ? (GlobalAccessGroup) cdRegistry.getObjectByName(2, "") : null;

    FirewallInterface[] ifs = fw.getInterfaces();
    for (FirewallInterface nameIf : ifs) {

      String nif = nameIf.getNameIf();
      for (int t = 0; t < types.length; t++) {

        AccessGroup inRoot = (AccessGroup) cdRegistry.findObject(1, nif, types[t]);
        if (inRoot != null) {
          accessLists.add(new RuleTreeNode(inRoot));

        } else if (types[t] == 1 && !fw.isFwsmFamily() && igroup == null) {
          accessLists.add(createImplicitRule(nif, false));
        }

        // For interfaces where isaModelId is true, only the inbound side is listed.
        if (nameIf.isaModelId()) {
          continue;
        }
        AccessGroup outRoot = (AccessGroup) cdRegistry.findObject(2, nif, types[t]);
        if (outRoot != null) {
          accessLists.add(new RuleTreeNode(outRoot));

        } else if (types[t] == 1 && !fw.isFwsmFamily() && ogroup == null) {
          accessLists.add(createImplicitRule(nif, true));
        }

      } // end for-types
    } // end for-interfaces

    // With global groups on, each direction shows either its configured global group or a
    // generated default row.
    if (globalAcl) {
      if (igroup != null) {
        accessLists.add(new GroupRuleRow(igroup));
      } else {
        accessLists.add(createDefaultRule(false));
      }

      if (ogroup != null) {
        accessLists.add(new GroupRuleRow(ogroup));
      } else {
        accessLists.add(createDefaultRule(true));
      }
    }

    // Replaces all rows at once, so earlier rows and filter results are dropped.
    setOriginalRows(accessLists);

    // Both subscriptions are made after the rows are set, because the callbacks find their rows
    // through findRule on these rows.
    fw.getZoneOne().addVisitor(this);
    fw.getCdRegistry().addListener(this);
  }

  /**
   * Collects every interface with a lower security level than nif; for example, with nif at level
   * 100 and others at 50 and 0, both are listed and one permit entry is added with those names as
   * remarks. At the lowest level, or on a transparent interface, the list is empty and the group
   * gets no child.
   */
  private RuleTreeNode createImplicitRule(String nif, boolean outbound) {

    FirewallInterface iface = policy.getInterfaceByKey(nif);
    int source = iface.getSecurityLevel();

    List<String> destList = new ArrayList();
    boolean source_is_ts = iface.isTransparent();

    FirewallInterface[] ifs = policy.getInterfaces();
    for (int i = 0; i < ifs.length; i++) {
      if (!source_is_ts && ifs[i].getSecurityLevel() < source) {
        destList.add(ifs[i].getNameIf());
      }
    }

    AccessGroup empty = RuleTreeNode.createEmptyEntry(nif, outbound);
    if (destList.size() > 0) {
      empty.getAccessObject().add(AccessRuleRow.newRuleWith(true, "Implicit rule: Permit all traffic to less secure networks", outbound));
    }

    RuleTreeNode output = new RuleTreeNode(empty);
    if (destList.size() > 0) {
      ((AccessRuleRow)output.getChildAt(0)).setImplicitAndRemarks(true, destList);
    }
    return output;
  }

  /**
   * Wraps a generated default global entry for the given direction.
   */
  private GroupRuleRow createDefaultRule(boolean outbound) {
    return new GroupRuleRow(GroupRuleRow.createDefaultEntry(outbound));
  }

  /**
   * Builds one unnumbered group row per group, holding only the entries that match; groups with no
   * match are left out, and each distinct ACL of a matching entry is added to acl_list when it is
   * not null.
   */
  public void loadMatchingRules(Object[] list, Object match, List<AccessList> acl_list) {

    List newRows = new ArrayList();
    for (int i = 0; i < list.length; i++) {
      AccessGroup group = (AccessGroup) list[i];
      RuleTreeNode node = group.isGlobal()
                          ? new GroupRuleRow((GlobalAccessGroup) group, false)
                          : new RuleTreeNode(group, false);
      node.numbered = false;

      ExtendedAce[] matches = group.getAccessObject().toEntryArray();
      for (ExtendedAce rule : matches) {
        if (rule.matches(match)) {
          AccessRuleRow nrule = new AccessRuleRow(rule);
          // Numbers are one-based from the entry's index, so an entry at index 4 shows as 5 even
          // if earlier entries were left out.
          nrule.number = rule.getIndex() + 1;
          node.addChild(nrule);

          if (acl_list != null && !acl_list.contains(rule.getAcl())) {
            acl_list.add(rule.getAcl());
          }
        }
      }

      if (node.getChildrenCount() > 0) {
        newRows.add(node);
      }
    }

    // Auto-expand is set before the rows so the matches show without opening each group.
    setAutoExpand(true);
    setOriginalRows(newRows);
  }

  /**
   * Returns 1 as soon as any entry in any group matches, and 0 otherwise, including for an empty
   * array.
   */
  public static int containsMatch(Object[] list, Object match) {

    @SuppressWarnings("unused")
    List newRows = new ArrayList();
    for (int i = 0; i < list.length; i++) {
      AccessGroup group = (AccessGroup) list[i];
      RuleTreeNode node = group.isGlobal()
                          ? new GroupRuleRow((GlobalAccessGroup) group, false)
                          : new RuleTreeNode(group, false);
      node.numbered = false;

      ExtendedAce[] matches = group.getAccessObject().toEntryArray();
      for (ExtendedAce rule : matches) {
        if (rule.matches(match)) {
          return 1;
        }
      }
    }

    return 0;
  }

  /**
   * Passing null clears the rule filter; in both cases the filters are re-run.
   */
  public void setFilter(CompositeRule filter) {
    this.filter = filter;
    setFiltersApplied(true);
  }

  /**
   * Filters are re-run only when the mode really changes.
   */
  public void setFilterMode(int newMode) {
    boolean filterApplied = newMode != filterMode;
    filterMode = newMode;
    if (filterApplied) {
      setFiltersApplied(true);
    }
  }

  /**
   * For example, with mode 512 an empty access object is excluded, and with 1024 a non-empty one
   * is excluded.
   */
  boolean matchesFilterMode(AccessList acl) {
    boolean include = true;
    boolean empty = acl.isEmpty();
    switch (filterMode) {
      case 512:
        include = !empty;
        break;
      case 1024:
        include = empty;
        break;
    }
    return include;
  }

  /**
   * Returns true to hide a row. With a filter, a group row is hidden when it fails the mode, its
   * tag is rejected, or none of its children is accepted. The accepted state of each child is
   * stored on it, and a child row then just reads that flag. Without a filter, the match count is
   * reset to -1 and only the mode applies, so child rows stay visible.
   */
  @Override
  protected boolean shouldBeFiltered(Row row) {

    boolean candidate = true;
    if (filter != null) {
      if (row instanceof RuleTreeNode) {
        RuleTreeNode node = (RuleTreeNode) row;
        if (!matchesFilterMode(node.getEntry().getAccessObject())) {
          return true;
        }
        String hash = node.entry.getTag();

        candidate = filter.acceptsTag(hash);
        if (candidate) {

          // check the children for matches
          int matches = 0;
          int children = node.getChildrenCount();
          for (int i = 0; i < children; i++) {

            AccessRuleRow rule = (AccessRuleRow) node.getChildAt(i);

            if (filter.accepts(rule.rule)) {
              rule.setMatched(true);
              matches++;
            } else {
              rule.setMatched(false);
            }
          }

          node.setMatchCount(matches);
          candidate = matches > 0;
        }

      } else if (row instanceof AccessRuleRow) {

        candidate = ((AccessRuleRow) row).isMatched();
      }

    } else if (row instanceof RuleTreeNode) {

      ((RuleTreeNode) row).setMatchCount(-1);
      if (!matchesFilterMode(((RuleTreeNode) row).getEntry().getAccessObject())) {
        return true;
      }
    }

    return !candidate;
  }

  /**
   * Scans only the top-level rows and casts each to RuleTreeNode, returning the first whose tag,
   * type and isEmpty() flag equal the key; null when none does.
   */
  public RuleTreeNode findRule(String tag, int type, boolean out) {
    List<Row> rows = getOriginalRows();
    for (Row row : rows) {
      RuleTreeNode node = (RuleTreeNode) row;
      AccessGroup acl = node.entry;
      if (acl.getTag().equals(tag) && acl.getType() == type && acl.getAccessObject().isEmpty() == out) {

        return node;
      }
    }

    return null;
  }

  /**
   * Searches only the rows added by the latest insertChildRows, since that call clears the list
   * first.
   */
  public Row findChildRow(String tag, int type, boolean out) {

    for (AccessRuleRow row : matchedChildRows) {
      RuleTreeNode node = (RuleTreeNode) row.getParent();
      AccessGroup acl = node.entry;
      if (acl.getTag().equals(tag) && acl.getType() == type && acl.getAccessObject().isEmpty() == out) {

        return row;
      }
    }

    return null;
  }

  
  /**
   * Orders by tag, then puts type 1 before a different type, then a false flag before a true one.
   * For example, the same tag with type 1 against a group of type 2 gives -1.
   */
  private int compareRule(String tag, int type, boolean out, AccessGroup group) {
      int result = tag.compareTo(group.getTag());
      if (result != 0) {
          return result;
      } else if (type != group.getType()) {
          return (type == 1 ? -1 : 1);
      } else if (out == group.getAccessObject().isEmpty()) {
          return 0;
      } else {
          return out ? 1 : -1;
      }
  }

  /**
   * Returns the index of the first global row or of the first row that sorts after the key,
   * whichever comes first, so new rows keep the sort and stay above the global rows; returns -1
   * when no row qualifies.
   */
  private int indexForInsert(String tag, int type, boolean out) {

      List<Row> rows = getOriginalRows();

      // find the insert point
      for (Row row : rows) {

          AccessGroup acl = ((RuleTreeNode)row).entry;
          if (acl.isGlobal()) {
              return getOriginalRows().indexOf(row);
          }

          if (compareRule(tag, type, out, acl) < 0) {
              return getOriginalRows().indexOf(row);
          }
      }

      return -1;
  }

  /**
   * Type 1 and global groups replace an existing row for the same key at its old position; other
   * groups, or a key with no row, go to the sorted insert point.
   */
  @Override
  public void onAttached(AbstractDMObject parent, RuleHolder newdata) {

    if (!(newdata instanceof AccessGroup)) {
      return;
    }

    AccessGroup rule = (AccessGroup) newdata;
    int type = rule.getType();
    String tag = rule.getTag();
    boolean outbound = rule.getAccessObject().isEmpty();

    int location = -1;

    // replace an existing row for the same entry
    if (rule.getType() == 1 || rule.isGlobal()) {

        RuleTreeNode existing = findRule(tag, type, outbound);
        if (existing != null) {
            location = getOriginalRows().indexOf(existing);
            removeRow(existing);
        }
    }

    if (location == -1) {

        location = indexForInsert(tag, type, outbound);
    }

    RuleTreeNode node = rule.isGlobal()
                      ? new GroupRuleRow((GlobalAccessGroup) rule)
                      : new RuleTreeNode(rule);
    addRow((Row) getRoot(), location, node);

    // if group rule, then remove matching no group rule
    if (rule.isGlobal()) {

        // A copy is iterated because removeRow changes the rows; each implicit row whose isEmpty()
        // flag equals the new global group's is removed.
        List<Row> keys = new ArrayList(getOriginalRows());
        for (Row key : keys) {

            if (key == node) {
                continue;
            }
            AccessGroup compare = ((RuleTreeNode)key).entry;
            if (compare.isImplicit()) {
                if (compare.getAccessObject().isEmpty() == outbound) {
                    removeRow(key);
                }
            }
        }
    }
  }

  /**
   * Detaching a group changes no rows here.
   */
  @Override
  public void onDetached(AbstractDMObject parent, RuleHolder rule) {
  }

  /**
   * Removes the changed group's row but keeps its position, then may put a generated row in that
   * position and, for a global group, restore implicit rows for interfaces without their own type
   * 1 group.
   */
  @Override
  public void onChanged(AbstractDMObject parent, RuleHolder child) {

    if (!(child instanceof AccessGroup)) {
      return;
    }
    AccessGroup rule = (AccessGroup) child;

    int type = rule.getType();
    String tag = rule.getTag();
    boolean outbound = rule.getAccessObject().isEmpty();

    int location = -1;

    RuleTreeNode original = findRule(tag, type, outbound);
    if (original != null) {
        location = getOriginalRows().indexOf(original);
        removeRow(original);
    }

    // maintain sort; recompute the insert point
    if (location == -1) {
        location = indexForInsert(tag, type, outbound);
    }

    // Outside the FWSM family only; inside it, no generated rows are added here.
    boolean local_ctx = policy.isFwsmFamily();
    PolicyContainer cdRegistry = (PolicyContainer) parent;

    // A type 1 group is replaced by an implicit row only when no global group exists for its
    // direction; a global group is always replaced by a default row.
    if ((type == 1 && cdRegistry.getObjectByName(outbound ? 2 : 1, "") == null) || rule.isGlobal()) {

      if (!local_ctx) {
        RuleTreeNode node = rule.isGlobal()
                          ? createDefaultRule(outbound)
                          : createImplicitRule(tag, outbound);

        addRow((Row) getRoot(), location, node);
        expandRow(node, true);
      }
    }

    // add implicit rules for interfaces that have no entry
    if (rule.isGlobal() && !local_ctx) {

        FirewallInterface[] ifs = policy.getInterfaces();
        for (FirewallInterface nameIf : ifs) {

            String nif = nameIf.getNameIf();
            AccessGroup inRoot =
              (AccessGroup) cdRegistry.findObject(outbound ? 2 : 1, nif, 1);

            // Interfaces where isaModelId is true get no outbound implicit row, as in loadPolicy.
            if (inRoot == null && !(outbound && nameIf.isaModelId())) {
              addRow((Row) getRoot(), indexForInsert(nif, 1, outbound),
                                               createImplicitRule(nif, outbound));
            }
        }
    }
  } // end onChanged()

  /**
   * Only rule entries are handled; other inserted children are ignored.
   */
  @Override
  public void visitInserted(AbstractDMObject parent, RuleHolder child, int index) {
    if (child instanceof ExtendedAce) {
      insertChildRows((AccessList) parent, (ExtendedAce) child, index);
    }
  }

  /**
   * Adds a row for the new entry, at the same index, under every group row that refers to this
   * access list, except implicit placeholder groups. The new rows become the contents of
   * matchedChildRows.
   */
  private void insertChildRows(AccessList acl, ExtendedAce match, int index) {

    Object[] acls = acl.getReferrers(AccessGroup.class).toArray();

    matchedChildRows.clear();
    for (int i = 0; i < acls.length; i++) {

        AccessGroup parent = (AccessGroup) acls[i];
        RuleTreeNode holder = findRule(parent.getTag(), parent.getType(), parent.getAccessObject().isEmpty());
        if (holder != null) {

            if (!holder.entry.isImplicit()) {
              AccessRuleRow mrule = new AccessRuleRow(match);
              addRow(holder, index, mrule);
              matchedChildRows.add(mrule);
            }
        }
    }
  }

  /**
   * Removing first and then inserting at the new index keeps each group's children in the same
   * order as the access list.
   */
  @Override
  public void visitMoved(AbstractDMObject parent, RuleHolder child, int index, int newindex) {
    if (child instanceof ExtendedAce) {

      AccessList acl = (AccessList) parent;
      ExtendedAce match = (ExtendedAce) child;

      removeChildRows(acl, match, index);
      insertChildRows(acl, match, newindex);
    }
  }

  /**
   * A removal only repaints the child row at that index in each referring group.
   */
  @Override
  public void visitRemoved(AbstractDMObject parent, RuleHolder child, int index) {
    if (child instanceof ExtendedAce) {
      fireChildRowsUpdated((AccessList) parent, (ExtendedAce) child, index);
    }
  }

  /**
   * Assumes each group's child at index is the entry at that index in the list; a row with a view
   * index of -1 is skipped.
   */
  private void fireChildRowsUpdated(AccessList acl, ExtendedAce match, int index) {

    Object[] acls = acl.getReferrers(AccessGroup.class).toArray();

    for (int i = 0; i < acls.length; i++) {

      AccessGroup parent = (AccessGroup) acls[i];
      RuleTreeNode holder = findRule(parent.getTag(), parent.getType(), parent.getAccessObject().isEmpty());
      if (holder != null) {
        // get the rule to fire
        AccessRuleRow rule = (AccessRuleRow) holder.getChildAt(index);
        int location = getRowIndex(rule);
        if (location != -1) {
          fireTableRowsUpdated(location, location);
        }
      }
    }
  }

  /**
   * An update removes the child rows at that index from every referring group.
   */
  @Override
  public void visitUpdated(AbstractDMObject parent, RuleHolder child, int index) {
    if (child instanceof ExtendedAce) {
      removeChildRows((AccessList) parent, (ExtendedAce) child, index);
    }
  }

  /**
   * Relies on child positions matching entry indexes in the access list, as insertChildRows keeps
   * them.
   */
  private void removeChildRows(AccessList acl, ExtendedAce match, int index) {

    // remove the rule row from every referencing entry
    Object[] acls = acl.getReferrers(AccessGroup.class).toArray();
    for (int i = 0; i < acls.length; i++) {

      AccessGroup parent = (AccessGroup) acls[i];
      RuleTreeNode holder = findRule(parent.getTag(), parent.getType(), parent.getAccessObject().isEmpty());
      if (holder != null) {
        removeRow((AccessRuleRow) holder.getChildAt(index));
      }
    }
  }

  /**
   * Expands the group first so the returned child is present in the table; an entry attached to a
   * list is found by its index, and a detached one by key equality.
   */
  public Row findChildRowFor(AccessGroup parent, ExtendedAce match) {

    RuleTreeNode holder = findRule(parent.getTag(), parent.getType(), parent.getAccessObject().isEmpty());
    if (holder == null) {
      return null;
    }

    if (!holder.isExpanded()) {
      expandRow(holder, true);
    }

    if (match.getAcl() != null) {
      return (Row) holder.getChildAt(match.getIndex());
    }

    // find the matching rule using object comparisons
    int kids = holder.getChildrenCount();
    for (int j = 0; j < kids; j++) {

      AccessRuleRow match2 = (AccessRuleRow) holder.getChildAt(j);
      if (match2.rule.keyEquals(match)) {
        return match2;
      }
    }

    return null;
  }

  /**
   * Checks the destination service column first, then rejects any edit that would make the rule
   * equal to another entry in the same list.
   */
  @Override
  protected ValidationResult validateCellEdit(TableValidationObject valobj) {
    int col = valobj.getColumn();
    Object newVal = valobj.getNewValue();
    AccessRuleRow rowObj = (AccessRuleRow)getRowAt(valobj.getRow());
    ExtendedAce rule = rowObj.rule;
    if (col == 8 && newVal == null) {
        return new ValidationResult(0, false, 1,
                                    "The Service cannot be empty");
    } else if (col == 8 && newVal instanceof ServiceObject) {
        ServiceObject newService = (ServiceObject)newVal;
        ServiceObject currentService = rule.getService();
        // For current service types 2, 16, 32 or 64, an inline edit may not change the protocol.
        int currentType = currentService.getServiceType();
        if ((currentType == 2 || currentType == 16
             || currentType == 32 || currentType == 64)
             && newService.getProtocol() != currentService.getProtocol()) {
            String msg = "The Service and Source Service should be of the same type.  If you want to edit both the services,"
                             + " then click on the Edit toolbar button to edit the rule.";
            return new ValidationResult(0, false, 1, msg);
        }
    }

    // The edit is applied to a deep copy so the duplicate check leaves the live rule untouched.
    ExtendedAce editedRule = rule.deepCopy();
    AccessRuleRow.setRuleValue(editedRule, valobj.getNewValue(), valobj.getColumn());
    ExtendedAce duplicate = rule.getAcl().findEntry(editedRule);
    // A match at the rule's own index is the rule itself; any other match is reported one-based,
    // so index 2 appears as rule 3.
    if (duplicate != null && duplicate.getIndex() != rule.getIndex()) {
        String msg = MessageFormat.format("The edited rule will become duplicate of rule {0}.", String.valueOf(duplicate.getIndex()+1));
        return new ValidationResult(0, false, 1, msg);
    }
    return ValidationResult.OK;
  }
}
