/*
 * Lays out a two-list chooser for interfaces that should stop sending routing updates. An
 * available table and a selected table sit in scroll panes, with stacked Add and Remove buttons
 * between them. Above these are a wrapping note, an IsisNoticePanel and a suppress-all check box,
 * each spanning the full width of the outer form.
 */
package com.cisco.pdm.isis;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PassiveInterfacePanel extends JPanel {

    private final WrappingLabel noteLabel = new WrappingLabel("Allow or suppress routing updates on an interface. Only Interfaces configured with a name can be suppressed from sending routing updates.");
    JCheckBox suppressAllCheckBox = new JCheckBox("Suppress routing updates on all Interfaces.");
    EnhancedTable availableTable = new EnhancedTable();
    JScrollPane availableScroll = new JScrollPane(availableTable);
    EnhancedTable selectedTable = new EnhancedTable();
    JScrollPane selectedScroll = new JScrollPane(selectedTable);
    JButton addButton = new JButton("Add >>");
    JButton removeButton = new JButton("<< Remove");
    ExtendedFormBuilder layout;
    IsisNoticePanel routeMapPage = new IsisNoticePanel();

    public PassiveInterfacePanel() {
        // Column selection is turned off on both tables, so selection works on whole rows.
        availableTable.setColumnSelectionAllowed(false);
        selectedTable.setColumnSelectionAllowed(false);
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref");
        builder.appendLine(addButton);
        builder.appendLine(removeButton);
        // After an indent, the two tables sit in growing columns on either side of the button
        // column.
        layout = new ExtendedFormBuilder("indent, default:grow, rgap, pref, rgap, default:grow, filler");
        layout.indent();
        layout.appendLineTriple(availableScroll, builder.getPanel(), selectedScroll);
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("pref, filler", this, true);
        formBuilder.appendLineWithSpan(noteLabel, 2);
        formBuilder.appendLineWithSpan(routeMapPage, 2);
        formBuilder.appendLineWithSpan(suppressAllCheckBox, 2);
        formBuilder.appendLine(layout.getPanel());
    }
}
