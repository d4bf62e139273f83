package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.ChangeSetProvider;
import com.cisco.pdm.pdmdata.model.ConfigObject;

/**
 * A check box widget (list, tree or combo box) that edits which items a configuration object
 * holds: insertObject shows the candidate items with the object's own items checked, removeObject
 * writes the checked items back to the object.
 */
public interface SelectionHandler {

    /**
     * Shows the items the provider offers for the object, those it holds already checked.
     */
    public void insertObject(ConfigObject configObject, ChangeSetProvider rules);

    /**
     * Adds the newly checked items to the object and removes the unchecked ones.
     */
    public void removeObject(ConfigObject configObject);

    public void removeObjects(ConfigObject[] selected);

    /**
     * The checked objects.
     */
    public ConfigObject[] getSelectedObjects();
}
