/*
 * A profile table panel for syslog server entries: its table and Add, Edit and Delete buttons are
 * taken from an EventFilterPanel's message-ID controls, a PageHandler is attached to it, and
 * setSyslogServer supplies the entries. The two factory methods provide the table model and the
 * page used to inspect an entry, and that page is given whichever LoggingList2 was set most
 * recently.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.settings.LoggingList2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.ui.widgets.table.PageHandler;
import com.cisco.pdm.syslog.ui.SyslogServerTableModel;
import com.cisco.pdm.vpn.ui.ProfileTableModel;
import com.cisco.pdm.syslog.ui.EventFilterPanel;

class SyslogServerPage extends AbstractProfileTablePanel
{
	private LoggingList2 syslogServer;


	SyslogServerPage(EventFilterPanel eventFilterPanel, ManagerApplet context)
	{
		super(new ActionButtonSet(eventFilterPanel.messageIdTable,
                eventFilterPanel.addMessageIdButton,
                eventFilterPanel.editMessageIdButton,
                eventFilterPanel.deleteMessageIdButton), context);
		setPageHandler(new PageHandler(this));
	}



	void setSyslogServer(LoggingList2 syslogServer)
	{
		// Keeps the list for config pages created later and loads its primary entries into the
		// table.
		this.syslogServer = syslogServer;
		super.setEntries(syslogServer.getPrimaryEntries());
	}
	
	@Override
	protected ConfigPage createConfigPage()
	{
		// Each call builds a new inspect page over the current list, which is null until
		// setSyslogServer has run.
		return new SyslogServerInspectPage(syslogServer);
	}

	@Override
	protected ProfileTableModel createTableModel()
	{
		return new SyslogServerTableModel();
	}

}
