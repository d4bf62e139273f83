/*
 * Drives a dialog that adds or edits one security context. The constructor installs the interface
 * table model and wires every panel control; setContext picks the context, and loadContext fills
 * the fields from it or sets up an empty new one. Interface allocation state lives in three places
 * that must move together: the table rows, the allocations set of still-free interfaces, and the
 * allocated and remaining VLAN counters changed by addAllocationCounts and removeAllocationCounts.
 * isActive validates the form, checks resource usage and builds pendingContext through
 * fillContext; takePendingContext hands it out and isDirty compares it with the edited context.
 * The expected order is constructor, setContext, loadContext, then the dialog hooks.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FileSystemNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.IpsAllocationConfig;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn.BandwidthCalculator;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a single security context shown in a dialog: its name, description,
 * config URL, interface allocations, resource class, ACL partition,
 * failover group and IPS sensor mappings.
 * The edited model is a ContextConfig, displayed in a SecurityContextPanel.
 */
public final class SecurityContextEditor extends AbstractEntryController
        implements ReorderableItems, ActionListener, ItemListener, KeyListener, ListSelectionListener {
    /**
     * loadContext stores MODE_NEW in mode when no context was set and MODE_EDIT8 when an existing
     * context is being edited; getMode reports it.
     */
    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT8 = 1;
    private int mode;

    /**
     * NONE_AVAILABLE is the only failover group item when the device has no groups. Otherwise
     * NONE_SELECTED heads the list. fillContext turns both labels into an empty group name because
     * they are longer than three characters.
     */
    public static final String NONE_AVAILABLE = "-- None Available --";
    public static final String NONE_SELECTED = "-- None Selected (Defaults to 1) --";

    /**
     * First ACL partition choice; partitionLabel and parsePartition map it to and from partition
     * id -1.
     */
    public static final String DEFAULT_VALUE = "-- Default --";
    /**
     * The dialog panel whose fields this editor reads and writes.
     */
    private SecurityContextPanel panel;
    /**
     * Null while a new context is being added; otherwise the context that saveContext writes into
     * and isDirty compares against.
     */
    private ContextConfig context;
    /**
     * Interfaces still free to allocate: an entry is removed when it is allocated to a table row
     * and added back when its row is deleted or replaced.
     */
    private InterfaceAllocationPanel.InterfaceSet allocations;
    /**
     * the allocation returned by the last accepted allocation dialog,
     * to be added or replaced in the interface table
     */
    private InterfaceConfig2 pendingAllocation;
    /**
     * the sum of the allocated non-management interfaces
     */
    private long allocatedOther;
    /**
     * the sum of allocated management interfaces
     */
    private long allocatedMgmt;

    /**
     * Free interfaces left in transparent mode, split into non-management and management.
     * loadContext computes them, the allocation-count methods adjust them, and
     * exceedsAllocationLimit reads them.
     */
    private long remainingOther;
    private long remainingMgmt;
    /**
     * Size of the free set when the listeners are wired, before loadContext removes anything;
     * exceedsAllocationLimit uses it as the routed-mode cap.
     */
    private long totalInterfaces;
    String emptyStringA = "";
    String emptyStringB = "";

    /**
     * the context built from the dialog's fields that has not yet
     * been taken by the caller; used to determine whether the
     * context has been edited
     */
    private ContextConfig pendingContext;

    /**
     * records whether the login credentials have changed
     * in the dialog.
     */
    private boolean loginChanged;
    /**
     * Credentials embedded in a secure-prefix URL by fillContext. They start from the edited
     * context and are replaced when the login dialog reports a change.
     */
    private String username;
    private String password;

    /**
     * Column indices of the interface table. COL_SHARED exists only when the constructor chose the
     * four-column headers.
     */
    private static final int COL_INTERFACE = 0;
    private static final int COL_ALIAS = 1;
    private static final int COL_VISIBLE = 2;
    private static final int COL_SHARED = 3;

    /**
     * For IPS sensor allocation panel
     */
    private static final int COL_SENSOR_NAME = 0;
    /**
     * Column indices of the IPS sensor table, read by SensorTableModel.getValueAt.
     */
    private static final int COL_MAPPED_NAME = 1;

    /**
     * Headers and widths go in pairs. The constructor picks both SIA variants or neither, so the
     * widths array always matches the header count.
     */
    private static final String[] COLUMN_HEADERS = { "Interface", "Aliased Name", "Visible" };
    private static final String[] COLUMN_HEADERS_SIA = { "Interface", "Aliased Name", "Visible", "SIA Shared" };
    private static final int[] COLUMN_WIDTHS = { 175, 175, 48 };
    private static final int[] COLUMN_WIDTHS_SIA = { 175, 175, 48, 48 };

    /**
     * Static, so one value is shared by every editor. Each constructor resets it from the current
     * device before wireListeners reads it.
     */
    private static boolean resourceClassEnabled = true;
    /**
     * When false, the partition combo is hidden and fillContext leaves the context's partition
     * untouched.
     */
    private boolean aclPartitionEnabled;
    /**
     * Partition id of the edited context, or -1 for the default. validatePartition restores this
     * value when it rejects a choice.
     */
    private int selectedPartition;
    /**
     * populatePartitions replaces these defaults from the system config. The larger of the two
     * becomes partitionCount, the number of numbered combo items.
     */
    private int minPartitions = 12;
    private int maxPartitions = 12;
    private int partitionCount;

    /**
     * Working set of IPS sensor mappings. loadContext creates it and the sensor buttons and
     * default sensor combo change it; fillContext stores it into the target context.
     */
    private IpPoolConfig sensors;
    /**
     * Set when a resource class is added or edited, which makes isDirty report true even if the
     * context itself is unchanged.
     */
    private boolean changed;
    /**
     * model of the IPS sensor table.
     */
    private SensorTableModel sensorModel;

    /**
     * Ensures the deletion warning is gathered only for the first delete in this dialog.
     */
    private boolean firstEdit = true;

    /**
     * Installs the interface table model into the panel's
     * interface table and wires the panel's controls.
     * 
     * @param panel contains the fields and the buttons that add,
     * edit, and delete the allocated interfaces.
     * @param owner the owning applet
     */
    public SecurityContextEditor(SecurityContextPanel panel, ManagerApplet owner) {
        // The base class receives the add, edit and delete buttons bound to the interface table.
        // Later casts assume tableModel is the InterfaceTableModel that createTableModel returns.
        super(new ActionButtonSet(panel.interfaceTableModel, panel.addInterfaceButton, panel.editInterfaceButton,
                panel.deleteInterfaceButton), owner);
        // Decides whether the table gets the fourth SIA Shared column.
        boolean siaEnabled = MainFrameController.currentDevice().isFeatureEnabled(202);
        this.panel = panel;
        // The panel's table displays this editor's model, so rows added through either reference
        // show up in the same table.
        this.panel.interfaceTableModel.setModel(tableModel);

        tableModel.setColumnNames(siaEnabled ? COLUMN_HEADERS_SIA : COLUMN_HEADERS);
        tableModel.setColumnClass(COL_INTERFACE, String.class);
        tableModel.setColumnClass(COL_ALIAS, String.class);
        tableModel.setColumnClass(COL_VISIBLE, String.class);
        if (siaEnabled) {
            tableModel.setColumnClass(COL_SHARED, String.class);
        }

        this.panel.interfaceTableModel.setColumnWidths(siaEnabled ? COLUMN_WIDTHS_SIA : COLUMN_WIDTHS);
        // The two feature flags must be read before wireListeners, because wireListeners shows or
        // hides the resource and partition controls according to them.
        Firewall device = MainFrameController.currentDevice();
        resourceClassEnabled = device.isFeatureEnabled(57);
        aclPartitionEnabled = device.isFeatureEnabled(56);
        wireListeners();
    }

    /**
     * No per-entry work is done here; interface rows are handled directly in actionPerformed.
     */
    @Override
    protected void executeEntryAction(Object element, int state) {
    }

    @Override
    protected void deleteEntry() {
    }

    /**
     * builds the set of allocatable interfaces and attaches
     * listeners to the panel's controls.
     */
    private void wireListeners() {
        // Builds the free-interface set from a throwaway allocation panel. totalInterfaces records
        // the full count before any allocation is subtracted.
        InterfaceAllocationPanel allocationPanel = new InterfaceAllocationPanel(getContext());
        allocations = allocationPanel.new InterfaceSet();
        totalInterfaces = allocations.size();
        // Makes the table itself an action source, which actionPerformed treats like the Edit
        // button.
        this.panel.interfaceTableModel.setRowListener(this);

        // The selection listener and button for splitting a VLAN range are attached only when that
        // button is visible.
        if (this.panel.removeSingleInRangeButton.isVisible()) {
            this.panel.interfaceTableModel.getSelectionModel().addListSelectionListener(this);
            this.panel.removeSingleInRangeButton.addActionListener(this);
        }

        this.panel.addInterfaceButton.addActionListener(this);
        this.panel.editInterfaceButton.addActionListener(this);
        this.panel.deleteInterfaceButton.addActionListener(this);
        this.panel.loginButton.addActionListener(this);
        // These key listeners reach the empty key methods below, so they have no effect on their
        // own.
        this.panel.contextField.addKeyListener(this);
        this.panel.descriptionField.addKeyListener(this);
        if (resourceClassEnabled) {
            this.panel.editResourceButton.addActionListener(this);
            this.panel.newResourceButton.addActionListener(this);
            // Fills the resource class combo now, so loadContext can select the default class for
            // a new context.
            populateResourceClasses();
        } else {
            this.panel.hideResourceAssignment();
        }
        if (aclPartitionEnabled) {
            // This first fill runs before setContext has supplied a context in the normal call
            // order, so the combo starts on the default partition; loadContext fills it again for
            // an existing context.
            populatePartitions();
            this.panel.aclPartitionCombo.addItemListener(this);
        } else {
            this.panel.hideAclPartitions();
        }
        this.populateUrlPrefixes();
        populateFailoverGroups();
        this.panel.configUrlField.addKeyListener(this);
        this.panel.configProtocolCombo.addItemListener(this);
        this.panel.failoverGroupCombo.addItemListener(this);
        this.panel.interfaceTableModel.getSelectionModel().addListSelectionListener(this);
        // Plain Tab in the description moves focus to the enclosing ConfirmDialog's OK button and
        // consumes the key. Shift+Tab goes back to the failover group combo, and Ctrl+Tab is left
        // to default handling.
        this.panel.descriptionField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyChar() == '\t' && ke.getModifiers() != KeyEvent.CTRL_MASK) {
                    if (ke.getModifiers() == KeyEvent.SHIFT_MASK) {
                        panel.failoverGroupCombo.requestFocus();
                    } else {
                        Container c = panel.descriptionField.getFocusCycleRootAncestor();
                        if (c instanceof ConfirmDialog) {
                            ((ConfirmDialog) c).getOkButton().requestFocus();
                            ke.consume();
                        }
                    }
                }
            }
        });

        // Each feature check below hides or enables a part of the panel according to what the
        // current device supports.
        if (!MainFrameController.currentDevice().isFeatureEnabled(77)) {
            this.panel.shiftDescriptionFields();
            this.panel.firewallModeLabel.setVisible(false);
            this.panel.firewallModeValueLabel.setVisible(false);
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(102)) {
            this.panel.ipsSensorPanel.setVisible(false);
            this.panel.hideIpsSensorAllocation();
        } else {
            // The sensor model exists only when this feature is on; otherwise sensorModel stays
            // null and the sensor panel is hidden.
            sensorModel = new SensorTableModel();
            this.panel.ipsSensorTable.setModel(sensorModel);
            String[] colHeaders = { "Sensor Name", "Mapped Sensor Name" };
            sensorModel.setColumnNames(colHeaders);
            sensorModel.setColumnClass(COL_SENSOR_NAME, String.class);
            sensorModel.setColumnClass(COL_MAPPED_NAME, String.class);
            int[] colWidths = { 200, 200 };
            this.panel.ipsSensorTable.setColumnWidths(colWidths);
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(157)) {
            this.panel.hideTrustedFlowCheckBox();
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(231)) {
            this.panel.hideCloudWebSecurity();
        } else {
            this.panel.cloudWebSecurityCheckBox.addActionListener(this);
        }
        // The sensor buttons are wired whatever the feature state, even though the sensor panel
        // may be hidden.
        this.panel.addIpsSensorButton.addActionListener(this);
        this.panel.deleteIpsSensorButton.addActionListener(this);
    }

    /**
     * populates the protocol combo box with
     * the String representations of the URL prefix values
     */
    private void populateUrlPrefixes() {
        // Adds one combo item per prefix in the order ContextConfig supplies them; fillContext and
        // validateUrl later read the selected text back.
        java.util.Vector<String> prefixes = ContextConfig.getUrlPrefixes();
        for (String element : prefixes) {
            this.panel.configProtocolCombo.addItem(element);
        }
    }

    /**
     * Populates the failover group combo with
     * the available failover group numbers.
     */
    private void populateFailoverGroups() {
        // With 0 groups the combo holds only NONE_AVAILABLE. With 2 groups it holds NONE_SELECTED,
        // "1" and "2", so group numbers start at 1.
        int groupCount = this.getContext().getConfig().getRouteConfig().getFailoverGroupCount();
        if (groupCount == 0) {
            this.panel.failoverGroupCombo.addItem(NONE_AVAILABLE);
        } else {
            this.panel.failoverGroupCombo.addItem(NONE_SELECTED);
            for (int i = 0; i < groupCount; i++) {
                this.panel.failoverGroupCombo.addItem(Integer.toString(i + 1));
            }
        }
    }

    /**
     * Fills the ACL partition combo with DEFAULT_VALUE followed by 0 to partitionCount-1 and
     * selects the edited context's partition. For example, min 12 and max 16 give 16 numbered
     * items, 0 through 15.
     */
    private void populatePartitions() {
        SystemConfig conf = this.getContext().getConfig();
        minPartitions = conf.getAclPartitionId();
        maxPartitions = conf.getSessionLimit();
        panel.aclPartitionCombo.addItem(SecurityContextEditor.DEFAULT_VALUE);
        // With no context yet, the default entry is selected.
        if (null == context) {
            selectedPartition = -1;
        } else {
            selectedPartition = context.getAllocateAclPartition();
        }
        // Takes the larger value, so the list covers every id up to either bound.
        partitionCount = minPartitions >= maxPartitions ? minPartitions : maxPartitions;
        // The combo is cleared before refilling, so repeated calls from wireListeners and
        // loadContext do not duplicate items.
        panel.aclPartitionCombo.removeAllItems();
        panel.aclPartitionCombo.addItem(SecurityContextEditor.DEFAULT_VALUE);
        for (int i = 0; i < partitionCount; i++) {
            panel.aclPartitionCombo.addItem(String.valueOf(i));
        }
        // Selection is by label text, so -1 selects DEFAULT_VALUE and 3 selects "3".
        this.panel.aclPartitionCombo.setSelectedItem(partitionLabel(selectedPartition));
        this.panel.checkAclPartitionChanges();
    }

    /**
     * Inverse of parsePartition: -1 becomes DEFAULT_VALUE and any other id becomes its decimal
     * text.
     */
    private String partitionLabel(int id) {
        if (id == -1) {
            return DEFAULT_VALUE;
        }
        return Integer.toString(id);
    }

    /**
     * Null and DEFAULT_VALUE (ignoring case) both mean -1. Any other text must be a decimal
     * number, or Integer.parseInt throws NumberFormatException.
     */
    private int parsePartition(String label) {
        if (null == label) {
            return -1;
        }
        if (label.equalsIgnoreCase(SecurityContextEditor.DEFAULT_VALUE)) {
            return -1;
        }
        return Integer.parseInt(label);
    }

    /**
     * sets the context to be edited and updates the
     * interface allocation note for its firewall mode.
     *
     * @param context null for a new context,
     * or an existing context to edit
     */
    public void setContext(ContextConfig context) {
        // Stores the context and sets the allocation note. Transparent mode comes from the global
        // mode when isAsaFamily() is true, and from the context's routing otherwise; a null
        // context on other devices gets the routed note. In transparent mode the note states the
        // management and other-interface limits.
        this.context = context;
        Firewall device = MainFrameController.currentDevice();
        panel.interfaceTable.setText((device.isAsaFamily() ? MainFrameController.isTransparent() :
                this.context != null && !this.context.getRouting().equals("Routed")) ?
                "At most 1 management and " + ContextConfig.getAclPartitionLimit(device) + " other interfaces may be allocated to " + "a security context in transparent firewall mode.  " + (device.isFeatureEnabled(194) ?
                        "Failover setup interfaces cannot be allocated to security contexts." :
                        "Security contexts may not share interfaces nor be allocated failover setup interfaces.") :
                "Failover setup interfaces cannot be allocated to security contexts.");
    }

    public Container getPanel() {
        return panel;
    }

    public void loadContext() {
        // Copies the context into the fields when one was set, or prepares a new context
        // otherwise. It then computes the free interfaces and transparent-mode counters, loads the
        // IPS sensors, and refreshes the buttons.
        Firewall device = MainFrameController.currentDevice();
        if (context == null) {
            mode = MODE_NEW;
            // A new context cannot be the admin context, so the admin label is hidden and the
            // default resource class is preselected.
            this.panel.adminContextLabel.setVisible(false);
            this.panel.resourceClassCombo.setSelectedItem(ResourceClass.getDefaultClassName());
        } else {
            mode = MODE_EDIT8;
            // The name cannot be changed while editing, because validateForm only checks name
            // uniqueness for a new context.
            panel.contextField.setEnabled(false);
            panel.contextField.setEditable(false);
            panel.contextField.setText(context.getName());
            this.panel.adminContextLabel.setVisible(context.getName().equals(getContext().getConfig().getAdminContextName()));
            panel.descriptionField.setText(context.getDescription());

            // Transparent contexts hide the trusted-flow and Cloud Web Security options. Otherwise
            // the check boxes and the license field's enabled state follow the stored values.
            if (context.getRouting().equals("Transparent")) {
                this.panel.hideTrustedFlowCheckBox();
                this.panel.hideCloudWebSecurity();
            } else {
                this.panel.trustedFlowCheckBox.setSelected(context.isServiceAcceleration());
                if (MainFrameController.currentDevice().isFeatureEnabled(231)) {
                    this.panel.cloudWebSecurityCheckBox.setSelected(context.isScanSafe());
                    final boolean selected = this.panel.cloudWebSecurityCheckBox.isSelected();
                    this.panel.licenseLabel.setEnabled(selected);
                    this.panel.licenseField.setEnabled(selected);
                    this.panel.licenseField.setColumns(8);
                    this.panel.licenseField.setText(context.getLicense());
                }
            }
            if (MainFrameController.currentDevice().isFeatureEnabled(77)) {
                this.panel.firewallModeValueLabel.setText(context.getRouting());
            }
            // For an unknown (local) prefix the field shows the context's path; otherwise it shows
            // the host. Any exception while reading these is swallowed and leaves the field empty.
            String host = "";
            try {
                String protocol = context.getPrefix();

                panel.configProtocolCombo.setSelectedItem(protocol);
                if (ContextConfig.isUnknownPrefix(protocol)) {
                    host = context.getPath();
                } else {
                    host = context.getHost();
                }
            } catch (Exception e) {
            }

            panel.configUrlField.setText(host);
            // The counters include this context's existing interfaces before the rows are added,
            // so exceedsAllocationLimit sees the current allocation.
            for (Iterator<InterfaceConfig2> i = context.interfaceIterator(); i.hasNext();) {
                addAllocationCounts(i.next());
            }
            ((InterfaceTableModel) tableModel).addInterfaces(context.interfaceIterator());
            // The partition and resource lists are refilled now that the context is known, so its
            // stored values can be selected.
            if (aclPartitionEnabled) {
                populatePartitions();
            }
            if (resourceClassEnabled) {
                populateResourceClasses();
                panel.resourceClassCombo.setSelectedItem(context.getResourceClass());
            }
            // An empty group name leaves the first placeholder item selected.
            String association = context.getFailoverGroupName();
            if (association.length() > 0) {
                this.panel.failoverGroupCombo.setSelectedItem(association);
            }
            // In routed mode, only this context's own interfaces leave the free set; transparent
            // mode removes every context's interfaces in the block below.
            if (device.isAsaFamily() ? !MainFrameController.isTransparent() : context.getRouting().equals("Routed")) {
                for (Iterator<InterfaceConfig2> j = context.interfaceIterator(); j.hasNext();) {
                    allocations.removeAllocation(j.next());
                }
            }
            username = context.getUser();
            password = context.getPassword();
        }
        // The login button is usable only for secure URL prefixes; itemStateChanged keeps it in
        // step when the prefix changes.
        boolean enable = ContextConfig.isSecurePrefix((String) panel.configProtocolCombo.getSelectedItem());
        panel.loginButton.setEnabled(enable);

        // In transparent mode, remainingMgmt starts as the number of free interfaces whose parent
        // name contains "Management". Every context's interfaces are then removed from the free
        // set, and management VLANs held by other contexts are subtracted. This context's own
        // VLANs were already subtracted by addAllocationCounts above, which is why cfg != context
        // is tested.
        if (device.isAsaFamily() ? MainFrameController.isTransparent() : context != null && !context.getRouting().equals("Routed")) {
            for (InterfaceConfig p : allocations) {
                if (p.getParentName().indexOf("Management") != -1) {
                    remainingMgmt++;
                }
            }

            KeyedCollection contexts = this.getContext().getConfig().getContexts();

            for (Enumeration k = contexts.getKeyEnumeration(); k.hasMoreElements();) {
                ContextConfig cfg = (ContextConfig) contexts.get3(((String) k.nextElement()));
                for (Iterator<InterfaceConfig2> l = cfg.interfaceIterator(); l.hasNext();) {
                    InterfaceConfig2 config = l.next();
                    allocations.removeAllocation(config);
                    if (config.isManagement() && cfg != context) {
                        remainingMgmt -= config.getVlanCount();
                    }
                }
            }
            // Whatever is left free beyond the management count is the other-interface headroom.
            // For example, 6 free entries and a remainingMgmt of 1 give a remainingOther of 5.
            remainingOther = allocations.size() - remainingMgmt;
        }

        // A new context starts with an empty sensor pool for the system config. An edited one
        // works on a clone of its sub config, so its sensors are replaced only when fillContext
        // stores the set.
        if (context == null) {
            sensors = new IpPoolConfig(this.getContext().getConfig());
        } else {
            sensors = (IpPoolConfig) context.getSubConfig().clone();
        }
        // populate contents in defaultSensorCombo without firing item listener
        panel.defaultSensorCombo.removeItemListener(this);
        populateSensors(sensors);
        panel.defaultSensorCombo.addItemListener(this);
        updateButtonStates();
    }

    /**
     * reflects the selection state of the interfaces table
     * in the enabled states of the interface-related buttons
     * in response to state changes in the allocation limit
     * or the selection within the interface allocation table.
     */
    private void updateButtonStates() {
        // On FWSM-family devices and virtual blades, Add depends only on whether the config has
        // pending lines. Elsewhere it needs at least one free interface and an allocation limit
        // that is not yet reached.
        if (MainFrameController.currentDevice().isFwsmFamily() || MainFrameController.currentDevice().isVirtualBlade()) {
            panel.addInterfaceButton.setEnabled(this.getContext().getConfig().getPendingLines().size() > 0);
        } else {
            panel.addInterfaceButton.setEnabled(allocations.size() != 0 && !exceedsAllocationLimit());
        }
        // Edit and Delete act on the selected row, so they are enabled only when a row is
        // selected.
        int selectedRow = this.panel.interfaceTableModel.getSelectedRow();
        panel.editInterfaceButton.setEnabled(selectedRow != -1);
        panel.deleteInterfaceButton.setEnabled(selectedRow != -1);
        panel.deleteInterfaceButton.setEnabled(selectedRow != -1);
    }

    /**
     * fills the resource class combo box with the names
     * of all resource classes in the system config.
     */
    private void populateResourceClasses() {
        // Lists every resource class by its display name, in the key order of the config's
        // resource collection.
        panel.resourceClassCombo.removeAllItems();
        KeyedCollection collection = this.getContext().getConfig().getResources();
        for (Enumeration e = collection.getKeyEnumeration(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            panel.resourceClassCombo.addItem(((ResourceClass) collection.get3(name)).getName());
        }
    }

    /**
     * fills the IPS sensor table and the default sensor combo
     * from the given sensor mappings.
     **/
    private void populateSensors(IpPoolConfig pool) {
        // The blank first item lets the user choose no default sensor. Each mapping in the pool
        // adds a table row and a combo entry.
        panel.defaultSensorCombo.removeAllItems();
        panel.defaultSensorCombo.addItem("");
        for (Enumeration e = pool.getKeyEnumeration(); e.hasMoreElements();) {
            IpsAllocationConfig config = pool.get3(((String) e.nextElement()));
            panel.ipsSensorTable.getSortableModel().setRowValue(0, config);
            panel.defaultSensorCombo.addItem(config.getIpsSensor());
        }
        // Selects the pool's current default; the listener is detached at this point, so the
        // selection is not written back.
        panel.defaultSensorCombo.setSelectedItem(sensors.getDefaultPoolName());
        refreshSensorButtons();
    }

    /**
     * reports whether the limit on the number of interfaces
     * that can be allocated to a context has been reached.
     * in transparent firewall mode the management and the other
     * interfaces are limited separately.
     * 
     * @return whether the limit on the total number of interfaces been reached
     */
    private boolean exceedsAllocationLimit() {
        // In transparent mode the limit counts as reached only when both sides are exhausted. The
        // management side is exhausted when one is already allocated or none remain; the other
        // side when the default limit is reached or none remain. In routed mode, for example, 4
        // total interfaces with 3 other and 1 management allocated reach the limit.
        if (MainFrameController.isTransparent()) {
            return ((allocatedMgmt >= 1 || remainingMgmt == 0)) && (allocatedOther >= ContextConfig.getDefaultAclPartitionLimit() || remainingOther == 0);
        }
        return allocatedMgmt + allocatedOther >= totalInterfaces;
    }

    /**
     * adds the VLAN count of the specified interface to the
     * allocated counts and takes it from the remaining counts.
     * 
     * @param intf may be null, in which case, no changes are made.
     */
    private void addAllocationCounts(InterfaceConfig2 intf) {
        // Each interface counts by its VLAN count, so a range of 5 VLANs adds 5 to allocatedOther
        // and takes 5 from remainingOther.
        if (intf == null) {
            return;
        }
        long vlans = intf.getVlanCount();
        if (intf.isManagement()) {
            allocatedMgmt += vlans;
            remainingMgmt -= vlans;
        } else {
            allocatedOther += vlans;
            remainingOther -= vlans;
        }
    }

    /**
     * takes the VLAN count of the specified interface from the
     * allocated counts and returns it to the remaining counts.
     * 
     * @param intf may be null, in which case, no changes are made.
     */
    private void removeAllocationCounts(InterfaceConfig2 intf) {
        // Exact inverse of addAllocationCounts, so calling both with the same interface leaves all
        // four counters unchanged.
        if (intf == null) {
            return;
        }
        long vlans = intf.getVlanCount();
        if (intf.isManagement()) {
            allocatedMgmt -= vlans;
            remainingMgmt += vlans;
        } else {
            allocatedOther -= vlans;
            remainingOther += vlans;
        }
    }

    /**
     * validates the input fields and shows any errors found.
     */
    public boolean validateForm() {
        // Checks run as an else-if chain, so only the first failure among name, duplicate name and
        // name syntax is reported. The URL is checked only after the name passes, and the failover
        // group and license only after the URL passes. validator.show(true) displays the collected
        // messages and supplies the result.
        InputValidator validator = new InputValidator();
        String contextName = panel.contextField.getText().trim();
        String error = "";
        String failOverGroup = panel.failoverGroupCombo.getSelectedItem() != null ? panel.failoverGroupCombo.getSelectedItem().toString().trim() : null;

        // Name emptiness and uniqueness matter only for a new context, because the name field is
        // locked when editing.
        if (context == null && contextName.length() == 0) {
            validator.addComponentError(panel.contextField, "Context name cannot be empty.\n");
        } else if (context == null && this.getContext().getConfig().getContext(contextName) != null) {
            //context with same name already exists 
            validator.addComponentError(panel.contextField, "Context with the name '" + contextName + "' already exists.\n");
        } else if ((error = ContextConfig.validateName(contextName)) != null && error.length() > 0) {
            validator.addComponentError(panel.contextField, error);
        } else if (validateUrl(validator)) {
            // The admin context cannot be placed in failover group 2.
            if ("2".equals(failOverGroup) && this.getContext().getConfig().getAdminContextName().equals(contextName)) {
                validator.addComboError(panel.failoverGroupCombo, "Admin context cannot be assigned to failover group " + panel.failoverGroupCombo.getSelectedItem() + ".");
            } else if ((panel.licenseField.getText().length() > 0) && (panel.licenseField.isEnabled())) {
                if (!panel.cloudWebSecurityCheckBox.isSelected()) {
                    validator.addComponentError(panel.cloudWebSecurityCheckBox, "Cloud Web Security enabled checkbox is not selected when license is entered");
                } else if (!ScansafeGeneralOptions.isValidHash(panel.licenseField.getText())) {
                    validator.addErrorField(panel.licenseField, "Cloud Web Security license key must contain a 16 byte Hex key.");
                }
            }
        }

        return validator.show(true);
    }

    /**
     * Validates the input values from panel.configProtocolCombo and panel.configUrlField.
     * Checks if the url value contains illegal characters like space, newline, etc.
     * Checks length value for the file or path name.
     * 
     */
    public boolean validateUrl(InputValidator validator) {
        // Returns false on the first problem found, with the error recorded in the validator; a
        // missing-slash note and a relative-path warning are added without failing.
        String prefix = (String) panel.configProtocolCombo.getSelectedItem();
        String host = panel.configUrlField.getText();

        if (prefix == null) {
            validator.addComboError(panel.configProtocolCombo, "URL prefix not selected.\n");
            return false;
        }

        if (host == null || host.length() == 0) {
            validator.addErrorField(panel.configUrlField, "URL location not supplied for this context.\n");
            return false;
        }

        // Any whitespace, space separator or ISO control character anywhere in the location
        // rejects it.
        int hostLength = host.length();
        for (int charIndex = 0; charIndex < hostLength; charIndex++) {
            char nextChar = host.charAt(charIndex);
            if (Character.isWhitespace(nextChar) || Character.isSpaceChar(nextChar) || Character.isISOControl(nextChar)) {
                validator.addErrorField(panel.configUrlField, "URL location may not contain white space or control characters.\n");
                return false;
            }
        }
        // Local path: each name between slashes is checked for length and characters. For "/a/bb",
        // the check starts at 1 and finds "a" ending at 2; the loop's increment moves past that
        // slash to 3, and "bb" runs to the end at 5.
        if (ContextConfig.isUnknownPrefix(prefix)) {
            int beginIndex = 1;
            // Without a leading slash, a warning is added and checking starts at index 0, so the
            // first name is still validated.
            if (host.charAt(0) != '/') {
                validator.addWarningField(panel.configUrlField, "A local config URL body without a leading slash (/) gives a relative location, which " + AsdmDeviceUtils.getProductName() + " will convert to an absolute location by inserting a slash.\n");
                beginIndex = 0;
            }
            for (; beginIndex < hostLength; beginIndex++) {
                int endIndex = host.indexOf('/', beginIndex);
                String fileName;
                if (endIndex < 0) {
                    endIndex = hostLength;
                }
                //now we check range between beginIndex and endIndex
                if (endIndex - beginIndex > FileSystemNode.getMaxNameLength()) {
                    validator.addErrorField(panel.configUrlField, "Each config URL file and directory name length may not exceed " + FileSystemNode.getMaxNameLength() + " characters.  " + "The name " + host.substring(beginIndex, endIndex) + " has " + (endIndex - beginIndex) + " characters.\n");
                    return false;
                }
                fileName = host.substring(beginIndex, endIndex);

                if (!FileSystemNode.isValidName(fileName)) {
                    validator.addErrorField(panel.configUrlField, "The config URL file or directory name " + fileName + " has unacceptable characters.\n");
                    return false;
                }
                beginIndex = endIndex;
            }
        } else {
            int index = 0, midValue, endIndex = host.indexOf('/', index);
            String ip;
            // Without a slash, only a plain note is added and the whole text is treated as the
            // address part.
            if (endIndex < 0) {
                validator.addPlain("No slash (/) delimiter comes after the config URL IP address.\n");
                endIndex = hostLength;
            }
            ip = host.substring(index, endIndex);
            midValue = ip.lastIndexOf(':');
            if (index < midValue) {
                ip = host.substring(index, midValue);
                index = midValue + 1;
            }
            // reject an address shorter than N.N.N.N/ or not a valid IP address
            if (endIndex < 7 || !IpAddress.isValidAddress(ip)) {
                validator.addErrorField(panel.configUrlField, "An IP address and optional port number in the format " + "N.N.N.N/ or N.N.N.N:port/, where each N is between 0 " + "and 255 and the optional port ranges from 1 to 65535, " + "should specify an external server for the config URL.\n");
                return false;
            }
            if (index > 0 && index != endIndex) {
                String portString = host.substring(index, endIndex);
                int port;
                try {
                    port = Integer.parseInt(portString);
                    if (port < 1 || port > 65535) {
                        validator.addErrorField(panel.configUrlField, "The config URL server port " + port + " is out of the range 1 to 65535.\n");
                        return false;
                    }
                } catch (NumberFormatException nfe) {
                    validator.addErrorField(panel.configUrlField, "The config URL port number string " + portString + " is not a decimal ranging between 1 to 65535.\n");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * validates the form and, when valid, writes the
     * dialog's fields into the edited context.
     */
    public void saveContext() {
        // Nothing is written when validation fails; otherwise the fields go straight into the
        // edited context.
        if (!validateForm()) {
            return;
        }
        fillContext(context);
    }

    private void fillContext(ContextConfig config) {
        String description = panel.descriptionField.getText().trim();
        String prefix = (String) panel.configProtocolCombo.getSelectedItem();
        String host = panel.configUrlField.getText().trim();
        String resourceClass = (String) panel.resourceClassCombo.getSelectedItem();
        String name = (String) panel.failoverGroupCombo.getSelectedItem();
        String url = prefix;

        if (ContextConfig.isSecurePrefix(prefix) && username != null && username.length() != 0) {
            url = url + username + ":";
            if (password.length() != 0) {
                url = url + password;
            }
            url = url + "@";
        } else if (ContextConfig.isUnknownPrefix(prefix) && host.charAt(0) != '/') {
            url = url + "/";
        }
        url = url + host;

        // The interface list is rebuilt from the table rows before the remaining fields are set.
        fillAllocations(config);
        config.setUrl(url);
        config.setResourceClass(resourceClass);
        // Placeholder labels are longer than three characters and become an empty group name;
        // group numbers are kept as they are.
        config.setFailoverGroupName(name.length() > 3 ? "" : name);
        // Routing is taken from the label loadContext filled; a new context keeps the label's
        // initial text.
        config.setRouting(this.panel.firewallModeValueLabel.getText());
        config.setServiceAcceleration(this.panel.trustedFlowCheckBox.isSelected());
        config.setScanSafe(this.panel.cloudWebSecurityCheckBox.isSelected());
        config.setLicense(this.panel.licenseField.getText());

        // newlines in the description are replaced with spaces
        if (description.indexOf('\n') >= 0) {
            // Newlines in the description become spaces.
            description = description.replace('\n', ' ');
        }

        config.setDescription(description);
        if (aclPartitionEnabled) {
            // DEFAULT_VALUE is stored as partition -1.
            config.setAllocateAclPartition(parsePartition((String) panel.aclPartitionCombo.getSelectedItem()));
        }

        if (sensors != null) {
            config.setSubConfig(sensors);
        }
    }

    /**
     * transfers all allocations from the interface table
     * to the target context config.
     */
    private void fillAllocations(ContextConfig config) {
        // Clears the target's interfaces and re-adds them in model row order; rows holding no
        // interface are skipped with a console message.
        int rows = this.panel.interfaceTableModel.getRowCount();
        config.clearInterfaces();
        for (int i = 0; i < rows; i++) {
            InterfaceConfig2 intf = (InterfaceConfig2) panel.interfaceTableModel.getSortableModel().getValue(i);
            if (intf != null) {
                config.addInterface(intf);
            } else {
                System.out.println("Row " + i + "had no logical IF.");
            }
        }
    }

    public ContextConfig takePendingContext() {
        // The pending context becomes the edited context, and pendingContext is cleared so it is
        // handed out only once.
        context = pendingContext;
        pendingContext = null;
        return context;
    }

    /**
     * reports mode this entry edit was initialized for
     * (one of MODE_NEW or MODE_EDIT8.)
     */
    public int getMode() {
        return mode;
    }

    public boolean isDirty() {
        // A new context is always dirty. An existing one is dirty when the built context differs,
        // a resource class was changed, or new login credentials were entered.
        return context == null || !context.equals(pendingContext) || changed || loginChanged;
    }

    @Override
    public boolean isActive() {
        // Validates the form, builds pendingContext, rejects a resource class that would exceed
        // capacity, and only then fills the pending context. A false result keeps the dialog open.
        if (!validateForm()) {
            return false;
        }

        String name = panel.contextField.getText().trim();
        // Only the name is set here; fillContext supplies the rest once the resource check passes.
        pendingContext = new ContextConfig(name);
        // resource usage is only checked on devices at or above the base version
        if (MainFrameController.currentDevice().getBaseValue() >= Firewall.baseValue) {
            boolean exceedTotalCap = false;
            String message = "Cannot set the limit. Total resources required is ";

            // A positive result from calculateUsageAfterAdd is treated as exceeding capacity, and
            // that number is quoted in the message.
            int totResPct = new BandwidthCalculator(this.getContext()).calculateUsageAfterAdd(name, (String) panel.resourceClassCombo.getSelectedItem());
            if (totResPct > 0) {
                message += totResPct;
                exceedTotalCap = true;
            }

            if (exceedTotalCap) {
                message += " which exceeds the system capacity of " + this.getContext().getConfig().getConfigRoot().getAnyConnectPeers() + ".";
                StandardDialog2.showMessage(panel, message, 2);
                return false;
            }

        }

        fillContext(pendingContext);
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        // Cancelling always succeeds and drops the edited context reference.
        context = null;
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_context";
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // The split-range button is enabled only once selection settles on a "vlan" row whose
        // first sub-interface value is below its last. For example, a range of 10 to 12 enables
        // it, and 10 to 10 does not.
        boolean isAdjusting = e.getValueIsAdjusting();
        int viewRow = this.panel.interfaceTableModel.getSelectedRow();
        if (viewRow < 0) {
            return;
        }
        int row = this.panel.interfaceTableModel.getActualRowAt(viewRow);
        if (row < 0) {
            return;
        }
        InterfaceConfig2 intf = (InterfaceConfig2) panel.interfaceTableModel.getSortableModel().getValue(row);
        this.panel.removeSingleInRangeButton.setEnabled(!isAdjusting && intf.getIfaceName().equalsIgnoreCase("vlan") && intf.getSubIfFirstValue() < intf.getSubIfLastValue());
    }

    /**
     * handles the panel's buttons: interface allocation,
     * resource classes, login options, IPS sensors and
     * the Cloud Web Security check box.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The selected view row and its model row are computed once for every branch; the
        // interface branches use them, and the sensor branch uses its own table's selection.
        Object source = e.getSource();
        DelegatingSortableTableModel table = panel.interfaceTableModel.getSortableModel();
        int viewRow = this.panel.interfaceTableModel.getSelectedRow();
        int actualRow = this.panel.interfaceTableModel.getActualRowAt(viewRow);
        if (source == panel.addInterfaceButton) {
            // On a result of 1 the dialog's pending allocation is appended as a new last row and
            // selected. The counters and free set were already updated by showAllocationDialog.
            if (showAllocationDialog(null) == 1) {
                int nextRow = this.panel.interfaceTableModel.getRowCount();
                table.setRowValue(nextRow, pendingAllocation);
                this.panel.interfaceTableModel.selectRow(nextRow);
                panel.deleteInterfaceButton.requestFocus();
                updateButtonStates();
            }
        } else if (source == panel.editInterfaceButton || source == panel.interfaceTableModel) {
            if (showAllocationDialog(((InterfaceConfig2) table.getValue(actualRow))) == 1) {
                table.setValue(actualRow, pendingAllocation);
                this.panel.interfaceTableModel.selectRow(viewRow);
                panel.editInterfaceButton.requestFocus();
                updateButtonStates();
            }
        } else if (source == panel.deleteInterfaceButton) {

            InputValidator validator = new InputValidator();

            // The deletion warning is gathered only on the first delete. Later deletes show an
            // empty validator, which lets them proceed.
            if (firstEdit) {
                InterfaceAllocationPanel.warnDeletingAllocations(validator, context, false, getContext());
                firstEdit = false;
            }

            if (viewRow >= 0) {
                if (validator.show(true)) {
                    // The interface goes back to the free set and the counters before its row is
                    // removed. Selection then stays on the same view row, or moves up one when the
                    // last row was deleted: with 3 rows, deleting view row 2 selects row 1.
                    InterfaceConfig2 removed = (InterfaceConfig2) table.getValue(actualRow);
                    allocations.addAllocation(removed);
                    removeAllocationCounts(removed);
                    // Freeing an interface makes room again, so Add is enabled before
                    // updateButtonStates reconciles it.
                    panel.addInterfaceButton.setEnabled(true);
                    table.removeRow(actualRow);
                    if (this.panel.interfaceTableModel.getRowCount() < viewRow + 1) {
                        viewRow--;
                    }
                    if (viewRow >= 0) {
                        this.panel.interfaceTableModel.selectRow(viewRow);
                    }
                }
            }
            updateButtonStates();
        } else if (source == panel.removeSingleInRangeButton) {
            if (viewRow >= 0) {
                // Splitting a range removes the original row and returns all its VLANs, then
                // re-adds up to two remaining sub-ranges from the dialog, taking them from the
                // free set and counters again.
                InterfaceConfig2 intf = (InterfaceConfig2) table.getValue(actualRow);
                VlanRemovePanel vrPanel = new VlanRemovePanel(intf);
                if (FrameDialog.showPanelDialog("Remove single interface in range", vrPanel, vrPanel, null) == FrameDialog.RESULT_OK) {
                    table.removeRow(actualRow);
                    allocations.addAllocation(intf);
                    removeAllocationCounts(intf);
                    InterfaceConfig2[] pair = vrPanel.getSelectedRanges();
                    if (pair[0] != null) {
                        int nextRow = this.panel.interfaceTableModel.getRowCount();
                        table.setRowValue(nextRow, pair[0]);
                        allocations.removeAllocation(pair[0]);
                        addAllocationCounts(pair[0]);
                        this.panel.interfaceTableModel.selectRow(nextRow);
                    }
                    if (pair[1] != null) {
                        int nextRow = this.panel.interfaceTableModel.getRowCount();
                        table.setRowValue(nextRow, pair[1]);
                        allocations.removeAllocation(pair[1]);
                        addAllocationCounts(pair[1]);
                        this.panel.interfaceTableModel.selectRow(nextRow);
                    }
                }
                updateButtonStates();
            }
        } else if (source == panel.editResourceButton) {
            // Resource classes are looked up by the lower-cased combo text; an unknown name does
            // nothing.
            String item = (String) panel.resourceClassCombo.getSelectedItem();
            SystemConfig config = getContext().getConfig();
            ResourceClass resClass = config.getResource(item.toLowerCase());
            if (null == resClass) {
                return;
            }
            showResourceClassDialog(resClass);
        } else if (source == panel.newResourceButton) {
            showResourceClassDialog(null);
        } else if (source == panel.loginButton) {
            showLoginDialog();
        } else if (source == panel.addIpsSensorButton) {
            showSensorDialog();
        } else if (source == panel.deleteIpsSensorButton) {
            // Removes the selected sensor from both the working pool and the table, then
            // re-selects the first row if any remain.
            int viewRow2 = this.panel.ipsSensorTable.getSelectedRow();
            DelegatingSortableTableModel table2 = panel.ipsSensorTable.getSortableModel();
            int actualRow2 = this.panel.ipsSensorTable.getActualRowAt(viewRow2);
            IpsAllocationConfig removed = (IpsAllocationConfig) table2.getValue(actualRow2);
            sensors.removeEntry(removed.getIpsSensor());
            table2.removeRow(actualRow2);
            refreshSensorButtons();
        } else if (source == panel.cloudWebSecurityCheckBox) {
            // The license field and label are enabled together with the Cloud Web Security check
            // box.
            final boolean selected = this.panel.cloudWebSecurityCheckBox.isSelected();
            this.panel.licenseLabel.setEnabled(selected);
            this.panel.licenseField.setEnabled(selected);
        }
    }

    private void showResourceClassDialog(ResourceClass resClass) {
        // Mode 2 opens the editor on an existing class and mode 0 on a new one. On OK with
        // changes, a new class is added to the combo, an edited one replaces the old entry in the
        // config, and changed is set for isDirty.
        ResourceClassEditor editor = new ResourceClassEditor(this.getContext());
        String dialogTitle, helpId;
        int mode;
        if (resClass != null) {
            dialogTitle = "Edit Resource Class Entry";
            helpId = "System/sys_resource.htm#add_edit";
            mode = 2;
        } else {
            dialogTitle = "New Resource Class";
            helpId = "System/sys_resource.htm#add_edit";
            mode = 0;
        }
        editor.initialize(mode, resClass, null);
        int result = FrameDialog.showPanelDialog(dialogTitle, editor.getPanel(), editor, helpId);
        if (result == FrameDialog.RESULT_OK) {
            editor.reset();
            if (editor.isModified3()) {
                ResourceClass newItem = (ResourceClass) editor.getEditedValue();
                if (newItem == null) {
                    // A null model is only logged; the lines that follow still use it.
                    DeviceContext.logError("dialog returned a null model for res class..");
                }
                SystemConfig config = this.getContext().getConfig();
                if (resClass == null) {
                    panel.resourceClassCombo.addItem(newItem.getName());
                } else {
                    config.removeResource(resClass);
                }
                config.addResource(newItem);
                changed = true;
                panel.resourceClassCombo.setSelectedItem(newItem.getName());
            }
        }
    }

    /**
     * shows the IPS sensor selection dialog and adds the
     * chosen mapping to the sensor table.
     */
    private void showSensorDialog() {
        // Opens the sensor selection page on the working pool. On OK, the chosen sensor name and
        // trimmed mapped name form a new mapping that is added to the pool and appended as the
        // selected last row.
        SensorMappingPage page = new SensorMappingPage();
        page.initialize(0, this.getContext().getConfig().getParserHolder(), sensors);
        int result = FrameDialog.showPanelDialog(panel, "IPS Sensor Selection", true, page.getComponent2(), "OK", "Cancel", null, page, null);
        this.panel.ipsSensorTable.getSelectedRow();

        if (result == FrameDialog.RESULT_OK) {
            int nextRow = this.panel.ipsSensorTable.getRowCount();
            IpsAllocationConfig config = new IpsAllocationConfig();
            config.setIpsSensor(((IpsSensorPanel) page.getComponent2()).sensorNameSelector.getText());
            config.setIpsCategory(((IpsSensorPanel) page.getComponent2()).mappedSensorNameField.getText().trim());
            sensors.addEntry(config);
            panel.ipsSensorTable.getSortableModel().setRowValue(nextRow, config);
            this.panel.ipsSensorTable.selectRow(nextRow);
            panel.deleteIpsSensorButton.requestFocus();
            refreshSensorButtons();
        }
    }

    /**
     * Shows the Login dialog box which lets the user enter the
     * credentials for the config URL server.
     */
    private boolean showLoginDialog() {
        // The local panel variable holds an InterfaceAllocationPanel used only to create the login
        // panel; the dialog's own panel is reached through this.panel.
        CredentialsPanel credentials = new CredentialsPanel();
        InterfaceAllocationPanel panel = new InterfaceAllocationPanel(getContext());
        InterfaceAllocationPanel.LoginPanel loginPanel = panel.new LoginPanel(credentials);
        if (context != null) {
            loginPanel.setUsername(context.getUser());
            loginPanel.setPassword(context.getPassword());
        }
        loginPanel.populateFields();
        // The label names the server type as the prefix text before its first colon, upper-cased.
        String prefix = (String) this.panel.configProtocolCombo.getSelectedItem();
        if (prefix != null) {
            prefix = prefix.substring(0, prefix.indexOf(":"));
            credentials.descriptionLabel.setText("If the " + prefix.toUpperCase() + " server requires username and password, " + "please enter it.");
        }

        int ok = FrameDialog.showPanelDialog(this.panel, "Login Options", true, credentials, "OK", "Cancel", null, loginPanel, null);
        if (ok == FrameDialog.RESULT_OK) {
            // Credentials are replaced only when the login panel reports a change. The returned
            // flag stays true once any earlier login change was accepted.
            if (loginPanel.isChanged()) {
                username = loginPanel.getUsername();
                password = loginPanel.getPassword();
                loginChanged = true;
            }
        }
        return loginChanged;
    }

    /**
     * Key events from the name, description and URL fields are received but not acted on.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Partition events are handled only on SELECTED, so the deselect event that precedes each
        // selection does not trigger validation. The default sensor combo writes its choice
        // straight into the working pool.
        Object source = e.getSource();

        if (source == panel.interfaceTableModel) {
            updateButtonStates();
        } else if (source == panel.configProtocolCombo) {
            boolean enable = ContextConfig.isSecurePrefix((String) panel.configProtocolCombo.getSelectedItem());
            panel.loginButton.setEnabled(enable);
        } else if (source == panel.aclPartitionCombo && e.getStateChange() == ItemEvent.SELECTED) {
            validatePartition();
        } else if (source == panel.defaultSensorCombo) {
            sensors.setDefaultPoolName((String) panel.defaultSensorCombo.getSelectedItem());
        }
    }

    /**
     * checks that the selected ACL partition can be assigned
     * to this context; otherwise warns and restores the
     * previously selected partition.
     *
     * @return whether the selected partition is acceptable
     */
    private boolean validatePartition() {
        // A partition id at or above maxPartitions is refused and the previous selection restored;
        // with maxPartitions 12, choosing "12" is refused. A numbered id that fails the config's
        // shared-limit check is also refused. An exception marks the choice invalid without
        // restoring the selection.
        int candidate = parsePartition((String) panel.aclPartitionCombo.getSelectedItem());
        boolean valid = true;
        if (candidate >= maxPartitions) {
            StandardDialog2.showMessage(this, "ACL Partition '" + candidate + "' cannot be applied to the " + "context at this time. Since the latest partition changes are " + "not effective till the device is reloaded", 2);
            String prior = partitionLabel(selectedPartition);
            this.panel.aclPartitionCombo.setSelectedItem(prior);
            valid = false;
        } else {
            try {
                if (candidate != -1 && !this.getContext().getConfig().isInterfaceSharedLimit(candidate, partitionCount)) {
                    StandardDialog2.showMessage(this, "\"" + candidate + "\" is the last partition available and it cannot be " + "exclusively assigned to this context", 2);
                    String prior = partitionLabel(selectedPartition);
                    this.panel.aclPartitionCombo.setSelectedItem(prior);
                    valid = false;
                }
            } catch (Exception ex) {
                valid = false;
                ex.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * creates the allocation dialog panel with the VLAN ranges
     * of the physical interfaces and the user list.
     */
    private InterfaceAllocationPanel createDialogModel(boolean editing, InterfaceConfig2 base) {
        // Builds a RangeSet from the VLAN ids of the non-null physical interfaces, adds the
        // config's user list, and marks the ids excluded for this context. The set is then passed
        // with the current counters to the allocation panel.
        InterfaceAllocationPanel result = null;
        RangeSet vlans = new RangeSet();
        InterfaceConfig[] physicals = this.getContext().getConfig().getInterfaces();
        Vector vec = new Vector();
        for (int i = 0; i < physicals.length; i++) {
            if (physicals[i] != null) {
                vec.add("" + physicals[i].getVlanId());
            }
        }
        vlans.setRanges(vec, false);
        vlans.setRanges(this.getContext().getConfig().getUserList(), true);
        vlans.loadExcludedIds(this.context);
        result = new InterfaceAllocationPanel(context, panel.interfaceTableModel, base, vlans, allocations, allocatedMgmt, allocatedOther, getContext());
        return result;
    }

    /**
     * shows the interface allocation dialog.
     * when the dialog ends with OK, the returned allocation
     * replaces the given one in the allocation set and counts.
     *
     * @param base the allocation to edit, or null to add one
     *
     * @return the dialog's result
     */
    private int showAllocationDialog(InterfaceConfig2 base) {
        // The edited allocation's counts are taken out only while the panel is built, so its
        // limits ignore that allocation, and are then put back. For example, editing a 3-VLAN
        // entry with allocatedOther 10 builds the panel with 7, then restores 10.
        removeAllocationCounts(base);
        InterfaceAllocationPanel panel = null;
        if (MainFrameController.currentDevice().isFwsmFamily() || MainFrameController.currentDevice().isVirtualBlade()) {
            panel = createDialogModel(base != null, base);
        } else {
            panel = new InterfaceAllocationPanel(context, this.panel.interfaceTableModel, base, allocations, allocatedMgmt, allocatedOther, totalInterfaces, getContext());
        }
        addAllocationCounts(base);
        String dialogTitle, helpId;
        if (base != null) {
            dialogTitle = "Edit Interface Allocation";
            helpId = "tod.htm";
        } else {
            dialogTitle = "Add Interface Allocation";
            helpId = "tod.htm";
        }
        int result = FrameDialog.showPanelDialog(dialogTitle, panel, panel, helpId);
        // On OK with a new or changed allocation, the old one returns to the free set and
        // counters, and the new one is taken from both. An unchanged edit leaves everything as it
        // was. Continuing the example, a 5-VLAN replacement takes allocatedOther from 10 to 7 and
        // then to 12.
        if (result == FrameDialog.RESULT_OK) {
            pendingAllocation = panel.getAllocation();
            if (base == null || !base.equals(pendingAllocation)) {
                if (base != null) {
                    allocations.addAllocation(base);
                    removeAllocationCounts(base);
                }
                allocations.removeAllocation(pendingAllocation);
                addAllocationCounts(pendingAllocation);
            }
        }
        return result;
    }

    @Override
    protected InterfaceTableModel createTableModel() {
        // The casts elsewhere in the editor depend on this model type.
        return new InterfaceTableModel();
    }

    @Override
    protected void bindEntry(Object entries) {
        // Entries must be an Iterator of InterfaceConfig2; its elements are appended as rows.
        Iterator iterator = (Iterator) entries;
        ((InterfaceTableModel) tableModel).addInterfaces(iterator);
    }

    private void refreshSensorButtons() {
        // Delete is enabled only when sensor rows exist, and the first row is selected so Delete
        // has a target.
        panel.deleteIpsSensorButton.setEnabled(panel.ipsSensorTable.getSortableModel().getRowCount() > 0);
        if (panel.ipsSensorTable.getRowCount() > 0) {
            panel.ipsSensorTable.selectRow(0);
        }
    }

    /**
     * provides a table model hosting a list of
     * logical interfaces, with a method to add
     * them from an iterator.
     */
    class InterfaceTableModel extends VectorTableModel<InterfaceConfig2> {
        public InterfaceTableModel() {
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Renders visibility as Yes/No and sharing as Shared/Not Shared. The shared column is
            // asked for only when the table shows four columns, and unknown columns render empty.
            InterfaceConfig2 intf = getRowAt(row);
            Object result;
            switch (col) {
            case COL_INTERFACE:
                result = intf.getFullName();
                break;

            case COL_ALIAS:
                result = intf.getInterfaceMappings();
                break;

            case COL_VISIBLE:
                result = intf.isVisible() ? "Yes" : "No";
                break;

            case COL_SHARED:
                result = intf.isShared() ? "Shared" : "Not Shared";
                break;

            default:
                result = "";
                break;
            }
            return result;
        }

        /**
         * Appends every interface from the iterator, then fires a single data-changed event for
         * the whole batch.
         */
        public void addInterfaces(Iterator<InterfaceConfig2> iter) {
            while (iter.hasNext()) {
                rows.addElement(iter.next());
            }
            fireTableDataChanged();
        }
    }

    /**
     * models one row per IPS sensor name and mapped sensor name pair.
     */
    static class SensorTableModel extends VectorTableModel<IpsAllocationConfig> {
        SensorTableModel() {
        }

        @Override
        public Object getValueAt(int row, int col) {
            // Column 0 shows the sensor name and column 1 the mapped name; any other column
            // renders empty.
            IpsAllocationConfig config = getRowAt(row);
            switch (col) {
            case COL_SENSOR_NAME:
                return config.getIpsSensor();
            case COL_MAPPED_NAME:
                return config.getIpsCategory();
            default:
                return "";
            }
        }
    }

}


