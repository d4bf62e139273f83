package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaCollector;

/**
 * A widget that shows the objects an item provider offers for a model object, with the ones
 * already assigned to it checked, and writes the user's choice back (CheckBoxListSelector,
 * CheckBoxTreeSelector, CheckBoxListComboSelector).
 */
public interface ObjectSelector {

    void loadFrom(ConfigObject object, DeltaCollector itemProvider);

    void applyChanges(ConfigObject object);

    void selectObjects(ConfigObject[] selection);

    ConfigObject[] getSelectedObjects();
}
