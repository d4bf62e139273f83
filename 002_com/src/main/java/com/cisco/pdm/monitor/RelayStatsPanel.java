/*
 * A table page for IPv6 DHCP relay statistics, laid out at fixed coordinates: the page's main
 * scroll pane, then a footer label, then a scroll pane holding the relay table.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.common.swing.components.table.ListTable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class RelayStatsPanel  extends TablePage 
{
	public static final String TITLE = (" IPV6 DHCP Relay Statistics");
	private static String DESCRIPTION = ("Each row represents one IPV6 DHCP message type.");
	
	
	
	JLabel footerLabel = new JLabel();
	

	/**
	 * Each name array pairs by index with its width array and COL_ constants, such as Relay
	 * Message with width 200.
	 */
	public String[] relayColumns = { 		
			"Relay Message",
			"Value"
	};	
	public static final int COL_MESSAGE = 0;
	public static final int COL_VALUE = 1;

	public static final int[] relayColumnWidths = 
	{200,
	 140  };

	ListTable relayTable = new ListTable();
	JScrollPane relayScroll = new JScrollPane(relayTable);


public String[] errorColumns = { 		
	" Relay Error",
	"Value"
};	

public static final int COL_ERROR = 0;
public static final int COL_ERROR_VALUE = 1;

public static final int[] errorColumnWidths = 
{200,
130  };
	
	private static final int PANEL_HEIGHT = 190;


	
	public RelayStatsPanel() 
	{
		super(TITLE, DESCRIPTION);
		
		// The main scroll pane spans y 70 to 260, which puts the footer at 263 just below it.
		scrollPane.setBounds(32, 70, 545, PANEL_HEIGHT);
		
		add(footerLabel);
		footerLabel.setBounds(32, 263, 272, 28);

		// Starts at 300, below the footer's bottom edge at 263 + 28 = 291.
		relayScroll.setBounds(32, 300, 325, 125);
		add(relayScroll);
		
	}	

}
