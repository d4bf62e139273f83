/*
 * Builds and keeps current a tree of rows for a firewall's access policy. It has one parent node
 * per interface access group, or a synthesized implicit node where none is configured, followed by
 * global group nodes when those are available, each parent holding rule rows. loadPolicy builds
 * the rows and then registers this model on the policy's access lists and access policy; after
 * that, the on* callbacks insert, replace or refresh rows in place rather than rebuilding. Parent
 * rows span all columns and use an info style, while inactive or hidden rule rows are drawn
 * disabled. shouldBeFiltered combines a composite filter with an action filter, and validateTable
 * rejects an empty Service, mismatched service types and edits that would duplicate another rule.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.nat.GlobalAccessGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.MemberListener;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.docking.TableEditorRegistry;
import com.cisco.dnd.ToolTipTreeTable;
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
 * Tree table model of access rules grouped by the access group of each interface,
 * followed by the global access groups.
 */

public class RuleTableModel3 extends FilteredValidatingTableModel<Row> implements SpanModel, StyleModel, MemberListener, ItemListener2 {

  /**
   * The order here fixes the column indexes used elsewhere: configureTable groups 2–4 and 5–6
   * under nested headers, and validateTable treats 7 as Service.
   */
  private static final String[] COLUMN_NAMES = {"#", "Enabled", "Source", "User", "Security Group", "Destination", "Security Group", "Service", "Action", "Hits", "Logging", "Time", "Description" };

  private static final int[] COLUMN_WIDTHS = { 50, 45, 130, 130, 130, 130, 130, 100, 60, 50, 50, 50, 300 };

  private boolean ipv6;

  /**
   * A single span object covering every column. getCellSpanAt moves it to the requested row before
   * returning it, so a caller must finish with one span before asking for the next.
   */
  private final CellSpan groupSpan = new CellSpan(0, 0, 1, COLUMN_NAMES.length);

  private CompositeFilter filter;
  /**
   * Selects the case applied by passesActionFilter; the initial 1536 lets every list through.
   */
  private int actionFilter = 1536;

  /**
   * Holds the rule rows created by the latest addChildRows call. It is cleared at the start of
   * each such call and by loadPolicy, and findChildRow searches only these rows.
   */
  private final List<NatRuleTableModel4> childRows = new ArrayList<NatRuleTableModel4>();
  /**
   * Set by loadPolicy and read by createImplicitRule and onChange, so loadPolicy must run before
   * either is used.
   */
  private Firewall policy;

  public RuleTableModel3() {
    this(false);
  }

  public RuleTableModel3(boolean isV6) {
    ipv6 = isV6;
  }

  /**
   * Looks up columns by index in the table's column model, so the model must be installed first.
   * The header cast depends on setNestedTableHeader(true) having been called just above.
   */
  public void configureTable(ToolTipTreeTable table) {
    table.setModel(this);
    TableColumnModel colModel = table.getColumnModel();
    table.setNestedTableHeader(true);
    TableColumnGroup group;
    group = new TableColumnGroup("<html><b>Source Criteria:");
    group.add(colModel.getColumn(2));
    group.add(colModel.getColumn(3));
    group.add(colModel.getColumn(4));

    TableColumnGroup group2 = new TableColumnGroup("<html><b>Destination Criteria:");
    group2.add(colModel.getColumn(5));
    group2.add(colModel.getColumn(6));

    NestedTableHeader header = (NestedTableHeader) table.getTableHeader();
    header.addColumnGroup(group);
    header.addColumnGroup(group2);

    table.setColumnAutoResizable(true);
    table.setColumnWidths(COLUMN_WIDTHS);
    table.setColumnFlag(1, true);
  }

  //
  //  TableModel methods
  //

  @Override
  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  @Override
  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  //
  //  SpanModel methods
  //

  @Override
  public CellSpan getCellSpanAt(int row, int col) {
    // Only parent nodes span. Rule rows return null and keep their own cells.
    if (getRowAt(row) instanceof FilterPolicyNode) {
      groupSpan.setRow(row);
      return groupSpan;
    }
    return null;
  }

  @Override
  public boolean isCellSpanOn() {
    return true;
  }

  //
  //  StyleModel methods
  //
  @Override
  public CellStyle getCellStyleAt(int row, int col) {
    // Style is chosen per row: parent nodes get the info style, inactive or hidden rules get the
    // disabled style, and every other row gets the default style.
    Row node = getRowAt(row);
    if (node instanceof FilterPolicyNode) {
      return TableEditorRegistry.infoCellStyle;
    }
    if (node instanceof NatRuleTableModel4) {
      NatRuleTableModel4 rule = (NatRuleTableModel4) node;
      if (!rule.rule.isActive3() || rule.rule.isHidden()) {
        return TableEditorRegistry.disabledCellStyle;
      }
    }
    return TableEditorRegistry.defaultCellStyle;
  }

  @Override
  public boolean isCellStyleOn() {
    return true;
  }

  //
  //  RuleTableModel methods
  //

  public void loadPolicy(Firewall pol) {
    // Rebuilds the whole row set. For each named interface and each address family, a direction-1
    // node is added, and then a direction-2 node unless the interface is passive. Where no group
    // is configured, family 1 gets an implicit node when isFwsmFamily is false and no global group
    // exists for that direction.
    policy = pol;
    childRows.clear();
    List<Row> written = new ArrayList<Row>();
    // IPv6 models use only family 4. Otherwise families 1 and 2 are both scanned, so an interface
    // can get up to two nodes per direction.
    int[] families = ipv6 ? new int[] { 4 }
        : new int[] { 1, 2 };
    AccessPolicy ap = pol.getFailover();
    // Global groups are looked up only for IPv4 and when feature 167 is enabled; otherwise gin and
    // gout stay null and no global nodes are appended.
    boolean globalAvail = !ipv6 && pol.isFeatureEnabled(167);
    GlobalAccessGroup gin = globalAvail ? (GlobalAccessGroup) ap.findRule(1, "") : null;
    GlobalAccessGroup gout = globalAvail ? (GlobalAccessGroup) ap.findRule(2, "") : null;
    for (FirewallInterface iface : pol.getNamedInterfaces()) {
      String intName = iface.getNameIf();
      for (int i = 0; i < families.length; i++) {
        AccessGroup rule = (AccessGroup) ap.lookupRule(1, intName, families[i]);
        if (rule != null) {
          written.add(new FilterPolicyNode(rule));
        } else if (families[i] == 1 && !pol.isFwsmFamily() && gin == null) {
          written.add(createImplicitRule(intName, false));
        }
        // A passive interface skips the direction-2 lookup, so it never gets a direction-2 node.
        if (iface.isPassive()) {
          continue;
        }
        rule = (AccessGroup) ap.lookupRule(2, intName, families[i]);
        if (rule != null) {
          written.add(new FilterPolicyNode(rule));
        } else if (families[i] == 1 && !pol.isFwsmFamily() && gout == null) {
          written.add(createImplicitRule(intName, true));
        }
      }
    }
    // Global nodes are appended after all interface nodes. findInsertIndex depends on this order
    // when it stops at the first global row.
    if (globalAvail) {
      if (gin != null) {
        written.add(new GlobalRuleNode(gin));
      } else {
        written.add(createDefaultRule(false));
      }
      if (gout != null) {
        written.add(new GlobalRuleNode(gout));
      } else {
        written.add(createDefaultRule(true));
      }
    }

    setOriginalRows(written);

    // Listeners are registered only after setOriginalRows, so any callback finds the rows it
    // searches already in place.
    policy.getExtendedAccessLists().addListener((ItemListener2) this);
    policy.getFailover().addListener(this);
  }

  private FilterPolicyNode createImplicitRule(String intName, boolean outbound) {
    // Builds a node for an interface that has no configured group. realIfaces collects every named
    // interface whose security level is below this one's, and stays empty when this interface is
    // top. For example, with levels 100, 50 and 0 on inside, dmz and outside, dmz gets [outside].
    // A non-empty list yields a single permit rule whose options carry those names; an empty list
    // yields a node with no rules.
    FirewallInterface iface = policy.findInterface(intName);
    int aMainSec = iface.getSecurityLevel();
    ArrayList<String> realIfaces = new ArrayList<String>();
    boolean topIfc = iface.isTop();
    FirewallInterface[] eths = policy.getNamedInterfaces();

    for (int i = 0; i < eths.length; i++) {
      if (!topIfc && eths[i].getSecurityLevel() < aMainSec) {
        realIfaces.add(eths[i].getNameIf());
      }
    }
    AccessGroup root = FilterPolicyNode.createPolicy(intName, outbound);
    if (realIfaces.size() > 0) {
      root.getAcl().add(NatRuleTableModel4.createRuleWithMode(true, "Implicit rule: Permit all traffic to less secure networks", outbound));
    }
    FilterPolicyNode res = new FilterPolicyNode(root);
    if (realIfaces.size() > 0) {
      ((NatRuleTableModel4) res.getChildAt(0)).setOptions(true, realIfaces);
    }
    return res;
  }

  private GlobalRuleNode createDefaultRule(boolean outbound) {
    return new GlobalRuleNode(GlobalRuleNode.createGlobalRoot(outbound));
  }

  public void loadReferencingRules(final Object[] policiesIDs, final Object filter, final List<ExtendedAccessList> aclFilter) {
    // Builds a view of only the rules that reference the given filter object, grouped under
    // collapsed nodes for the given groups. Groups with no matching rule are left out, and each
    // row's depth is set to its rule index plus one. When aclFilter is given, each access list
    // owning a matching rule is appended to it once.
    final List<Row> aVisible = new ArrayList<Row>();
    for (int i = 0; i < policiesIDs.length; i++) {
      final AccessGroup g = ((AccessGroup) policiesIDs[i]);
      FilterPolicyNode p = g.isGlobal() ? new GlobalRuleNode((GlobalAccessGroup) g, false) : new FilterPolicyNode(g, false);
      p.setExpanded(false);
      ExtendedAccessRule[] rules = g.getAcl().getEntries();
      for (int k = 0; k < rules.length; k++) {
        ExtendedAccessRule rule = rules[k];
        if (rule.references(filter)) {
          NatRuleTableModel4 row = new NatRuleTableModel4(rule);
          row.depth = rule.getIndex4() + 1;
          p.addChild(row);
          if (aclFilter != null && !aclFilter.contains(rule.getAccessList())) {
            aclFilter.add(rule.getAccessList());
          }
        }
      }
      if (p.getChildrenCount() > 0) {
        aVisible.add(p);
      }
    }
    setReadOnly(true);
    setOriginalRows(aVisible);
  }

  public static int containsMatch(Object[] policiesIDs, Object filter) {
    // Returns 1 as soon as any rule in any given group references the filter, and 0 otherwise.
    // Being static, it leaves this model's rows unchanged.
    List <Row> aVisible = new ArrayList<Row>();
    for (int i = 0; i < policiesIDs.length; i++) {
      final AccessGroup g = ((AccessGroup) policiesIDs[i]);
      FilterPolicyNode p = g.isGlobal() ? new GlobalRuleNode((GlobalAccessGroup) g, false) : new FilterPolicyNode(g, false);
      p.setExpanded(false);
      ExtendedAccessRule[] rules = g.getAcl().getEntries();
      for (ExtendedAccessRule rule : rules) {
        if (rule.references(filter)){
           return 1;
        }           
      }
    }   
    return 0;
  }

  public void setFilter(CompositeFilter filter) {
    // Filtering is re-applied even when the same filter is set again. Passing null switches
    // shouldBeFiltered to the action-filter-only path.
    this.filter = filter;
    setFiltersApplied(true);
  }

  public void setActionFilter(int actionFilter) {
    // Filtering is re-applied only when the value actually changes.
    boolean changed = actionFilter != this.actionFilter;
    this.actionFilter = actionFilter;
    if (changed) {
      setFiltersApplied(true);
    }
  }

  boolean passesActionFilter(ExtendedAccessList rule) {
    // Returns true for 1536 and for any value not listed. 512 passes only non-empty lists, and
    // 1024 passes only empty ones.
    boolean pass = true;
    switch (actionFilter) {
      case 1536:
        pass = true;
        break;
      case 512:
        pass = rule.isEmpty() ? false : true;
        break;
      case 1024:
        pass = rule.isEmpty() ? true : false;
        break;
    }
    return pass;
  }

  /**
   * Returns true to hide a row. With a filter, a parent is hidden when it fails the action filter,
   * when its interface name does not match, or when none of its rule rows match. As a side effect,
   * matching children are marked and counted on the parent, and each rule row is then shown only
   * if it was marked. A child therefore reads the mark set while its parent was evaluated. Without
   * a filter, parents get count -1, only the action filter applies, and rule rows are never
   * hidden.
   */
  @Override
  protected boolean shouldBeFiltered(Row row) {
    boolean pass = true;
    if (filter != null) {
      if (row instanceof FilterPolicyNode) {
        FilterPolicyNode node = (FilterPolicyNode) row;
        if (!passesActionFilter(node.getPolicy().getAcl())) {
          return true;
        }
        String ifcName = node.policy.getInterfaceName();
        pass = filter.matchesString(ifcName);
        if (pass) {
          int count = 0;
          int childCount = node.getChildrenCount();
          for (int cindex = 0; cindex < childCount; cindex++) {
            NatRuleTableModel4 r = (NatRuleTableModel4) node.getChildAt(cindex);
            if (filter.matchesRule(r.rule)) {
              r.setMatched(true);
              count++;
            } else {
              r.setMatched(false);
            }
          }
          node.setFilteredCount(count);
          pass = count > 0;
        }
      } else if (row instanceof NatRuleTableModel4) {
        pass = ((NatRuleTableModel4) row).isMatched();
      }
    } else if (row instanceof FilterPolicyNode) {
      ((FilterPolicyNode) row).setFilteredCount(-1);
      if (!passesActionFilter(((FilterPolicyNode) row).getPolicy().getAcl())) {
        return true;
      }
    }
    return !pass;
  }

  // helpers
  public FilterPolicyNode findRule(String ifcName, int dir, boolean local) {
    // Finds the top-level node whose group has this interface name, direction (sequence) and
    // empty-ACL flag, with local compared to isEmpty. Every top-level row is cast to
    // FilterPolicyNode, which GlobalRuleNode rows satisfy.
    for (Row row : getOriginalRows()) {
      FilterPolicyNode p = (FilterPolicyNode) row;
      AccessGroup g = p.policy;
      if (g.getInterfaceName().equals(ifcName) && g.getSequence() == dir && g.getAcl().isEmpty() == local) {
        return p;
      }
    }
    return null;
  }

  public Row findChildRow(String ifcName, int dir, boolean local) {
    // Scans only rows from the latest addChildRows call, matching on the parent's group by the
    // same key as findRule, and returns the first hit.
    for (NatRuleTableModel4 r : childRows) {
      AccessGroup g = ((FilterPolicyNode) r.getParent()).policy;
      if (g.getInterfaceName().equals(ifcName) && g.getSequence() == dir && g.getAcl().isEmpty() == local) {
        return r;
      }
    }
    return null;
  }

  private int compareRules(String ifcName, int dir, boolean local, AccessGroup g) {
    // Orders by interface name first. On equal names, a key with direction 1 sorts before a group
    // of another direction, and any other direction sorts after it. On equal directions, local
    // true sorts after a group whose ACL has entries, and local false sorts before an empty one.
    // Example: ("dmz", 1, false) against a "dmz" group of direction 2 gives -1.
    int res = ifcName.compareTo(g.getInterfaceName());
    if (res == 0) {
      if (dir != g.getSequence()) {
        return dir == 1 ? -1 : 1;
      } else if (local == g.getAcl().isEmpty()) {
        res = 0;
      } else {
        res = local ? 1 : -1;
      }
    }
    return res;
  }

  private int findInsertIndex(String ifcName, int dir, boolean local) {
    // Returns the index of the first top-level row that sorts after the key, or of the first
    // global row, whichever comes first; rows equal to the key are passed over. -1 means the key
    // sorts after every interface row and there is no global row.
    for (Row row : getOriginalRows()) {
      AccessGroup g = ((FilterPolicyNode) row).policy;
      if (g.isGlobal()) {
        return getOriginalRows().indexOf(row);
      }
      int cmp = compareRules(ifcName, dir, local, g);
      if (cmp > 0) {
        continue;
      }
      if (cmp < 0) {
        return getOriginalRows().indexOf(row);
      }
    }
    return -1;
  }

  //
  //  MemberListener implementation
  //
  @Override
  public void onAdd(ConfigObject src, ValidatedModel added) {
    // A node with the same key is removed and its position reused, but the check is made only for
    // direction-1 or global groups. Otherwise the sorted position from findInsertIndex is used.
    // Adding a global group then removes every other top-level node whose group is implicit and
    // whose empty-ACL flag equals the new group's.
    if (added instanceof AccessGroup) {
      AccessGroup group = (AccessGroup) added;
      int dir = group.getSequence();
      String ifcName = group.getInterfaceName();
      boolean local = group.getAcl().isEmpty();

      int insertAt = -1;
      // See if implicit rule already exists
      if (group.getSequence() == 1 || group.isGlobal()) {
        FilterPolicyNode childRow = findRule(ifcName, dir, local);
        if (childRow != null) {
          insertAt = getOriginalRows().indexOf(childRow);
          removeRow(childRow);
        }
      }

      if (insertAt == -1) {
        insertAt = findInsertIndex(ifcName, dir, local);
      }
      FilterPolicyNode row = group.isGlobal() ? new GlobalRuleNode((GlobalAccessGroup) group) : new FilterPolicyNode(group);
      addRow((Row) getRoot(), insertAt, row);
      if (group.isGlobal()) {
        // a global rule replaces the implicit rules of the same kind
        for (Row cr : new ArrayList<Row>(getOriginalRows())) {
          if (cr == row) {
            continue;
          }
          AccessGroup r = ((FilterPolicyNode) cr).policy;
          if (!r.isImplicit() || r.getAcl().isEmpty() != local) {
            continue;
          }
          removeRow(cr);
        }
      }
    }
  }

  @Override
  public void onRemove(ConfigObject src, ValidatedModel removed) {
  }

  /**
   * The node with the same key is removed and its slot kept. A replacement default or implicit
   * node is inserted there and expanded unless policy.isFwsmFamily() is true. That happens for a
   * direction-1 group when no global group is found for the direction picked by local, and for any
   * global group.
   */
  @Override
  public void onChange(ConfigObject src, ValidatedModel changed) {
    if (changed instanceof AccessGroup) {
      AccessGroup group = (AccessGroup) changed;
      int dir = group.getSequence();
      String ifcName = group.getInterfaceName();
      boolean local = group.getAcl().isEmpty();
      int insertAt = -1;
      // See if implicit rule already exists
      FilterPolicyNode existingRow = findRule(ifcName, dir, local);
      if (existingRow != null) {
        insertAt = getOriginalRows().indexOf(existingRow);
        removeRow(existingRow);
      }

      if (insertAt == -1) {
        insertAt = findInsertIndex(ifcName, dir, local);
      }
      // Reads the policy stored by loadPolicy.
      boolean isFwsm = policy.isFwsmFamily();
      // Change notices must come from an AccessPolicy source for this cast to hold.
      AccessPolicy ap = (AccessPolicy) src;
      // && binds tighter than ||, so every global group takes this branch whatever its direction.
      if (dir == 1 && ap.findRule(local ? 2 : 1, "") == null
          || group.isGlobal()) {
        if (!isFwsm) {
          Row newRow = group.isGlobal() ? (Row) createDefaultRule(local) : (Row) createImplicitRule(ifcName, local);
          addRow((Row) getRoot(), insertAt, newRow);
          expandRow(newRow, true);
        }
      }
      // A changed global group also gets implicit family-1 nodes, each at its sorted position, for
      // every interface that lacks a group in the direction picked by local. Passive interfaces
      // are skipped when local is true.
      if (group.isGlobal() && !isFwsm) {
        FirewallInterface[] ifaces = policy.getNamedInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
          String aNameIf = ifaces[i].getNameIf();
          Object rule = ap.lookupRule(!local ? 1 : 2, aNameIf, 1);
          if (rule == null && !(local && ifaces[i].isPassive())) {
            addRow((Row) getRoot(), findInsertIndex(aNameIf, 1, local), createImplicitRule(aNameIf, local));
          }
        }
      }
    }
  }

  //
  //  ItemListener2 implementation
  //
  @Override
  public void onItemAdded(ConfigObject src, ValidatedModel added, int index) {
    // Rule additions to an access list are mirrored into the nodes of the groups collected from
    // that list.
    if (added instanceof ExtendedAccessRule) {
      addChildRows((ExtendedAccessList) src, (ExtendedAccessRule) added, index);
    }
  }

  private void addChildRows(ExtendedAccessList src, ExtendedAccessRule rule, int insertAt) {
    // For each collected group, the matching top-level node gets a new rule row at the list index;
    // implicit nodes are skipped. childRows is reset first, so afterwards it holds exactly the
    // rows added here.
    Object[] policies = src.collectInstances(AccessGroup.class).toArray();
    childRows.clear();
    for (int i = 0; i < policies.length; i++) {
      AccessGroup group = (AccessGroup) policies[i];
      FilterPolicyNode node = findRule(group.getInterfaceName(), group.getSequence(), group.getAcl().isEmpty());
      if (node != null && !node.policy.isImplicit()) {
        NatRuleTableModel4 child = new NatRuleTableModel4(rule);
        addRow(node, insertAt, child);
        childRows.add(child);
      }
    }
  }

  /**
   * A move is handled as removal at the old index followed by insertion at the new one, in each
   * node that uses the list.
   */
  @Override
  public void onItemMoved(ConfigObject src, ValidatedModel moved, int index, int newIndex) {
    if (moved instanceof ExtendedAccessRule) {
      ExtendedAccessList list = (ExtendedAccessList) src;
      ExtendedAccessRule rule = (ExtendedAccessRule) moved;
      removeChildRows(list, rule, index);
      addChildRows(list, rule, newIndex);
    }
  }

  @Override
  public void onItemRemoved(ConfigObject src, ValidatedModel removed, int index) {
    if (removed instanceof ExtendedAccessRule) {
      updateChildRows((ExtendedAccessList) src, (ExtendedAccessRule) removed, index);
    }
  }

  private void updateChildRows(ExtendedAccessList src, ExtendedAccessRule rule, int removedAt) {
    // Removes no rows. It fires an update for the row at removedAt in each matching node, so
    // removedAt must be a valid child index of each of those nodes.
    Object[] policies = src.collectInstances(AccessGroup.class).toArray();
    for (int i = 0; i < policies.length; i++) {
      AccessGroup group = (AccessGroup) policies[i];
      FilterPolicyNode node = findRule(group.getInterfaceName(), group.getSequence(), group.getAcl().isEmpty());
      if (node != null) {
        NatRuleTableModel4 row = (NatRuleTableModel4) node.getChildAt(removedAt);
        int rowIndex = getRowIndex(row);
        if (rowIndex != -1) {
          fireTableRowsUpdated(rowIndex, rowIndex);
        }
      }
    }
  }

  /**
   * Removes the row at the changed index in each node that uses the list; no replacement row is
   * added here.
   */
  @Override
  public void onItemChanged(ConfigObject src, ValidatedModel changed, int index) {
    if (changed instanceof ExtendedAccessRule) {
      ExtendedAccessList list = (ExtendedAccessList) src;
      ExtendedAccessRule rule = (ExtendedAccessRule) changed;
      removeChildRows(list, rule, index);
    }
  }

  private void removeChildRows(ExtendedAccessList src, ExtendedAccessRule rule, int removedAt) {
    // Unlike addChildRows, implicit nodes are not skipped here, and removedAt must be a valid
    // child index of each matching node.
    Object[] policies = src.collectInstances(AccessGroup.class).toArray();
    for (int i = 0; i < policies.length; i++) {
      AccessGroup group = (AccessGroup) policies[i];
      FilterPolicyNode node = findRule(group.getInterfaceName(), group.getSequence(), group.getAcl().isEmpty());
      if (node != null) {
        NatRuleTableModel4 row = (NatRuleTableModel4) node.getChildAt(removedAt);
        removeRow(row);
      }
    }
  }

  public Row findChildRowFor(AccessGroup g, ExtendedAccessRule rule) {
    // The node is expanded first so its children can be reached. A rule attached to a list is
    // found by its position (getIndex4), and a detached rule by keyEquals among the children.
    // Returns null when no node has the group's key or no child matches.
    FilterPolicyNode node = findRule(g.getInterfaceName(), g.getSequence(), g.getAcl().isEmpty());

    if (node == null) {
      return null;
    }
    if (!node.isExpanded()) {
      expandRow(node, true);
    }
    if (rule.getAccessList() != null) {
      return (Row) node.getChildAt(rule.getIndex4());
    }
    int count = node.getChildrenCount();
    for (int i = 0; i < count; i++) {
      NatRuleTableModel4 candidate = (NatRuleTableModel4) node.getChildAt(i);
      if (candidate.rule.keyEquals(rule)) {
        return candidate;
      }
    }
    return null;
  }

  //
  //  Validation methods
  //
  @Override
  protected ValidationResult validateTable(TableValidationObject validationObject) {
    // Treats the edited row as a rule row. Checks run in this order and the first failure is
    // returned: empty Service, then service-type mismatch, then duplicate rule.
    int column = validationObject.getColumn();
    Object newObj = validationObject.getNewValue();
    NatRuleTableModel4 mRow = (NatRuleTableModel4) getRowAt(validationObject.getRow());
    ExtendedAccessRule eanew = mRow.rule;

    // column 7 is the Service column
    if (column == 7 && newObj == null) {
      return new ValidationResult(0, false, 1, "The Service cannot be empty");
    }

    if(column == 7 && newObj instanceof com.cisco.pdm.pdmdata.acl.NetworkService)
    {
        com.cisco.pdm.pdmdata.acl.NetworkService destService = (com.cisco.pdm.pdmdata.acl.NetworkService)newObj;
        com.cisco.pdm.pdmdata.acl.NetworkService sourceService = eanew.getSourcePort();

        // For source-port flags 2, 16, 32 or 64, the new Service must have the same port number as
        // the source service; other flags skip this check.
        int protocol = sourceService.getFlags();

        if( (protocol == 2) || (protocol == 16) || protocol == 32 ||
                        protocol == 64 )
        {
            if(destService.getPortNumber() != sourceService.getPortNumber())
              return new ValidationResult(0, false, 1, "The Service and Source Service should be of the same type.  If you want to edit both the services, then click on the Edit toolbar button to edit the rule.");
        }
    }

    // The edit is applied to a copy so the live rule stays unchanged, and findEntry then looks for
    // an equal entry in the owning list. A match at the rule's own index is allowed. Example:
    // editing index 5 when the copy equals the entry at index 2 reports rule 3, the one-based
    // number.
    com.cisco.pdm.pdmdata.acl.ExtendedAccessRule copy = eanew.copy();
    NatRuleTableModel4.setRuleValue(copy, validationObject.getNewValue(), validationObject.getColumn());
    com.cisco.pdm.pdmdata.acl.ExtendedAccessRule er = eanew.getAccessList().findEntry(copy);
    if (er != null && (er.getIndex4() != eanew.getIndex4())) {       
       String mFmt = "The edited rule will become duplicate of rule {0}.";
       Object[] objTmp1 = new Object[1];
       objTmp1[0] = String.valueOf(er.getIndex4()+1);
       String mMsg = MessageFormat.format(mFmt,objTmp1);
       return new ValidationResult(0, false, 1, mMsg); 
    }

    return ValidationResult.OK;
  }
}
