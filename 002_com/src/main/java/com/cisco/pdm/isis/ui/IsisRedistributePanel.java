/*
 * Shows a description line, a banner and a table with Add, Edit and Delete buttons for IS-IS route
 * redistribution. The panel only builds the layout and holds no rows of its own; getTable hands
 * out the table for other code to fill.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class IsisRedistributePanel extends JPanel implements ButtonTablePanel
{
    final JButton addButton;
    final JButton deleteButton;
    final JButton editButton;
    final ListTable table;
    final JPanel buttonPanel;
    final JPanel bannerPanel;
    final JRadioButton oneRadio;
    final JRadioButton twoRadio;
    final ButtonGroup radioGroup;
    
    IsisRedistributePanel() {
        this.addButton = new JButton("Add");
        this.deleteButton = new JButton("Delete");
        this.editButton = new JButton("Edit");
        this.table = new ListTable();
        this.bannerPanel = new HelpLabelPanel();
        this.oneRadio = new JRadioButton("1");
        this.twoRadio = new JRadioButton("2");
        (this.radioGroup = new ButtonGroup()).add(this.oneRadio);
        this.radioGroup.add(this.twoRadio);
        // Wraps the table in a scroll pane together with the three buttons, and the arranged bar
        // is then taken as buttonPanel.
        final ButtonBar2 bb = new ButtonBar2(new JScrollPane(this.table), this.addButton, this.editButton, this.deleteButton);
        bb.layoutButtons();
        this.buttonPanel = bb.getPanel();
        // Lays out directly into this panel in one growing column: margin, description, section
        // gap, banner, table bar and a closing margin.
        final FormBuilder builder = new FormBuilder("default:grow", this);
        builder.appendMarginRow();
        builder.appendFullWidth(new MultilineLabel("Define the conditions for redistributing routes from another routing domain into ISIS."));
        builder.appendSectionGap();
        builder.appendFullWidth(this.bannerPanel);
        builder.append(this.buttonPanel);
        // Applies to the row just appended, the table bar, so the table takes any extra height. It
        // must run before the closing margin row is added, since that row would otherwise be the
        // last one.
        builder.setLastRowSpec(FormAlignment.FILL_GROW);
        builder.appendMarginRow();
    }
    
    @Override
    public ListTable getTable() {
        // Returns the table held inside the button bar's scroll pane.
        return this.table;
    }
    
    @Override
    public AbstractButton getAddButton() {
        return null;
    }
    
    @Override
    public AbstractButton getEditButton() {
        return null;
    }
    
    @Override
    public AbstractButton getDeleteButton() {
        return null;
    }
}
