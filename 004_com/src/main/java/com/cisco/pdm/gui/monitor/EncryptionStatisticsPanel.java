/*
 * Fixed-layout table panel that lists sessions and percentage for each encryption algorithm. A
 * chooser for what the statistics cover sits above the table, and active and cumulative session
 * totals sit below it.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Label;

public class EncryptionStatisticsPanel extends TablePanel
{

    public static final String TITLE = "Encryption Statistics";
    static final String DESCRIPTION = "Each row represents one encryption algorithm type.";
    public Label cumulativeLabel = new Label("Cumulative Sessions: 0");
    public Label activeLabel = new Label("Total Active Sessions: 0");
    public Label showForLabel = new Label("Show Statistics For:");
    public TruncatingChoice showForField = new TruncatingChoice(28);

    public EncryptionStatisticsPanel()
    {

        super(TITLE, DESCRIPTION);
        // Three parallel arrays, each indexed by column; the widths and anchors are given as
        // strings.
        String columnLabels[] = new String[3];
        String columnWidths[] = new String[3];
        String columnAnchors[] = new String[3];

        columnLabels[0] = "Encryption Algorithm";
        columnLabels[1] = "Sessions";
        columnLabels[2] = "Percentage";
        columnWidths[0] = "233";
        columnWidths[1] = "155";
        columnWidths[2] = "155";
        columnAnchors[0] = "Left";
        columnAnchors[1] = "Right";
        columnAnchors[2] = "Right";

        setTableData(columnLabels, columnAnchors, columnWidths);
        applyRowAction(1, 0);

        // Absolute layout: the chooser row sits at y 40, the table runs from y 70 to 370, and the
        // two total labels sit directly under it at y 370 and 395.
        table.setBounds(12, 70, 545, 300);
        showForLabel.setBounds(12, 40, 120, 28);
        showForField.setBounds(142, 42, 200, 25);
        activeLabel.setBounds(12, 370, 300, 25);
        cumulativeLabel.setBounds(12, 395, 300, 25);

        add(showForField);
        add(showForLabel);
        add(activeLabel);
        add(cumulativeLabel);
    }

}
