/*
 * Lets the user split the device's eligible interfaces between two tables and saves the contents
 * of monitoredTable, with a checkbox flag, to the flash file system. onOpen fills availableTable
 * with candidate interfaces not already in the stored monitored list, and fills monitoredTable
 * with that stored list. The add and remove buttons, or an action event from either table, move
 * the selected name to the other table. onUpdate writes monitoredTable back as the new list.
 * Selection changes in either table refresh which move button is enabled, and every action event
 * enables the apply button when there is one.
 */
package com.cisco.pdm.cluster;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.InterfaceBase;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClusterInterfaceMonitoringPanel
  extends PanelController
  implements ActionListener, ListSelectionListener
{
  private HealthMonitoringPanel panel;
  /**
   * Name dropped from the candidates and from the stored monitored list on the next onOpen; null
   * means nothing is dropped.
   */
  private String excludedInterface = null;
  
  public ClusterInterfaceMonitoringPanel(TabPage tabPage, ManagerApplet manager)
  {
    super(tabPage, manager);
    
    this.panel = new HealthMonitoringPanel();
    
    this.panel.availableTable.setModel(new StringTableModel("Monitored Interfaces"));
    // Each table also reports action events here, so actionPerformed treats activating a table
    // like pressing that table's move button.
    this.panel.availableTable.addActionListener(this);
    
    this.panel.monitoredTable.setModel(new StringTableModel("Unmonitored Interfaces"));
    this.panel.monitoredTable.addActionListener(this);
    
    // Both selection models report to valueChanged, so the add and remove buttons follow the
    // current selection.
    this.panel.availableTable.getSelectionModel().addListSelectionListener(this);
    this.panel.monitoredTable.getSelectionModel().addListSelectionListener(this);
    
    this.panel.addButton.addActionListener(this);
    this.panel.removeButton.addActionListener(this);
    

    this.panel.exemptCheckBox.addActionListener(this);
  }
  

  @Override
  public Container createContent()
  {
    return this.panel;
  }
  
  public void setExcludedInterface(String ifname) {
    this.excludedInterface = ifname;
  }
  


  @Override
  public void onOpen()
  {
    // Candidates minus the stored list, for example candidates [a, b, c] with stored [b] leave [a,
    // c] for availableTable.
    List interfaces = getCandidateInterfaces();
    
    interfaces.removeAll(AppState.getFlashFileSystem().getMonitorInterfaces());
    if (this.excludedInterface != null) {
      interfaces.remove(this.excludedInterface);
      AppState.getFlashFileSystem().getMonitorInterfaces().remove(this.excludedInterface);
    }
    // Fresh Vectors are built so the table models are not handed the candidate list or the stored
    // list object itself.
    this.panel.availableTable.getSortableModel().setElements(new Vector(interfaces));
    
    this.panel.monitoredTable.getSortableModel().setElements(new Vector(AppState.getFlashFileSystem().getMonitorInterfaces()));
    
    // The checkbox row is shown and loaded from the stored service-module flag only when feature
    // 306 is enabled; otherwise it is hidden, but onUpdate still saves its selection.
    if (Firewall.getInstance().isFeatureEnabled(306)) {
      this.panel.exemptCheckBox.setSelected(AppState.getFlashFileSystem().isServiceModuleMonitor());
      ExtendedFormBuilder.setRowVisible(this.panel.exemptCheckBox, true);
    } else {
      ExtendedFormBuilder.setRowVisible(this.panel.exemptCheckBox, false);
    }
  }
  
  @Override
  public boolean isValid()
  {
    // No validation is done, so any split of interfaces is accepted.
    return true;
  }
  

  @Override
  public void onUpdate()
  {
    // Copies monitoredTable's elements, in model order, into a new list before handing it to the
    // flash file system.
    List interfaces = new LinkedList(this.panel.monitoredTable.getSortableModel().getElements());
    
    AppState.getFlashFileSystem().setMonitorInterfaces(interfaces);
    AppState.getFlashFileSystem().setServiceModuleMonitor(this.panel.exemptCheckBox.isSelected());
  }
  
  private void updateButtonStates()
  {
    // A button is enabled only when its source table has rows and one is selected; getSelectedRow
    // returns -1 when none is.
    this.panel.addButton.setEnabled((this.panel.availableTable.getModel().getRowCount() > 0) && (this.panel.availableTable.getSelectedRow() != -1));
    

    this.panel.removeButton.setEnabled((this.panel.monitoredTable.getModel().getRowCount() > 0) && (this.panel.monitoredTable.getSelectedRow() != -1));
  }
  

  private void moveToUnmonitored()
  {
    EnhancedTable availableTable = this.panel.availableTable;
    EnhancedTable monitoredTable = this.panel.monitoredTable;
    int availableSelected = availableTable.getSelectedRow();
    if (availableSelected == -1) {
      return;
    }
    Object selected = availableTable.getSortableModel().getElementAt(availableSelected);
    availableTable.getSortableModel().removeElementAt(availableSelected);
    
    // After removal the view stays near the old index, or moves to the new last row if the removed
    // row was last. For example, removing row 2 of 3 leaves 2 rows, so row 1 is scrolled to.
    int rowCount = availableTable.getRowCount();
    if (rowCount > 0) {
      if (rowCount == availableSelected) {
        availableTable.scrollToRow(availableSelected - 1);
      } else {
        availableTable.scrollToRow(availableSelected);
      }
    }
    // The name goes in at the front, then the list returned by getElements is sorted so the target
    // table reads alphabetically.
    monitoredTable.getSortableModel().insertElementAt(0, selected);
    Collections.sort(monitoredTable.getSortableModel().getElements());
    updateButtonStates();
  }
  

  private void moveToMonitored()
  {
    EnhancedTable availableTable = this.panel.availableTable;
    EnhancedTable monitoredTable = this.panel.monitoredTable;
    int monitoredSelected = monitoredTable.getSelectedRow();
    

    // Mirror of moveToUnmonitored in the opposite direction, with the selected element cast to
    // String.
    String selected = (String) monitoredTable.getSortableModel().getElementAt(monitoredSelected);
    monitoredTable.getSortableModel().removeElementAt(monitoredSelected);
    
    int rowCount = monitoredTable.getRowCount();
    if (rowCount > 0) {
      if (rowCount == monitoredSelected) {
        monitoredTable.scrollToRow(monitoredSelected - 1);
      } else {
        monitoredTable.scrollToRow(monitoredSelected);
      }
    }
    availableTable.getSortableModel().insertElementAt(0, selected);
    Collections.sort(availableTable.getSortableModel().getElements());
    updateButtonStates();
  }
  
  private List<String> getCandidateInterfaces()
  {
    // In single mode interfaces come from the registry; otherwise they come from the current
    // device.
    InterfaceBase[] interfaces = MainFrameController.getInstance().isSingleMode() ? MainFrameController.getInstance().getRegistry().getInterfaces() : MainFrameController.currentDevice().getInterfaces();
    


    List ifNameList = new LinkedList();
    for (InterfaceBase intrf : interfaces)
    {
      // only interfaces without any of these settings can be monitored
      if ("".equals(intrf.getChannelGroup()) && "".equals(intrf.getRedundantOwner()) && "".equals(intrf.getBridgeGroup()) && (!intrf.isManagementOnly()))
      {


        // A setting counts as absent only when it equals the empty string, so a null value also
        // excludes the interface.
        ifNameList.add(intrf.getName());
      }
    }
    // Sorted so availableTable starts out alphabetical.
    Collections.sort(ifNameList);
    return ifNameList;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Activating a row in availableTable moves it just as the add button does; monitoredTable
    // likewise pairs with the remove button.
    if ((e.getSource() == this.panel.addButton) || (e.getSource() == this.panel.availableTable))
    {

      moveToUnmonitored();
    }
    else if ((e.getSource() == this.panel.removeButton) || (e.getSource() == this.panel.monitoredTable))
    {

      moveToMonitored();
    }
    // Runs for every action event, including the checkbox, which moves nothing but still marks the
    // page as changed.
    if (getApplyButton() != null)
    {
      getApplyButton().setEnabled(true);
    }
  }
  
  public String getHelpTopic()
  {
    return "cluster_interface_monitoring";
  }
  

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    updateButtonStates();
  }
}
