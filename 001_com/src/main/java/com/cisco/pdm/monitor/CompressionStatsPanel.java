/*
 * Builds a table page for compression statistics: a two-column Statistic/Value table, a chooser
 * with its label above the table, and a clear control under the table's right edge. All widgets
 * are placed with absolute bounds in the constructor and then added to the page.
 */
package com.cisco.pdm.monitor;

import java.awt.Dimension;

import javax.swing.JLabel;

import com.cisco.ui.help.TablePage;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.pdm.ui.db.DbFailure;

/**
 * Panel showing compression statistics in a table.
 */
public class CompressionStatsPanel extends TablePage
{
    public static final String TITLE = "Compression Statistics";
    static final String DESCRIPTION =
        "Each row represents one compression statistic.";

    //
    // Stats tab controls
    //
    public DMChoice statsTable = new DMChoice(28);
    public JLabel showForLabel = new JLabel("Show Statistics For:");
    public DbFailure clearButton = new DbFailure("Clear Compression Statistics");

    // statistics table
    public String[] columnNames = new String[] { "Statistic", "Value" };
    /**
     * Pixel widths of the Statistic and Value columns; together they make 543, just inside the
     * 545-pixel scroll pane set in the constructor.
     */
    public static final int[] columnWidths = { 350, 193 };

    /**
     * Column indexes into columnNames and columnWidths.
     */
    public static final int COLUMN_STATISTIC = 0;
    public static final int COLUMN_VALUE = 1;


    /**
     * Default constructor
     */
    public CompressionStatsPanel()
    {
        super(TITLE, DESCRIPTION);
        // The table area runs from x 32 to x 577, and the clear control below is aligned to that
        // right edge.
        scrollPane.setBounds(32, 100, 545, 320);

        //
        // stats tab
        //
        showForLabel.setBounds(32, 70, 120, 28);
        statsTable.setBounds(162, 72, 200, 25);
        statsTable.setEditable(false);
        // The preferred size is widened by 10 pixels and keeps its height, so a preferred width of
        // 150 becomes 160.
        Dimension clearPreferred = clearButton.getPreferredSize();
        clearPreferred.setSize(clearPreferred.getWidth() + 10, clearPreferred.getHeight());
        clearButton.setSize(clearPreferred);
        // Right-aligns the control with the table's edge at 577, just below the table, which ends
        // at y 420; a width of 160 puts it at x 417.
        clearButton.setLocation(577 - clearButton.getBounds().width, 433);

        add(statsTable);
        add(showForLabel);
        add(clearButton);
    }
}
