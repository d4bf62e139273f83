/*
 * Panel listing per-interface authentication in a table with a single Edit button, laid out by
 * absolute bounds. As a ToolbarButtons source it returns the edit button and the table, and
 * returns null for both the add and delete buttons.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public final class OspfInterfaceAuthPanel extends JPanel implements ToolbarButtons
{
  public OspfInterfaceAuthPanel() 
  {
    try
    {
      initComponents();
    }
    catch (Exception e) 
    {  
      e.printStackTrace(); 
    } 
  }
  
  void initComponents() throws Exception 
  {
    setLayout(null);
    setSize(new Dimension(580, 380));
    add(authScrollPane);
    authScrollPane.setBounds(12, 36, 456, 252);
    editButton.setText("Edit");
    add(editButton);
    // Edit starts disabled, and this class never enables it.
    editButton.setEnabled(false);
    editButton.setBounds(474, 36, 70, 24);
    descriptionLabel.setText("Specify the authentication properties for each interface.");
    add(descriptionLabel);
    descriptionLabel.setBounds(12, 8, 372, 16);
  }
  
  @Override
  public AbstractButton getAddButton() 
  { 
    // Null here stands for the absence of an add button on this panel; the delete getter does the
    // same.
    return null; 
  }
  
  @Override
  public AbstractButton getDeleteButton() 
  { 
    return null; 
  }
   
  @Override
  public AbstractButton getEditButton() 
  { 
    return editButton; 
  } 

  @Override
  public EnhancedTable getTable() 
  {  
    // This is the table wrapped by authScrollPane, so the scroll pane shows whatever rows are
    // installed on it.
    return authTree; 
  }
  
  public String getTabId()
  {
    return "ospf_interface_authentication_tab";
  }

  
  EnhancedTable authTree = new EnhancedTable();
  JScrollPane authScrollPane = new JScrollPane(authTree);
  JButton editButton = new JButton();
  WrappingLabel descriptionLabel = new WrappingLabel();
}
