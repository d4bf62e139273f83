/*
 * Backs the firewall interfaces configuration page: it lists every visible interface in a sortable
 * table, lets the user add, edit and delete interfaces through editor dialogs, and writes global
 * interface options back to the device model. Device feature flags, read once when the panel is
 * built, choose which add actions, tabs and table columns exist. refresh copies the device's ports
 * into the table through InterfaceTableModel, whose rows are precomputed InterfaceRow snapshots
 * laid out by ColumnConfig. The add and edit paths share the pendingInterfaceType field, which
 * must be set before an InterfaceEditor is set up. commit first copies the checkbox options into
 * the device model with save, then collects pending changes and sends them as commands. Static
 * helpers validate interface names, subinterface IDs and IP addresses, and parse CLI output for
 * MAC addresses and flow control.
 */
package com.cisco.pdm.interfaces;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.swing.table.dnd.ColumnClasses;
import com.cisco.common.gui.widgets.table.ComboItem;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.gui.table.list.ListTableModel;
import com.cisco.common.task.Activatable;
import com.cisco.common.util.DnsNameUtil;
import com.cisco.pdm.cli.ConfigLoader;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.InterfaceCollection;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.SwitchInterface;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.nat.ComparableIpAddress;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.CliCommand;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.GuiWorker;
import com.cisco.pdm.ui.HelpConstants;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.InterfacePortPanel;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.AdminStateRules;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.models.ClusterInterfaceTableModel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel registers itself as the action, item, selection and tab-change listener for its own
 * buttons and checkboxes, so actionPerformed, itemStateChanged, valueChanged and stateChanged all
 * dispatch on the event source or action command.
 */
public class InterfaceConfigPanel extends ConfigPanel implements ButtonEnabler.BridgeGroupHost, ItemListener, ListSelectionListener, Activatable, ChangeListener {

    /**
     * Holds either a ClusterInterfaceTableModel or an InterfaceTableModel, chosen by initTable
     * from clusterMode; validate walks its rows to count management-only interfaces.
     */
    private EntryTableModel<Object> tableModel;

    public JPanel mainPanel;

    /**
     * Device captured during field initialization; the feature flags below are computed from it
     * once, before the constructor body runs, while most methods fetch the current device again
     * through AsdmMainWindow.
     */
    Firewall firewall = AsdmMainWindow.getFirePowerDevice();

    /**
     * Unlike the other flags, this one is read again in the constructor and in refresh, so it
     * follows feature 55 each time the page reloads.
     */
    private boolean transparentMode = firewall.hasFeature(55);

    private boolean switchMode = firewall.hasFeature(62);

    private boolean vlanInterfacesMode = firewall.hasFeature(67);

    private boolean redundantSupported = firewall.hasFeature(99);

    /**
     * True when either feature 203 or feature 367 is present; it also switches several column
     * labels and cell texts from the plain Yes/No style to the State/Group style.
     */
    private boolean bridgeGroupSupported = firewall.hasFeature(203)
            || firewall.hasFeature(367);

    private boolean etherChannelSupported = firewall.hasFeature(201);

    private boolean vniSupported = firewall.hasFeature(281);

    boolean ethernetMode = firewall.isEthernetMode();

    /**
     * Static, so it is shared by every instance; each constructor overwrites it from
     * isLimitedLicense, and InterfaceContextMenu reads it when building the add menu.
     */
    private static boolean limitedLicense;

    /**
     * Replaced by the constructor argument; true selects the cluster table model and the cluster
     * edit and add-EtherChannel buttons instead of the normal edit, delete and option controls.
     */
    private boolean clusterMode = false;

    private boolean zoneSupported = firewall.hasFeature(268);

    private boolean routeMapSupported = firewall.hasFeature(283) && !firewall.isMultiMode();

    private boolean vtiSupported = firewall.hasFeature(375)
            || firewall.hasFeature(419)
            || firewall.hasFeature(439);

    private boolean vlanSupported = firewall.supportsVlanInterfaces();

    /**
     * Interface-kind code handed to InterfaceEditor.setupTabs: add actions set 1, 2, 5, 9, 11, 12,
     * 14, 16 or 18 before calling addInterface, and getEditDialogTitle sets 3, 4, 6, 8, 10, 13,
     * 15, 17 or 19 before an edit; addInterface and showHwPropertiesDialog also branch on it.
     */
    int pendingInterfaceType = 0;

    static int counter = 0;

    public static final String YES_LABEL = "Yes";

    public static final String NO_LABEL = "No";

    public static final String YES_TEXT = "Yes";

    public static final String NO_TEXT = "No";

    /**
     * Appended to both the address and the mask text of a PPPoE or DHCP interface by
     * InterfaceRow.applyPppoeOrDhcp.
     */
    public static final String DHCP_SUFFIX = " (DHCP)";

    public static final String PPPOE_SUFFIX = " (PPPoE)";

    public static final String STATIC_LABEL = "static";

    public static final String NONE_VALUE = "none";

    public static final String NA_LABEL = "N/A";

    /**
     * Column layout for the standard table; it is built during field initialization, so its
     * initColumns sees only the outer fields declared before this one.
     */
    ColumnConfig columns = new ColumnConfig();

    private static final String COLUMN_INTERFACE = "Interface";

    private static final String COLUMN_NAME = "Name";

    private static final String COLUMN_ZONE = "Zone";

    private static final String COLUMN_ROUTE_MAP = "Route Map";

    private static final String COLUMN_REDUNDANT = "Redundant";

    /**
     * Header of the membership column; getValueAt matches it case-insensitively to route cells to
     * getPortColumnValue.
     */
    private final String memberColumnLabel = (!etherChannelSupported && !bridgeGroupSupported) ? "Member"
            : "Group";

    private static final String COLUMN_SWITCH_PORTS = "Switch Ports";

    /**
     * updateStateColumn compares this label with "State" to choose between the Enabled/Disabled
     * and Yes/No wording when it rewrites a row.
     */
    private String enabledColumnLabel = (!etherChannelSupported && !bridgeGroupSupported) ? "Enabled" : "State";

    /**
     * The embedded newline splits the header over two lines; getValueAt and updateVlanColumn look
     * columns up by this exact text, so a change here must match everywhere it is compared.
     */
    private static final String COLUMN_SECURITY_LEVEL = "Security\nLevel";

    private static final String COLUMN_IP_ADDRESS = "IP Address";

    private static final String COLUMN_SUBNET_MASK = "Subnet Mask\nPrefix Length";

    private static final String COLUMN_IP_POOL = "IP Address\nPool";

    private static final String COLUMN_RESTRICT_TRAFFIC = "Restrict\n Traffic flow";

    private static final String COLUMN_BACKUP_INTERFACE = "Backup\n Interface";

    private static final String COLUMN_PRIMARY_MAC = "Primary\n MAC Address";

    private static final String COLUMN_SECONDARY_MAC = "Secondary\n MAC Address";

    private static final String COLUMN_SECONDARY_VLAN = "Secondary VLAN";

    private InterfacesPanel interfacePanel;

    /**
     * Recomputed by refresh as single context plus VLAN subinterface support, and read by
     * updateVlanColumn to decide whether the VLAN column belongs in the table.
     */
    private boolean vlanSubinterfaces;

    /**
     * Used only when transparentMode or switchMode is set; getContainer then returns it instead of
     * the bare interface panel.
     */
    private JTabbedPane tabs;

    BridgePanel bridgePanel;

    EditableTablePanel switchPortPanel;

    BridgeGroupActions bridgeGroupController;

    SwitchPortMonitorController switchPortController;

    /**
     * Speed chosen in the EtherChannel hardware dialog, stored only when that dialog returns 1.
     */
    String hardwarePropsValue1;

    /**
     * Duplex chosen in the EtherChannel hardware dialog, stored together with hardwarePropsValue1.
     */
    String hardwarePropsValue2;

    /**
     * Each action stays null unless its feature is supported; InterfaceContextMenu adds menu items
     * only under the same conditions, so the two checks must change together.
     */
    protected Action interfaceAction, redundantInterfaceAction, etherChannelAction, bridgeGroupAction, vniAction,
            ethernetInterfaceAction, vtiAction, vlanInterfaceAction;

    /**
     * Built in the non-cluster constructor path after the actions exist; the Add button's action
     * shows it just below the button.
     */
    protected JPopupMenu addPopupMenu;

    /**
     * Maps an interface name to "on" or "off" as parsed from the CLI output; Port-channel entries
     * are left out.
     */
    Map<String, String> flowControlMap;

    Vector<String> pendingWarnings;

    /**
     * Sorts the VLAN column: nulls first, then, when both texts start with "Vlan" or "vlan", the
     * parts after those four letters are compared with DnsNameUtil.compareNatural, so "Vlan10"
     * against "vlan9" compares "10" with "9"; any other pair falls back to case-sensitive
     * String.compareTo.
     */
    private static final Comparator<Object> vlanComparator = new Comparator<Object>() {

        @Override
        public int compare(Object object1, Object object2) {
            if (object1 == null) {
                return object2 == null ? 0 : -1;
            }
            if (object2 == null) {
                return 1;
            }
            String s1 = object1.toString();
            String s2 = object2.toString();
            if ((s1.startsWith("Vlan") || s1.startsWith("vlan")) && (s2.startsWith("Vlan") || s2.startsWith("vlan"))) {
                return DnsNameUtil.compareNatural(s1.substring(4), s2.substring(4));
            }
            return s1.compareTo(s2);
        }

    };

    /**
     * Marker class used only as a column class, so ObjectComparatorManager can tie vlanComparator
     * to the VLAN column.
     */
    static class VlanColumnType {

    }

    /**
     * Marker class registered with subinterfaceComparator in initTable.
     */
    static class SubinterfaceKey {

    }

    /**
     * Orders interface names: non-strings first, then each name is split at its first dot into a
     * base and a subinterface ID, which is "-1" when there is no dot. Starting at the shorter
     * base's length, the index steps back while both bases hold a digit at the same position; the
     * text before it is compared as plain strings, then the digit tails (empty becomes "-1") and
     * the IDs with compareNatural. For "eth1.20" against "eth1.3" the bases tie on "eth" and "1",
     * so "20" is compared with "3".
     */
    public static final Comparator<Object> subinterfaceComparator = new Comparator<Object>() {
        @Override
        public int compare(Object v1, Object v2) {
            if (!(v1 instanceof String)) {
                return (!(v2 instanceof String)) ? 0 : -1;
            }
            if (!(v2 instanceof String)) {
                return 1;
            }
            String s1 = (String) v1;
            String s2 = (String) v2;
            String dot1 = "-1";
            String dot2 = "-1";
            int dotpos1 = s1.indexOf(".");
            if (dotpos1 >= 0) {
                dot1 = s1.substring(dotpos1 + 1);
                s1 = s1.substring(0, dotpos1);
            }
            int dotpos2 = s2.indexOf(".");
            if (dotpos2 >= 0) {
                dot2 = s2.substring(dotpos2 + 1);
                s2 = s2.substring(0, dotpos2);
            }
            int i = Math.min(s1.length(), s2.length());
            while (i > 0 && Character.isDigit(s1.charAt(i - 1)) && Character.isDigit(s2.charAt(i - 1))) {
                i--;
            }
            int res = s1.substring(0, i).compareTo(s2.substring(0, i));
            if (res != 0) {
                return res;
            }
            String s1i = s1.substring(i);
            String s2i = s2.substring(i);
            if ("".equals(s1i)) {
                s1i = "-1";
            }
            if ("".equals(s2i)) {
                s2i = "-1";
            }
            res = DnsNameUtil.compareNatural(s1i, s2i);
            if (res != 0) {
                return res;
            }
            return DnsNameUtil.compareNatural(dot1, dot2);
        }
    };

    /**
     * Registered for String[] columns such as IP Address, whose cells hold the IPv4 text first and
     * IPv6 entries after it. Each array is reduced to its first non-empty element, falling back to
     * index 0 when all are empty; empty values sort before any address, and two non-empty values
     * are compared as ComparableIpAddress, so ["", "2001:db8::1"] is ordered by its second
     * element.
     */
    public static final Comparator<Object[]> rowComparator = new Comparator<Object[]>() {
        @Override
        public int compare(Object[] first, Object[] second) {
            int col1 = 0;
            int col2 = 0;
            for (int i = 0; i < first.length; i++) {
                if (!ObjectComparator.isEmptyValue((String) first[i])) {
                    col1 = i;
                    break;
                }
            }
            for (int i = 0; i < second.length; i++) {
                if (!ObjectComparator.isEmptyValue((String) second[i])) {
                    col2 = i;
                    break;
                }
            }
            String first1 = (String) first[col1];
            String second1 = (String) second[col2];
            if (ObjectComparator.isEmptyValue(first1) && ObjectComparator.isEmptyValue(second1)) {
                return 0;
            } else if (ObjectComparator.isEmptyValue(first1)) {
                return -1;
            } else if (ObjectComparator.isEmptyValue(second1)) {
                return 1;
            } else {
                ComparableIpAddress a1 = new ComparableIpAddress(first1);
                ComparableIpAddress a2 = new ComparableIpAddress(second1);
                return a1.compareTo(a2);
            }
        }
    };

    /**
     * Used by refresh's TreeSet: anything that is not a FirewallInterface sorts first, and
     * interfaces are ordered by their raw display names through subinterfaceComparator, so two
     * interfaces whose names compare as equal keep only the first one added to the set.
     */
    public static Comparator<Object> interfaceComparator = new Comparator<Object>() {
        @Override
        public int compare(Object o, Object o2) {
            if (!(o instanceof FirewallInterface)) {
                return (!(o2 instanceof FirewallInterface)) ? 0 : -1;
            }
            if (!(o2 instanceof FirewallInterface)) {
                return 1;
            }
            FirewallInterface i1 = (FirewallInterface) o;
            FirewallInterface i2 = (FirewallInterface) o2;
            String n1 = i1.getDisplayNameRaw();
            String n2 = i2.getDisplayNameRaw();
            return subinterfaceComparator.compare(n1, n2);
        }
    };

    /**
     * The order matters here: the tabbed pane and interface panel must exist before actions are
     * wired, initTable must run before listeners query the table, and the add popup menu is built
     * only after the actions it shows have been created.
     */
    public InterfaceConfigPanel(PageHost pageHost, ManagerApplet context, Boolean clusterMode) {

        super(pageHost, context);

        this.clusterMode = clusterMode;

        this.tabs = new JTabbedPane();

        limitedLicense = isLimitedLicense();

        interfacePanel = new InterfacesPanel(clusterMode);

        // Any of these features switches the Add button to a popup of typed actions; bridge-group
        // actions are created first, and createInterfaceActions then replaces interfaceAction and
        // the Add button action when it also runs.
        if (redundantSupported || etherChannelSupported || bridgeGroupSupported) {
            if (bridgeGroupSupported) {
                createBridgeGroupActions();
            }
            if (redundantSupported || etherChannelSupported) {
                createInterfaceActions();
            }
        } else {
            // Without those features the Add button keeps its own action command, which
            // actionPerformed matches by its "Add" prefix, and the type stays at 1 for a plain
            // interface.
            pendingInterfaceType = 1;
            interfacePanel.addButton.addActionListener(this);
        }

        if (clusterMode) {
            interfacePanel.clusterEditButton.addActionListener(this);
            // A cluster member gets no Add EtherChannel button; only other units wire it to this
            // panel.
            if (firewall.isClusterMember()) {
                interfacePanel.addEtherChannelButton.setVisible(false);
            } else {
                interfacePanel.addEtherChannelButton.addActionListener(this);
            }
        } else {
            interfacePanel.editButton.addActionListener(this);
            interfacePanel.deleteButton.addActionListener(this);
            interfacePanel.sameSecurityTrafficCheck.addItemListener(this);
            interfacePanel.sameInterfaceTrafficCheck.addItemListener(this);
            interfacePanel.jumboFrameCheck.addActionListener(this);
            interfacePanel.autoMacCheck.addActionListener(this);
            interfacePanel.addButton.setVisible(true);
            interfacePanel.deleteButton.setVisible(true);
            // Lets the MAC prefix field drive the page's Apply button.
            interfacePanel.prefixField.setApplyButton(getApplyButton());
        }


        interfacePanel.table.setListener(this);
        interfacePanel.table.setEditText("Edit");

        initTable();

        if (!clusterMode) {

            // The jumbo-frame checkbox stays enabled only on a non-Ethernet-mode device that has
            // feature 114 and is not clustered; in every other case it is disabled.
            if (!ethernetMode
                    && firewall.hasFeature(114)
                    && !firewall.isClustered()) {

            } else {
                FormBuilder.setComponentEnabled(interfacePanel.jumboFrameCheck, false);
            }

            if (firewall.isMultiMode()) {
                FormBuilder.setComponentEnabled(interfacePanel.sameInterfaceTrafficCheck, false);
            }

            // Runs a CLI command while the panel is being built, so constructing the page needs a
            // working command channel.
            flowControlMap = loadFlowControlMap(AsdmMainWindow.getFirePowerDevice());

            // Read-only sessions hide Add and Delete and relabel Edit as View; actionPerformed
            // handles both "Edit" and "View" commands the same way.
            if (getContext().isReadOnlyMode()) {
                interfacePanel.addButton.setVisible(false);
                interfacePanel.editButton.setText("View");
                interfacePanel.deleteButton.setVisible(false);
            } else {
                ButtonEnabler buttonEnabler = new ButtonEnabler(this, interfacePanel.table, interfacePanel.editButton,
                        interfacePanel.deleteButton);
                // In active-active mode the edit and delete buttons follow whether the device
                // reports at least one module.
                if (firewall.isActiveActive()) {
                    buttonEnabler.setEnabledState(AsdmDeviceUtils.getModuleCount(firewall) > 0);
                }
            }

            interfacePanel.table.getSelectionModel().addListSelectionListener(this);
            addPopupMenu = new InterfaceContextMenu(this);

            // Transparent mode takes priority: a device that is both transparent and in switch
            // mode gets only the bridge-group tab.
            transparentMode = firewall.hasFeature(55);
            if (transparentMode) {
                addTransparentTab();
            } else if (switchMode) {
                addSwitchPortsTab();
            }

            // Each tab switch shows the help page that getHelpKey picks for the selected tab.
            this.tabs.addChangeListener(this);
        }
    }

    public InterfacesPanel getInterfacePanel() {
        return interfacePanel;
    }

    public String getTitle() {
        return "";
    }

    public Map<String, String> getFlowControlMap() {
        return flowControlMap;
    }

    /**
     * Every action sets pendingInterfaceType before calling addInterface, because addInterface and
     * the editor both read that field; reversing the two calls would open the dialog for the
     * previous kind.
     */
    private void createInterfaceActions() {
        interfaceAction = new AbstractAction("Interface...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                pendingInterfaceType = 1;
                addInterface();
            }
        };

        // Ethernet and redundant actions exclude each other: the Ethernet one exists only in
        // Ethernet mode, the redundant one only outside it.
        if (ethernetMode) {
            ethernetInterfaceAction = new AbstractAction("Ethernet Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 14;
                    addInterface();
                }
            };
        }

        if (!ethernetMode && redundantSupported) {
            redundantInterfaceAction = new AbstractAction("Redundant Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 2;
                    addInterface();
                }
            };
        }

        if (etherChannelSupported) {
            etherChannelAction = new AbstractAction("EtherChannel Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 5;
                    addInterface();
                }
            };
        }

        if (vniSupported) {
            vniAction = new AbstractAction("VNI Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 12;
                    addInterface();
                }
            };
        }

        // The VTI action additionally requires FeatureFlags2.isDisabled to be false;
        // InterfaceContextMenu repeats the same two conditions.
        if (!FeatureFlags2.isDisabled()) {
            if (vtiSupported) {
                vtiAction = new AbstractAction("VTI Interface...") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        pendingInterfaceType = 16;
                        addInterface();
                    }
                };
            }
        }

        if (vlanSupported) {
            vlanInterfaceAction = new AbstractAction("Vlan Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 18;
                    addInterface();
                }
            };
        }

        // Replaces the Add button's action so a click opens addPopupMenu below the button rather
        // than adding a plain interface.
        JButton addButton = interfacePanel.getAddButton();
        Action add = new AbstractAction("Add", new ImageIcon(IconResources.ADD_ICON)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component c = (Component) e.getSource();
                addPopupMenu.show(c, 0, c.getHeight());
            }
        };
        addButton.setAction(add);
        // 10 is SwingConstants.LEADING, so the label sits before the icon.
        addButton.setHorizontalTextPosition(10);
    }

    /**
     * Creates the plain Interface action only in switch mode; when redundant or EtherChannel
     * support also exists, createInterfaceActions runs next and overwrites both interfaceAction
     * and the Add button's action.
     */
    private void createBridgeGroupActions() {

        if (switchMode) {
            interfaceAction = new AbstractAction("Interface...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pendingInterfaceType = 1;
                    addInterface();
                }
            };
        }

        bridgeGroupAction = new AbstractAction("Bridge Group Interface...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                pendingInterfaceType = 9;
                addInterface();
            }
        };

        JButton addButton = interfacePanel.getAddButton();
        Action add = new AbstractAction("Add", new ImageIcon(IconResources.ADD_ICON)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component c = (Component) e.getSource();
                addPopupMenu.show(c, 0, c.getHeight());
            }
        };
        addButton.setAction(add);
        addButton.setHorizontalTextPosition(10);
    }

    /**
     * Puts the interface list in the first tab and a switch-port table in the second; the
     * controller receives the edit events and loads its data before the tab is added.
     */
    private void addSwitchPortsTab() {
        tabs.add("Interfaces", interfacePanel);
        switchPortPanel = new EditableTablePanel();
        switchPortController = new SwitchPortMonitorController(this, switchPortPanel);

        switchPortPanel.editButton.addActionListener(switchPortController);
        switchPortPanel.table.setListener(switchPortController);
        switchPortPanel.table.setEditText("Edit");

        switchPortController.initData();
        tabs.add("Switch Ports", switchPortPanel);
    }

    /**
     * Puts the interface list in the first tab and the bridge-group table in the second, with a
     * separate controller handling its add, edit and delete buttons and a ButtonEnabler keeping
     * those buttons in step with selection.
     */
    private void addTransparentTab() {
        tabs.add("Transparent Interfaces", interfacePanel);
        bridgePanel = new BridgePanel();
        bridgeGroupController = new BridgeGroupActions(this, bridgePanel);

        bridgePanel.addButton.addActionListener(bridgeGroupController);
        bridgePanel.editButton.addActionListener(bridgeGroupController);
        bridgePanel.deleteButton.addActionListener(bridgeGroupController);
        bridgePanel.table.setListener(bridgeGroupController);
        bridgePanel.table.setEditText("Edit");

        bridgeGroupController.initTable();
        bridgePanel.addButton.setVisible(true);
        bridgePanel.deleteButton.setVisible(true);

        new ButtonEnabler(bridgeGroupController, bridgePanel.table, bridgePanel.editButton, bridgePanel.deleteButton);
        tabs.add("Bridge Groups", bridgePanel);
    }

    /**
     * Callers embed whatever this returns, so the tabbed pane is used only when one of the tab
     * builders ran.
     */
    @Override
    public Container getContainer() {
        if (transparentMode || switchMode) {
            return tabs;
        }
        return interfacePanel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        HelpConstants.show(getHelpKey());
    }

    /**
     * Picks the help page from the mode and selected tab: in transparent or VLAN-interfaces mode
     * tab 0 gets the interfaces page and any other tab the bridge-group or switch page; otherwise
     * single-context devices get "interfaces" and multi-context ones "interfaces_context".
     */
    public String getHelpKey() {
        if (transparentMode) {
            if (tabs.getSelectedIndex() == 0) {
                return "config_interfaces_trans_tab";
            } else {
                return "config_bridge_group";
            }
        }

        if (vlanInterfacesMode) {
            if (tabs.getSelectedIndex() == 0) {
                return "config_interfaces_vlan_interfaces";
            } else {
                return "config_interfaces_switch";
            }
        }

        if (AsdmMainWindow.getFirePowerDevice().isSingleContext()) {
            return "interfaces";
        }

        return "interfaces_context";
    }

    public ListTable getTable() {
        return interfacePanel.table;
    }

    /**
     * Installs a fresh model; 0 is JTable.AUTO_RESIZE_OFF, so the widths from ColumnConfig are
     * kept. In cluster mode the cluster model supplies its own columns and only the
     * SubinterfaceKey and String[] comparators are registered.
     */
    public void initTable() {
        tableModel = clusterMode ? new ClusterInterfaceTableModel() : new InterfaceTableModel();
        interfacePanel.table.setModel(tableModel);
        interfacePanel.table.setAutoResizeMode(0);
        if (!clusterMode) {

            interfacePanel.table.setColumnWidths(columns.getVisibleWidths());
            tableModel.setColumnNames(columns.getVisibleColumnNames());
            tableModel.setColumnClasses(columns.getVisibleClasses());

            // Comparators are registered by column class, which is why the VLAN column uses the
            // VlanColumnType marker class rather than String.
            ObjectComparatorManager.registerComparator(VlanColumnType.class, vlanComparator);
        }

        ObjectComparatorManager.registerComparator(SubinterfaceKey.class, subinterfaceComparator);
        ObjectComparatorManager.registerComparator(String[].class, rowComparator);

        interfacePanel.table.setShowGrid(true);
    }

    /**
     * Keeps the VLAN column in step with vlanSubinterfaces and switchMode: it is inserted after
     * the subnet-mask column when that is visible, otherwise after the security-level column, and
     * the table headers, widths and classes are rebuilt from ColumnConfig.
     */
    private void updateVlanColumn() {
        if (clusterMode) {
            TableUtils.autoResizeAllColumns(interfacePanel.table);
            return;
        }
        if (((vlanSubinterfaces || switchMode)) && !columns.hasVisibleColumn("VLAN")) {
            ColumnSpec spec = new ColumnSpec();
            spec.columnName = "VLAN";
            spec.visible = true;
            spec.columnWidth = 80;
            spec.columnClass = VlanColumnType.class;
            if (columns.hasVisibleColumn(COLUMN_SUBNET_MASK)) {
                columns.insertColumn(COLUMN_SUBNET_MASK, spec);
            } else {
                columns.insertColumn(COLUMN_SECURITY_LEVEL, spec);
            }
            ListTableModel listModel = interfacePanel.table.getListModel();
            interfacePanel.table.setColumnWidths(columns.getVisibleWidths());
            listModel.setHeaders(columns.getVisibleColumnNames());
            listModel.setColumnTypes(columns.getVisibleClasses());
        } else if (!switchMode && !vlanSubinterfaces && columns.hasVisibleColumn("VLAN")) {
            interfacePanel.table.removeColumn(columns.indexOfColumn("VLAN"));
            columns.removeColumn("VLAN");
        }
    }

    /**
     * Speed and duplex are copied from the editor only when the dialog result is 1; any other
     * result leaves the previous values in place.
     */
    void showEtherChannelHwDialog(String ifName, Component parent, boolean clusterMode) {
        InterfacePortPanel hwPanel = new InterfacePortPanel();
        PortSpeedDuplexEditor editor = new PortSpeedDuplexEditor(this, hwPanel, ifName, clusterMode);
        int res = DialogHelper.showHwDialog(parent, "Hardware Properties", true, hwPanel, "OK", "Cancel", "Help",
                editor, "etherchannel_hw_props");

        if (res == 1) {
            hardwarePropsValue1 = editor.speed;
            hardwarePropsValue2 = editor.duplex;
        }
    }

    /**
     * Only types 1 and 3 (plain add and plain edit) get a help key; other kinds open the dialog
     * with an empty key.
     */
    void showHwPropertiesDialog(FirewallInterface fi, Component parent, boolean clusterMode) {
        InterfacePortPanel hwPanel = new InterfacePortPanel();
        InterfaceHwDialog hwDialog = new InterfaceHwDialog(this, hwPanel, fi.getDisplayNameRaw(), clusterMode);

        String helpKey = "";
        if (pendingInterfaceType == 1
                || pendingInterfaceType == 3) {
            helpKey = "interface_hw_props";
        }

        DialogHelper.showHwDialog(parent, "Hardware Properties", true, hwPanel, "OK", "Cancel", "Help",
                hwDialog, helpKey);

    }

    /**
     * Returns true only when the device is unlocked, not active-active, not in switch mode, and
     * either single-context or limited-license, and the interface is physical, not a subinterface
     * and not reserved; every other case, including null, yields false. isReadOnly is its
     * negation.
     */
    public boolean isInterfaceEditable(FirewallInterface fi) {
        if (fi == null) {
            return false;
        }
        boolean result = false;

        Firewall firewallInstance = AsdmMainWindow.getFirePowerDevice();
        if (firewallInstance.isLocked()) {
            return false;
        }

        boolean isPhysicalInterface = fi.isPhysical()
                && !fi.isSubinterface();

        boolean editableLogical = fi.isPhysical()
                && !fi.isSubinterface() && (!fi.isReserved());

        if (!firewallInstance.isActiveActive() && !switchMode) {
            if (firewallInstance.isSingleContext()
                    || isLimitedLicense()) {
                return editableLogical;
            }
        }

        return result;
    }

    /**
     * Returns an error message, or null when the ID is usable. The ID must parse as a long and
     * pass FirewallInterface.getSubinterfaceError; then "parent.id", for example
     * "GigabitEthernet0/1.10", and with VLAN support "vlan10" must not name an existing
     * non-deleted port. A match with the selected interface is allowed only when allowSelection is
     * true, so an edit can keep its own ID.
     */
    public String validateSubinterfaceId(String holesInterfaceName, String id, boolean allowSelection) {
        long intId = -1;
        String id2 = null;
        if (id == null || id.length() == 0) {
            return "The Subinterface ID cannot be empty";
        }
        try {
            intId = Long.parseLong(id);
        } catch (Exception e) {
            return "Incorrect Subinterface ID. \n";
        }
        if (FirewallInterface.getSubinterfaceError(intId) == 16) {
            return "The value of Subinterface ID must be between 1 and 4294967295.";
        }

        String name1 = holesInterfaceName + '.' + id;
        FirewallInterface fi = AsdmMainWindow.getFirePowerDevice().findPort(name1);
        if (fi != null && !fi.isDeleted() && (fi != getSelectedInterface() || !allowSelection)) {
            return "Subinterface ID " + id + " already exists for " + holesInterfaceName
                    + ".";
        }

        if (vlanSupported) {
            id2 = "vlan" + id;
            fi = AsdmMainWindow.getFirePowerDevice().findPort(id2);
            if (fi != null && !fi.isDeleted() && (fi != getSelectedInterface() || !allowSelection)) {
                return "Subinterface ID " + id + " already exists for " + fi.getDisplayNameRaw() + ".";
            }
        }

        return null;
    }

    /**
     * Counts secured interfaces against a limit that depends on the device: the licensed VLAN
     * maximum in active-active mode, the licensed interface maximum without feature 67, and
     * otherwise the value from FirewallInterface.getVlanLimit.
     */
    private static boolean isVlanLimitReached() {
        Firewall fw = AsdmMainWindow.getFirePowerDevice();
        int count = fw.countSecuredInterfaces();

        if (fw.isActiveActive()) {
            return count >= fw.getLicense().getMaxVlans();
        } else if (!fw.hasFeature(67)) {
            return count >= fw.getLicense().getMaxInterfaces();
        }
        return FirewallInterface.getVlanLimit(fw.isMultiMode()) == count;
    }

    /**
     * Vlan Interfaces are capped at 60 managed interfaces; addInterface shows the same number in
     * its message.
     */
    private boolean isVlanInterfaceLimitReached() {
        Firewall fw = AsdmMainWindow.getFirePowerDevice();
        int count = fw.countManagedInterfaces();
        return count >= 60;
    }

    /**
     * Fills a throwaway combo box with the interfaces populateInterfaceBox offers and reports
     * whether at least two are there, which a redundant pair needs.
     */
    private static boolean hasTwoPhysicalInterfaces() {
        JComboBox box = new JComboBox();
        AsdmDeviceUtils.populateInterfaceBox(AsdmMainWindow.getFirePowerDevice(), box);

        return (box.getItemCount() >= 2);
    }

    private static boolean hasAvailableEtherChannelMembers() {

        Vector v = new Vector();
        Firewall fw = AsdmMainWindow.getFirePowerDevice();
        FirewallInterface fis[] = fw.copyPorts();

        for (FirewallInterface fi : fis) {
            if ((fi.isPhysical() && !fi.isEtherChannel() && !fi.isRedundant()
                    && (fi.getNameIf() == null || fi.getNameIf().equals("")) && (fi.getPrimaryMac() == null || fi.getPrimaryMac().equals(""))
                    && !fi.hasSubinterfaces() && !fi.isClusterInterface() && !fi.isAllocated() && !fi.equals(AsdmMainWindow.getFirePowerDevice().getCommandSet().getLanInterface())
                    && !fi.equals(AsdmMainWindow.getFirePowerDevice().getCommandSet().getStateInterface())
                    && fi.getAssignedIp().equalsAddress(new IpAddress("0.0.0.0")) && (fi
                    .channelGroup() == null || fi.channelGroup().equals("")))) {

                v.add(fi);
            }
        }

        if (v.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The limit is 250 bridge groups with feature 261 and 8 without; deleted BVIs and the one
     * numbered "101" are not counted, so with the limit of 8, seven counted BVIs still allow one
     * more.
     */
    private static boolean canAddBridgeGroup(Firewall fw) {
        int count = 0;
        int max = AsdmMainWindow.getFirePowerDevice().hasFeature(261) ? 250 : 8;
        FirewallInterface interfaces[] = fw.copyPorts();
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaces[i].isBvi() && !interfaces[i].isDeleted() && !interfaces[i].getBviNumber().equals("101")) {
                count++;
            }
        }
        return count < max;
    }

    /**
     * Reloads the page from the device: option checkboxes first, then the VLAN column, then the
     * table rows sorted by interfaceComparator, then the bridge-group and switch-port tabs and the
     * button states. The selected interface is remembered first so the same object key can be
     * selected again after the data is replaced.
     */
    @Override
    public void refresh() {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        // Must be recomputed before updateVlanColumn runs below, which reads it.
        vlanSubinterfaces = firewall.isSingleContext() && firewall.supportsVlanSubinterfaces();
        transparentMode = firewall.hasFeature(55);
        interfacePanel.sameSecurityTrafficCheck.setSelected(firewall.isSameSecurityInterInterface());
        interfacePanel.sameInterfaceTrafficCheck.setSelected(firewall.isSameSecurityIntraInterface());
        interfacePanel.jumboFrameCheck.setSelected(firewall.isActive2());

        if (firewall.hasFeature(406)) {
            interfacePanel.autoMacCheck.setSelected(firewall.isAutoSave());
            if (firewall.isAutoSave()) {
                InputValidator.setContainerEnabled(interfacePanel.prefixPanel, true);
                // A stored index of -1 means no prefix and shows as an empty field; save turns an
                // empty field back into -1.
                interfacePanel.prefixField.setText(firewall.getMacPrefixIndex() == -1 ? "" : "" + firewall.getMacPrefixIndex());
            } else {
                InputValidator.setContainerEnabled(interfacePanel.prefixPanel, false);
            }

        }
        GuiWorker.dispatch2(this, null);
        updateVlanColumn();

        FirewallInterface selected = getSelectedInterface();

        int selectedRow = 0;
        FirewallInterface interfaces[] = firewall.copyPorts();

        // Hidden ports are filtered only on an unlocked device, and the filtering copy runs only
        // when at least one port is hidden; deleted ports are dropped only in that copy, so
        // Arrays.copyOf trims the array to the number actually kept.
        if (!firewall.isLocked()) {
            int count = 0;
            for (int i = 0; i < interfaces.length; i++) {
                if (!interfaces[i].isHidden()) {
                    count++;
                }
            }

            if (count != interfaces.length) {
                FirewallInterface ports[] = new FirewallInterface[count];
                int j = 0;
                for (int i = 0; i < interfaces.length; i++) {
                    if (!interfaces[i].isHidden() && !interfaces[i].isDeleted()) {
                        ports[j++] = interfaces[i];
                    }
                }
                interfaces = Arrays.copyOf(ports, j);
            }
        }

        TreeSet sortedSet = new TreeSet(interfaceComparator);
        for (int i = 0; i < interfaces.length; i++) {
            sortedSet.add(interfaces[i]);
        }

        Vector data = new Vector(interfaces.length);
        int row = 0;
        // SIA interfaces are left out of the table, and selectedRow counts only rows actually
        // added so it indexes the new data correctly.
        for (FirewallInterface fw : (TreeSet<FirewallInterface>) sortedSet) {
            if (!fw.isSia()) {
                data.add(fw);
                if (selected != null && fw.getObjectKey().equals(selected.getObjectKey())) {
                    selectedRow = row;
                }
                row++;
            }
        }

        interfacePanel.table.getListModel().setData(data);
        if (interfaces.length > 0) {
            interfacePanel.table.setSelectedRow(selectedRow);
        }

        // In transparent mode the bridge-group table is loaded from the routing table's values and
        // its first row is selected with edit and delete enabled.
        if (transparentMode && null != bridgePanel) {
            bridgePanel.table.getListModel().setData(new Vector(firewall.getRoutingTable().values()));
            if (bridgePanel.table.getRowCount() > 0) {
                bridgePanel.table.setSelectedRow(0);
                bridgePanel.deleteButton.setEnabled(true);
                bridgePanel.editButton.setEnabled(true);
            }
        }

        if (switchMode) {
            switchPortController.refreshData();
        }

        updateButtonStates();
        // Called a second time after the data and button updates, so the column layout matches the
        // state that refresh has just loaded.
        updateVlanColumn();

        DnsNameUtil.refreshView(interfacePanel);
    }

    /**
     * Keeps the CLI output of the MAC address query for the life of the class, so the command runs
     * once and later loads rewind and re-read the same text.
     */
    private static StringReader cachedReader;

    /**
     * Walks "Interface" and "MAC address" lines in order: an Interface line names the port through
     * its second token, and the next MAC line assigns its third token, after splitting on spaces
     * and commas, to that port. For "MAC address aaaa.bbbb.cccc, MTU 1500" the third token is
     * "aaaa.bbbb.cccc". The port is then cleared, so only the first MAC line after each header
     * counts.
     */
    private static void loadMacAddresses() throws InterruptedException {
        Object lock = null;
        try {
            if (cachedReader == null) {
                cachedReader = new StringReader(AsdmMainWindow.getCliRunner().runCommand(
                        "show interface | grep Interface|MAC"));
            } else {
                // StringReader.reset returns to the mark, which is the start of the text when no
                // mark was set, so each later load parses the cached output from the beginning.
                cachedReader.reset();
            }

            BufferedReader reader = new BufferedReader(cachedReader);

            String line;
            StringTokenizer token = null;
            String delimiter = "";

            String IF = "INTERFACE";
            String MAC = "MAC ADDRESS";

            FirewallInterface fi = null;

            while ((line = reader.readLine()) != null) {
                delimiter = line.trim();

                if (delimiter.toUpperCase().startsWith(IF)) {
                    token = new StringTokenizer(delimiter, " ");
                    token.nextElement();
                    fi = Firewall.getInstance().findPort((String) token.nextElement());
                } else if (delimiter.toUpperCase().startsWith(MAC) && (fi != null)) {
                    token = new StringTokenizer(delimiter, " ,");
                    token.nextElement();
                    token.nextElement();
                    fi.setMacAddress((String) token.nextElement());
                    fi = null;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (exception instanceof InterruptedException) {
                throw (InterruptedException) exception;
            }
        }
    }

    /**
     * The branches are tried in order and the first match decides the Add button; the Delete
     * button is touched only in the last branch, where it is enabled just for a selected VNI
     * interface on a device with feature 281.
     */
    protected void updateButtonStates() {
        boolean enableDelete = false;

        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (firewall.hasFeature(203)) {
            interfacePanel.addButton.setEnabled(firewall.supportsLogicalInterfaces() || firewall.supportsSubinterfaces());
        } else if (firewall.isActiveActive()) {
            int count = AsdmDeviceUtils.getModuleCount(firewall);
            interfacePanel.addButton.setEnabled(count > 0);
        } else if (firewall.isSingleContext()) {
            interfacePanel.addButton.setEnabled(firewall.supportsLogicalInterfaces() || firewall.supportsSubinterfaces());
        } else if (isLimitedLicense()) {
            interfacePanel.addButton.setEnabled(true);
        } else {
            if (firewall.hasFeature(281)) {
                interfacePanel.addButton.setEnabled(true);
                FirewallInterface firewallInterface = getSelectedInterface();
                if ((firewallInterface != null) && firewallInterface.isVni()) {
                    enableDelete = true;
                }
            } else {
                interfacePanel.addButton.setEnabled(false);
            }

            interfacePanel.deleteButton.setEnabled(enableDelete);
        }
    }

    @Override
    public boolean isReadOnly() {
        return !isInterfaceEditable(getSelectedInterface());
    }

    /**
     * Runs a chain of guards, each showing a warning and returning early: the VLAN limit (skipped
     * for types 2, 4, 9 and 10), two free physical ports for a redundant interface, the
     * bridge-group count, free EtherChannel members outside Ethernet mode, and the limit of 60
     * Vlan Interfaces. Only then does it open an add-mode InterfaceEditor titled by
     * pendingInterfaceType.
     */
    public void addInterface() {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();

        String title = "";

        int count = 0, max;

        // Computed before the guards because the bridge-group message reports it; it uses the same
        // 250 or 8 rule as canAddBridgeGroup.
        max = AsdmMainWindow.getFirePowerDevice().hasFeature(261) ? 250 : 8;
        if (isVlanLimitReached()) {
            if (pendingInterfaceType == 2
                    || pendingInterfaceType == 4
                    || pendingInterfaceType == 9
                    || pendingInterfaceType == 10) {

            } else {
                // The number in the message is taken in a different branch order from
                // isVlanLimitReached: feature 67 first, then active-active, then the licensed
                // interface count.
                if (firewall.hasFeature(67)) {
                    count = FirewallInterface.getVlanLimit(firewall.isMultiMode());
                } else if (firewall.isActiveActive()) {
                    count = firewall.getLicense().getMaxVlans();
                } else {
                    count = firewall.getLicense().getMaxInterfaces();
                }

                String msg = "You cannot have more than " + count + " VLANs in your system.";
                MessageDialogs.showMessage(interfacePanel, msg, 2);
                return;
            }
        }

        if (pendingInterfaceType == 2 && !hasTwoPhysicalInterfaces()) {
            MessageDialogs
                    .showMessage(
                            interfacePanel,
                            "No more physical interfaces are available for adding a new redundant interface.  Two physical interfaces that are not already assigned to a redundant interface are required in order to proceed.",
                            2);
            return;
        }
        if (pendingInterfaceType == 9 && !canAddBridgeGroup(firewall)) {
            String msg = "You cannot add more than " + max + " Bridge Groups.";
            MessageDialogs.showMessage(interfacePanel, msg, 2);
            return;
        }

        if (!ethernetMode
                && (pendingInterfaceType == 5
                || pendingInterfaceType == 11)
                && !hasAvailableEtherChannelMembers()) {
            MessageDialogs
                    .showMessage(
                            interfacePanel,
                            "No more physical interfaces are available for adding a new EtherChannel interface.  ",
                            2);
            return;
        }

        if (pendingInterfaceType == 18 && isVlanInterfaceLimitReached()) {
            String msg = "You cannot add more than 60 Vlan Interfaces.";
            MessageDialogs.showMessage(interfacePanel, msg, 2);
            return;
        }

        InterfaceEditor editor = new InterfaceEditor(getContext());

        editor.setupTabs(this, interfacePanel, false, pendingInterfaceType, clusterMode);

        // A type without a matching branch leaves the title empty; the editor was already set up
        // with that type above.
        if ((pendingInterfaceType == 1)) {
            title = "Add Interface";
        } else if ((pendingInterfaceType == 2)) {
            title = "Add Redundant Interface";
        } else if ((pendingInterfaceType == 5)) {
            title = "Add EtherChannel Interface";
        } else if ((pendingInterfaceType == 11)) {
            title = "Add EtherChannel Interface for Cluster Control Link";
        } else if ((pendingInterfaceType == 9)) {
            title = "Add Bridge Group Interface";
        } else if ((pendingInterfaceType == 12)) {
            title = "Add VNI Interface";
        } else if ((pendingInterfaceType == 14)) {
            title = "Add Ethernet Interface";
        } else if ((pendingInterfaceType == 16)) {
            title = "Add VTI Interface";
        } else if ((pendingInterfaceType == 18)) {
            title = "Add Vlan Interface";
        }

        DialogHelper.showDialog(title, editor.getDialogPanel(), editor);
        // The editor may change the jumbo-frame setting, so the visible checkbox is resynchronized
        // from the device after the dialog closes.
        if (interfacePanel.jumboFrameCheck.isVisible()) {
            interfacePanel.jumboFrameCheck.setSelected(firewall.isActive2());
        }
        updateButtonStates();
    }

    /**
     * Also sets pendingInterfaceType as a side effect, and must run before
     * InterfaceEditor.setupTabs so the editor opens for the right kind; the checks run in a fixed
     * order, so an interface matching several tests takes the first branch, falling back to code 3
     * and "Edit Interface".
     */
    private String getEditDialogTitle(FirewallInterface interf) {
        String title;
        if (interf.isRedundant()) {
            pendingInterfaceType = 4;
            title = "Edit Redundant Interface";
        } else if (interf.isEtherChannel()) {
            pendingInterfaceType = 6;
            title = "Edit EtherChannel Interface";
        } else if (interf.isVni()) {
            pendingInterfaceType = 13;
            title = "Edit VNI Interface";
        } else if (interf.isSia()) {
            pendingInterfaceType = 8;
            title = "Edit SIA Interface";
        } else if (interf.isBvi()) {
            pendingInterfaceType = 10;
            title = "Edit Bridge Group Interface";
        } else if (interf.isEthernet()) {
            pendingInterfaceType = 15;
            title = "Edit Ethernet Interface";
        } else if (interf.isVti()) {
            pendingInterfaceType = 17;
            title = "Edit VTI Interface";
        } else if (interf.isVlan()) {
            pendingInterfaceType = 19;
            title = "Edit VLAN Interface";
        } else {
            pendingInterfaceType = 3;
            title = "Edit Interface";
        }
        return title;
    }

    /**
     * In cluster mode only the edit and add-EtherChannel buttons are handled; otherwise the action
     * command prefix selects Add, Edit/View, Delete or Configure, and afterwards the event source
     * is checked again for the jumbo-frame and auto-MAC checkboxes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        String s = e.getActionCommand();
        FirewallInterface fi = getSelectedInterface();

        Firewall firewall = AsdmMainWindow.getFirePowerDevice();

        String msg1 = "";
        if (fi != null) {
            msg1 = "Interface " + fi.getDisplayNameRaw() + " is used by the Cluster Control Link";
        }
        if (clusterMode) {
            String title = "";
            Object source = e.getSource();
            // Editing the cluster control link needs confirmation; any answer other than 1 cancels
            // before the editor opens.
            if (source == interfacePanel.clusterEditButton || s.startsWith("Edit")) {
                if (AdminStateRules.isControlLink(fi)
                        && (1 != ConfirmDialog.confirm(null, "Warning", msg1
                        + ".  If you edit it, it might become ineligible for Cluster Control Link use, and you will need to select another Cluster Control Link interface.\nDo you want to continue?", 1))) {
                    return;
                }
                title = getEditDialogTitle(fi);

                InterfaceEditor editor = new InterfaceEditor(getContext());
                editor.setupTabs(this, interfacePanel, true, pendingInterfaceType, clusterMode);
                DialogHelper.showDialog(title, editor.getDialogPanel(), editor);
            } else if (source == interfacePanel.addEtherChannelButton) {

                if (AdminStateRules.isLocked()) {
                    return;
                }

                if (!hasAvailableEtherChannelMembers()) {
                    MessageDialogs
                            .showMessage(
                                    interfacePanel,
                                    "No more physical interfaces are available for adding a new EtherChannel interface.  ",
                                    2);
                    return;
                }
                title = "Add EtherChannel Interface for Cluster Control Link";
                InterfaceEditor editor = new InterfaceEditor(getContext());
                // Type 11 with cluster mode forced on opens the editor for a new EtherChannel
                // meant for the cluster control link.
                editor.setupTabs(this, interfacePanel, false, 11, true);
                DialogHelper.showDialog(title, editor.getDialogPanel(), editor);
            }

        } else {

            if (s.startsWith("Add")) {
                pendingInterfaceType = 1;
                addInterface();
            } else if (s.startsWith("Edit") || s.startsWith("View")) {
                String msg3, title = "";
                // Outside cluster mode the control-link interface cannot be edited at all; the
                // message reuses msg1, built above from the selected interface.
                if (AdminStateRules.isControlLink(fi)) {
                    MessageDialogs.showMessage(AsdmMainWindow.instance, msg1 + " and cannot be edited.",
                            2);
                    return;
                }

                FailoverData data = firewall.getCommandSet();
                title = getEditDialogTitle(fi);

                msg1 = "Interface " + fi.getDisplayNameRaw() + " is used by failover. You cannot edit any of its settings.";
                msg3 = "Interface " + fi.getDisplayNameRaw()
                        + " is used by failover. So you cannot edit any of its settings, except speed and duplex. Some of the other settings can be changed from failover configuration panel.\nTo configure interface speed or duplex settings, please click the Continue button.\n";

                // A managed interface used by failover only gets an information message; an
                // unmanaged one is allowed only to open the hardware properties dialog, and only
                // when it is physical and not an EtherChannel. The warning text switches to the
                // view-only wording when isFailoverConfigurable holds or the interface is
                // redundant.
                if (fi.isManaged() && data.isUsedByFailover(fi)) {
                    MessageDialogs.showMessage(AsdmMainWindow.instance, msg1,
                            1);
                } else if (!fi.isManaged() && data.isUsedByFailover(fi)) {
                    if (fi.isPhysical() && !fi.isEtherChannel()) {
                        if (isFailoverConfigurable(data, fi) || fi.isRedundant()) {
                            msg3 = "Interface "
                                    + fi.getDisplayNameRaw()
                                    + " is used by failover. So you cannot edit any of its settings. Some of the settings can be changed from failover configuration panel.\nTo view interface speed or duplex settings, please click the Continue button.\n";
                        }

                        int userChoice = DialogHelper.showConfirm(Log.getParentWindow(), "Warning", msg3,
                                1, "Continue", "Cancel", null, null, null);
                        // A result of 1 corresponds to the first button, "Continue".
                        if (userChoice == 1) {
                            showHwPropertiesDialog(fi, Log.getParentWindow(), clusterMode);
                        }
                    } else {
                        MessageDialogs.showMessage(AsdmMainWindow.instance, msg1,
                                1);
                    }
                } else {
                    InterfaceEditor editor = new InterfaceEditor(getContext());
                    editor.setupTabs(this, interfacePanel, true, pendingInterfaceType, clusterMode);
                    DialogHelper.showDialog(title, editor.getDialogPanel(), editor);
                    if (interfacePanel.jumboFrameCheck.isVisible()) {
                        interfacePanel.jumboFrameCheck.setSelected(firewall.isActive2());
                    }
                }

            } else if (s.startsWith("Delete")) {
                // Delete is refused while Easy VPN is enabled, when the interface name is the Easy
                // VPN secure interface, when subinterfaces remain, or when failover uses the
                // interface.
                Firewall firewall2 = AsdmMainWindow.getFirePowerDevice();
                //check if easyVpn is used, then don't allow delete
                if (firewall2.isEasyVpnEnabled()) {
                    MessageDialogs
                            .showMessage(
                                    AsdmMainWindow.instance,
                                    "Interfaces cannot be deleted when Easy VPN is enabled.\n To disable Easy VPN, go to Configuration > Remote Access VPN > Easy VPN Remote.",
                                    2);
                    return;
                }

                String cmd = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getSecureInterfaceInfo().getSecureInterfaceName();

                if (cmd != null && cmd.equals(fi.getNameIf())) {
                    MessageDialogs
                            .showMessage(
                                    AsdmMainWindow.instance,
                                    "Interfaces cannot be deleted when it mapped to Secure Interface in Easy VPN.\nTo disable Easy VPN Secure Interface, go to Configuration > Remote Access VPN > Easy VPN Remote.",
                                    2);
                    return;
                }

                if (fi.hasSubinterfaces()) {
                    msg1 = "This interface has subinterfaces configured. Please delete the sub interfaces first.";
                    MessageDialogs.showMessage(AsdmMainWindow.instance, msg1, 2);
                    return;
                }

                String title = "Delete Interface";
                FailoverData data = firewall2.getCommandSet();
                if (data != null && data.isFailoverInterface(fi)) {
                    msg1 = "You cannot delete an interface used by failover.";
                    MessageDialogs.showMessage(AsdmMainWindow.instance, msg1, 2);
                    return;
                }
                msg1 = "Deleting interface "
                        + fi.getDisplayNameRaw()
                        + " may cause permanent loss of connectivity and will remove all configuration that is tied to this interface, such as access rules and translation rules. Are you sure you want to delete this interface?";
                int userChoice = DialogHelper.showConfirm(interfacePanel, title, msg1, 1, "Yes",
                        "No", null, null, null);
                // A result of 0 cancels; any other result goes on with the deletion.
                if (userChoice == 0) {
                    return;
                }
                // The row index is read before the row is removed; if the last row was deleted the
                // selection moves up one, and an empty table leaves nothing selected.
                int row = interfacePanel.table.getSelectedRow();
                // Deletion only marks the model and removes the table row; the change reaches the
                // device when the page is committed.
                fi.markDeleted(true);
                interfacePanel.table.getListModel().removeRow(interfacePanel.table.getSelectedRow());
                fi.setPendingRemoval(true);
                if (row == interfacePanel.table.getRowCount()) {
                    row--;
                }
                if (row >= 0) {
                    interfacePanel.table.setSelectedRow(row);
                }

                // After the row is gone, references held by other objects are cleared so nothing
                // points at the deleted interface: switch-port VLAN mappings, EtherChannel
                // members, bridge-group members, redundant members and the zone entry.
                if (firewall2.hasFeature(62)) {
                    clearVlanMappings(fi);
                }
                if (etherChannelSupported && fi.isEtherChannel()) {
                    clearPortChannelReferences(fi);
                }

                if (bridgeGroupSupported && fi.isBvi()) {
                    clearBviReferences(fi);
                }
                if (fi.isRedundant()) {
                    clearSecondaryInterfaceRefs(fi);
                }
                if (fi.isInZone()) {
                    int sequence = fi.getZoneDelta().getSequence();
                    // Removes the zone entry from the device captured in the field by the sequence
                    // stored in the interface's zone delta.
                    this.firewall.getZoneTable().removeEntry(sequence);
                }

                getApplyButton().setEnabled(true);

            } else if (s.startsWith("Configure")) {
                showHwPropertiesDialog(getSelectedInterface(), Log.getParentWindow(), clusterMode);
                getApplyButton().setEnabled(true);
            }
            // Checked separately from the command prefixes, so the checkbox handling runs after
            // the branch above. Turning jumbo frames on shows one of two warnings, chosen by
            // whether any interface already has an MTU above 1500.
            if (e.getSource() == interfacePanel.jumboFrameCheck) {

                boolean newflag = interfacePanel.jumboFrameCheck.isSelected();
                Firewall firewallInstance = AsdmMainWindow.getFirePowerDevice();
                InterfaceEditor ed = new InterfaceEditor(getContext());
                boolean isActive2 = firewallInstance.isActive2();

                if (newflag) {
                    if (!interfacePanel.hasLargeMtuInterface(ed)) {
                        interfacePanel
                                .showJumboFrameWarning(ValidationMessages.MessageKey.INTF_MTU_LESS_EQUAL_1500.getCode(), isActive2);
                    } else {
                        interfacePanel
                                .showJumboFrameWarning(ValidationMessages.MessageKey.INTF_MTU_ATLEAST_GREATERTHAN_1500.getCode(), isActive2);
                    }
                }
                getApplyButton().setEnabled(true);
            } else if (e.getSource() == interfacePanel.autoMacCheck) {
                // The MAC prefix panel is enabled only while auto MAC is selected; validate and
                // save read the field only in that state.
                if (interfacePanel.autoMacCheck.isSelected()) {
                    InputValidator.setContainerEnabled(interfacePanel.prefixPanel, true);
                } else {
                    InputValidator.setContainerEnabled(interfacePanel.prefixPanel, false);
                }
                getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * Reserved VLANs are skipped. On every switch port carrying the interface's VLAN, access-mode
     * ports lose their access VLAN (set to -1) and other ports drop that VLAN from their list.
     */
    private static void clearVlanMappings(FirewallInterface fi) {
        if (!fi.isVlanReserved()) {
            Firewall firewall = AsdmMainWindow.getFirePowerDevice();
            InterfaceCollection switchPorts = firewall.getSwitchPorts();
            Vector elements = switchPorts.getByVlan(fi.getVlanId());

            if (elements != null) {
                for (SwitchInterface si : (Vector<SwitchInterface>) elements) {
                    if (si.isAccessMode()) {
                        si.setAccessVlan(-1);
                    } else {
                        si.removeVlan(fi.getVlanId());
                    }
                }
            }
        }
    }

    /**
     * Removes the prefix by its length, so "Port-channel3" yields "3", and every managed port
     * whose channel group is "3" is detached from the channel.
     */
    private void clearPortChannelReferences(FirewallInterface fi) {
        String prefix = "port-channel";
        String cgroup = fi.getDisplayNameRaw().substring(prefix.length());
        FirewallInterface intfs[] = AsdmMainWindow.getFirePowerDevice().copyPorts();

        for (int i = 0; i < intfs.length; i++) {
            FirewallInterface intf = intfs[i];
            if (intf.isManaged()) {
                if (intf.channelGroup() != null && intf.channelGroup().equals(cgroup)) {
                    intf.setChannelGroup("");
                    intf.setPortChannelMember(false);
                }
            }
        }
    }

    /**
     * Drops the first three characters, so "BVI2" yields "2", and bridge-group members with BVI
     * number "2" get an empty BVI ID.
     */
    private void clearBviReferences(FirewallInterface fi) {
        String prefix = "bvi";
        String cgroup = fi.getDisplayNameRaw().substring(prefix.length());
        FirewallInterface intfs[] = AsdmMainWindow.getFirePowerDevice().copyPorts();

        for (int i = 0; i < intfs.length; i++) {
            FirewallInterface intf = intfs[i];
            if (intf.isBridgeGroupMember()) {
                if (intf.getBviNumber() != null && intf.getBviNumber().equals(cgroup)) {
                    intf.setBviId("");
                }
            }
        }
    }

    /**
     * Both members named by the redundant interface, when present and found, lose their
     * secondary-member flag and reference.
     */
    private void clearSecondaryInterfaceRefs(FirewallInterface fi) {

        if (fi.getPrimaryMemberName() != null && !fi.getPrimaryMemberName().equals("")) {
            FirewallInterface secIntf = AsdmMainWindow.getFirePowerDevice().findPort(fi.getPrimaryMemberName());
            if (secIntf != null) {
                secIntf.setSecondaryMember(false);
                secIntf.setSecondaryRef("");
            }
        }

        if (fi.getSecondaryMemberName() != null && !fi.getSecondaryMemberName().equals("")) {
            FirewallInterface secIntf = AsdmMainWindow.getFirePowerDevice().findPort(fi.getSecondaryMemberName());
            if (secIntf != null) {
                secIntf.setSecondaryMember(false);
                secIntf.setSecondaryRef("");
            }
        }

    }

    /**
     * Called after an edit: a bridge-group change refreshes the State cell of the selected row,
     * and Apply is enabled only when the edit changed something.
     */
    public void refreshAfterChange(boolean bridgeGroupChange, boolean changed) {
        if (bridgeGroupChange) {
            updateStateColumn();
        }
        getApplyButton().setEnabled(changed);
    }

    /**
     * Rewrites the State or Enabled cell in place for every row whose display name equals the
     * selected interface's, using "Enabled"/"Disabled" when the column is labelled State and
     * "Yes"/"No" otherwise.
     */
    private void updateStateColumn() {
        String YES = "Yes", NO = "No";
        FirewallInterface fi = getSelectedInterface();
        for (int i = 0; i < interfacePanel.table.getRowCount(); i++) {
            FirewallInterface fir = (FirewallInterface) interfacePanel.table.getListModel().getObjectAt(i);
            if (fir.getDisplayNameRaw().equals(fi.getDisplayNameRaw())) {
                int index = columns.indexOfColumn(enabledColumnLabel);
                if (enabledColumnLabel.equalsIgnoreCase("State")) {
                    YES = "Enabled";
                    NO = "Disabled";
                }
                if (fir.isNotShutdown()) {
                    interfacePanel.table.getListModel().setValueAt(YES, i, index);
                } else {
                    interfacePanel.table.getListModel().setValueAt(NO, i, index);
                }
            }
        }
    }

    /**
     * Copies the option checkboxes into the device model; the MAC prefix index is stored only with
     * feature 406 and auto MAC on, an empty field becoming -1 as refresh expects.
     */
    @Override
    public void save() {
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        firewall.setSameSecurityInterInterface(interfacePanel.sameSecurityTrafficCheck.isSelected());
        firewall.setSameSecurityIntraInterface(interfacePanel.sameInterfaceTrafficCheck.isSelected());
        firewall.setActive(interfacePanel.jumboFrameCheck.isSelected());
        firewall.setAutoSave(interfacePanel.autoMacCheck.isSelected());
        if (firewall.hasFeature(406)) {
            if (firewall.isAutoSave()) {
                firewall.setMacPrefixIndex(interfacePanel.prefixField.getText().length() > 0 ? Integer.parseInt(interfacePanel.prefixField.getText()) : -1);
            }
        }
    }

    public static String validateInterfaceName(String name) {
        return validateInterfaceNameFor(name, null);
    }

    /**
     * Returns an error message or null. Empty and null names pass; longer than 48 characters or
     * containing a space fails, so "inside net" is rejected; a name already used by another
     * interface fails only when forInterface is given.
     */
    public static String validateInterfaceNameFor(String name, FirewallInterface forInterface) {
        String error = null;
        if (name != null && name.length() != 0) {
            if (name.length() > 48) {
                error = "The interface name should contain no more than 48 characters.";
            } else if (name.indexOf(" ") != -1) {
                error = "The interface name cannot contain any spaces.";
            } else if (forInterface != null) {
                Firewall firewall = AsdmMainWindow.getFirePowerDevice();
                FirewallInterface fi = firewall.getInterfaceByKey(name);
                if (fi != null && fi != forInterface) {
                    error = "The interface name \"" + name + "\" is already in use.";
                }
            }
        }
        return error;
    }

    /**
     * save runs first so the checkbox options are part of the changes collected from the device
     * model; with nothing to send, the user is told and the main window is switched back with
     * switchToSingleMode(false), still returning success.
     */
    @Override
    public boolean commit() {
        save();
        Vector changes = new Vector();
        Firewall.getInstance().collectChanges(changes);

        if (changes.size() > 0) {
            return AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(changes, true);
        }
        MessageDialogs.showMessage(AsdmMainWindow.instance, "No changes were made.", 0);
        AsdmMainWindow.getMainWindow().switchToSingleMode(false);
        return true;

    }

    /**
     * On an active-active, multi-context, clustered device a second management-only row fails
     * validation. With auto MAC on, a blank prefix passes, and any other text must be an integer
     * from 0 to 65535.
     */
    @Override
    public boolean validate() {
        FirewallInterface fi;
        int mgmCount = 0;
        int row = 0;
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (firewall.isActiveActive() && firewall.isMultiMode() && firewall.isClustered()) {
            while (row < tableModel.getRowCount()) {
                fi = (FirewallInterface) tableModel.getRowAt(row);
                if (fi.isManagementOnly()) {
                    mgmCount++;
                    if (mgmCount > 1) {
                        MessageDialogs.showMessage(AsdmMainWindow.instance,
                                "Only one management interface can be specified.",
                                2);
                        return false;
                    }
                }
                row++;
            }
        }

        if (interfacePanel.autoMacCheck.isSelected()) {
            if (interfacePanel.prefixField.isBlank()) {
                return true;
            } else if (!InputValidator.validateIntFieldDefault(null, interfacePanel.prefixField, 0, 65535)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores intermediate selection events. Edit follows whether anything is selected, and in
     * Ethernet mode Delete does too; otherwise the delete rules below run in order and each later
     * rule overrides the earlier result.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        boolean enable = false;
        boolean physical = false;
        boolean backup = true;

        FirewallInterface fi = getSelectedInterface();
        interfacePanel.editButton.setEnabled(fi != null);

        if (ethernetMode) {
            interfacePanel.deleteButton.setEnabled(fi != null);
            return;
        }

        if (fi != null
                && !AsdmMainWindow.getFirePowerDevice().isActiveActive()
                && !AsdmMainWindow.getFirePowerDevice().isLocked()) {
            physical = fi.isPhysical();
        }

        if (((fi != null) && (!fi.isDeleted())) && !physical) {
            if (AsdmMainWindow.getFirePowerDevice().isSingleContext()) {
                enable = true;
            }
        }

        // Redundant, EtherChannel, VNI and VTI interfaces are deletable only on a single-context
        // device, even if the physical test above allowed it.
        if ((fi != null) && (fi.isRedundant() || fi.isEtherChannel() || fi.isVni() || fi.isVti())) {
            enable = AsdmMainWindow.getFirePowerDevice().isSingleContext();
        }

        // On a clustered device without a limited license, only VNI interfaces, or VTI interfaces
        // when feature 419 is present, can be deleted; the && binds tighter, so feature 419 does
        // not affect VNI.
        if (AsdmMainWindow.getFirePowerDevice().isClustered() && !isLimitedLicense()) {
            if (fi != null && (fi.isVni() || fi.isVti()
                    && AsdmMainWindow.getFirePowerDevice().hasFeature(419))) {
                enable = true;
            } else {
                enable = false;
            }
        }

        // BVI interfaces stay deletable even on a locked device, because this test comes before
        // the lock check.
        if (fi != null && fi.isBvi()) {
            enable = true;
        } else if (AsdmMainWindow.getFirePowerDevice().isLocked()) {
            enable = false;
        }
        interfacePanel.deleteButton.setEnabled(enable);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The && binds first, so a null event is tested only in the first comparison; a change on
        // either traffic checkbox enables Apply outside cluster mode.
        if ((((e != null) && (e.getSource() == interfacePanel.sameSecurityTrafficCheck))
                || (e.getSource() == interfacePanel.sameInterfaceTrafficCheck))) {
            if (!clusterMode) {
                getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * Returns null when no row is selected; otherwise the FirewallInterface held by the list model
     * at that row.
     */
    public FirewallInterface getSelectedInterface() {
        int row = interfacePanel.table.getSelectedRow();
        if (row == -1) {
            return null;
        }
        return (FirewallInterface) interfacePanel.table.getListModel().getObjectAt(row);
    }

    /**
     * True only for the failover LAN interface when both LAN and state failover are enabled.
     */
    public static boolean isFailoverConfigurable(FailoverData data, InterfaceBase fdata) {
        boolean result = false;
        if (data.isLanInterface(fdata)) {
            result = data.isLanFailoverEnabled() && data.isStateFailoverEnabled();
        }
        return result;
    }

    static boolean validateIpAddress(JPanel container, String ipStr, String nbm,
                                     String success, FirewallInterface current) {
        ipStr = ipStr.trim();
        nbm = nbm.trim();
        int choice;
        if (!(AsdmMainWindow.getFirePowerDevice().isActiveActive()) && (ipStr.length() == 0)) {
            choice = DialogHelper.showConfirm(container, "No IP Address For Interface",
                    "Are you sure that you do not want to assign any IP address for this interface?",
                    1, "Yes", "No", null, null, null);
            if (choice == 1) {
                return true;
            }
            return false;
        } else if ((ipStr.equals("0.0.0.0")) || (!IpAddress.isValidAddress(ipStr))) {
            MessageDialogs.showMessage(container, "The IP Address is not valid. ", 2);
            return false;
        } else if (nbm.length() == 0) {
            MessageDialogs.showMessage(container, "Please enter a value for the Subnet Mask.", 2);
            return false;
        } else if ((nbm.equals("0.0.0.0")) || (!SubnetMask.isValidMaskString(nbm))) {
            MessageDialogs.showMessage(container, "The Netmask is not valid. ", 2);
            return false;
        } else if (nbm.equals("255.255.255.255")) {
            MessageDialogs
                    .showMessage(
                            container,
                            "255.255.255.255 is not a valid subnet mask for an interface. The IP address and subnet mask are usually provided by your ISP or network administrator. Please contact them for the correct values.",
                            2);
            return false;
        }
        IpAddress ip = new IpAddress(ipStr);
        SubnetMask nbm1 = new SubnetMask(nbm);

        // For masks that are not point-to-point, the address may be neither the network address
        // nor the broadcast address of its own subnet.
        if (!IpAddress.isPointToPointMask(nbm)) {
            if (ip.isNetworkAddress(nbm)) {
                MessageDialogs.showMessage(container,
                        "You may not assign a network address as the IP address of an interface.",
                        2);
                return false;
            } else if (ip.isBroadcastAddress(nbm)) {

                MessageDialogs.showMessage(container,
                        "You may not assign a broadcast address as the IP address of an interface.",
                        2);
                return false;
            }
        }
        if (IpAddress.isPointToPointMask(nbm)) {
            String mask[] = { "255.255.255.254", "255.255.255.252", "255.255.255.248", "255.255.255.240",
                    "255.255.255.224", "255.255.255.192", "255.255.255.128", "255.255.255.0", "255.255.0.0",
                    "255.0.0.0" };
            for (int i = 0; i < mask.length; i++) {
                if (ip.hasText(mask[i])) {
                    MessageDialogs.showMessage(container,
                            "You may not assign a network address as the IP address of an interface.",
                            2);
                    return false;
                }
            }

            System.out.println("---------------------------------------->" + ipStr);
            String temp[] = ipStr.split("\\.");
            System.out.println(temp);
            int pref = Integer.parseInt(temp[0]);

            for (int i = 0; i < temp.length; i++) {
                if ((temp[i].equals("255")) || (pref > 223)) {
                    MessageDialogs.showMessage(container,
                            "Invalid address as the IP address of an interface.",
                            2);
                    return false;
                }
            }
            if (ip.isBroadcastAddress(nbm)) {

                MessageDialogs.showMessage(container,
                        "You may not assign a broadcast address as the IP address of an interface.",
                        2);
                return false;
            }
        }

        for (FirewallInterface fi : AsdmMainWindow.getFirePowerDevice().copyPorts()) {
            if ((current != null) && (current == fi)) {
                continue;
            } else if ((fi.getPrimaryIp() == null) || fi.isDeleted()) {
                continue;
            } else if (ipRangesOverlap(ip, nbm1, fi.getPrimaryIp(), fi.getPrimaryMask())) {
                MessageDialogs
                        .showMessage(container,
                                "The IP address, " + ipStr + "/" + nbm
                                        + ", cannot overlap with the subnet of interface " + fi,
                                2);
                return false;
            }
        }

        // After the interface check, the failover LAN subnet is tested first and then the state
        // subnet; the first overlap names the interface in the message.
        FailoverData data = AsdmMainWindow.getFirePowerDevice().getCommandSet();
        String intrName = null;

        if (data != null) {
            if (ipRangesOverlap(ip, nbm1, data.getLanAddress(), data.getLanSubnet())) {
                intrName = "LAN Failover";
            } else if (ipRangesOverlap(ip, nbm1, data.getStateActiveIP(), data.getStateSubnet())) {
                intrName = "State Failover";
            }

            if (intrName != null) {
                MessageDialogs.showMessage(container, "The IP address, " + ipStr + "/" + nbm
                        + ", may not overlap with the subnet of  " + intrName + " interface.", 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Overlap means either address lies inside the other's subnet; each direction is tested only
     * when its own address is non-null.
     */
    private static boolean ipRangesOverlap(IpAddress ip1, SubnetMask nbm1, IpAddress ip2, SubnetMask nbm2) {
        return ((ip1 != null) && ip1.isInSubnet(ip2, nbm2)) || ((ip2 != null) && ip2.isInSubnet(ip1, nbm1));
    }

    @Override
    public void onBusyChanged(boolean busy, boolean passedValidation) {
    }

    /**
     * MAC addresses are loaded before the page is shown; admin warnings are fetched only in trial
     * mode with a live device.
     */
    @Override
    public void load(Object object) throws Exception {
        loadMacAddresses();
        if (FeatureFlags2.isTrial() && !AsdmMainWindow.isOffline()) {
            pendingWarnings = AdminStateRules.getAdminWarnings();
        }
    }

    public Vector<String> getPendingWarnings() {
        return pendingWarnings;
    }

    /**
     * Wraps each FirewallInterface in an InterfaceRow when data is set, so most cell text is
     * computed once; getRowAt unwraps again so callers such as validate receive interfaces rather
     * than rows.
     */
    class InterfaceTableModel extends EntryTableModel<Object> {

        public ComboItem createInterfaceCell(FirewallInterface fi) {
            ComboItem item = new ComboItem(fi.getDisplayNameRaw());
            // Managed, cluster and control-link interfaces get a lock icon next to their name.
            boolean locked = fi.isManaged() || fi.isClusterInterface() || AdminStateRules.isControlLink(fi);
            if (locked) {
                item.setIcon(IconResources.LOCK_ICON);
            }
            return item;
        }

        /**
         * Without EtherChannel or bridge-group support the column shows Yes/No for cluster
         * interfaces. Otherwise it shows a cluster interface's BVI label, "Port-channel" plus the
         * channel group for managed ports (group "2" gives "Port-channel2"), "BVI" plus the number
         * for bridge members, or the service class for SIA interfaces, and an empty string when
         * none applies.
         */
        public String getPortColumnValue(FirewallInterface fi) {
            String value = "";
            if (!etherChannelSupported && !bridgeGroupSupported) {
                return fi.isClusterInterface() ? "Yes" : "No";
            }
            if (fi.isClusterInterface() && !fi.getBviLabel().equals("")) {
                return fi.getBviLabel();

            }
            if (fi.isManaged()) {
                return "Port-channel" + fi.channelGroup();
            } else if (fi.isBridgeGroupMember() && !fi.getBviNumber().equals("-1") && !fi.getBviNumber().equals("")) {
                return "BVI" + fi.getBviNumber();
            } else if (fi.isSia()) {
                return fi.serviceClass();
            }
            return value;
        }

        public String getEnabledColumnValue(FirewallInterface fi) {
            if (!etherChannelSupported && !bridgeGroupSupported) {
                return fi.isNotShutdown() ? "Yes" : "No";
            }
            return fi.isNotShutdown() ? "Enabled" : "Disabled";
        }

        /**
         * The kind tests run in order and the first match wins; the fallback is Hardware or
         * Logical, plus "/Management Only" when set, so a physical management port reads
         * "Hardware/Management Only".
         */
        public String getTypeColumnValue(FirewallInterface fi) {
            if (!etherChannelSupported && !bridgeGroupSupported) {
                return fi.isManagementOnly() ? "Yes" : "No";
            }
            String value = "";

            if (fi.isEthernet()) {
                return "Ethernet";
            } else if (fi.isLogical()) {
                return "Logical";
            } else if (fi.isRedundant()) {
                return "Redundant";
            } else if (fi.isEtherChannel()) {
                return "EtherChannel";
            } else if (fi.isVni()) {
                return "VNI";
            } else if (fi.isVlan()) {
                return "VLAN";
            } else if (fi.isSia()) {
                return "SIA";
            } else if (fi.isBvi()) {
                return "Bridge Group";
            } else if (fi.getDisplayNameRaw().startsWith("Vlan")) {
                return "Logical";
            }

            value = fi.isPhysical() ? "Hardware" : "Logical";

            if (fi.isManagementOnly()) {
                value += (value.length() > 0) ? "/Management Only" : "Management Only";
            }

            return value;
        }

        /**
         * Snapshot of the cell values for one interface, taken when the row is built; later
         * changes to the interface show only after the row is rebuilt by setItems, setRowAt or
         * insertRowAt.
         */
        class InterfaceRow {

            FirewallInterface iface;

            String vlanLabel;

            String mtuValue;

            String securityLevel;

            String bridgeGroupsValue;

            String switchPortsValue;

            String ipAddressValue;

            String subnetMaskValue;

            String restrictTrafficValue;

            String backupInterfaceValue;

            String primaryMacValue;

            String secondaryMacValue;

            public InterfaceRow(FirewallInterface fi) {
                iface = fi;

                // A positive VLAN ID such as 10 gives "vlan10"; otherwise physical ports read
                // "native" and everything else "no VLAN ID".
                if (iface.getVlanId() > 0) {
                    vlanLabel = "vlan" + iface.getVlanId();
                } else if (iface.isPhysical()) {
                    vlanLabel = "native";
                } else {
                    vlanLabel = "no VLAN ID";
                }
                // MTU shows only for named interfaces; a negative security level and a bridge
                // group number of -1 show as empty.
                mtuValue = ((iface.getNameIf() != null) && (iface.getNameIf().length() > 0)) ? String
                        .valueOf(iface.getMtu()) : "";
                securityLevel = (iface.getSecurityLevel() >= 0) ? Integer.toString(iface.getSecurityLevel()) : "";
                bridgeGroupsValue = (iface.getBridgeGroupNumber() != -1) ? "" + iface.getBridgeGroupNumber() : "";
                // In switch mode the BVI number, when bridge groups are supported, replaces the
                // bridge-group value, and the switch-port list is looked up by VLAN ID.
                if (switchMode) {
                    if (bridgeGroupSupported) {
                        bridgeGroupsValue = (iface.getBviNumber().length() > 0) ? iface.getBviNumber() : "";
                    }
                    InterfaceCollection platformSettings = AsdmMainWindow.getFirePowerDevice().getSwitchPorts();
                    if (null != platformSettings) {
                        this.switchPortsValue = platformSettings
                                .getInterfaceNames(iface.getVlanId());
                    }
                }
                // The address source is chosen in order: PPPoE, then a static address, then DHCP,
                // then the cluster control-link address, else empty.
                if (iface.isPppoe()) {
                    applyPppoeOrDhcp(PPPOE_SUFFIX);
                } else if (iface.staticIp != null) {
                    ipAddressValue = iface.staticIp.toString();
                    subnetMaskValue = iface.staticMask.toString();
                } else if (iface.isDhcp()) {
                    applyPppoeOrDhcp(DHCP_SUFFIX);
                } else if (AdminStateRules.isControlLink(iface)) {
                    ClusterData ccl = FeatureFlags2.getClusterData();
                    ipAddressValue = ccl.getControlLinkIp();
                    subnetMaskValue = ccl.getControlLinkNetmask();
                } else {
                    ipAddressValue = "";
                    subnetMaskValue = "";
                }
                // The restricted interface is shown by display name only when it is found and the
                // device lacks VLAN interface support; otherwise the raw stored name is shown.
                if (iface.hasRestrictedTraffic()) {
                    FirewallInterface intf = AsdmMainWindow.getFirePowerDevice().findPort(
                            iface.getRestrictedInterface());
                    if (null != intf && !AsdmMainWindow.getFirePowerDevice().supportsVlanInterfaces()) {
                        restrictTrafficValue = intf.getDisplayName();
                    } else {
                        restrictTrafficValue = iface.getRestrictedInterface();
                    }
                } else {
                    restrictTrafficValue = "";
                }
                // The backup interface is shown by display name when found, else by its stored
                // name.
                if (iface.hasBackupInterface()) {

                    FirewallInterface intfs = AsdmMainWindow.getFirePowerDevice().findPort(
                            iface.getBackupInterfaceName());
                    if (null != intfs) {
                        backupInterfaceValue = intfs.getDisplayName();
                    } else {
                        backupInterfaceValue = iface.getBackupInterfaceName();
                    }
                } else {
                    backupInterfaceValue = "";
                }
            }

            private void applyPppoeOrDhcp(String suffix) {
                String currentIp = "", currentSubnet = "";
                if (iface.staticIp == null) {
                    if (null == iface.getDynamicIp()) {
                        ConfigLoader.loadAddresses(iface);
                    }
                    currentIp = (iface.getDynamicIp() == null) ? "" : iface.getDynamicIp().toString();
                    currentSubnet = (null == iface.getDynamicMask()) ? "" : iface.getDynamicMask().toString();
                    subnetMaskValue = subnetMaskValue + suffix;
                } else {
                    currentIp = iface.staticIp.toString();
                    currentSubnet = iface.staticMask.toString();
                }
                ipAddressValue = currentIp + suffix;
                subnetMaskValue = currentSubnet + suffix;
            }

            FirewallInterface getInterface() {
                return this.iface;
            }

            String getVlanId() {
                return this.vlanLabel;
            }

            String getMtu() {
                return this.mtuValue;
            }

            String getSecurityLevel() {
                return this.securityLevel;
            }

            String getBridgeGroups() {
                return this.bridgeGroupsValue;
            }

            /**
             * Element 0 is the IPv4 text and each IPv6 address follows, so an interface with one
             * IPv6 address yields a two-element array; getSubnetMasks and getIpPools build arrays
             * aligned the same way.
             */
            String[] getIpAddresses() {

                ModelContainer<Ipv6InterfaceAddress> ipv6Addresses = iface.ipv6Config.getIpv6Addresses();

                String arr[] = new String[ipv6Addresses.size3() + 1];
                arr[0] = ipAddressValue;
                int index = 1;

                for (Ipv6InterfaceAddress ia : ipv6Addresses) {
                    arr[index++] = ia.getAddress().toString();
                }

                return arr;
            }

            String[] getSubnetMasks() {

                ModelContainer<Ipv6InterfaceAddress> ipv6Addresses = iface.ipv6Config.getIpv6Addresses();

                String arr[] = new String[ipv6Addresses.size3() + 1];
                arr[0] = subnetMaskValue;
                int index = 1;

                // A missing prefix becomes an empty string rather than being skipped, so each mask
                // stays at the same index as its address.
                for (Ipv6InterfaceAddress ia : ipv6Addresses) {
                    if (ia.getPrefixText() != null) {
                        arr[index++] = ia.getPrefixText().toString();
                    } else {
                        arr[index++] = "";
                    }
                }

                return arr;
            }

            private String[] getIpPools() {

                ModelContainer<Ipv6InterfaceAddress> ipv6Addresses = iface.ipv6Config.getIpv6Addresses();
                String arr[] = new String[ipv6Addresses.size3() + 1];
                // Element 0 is the IPv4 cluster pool name and the IPv6 pool names follow, with
                // null shown as an empty string.
                arr[0] = (iface.getIpClusterPool() == null) ? "" : iface.getIpClusterPool();
                int index = 1;

                for (Ipv6InterfaceAddress ia : ipv6Addresses) {
                    arr[index++] = (ia.getPoolName() == null) ? "" : ia.getPoolName();
                }

                return arr;
            }

            String getSwitchPorts() {
                return switchPortsValue;
            }

            String getRestrictTraffic() {
                return restrictTrafficValue;
            }

            String getBackupInterface() {
                return backupInterfaceValue;
            }

        }

        /**
         * Indexes ColumnConfig's specs directly by table column, which works because initColumns
         * packs the visible columns first and in order; the cell is chosen by matching the column
         * name case-insensitively and is a String, a ComboItem or a String[].
         */
        @Override
        public Object getValueAt(int row, int column) {

            Object returnValue = null;
            InterfaceRow interfaceRow = (InterfaceRow) getRows().get(row);
            FirewallInterface fi = interfaceRow.getInterface();
            ColumnSpec columnConfig[] = columns.getColumns();

            if (columnConfig[column].columnName == null) {
                returnValue = "";
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_INTERFACE)) {
                returnValue = createInterfaceCell(fi);
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_NAME)) {
                returnValue = (fi.getNameIf() == null) ? "" : fi.getNameIf();
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_ZONE)) {
                returnValue = (fi.getZone() == null) ? "" : fi.getZone();
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_ROUTE_MAP)) {
                returnValue = (fi.getRouteMap() == null) ? "" : fi.getRouteMap();
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_REDUNDANT)) {
                returnValue = fi.isRedundant() ? "Yes" : "No";
            } else if (columnConfig[column].columnName.equalsIgnoreCase(memberColumnLabel)) {
                returnValue = getPortColumnValue(fi);
            } else if (columnConfig[column].columnName.equalsIgnoreCase(enabledColumnLabel)) {
                returnValue = getEnabledColumnValue(fi);
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_SECURITY_LEVEL)) {
                returnValue = interfaceRow.getSecurityLevel();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Bridge Groups")) {
                returnValue = interfaceRow.getBridgeGroups();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("IP Address")) {
                returnValue = interfaceRow.getIpAddresses();
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_SUBNET_MASK)) {
                returnValue = interfaceRow.getSubnetMasks();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("IP Address\nPool")) {
                returnValue = interfaceRow.getIpPools();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("VLAN")) {
                returnValue = interfaceRow.getVlanId();
            } else if (columnConfig[column].columnName.equalsIgnoreCase(COLUMN_SECONDARY_VLAN)) {
                returnValue = interfaceRow.iface.getSecondaryVlanText();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Management\nOnly")
                    || columnConfig[column].columnName.equalsIgnoreCase("Type")) {
                returnValue = getTypeColumnValue(fi);
            } else if (columnConfig[column].columnName.equalsIgnoreCase("MTU")) {
                returnValue = interfaceRow.getMtu();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Description")) {
                returnValue = fi.getDescription();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Switch Ports")) {
                returnValue = interfaceRow.getSwitchPorts();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Restrict\n Traffic flow")) {
                returnValue = interfaceRow.getRestrictTraffic();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Backup\n Interface")) {
                returnValue = interfaceRow.getBackupInterface();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Primary\n MAC Address")) {
                returnValue = fi.getPrimaryMac();
            } else if (columnConfig[column].columnName.equalsIgnoreCase("Secondary\n MAC Address")) {
                returnValue = fi.getSecondaryMac();
            } else {
                returnValue = "";
            }
            return returnValue;
        }

        /**
         * Replaces all rows at once with new InterfaceRow snapshots and notifies the table.
         */
        @Override
        public void setItems(Vector<Object> items) {
            this.rows = new Vector<>(items.size());
            for (int i = 0; i < items.size(); i++) {
                rows.add(new InterfaceRow((FirewallInterface) items.get(i)));
            }

            fireTableDataChanged();
        }

        @Override
        public void setRowAt(int row, Object rowObject) {
            super.setRowAt(row, new InterfaceRow((FirewallInterface) rowObject));
        }

        @Override
        public void insertRowAt(int row, Object rowObject) {
            super.insertRowAt(row, new InterfaceRow((FirewallInterface) rowObject));
        }

        /**
         * Unwraps the stored row so callers get the FirewallInterface.
         */
        @Override
        public Object getRowAt(int row) {
            return ((InterfaceRow) super.getRowAt(row)).getInterface();
        }
    }

    /**
     * Defaults describe an invisible String column of unset width; ColumnConfig fills all its
     * slots with these before assigning columns.
     */
    static class ColumnSpec {

        String columnName = "";

        int columnWidth = -1;

        boolean visible = false;

        Class<?> columnClass = String.class;

    }

    /**
     * Holds a fixed array of 16 specs in which visible columns occupy the leading slots in display
     * order.
     */
    class ColumnConfig {

        private final int columnCount = 16;

        ColumnSpec columnSpecs[] = null;

        public ColumnConfig() {
            columnSpecs = new ColumnSpec[columnCount];
            initColumns();
        }

        public ColumnSpec[] getColumns() {
            return columnSpecs;
        }

        private int countVisibleColumns() {
            int count = 0;
            for (int i = 0; i < columnSpecs.length; i++) {
                if (columnSpecs[i].visible) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Only visible, named specs can match, compared case-insensitively; -1 means no such
         * visible column.
         */
        public int indexOfColumn(String colName) {
            int index = -1;
            for (int i = 0; i < columnSpecs.length; i++) {
                if (columnSpecs[i].visible && (columnSpecs[i].columnName != null)) {
                    if (columnSpecs[i].columnName.equalsIgnoreCase(colName)) {
                        return i;
                    }
                }
            }
            return index;
        }


        /**
         * A visible spec without a name yields an empty header, keeping the header count equal to
         * countVisibleColumns.
         */
        public String[] getVisibleColumnNames() {
            String cnts[] = new String[countVisibleColumns()];
            int index = 0;
            for (int i = 0; i < columnSpecs.length; i++) {
                if (columnSpecs[i].visible) {
                    if (columnSpecs[i].columnName != null) {
                        cnts[index++] = columnSpecs[i].columnName;
                    } else {
                        cnts[index++] = "";
                    }
                }
            }

            return cnts;
        }

        public int[] getVisibleWidths() {
            int ints[] = new int[countVisibleColumns()];
            int index = 0;
            for (int i = 0; i < columnSpecs.length; i++) {
                if (columnSpecs[i].visible) {
                    ints[index++] = columnSpecs[i].columnWidth;
                }
            }

            return ints;
        }

        public Class<?>[] getVisibleClasses() {
            Class<?>[] arr = new Class<?>[countVisibleColumns()];
            int index = 0;
            for (int i = 0; i < columnSpecs.length; i++) {
                if (columnSpecs[i].visible && (columnSpecs[i].columnName != null)) {
                    arr[index++] = columnSpecs[i].columnClass;
                }
            }
            return arr;
        }

        /**
         * Finds afterCol by name, places the new spec right after it and shifts the rest one slot
         * right within the fixed 16 slots, so the last slot's spec falls off the end; an unknown
         * name is only logged.
         */
        public void insertColumn(String afterCol, ColumnSpec columnInfoToInsert) {

            int afterIndex = 0;

            while ((afterIndex < columnSpecs.length)
                    && ((columnSpecs[afterIndex].columnName == null) || (!columnSpecs[afterIndex].columnName
                    .equalsIgnoreCase(afterCol)))) {
                afterIndex++;
            }

            if (afterIndex < columnSpecs.length) {
                ColumnSpec[] tempArr = new ColumnSpec[columnCount];
                System.arraycopy(columnSpecs, 0, tempArr, 0, afterIndex + 1);
                tempArr[afterIndex + 1] = columnInfoToInsert;
                System.arraycopy(columnSpecs, afterIndex + 1, tempArr, afterIndex + 2, columnCount
                        - (afterIndex + 2));
                System.arraycopy(tempArr, 0, columnSpecs, 0, columnCount);
            } else {
                Log.error("Error: Col Name not Found -" + afterCol);
            }
        }

        /**
         * Shifts every spec after the named one one slot left; the final slot of the new array is
         * left null.
         */
        public void removeColumn(String colToDelete) {
            int indexOfColToDelete = 0;
            while ((indexOfColToDelete < columnSpecs.length)
                    && ((columnSpecs[indexOfColToDelete].columnName == null) || (!columnSpecs[indexOfColToDelete].columnName
                    .equalsIgnoreCase(colToDelete)))) {
                indexOfColToDelete++;
            }

            ColumnSpec tempArr[] = new ColumnSpec[columnCount];
            System.arraycopy(columnSpecs, 0, tempArr, 0, indexOfColToDelete);
            System.arraycopy(columnSpecs, indexOfColToDelete + 1, tempArr, indexOfColToDelete,
                    columnCount - (indexOfColToDelete + 1));
            System.arraycopy(tempArr, 0, columnSpecs, 0, columnCount);

        }

        /**
         * Skips null slots and unnamed specs, and a matching name counts only when that spec is
         * visible.
         */
        public boolean hasVisibleColumn(String colName) {
            boolean has = false;

            for (int i = 0; i < columnSpecs.length; i++) {
                if ((columnSpecs[i] != null) && (columnSpecs[i].columnName != null)) {

                    if (columnSpecs[i].columnName.equalsIgnoreCase(colName)) {
                        if (columnSpecs[i].visible) {
                            has = true;
                            break;
                        }
                    }
                }
            }

            return has;
        }

        /**
         * Each spec is written at the next free slot and the slot advances only when the spec is
         * visible, so an invisible spec is overwritten by the next one; visible columns end up
         * packed in order, and trailing slots keep the blank invisible defaults.
         */
        private void initColumns() {
            for (int i = 0; i < columnCount; i++) {
                columnSpecs[i] = new ColumnSpec();
            }

            Firewall firewall = AsdmMainWindow.getFirePowerDevice();
            boolean failover = (firewall.getMode() == Firewall.MODE_FAILOVER);
            boolean activeActive = firewall.isActiveActive();
            boolean cluster = firewall.isClustered();

            int colIndex = 0;
            int i = colIndex;
            columnSpecs[i].columnName = COLUMN_INTERFACE;
            columnSpecs[i].columnWidth = 160;
            columnSpecs[i].visible = (!switchMode || (switchMode && bridgeGroupSupported));
            columnSpecs[i].columnClass = ComboItem.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_NAME;
            columnSpecs[i].columnWidth = 60;
            columnSpecs[i].visible = true;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_ZONE;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].visible = zoneSupported;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_ROUTE_MAP;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].visible = routeMapSupported;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_SWITCH_PORTS;
            columnSpecs[i].columnWidth = 160;
            columnSpecs[i].columnClass = String.class;
            columnSpecs[i].visible = switchMode;
            if (columnSpecs[i].visible) {
                colIndex++;
            }
            i = colIndex;
            columnSpecs[i].columnName = (!etherChannelSupported && !bridgeGroupSupported) ? "Enabled"
                    : "State";
            columnSpecs[i].columnWidth = 58;
            columnSpecs[i].visible = true;
            columnSpecs[i].columnClass = ColumnClasses.BOOLEAN_COLUMN;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_SECURITY_LEVEL;
            columnSpecs[i].columnWidth = 56;
            columnSpecs[i].visible = true;
            columnSpecs[i].columnClass = ColumnClasses.NUMBER_COLUMN;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_IP_ADDRESS;
            columnSpecs[i].columnWidth = 120;
            columnSpecs[i].columnClass = String[].class;
            // IP address and mask columns are hidden in failover mode unless the device is
            // active-active and clustered.
            columnSpecs[i].visible = (!failover)
                    || ((activeActive && cluster));
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_SUBNET_MASK;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].columnClass = String[].class;
            columnSpecs[i].visible = (!failover)
                    || ((activeActive && cluster));
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_IP_POOL;
            columnSpecs[i].columnWidth = 80;
            columnSpecs[i].columnClass = String[].class;
            columnSpecs[i].visible = (FeatureFlags2.hasAddressPools() && !failover);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_RESTRICT_TRAFFIC;
            columnSpecs[i].columnWidth = 90;
            columnSpecs[i].columnClass = String.class;
            columnSpecs[i].visible = firewall.hasFeature(70);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_BACKUP_INTERFACE;
            columnSpecs[i].columnWidth = 90;
            columnSpecs[i].columnClass = String.class;
            columnSpecs[i].visible = firewall.hasFeature(71);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = "Bridge Groups";
            columnSpecs[i].columnWidth = 80;
            columnSpecs[i].columnClass = java.lang.Integer.class;
            columnSpecs[i].visible = firewall.hasFeature(55);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = "VLAN";
            columnSpecs[i].columnWidth = 60;
            columnSpecs[i].columnClass = VlanColumnType.class;
            // The VLAN column starts visible only in failover mode; updateVlanColumn can add it
            // later for VLAN subinterfaces or switch mode.
            columnSpecs[i].visible = failover;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_SECONDARY_VLAN;
            columnSpecs[i].columnWidth = 60;
            columnSpecs[i].columnClass = String.class;
            columnSpecs[i].visible = !failover
                    && AsdmMainWindow.getFirePowerDevice().hasFeature(324);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_REDUNDANT;
            columnSpecs[i].columnWidth = 60;
            columnSpecs[i].visible = redundantSupported && !etherChannelSupported;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = memberColumnLabel;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].visible = (redundantSupported || etherChannelSupported
                    || bridgeGroupSupported);
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = (!etherChannelSupported && !bridgeGroupSupported) ? "Management\nOnly"
                    : "Type";
            columnSpecs[i].columnWidth = 180;
            columnSpecs[i].columnClass = String.class;
            // The Type column is hidden on devices with feature 55, unless the device is in
            // failover and active-active mode.
            columnSpecs[i].visible = ((columnSpecs[i].columnName != null) && !firewall.hasFeature(55))
                    || (failover && activeActive);
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = "MTU";
            columnSpecs[i].columnWidth = 60;
            columnSpecs[i].visible = true;
            columnSpecs[i].columnClass = ColumnClasses.NUMBER_COLUMN;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_PRIMARY_MAC;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].visible = !activeActive;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = COLUMN_SECONDARY_MAC;
            columnSpecs[i].columnWidth = 100;
            columnSpecs[i].visible = !activeActive;
            columnSpecs[i].columnClass = String.class;
            if (columnSpecs[i].visible) {
                colIndex++;
            }

            i = colIndex;
            columnSpecs[i].columnName = "Description";
            columnSpecs[i].columnWidth = 400;
            columnSpecs[i].visible = true;
            columnSpecs[i].columnClass = ColumnClasses.TEXT_COLUMN;
            if (columnSpecs[i].visible) {
                colIndex++;
            }
        }
    }

    /**
     * Builds the Add popup from the panel's actions; the same feature conditions used to create
     * those actions decide which items are added.
     */
    class InterfaceContextMenu extends JPopupMenu {

        InterfaceContextMenu(InterfaceConfigPanel pane) {
            populateMenu(this, pane);
        }

        void populateMenu(JComponent menu, InterfaceConfigPanel pane) {
            Firewall firewall = AsdmMainWindow.getFirePowerDevice();
            // A clustered device without a limited license that has feature 281, 419 or 439 gets
            // only the VNI item, and only with feature 281; every other device gets each supported
            // kind.
            if (firewall.isClustered() && !limitedLicense
                    && (firewall.hasFeature(281) || firewall.hasFeature(419)
                            || firewall.hasFeature(439))) {

                if (firewall.hasFeature(281)) {
                    menu.add(new JMenuItem(pane.vniAction));
                }

            } else {
                if (pane.interfaceAction != null) {
                    menu.add(new JMenuItem(pane.interfaceAction));
                }
                if (ethernetMode) {
                    menu.add(new JMenuItem(pane.ethernetInterfaceAction));
                }
                if (!ethernetMode && redundantSupported) {
                    menu.add(new JMenuItem(pane.redundantInterfaceAction));
                }
                if (etherChannelSupported) {
                    menu.add(new JMenuItem(pane.etherChannelAction));
                }
                if (vniSupported) {
                    menu.add(new JMenuItem(pane.vniAction));
                }
                if (vtiSupported && !FeatureFlags2.isDisabled()) {
                    menu.add(new JMenuItem(pane.vtiAction));
                }
                if (vlanSupported) {
                    menu.add(new JMenuItem(pane.vlanInterfaceAction));
                }

            }

            // Bridge groups need a non-limited license; with feature 367 they are offered only on
            // non-clustered devices.
            if (bridgeGroupSupported && (!limitedLicense)) {
                if (firewall.hasFeature(367)) {
                    if (!firewall.isClustered()) {
                        menu.add(new JMenuItem(pane.bridgeGroupAction));
                    }
                } else {
                    menu.add(new JMenuItem(pane.bridgeGroupAction));
                }
            }

        }

    }

    /**
     * Runs the CLI query for interface and flow-control lines and hands the output to
     * parseFlowControlMap.
     */
    public static HashMap<String, String> loadFlowControlMap(Firewall firewall) {
        CliCommand cmd = new CliCommand("show int | grep Interface|flow");
        cmd.execute();

        return parseFlowControlMap(cmd.getOutput());
    }

    /**
     * Null or empty output gives an empty map. An "Interface" line sets the current interface
     * name; a later line containing "output flow control is " followed by "on" or "off" records
     * that value for it, so "Interface GigabitEthernet0/1" followed by a line ending "output flow
     * control is off" maps that interface to "off". Other values and Port-channel interfaces are
     * not recorded.
     */
    static HashMap<String, String> parseFlowControlMap(String out) {
        HashMap<String, String> data = new HashMap<String, String>();
        if (null != out && out.length() != 0) {
            StringTokenizer tokenizer = new StringTokenizer(out, "\n");
            String currentInterface = "";
            while (tokenizer.hasMoreTokens()) {
                String nextToken = tokenizer.nextToken();

                StringTokenizer tokenizer2 = new StringTokenizer(nextToken, " ");
                String s1 = tokenizer2.nextToken().trim();

                if (s1.equals("Interface")) {
                    currentInterface = tokenizer2.nextToken();
                } else {
                    String constant = "output flow control is ";
                    int ind = nextToken.indexOf(constant);
                    if (ind < 0) {
                        continue;
                    }
                    String ctrl = nextToken.substring(ind + constant.length()).trim();
                    if (!ctrl.equals("on") && !ctrl.equals("off")) {
                        continue;
                    }
                    if (!currentInterface.startsWith("Port-channel")) {
                        data.put(currentInterface, ctrl);
                    }
                }
            }
            return data;
        }
        return data;
    }
}
