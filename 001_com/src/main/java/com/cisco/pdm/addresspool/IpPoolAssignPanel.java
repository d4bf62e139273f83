package com.cisco.pdm.addresspool;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This panel displays editable information for an ordered list of
 * address pool names.
 */

public class IpPoolAssignPanel extends JPanel
    implements ToolbarButtons
{
    /** Constructs a multiple assignment panel. */

    public IpPoolAssignPanel () {
        this (false);
    }

    /**
     * Constructs an assignment panel.
     *
     * @param    isSingleAssignment            true for single-select
     */

    public IpPoolAssignPanel (boolean isSingleAssignment) {
        // A layout failure is only printed, so the panel can come up partly built.
        try {
            buildLayout (isSingleAssignment);
        }
        catch (Exception ex) {
            ex.printStackTrace ();
        }
    }

    /**
     * Returns a button that adds a new address pool.
     *
     * @return   the addition button
     */

    @Override
    public AbstractButton getAddButton () {
        return (addButton);
    }

    /**
     * Returns a button that deletes the selected address pool.
     *
     * @return   the delete button
     */

    @Override
    public AbstractButton getDeleteButton () {
        return (deleteButton);
    }

    /**
     * Returns a button that edits the selected address pool.
     *
     * @return   the edit button
     */

    @Override
    public AbstractButton getEditButton () {
        return (editButton);
    }

    /**
     * Returns the table that displays address pools.
     *
     * @return   the pool table
     */

    @Override
    public EnhancedTable getTable () {
        return (poolTable);
    }

    /* Implementation. */

    EnhancedTable poolTable = new EnhancedTable ();

    /**
     * These fields are package-visible because the select dialog reads assignButton and
     * assignedField directly.
     */
    JButton addButton = new JideButton ("Add"),
        editButton = new JideButton ("Edit"),
        deleteButton = new JideButton ("Delete"),
        assignButton = new JButton ("Assign->");

    JTextField assignedField =
        new JTextField ();

    void buildLayout (boolean isSingleAssignment) throws Exception {
        JScrollPane scrollPane = new JScrollPane (poolTable);
        ButtonToolBar bar =
            new ButtonToolBar (addButton, editButton, deleteButton);

        // Gives the table a starting size of 500 by 150 pixels; the grow row spec below can
        // enlarge it.
        scrollPane.setPreferredSize (new Dimension (500, 150));

        // Edit and Delete start disabled because no row is selected when the panel is built.
        editButton.setEnabled (false);
        deleteButton.setEnabled (false);

        ExtendedFormBuilder fb2 =
            new ExtendedFormBuilder ("pref, lgap, pref:grow", false);
        // The separator text is singular in single-assignment mode and plural otherwise.
        fb2.appendSeparator (isSingleAssignment ?
            "Assigned Address Pool" : "Assigned Address Pools");
        fb2.appendLinePair (assignButton, assignedField);

        // The outer form puts the toolbar first, then the table, then the assignment form from
        // fb2.
        ExtendedFormBuilder fb1 = new ExtendedFormBuilder ("default:grow", this, true);
        fb1.appendLine (bar);
        fb1.append (scrollPane);
        // This row spec is set while the scroll pane's row is current, before the assignment form
        // is appended.
        fb1.setCurrentRowSpec (FormSpecs.growPrefRow);
        fb1.appendLine (fb2.getPanel ());
    }
}
