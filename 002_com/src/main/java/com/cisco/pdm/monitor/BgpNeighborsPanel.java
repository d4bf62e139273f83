/*
 * Lays out a titled panel with a one-line caption, a scrolling ListTable of BGP neighbors and a
 * centered bar holding the base panel's default button, which then asks for keyboard focus.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.panels.BasePanel;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JScrollPane;

public class BgpNeighborsPanel extends BasePanel {

    final ListTable neighborTable;

    /**
     * The public constructor fixes the title, while the package-private one lets classes in this
     * package reuse the same layout under another title.
     */
    public BgpNeighborsPanel() {
        this("BGP IPv4 Neighbors");
    }

    /* package */BgpNeighborsPanel(String title) {
        super(title, null);
        neighborTable = new ListTable();
        
        FormBuilder builder = new FormBuilder("default:grow", this);
        
        builder.appendRow(new MultilineLabel("Each row represents one BGP neighbor."));
        builder.appendGap();
        builder.append(new JScrollPane(neighborTable));
        builder.setRowAlignment(FormAlignment.FILL);
        builder.nextLine();
        builder.appendRow(ButtonBarFactory.buildCenteredBar(getDefaultButton()));
        getDefaultButton().requestFocusInWindow();
    }

}
