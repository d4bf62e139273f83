package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.ColumnWidthComboBox;

import javax.swing.table.DefaultTableModel;

/**
 * A combo box variant which can be used to display a list of HTML help file names.
 */
public class HelpFileTable extends ColumnWidthComboBox {

	public static final String[] COLUMN_NAMES = {"File Name", "SSL Portal Panel", "Application Type"};

	/**
	 * Each row has three cells in COLUMN_NAMES order. "ssh,telnet-hlp.inc" is a single file name,
	 * not two.
	 */
	public static final String[][] ROWS = {
		{"app-access-hlp.inc",		"Application Access",			"Standard"},
		{"file-access-hlp.inc",		"Browse Networks",				"Standard"},
		{"ica-hlp.inc",					"MetaFrame Access",					"Plug-in"},
		{"net-access-hlp.inc",		"AnyConnect Client",		"Standard"},
		{"rdp-hlp.inc",					"Plug-in Terminal Servers",		"Plug-in"},
		{"rdp2-hlp.inc",					"Plug-in Terminal Servers",		"Plug-in"},
		{"ssh,telnet-hlp.inc",		"Plug-in Telnet/SSH Servers", "Plug-in"},
		{"vnc-hlp.inc",					"Plug-in VNC Connections",		"Plug-in"},
		{"web-access-hlp.inc",	"Web Access",							"Standard"}
	};


	public HelpFileTable() {
		// One width per column: 120, 160 and 120.
		super(new DefaultTableModel(ROWS, COLUMN_NAMES));
		// now set the widths of our columns
		setColumnWidths(new int[] { 120, 160, 120});
	}



}
