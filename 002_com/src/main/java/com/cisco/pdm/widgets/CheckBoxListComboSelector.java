/*
 * Edits which listeners are linked to a ConfigObject through a JIDE checkbox combo box. loadFrom
 * fills the choices from the provider's removed items and ticks its added items. applyChanges
 * needs loadFrom to have run first: it compares the ticked objects with that added snapshot and
 * calls onAdded or onRemoved for each difference.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;

public class CheckBoxListComboSelector extends CheckBoxListComboBox implements ObjectSelector {

    /**
     * Snapshot of the ticked items taken by loadFrom. applyChanges diffs against it, so it must
     * not be replaced between loading and applying.
     */
    protected Collection<ConfigListener> selectedItems;

    public CheckBoxListComboSelector() {
        super();
        setEditable(false);
    }

    @Override
    public void loadFrom(ConfigObject object, DeltaCollector itemProvider) {
        Collection<ConfigListener> unselected = itemProvider.collectRemoved(object);
        DefaultComboBoxModel model = new DefaultComboBoxModel(unselected.toArray());
        // Clears the model's current item so the combo starts with no single selection; the ticks
        // come from setSelectedObjects below.
        model.setSelectedItem(null);
        initComponent(model);
        selectedItems = itemProvider.collectAdded(object);
        setSelectedObjects(selectedItems.toArray());
    }

    @Override
    public void applyChanges(ConfigObject object) {
        Collection<ConfigListener> selected = new ArrayList<ConfigListener>();
        // Newly ticked objects fire onAdded. The second loop fires onRemoved for snapshot items
        // that are no longer ticked, so an unchanged item fires nothing.
        for (ConfigObject dmObject : getSelectedObjects()) {
            selected.add((ConfigListener)dmObject);
            if (!selectedItems.contains(dmObject)) {
                ((ConfigListener)dmObject).onAdded(object);
            }
        }
        for (ConfigListener dmObject : selectedItems) {
            if (!selected.contains(dmObject)) {
                dmObject.onRemoved(object);
            }
        }
    }

    @Override
    public void selectObjects(ConfigObject[] selection) {
        super.setSelectedObjects(selection);
    }

    @Override
    public ConfigObject [] getSelectedObjects() {
        // The superclass returns a plain Object array, so its elements are copied into a
        // ConfigObject array.
        Object[] selected = super.getSelectedObjects();
        // Any element that is not a ConfigObject makes this typed copy fail with
        // ArrayStoreException; a null selection is passed on as null.
        return selected == null ? null : Arrays.copyOf(selected, selected.length, ConfigObject[].class);
    }

}
