/*
 * Lays out a panel that lists the assigned IPsec proposals in a scrolling table, with an Add, Edit
 * and Delete button bar above it and an Assign button beside a text field below it. It implements
 * ButtonTablePanel by returning its buttons and table. No listeners are attached here; the buttons
 * and field are package-visible for code that drives them.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class ProposalAssignPanel extends JPanel implements ButtonTablePanel
{
  JLabel infoLabel = new JLabel();

  ListTable assignedList = new ListTable();
  JideButton addButton = new JideButton("Add");
  JideButton editButton = new JideButton("Edit");
  JideButton deleteButton = new JideButton("Delete");
  JButton assignButton = new JButton("Assign->");
  JTextField inputField = new JTextField();



  /********************************************************************
   *  Constructor
   ********************************************************************/
  ProposalAssignPanel()
  {
    // Any layout exception is printed and swallowed, so construction never fails, though the panel
    // may then be only partly built.
    try
    {
      layoutComponents();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /********************************************************************
   *  Panel building
   ********************************************************************/
  void layoutComponents() throws Exception
  {
    JScrollPane assignedScrollPane = new JScrollPane(assignedList);
    ButtonBar buttonBar = new ButtonBar(addButton, editButton, deleteButton);

    // The table's scroll pane asks for 500x150 pixels.
    assignedScrollPane.setPreferredSize(new Dimension(500, 150));

    // In the lower section, the second column grows, so the input field stretches while the Assign
    // button keeps its preferred width.
    FormBuilder builder2 = new FormBuilder("pref, lgap, pref:grow", false);

    builder2.appendSeparator("Assigned IPsec Proposals");
    builder2.appendPair(assignButton, inputField);

    // The main builder lays out into this panel with a single growing column: button bar, table,
    // then the assign section.
    FormBuilder builder = new FormBuilder("pref:grow", this, true);
    builder.appendFullRow(buttonBar);
    builder.append(assignedScrollPane);
    builder.setRowAlignment(FormAlignment.FILL);
    builder.appendFullRow(builder2.getPanel());
  }





  /********************************************************************
   *  Button table panel implementation
   ********************************************************************/
  @Override
  public AbstractButton getAddButton()
  {
    return addButton;
  }

  @Override
  public AbstractButton getDeleteButton()
  {
    return deleteButton;
  }

  @Override
  public AbstractButton getEditButton()
  {
    return editButton;
  }

  @Override
  public ListTable getAssignedList()
  {
    return assignedList;
  }
}
