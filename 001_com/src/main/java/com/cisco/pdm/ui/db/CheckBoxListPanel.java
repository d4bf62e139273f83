/*
 * A check-box list that edits which items belong to a configuration object. Its model holds the
 * object's removed items, the added items start checked, and removeObject applies the difference
 * between the initial and current checks to the object. Items are matched to rows by identity
 * through indexOf, so the added items must be the same instances that the model holds.
 * insertObject must run before removeObject, because it stores checkedObjects.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.ListSelectionModel;

public class CheckBoxListPanel extends CheckBoxList implements SelectionHandler
{
  protected Collection<Mergeable> checkedObjects;

  @Override
  public void insertObject(ConfigObject configObject, ChangeSetProvider rules)
  {
    // Kept so that removeObject can compare the current checks against this starting set.
    checkedObjects = rules.getAddedItems(configObject);
    setModel(buildListModel(configObject, rules));
    init();
    for (Object item : checkedObjects)
    {
      // Rows are found by identity, not equals.
      int index = indexOf(item);
      getCheckBoxListSelectionModel().addSelectionInterval(index, index);
    }
  }

  @Override
  public void removeObject(ConfigObject configObject)
  {
    Collection selected = new ArrayList();
    for (ConfigObject item : getSelectedObjects())
    {
      selected.add((Mergeable)item);
      if (!checkedObjects.contains(item))
        ((Mergeable)item).addTo(configObject);
    }

    for (Mergeable item : checkedObjects)
    {
      if (!selected.contains(item))
        item.removeFrom(configObject);
    }
  }

  @Override
  public void removeObjects(ConfigObject[] selected)
  {
    // Adds checks to those already present rather than replacing them.
    for (ConfigObject item : selected)
    {
      int index = indexOf(item);
      getCheckBoxListSelectionModel().addSelectionInterval(index, index);
    }
  }

  @Override
  public ConfigObject[] getSelectedObjects()
  {
    Collection selected = new ArrayList();
    ListSelectionModel model = getCheckBoxListSelectionModel();
    // Walks every row and collects the checked ones in list order.
    for (int i=0; i < getModel().getSize(); i++)
    {
      if (model.isSelectedIndex(i))
        selected.add((Mergeable)getModel().getElementAt(i));
    }

    ConfigObject[] result = new ConfigObject[selected.size()];
    selected.toArray(result);
    return result;
  }

  private AbstractListModel buildListModel(ConfigObject configObject, ChangeSetProvider rules)
  {
    // The array is filled once, so later changes to the source collection do not show in the list.
    final Object[] items = rules.getRemovedItems(configObject).toArray();
    return new AbstractListModel(){
      @Override
      public int getSize() {
        return items.length;
      }

      @Override
      public Object getElementAt(int index) {
        return items[index];
      }
    };
  }

  private int indexOf(Object item)
  {
    // Uses ==, so an equal but distinct object is not found. Returns -1 when the item is absent.
    for (int i=0; i < getModel().getSize(); i++)
      if (item == getModel().getElementAt(i))
        return i;
    return -1;
  }
}
