/*
 * Lays out a wrapping description line above a scrolled EnhancedTable, with Edit and Restore
 * Defaults buttons attached to the table. The table, scroll pane and buttons are package-visible
 * so other classes in this package can attach behaviour to them.
 */
package com.cisco.pdm.cluster;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AutoRejoinPanel2 extends JPanel
{
    EnhancedTable table;

    JScrollPane tableScroll;

    JButton editButton;

    JButton restoreButton;

    private final WrappingLabel description = new WrappingLabel(
        "Configure cluster Auto Rejoin settings.");

    public AutoRejoinPanel2()
    {
        super();
        table = new EnhancedTable();
        // With column selection off, a click selects whole rows only.
        table.setColumnSelectionAllowed( false);
        tableScroll = new JScrollPane( table);
        editButton = new JButton( "Edit");
        restoreButton = new JButton( "Restore Defaults");
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(
            tableScroll, new JButton[] { editButton, restoreButton });
        // Makes the scroll pane's row take extra height when the panel grows.
        builder.setGrowRow();

        ExtendedFormBuilder guiBuilder = new ExtendedFormBuilder(
            "indent, default:grow, urgap, pref", this, true);
        // The description spans three columns. After the indent, the table panel is placed on the
        // next line.
        guiBuilder.appendLineWithSpan( description, 3);
        guiBuilder.indent();
        guiBuilder.append( builder.getPanel());
    }
}
