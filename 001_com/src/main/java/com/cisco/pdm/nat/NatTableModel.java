/*
 * Builds and keeps current a tree-table of rows grouped by interface name, where each group row
 * holds child rows made from three rule lists looked up with the keys 128, 512 and 256. loadRows
 * fills one group per active interface and registers the model as an item listener. From then on,
 * the onItemAdded, onItemMoved, onItemChanged and onItemRemoved callbacks insert, remove or
 * repaint child rows in place. The other loaders build partial views for a given selection and
 * turn spans off. Within a group a running index advances by each rule's getObjectCount, which
 * gives child depth and insert positions; flatRows records the rows added by the latest insertion
 * so findFirstRow can return one.
 */
package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule3;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.acl.TypedValue;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.docking.TableEditorRegistry;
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

/**
 * Combines the filtering and validating base model with cell spans, cell styles and change
 * callbacks from the configuration tree.
 */
public class NatTableModel extends FilteredValidatingTableModel
    implements SpanModel, StyleModel, ItemListener2
{
    /**
     * Indices 2-4 and 5-7 are grouped under "Original" and "Translated" by installColumnGroups,
     * and 8-12 under "Options". The compact layout shows only indices 0-7.
     */
    public static final String[] columnNames = {
        "#",
        "Type",
        "Source",
        "Destination",
        "Service",
        "Interface",
        "Address",
        "Service",
        "DNS Rewrite",
        "Max TCP Connections",
        "Embryonic Limit",
        "Max UDP Connections",
        "Randomize Sequence No",
        "Description (Policy NAT Only)"
    };

    /**
     * Pixel widths matched by position to columnNames; installColumnGroups copies only the first
     * getColumnCount() of them.
     */
    int[] defaultWidths =
        new int[] {50, 100, 120, 100, 70, 100, 120, 70, 80, 80, 80, 80, 80, 200};
    
    /**
     * Set once in the constructor; getColumnCount, the width of groupSpan and the header groups
     * all depend on it.
     */
    boolean compact;
    

    public NatTableModel(boolean compact,
                         ManagerApplet context)
    {
        this.compact = compact;
        this.context = context;
        // The group span covers one row across every visible column. It is a single shared
        // instance whose row is rewritten on each getCellSpanAt call. cellSpan is a scratch object
        // handed to spanAt for the same reuse.
        groupSpan = new CellSpan(0, 0, 1, getColumnCount());
        cellSpan = new CellSpan(0, 0, 1, 1);
    }
    
    /**
     * Sets this model on the table first, so the column model holds columns for the indices used
     * below.
     */
    public void installColumnGroups(ToolTipTreeTable table)
    {
        table.setModel(this);
        TableColumnModel cm = table.getColumnModel();
        TableColumnGroup group1 = new TableColumnGroup("Original");
        // Columns 2 to 7 exist in both layouts, because compact still has 8 columns.
        group1.add(cm.getColumn(2));
        group1.add(cm.getColumn(3));
        group1.add(cm.getColumn(4));
        TableColumnGroup group2 = new TableColumnGroup("Translated");
        group2.add(cm.getColumn(5));
        group2.add(cm.getColumn(6));
        group2.add(cm.getColumn(7));
        TableColumnGroup group3 = null;
        
        // Columns 8 to 12 exist only in the full layout of 14 columns. Column 13, the description,
        // stays outside every group.
        if(!compact) {
            group3 = new TableColumnGroup("Options");
            group3.add(cm.getColumn(8));
            group3.add(cm.getColumn(9));
            group3.add(cm.getColumn(10));
            group3.add(cm.getColumn(11));
            group3.add(cm.getColumn(12));
        }
        table.setNestedTableHeader(true);
        ((NestedTableHeader)table.getTableHeader()).addColumnGroup(group1);
        ((NestedTableHeader)table.getTableHeader()).addColumnGroup(group2);
        if(!compact) {
            ((NestedTableHeader)table.getTableHeader()).addColumnGroup(group3);
        }
        // In compact mode this copies the 8 widths 50 to 70. In full mode it copies all 14.
        int[] widths = new int[getColumnCount()];
        System.arraycopy(defaultWidths, 0, widths, 0, widths.length);
        table.setColumnWidthsPixels(widths);
        // Passes flag index 1 in compact mode and 2 otherwise.
        table.setColumnFlag(compact ? 1 : 2, true);
    }


    public int getColumnCount()
    {
        // the compact layout leaves out the last six columns
        return compact ? columnNames.length - 6 : columnNames.length;
    }


   
    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    /**
     * Group rows always get the full-width span with its row set to the requested one. Other rows
     * delegate to spanAt only while spansOn holds. A null result means the cell is not spanned.
     */
    public CellSpan getCellSpanAt(int row,
                                  int column)
    {
        Row r = getRowAt(row);
        if (r instanceof RuleGroupRow) {
            groupSpan.setRow(row);
            return groupSpan;
        }
        if (spansOn && r != null)
            return ((PolicyTableModel) r).spanAt(row, column, cellSpan);
        else
            return null;
    }

    public boolean isCellSpanOn()
    {
        return true;
    }

    /**
     * Group rows use the info style, policy rows that are not selectable use the disabled style,
     * and every other row uses the default style.
     */
    public CellStyle getCellStyleAt(int row,
                                    int column)
    {
        Row r = getRowAt(row);
        if (r instanceof RuleGroupRow) {
            return TableEditorRegistry.infoCellStyle;
        } else if (r instanceof PolicyTableModel && !(((PolicyTableModel)r).isSelectable()))
            return TableEditorRegistry.disabledCellStyle;
        else
            return TableEditorRegistry.defaultCellStyle;
    }

    public boolean isCellStyleOn()
    {
        return true;
    }

    /**
     * Cleared by setFilter with a non-null filter and by the partial loaders. Only setFilter(null)
     * sets it back.
     */
    boolean spansOn = true;
    CellSpan groupSpan;
    CellSpan cellSpan;
    ManagerApplet context;

    /**
     * A null filter ends filtering and re-enables spans. Any other filter turns spans off and
     * marks filters as applied.
     */
    public void setFilter(CompositeFilter filter)
    {
        this.filter = filter;
        spansOn = filter == null;
        setFiltersApplied(filter != null);
    }


    /**
     * Returns true to hide a row. A group must match on its title and keep at least one matching
     * child. The group branch records each child's result with setMatched, and a child row only
     * reads that mark back, so a group has to be evaluated before its children for their result to
     * be current. For example, a group with three children where one matches gets a count of 1 and
     * stays shown. With no filter, the group's count is reset to -1.
     */
    protected boolean shouldBeFiltered(Row row)
    {
        boolean show = true;
        if(filter != null) {
            if(row instanceof RuleGroupRow) {
                RuleGroupRow g = (RuleGroupRow)row;
                String title = g.title;
                show = filter.matchesString(title);
                if(show) {
                    // mark each child and keep the group only if one of them matches
                    int count = 0;
                    int j = g.getChildrenCount();
                    for(int i = 0; i < j; i++) {
                        PolicyTableModel rt = (PolicyTableModel)g.getChildAt(i);
                        if(matchesFilter(rt)) {
                            rt.setMatched(true);
                            count++;
                        } else {
                            rt.setMatched(false);
                        }
                    }
                    g.setFilteredCount(count);
                    show = count > 0;
                }
            } else if(row instanceof PolicyTableModel) {
                show = ((PolicyTableModel)row).isMatched();
            }
        } else if(row instanceof RuleGroupRow) {
            ((RuleGroupRow)row).setFilteredCount(-1);
        }
        return !show;
    }

    /**
     * Tests against the row's selector entry when it has one, and otherwise against the rule's
     * owned object. Pool rows also pass their pool as context. Both the context test and the rule
     * test must pass.
     */
    private boolean matchesFilter(PolicyTableModel rt)
    {
        TrafficRule tr;
        if(rt.selector != null) {
            tr = rt.selector;
        } else {
            tr = (TrafficRule)rt.cryptoMap.getOwnedObject();
        }
        NetworkObjectGroup pool = null;
        if(rt instanceof RuleEntryRow) {
            pool = ((RuleEntryRow)rt).rule;
        }
        return filter.matchesContext(rt.cryptoMap, pool) &&
               filter.matchesRule(tr);
    }

    /**
     * Holds the rows inserted in adding mode since it was last cleared. findFirstRow empties it
     * after each lookup.
     */
    ArrayList flatRows = new ArrayList();

    /**
     * Builds one group per active interface and skips interfaces that produce no rows. It then
     * listens to the extended access lists and adds itself as a child of the policy, so the item
     * callbacks receive later edits.
     */
    public void loadRows(Firewall config)
    {
        flatRows.clear();
        FirewallInterface[] intfs = config.getActiveUnits();
        AccessPolicy policy = config.getFailover();
        List rows = new ArrayList();
        for(int i = 0; i < intfs.length; i++) {
            String name = intfs[i].getNameIf();
            RuleGroupRow g = buildGroupRow(policy, name, null, null, null);
            if(g != null)
                rows.add(g);
        }
        setOriginalRows(rows);
        config.getExtendedAccessLists().addItemListener(this);
        policy.addChild(this);
    }

    /**
     * Collects distinct interface names in first-seen order from the given rules. It then builds
     * groups that hold only those rules, matched by identity and optionally narrowed to entries
     * that reference obj, while l gathers the access lists involved. The result is read-only with
     * spans off.
     */
    public void loadSelectedRules(Object rules[], Object obj, List l)
    {
        ArrayList names = new ArrayList();
        for(int i = 0; i < rules.length; i++) {
            NatRule4 nr = (NatRule4)rules[i];
            if(names.indexOf(nr.getInterfaceName()) == -1)
                names.add(nr.getInterfaceName());
        }

        Firewall config = MainFrameController.currentDevice();
        AccessPolicy policy = config.getFailover();        
        List rows = new ArrayList();
        for(int i = 0; i < names.size(); i++) {
            RuleGroupRow g = buildGroupRow(policy, (String)names.get(i), rules, obj, l);
            if(g != null)
                rows.add(g);
        }
        spansOn = false;
        setReadOnly(true);
        setOriginalRows(rows);
    }

    /**
     * Walks the lists for 128, 512 and 256 in that fixed order. The index runs across all three
     * lists and also advances for rules that are skipped, so depth keeps the full-table position.
     * For example, if the first list holds rules with object counts 2 and 3, the second list
     * starts at index 5. Returns null when no child was added.
     */
    private RuleGroupRow buildGroupRow(AccessPolicy policy, String name, Object rules[], Object obj, List l)
    {
        RuleGroupRow g = new RuleGroupRow(name);
        g.setExpanded(true);
        g.setExpanded(rules == null);
        int index = 0;
        SortedRuleList rl = (SortedRuleList)policy.findRule(128, name);
        if(rl != null) {
            for(int i = 0; i < rl.getCount(); i++) {
                NatRule3 rule = (NatRule3)rl.getEntry(i);
                if(rules == null || containsIdentity(rules, rule))
                    addServiceRows(g, rule, index, false, obj, l);
                index += rule.getObjectCount();
            }
        }
        rl = (SortedRuleList)policy.findRule(512, name);
        if(rl != null) {
            for(int i = 0; i < rl.getCount(); i++) {
                StaticRoute rule = (StaticRoute)rl.getEntry(i);
                if(rules == null || containsIdentity(rules, rule))
                    addEntryRows(g, rule, index, false, null, obj, l);
                index += rule.getObjectCount();
            }
        }
        rl = (SortedRuleList)policy.findRule(256, name);
        if(rl != null) {
            for(int i = 0; i < rl.getCount(); i++) {
                NatRule rule = (NatRule)rl.getEntry(i);
                if(rules == null || containsIdentity(rules, rule))
                    addNatRows(g, rule, index, false, null, obj, l);
                index += rule.getObjectCount();
            }
        }
        // Turns on counts in the group label before it is rebuilt.
        g.showCounts = true;
        g.updateLabel();
        return g.getChildrenCount() > 0 ? g : null;
    }

    /**
     * Shows only rules from list 512 that appear in list. The index first skips the block counted
     * from list 128. The row rt is passed so that addEntryRows leaves out its own rule and entry.
     * A group stays collapsed and is dropped unless it gains a child.
     */
    public void loadSelectedRows(Firewall config, List list, PolicyTableModel rt)
    {
        ArrayList names = new ArrayList();
        for(int i = 0; i < list.size(); i++) {
            StaticRoute rule = (StaticRoute)list.get(i);
            if(names.indexOf(rule.getInterfaceName()) == -1)
                names.add(rule.getInterfaceName());
        }
        List rows = new ArrayList();
        AccessPolicy policy = config.getFailover();
        for(int i = 0; i < names.size(); i++) {
            String name = (String)names.get(i);
            RuleGroupRow g = new RuleGroupRow(name);
            g.setExpanded(false);
            int index = 0;
            SortedRuleList rl = (SortedRuleList)policy.findRule(128, name);
            if(rl != null)
                index += g.countRules(rl, -1);
            rl = (SortedRuleList)policy.findRule(512, name);
            for(int j = 0; j < rl.getCount(); j++) {
                StaticRoute rule = (StaticRoute)rl.getEntry(j);
                if(list.indexOf(rule) != -1)
                    addEntryRows(g, rule, index, false, rt, null, null);
                index += rule.getObjectCount();
            }

            if(g.getChildrenCount() > 0) {
                g.setExpanded(true);
                rows.add(g);
            }
        }
        spansOn = false;
        setOriginalRows(rows);
    }

    /**
     * Only interfaces that have a 256 list are considered. The index skips the rows counted in the
     * 128 and 512 lists, so depths match the full table. Only translation rows whose pool is
     * identical to pool are kept, or all of them when pool is null.
     */
    public void loadTranslatedRows(Firewall config, NetworkObjectGroup pool)
    {
        FirewallInterface intfs[] = config.getActiveUnits();
        AccessPolicy policy = config.getFailover();
        List rows = new ArrayList();
        for(int i = 0; i < intfs.length; i++) {
            String name = intfs[i].getNameIf();
            SortedRuleList rl = (SortedRuleList)policy.findRule(256, name);
            if(rl != null) {
                RuleGroupRow g = new RuleGroupRow(name);
                g.setExpanded(false);
                int index = 0;
                SortedRuleList rl1 = (SortedRuleList)policy.findRule(128, name);
                if(rl1 != null)
                    index += g.countRules(rl1, -1);
                rl1 = (SortedRuleList)policy.findRule(512, name);
                if(rl1 != null)
                    index += g.countRules(rl1, -1);

                for(int j = 0; j < rl.getCount(); j++) {
                    NatRule rule = (NatRule)rl.getEntry(j);
                    addNatRows(g, rule, index, false, pool, null, null);
                    index += rule.getObjectCount();
                }

                if(g.getChildrenCount() > 0) {
                    g.setExpanded(true);
                    rows.add(g);
                }
            }
        }

        spansOn = false;
        setReadOnly(true);
        setOriginalRows(rows);
    }

    /**
     * Adds one row per entry of the rule's access list. With obj set, entries that do not
     * reference it are skipped, and each referencing entry's access list is added to l once.
     * Skipping does not shift i, so depth still follows list position.
     */
    private void addServiceRows(RuleGroupRow g, NatRule3 rule, int index, boolean adding, Object obj, List l)
    {
        TypedValue tv = rule.getOwnedObject();
        ExtendedAccessRule yars[] = ((ExtendedAccessList)tv).getEntries();
        for(int i = 0; i < yars.length; i++) {
            if(obj != null) {
                if(!yars[i].references(obj))
                    continue;
                if(l != null && !listContains(l, yars[i].getAccessList()))
                    l.add(yars[i].getAccessList());
            }
            DirectionRuleRow rt = new DirectionRuleRow(rule, yars[i]);
            // Depth is 1-based: entry 0 of a rule starting at index 4 gets depth 5.
            rt.depth = index + i + 1;
            // In adding mode the row goes into the live table at its computed position and is
            // recorded in flatRows. Otherwise it is appended to the group being built.
            if(adding) {
                addRow(g, index + i, rt);
                flatRows.add(rt);
            } else {
                g.addChild(rt);
            }
        }
    }

    /**
     * Rules whose owned object has type 8 give one row per entry, and any other rule gives a
     * single row. With obj set, an entry is kept if it references obj or if the rule's network is
     * obj itself; only the first case adds its access list to l.
     */
    private void addEntryRows(RuleGroupRow g, StaticRoute rule, int index, boolean adding, PolicyTableModel rt, Object obj, List l)
    {
        StaticRoute sr = rt != null ? (StaticRoute)rt.cryptoMap : null;
        ExtendedAccessRule rule1 = rt != null ? rt.selector : null;
        TypedValue v = rule.getOwnedObject();
        if(v.getType() == 8) {
            ExtendedAccessRule yars[] = ((ExtendedAccessList)v).getEntries();
            for(int i = 0; i < yars.length; i++) {
                if(obj != null) {
                    if(yars[i].references(obj)) {
                        if(l != null && !listContains(l, yars[i].getAccessList()))
                                    l.add(yars[i].getAccessList());
                    } else
                      if(rule.getNetwork() != obj)
                        continue;
                }
                // When not adding, the row is left out only if both its rule and its entry are
                // identical to those of rt. For example, with entries e0 and e1 and rt on e1 of
                // the same rule, only e0 is appended.
                NatRuleTableModel nrt = new NatRuleTableModel(rule, yars[i], context);
                nrt.depth = index + i + 1;
                if(adding) {
                    addRow(g, index + i, nrt);
                    flatRows.add(nrt);
                } else
                  if(rule != sr || yars[i] != rule1)
                    g.addChild(nrt);
            }

        } else {
            if(obj != null)
                if(!((TrafficRule)v).references(obj) &&
                   rule.getNetwork() != obj)
                        return;
            NatRuleTableModel nrt = new NatRuleTableModel(rule, null, context);
            nrt.depth = index + 1;
            if(adding) {
                addRow(g, index, nrt);
                flatRows.add(nrt);
            } else
              if(rule != sr)
                g.addChild(nrt);
        }
    }

    /**
     * Each entry yields one row per pool, so the index advances by the pool count even for entries
     * that are skipped. For example, with 2 pools and 3 entries where entry 1 is skipped, rows use
     * offsets 0-1 and 4-5.
     */
    private void addNatRows(RuleGroupRow g, NatRule rule, int index, boolean adding, NetworkObjectGroup pool, Object obj, List l)
    {
        NetworkObjectGroup nogs[] = rule.getNatRules().getEntries();
        // a rule without pools still gets one row
        if(nogs.length == 0)
            nogs = new NetworkObjectGroup[1];
        // A rule whose owned object is not of type 8 gets one block of rows with a null entry.
        TypedValue v = rule.getOwnedObject();
        if(v.getType() == 8) {
            ExtendedAccessRule yars[] = ((ExtendedAccessList)v).getEntries();
            for(int i = 0; i < yars.length; i++) {
                if(obj != null) {
                    if(!yars[i].references(obj)) {
                        index += nogs.length;
                        continue;
                    }
                    if(l != null && !listContains(l, yars[i].getAccessList()))
                        l.add(yars[i].getAccessList());
                }
                addTranslationRows(g, rule, yars[i], nogs, index, adding, pool);
                index += nogs.length;
            }

        } else
          if(obj == null || ((TrafficRule)v).references(obj))
            addTranslationRows(g, rule, null, nogs, index, adding, pool);
    }

    /**
     * Depth and insert position both step by pool, and rowOffset records the pool's position
     * within the block. The pool check applies only when not adding. With the one-slot array built
     * for a rule without pools, nogs[0] is null, so a non-null pool excludes that row.
     */
    private void addTranslationRows(RuleGroupRow g, NatRule rule, ExtendedAccessRule yar, NetworkObjectGroup nogs[], int index, boolean adding, NetworkObjectGroup pool)
    {
        for(int j = 0; j < nogs.length; j++) {
            RuleEntryRow r = new RuleEntryRow(rule, nogs[j], yar);
            r.depth = index + j + 1;
            r.rowOffset = j;
            if(adding) {
                addRow(g, index + j, r);
                flatRows.add(r);
            } else
              if(pool == null || nogs[j] == pool)
                g.addChild(r);
        }

    }

    /**
     * Returns the first recorded row whose rule is on the named interface, or the first row at all
     * when name is null. flatRows is cleared on every path, so each insertion supports one lookup.
     */
    public Row findFirstRow(String name)
    {
        for(int i = 0; i < flatRows.size(); i++) {
            PolicyTableModel rt = (PolicyTableModel)flatRows.get(i);
            if(name == null || rt.cryptoMap.getInterfaceName().equals(name)) {
                flatRows.clear();
                return rt;
            }
        }
        flatRows.clear();
        return null;
    }

    /**
     * Searches only the top-level original rows and matches on title. Every one of them is cast to
     * a group row.
     */
    private RuleGroupRow findGroupRow(String name)
    {
        List rows = getOriginalRows();
        for(int i = 0; i < rows.size(); i++) {
            RuleGroupRow g = (RuleGroupRow)rows.get(i);
            if(g.title.equals(name))
                return g;
        }

        return null;
    }

    /**
     * An interface that has no group yet gets a new empty group appended at the end.
     */
    private RuleGroupRow getOrCreateGroupRow(String name)
    {
        RuleGroupRow r = findGroupRow(name);
        if(r == null) {
            r = new RuleGroupRow(name);
            addRow(r);
        }
        return r;
    }

    /**
     * Dispatches on the item's type: an entry added to an access list, a rule added to a sorted
     * list, or a pool added to an item list. Any other item is ignored.
     */
    public void onItemAdded(ConfigObject parent, ValidatedModel item, int index)
    {
        if(item instanceof ExtendedAccessRule)
            insertRowsFor((ExtendedAccessList)parent, (ExtendedAccessRule)item, index);
        else
          if(item instanceof NatRule4)
            insertRowFor((SortedRuleList)parent, (NatRule4)item, index);
        else
          if(item instanceof NetworkObjectGroup)
            refreshOwnerRows((ItemList)parent, (NetworkObjectGroup)item, index);
    }

    /**
     * For each rule that owns this access list, the rule's group is walked block by block, with j
     * jumping a whole rule's rows through getObjectCount until the rule's first row is reached.
     * New rows go at that block start plus the entry index. For a 256 rule the offset is j + index
     * * nogs.length, and one row is added per pool. For example, j = 4, index = 2 and 3 pools give
     * rows at 10, 11 and 12. The loop breaks once the block is found.
     */
    private void insertRowsFor(ExtendedAccessList owner, ExtendedAccessRule rule, int index)
    {
        flatRows.clear();
        Object owners[] = owner.collectInstances(NatRule4.class).toArray();
        for(int i = 0; i < owners.length; i++) {
            NatRule4 other = (NatRule4)owners[i];
            RuleGroupRow g = findGroupRow(other.getInterfaceName());
            if(g == null)
                continue;
            for(int j = 0; j < g.getChildrenCount();) {
                PolicyTableModel row = (PolicyTableModel)g.getChildAt(j);
                if(row.cryptoMap != other)
                    j += row.cryptoMap.getObjectCount();
                else {
                    if(other.getFlags() == 128) {
                        DirectionRuleRow rt = new DirectionRuleRow((NatRule3)other, rule);
                        addRow(g, j + index, rt);
                        flatRows.add(rt);
                    } else
                      if(other.getFlags() == 512) {
                        NatRuleTableModel rt = new NatRuleTableModel((StaticRoute)other, rule, context);
                        addRow(g, j + index, rt);
                        flatRows.add(rt);
                    } else
                      if(other.getFlags() == 256) {
                        NatRule r = (NatRule)other;
                        NetworkObjectGroup nogs[] = r.getNatRules().getEntries();
                        if(nogs.length == 0)
                            nogs = new NetworkObjectGroup[1];
                        addTranslationRows(g, r, rule, nogs, j + index * nogs.length, true, null);
                    }
                    break;
                }
            }

        }

    }

    /**
     * The group is created if missing, and g.indexOfRule supplies the group offset for the rule's
     * block. Rows are built in adding mode, so they go straight into the table and into flatRows.
     */
    private void insertRowFor(SortedRuleList owner, NatRule4 rule, int index)
    {
        flatRows.clear();
        RuleGroupRow g = getOrCreateGroupRow(rule.getInterfaceName());
        int offset = g.indexOfRule(owner, rule, index);
        if(rule.getFlags() == 128)
            addServiceRows(g, (NatRule3)rule, offset, true, null, null);
        else
        if(rule.getFlags() == 512)
            addEntryRows(g, (StaticRoute)rule, offset, true, null, null, null);
        else
        if(rule.getFlags() == 256)
            addNatRows(g, (NatRule)rule, offset, true, null, null, null);
    }

    /**
     * Each NAT rule that owns the changed pool list is rebuilt: its rows are removed and then
     * re-inserted at the rule's current index in its list. If the removal emptied the group,
     * insertRowFor recreates the group at the end.
     */
    private void refreshOwnerRows(ItemList owner, NetworkObjectGroup pool, int index)
    {
        Object owners[] = owner.collectInstances(NatRule.class).toArray();
        for(int i = 0; i < owners.length; i++) {
            NatRule rule = (NatRule)owners[i];
            removeRowsOf(rule);
            SortedRuleList rules = (SortedRuleList)rule.getOwner();
            int ruleIndex = rules.indexOfEntry(rule);
            insertRowFor(rules, rule, ruleIndex);
        }
    }

    /**
     * A move is a removal at the old position followed by an insertion at the new one. Rule rows
     * are removed by identity, so only i2 is needed for them.
     */
    public void onItemMoved(ConfigObject parent, ValidatedModel item, int i1, int i2)
    {
        if(item instanceof ExtendedAccessRule) {
            ExtendedAccessList parent1 = (ExtendedAccessList)parent;
            ExtendedAccessRule rule = (ExtendedAccessRule)item;
            removeRowsFor(parent1, rule, i1);
            insertRowsFor(parent1, rule, i2);
        } else
          if(item instanceof NatRule4) {
            NatRule4 rule = (NatRule4)item;
            removeRowsOf(rule);
            insertRowFor((SortedRuleList)parent, rule, i2);
        }
    }

    /**
     * Changes only repaint existing rows. No rows are added or removed.
     */
    public void onItemChanged(ConfigObject parent, ValidatedModel item, int index)
    {
        if(item instanceof ExtendedAccessRule)
            fireRowsUpdatedFor((ExtendedAccessRule)item);
        else
          if(item instanceof NatRule4)
            fireRowsUpdatedForRule((NatRule4)item);
    }

    /**
     * Positions come from getRows(), the rows currently in the table, so each update event names a
     * visible index.
     */
    private void fireRowsUpdatedFor(ExtendedAccessRule rule)
    {
        List rows = getRows();
        for(int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.get(i);
            if(row instanceof PolicyTableModel &&
               ((PolicyTableModel)row).selector == rule)
                fireTableRowsUpdated(i, i);
        }

    }

    /**
     * Rules with flags 128 are skipped. For a matching rule, one row is repainted when its type is
     * not 256, and otherwise its whole block is. The loop then steps over the block. For example,
     * a matching 256 rule with a count of 3 at row 5 repaints rows 5 to 7, and scanning resumes at
     * 8.
     */
    private void fireRowsUpdatedForRule(NatRule4 nr)
    {
        if(nr.getFlags() == 128)
            return;
        List rows = getRows();
        for(int i = 0; i < rows.size(); i++) {
            Row row = (Row)rows.get(i);
            if(row instanceof PolicyTableModel) {
                PolicyTableModel row1 = (PolicyTableModel)row;
                // Taking at least 1 keeps the loop moving when a rule reports a count of zero.
                int count = Math.max(1, row1.cryptoMap.getObjectCount());
                if(row1.cryptoMap == nr)
                    fireTableRowsUpdated(i, i + (nr.getType() != 256 ? 1 : count) - 1);
                i += count - 1;
            }
        }

    }

    /**
     * The same dispatch by type as onItemAdded, for removals.
     */
    public void onItemRemoved(ConfigObject parent, ValidatedModel item, int index)
    {
        if(item instanceof ExtendedAccessRule)
            removeRowsFor((ExtendedAccessList)parent, (ExtendedAccessRule)item, index);
        else
          if(item instanceof NatRule4)
            removeRowsOf((NatRule4)item);
        else
          if(item instanceof NetworkObjectGroup)
            refreshRemovedOwner((ItemList)parent, (NetworkObjectGroup)item);
    }

    /**
     * Removes every row whose selector is this entry in each owning rule's group. j does not
     * advance after a removal, because the next child shifts into slot j.
     */
    private void removeRowsFor(ExtendedAccessList owner, ExtendedAccessRule rule, int index)
    {
        Object owners[] = owner.collectInstances(NatRule4.class).toArray();
        for(int i = 0; i < owners.length; i++) {
            RuleGroupRow g = findGroupRow(((NatRule4)owners[i]).getInterfaceName());
            int j = 0;
            while(j < g.getChildrenCount()) {
                PolicyTableModel row = (PolicyTableModel)g.getChildAt(j);
                if(row.selector == rule)
                    removeRow(row);
                else
                    j++;
            }
        }

    }

    /**
     * Removes every row of this rule by identity with the same shifting loop. A group left with no
     * children is removed as well.
     */
    private void removeRowsOf(NatRule4 nat)
    {
        RuleGroupRow g = findGroupRow(nat.getInterfaceName());
        if(g == null)
            return;
        int i = 0;
        while(i < g.getChildrenCount()) {
            PolicyTableModel row = (PolicyTableModel)g.getChildAt(i);
            if(row.cryptoMap == nat)
                removeRow(row);
            else
                i++;
        }
        if(g.getChildrenCount() == 0)
            removeRow(g);
    }

    /**
     * The same remove-and-reinsert rebuild as refreshOwnerRows, run after a pool is removed.
     */
    private void refreshRemovedOwner(ItemList owner, NetworkObjectGroup pool)
    {
        Object owners[] = owner.collectInstances(NatRule.class).toArray();
        for(int i = 0; i < owners.length; i++) {
            NatRule rule = (NatRule)owners[i];
            removeRowsOf(rule);
            SortedRuleList rules = (SortedRuleList)rule.getOwner();
            int index = rules.indexOfEntry(rule);
            insertRowFor(rules, rule, index);
        }
    }

    /**
     * The group is expanded first so its children have table row indices. With an entry, the row
     * is offset within the rule's block by the entry's list index, scaled by the pool count for a
     * rule under 256. Returns -1 when no group or rule is found.
     */
    public int getRowIndexOf(NatRule4 nat, ExtendedAccessRule rule)
    {
        RuleGroupRow g = findGroupRow(nat.getInterfaceName());
        if(g == null)
            return -1;
        // Children of a collapsed group have no table row index, so the group is expanded first.
        if(!g.isExpanded())
            expandRow(g, true);
        for(int i = 0; i < g.getChildrenCount();) {
            PolicyTableModel row = (PolicyTableModel)g.getChildAt(i);
            if(row.cryptoMap == nat) {
                if(rule != null) {
                    // For example, a 256 rule with 3 pools and entry index 2 resolves to the child
                    // at i + 6.
                    int pools = nat.getFlags() == 256 ? Math.max(1, ((NatRule)nat).getNatRules().getEntries().length) : 1;
                    row = (PolicyTableModel)g.getChildAt(i + rule.getIndex4() * pools);
                }
                return getRowIndex(row);
            }
            // Steps over the whole block of a non-matching rule.
            i += row.cryptoMap.getObjectCount();
        }

        return -1;
    }

    /**
     * Delegates to the edited row, which must be a policy row, passing the column and the proposed
     * value.
     */
    protected ValidationResult validateTable(TableValidationObject valobj)
    {
        PolicyTableModel row = (PolicyTableModel)getRowAt(valobj.getRow());
        return row.validateValue(valobj.getColumn(), valobj.getNewValue());
    }

    /**
     * Builds temporary row models for every entry of every 512 rule on each active interface and
     * returns the first invalid result. Returns OK when all of them pass or when none exist.
     */
    public static ValidationResult validateAll(NetworkObject oldObj, NetworkObject newObj, ManagerApplet context)
    {
        Firewall config = MainFrameController.currentDevice();
        FirewallInterface intfs[] = config.getActiveUnits();
        AccessPolicy policy = config.getFailover();
        for(int i = 0; i < intfs.length; i++) {
            SortedRuleList rl = (SortedRuleList)policy.findRule(512, intfs[i].getNameIf());
            if(rl != null) {
                for(int j = 0; j < rl.getCount(); j++) {
                    StaticRoute rule = (StaticRoute)rl.getEntry(j);
                    TypedValue tv = rule.getOwnedObject();
                    if(tv.getType() == 8) {
                        ExtendedAccessRule yars[] = ((ExtendedAccessList)tv).getEntries();
                        for(int k = 0; k < yars.length; k++) {
                            NatRuleTableModel nrt = new NatRuleTableModel(rule, yars[k], context);
                            ValidationResult result = nrt.validateAddressChange(oldObj, newObj);
                            if(!result.isValid())
                                return result;
                        }

                    } else {
                        NatRuleTableModel nrt = new NatRuleTableModel(rule, null, context);
                        ValidationResult result = nrt.validateAddressChange(oldObj, newObj);
                        if(!result.isValid())
                            return result;
                    }
                }

            }
        }

        return ValidationResult.OK;
    }

    /**
     * Set only by setFilter. Null means no filtering.
     */
    CompositeFilter filter;
}
