/*
 * Lays out the drop table, with the Allow and Drop buttons, beside the allow table under one
 * instruction line. The fields are package-private so IpOptionsMapController can reach them.
 */
package com.cisco.pdm.ipoptions.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OptionTablesPanel extends JPanel {

    EnhancedTable dropTable = new EnhancedTable();
    JScrollPane dropScroll = new JScrollPane(dropTable);

    EnhancedTable allowTable = new EnhancedTable();
    JScrollPane allowScroll = new JScrollPane(allowTable);

    JButton allowButton = new JButton("Allow >>");
    JButton dropButton = new JButton("<< Drop");
    /**
     * Widths in dialog units for the allow table's name and Clear Option columns.
     */
    private static final int[] columnWidths = {110, 50};


    public OptionTablesPanel() {
        dropScroll.setPreferredSize(new Dimension(190, 200));
        ScrollPaneFormBuilder pn1 = new ScrollPaneFormBuilder(dropScroll, new JButton[] {allowButton, dropButton});
        pn1.setGrowRow();

        allowScroll.setPreferredSize(new Dimension(290, 300));
        allowTable.setColumnWidthsInDlu(columnWidths);
        ScrollPaneFormBuilder pn2 = new ScrollPaneFormBuilder(allowScroll);
        pn2.setGrowRow();

        // Four-column form: a label spanning all four, a paragraph gap, then the two scroll panels
        // on one line.
        ExtendedFormBuilder l = new ExtendedFormBuilder("pref, urgap, pref, filler", this, true);
        l.appendLabel("Allow or Drop the packet with following parameters", 4);
        l.appendParagraphGap();
        l.append(pn1.getPanel(), pn2.getPanel());
        // The row holding the tables grows with the panel.
        l.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }
        

}
