/*
 * Builds and maintains the rows of a grouped table of address-translation rules, with one group
 * per interface name, and keeps those rows in step with the policy data. The load methods read
 * three rule lists per group from the policy container. They expand each rule into one row per
 * access-list entry or pool item, and hand the finished groups to the base model through
 * setOriginalRows. After loadFromData registers the model as observer and listener, the visit
 * callbacks patch rows in place: inserted or moved rules are rebuilt at an insertion index,
 * updates remove rows, and removals only repaint. A running offset shared by the builders sets
 * each row's display index, and visibleRows collects rows added at runtime so findRowByKey can
 * hand one back.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.AbstractRule;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.Binding;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.EntryItem;
import com.cisco.pdm.pdmdata.nat.EntryOwner;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NatRule;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ObjectRef;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.PoolTranslation;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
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

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

public class NatRuleTableModel extends RowTableModel implements SpanModel, StyleModel, ChangeVisitor {
   /**
    * Header text by model column index. Positions 2 to 4 form the Original header group, 5 to 7
    * the Translated group and 8 to 12 the Options group in configureTable. The compact view drops
    * the last six entries.
    */
   public static final String[] columnNames = {
       "#", "Type", "Source", "Destination", "Service", "Interface",
       "Address", "Service", "DNS Rewrite", "Max TCP Connections",
       "Embryonic Limit", "Max UDP Connections","Randomize Sequence No",
       "Description (Policy NAT Only)",
   };

   /**
    * Widths in the same order as columnNames. configureTable copies only the first
    * getColumnCount() of them.
    */
   int columnWidths[] = {
       50, 100, 120, 100, 70, 100, 120, 70, 80, 80, 80, 80, 80, 200,
   };

   /**
    * Fixed at construction. It controls the column count, the header groups and the number of
    * frozen columns.
    */
   boolean compactView;
   /**
    * Cleared by setFilter with a non-null filter and by the selection, object and rule loads.
    * While it is false, getCellSpanAt returns no per-cell spans for rule rows.
    */
   boolean unfiltered = true;
   /**
    * One span across every visible column, shared by all group rows; only its row is changed per
    * call, so a caller must use it before the next lookup.
    */
   CellSpan groupRowSpan;

   /**
    * A single 1x1 span handed to each row's spanRowsAt to fill in; it is shared across calls in
    * the same way.
    */
   CellSpan cellSpan;

   CompositeRule filter = null;

   /**
    * Rows inserted live (add set to true) during the latest insertion. addRuleChildren and
    * addRowFor clear it first, and findRowByKey clears it after searching.
    */
   ArrayList  visibleRows = new ArrayList();
   /**
    * Passed to every ObjectRow this model builds.
    */
   ManagerApplet configContext;

   public NatRuleTableModel(boolean compactView, ManagerApplet configContext) {
      this.compactView = compactView;
      this.configContext = configContext;
      // getColumnCount reads compactView, so the field must be set before this span is sized.
      groupRowSpan = new CellSpan(0, 0, 1, getColumnCount());
      cellSpan = new CellSpan(0, 0, 1, 1);
   }

   /**
    * Binds this model to the table, groups the header columns under nested titles, copies widths
    * and freezes leading columns. Column indexes are fixed positions in columnNames.
    */
   public void configureTable(ConfigTable table) {

      table.setModel(this);
      TableColumnModel toc = table.getColumnModel();

      TableColumnGroup origGrp = new TableColumnGroup("Original");
      origGrp.add(toc.getColumn(2));
      origGrp.add(toc.getColumn(3));
      origGrp.add(toc.getColumn(4));

      TableColumnGroup transGrp = new TableColumnGroup("Translated");
      transGrp.add(toc.getColumn(5));
      transGrp.add(toc.getColumn(6));
      transGrp.add(toc.getColumn(7));

      TableColumnGroup optionsGrp = null;
      // Only the full view has columns 8 to 12; in the compact view, with 8 columns, these indexes
      // would lie past the last column.
      if ( ! compactView) {
         optionsGrp = new TableColumnGroup("Options");
         optionsGrp.add(toc.getColumn(8));
         optionsGrp.add(toc.getColumn(9));
         optionsGrp.add(toc.getColumn(10));
         optionsGrp.add(toc.getColumn(11));
         optionsGrp.add(toc.getColumn(12));
      }

      // The nested header is switched on before the lines below cast the header to
      // NestedTableHeader.
      table.setNestedTableHeader(true);

      ((NestedTableHeader)table.getTableHeader()).addColumnGroup(origGrp);
      ((NestedTableHeader)table.getTableHeader()).addColumnGroup(transGrp);
      if ( ! compactView)
         ((NestedTableHeader)table.getTableHeader()).addColumnGroup(optionsGrp);

      // Copies just the visible widths: 8 in the compact view, 14 otherwise.
      int widths[] = new int[getColumnCount()];
      System.arraycopy(columnWidths, 0, widths, 0, widths.length);
      table.setColumnWidths(widths);

      // The compact view keeps only "#" fixed while scrolling; the full view also keeps "Type".
      table.setFrozenColumns((compactView ? 1 : 2), true);
   }

   @Override
   public int getColumnCount() {
      // the compact view leaves out the six option columns
      return compactView ? columnNames.length - 6 : columnNames.length;
   }

   @Override
   public String getColumnName(int col) {
      return columnNames[col];
   }

   @Override
   public CellSpan getCellSpanAt(int row, int column) {
      // Group rows span the whole width. Other rows compute their own merged cells only in the
      // unfiltered full view; otherwise null is returned and each cell stands alone.
      Row obj = getRowAt(row);
      if (obj instanceof GroupRow) {
         // The span object is shared, so its row is moved to the one asked for before returning
         // it.
         groupRowSpan.setRow(row);
         return groupRowSpan;
      }

      // Every non-group row is cast to ServiceRuleTableModel here.
      if (unfiltered && obj != null)
         return ((ServiceRuleTableModel)obj).spanRowsAt(row, column, cellSpan);

      return null;
   }

   @Override
   public boolean isCellSpanOn() {
      return true;
   }

   @Override
   public CellStyle getCellStyleAt(int row, int column) {
      // Group rows get the group style, rows reporting themselves not editable get the read-only
      // style, and everything else the default.
      Row obj = getRowAt(row);
      if (obj instanceof GroupRow)
         return CellStyles.groupStyle;

      if (obj instanceof ServiceRuleTableModel && !((ServiceRuleTableModel) obj).isRowEditable())
         return CellStyles.readOnlyStyle;

      return CellStyles.defaultStyle;
   }

   @Override
   public boolean isCellStyleOn() {
      return true;
   }

   /**
    * Passing null clears the filter and turns per-cell spans back on; the base model is told
    * whether filtering now applies.
    */
   public void setFilter(CompositeRule filter) {
      this.filter = filter;
      unfiltered = filter == null;
      setFiltersApplied(filter != null);
   }

   @Override
   protected boolean shouldBeFiltered(Row row) {
      // Returns true to hide a row. A group's name must match the filter; each of its children is
      // then tested and marked, and the group stays visible only if at least one child matched.
      // Example: three children, two match, so the match count is 2, the group shows and one child
      // is hidden. A child row only reads the mark stored during its group's last check.
      boolean matched = true;
      if (filter != null) {
         if (row instanceof GroupRow) {
            GroupRow grp = (GroupRow)row;
            String key = grp.key;
            matched = filter.matchesName(key);
            if (matched) {
               int match = 0;

               for (int i = 0, n = grp.getChildrenCount(); i < n; ++i) {
                  ServiceRuleTableModel child = (ServiceRuleTableModel)grp.getChildAt(i);
                  if (matchesFilter(child)) {
                     child.setMatched(true);
                     ++match;
                  }
                  else {
                     child.setMatched(false);
                  }
               }

               grp.setMatchCount(match);
               matched = match > 0;
            }
         }
         else if (row instanceof ServiceRuleTableModel) {
            matched = ((ServiceRuleTableModel)row).isMatched();
         }
      }
      else {
         // With no filter, every row is shown and a group's match count is set to -1.
         if (row instanceof GroupRow)
            ((GroupRow)row).setMatchCount(-1);
      }
      return ! matched;
   }

   /**
    * The leaf tested is the row's own entry target when it has one, otherwise the source's binding
    * taken as a leaf. Only RuleEntryRow supplies an entry; other rows pass null.
    */
   private boolean matchesFilter(ServiceRuleTableModel row) {
      LeafItem leaf;
      if (row.target != null) {
         leaf = row.target;
      }
      else {
         leaf = (LeafItem)row.source.getBinding();
      }
      EntryItem entry = null;
      if (row instanceof RuleEntryRow)
         entry = ((RuleEntryRow)row).rule;

      return filter.matchesEntry(row.source, entry) && filter.matchesLeaf(leaf);
   }

   /**
    * Builds one group per interface name, skipping interfaces whose group came out empty, then
    * subscribes to the data so later edits arrive through the visit methods.
    */
   public void loadFromData(Firewall firePowerDevice) {
      visibleRows.clear();

      FirewallInterface ins[] = firePowerDevice.getInterfaces();
      PolicyContainer policy = firePowerDevice.getPolicyContainer();

      List rows = new ArrayList();
      for (int i = 0; i < ins.length; i++) {
         GroupRow group = buildGroupRow(policy, ins[i].getNameIf(), null, null, null);
         if (group != null)
            rows.add(group);
      }
      setOriginalRows(rows);

      firePowerDevice.getZoneOne().addObserver(this);
      policy.addListener(this);
   }

   /**
    * Each selection element is cast to AbstractRule. Groups follow the distinct group names in
    * first-seen order. matchSource, when set, keeps only matching entries, and matches collects
    * each matched entry's access list once.
    */
   public void loadFromSelection(Object selection[], Object matchSource, List matches) {
      List groupNames = new ArrayList();
      for (int i = 0; i < selection.length; i++) {
         AbstractRule rule = (AbstractRule) selection[i];
         if (groupNames.indexOf(rule.getGroupName()) == -1)
            groupNames.add(rule.getGroupName());
      }

      PolicyContainer policy = AsdmMainWindow.getFirePowerDevice().getPolicyContainer();

      List rows = new ArrayList();
      for (int i = 0; i < groupNames.size(); i++) {
         GroupRow group = buildGroupRow(policy, (String)groupNames.get(i), selection, matchSource, matches);
         if (group != null)
            rows.add(group);
      }

      unfiltered = false;
      setAllExpanded(true);
      setOriginalRows(rows);
   }


   /**
    * offset tracks the position each rule would have in the full list, so it advances by
    * getRowSpan even for rules left out. Display numbers therefore match the unrestricted view.
    * Example: if a first rule spans 3 rows and is not selected, the next rule's first row still
    * shows 4.
    */
   private GroupRow buildGroupRow(PolicyContainer policy, String key, Object selection[], Object matchSource, List matches) {

      GroupRow group = new GroupRow(key);
      group.setExpanded(true);
      // showAll is true only for the full load, where selection is null.
      group.showAll = selection == null;
      int offset = 0;

      // rule lists are looked up per interface by category: 128, then 512, then 256
      RowList rules = (RowList)policy.getObjectByName(128, key);
      if (rules != null) {
         for (int i = 0; i < rules.size(); i++) {
            NatRule rule = (NatRule) rules.get(i);
            if (selection == null || matchesSelection(selection, rule))
               addRuleRows(group, rule, offset, false, matchSource, matches);
            offset += rule.getRowSpan();
         }
      }

      rules = (RowList)policy.getObjectByName(512, key);
      if (rules != null) {
         for (int i = 0; i < rules.size(); i++) {
            ObjectRef objRef = (ObjectRef)rules.get(i);
            if (selection == null || matchesSelection(selection, objRef))
               addObjectRows(group, objRef, offset, false, null, matchSource, matches);
            offset += objRef.getRowSpan();
         }
      }

      rules = (RowList)policy.getObjectByName(256, key);
      if (rules != null) {
         for (int i = 0; i < rules.size(); i++) {
            PoolTranslation poolTransl = (PoolTranslation)rules.get(i);
            if (selection == null || matchesSelection(selection, poolTransl))
               addServiceRows(group, poolTransl, offset, false, null, matchSource, matches);
            offset += poolTransl.getRowSpan();
         }
      }

      // The group is marked complete and sealed before returning. An empty group yields null so
      // callers drop it.
      group.complete = true;
      group.seal();

      return group.getChildrenCount() > 0 ? group : null;
   }

   /**
    * Groups are keyed by the distinct group names of the given refs. The whole 128 list is added,
    * and addRowsFrom's return value starts the offset. From the 512 list only refs in objectRefs
    * get rows, and the parent's own row is left out by addObjectRows.
    */
   public void loadForObjects(Firewall firePowerDevice, List objectRefs, ServiceRuleTableModel parent) {
      List groupNames = new ArrayList();
      for (int i = 0; i < objectRefs.size(); i++) {
         ObjectRef objRef = (ObjectRef)objectRefs.get(i);
         if (groupNames.indexOf(objRef.getGroupName()) == -1)
            groupNames.add(objRef.getGroupName());
      }

      List rows = new ArrayList();
      PolicyContainer policy = firePowerDevice.getPolicyContainer();
      for (int i = 0; i < groupNames.size(); i++) {
         String groupName = (String)groupNames.get(i);

         GroupRow group = new GroupRow(groupName);
         group.showAll = false;
         int offset = 0;

         RowList rules = (RowList)policy.getObjectByName(128, groupName);
         if (rules != null) {
            offset += group.addRowsFrom(rules, -1);
         }

         rules = (RowList)policy.getObjectByName(512, groupName);
         for (int j = 0; j < rules.size(); j++) {
            ObjectRef objRef = (ObjectRef)rules.get(j);
            if (objectRefs.indexOf(objRef) != -1)
               addObjectRows(group, objRef, offset, false, parent, null, null);
            offset += objRef.getRowSpan();
         }

         if (group.getChildrenCount() > 0) {
            group.setExpanded(true);
            rows.add(group);
         }
      }
      unfiltered = false;
      setOriginalRows(rows);
   }

   /**
    * Only interfaces that have a 256 list get a group. The 128 and 512 lists are added whole to
    * advance the offset. Then each pool translation adds rows, limited to pool items identical to
    * parent.
    */
   public void loadForRules(Firewall firePowerDevice, EntryItem parent) {
      FirewallInterface ins[] = firePowerDevice.getInterfaces();
      PolicyContainer policy = firePowerDevice.getPolicyContainer();

      List rows = new ArrayList();
      for (int i = 0; i < ins.length; i++) {
         String groupName = ins[i].getNameIf();
         RowList poolRules = (RowList)policy.getObjectByName(256, groupName);
         if (poolRules != null) {
            GroupRow group = new GroupRow(groupName);
            group.showAll = false;
            int offset = 0;

            RowList rules = (RowList)policy.getObjectByName(128, groupName);
            if (rules != null) {
               offset += group.addRowsFrom(rules, -1);
            }

            rules = (RowList)policy.getObjectByName(512, groupName);
            if (rules != null) {
               offset += group.addRowsFrom(rules, -1);
            }

            for (int j = 0; j < poolRules.size(); j++) {
               PoolTranslation poolTransl = (PoolTranslation)poolRules.get(j);
               addServiceRows(group, poolTransl, offset, false, parent, null, null);
               offset += poolTransl.getRowSpan();
            }

            if (group.getChildrenCount() > 0) {
               group.setExpanded(true);
               rows.add(group);
            }
         }
      }

      unfiltered = false;
      setAllExpanded(true);
      setOriginalRows(rows);
   }


   /**
    * One RuleRow per access-list entry, with 1-based display numbers counted from max. Example:
    * max 4 and three entries give 5, 6 and 7. Skipped entries still use up a number. With add set,
    * each row is placed at max+j in the live table and recorded in visibleRows; otherwise it is
    * appended during a bulk build.
    */
   private void addRuleRows(GroupRow group, NatRule rule, int max, boolean add, Object matchSource, List matches) {
      AccessList acl = (AccessList)rule.getBinding();
      ExtendedAce arr[] = acl.toEntryArray();
      for (int j = 0; j < arr.length; j++) {
         if (matchSource != null) {
            if (! arr[j].matches(matchSource))
               continue;

            // containsItem keeps each access list in matches only once.
            if (matches != null && ! containsItem(matches, arr[j].getAcl()))
               matches.add(arr[j].getAcl());
         }

         RuleRow ruleRow = new RuleRow(rule, arr[j]);
         ruleRow.displayIndex = max + j + 1;

         if (add) {
            addRow(group, max + j, ruleRow);
            visibleRows.add(ruleRow);
         }
         else {
            group.addChild(ruleRow);
         }
      }
   }

   /**
    * parentRef and targetRule identify the parent's own row, which is not added in a bulk build.
    */
   private void addObjectRows(GroupRow group, ObjectRef objRef, int max, boolean add, ServiceRuleTableModel parent, Object matchSource, List matches) {
      ObjectRef parentRef = parent != null ? (ObjectRef)parent.source : null;
      ExtendedAce targetRule = parent != null ? parent.target : null;

      Binding binding = objRef.getBinding();
      // kind 8 is an access list binding with one row per entry
      if (binding.getKind() == 8) {
         AccessList acl = (AccessList)binding;
         ExtendedAce arr[] = acl.toEntryArray();
         for (int j = 0; j < arr.length; j++) {
            // An entry is kept if it matches matchSource, or if the ref's own value is
            // matchSource; only the first case records a match.
            if (matchSource != null) {
               if (arr[j].matches(matchSource)) {
                  if (matches != null && ! containsItem(matches, arr[j].getAcl()))
                     matches.add(arr[j].getAcl());
               }
               else if (objRef.getValue() != matchSource) {
                  continue;
               }
            }

            ObjectRow objRow = new ObjectRow(objRef, arr[j], configContext);
            objRow.displayIndex = max + j + 1;

            if (add) {
               addRow(group, max + j, objRow);
               visibleRows.add(objRow);
            }
            else if (objRef != parentRef || arr[j] != targetRule) {
               group.addChild(objRow);
            }
         }
      }
      else {
         // Any other binding gives a single row numbered max+1; it is dropped only when neither
         // the binding nor the ref's value matches matchSource.
         if (matchSource != null && !((LeafItem)binding).matches(matchSource))
            if (objRef.getValue() != matchSource)
               return;

         ObjectRow objRow = new ObjectRow(objRef, null, configContext);
         objRow.displayIndex = max + 1;

         if (add) {
            addRow(group, max, objRow);
            visibleRows.add(objRow);
         }
         else if (objRef != parentRef) {
            group.addChild(objRow);
         }
      }
   }

   /**
    * Each access-list entry yields one row per pool item, and an empty pool gets one null item so
    * each entry still has a row. max advances by items.length even for skipped entries. Example: 2
    * items, 3 entries and max 0 give blocks displayed as 1-2, 3-4 and 5-6.
    */
   private void addServiceRows(GroupRow group, PoolTranslation poolTransl, int max, boolean add, EntryItem parent, Object matchSource, List matches) {
      EntryItem items[] = poolTransl.getPool().getItems();
      if (items.length == 0)
         items = new EntryItem[1];

      Binding binding = poolTransl.getBinding();
      if (binding.getKind() == 8) {
         AccessList acl = (AccessList)binding;
         ExtendedAce arr[] = acl.toEntryArray();
         for (int j = 0; j < arr.length; j++) {
            if (matchSource != null) {
               if (! arr[j].matches(matchSource)) {
                  max += items.length;
                  continue;
               }
               if (matches != null && ! containsItem(matches, arr[j].getAcl()))
                  matches.add(arr[j].getAcl());
            }

            addLeafRows(group, poolTransl, arr[j], items, max, add, parent);
            max += items.length;
         }
      }
      else {
         // A non-list binding gives one block of pool rows, unless matchSource is set and does not
         // match it.
         if (matchSource == null || ((LeafItem)binding).matches(matchSource))
            addLeafRows(group, poolTransl, null, items, max, add, parent);
      }
   }

   /**
    * Builds one RuleEntryRow per pool item for a single entry, numbered from max+1. rowOffset is
    * the row's position inside the block. In a bulk build, a non-null parent keeps only the row
    * whose item is that parent.
    */
   private void addLeafRows(GroupRow group, PoolTranslation poolTransl, ExtendedAce arr, EntryItem[] items, int max, boolean add, EntryItem parent) {
      for (int k = 0; k < items.length; k++) {
         RuleEntryRow entryRow = new RuleEntryRow(poolTransl, items[k], arr);
         entryRow.displayIndex = max + k + 1;
         entryRow.rowOffset = k;

         if (add) {
            addRow(group, max + k, entryRow);
            visibleRows.add(entryRow);
         }
         else if (parent == null || items[k] == parent) {
            group.addChild(entryRow);
         }
      }
   }

   /**
    * Returns the first recently added row whose source group equals filterKey, or any such row
    * when filterKey is null. The list is cleared either way, so a second call returns null until
    * more rows are inserted.
    */
   public Row findRowByKey(String filterKey) {
      for (int i = 0; i < visibleRows.size(); i++) {

         ServiceRuleTableModel row = (ServiceRuleTableModel)visibleRows.get(i);
         if (filterKey == null || row.source.getGroupName().equals(filterKey)) {

            visibleRows.clear();
            return row;
         }
      }

      visibleRows.clear();
      return null;
   }

   /**
    * Searches the top-level rows by key; every top-level row is cast to GroupRow. Returns null
    * when none matches.
    */
   private GroupRow findGroupRow(String groupName) {
      List rows = getOriginalRows();
      for (int i = 0; i < rows.size(); i++) {
         GroupRow group = (GroupRow) rows.get(i);
         if (group.key.equals(groupName))
            return group;
      }
      return null;
   }

   /**
    * When the first rule for a new interface arrives, an empty group is created and added to the
    * table.
    */
   private GroupRow getOrCreateGroupRow(String groupName) {
      GroupRow group = findGroupRow(groupName);
      if (group == null) {
         group = new GroupRow(groupName);
         addRow(group);
      }
      return group;
   }


   @Override
   public void visitInserted(AbstractDMObject owner, RuleHolder item, int index) {
      if (item instanceof ExtendedAce)
         addRuleChildren((AccessList)owner, (ExtendedAce)item, index);
      else if (item instanceof AbstractRule)
         addRowFor((RowList) owner, (AbstractRule) item, index);
      else if (item instanceof EntryItem)
         addEntryRows((EntryOwner)owner, (EntryItem)item, index);
   }

   /**
    * For each rule the list reports through getFailuresOfType, it finds that rule's group and
    * walks it block by block to the rule's first row j. It then inserts a row for the new entry at
    * the entry's offset within that block. Groups not present are skipped.
    */
   private void addRuleChildren(AccessList acl, ExtendedAce ace, int offset) {
      visibleRows.clear();

      Object rules[] = acl.getFailuresOfType(AbstractRule.class).toArray();
      for (int i = 0; i < rules.length; i++) {
         AbstractRule rule = (AbstractRule)rules[i];

         GroupRow group = findGroupRow(rule.getGroupName());
         if (group == null)
            continue;

         for (int j = 0; j < group.getChildrenCount(); ) {

            ServiceRuleTableModel child = (ServiceRuleTableModel)group.getChildAt(j);
            if (child.source != rule) {
               // A rule's rows sit together, so a whole block is skipped at once by its row span.
               j += child.source.getRowSpan();
               continue;
            }

            if (rule.getCategory() == 128) {
               RuleRow ruleRow = new RuleRow((NatRule)rule, ace);
               addRow(group, j + offset, ruleRow);
               visibleRows.add(ruleRow);
            }
            else if (rule.getCategory() == 512) {
               ObjectRow objRow = new ObjectRow((ObjectRef)rule, ace, configContext);
               addRow(group, j + offset, objRow);
               visibleRows.add(objRow);
            }
            else if (rule.getCategory() == 256) {
               PoolTranslation poolTransl = (PoolTranslation)rule;
               EntryItem items[] = poolTransl.getPool().getItems();
               if (items.length == 0)
                  items = new EntryItem[1];
               // Each entry of a pool translation covers items.length rows, so its block starts
               // offset*items.length rows after j. Example: j 6, offset 2 and 3 items give 12.
               addLeafRows(group, poolTransl, ace, items, j + offset * items.length, true, null);
            }
            // Only the rule's first block is handled; the loop ends once it has been found.
            break;
         }
      }
   }

   /**
    * Finds or creates the group, asks it where the rule's rows start given its offset in rowList,
    * and inserts live rows by category. The inserted rows are collected in visibleRows.
    */
   private void addRowFor(RowList rowList, AbstractRule natRule, int offset) {
      visibleRows.clear();

      GroupRow group = getOrCreateGroupRow(natRule.getGroupName());
      int max = group.findInsertIndex(rowList, natRule, offset);

      if (natRule.getCategory() == 128)
         addRuleRows(group, (NatRule)natRule, max, true, null, null);

      else if (natRule.getCategory() == 512)
         addObjectRows(group, (ObjectRef)natRule, max, true, null, null, null);

      else if (natRule.getCategory() == 256)
         addServiceRows(group, (PoolTranslation)natRule, max, true, null, null, null);
   }

   /**
    * A new pool item rebuilds every pool translation the owner reports: its old rows are removed,
    * then all are re-added at its current index in the owning list.
    */
   private void addEntryRows(EntryOwner owner, EntryItem item, int offset) {
      Object rules[] = owner.getFailuresOfType(PoolTranslation.class).toArray();
      for (int i = 0; i < rules.length; i++) {
         PoolTranslation poolTransl = (PoolTranslation)rules[i];

         removeObjectRows(poolTransl);

         RowList rowList = (RowList)poolTransl.getOwner();
         addRowFor(rowList, poolTransl, rowList.indexOf(poolTransl));
      }
   }


   @Override
   public void visitMoved(AbstractDMObject owner, RuleHolder item, int oldIndex, int newIndex) {
      if (item instanceof ExtendedAce) {
         AccessList acl = (AccessList)owner;
         ExtendedAce ace = (ExtendedAce)item;
         removeRuleRows(acl, ace, oldIndex);
         addRuleChildren(acl, ace, newIndex);
      }
      else if (item instanceof AbstractRule) {
         AbstractRule rule = (AbstractRule)item;
         removeObjectRows(rule);
         addRowFor((RowList)owner, rule, newIndex);
      }
   }

   @Override
   public void visitUpdated(AbstractDMObject owner, RuleHolder item, int index) {
      if (item instanceof ExtendedAce) {
         removeRuleRows((AccessList)owner, (ExtendedAce)item, index);
      }
      else if (item instanceof AbstractRule) {
         removeObjectRows((AbstractRule)item);
      }
      else if (item instanceof EntryItem) {
         removeEntryRows((EntryOwner)owner, (EntryItem)item);
      }
   }

   /**
    * In each affected rule's group, removes every child whose target is this entry. j is not
    * advanced after a removal, because the next child moves into slot j.
    */
   private void removeRuleRows(AccessList acl, ExtendedAce ace, int index) {
      Object rules[] = acl.getFailuresOfType(AbstractRule.class).toArray();
      for (int i = 0; i < rules.length; i++) {
         AbstractRule rule = (AbstractRule)rules[i];
         GroupRow group = findGroupRow(rule.getGroupName());

         for (int j = 0; j < group.getChildrenCount(); ) {

            ServiceRuleTableModel child = (ServiceRuleTableModel)group.getChildAt(j);
            if (child.target != ace) {
               ++j;
               continue;
            }
            else
               removeRow(child);
         }
      }
   }

   /**
    * Removes every row whose source is the rule, then the group itself once it has no children
    * left.
    */
   private void removeObjectRows(AbstractRule rule) {
      GroupRow group = findGroupRow(rule.getGroupName());
      if (group == null)
         return;

      for (int j = 0; j < group.getChildrenCount(); ) {

         ServiceRuleTableModel child = (ServiceRuleTableModel)group.getChildAt(j);
         if (child.source != rule){
            ++j;
            continue;
         }
         else
            removeRow(child);
      }

      if (group.getChildrenCount() == 0)
         removeRow(group);
   }

   private void removeEntryRows(EntryOwner owner, EntryItem item) {
      Object rules[] = owner.getFailuresOfType(PoolTranslation.class).toArray();
      for (int i = 0; i < rules.length; i++) {
         PoolTranslation poolTransl = (PoolTranslation)rules[i];

         removeObjectRows(poolTransl);

         RowList rowList = (RowList)poolTransl.getOwner();
         addRowFor(rowList, poolTransl, rowList.indexOf(poolTransl));
      }
   }

   @Override
   public void visitRemoved(AbstractDMObject owner, RuleHolder item, int index) {
      if (item instanceof ExtendedAce)
         refreshRuleRows((ExtendedAce)item);
      else if (item instanceof AbstractRule)
         refreshObjectRows((AbstractRule)item);
   }

   /**
    * getRows is indexed like the table, so position i is passed directly as the row to repaint.
    */
   private void refreshRuleRows(ExtendedAce item) {
      List rows = getRows();
      for (int i = 0; i < rows.size(); i++) {
         Row obj = (Row) rows.get(i);
         if (obj instanceof ServiceRuleTableModel) {
            ServiceRuleTableModel row = (ServiceRuleTableModel)obj;
            if (row.target == item)
               fireTableRowsUpdated(i, i);
         }
      }
   }

   /**
    * Rules from the 128 list are skipped. Each row block is stepped over by its span, kept at
    * least 1 so the loop always advances. Example: a span of 3 found at row 5 repaints rows 5 to 7
    * when the span type is 256 (otherwise only row 5), and checking resumes at row 8.
    */
   private void refreshObjectRows(AbstractRule item) {
      if (item.getCategory() == 128)
         return;

      List rows = getRows();
      for (int i = 0; i < rows.size(); i++) {
         Row obj = (Row) rows.get(i);
         if (obj instanceof ServiceRuleTableModel) {
            ServiceRuleTableModel row = (ServiceRuleTableModel)obj;

            // a rule covers getRowSpan() consecutive rows; skip over them
            final int span = Math.max(1, row.source.getRowSpan());
            if (row.source == item) {
               if (item.getSpanType() == 256)
                  fireTableRowsUpdated(i, i + span - 1);
               else
                  fireTableRowsUpdated(i, i);
            }
            i += span - 1;
         }
      }
   }


   /**
    * Expands the group if needed so its rows have table indexes. It then walks the group block by
    * block to the rule and returns the table index of the rule's first row, or of the row
    * entry.getIndex() places into the block. Returns -1 when the group or rule is absent.
    */
   public int findRowIndex(AbstractRule rule, ExtendedAce entry) {
      GroupRow group = findGroupRow(rule.getGroupName());
      if (group == null)
         return -1;

      if ( ! group.isExpanded())
         expandRow(group, true);

      for (int j = 0; j < group.getChildrenCount(); ) {

         ServiceRuleTableModel child = (ServiceRuleTableModel)group.getChildAt(j);
         if (child.source == rule) {
            if (entry != null)
               child = (ServiceRuleTableModel)group.getChildAt(j + entry.getIndex());

            return getRowIndex(child);
         }

         j += child.source.getRowSpan();
      }
      return -1;
   }


   @Override
   protected ValidationResult validateCell(TableValidationObject tvo) {
      ServiceRuleTableModel row = (ServiceRuleTableModel)getRowAt(tvo.getRow());
      return row.validateValue(tvo.getColumn(), tvo.getNewValue());
   }

   /**
    * Checks a proposed change from obj to newObj against every ref in each interface's 512 list.
    * Throwaway ObjectRows are built the same way addObjectRows builds them, one per access-list
    * entry or one per ref. The first invalid result is returned, otherwise OK.
    */
   public static ValidationResult validateAll(NetworkObject obj, NetworkObject newObj, ManagerApplet configContext) {
      Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();

      FirewallInterface ins[] = firePowerDevice.getInterfaces();
      PolicyContainer policy = firePowerDevice.getPolicyContainer();

      for (int i = 0; i < ins.length; i++) {
         RowList rules = (RowList)policy.getObjectByName(512, ins[i].getNameIf());
         if (rules != null) {
            for (int j = 0; j < rules.size(); j++) {
               ObjectRef objRef = (ObjectRef) rules.get(j);
               Binding binding = objRef.getBinding();
               if (binding.getKind() == 8) {
                  AccessList acl = (AccessList)binding;
                  ExtendedAce arr[] = acl.toEntryArray();
                  for (int k = 0; k < arr.length; k++) {
                     ObjectRow objRow = new ObjectRow(objRef, arr[k], configContext);
                     ValidationResult res = objRow.validateChange(obj, newObj);
                     if ( ! res.isValid())
                        return res;
                  }
               }
               else {
                  ObjectRow objRow = new ObjectRow(objRef, null, configContext);
                  ValidationResult res = objRow.validateChange(obj, newObj);
                  if ( ! res.isValid())
                     return res;
               }
            }
         }
      }
      return ValidationResult.OK;
   }
}
