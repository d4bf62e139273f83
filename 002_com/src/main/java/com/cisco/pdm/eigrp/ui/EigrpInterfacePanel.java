/*
 * Lays out a single scrollable table with one Advanced button and a description, for per-interface
 * EIGRP settings. Through ButtonTablePanel it exposes the table, and that button as the edit
 * button. It returns null for add and delete, so only editing is offered.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EigrpInterfacePanel
  extends JPanel
  implements ButtonTablePanel
{
  ListTable table = new ListTable();
  JScrollPane scrollPane = new JScrollPane(this.table);
  WrappedLabel noteArea = new WrappedLabel();
  JButton advancedButton = new JButton();
  
  private FormBuilder layout;
  

  public EigrpInterfacePanel()
  {
    // Any layout failure is only printed, leaving a partly built panel rather than failing
    // construction.
    try
    {
      initLayout();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  

  void initLayout()
    throws Exception
  {
    // A small preferred size lets the grow column and the FILL row alignment decide the table's
    // real size.
    this.scrollPane.setPreferredSize(new Dimension(100, 100));
    
    ButtonBar2 bbar = 
      new ButtonBar2(this.scrollPane, 
      new JButton[] { this.advancedButton }, 
      true);
    bbar.setDescription("Configure Enhanced Interior Gateway Routing Protocol (EIGRP) parameters for specific interfaces.");
    bbar.layoutButtons();
    
    this.layout = new FormBuilder("pref:grow", this);
    this.layout.append(bbar.getPanel());
    this.layout.setRowAlignment(FormAlignment.FILL);
    // The edit button starts disabled until a caller enables it.
    this.advancedButton.setEnabled(false);
  }
  
  @Override
  public ListTable getTable() {
    return this.table;
  }
  
  @Override
  public AbstractButton getAddButton() {
    return null;
  }
  
  @Override
  public AbstractButton getEditButton() {
    return this.advancedButton;
  }
  
  @Override
  public AbstractButton getDeleteButton() {
    return null;
  }
}
