/*
 * Swing panel for passive-interface settings. It shows a help line, an interface selector beside a
 * suppress-all checkbox, and a table in a scroll pane with Add and Delete buttons. Through
 * ToolbarButtons it hands the table and those two buttons to the page that wires the actions;
 * there is no edit button, so getEditButton returns null.
 */
package com.cisco.pdm.eigrp;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

public final class EigrpPassiveInterfacePanel2 extends JPanel
    implements ToolbarButtons
{

    EnhancedTable table;
    JComboBox interfaceComboBox;
    JScrollPane tableScroll;
    JLabel helpLabel;
    JButton addButton;
    JButton deleteButton;
    JCheckBox suppressCheckBox;
    private ExtendedFormBuilder form;

    public EigrpPassiveInterfacePanel2()
    {
        table = new EnhancedTable();
        interfaceComboBox = new JComboBox();
        tableScroll = new JScrollPane(table);
        helpLabel = new JLabel("Configure the passive interfaces for EIGRP Process");
        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");
        suppressCheckBox = new JCheckBox("Suppress routing updates on all interfaces.");
        form = null;
        try
        {
            buildUi();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception
    {
        // max(120px;pref) makes the first column the larger of 120 pixels and its preferred width.
        form = new ExtendedFormBuilder("max(120px;pref), rgap, pref, filler", this);
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(tableScroll, new JButton[] {
            addButton, deleteButton
        });
        // Spanning all four columns lets the label, and later the table, use the full width.
        form.appendLineWithSpan(helpLabel, 4);

        // The combo and the checkbox share one row, side by side.
        form.appendLinePair(interfaceComboBox, suppressCheckBox);

        form.appendParagraphGap();
        // The table panel comes after a paragraph gap so that it is set apart from the controls
        // above.
        form.appendLineWithSpan(tableBuilder.getPanel(), 4);
        form.setDefaultDialogBorder();
    }

    @Override
    public EnhancedTable getTable()
    {
        return table;
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        // Null tells callers that this panel has no edit button.
        return null;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }
}
