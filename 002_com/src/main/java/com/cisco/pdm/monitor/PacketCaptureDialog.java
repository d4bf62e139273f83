/*
 * Builds a fixed Swing layout for packet trace and capture results: a short summary table across
 * the top, a tabbed pane whose Details tab holds a filter panel, the detail table and an empty
 * side column, and a centered row of buttons at the bottom. The two tables and their scroll panes
 * are public so other code can fill them; the constructor only prints a layout exception.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.db.DbFailure;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * A Dialog for displaying Packet Capture information
 */
public class PacketCaptureDialog extends com.cisco.common.swing.panels.BasePanel {

	public static final String TITLE="Packet Tracer and Capture Details";
    JPanel detailsPanel = new JPanel();
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel sidePanel = new JPanel();
    public com.cisco.common.swing.components.table.ListTable summaryTable = new com.cisco.common.swing.components.table.ListTable();
    public JScrollPane summaryScroll = new JScrollPane(summaryTable);
    public com.cisco.common.swing.components.table.ListTable detailTable = new com.cisco.common.swing.components.table.ListTable();
    public JScrollPane detailScroll = new JScrollPane(detailTable);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,
            0));

    DbFailure closeButton = new DbFailure("Close");
    DbFailure helpButton = new DbFailure("Help");
    com.cisco.common.gui.components.FilterPanel filterPanel = new com.cisco.common.gui.components.FilterPanel();
   
	
	public PacketCaptureDialog() {         
        super();
        try {
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	void buildLayout() throws Exception {	         

        // Layout main frame
        this.setLayout(new BorderLayout(12, 12));

        this.setHeading(TITLE);
        this.setSize(850, 610);

        // Under the BorderLayout these bounds are replaced at layout time; in the NORTH slot the
        // preferred height of 100 sets the summary's height while its width stretches to the
        // panel.
        summaryScroll.setBounds(0, 0, 300, 100);
        
        summaryScroll.setPreferredSize(new Dimension(300,100));
        this.add(summaryScroll, BorderLayout.NORTH); 
        this.add(tabbedPane,BorderLayout.CENTER);         
        tabbedPane.add(detailsPanel, "Details");

        detailsPanel.setLayout(new BorderLayout(12, 12));       
        detailsPanel.add(filterPanel,BorderLayout.NORTH);

        detailScroll.setBounds(0, 0, 300, 200);
        detailsPanel.add(detailScroll,BorderLayout.CENTER);
        
        // Ten equal rows in one column with 5 pixel horizontal and 10 pixel vertical gaps, placed
        // east of the detail table.
        sidePanel.setLayout(new GridLayout(10, 1, 5, 10));
        detailsPanel.add(sidePanel,BorderLayout.EAST);

        this.add(buttonPanel, BorderLayout.SOUTH);        
        // The action button comes from the base panel and sits first, left of the Close and Help
        // items.
        buttonPanel.add(getActionButton());
        buttonPanel.add(closeButton);
        buttonPanel.add(helpButton);
	}
}
