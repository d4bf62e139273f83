/*
 * Builds the CIFS name-server form: a description line, a toolbar with Add, Edit, Delete, Move Up
 * and Move Down, and a table below it. The panel holds no data or button logic. Its table and
 * buttons are package-visible fields, so other classes in this package can take them and attach
 * the code that fills the table and handles each button.
 */
package com.cisco.pdm.clientless.ui;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import javax.swing.JButton;
import javax.swing.JPanel;

class CifsNameServerPanel extends JPanel
{

    EnhancedTable serverTable = new EnhancedTable();

    JButton addButton = new JideButton("Add");

    JButton editButton = new JideButton("Edit");

    JButton deleteButton = new JideButton("Delete");

    JButton moveUpButton = new JideButton("Move Up");

    JideButton moveDownButton = new JideButton("Move Down");

    WrappingLabel description = new WrappingLabel(
            "Configure up to three servers for Common Internet File System (CIFS) name resolution.");

    public CifsNameServerPanel()
    {
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception
    {
        // Makes the viewport three rows tall, which matches the three servers named in the
        // description. Nothing in this class limits how many rows the table holds.
        serverTable.setVisibleRows(3);
        JideScrollPane jsp = new JideScrollPane(serverTable);
        ButtonToolBar bar = new ButtonToolBar(new JButton[] { addButton, editButton, deleteButton, moveUpButton, moveDownButton });
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow", this, true);
        form.appendLine(description);
        form.appendLine(bar);
        form.appendLine(jsp);
    }
}
