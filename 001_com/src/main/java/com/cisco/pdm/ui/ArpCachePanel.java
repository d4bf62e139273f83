/*
 * Lays out the static ARP entry screen: a description, a table with Add, Edit and Delete buttons,
 * an ARP timeout field in seconds, and a check box for non-connected subnets. The table and
 * buttons are exposed through the ToolbarButtons getters so a table controller can drive them; the
 * panel itself holds no entries.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.swing.field.NumberField;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArpCachePanel extends JPanel implements ToolbarButtons
{
    WrappingLabel descriptionLabel = new WrappingLabel();

    EnhancedTable arpTable = new EnhancedTable();
    JScrollPane arpScroll = new JScrollPane(arpTable);

    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    JLabel emptyLabel = new JLabel();
    NumberField timeoutField = new NumberField();
    JLabel blankLabel = new JLabel();
    JCheckBox allowNonConnectedBox = new JCheckBox("Allow non-connected subnets");

    public ArpCachePanel()
    {
        try
        {
            buildLayout();
            // This runs after buildLayout because the raw text it formats is set there; in the
            // other order it would format the label before its text exists.
            descriptionLabel.setText(MessageDialogs.formatWithProductName(descriptionLabel.getRawText()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        timeoutField.setColumns(8);
        descriptionLabel.setText("Specify the IP address and MAC address combination to add a static entry to the device ARP cache.");

        // The table's scroll pane is wrapped with the three buttons, and setGrowRow lets the table
        // row take the spare height.
        ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(arpScroll, addButton, editButton, deleteButton);
        tableBuilder.setGrowRow();

        // The grid has six columns, so the spans of 6 below cover the full width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this);

        builder.appendLineWithSpan(descriptionLabel, 6);
        builder.appendParagraphGap();

        builder.append(tableBuilder.getPanel(), 6);

        // The row just filled with the table is set to grow with the panel before nextLine moves
        // past it.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.nextLine();
        builder.appendParagraphGap();

        // A separate builder keeps the timeout field, its "seconds" label and their spacing
        // independent of the outer grid.
        ExtendedFormBuilder timeoutBuilder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", false);

        timeoutBuilder.appendLabelledLinePair("ARP Timeout:", timeoutField, new JLabel("seconds"));

        builder.appendLine(timeoutBuilder.getPanel());
        builder.appendLine(allowNonConnectedBox);
    }

    @Override
    public AbstractButton getAddButton()
    {
        return addButton;
    }

    @Override
    public AbstractButton getDeleteButton()
    {
        return deleteButton;
    }

    @Override
    public AbstractButton getEditButton()
    {
        return editButton;
    }

    @Override
    public EnhancedTable getTable()
    {
        return arpTable;
    }
}
