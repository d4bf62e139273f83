/*
 * Sets up a titled table panel for dynamic ACLs with a read-only text box beneath the table. The
 * table pane spans y 70 to 270 and the text area's scroll pane starts at y 280, so the two
 * 545-wide boxes stack with a 10-pixel gap. The text area takes the read-only background colour
 * and cannot be edited.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.swing.panel.TitledTablePanel;
import com.cisco.pdm.pdmdata.ColorPalette;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DynamicAclPanel extends TitledTablePanel {
    
    public static final String TITLE = "Dynamic ACLs";
    private static String DESCRIPTION = "Each row represents one Dynamic ACL.  Select an ACL in the table to see the full contents in the box below.";
    
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(textArea);

    
    public String[] columnNames = {"ACL", "Element Count", "Hit Count"};

    /**
     * The three widths sum to 543, just inside the 545-wide table pane set in the constructor.
     */
    public static final int[] columnWidths = { 239, 152, 152};

    /**
     * Indexes into columnNames, so they must change with it if the columns are reordered.
     */
    public static final int COL_ACL = 0;
    public static final int COL_ELEMENT_COUNT = 1;
    public static final int COL_HIT_COUNT = 2;
    
    public DynamicAclPanel() {
        super(TITLE, DESCRIPTION);
        tablePane.setBounds(32, 70, 545, 200);
        scrollPane.setBounds(32, 280, 545, 155);
        add(scrollPane);
        textArea.setBackground(ColorPalette.READ_ONLY_BACKGROUND);
        textArea.setEditable(false);
    }
}
