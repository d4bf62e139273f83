/*
 * Builds a static form: an introductory label above a scrolling filter table with Add, Edit and
 * Delete buttons, all laid out with the form builders. It holds no data and exposes its widgets as
 * package fields so another class can wire them up.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** This class contains the UI elements for BGP autonomous system path filter configuration.
 */
@SuppressWarnings("serial")
final class AsPathFilterPanel extends JPanel
{
    /**
     * The buttons and table are package-visible so code in this package can attach listeners and a
     * table model; the panel itself adds none.
     */
    final JButton addButton = new JButton("Add");
    final JButton deleteButton = new JButton("Delete");
    final JButton editButton = new JButton("Edit");
    final EnhancedTable filterTable = new EnhancedTable();

    AsPathFilterPanel()
    {
    	ScrollPaneFormBuilder tableBuilder = new ScrollPaneFormBuilder(new JScrollPane(filterTable), addButton, editButton, deleteButton);
        tableBuilder.setGrowRow();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
    	builder.appendLineGap();
    	builder.appendLine(new MultilineLabel("Configure autonomous system (AS) path filters."));
    	builder.appendParagraphGap();
    	builder.append(tableBuilder.getPanel());
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.appendLineGap();
    }
}
