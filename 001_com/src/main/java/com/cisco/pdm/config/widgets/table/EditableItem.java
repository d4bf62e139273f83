/*
 * Declares the editor an edit controller uses for one item: it is initialized with a row and
 * values, shows a component and reports the edited value and whether it changed.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Component;

public interface EditableItem extends ReorderableItems
{
    public static final int MODE_NONE = 0;
    public static final int MODE_EDIT = 2;
    public static final int MODE_INSERT = 1;
    public static final int MODE_ASSIGN = 3;
    
    String getTitle();
    public Component getComponent2();
    
    void initialize(int row, Object threshold, Object model);

    void reset();
    
    Object getEditedValue();
    boolean isModified3();
}
