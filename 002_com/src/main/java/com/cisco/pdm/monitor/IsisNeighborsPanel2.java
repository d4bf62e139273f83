/*
 * Dialog with one growing column: an information label, a gap, a scrolling ISIS neighbor table
 * that fills its row, and a centered bar holding the inherited refresh button. The no-argument
 * constructor only supplies the default title.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.help.BaseDialog;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class IsisNeighborsPanel2 extends BaseDialog {

    final ListTable table = new ListTable();

    public IsisNeighborsPanel2() {
        this("ISIS Neighbors");
    }

    public IsisNeighborsPanel2(String name) {
        super(name, null);

        FormBuilder b = new FormBuilder("default:grow", this);
        MultilineLabel informationBar = new MultilineLabel("Each row represents one ISIS neighbor.");
        b.appendRow(informationBar);
        b.appendGap();

        b.append(new JScrollPane(table));
        // Makes the table's row fill its space, so the table takes up the dialog's spare height.
        b.setRowAlignment(FormAlignment.FILL);
        b.nextLine();

        b.appendRow(ButtonBarFactory.buildCenteredBar(getRefreshButton()));
        // Asks for focus on the refresh button once the layout is built.
        getRefreshButton().requestFocusInWindow();
    }
}
