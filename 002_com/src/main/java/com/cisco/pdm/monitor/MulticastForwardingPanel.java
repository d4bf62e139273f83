/*
 * Builds a page for multicast forwarding data as a one-column form: a note label, a table in a
 * scroll pane whose row is set to fill, and the default button centred below, which then requests
 * focus. The table field and the constructor are package-private.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.gui.mvc.Page;
import com.cisco.common.swing.components.table.ListTable;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

/**
 * Panel that displays multicast forwarding
 */
public class MulticastForwardingPanel extends Page {
    final ListTable multicastTable = new ListTable();

    MulticastForwardingPanel() {
        super("Multicast Forwarding Inforamation Base Active", null);
        FormBuilder builder = new FormBuilder("default:grow", this);

        builder.appendGap();
        builder.appendFullRow(new MultilineLabel(
            "Primary IP Multicast Sources - sending >= 4 kbps"));
        builder.appendGap();
        builder.append(new JScrollPane(multicastTable));
            builder.setRowAlignment(FormAlignment.FILL);
            builder.nextLine();
            builder.appendFullRow(ButtonBarFactory.buildCenteredBar(getDefaultButton()));
            getDefaultButton().requestFocusInWindow();
    }



}
