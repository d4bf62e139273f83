/*
 * Lays out a two-column table of statistic names and values, with a labelled choice above it for
 * picking which statistics to show and a clear button below, all at fixed positions; filling and
 * event handling happen outside this class.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.MessageBox;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;

/**
  * This class displays a table of compression statistics.
  */

public class CompressionStatsPanel extends TablePanel
{
    public static final String TITLE = "Compression Statistics";
    static final String DESCRIPTION = "Each row represents one compression statistic.";

    public TruncatingChoice statisticsSelector = new TruncatingChoice(28);
    public Label selectorLabel = new Label("Show Statistics For:");
    public Panel panel = new Panel();
    public MessageBox clearButton = new MessageBox("Clear Comp Stats");

    public CompressionStatsPanel ()
    {
        super (TITLE, DESCRIPTION);

        setTableData (
            new String[] { "Statistic", "Value" },
            new String[] { "Left", "Right" },
            new String[] { "350",   "193" });

        applyRowAction (1, 0);

        table.setBounds(12,70,545,300);
        selectorLabel.setBounds(12,40,120,28);
        statisticsSelector.setBounds(142,42,200,25);
        add(statisticsSelector);
        add(selectorLabel);

        // Widens the button ten pixels past its preferred width, then places it so its right edge
        // sits at x 557, matching the table's right edge (12 + 545).
        Dimension dd = clearButton.getPreferredSize();
        dd.setSize(dd.getWidth()+10, dd.getHeight());
        clearButton.setSize(dd);
        clearButton.setLocation(557-clearButton.getBounds().width, 388);
        add(clearButton);
    }
}
