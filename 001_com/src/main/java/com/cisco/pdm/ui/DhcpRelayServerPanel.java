/*
 * Lists, for each active interface with at least one DHCP relay server, that interface's server
 * set, and keeps the relay configuration consistent as rows are edited or removed. onOpen caches
 * the firewall configuration, which getModelData, deleteEntry and updateAddButton all read, so
 * those calls need onOpen to have run first. getModelData builds the rows, and
 * InterfaceServerTableModel renders each row as an interface name plus a newline-joined server
 * list. Editing a row down to zero servers removes that row. Deleting is refused while the relay
 * agent table has rows and some interface still has relay enabled. The Add button stays enabled
 * only while some active interface has no row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.applet.support.LookAndFeelSetup;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;

import java.util.HashSet;
import java.util.Iterator;

public final class DhcpRelayServerPanel
	extends BaseTablePane
{
	/**
	 * Companion relay agent view; deleteEntry reads its agentTable row count to decide whether
	 * server deletion must be checked.
	 */
	private final DhcpRelayPanel3 relayAgentView;

	/**
	 * Set in onOpen and null until then; every method here that reads it would throw
	 * NullPointerException if called earlier.
	 */
	private Firewall config;

	public DhcpRelayServerPanel(TabPage page, 
			ManagerApplet parent, DhcpRelayPanel3 relayAgentView)
	{
		super(page, parent, new ListEditorPanel());

		this.relayAgentView = relayAgentView;
	}

	@Override
	public void onOpen()
	{
		// Fetched before super.onOpen so that any model loading triggered there, and the later
		// updateAddButton call, see the current configuration.
		this.config = MainFrameController.getFirewallConfig();

		super.onOpen();

		updateAddButton();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected KeyedCollection<DhcpRelayServer2> getModelData()
	{
		KeyedCollection<DhcpRelayServer2> servers =
			new KeyedCollection<DhcpRelayServer2>();

		// Interfaces whose server set is empty are skipped, so the table never shows a row with no
		// servers; rows are keyed by the interface name.
		for (FirewallInterface unit : this.config.getActiveUnits())
		{
			DhcpRelayServer2 server = unit.getQosConfig();
			if (!server.getServers().isEmpty()) servers.put2(unit.getNameIf(), server);
		}

		return servers;
	}

	@Override
	protected BoundTableModel createBoundModel()
	{
		return new InterfaceServerTableModel();
	}

	@Override
	protected EditableItem createEntryController()
	{
		return new DhcpRelayServerPanel2();
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

	@Override
	protected void editEntry(Object obj)
	{
		super.editEntry(obj);

		DhcpRelayServer2 server = (DhcpRelayServer2) obj;

		// An edit that leaves zero servers calls the base deleteEntry directly, which skips this
		// class's relay agent check.
		if ((server != null) && (server.getServerCount() == 0))
			super.deleteEntry();

		updateAddButton();
	}

	@Override
	protected void deleteEntry()
	{
		FirewallInterface[] interfaces =
			this.config.getActiveUnits();
		int x;

		// The check runs only when the agent table has at least one row. The loop stops at the
		// first interface with relay enabled, so x equal to interfaces.length means none has it.
		if (this.relayAgentView.agentTable.getRowCount() >= 1)
		{
			for (x = 0; x < interfaces.length; x++)
				if (interfaces[x].isDhcpRelayEnable()) break;
		
			if (x < interfaces.length)
			{
				StandardDialog2.showMessage(this, 
						"DHCP Relay Agent is still enabled on this "+AsdmDeviceUtils.getFirewallType()+".  No relaying can be done " +
						"without a server. You must disable the Relay Agent " +
						"prior to deleting this server",
						2);
		
				// Returning here leaves the selected entry in place.
				return;
			}
		}

		super.deleteEntry();

		this.updateAddButton();
	}

	private void updateAddButton()
	{
		ListEditorPanel panel = (ListEditorPanel) this.container;

		// Example: with 3 active interfaces and 2 rows the button is enabled; a third row disables
		// it.
		panel.getAddButton().setEnabled(
			this.table.getRowCount() <
			this.config.getActiveUnits().length);
	}
	/**
	 * Two-column model: the interface name and a multi-line cell holding all server addresses of
	 * that row's DhcpRelayServer2.
	 */
	@SuppressWarnings("serial")
	private static final class InterfaceServerTableModel
		extends BoundTableModel
	{
		private static final int INTERFACE_COLUMN = 0;
		private static final int SERVERS_COLUMN = 1;

		InterfaceServerTableModel()
		{
			super("Interface", "Servers");
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			switch (columnIndex)
			{
				case INTERFACE_COLUMN:
					return String.class;

				case SERVERS_COLUMN:
					// Multi-line class so the newline-separated text from joinServers can show one
					// server per line.
					return multiLineColumnClass;

				default:
					return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public CellStyle getCellStyleAt(
			int rowIndex,
			int columnIndex)
		{
			// Only a default branch exists, so every cell gets the shared default style.
			switch (columnIndex)
			{
				default:
					return 
						LookAndFeelSetup.defaultCellStyle;
			}
		}

		@Override
		public EditorContext getEditorContextAt(
			int rowIndex,
			int columnIndex)
		{
			switch (columnIndex)
			{
				default:
					return super.getEditorContextAt(rowIndex, columnIndex);
			}
		}
		
		@Override
		public Object getValueAt(
			int rowIndex,
			int columnIndex)
		{
			DhcpRelayServer2 server = 
				(DhcpRelayServer2) getRowAt(rowIndex);

			switch (columnIndex)
			{
				case INTERFACE_COLUMN:
					return server.getInterface().getNameIf();
					
				case SERVERS_COLUMN:
					return joinServers(server.getServers());
					
				default:
					return null;
			}
		}
		@Override
		public boolean isCellStyleOn()
		{
			return true;
		} 
		
		/**
		 * Joins with a newline before every entry except the first; {a, b} gives "a\nb" and an
		 * empty set gives "". The order is whatever the HashSet iterator yields.
		 */
		private String joinServers(HashSet<String> servers)
		{
			StringBuffer buf = new StringBuffer();
			Iterator<String> iter = servers.iterator();
			while (iter.hasNext())
			{
				if (buf.length() <= 0)
				{
					buf.append(iter.next());
				}
				else
				{
					buf.append("\n" + iter.next());
				}
			}
			return buf.toString();
		}

		@Override
		public void removeRow(int rowIndex)
		{
			// Clears the interface's trusted flag and its servers before the base removal, so the
			// configuration loses the relay settings as well as the row.
			DhcpRelayServer2 server = (DhcpRelayServer2) getRowAt(rowIndex);
			server.getInterface().setDhcpRelayTrusted(false);
			server.clearServers();
			super.removeRow(rowIndex);
		}			
	}
}
