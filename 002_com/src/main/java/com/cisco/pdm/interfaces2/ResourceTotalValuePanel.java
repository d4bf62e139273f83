/*
 * Monitor body laid out by FormBuilder: a "Total Value:" title and value label pair above a
 * scrolling table. Nothing is loaded or computed here; the labels and table are package fields for
 * other code to fill.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.toolkit.monitor.MonitorBody;
import com.cisco.pdm.filesystem.Log;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ResourceTotalValuePanel extends MonitorBody
{
    JLabel totalLabel = new JLabel();
    ListTable totalTable = new ListTable();
    /**
     * 20 and 30 are JScrollPane's vertical and horizontal as-needed scrollbar policies.
     */
    JScrollPane totalScrollPane = new JScrollPane(this.totalTable, 20, 30);
    JLabel totalValueLabel  = new JLabel();
    JLabel totalTitleLabel  = new JLabel(Log.getInstance().tr("Total Value:"));

    public ResourceTotalValuePanel()
    {
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        // Three columns: a preferred-width label, a gap, and a value column that grows; the table
        // spans all three.
        FormBuilder fB = new FormBuilder("pref, lgap, pref:grow", this, true);
        totalScrollPane.setPreferredSize(new Dimension(200, 360));
        fB.addPair(totalTitleLabel, totalValueLabel);
        fB.skipRow();
        fB.addSpanning(totalScrollPane, 3);
        // The trailing paragraph gap and the skipped row leave empty space below the table.
        fB.appendParagraphGapRow();
        fB.skipRow();
    }
}
