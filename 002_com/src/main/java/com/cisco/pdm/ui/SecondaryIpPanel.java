/*
 * Edits the secondary (standby) addresses of a device's interfaces, of its management address and
 * of its bridge groups, plus a per-interface Monitored flag and a monitor checkbox. The
 * constructor reads three device flags once and from them decides which tables exist: the
 * interface tree table always, the management table only when failover state is set and neither
 * bridge nor legacy mode is on, and the bridge table, whose model is built only in loadData.
 * Interface and management rows write each accepted cell edit straight into the device objects and
 * enable the shared apply button; bridge rows keep text until saveSettings commits them. Cell
 * edits in the interface and management tables pass through validating, which routes to the owning
 * model and then to the row, and each row checks the new address against its own primary address
 * and mask.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.UiText;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.ui.swing.widgets.table.ConfigTable;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.ui.validation.ChangeValidator;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.BviInterfaceCollection;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.service.field.ServiceFieldEditor;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class SecondaryIpPanel extends PanelBase implements Validator, ItemListener
{
	private final Firewall device;
	/**
	 * These flags are fixed for the panel's lifetime; together with managementEnabled they decide
	 * which tables are built, laid out, loaded and validated.
	 */
	private final boolean bridgeMode;
	private final boolean legacyMode;
	/**
	 * Taken from the device's failover state rather than a feature flag; it gates the management
	 * table and also whether loadData builds the bridge model at all.
	 */
	private final boolean managementEnabled;

	private WrappedLabel descriptionLabel = new WrappedLabel();
	private InterfaceTreeModel interfaceModel;
	private JideTable interfaceTable;
	private JScrollPane interfaceScrollPane;
	/**
	 * Management model, table and scroll pane stay null unless managementEnabled is true and both
	 * modes are off; each dereference sits behind that same test, and validating only compares the
	 * table by reference.
	 */
	private ManagementAddressModel managementModel;
	private ListTable managementTable;
	private JScrollPane managementScrollPane;
	/**
	 * The bridge table is created eagerly but has no BridgeAddressModel until loadData runs in
	 * bridge mode with managementEnabled set, so bridgeModel is null before then.
	 */
	public ListTable bridgeTable = new ListTable();
	BridgeAddressModel bridgeModel;
	JScrollPane bridgeScrollPane = new JScrollPane(bridgeTable);
	/**
	 * Wraps only the bridge scroll pane; hideMonitorPanel hides this whole panel.
	 */
	ButtonBar2 sectionPanel;
	/**
	 * This panel is its item listener, so every selection change enables the apply button.
	 */
	JCheckBox monitorCheckBox = new JCheckBox("Enable monitor interface service module");

	/**
	 * Order matters: the tables must exist before buildLayout adds their scroll panes, and
	 * buildLayout creates sectionPanel, which configureTables and hideMonitorPanel then use.
	 */
	public SecondaryIpPanel(JButton applyButton, ManagerApplet context)
	{
		super(context);
		this.setApplyButton(applyButton);

		// The device is captured once here; loadData, saveSettings and
		// ManagementAddressRow.validating fetch it again from AsdmMainWindow.
		this.device = AsdmMainWindow.getFirePowerDevice();
		this.bridgeMode = this.device.isFeatureEnabled(55);
		this.legacyMode = this.device.isFeatureEnabled(203);
		this.managementEnabled = this.device.isFailoverState();

		if (managementEnabled && !bridgeMode && !legacyMode)
		{
			this.managementModel = new ManagementAddressModel(getApplyButton());
			this.managementTable = new SortableAddressTable(managementModel, context);
			this.managementScrollPane = new JScrollPane(managementTable);
		}

		this.interfaceModel = new InterfaceTreeModel(getApplyButton());
		this.interfaceTable = new AddressEditorTable(interfaceModel, context);
		this.interfaceScrollPane = new JScrollPane(interfaceTable);

		// Layout failures are printed and swallowed, so construction goes on to configureTables
		// even if the form was not fully built.
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		configureTables();
		// configureTables may already have hidden the bridge section when the management table is
		// absent; this call hides it in every non-bridge case.
		if (!bridgeMode)
		{
			hideMonitorPanel();
		}
	}

	/**
	 * Rows are added top to bottom: description, interface table, the monitor checkbox when the
	 * version check passes, the management section under the constructor's condition, then the
	 * bridge section; each table sits in a growing row filled in both directions.
	 */
	void buildLayout() throws Exception
	{
		// Swing fires item events for programmatic changes too, so loadData's setSelected(true)
		// also reaches itemStateChanged and enables the apply button.
		monitorCheckBox.addItemListener(this);

		if (bridgeMode)
		{
			descriptionLabel.setText("Define interface monitoring status and bridge group Secondary IP addresses.");
		}
		else
		{
			descriptionLabel.setText(
				"Define interface Secondary IP addresses and monitoring status. " +
					"Double-click on a Secondary address or click on a monitoring checkbox to edit it. " +
					"Press the Tab or Enter key after editing an address."
			);
		}

		// An empty button array makes this a plain wrapper around the bridge scroll pane.
		sectionPanel = new ButtonBar2(bridgeScrollPane, new JButton[0]);
		sectionPanel.layoutButtons();
		FormBuilder mainPanelBuilder = new FormBuilder("pref, filler", this, true);
		mainPanelBuilder.setDefaultDialogBorder();
		mainPanelBuilder.appendGapRow();
		mainPanelBuilder.appendWide(descriptionLabel, 3);
		mainPanelBuilder.appendGrowingRow();
		mainPanelBuilder.append(interfaceScrollPane, 3);
		mainPanelBuilder.setRowAlignment(FormAlignment.FILL);
		mainPanelBuilder.nextLine();

		// the monitor checkbox is only offered from version 9.2 on
		if (Firewall.compareVersion(9.2F) >= 0)
		{
			mainPanelBuilder.appendWide(monitorCheckBox, 3);
		}

		// Must match the constructor's condition exactly, since managementScrollPane is only
		// created under it.
		if (managementEnabled && !bridgeMode && !legacyMode)
		{
			mainPanelBuilder.appendSeparator("Management IP");

			mainPanelBuilder.appendWide(
				new WrappedLabel(
					"Define management Secondary IP addresses. " +
						"Double-click on a Secondary address to edit it.  " +
						"Press the Tab or Enter key after editing an address."
				),
				3
			);
			mainPanelBuilder.appendGrowingRow();
			mainPanelBuilder.append(managementScrollPane, 3);
			mainPanelBuilder.setRowAlignment(FormAlignment.FILL);
			mainPanelBuilder.nextLine();
		}

		mainPanelBuilder.append(sectionPanel.getPanel(), 3);
		mainPanelBuilder.setRowAlignment(FormAlignment.FILL);
	}

	public void loadData()
	{
		// Reads the monitor flag from the failover data; saveSettings writes it back through the
		// same getCommandSet call.
		FailoverData failover = AsdmMainWindow.getFirePowerDevice().getCommandSet();
		monitorCheckBox.setSelected(failover.isMonitorEnabled());

		// Which interface array feeds the tree depends on isSecondModelGroup; either way
		// loadInterfaces rebuilds all rows.
		if (device.isSecondModelGroup())
		{
			interfaceModel.loadInterfaces(device.getFeSetD());
		}
		else
		{
			interfaceModel.loadInterfaces(device.getFeSetE());
		}

		// Resizing runs after the rows are loaded so column widths fit the loaded content.
		TableUtils.autoResizeAllColumns(interfaceTable);

		if (managementEnabled)
		{
			if (bridgeMode)
			{
				Collection<BviInterface> interfaces = device.getRoutingTable()
																									 .getObjects();
				// A fresh model is built on every load, so calling loadData again drops unsaved
				// bridge edits held in the old rows.
				bridgeModel = new BridgeAddressModel(getApplyButton());
				bridgeTable.setModel(bridgeModel);
				// setModel on a JTable rebuilds its columns by default, so the renderer for column
				// 3, the secondary address, has to be set after the model.
				bridgeTable.getColumnModel()
									 .getColumn(3)
									 .setCellRenderer(new TextCellRenderer());
				bridgeModel.setAddresses(interfaces);

				JButton applyButton = getApplyButton();
				int n = interfaces.size();
				// For each bridge row, a key listener goes on the component the secondary column's
				// editor returns, so typing enables the apply button before setValueAt ever runs.
				for (int i = 0; i < n; ++i)
				{
					final TableCellEditor tce = bridgeTable.getCellEditor(i, 3);
					Object v = tce.getCellEditorValue();
					ButtonEnablingKeyListener listener = new ButtonEnablingKeyListener(applyButton);
					tce.getTableCellEditorComponent(bridgeTable, v, true, i, 3).addKeyListener(listener);
				}
			}
			else if (!bridgeMode && !legacyMode)
			{
				// Reached only when the constructor built the management model, since the
				// conditions match.
				this.managementModel.loadManagementRows();
				TableUtils.autoResizeAllColumns(managementTable);
			}
		}
	}

	private void configureTables()
	{
		if (managementEnabled && !bridgeMode && !legacyMode)
		{
			// Registering this panel routes each management cell edit through validating, which
			// forwards to ManagementAddressModel.
			managementTable.addValidator(this);
			managementTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
			managementTable.setColumnAutoResizable(true);
			String enIsHelpString = "Double-click on a cell in the Secondary IP column to change the value.";
			managementTable.setToolTipText(enIsHelpString);
			managementTable.getTableHeader()
										 .setToolTipText(enIsHelpString);
		}
		else if (!bridgeMode)
		{
			hideMonitorPanel();
		}

		// The interface table is always validated through this panel, whatever the mode.
		interfaceTable.addValidator(this);
		interfaceTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
		interfaceTable.setColumnAutoResizable(true);
		String enIsHelpString = "Double-click on a cell in the Secondary IP column or click on a cell in " +
			"the Monitored column to change the value.";
		interfaceTable.setToolTipText(enIsHelpString);
		interfaceTable.getTableHeader()
									.setToolTipText(enIsHelpString);

		bridgeTable.setAutoResizeMode(JideTable.AUTO_RESIZE_ALL_COLUMNS);
		bridgeTable.setShowGrid(true);
		bridgeTable.setToolTipText("Click on a cell in the Secondary column to change the Secondary IP address.");
		bridgeTable.getTableHeader()
							 .setToolTipText("Click on a cell in the Secondary column to change the Secondary IP address.");
		// Stops an open edit when focus leaves the table; the next line makes the default Object
		// editor start on one click and assumes that editor is a DefaultCellEditor.
		bridgeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		((DefaultCellEditor) bridgeTable.getDefaultEditor(Object.class)).setClickCountToStart(1);
	}

	private void hideMonitorPanel()
	{
		FormBuilder.setVisibleRecursively(sectionPanel.getPanel(), false);
	}

	/**
	 * The monitor flag is always written back; interface and management edits were already stored
	 * by their rows' setters, so only bridge rows need committing here.
	 */
	public void saveSettings()
	{
		Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		firewall.getCommandSet()
						.setMonitorEnabled(this.monitorCheckBox.isSelected());
		if (bridgeMode)
		{
			// Commit failures are printed and swallowed, so saving the other settings is not
			// undone.
			try
			{
				bridgeModel.commitStandbyAddresses();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	boolean validateAddress(String addrString, BviInterface bviIf, String[] errorMessage)
	{
		addrString = addrString.trim();
		if (addrString.length() == 0)
		{
			return true;
		}

		if (addrString.equals("0.0.0.0") ||
			!IpAddress.isValidAddress(addrString))
		{
			errorMessage[0] = "The IP Address is not valid. ";
			return false;
		}

		IpAddress ipAddr = new IpAddress(bviIf.getIpAddressString());
		NetworkMask subnet = bviIf.getSubnetMask();
		IpAddress standbyAddr = new IpAddress(addrString);
		if (!standbyAddr.isInSubnet(ipAddr, subnet))
		{
			errorMessage[0] = "The IP address of the interface and the Secondary IP address must be in the same subnet.";
			return false;
		}

		return true;
	}

	@Override
	public boolean validateAll(ChangeValidator panel)
	{
		// Only bridge rows are checked here; interface and management cells are checked one edit
		// at a time through validating.
		if (bridgeMode && bridgeModel != null)
		{
			final BviInterfaceCollection routingTable = device.getRoutingTable();
			int row = 0;
			String[] errorMessage = new String[1];
			for (BridgeAddressModel.BridgeAddressRow addr : bridgeModel.getRows())
			{
				// The interface is looked up afresh from the routing table by the row's bridge
				// group number.
				BviInterface bviIf = routingTable.findBviInterface(addr.getGroupIndex());
				if (!validateAddress(addr.getSecondaryIp(), bviIf, errorMessage))
				{
					// The row counter is passed through getSortedRowAt before selecting, and
					// checking stops at the first failing row after showing its message.
					int modelRow = bridgeTable.getSortedRowAt(row);
					bridgeTable.setRowSelectionInterval(modelRow, modelRow);
					MessageDialogs.showMessage(this, errorMessage[0], 2);
					return false;
				}
				++row;
			}
		}

		return true;
	}

	@Override
	public ValidationResult validating(ValidationObject o)
	{
		TableValidationObject obj = (TableValidationObject) o;
		ValidationResult result;
		if (obj.getSource() == managementTable)
		{
			// Validation objects carry the view column; converting to the model index keeps the
			// COL_ comparisons in the rows correct after the user reorders columns.
			obj.setColumn(managementTable.convertColumnIndexToModel(obj.getColumn()));
			result = managementModel.validating(o);
		}
		else if (obj.getSource() == interfaceTable)
		{
			obj.setColumn(interfaceTable.convertColumnIndexToModel(obj.getColumn()));
			result = interfaceModel.validating(o);
		}
		else
		{
			// Sources other than the two registered tables, such as the bridge table, are always
			// accepted here.
			return ValidationResult.OK;
		}

		// A failing result is shown in an error dialog only when it carries a message, and is then
		// returned unchanged.
		if (!result.isValid())
		{
			if (result.getMessage() != null)
			{
				JOptionPane.showMessageDialog(this, result.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			return result;
		}
		else
		{
			return ValidationResult.OK;
		}
	}

	/**
	 * Rows hold text snapshots of each bridge interface; edits change only the snapshot until
	 * commitStandbyAddresses writes them to the interfaces. The methods use the literals 0 to 3
	 * with the same meaning as the COL_ constants.
	 */
	class BridgeAddressModel extends EntryTableModel<BridgeAddressModel.BridgeAddressRow>
	{
		static final int COL_GROUP = 0;
		static final int COL_PRIMARY_IP = 1;
		static final int COL_MASK = 2;
		static final int COL_SECONDARY_IP = 3;
		String[] columnNames = {"Bridge Group", "Primary IP Address", "Network Mask", "Secondary IP Address"};
		private JButton button;

		public BridgeAddressModel(JButton button)
		{
			setColumnNames(columnNames);
			this.button = button;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Column 0 reads the interface's live name, while columns 1 to 3 come from the
			// snapshot taken when the row was built.
			BridgeAddressRow row = getRow(rowIndex);
			BviInterface bviIf = row.getDevice();

			if (columnIndex == 0)
			{
				return bviIf.getNameIf();
			}

			if (columnIndex == 1)
			{
				return row.getPrimaryIp();
			}

			if (columnIndex == 2)
			{
				return row.getMask();
			}

			if (columnIndex == 3)
			{
				return row.getSecondaryIp();
			}

			return "";
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex)
		{
			BridgeAddressRow row = getRow(rowIndex);
			final String s = ((String) value).trim();
			if (!s.equals(row.secondaryIp))
			{
				row.secondaryIp = s;
				button.setEnabled(true);
			}
		}

		/**
		 * One row per interface, in the collection's iteration order, replacing any existing rows.
		 */
		public void setAddresses(Collection<BviInterface> bviInterfaces)
		{
			Vector<BridgeAddressRow> rows = new Vector<BridgeAddressRow>();
			for (BviInterface bviIf : bviInterfaces)
			{
				rows.add(new BridgeAddressRow(bviIf));
			}
			setRows(rows);
		}

		/**
		 * Returns null for every column.
		 */
		@Override
		public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 3)
			{
				return null;
			}
			else
			{
				return null;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{

			if (columnIndex == 3)
			{
				return true;
			}

			return false;
		}

		/**
		 * Both helpers build a fresh snapshot from the interface, discarding any uncommitted text
		 * for that row.
		 */
		public void insertRow(int row, BviInterface device)
		{
			super.addRowAt(row, new BridgeAddressRow(device));
		}

		public void updateRow(int row, BviInterface device)
		{
			super.setRowAt(row, new BridgeAddressRow(device));
		}

		/**
		 * Empty text clears the standby address with null, otherwise the text is parsed as an
		 * address; saveSettings relies on validateAll having checked the text before.
		 */
		public void commitStandbyAddresses() throws Exception
		{
			for (BridgeAddressRow row : getRows())
			{
				BviInterface bviIf = row.getDevice();
				String addr = row.secondaryIp;
				if (addr.length() > 0)
				{
					bviIf.setStandbyAddress(new IpAddress(addr));
				}
				else
				{
					bviIf.setStandbyAddress(null);
				}
			}
		}

		/**
		 * Fields default to empty and are read from the interface only when it has a primary
		 * address, so an interface without one commits a cleared standby address unless the user
		 * typed one.
		 */
		class BridgeAddressRow
		{
			BviInterface device;
			String primaryIp = "";
			String mask = "";
			String secondaryIp = "";

			public BridgeAddressRow(BviInterface device)
			{
				this.device = device;
				if (device.getIpAddress() != null)
				{
					primaryIp = device.getIpAddressString();
					mask = device.getSubnetMaskString();
					secondaryIp = device.getStandbyAddressString();
				}
			}

			BviInterface getDevice()
			{
				return device;
			}

			String getInterfaceName()
			{
				return device.getNameIf();
			}

			int getGroupIndex()
			{
				return device.getBviNumber();
			}

			String getPrimaryIp()
			{
				return primaryIp;
			}

			String getMask()
			{
				return mask;
			}

			String getSecondaryIp()
			{
				return secondaryIp;
			}
		}
	}


	/**
	 * Hands the applet context to ServiceFieldEditor editors before super.prepareEditor builds the
	 * editing component.
	 */
	class AddressEditorTable extends ConfigTable
	{
		ManagerApplet context;

		AddressEditorTable(TableModel tm, ManagerApplet context)
		{
			super(tm);
			this.context = context;
		}

		@Override
		public Component prepareEditor(TableCellEditor editor, int row, int column)
		{
			if( editor instanceof ServiceFieldEditor)
			{
				((ServiceFieldEditor) editor).setContext(context);
			}
			Component c = super.prepareEditor(editor, row, column);
			return c;
		}
	}

	/**
	 * Columns follow the COL_ constants; the mask header is chosen per instance at construction,
	 * and since columnNames is an instance array, that write affects only this model.
	 */
	class InterfaceTreeModel extends TreeTableModel<InterfaceRow> implements Validator
	{
		public static final int COL_INTERFACE_NAME = 0;
		public static final int COL_NAME = 1;
		public static final int COL_PRIMARY_IP = 2;
		public static final int COL_MASK = 3;
		public static final int COL_SECONDARY_IP = 4;
		public static final int COL_MONITORED = 5;
		private final String[] columnNames = {
			"Interface Name", "Name", "Primary IP Address", null, "Secondary IP Address", "Monitored"
		};
		private JButton button;

		public InterfaceTreeModel(JButton button)
		{
			this.button = button;
			columnNames[COL_MASK] = device.isFeatureEnabled(127) ?
				UiText.formatMultiLine(
					"Subnet Mask/\nPrefix Length"
				) :
				"Subnet Mask";
		}

		/**
		 * Hidden interfaces are skipped. An interface with a primary address gets a row; with
		 * feature 127 on, each enabled IPv6 address becomes a child of that row, or, when there is
		 * no primary address, the first enabled one becomes the row itself. For IPv6 A, disabled B
		 * and C without IPv4, A is the row and C its only child. An interface with neither kind of
		 * address still gets a plain row.
		 */
		public void loadInterfaces(FirewallInterface[] interfaces)
		{
			List<InterfaceRow> rows = new ArrayList<>();
			for (FirewallInterface iface : interfaces)
			{
				if (iface.isHidden())
				{
					continue;
				}
				InterfaceRow row = null;
				if (iface.getPrimaryIp() != null)
				{
					row = new InterfaceRow(button, iface);
					rows.add(row);
				}
				if (device.isFeatureEnabled(127))
				{
					// further IPv6 addresses become child rows of the interface row
					for (Ipv6InterfaceAddress ipv6Addr : iface.ipv6Config.getAddressList())
					{
						if (ipv6Addr.isDisabled())
						{
							continue;
						}
						if (row == null)
						{
							row = new InterfaceRow(button, iface, ipv6Addr);
							rows.add(row);
						}
						else
						{
							AddressChildRow child = new AddressChildRow(button, ipv6Addr);
							child.setParent(row);
							row.addChild(child);
						}
					}
				}
				if (row == null)
				{
					rows.add(new InterfaceRow(button, iface));
				}
			}
			// Replaces all previous rows, so unsaved row state from an earlier load is discarded.
			setOriginalRows(rows);
		}

		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return columnNames[columnIndex];
		}

		/**
		 * Both InterfaceRow and AddressChildRow implement Validator, so top rows and child rows
		 * can each check their own cell.
		 */
		@Override
		public ValidationResult validating(ValidationObject o)
		{
			TableValidationObject obj = (TableValidationObject) o;
			Validator row = getRowAt(obj.getRow());
			return row.validating(o);
		}
	}

	/**
	 * Cell values are network-object references from the context database; toAddress converts them
	 * back, and null passes through both ways.
	 */
	private AbstractNetworkObject toBdAddress(IpAddress address)
	{
		return address == null ? null : device.getContextDb()
																					.toAddressRef(new com.cisco.pdm.pdmdata.nat.IpAddress(address));
	}

	private static IpAddress toAddress(AbstractNetworkObject ref)
	{
		if (ref == null)
		{
			return null;
		}

		com.cisco.pdm.pdmdata.nat.IpAddress ipAddr = ref.getIpAddress();
		return ipAddr == null ? null : new IpAddress(ipAddr);
	}

	/**
	 * ipv6Address is null when the row stands for the interface's IPv4 primary address, and set
	 * when it stands for an IPv6 address of an interface without one. Rows start expanded so their
	 * IPv6 children show.
	 */
	class InterfaceRow extends DefaultExpandableRow implements Validator
	{
		private JButton applyButton;
		private FirewallInterface iface;
		private Ipv6InterfaceAddress ipv6Address;

		public InterfaceRow(JButton applyButton, FirewallInterface iface)
		{
			this(applyButton, iface, null);
		}

		public InterfaceRow(JButton applyButton, FirewallInterface iface, Ipv6InterfaceAddress ip6Addr)
		{
			this.applyButton = applyButton;
			this.iface = iface;
			this.ipv6Address = ip6Addr;
			setExpanded(true);
		}

		/**
		 * Cell classes tell the grid which converter and editor to use for each column.
		 */
		@Override
		public Class<?> getCellClassAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
					return AbstractNetworkObject.class;
				case InterfaceTreeModel.COL_PRIMARY_IP:
					return AbstractNetworkObject.class;
				case InterfaceTreeModel.COL_MASK:
					return NetworkMask.class;
				case InterfaceTreeModel.COL_MONITORED:
					return Boolean.class;
				default:
					return String.class;
			}
		}

		@Override
		public ConverterContext getConverterContextAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
					// The converter context differs between IPv4 and IPv6 rows only in its second
					// argument.
					return new ServiceFieldEditor.FieldContext("StandbyHost", ipv6Address == null ? 512 : 1024, 2, true);
				default:
					return null;
			}
		}

		@Override
		public EditorContext getEditorContextAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_MONITORED:
					// Read-only interfaces get no checkbox editor, matching isCellEditable.
					return iface.isReadOnly() ?
						null :
						BooleanCheckBoxCellEditor.CONTEXT;
				default:
					return null;
			}
		}

		@Override
		public Object getValueAt(int columnIndex)
		{
			// The primary address is picked once per call and drives both the primary and mask
			// columns.
			IpAddress address = ipv6Address == null ?
				iface.getPrimaryIp() :
				ipv6Address.getAddress();
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_NAME:
					return iface.getNameIf();
				case InterfaceTreeModel.COL_INTERFACE_NAME:
					return iface.getDisplayName();
				case InterfaceTreeModel.COL_PRIMARY_IP:
					return toBdAddress(address);
				case InterfaceTreeModel.COL_SECONDARY_IP:
					return toBdAddress(ipv6Address == null ?
						iface.getStandbyIp() :
						ipv6Address.getStandbyAddress());
				case InterfaceTreeModel.COL_MASK:
					// With no address the mask cell is blank; an IPv6 address without a prefix
					// mask shows the text "(link-local)" instead.
					if (address == null)
					{
						return "";
					}
					if (ipv6Address == null)
					{
						return iface.getIpMaskOrDefault();
					}
					NetworkMask prefixMask = ipv6Address.getPrefixMask();
					return (prefixMask == null) ? "(link-local)" : prefixMask;
				case InterfaceTreeModel.COL_MONITORED:
					// Read-only interfaces show a blank cell rather than a checkbox value.
					return iface.isReadOnly() ? "" : new Boolean(iface.isIpv6Enabled());
				default:
					return "";
			}
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			IpAddress address;
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
					address = ipv6Address == null ?
						iface.getPrimaryIp() :
						ipv6Address.getAddress();
					// A secondary address can only be set when the row has a primary address to
					// pair it with.
					return (address != null);
				case InterfaceTreeModel.COL_MONITORED:
					return !iface.isReadOnly();
				default:
					return false;
			}
		}

		@Override
		public void setValueAt(Object o, int columnIndex)
		{
			FailoverData failover = device.getCommandSet();
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
				{
					// A cleared cell converts to null, which clears the standby address.
					final IpAddress address = toAddress((AbstractNetworkObject) o);
					if (ipv6Address == null)
					{
						// Changes are detected with ObjectComparator.areEqual, so re-entering the
						// same address enables nothing.
						if (!ObjectComparator.areEqual(address, iface.getStandbyIp()))
						{
							// The failover command text is updated only for writable interfaces,
							// but the interface's own standby address is always updated and marked
							// modified.
							if (!iface.isReadOnly())
							{
								failover.setStandbyIpText(iface.getNameIf(), address == null ?
									null :
									address.toString());
							}
							iface.setStandbyIp(address);
							iface.setModified();
							applyButton.setEnabled(true);
						}
					}
					else
					{
						// For an IPv6 row only the address object is updated; the interface is not
						// marked modified.
						if (!ObjectComparator.areEqual(address, ipv6Address.getStandbyAddress()))
						{
							ipv6Address.setStandbyAddress(address);
							applyButton.setEnabled(true);
						}
					}
				}
				break;
				case InterfaceTreeModel.COL_MONITORED:
				{
					boolean b = ((Boolean) o).booleanValue();
					// Writes the flag both into the failover data and onto the interface, and
					// enables apply even when the value did not change.
					failover.setClusterMember(iface.getNameIf(), b);
					iface.setIpv6Enabled(b);
					iface.setModified();
					applyButton.setEnabled(true);
				}
				break;
			}
		}

		@Override
		public ValidationResult validating(ValidationObject o)
		{
			TableValidationObject obj = (TableValidationObject) o;
			// Only the secondary column is checked, and a cleared value always passes.
			if (obj.getColumn() != InterfaceTreeModel.COL_SECONDARY_IP)
			{
				return ValidationResult.OK;
			}
			AbstractNetworkObject bdAddr = (AbstractNetworkObject) obj.getNewValue();
			com.cisco.pdm.pdmdata.nat.IpAddress ipAddr = bdAddr == null ? null : bdAddr.getIpAddress();
			if (ipAddr == null)
			{
				return ValidationResult.OK;
			}
			IpAddress address;
			NetworkMask mask;
			if (ipv6Address == null)
			{
				address = iface.getPrimaryIp();
				mask = iface.getIpMaskOrDefault();
			}
			else
			{
				address = ipv6Address.getAddress();
				mask = ipv6Address.getPrefixMask();
			}
			// The new address is checked against this row's primary address and mask; a non-null
			// conflict string becomes a failing result that carries it.
			String conflict = FailoverData.findConflict(address, mask, new IpAddress(ipAddr));
			return (conflict == null) ?
				ValidationResult.OK :
				new ValidationResult(0, false, 1, (Object) conflict);
		}
	}

	/**
	 * A child row is always an IPv6 address of its parent's interface; its secondary cell is
	 * always editable and every other column shows empty text.
	 */
	class AddressChildRow extends DefaultExpandableRow implements Validator
	{
		private JButton applyButton;
		private Ipv6InterfaceAddress ipv6Address;

		public AddressChildRow(JButton applyButton, Ipv6InterfaceAddress ip6Addr)
		{
			this.applyButton = applyButton;
			this.ipv6Address = ip6Addr;
		}

		@Override
		public Class<?> getCellClassAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_PRIMARY_IP:
					return AbstractNetworkObject.class;
				case InterfaceTreeModel.COL_MASK:
					return NetworkMask.class;
				case InterfaceTreeModel.COL_SECONDARY_IP:
					return AbstractNetworkObject.class;
				default:
					return String.class;
			}
		}

		@Override
		public ConverterContext getConverterContextAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
					return new ServiceFieldEditor.FieldContext("StandbyIPv6Host", 1024, 2, true);
				default:
					return null;
			}
		}

		@Override
		public Object getValueAt(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_PRIMARY_IP:
					return toBdAddress(ipv6Address.getAddress());
				case InterfaceTreeModel.COL_SECONDARY_IP:
					// Returns the standby address as a network-object reference, or null when none
					// is set.
					return toBdAddress(ipv6Address.getStandbyAddress());
				case InterfaceTreeModel.COL_MASK:
				{
					final NetworkMask prefixMask = ipv6Address.getPrefixMask();
					return (prefixMask == null) ? "(link-local)" : prefixMask;
				}
				default:
					return "";
			}
		}

		@Override
		public boolean isCellEditable(int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
					return true;
				default:
					return false;
			}
		}

		@Override
		public void setValueAt(Object o, int columnIndex)
		{
			switch (columnIndex)
			{
				case InterfaceTreeModel.COL_SECONDARY_IP:
				{
					IpAddress address = toAddress((AbstractNetworkObject) o);
					// Only a real change updates the address object and enables the apply button;
					// the interface is not marked modified.
					if (!ObjectComparator.areEqual(address, ipv6Address.getStandbyAddress()))
					{
						ipv6Address.setStandbyAddress(address);
						applyButton.setEnabled(true);
					}
				}
				break;
			}
		}

		@Override
		public ValidationResult validating(ValidationObject o)
		{
			TableValidationObject obj = (TableValidationObject) o;
			if (obj.getColumn() != InterfaceTreeModel.COL_SECONDARY_IP)
			{
				return ValidationResult.OK;
			}
			AbstractNetworkObject bdAddr = (AbstractNetworkObject) obj.getNewValue();
			com.cisco.pdm.pdmdata.nat.IpAddress ipAddr = bdAddr == null ? null : bdAddr.getIpAddress();
			if (ipAddr == null)
			{
				return ValidationResult.OK;
			}
			// Checked against this address's own primary and prefix mask, which may be null for a
			// link-local address.
			String conflict = FailoverData.findConflict(ipv6Address.getAddress(), ipv6Address.getPrefixMask(), new IpAddress(ipAddr));
			return (conflict == null) ?
				ValidationResult.OK :
				new ValidationResult(0, false, 1, (Object) conflict);
		}
	}

	/**
	 * Like AddressEditorTable it hands the applet context to ServiceFieldEditor editors, and it
	 * also installs the sorting header renderer.
	 */
	class SortableAddressTable extends ListTable
	{
		private final ManagerApplet context;

		public SortableAddressTable(TableModel tm, ManagerApplet context)
		{
			super(tm);
			this.context = context;
			setSortTableHeaderRenderer();
		}

		@Override
		public Component prepareEditor(TableCellEditor editor, int row, int column)
		{
			if( editor instanceof ServiceFieldEditor)
			{
				((ServiceFieldEditor) editor).setContext(context);
			}
			Component c = super.prepareEditor(editor, row, column);
			return c;
		}
	}

	/**
	 * Each call is forwarded to the row object, which holds the logic; only the secondary column
	 * is editable.
	 */
	class ManagementAddressModel extends EntryTableModel<ManagementAddressRow> implements Validator
	{
		public static final int COL_PRIMARY_IP = 0;
		public static final int COL_MASK = 1;
		public static final int COL_SECONDARY_IP = 2;
		private final String[] columnNames = {"Primary IP Address", null, "Secondary IP Address"};
		private final JButton button;

		public ManagementAddressModel(JButton button)
		{
			this.button = button;
			// Unlike the interface model, the two-line header text is used as is, without UiText
			// formatting.
			columnNames[COL_MASK] = device.isFeatureEnabled(127) ?
				"Subnet Mask/\nPrefix Length" :
				"Subnet Mask";
			setColumnNames(columnNames);
		}

		/**
		 * The device-level row is added only when both its address and its mask are present. It is
		 * followed by one row per entry of getIpv6InterfaceConfig().getRules().
		 */
		public void loadManagementRows()
		{
			Vector<ManagementAddressRow> rows = new Vector<ManagementAddressRow>();
			if ((device.getIpAddress() != null) && (device.getIpMask() != null))
			{
				rows.add(new ManagementAddressRow(button));
			}
			for (Ipv6InterfaceAddress iface : device.getIpv6InterfaceConfig()
																							.getRules())
			{
				rows.add(new ManagementAddressRow(button, iface));
			}
			setRows(rows);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			switch (columnIndex)
			{
				case COL_PRIMARY_IP:
					return AbstractNetworkObject.class;
				case COL_MASK:
					return NetworkMask.class;
				case COL_SECONDARY_IP:
					return AbstractNetworkObject.class;
			}
			return String.class;
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int columnIndex)
		{
			return getRow(row).getConverterContext(columnIndex);
		}

		@Override
		public Object getValueAt(int row, int columnIndex)
		{
			return getRow(row).getCellValue(columnIndex);
		}

		@Override
		public boolean isCellEditable(int row, int columnIndex)
		{
			switch (columnIndex)
			{
				case COL_SECONDARY_IP:
					return true;
			}
			return false;
		}

		@Override
		public void setValueAt(Object aValue, int row, int columnIndex)
		{
			getRow(row).setCellValue(aValue, columnIndex);
		}

		@Override
		public ValidationResult validating(ValidationObject o)
		{
			TableValidationObject obj = (TableValidationObject) o;
			// Both kinds of row, device-level and IPv6, implement Validator.
			Validator row = getRow(obj.getRow());
			return row.validating(o);
		}
	}

	/**
	 * A null ipv6Address means the row stands for the device's own management address, read from
	 * and written to the device rather than an address object.
	 */
	class ManagementAddressRow implements Validator
	{
		private final JButton applyButton;
		private final Ipv6InterfaceAddress ipv6Address;

		public ManagementAddressRow(JButton applyButton)
		{
			this(applyButton, null);
		}

		public ManagementAddressRow(JButton applyButton, Ipv6InterfaceAddress ipv6Address)
		{
			this.applyButton = applyButton;
			this.ipv6Address = ipv6Address;
		}

		public ConverterContext getConverterContext(int columnIndex)
		{
			switch (columnIndex)
			{
				case ManagementAddressModel.COL_SECONDARY_IP:
					// The converter context differs between the device-level and IPv6 rows only in
					// its second argument.
					return new ServiceFieldEditor.FieldContext("StandbyHost", ipv6Address == null ? 512 : 1024, 2, true);
				default:
					return null;
			}
		}

		public Object getCellValue(int columnIndex)
		{
			switch (columnIndex)
			{
				case ManagementAddressModel.COL_PRIMARY_IP:
					return toBdAddress(ipv6Address == null ?
						device.getIpAddress() :
						ipv6Address.getAddress());
				case ManagementAddressModel.COL_SECONDARY_IP:
					return toBdAddress(ipv6Address == null ?
						device.getSecondaryAddress() :
						ipv6Address.getStandbyAddress());
				case ManagementAddressModel.COL_MASK:
					return ipv6Address == null ?
						device.getIpMask() :
						ipv6Address.getPrefixMask();
				default:
					return "";
			}
		}

		public void setCellValue(Object aValue, int columnIndex)
		{
			switch (columnIndex)
			{
				case ManagementAddressModel.COL_SECONDARY_IP:
				{
					// A cleared cell becomes null and clears the secondary address; only a real
					// change enables the apply button.
					IpAddress address = toAddress((AbstractNetworkObject) aValue);
					if (ipv6Address == null)
					{
						if (!ObjectComparator.areEqual(address, device.getSecondaryAddress()))
						{
							device.setSecondaryAddress(address);
							applyButton.setEnabled(true);
						}
					}
					else
					{
						if (!ObjectComparator.areEqual(address, ipv6Address.getStandbyAddress()))
						{
							ipv6Address.setStandbyAddress(address);
							applyButton.setEnabled(true);
						}
					}
				}
				break;
			}
		}

		@Override
		public ValidationResult validating(ValidationObject o)
		{
			TableValidationObject obj = (TableValidationObject) o;
			if (obj.getColumn() != ManagementAddressModel.COL_SECONDARY_IP)
			{
				return ValidationResult.OK;
			}
			AbstractNetworkObject bdAddr = (AbstractNetworkObject) obj.getNewValue();
			com.cisco.pdm.pdmdata.nat.IpAddress ipAddr = bdAddr == null ? null : bdAddr.getIpAddress();
			if (ipAddr == null)
			{
				return ValidationResult.OK;
			}
			IpAddress address;
			NetworkMask mask;
			if (ipv6Address == null)
			{
				// This local device shadows the panel's field and is fetched fresh from
				// AsdmMainWindow.
				Firewall device = AsdmMainWindow.getFirePowerDevice();
				address = device.getIpAddress();
				mask = device.getIpMask();
			}
			else
			{
				address = ipv6Address.getAddress();
				mask = ipv6Address.getPrefixMask();
			}
			// The new address is checked against this row's primary address and mask; a conflict
			// string becomes a failing result.
			String conflict = FailoverData.findConflict(address, mask, new IpAddress(ipAddr));
			return (conflict == null) ?
				ValidationResult.OK :
				new ValidationResult(0, false, 1, (Object) conflict);
		}
	}

	/**
	 * Any change of the monitor checkbox, by the user or by loadData, enables the apply button.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		getApplyButton().setEnabled(true);
	}
}
