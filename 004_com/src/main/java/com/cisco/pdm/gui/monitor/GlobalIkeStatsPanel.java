/*
 * Lays out a two-column statistic/value table below a "Show Statistics For:" label and a statistic
 * filter choice, all at fixed pixel positions.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;

import java.awt.Label;
import java.awt.Panel;

public class GlobalIkeStatsPanel extends TablePanel 
{
    public static final String TITLE = "Global IKE/IPSec Statistics";
     
    static final String DESCRIPTION = "Each row represents one global statistic.";

    public TruncatingChoice statisticFilter = new TruncatingChoice(28);
    public Label showForLabel = new Label("Show Statistics For:");
    public Panel filterPanel = new Panel();

    public GlobalIkeStatsPanel() 
    {    
	super(TITLE,DESCRIPTION);
	 
	// Headers, alignments and widths are parallel arrays with one entry per column; the widths sum
	// to 529, inside the table's 545-pixel width.
	setTableData(new String[]{"Statistic","Value"},
		     new String[]{"Left","Right"},
		     new String[]{"336","193"});	 
	applyRowAction(1,0);
        table.setBounds(12,70,545,300);          

        showForLabel.setBounds(12,40,120,28);
	statisticFilter.setBounds(142,42,200,25);

	add(statisticFilter);
	add(showForLabel);

    }
}
