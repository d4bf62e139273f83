/*
 * Lays out the pool table below an add/edit/delete button bar, with an assign button paired with a
 * text field underneath, and exposes the table and the three buttons through ButtonTablePanel. The
 * fields are package-private so that the assign panels in this package can wire the assign button
 * and read the assigned field directly.
 */
package com.cisco.pdm.addresspools;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel with a pool table, add, edit and delete buttons, and a field
 * holding the assigned pools.
 */
public class AssignedPoolsPanel extends JPanel implements ButtonTablePanel
{
  ListTable poolTable = new ListTable();
  JButton addButton = new JideButton("Add");
  JButton editButton = new JideButton("Edit");
  JButton deleteButton = new JideButton("Delete");
  JButton assignButton = new JButton("Assign->");
  JTextField assignedField = new JTextField();

  public AssignedPoolsPanel()
  {
    this(false);
  }

  /**
   * singleSelect only switches the separator title to the singular form. Any exception from
   * building the layout is printed, and the panel keeps whatever had been added up to that point.
   */
  public AssignedPoolsPanel(boolean singleSelect)
  {
    try {
      buildLayout(singleSelect);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void buildLayout(boolean singleSelect) throws Exception
  {
    final JScrollPane sp = new JScrollPane(poolTable);
    final ButtonBar buttonbar = new ButtonBar(addButton, editButton, deleteButton);

    // The preferred size gives the table a starting viewport of 500 by 150 pixels.
    sp.setPreferredSize(new Dimension(500, 150));
    editButton.setEnabled(false); // disabled because nothing is selected at first.
    deleteButton.setEnabled(false);

    // The lower box has a label column, a gap and a growing column, so the assign button sits to
    // the left of a field that stretches.
    FormBuilder box = new FormBuilder("pref, lgap, pref:grow", false);
    box.appendSeparator((singleSelect ? "Assigned Address Pool" : "Assigned Address Pools"));
    box.appendPair(assignButton, assignedField);

    FormBuilder layout = new FormBuilder("default:grow", this, true);
    layout.appendRow(buttonbar);
    layout.append(sp);
    layout.setRowSpec(FormAlignment.FILL);
    layout.appendRow(box.getPanel());
  }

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
  public ListTable getTable()
  {
    return poolTable;
  }
}
