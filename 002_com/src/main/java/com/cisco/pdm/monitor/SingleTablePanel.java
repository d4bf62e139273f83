package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel with a single table above a centered button bar.
 */

public class SingleTablePanel extends BaseDialog {
    
    JPanel panel;
    ListTable table;
    
    public SingleTablePanel() {
        // The table sits in its own panel, and that panel forms one row of this panel above the
        // centered bar of the refresh button.
        panel = new JPanel();
        table = new ListTable();
        
        FormBuilder bb = new FormBuilder("default:grow", panel);
        bb.append(new JScrollPane(table));
        bb.setRowAlignment(FormAlignment.FILL);
        
        FormBuilder visual = new FormBuilder("default:grow", this);
        visual.append(panel);
        visual.setRowAlignment(FormAlignment.FILL);
        visual.nextLine();
        // Glue row between the table row and the button bar.
        visual.appendGlueRow();
        visual.nextLine();
        visual.appendRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
    }
}
