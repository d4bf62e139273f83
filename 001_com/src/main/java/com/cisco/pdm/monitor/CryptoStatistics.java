/*
 * Lays out a two-column statistics table below a label and a non-editable combo box for choosing
 * which statistics to show. Filling the combo and the table is left to the code that uses these
 * public fields.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.help.TablePage;

import javax.swing.JLabel;

public class CryptoStatistics extends TablePage
{
    public final static String TITLE = "Crypto Statistics";
    final static String DESCRIPTION = "Each row represents one crypto statistic.";

    // Combobox
    public DMChoice modeCombo = new DMChoice(28);

    // Mode label
    public JLabel modeLabel = new JLabel("Show Statistics For:");

    public String[] columnNames = { "Statistic", "Value" };

    /**
     * The widths add up to 350 + 193 = 543 pixels, which fits inside the 545-pixel-wide scroll
     * pane.
     */
    public static final int[] columnWidths = { 350, 193 };

    public static final int COLUMN_STATISTIC = 0;

    public static final int COLUMN_VALUE = 1;

    public CryptoStatistics()
    {
        super(TITLE, DESCRIPTION);

        scrollPane.setBounds(32, 100, 545, 320);
        
        modeLabel.setBounds(32, 70, 120, 28);
        modeCombo.setBounds(162, 72, 200, 25);
        modeCombo.setEditable(false);
        add(modeCombo);
        add(modeLabel);
    }

}
