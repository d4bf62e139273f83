/*
 * Dialog holding a wrapped label inside its own inner panel, followed by a glue row that absorbs
 * extra height and a centered refresh button.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.jgoodies.forms.factories.ButtonBarFactory;

import javax.swing.JPanel;

public class TablePanel2 extends BaseDialog {

    com.cisco.common.swing.components.WrappedLabel table = new com.cisco.common.swing.components.WrappedLabel();

    JPanel panel = new JPanel();

    public TablePanel2() {
        // The inner panel lays out the label and a gap, and the outer form then adds that panel as
        // a single row.
        FormBuilder fb = new FormBuilder("default:grow", panel);
        fb.appendFullRow(table);
        fb.appendGapRow();
        FormBuilder fb2 = new FormBuilder("default:grow", this);
        fb2.appendFullRow(panel);
        fb2.appendGlueRow();
        fb2.nextLine();
        fb2.appendFullRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
    }

}
