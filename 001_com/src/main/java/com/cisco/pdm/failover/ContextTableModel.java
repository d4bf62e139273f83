/*
 * Table model for a two-column grid of security contexts, where each row is a ConfigGroup shown as
 * its name and a "Group N" failover-group label. loadFromConfig must run first to supply the
 * ContextManager and the row list. configureGroupColumn must run before rows are added or removed,
 * because both operations read the table it stores. Adding a row picks the next free "contextN"
 * name and picks the group from that number; removing a row deletes it from the manager and from
 * the list. The session's administrative context cannot be removed or edited; a warning dialog is
 * shown instead.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ContextTableModel extends AbstractTableModel 
{
  private JTable table;
  private Vector contexts = new Vector();
  /**
   * Next numeric suffix to try for a generated name. It only grows when a name turns out to be
   * taken, so it starts at 2 and is shared by nextContextName and addContext.
   */
  private int contextCounter = 2;
  private ContextManager config = null;
  private ManagerApplet manager;

  public ContextTableModel(ManagerApplet manager)
  {
    this.manager = manager;
  }

  /**
   * Stores the table for later row-count and selection lookups. It gives the chosen column a combo
   * editor limited to "Group 1" and "Group 2", the strings that parseGroupNumber reads back.
   */
  public void configureGroupColumn(JTable table, int column)
  {
    this.table = table;
    TableColumn viewColumn = table.getColumnModel().getColumn(column);
    JComboBox comboBox = new JComboBox();
    comboBox.addItem(groupLabel(1));    
    comboBox.addItem(groupLabel(2));
    viewColumn.setCellEditor(new DefaultCellEditor(comboBox));
    ColumnSelectionListener columnListener = new ColumnSelectionListener(table);
    table.getSelectionModel().addListSelectionListener(columnListener);
    table.getColumnModel().getSelectionModel().addListSelectionListener(columnListener);
  }
  
  private String groupLabel(int num)
  {
    return "Group " + num;
  }
  
  /**
   * Inverse of groupLabel: for "Group 2" the space is at index 5, so the text after it, "2", is
   * parsed to 2. Input without a number after the first space makes parseInt throw.
   */
  private int parseGroupNumber(String name)
  {
    int pos = name.indexOf(" "); // skip over "Group"
    return Integer.parseInt(name.substring(pos + 1, name.length()));
  }
  
  public int getColumnCount()
  {
    return 2;
  }
  
  /**
   * Asks the ContextManager for "context" plus the counter and bumps the counter until no context
   * has that name. For example, if context2 exists and context3 does not, it returns "context3"
   * and leaves the counter at 3.
   */
  private String nextContextName()
  {
    while (config.findContext("context" + contextCounter) != null)
      contextCounter++;
    return "context" + contextCounter;
  }
  
  public void addContext()
  { 
    // The limit is checked against the table's current row count, so configureGroupColumn must
    // already have stored the table.
    int maxContexts = MainFrameController.currentDevice().getLogConfig().getContextCount();
    if(table.getRowCount() >= maxContexts)
    {
      StandardDialog2.showMessage(this, "This device license allowes only upto "+maxContexts +" contexts.", 2);
    }
    else
    {
      // The group follows the counter left by nextContextName: even numbers go to group 2 and odd
      // numbers to group 1, so context2 gets group 2 and context3 gets group 1.
      contexts.addElement(new ConfigGroup(nextContextName(), contextCounter % 2 == 0 ? 2 : 1, true));
      fireTableDataChanged();
    }	  
  }
  
  public void removeSelectedContext()
  {
    int index = table.getSelectedRow();
    if (index < 0 || index >= contexts.size())
      return;
    ConfigGroup group = (ConfigGroup)contexts.elementAt(index);
    
    if(group.name.equals(manager.getSession().getAdminContextName()))
    {
      StandardDialog2.showMessage(this, group.name + " is the administrative context for this device. "+AsdmDeviceUtils.getProductName()+" is "+
	  "currently connected to this device through this context. Hence this context can not be removed.", 2);
      return;
    }

    
    // The context is dropped from the manager before the row is removed, and the bounds test is
    // repeated on the list after that call.
    config.removeContext(group.name);
    if(index >= 0 && index < contexts.size())
      contexts.remove(index);
    fireTableDataChanged();
    // Moves the selection up one row after the removal; removing the first row leaves no row
    // selected by this code.
    if (index - 1 >= 0)
      table.getSelectionModel().setSelectionInterval(index - 1, index - 1);    
      
  }  
  
  public int getRowCount()
  {
    return contexts.size();
  }
  
  public Object getValueAt(int row, int col)
  {
    ConfigGroup group = (ConfigGroup)contexts.elementAt(row);
    if (col == 0)
      return group.name;
    return groupLabel(group.priority);
  }
  
  public String getColumnName(int column)
  {
    switch(column)
    {
      case 0: return "Name";
      case 1: return "Failover Group";
      default: return "";
    }
  }
  
  public Class getColumnClass(int column)
  {
    switch(column)
    {
      case 0: return getValueAt(0, column).getClass();
      case 1: return getValueAt(0, column).getClass();
      default: return getValueAt(0, column).getClass();
    }
  }
  
  public boolean isCellEditable(int row, int column)
  {
    return true;
  }
  
  public void setValueAt(Object value, int row, int col)
  {
    // Writes past the end are ignored. The first column replaces the name on the row object only;
    // any other column takes a "Group N" label from the combo editor and stores its number.
    if(row >= contexts.size()) return;
    ConfigGroup group = (ConfigGroup) contexts.elementAt(row);
 
    if(group.name.equals(manager.getSession().getAdminContextName()))
    {
      StandardDialog2.showMessage(this, group.name + " is the administrative context for this device. "+AsdmDeviceUtils.getProductName()+" is "+
	  "currently connected to this device through this context. Hence the attributes of this context can not be changed.", 2);
      return;
    }
    if (col == 0) 
	{
      group.name = (String)value;
    } 
	else 
	{
      group.priority = parseGroupNumber((String)value);
    }
    fireTableCellUpdated(row, col);
  }
  
  class ColumnSelectionListener implements ListSelectionListener
  {
    JTable table;
    ColumnSelectionListener(JTable table)
    {
      this.table = table;
    }
    
    public void valueChanged(ListSelectionEvent lse)
    {
      if ((lse.getSource() == table.getSelectionModel() && 
          table.getRowSelectionAllowed()) ||
          (lse.getSource() == table.getColumnModel().getSelectionModel() &&
          table.getColumnSelectionAllowed())){
        
      }
      if (lse.getValueIsAdjusting())
      {
      }
    }    
  }
  
  /**
   * Keeps the manager for name lookups and removals and takes its context list as the rows,
   * without firing a table change.
   */
  public void loadFromConfig(ContextManager cm)
  {
    config = cm;
    contexts = cm.getContexts();
  }
  
  /**
   * Refreshes the rows from the manager. With exactly one context it adds a second one, tells the
   * user and sets the wizard's preempt flag; zero, two or more contexts pass through unchanged.
   */
  public void ensureMinimumContexts(HaScalabilityWizard wizard)
  {
    contexts = config.getContexts();
    if (contexts.size() == 1)
    {
      addContext();
      StandardDialog2.showMessage(this, 
"For Active/Active failover to work efficiently, you need to have at least two contexts handling equal traffic load. For your convenience, "+
AsdmDeviceUtils.getProductName()+" has added one more context.  After finishing this wizard, you need to go to the context configuration sections of "+AsdmDeviceUtils.getProductName()+" for" +
               " further configuration of this context.", 0);
      wizard.setPreemptFlag(true);
    }
  }

}
