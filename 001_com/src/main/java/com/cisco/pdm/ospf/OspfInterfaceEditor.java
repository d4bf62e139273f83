/*
 * Edit-only dialog controller for one OSPF interface's properties. initialize fills
 * InterfaceDetailsPanel and keeps a clone of the InterfaceConfig. isActive validates the form and
 * writes changed values into that clone, which getEditedValue returns. The Advanced button opens a
 * timers dialog on the same clone and raises a separate flag, and isModified3 reports either kind
 * of change. initialize must run before isActive or the advanced dialog, since both read the
 * clone.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OspfInterfaceEditor implements EditableItem, ActionListener
{
  OspfInterfaceEditor() 
  {
    editorPanel.interfaceField.setEnabled(false);
    editorPanel.advancedButton.addActionListener(this);
  }
  
  @Override
  public Component getComponent2() 
  {  
    return editorPanel; 
  }

  // implements EditableItem
  @Override
  public String getTitle() 
  { 
    return "Edit OSPF Interface Properties";
  }
  
  @Override
  public void reset(){}
    
  @Override
  public void initialize(int action, Object edit, Object oldEdit) 
  {
    // only the edit action (2) is supported
    if (action != 2)
      throw new IllegalArgumentException("Only editing allowed!");

    InterfaceConfig interfaceConfig = (InterfaceConfig) edit;
    // Later setters go to this clone, not to the object passed in as edit.
    interfaceObj = (InterfaceConfig) interfaceConfig.clone();
    editorPanel.interfaceField.setText(interfaceConfig.getInterfaceName());
    String costString = interfaceConfig.getCostString();
    editorPanel.costField.setText(costString);
    editorPanel.priorityField.setText(Integer.toString(interfaceConfig.getPriority()));
    editorPanel.mtuIgnoreBox.setSelected(interfaceConfig.isMtuIgnore());
    editorPanel.databaseFilterBox.setSelected(interfaceConfig.isDatabaseFilter());
    // broadcastBox mirrors isPointToPoint, and isActive writes it back through setPointToPoint.
    editorPanel.broadcastBox.setSelected(interfaceConfig.isPointToPoint());
  }
    
  @Override
  public boolean isModified3() 
  {  
    // changed is recomputed only in isActive, so before the first successful check it still holds
    // its previous value.
    return changed || advancedChanged;
  }

  @Override
  public Object getEditedValue() 
  { 
    return interfaceObj;
  }
  
  @Override
  public boolean isActive()
  {
    // check if the values are valid
    
    String msg = "";
    String cost = editorPanel.costField.getText().trim();
    String priority = editorPanel.priorityField.getText().trim();
    // Messages are collected first so every problem appears in one dialog; both validators signal
    // acceptance with 0.
    if ( 0 != InterfaceConfig.validateCostString(cost) )
      msg = "The OSPF cost must be between 1 and 65535.\n";

    if ( 0 != InterfaceConfig.validateByte(priority) )
      msg += "The OSPF priority must be between 0 and 255.\n";
    
    // Only a switch from not point-to-point to a selected box is checked, and it is refused if any
    // process lists a neighbor on this interface.
    if (!interfaceObj.isPointToPoint() && editorPanel.broadcastBox.isSelected() &&
        hasStaticNeighbor(interfaceObj.getInterfaceName()))
      msg += "A static ospf neighbor is defined for this interface. " +
             "Please remove the neighbor configuration for this interface first.";
        
    if ( msg.length() > 0 )
    {
      StandardDialog2.showMessageLevel(editorPanel, msg, 2);
      return false;
    }
 
    // An empty cost becomes -1 before comparison and parsing, so Integer.parseInt never receives
    // an empty string.
    if ( cost.length() == 0 )
      cost = "-1";
    
    // Parsing priority relies on validateByte having accepted the text above.
    changed = isChanged(cost, Integer.parseInt(priority), 
      editorPanel.broadcastBox.isSelected(), editorPanel.mtuIgnoreBox.isSelected(), 
      editorPanel.databaseFilterBox.isSelected());
    
    if (changed)
    {  
      interfaceObj.setCost(Integer.parseInt(cost));
      interfaceObj.setPriority(Integer.parseInt(priority));
      interfaceObj.setPointToPoint(editorPanel.broadcastBox.isSelected());
      interfaceObj.setMtuIgnore(editorPanel.mtuIgnoreBox.isSelected());
      interfaceObj.setDatabaseFilter(editorPanel.databaseFilterBox.isSelected());
    }

    return true;
  }
  
  private static boolean hasStaticNeighbor(String interfaceName)
  {
    boolean result = false;
    // Scans the processes in order and stops at the first whose area list has a neighbor address
    // for this interface name.
    OspfProcess[] processes = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().toProcessArray();
    for (int i = 0; i < processes.length; i++)
    {
      if (processes[i].getAreaList().hasNeighborAddress(interfaceName))
      {
        result = true;
        break;
      }
    }
    return result;
  }
  
  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }
  
  @Override
  public String getCaption()
  {
    return "edit_ospf_interface_properties";
  }

  private boolean isChanged(String cost, int priority, boolean broadcast, boolean mtuIgnore, boolean filter2)
  {
    // True when any of the five form values differs from the clone; cost is compared as text
    // against getCostString.
    return (!interfaceObj.getCostString().equals(cost)  ||
           interfaceObj.getPriority() != priority       ||
           interfaceObj.isPointToPoint() != broadcast   ||
           interfaceObj.isMtuIgnore() != mtuIgnore      ||
           interfaceObj.isDatabaseFilter() != filter2);
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    showAdvancedProperties();
  }


  private void showAdvancedProperties()
  {
    OspfTimersController tc = new OspfTimersController();
    String name = "Edit OSPF Interface Advanced Properties";
    tc.setInterface(interfaceObj);
    // An advanced change counts only when the dialog closes with OK and the timers controller
    // reports a change; cancelling leaves advancedChanged unchanged.
    int result = FrameDialog.showResultSimple(editorPanel, name, true,
                                        tc.getComponent(), "OK",
                                        "Cancel", "Help", tc);
    // 1 is the OK result of the dialog
    if (result == FrameDialog.RESULT_OK && tc.isChanged())
      advancedChanged = true;
  }

  
  InterfaceDetailsPanel editorPanel = new InterfaceDetailsPanel();
  private boolean changed = false;
  private boolean advancedChanged = false;
  private InterfaceConfig interfaceObj;
}

