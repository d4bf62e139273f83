package com.cisco.pdm.nat;

import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.DuplicateChecker;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model listing the IPv4 access rules, with an optional composite filter, kept in step with
 * configuration changes through ItemListener2.
 */
public class RuleTableModel5 extends FilteredValidatingTableModel implements ItemListener2 {
    String[] columnNames = {"#", "Source", "Destination", "Service", "Action", "Options"};
    int[] columnWidths = {50, 150, 150, 100, 100, 300};
    CompositeFilter filter = null;
    RuleRow3 lastAddedRow = null;
    
    /**
     * Configures the specified table object for displaying policy rules.
     * @param table table object to be configured
     */
    public void configureTable(ToolTipTreeTable table) {
        table.setModel(this);
        table.setColumnWidthsPixels(columnWidths);
        table.setColumnFlag(1, true);
    }
    
    /**
     * should return the number of columns in the model
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Returns the column name.
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public void loadRules(Firewall model, Object[] selectedIdentities) {
        // Cleared so a row added before this reload is not reported as the last added.
        lastAddedRow = null;

	SortedRuleList rules =
            (SortedRuleList)model.getFailover().getTable(63488, "");
        List newRows = new ArrayList();
        for (int i = 0; i < rules.getCount(); i++) {
            Ipv4AccessRule rule = (Ipv4AccessRule)rules.getEntry(i);
            if (selectedIdentities == null || containsIdentity(selectedIdentities, rule)) {
                RuleRow3 row = new RuleRow3(rule);
                // The number is the rule's one-based position in the full list, not among the kept
                // rows, so with an identity selection the numbers can skip (rules 1 and 3 kept
                // show "1" and "3").
                row.rowNumber = i + 1;
                newRows.add(row);
            }
        }
        setOriginalRows(newRows);

        // listen to changes in policy rules ONLY WHEN no object is specified
        if (selectedIdentities == null) {
            // Change events carry indexes into the full rule list, which match the original rows
            // only when no identity selection dropped any rule.
            model.getFailover().addChild(this);
        }
    } // loadRules(Firewall, Object[])
    
    /**
     * Sets a filter to apply to the model.
     */
    public void setFilter(CompositeFilter filter) {
        this.filter = filter;
        // Filtering is switched off entirely when the filter is null.
        setFiltersApplied(filter != null);
    }
    
    /**
     * Returns true if the row identified by the specified row index
     * should be filtered even though it passed preliminary filters.
     */
    @Override
    protected boolean shouldBeFiltered(Row row) {
        // A row stays visible only if the filter accepts both the rule and its traffic; with no
        // filter every row stays.
        boolean accepted = true;
        if(filter != null){
            RuleRow3 irow = (RuleRow3)row;
            TrafficRule trule = (TrafficRule)irow.rule.getOwnedObject();
            
            
            if(!filter.matchesContext(irow.rule, null) || !(filter.matchesRule(trule)))
                accepted = false;
        }
	return !accepted;
    }
    
    //implement the ItemListener2 interface
    /**
     * Called when a traffic rule is added to the firewall configuration.
     */
    @Override
    public void onItemAdded(ConfigObject parent, ValidatedModel item, int index) {
	if (item instanceof Ipv4AccessRule) {
            insertRule((Ipv4AccessRule)item, index);
        }
    } // onItemAdded(ConfigObject, ValidatedModel, int)

    public void insertRule(Ipv4AccessRule rule, int index) {
        RuleRow3 row = new RuleRow3(rule);
        addRow((Row)getRoot(), index, row);
        // Every row from the insertion point on moved down by one, so only those are renumbered:
        // inserting at 2 into 5 rows gives positions 2 to 5 the numbers 3 to 6.
        renumberRows(index);
        lastAddedRow = row;
    } // insertRule(Ipv4AccessRule, int)
    
    /**
     * Called when a traffic rule is moved to a new position.
     */
    @Override
    public void onItemMoved(ConfigObject parent,
                            ValidatedModel item,
                            int oldIndex,
                            int newIndex) {
	if (item instanceof Ipv4AccessRule) {
            // A move is a removal followed by an insertion, so newIndex is used as a position in
            // the list after the old row is taken out.
            removeRuleAt(oldIndex);
            insertRule((Ipv4AccessRule)item, newIndex);
	}
    } // onItemMoved(ConfigObject, ValidatedModel, int, int)
    
    /**
     * Called when a traffic rule is removed from the firewall configuration.
     */
    @Override
    public void onItemRemoved(ConfigObject parent,
                              ValidatedModel item,
                              int index) {
       if (item instanceof Ipv4AccessRule) {
           removeRuleAt(index);
        }
    } // onItemRemoved(ConfigObject, ValidatedModel, int)
    
    
    /**
     * Notifies listeners when a traffic rule changes.
     * An example is when a network object is removed.
     */
    @Override
    public void onItemChanged(ConfigObject parent,
                              ValidatedModel item,
                              int oldIndex) {
       if (item instanceof Ipv4AccessRule) {
           fireTableRowsUpdated(oldIndex, oldIndex);
       }
    } // onItemChanged(ConfigObject, ValidatedModel, int)
    
    private void removeRuleAt(int index) {
        // The index refers to the original rows, so the row is found even when the filter
        // currently hides it.
        removeRow((Row)getOriginalRows().get(index));
        renumberRows(index);
    } // removeRuleAt(int)
    
    private void renumberRows(int start) {
        List rows = getOriginalRows();
        int max = rows.size();
        for (int i = start; i < max; i++) {
            RuleRow3 row = (RuleRow3)rows.get(i);
            row.rowNumber = i + 1;
        }
    } // renumberRows(int)

    /**
     * Replaces all occurences of the specified network object within
     * the set of existing traffic rules with a new instance.
     * Returns true if successfully replaced.
     */
    public static boolean replaceObjectInAllRules(NetworkObject oldObj,
                                                  NetworkObject newObj, ManagerApplet applet) {
        DuplicateChecker rules = (DuplicateChecker)MainFrameController
            .currentDevice().getFailover().getTable(63488, "");
        // Stops at the first rule whose edited form would overlap another rule and reports
        // failure.
        for (int i = 0; i < rules.getCount(); i++) {
            if (!replaceObjectInRule(rules,
                                     (Ipv4AccessRule)rules.getEntry(i),
                                     oldObj, newObj, applet)) {
                return false;
            }
        } // for
        return true;
    } // replaceObjectInAllRules(NetworkObject, NetworkObject, ManagerApplet)
    
    private static boolean replaceObjectInRule(DuplicateChecker rules,
                                               Ipv4AccessRule rule,
                                               NetworkObject oldObj,
                                               NetworkObject newObj, ManagerApplet applet) {
        TrafficRule trule = ((TrafficRule)rule.getOwnedObject());
        // Matched by reference, so an equal but distinct object does not count.
        if (trule.getSource() == oldObj || trule.getDestination() == oldObj) {
            // Only the copy is edited here; the rule's own traffic stays unchanged while the copy
            // is checked for duplicates.
            TrafficRule copy = (TrafficRule)trule.copy();
            if (trule.getSource() == oldObj) {
                copy.setSource(newObj);
            }
            if (trule.getDestination() == oldObj) {
                copy.setDestination(newObj);
            }

            int flags = rule.getFlags();

            Ipv4AccessRule duplicateWith =
                rules.findDuplicate(new Ipv4AccessRule(flags, copy, rule.isExcept()), rule);
            if (duplicateWith == null) {
               return true;
            }
            else {
                // The user is shown the single overlapping rule, and false stops the loop in the
                // caller.
                UsagePanel panel = new UsagePanel(null, applet);
                String msg = "The editing operation will modify a " + RuleType.nameFor(flags) + " Rule."+
                             " The modified " +  RuleType.nameFor(flags) + " Rule is overlapping with following existing rules:";
                panel.addFilterUsage(new Ipv4AccessRule[] {duplicateWith}, msg);
                return false;
            }
        }
        // Rules that do not use the old object never block the replacement.
        return true;
    } // replaceObjectInRule(DuplicateChecker, Ipv4AccessRule, NetworkObject, NetworkObject, ManagerApplet)
}
