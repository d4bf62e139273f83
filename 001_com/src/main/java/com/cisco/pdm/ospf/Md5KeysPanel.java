/*
 * Builds a titled panel with absolute positioning: a key-entry subpanel with ID and key fields on
 * the left, Add and Delete buttons in the middle, and a scrolling key table on the right. The
 * components are package-private fields, so other classes in this package can wire behavior to
 * them; this class attaches no listeners.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.TextCompletionHints;

public class Md5KeysPanel extends TitledPanel 
{
  public Md5KeysPanel() 
  {
    try
    {
      // If this throws, the trace is printed and construction still completes, leaving a partly
      // built panel.
      initComponents();
    }
    catch (Exception e) 
    {  
       e.printStackTrace(); 
    } 
  }
  
  /**
   *  Initializes the configuration components
   */ 
  private void initComponents() throws Exception 
  {
    md5ScrollPane.setBounds(new Rectangle(313, 28, 190, 137));
    addButton.setBounds(new Rectangle(230, 63, 75, 28));
    // Both buttons start disabled, and nothing in this class enables them.
    addButton.setEnabled(false);
    addButton.setText("Add >>");
    deleteButton.setBounds(new Rectangle(230, 107, 75, 28));
    deleteButton.setEnabled(false);
    deleteButton.setText("Delete");
    keyPanel.setBounds(new Rectangle(15, 28, 205, 137));
    keyIdLabel.setText("MD5 Key ID:");
    keyIdLabel.setBounds(new Rectangle(15, 30, 75, 24));
    keyIdField.setBounds(new Rectangle(98, 30, 100, 24));
    keyLabel.setText("MD5 Key:");
    keyLabel.setBounds(new Rectangle(15, 92, 68, 16));
    keyField.setBounds(new Rectangle(98, 88, 100, 24));
    keyPanel.add(keyIdLabel);
    keyPanel.add(keyIdField);
    keyPanel.add(keyLabel);
    keyPanel.add(keyField);
    setSize(new Dimension(516, 176));
    setTitle("MD5 IDs and Keys");
    // With a null layout, every child's position and size come only from the setBounds calls
    // above.
    setLayout(null);
    add(keyPanel);
    add(addButton);
    add(deleteButton);
    add(md5ScrollPane);
  }
  
  
  EnhancedTable md5Table = new EnhancedTable();
  JScrollPane md5ScrollPane = new JScrollPane(md5Table);
  JButton addButton = new JButton();
  JButton deleteButton = new JButton();
  TitledPanel keyPanel = new TitledPanel();
  JLabel keyIdLabel = new JLabel();
  JTextField keyIdField = new JTextField();
  JLabel keyLabel = new JLabel();
  JTextField keyField = new JTextField();
  /**
   * Attached to keyIdField with the ten digit characters as its hint set.
   */
  TextCompletionHints keyIdFilter = 
    new TextCompletionHints("0123456789", null, keyIdField, 3);
}
