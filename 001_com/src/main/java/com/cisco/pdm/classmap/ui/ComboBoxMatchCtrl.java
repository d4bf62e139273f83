/*
 * Lets the user manage a keyed list of entries in a modal dialog, then refills a combo box and
 * keeps a sensible selection. refreshComboBox reads the combo's current item and passes it to
 * selectValue, which loads getEntries into the table model and preselects that item. It then shows
 * this pane through FrameDialog, clears the combo and asks the subclass to fill it again.
 * Subclasses supply the entries, the selection accessors, the class map type and the combo
 * filling.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Component;

import javax.swing.JComboBox;

public abstract class ComboBoxMatchCtrl extends TableEditPane implements ReorderableItems
{
    /**
     * Also returned by getComponent through a cast to Component, so the object passed in must be a
     * Component or that cast throws ClassCastException.
     */
    protected ToolbarButtons owner;    
    /**
     * Reloaded from getEntries on every selectValue call, so it reflects the entries as of the
     * last dialog opening.
     */
    KeyedCollection entries;

    public ComboBoxMatchCtrl(ToolbarButtons toolbarButtons, ManagerApplet owner)
    {
        super(new ActionButtonSet(toolbarButtons.getTable(),
                                  toolbarButtons.getAddButton(),
                                  toolbarButtons.getEditButton(),
                                  toolbarButtons.getDeleteButton()), owner);
        this.owner = toolbarButtons;
    }

    abstract public String getSelectedValue();
    abstract public void setSelectedValue(String value);
    abstract public String getClassMapType();
    abstract public KeyedCollection getEntries();
    abstract public void fillComboBox(JComboBox combo);

    /**
     * Returns true only when the dialog ends with RESULT_OK. Example: the combo shows "A" and the
     * user picks "B" and presses OK, so "B" is selected; on cancel, or on OK with getSelectedValue
     * null, "A" is selected again.
     */
    public boolean refreshComboBox(JComboBox combo)
    {
        String selection = combo != null ?
                           (String) combo.getSelectedItem() :
                           null;

        // Must run before the dialog: it throws IllegalArgumentException when the combo's current
        // item is not a key of the entries.
        selectValue(selection);
        
        boolean wasInvoked = FrameDialog.showDialog(getClassMapType(), getComponent(), this) == FrameDialog.RESULT_OK;

        if (combo != null)
        {
            // Cleared before fillComboBox so that old items are not kept next to the refilled
            // ones.
            combo.removeAllItems();

            fillComboBox(combo);

            String newSelection = null;

            // after a successful dialog, select the value chosen there

            if (wasInvoked)
                newSelection = getSelectedValue();

            // otherwise restore the previous selection of the combo box

            if (newSelection == null)
                newSelection = selection;

            combo.setSelectedItem(newSelection);
        }

        return wasInvoked;
    }

    /**
     * With a null combo only the dialog is shown; no combo is touched.
     */
    public boolean refresh() {
        return refreshComboBox(null);
    }

    public Component getComponent()
    {
        return (Component) owner;
    }

    /**
     * A null value loads the entries into the table without selecting one.
     */
    public void selectValue(String selectedValue)
    {
        entries = getEntries();

        if (selectedValue != null && entries.findByKey(selectedValue) == null)
            throw new IllegalArgumentException("The entry " + selectedValue +
                                               " does not exist.");

        setModel(entries);
        if (selectedValue != null)
            setSelectedValue(selectedValue);
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }
}
