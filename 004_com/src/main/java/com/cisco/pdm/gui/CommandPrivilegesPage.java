/*
 * Lets the user view and change the privilege level of each command in a copied privilege table.
 * The constructor clones the source table, fills the command table and the mode menu from it, and
 * then registers itself as listener. Mode-menu changes rebuild the table for one mode. The edit
 * button opens a modal level picker and writes the new level into both the table cells and the
 * cloned command objects. pdmValidate hands the clone to the device references only if it reports
 * changes, so nothing reaches the device while the page is open.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.util.ObjectComparator;
import com.cisco.dmcommon.util.QuickSorter;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.PrivilegeTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
    Panel for managing the commands included with each of PDM's privilege levels.
 */
public class CommandPrivilegesPage implements Labelled, ActionListener, ItemListener
{
    /**
        Get the root panel
     */
    public CommandPrivilegePanel getControls() { return panel; }

    /**
     *  PDM interface to commit the command privilege level changes
     */
    public boolean pdmValidate() {
        // Work is done on the clone made in the constructor. The device references only see the
        // edits here, and only when the clone reports itself modified.
        if (privileges.isModified()){
        AppContext.getDevice().getReferences().setPrivilegeTable(privileges);
        }
        // Validation never rejects, so the page always accepts commit.
        return true;
    }

    /**
     *  PDM interface to cancel the command privilege level panel
     */
    public boolean pdmCancel() {
        // Cancel needs no cleanup because the edits live only in the clone, which is dropped with
        // the page.
        return true;
        }

    /**
     * PDM interface to show help message for the command privilege level panel
     */
    public String pdmGetHelpURL() {
        // Help key name passed back to the host for this page's help topic.
        return("command_privileges_setup");
    }


    /**
        Construct a panel
     */
    public CommandPrivilegesPage (PrivilegeTable sourcePrivileges)
        {
        // The clone must exist before populateTable reads it. Listeners are registered last, so no
        // event can arrive while the table is half-built.
        privileges = (PrivilegeTable) sourcePrivileges.clone();
        populateTable();
        registerListeners();
        }

    /**
        Handle command-privilege button events
     */
    public void actionPerformed (ActionEvent evt)
        {
        // Events are routed by comparing the source with the panel's own buttons, so this one
        // listener serves both.
        if (evt.getSource() == panel.editButton)
            editPrivilege();
        else if (evt.getSource() == panel.selectAllButton)
            panel.commandTable.selectAll();
        }

    /**
        Handle command table and mode choice events
     */
    public void itemStateChanged (ItemEvent evt)
        {
        Object source = evt.getSource();
        // The edit button follows the selection: it is enabled when at least one row is selected
        // and disabled when none is.
        if (source == panel.commandTable)
            panel.editButton.setEnabled
                (panel.commandTable.getSelectedRows().length > 0);
        else if (source == panel.modeChoice)
            filterByMode (panel.modeChoice.getSelectedItem());
        }

    /**
        Fill out the commands table from the given mode
     */
    private void filterByMode (String mode)
        {
        // Skips the rebuild when the chosen mode is already shown. currentMode is set in
        // populateTable before listeners exist, so it is not null here.
        if ((new String(currentMode)).equals(mode))
            return;
        
        int row = 0;
        // The all-modes label is not a real mode, so it selects every command rather than matching
        // by mode name.
        boolean allModes = mode.equals(ALL_MODES_LABEL);

        currentMode = mode.toCharArray();

        // The table is cleared and refilled from row 0, so rows are numbered densely in
        // key-enumeration order.
        panel.commandTable.clear();

        for (Enumeration e = privileges.keyEnumerator(); e.hasMoreElements();)
            {
            PrivilegeCommand cmd =
                (PrivilegeCommand) privileges.get((String) e.nextElement());
            if (allModes)
                {
                // The command object is stored with the name cell, which lets editPrivilege get it
                // back from any selected row.
                panel.commandTable.setCell(row, NAME_COLUMN, cmd.getCommand(), cmd);
                panel.commandTable.setCell(row, MODE_COLUMN,
                    (Object) PrivilegeCommand.modeName(cmd.getModeIndex()));
                panel.commandTable.setCell(row, SCOPE_COLUMN,
                    (Object) PrivilegeCommand.variantName(cmd.getVariantIndex()));
                panel.commandTable.setCell(row, PRIVILEGE_COLUMN,
                    (Object) ("" + cmd.getPrivilege()));
                row++;
                }
            else if (cmd.getMode().equals(mode))
                {
                panel.commandTable.setCell(row, NAME_COLUMN, cmd.getCommand(), cmd);
                // In a single mode, the mode column shows the chosen mode string itself rather
                // than modeName of the command's index.
                panel.commandTable.setCell(row, MODE_COLUMN, (Object) mode);
                panel.commandTable.setCell(row, SCOPE_COLUMN,
                    (Object) PrivilegeCommand.variantName(cmd.getVariantIndex()));
                panel.commandTable.setCell(row, PRIVILEGE_COLUMN,
                    (Object) ("" + cmd.getPrivilege()));
                row++;
                }
            }
        panel.commandTable.selectFirstIfNone();
        }

    /**
        Handler when the edit button is pressed
     */
    private void editPrivilege()
        {
        // Needs at least one selected row. The first selected row's current level is the dialog's
        // starting value, even when the selected rows differ.
        int[] sel = panel.commandTable.getSelectedRows();

        int level = Integer.parseInt(
            panel.commandTable.cellText(sel[0], PRIVILEGE_COLUMN));

        SlotSelector sel2 = new SlotSelector(level);
        // The call blocks until the dialog closes. The selector serves as both the dialog body
        // holder and the source of the chosen slot.
        int button = FrameDialog.showDialog(panel, "Select Command(s) Privilege",
            true, sel2.getChoiceHolder(), "OK", "Cancel", null, sel2, null);
        // 1 means the OK button was pressed
        if (button != FrameDialog.RESULT_OK)
            return;

        // Every selected row gets the same chosen level. The cell text and the command object are
        // updated together so the view and the clone agree.
        level = sel2.getSlot();
        for (int row = 0; row < sel.length; row++)
            {
            Object obj = panel.commandTable.cellValue(sel[row], NAME_COLUMN);
            panel.commandTable.setCell(sel[row], PRIVILEGE_COLUMN, (Object) ("" + level));
            ((PrivilegeCommand)obj).setPrivilege(level);
            }
        }

    /**
        Fill out the commands table populating the command mode
        choice menu as well.
     */
    private void populateTable()
        {
        panel.commandTable.clear();
        int row = 0;
        Vector modes = new Vector();

        modes.removeAllElements();
        // The all-modes entry is put in first so it is always offered, whatever modes the commands
        // have.
        modes.add (new String(ALL_MODES_LABEL));
        // Marks the all-modes view as current, so picking that entry later triggers no rebuild.
        currentMode = new String(ALL_MODES_LABEL).toCharArray();
        for (Enumeration e = privileges.keyEnumerator(); e.hasMoreElements();)
            {
            PrivilegeCommand cmd = (PrivilegeCommand)
                privileges.get((String) e.nextElement());
            // Collects each distinct mode name once for the mode menu. Vector.contains compares
            // with equals.
            if (!modes.contains(cmd.getMode()))
                modes.add(cmd.getMode());
            panel.commandTable.setCell(row, NAME_COLUMN, cmd.getCommand(), cmd);
            panel.commandTable.setCell(row, MODE_COLUMN,
                (Object) PrivilegeCommand.modeName(cmd.getModeIndex()));
            panel.commandTable.setCell(row, SCOPE_COLUMN,
                (Object) PrivilegeCommand.variantName(cmd.getVariantIndex()));
            panel.commandTable.setCell(row, PRIVILEGE_COLUMN,
                (Object) ("" + cmd.getPrivilege()));
            row++;
            }
            
            Object[] modeArray = modes.toArray();
            // The all-modes label is sorted with the mode names. Its leading '-' sorts before any
            // name that starts with a letter or digit.
            QuickSorter sorter = new QuickSorter(
                new ObjectComparator() { public int compare(Object o1, Object o2)
                    { 
                    return ((String) o1).compareTo((String) o2); 
                    }
                });
            sorter.sort(modeArray);
            for (int i = 0; i < modeArray.length; i++)
                {
                panel.modeChoice.add((String) modeArray[i]);
                }
            
            panel.commandTable.selectFirstIfNone();
            }

    /**
        Build a mode label for display
     */
    static String modeLabel (String title, int mode)
        {
        // A mode of 0 or less adds nothing, so modeLabel("Commands", 0) returns "Commands". A
        // positive mode appends the mode name in parentheses.
        return (title + (mode > 0 ? " (" + PrivilegeCommand.modeName(mode) + ")" : ""));
        }

    /**
        Wire up the panel
     */
    private void registerListeners()
        {
        panel.modeChoice.addItemListener (this);
        panel.editButton.addActionListener(this);
        panel.selectAllButton.addActionListener(this);
        panel.commandTable.addItemListener(this);
        panel.commandTable.forwardButtonEvents (panel.editButton);
        }

    private CommandPrivilegePanel panel = new CommandPrivilegePanel();
    private PrivilegeTable privileges;
    /**
     * Kept as a char array and compared through a new String in filterByMode. Set by populateTable
     * before any listener can call filterByMode.
     */
    private char[] currentMode = null;

    private static final String ALL_MODES_LABEL = "-- All Modes --";
    
    /**
     * Column indexes shared by all table reads and writes: name, mode, scope, privilege.
     */
    private static final int NAME_COLUMN = 0;
    private static final int MODE_COLUMN = 1;
    private static final int SCOPE_COLUMN = 2;
    private static final int PRIVILEGE_COLUMN = 3;
    }
