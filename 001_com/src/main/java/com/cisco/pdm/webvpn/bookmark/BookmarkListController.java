/*
 * Holds the state of one Add or Edit Bookmark List dialog: the mode, the list being edited and the
 * result built on OK. loadBookmarkList sets that state and fills the table model, which then holds
 * the working bookmarks that actionPerformed and editEntry change in place, each entry edit
 * opening its own FrameDialog. isActive checks the name and reports a problem in a dialog. result
 * stays null until buildResult, and each load resets it, so buildResult must come before getResult
 * or isModified.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.webvpn.objects.UrlListEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The Add/Edit Bookmark List dialog of BookmarkListPage: the list name and its bookmarks on a
 * BookmarkListPanel. Each bookmark is added or edited through a BookmarkUrlPage; Delete and
 * Move Up/Down act on the selected row. buildResult turns the form into a UrlListEntry.
 */
public class BookmarkListController implements ReorderableItems, ActionListener {
    private final ManagerApplet context;
    /**
     * One form and one model per controller, bound once in the constructor, so reloading the
     * controller never adds a listener twice.
     */
    private final BookmarkListPanel form = new BookmarkListPanel();
    private final EntryTableModel model = new EntryTableModel();
    private int mode;
    /**
     * Kept for isModified to compare against and to carry its file name into the result; null for
     * Add.
     */
    private UrlListEntry originalList;
    private UrlListEntry result;

    public BookmarkListController(ManagerApplet context) {
        this.context = context;
        form.bookmarkTable.setModel(model);
        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.moveUpButton.addActionListener(this);
        form.moveDownButton.addActionListener(this);
    }

    /**
     * Fills the form from the list being edited; null (Add) clears it. The name is fixed once
     * the list exists.
     */
    public void loadBookmarkList(int mode, UrlListEntry list) {
        this.mode = mode;
        this.originalList = list;
        this.result = null;
        // Rows go into a new Vector, so removing, inserting or moving rows leaves the entry
        // collection of originalList as it was for the isModified comparison.
        Vector rows = new Vector();
        // A null list and a list with null entries both give an empty table.
        if (list != null && list.getEntries() != null) {
            rows.addAll(list.getEntries());
        }
        model.setRows(rows);
        form.nameField.setText(list != null ? list.getName() : "");
        form.nameField.setEditable(list == null);
    }

    /** Called when the user clicks OK: the form becomes the result. */
    public void buildResult() {
        // The rows are copied again, so later table edits cannot alter a built result; Edit keeps
        // the original file name, while Add passes null.
        result = new UrlListEntry(form.nameField.getText().trim(), new Vector(model.getRows()),
                originalList != null ? originalList.getFileName() : null);
    }

    public Object getResult() {
        return result;
    }

    /** Needs buildResult first. */
    public boolean isModified() {
        // For Add, originalList is null and the equals contract returns false for null, so any
        // built result counts as modified.
        return !result.equals(originalList);
    }

    public JPanel getPanel() {
        return form;
    }

    public String getTitle() {
        // Any mode other than EDIT_ACTION gets the Add title.
        return mode == BookmarkListPage.EDIT_ACTION ? "Edit Bookmark List" : "Add Bookmark List";
    }

    @Override
    public boolean isActive() {
        // Trimmed first, so "  " fails as empty and outer spaces are ignored, while "my list"
        // fails for its inner space.
        String name = form.nameField.getText().trim();
        String msg = null;
        if (name.length() == 0) {
            msg = ValidationMessages.cannotBeEmpty("Bookmark List Name");
        } else if (name.indexOf(' ') != -1) {
            msg = ValidationMessages.spacesNotAllowed("Bookmark List Name");
        }
        if (msg != null) {
            StandardDialog2.showMessage(form, msg, 2);
            form.nameField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "cfg_bookmarks";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // -1 when nothing is selected; the Edit, Delete and Move branches check it, and Add does
        // not need a selection.
        int row = form.bookmarkTable.getSelectedRow();
        Object source = e.getSource();
        if (source == form.addButton) {
            // Add always appends: the target row is the current row count, one past the last row,
            // whatever is selected.
            editEntry(BookmarkUrlPage.ADD_MODE, null, model.getRowCount());
        } else if (source == form.editButton && row != -1) {
            editEntry(BookmarkUrlPage.EDIT_MODE, (TemplateEntry) model.getRowAt(row), row);
        } else if (source == form.deleteButton && row != -1) {
            // Removed at once with no confirmation, and the selection is not moved afterwards.
            model.removeRow(row);
        } else if (source == form.moveUpButton && row > 0) {
            model.moveRow(row, row - 1);
            // The selection follows the moved row, so repeated clicks keep moving the same
            // bookmark.
            form.bookmarkTable.changeSelection(row - 1, 0, false, false);
        } else if (source == form.moveDownButton && row != -1 && row < model.getRowCount() - 1) {
            model.moveRow(row, row + 1);
            form.bookmarkTable.changeSelection(row + 1, 0, false, false);
        }
    }

    private void editEntry(int entryMode, TemplateEntry entry, int row) {
        BookmarkUrlPage page = new BookmarkUrlPage(context);
        page.loadData(entryMode, entry);
        // Cancel returns before readData, leaving the table unchanged.
        if (FrameDialog.showDialog(page.getTitle(), page.getPanel(), page) != FrameDialog.RESULT_OK) {
            return;
        }
        page.readData();
        TemplateEntry edited = (TemplateEntry) page.getResult();
        // A null entry from the page also leaves the table unchanged.
        if (edited == null) {
            return;
        }
        // Add inserts at the row count, landing the entry at the end; Edit replaces the row in
        // place, keeping its position.
        if (entryMode == BookmarkUrlPage.ADD_MODE) {
            model.insertRow(row, edited);
        } else {
            model.setRow(row, edited);
        }
        form.bookmarkTable.changeSelection(row, 0, false, false);
    }

    /** The bookmarks of the list: title and URL. */
    private static class EntryTableModel extends VectorTableModel {
        EntryTableModel() {
            setColumnNames("Bookmark Title", "URL");
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Each row must be a TemplateEntry, since the cast fails for any other type.
            TemplateEntry entry = (TemplateEntry) getRowAt(row);
            switch (column) {
                case 0:
                    return entry.getName();
                case 1:
                    return entry.getPath();
                // Columns beyond the two named ones show an empty string.
                default:
                    return "";
            }
        }
    }
}
