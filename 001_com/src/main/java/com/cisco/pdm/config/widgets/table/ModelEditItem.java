/*
 * Holds an item being edited as a copy of the original, so changes go to the copy until they are
 * taken over. initialize clones the original and clears the copy's owner; isModified3 compares
 * copy and original with equals.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.model.ConfigObject;

public abstract class ModelEditItem<T extends ConfigObject> implements EditableItem
{
    protected int index;
    protected T editedItem;
    protected T originalItem;

    public boolean isCancelAllowed()
    {
        return true;
    }

    /**
     * With a null original the copy is not replaced.
     */
    public void initialize(int index, Object original, Object obj2)
    {
        this.index = index;
        originalItem = (T)original;
        if(originalItem != null)
        {
            editedItem = (T)originalItem.clone();
            editedItem.setOwner(null);
        }
    }

    public T getEditedValue()
    {
        return editedItem;
    }

    public boolean isModified3()
    {
        return !editedItem.equals(originalItem);
    }
}
