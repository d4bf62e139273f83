/*
 * Builds and drives the interfaces configuration screen. It shows a table of the current device's
 * interfaces with add, edit, delete and hardware-settings actions, plus bridge-group or
 * switch-port tabs on devices that support them. The constructor reads device feature flags to
 * decide which add actions, buttons, tabs and columns (through ColumnSet) exist. onOpen runs the
 * worker callback, which reads MAC addresses and cluster node names, then rebuilds the rows sorted
 * by interface name. Edits and deletes change the shared device model from MainFrameController,
 * isApplicable turns those changes into delta commands, and actionType carries the chosen add or
 * edit kind into each InterfaceEditPage.
 */
package com.cisco.pdm.interfaces;

import com.cisco.core.model.Validator2;
import com.cisco.applet.support.Utils;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.RowDataProvider;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.cli2.ConfigLoader;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.SwitchportConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.applet.support.comparator.IpAddressComparator;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.GuiWorker;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PortSettingsPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for buttons, table actions, check boxes, table selection, tab
 * changes and the background worker. actionPerformed and itemStateChanged therefore tell events
 * apart by source or by command text.
 */
public class InterfacesPanel extends PanelController
	implements ContextMenu.PopupActions, ItemListener, ListSelectionListener, WorkerCallback, ChangeListener {

	/**
	 * Model behind formPanel.table, created in setupTable: the failover package's model in dialog
	 * mode, otherwise the inner InterfaceTableModel. isValid walks its rows.
	 */
	private VectorTableModel<Object> tableModel;

	public JPanel panel;

	/**
	 * Static, so it is shared by every panel instance. Once the "show interface" output has been
	 * fetched, later loads call reset() and reread the same text instead of running the command
	 * again.
	 */
	private static StringReader interfaceOutputReader;

    /**
     * Captured once when the panel is built; the flag fields below are initialised from it in
     * textual order. Most methods fetch currentDevice() again locally rather than trusting this
     * field.
     */
    Firewall features = MainFrameController.currentDevice();

    /**
     * Recomputed in the constructor and again in onOpen, so the tab layout and context keys follow
     * the device flag at the time of each open.
     */
    private boolean transparentMode = features.isFeatureEnabled(55);

    private boolean switchPortsSupported = features.isFeatureEnabled(62);
    private boolean vlanTabsSupported = features.isFeatureEnabled(67);
    private boolean redundantSupported = features.isFeatureEnabled(99);
    private boolean bridgeGroupSupported = features.isFeatureEnabled(203);
	private boolean etherChannelSupported = features.isFeatureEnabled(201);
    private boolean vniSupported = features.isFeatureEnabled(281);
	
	/**
	 * When true, addRoutedActions creates the Ethernet add action and leaves out the redundant
	 * one, and valueChanged enables Delete for any selected row.
	 */
	boolean singleInterfaceMode = features.isKnownModel();
    /**
     * Static, so the value set by the most recently built panel is what AddInterfacePopup and
     * every other instance see.
     */
    private static boolean standalone = false; 
	private boolean dialogMode = false;

	private boolean zoneSupported = features.isFeatureEnabled(268);

	/**
	 * The route map column appears only when the flag is set and the device is not in secondary
	 * state.
	 */
	private boolean routeMapSupported = features.isFeatureEnabled(283) && !features.isSecondaryState();

	// Kind of add/edit action handed to the interface edit page
	int actionType = 0;

	static int instanceCount = 0;

	public static final String YES_LABEL = "Yes";
	public static final String NO_LABEL = "No";
	public static final String YES_TEXT = "Yes";
	public static final String NO_VALUE = "No";
	public static final String DHCP_SUFFIX = " (DHCP)";
	public static final String PPPOE_SUFFIX = " (PPPoE)";
	public static final String STATIC_VALUE = "static";
	public static final String NONE_LABEL = "none";
	public static final String NOT_APPLICABLE = "N/A";

	/**
	 * Empty marker class used only as a column value type, so that the comparator registered for
	 * it in setupTable (vlanComparator) sorts the VLAN column.
	 */
	static class VlanKey {
	}

	/**
	 * Empty marker class; setupTable registers NAME_COMPARATOR under it.
	 */
	static class InterfaceNameKey {
	}

	/**
	 * One table column: its header title, width in pixels, whether it is shown, and the class
	 * handed to the table model, which also selects the registered comparator. The defaults
	 * describe an invisible, untitled String column.
	 */
	static class ColumnInfo {
		String title = "";
		int width = -1;
		boolean visible = false;
		Class<?> valueType = String.class;
	}

	/**
	 * Created while the fields are initialised, after the feature-flag fields that initColumns
	 * reads, so this declaration must stay below them.
	 */
	ColumnSet columns = new ColumnSet();

	private static final String INTERFACE_COLUMN = "Interface";
	private static final String NAME_COLUMN = "Name";
	private static final String ZONE_COLUMN = "Zone";
	private static final String ROUTE_MAP_COLUMN = "Route Map";
	private static final String REDUNDANT_COLUMN = "Redundant";
	private static final String SWITCH_PORTS_COLUMN = "Switch Ports";
	/**
	 * Titles with "\n" become two-line headers. getValueAt matches these exact strings, ignoring
	 * case, so renaming one here changes which cell value it gets.
	 */
	private static final String SECURITY_LEVEL_COLUMN = "Security\nLevel";
	private static final String IP_ADDRESS_COLUMN = "IP Address";
	private static final String SUBNET_MASK_COLUMN = "Subnet Mask\nPrefix Length";
	private static final String IP_POOL_COLUMN = "IP Address\nPool";
	private static final String RESTRICT_TRAFFIC_COLUMN = "Restrict\n Traffic flow";
	private static final String BACKUP_INTERFACE_COLUMN = "Backup\n Interface";
	private static final String ACTIVE_MAC_COLUMN = "Active\n MAC Address";
	private static final String STANDBY_MAC_COLUMN = "Standby\n MAC Address";
	private static final String SECONDARY_VLAN_COLUMN = "Secondary VLAN";

	/**
	 * Must equal the title initColumns gives the member column, or getValueAt will no longer
	 * recognise that column.
	 */
	private final String memberColumn = etherChannelSupported || bridgeGroupSupported ? "Group" : "Member" ;

	/**
	 * Besides matching the column title, updateStateCells uses it to choose between
	 * "Enabled"/"Disabled" and "Yes"/"No" texts.
	 */
	private String enabledColumn = etherChannelSupported || bridgeGroupSupported  ? "State" : "Enabled" ;

	private InterfacesPanel2 formPanel;
	/**
	 * Set in onOpen before updateColumns runs; together with switchPortsSupported it decides
	 * whether the VLAN column is added or removed.
	 */
	private boolean hasFailoverLink;
	private JTabbedPane tabs;
	/**
	 * The transparent tab's panel and controller are created only by addTransparentTabs and stay
	 * null otherwise; onOpen checks for null before filling that tab.
	 */
	SwitchPortTablePanel transparentPanel;
	/**
	 * The switch-port tab's panel and controller are created only by addInterfaceTabs.
	 */
	InterfaceTablePanel switchPortsPanel;
	BridgeGroupController transparentController;
	SwitchPortController switchPortsController;

	/**
	 * dialogMode is unboxed, so a null argument throws. In dialog mode the panel is used inside
	 * the cluster and failover flow: no tabs, popup, context menu or flow-control lookup.
	 */
	public InterfacesPanel(TabPage page, ManagerApplet applet, Boolean dialogMode) {
		super(page, applet);

		this.dialogMode = dialogMode;
		this.tabs = new JTabbedPane();

		// Writes the shared static flag, affecting every instance.
		standalone = isStandalone();
		this.formPanel = new InterfacesPanel2(dialogMode);

		// With any of the three features present, Add becomes a drop-down that opens addPopup with
		// one action per interface kind. Otherwise Add goes straight to actionPerformed, which
		// starts a plain add.
		if (redundantSupported || etherChannelSupported || bridgeGroupSupported) {
			if (bridgeGroupSupported) { addBridgeActions(); };
			if (redundantSupported || etherChannelSupported) { addRoutedActions(); };
		} else {
			// Code 1 is the plain interface add; addInterface maps it to the "Add Interface" title
			// and InterfaceEditPage receives it.
			actionType = 1;
			formPanel.addButton.addActionListener(this);
		}

		// Dialog mode wires only the cluster edit button and the EtherChannel-for-cluster button;
		// on devices where isAsav() holds the EtherChannel button is hidden instead.
		if (dialogMode) {
			formPanel.editClusterButton.addActionListener(this);
			if (!(features.isAsav())) formPanel.addEtherChannelButton.addActionListener(this); 
			else formPanel.addEtherChannelButton.setVisible(false);
		} else {
			formPanel.editButton.addActionListener(this);
			formPanel.deleteButton.addActionListener(this);
			formPanel.trafficSameSecurityCheck.addItemListener(this);
			formPanel.trafficSameInterfaceCheck.addItemListener(this);
			formPanel.jumboFrameCheck.addActionListener(this);
			formPanel.addButton.setVisible(true);
			formPanel.deleteButton.setVisible(true);
		}
		
		// Table actions reach actionPerformed. The state key "Edit" lines up with the command
		// prefix actionPerformed checks before opening the edit page.
		formPanel.table.addActionListener(this);
		formPanel.table.setStateKey("Edit");

		// Needs formPanel to exist, and must run before updateColumns, which reads the sortable
		// model it installs.
		setupTable();

		if (!dialogMode) {
			// The jumbo frame row is hidden in single-interface mode, when flag 114 is off, or in
			// phase two.
			if (singleInterfaceMode || !features.isFeatureEnabled(114)
				|| features.isPhaseTwo()) {
				ExtendedFormBuilder.setRowVisible(formPanel.jumboFrameCheck, false);
			}
			if (features.isSecondaryState()) {
				ExtendedFormBuilder.setRowVisible(formPanel.trafficSameInterfaceCheck, false);
			}
			
			// Runs a CLI command synchronously while the panel is being built; in dialog mode the
			// map is never loaded and getFlowControlMap returns null.
			flowControlMap = loadFlowControlMap(MainFrameController.currentDevice());
			
			// Read-only contexts hide Add and Delete and relabel Edit as "View"; actionPerformed
			// handles "View" on the same path as "Edit".
			if (getContext().isReadOnly()) {
				formPanel.addButton.setVisible(false);
				formPanel.editButton.setText("View");
				formPanel.deleteButton.setVisible(false);
			} else {
				// The context menu attaches itself to the table, so no reference is kept. On
				// FWSM-family devices its add entry is enabled only while at least one managed
				// interface is counted.
				ContextMenu context = new ContextMenu(this, formPanel.table,
						formPanel.editButton, formPanel.deleteButton);
				if (features.isFwsmFamily()) {
					context.setAddEnabled(AsdmDeviceUtils.countManagedInterfaces(features) > 0);
				}
			}
			// Selection changes drive valueChanged, which enables Edit and Delete.
			formPanel.table.getSelectionModel().addListSelectionListener(this);
			// Built after addRoutedActions or addBridgeActions so that the actions it wraps
			// already exist; in dialog mode addPopup stays null.
			addPopup = new AddInterfacePopup(this);

			transparentMode = features.isFeatureEnabled(55);
			// The transparent layout wins when both it and switch ports are supported. The change
			// listener updates the help topic whenever the user switches tabs.
			if (transparentMode) {
				addTransparentTabs();
			} else if (switchPortsSupported) {
				addInterfaceTabs();
			}
			tabs.addChangeListener(this);
		}
	}
	public InterfacesPanel2 getPanel2() {
		return formPanel;
	}
	/** Summary text for the cluster wizard: the device's shown interfaces, one per line. */
	public String getSummary() {
		StringBuffer sb = new StringBuffer("\n\nInterfaces:");
		// Hidden interfaces are skipped and shut-down ones are tagged, e.g. "\n\tinside
		// (shutdown)".
		for (FirewallInterface iface : MainFrameController.currentDevice().getInterfaces()) {
			if (!iface.isHidden())
				sb.append("\n\t" + iface.getDisplayName() + (iface.isShutdown() ? " (shutdown)" : ""));
		}
		return sb.toString();
	}

	public String getHelpId() {
		return "";
	}

	/**
	 * Interface name to "on" or "off", filled by parseFlowControl.
	 */
	public Map<String, String> getFlowControlMap() {
		return flowControlMap;
	}

	/**
	 * The add actions below are created only when their feature is present, so any of them may be
	 * null; AddInterfacePopup picks among them with the same feature checks.
	 */
	protected Action routedAction;

	protected Action redundantAction;

	protected Action etherChannelAction;

	protected Action bridgeGroupAction;

    protected Action vniAction;

    protected Action ethernetAction;

    //Maps flow control status field (on or off) with interface name.
    Map<String, String> flowControlMap;
    //Vector of Cluster nodes for multi mode
    Vector<String> deviceNames;

	protected JPopupMenu addPopup;
	
	/**
	 * Each action stores its actionType code before calling addInterface, which reads that code
	 * for the limit checks, the dialog title and the edit page. The codes are 1 for a plain
	 * interface, 14 for Ethernet, 2 for redundant, 5 for EtherChannel and 12 for VNI.
	 */
	private void addRoutedActions() {
		routedAction = new AbstractAction("Interface...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionType = 1;
				addInterface();
			}
		};
        if(singleInterfaceMode){
          ethernetAction = new AbstractAction("Ethernet Interface...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                    actionType = 14;
                    addInterface();
            }
          };
        }
		if (!singleInterfaceMode && redundantSupported) {
			redundantAction = new AbstractAction("Redundant Interface...") {
				@Override
				public void actionPerformed(ActionEvent e) {
					actionType = 2;
					addInterface();
				}
			};
		}
		if (etherChannelSupported) {
			etherChannelAction = new AbstractAction("EtherChannel Interface...") {
				@Override
				public void actionPerformed(ActionEvent e) {
					actionType = 5;
					addInterface();
				}
			};
		}
		if (vniSupported) {
			vniAction = new AbstractAction("VNI Interface...") {
				@Override
				public void actionPerformed(ActionEvent e) {
					actionType = 12;
					addInterface();
				}
			};
		}
		JButton add2 = formPanel.getAddButton();
		// Replaces the Add button's action so that a click shows addPopup just below the button (x
		// 0, y equal to the button height) instead of adding directly.
		add2.setAction(new AbstractAction("Add", new ImageIcon(ImageResources.downArrowImage)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				Component src = (Component) e.getSource();
				addPopup.show(src, 0, src.getHeight());
			}
		});
		// Puts the label before the down-arrow icon.
		add2.setHorizontalTextPosition(SwingConstants.LEADING);
	}

	/**
	 * Creates the plain "Interface..." action only when switch ports are also supported. The
	 * bridge group action uses code 9, which addInterface exempts from the VLAN limit and checks
	 * against canAddBridgeGroup.
	 */
	private void addBridgeActions() {
        if(switchPortsSupported){
          routedAction = new AbstractAction("Interface...") {
              @Override
              public void actionPerformed(ActionEvent e) {
                      actionType = 1;
                      addInterface();
              }
          };
        }
		bridgeGroupAction = new AbstractAction("Bridge Group Interface...") {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionType = 9;
				addInterface();
			}
		};
		JButton add2 = formPanel.getAddButton();
		add2.setAction(new AbstractAction("Add", new ImageIcon(ImageResources.downArrowImage)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				Component src = (Component) e.getSource();
				addPopup.show(src, 0, src.getHeight());
			}
		});
		add2.setHorizontalTextPosition(SwingConstants.LEADING);
	}

	/**
	 * The interfaces table must be tab 0, because getContextKey maps index 0 to the interfaces
	 * help topic. The switch-port tab wires only Edit, so it offers no add or delete.
	 */
	private void addInterfaceTabs() {
		tabs.add("Interfaces", formPanel);
		switchPortsPanel = new InterfaceTablePanel();
		switchPortsController = new SwitchPortController(this, switchPortsPanel);
		switchPortsPanel.editButton.addActionListener(switchPortsController);
		switchPortsPanel.table.addActionListener(switchPortsController);
		switchPortsPanel.table.setStateKey("Edit");
		switchPortsController.configureTable();
		tabs.add("Switch Ports", switchPortsPanel);
	}

	/**
	 * The bridge group tab gets its own add, edit, delete and context menu, all handled by
	 * transparentController rather than by this panel.
	 */
	private void addTransparentTabs() {
		tabs.add("Transparent Interfaces", formPanel);
		transparentPanel = new SwitchPortTablePanel();
		transparentController = new BridgeGroupController(this, transparentPanel);

		transparentPanel.addButton.addActionListener(transparentController);
		transparentPanel.editButton.addActionListener(transparentController);
		transparentPanel.deleteButton.addActionListener(transparentController);
		transparentPanel.table.addActionListener(transparentController);
		transparentPanel.table.setStateKey("Edit");
		transparentController.configureTable();
		transparentPanel.addButton.setVisible(true);
		transparentPanel.deleteButton.setVisible(true);

		ContextMenu context = new ContextMenu(transparentController, transparentPanel.table,
				transparentPanel.editButton, transparentPanel.deleteButton);
		tabs.add("Bridge Groups", transparentPanel);
	}

	/**
	 * When either tab layout applies, the tabbed pane is shown; otherwise the interfaces form is
	 * shown on its own.
	 */
	@Override
	public Container createContent() {
		if (transparentMode || switchPortsSupported)
			return tabs;
		else
			return formPanel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		HelpContext.setTopic(getContextKey());
	}

	/**
	 * Tab index 0 is always the interfaces table, so any other index means the second tab. Devices
	 * without tabs fall back to a topic chosen by the phase.
	 */
	public String getContextKey() {
		if (transparentMode) {
			if (tabs.getSelectedIndex() == 0) {
				return "config_interfaces_trans_tab";
			} else {
			  return "config_bridge_group";
			}
		} else if (vlanTabsSupported) {
			if (tabs.getSelectedIndex() == 0) {
				return "config_interfaces_vlan_interfaces";
			} else {
				return "config_interfaces_switch";
			}
		} else if (MainFrameController.currentDevice().isPhaseOne()) {
			return "interfaces";
		} else {
			return  "interfaces_context";
		}
	}

	public EnhancedTable getTable() {
		return formPanel.table;
	} 

	/**
	 * Dialog mode uses the failover package's model and keeps its own columns. Otherwise the
	 * visible widths, names and classes from ColumnSet are pushed to the model, in the same order.
	 */
	public void setupTable() {
		this.tableModel = dialogMode ? (VectorTableModel) (new com.cisco.pdm.failover.InterfaceTableModel())
				: (VectorTableModel) new InterfaceTableModel();
		formPanel.table.setModel(this.tableModel);

		formPanel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		if (!dialogMode) {
			formPanel.table.setColumnWidths(columns.getVisibleWidths());
			tableModel.setColumnNames(columns.getVisibleNames());
			tableModel.setColumnClasses(columns.getVisibleClasses());

			// Comparators are registered by value class, so the VLAN column (VlanKey) and the
			// address, mask and pool columns (String[]) sort with these instead of plain string
			// order.
			ObjectComparatorManager.registerComparator(VlanKey.class, vlanComparator);
		}

		ObjectComparatorManager.registerComparator(InterfaceNameKey.class, NAME_COMPARATOR);
		ObjectComparatorManager.registerComparator(String[].class, ipArrayComparator);

		formPanel.table.setShowGrid(true);

	}

	/**
	 * Nulls sort first. When both values start with "Vlan" or "vlan", the rest is compared as
	 * integers, so "vlan9" sorts before "vlan10". Anything else, such as "native" against "vlan5",
	 * uses plain string order, which puts "native" first.
	 */
	private static final Comparator<Object> vlanComparator = new Comparator<Object>() {
		@Override
		public int compare(Object val1, Object val2) {
			if (val1 == null) {
				return val2 == null ? 0 : -1;
			} else if (val2 == null) {
				return 1;
			}
			String s1 = val1.toString();
			String s2 = val2.toString();
			if ((s1.startsWith("Vlan") || s1.startsWith("vlan")) && (s2.startsWith("Vlan") || s2.startsWith("vlan"))) {
				return Utils.compareAsIntegers(s1.substring(4), s2.substring(4));
			}
			return s1.compareTo(s2);
		}
	};
	/**
	 * Orders names such as "GigabitEthernet0/10" against "GigabitEthernet0/2". Text after the
	 * first dot is the subinterface ending, "-1" when absent, so a parent sorts before its
	 * subinterfaces. pos walks back from the shorter length while both names have digits there.
	 * Here pos goes 18 to 17, the prefixes "GigabitEthernet0/" match, and 10 against 2 puts "/2"
	 * first. Non-String values sort first.
	 */
	public static final Comparator<Object> NAME_COMPARATOR = new Comparator<Object>() {
		@Override
		public int compare(Object val1, Object val2) {
			if (!(val1 instanceof String))
				return !(val2 instanceof String) ? 0 : -1;
			else if (!(val2 instanceof String))
				return 1;
			String name1 = (String) val1;
			String name2 = (String) val2;
			String ending1 = "-1";
			String ending2 = "-1";
			int dotPos = name1.indexOf(".");
			if (dotPos >= 0) {
				ending1 = name1.substring(dotPos + 1);
				name1 = name1.substring(0, dotPos);
			}
			dotPos = name2.indexOf(".");
			if (dotPos >= 0) {
				ending2 = name2.substring(dotPos + 1);
				name2 = name2.substring(0, dotPos);
			}
			int pos = Math.min(name1.length(), name2.length());
			while ((pos > 0) &&
					Character.isDigit(name1.charAt(pos - 1)) &&
					Character.isDigit(name2.charAt(pos - 1))) {
				pos--;
			}
			int cmp = name1.substring(0, pos).compareTo(name2.substring(0, pos));
			if (cmp != 0) {
				return cmp;
			}
			String num1 = name1.substring(pos);
			String num2 = name2.substring(pos);
			// A name with no trailing digits counts as -1, so "inside" sorts before "inside2" when
			// the prefixes match.
			if ("".equals(num1)) {
				num1 = "-1";
			}
			if ("".equals(num2)) {
				num2 = "-1";
			}
			cmp = Utils.compareAsIntegers(num1, num2);
			if (cmp != 0)
				return cmp;
			// The endings then break ties, e.g. "Gi0/1.20" before "Gi0/1.100" because 20 is less
			// than 100.
			return Utils.compareAsIntegers(ending1, ending2);
		}
	};

	/**
	 * Sort key for the address, mask and pool columns, whose cells are arrays with the IPv4 entry
	 * first and IPv6 entries after it. Each side uses its first non-empty entry, falling back to
	 * index 0. So {"", "fe80::1"} is compared by "fe80::1", and an all-empty row sorts before any
	 * row with an address.
	 */
	public static final Comparator<Object[]> ipArrayComparator = new Comparator<Object[]>() {
		@Override
		public int compare(Object[] array1, Object[] array2) {
			int ipIndex1 = 0;
			int ipIndex2 = 0;
			for (int i = 0; i < array1.length; i++) {
				if (!Validator2.isEmpty((String) array1[i])) {
					ipIndex1 = i;
					break;
				}
			}
			for (int i = 0; i < array2.length; i++) {
				if (!Validator2.isEmpty((String) array2[i])) {
					ipIndex2 = i;
					break;
				}
			}
			String val1 = (String) array1[ipIndex1];
			String val2 = (String) array2[ipIndex2];
			if (Validator2.isEmpty(val1) && Validator2.isEmpty(val2))
				return 0;
			else if (Validator2.isEmpty(val1))
				return -1;
			else if (Validator2.isEmpty(val2))
				return 1;
			else
				return new IpAddressComparator().compare(val1, val2);
		}
	};

	/**
	 * Orders interface objects by display name through NAME_COMPARATOR. The TreeSet in onOpen
	 * keeps only one of any interfaces whose names compare as equal.
	 */
	public static Comparator<Object> ROW_COMPARATOR = new Comparator<Object>() {

		@Override
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof FirewallInterface))
				return !(o2 instanceof FirewallInterface) ? 0 : -1;
			else if (!(o2 instanceof FirewallInterface))
				return 1;
			FirewallInterface i1 = (FirewallInterface) o1;
			FirewallInterface i2 = (FirewallInterface) o2;
			String val1 = i1.getDisplayName();
			String val2 = i2.getDisplayName();
			return NAME_COMPARATOR.compare(val1, val2);
		}
	};

	/**
	 * Dialog mode only sizes all columns to fit. Otherwise a VLAN column is added when a failover
	 * link or switch ports exist and removed when neither does, keeping ColumnSet and the visible
	 * table in step.
	 */
	private void updateColumns() {
		if (dialogMode) {
			// Resize all the columns to fit in the panel when in dialog mode
			TableUtils.autoResizeAllColumns(formPanel.table);
			return;

		} else if (hasFailoverLink || switchPortsSupported)
			if (!columns.isColumnVisible("VLAN")) {
				ColumnInfo vlanCol = new ColumnInfo();
				vlanCol.title = "VLAN";
				vlanCol.visible = true;
				vlanCol.width = 80;
				vlanCol.valueType = VlanKey.class;
				// The VLAN column goes right after the subnet mask column, or after the security
				// level column when the mask is hidden. The widths, names and classes are then
				// pushed again so the table matches ColumnSet.
				if (columns.isColumnVisible(SUBNET_MASK_COLUMN))
					columns.insertColumn(SUBNET_MASK_COLUMN, vlanCol);
				else
					columns.insertColumn(SECURITY_LEVEL_COLUMN, vlanCol);
				DelegatingSortableTableModel sortModel = formPanel.table.getSortableModel();
				formPanel.table.setColumnWidths(columns.getVisibleWidths());
				sortModel.setColumnNames(columns.getVisibleNames());
				sortModel.setColumnClasses(columns.getVisibleClasses());
			}

		if ((!switchPortsSupported) && (!hasFailoverLink) && columns.isColumnVisible("VLAN")) {
			// The table column is removed first, while indexOfColumn can still find the title, and
			// then the ColumnSet entry.
			formPanel.table.removeColumnAt(columns.indexOfColumn("VLAN"));
			columns.removeColumn("VLAN");
		}
	}

	/**
	 * Shows a modal hardware dialog for an EtherChannel. Only result 1 stores the editor's chosen
	 * speed and duplex in hwDefault and hwDuplex for other code to read; any other result leaves
	 * them unchanged.
	 */
	void showEtherChannelHwDialog(String interfaceName, Component parent, boolean editing) {
		int button;
		PortSettingsPanel parentPnl = new PortSettingsPanel();

		InterfaceSettingsEditor parentController;
		parentController = new InterfaceSettingsEditor(this, parentPnl, interfaceName, editing);
		button = FrameDialog.showResultMessage(parent, "Hardware Properties", true, parentPnl, "OK",
                                                                     "Cancel", "Help",
                                                                     parentController, "etherchannel_hw_props");

		switch (button) {
			case 1:
				hwDefault = parentController.selectedSpeed;
				hwDuplex = parentController.selectedDuplex;
			default:
				break;
		}
	}

	/**
	 * Null until an EtherChannel hardware dialog has been confirmed.
	 */
	String hwDefault;
	String hwDuplex;

	/**
	 * The help topic is set only for plain add or edit (actionType 1 or 3), so the value left by
	 * the last add or edit decides it. The dialog's result is not read here.
	 */
	void showInterfaceHwDialog(FirewallInterface fIf, Component parent, boolean editing) {
		PortSettingsPanel parentPnl = new PortSettingsPanel();

		InterfaceEditor parentController;
		parentController = new InterfaceEditor(this, parentPnl, fIf.getDisplayName(), editing);
		String helpId = "";
		if (actionType == 1 || actionType == 3) {
			helpId = "interface_hw_props";
		} else {
			helpId = "";
		}
		FrameDialog.showResultMessage(parent, "Hardware Properties", true, parentPnl, "OK",
                                                                     "Cancel", "Help",
                                                                     parentController, helpId);
	}

	/**
	 * Allows deletion only of an unlocked physical (hardware, non-logical) interface, and only on
	 * devices that are neither FWSM-family nor switch-port capable, and only in phase one or
	 * standalone. Null and virtual-blade devices always give false.
	 */
	public boolean canDeleteInterface(FirewallInterface fIf) {
		if(fIf == null) return false;

		Firewall features = MainFrameController.currentDevice();

		if(features.isVirtualBlade()) return false;

		boolean isPhysical = fIf.isHardware() && !fIf.isLogical();
		boolean canDeletePhysical = isPhysical && !fIf.isLocked();

		if (!features.isFwsmFamily() && !switchPortsSupported) {
			if (features.isPhaseOne()) {
				return canDeletePhysical;
			} else {
				if (isStandalone())
					return canDeletePhysical;
				else
					return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Returns null when the ID is acceptable, otherwise the message to show. Empty and non-numeric
	 * IDs are rejected before the range check.
	 */
	public String validateSubinterfaceId(String prefix, String newId, boolean allowDelete) {
		String msg = null;
		if (newId == null || newId.length() == 0)
			msg = "The Subinterface ID cannot be empty";
		else {
			long idVal = -1;
			try {
				idVal = Long.parseLong(newId);
			} catch (Exception ee) {
				msg = "Incorrect Subinterface ID. \n";
				return msg;
			}
			// 16 signals an ID outside the allowed range
			if (FirewallInterface.checkSubinterfaceId(idVal) == 16)
				msg = "The value of Subinterface ID must be between 1 and 4294967295.";
			else {
				// Builds the full name, e.g. prefix "GigabitEthernet0/1" and ID "20" give
				// "GigabitEthernet0/1.20". A non-deleted interface with that name conflicts unless
				// it is the selected one and allowDelete is true, which lets an edit keep its own
				// ID.
				String fname = prefix + '.' + newId;
				FirewallInterface iface = MainFrameController.currentDevice().findInterface(fname);
				if (iface != null && !iface.isDeleted() && (iface != getSelectedInterface() || !allowDelete)) {
					msg = "Subinterface ID " + newId + " already exists for " + prefix + ".";
				}
			}
		}
		return msg;
	}

	/**
	 * Compares the current VLAN interface count to one of three limits, chosen by device family
	 * and flag 67. addInterface picks the same limit for its message. In the last branch only an
	 * exact match counts as reached.
	 */
	private static boolean isVlanLimitReached() {
		Firewall features = MainFrameController.currentDevice();
		int intCount = features.getVlanInterfaces().length;
		if (features.isFwsmFamily())
			return intCount >= features.getConfigRoot().getMaxVlanCount();
		else if (!features.isFeatureEnabled(67))
			return intCount >= features.getConfigRoot().getVlanCountWithDual();
		else
			return FirewallInterface.getEasyVpnPriority(features.isSecondaryState()) == intCount;
	}

	/**
	 * Fills a throwaway combo box with the device's eligible interfaces and checks that at least
	 * two entries came back.
	 */
	private static boolean hasTwoPhysicalInterfaces() {
		JComboBox combo = new JComboBox();
		AsdmDeviceUtils.populateFirewallInterfaces(MainFrameController.currentDevice(), combo);
		return combo.getItemCount() >= 2;
	}

	/**
	 * True when some hardware interface is still free to join an EtherChannel. It must not already
	 * be an EtherChannel, redundant, named, given a MAC, carrying subinterfaces, a logical VLAN,
	 * reserved, the failover LAN or state link, carrying a loopback address, or assigned a
	 * port-channel ID.
	 */
	private static boolean hasFreePhysicalForEtherChannel() {
		Vector freeIntfs = new Vector();
		FirewallInterface[] allIntfs = MainFrameController.currentDevice().getInterfaces();
		for (FirewallInterface intf : allIntfs){
			if (intf.isHardware() && !intf.isEtherChannel() && !intf.isRedundant() && (intf.getNameIf() == null || intf.getNameIf().equals("")) && (intf.getActiveMac() == null || intf.getActiveMac().equals("")) && (!intf.hasSubInterfaces())
					&& !intf.isLogicalVlan()&& !intf.isReserved() && ( !intf.equals(MainFrameController.currentDevice().getFailoverConfig().getLanInterface()) ) && ( !intf.equals(MainFrameController.currentDevice().getFailoverConfig().getStateInterface()) )
					&& intf.getLoopbackIp().isSameAddress(new IpAddress("0.0.0.0")) && 
					(intf.getPortChannelId() == null || intf.getPortChannelId().equals("")) ) {
				freeIntfs.add(intf);
			}
		}
		if (freeIntfs.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Counts live bridge group interfaces, leaving out the one whose BVI ID is "101", against a
	 * cap of 250 when flag 261 is set and 8 otherwise. With cap 8 and eight groups counted the
	 * result is false.
	 */
	private static boolean canAddBridgeGroup(Firewall features) {
	  int numGroups = 0;
	  int max = MainFrameController.currentDevice().isFeatureEnabled(261) ? 250 : 8;

	  FirewallInterface ifc[] = features.getInterfaces();
	  for (int i = 0; i < ifc.length; i++) {
		if (ifc[i].isBridgeGroup() && !ifc[i].isDeleted() && !ifc[i].getBviId().equals("101"))
			numGroups++;
	  }

	 return numGroups < max;
	}

	@Override
	public void onOpen() {

		Firewall features = MainFrameController.currentDevice();
		// Must be set before updateColumns runs below, since it decides the VLAN column.
		hasFailoverLink = features.isPhaseOne() && (features.getVlanInterfaces().length > 0);
		transparentMode = features.isFeatureEnabled(55);

		formPanel.trafficSameSecurityCheck.setSelected(features.isSameSecurityInterInterface());
		formPanel.trafficSameInterfaceCheck.setSelected(features.isSameSecurityIntraInterface());
		formPanel.jumboFrameCheck.setSelected(features.isJumboFrameEnabled());

		// Runs doWork with this panel as the callback and continues only after it returns, so the
		// MAC addresses read there are already on the interfaces when the rows are built.
		GuiWorker.dispatchAndWait(this, null);

		updateColumns();
		FirewallInterface selected = getSelectedInterface();
		int selectedIndex = 0;
		FirewallInterface ifaces[] = features.getInterfaces();
		// Except on virtual blades, hidden and deleted interfaces are filtered out. The filtered
		// array is copied only when something was removed.
		if (!features.isVirtualBlade()) {
			int numShown = 0;
			for (int i = 0; i < ifaces.length; i++)
				if (!ifaces[i].isHidden() && !ifaces[i].isDeleted())
					numShown++;
			if (numShown != ifaces.length) {
				FirewallInterface[] shownIfaces = new FirewallInterface[numShown];
				int j = 0;
				for (int i = 0; i < ifaces.length; i++)
					if (!ifaces[i].isHidden() && !ifaces[i].isDeleted())
						shownIfaces[j++] = ifaces[i];
				ifaces = Arrays.copyOf(shownIfaces, j);
			}
		}

		// Sorting through ROW_COMPARATOR gives rows in natural interface-name order regardless of
		// the device's own order.
		TreeSet set = new TreeSet(ROW_COMPARATOR);

		for (int i = 0; i < ifaces.length; i++) {
			set.add(ifaces[i]);
		}

		Vector data = new Vector(ifaces.length);
		int i = 0;
		for (Iterator<FirewallInterface> it = set.iterator(); it.hasNext();) {
			FirewallInterface ifc = it.next();

			// SIA interfaces are left out. i counts only rows actually added, so selectedIndex is
			// the new table row of the previously selected interface, matched by object key.
			if (!ifc.isSia()) {
				data.add(ifc);
				if (selected != null
						&& ifc.getObjectKey().equals(selected.getObjectKey())) {
					selectedIndex = i;
				}
				i++;
			}
		}
		formPanel.table.getSortableModel().setRows(data);
		if (ifaces.length > 0) {
			formPanel.table.scrollToRow(selectedIndex);
		}

		// The bridge group tab is refilled from the routing table's objects, and its first row is
		// scrolled to when any exist.
		if (transparentMode && null != transparentPanel) {
			transparentPanel.table.getSortableModel().setRows(new Vector(features.getRoutingTable().getObjects()));
			if (transparentPanel.table.getRowCount() > 0) {
				transparentPanel.table.scrollToRow(0);
				transparentPanel.deleteButton.setEnabled(true);
				transparentPanel.editButton.setEnabled(true);
			}
		}

		if (switchPortsSupported) {
			switchPortsController.reloadSwitchPorts();
		}

		// updateColumns runs a second time, after the rows are in place.
		updateButtonStates();
		updateColumns();
		Utils.requestFocusLater(formPanel);
	}

	/**
	 * Parses output of the form "Interface <name> ..." followed by "MAC address <mac>, ...". For
	 * "MAC address 0050.56aa.0001, MTU 1500" the tokenizer, split on spaces and commas, skips
	 * "MAC" and "address" and stores "0050.56aa.0001". The current interface is then cleared, so
	 * only the first MAC line after each Interface line is used.
	 */
	private static void loadInterfaceMacs() throws InterruptedException {
		String line;
		try {
			if (interfaceOutputReader == null) {
				interfaceOutputReader = new StringReader(MainFrameController.getConfigHelper().handle("show interface | grep Interface|MAC"));
			} else {  //use the existing reader, already containing the correct data
				interfaceOutputReader.reset();
			}
			BufferedReader buff = new BufferedReader(interfaceOutputReader);
			String interfaceLine = "INTERFACE";
			String macLine = "MAC ADDRESS";
			StringTokenizer toknr;
			FirewallInterface firewallInterface = null;
			while ((line = buff.readLine()) != null) {
				line = line.trim();
					if (line.toUpperCase().startsWith(interfaceLine)) {
						toknr = new StringTokenizer(line, " ");
						toknr.nextElement();
						// Looks the name up through Firewall.getInstance(); unknown names give
						// null, and the following MAC line is then ignored.
						firewallInterface = Firewall.getInstance().findInterface((String) toknr.nextElement());
					} else if (line.toUpperCase().startsWith(macLine) && firewallInterface != null) {
						toknr = new StringTokenizer(line, " ,");
						toknr.nextElement();
						toknr.nextElement();
						firewallInterface.setActiveMac((String) toknr.nextElement());
						firewallInterface = null;//Finished for this interface.
					}
			}
		} catch (Exception error2) {
			error2.printStackTrace();
			if (error2 instanceof InterruptedException) {
				throw (InterruptedException) error2;
			}
		}
	}

	@Override
	public void onComplete(boolean cancelled, boolean defaulted) {
	}

	/**
	 * Worker body: refreshes MAC addresses, and fetches cluster node names only when clustering is
	 * on and the configuration is online; otherwise deviceNames keeps its previous value or null.
	 */
	@Override
	public void doWork(Object param) throws Exception {
		loadInterfaceMacs();
		if (AppState.isClusterEnabled() && !MainFrameController.getInstance().getConfigModel().isOffline()) {
			deviceNames = ClusterManager.getClusterNodeNames();
		}
	}

	public Vector<String> getDeviceNames() {
		return deviceNames;
	}

	/**
	 * The first matching device condition decides the Add button. Only the final branch, for
	 * non-standalone phase two, also sets Delete, which then stays enabled only when flag 281 is
	 * on and a VNI is selected.
	 */
	protected void updateButtonStates() {
		Firewall features = MainFrameController.currentDevice();
		boolean enabled = false;

		if (features.isFeatureEnabled(203)) {
			formPanel.addButton.setEnabled(features.isAsaFamily() || features.isNexus7kFamily());
		} else if (features.isFwsmFamily()) {
			formPanel.addButton.setEnabled(AsdmDeviceUtils.countManagedInterfaces(features) > 0);
		} else if (features.isPhaseOne()) {
			formPanel.addButton.setEnabled(features.isAsaFamily() || features.isNexus7kFamily());
		} else if (isStandalone()) { 
			formPanel.addButton.setEnabled(true);
		} else {
			if (features.isFeatureEnabled(281)) {
				formPanel.addButton.setEnabled(true);
				FirewallInterface intf = getSelectedInterface();
				if ((intf != null) && (intf.isVni())) {
					enabled = true;
				}
			} 
			else  {
				formPanel.addButton.setEnabled(false);
			}
			formPanel.deleteButton.setEnabled(enabled);
		}
	}

	@Override
	public boolean isConfigureEnabled() {
		FirewallInterface intf = getSelectedInterface();
		return canDeleteInterface(intf);
	}

	/**
	 * Expects actionType to have been set by the caller. Guard checks run in order, and each shows
	 * a warning and returns without opening anything.
	 */
	public void addInterface() {
		String title = "";
		Firewall features = MainFrameController.currentDevice();
		int maxBridgeGroups = MainFrameController.currentDevice().isFeatureEnabled(261) ? 250 : 8;

		// Codes 2, 4, 9 and 10 (redundant and bridge group kinds) skip the VLAN limit; every other
		// kind is refused once the limit is reached.
		if (isVlanLimitReached() && actionType != 2 && actionType != 4 && actionType != 9 && actionType != 10) {
			int max;
			if (features.isFeatureEnabled(67))
				max = FirewallInterface.getEasyVpnPriority(features.isSecondaryState());
			else if (features.isFwsmFamily())
				max = features.getConfigRoot().getMaxVlanCount();
			else
				max = features.getConfigRoot().getVlanCountWithDual();
			String msg = "You cannot have more than " + max + " VLANs in your system.";
			StandardDialog2.showMessage(formPanel, msg, 2);
			return;
		}
		if (actionType == 2 && !hasTwoPhysicalInterfaces()) {
			StandardDialog2.showMessage(formPanel, "No more physical interfaces are available for adding a new redundant interface.  Two physical interfaces that are not already assigned to a redundant interface are required in order to proceed.", 2);
			return;
		}

		if (actionType == 9 && !canAddBridgeGroup(features)) {
		  String msg = "You cannot add more than " + maxBridgeGroups + " Bridge Groups.";
		  StandardDialog2.showMessage(formPanel, msg, 2);
		  return;
		}

		// The EtherChannel add kinds 5 and 11 need a free physical interface, except in
		// single-interface mode.
		if (!singleInterfaceMode && (actionType == 5 || actionType == 11)
			&& !hasFreePhysicalForEtherChannel()){
			StandardDialog2.showMessage(formPanel, "No more physical interfaces are available for adding a new EtherChannel interface.  ", 2);
			return;
		}

		// A fresh edit page gets actionType and dialogMode; the title chosen below depends on the
		// same code, and any other code leaves it empty.
		InterfaceEditPage pg = new InterfaceEditPage(getContext());
		pg.init(this, formPanel, false, actionType, dialogMode);
		if (actionType == 1) {
			title = "Add Interface";
		} else if(actionType == 2) {
			title = "Add Redundant Interface";
		} else if(actionType == 5) {
			title = "Add EtherChannel Interface";
     } else if(actionType == 11) {
             title = "Add EtherChannel Interface for Cluster Control Link";
		} else if(actionType == 9) {
			title = "Add Bridge Group Interface";
        } else if(actionType == 12) {
            title = "Add VNI Interface";
        } else if(actionType == 14){
          title = "Add Ethernet Interface";
        }
        FrameDialog.showPanelDialog(title, pg.getComponent2(), pg);
        // Editing can change jumbo frame state, so the visible check box is synced from the device
        // after the dialog.
        if (formPanel.jumboFrameCheck.isVisible()) {
            formPanel.jumboFrameCheck.setSelected(features.isJumboFrameEnabled());
		}
		updateButtonStates();
	}

	/**
	 * Also sets actionType as a side effect, which the caller passes to InterfaceEditPage. Checks
	 * run in order, so an interface matching several kinds takes the first: redundant 4,
	 * EtherChannel 6, VNI 13, SIA 8, bridge group 10, Ethernet 15, otherwise 3.
	 */
	private String getEditTitle(FirewallInterface iface) {
		String title;
		if (iface.isRedundant()) {
			actionType = 4;
			title = "Edit Redundant Interface";
		} else if (iface.isEtherChannel()) {
			actionType = 6;
			title = "Edit EtherChannel Interface";
		} else if (iface.isVni()) {
            actionType = 13;
            title = "Edit VNI Interface";
        } else if (iface.isSia()) {
            actionType = 8;
            title = "Edit SIA Interface";
        } else if (iface.isBridgeGroup()) {
			actionType = 10;
			title = "Edit Bridge Group Interface";
		} else if (iface.isEthernet()){
          actionType = 15;
          title = "Edit Ethernet Interface";
		} else {
			actionType = 3;
			title = "Edit Interface";
		}
		return title;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		FirewallInterface iface = getSelectedInterface();
		Firewall deviceCfg  = MainFrameController.currentDevice();

		// Built before any null check so that both branches can use it; empty when nothing is
		// selected.
		String interfaceInClusterMsg = iface == null ? ""
				: "Interface " + iface.getDisplayName() + " is used by the Cluster " + "Control Link";

		if (dialogMode) {
			Object src = e.getSource();
			// In dialog mode editing needs a selection. A Cluster Control Link interface first
			// asks for confirmation, and anything but OK cancels.
			if (src == formPanel.editClusterButton || cmd.startsWith("Edit")) {
				if (iface == null)
					return;
				if (ClusterManager.isControlLinkInterface(iface)) {
					int button = ConfirmDialog.showOptionResult(null, "Warning", interfaceInClusterMsg +
							".  If you edit it, it might become ineligible for Cluster Control Link use, and you will need to select another Cluster Control Link interface.\nDo you want to continue?",
							1);
					if (button != ConfirmDialog.RESULT_OK)
						return;
				}
				String title = getEditTitle(iface);
				InterfaceEditPage pg = new InterfaceEditPage(getContext());
				pg.init(this, formPanel, true, actionType, dialogMode);

				FrameDialog.showPanelDialog(title, pg.getComponent2(), pg);

			} else if (src == formPanel.addEtherChannelButton) {
				// A true result from confirmReplaceControlLink cancels the add.
				if (ClusterManager.confirmReplaceControlLink())
					return;

				if (!hasFreePhysicalForEtherChannel()){
					StandardDialog2.showMessage(formPanel, "No more physical interfaces are available for adding a new EtherChannel interface.  ", 2);
					return;
				}
				InterfaceEditPage pg = new InterfaceEditPage(getContext());
				// Code 11 with dialogMode true is the EtherChannel-for-cluster add.
				pg.init(this, formPanel, false, 11, true);
				FrameDialog.showPanelDialog("Add EtherChannel Interface for Cluster Control Link", pg.getComponent2(), pg);
			}
		} else {
			if (cmd.startsWith("Add")) {
				// Resets actionType to the plain add, whatever the popup left there before.
				actionType = 1;
				addInterface();
			} else if (cmd.startsWith("Edit") || cmd.startsWith("View")) {

				// Outside dialog mode a Cluster Control Link interface can't be edited at all.
				if (ClusterManager.isControlLinkInterface(iface)) {
					StandardDialog2.showMessage(MainFrameController.instance, interfaceInClusterMsg + " and cannot be edited.", 2);
					return;
				}
				FailoverData fd = deviceCfg.getFailoverConfig();
				String title = getEditTitle(iface);
				String interfaceInFailoverMsg = "Interface " + iface.getDisplayName() + " is used by failover. You cannot" + " edit any of its settings.";

				// A port-channel member used by failover only gets a message. Other failover
				// interfaces that are hardware and not EtherChannel may open the hardware dialog,
				// and the message says whether speed and duplex can be changed or only viewed.
				if (iface.isPortChannel() && fd.matchesAnyFailoverInterface(iface)) {
					StandardDialog2.showMessage(MainFrameController.instance, interfaceInFailoverMsg,
							1);
					return;
				} else if (!iface.isPortChannel() && fd.matchesAnyFailoverInterface(iface)) {
					if (iface.isHardware() && !iface.isEtherChannel()) {
						String message;
						if (!isSpeedDuplexAllowed(fd, iface) || iface.isRedundant())
							message = "Interface " + iface.getDisplayName() + " is used by failover. So you cannot" +
									" edit any of its settings." +
									" Some of the settings can be changed from" +
									" failover configuration panel.\n" +
									"To view interface speed or duplex" +
									" settings, please click the Continue button.\n";
						else
							message = "Interface " + iface.getDisplayName() + " is used by failover. So you cannot" +
									" edit any of its settings, except speed and duplex." +
									" Some of the other settings can be changed from" +
									" failover configuration panel.\n" +
									"To configure interface speed or duplex" +
									" settings, please click the Continue button.\n";
						int buttonId = FrameDialog.showOptionResult(DeviceContext.getParentFrame(),
								"Warning", message, 1,
								"Continue", "Cancel",
								null, null, null);

						// Button 1 is the first option, "Continue".
						if (buttonId == 1) { //Continue
							showInterfaceHwDialog(iface, DeviceContext.getParentFrame(), dialogMode);
						}
					} else {
						StandardDialog2.showMessage(MainFrameController.instance, interfaceInFailoverMsg,
								1);
					}
					return;
				} else {
					InterfaceEditPage pg = new InterfaceEditPage(getContext());
					pg.init(this, formPanel, true, actionType, dialogMode);
					FrameDialog.showPanelDialog(title, pg.getComponent2(), pg);
					if (formPanel.jumboFrameCheck.isVisible()) {
						formPanel.jumboFrameCheck.setSelected(deviceCfg.isJumboFrameEnabled());
					}
				}
			} else if (cmd.startsWith("Delete")) {
				Firewall currentCfg = MainFrameController.currentDevice();
				if (currentCfg.getCommandRegistry().getVpnClientConfig().isEnabled()) {
					StandardDialog2.showMessage(MainFrameController.instance, "Interfaces cannot be deleted when Easy VPN is enabled.\n" +
							" To disable Easy VPN, go to "+"Configuration"+" > "+"Remote Access VPN"+" > "+"Easy VPN Remote"+".", 2);
					return;
				}

				if(iface.hasSubInterfaces()) {
					StandardDialog2.showMessage(MainFrameController.instance, "This interface has subinterfaces configured. " +
						"Please delete the sub interfaces first.", 2);
					return;
				}
				
				FailoverData fd = currentCfg.getFailoverConfig();
				if(fd != null && fd.matchesAnyFailoverInterface(iface)) {
					StandardDialog2.showMessage(MainFrameController.instance, "You cannot delete an interface used by failover.", 2);
					return;
				}
				
				String message = "Deleting interface " + iface.getDisplayName() + " may cause permanent loss of connectivity and" +
						" will remove all configuration" +
						" that is tied to this interface, such as access rules and" +
						" translation rules. Are you sure you want to" +
						" delete this interface?";
						
				int result = FrameDialog.showOptionResult(formPanel, "Delete Interface", message, 1, "Yes", "No", null, null, null);

				if (result != 1) {
					return;
				}

				// The row index is saved before removal so the selection can move to a neighbour.
				// With five rows, deleting row 4 leaves four, so i becomes 3; emptying the table
				// makes i -1 and nothing is scrolled.
				int i = formPanel.table.getSelectedRow();
				iface.setDeleted(true);
				formPanel.table.getSortableModel().removeRow(formPanel.table.getSelectedRow());
				iface.setDeleteCommitted(true);
				if (i == formPanel.table.getRowCount()) {
					i--;
				}
				if (i >= 0) {
					formPanel.table.scrollToRow(i);
				}

				// After the row is gone, references to the interface are removed: switch-port VLAN
				// membership, port-channel members, BVI members, redundant pair members and any
				// DHCP tracking entry.
				if (currentCfg.isFeatureEnabled(62)) {
					clearVlanMembership(iface);
				}

				if (etherChannelSupported && iface.isEtherChannel()) {
					clearPortChannelMembership(iface);
				}

				if (bridgeGroupSupported && iface.isBridgeGroup()) {
					clearBviMembership(iface);
				}

				if (iface.isRedundant()) {
					clearPeerLinks(iface);
				}                

				if (iface.getDhcpClient().isTrackingEnabled()) {
					int lyId = iface.getDhcpClient().getTrackId();
					features.getVpnConfig2().removeById(lyId);            
				}

				// Deletion only marks the model; the commands are produced when the page is
				// applied.
				getApplyButton().setEnabled(true);
			} else if (cmd.startsWith("Configure")) {
				iface = getSelectedInterface();
				showInterfaceHwDialog(iface, DeviceContext.getParentFrame(), dialogMode);

			}

			// Checking the jumbo box shows an MTU warning: the at-most-1500 form when no other
			// interface has jumbo frames, otherwise the greater-than-1500 form, with the previous
			// device state passed along. Either way the page is marked changed.
			if (e.getSource() == formPanel.jumboFrameCheck) {
				boolean jumboSelect = formPanel.jumboFrameCheck.isSelected();
				Firewall features = MainFrameController.currentDevice();
				InterfaceEditPage page = new InterfaceEditPage(getContext());
				boolean wasJumbo = features.isJumboFrameEnabled();
				if (jumboSelect) {
					if (!formPanel.hasOtherJumboInterface(page)) { //if there is no Jumbo enabled interface
						formPanel.showWarning(ValidationMessages.MtuWarningType.INTF_MTU_LESS_EQUAL_1500.getValue(), wasJumbo);
					} else { //already one interface has jumbo enabled
						formPanel.showWarning(ValidationMessages.MtuWarningType.INTF_MTU_ATLEAST_GREATERTHAN_1500.getValue(), wasJumbo);
					}

				}
				getApplyButton().setEnabled(true);
			}
		}
	} // end of action performed
	
	/**
	 * Skipped once the interface has a snapshot. Access ports lose their access VLAN (set to -1),
	 * and trunk ports drop only this VLAN from their list.
	 */
	private static void clearVlanMembership(FirewallInterface iface) {
		if (!iface.isSnapshotTaken()) {
			Vector vlans = MainFrameController.currentDevice().getSwitchPorts().findById(iface.getVlanId());
			if (vlans != null){
				for (Iterator it = vlans.iterator(); it.hasNext(); ) {
					SwitchportConfig swPortCfg = (SwitchportConfig) it.next();
					if (swPortCfg.isAccess()) {
						swPortCfg.setAccessVlan(-1);
					} else {
						swPortCfg.removeVlan(iface.getVlanId());
					}
				}
			}
		}
	}

	/**
	 * Takes the number by dropping as many leading characters as "port-channel" has, so
	 * "Port-channel5" gives "5" whatever the case. Members carrying that ID lose their group and
	 * their port-channel flag.
	 */
	private void clearPortChannelMembership( FirewallInterface etherChannelIntf) {
		int len = "port-channel".length();
		String num = etherChannelIntf.getDisplayName().substring(len);//Remove the string part, get the 'num' of 'port-channel num'

		FirewallInterface [] allFirewallInterfaces = MainFrameController.currentDevice().getInterfaces();
		for(FirewallInterface fwInt: allFirewallInterfaces) {
			if (fwInt.isPortChannel() && 
                                        (fwInt.getPortChannelId() != null) && 
					fwInt.getPortChannelId().equals(num)) {
					fwInt.setPortChannelGroup("");
					fwInt.setPortChannel(false);
			}
		}
	}
	
	/**
	 * Same idea for bridge groups: "BVI3" gives "3", and members with that BVI ID get an empty
	 * one.
	 */
	private void clearBviMembership( FirewallInterface bridgeGroupIntf) {
		int len = "bvi".length();
		String id = bridgeGroupIntf.getDisplayName().substring(len);//Remove the string part, get the 'num' of 'bvi num'

		FirewallInterface [] allFirewallInterfaces = MainFrameController.currentDevice().getInterfaces();
		for(FirewallInterface fwInt: allFirewallInterfaces) {
			if (fwInt.isBvi() && 
					(fwInt.getBviId() != null) && 
					fwInt.getBviId().equals(id)) {
					fwInt.setBviId("");
			}
		}
	}
	
	/**
	 * Frees both members of a redundant pair; names that are empty or not found are skipped.
	 */
	private void clearPeerLinks(FirewallInterface iface) {
		if(iface.getPrimaryMember()!=null && !iface.getPrimaryMember().equals("")) {
			FirewallInterface ifcA  = MainFrameController.currentDevice().findInterface(iface.getPrimaryMember());
			if(ifcA!=null) {
				ifcA.setRedundantMember(false);
				ifcA.setRedundantOwner("");
			}
		}
		if(iface.getSecondaryMember()!=null && !iface.getSecondaryMember().equals("")) {
			FirewallInterface ifcB  = MainFrameController.currentDevice().findInterface(iface.getSecondaryMember());
			if(ifcB!=null) {
				ifcB.setRedundantMember(false);
				ifcB.setRedundantOwner("");
			}
		}
	}

	/**
	 * Called by edit code to redraw the state cell of the selected interface and set the Apply
	 * button.
	 */
	public void refreshStatus(boolean refresh, boolean enabled) {

		if (refresh) {
			updateStateCells();
		}

		getApplyButton().setEnabled(enabled);

	}

	/**
	 * Rewrites the state column for rows whose display name matches the selected interface, using
	 * "Enabled"/"Disabled" when the column is titled "State" and "Yes"/"No" otherwise. The column
	 * index comes from ColumnSet, which works because visible columns are packed at the front in
	 * display order.
	 */
	private void updateStateCells(){
		String enabledState = "Yes";
		String disabledState = "No";
		FirewallInterface iface = getSelectedInterface();
		for (int i=0;i<formPanel.table.getRowCount();i++) {
			FirewallInterface tempIface = (FirewallInterface)formPanel.table.getSortableModel().getValue(i);
			if (tempIface.getDisplayName().equals(iface.getDisplayName())) {
				int refreshIndex = this.columns.indexOfColumn(enabledColumn);
				if (enabledColumn.equalsIgnoreCase("State")){
					enabledState = "Enabled";
					disabledState = "Disabled";
				}
				if (tempIface.isEnabled())
					formPanel.table.getSortableModel().setValueAt(enabledState, i, refreshIndex);
				else
					formPanel.table.getSortableModel().setValueAt(disabledState, i, refreshIndex);
			}
		}
	}

	/**
	 * Copies the three check boxes into the device model; isApplicable calls it first so the delta
	 * includes them.
	 */
	@Override
	public void onUpdate() {
		Firewall features = MainFrameController.currentDevice();
		features.setSameSecurityInterInterface(formPanel.trafficSameSecurityCheck.isSelected());
		features.setSameSecurityIntraInterface(formPanel.trafficSameInterfaceCheck.isSelected());

		features.setFrozen(formPanel.jumboFrameCheck.isSelected());

	}

	/**
	 * With no interface given, only the format rules apply and the duplicate check is skipped.
	 */
	public static String validateName(String name) {
		return validateInterfaceName(name, null);

	}

	/**
	 * Returns null for an acceptable name, including null or empty. Otherwise it returns a message
	 * for names over 48 characters, names containing a space, or a name already used by a
	 * different interface.
	 */
	public static String validateInterfaceName(String name, FirewallInterface iface) {
		if (name == null || name.length() == 0) {
			return null;
		} else if (name.length() > 48) {
			return "The interface name should contain no more than 48 characters.";
		} else if (name.indexOf(" ") != -1) {
			return "The interface name cannot contain any spaces.";
		} else if (iface != null) {
			FirewallInterface iface2 = MainFrameController.currentDevice().findInterfaceByName(name);
			if (iface2 != null && iface2 != iface) {
				return "The interface name \"" + name + "\" is already in use.";
			}
		}
		return null;
	}

	/**
	 * The delta is generated from the whole device model, so it includes changes made on other
	 * tabs. With no commands, the user is told and the single-mode view refreshed, and true is
	 * still returned.
	 */
	@Override
	public boolean isApplicable() {
		onUpdate();
		Vector commands = new Vector();
		Firewall.getInstance().generateDeltaCommands(commands);
		if (commands.size() > 0) {
			return MainFrameController.getInstance2().applyAndRefresh(commands, true);
		} else {
			StandardDialog2.showMessage(MainFrameController.instance, "No changes were made.", 0);
			MainFrameController.getInstance2().refreshSingleMode(false);
		}
		return true;
	}
	

	/**
	 * Only FWSM-family devices in secondary state and phase two are checked; a second
	 * management-only row fails validation.
	 */
	@Override
	public boolean isValid() {

		Firewall features = MainFrameController.currentDevice();
		if (features.isFwsmFamily() && features.isSecondaryState() && features.isPhaseTwo()) {
			int managementOnlyCount = 0;
			FirewallInterface iface;
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				iface = (FirewallInterface) tableModel.getRowAt(i);
				if (iface.isManagementOnly() && ++managementOnlyCount > 1) {
					StandardDialog2.showMessage(MainFrameController.instance, "Only one management interface can be specified.", 2);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Ignores intermediate selection events. Later rules override earlier ones: single-interface
	 * mode enables Delete for any row, while the other rules depend on interface kind, phase,
	 * standalone state and virtual blade.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;

		FirewallInterface iface = getSelectedInterface();
		formPanel.editButton.setEnabled(iface != null);

		boolean enabled = false;
		if (singleInterfaceMode) {
			formPanel.deleteButton.setEnabled(iface != null);
			return;
		}

		boolean isPhysical = iface != null && !MainFrameController.currentDevice().isFwsmFamily()&& !MainFrameController.currentDevice().isVirtualBlade()  &&iface.isHardware();
		if (iface != null && !iface.isDeleted() && !isPhysical && MainFrameController.currentDevice().isPhaseOne())
		{
			enabled = true;
		}
		// Redundant, EtherChannel and VNI interfaces can be deleted only in phase one, even if the
		// rule above enabled Delete.
		if (iface != null && (iface.isRedundant() || iface.isEtherChannel() || iface.isVni()) ) {
			enabled = MainFrameController.currentDevice().isPhaseOne();
		}
		// Non-standalone phase two allows deleting only VNIs, and bridge groups override this just
		// below.
		if (MainFrameController.currentDevice().isPhaseTwo() && !isStandalone()) {
			if (iface != null && iface.isVni()) {
				enabled = true;
			} else {
				enabled = false;
			}
		}
		if (iface != null) {
			if (iface.isBridgeGroup())
				enabled = true;
			else
				if(MainFrameController.currentDevice().isVirtualBlade())
					enabled = false;
		}
		formPanel.deleteButton.setEnabled(enabled);
	}

	/**
	 * Either traffic check box marks the page changed outside dialog mode.
	 */
	@Override
	public void itemStateChanged(ItemEvent ee) {
		if (ee != null && ee.getSource() == formPanel.trafficSameSecurityCheck || ee.getSource() == formPanel.trafficSameInterfaceCheck) {
			if (!dialogMode) {
				getApplyButton().setEnabled(true);
			}
		}
	}

	/**
	 * Returns null with no selection; otherwise reads the interface through the sortable model.
	 */
	public FirewallInterface getSelectedInterface() {
		int selectedRow = formPanel.table.getSelectedRow();
		if (selectedRow == -1)
			return null;
		else
			return (FirewallInterface) formPanel.table.getSortableModel().getValue(selectedRow);
	}

	/**
	 * Speed and duplex may be edited only on the failover LAN interface, and only while the LAN is
	 * preferred secondary and failover is enabled; the state interface, for example, gives false.
	 */
	public static boolean isSpeedDuplexAllowed(FailoverData fd, InterfaceBase firewallInterface) {
		if (fd.matchesLanInterface(firewallInterface))
			return fd.isLanPreferredSecondary() && fd.isFailoverEnabled();
		return false;
	}

	/*
	 * Validate the IP address from the data entered
	 * @param componentForMessage component to place the message over
	 * @param ipAddress from the field
	 * @param netMaskStr from the field
	 * @param bitCountStr from the field
	 * @param ff interface being edited, skipped in the overlap check
	 */
	// For Restricting Overlapping Networks
	static boolean validateIpAddress(JPanel componentForMessage, String ipAddress, String netMaskStr,
			String bitCountStr, FirewallInterface ff) {
		// The address and mask strings must not be null. Leading and trailing spaces are ignored.
		String ipAddr = ipAddress.trim();
		String netStr = netMaskStr.trim();
		int option;
		// An empty address needs confirmation except on FWSM-family devices, where the empty
		// string goes on to the address checks below.
		if (!MainFrameController.currentDevice().isFwsmFamily() && ipAddr.length() == 0) {
			option = FrameDialog.showOptionResult(componentForMessage,
					"No IP Address For Interface",
					"Are you sure that you do not want to assign any IP address for this interface?",
					1, "Yes", "No", null, null, null);

			if (option == FrameDialog.RESULT_OK)
				return true;
			else
				return false;
		}

		if (!ipAddr.equals("0.0.0.0") && IpAddress.isValidAddress(ipAddr)) {
			if (netStr.length() == 0) {
				StandardDialog2.showMessage(componentForMessage, "Please enter a value for the Subnet Mask.", 2);
				return false;
			} else if (netStr.equals("0.0.0.0") || !NetworkMask.isValidMaskString(netStr)) {
				StandardDialog2.showMessage(componentForMessage, "The Netmask is not valid. ", 2);
				return false;
			} else if (netStr.equals("255.255.255.255")) {
				StandardDialog2.showMessage(componentForMessage, "255.255.255.255 is not a valid subnet mask for an interface." +
						" The IP address and subnet mask are usually provided by your ISP or network administrator." +
						" Please contact them for the correct values.", 2);
				return false;
			}

			IpAddress ip = new IpAddress(ipAddr);
			NetworkMask nm = new NetworkMask(netStr);

			if (ip.isNetworkAddress(netStr)) {
				StandardDialog2.showMessage(componentForMessage, "You may not assign a network address as the IP address of an interface.", 2);
				return false;
			}
			if (ip.isBroadcastAddress(netStr)) {
				StandardDialog2.showMessage(componentForMessage, "You may not assign a broadcast address as the IP address of an interface.", 2);
				return false;
			}

			// The interface being edited (ff) and deleted interfaces are left out of the overlap
			// check.
			FirewallInterface[] iface = MainFrameController.currentDevice().getInterfaces();
			for (int i = 0; i < iface.length; i++) {
				if ((ff == null || ff != iface[i]) &&
					(iface[i].getPrimaryIp() != null) &&
					(!iface[i].isDeleted()) &&
					subnetsOverlap(ip, nm, iface[i].getPrimaryIp(), iface[i].getLbwMask())) {
					StandardDialog2.showMessage(componentForMessage, "The IP address, " + ipAddr + "/" + netStr + ", cannot overlap with the subnet of interface " + iface[i], 2);
					return false;
				}
			}
			// The new subnet also must not overlap the failover LAN or state link; the LAN link is
			// checked first, so its name is reported when both overlap.
			FailoverData fd = MainFrameController.currentDevice().getFailoverConfig();
			if (fd != null) {
				String where = null;
				if (subnetsOverlap(ip, nm, fd.getLanActiveIp(), fd.getLanSubnet())) {
					where = "LAN Failover";
				} else if (subnetsOverlap(ip, nm, fd.getStateActiveIp(), fd.getStateSubnet())) {
					where = "State Failover";
				}
				if (where != null) {
					StandardDialog2.showMessage(componentForMessage, "The IP address, " + ipAddr + "/" + netStr + ", may not overlap with the subnet of  " + where + " interface.", 2);
					return false;
				}
			}
			return true;
		} else {
			StandardDialog2.showMessage(componentForMessage, "The IP Address is not valid. ", 2);
			return false;
		}
	}

	private static boolean subnetsOverlap(IpAddress a, NetworkMask aMask, IpAddress b, NetworkMask bMask){
		return (a != null && a.isInRange(b, bMask)) || (b != null && b.isInRange(a, aMask));
	}
	
	/**
	 * Rows are stored as InterfaceRow wrappers holding precomputed texts. getRowAt unwraps them,
	 * so callers such as isValid get the FirewallInterface.
	 */
	public class InterfaceTableModel extends VectorTableModel<Object> {
		/**
		 * Port-channel members, logical VLANs and the Cluster Control Link get a lock icon.
		 */
		public ListItem getInterfaceLabel(FirewallInterface iface) {
			ListItem li = new ListItem(iface.getDisplayName());
			if (iface.isPortChannel() || iface.isLogicalVlan() || ClusterManager.isControlLinkInterface(iface)) {
				li.setIcon(ImageResources.lockIcon);
			}
			return li;
		}

		/**
		 * With the EtherChannel or bridge group feature the group is named, e.g. "Port-channel3"
		 * or "BVI2", and "" is returned when no group applies; otherwise the column just says
		 * whether the interface is a logical VLAN.
		 */
		public String getMemberValue(FirewallInterface iface){
			if (etherChannelSupported || bridgeGroupSupported) {
			  if (iface.isLogicalVlan() && !iface.getVlanName().equals("")){
				  return iface.getVlanName();			  
			  } else if (iface.isPortChannel()){
				  return "Port-channel"+iface.getPortChannelId();
			  } else if (iface.isBvi() && !iface.getBviId().equals("-1") && !iface.getBviId().equals("")){
				  return "BVI"+iface.getBviId();
			  } else if (iface.isSia()){
                  return iface.getSiaName();
              }                                     
			} else {
			  return iface.isLogicalVlan() ? "Yes" : "No";
			}

			return "";
		}

		public String getEnabledValue(FirewallInterface iface) {
			if (etherChannelSupported || bridgeGroupSupported) {
			  return iface.isEnabled() ? "Enabled" : "Disabled";
			} else {
			  return iface.isEnabled() ? "Yes" : "No";
			}
		}

		/**
		 * The checks run in order: Ethernet, logical, redundant, EtherChannel, VNI, SIA, bridge
		 * group, then "Vlan" names. Remaining interfaces are "Hardware" or "Logical", with
		 * "/Management Only" appended when management-only, e.g. "Hardware/Management Only".
		 * Without those features the column shows only the management-only flag.
		 */
		public String getInterfaceType(FirewallInterface iface) {
			if (etherChannelSupported || bridgeGroupSupported) {
			  String manOnly = "";
			  String ifaceType = "";
              if (iface.isEthernet()){
            	return "Ethernet";
              }
			  if(iface.isLogical()){
			      return "Logical";
			  }
			  else if(iface.isRedundant()){
				  return "Redundant";
			  }
			  else if (iface.isEtherChannel()){
				  return "EtherChannel";
			  }
              else if(iface.isVni()){
                  return "VNI";
              } 
              else if (iface.isSia()){
                  return "SIA";
              }                  
			  else if (iface.isBridgeGroup()){
				  return "Bridge Group";
			  }
			  else if(iface.getDisplayName().startsWith("Vlan")){
				  return "Logical";
			  }

			  if (iface.isHardware()){
				  ifaceType = "Hardware";
			  } else {
				  ifaceType = "Logical";
			  }
			  if(iface.isManagementOnly()){
				  manOnly = "Management Only";
				  ifaceType += (ifaceType.length() > 0)?("/" +manOnly):manOnly;
			  }
			  return ifaceType;
			}
			else {
			  return iface.isManagementOnly() ? "Yes" : "No";
			}
		}

		/**
		 * The column is resolved by title on every call, using the same packed column list as the
		 * header. Row fields are snapshots taken when the row was built, except the address, mask
		 * and pool arrays, which read IPv6 data live.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			FirewallInterface iface = ((InterfaceRow) getRows().get(row)).getInterface();
			ColumnInfo[] columnNames = columns.getColumns();

			if (columnNames[col].title == null) {
				return "";
			} else if (columnNames[col].title.equalsIgnoreCase(INTERFACE_COLUMN)) {
				return getInterfaceLabel(iface);
			} else if (columnNames[col].title.equalsIgnoreCase(NAME_COLUMN)) {
				return iface.getNameIf() == null ? "" : iface.getNameIf();
			} else if (columnNames[col].title.equalsIgnoreCase(ZONE_COLUMN)) {
				return iface.getZoneName() == null ? "" : iface.getZoneName();
			} else if (columnNames[col].title.equalsIgnoreCase(ROUTE_MAP_COLUMN)) {
				return iface.getPolicyRouteMap() == null ? "" : iface.getPolicyRouteMap();
			} else if (columnNames[col].title.equalsIgnoreCase(REDUNDANT_COLUMN)) {
				return iface.isRedundant() ? "Yes" : "No";
			} else if (columnNames[col].title.equalsIgnoreCase(memberColumn)) {
				return getMemberValue(iface);
			} else if (columnNames[col].title.equalsIgnoreCase(enabledColumn)) {
				return getEnabledValue(iface);
			} else if (columnNames[col].title.equalsIgnoreCase(SECURITY_LEVEL_COLUMN)) {
				return ((InterfaceRow) this.getRows().get(row)).getSecurityLevel();
			} else if (columnNames[col].title.equalsIgnoreCase("Bridge Groups")) {
				return ((InterfaceRow) this.getRows().get(row)).getBridgeGroups();
			} else if (columnNames[col].title.equalsIgnoreCase(IP_ADDRESS_COLUMN)) {
				return ((InterfaceRow) this.getRows().get(row)).getIpAddresses();
			} else if (columnNames[col].title.equalsIgnoreCase(SUBNET_MASK_COLUMN)) {
				return ((InterfaceRow) this.getRows().get(row)).getSubnetMasks();
			} else if (columnNames[col].title.equalsIgnoreCase(IP_POOL_COLUMN)) {
				return ((InterfaceRow) this.getRows().get(row)).getIpPools();
			} else if (columnNames[col].title.equalsIgnoreCase("VLAN")) {
				return ((InterfaceRow) this.getRows().get(row)).getVlanText();
			} else if (columnNames[col].title.equalsIgnoreCase(SECONDARY_VLAN_COLUMN)) {
				return ((InterfaceRow) this.getRows().get(row)).item.getSecondaryVlanId();
			} else if (columnNames[col].title.equalsIgnoreCase("Management\nOnly") || 
					columnNames[col].title.equalsIgnoreCase("Type")) {
				return getInterfaceType(iface);	
			} else if (columnNames[col].title.equalsIgnoreCase("MTU")) {
				return ((InterfaceRow) this.getRows().get(row)).getMtu();
			} else if(columnNames[col].title.equalsIgnoreCase("Description")){
				return iface.getDescription();
			} else if(columnNames[col].title.equalsIgnoreCase(SWITCH_PORTS_COLUMN)){
				return ((InterfaceRow) this.getRows().get(row)).getSwitchPorts();
			} else if(columnNames[col].title.equalsIgnoreCase(RESTRICT_TRAFFIC_COLUMN)){
				return ((InterfaceRow) this.getRows().get(row)).getRestrictTraffic();
			} else if(columnNames[col].title.equalsIgnoreCase(BACKUP_INTERFACE_COLUMN)){
				return ((InterfaceRow) this.getRows().get(row)).getBackupInterface();
			} else if (columnNames[col].title.equalsIgnoreCase(ACTIVE_MAC_COLUMN)) {
				return iface.getActiveMac();
			}else if (columnNames[col].title.equalsIgnoreCase(STANDBY_MAC_COLUMN)) {
				return iface.getStandbyMacAddress();
			} else {
				return "";
			}
		}

		/**
		 * Every incoming object is wrapped in a new InterfaceRow, so all texts are recomputed on
		 * each onOpen.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void setRows(Vector<Object> rows) {
			this.rows = new Vector(rows.size());
			for (int i = 0; i < rows.size(); i++) {
				this.rows.add(new InterfaceRow((FirewallInterface) rows.get(i)));
			}
			fireTableDataChanged();
		}
		@Override
		@SuppressWarnings("unchecked")
		public void insertRow(int row, Object newRow) {
			super.insertRow(row, new InterfaceRow((FirewallInterface) newRow));
		}
		@Override
		@SuppressWarnings("unchecked")
		public void setRow(int row, Object newRow) {
			super.setRow(row, new InterfaceRow((FirewallInterface) newRow));
		}
		@Override
		public Object getRowAt(int row) {
			return ((InterfaceRow) super.getRowAt(row)).getInterface();
		}

		/**
		 * Computes the display texts of one interface once, in the constructor.
		 */
		class InterfaceRow {

			FirewallInterface item;
			String vlanText;
			String mtu;
			String securityLevel;
			String ipAddress;
			String subnetMask;
			String bridgeGroups;
			String switchPorts;
			String restrictTraffic;
			String backupInterface;
			String extraText;
			String extraText2;

			public InterfaceRow(FirewallInterface obj) {
				item = obj;
				// Gives "vlan20" for VLAN ID 20, "native" for hardware without one, otherwise "no
				// VLAN ID"; vlanComparator orders these texts.
				if (obj.getVlanId() > 0) {
					vlanText = "vlan" + obj.getVlanId();
				} else if (obj.isHardware()) {
					vlanText = "native";
				} else {
					vlanText = "no VLAN ID";
				}

				// MTU is shown only for interfaces that have a name; security level below 0 and
				// bridge group number -1 show as blank.
				mtu = (obj.getNameIf() != null && obj.getNameIf().length() > 0) ? String.valueOf(obj.getVcwMtu()) : "";

				securityLevel = (obj.getSecurityLevel() >= 0 ? Integer.toString(obj.getSecurityLevel()) : "");
				bridgeGroups = (obj.getBridgeGroupNumber() != -1 ? "" + obj.getBridgeGroupNumber() : "");

				// On switch-port devices the bridge group cell shows the BVI ID when bridge groups
				// are supported, and the switch-port cell lists the ports of this VLAN ID.
				if(switchPortsSupported){
				  if(bridgeGroupSupported) {
				    bridgeGroups = obj.getBviId().length() > 0 ? obj.getBviId() : "";
				  }

					ModuleList natConfig = MainFrameController.currentDevice().getSwitchPorts();
					if(null != natConfig)
						switchPorts = natConfig.namesById(obj.getVlanId());
				}

				// The address source is chosen in order: PPPoE, a static address, DHCP, the
				// Cluster Control Link's configured address, otherwise blank.
				if (obj.isPppoeEnabled()){
					appendSuffix(PPPOE_SUFFIX);
				} else if (obj.ipAddress != null) {
					this.ipAddress = obj.ipAddress.toString();
					this.subnetMask = obj.ipMask.toString();
				} else if (obj.isDhcpEnabled()) {
					appendSuffix(DHCP_SUFFIX);
				} else if (ClusterManager.isControlLinkInterface(obj)){
					// Show the cluster control link's IP address in the table
					ClusterConfig cc = AppState.getFlashFileSystem();
					this.ipAddress = cc.getControlLinkIp();
					this.subnetMask = cc.getControlLinkNetmask();
				} else {
					this.ipAddress = "";
					this.subnetMask = "";
				}

				// Shows the label of the referenced interface when it exists, otherwise the raw
				// name as stored.
				if(obj.hasForwardInterface())
				{
				  FirewallInterface i = MainFrameController.currentDevice().findInterface(obj.getForwardInterface());
				  if(null != i) 
					  this.restrictTraffic = i.getLabel();
				  else
					  this.restrictTraffic = obj.getForwardInterface();
				} 
				else
				  this.restrictTraffic = "";

				if(obj.hasBackupInterface())
				{
				  FirewallInterface i = MainFrameController.currentDevice().findInterface(obj.getBackupInterface());
				  if(null != i)
					  this.backupInterface = i.getLabel();
				  else
					  this.backupInterface = obj.getBackupInterface();
				} 
				else
				  this.backupInterface = "";

			}
			private void appendSuffix(String suffix) {
				String ip = "";
				String mask = "";
				if (item.ipAddress == null) {
					if (item.getClusterIp() == null){
						ConfigLoader.loadIpAddress(item);
					}
					ip = item.getClusterIp()==null?"":item.getClusterIp().toString();
					mask = item.getClusterMask()==null?"":item.getClusterMask().toString();
					this.subnetMask = this.subnetMask + suffix;
				} else {
					ip = item.ipAddress.toString();
					mask = item.ipMask.toString();
				}
				this.ipAddress = ip + suffix;
				this.subnetMask = mask + suffix;
			}
			FirewallInterface getInterface() {
				return item;
			}
			String getVlanText() {
				return vlanText;
			}
			String getMtu() {
				return mtu;
			}
			String getSecurityLevel() {
				return securityLevel;
			}
			String getBridgeGroups() {
				return bridgeGroups;
			}
			/**
			 * Index 0 holds the IPv4 text and each IPv6 address follows in collection order.
			 * getSubnetMasks and getIpPools build parallel arrays, so entries at the same index
			 * belong together.
			 */
			String[] getIpAddresses() {
                KeyedCollection<Ipv6InterfaceAddress> list = item.ipv6Config.getAddresses();
                String[] ip = new String[list.size() + 1];
                ip[0] = ipAddress;
                int ii = 1;
                java.util.Iterator ifas = list.iterator();
                while (ifas.hasNext()) {
                    Ipv6InterfaceAddress ifa = (Ipv6InterfaceAddress)ifas.next();
                    ip[ii++] = ifa.getAddress().toString();
                }
                return ip;
			}
			String[] getSubnetMasks() {
                KeyedCollection<Ipv6InterfaceAddress> list = item.ipv6Config.getAddresses();
                String[] ip = new String[list.size() + 1];
                ip[0] = subnetMask;
                int ii = 1;
                java.util.Iterator ifas = list.iterator();
                while (ifas.hasNext()) {
                    Ipv6InterfaceAddress ifa = (Ipv6InterfaceAddress)ifas.next();
                    // An IPv6 address without a prefix gets "", which keeps the arrays aligned.
                    if (ifa.getPrefix() != null) {
                        ip[ii++] = ifa.getPrefix().toString();
                    } else {
                        ip[ii++] = "";
                    }
                }
                return ip;
			}
			private String[] getIpPools() {
                KeyedCollection<Ipv6InterfaceAddress> list = item.ipv6Config.getAddresses();
                String[] ip = new String[list.size() + 1];
                ip[0] = item.getTextValue() == null ? "" : item.getTextValue();
                int ii = 1;
                java.util.Iterator ifas = list.iterator();
                while (ifas.hasNext()) {
                    Ipv6InterfaceAddress ifa = (Ipv6InterfaceAddress)ifas.next();
                    ip[ii++] = ifa.getIpPoolName() == null ? "" : ifa.getIpPoolName();
                }
                return ip;
			}
			String getSwitchPorts(){
				return switchPorts;
			}
			String getRestrictTraffic(){
				return restrictTraffic;
			}
			String getBackupInterface(){
				return backupInterface;
			}
		}
	}

	/**
	 * Holds a fixed 16 slots, filled by initColumns and changed by insertColumn and removeColumn,
	 * which keep the count at 16.
	 */
	class ColumnSet {

		private final int columnCount = 16;
		ColumnInfo[] columnList = null;

		public ColumnSet() {
			columnList = new ColumnInfo[columnCount];
			initColumns();
		}

		public ColumnInfo[] getColumns() {
			return columnList;
		}

		private int countVisible() {
			int trueCount = 0;
			for (int i = 0; i < columnList.length; i++) {
				if (columnList[i].visible)
					trueCount++;
			}
			return trueCount;
		}

		/**
		 * Only visible columns match, so the result is a table column index, or -1 when none
		 * matches.
		 */
		public int indexOfColumn(String columnTitle) {

			int index = -1;

			for (int i = 0; i < columnList.length; i++) {
				if (columnList[i].visible && columnList[i].title != null && columnList[i].title.equalsIgnoreCase(columnTitle)) {
					index = i;
					break;
				}
			}
			return index;
		}

		public String[] getVisibleNames() {
			String[] list = new String[countVisible()];

			int i = 0;
			for (int srcIndex = 0; srcIndex < columnList.length; srcIndex++) {
				if (columnList[srcIndex].visible) {
					if (columnList[srcIndex].title != null) {
						list[i++] = columnList[srcIndex].title;
					} else {
						list[i++] = "";
					}
				}
			}
			return list;
		}

		public int[] getVisibleWidths() {
			int[] list = new int[countVisible()];

			int i = 0;
			for (int srcIndex = 0; srcIndex < columnList.length; srcIndex++) {
				if (columnList[srcIndex].visible) {
					list[i++] = columnList[srcIndex].width;
				}
			}
			return list;
		}

		/**
		 * Slots without a title are left out, so the array can end with null entries if such a
		 * slot is visible.
		 */
		public Class<?>[] getVisibleClasses() {
			Class[] list = new Class[countVisible()];

			int i = 0;
			for (int srcIndex = 0; srcIndex < columnList.length; srcIndex++) {
				if (columnList[srcIndex].visible && columnList[srcIndex].title != null) {
					list[i++] = columnList[srcIndex].valueType;
				}
			}

			return list;
		}

		/**
		 * Places the new column right after the reference column and shifts the rest one slot
		 * right, dropping the last slot. With the reference at index 7, the new column lands at 8,
		 * old slots 8 to 14 move to 9 to 15, and the old slot 15 is dropped. An unknown title only
		 * logs an error.
		 */
		public void insertColumn(String refColumnTitle, ColumnInfo newColumn) {
			int i = 0;
			for (i = 0; i < columnList.length; i++) {
				if (columnList[i].title != null && columnList[i].title.equalsIgnoreCase(refColumnTitle)) {
					break;
				}
			}
			if (i < columnList.length) {
				//refColumnTitle is existing column. Insert the new one after it.
				ColumnInfo[] tempColumnList = new ColumnInfo[columnCount];
				System.arraycopy(columnList, 0, tempColumnList, 0, i + 1);
				tempColumnList[i + 1] = newColumn;
				System.arraycopy(columnList, i + 1, tempColumnList, i + 2, columnCount - (i + 2));
				System.arraycopy(tempColumnList, 0, columnList, 0, columnCount);
			} else {
				DeviceContext.logError("Error: Col Name not Found -" + refColumnTitle);
			}
		}

		/**
		 * Slots after the match shift one place left, so the remaining visible columns stay packed
		 * at the front.
		 */
		public void removeColumn(String targetColumnTitle) {
			int i = 0;

			for (i = 0; i < columnList.length; i++) {
				if (columnList[i].title != null && columnList[i].title.equalsIgnoreCase(targetColumnTitle)) {
					break;
				}
			}
			ColumnInfo[] tempColumnList = new ColumnInfo[columnCount];
			System.arraycopy(columnList, 0, tempColumnList, 0, i);
			System.arraycopy(columnList, i + 1, tempColumnList, i, columnCount - (i + 1));

			System.arraycopy(tempColumnList, 0, columnList, 0, columnCount);
		}

		public boolean isColumnVisible(String columnTitle) {
			for (int i = 0; i < columnList.length; i++) {
				if (columnList[i] != null) {//skip slots that were not initialised
					if (columnList[i].title != null && columnList[i].title.equalsIgnoreCase(columnTitle) && columnList[i].visible)
						return true;
				}
			}
			return false;
		}

		/**
		 * i moves past a slot only when its column is visible, so the next column overwrites a
		 * hidden one. Visible columns end up packed at the front in display order, every slot
		 * after them is invisible, and an index into this list equals the table column index.
		 */
		private void initColumns() {
			for (int i = 0; i < columnCount; i++) {
				columnList[i] = new ColumnInfo();
			}
			Firewall currentDevice = MainFrameController.currentDevice();
			// Secondary mode here comes from the device mode flag rather than isSecondaryState().
			boolean isSecondaryMode = (currentDevice.getModeFlag() == Firewall.secondaryState);
			boolean isFwsmFamily = currentDevice.isFwsmFamily();
			boolean isPhaseTwo = currentDevice.isPhaseTwo();

			int i = 0;
			columnList[i].title = INTERFACE_COLUMN;
			columnList[i].width = 160;
			// The Interface column is dropped on switch-port devices without bridge groups.
			columnList[i].visible = !switchPortsSupported || (switchPortsSupported && bridgeGroupSupported);
			columnList[i].valueType = ListItem.class;
			if(columnList[i].visible)
			  i++;

			columnList[i].title = NAME_COLUMN;
			columnList[i].width = 60;
			columnList[i].visible = true;
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = ZONE_COLUMN;
			columnList[i].width = 100;
			columnList[i].visible = zoneSupported;
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = ROUTE_MAP_COLUMN;
			columnList[i].width = 100;
			columnList[i].visible = routeMapSupported;
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = SWITCH_PORTS_COLUMN;
			columnList[i].width = 160;
			columnList[i].valueType = String.class;
			columnList[i].visible = switchPortsSupported;
			if(columnList[i].visible)
				i++;

			// Computed here because this set is built before the column title fields are initialised
			columnList[i].title = etherChannelSupported || bridgeGroupSupported ? "State" : "Enabled";
			columnList[i].width = 58;
			columnList[i].visible = true;
			columnList[i].valueType = RowDataProvider.ENABLED_CLASS;
			if(columnList[i].visible)
				i++;

			columnList[i].title = SECURITY_LEVEL_COLUMN;
			columnList[i].width = 56;
			columnList[i].visible = true;
			columnList[i].valueType = RowDataProvider.NUMBER_CLASS;
			if(columnList[i].visible)
				i++;

			columnList[i].title = IP_ADDRESS_COLUMN;
			columnList[i].width = 120;
			columnList[i].valueType = String[].class;
			// The address and mask columns are hidden in secondary mode except on FWSM-family
			// devices in phase two.
			columnList[i].visible = !isSecondaryMode || (isFwsmFamily && isPhaseTwo);
			if(columnList[i].visible)
				i++;

			columnList[i].title = SUBNET_MASK_COLUMN;
			columnList[i].width = 100;
			columnList[i].valueType = String[].class;
			columnList[i].visible = !isSecondaryMode || (isFwsmFamily && isPhaseTwo);
			if(columnList[i].visible)
				i++;

			columnList[i].title = IP_POOL_COLUMN;
			columnList[i].width = 80;
			columnList[i].valueType = String[].class;
			columnList[i].visible = AppState.isModeTwo() && !isSecondaryMode;
			if(columnList[i].visible)
				i++;
			
			columnList[i].title = RESTRICT_TRAFFIC_COLUMN;
			columnList[i].width = 90;
			columnList[i].valueType = String.class;
			columnList[i].visible = currentDevice.isFeatureEnabled(70);
			if(columnList[i].visible)
				i++;

			columnList[i].title = BACKUP_INTERFACE_COLUMN;
			columnList[i].width = 90;
			columnList[i].valueType = String.class;
			columnList[i].visible = currentDevice.isFeatureEnabled(71);
			if(columnList[i].visible)
				i++;

			columnList[i].title = "Bridge Groups";
			columnList[i].width = 80;
			columnList[i].valueType = Integer.class;
			columnList[i].visible = currentDevice.isFeatureEnabled(55);
			if(columnList[i].visible)
				i++;

			columnList[i].title = "VLAN";
			columnList[i].width = 60;
			columnList[i].valueType = VlanKey.class;
			// Starts visible only in secondary mode; updateColumns may add or remove it later.
			columnList[i].visible = isSecondaryMode;
			if(columnList[i].visible)
				i++;

			columnList[i].title = SECONDARY_VLAN_COLUMN;
			columnList[i].width = 60;
			columnList[i].valueType = String.class;
			columnList[i].visible = !isSecondaryMode && MainFrameController.currentDevice().isFeatureEnabled(324);
			if(columnList[i].visible)
				i++;

			columnList[i].title = REDUNDANT_COLUMN;
			columnList[i].width = 60;
			columnList[i].visible =  redundantSupported && !etherChannelSupported ;
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = etherChannelSupported || bridgeGroupSupported ? "Group" : "Member";
			columnList[i].width = 100;
			columnList[i].visible =  redundantSupported || etherChannelSupported || bridgeGroupSupported;
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = etherChannelSupported || bridgeGroupSupported ? "Type" : "Management\nOnly";
			columnList[i].width = 180;
			columnList[i].valueType = String.class;
			// The title is never null here, so the column shows when flag 55 is off, or on
			// FWSM-family devices in secondary mode.
			columnList[i].visible = ((columnList[i].title != null && !currentDevice.isFeatureEnabled(55)) || isSecondaryMode && isFwsmFamily);

			if (columnList[i].visible)
				i++;

			columnList[i].title = "MTU";
			columnList[i].width = 60;
			columnList[i].visible = true;
			columnList[i].valueType = RowDataProvider.NUMBER_CLASS;
			if(columnList[i].visible)
				i++;

			columnList[i].title = ACTIVE_MAC_COLUMN;
			columnList[i].width = 100;
			// The MAC columns are hidden on FWSM-family devices, since loadInterfaceMacs fills
			// them.
			columnList[i].visible = !(isFwsmFamily);
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = STANDBY_MAC_COLUMN;
			columnList[i].width = 100;
			columnList[i].visible = !(isFwsmFamily);
			columnList[i].valueType = String.class;
			if(columnList[i].visible)
				i++;

			columnList[i].title = "Description";
			columnList[i].width = 400;
			columnList[i].visible = true;
			columnList[i].valueType = RowDataProvider.DESCRIPTION_CLASS;
			if(columnList[i].visible)
				i++;
		}
	}

	/**
	 * Drop-down behind the Add button, with one menu item per add action that exists.
	 */
	class AddInterfacePopup extends JPopupMenu {
		AddInterfacePopup(InterfacesPanel controller) {
			addMenuItems(this, controller);
		}
		void addMenuItems(JComponent item, InterfacesPanel controller) {
			Firewall features = MainFrameController.currentDevice();

			// Non-standalone phase two devices with flag 281 get only the VNI entry; the others
			// get the routed, Ethernet, redundant, EtherChannel and VNI entries their flags allow.
			// A bridge group entry is added in both cases when supported and not standalone.
			if (features.isPhaseTwo() && !standalone && features.isFeatureEnabled(281)) {
				item.add(new JMenuItem(controller.vniAction));
			} else {
				if (controller.routedAction != null) {
					item.add(new JMenuItem(controller.routedAction));
				}

                if (singleInterfaceMode) {
                  item.add(new JMenuItem(controller.ethernetAction));
                }
				
				if (!singleInterfaceMode && redundantSupported) {
					item.add(new JMenuItem(controller.redundantAction));
				}
				if (etherChannelSupported) {
					item.add(new JMenuItem(controller.etherChannelAction));
				}

				if (vniSupported) {
                    item.add(new JMenuItem(controller.vniAction));
				}
			}
			if (bridgeGroupSupported && !standalone) {
				item.add(new JMenuItem(controller.bridgeGroupAction));
			}
		}
	}

	/**
	 * Runs the flow-control CLI query synchronously and parses its text.
	 */
	public static HashMap<String, String> loadFlowControlMap(Firewall device) {
		// The device output of the command, run through the shared CLI executor.
		return parseFlowControl(MainFrameController.getConfigHelper().handle("show int | grep Interface|flow"));
	}

	/**
	 * Reads lines such as "Interface GigabitEthernet0/1 ..." to set the current name, then lines
	 * containing "output flow control is on" to record a state. Values other than "on" or "off"
	 * and Port-channel names are skipped. Null or empty output gives an empty map.
	 */
	static HashMap<String, String> parseFlowControl(String output) {
		HashMap map = new HashMap();
		if (output != null && output.length() != 0) {
			StringTokenizer lines = new StringTokenizer(output, "\n");
			String interfaceName = "";
			while (lines.hasMoreTokens()) {
				String line = lines.nextToken();
				StringTokenizer words = new StringTokenizer(line, " ");
				if (words.nextToken().trim().equals("Interface")) {
					interfaceName = words.nextToken();
					continue;
				}
				int pos = line.indexOf("output flow control is ");
				if (pos >= 0) {
					String state = line.substring(pos + "output flow control is ".length()).trim();
					if (!state.equals("on") && !state.equals("off") || interfaceName.startsWith("Port-channel")) {
						continue;
					}
					map.put(interfaceName, state);
				}
			}
			return map;
		}
		return map;
	}

}

