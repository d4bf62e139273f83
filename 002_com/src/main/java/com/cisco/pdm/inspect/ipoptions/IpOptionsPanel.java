/*
 * Lays out the IP-options editor under one title row: a drop table with the Allow and Drop buttons
 * beside it, and an allow table next to it. The tables and buttons are package-private so the
 * editor can attach models and listeners to them directly.
 */
package com.cisco.pdm.inspect.ipoptions;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IpOptionsPanel extends JPanel {
    ListTable dropTable;
    JScrollPane dropScroll;
    ListTable allowTable;
    JScrollPane allowScroll;
    JButton allowButton;
    JButton dropButton;
    /**
     * Widths for the allow table's name and clear columns; the drop table has one column and gets
     * no widths.
     */
    private static final int[] COLUMN_WIDTHS = new int[] { 110, 50 };
    
    public IpOptionsPanel() {
        
        dropTable = new ListTable();
        dropScroll = new JScrollPane(dropTable);
        allowTable = new ListTable();
        allowScroll = new JScrollPane(allowTable);
        allowButton = new JButton("Allow >>");
        dropButton = new JButton("<< Drop");
        
        dropScroll.setPreferredSize(new Dimension(190, 200));
        // The two buttons are bundled with the drop table's scroll pane, so they sit beside the
        // drop list.
        ButtonBar2 b1 = new ButtonBar2(dropScroll, new JButton[] { allowButton, dropButton });
        
        b1.build();
        // The allow list is given a larger preferred size than the drop list, leaving room for its
        // second column.
        allowScroll.setPreferredSize(new Dimension(290, 300));
        allowTable.setColumnWidths(COLUMN_WIDTHS);
        ButtonBar2 b2 = new ButtonBar2(allowScroll);
        b2.build();
        
        FormBuilder f = new FormBuilder("pref, urgap, pref, filler", this, true);
        f.appendTitle("Allow or Drop the packet with following parameters", 4);

        f.addGapRow();
        f.append(b1.getPanel(), b2.getPanel());
        f.applyAlignment(FormAlignment.STANDARD);
    }
}
