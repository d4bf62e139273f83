package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Searchable2;

/**
 * Interface implemented by components that bind user interface
 * widgets to attributes in an Attribute list.
 */

public interface BindingItem extends Searchable2 {

    public void applyValue(Object value);

    public void revertValue(Object value);

    /**
     * ValidatorGroup refuses deactivation when any item returns false for the edited value.
     */
    public boolean isValid(Object value);

    public ManagerApplet getContext();

}
