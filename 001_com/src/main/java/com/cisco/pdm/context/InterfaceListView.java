/*
 * Lists a device session's interfaces in a Swing table and runs the add, edit, delete, configure
 * and jumbo-frame flows behind its buttons and popup menu. The constructor reads device
 * capabilities once into flags. Those flags decide which buttons get wired, which add actions
 * exist and which column layout setupTable installs. onOpen reloads the rows from the session.
 * actionPerformed dispatches on the action command or source and stores a code in actionType,
 * which launchAddDialog and getEditTitle use to pick a dialog title and help topic and then pass
 * to the editors. Deletes and checkbox changes modify the session's InterfaceConfig objects and
 * enable the apply button; isApplicable then builds a delta from the session and applies it.
 */
package com.cisco.pdm.context;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.cluster.ClusterManager;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.interfaces.ContextMenu;
import com.cisco.pdm.interfaces.InterfaceEditPage;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controller class for the interface list panel.
 */
public class InterfaceListView extends PanelController implements ContextMenu.PopupActions,
        ItemListener, ListSelectionListener {

    /**
     * Set from a device feature in the constructor. When true, setupTable installs the
     * seven-column layout and getValueAt uses its first switch.
     */
    boolean enabledView = false;

    /**
     * Shows or hides the jumbo frame checkbox. It is false when there is no current device.
     */
    boolean mtuVisible = false;

    /**
     * Switches member and state cell texts to port-channel names and Enabled/Disabled, adds the
     * EtherChannel add action and picks the state or context column names.
     */
    boolean etherChannelEnabled = false;
    
    /**
     * True only for a known device model. It replaces the redundant add action with the Ethernet
     * one, skips the free-interface check for EtherChannel adds, and lets any selected row be
     * deleted.
     */
    boolean ethernetSupported = false;

    /**
     * Seven-column headers used when enabledView is on and etherChannelEnabled is off. Positions
     * match INTERFACE_COLUMN through VLAN_COLUMN, with DESCRIPTION_INDEX (6) as the last column.
     */
    String[] enabledColumnNames = { "Interface", "Enabled", "Redundant",
            "Member", "Type", "VLAN", "Description" };

    /**
     * Same positions as enabledColumnNames, but the second header reads State; used when
     * etherChannelEnabled is also on.
     */
    String[] stateColumnNames = { "Interface", "State", "Redundant", "Member",
            "Type", "VLAN", "Description" };

    /**
     * One width per column of either seven-column header set.
     */
    int[] enabledColumnWidths = { 120, 80, 60, 100, 100, 80, 300 };

    /**
     * Four-column layout used outside enabledView and etherChannelEnabled when not in standby.
     * getValueAt's non-standby branch fills columns 2 and 3 with VLAN text and remark.
     */
    String[] redundantColumnNames = { "Interface", "Enabled", "VLAN",
            "Description" };

    /**
     * Four-column standby layout; getValueAt's standby branch puts the type text in column 2.
     */
    String[] physicalColumnNames = { "Interface", "Enabled", "Type",
            "Description" };

    /**
     * Four-column layout used when etherChannelEnabled is on but enabledView is off.
     */
    String[] contextColumnNames = { "Interface", "State", "VLAN", "Description" };

    /**
     * Shared by every four-column layout.
     */
    int[] contextColumnWidths = { 120, 80, 80, 300 };

    /**
     * Column positions for the seven-column layout, read by getValueAt when enabledView is set.
     */
    public final static int INTERFACE_COLUMN = 0;

    public final static int ENABLED_COLUMN = 1;

    public final static int REDUNDANT_COLUMN = 2;

    public final static int MEMBER_COLUMN = 3;

    public final static int TYPE_COLUMN = 4;

    public final static int VLAN_COLUMN = 5;

    /**
     * INTERFACE_INDEX and ENABLED_INDEX address the first two cells of the four-column layouts;
     * DESCRIPTION_INDEX also serves as the seventh column of the seven-column layout.
     */
    public final static int INTERFACE_INDEX = 0;

    public final static int ENABLED_INDEX = 1;

    public final static int STATE_INDEX = 2;

    public final static int MEMBER_INDEX = 3;

    public final static int TYPE_INDEX = 4;

    public final static int VLAN_INDEX = 5;

    public final static int DESCRIPTION_INDEX = 6;

    public final static int TRAILING_INDEX = 7;

    /**
     * Yes/No texts for shutdown state, redundancy and channel membership when etherChannelEnabled
     * is off.
     */
    public final static String ENABLED_YES = "Yes";

    public final static String ENABLED_NO = "No";

    public final static String YES_LABEL = "Yes";

    public final static String NO_LABEL = "No";

    /**
     * Built in the constructor with the same dialogMode. createContent returns it, and all table,
     * button and checkbox access in this class goes through it.
     */
    private com.cisco.pdm.interfaces.InterfacesPanel2 panel;

    public Container container;

    /**
     * Code shared by the action handlers, launchAddDialog and getEditTitle. Adds use 1 interface,
     * 2 redundant, 5 EtherChannel, 11 EtherChannel for the cluster control link, 14 Ethernet.
     * Edits use 3, 4, 6 or 15, set by getEditTitle. The value is passed on to the editors.
     */
    public int actionType = 0;

    protected Action addInterfaceAction;

    protected Action addRedundantAction;

    protected Action addEtherChannelAction;
    
    protected Action addEthernetAction;

    /**
     * Built only outside dialog mode. The Add button's action shows it directly below the button.
     */
    protected ActionMenu addPopup;

    /**
     * True when the device is a virtual blade. It selects the physical column layout and the type
     * column, keeps the delete button disabled, and skips the failover edit checks.
     */
    private boolean standbyMode;

    /**
     * In dialog mode only the cluster edit button, the EtherChannel button and the table are
     * wired. Otherwise add, edit, delete, both checkboxes and the context menu are wired.
     */
    public boolean dialogMode;

    /**
     * Help topic chosen by getEditTitle and read when the edit dialog is shown.
     */
    private String editTarget;

    /**
     * Computes every capability flag before building the panel, because the wiring and setupTable
     * below depend on them. Each flag is false when there is no current device.
     */
    public InterfaceListView(TabPage tab, ManagerApplet frame, boolean dialogMode) {
        super(tab, frame);
        this.dialogMode = dialogMode;
        setStandalone(true);
        Firewall device = MainFrameController.currentDevice();
        standbyMode = (device != null) && device.isVirtualBlade();
        mtuVisible = (device != null)
                && device.isFeatureEnabled(114);
        etherChannelEnabled = (device != null)
                && device.isFeatureEnabled(201);
        ethernetSupported = device != null && device.isKnownModel();

        // The panel must exist before any widget below is shown, hidden or given listeners.
        panel = new com.cisco.pdm.interfaces.InterfacesPanel2(dialogMode);
        panel.jumboFrameCheck.setVisible(mtuVisible);
        enabledView = device != null
                && device.isFeatureEnabled(99);
        if (dialogMode) {
            panel.editClusterButton.addActionListener(this);
            
            // The EtherChannel button is wired only when the device does not report isAsav;
            // otherwise it is hidden.
            if (!device.isAsav()) {
                panel.addEtherChannelButton.addActionListener(this);
            } else {
                panel.addEtherChannelButton.setVisible(false);
            }           
        } else {
            // Shows the checkbox's form row by the same feature test used for mtuVisible.
            ExtendedFormBuilder.setRowVisible(panel.jumboFrameCheck, device
                    .isFeatureEnabled(114));
            panel.addButton.setVisible(true);
            panel.deleteButton.setVisible(true);
            ExtendedFormBuilder.setRowVisible(panel.trafficSameSecurityCheck, false);
            ExtendedFormBuilder.setRowVisible(panel.trafficSameInterfaceCheck, false);
            // With neither flag set, a plain Add click reaches actionPerformed, whose "Add" branch
            // sets actionType 1. Otherwise createActions replaces the button's action with a
            // dropdown of typed add actions.
            if (enabledView == false && etherChannelEnabled == false) {
                panel.addButton.addActionListener(this);
            } else
                createActions();

            panel.editButton.addActionListener(this);
            panel.deleteButton.addActionListener(this);
            panel.trafficSameSecurityCheck.addItemListener(this);
            panel.jumboFrameCheck.addActionListener(this);
        }

        panel.table.setStateKey("Edit");
        // Selection changes drive valueChanged, which enables or disables the edit and delete
        // buttons.
        panel.table.getSelectionModel().addListSelectionListener(this);
        // Table actions arrive at actionPerformed and are dispatched by their command strings.
        panel.table.addActionListener(this);
        setupTable();

        // addPopup is built after createActions in the constructor because ActionMenu reads the
        // action fields when it is built.
        if (!dialogMode) {
            new ContextMenu(this, panel.table,
                    panel.editButton, panel.deleteButton);
            addPopup = new ActionMenu(this);
        }
    }

    /**
     * Each add action first sets actionType and then calls launchAddDialog, which reads it.
     * Exactly one of the Ethernet and Redundant actions is created, depending on
     * ethernetSupported.
     */
    private void createActions() {
        addInterfaceAction = new AbstractAction("Interface...") {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actionType = 1;
                launchAddDialog();
            }
        };

        if (ethernetSupported) {
            addEthernetAction = new AbstractAction("Ethernet Interface...") {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    actionType = 14;
                    launchAddDialog();
                }
            };
        }
            
        if (!ethernetSupported) {
            addRedundantAction = new AbstractAction("Redundant Interface...") {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    actionType = 2;
                    launchAddDialog();
                }
            };
        }

        if (etherChannelEnabled) {
            addEtherChannelAction = new AbstractAction(
                    "EtherChannel Interface...") {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    actionType = 5;
                    launchAddDialog();
                }
            };
        }

        // The Add button's action no longer opens a dialog; it shows addPopup, and the arrow icon
        // marks it as a dropdown.
        JButton addButton = panel.getAddButton();
        addButton.setAction(new AbstractAction("Add", new ImageIcon(
                ImageResources.downArrowImage)) {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Shows the popup at (0, button height) relative to the clicked button, so it
                // opens just below it.
                Component button = (Component) evt.getSource();
                addPopup.show(button, 0, button.getHeight());
            }
        });
        // Places the text before the arrow icon.
        addButton.setHorizontalTextPosition(SwingConstants.LEADING);
    }

    /**
     * @return Container The container component to be added to the tab.
     */
    @Override
    public Container createContent() {
        return panel;
    }

    public com.cisco.pdm.interfaces.InterfacesPanel2 getPanel4() {
        return panel;
    }

    /**
     * @return String The help topic key.
     */
    public String getHelpTopic() {
        // Returns an empty help key.
        return "";
    }

    public EnhancedTable getTable() {
        return panel.table;
    }

    /**
     * Installs a model whose rows are InterfaceConfig objects and derives every cell from them.
     * Column names and widths are then chosen from enabledView, etherChannelEnabled and
     * standbyMode.
     */
    public void setupTable() {
        VectorTableModel model = new VectorTableModel<InterfaceConfig>() {
            // Returns null for a null row. Port-channels, channel members and cluster control link
            // interfaces get a lock icon.
            public ListItem interfaceCell(InterfaceConfig info) {
                if (info == null)
                    return null;
                ListItem item = new ListItem(info.getName());
                if (info.isPortChannel() || info.isChannelMember()
                        || ClusterManager.isControlLinkInterface(info)) {
                    item.setIcon(ImageResources.lockIcon);
                }
                return item;
            }

            // With etherChannelEnabled, a member of group 3 shows "Port-channel3", and a
            // port-channel with channel id 3 also shows "Port-channel3". Other interfaces show an
            // empty string. Without the flag it shows Yes or No for membership.
            public String getMemberInfo(InterfaceConfig info) {
                if (etherChannelEnabled == false)
                    return info.isChannelMember() ? ENABLED_YES : ENABLED_NO;
                else {
                    if (info.isChannelMember() == true)
                        return "Port-channel" + info.getChannelGroup(); // the channel it is a member of
                    else if (info.isPortChannel() == true)
                        return "Port-channel" + info.getChannelId();
                    else
                        return "";
                }
            }

            // Yes/No (enabled) without etherChannelEnabled, and Enabled/Disabled with it, both
            // derived from isShutdown.
            public String getStateText(InterfaceConfig info) {
                if (etherChannelEnabled == false)
                    return info.isShutdown() ? ENABLED_NO : ENABLED_YES;
                return info.isShutdown() ? "Disabled" : "Enabled";
            }
            
            // Only interfaces that are neither configured nor redundant are split into
            // EtherChannel, Ethernet, Hardware (unconfigured) or Logical, tested in that order.
            // Configured or redundant interfaces are always Logical.
            public String getTypeText(InterfaceConfig info) {
                String typeText = "";
                if (!info.isConfigured() && !info.isRedundant()) {
                    if (info.isEtherChannel()){
                        typeText = "EtherChannel";
                    } else if (info.isEthernet()) {
                        typeText = "Ethernet";
                    } else {
                        typeText = (info.isUnconfigured()) ? "Hardware"
                            : "Logical";
                    }
                } else {
                    typeText = "Logical";
                }
                return typeText;
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Each cell is computed from the InterfaceConfig at this row.
                InterfaceConfig info = getRow2(row);
                if (enabledView) {
                    switch (column) {
                    case INTERFACE_COLUMN:
                        return interfaceCell(info);

                    case ENABLED_COLUMN:
                        return getStateText(info);
                        
                    case REDUNDANT_COLUMN:
                        return info.isRedundant() ? ENABLED_YES : ENABLED_NO;

                    case MEMBER_COLUMN:
                        return getMemberInfo(info);

                    case TYPE_COLUMN: {
                        return getTypeText(info);
                    }
                    
                    // A positive VLAN id 10 shows as "vlan10". Otherwise unconfigured interfaces
                    // show "native" and the rest "no VLAN ID".
                    case VLAN_COLUMN: {
                            if (info.getVlanId() > 0)
                                return "vlan" + info.getVlanId();
                            return info.isUnconfigured() ? "native"
                                    : "no VLAN ID";
                    }
                        
                            
                    case DESCRIPTION_INDEX: {
                        return info.getRemark() == null ? "" : info.getRemark();
                    }
                    default:
                        break;
                    }
                } else {
                    // Non-standby four-column rows: name, state, VLAN text and remark.
                    if (standbyMode == false) {
                        switch (column) {
                        case INTERFACE_INDEX:
                            return info.getName();

                        case ENABLED_INDEX:
                            return getStateText(info);
                            
                        case 2: {
                                if (info.getVlanId() > 0)
                                    return "vlan" + info.getVlanId();
                                return info.isUnconfigured() ? "native"
                                    : "no VLAN ID";
                            }
                        case 3: {
                                return info.getRemark() == null ? "" : info
                                        .getRemark();
                            }
                        default:
                            break;
                        }
                    } else {
                        // Standby four-column rows replace the VLAN column with the type text.
                        switch (column) {
                        case INTERFACE_INDEX:
                            return info.getName();

                        case ENABLED_INDEX:
                            return getStateText(info);
                            
                        case 2:
                            return getTypeText(info);

                        case 3:
                            return info.getRemark() == null ? "" : info
                                    .getRemark();
                        default:
                            break;
                        }
                    }
                }
                // Any column without a case renders as an empty string.
                return "";
            }
        };

        // The model is installed first so the column names and widths below apply to it.
        panel.table.setModel(model);
        // Seven columns under enabledView (state or enabled headers by etherChannelEnabled).
        // Otherwise four columns: context headers with etherChannelEnabled, else physical headers
        // in standby and redundant headers outside it.
        if (enabledView) {
            if (etherChannelEnabled) {
                model.setColumnNames(stateColumnNames);
            } else {
                model.setColumnNames(enabledColumnNames);
            }
            panel.table.setColumnWidths(enabledColumnWidths);
        } else {
            if (etherChannelEnabled) {
                model.setColumnNames(contextColumnNames);
            } else {
                model.setColumnNames(standbyMode ? physicalColumnNames
                        : redundantColumnNames);
            }
            panel.table.setColumnWidths(contextColumnWidths);
        }
        model.setColumnClass(1, VectorTableModel.BOOLEAN_CLASS);
    }

    @Override
    public boolean hasChanges() {
        // Always reports changes; isApplicable passes this value to applyAndRefresh.
        return true;
    }

    @Override
    public void onCancel() {
        // Cancel only asks the main frame to refresh context mode with false; the session edits
        // made here are not rolled back in this method.
        MainFrameController.getInstance2().refreshContextMode(false);
    }

    public static boolean isSystemContext() {
        // True when the current device's mode flag equals Firewall.secondaryState. It is passed to
        // InterfaceEditor as its system-context argument.
        return MainFrameController.currentDevice().getModeFlag() == Firewall.secondaryState ? true
                : false;
    }

    public void onInterfaceUpdated(int index, InterfaceConfig info) {
    }

    /**
     * Returns true as soon as the session holds at least one interface that passes every test
     * below. The vector is only used for its size. The loop runs to getInterfaceCount, so that
     * count must not exceed the array length.
     */
    private static boolean hasFreePhysicalInterfaces(ManagerApplet frame) {
        // use the vector to hold list of unused interfaces
        Vector freeInterfaces = new Vector(); // will be holding InterfaceConfig
        // objects

        SystemConfig system = frame.getSession();
        InterfaceConfig[] list = frame.getSession().getInterfaces();

        // Each row must pass every condition, including not being the failover LAN or state
        // interface and having a null or empty channel id.
        for (int i = 0; i < frame.getSession().getInterfaceCount(); i++) {
            InterfaceConfig info = list[i];
            // skip interfaces that are already in use: channel or redundant
            // members, interfaces with description or sub interfaces, and
            // the failover LAN and state interfaces
            if (info.isUnconfigured()
                    && info.isEtherChannel() == false
                    && info.isRedundant() == false
                    && info.getDescription() == null
                    && info.hasSubInterfaces() == false
                    && info.isChannelMember() == false
                    && info.isRedundantMember() == false
                    && info.equals(system.getRouteConfig()
                            .getLanInterface()) == false
                    && info.equals(system.getRouteConfig()
                            .getStateInterface()) == false
                    && (info.getChannelId() == null || info.getChannelId()
                            .equals("")))
                freeInterfaces.add(info);
        }

        if (freeInterfaces.size() > 0)
            return true;

        return false;
    }

    @Override
    public void onOpen() {
        // The checkbox mirrors the session's frozen flag; onUpdate writes it back.
        boolean frozen = getContext().getSession().isFrozen();
        panel.jumboFrameCheck.setSelected(frozen);
        panel.jumboFrameCheck.requestFocus();

        // Rebuilds the table from the session on every open and tries to keep the previously
        // selected interface in view.
        int interfaceCount = getContext().getSession().getInterfaceCount();
        InterfaceConfig[] interfaces = getContext().getSession()
                .getInterfaces();
        // Runs before the rows are set so the MAC addresses written into descriptions are present
        // when the rows are shown; the array above holds the same objects.
        loadMacAddresses(getContext());
        InterfaceConfig currentConfig = getSelectedInterface();
        int currentRow = 0, i = 0;
        Vector rows = new Vector(interfaces.length);
        for (i = 0; i < interfaceCount; ++i) {
            InterfaceConfig next = interfaces[i];
            rows.add(next);
            // The previous selection is matched by object key, and its position in session order
            // becomes the scroll target. For example, a match at index 4 scrolls to row 4; with no
            // match the table scrolls to row 0.
            if (currentConfig != null) {
                if (next.getObjectKey().equals(currentConfig.getObjectKey()))
                    currentRow = i;
            }
        }
        panel.table.getSortableModel().setItems(rows);
        if (interfaceCount > 0) {
            panel.table.scrollToRow(currentRow);
        }
        // Virtual blades cannot add or delete. Otherwise only Add is re-enabled, and Delete stays
        // as valueChanged last set it.
        if (MainFrameController.currentDevice().isVirtualBlade()) {
            panel.addButton.setEnabled(false);
            panel.deleteButton.setEnabled(false);
        } else {
            panel.addButton.setEnabled(true);
        }
        Utils.requestFocusLater(panel);
    }

    /**
     * The CLI output is fetched on every open and held in this static reader while it is parsed.
     */
    private static StringReader cliOutputReader;
    
    /**
     * Runs a show command in the admin context and parses its output in pairs of lines. An
     * "Interface" line selects the session interface named by its second token. The next "MAC
     * address" line stores its third token, split on spaces and commas, as that interface's
     * description. Matching ignores case.
     */
    private static void loadMacAddresses(ManagerApplet frame) {
        
        try {
            cliOutputReader = new StringReader(
                    MainFrameController.getConfigHelper().executeWithPrefix(
                            "changeto context admin",
                            "show interface | grep Interface|MAC", true,
                            null, null));
            BufferedReader reader = new BufferedReader(cliOutputReader);
    
            String line = "";
            final String interfaceString = "INTERFACE";
            final String macAddressString = "MAC ADDRESS";

            InterfaceConfig current = null;
            while (line != null) {
                line = reader.readLine();
                // End of output ends the parse.
                if (line == null)
                    return;
                line = line.trim();
                if (line.toUpperCase().startsWith(interfaceString)) {
                    StringTokenizer tokenizer = new StringTokenizer(line, " ");
                    tokenizer.nextElement();
                    String nameIf = (String) tokenizer.nextElement();
                    // An unknown name gives null, so later MAC lines are ignored until the next
                    // Interface line.
                    current = frame.getSession().findInterface(nameIf);
                }
    
                else if (line.toUpperCase().startsWith(macAddressString)
                        && current != null) {
                    StringTokenizer tokenizer = new StringTokenizer(line, " ,");
                    tokenizer.nextElement();
                    tokenizer.nextElement();
                    String macAddress = (String) tokenizer.nextElement();
                    current.setDescription(macAddress);
                    // Clearing current means only the first MAC line after each Interface line is
                    // used.
                    current = null;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean isConfigureEnabled() {
        // Configure is offered only for an unconfigured (hardware) interface on a device that is
        // not a virtual blade.
        InterfaceConfig selectedInterface = getSelectedInterface();
        if (selectedInterface == null
                || MainFrameController.currentDevice().isVirtualBlade())
            return false;
        return selectedInterface.isUnconfigured();
    }

    /**
     * With feature 67 enabled, the limit is reached when getEasyVpnPriority for the device's
     * secondary state equals the physical interface count. Otherwise it is reached when the count
     * is at or above the configured VLAN limit; for example, a limit of 100 with 100 physical
     * interfaces returns true.
     */
    private static boolean isVlanLimitReached(ManagerApplet frame) {
        SystemConfig system = frame.getSession();

        Firewall currentDevice = MainFrameController.currentDevice();
        int physicalCount = system.countPhysicalInterfaces();

        if (currentDevice.isFeatureEnabled(67)) {
            if (FirewallInterface.getEasyVpnPriority(currentDevice
                    .isSecondaryState()) == physicalCount)
                return true;
        } else {
            if (physicalCount >= system.getConfigRoot().getVlanLimit()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fills a throwaway combo box with the session's candidate interfaces and only counts its
     * items; fewer than two makes a redundant add impossible.
     */
    private static boolean hasAtLeastTwoCandidates(ManagerApplet frame) {
        JComboBox candidates = new JComboBox();

        AsdmDeviceUtils.populateFirewallInterfaces(frame.getSession(), candidates);

        if (candidates.getItemCount() < 2)
            return false;

        return true;
    }

    /**
     * Runs the guards in order, and each failure shows a level-2 message and returns before any
     * dialog opens. Then it picks a title and help topic from actionType and opens the add editor.
     * An actionType with no matching branch leaves both strings empty.
     */
    public void launchAddDialog() {

        String title = new String();
        String helpTarget = new String();

        // The VLAN limit applies only to plain interface adds (actionType 1).
        if (isVlanLimitReached(getContext())
                && actionType == 1) {
            int limit = getContext().getSession().getConfigRoot()
                    .getVlanLimit();
            String text = "You cannot have more than " + limit
                    + " VLANs in your system.";

            StandardDialog2.showLevelOwned(panel, text, 2);
            return;
        }

        // A redundant add (2) needs at least two candidate interfaces.
        if (actionType == 2
                && !hasAtLeastTwoCandidates(getContext())) {
            StandardDialog2.showLevelOwned(
                    panel,
                    "No more physical interfaces are available for adding a new redundant interface.  Two physical interfaces that are not already assigned to a redundant interface are required in order to proceed.",
                    2);
            return;
        }

        // EtherChannel adds (5 and 11) need a free physical interface, unless ethernetSupported
        // skips this check.
        if (!ethernetSupported && (((actionType == 5) || 
                (actionType == 11)) && 
                (!hasFreePhysicalInterfaces(getContext())))) {
            StandardDialog2.showLevelOwned(
                    panel,
                    "No more physical interfaces are available for adding a new EtherChannel interface.  ",
                    2);
            return;
        }
        if (actionType == 1) {
            title = "Add Interface";
            helpTarget = "interface_subifc";
        } else if (actionType == 2) {
            title = "Add Redundant Interface";
            helpTarget = "interface_redundant_gen";
        } else if (actionType == 5) {
            title = "Add EtherChannel Interface";
            helpTarget = "cfg_etherchannel_system";
        } else if (actionType == 11) {
            title = "Add EtherChannel Interface for Cluster Control Link";
            helpTarget = "cfg_etherchannel_system";
        } else if (actionType == 14) {
            title = "Add Ethernet Interface";
            helpTarget = "interface_ethernet";
        }

        ContextEditorPage editor = new ContextEditorPage(getContext(),
                this.dialogMode);
        // The false flag marks an add rather than an edit; the editor receives the same actionType
        // that chose the title.
        editor.initialize(this, panel, false, actionType);
        FrameDialog.showResultMessage(DeviceContext.getDialogParent(), title,
                true, editor.getComponent2(), "OK", "Cancel", "Help", editor,
                helpTarget);
        // The Add button is enabled again once the dialog call returns.
        panel.addButton.setEnabled(true);
    }

    /**
     * Also sets actionType and editTarget as side effects, so it must run before the editors are
     * built. Redundant wins over EtherChannel, and EtherChannel over Ethernet. A port-channel
     * subinterface falls through to the generic edit, whose help topic depends on whether the
     * interface is unconfigured.
     */
    private String getEditTitle(InterfaceConfig info) {
        String title;
        if (info.isRedundant()) {
            actionType = 4;
            title = "Edit Redundant Interface";
            editTarget = "interface_redundant_gen";
        } else if (info.isEtherChannel() && !info.isPortChannelSubInterface()) {
            actionType = 6;
            title = "Edit EtherChannel Interface";
            editTarget = "cfg_etherchannel_system";
        } else if (info.isEthernet()) {
            actionType = 15;
            title = "Edit Ethernet Interface";
            editTarget = "cfg_ethernet_system";
        } else {
            actionType = 3;
            title = "Edit Interface";
            editTarget = info.isUnconfigured() ? "cfg_physical_ifc"
                    : "interface_subifc";
        }
        return title;
    }

    // PopupActions
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The command string selects the branch below. clusterError is built up front, and is
        // empty when nothing is selected.
        final String source = ae.getActionCommand();
        InterfaceConfig currentConfig = getSelectedInterface();
        String clusterError = currentConfig == null ? "" : "Interface " + currentConfig.getName()
                + " is used by the Cluster Control Link";
        if (dialogMode) {
            Object source2 = ae.getSource();
            String mode = "";
            // Dialog-mode edits come from the cluster edit button or any "Edit" command and need a
            // selection.
            if (source2 == panel.editClusterButton
                    || source.startsWith("Edit")) {
                if (currentConfig == null)
                    return;
                mode = getEditTitle(currentConfig);
                Firewall device = MainFrameController.currentDevice();

                if (ClusterManager.isControlLinkInterface(currentConfig)) {
                    int ret = ConfirmDialog.showOptionResult(
                            null,
                            "Warning",
                            clusterError
                                    + ".  If you edit it, it might "
                                    + "become ineligible for Cluster Control Link use, "
                                    + "and you will need to select another Cluster Control Link interface.\nDo you want to continue?",
                            1);
                    // Any answer other than 1 cancels the edit of a control link interface.
                    if (ret != 1)
                        return;
                }

                // A non-subinterface EtherChannel gets the full ContextEditorPage when feature 216
                // is on. Every other interface gets the form editor.
                if (currentConfig.isEtherChannel()
                        && !currentConfig.isPortChannelSubInterface()
                        && device
                                .isFeatureEnabled(216)) {
                    ContextEditorPage editor = new ContextEditorPage(
                            getContext(), dialogMode);
                    editor.initialize(this, panel, true, actionType);

                    FrameDialog.showOkCancelHelp(DeviceContext
                            .getDialogParent(), mode, editor.getComponent2(),
                            editor, editTarget);
                } else {
                    InterfaceEditPanel formPanel = new InterfaceEditPanel(
                            actionType, dialogMode);
                    InterfaceEditor editor = new InterfaceEditor(null, this,
                            getSelectedInterface(), panel,
                            formPanel, true, getApplyButton(),
                            isSystemContext(), actionType, getContext(),
                            dialogMode);
                    editor.initializeView();

                    FrameDialog.showOkCancelHelp(DeviceContext
                            .getDialogParent(), mode, formPanel, editor,
                            editTarget);
                }
            }

            else if (source2 == panel.addEtherChannelButton) {
                // Set before the confirmation so launchAddDialog sees the cluster control link
                // EtherChannel type.
                actionType = 11;
                
                // When confirmReplaceControlLink returns true, the add is skipped.
                if (ClusterManager.confirmReplaceControlLink())
                    return;

                launchAddDialog();
            }
        } else {
            // Outside dialog mode the add path always uses actionType 1, regardless of any value a
            // typed action left.
            if (source.startsWith("Add")) {
                actionType = 1;
                launchAddDialog();
            } else if (source.startsWith("Edit")) {
                // Cluster control link interfaces cannot be edited here at all.
                if (ClusterManager.isControlLinkInterface(currentConfig)) {
                    StandardDialog2.showLevelOwned(MainFrameController.instance, clusterError
                            + " and cannot be edited.",
                            2);
                    return;
                }

                FailoverData failover = getContext().getSession()
                        .getRouteConfig();
                String mode = getEditTitle(currentConfig);
                String text = "Interface "
                        + currentConfig.getName()
                        + " is used by failover. You cannot"
                        + " edit any of its settings.";

                // A port-channel that matches any failover interface is refused outright with a
                // level-1 message.
                if (currentConfig.isPortChannel()) {
                    if (failover.matchesAnyFailoverInterface(currentConfig)) {
                        StandardDialog2.showLevelOwned(MainFrameController.instance, text,
                                1);
                        return;
                    }
                }

                // In non-standby mode, other failover interfaces never open the normal editor;
                // they return after a message. Unconfigured, non-EtherChannel ones are offered the
                // hardware properties dialog through Continue, with wording that depends on
                // isSpeedDuplexAllowed.
                if (!standbyMode && !currentConfig.isPortChannel()) {
                    if (failover.matchesAnyFailoverInterface(currentConfig)) {
                        if (currentConfig.isUnconfigured()
                                && !currentConfig.isEtherChannel()
                                && (InterfacesPanel
                                        .isSpeedDuplexAllowed(failover,
                                                currentConfig) == true)) {
                            String message2 = "Interface "
                                    + currentConfig.getName()
                                    + " is used by failover. So you cannot"
                                    + " edit any of its settings."
                                    + " Some of the other settings can be changed from"
                                    + " failover configuration panel.\n";

                            final String CONTINUE_STRING = "Continue";
                            final String CANCEL_STRING = "Cancel";
                            message2 += "To view interface speed or duplex"
                                    + " settings, please click the "
                                    + CONTINUE_STRING + " button.\n";
                            if (FrameDialog.showOptionResultFull(DeviceContext
                                    .getDialogParent(), "Warning", message2,
                                    1,
                                    CONTINUE_STRING, CANCEL_STRING, null, null,
                                    null) == FrameDialog.RESULT_OK) {
                                InterfaceEditor.openHardwarePropertiesDialog(
                                        currentConfig.getName(), this.panel,
                                        this.getApplyButton(), this
                                                .getContext(), actionType,
                                        dialogMode, null);
                            }
                        } else if (currentConfig.isUnconfigured()
                                && !currentConfig.isEtherChannel()
                                && (InterfacesPanel
                                        .isSpeedDuplexAllowed(failover,
                                                currentConfig) == false)) {
                            String message2 = "Interface "
                                    + currentConfig.getName()
                                    + " is used by failover. So you cannot"
                                    + " edit any of its settings, except speed and duplex."
                                    + " Some of the other settings can be changed from"
                                    + " failover configuration panel.\n";

                            final String CONTINUE_STRING = "Continue";
                            final String CANCEL_STRING = "Cancel";
                            message2 += "To configure interface speed or duplex"
                                    + " settings, please click the "
                                    + CONTINUE_STRING + " button.\n";
                            if (FrameDialog.showOptionResultFull(DeviceContext
                                    .getDialogParent(), "Warning", message2,
                                    1,
                                    CONTINUE_STRING, CANCEL_STRING, null, null,
                                    null) == FrameDialog.RESULT_OK) {
                                InterfaceEditor.openHardwarePropertiesDialog(
                                        currentConfig.getName(), this.panel,
                                        this.getApplyButton(), this
                                                .getContext(), actionType,
                                        dialogMode, null);
                            }
                        } else {
                            StandardDialog2.showLevelOwned(MainFrameController.instance, text,
                                    1);
                        }
                        return;
                    }
                }

                // In mode one, a non-subinterface EtherChannel uses ContextEditorPage; everything
                // else uses the form editor with the actionType set by getEditTitle.
                if (AppState.isModeOne() && currentConfig.isEtherChannel()
                        && !currentConfig.isPortChannelSubInterface()) {
                    ContextEditorPage editor = new ContextEditorPage(
                            getContext(), dialogMode);
                    editor.initialize(this, panel, true, actionType);

                    FrameDialog.showOkCancelHelp(DeviceContext
                            .getDialogParent(), mode, editor.getComponent2(),
                            editor, editTarget);
                } else {
                    InterfaceEditPanel formPanel = new InterfaceEditPanel(
                            actionType, dialogMode);
                    InterfaceEditor editor = new InterfaceEditor(null, this,
                            getSelectedInterface(), panel,
                            formPanel, true, getApplyButton(),
                            isSystemContext(), actionType, getContext(),
                            dialogMode);
                    editor.initializeView();

                    FrameDialog.showOkCancelHelp(DeviceContext
                            .getDialogParent(), mode, formPanel, editor,
                            editTarget);
                }

            } else if (source.startsWith("Delete")) {
                // A delete with no selection just disables the button.
                if (currentConfig == null) {
                    panel.deleteButton.setEnabled(false);
                    return;
                }

                // Parents must be cleared of subinterfaces before they can be deleted.
                if (currentConfig.hasSubInterfaces()) {

                    StandardDialog2.showLevelOwned(
                            MainFrameController.instance,
                            "This interface has subinterfaces configured. "
                                    + "Please delete the sub interfaces first.",
                            2);

                    return;
                }

                FailoverData failover = getContext().getSession()
                        .getRouteConfig();

                // The failover LAN interface cannot be deleted.
                if (failover != null
                        && failover.isLanInterfaceInUse(currentConfig)) {

                    StandardDialog2.showLevelOwned(MainFrameController.instance,
                            "You cannot delete interface used by failover.",
                            2);
                    return;
                }

                String message2 = "Deleting interface " + currentConfig.getName()
                        + " may cause permanent loss of connectivity and"
                        + " will remove all configuration"
                        + " that is tied to this interface, such as access rules and"
                        + " translation rules. Are you sure you want to"
                        + " delete this interface?";
                String title2 = "Delete Interface";
                // Answering No returns RESULT_CANCEL and aborts; any other result continues with
                // the delete.
                if (FrameDialog.showOptionResultFull(panel, title2, message2,
                        1, "Yes", "No", null, null,
                        null) == FrameDialog.RESULT_CANCEL) {
                    return;
                }
                // The row is captured before removal so the selection can move to a neighbor.
                int row = panel.table.getSelectedRow();
                currentConfig.setRegistered(true);
                panel.table.getSortableModel().removeRow(
                        panel.table.getSelectedRow());

                // Deleting the last row steps back one. For example, with 5 rows, deleting row 4
                // leaves a count of 4, so row becomes 3. Emptying the table gives -1, and then no
                // scroll happens.
                if (row == panel.table.getRowCount()) {
                    row--;
                }

                if (row >= 0) {
                    panel.table.scrollToRow(row);
                }

                // release the members of a deleted port channel
                if (currentConfig.isEtherChannel()) {
                    clearChannelMembers(currentConfig);
                }

                // The delete only changes the session's model; it reaches the device when changes
                // are applied.
                this.getApplyButton().setEnabled(true);
            } else if (source.startsWith("Configure")) {
                InterfaceEditor.openHardwarePropertiesDialog(
                        getSelectedInterface().getName(), this.panel, this
                                .getApplyButton(), getContext(), actionType,
                        dialogMode, null);
            }

            // Checked after the command dispatch, so a checkbox event also goes through the string
            // tests above first.
            if (ae.getSource() == panel.jumboFrameCheck) {
                boolean selected = panel.jumboFrameCheck.isSelected();
                InterfaceEditPage page = new InterfaceEditPage(getContext());
                panel.separator = " in each contex.";
                boolean enforceFeatureSet = getContext().getSession()
                        .isFrozen();
                // Warns only when jumbo frames are being turned on and hasOtherJumboInterface is
                // false; the session's frozen flag is passed as enforceFeatureSet.
                if (selected && panel.hasOtherJumboInterface(page) == false) {
                    panel
                            .showWarning(
                                    ValidationMessages.MtuWarningType.INTF_MTU_LESS_EQUAL_1500
                                            .getValue(), enforceFeatureSet);

                }
                this.getApplyButton().setEnabled(true);
            }
        }
    }

    /**
     * Takes the channel id as the name after the "port-channel" prefix, so "port-channel3" gives
     * "3". It then clears the group and member flag of every session interface whose channel id
     * equals it.
     */
    private void clearChannelMembers(InterfaceConfig info) {
        String channelId = info == null ? "" : info.getName().substring(
                "port-channel".length());

        InterfaceConfig[] list = context.getSession().getInterfaces();
        for (int i = 0; i < context.getSession().getInterfaceCount(); i++) {
            InterfaceConfig info2 = list[i];
            if ((channelId + "").equals(info2.getChannelId())) {
                info2.setChannelGroup("");
                info2.setChannelMember(false);
            }
        }
    }

    @Override
    public boolean isApplicable() {
        // onUpdate runs first so the checkbox state reaches the session before the delta is
        // generated.
        onUpdate();
        Vector changes = new Vector();
        getContext().getSession().generateDeltaForSystem(changes);

        // A non-empty delta returns whatever applyAndRefresh reports. An empty one shows an
        // information message, runs onCancel and returns true.
        if (changes.size() > 0) {
            return MainFrameController.getInstance2().applyAndRefresh(changes,
                    hasChanges());
        } else {
            StandardDialog2.showLevelOwned(MainFrameController.instance,
                    "No changes were made.", 0);
            onCancel();
        }

        return true;
    }

    @Override
    public void onUpdate() {
        // Copies the checkbox into the session's frozen flag; onOpen does the reverse.
        getContext().getSession().setFrozen(
                panel.jumboFrameCheck.isSelected());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /** Summary text for the cluster wizard: the session's interfaces, one per line. */
    public String getSummary() {
        // For example, one shut-down interface X gives "\n\nInterfaces:\n\tX (shutdown)".
        StringBuffer sb = new StringBuffer("\n\nInterfaces:");
        InterfaceConfig[] interfaces = getContext().getSession().getInterfaces();
        for (int i = 0; i < getContext().getSession().getInterfaceCount(); i++) {
            sb.append("\n\t" + interfaces[i].getName() + (interfaces[i].isShutdown() ? " (shutdown)" : ""));
        }
        return sb.toString();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the same-security-traffic checkbox marks the panel changed; other sources and null
        // events are ignored.
        if ((e == null) || (e.getSource() != panel.trafficSameSecurityCheck))
            return;

        getApplyButton().setEnabled(true);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Waits for the final event of a selection gesture.
        if (e.getValueIsAdjusting())
            return;

        InterfaceConfig info = getSelectedInterface();

        panel.editButton.setEnabled(info != null);
        // With ethernetSupported, any selected row can be deleted, and this test ignores
        // standbyMode.
        if(ethernetSupported) {
            panel.deleteButton.setEnabled(info != null);
            return;
        }
        // only unregistered logical, redundant and EtherChannel interfaces
        // can be deleted
        boolean immediateDeletable = false;
        // An interface is deletable when it is unregistered and not unconfigured, or redundant, or
        // an EtherChannel; standby mode still disables the button.
        if (info != null) {
            if (info.isRegistered() == false && info.isUnconfigured() == false)
                immediateDeletable = true;
        }

        if (info != null) {
            if (info.isRedundant())
                immediateDeletable = true;
        }

        if (info != null) {
            if (info.isEtherChannel())
                immediateDeletable = true;
        }
        panel.deleteButton.setEnabled(!standbyMode && immediateDeletable);
    }

    public InterfaceConfig getSelectedInterface() {
        int index = panel.table.getSelectedRow();

        // -1 means no selection, so callers receive null.
        if (index == -1)
            return null;

        return ((InterfaceConfig) panel.table.getSortableModel()
                .getRowAt(index));
    }

    /**
     * A null mapper name returns false. A missing admin context name or config returns true.
     * Otherwise the first mapper whose mapSubInterface gives a value decides the result, and if no
     * mapper matches the result is false.
     */
    public static boolean isInterfaceAllowed(String mapperIfName,
            String nameIf, ManagerApplet frame) {

        if (mapperIfName == null)
            return false;

        SystemConfig system = frame.getSession();
        String admin = system.getAdminContextName();
        if (admin == null)
            return true;

        ContextConfig config = system.getContext(admin);
        if (config == null)
            return true;

        for (Iterator i = config.interfaceIterator(); i.hasNext();) {
            InterfaceConfig2 mapper = (InterfaceConfig2) i.next();
            String value = mapper.mapSubInterface(mapperIfName, nameIf);
            if (value != null) {
                // No device for the admin context allows the interface.
                Firewall device = MainFrameController.getInstance()
                        .deviceFor(admin);

                if (device == null)
                    return true;

                FirewallInterface ifc = device.findInterface(value);
                if (ifc == null)
                    return false;

                String nameIf2 = ifc.getNameIf();
                if (nameIf2 == null)
                    return false;

                // Allowed only if some management access rule names the mapped interface's nameif.
                for (MgmtAccessRule rule : device.getExtraSettings()
                        .getManagementAccessConfig().getRules()) {
                    if (nameIf2.equals(rule.getInterfaceName()))
                        return true;
                }

                return false;
            }
        }
        return false;
    }

    /**
     * Popup behind the dropdown Add button, built from the controller's actions. The order is
     * Interface, then Ethernet or Redundant by ethernetSupported, then EtherChannel when it is
     * enabled.
     */
    class ActionMenu extends JPopupMenu {
        ActionMenu(InterfaceListView controller) {
            buildMenu(this, controller);
        }

        void buildMenu(JComponent popup, InterfaceListView controller) {
            JMenuItem item = new JMenuItem(controller.addInterfaceAction);
            popup.add(item);
            if(ethernetSupported == true) {
                item = new JMenuItem(controller.addEthernetAction);
                popup.add(item);
            }
            
            if (ethernetSupported == false) {
                item = new JMenuItem(controller.addRedundantAction);
            }
            
            popup.add(item);
            if (etherChannelEnabled) {
                item = new JMenuItem(controller.addEtherChannelAction);
                popup.add(item);
            }
        }
    }
}
