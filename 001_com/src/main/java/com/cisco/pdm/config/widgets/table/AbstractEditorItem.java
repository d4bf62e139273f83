/*
 * Holds the state behind an add-or-edit dialog: an item name, the component the dialog shows, a
 * working value, the value it started from, a context object and a mode. initialize fills that
 * state, and isModified, getTitle and getEditedValue then read it. For a ConfigObject the working
 * value is a clone detached from its owner, so edits leave the caller's object untouched until the
 * caller takes getEditedValue. With no value a fresh one comes from createNewValue, and any other
 * object is used as given.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.pdm.pdmdata.attribute.ConditionGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.awt.Component;

/**
 * Basic component that wraps actual component and provides all the boilerplate 
 * logic to tie reusable components to an editor.
 */
public abstract class AbstractEditorItem implements EditableItem
{
    protected String itemName;
    protected Component component;
    protected Object value;
    protected Object originalValue;
    protected Object context;
    /**
     * Only the value 2 has a meaning here (editing an existing value); any other value makes
     * getTitle read as an add.
     */
    protected int mode;

    public AbstractEditorItem(String itemName, Component component)
    {
        this.itemName = itemName;
        this.component = component;
    }

    protected int getMode()
    {
        return mode;
    }

    protected boolean isEditing()
    {
        // mode 2 is editing an existing value
        return (mode == 2);
    }

    protected void setMode(int mode)
    {
        this.mode = mode;
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public Component getEditorComponent()
    {
        return component;
    }

    public Object getEditedValue()
    {
        return value;
    }

    public boolean isModified()
    {
        // A null working value counts as unmodified; otherwise equals decides, so a value built by
        // createNewValue after a null input is compared against a null original.
        return (value == null) ? false : !value.equals(originalValue);
    }

    public String getTitle()
    {
        // For example, with itemName "Rule" this yields "Edit Rule" in mode 2 and "Add Rule" in
        // every other mode.
        return (isEditing()) ? ("Edit " + itemName) : ("Add " + itemName);
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public void initialize(int mode, Object value, Object context)
    {
        this.mode = mode;
        // Keeps the caller's own reference, not the clone, so isModified compares the edited copy
        // against the object that was passed in.
        originalValue = value;
        this.context = context;
        if(value == null)
        {
            this.value = createNewValue();
        }
        else if(value instanceof ConfigObject)
        {
            this.value = ((ConfigObject)value).clone();

            // Detach the clone from its owner.
            ((ConfigObject)this.value).setOwner(null);
        }
        else
        {
            this.value = value;
        }
    }

    protected void setWorkingValue(Object workingValue)
    {
        this.value = workingValue;
    }

    protected void setOriginalValue(Object originalValue)
    {
        this.originalValue = originalValue;
    }

    protected Object getOriginalValue()
    {
        return originalValue;
    }

    protected Object getContext()
    {
        return context;
    }

    protected void setContext(Object context)
    {
        this.context = context;
    }

    /**
     * Subclasses override this to supply the blank value used when initialize receives null; the
     * default is an empty ConditionGroup.
     */
    protected Object createNewValue()
    {
        return new ConditionGroup();
    }

}
