package com.cisco.pdm.syslog.viewer;

import com.cisco.pdm.ui.ManagerApplet;

/**
 * LogBufferPage represents the logical page of the log buffer view.
 * The menu bar is a parameter to the constructor to link the page
 * with a menu bar.
 */
public class LogBufferPage extends SyslogDetailsFrame {

    public static final String TITLE = "Log Buffer";
	
	public LogBufferPage(SyslogMenuBar menuBar, ManagerApplet session) {
		super(menuBar, session);
	}

	/**
	 * Used as the start of the frame title.
	 */
	protected String getTitlePrefix() {
		return TITLE;
	}

}
