/*
 * Adds move up and move down buttons to a list editor whose items live in an ordered set. The
 * buttons take their text and icon from actions that the selection enables: up only when there is
 * a row above, down only when there is a row below. Each move removes the selected item and
 * reinserts it one place away through UniqueListModel2, so the backing set's order changes as
 * well.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.model.OrderedSet;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;

public abstract class ReorderListPanel extends AbstractListEditor
{
  protected Action moveUpAction;
  protected Action moveDownAction;

  public ReorderListPanel(JButton addButton, JButton removeButton, JButton moveUpButton, JButton moveDownButton, JList itemList)
  {
    super(addButton, removeButton, itemList);
    moveUpAction = new AbstractAction(moveUpButton.getText(), moveUpButton.getIcon()) {
      @Override
      public void actionPerformed(ActionEvent e) { moveSelected(-1); }
    };
    moveDownAction = new AbstractAction(moveDownButton.getText(), moveDownButton.getIcon()) {
      @Override
      public void actionPerformed(ActionEvent e) { moveSelected(1); }
    };
    moveUpAction.setEnabled(false);
    moveDownAction.setEnabled(false);
    moveUpButton.setAction(moveUpAction);
    moveDownButton.setAction(moveDownAction);
  }

  @Override
  public void setItems(LimitedStringSet items)
  {
    // Inserts through this model also update the OrderedSet and refuse duplicates. The items must
    // be an OrderedSet for the cast to succeed.
    model = new UniqueListModel2((OrderedSet) items);
    list.setModel(model);
  }

  protected void moveSelected(int offset)
  {
    int index = list.getSelectedIndex();
    if (index == -1) return;
    Object selected = list.getSelectedValue();
    // The item is removed first, so reinserting it is not refused as a duplicate and the new index
    // counts rows without it. Moving row 2 up removes it and inserts it at 1.
    model.removeElementAt(index);
    index += offset;
    // After the removal, size() is still a valid insert position, meaning the end of the list.
    if ((index < 0) || (index > model.size())) throw new IllegalAccessError("Index out of bound");
    model.insertElementAt(selected, index);
    // Reselecting keeps the moved item highlighted, and the selection change refreshes which moves
    // are enabled.
    list.setSelectedIndex(index);
  }

  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);
    int index = list.getSelectedIndex();
    moveUpAction.setEnabled(index > 0);
    // With 3 rows, selecting index 2 disables down, and index 0 disables up.
    moveDownAction.setEnabled((index >= 0) && (index < model.size()-1));
  }
}
