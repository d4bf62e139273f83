/*
 * Shows a titled list of ISIS summary addresses: an EnhancedTable in a scroll pane with Add, Edit
 * and Delete buttons, placed below a heading and an IsisNoticePanel in one growing column.
 */
package com.cisco.pdm.isis;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SummaryAddressPanel extends JPanel {

    final JButton addButton = new JButton("Add");
    final JButton editButton = new JButton("Edit");
    final JButton deleteButton = new JButton("Delete");
    final EnhancedTable table = new EnhancedTable();
    final IsisNoticePanel routeMapPage = new IsisNoticePanel();
    final JPanel buttonPanel;

    public SummaryAddressPanel(boolean messageOnly) {
        // The table and its three buttons are built as one section and appended after a paragraph
        // gap.
        ScrollPaneFormBuilder builder = new ScrollPaneFormBuilder(new JScrollPane(table), addButton, editButton, deleteButton);
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder("default:grow", this, true);
        formBuilder.appendLabelLine("Configure ISIS Summary Addresses");
        formBuilder.appendLine(routeMapPage);
        formBuilder.appendParagraphGap();
        formBuilder.appendLine(builder.getPanel());
        buttonPanel = builder.getPanel();
    }
}
