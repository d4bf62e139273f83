package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.webvpn.BookmarkList;
import com.cisco.pdm.pdmdata.webvpn.UrlList;
import com.cisco.pdm.pdmdata.webvpn.UrlListManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Server/URL list dialog form controler.
 */
public class ServerUrlListDialog implements Labelled, ActionListener, ItemListener
{
    public static final String ADD_TITLE       = "Add Server and URL List";
    public static final String EDIT_TITLE      = "Edit Server and URL List";
    public static final String INVALID_NAME_MSG= "Invalid List Name.";
    public static final String NAME_EXISTS_MSG = "List Name already exists.";
    public static final String EMPTY_LIST_MSG  = "URL list cannot be empty.";

    private UrlListManager listRegistry;
    private BookmarkList        originalList;
    private BookmarkList        workingList;

    private PortForwardListPanel2 view = new PortForwardListPanel2();
    private ServerOrUrlEditor       entryDialog;

    /**
     * Static initialisers run top to bottom from a counter of 0, so ADD_ACTION takes 0 and the
     * post-increment leaves 1 for EDIT_ACTION.
     */
    private static int actionCounter;
    private static final int ADD_ACTION  = actionCounter++;
    private static final int EDIT_ACTION = actionCounter;

    /**
     * Creates a new dialog controller.
     */
    public ServerUrlListDialog()
    {
        // Both lists stay null until loadList runs, and pdmValidate and hasEntry read workingList,
        // so loadList must come first.
        originalList = workingList = null;
        initListeners();
    }

    /**
     * Initialize events listeners for all controls.
     */
    protected void initListeners()
    {
        view.entryTable.addItemListener(this);
        view.addButton.addActionListener(this);
        view.editButton.addActionListener(this);
        view.deleteButton.addActionListener(this);
        view.moveUpButton.addActionListener(this);
        view.moveDownButton.addActionListener(this);
        view.entryTable.forwardButtonEvents(view.editButton);
    }

    /**
     * Return dialog panel.
     *
     * @return  Server and url list entry dialog panel.
     */
    public PortForwardListPanel2 getView()
    {
        return view;
    }

    /**
     * Checks the list name and the list entries are valid.
     *
     * @return  true if it is valid, false otherwise.
     */
    public boolean pdmValidate()
    {
        // collect all user input
        String name = view.nameField.getTrimmedText();
        // The name is captured before any rename so that the registry can later be cleared under
        // the old name.
        String listName = workingList.getGroupName();
        UrlList[] entries = getUrlEntries();

        String err = null;
        Component comp = null;

        // validate input
        view.entryTable.deselectAll();
        // The checks run in order and only the first failure is reported, with focus sent to the
        // control that caused it.
        if ((name == null) || (name.length() == 0) || (name.length() > 64))
        {
            err = INVALID_NAME_MSG + "List Name length must be between 1 and 64.\n";
            comp = view.nameField;
        }
        else if (!workingList.getGroupName().equals(name) && listRegistry.containsListByName(name))
        {
            // This applies only when the name differs from the list's own name, so an edit that
            // keeps its name does not clash with itself.
            err = NAME_EXISTS_MSG;
            comp = view.nameField;
        }
        else if (name.indexOf(" ") > 0)
        {
            err = INVALID_NAME_MSG + "List Name cannot contain spaces.";
            comp = view.nameField;
        }
        else if (entries.length == 0)
        {
            err = EMPTY_LIST_MSG;
            // An empty list sends focus to Add, since there is no field to correct.
            comp = view.addButton;
        }

        // check for errors
        if (err != null)
        {
            FeatureFlags.showErrorAndFocus(view, comp, err);
            return false;
        }

        // everything is valid so far, lets see what changed
        if (!listName.equals(name))
        {
            // the list name changed, lets adjust the registry
            listRegistry.removeListByName(listName);
            // This runs only after every check passes, so a rejected name never touches the
            // registry. From here the registry no longer holds the old name, and the working list
            // carries the new one.
            workingList.setGroupName(name);
        }
        return true;
    }

    /**
     * Collects and returns the entries in the current input view table.
     *
     * @return  An array of url entries objects collected from the table
     *          view.
     */
    private UrlList[] getUrlEntries()
    {
        // collect all user input
        SimpleWidget tableView = this.view.entryTable;
        // Row count sets the array size, and every row is filled, so no slot is left null.
        UrlList[]      tableEntries = new UrlList[tableView.getRowCount()];
        String          url, name;

        for (int i = 0; i < tableView.getRowCount(); i++)
        {
            // collect each entry value and the associated index
            url = tableView.getCellText(i, 0);
            name = tableView.getCellText(i, 1);
            // Url and name are re-read from the cell text, but the index comes from the entry
            // stored in column 0, so index values swapped by a move are kept.
            tableEntries[i] = new UrlList(url, name, ((UrlList)this.view.entryTable.cellValue(i, 0)).getPosition());
        }

        return tableEntries;
    }

    /**
     * Cancels the user changes.
     *
     * @return  true always.
     */
    public boolean pdmCancel()
    {
        // The table rows stay on screen until the next loadList clears them.
        originalList = workingList = null;
        return true;
    }

    /**
     * Gets the help topic.
     *
     * @return  The help topic for this panel.
     */
    public String pdmGetHelpURL()
    {
        return "ae_server_and_urls_list";
    }

    /**
     * Loads the list view with the values from a list.
     *
     * @param list The entry to load into the view.
     */
    public void loadList(BookmarkList list)
    {
        // The registry is fetched again on each load so that it follows the current device
        // configuration.
        this.listRegistry = AppContext.getDevice().getWebVpnConfig().getUrlLists();

        // clear out any current values in the view
        this.view.entryTable.clear();

        if (list != null)
        {
            // there was a list passed so load it into the view
            view.nameField.setText(list.getGroupName());
            view.nameField.requestFocus();

            // Rows are filled in enumeration order at 0, 1, 2 and so on. Each insert selects its
            // row, which is why the selection is cleared afterwards.
            int index = 0;
            for (Enumeration elements = list.elements(); elements.hasMoreElements(); index++)
                insertEntry(index, (UrlList)elements.nextElement());
        }
        else
        {
            // Add button was clicked
            view.nameField.setText("");
            view.nameField.requestFocus();
        }

        // clear the view for new input
        view.entryTable.deselectAll();

        // setup our original and working lists
        originalList = list;
        if (originalList != null)
        {
            // Edits go to the working list; isModified compares it with the original.
            workingList = (BookmarkList)originalList.clone();
        }
        else
        {
            // A new list has no original, so isModified reports it as changed.
            workingList = new BookmarkList();
        }

        // add button should always be available
        view.addButton.setEnabled(true);

        // turn off the buttons until an entry is selected
        setEntryButtonsEnabled(false);
    }

    /**
     * Sets the enables values for all the child entry buttons
     *
     * @param enabled The value to set the buttons enabled flag with.
     */
    protected void setEntryButtonsEnabled(boolean enabled)
    {
        this.view.editButton.setEnabled(enabled);
        this.view.deleteButton.setEnabled(enabled);
        this.view.moveUpButton.setEnabled(enabled);
        this.view.moveDownButton.setEnabled(enabled);
    }

    /**
     * Handles the actions on dialog buttons
     *
     * @param e The action event.
     */
    public void actionPerformed(ActionEvent e)
    {
        // grab the source object
        Object source = e.getSource();

        // Adding is refused only when the table already holds exactly 65535 rows.
        if (source == this.view.addButton)
        {
            // make sure the list limit has not been reached
            if (this.view.entryTable.getRowCount() != 65535)
                openEntryDialog(ADD_ACTION);
            else
                FeatureFlags.showErrorAndFocus(this.view, this.view.addButton, "List already reached the maximum number of entries 65535.  You cannot add more to the list.");
        }
        else
        {
            if (source == this.view.editButton)
            {
                openEntryDialog(EDIT_ACTION);
            }
            else
            {
                if (source == this.view.deleteButton)
                {
                    removeSelectedEntry();
                }
                else
                {
                    // moving up or down
                    if (source == this.view.moveUpButton)
                        moveSelectedEntry(true);
                    else if (source == this.view.moveDownButton)
                        moveSelectedEntry(false);
                }
            }
        }
    }

    /**
     * Handles the item events on dialog.
     *
     * @param e The item event.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // grab the source of the event
        Object source = e.getSource();

        if (source == this.view.entryTable)
        {
            // something was selected in the table so enable any buttons related to it
            int row        = this.view.entryTable.getSelectedRow();
            // With 3 rows, selecting row 2 enables Move Up but not Move Down, and row 0 enables
            // only Move Down. No selection (-1) disables all four buttons.
            int rowCount   = this.view.entryTable.getRowCount();
            boolean enable = row != -1;

            this.view.editButton.setEnabled(enable);
            this.view.deleteButton.setEnabled(enable);
            this.view.moveUpButton.setEnabled(enable && row > 0);
            this.view.moveDownButton.setEnabled(enable && row < rowCount - 1);
        }
    }

    /**
     * Opens the server or URL editor dialog.
     *
     * @param action The type of action being performed, add or update.
     */
    private void openEntryDialog(int action)
    {
        // determine the title to use in the dialog
        String title;
        UrlList entry    = null;
        int      rowIndex = -1;

        // The editor is created once and reused for every add and edit.
        if (this.entryDialog == null)
            entryDialog = new ServerOrUrlEditor();

        if (action == ADD_ACTION)
        {
            // rowIndex stays -1, which insertEntry treats as appending at the end of the table.
            title = "Add Server or URL";
        }
        else if (action == EDIT_ACTION)
        {
            title    = "Edit Server or URL";
            rowIndex = this.view.entryTable.getSelectedRow();
            // This assumes Edit is enabled only while a row is selected, so rowIndex is not -1.
            entry    = (UrlList)this.view.entryTable.cellValue(rowIndex, this.view.ACTION_ADD);
        }
        else
        {
            // Only ADD_ACTION and EDIT_ACTION are accepted.
            throw new IllegalArgumentException();
        }

        // open the dialog for the given entry
        entryDialog.loadEntry(entry, workingList);
        int result = FrameDialog.showDefaultDialog(this.view, title, entryDialog.getForm(), entryDialog);
        // a result of 1 means the user confirmed the dialog
        if(result == FrameDialog.RESULT_OK && entryDialog.isModified())
        {
            UrlList newEntry = entryDialog.commitEntry();
            if (action == ADD_ACTION)
            {
                workingList.addEntry(newEntry);
            }
            else if (action == EDIT_ACTION)
            {
                // carry the replaced entry's name over to the new entry
                newEntry.setListName(entry.getListName());
                // The edited entry replaces the old one at the same position, so the list and the
                // table stay aligned.
                workingList.set(newEntry, rowIndex);
            }
            // For an add, -1 appends after the last row, matching appendEntry. For an edit, the
            // same row is overwritten.
            insertEntry(rowIndex, newEntry);
        }
    }

    /**
     * Removes the selected entry from the list and table.
     */
    private void removeSelectedEntry()
    {
        // With no selection the row is -1 and nothing happens.
        int row = this.view.entryTable.getSelectedRow();
        if (row >= 0)
        {
            // The entry is read before its row is removed, because afterwards the row no longer
            // holds it.
            UrlList entry = (UrlList)this.view.entryTable.cellValue(row, this.view.ACTION_ADD);
            this.view.entryTable.removeRow(row);

            // get the row count after removing the entry
            int rowCount = this.view.entryTable.getRowCount();

            // if we have removed the entry at the end of the list go back one
            if (row >= rowCount) row--;

            // if we have not fell off the end of the list then select the current row
            if (row >= 0)
                this.view.entryTable.selectRow(row);
            else
                setEntryButtonsEnabled(false);

            // The entry is looked up by object rather than by position, after the table has
            // already changed.
            workingList.removeEntry(entry);
        }

    }

    /**
     * Moves the selected entry up or down in the list and table.
     *
     * @param moveUp If true the entry is moved up or down if the flag is
     *               set to false.
     */
    private void moveSelectedEntry(boolean moveUp)
    {
        int row = this.view.entryTable.getSelectedRow();
        if (row >= 0)
        {
            // Table rows and working-list children are assumed to share positions. The buttons are
            // disabled at the ends, so row-1 and row+1 exist.
            UrlList current     = (UrlList)workingList.childAt(row);
            int            indexValue;
            if (moveUp)
            {
                UrlList previous = (UrlList)workingList.childAt(row-1);
                // The neighbours swap index values as well as places. Entries indexed 7 and 9 keep
                // their order of values but trade positions.
                indexValue = previous.getPosition();
                previous.setPosition(current.getPosition());
                current.setPosition(indexValue);
                workingList.removeAt(row);
                workingList.insertAt(current, row - 1);
                this.view.entryTable.moveRowUp(row);
            }
            else
            {
                UrlList next = (UrlList)workingList.childAt(row+1);
                indexValue = next.getPosition();
                next.setPosition(current.getPosition());
                current.setPosition(indexValue);
                workingList.removeAt(row);
                workingList.insertAt(current, row + 1);
                this.view.entryTable.moveRowDown(row);
            }
        }
    }

    /**
     * Inserts an entry into the given location in the table and selects
     * the row for the new entry.
     *
     * @param index The 0 based index to insert at.
     * @param entry The entry to insert.
     */
    private void insertEntry(int index, UrlList entry)
    {
        // -1 index means that it was added
        if (index == -1)
            index = this.view.entryTable.getRowCount();
        // The entry object is stored as the cell value, and getUrlEntries and openEntryDialog read
        // it back from there.
        this.view.entryTable.setCell(index, this.view.ACTION_ADD, entry.getDisplayName(), entry);
        this.view.entryTable.setCell(index, this.view.ACTION_EDIT, (Object) entry.getUrl());
        this.view.entryTable.selectRow(index);
    }

    /**
     * Checks to see if the given entry name is already in the list.
     *
     * @param name The name of the entry to look for.
     *
     * @return Returns true if the name exists in the list, false otherwise.
     */
    public boolean hasEntry(String name)
    {
        // This searches the list being edited, not the registry.
        return workingList.hasEntry(name);
    }

    /**
     * Returns the current working list and sets the original list
     * and working list to null.
     *
     * @return The list object currently being edited.
     */
    public BookmarkList takeList()
    {
        // workingList is cleared, so loadList must run again before the next edit or validation.
        originalList = workingList;
        workingList  = null;
        return originalList;
    }

    /**
     * Flag if list was modified.
     *
     * @return  true if changed, false otherwise.
     */
    public boolean isModified()
    {
        // A list created by Add always counts as modified.
        return originalList == null || !originalList.equals(workingList);
    }
}
