/*
 * Lets the user link or unlink listeners to a ConfigObject by ticking entries in a JIDE checkbox
 * list. loadFrom builds a fixed list model from the provider's removed items and ticks each added
 * item it finds by identity. applyChanges compares the current ticks with the added set captured
 * at load, calling onAdded for new ticks and onRemoved for dropped ones. loadFrom must therefore
 * run before applyChanges.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.ListSelectionModel;

public class CheckBoxListSelector extends CheckBoxList implements ObjectSelector {

    /**
     * Added items captured by loadFrom; applyChanges uses them as its baseline.
     */
    protected Collection<ConfigListener> selectedItems;

    public CheckBoxListSelector() {
        super();
    }

    @Override
    public void loadFrom(ConfigObject object, DeltaCollector itemProvider) {
        selectedItems = itemProvider.collectAdded(object);
        setModel(buildListModel(object, itemProvider));

        init();
        for (Object elem : selectedItems) {
            // Each item gets its own one-row selection interval, so ticks accumulate rather than
            // replace each other.
            int elemIdx = indexOf(elem);
            getCheckBoxListSelectionModel().addSelectionInterval(elemIdx, elemIdx);    
        }
    }

    @Override
    public void applyChanges(ConfigObject object) {
        Collection<ConfigListener> selected = new ArrayList<ConfigListener>();
        // Objects ticked now but absent from the snapshot are new links; the second loop handles
        // the reverse case.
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
        // Adds ticks without clearing existing ones, so earlier selections stay in place.
        for (ConfigObject dmObject: selection) {
            int elemIdx = indexOf(dmObject);
            getCheckBoxListSelectionModel().addSelectionInterval(elemIdx, elemIdx);
        }
    }

    @Override
    public ConfigObject[] getSelectedObjects() {
        // Scans every row in model order, so the result follows list order, not the order in which
        // items were ticked.
        Collection<ConfigListener> selectedObjects = new ArrayList<ConfigListener>();
        ListSelectionModel selectionModel = getCheckBoxListSelectionModel();
        for (int i=0; i<getModel().getSize(); i++) {
            if (selectionModel.isSelectedIndex(i))
                selectedObjects.add((ConfigListener) getModel().getElementAt(i));
        }
        ConfigObject[] resultArray = new ConfigObject[selectedObjects.size()];
        selectedObjects.toArray(resultArray);
        return resultArray;
    }

    private AbstractListModel buildListModel(ConfigObject object, DeltaCollector itemProvider) {
        Collection<ConfigListener> unselected = itemProvider.collectRemoved(object);
        // The array is captured once, so this model is a fixed snapshot and never fires change
        // events.
        final Object[] items = unselected.toArray();
        return new AbstractListModel() {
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

    /**
     * Matches by identity (==), not equals, and returns -1 when the object is not in the model.
     */
    private int indexOf(Object obj) {
        for (int i=0; i<getModel().getSize(); i++) {
            if (obj==getModel().getElementAt(i))
                return i;
        }
        return -1;
    }
}
