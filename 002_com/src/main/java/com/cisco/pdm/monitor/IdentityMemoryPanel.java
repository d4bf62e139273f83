/*
 * Builds a monitor panel that shows a table under the title "Memory Usage of Identity Modules",
 * with the refresh button centered below.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JScrollPane;

public class IdentityMemoryPanel extends MonitorPanel {
    
    final ListTable table = new ListTable();
    
    /** Creates a new instance */
    public IdentityMemoryPanel() {
        
        super();
        super.titleLabel.setText("Memory Usage of Identity Modules");
        // The inner builder only wraps the scrolling table. The outer builder places the title, a
        // row gap, that table panel and a glue row, then moves to the next line for the button
        // bar. The glue row takes up any extra height.
        FormBuilder builder2 = new FormBuilder("default:grow");
        builder2.appendComponent(new JScrollPane(table));

        FormBuilder builder1 = new FormBuilder("default:grow", this);
        builder1.appendComponent(super.titleLabel);
        builder1.appendRowGap();
        builder1.appendComponent(builder2.getPanel());
        builder1.appendGlueRow();
        builder1.nextLine();
        builder1.appendComponent(ButtonBarFactory.buildCenteredBar(super.getRefreshButton()));
        
    }
}
