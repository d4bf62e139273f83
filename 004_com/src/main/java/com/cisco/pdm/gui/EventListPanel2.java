/*
 * Shows the logging target groups of the device's logging configuration as event lists in a
 * three-column grid: name, event class/severity, and message IDs. prepare() rebuilds the grid from
 * that collection and selects the first row. Add and edit open one editor dialog that is created
 * lazily and reused. When the user confirms with changes, the list is put into the collection
 * under its name and the grid row is added or refreshed. Delete removes the group from the
 * configuration and the grid. A list used by an active logging destination cannot be deleted and
 * opens in the editor with editing disallowed. Every saved change enables the primary button.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.config.LoggingConfig2;
import com.cisco.pdm.pdmdata.config.LoggingList;
import com.cisco.pdm.pdmdata.config.LoggingList2;
import com.cisco.pdm.pdmdata.settings.LoggingListEntry;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import tea.set.SuperGrid;

public class EventListPanel2 extends ChangeApplier implements ActionListener {

    /**
     * View that owns the add/edit/delete buttons and the grid; all listeners are registered on its
     * widgets.
     */
    EventListPanel form = null;
    private static final int COLUMN_COUNT = 3;
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_CLASS = 1;
    private static final int COLUMN_MESSAGE_IDS = 2;
    /**
     * Indexed by column, in the same order as the COLUMN_* constants and columnHeaders.
     */
    private int[] columnWidths = new int[]{125, 150, 150};

    private final static String[] columnHeaders = new String[]{
        "Name",
        "Event Class / Severity",
        "Message IDs"
    };

    private static final int UNUSED_MAX = 5;

    private EventListEditorPanel listModel = null;
    private EventListEditPanel listEditor = null;

    private static final String EDIT_TITLE = "Edit Event List";
    private static final String ADD_TITLE = "Add Event List";

    public EventListPanel2(BasePanel2 panel) {
        super(panel);
        form = new EventListPanel();
        initListeners();
    }

    private void initListeners() {
        // buttons
        form.addButton.addActionListener(this);
        form.editButton.addActionListener(this);
        form.deleteButton.addActionListener(this);

        // The grid's action events reach actionPerformed, which opens the editor for the row they
        // carry.
        form.eventListGrid.addActionListener(this);
        configureGrid();
        // Header sorting is enabled in configureGrid, but this excludes the class and message-ID
        // columns, so only the name column sorts.
        form.eventListGrid.setNoSortCols(new int[]{COLUMN_CLASS, COLUMN_MESSAGE_IDS});
    }

    private void configureGrid() {
        // configure grid
        SuperGrid grid = form.eventListGrid;
        grid.setColCount(COLUMN_COUNT);
        grid.setAbsolute(3);
        grid.setResizable(1);
        grid.setReorderable(0);
        grid.setRowSelectable(true);
        grid.setAutoWrap(true); // word wrap
        grid.setHeaderSort(true);
        grid.setHeaderRowCount(1);
        grid.setMenuIndicator(false);

        // 28 pixels serves as both the default and the minimum row height; fillRow later sets each
        // data row's own height, and row -1 is given 28 + 8 = 36.
        int fh = 28;
        grid.setGridRowHeight(fh);
        grid.setGridMinRowHeight(fh);
        grid.setFont(UiConstants.standardFont);

        for (int col = 0; col < COLUMN_COUNT; col++) {
            grid.setColWidth(col, columnWidths[col]);
            grid.setAlignment(-1, col, 18);
            grid.setColHeader(col, columnHeaders[col]);
        } // end for

        grid.setRowCharHeight(-1, 2);
        grid.setRowHeight(-1, fh + 8);
        grid.setGridRowCharHeight(1);
    }

    public void reset() {
    }

    public void prepare() {

        HashCollection lists = AppContext.getDevice().getReferences().getLoggingConfig().getTargetGroups();

        int gridRow = 0;

        // blank out the grid
        form.eventListGrid.setRowCount(0);

        for (Enumeration e = lists.valueEnumerator(); e.hasMoreElements(); ) {
            LoggingList2 list = (LoggingList2) e.nextElement();
            fillRow(gridRow, list, true);
            gridRow++;
        }

        // With no lists nothing is selected, and updateButtons then disables edit and delete.
        if (gridRow > 0) {
            form.eventListGrid.selectRow(0);
        }

        updateButtons();
        form.addButton.requestFocus();
    }

    /**
     * insertRow true adds a new row at gridRow; false overwrites the cells of the existing row, as
     * after an edit.
     */
    private void fillRow(int gridRow, LoggingList2 list, boolean insertRow) {
        SuperGrid grid = form.eventListGrid;
        // insert new row
        if (insertRow) {
            grid.insertRow(gridRow, 1);
        }

        // list name
        grid.setObject(gridRow, COLUMN_NAME, list.getListName());

        // target list
        HashCollection targets = list.getTargets();
        // Each target's range text goes on its own line; maxCount counts those lines for the row
        // height.
        String targetString = "";
        int maxLines = 1;
        int maxCount = 0;
        for (Enumeration e = targets.valueEnumerator(); e.hasMoreElements(); ) {
            LoggingListEntry target = (LoggingListEntry) e.nextElement();
            targetString = targetString + target.getRangeText() + "\n";
            maxCount++;
        }
        grid.setObject(gridRow, COLUMN_MESSAGE_IDS, targetString);
        // maxLines is at least 1, so a list with no targets and no filters still gets one line of
        // height.
        maxLines = Math.max(maxLines, maxCount);


        // class list
        HashCollection filters = list.getFilters();
        String filterText = "";
        maxCount = 0;
        for (Enumeration e = filters.valueEnumerator(); e.hasMoreElements(); ) {
            LoggingList filter = (LoggingList) e.nextElement();

            filterText = filterText
                    + filter.getClassName()
                    + " / " + LoggingConfig2.LEVEL_NAMES[filter.getLevel()]
                    + "\n";
            maxCount++;
        } // end for

        grid.setObject(gridRow, COLUMN_CLASS, filterText);

        // Height comes from the longer of the two columns, e.g. 3 targets and 2 filters with a
        // 15-pixel font give 3 * (15 + 5) = 60 pixels.
        int height = Math.max(maxLines, maxCount) * (grid.getFontMetrics(UiConstants.standardFont).getHeight() + 5);

        grid.setRowHeight(gridRow, height);

    }

    private void updateButtons() {
        SuperGrid grid = form.eventListGrid;
        int selectedRow = grid.getSelectedRow();
        // getSelectedRow() is -1 when no row is selected, which disables edit and delete.
        setEditButtonsEnabled(selectedRow != -1);
    }

    private void setEditButtonsEnabled(boolean enabled) {
        form.deleteButton.setEnabled(enabled);
        form.editButton.setEnabled(enabled);
    }

    public Panel getView() {
        return form;
    }

    public boolean isBusy() {
        return true;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == form.addButton) {
            onAddClicked(evt);
        } else if (source == form.editButton) {
            onEditClicked(evt);
        } else if (source == form.deleteButton) {
            onDeleteClicked(evt);
        } else if (source == form.eventListGrid && (evt instanceof tea.set.ActionObjectEvent)) {
            form.eventListGrid.selectRow(((Integer) ((tea.set.ActionObjectEvent) evt).getObject()).intValue());
            onEditClicked(evt);
        }
    } // end actionPerformed

    private void onAddClicked(ActionEvent evt) {
        // 0 = add mode
        showEditor(0);
    } // end onAddClicked

    private void onEditClicked(ActionEvent evt) {
        if (form.eventListGrid.getSelectedRow() < 0) {
            return;
        }
        // 1 = edit mode
        showEditor(1);
    }

    /**
     * mode 0 adds and mode 1 edits; the model and editor are created on first use and reused
     * afterwards.
     */
    private void showEditor(int mode) {
        if (listEditor == null) {
            listModel = new EventListEditorPanel();
            listEditor = new EventListEditPanel(listModel);
        }

        String title;
        LoggingList2 list = null;
        boolean editAllowed = true;
        if (mode == 1) {
            title = EDIT_TITLE;
            int selectedRow = form.eventListGrid.getSelectedRow();
            // The name cell is used as the key into the target groups to find the list object.
            list = (LoggingList2) AppContext.getDevice().getReferences().getLoggingConfig().getTargetGroups().get((String) form.eventListGrid.getObject(selectedRow, COLUMN_NAME));
            // An in-use list still opens, but with editAllowed false after the message is shown.
            if (AppContext.getDevice().getReferences().getLoggingConfig().hasActiveDestination(list.getListName())) {
                PromptDialog.displayMessage(this,
                        MessageFormat.format("Event List {0} is used as a filter to a logging destination and cannot be changed.",
                                list.getListName()),
                        1);
                editAllowed = false;
            }

        } else {
            title = ADD_TITLE;
        }

        // In add mode list is null, so the editor starts empty.
        listEditor.setEventList(list, editAllowed);

        // Nothing is saved when the dialog is cancelled or the editor reports no modification.
        if (FrameDialog.showDefaultDialogNoParentNoHelp(title, listModel, listEditor) == FrameDialog.RESULT_OK && listEditor.isModified()) {
            saveEditedList();
            getPrimaryButton().setEnabled(true);
        }
    } // end showEditor

    private void saveEditedList() {
        LoggingList2 list = listEditor.getEventList();
        // Putting by name replaces any existing group that has the same name.
        AppContext.getDevice().getReferences().getLoggingConfig().getTargetGroups().put(list.getListName(), list);
        int row = -1;
        // New lists go on a new last row that is then selected; edited lists overwrite the
        // currently selected row.
        if (listEditor.getMode() == 0) {
            row = form.eventListGrid.getRowCount();
            fillRow(row, list, true);
            form.eventListGrid.selectRow(row);

            setEditButtonsEnabled(true);

        } else {
            fillRow(form.eventListGrid.getSelectedRow(), list, false);
        }

    } // end saveEditedList

    private void onDeleteClicked(ActionEvent evt) {
        int selectedRow = form.eventListGrid.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        // The name is trimmed before it is used for the active-destination check and for removal.
        String listName = ((String) form.eventListGrid.getObject(form.eventListGrid.getSelectedRow(), COLUMN_NAME)).trim();
        if (AppContext.getDevice().getReferences().getLoggingConfig().hasActiveDestination(listName)) {
            PromptDialog.displayMessage(this,
                    MessageFormat.format("Event List {0} is used as a filter to a logging destination and cannot be deleted.",
                            listName),
                    2);

            return;
        }
        AppContext.getDevice().getReferences().getLoggingConfig().removeTargetGroup(listName);
        getPrimaryButton().setEnabled(true);

        form.eventListGrid.removeRow(selectedRow, 1);

        // select the previous row if the removed one was the last
        if (form.eventListGrid.getRowCount() < selectedRow + 1) {
            selectedRow--;
        }
        if (selectedRow >= 0) {
            form.eventListGrid.selectRow(selectedRow);

        } // end if
        updateButtons();
    } // end onDeleteClicked

}
