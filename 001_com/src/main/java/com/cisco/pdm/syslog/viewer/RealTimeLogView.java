/*
 * Subclasses SyslogDetailsFrame only to replace the title prefix with the fixed "Real-Time Log
 * Viewer" title.
 */
package com.cisco.pdm.syslog.viewer;

import com.cisco.pdm.ui.ManagerApplet;

public class RealTimeLogView extends SyslogDetailsFrame {
    public static final String TITLE = "Real-Time Log Viewer";

    public RealTimeLogView(SyslogMenuBar mb, ManagerApplet container) {
	super(mb, container);
    }

    /* Override frame's prefix. */

    protected String getTitlePrefix() {
	return TITLE;
    }
}
