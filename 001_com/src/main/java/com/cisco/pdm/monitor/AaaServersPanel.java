/*
 * Lays out a fixed-position page: the inherited table scroll pane on top, a read-only monospaced
 * text area beneath it, and two labelled components right-aligned below both. The column names,
 * widths and index constants describe a four-column table, and all layout happens in the
 * constructor.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.DbFailure;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class AaaServersPanel extends TablePage { 
 	public String[] columnNames = {"Server Group", "Protocol", "IP Address", "Status"};
	/**
	 * Widths follow the order of columnNames, and the index constants below are positions in both
	 * arrays.
	 */
	public static final int[] columnWidths = {238, 140, 165, 120};
 	public static final int SERVER_GROUP_COLUMN = 0;
 	public static final int PROTOCOL_COLUMN = 1;
 	public static final int IP_COLUMN = 2;
 	public static final int STATUS_COLUMN = 3;
	public static final String TITLE = "AAA Servers" ;
	private static String HELP_TEXT = "Each row represents one AAA Server." +
	        "  Select a server in the table to see the full statistics in the box below.";

	JTextArea statsArea = new JTextArea();
	JScrollPane statsScroll = new JScrollPane(statsArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	DbFailure clearButton = new DbFailure("Clear Server Statistics");
	DbFailure updateButton = new DbFailure("Update Server Status...");
 
  	public AaaServersPanel() {
		super(TITLE, HELP_TEXT);
		// Both scroll panes span x 32 to 577 (32 + 545), and the two components below are
		// right-aligned to that same edge.
		scrollPane.setBounds(32, 70, 545, 160);
		statsScroll.setBounds(32, 240, 545, 160);
		statsArea.setBackground(AsdmConstants.controlColor);
        statsArea.setFont(UiConstants.MONOSPACED_FONT);
		statsArea.setEditable(false);
		add(statsScroll);

		clearButton.setSize(new Dimension(140, 24));
		// The x position is computed from the size set just above, so the component ends at x 577;
		// for example 577 - 140 = 437.
		clearButton.setLocation(577 - clearButton.getBounds().width, 410);
		add(clearButton);

		updateButton.setSize(new Dimension(150, 24));
		updateButton.setLocation(577 - updateButton.getBounds().width, 440);
		add(updateButton);
  	}

}
