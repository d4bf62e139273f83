/*
 * Shows a configuration object's removable items as a check-box combo and writes the user's
 * choices back. insertObject fills the combo from the removed items and checks the added ones,
 * keeping them in checkedObjects. removeObject then adds newly checked items to the object and
 * removes unchecked ones, so insertObject must run first.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

public class CheckBoxListCombo extends CheckBoxListComboBox implements SelectionHandler
{
  protected Collection<Mergeable> checkedObjects;

  public CheckBoxListCombo()
  {
    setEditable(false);
  }

  @Override
  public void insertObject(ConfigObject configObject, ChangeSetProvider rules)
  {
    Collection model = rules.getRemovedItems(configObject);
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(model.toArray());
    // The combo starts with no current item. The check marks are set separately from the added
    // items below.
    comboModel.setSelectedItem(null);
    initComponent(comboModel);
    checkedObjects = rules.getAddedItems(configObject);
    setSelectedObjects(checkedObjects.toArray());
  }

  @Override
  public void removeObject(ConfigObject configObject)
  {
    Collection selected = new ArrayList();
    for (ConfigObject item : getSelectedObjects())
    {
      selected.add((Mergeable)item);
      // Only items that were not checked at insert time are added, so items already present are
      // not added again.
      if (!checkedObjects.contains(item))
        ((Mergeable)item).addTo(configObject);
    }

    for (Mergeable item : checkedObjects)
    {
      // Items that were checked at insert time but are now unchecked are removed from the object.
      if (!selected.contains(item))
        item.removeFrom(configObject);
    }
  }

  @Override
  public void removeObjects(ConfigObject[] selected)
  {
    super.setSelectedObjects(selected);
  }

  @Override
  public ConfigObject[] getSelectedObjects()
  {
    return (ConfigObject[])super.getSelectedObjects();
  }
}
