/*
 * Builds a monitoring panel with a three-column table of AAA servers above a read-only statistics
 * text area and a "Clear Server Stats" button. Only layout and appearance are set here; nothing in
 * this class fills the table or the text area.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Dimension;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.pdmdata.UiConstants;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AaaServersPanel extends TablePanel {

    public static final String title = "AAA Servers";
    private static String description
            = "Each row represents one AAA Server.  Select a server in the table to see the full statistics in the box below.";

    JTextArea statsArea = new JTextArea();
    JScrollPane statsScroll = new JScrollPane(statsArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    MessageBox clearStatsButton = new MessageBox("Clear Server Stats");

    public AaaServersPanel()
    {
        super(title, description);

        setTableData(new String[] {"Server Group", "Protocol", "IP Address"}, 
                     new String[] {"Left", "Center", "Left"}, 
                     new String[] {"238", "140", "165"});
        applyRowAction(2, 1);

        // The table and the stats box share x 12 and width 545, so both end at x 557. The stats
        // box starts 10 pixels below the table's bottom edge at y 200.
        table.setBounds(12,40,545,160);
        statsScroll.setBounds(12,210,545,160);

        statsArea.setBackground(UiConstants.controlColor);
        statsArea.setFont(UiConstants.boldFont);
        statsArea.setEditable(false);

        add(statsScroll);

        clearStatsButton.setSize(new Dimension(110,28));
        // Lines the button's right edge up with x 557: 557 minus its width of 110 puts it at x
        // 447.
        clearStatsButton.setLocation(557-clearStatsButton.getBounds().width,380);
        add(clearStatsButton);
    }

}
