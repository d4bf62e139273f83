/*
 * Builds the passive-interface form for an EIGRP process: a description, an interface combo beside
 * a suppress-updates checkbox, and a table with Add and Delete buttons. Through ButtonTablePanel
 * it hands out the table and those two buttons. It returns null for edit, so rows can be added or
 * removed but never edited.
 */
package com.cisco.pdm.eigrp.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class EigrpPassiveInterfacesPanel
  extends JPanel
  implements ButtonTablePanel
{
  ListTable table = new ListTable();
  JComboBox interfaceCombo = new JComboBox();
  JScrollPane scrollPane = new JScrollPane(this.table);
  JLabel descriptionLabel = new JLabel(
    "Configure the passive interfaces for EIGRP Process");
  

  JButton addButton = new JButton("Add");
  JButton deleteButton = new JButton("Delete");
  JCheckBox suppressUpdatesBox = new JCheckBox(
    "Suppress routing updates on all interfaces.");
  

  /**
   * Created in initLayout; it stays null if that method throws before the first line completes.
   */
  private FormBuilder layout = null;
  

  /**
   * Layout errors are printed and swallowed, so construction never fails.
   */
  public EigrpPassiveInterfacesPanel()
  {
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
    // Four columns: the description and the button bar span all four, while the combo and the
    // checkbox share one row as a pair.
    this.layout = new FormBuilder("max(120px;pref), rgap, pref, filler", this);
    

    ButtonBar2 bbar = new ButtonBar2(this.scrollPane, 
      new JButton[] { this.addButton, this.deleteButton });
    this.layout.appendSpanned(this.descriptionLabel, 4);
    this.layout.appendPair(this.interfaceCombo, this.suppressUpdatesBox);
    this.layout.nextGroup();
    this.layout.appendSpanned(bbar.getPanel(), 4);
    this.layout.setDefaultDialogBorder();
  }
  
  @Override
  public ListTable getTable() {
    return this.table;
  }
  
  @Override
  public AbstractButton getAddButton() {
    return this.addButton;
  }
  
  @Override
  public AbstractButton getEditButton() {
    return null;
  }
  
  @Override
  public AbstractButton getDeleteButton() {
    return this.deleteButton;
  }
}
