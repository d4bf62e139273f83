/*
 * Table panel for filter rules. setFirewall loads RuleTableModel5 from the device, and the filter
 * bar's composite query is passed to that model. Selecting a RuleRow3 shows its traffic rule in
 * the diagram under a filter type chosen from the rule flags. Adding, editing and dropped rows all
 * go through showRuleDialog, which opens a FilterRulePanel for a rule type and mode.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.CompositeFilter;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.packettrace.PacketTracerDialog;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.grid.Row;

import javax.swing.JOptionPane;

public final class FilterRulesPanel
  extends ExpandableTablePanel
{
  RuleTableModel5 ruleTableModel = new RuleTableModel5();
  
  public FilterRulesPanel() {
    this(null, null); }
  
  public FilterRulesPanel(TabPage tabPage, ManagerApplet context) {
    super(tabPage, context);
    // The model sets up the inherited table once, at construction.
    ruleTableModel.configureTable(table);
  }
  
  @Override
  protected String settingsKeyPrefix()
  {
    return "filterrules";
  }
  
  @Override
  public void updateDiagram(PolicyPanel policyPanel)
  {
    Row row = getCurrentRow();
    Object title = null;
    Object disabled = null;
    if ((row instanceof RuleRow3))
    {
      Ipv4AccessRule rule = ((RuleRow3)row).rule;
      TrafficRule trafficRule = (TrafficRule)rule.getOwnedObject();
      RuleType normal = null;
      // Each flag value maps to a filter type, with the NO_ variant for except rules; any other
      // flags leave the type null.
      switch (rule.getFlags()) {
      case 2048: 
        normal = !rule.isExcept() ? RuleType.FILTER_ACTIVEX : RuleType.NO_FILTER_ACTIVEX;
        
        break;
      case 4096: 
        normal = !rule.isExcept() ? RuleType.FILTER_JAVA : RuleType.NO_FILTER_JAVA;
        
        break;
      case 8192: 
        normal = !rule.isExcept() ? RuleType.FILTER_HTTP : RuleType.NO_FILTER_HTTP;
        
        break;
      case 32768: 
        normal = !rule.isExcept() ? RuleType.FILTER_HTTPS : RuleType.NO_FILTER_HTTPS;
        
        break;
      case 16384: 
        normal = !rule.isExcept() ? RuleType.FILTER_FTP : RuleType.NO_FILTER_FTP;
        
        break;
      
      }
      
      policyPanel.showRule(trafficRule, true, "", normal);
    } else {
      // Without a rule row selected, the diagram shows only a generic title.
      policyPanel.setTitle(RuleType.FILTER_ACTIVEX.getIcon(), "Filter Action");
    }
  }
  
  @Override
  protected void beforeAddRow()
  {
    Row row = getCurrentRow();
    if (row == null) { return;
    }
    TrafficRule trafficRule = null;
    Ipv4AccessRule rule = ((RuleRow3)row).rule;
    if ((row instanceof RuleRow3)) {
      trafficRule = (TrafficRule)rule.getOwnedObject();
    }
    if (trafficRule == null) {
      return;
    }
    
    PacketTracerDialog.openFromPacket(trafficRule, "", getContext());
  }
  
  @Override
  protected int getModelType()
  {
    return 5;
  }
  
  @Override
  public void setFirewall(Firewall data)
  {
    // Rules are loaded into the model before the superclass handles the new device.
    ruleTableModel.loadRules(data, null);
    
    super.setFirewall(data);
  }
  
  @Override
  public void onCellChanged(int row, int col) {
    // Here row and col are passed on as the rule type and the dialog mode.
    showRuleDialog(row, col, null);
  }
  
  private void showRuleDialog(int type, int mode, RuleRow3 row)
  {
    // URL filtering rules need a URL filtering server to be configured first
    if (((type == 8192) || (type == 32768) || (type == 16384)) && (!firewall.getConfiguration().getUrlFilterConfig().hasEntries()))
    {


      JOptionPane.showMessageDialog(this, "No URL filtering server has been configured.\n" + "To create a URL filtering server, go to Configuration > Firewall > URL Filtering.", "Error", 0);
      return;
    }
    FilterRulePanel dialog = new FilterRulePanel(type, firewall, getContext());
    dialog.editRule(mode, row);
    // After OK, the model's last added row is selected only when the dialog reports no edited row.
    if ((FrameDialog.showDialog(this, RuleMenus.describeRule(type, mode), dialog, dialog) == FrameDialog.RESULT_OK) && (dialog.editedRow == null)) {
      table.setSelectedRow(ruleTableModel.lastAddedRow);
    }
  }
  
  @Override
  protected void editRow(Row row)
  {
    RuleRow3 filterRow = (RuleRow3)row;
    // Mode 4 opens the dialog on the existing row; the diagram is refreshed afterwards so it
    // matches any change.
    showRuleDialog(filterRow.getType(), 4, filterRow);
    refreshDiagram();
  }
  
  @Override
  protected void deleteRow(Row row)
  {
    ((RuleRow3)row).rule.process();
  }
  
  @Override
  protected void applyFilter(CompositeFilter filter)
  {
    ruleTableModel.setFilter(filter);
  }
  
  @Override
  public Object createTransferData()
  {
    Row row = getCurrentRow();
    if ((row instanceof RuleRow3)) {
      // Drag data is a copy of the row, not the row itself.
      return ((RuleRow3)row).copy();
    }
    return null;
  }
  
  @Override
  public Class<?> getDataClass()
  {
    return RuleRow3.class;
  }
  
  @Override
  public void importValue(Object value)
  {
    RuleRow3 row = (RuleRow3)value;
    int type = row.getType();
    // Mode 9 is used when selectionLocked was set, otherwise 8; the flag is reset so it applies to
    // a single import.
    int mode = selectionLocked ? 9 : 8;
    selectionLocked = false;
    showRuleDialog(type, mode, row);
  }
  
  @Override
  public String getCaption() {
    return "filter_rules";
  }
}
