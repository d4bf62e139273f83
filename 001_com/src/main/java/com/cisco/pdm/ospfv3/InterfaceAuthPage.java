/*
 * Shows a table of interface authentication settings for the current device. onOpen fetches the
 * device and hands it to an inner entry controller. That controller's bindEntry collects the
 * OspfInterface of each active unit that has an area and loads them into the table model. Each row
 * shows the interface name, then either the interface's own hash algorithm and encryption or a
 * label naming where those settings come from. The button set is given only the edit button, so
 * rows can be edited but not added or deleted from this page.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JTable;

final class InterfaceAuthPage extends PanelController
{
	private final InterfaceAuthPanel authPanel = new InterfaceAuthPanel();
	/**
	 * Built in the constructor because it needs the host; as an inner class it reads authPanel and
	 * firewallConfig directly.
	 */
	private final AuthTableController authController;
	/**
	 * Widths in dialog units for the Interface, Authentication and Encryption columns, in that
	 * order.
	 */
	private static final int[] COLUMN_WIDTHS = new int[]{60, 30, 30};
	/**
	 * Set in onOpen and read by bindEntry, so the table can only be filled after onOpen has stored
	 * the device.
	 */
	private Firewall firewallConfig;


	InterfaceAuthPage(final TabPage parent, final ManagerApplet host)
	{
		super(parent, host);
		this.authController = new AuthTableController(host);


		EnhancedTable table = authPanel.table;
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnAutoResizable(true);
		table.setColumnWidthsInDlu(COLUMN_WIDTHS);
		table.setName("Ospfv3InterfaceAuthTable");		
		// Only column 1, Authentication, is made sortable.
		table.setColumnSortable(1, true);
		
		enableOnCompletion();
	}

	@Override
	public Container createContent()
	{
		return authPanel;
	}

	@Override
	public void onOpen()
	{
		firewallConfig = MainFrameController.currentDevice();
		// bindEntry ignores its argument and reads firewallConfig, so the field must be assigned
		// before showEntry runs.
		authController.showEntry(firewallConfig);
	}

	@Override
	public void onUpdate()
	{
		;
	}

	@Override
	public boolean isValid()
	{
		// The page makes no checks of its own and always reports valid.
		return true;
	}


	private final class AuthTableController extends AbstractEntryController
	{
		public AuthTableController(final ManagerApplet host)
		{
			super(new ActionButtonSet(authPanel.table, authPanel.editButton), host);
		}

		protected void bindEntry(final Object config)
		{
			Vector interfaces = new Vector();
			FirewallInterface[] serviceUnits = firewallConfig.getActiveUnits();
			for (int i = 0; i < serviceUnits.length; i++)
			{
				FirewallInterface serviceSpec = serviceUnits[i];
				OspfInterface sgtSettings = serviceSpec.getSgtSettings();
				// Interfaces without an area are left out of the table.
				if (sgtSettings.hasArea())
				{
					interfaces.add(sgtSettings);
				}
			}

			// The cast holds because createTableModel always returns an AuthTableModel.
			AuthTableModel tableModel = (AuthTableModel) this.tableModel;
			tableModel.setRows(interfaces);
		}

		@Override
		protected InterfaceAuthEditor createEntryController()
		{
			return new InterfaceAuthEditor();
		}

		@Override
		protected AuthTableModel createTableModel()
		{
			return new AuthTableModel();
		}
	}

	private static final class AuthTableModel extends VectorTableModel<OspfInterface>
	{
		private static final int COL_INTERFACE = 0;
		private static final int COL_AUTHENTICATION = 1;
		private static final int COL_ENCRYPTION = 2;

		public AuthTableModel()
		{
			super("Interface", "Authentication", "Encryption");
		}

		public Class<?> getColumnClass(final int column)
		{
			switch (column)
			{
				case COL_INTERFACE:
				case COL_AUTHENTICATION:
				case COL_ENCRYPTION:
					return String.class;
				default:
					return super.getColumnClass(column);
			}
		}

		public Object getValueAt(final int row, final int column)
		{
			OspfInterface intf = getRowAt(row);
			switch (column)
			{
				case COL_INTERFACE:
					return intf.getProcess().getNameIf();
				case COL_AUTHENTICATION:
				{
					final OspfInterface.EncryptionMode mode = intf.getEncryptionMode();
					// Only INTERFACE mode shows the interface's own hash algorithm; any other mode
					// shows the RefType label instead, e.g. AREA gives RefType.AREA, whose
					// toString is "Area".
					return mode == OspfInterface.EncryptionMode.INTERFACE ? AuthAlgorithm.fromPdmType(intf.getAuthentication().getHashAlgorithm()) : RefType.fromType(mode);
				}
				case COL_ENCRYPTION:
				{
					final OspfInterface.EncryptionMode mode = intf.getEncryptionMode();
					// Same choice as the Authentication column: the encryption code is shown only
					// for INTERFACE mode, otherwise the same RefType label.
					return mode == OspfInterface.EncryptionMode.INTERFACE ?
							EncryptionType.fromCode(intf.getAuthentication().getEncryption()) : RefType.fromType(mode) ;
				}
				default:
					// Any column outside the three defined ones yields null.
					return null;
			}
		}
	}

}
