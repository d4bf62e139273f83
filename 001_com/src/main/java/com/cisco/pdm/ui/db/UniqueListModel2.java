/*
 * A list model over an OrderedSet: inserts go into both the set and the list model, and elements
 * already present are refused.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.OrderedSet;

/* Exposes backing object */
public class UniqueListModel2 extends UniqueListModel
{
  public UniqueListModel2(OrderedSet items) {
    super(items);
  }

  public OrderedSet getTypedModel()
  {
    return (OrderedSet) getBacking();
  }

  @Override
  public void insertElementAt(Object element, int index)
  {
    // The check runs before either insert, so a duplicate changes neither the set nor the list.
    if (backing.contains(element)) throw new IllegalArgumentException("Duplicate");
    ((OrderedSet) backing).insertAt(element, index);
    super.insertElementAt(element, index);
  }
}
