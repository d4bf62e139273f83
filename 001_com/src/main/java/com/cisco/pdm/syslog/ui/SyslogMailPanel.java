/*
 * Lays out a source e-mail address field above a recipients table with Add, Edit and Delete
 * buttons, and hands the table and buttons out through the ToolbarButtons getters. No listeners or
 * table model are attached here, so the table and buttons get their behavior from the code that
 * takes them through those getters.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel for the source e-mail address and the e-mail recipients of syslogs
 */
public class SyslogMailPanel extends JPanel implements ToolbarButtons
{
    JTextField sourceAddressField = new JTextField();
    JButton editButton = new JButton("Edit");
    JButton addButton = new JButton("Add");
    JButton deleteButton = new JButton("Delete");

    EnhancedTable table = new EnhancedTable();
    JScrollPane scrollPane = new JScrollPane(table);

    /**
     * Constructor
     */
    public SyslogMailPanel()
    {
        // A layout failure is only printed, leaving a partly built panel.
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates UI and sets up layout
     */
    private void initLayout() throws Exception
    {
        sourceAddressField.setColumns(20);
        // The preferred size gives the recipients list a starting height of 150 pixels before the
        // growing row stretches it.
        scrollPane.setPreferredSize(new Dimension(100, 150));

        // Groups the three buttons with the table's scroll pane; setGrowRow lets that group take
        // extra vertical space.
        ScrollPaneFormBuilder listPanel =
                new ScrollPaneFormBuilder(scrollPane, new JButton[]{addButton, editButton, deleteButton});
        listPanel.setGrowRow();

        ExtendedFormBuilder upComponentBuilder =
                new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);
      // Spans 4 columns, the same as the four column specs, so the text runs across the full
      // width.
      upComponentBuilder.appendLabel("Enter the e-mail address that will be used as the source" +
                                       " address when syslogs are sent as e-mails.", 4 );
      upComponentBuilder.appendParagraphGap();
        upComponentBuilder.appendLabelledLine("Source E-Mail Address:", sourceAddressField);

        upComponentBuilder.appendSeparator("E-Mail Recipients");

      // Also spans all 4 columns, so the list and its buttons get the full width below the
      // separator.
      upComponentBuilder.append(listPanel.getPanel(), 4);

        // Marks the current row, which holds the recipients list, as growing, so extra height goes
        // to the table.
        upComponentBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);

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
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }
}
