/*
 * Supplies a table model listing the rules held under registry key 63488, one RuleRow2 per rule
 * with a 1-based display number. loadRules fills the rows, optionally keeping only rules that
 * match filterObjects. Only an unfiltered load registers the model as a change visitor, after
 * which registry inserts, moves, updates and removals are mirrored into the rows by position and
 * numbers are recomputed from the changed index. setFilter and shouldBeFiltered hide rows that do
 * not match an active CompositeRule. The static replaceObjectInAllRules checks whether swapping a
 * network object into rule criteria would cause an overlap.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChangeVisitor;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.pdmdata.nat.CompositeRule;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NatRule;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.RowList;
import com.cisco.pdm.pdmdata.nat.RuleSet;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.grid.Row;

import java.util.ArrayList;
import java.util.List;

public class FilterRuleTableModel extends RowTableModel implements ChangeVisitor
{
  String [] columnNames = 
    new String[] {
      "#",
      "Source",
      "Destination",
      "Service",
      "Action",
      "Options"
   };
  
  /**
   * Widths follow the same column order as columnNames.
   */
  int [] columnWidths = new int[] {50, 150, 150, 100, 100, 300};
  
  CompositeRule activeFilter = null;
  
  /**
   * Set by insertRow and cleared by loadRules.
   */
  RuleRow2 lastAddedRow = null;
  
  public void configureTable (ConfigTable table)
  {
    table.setModel(this);
    table.setColumnWidths(columnWidths);
    table.configureColumn (1, true);
  }
  
  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }
  
  @Override
  public String getColumnName (int column)
  {
    return columnNames[column];
  }
  
  
  public void loadRules (Firewall policy, Object [] filterObjects)
  {
    lastAddedRow = null;
    RowList rules = (RowList)policy.getCdRegistry().getObjectByName(63488, "");
    List rows = new ArrayList();
    for (int i = 0; i < rules.size(); i++)
    {
      NatRule r = (NatRule)rules.get(i);
      // A null filterObjects keeps every rule.
      if (filterObjects == null || matchesObjects(filterObjects, r))
      {
        RuleRow2 row = new RuleRow2(r);
        // Numbers come from the position in the full list, so a filtered load keeps gaps, e.g.
        // matches at indices 2 and 5 show as 3 and 6.
        row.rowNumber = i + 1;
        rows.add(row);
      }
    }
    setOriginalRows (rows);
    // Change events carry positions in the full list, so the model registers only when it holds
    // every rule.
    if (filterObjects == null)
    {
      policy.getCdRegistry().addListener(this);
    }
  }
  

  public void setFilter (CompositeRule filter)
  {
    this.activeFilter = filter;
    setFiltersApplied(filter != null);
  }
  
  
  @Override
  protected boolean shouldBeFiltered (Row row)
  {
    // With no filter nothing is hidden; the result is inverted because true means hide the row.
    boolean matches = true;
    
    if (activeFilter != null)
    {
      RuleRow2 r = (RuleRow2)row;
      LeafItem criteria = (LeafItem)r.ruleObject.getCriteria();
      // A row stays visible only if both the rule itself and its criteria match.
      matches =  
          activeFilter.matches(r.ruleObject, null) &&
          activeFilter.matchesCriteria(criteria);
    }
    return !matches;
  }
  
  
  @Override
  public void visitInserted(AbstractDMObject source, RuleHolder item, int index)
  {
    if (item instanceof NatRule)
    {
      insertRow ((NatRule)item, index);
    }
  }
  
  
  public void insertRow(NatRule rule, int index)
  {
    RuleRow2 newRow = new RuleRow2(rule);
    addRow((Row)getRoot(), index, newRow);
    // Inserting at index 2 into five rows renumbers positions 2 to 5 as 3 to 6.
    renumberRows(index);
    lastAddedRow = newRow;
  }

  
  @Override
  public void visitMoved(AbstractDMObject source, RuleHolder item, int oldIndex, int newIndex)
  {
    if (item instanceof NatRule)
    {
      // A move is a removal plus a fresh insertion, so a new RuleRow2 is built for the rule.
      removeRowAt(oldIndex);
      insertRow((NatRule)item, newIndex);
    }
  }

  
  @Override
  public void visitUpdated(AbstractDMObject source, RuleHolder item, int index)
  {
    if (item instanceof NatRule)
    {
      // Only an update event is fired; the row object stays the same.
      fireTableRowsUpdated(index, index);
    }
  }
  
  @Override
  public void visitRemoved(AbstractDMObject source, RuleHolder item, int index)
  {
    if (item instanceof NatRule)
    {
      removeRowAt(index);
    }
  }
  
  
  private void removeRowAt (int index)
  {
    List rows = getOriginalRows();
    // The index is a position in the original, unfiltered row list.
    removeRow ((Row)rows.get(index));
    renumberRows(index);
  }
  
  
  private void renumberRows(int index)
  {
    List rows = getOriginalRows();
    int i = 0;
    int size = rows.size();
    // Rows before index keep their numbers; from index on, each number is its position plus one.
    for (i = index; i < size; i++)
    {
      RuleRow2 rr = (RuleRow2)rows.get(i);
      rr.rowNumber = i+1;
    }
  }
  
  
  public static boolean replaceObjectInAllRules (NetworkObject oldObj, NetworkObject newObj, ManagerApplet ctx)
  {
    // Rules are read from the main window's current device, not from a Firewall passed in.
    RuleSet rules = (RuleSet)AsdmMainWindow.getFirePowerDevice().getCdRegistry().getObjectByName(63488, "");
    for (int i = 0; i < rules.size(); i++)
    {
      NatRule r = (NatRule)rules.get(i);
      // Stops at the first rule whose change would overlap and returns false.
      if (!updateRuleIfAffected(rules, r, oldObj, newObj, ctx))
        return false;
    }
    return true;
  }

  
  private static boolean updateRuleIfAffected (RuleSet ruleSet,  NatRule rule, NetworkObject oldObj, NetworkObject newObj, ManagerApplet ctx)
  {
    LeafItem criteria = (LeafItem)rule.getCriteria();
    // Matching is by object identity (==), not equals.
    if (criteria.getSource() == oldObj || criteria.getDestination() == oldObj)
    {
      // The criteria are copied so the existing rule's criteria are not altered while checking.
      LeafItem newCriteria = (LeafItem)criteria.copy();
      if (criteria.getSource() == oldObj)
        newCriteria.setSource(newObj);
      if (criteria.getDestination() == oldObj)
        newCriteria.setDestination(newObj);

      int ruleType = rule.getType();
      NatRule newRule = new NatRule (ruleType, newCriteria, rule.isEnabled());
      // The would-be rule is checked against the set, with the current rule passed as well.
      NatRule r = ruleSet.findOverlap (newRule, rule);
      if (r != null)
      {
        WhereUsedDialog wu = new WhereUsedDialog (null, ctx);
        String prefix = 
          "The editing operation will modify a "  + NatActions.getTypeName(ruleType) + 
          " Rule. The modified " + NatActions.getTypeName(ruleType) +
          " Rule is overlapping with following existing rules:";
        wu.show(new NatRule[] {r}, prefix);
        return false;
      }
    }
    // True when the rule does not reference oldObj or the swap causes no overlap.
    return true;
  }
}
