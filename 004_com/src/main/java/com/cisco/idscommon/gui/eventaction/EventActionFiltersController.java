/*
 * Shows the sensor's global event action filter list in a table and turns button, popup menu,
 * checkbox and table selection events into changes to that list. prepare loads the GlobalFilters
 * from IDSHost's sensor and places the enabled filters first, in key order, with the disabled ones
 * below them. lastActiveRow holds the index of the last enabled row, or -1 when there is none, and
 * that row carries line style 64. Each editing handler changes the GlobalFilters object and then
 * mirrors the change in the table, shifting lastActiveRow so the two blocks stay apart, and then
 * enables the primary button. Add, edit and insert share one EventActionFilterDialog, whose mode
 * is read back in applyDialogResult, while updateButtonStates and applyAccessRights decide which
 * controls can act.
 */
package com.cisco.idscommon.gui.eventaction;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.eventaction.EventActionConfig;
import com.cisco.idscommon.data.eventaction.FilterItem;
import com.cisco.idscommon.data.eventaction.GlobalFilters;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;
import com.cisco.idscommon.strings.TextUtils;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import tea.set.ActionObjectEvent;

/**
 * Controller for the global Event Action Filters panel.
 */
public class EventActionFiltersController extends ConfigDeliveryTask
                                          implements ActionListener, ItemListener
{
    /**
     * Role name passed to getControlAccessRole in applyAccessRights; that single privilege check
     * governs every editing button and menu item.
     */
    public static final String ACCESS_ROLE_NAME = "sigEventActionFilters";

    /**
     * These texts are attached with setMessage in initControls; both move buttons share the move
     * text, and both insert buttons and both insert menu items share the insert text.
     */
    public static final String MSG_NO_RIGHTS_ADD = "You do not have sufficient rights to add Event Action Filter.";
    public static final String MSG_NO_RIGHTS_EDIT = "You do not have sufficient rights to edit Event Action Filter.";
    public static final String MSG_NO_RIGHTS_DELETE = "You do not have sufficient rights to delete Event Action Filter.";
    public static final String MSG_NO_RIGHTS_ENABLE = "You do not have sufficient rights to enable Event Action Filter.";
    public static final String MSG_NO_RIGHTS_DISABLE = "You do not have sufficient rights to disable Event Action Filter.";
    public static final String MSG_NO_RIGHTS_MOVE = "You do not have sufficient rights to move Event Action Filter.";
    public static final String MSG_NO_RIGHTS_INSERT = "You do not have sufficient rights to insert Event Action Filter.";
    public static final String MSG_NO_RIGHTS_ACTIVE = "You do not have sufficient rights to active Event Action Filter.";
    public static final String MSG_NO_RIGHTS_INACTIVE = "You do not have sufficient rights to inactive Event Action Filter.";

    // GUI Elements
    private OverrideListPanel panel = null;
    /**
     * Created on the first openDialog call and reused afterwards, so every opening must
     * reconfigure it with setResult, setDialogTitle and setFilter before showing it.
     */
    private EventActionFilterDialog dialog = null;
    /**
     * Parent frame for the filter dialog and for every error MessageDialog raised by the handlers.
     */
    private Frame ownerFrame;

    // Other data
    private int lastActiveRow = -1;

    /**
     * Builds the panel and wires its controls, but loads no data; prepare must run before the
     * table shows any filters.
     */
    public EventActionFiltersController(GuiContext parent, Frame owner)
    {
        super(parent);
        ownerFrame = owner;
        panel = new OverrideListPanel();
        initControls();
    }

    public Panel getView()
    {
        return panel;
    }

    /**
     * Rebuilds the whole table from the sensor's current list. The first pass adds enabled filters
     * and fixes lastActiveRow, and the second appends disabled ones. Styling, button states and
     * access rights are then applied in that order. Example: three enabled and two disabled
     * filters give rows 0 to 2 enabled, lastActiveRow 2 with style 64, and rows 3 and 4 disabled.
     */
    public void prepare()
    {
        // Get the sensor reference
        Sensor s = IDSHost.getSensor();
        EventActionConfig eventActionTypes = s.getEventActionTypes();
        GlobalFilters groups = s.getEventActionFilterList();

        // Column 9 is shown only when the config supports a deny percentage; fillRow writes that
        // column under the same test.
        panel.setDenyColumnEnabled(eventActionTypes.
                        hasDenyAttackerPercentage());

        // init the "Use filters" checkbox
        if(groups.getStatus().equals(eventActionTypes.getGlobalFiltersStatus().getYesValue()))
        {
            // Checked only when the list status equals the config's yes value; any other status
            // leaves the box unchecked.
            panel.useFiltersCheckbox.setState(true);
        }
        else
        {
            panel.useFiltersCheckbox.setState(false);
        }

        // Remove all of the existing rows in the table
        panel.table.setRowCount(0);
        // Repaint stays off while rows are added and is restored after styling, so the table is
        // drawn once.
        panel.table.setAutoRepaint(false);

        // Walk through the list and fill in the table
        int activeFilterCount = 0;
        // The first pass follows getFilterKeys order, so the enabled rows keep that sequence; keys
        // whose lookup returns null are skipped.
        int numFilters = groups.getFilterKeys().size();
        for(int i = 0; i < numFilters; i++)
        {
            IDSObject idsObj = groups.get2(groups.getFilterKeys().
                                                                  get(i).toString());
            if(idsObj != null)
            {
                FilterItem filter = (FilterItem)idsObj;
                if(filter.isEnabled())
                {
                    panel.table.addRow(1);
                    // activeFilterCount is the index of the row just added, so filling and marking
                    // always target the newest row.
                    fillRow(activeFilterCount,eventActionTypes,filter);
                    // mark the row as an existing filter
                    panel.table.markRowExisting(activeFilterCount);

                    activeFilterCount++;
                }
            }
        }

        // remember the last active row
        lastActiveRow = activeFilterCount - 1;
        // Computed before the disabled rows are added, so activeFilterCount still counts only
        // enabled rows here; with none, lastActiveRow is -1 and no row gets style 64.
        if(lastActiveRow >= 0)
        {
            panel.table.setLineStyle(lastActiveRow,64);
        }

        // Now add the inactive filters
        for(Enumeration enum_ = groups.keys(); enum_.hasMoreElements();)
        {
            // The second pass walks keys() and appends only disabled filters after the enabled
            // block; activeFilterCount keeps rising past the boundary and ends as the total row
            // count.
            FilterItem filter = (FilterItem)groups.get2(enum_.nextElement().
                                                                                   toString());
            if(!filter.isEnabled())
            {
                panel.table.addRow(1);
                fillRow(activeFilterCount,eventActionTypes,filter);
                panel.table.markRowExisting(activeFilterCount);

                activeFilterCount++;
            }
        }

        // Some stylistic changes
        if(activeFilterCount > 0)
        {
            // The first row is selected only when at least one row exists, so an empty list leaves
            // nothing selected.
            panel.table.selectRow(0);
        }
        // Applied after all rows exist; rows added later by the handlers are styled one at a time
        // with styleRow.
        styleAllRows();

        // Render the new list of groups
        panel.table.setAutoRepaint(true);
        // updateButtonStates reads lastActiveRow and the selection, so it has to run after both
        // are settled.
        panel.table.repaint();

        // Apply correct state to the buttons
        updateButtonStates();

        // apply access rights to the buttons
        applyAccessRights();
    }

    public boolean isBusy()
    {
        return true;
    }

    public void reset()
    {
    }

    /**
     * Sends each control to its handler. The Delete controls call removeSelectedFilters, the
     * active button calls activateSelectedFilters and the inactive button calls
     * deleteSelectedFilters. Enable and Disable change only the status column.
     */
    public void actionPerformed(ActionEvent ev)
    {
        Object src = ev.getSource();

        // This test comes first, so an ActionObjectEvent never reaches the source comparisons,
        // even when its source is one of the panel's controls.
        if(ev instanceof ActionObjectEvent)
        {
            // This is not our event
        }
        else if((src == panel.addButton) || (src == panel.addMenuItem))
        {
            addFilter(ev);
        }
        else if((src == panel.editButton) || (src == panel.editMenuItem))
        {
            editFilter(ev);
        }
        else if((src == panel.deleteButton) || (src == panel.deleteMenuItem))
        {
            removeSelectedFilters(ev);
        }
        else if(src == panel.enableButton)
        {
            enableSelectedFilters(ev);
        }
        else if(src == panel.disableButton)
        {
            disableSelectedFilters(ev);
        }
        else if(src == panel.moveUpButton)
        {
            moveSelectedUp(ev);
        }
        else if(src == panel.moveDownButton)
        {
            moveSelectedDown(ev);
        }
        else if((src == panel.insertAfterButton) || (src == panel.insertAfterMenuItem))
        {
            insertBelow(ev);
        }
        else if((src == panel.insertBeforeButton) || (src == panel.insertBeforeMenuItem))
        {
            insertAbove(ev);
        }
        else if(src == panel.activeButton)
        {
            activateSelectedFilters(ev);
        }
        else if(src == panel.inactiveButton)
        {
            // deleteSelectedFilters keeps the filter in the list: it disables each enabled filter
            // and moves its row to the bottom of the table.
            deleteSelectedFilters(ev);
        }
        else if(src == panel.selectAllButton)
        {
            selectAllFilters(ev);
        }
    }

    /**
     * Enables every selected disabled filter in the list and moves its row to the end of the
     * enabled block, pushing lastActiveRow down by one each time. Rows that are already enabled
     * are skipped. Example: lastActiveRow 1 and row 4 selected: style 64 moves off row 1,
     * lastActiveRow becomes 2, and row 4 is moved to row 2, writes Yes in column 1 and takes the
     * style.
     */
    public void activateSelectedFilters(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int[] selectedRows = panel.table.getSelectedRows();

        if((selectedRows != null) && (selectedRows.length > 0))
        {
            // Disable automatic windows repainting for faster screen refreshing
            panel.table.setAutoRepaint(false);

            try
            {
                for(int i = 0; i < selectedRows.length; i++)
                {
                    FilterItem deletedFilter = getFilterAtRow(selectedRows[i]);
                    // Only disabled rows change, so an already enabled row never grows the enabled
                    // block a second time.
                    if(!deletedFilter.isEnabled())
                    {
                        allFilters.enableFilter(deletedFilter);
                        panel.table.setObject(selectedRows[i],1,"Yes");
                        if(lastActiveRow >= 0)
                        {
                            panel.table.setLineStyle(lastActiveRow,
                                                     0);
                        }
                        lastActiveRow++;
                        // The row is written Yes before the move, so column 1 travels with it;
                        // applyDialogResult later reads that text to learn whether the filter was
                        // enabled.
                        panel.table.moveRow(selectedRows[i],lastActiveRow);
                        panel.table.setLineStyle(lastActiveRow,
                                                 64);
                    }
                }
            }
            catch (Exception e)
            {
                // An exception ends the loop at that row; rows handled before it stay changed, and
                // the message is shown with the owner frame as parent.
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }

            // The primary button is enabled only when the list reports a change, so a selection
            // holding only enabled rows leaves it as it was.
            if(allFilters.isModified())
            {
                getPrimaryButton().setEnabled(true);
            }

            updateButtonStates();

            // Enable window repainting
            panel.table.setAutoRepaint(true);
            panel.table.repaint();
        }
    }

    /**
     * Disables each selected enabled filter in the list, then removes its row and appends a fresh
     * row at the bottom holding the same filter. lastActiveRow drops by one each time and the new
     * last enabled row gets style 64. Example: five rows, lastActiveRow 2 and row 1 selected: row
     * 1 is removed, a row is added, lastActiveRow becomes 1 and the filter is written to row 4.
     */
    public void deleteSelectedFilters(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        EventActionConfig eventActionTypes = IDSHost.getSensor().
                                                              getEventActionTypes();
        // One removeRow and one addRow leave the count unchanged, so the appended row is always at
        // initialTableRowCount - 1.
        int initialTableRowCount = panel.table.getRowCount();
        int[] selectedRows = panel.table.getSelectedRows();

        if((selectedRows != null) && (selectedRows.length > 0))
        {
            // Disable automatic windows repainting for faster screen refreshing
            panel.table.setAutoRepaint(false);

            try
            {
                // Descending order matters: removing a higher row first leaves the indices of the
                // lower selected rows valid, and rows appended at the bottom are never revisited.
                for(int i = selectedRows.length - 1; i >= 0; i--)
                {
                    FilterItem deletedFilter = getFilterAtRow(selectedRows[i]);
                    if(deletedFilter.isEnabled())
                    {
                        allFilters.disableFilter(deletedFilter);

                        panel.table.removeRow(selectedRows[i],1);
                        panel.table.addRow(1);
                        lastActiveRow--;
                        if(lastActiveRow >= 0)
                        {
                            panel.table.setLineStyle(lastActiveRow,
                                                     64);
                        }
                        fillRow(initialTableRowCount - 1,
                                eventActionTypes,
                                deletedFilter);
                        // The moved filter is selected at its new bottom position.
                        panel.table.selectRow(initialTableRowCount - 1);
                        panel.table.markRowExisting(initialTableRowCount - 1);
                        // align the cells of the row
                        styleRow(initialTableRowCount - 1);
                    }
                }
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }

            if(allFilters.isModified())
            {
                getPrimaryButton().setEnabled(true);
            }

            updateButtonStates();

            // Enable window repainting
            panel.table.setAutoRepaint(true);
            panel.table.repaint();
        }
    }

    /**
     * Calls resetFilterStatus on the list for each selected filter and writes Yes in status column
     * 2. The rows stay where they are, so lastActiveRow and the button states are not touched.
     */
    public void enableSelectedFilters(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int[] selectedRows = panel.table.getSelectedRows();

        if((selectedRows != null) && (selectedRows.length > 0))
        {
            // Disable automatic windows repainting for faster screen refreshing
            panel.table.setAutoRepaint(false);

            try
            {
                for(int i = 0; i < selectedRows.length; i++)
                {
                    FilterItem selectedFilter = getFilterAtRow(selectedRows[i]);
                    allFilters.resetFilterStatus(selectedFilter);
                    panel.table.setObject(selectedRows[i],2,"Yes");
                }
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }

            if(allFilters.isModified())
            {
                getPrimaryButton().setEnabled(true);
            }

            // Enable window repainting
            panel.table.setAutoRepaint(true);
            panel.table.repaint();
        }
    }

    /**
     * Counterpart of enableSelectedFilters: it calls applyFilterStatus and writes No in column 2,
     * without moving rows or changing lastActiveRow.
     */
    public void disableSelectedFilters(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int[] selectedRows = panel.table.getSelectedRows();

        if((selectedRows != null) && (selectedRows.length > 0))
        {
            // Disable automatic windows repainting for faster screen refreshing
            panel.table.setAutoRepaint(false);

            try
            {
                for(int i = 0; i < selectedRows.length; i++)
                {
                    FilterItem selectedFilter = getFilterAtRow(selectedRows[i]);
                    allFilters.applyFilterStatus(selectedFilter);
                    panel.table.setObject(selectedRows[i],2,"No");
                }
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }

            if(allFilters.isModified())
            {
                getPrimaryButton().setEnabled(true);
            }

            // Enable window repainting
            panel.table.setAutoRepaint(true);
            panel.table.repaint();
        }
    }

    /**
     * Moves the single selected filter one place up, both in the list and in the table. Row 0, or
     * a negative index, does nothing.
     */
    public void moveSelectedUp(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int selectedRow = panel.table.getSelectedRow();

        if(selectedRow > 0)
        {
            try
            {
                FilterItem selectedFilter = getFilterAtRow(selectedRow);
                allFilters.moveFilterUp(selectedFilter);
                panel.table.moveRow(selectedRow,selectedRow - 1);
                // When the selected row was the last enabled row, the filter now sits one row
                // higher and the row it passed takes the boundary. Example: lastActiveRow 3 and
                // row 3 selected: row 2 is set to style 0 and row 3 to style 64.
                if(selectedRow == lastActiveRow)
                {
                    if((selectedRow - 1) >= 0)
                    {
                        panel.table.setLineStyle(selectedRow -
                                                 1,
                                                 0);
                        panel.table.setLineStyle(lastActiveRow,
                                                 64);
                    }
                }
                // Unlike the bulk handlers, a move enables the primary button without checking
                // isModified.
                getPrimaryButton().setEnabled(true);
                updateButtonStates();
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }
        }
    }

    /**
     * Moves the single selected filter one place down. The last row, or a negative index, does
     * nothing.
     */
    public void moveSelectedDown(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int selectedRow = panel.table.getSelectedRow();

        if((selectedRow >= 0) &&
           (selectedRow < (panel.table.getRowCount() -
                               1)))
        {
            try
            {
                FilterItem selectedFilter = getFilterAtRow(selectedRow);
                allFilters.moveFilterDown(selectedFilter);
                // The row below is moved up into selectedRow, which swaps the two rows; the
                // selected filter ends one row lower.
                panel.table.moveRow(selectedRow + 1,selectedRow);
                // When the row below was the last enabled row, the selected filter now holds the
                // boundary. Example: lastActiveRow 3 and row 2 selected: row 2 is set to style 0
                // and row 3 to style 64.
                if((selectedRow + 1) == lastActiveRow)
                {
                    panel.table.setLineStyle(selectedRow,0);
                    panel.table.setLineStyle(lastActiveRow,
                                             64);
                }
                getPrimaryButton().setEnabled(true);
                updateButtonStates();
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }
        }
    }

    /**
     * Selects each row in turn, then refreshes the buttons once at the end instead of once per
     * row.
     */
    public void selectAllFilters(ActionEvent ev)
    {
        int rowCount = panel.table.getRowCount();
        if(rowCount > 0)
        {
            for(int i = 0; i < rowCount; i++)
            {
                panel.table.selectRow(i);
            }

            updateButtonStates();
        }
    }

    public void addFilter(ActionEvent ev)
    {
        // Mode 0 opens the dialog with no filter; openDialog reads the selected row only for the
        // other modes.
        openDialog(0);
    }

    public void editFilter(ActionEvent ev)
    {
        // Edit is mode 1, insert above is mode 3 and insert below is mode 4; each needs a selected
        // row and does nothing without one.
        if(panel.table.getSelectedRow() >= 0)
        {
            openDialog(1);
        }
    }

    public void insertAbove(ActionEvent ev)
    {
        if(panel.table.getSelectedRow() >= 0)
        {
            openDialog(3);
        }
    }

    public void insertBelow(ActionEvent ev)
    {
        if(panel.table.getSelectedRow() >= 0)
        {
            openDialog(4);
        }
    }

    /**
     * Removes the selected filters from the list and from the table, highest row first, so the
     * lower selected indices stay valid. Removing disabled rows never moves the boundary, because
     * they lie below it.
     */
    public void removeSelectedFilters(ActionEvent ev)
    {
        // Retrieve the object
        GlobalFilters allFilters = IDSHost.getSensor().
                                                      getEventActionFilterList();
        int[] selectedRows = panel.table.getSelectedRows();

        if((selectedRows != null) && (selectedRows.length > 0))
        {
            // Disable automatic windows repainting for faster screen refreshing
            panel.table.setAutoRepaint(false);

            try
            {
                for(int i = selectedRows.length - 1; i >= 0; i--)
                {
                    FilterItem deletedFilter = getFilterAtRow(selectedRows[i]);
                    allFilters.removeFilter(deletedFilter);
                    panel.table.removeRow(selectedRows[i],1);

                    // Removing an enabled row shrinks the enabled block by one. If the removed row
                    // was the boundary, the row above takes style 64. Example: rows 0 to 3 enabled
                    // with rows 1 and 3 selected: row 3 goes first and lastActiveRow becomes 2,
                    // then row 1 goes and lastActiveRow becomes 1.
                    if(deletedFilter.isEnabled())
                    {
                        if(lastActiveRow >= 0)
                        {
                            if(selectedRows[i] == lastActiveRow)
                            {
                                lastActiveRow = selectedRows[i] - 1;
                                if(lastActiveRow >= 0)
                                {
                                    panel.table.setLineStyle(lastActiveRow,
                                                             64);
                                }
                            }
                            else
                            {
                                lastActiveRow--;
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                MessageDialog.displayMessage(ownerFrame,
                                             e.getMessage(),
                                             2);
            }

            if(allFilters.isModified())
            {
                getPrimaryButton().setEnabled(true);
            }

            updateButtonStates();

            // Enable window repainting
            panel.table.setAutoRepaint(true);
            panel.table.repaint();
        }
    }

    /**
     * Both selection and deselection in the table refresh the buttons; a checkbox change updates
     * the list status through toggleFilterMode.
     */
    public void itemStateChanged(ItemEvent ev)
    {
        if(ev.getSource() == panel.table)
        {
            // Selection and deselection events both refresh the buttons.
            if((ev.getStateChange() == ItemEvent.SELECTED) ||
               (ev.getStateChange() == ItemEvent.DESELECTED))
            {
                updateButtonStates();
            }
        }
        else if(ev.getSource() == panel.useFiltersCheckbox)
        {
            toggleFilterMode();
        }
    }

    /**
     * Puts the dialog's result filter into the table according to the mode stored in openDialog.
     * It makes no call on GlobalFilters; only table rows, lastActiveRow and the primary button
     * change here. A null result filter leaves everything untouched.
     */
    public void applyDialogResult()
    {
        EventActionConfig eventActionTypes = IDSHost.getSensor().
                                                              getEventActionTypes();
        FilterItem editedFilter = dialog.getResultFilter();

        if(editedFilter != null)
        {
            boolean filterWasEnabled = false;
            int modifiedItemRow = 0;
            // The row count and selection are read before any insert or remove, so the append and
            // move targets refer to the table as it stood when the dialog closed.
            int initialTableRowCount = panel.table.getRowCount();
            int selectedRow = panel.table.getSelectedRow();

            if(dialog.getResult() == 0)
            {
                // Add
                if(editedFilter.isEnabled())
                {
                    // An added enabled filter goes directly after the enabled block. Example:
                    // lastActiveRow 2 clears style on row 2, becomes 3, and a row is inserted at 3
                    // and styled.
                    if(lastActiveRow >= 0)
                    {
                        panel.table.setLineStyle(lastActiveRow,
                                                 0);
                    }
                    lastActiveRow++;
                    panel.table.insertRow(lastActiveRow,1);
                    panel.table.setLineStyle(lastActiveRow,
                                             64);
                    modifiedItemRow = lastActiveRow;
                }
                else
                {
                    // A disabled filter added in any mode is appended below every existing row.
                    panel.table.insertRow(initialTableRowCount,1);
                    modifiedItemRow = initialTableRowCount;
                }
            }
            else if(dialog.getResult() == 3)
            {
                // Insert above
                if(editedFilter.isEnabled())
                {
                    // Inserting above a row inside the enabled block pushes the boundary row down
                    // one place, so lastActiveRow only increases; updateButtonStates offers insert
                    // only for rows up to lastActiveRow.
                    lastActiveRow++;
                    modifiedItemRow = selectedRow;
                    panel.table.insertRow(modifiedItemRow,1);
                }
                else
                {
                    panel.table.insertRow(initialTableRowCount,1);
                    modifiedItemRow = initialTableRowCount;
                }
            }
            else if(dialog.getResult() == 4)
            {
                // Insert below
                if(editedFilter.isEnabled())
                {
                    // The new row goes directly below the selection. If the selection was the
                    // boundary, the new row becomes the boundary and takes style 64; otherwise the
                    // boundary row simply shifts down by one.
                    modifiedItemRow = selectedRow + 1;
                    panel.table.insertRow(modifiedItemRow,1);
                    if(selectedRow == lastActiveRow)
                    {
                        panel.table.setLineStyle(selectedRow,
                                                 0);
                        lastActiveRow = modifiedItemRow;
                        panel.table.setLineStyle(lastActiveRow,
                                                 64);
                    }
                    else
                    {
                        lastActiveRow++;
                    }
                }
                else
                {
                    panel.table.insertRow(initialTableRowCount,1);
                    modifiedItemRow = initialTableRowCount;
                }
            }
            else if(dialog.getResult() == 1)
            {
                // Edit
                Object filterStatusObj = panel.table.getObject(selectedRow,1);
                // Whether the filter was enabled comes from the Yes or No text that fillRow and
                // activateSelectedFilters write in column 1.
                filterWasEnabled = ((filterStatusObj != null) &&
                                    filterStatusObj.
                                    toString().equals("Yes"));
                // Handle change of enabling status
                if((filterWasEnabled == false) && editedFilter.isEnabled())
                {
                    // A filter enabled by the edit moves to the end of the enabled block. Example:
                    // lastActiveRow 1 and row 3 edited: row 1 is set to style 0, lastActiveRow
                    // becomes 2, and row 3 moves to row 2 and is styled.
                    if(lastActiveRow >= 0)
                    {
                        panel.table.setLineStyle(lastActiveRow,0);
                    }
                    lastActiveRow++;
                    panel.table.moveRow(selectedRow,lastActiveRow);
                    panel.table.setLineStyle(lastActiveRow,64);
                    modifiedItemRow = lastActiveRow;
                }
                else if(filterWasEnabled && (editedFilter.isEnabled() == false))
                {
                    // A filter disabled by the edit is removed and re-added as the bottom row, as
                    // deleteSelectedFilters does, and the row above the old boundary takes style
                    // 64.
                    panel.table.removeRow(selectedRow,1);
                    panel.table.addRow(1);
                    lastActiveRow--;
                    if(lastActiveRow >= 0)
                    {
                        panel.table.setLineStyle(lastActiveRow,
                                                 64);
                    }
                    modifiedItemRow = initialTableRowCount - 1;
                }
                else
                {
                    // With no change of enabled state, the row is rewritten in place.
                    modifiedItemRow = selectedRow;
                }
            }

            // The row is filled, made the only selection, marked as existing and styled, as
            // prepare does for loaded rows.
            if(modifiedItemRow >= 0)
            {
                fillRow(modifiedItemRow,eventActionTypes,editedFilter);
                panel.table.deselect();
                panel.table.selectRow(modifiedItemRow);
                panel.table.markRowExisting(modifiedItemRow);
                // align the cells of the row
                styleRow(modifiedItemRow);
            }

            getPrimaryButton().setEnabled(true);
        }
    }

    // -------------------------- Private Methods ----------------------------

    private void openDialog(int dialogOpenMode)
    {
        // Get a local reference to all group objects
        FilterItem selectedFilter = null;
        // Loads the dialog for the given mode: a filter is read from the selected row for every
        // mode except 0, and only mode 1 gets the edit title, so the insert modes share the add
        // title.
        Sensor sensor = IDSHost.getSensor();
        EventActionConfig eventActionTypes = sensor.getEventActionTypes();
        GlobalFilters groups = sensor.getEventActionFilterList();

        // Determine if the filter object that was selected in the
        // list should be edited. If the add filter button was
        // pressed just leave filter object == null
        if(dialogOpenMode != 0)
        {
            int selectedRow = panel.table.getSelectedRow();
            // getFilterAtRow returns null when the row carries no FilterItem.
            selectedFilter = getFilterAtRow(selectedRow);
        }

        String dialogTitle;

        if(dialogOpenMode == 1)
        {
            dialogTitle = "Edit Event Action Filter";
        }
        else
        {
            dialogTitle = "Add Event Action Filter";
        }

        if(null == dialog)
        {
            dialog = new EventActionFilterDialog(ownerFrame,this);
        }
        // The mode is stored on the dialog here and read back with getResult in applyDialogResult.
        dialog.setResult(dialogOpenMode);
        dialog.setDialogTitle(dialogTitle);
        dialog.setFilter(eventActionTypes,groups,selectedFilter);
        dialog.setVisible(true);
    }

    private void toggleFilterMode()
    {
        try
        {
            // Writes the config's yes or no value into the list status from the checkbox state,
            // the reverse of the mapping prepare uses to set the box.
            Sensor sensor = IDSHost.getSensor();
            EventActionConfig eventActionTypes = sensor.getEventActionTypes();
            GlobalFilters groups = sensor.getEventActionFilterList();

            if(panel.useFiltersCheckbox.getState())
            {
                groups.setStatus(eventActionTypes.
                                              getGlobalFiltersStatus().getYesValue());
            }
            else
            {
                groups.setStatus(eventActionTypes.
                                              getGlobalFiltersStatus().getNoValue());
            }

            getPrimaryButton().setEnabled(true);
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(ownerFrame,
                                         e.getMessage(),
                                         2);
        }
    }

    private FilterItem getFilterAtRow(final int aRow)
    {
        FilterItem filter = null;

        // Rows are tied to their filters through the user object that fillRow sets; null is
        // returned when that object is missing or is not a FilterItem.
        Object obj = panel.table.getRowUserObject(aRow);
        if((obj != null) && (obj instanceof FilterItem))
        {
            filter = (FilterItem)obj;
        }

        return filter;
    }

    private void initControls()
    {
        // add listeners to buttons: only Select All and Add are enabled at start
        for(int i = 0; i < panel.buttons.length; i++)
        {
            // Before any selection exists only Select All and Add are usable; updateButtonStates
            // sets the other buttons once rows are selected.
            if((panel.buttons[i] == panel.selectAllButton) ||
               (panel.buttons[i] == panel.addButton))
            {
                panel.buttons[i].setEnabled(true);
            }
            else
            {
                panel.buttons[i].setEnabled(false);
            }
            // Each button in panel.buttons gets this controller as listener whatever its enabled
            // state, so enabling it later needs no rewiring.
            panel.buttons[i].addActionListener(this);
        }

        panel.addMenuItem.addActionListener(this);
        panel.editMenuItem.addActionListener(this);
        panel.deleteMenuItem.addActionListener(this);
        panel.insertBeforeMenuItem.addActionListener(this);
        panel.insertAfterMenuItem.addActionListener(this);

        panel.useFiltersCheckbox.addItemListener(this);

        // Table item events drive itemStateChanged, which keeps the button states in step with the
        // selection.
        panel.table.addItemListener(this);

        // Link the edit button to the table
        panel.table.setDefaultButton(panel.editButton);

        // messages shown when the user lacks access rights
        panel.addButton.setMessage(MSG_NO_RIGHTS_ADD);
        panel.editButton.setMessage(MSG_NO_RIGHTS_EDIT);
        panel.deleteButton.setMessage(MSG_NO_RIGHTS_DELETE);
        panel.enableButton.setMessage(MSG_NO_RIGHTS_ENABLE);
        panel.disableButton.setMessage(MSG_NO_RIGHTS_DISABLE);
        panel.moveUpButton.setMessage(MSG_NO_RIGHTS_MOVE);
        panel.moveDownButton.setMessage(MSG_NO_RIGHTS_MOVE);
        panel.insertBeforeButton.setMessage(MSG_NO_RIGHTS_INSERT);
        panel.insertAfterButton.setMessage(MSG_NO_RIGHTS_INSERT);
        panel.activeButton.setMessage(MSG_NO_RIGHTS_ACTIVE);
        panel.inactiveButton.setMessage(MSG_NO_RIGHTS_INACTIVE);
        panel.addMenuItem.setMessage(MSG_NO_RIGHTS_ADD);
        panel.editMenuItem.setMessage(MSG_NO_RIGHTS_EDIT);
        panel.deleteMenuItem.setMessage(MSG_NO_RIGHTS_DELETE);
        panel.insertBeforeMenuItem.setMessage(MSG_NO_RIGHTS_INSERT);
        panel.insertAfterMenuItem.setMessage(MSG_NO_RIGHTS_INSERT);
    }

    /**
     * Writes every column of one row from a filter and ties the filter to the row. Columns 0 to 8
     * hold name, enabled, status, signature, sub-signature, attacker, victim, risk rating and
     * actions to remove. Column 9 holds the deny percentage, and COMMENTS_COLUMN and COLUMN_COUNT
     * hold stop-on-match and the user comment. Each comma in a range becomes a line break, so
     * every value gets its own line.
     */
    private void fillRow(int rowNum, EventActionConfig config,
                         FilterItem filter)
    {
        String prompt = null;

        // Name
        String name = filter.getName();
        panel.table.setObject(rowNum,0,name);

        // Enabled
        if(filter.isEnabled())
        {
            // Column 1 must hold exactly Yes or No, because applyDialogResult compares this text
            // to find the earlier enabled state.
            panel.table.setObject(rowNum,1,"Yes");
        }
        else
        {
            panel.table.setObject(rowNum,1,"No");
        }

        // Signature ID
        prompt = filter.getSignatureIdRange().
                                             replace(',',
                                                     '\n');
        // Example: a signature range of 1000,1001 is shown as two lines, 1000 and 1001.
        panel.table.setObject(rowNum,3,prompt);

        // Sub-signature
        prompt = filter.getSubsignatureIdRange().
                                                replace(',',
                                                        '\n');
        panel.table.setObject(rowNum,4,prompt);

        // Attacker address & ports
        prompt = filter.getAttackerAddressRange().
                                                 replace(',',
                                                         '\n');
        String prompt2 =
            filter.getAttackerPortRange().
                                         replace(',','\n');
        prompt =
            new StringBuffer().append(prompt).append("\n").append(prompt2).
            toString();
        // Address and port lines share one cell, joined by a line break, so addresses are listed
        // first and ports after them.
        panel.table.setObject(rowNum,5,prompt);

        // Victim address & ports
        prompt = filter.getVictimAddressRange().
                                               replace(',',
                                                       '\n');
        prompt2 = filter.getVictimPortRange().
                                             replace(',',
                                                     '\n');
        prompt =
            new StringBuffer().append(prompt).append("\n").append(prompt2).
            toString();
        panel.table.setObject(rowNum,6,prompt);

        // Action to Remove
        prompt = TextUtils.selectedKeysLines(filter.getActionsToRemove(),
                                             config.
                                             getActionsToRemove().getEntries());
        // An empty result from selectedKeysLines is shown as --None-- so the cell is never blank.
        if(prompt.length() == 0)
        {
            prompt = "--None--";
        }
        panel.table.setObject(rowNum,8,prompt);

        // Attacker %
        if(config.hasDenyAttackerPercentage())
        {
            // Column 9 is left unset when the config has no deny percentage, matching the column
            // state set in prepare.
            panel.table.setObject(rowNum,9,filter.getDenyAttackerPercentage());
        }

        // Filter item status
        if(filter.getFilterItemStatus().
           equals(config.getFilterItemStatus().getYesValue()))
        {
            // Status column 2 is Yes only for the config's yes value; enableSelectedFilters and
            // disableSelectedFilters write the same column directly.
            panel.table.setObject(rowNum,2,"Yes");
        }
        else
        {
            panel.table.setObject(rowNum,2,"No");
        }

        // Stop activating on match
        if(filter.getStopOnMatch().
           equals(config.getStopOnMatch().getYesValue()))
        {
            panel.table.setObject(rowNum,OverrideListPanel.COMMENTS_COLUMN,"Yes");
        }
        else
        {
            panel.table.setObject(rowNum,OverrideListPanel.COMMENTS_COLUMN,"No");
        }

        // Risk Rating
        panel.table.setObject(rowNum,7,filter.getRiskRatingRange());

        // The row user object is set last, after every cell holds this filter's values.
        panel.table.setObject(rowNum,OverrideListPanel.COLUMN_COUNT,filter.getUserComment());

        // Associate the filter object with the clicked row
        panel.table.setRowUserObject(rowNum,filter);
    }

    /**
     * Gives a single new row the alignment and gaps that styleAllRows gives the whole table: a
     * general setting for every column, then separate settings for columns 1, 2 and
     * COMMENTS_COLUMN.
     */
    private void styleRow(int rowNumber)
    {
        // -99 addresses all columns
        panel.table.setAlignment(rowNumber,
                                 -99,
                                 17);
        panel.table.setGap(rowNumber,
                           -99,
                           new Insets(0,10,0,0));
        panel.table.setAlignment(rowNumber,1,
                                 18);
        panel.table.setGap(rowNumber,1,
                           new Insets(0,5,0,5));
        panel.table.setAlignment(rowNumber,
                                 OverrideListPanel.COMMENTS_COLUMN,
                                 18);
        panel.table.setGap(rowNumber,
                           OverrideListPanel.COMMENTS_COLUMN,
                           new Insets(0,5,0,5));
        panel.table.setAlignment(rowNumber,2,
                                 18);
        panel.table.setGap(rowNumber,2,
                           new Insets(0,5,0,5));
    }

    private void styleAllRows()
    {
        // -99 addresses all rows or all columns
        panel.table.setAlignment(-99,-99,
                                 17);
        // Same settings as styleRow, with the row index -99 so they cover every row at once.
        panel.table.setGap(-99,-99,
                           new Insets(0,10,0,0));
        panel.table.setAlignment(-99,1,
                                 18);
        panel.table.setGap(-99,1,
                           new Insets(0,5,0,5));
        panel.table.setAlignment(-99,
                                 OverrideListPanel.COMMENTS_COLUMN,
                                 18);
        panel.table.setGap(-99,
                           OverrideListPanel.COMMENTS_COLUMN,
                           new Insets(0,5,0,5));
        panel.table.setAlignment(-99,2,
                                 18);
        panel.table.setGap(-99,2,
                           new Insets(0,5,0,5));
    }

    /**
     * Sets controls from the selection and lastActiveRow. Edit needs exactly one selected row.
     * Insert and the moves also need exactly one, and only within the enabled block. Enable,
     * disable, delete, active and inactive need at least one selected row.
     */
    private void updateButtonStates()
    {
        int[] selectedRows = panel.table.getSelectedRows();

        // Example with lastActiveRow 2: row 2 allows edit, insert and move up but not move down,
        // while row 3 allows only edit.
        if(selectedRows != null && selectedRows.length == 1)
        {
            // Edit
            // Edit is enabled if only one row is selected
            panel.editButton.setEnabled(true);
            panel.editMenuItem.setEnabled(true);

            // Insert
            // Only one row is selected and it is NOT disabled
            if(selectedRows[0] <= lastActiveRow)
            {
                // Insert is allowed only for rows up to lastActiveRow, which applyDialogResult's
                // insert branches rely on.
                panel.insertBeforeButton.setEnabled(true);
                panel.insertAfterButton.setEnabled(true);
                panel.insertBeforeMenuItem.setEnabled(true);
                panel.insertAfterMenuItem.setEnabled(true);
            }
            else
            {
                panel.insertBeforeButton.setEnabled(false);
                panel.insertAfterButton.setEnabled(false);
                panel.insertBeforeMenuItem.setEnabled(false);
                panel.insertAfterMenuItem.setEnabled(false);
            }

            // Move down
            // Only one enabled row can be moved down
            if((selectedRows[0]) < lastActiveRow)
            {
                // Move down stops before lastActiveRow, so an enabled filter cannot be pushed into
                // the disabled block.
                panel.moveDownButton.setEnabled(true);
            }
            else
            {
                panel.moveDownButton.setEnabled(false);
            }

            // Move up
            // Only an enabled row that is not the first one can be moved up
            if(selectedRows[0] > 0)
            {
                // Move up needs a row index above 0 that lies inside the enabled block.
                if(selectedRows[0] <= lastActiveRow)
                {
                    panel.moveUpButton.setEnabled(true);
                }
                else
                {
                    panel.moveUpButton.setEnabled(false);
                }
            }
            else
            {
                panel.moveUpButton.setEnabled(false);
            }
        }
        else
        {
            panel.editButton.setEnabled(false);
            panel.editMenuItem.setEnabled(false);
            panel.insertBeforeButton.setEnabled(false);
            panel.insertAfterButton.setEnabled(false);
            panel.insertBeforeMenuItem.setEnabled(false);
            panel.insertAfterMenuItem.setEnabled(false);
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
        }
        // The bulk actions need only a non-empty selection; each handler then skips the rows it
        // cannot change.
        if(selectedRows != null && selectedRows.length > 0)
        {
            // Enable and Disable
            panel.enableButton.setEnabled(true);
            panel.disableButton.setEnabled(true);

            // Delete
            panel.deleteButton.setEnabled(true);
            panel.deleteMenuItem.setEnabled(true);

            // Active & Inactive
            panel.activeButton.setEnabled(true);
            panel.inactiveButton.setEnabled(true);
        }
        else
        {
            panel.enableButton.setEnabled(false);
            panel.disableButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
            panel.deleteMenuItem.setEnabled(false);
            panel.activeButton.setEnabled(false);
            panel.inactiveButton.setEnabled(false);
        }
    }

    /**
     * Gives each listed button and menu item the action state granted by one privilege check. This
     * is set with setActionEnabled and kept apart from the setEnabled state that
     * updateButtonStates manages.
     */
    private void applyAccessRights()
    {
        IDMSetup setup = IDSHost.getScreenSetup();
        String role = IDSHost.getUserRole();

        // The control role is looked up by ACCESS_ROLE_NAME and checked against the current user's
        // role from IDSHost.
        boolean enabled = setup.userHasAccessPrivilege(setup.getControlAccessRole(0,
            ACCESS_ROLE_NAME, null), role);

        // Button
        panel.addButton.setActionEnabled(enabled);

        panel.editButton.setActionEnabled(enabled);

        panel.activeButton.setActionEnabled(enabled);
        panel.inactiveButton.setActionEnabled(enabled);
        panel.deleteButton.setActionEnabled(enabled);

        panel.enableButton.setActionEnabled(enabled);
        panel.disableButton.setActionEnabled(enabled);
        panel.moveUpButton.setActionEnabled(enabled);
        panel.moveDownButton.setActionEnabled(enabled);
        panel.insertBeforeButton.setActionEnabled(enabled);
        panel.insertAfterButton.setActionEnabled(enabled);

        // Popup
        panel.addMenuItem.setActionEnabled(enabled);
        panel.editMenuItem.setActionEnabled(enabled);

        panel.deleteMenuItem.setActionEnabled(enabled);
        panel.insertBeforeMenuItem.setActionEnabled(enabled);
        panel.insertAfterMenuItem.setActionEnabled(enabled);
    }
}
