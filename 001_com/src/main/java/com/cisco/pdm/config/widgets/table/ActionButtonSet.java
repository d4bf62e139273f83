/*
 * Groups a table with the buttons and popup menu that act on it, so code that wires up or enables
 * table actions can reach them through one object. Each constructor takes the table plus a subset
 * of the buttons. Every button it doesn't take, and the move-up, move-down, refresh and popup
 * members, stay null until a setter is called. The four-, five- and six-argument constructors go
 * through the add-button constructor first and then fill their own slots. Code reading a getter
 * must therefore expect null for any slot that was never supplied.
 */
package com.cisco.pdm.config.widgets.table;

import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

public class ActionButtonSet
{
    /**
     * The table these buttons act on; only the constructors set it, and there is no setter.
     */
    protected EnhancedTable table;
    protected AbstractButton editButton;
    protected AbstractButton addButton;
    protected AbstractButton copyButton;
    protected AbstractButton pasteButton;
    protected AbstractButton cutButton;
    protected AbstractButton deleteButton;
    protected AbstractButton moveUpButton;
    protected AbstractButton moveDownButton;
    protected AbstractButton refreshButton;
    /**
     * Optional popup holding menu forms of the actions; null unless setPopupMenu is called.
     */
    protected JPopupMenu popupMenu;

    public ActionButtonSet(EnhancedTable table)
    {
        this.table = table;
    }

    /**
     * Fills only the add slot; every other button is left null.
     */
    public ActionButtonSet(EnhancedTable table, AbstractButton add)
    {
        this.table = table;
        addButton = add;
    }

    /**
     * Fills edit, add and copy; paste, cut and delete stay null.
     */
    public ActionButtonSet(EnhancedTable table, AbstractButton edit, AbstractButton add, AbstractButton copy)
    {
        this(table, add);
        editButton = edit;
        copyButton = copy;
    }

    /**
     * The argument order differs from the four-argument form: paste comes second, before add, so
     * swapping those two arguments would put the paste button in the add slot.
     */
    public ActionButtonSet(EnhancedTable table, AbstractButton edit, AbstractButton paste, AbstractButton add, AbstractButton copy)
    {
        this(table, add);
        editButton = edit;
        copyButton = copy;
        pasteButton = paste;
    }

    /**
     * Fills edit, add, copy, cut and delete; paste stays null with this constructor.
     */
    public ActionButtonSet(EnhancedTable table, AbstractButton edit, AbstractButton add, AbstractButton copy, AbstractButton cut, AbstractButton delete)
    {
        this(table, add);
        editButton = edit;
        copyButton = copy;
        cutButton = cut; deleteButton = delete;
    }

    public EnhancedTable getTable()
    {
        return table;
    }

    public AbstractButton getEditButton()
    {
        return editButton;
    }

    public void setEditButton(AbstractButton editButton)
    {
        this.editButton = editButton;
    }

    public AbstractButton getAddButton()
    {
        return addButton;
    }

    public void setAddButton(AbstractButton addButton)
    {
        this.addButton = addButton;
    }

    public AbstractButton getCopyButton()
    {
        return copyButton;
    }

    public void setCopyButton(AbstractButton copyButton)
    {
        this.copyButton = copyButton;
    }

    public AbstractButton getPasteButton()
    {
        return pasteButton;
    }

    public void setPasteButton(AbstractButton pasteButton)
    {
        this.pasteButton = pasteButton;
    }

    public AbstractButton getCutButton()
    {
        return cutButton;
    }

    public void setCutButton(AbstractButton cutButton)
    {
        this.cutButton = cutButton;
    }

    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    public void setDeleteButton(AbstractButton deleteButton)
    {
        this.deleteButton = deleteButton;
    }

    public AbstractButton getMoveUpButton()
    {
        return moveUpButton;
    }

    public void setMoveUpButton(AbstractButton moveUpButton)
    {
        this.moveUpButton = moveUpButton;
    }

    public AbstractButton getMoveDownButton()
    {
        return moveDownButton;
    }

    public void setMoveDownButton(AbstractButton moveDownButton)
    {
        this.moveDownButton = moveDownButton;
    }

    public AbstractButton getRefreshButton()
    {
        return refreshButton;
    }

    public void setRefreshButton(AbstractButton refreshButton)
    {
        this.refreshButton = refreshButton;
    }

    public JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }

    public void setPopupMenu(JPopupMenu popupMenu)
    {
        this.popupMenu = popupMenu;
    }
}
