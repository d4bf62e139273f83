/*
 * Drives the form that creates or edits one security context: its name, description, config URL,
 * interface allocations, resource class, failover group, ACL partition, IPS sensor mappings and
 * storage locations. The constructor sets up the interface table and then registers this object as
 * the listener for most of the form's controls. setContext supplies the context to edit, and
 * loadContext copies it into the form; a null context is treated as a new one. Adding, editing or
 * deleting an allocation keeps the shared allocation list and the per-kind interface counters in
 * step. onOk validates the form, builds a fresh ContextConfig through applyToContext and holds it
 * until takePendingContext hands it to the caller.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.gui.swing.base.table.RowModel;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AllocateIpsSetup;
import com.cisco.pdm.pdmdata.FileEntry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.IpsAllocationConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.config.ContextInterface;
import com.cisco.pdm.pdmdata.config.StorageUrl;
import com.cisco.pdm.pdmdata.resources.ResourceCalculator;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.validation.ChangeValidator;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;
import com.cisco.pdm.ui.widgets.table.DataTableController;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the table controller for the interface allocation list and as a shared listener for
 * the form's buttons, combos and lists, dispatching on the event source.
 */
public final class ContextPanel
    extends DataTableController
    implements OrderableListListener, ActionListener, ItemListener, KeyListener, ListSelectionListener
{

    
    /**
     * Set by loadContext when no context was supplied.
     */
    public static final int MODE_NEW = 0;
    
    /**
     * Set by loadContext when an existing context is being edited.
     */
    public static final int MODE_EDIT = 1;
    
    /**
     * Either MODE_NEW or MODE_EDIT, decided in loadContext and exposed through getMode.
     */
    private int mode;
    
    /**
     * Sole failover group entry when the configuration reports zero groups; applyToContext stores
     * it as an empty group because its length exceeds 3.
     */
    public static final String NONE_AVAILABLE = "-- None Available --";
    
    /**
     * First failover group entry when groups exist; like NONE_AVAILABLE, applyToContext turns it
     * into an empty group string.
     */
    public static final String NONE_SELECTED  = "-- None Selected (Defaults to 1) --";
    
    /**
     * Partition combo entry that partitionFromString maps to -1 and partitionToString produces
     * from -1.
     */
    public static final String DEFAULT_PARTITION  = "-- Default --";
    
    /**
     * Form whose components this controller reads, fills and listens to.
     */
    private AdminContextPanel form;
    
    /**
     * Context being edited, or null for a new one; saveContext writes into it in place, while onOk
     * leaves it untouched.
     */
    private ContextConfig context;

    /**
     * Allocation list shared with every AllocationDialog built here; add, edit, delete and range
     * removal keep it in step with the table rows.
     */
    private AllocationDialog.AllocationList interfaces;

    /**
     * Allocation accepted by the last editAllocation call that returned 1, which actionPerformed
     * then inserts or sets as a table row.
     */
    private ContextInterface pendingInterface;

    
    /**
     * Sum of getCount over this context's non-management allocations, kept by accountInterface and
     * unaccountInterface.
     */
    private long stdInterfaceCount;

    
    /**
     * Sum of getCount over this context's management allocations, kept the same way as
     * stdInterfaceCount.
     */
    private long mgmtInterfaceCount;

    /**
     * Data interfaces still free for allocation; recomputed by loadContext in transparent mode and
     * read by isAllocationComplete in that mode.
     */
    private long remainingStdCount;
    
    /**
     * Management interfaces still free for allocation; built up in loadContext from the allocation
     * list and the other contexts' management allocations.
     */
    private long remainingMgmtCount;

    /**
     * Size of the allocation list when bindListeners created it; outside transparent mode,
     * allocation is complete once both counters together reach this value.
     */
    private long totalInterfaces;

    
    String lastLogin    = "";
    String lastPassword = "";
    
    /**
     * Context built by onOk; takePendingContext moves it into context, and isModified compares
     * against it.
     */
    private ContextConfig newContext;

    
    /**
     * Set once the login dialog is accepted; it stays true, so isModified reports a change from
     * then on.
     */
    private boolean loginChanged;
    /**
     * Login user and password folded into the config URL by applyToContext; loadContext takes them
     * from the context, and editLoginOptions replaces them.
     */
    private String  loginUser;
    private String  loginPassword;

    
    /**
     * Column indexes of the interface table, read by InterfaceTableModel.getValueAt.
     */
    private static final int INTERFACE_COLUMN        = 0;
    private static final int ALIASED_NAME_COLUMN     = 1;
    private static final int VISIBLE_COLUMN          = 2;
    /**
     * Exists only when the four-column header set is in use, which the constructor picks when the
     * device reports feature 202.
     */
    private static final int SIA_SHARED_COLUMN       = 3;
    
    /**
     * Column indexes of the IPS sensor table, read by SensorTableModel.getValueAt.
     */
    private static final int SENSOR_NAME_COLUMN      = 0;
    private static final int MAPPED_SENSOR_COLUMN    = 1;

    
    /**
     * Headers used when feature 202 is absent; INTERFACE_WIDTHS holds the matching widths.
     */
    private static final String[]  INTERFACE_COLUMNS = {
        "Interface",
        "Aliased Name",
        "Visible"
    };
    /**
     * Headers used when feature 202 is present, adding the shared column read from
     * ContextInterface.isShared.
     */
    private static final String[]  INTERFACE_COLUMNS_SIA = {
        "Interface",
        "Aliased Name",
        "Visible",
        "SIA Shared"
    };


    /**
     * Widths in the same order as INTERFACE_COLUMNS.
     */
    private static final int[] INTERFACE_WIDTHS = {
        175,
        175,
        48
    };
    /**
     * Widths in the same order as INTERFACE_COLUMNS_SIA.
     */
    private static final int[] INTERFACE_WIDTHS_SIA = {
        175,
        175,
        48,
        48
    };

    
    /**
     * Static, so it is shared by all instances and overwritten by each constructor; it decides
     * whether the resource class controls are wired or hidden.
     */
    private static boolean groupsEnabled = true;

    
    /**
     * Read from feature 56 in the constructor; when false, the partition combo is never filled and
     * applyToContext leaves the context's partition alone.
     */
    private boolean partitionsEnabled;

    /**
     * Partition of the edited context, or -1 for a new one; validatePartitionSelection reselects
     * it when a choice is refused.
     */
    private int defaultPartition;
    
    /**
     * Both limits start at 12 and are replaced by the configured and active counts once
     * populatePartitions runs; minPartitions is the bound on selectable partitions.
     */
    private int maxPartitions = 12;
    private int minPartitions = 12;
    /**
     * The larger of maxPartitions and minPartitions; it sets how many numbered partition entries
     * the combo lists and is passed to isPartitionAssignable.
     */
    private int partitionCount;
        
    /**
     * Working IPS allocation: a new IpsAllocationConfig for a new context, or a clone of the
     * context's allocation; sensor edits change it, and applyToContext stores it into the target
     * context.
     */
    private IpsAllocationConfig sensorMap;
    
    /**
     * Set when a resource class is created or edited from this form, so isModified reports a
     * change even if the context itself is unchanged.
     */
    private boolean contextChanged;
    
    /**
     * Created only when the device reports feature 102; otherwise the sensor section is hidden.
     */
    private SensorTableModel sensorModel;
    /**
     * Makes the delete button run AllocationDialog.validateRemoval only for the first deletion
     * made through this panel.
     */
    private boolean firstRemove = true;

    
    /**
     * Wires the inherited controller to the interface table and its add, edit and delete buttons
     * before any of the form is configured.
     */
    public ContextPanel(AdminContextPanel form, ManagerApplet configContext) {
        super(new ActionButtonSet(form.interfaceList,
                form.addInterfaceButton, form.editInterfaceButton,
                form.deleteInterfaceButton), configContext);
        
        // Feature 202 decides between the three-column and four-column layouts; headers, column
        // classes and widths must all follow the same choice.
        boolean siaEnabled = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(202);

        this.form = form;
        // populateTable later casts this inherited model to InterfaceTableModel.
        this.form.interfaceList.setModel(tableModel);
        tableModel.setColumnNames(siaEnabled ? INTERFACE_COLUMNS_SIA : INTERFACE_COLUMNS);
        tableModel.setColumnClass(INTERFACE_COLUMN, String.class);
        tableModel.setColumnClass(ALIASED_NAME_COLUMN, String.class);
        tableModel.setColumnClass(VISIBLE_COLUMN, String.class);
        if (siaEnabled)
            tableModel.setColumnClass(SIA_SHARED_COLUMN, String.class);
        this.form.interfaceList.setColumnWidths(siaEnabled ? INTERFACE_WIDTHS_SIA : INTERFACE_WIDTHS);
        // Both feature flags must be read before bindListeners, which branches on them to wire or
        // hide the resource and partition sections.
        Firewall pixClone = AsdmMainWindow.getFirePowerDevice();
        groupsEnabled = pixClone.isFeatureEnabled(57);
        partitionsEnabled = pixClone.isFeatureEnabled(56);

        bindListeners();
    }

    /**
     * Row edits need no extra bookkeeping here, because allocations change only through the
     * dialogs launched from actionPerformed.
     */
    @Override
    protected void onRowUpdated(Object entry, int column) { }

    /**
     * Nothing is reset here, since the counters and allocation list are rebuilt by loadContext.
     */
    @Override
    protected void onReset() { }

    /**
     * Creates the allocation list, registers this object on the form's controls, fills the fixed
     * combos and hides sections whose features the device lacks.
     */
    private void bindListeners() {
        
        // AllocationList is an inner class of AllocationDialog, so an owning dialog instance is
        // needed to create it; its size at this moment becomes totalInterfaces.
        AllocationDialog dialog = new AllocationDialog(getConfigContext());
        interfaces = dialog.new AllocationList();
        totalInterfaces = (interfaces.size());

        form.interfaceList.addListListener(this);
        // The range removal listeners are registered only when that button is visible at this
        // point.
        if(form.removeSingleRangeButton.isVisible()) {
            form.interfaceList.getSelectionModel().addListSelectionListener(this);
            form.removeSingleRangeButton.addActionListener(this);
        }
        form.addInterfaceButton.addActionListener(this);
        form.editInterfaceButton.addActionListener(this);
        form.deleteInterfaceButton.addActionListener(this);
        form.loginButton.addActionListener(this);

        form.securityContextPanel.addKeyListener(this);
        form.descriptionField.addKeyListener(this);
        
        // With resource groups on, the combo is filled now and refilled by loadContext; with them
        // off, the section is hidden and the combo stays empty.
        if (groupsEnabled) {
            form.editResourceButton.addActionListener(this);
            form.newResourceButton.addActionListener(this);
            populateResourceClasses();
        } else 
            form.hideResourceAssignment();

        // populatePartitions runs here while context may still be null, giving a default partition
        // of -1; loadContext repeats it once the context is known.
        if (partitionsEnabled) {
            populatePartitions();
            form.aclPartitionCombo.addItemListener(this);
        }
        else 
            form.collapseResourceRows();

        populateUrlPrefixes();
        populateFailoverGroups();

        form.configUrlField.addKeyListener(this);
        form.configUrlCombo.addItemListener(this);
        form.failoverGroupCombo.addItemListener(this);
        form.interfaceList.getSelectionModel().addListSelectionListener(this);

        // Tab leaves the description field for the dialog's focus component; Shift+Tab goes back.
        form.descriptionField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Ctrl+Tab is ignored; the modifiers are compared for exact equality, so only a
                // plain Shift+Tab moves focus back to the failover group combo.
                if (e.getKeyChar() == '\t' && e.getModifiers() != KeyEvent.CTRL_MASK) {
                    if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
                        form.failoverGroupCombo.requestFocus();
                    } else {
                        Container parent = form.descriptionField.getFocusCycleRootAncestor();
                        // The event is consumed only when the focus root is a ConfirmDialog, so in
                        // any other container Tab keeps its default behaviour.
                        if (parent instanceof ConfirmDialog) {
                            ((ConfirmDialog) parent).getInitialFocusComponent().requestFocus();
                            e.consume();
                        }
                    }
                }
            }
        });
        
        
        // Without feature 77, the firewall mode row is hidden and the description row shifts up to
        // fill its place.
        if (!(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(77))) {
            form.shiftDescriptionRow();
            form.firewallModeLabel.setVisible(false);
            form.firewallModeValue.setVisible(false);
        }
        
        // The sensor model is created only on this branch, so sensorModel stays null on devices
        // without feature 102.
        if (!(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(102))) {
            form.ipsSensorPanel.setVisible(false);
            form.collapseIpsSensorSection();
        }
        else {
            sensorModel = new SensorTableModel();
            form.ipsSensorList.setModel(sensorModel);
            // Header order matches SENSOR_NAME_COLUMN and MAPPED_SENSOR_COLUMN.
            String[] columns = {"Sensor Name", "Mapped Sensor Name"};                
            sensorModel.setColumnNames(columns);
            sensorModel.setColumnClass(0, String.class);
            sensorModel.setColumnClass(1, String.class);
            int[] widths = {200, 200};
            form.ipsSensorList.setColumnWidths(widths);
        }
        
        // Without feature 157, the trusted flow check box is hidden.
        if (!(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(157))) {
        	form.hideTrustedFlowCheckBox();
        }
        
        // The license controls are toggled by actionPerformed only when feature 231 is present.
        if (!(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(231))) {
        	form.hideCloudWebSecurity();
        }
        else {
        	form.cloudWebSecurityEnable.addActionListener(this);
        }
        
        // The sensor buttons are registered even when the sensor panel has been hidden.
        form.addIpsSensorButton.addActionListener(this);
        form.deleteIpsSensorButton.addActionListener(this);
        // Storage controls are used only at major version 2 or above; each check box keeps its
        // combo and directory field enabled exactly while it is selected.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {
            form.privateStorageCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent itemevent) {
                    if (!form.privateStorageCheckBox.isSelected()) {
                        form.privateStorageCombo.setEnabled(false);
                        form.privateStorageField.setEnabled(false);
                    } else {
                        form.privateStorageCombo.setEnabled(true);
                        form.privateStorageField.setEnabled(true);
                    }
                }
            });
            form.sharedStorageCheckBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent itemevent) {
                    if (!form.sharedStorageCheckBox.isSelected()) {
                        form.sharedStorageCombo.setEnabled(false);
                        form.sharedStorageField.setEnabled(false);
                    } else {
                        form.sharedStorageCombo.setEnabled(true);
                        form.sharedStorageField.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Offers every URL prefix ContextConfig knows about; validateConfigUrl and applyToContext
     * later read the chosen one.
     */
    private void populateUrlPrefixes() {
        String prefixes[] = ContextConfig.getUrlPrefixes();
        for (String prefix : prefixes)
            form.configUrlCombo.addItem(prefix);
    }

    /**
     * Lists NONE_SELECTED and then one number per group, so a count of 2 gives NONE_SELECTED, "1",
     * "2"; a count of 0 gives only NONE_AVAILABLE.
     */
    private void populateFailoverGroups() {
        int count = getConfigContext().getConfiguration().getFailoverSettings().getGroupCount();
        if (count == 0)
            form.failoverGroupCombo.addItem(NONE_AVAILABLE);
        else {
            form.failoverGroupCombo.addItem(NONE_SELECTED);
            for (int i = 0; i < count; i++)
                form.failoverGroupCombo.addItem(Integer.toString(i + 1));
        }

    }

    /**
     * Rebuilds the combo from scratch on every call, so calling it again from loadContext does not
     * duplicate entries.
     */
    private void populatePartitions() {
        SystemConfig info = getConfigContext().getConfiguration();
        maxPartitions = info.getConfiguredPartitionCount();
        minPartitions = info.getActivePartitionCount();
        form.aclPartitionCombo.addItem(DEFAULT_PARTITION);
        // With no context, the default partition is -1, which shows as DEFAULT_PARTITION.
        if (null == context)
            defaultPartition = -1;
        else
            defaultPartition = context.getAclPartition();
        // Example: 8 configured and 12 active partitions give partitionCount 12 and entries
        // DEFAULT_PARTITION, "0" through "11".
        partitionCount = (maxPartitions >= minPartitions) ? maxPartitions : minPartitions;
        form.aclPartitionCombo.removeAllItems();
        form.aclPartitionCombo.addItem(DEFAULT_PARTITION);
        for (int idx = 0; idx < partitionCount; ++idx) {
            form.aclPartitionCombo.addItem(String.valueOf(idx));
        }
        // Selecting the entry may fire itemStateChanged, which validates the choice once the
        // listener is registered.
        form.aclPartitionCombo.setSelectedItem(partitionToString(defaultPartition));
        form.updateAclPartitionMessage();
    }

    
    /**
     * Example: -1 gives DEFAULT_PARTITION and 3 gives "3".
     */
    private String partitionToString(int partitionId) {
        return (-1 == partitionId) ? DEFAULT_PARTITION : Integer.toString(partitionId);
    }

    /**
     * Null and DEFAULT_PARTITION (matched case-insensitively) both give -1; any other non-numeric
     * text throws NumberFormatException from parseInt.
     */
    private int partitionFromString(String partitionId) {
        if (null == partitionId)
            return -1;
        return (partitionId.equalsIgnoreCase(DEFAULT_PARTITION)) ? -1 : Integer
                .parseInt(partitionId);
    }


    /**
     * Stores the context and sets the allocation note, which shows the management and data
     * interface limits only when multiple transparent interfaces apply.
     */
    public void setContext(ContextConfig context) {
        this.context = context;
        Firewall pixClone = AsdmMainWindow.getFirePowerDevice();
        // When isAsaFamily is true, the application-wide transparent mode decides; otherwise any
        // firewall mode other than "Routed" counts as transparent.
        boolean manyTransparents = pixClone.isAsaFamily() ? AsdmMainWindow.isTransparentMode() : (!this.context
                .getFirewallMode().equals("Routed"));
        String desc;
        if (manyTransparents)
            desc = "At most 1 management and " + ContextConfig.getMaxTransparentInterfaces(pixClone)
                    + " other interfaces may be allocated to a security context in transparent"
                    + " firewall mode.  "
                    + (pixClone.isFeatureEnabled(194) ?
                        "Failover setup interfaces cannot be allocated to security contexts." :
                        "Security contexts may not share interfaces nor be allocated failover setup interfaces.");
        else
            desc = "Failover setup interfaces cannot be allocated to security contexts.";

        form.allocationNoteLabel.setText(desc);
    }

    /**
     * Returns the form itself as the container that hosts this editor.
     */
    public Container getPanel() {
        return form;
    }

    /**
     * Fills the form from context, or prepares an empty form for a new one, and then works out the
     * allocation counters, the sensor map and the button states.
     */
    public void loadContext() {
        Firewall pixClone = AsdmMainWindow.getFirePowerDevice();
        // Storage combos are filled before the context values are selected in them below.
        if(AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) 
            populateStorageCombos();
        
        if (null == context) {
            
            // A new context has no admin label and starts on the default resource class.
            mode = MODE_NEW;
            form.adminContextLabel.setVisible(false);
            form.resourceClassCombo.setSelectedItem(ResourceClass.getDefaultName());
        } else { 
            
            mode = MODE_EDIT; 
            // The name of an existing context cannot be edited; the admin label shows only when
            // its name matches the configuration's admin context.
            form.securityContextPanel.setEnabled(false);
            form.securityContextPanel.setInputEditable(false);
            form.securityContextPanel.setInputText(context.getName());
            
            form.adminContextLabel.setVisible(context.getName().equals(getConfigContext().getConfiguration()
                    .getAdminContextName()));
            form.descriptionField.setText(context.getDescription());
            // Transparent contexts never show the trusted flow or cloud web security options.
            if (context.getFirewallMode().equals("Transparent")) {
            	form.hideTrustedFlowCheckBox();
            	form.hideCloudWebSecurity();
            }
            else {
            	form.trustedFlowCheckBox.setSelected(context.isTrustedFlowEnabled());
            		// The license controls are enabled only while the cloudWebSecurityEnable box
            		// is selected, matching the handler in actionPerformed.
            		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(231)) {
            			form.cloudWebSecurityEnable.setSelected(context.isCloudWebSecurityEnabled());
            			final boolean cloudWebSecurityEnable = form.cloudWebSecurityEnable.isSelected();
   	                	form.licenseLabel.setEnabled(cloudWebSecurityEnable); 
   	                	form.licensePanel.setEnabled(cloudWebSecurityEnable);
	                	form.licensePanel.setInputWidth(8);
			        	form.licensePanel.setText(context.getCloudWebSecurityLicense());
            		}
            }
            
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(77)) {
                form.firewallModeValue.setText(context.getFirewallMode());
            }
            
            String body, prefix = "";
            // If the stored URL cannot be split into prefix and body, the body field is left empty
            // rather than the load being aborted.
            try {
                prefix = context.getUrlPrefix();
                form.configUrlCombo.setSelectedItem(prefix);
                // Local prefixes take their body from getLocalUrlBody and remote ones from
                // getRemoteUrlBody.
                body = ContextConfig.isLocalPrefix(prefix) ? 
                    context.getLocalUrlBody() : context.getRemoteUrlBody();
            } catch (Exception e) {
                body = "";
            }
            form.configUrlField.setText(body);

            // Adds each existing allocation to the counters before the rows are loaded; the
            // counters keep growing from their current values.
            for (Iterator ifaces = context.getInterfaces(); ifaces.hasNext();)
                accountInterface((ContextInterface) ifaces.next());
            
            // Hands the iterator to the inherited loadRows, which arrives in populateTable.
            loadRows(context.getInterfaces());
            // Runs again now that context is set, so defaultPartition and the selected entry
            // reflect the context's own partition.
            if (partitionsEnabled)
                populatePartitions();
            if (groupsEnabled) {
                populateResourceClasses();
                form.resourceClassCombo.setSelectedItem(context.getResourceClass());
            }
            // An empty group leaves the first entry, NONE_SELECTED or NONE_AVAILABLE, selected.
            String failoverGroup = context.getFailoverGroup();
            if (failoverGroup.length() > 0)
                form.failoverGroupCombo.setSelectedItem(failoverGroup);
            boolean manyTransparents = pixClone.isAsaFamily() ? AsdmMainWindow.isTransparentMode()
                    : (!context.getFirewallMode().equals("Routed"));
            // Outside transparent mode, this context's own allocations are added to the shared
            // allocation list; in transparent mode they are added by the loop over all contexts
            // below.
            if (!manyTransparents) {
                for (Iterator ifaces = context.getInterfaces(); ifaces.hasNext();)
                    interfaces.addInterface((ContextInterface) ifaces.next());
            }
            loginUser     = context.getLoginUser();
            loginPassword = context.getLoginPassword();
            if(AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {
                if(context.getPrivateStorage()!= null) {
                    form.privateStorageCheckBox.setSelected(true);
                    form.privateStorageCombo.setSelectedItem(context.getPrivateStorage().getServer());
                    form.privateStorageField.setText(context.getPrivateStorage().getDirectory());
                }
                if(context.getSharedStorage() != null) {
                    form.sharedStorageCheckBox.setSelected(true);
                    form.sharedStorageCombo.setSelectedItem(context.getSharedStorage().getServer());
                    form.sharedStorageField.setText(context.getSharedStorage().getDirectory());
                }
            }
        }

        // The login button is enabled only when the selected prefix requires a login;
        // itemStateChanged keeps it updated afterwards.
        boolean clientProtocol = ContextConfig
                .requiresLogin((String) form.configUrlCombo.getSelectedItem());
        form.loginButton.setEnabled(clientProtocol);
        
        boolean manyTransparents = pixClone.isAsaFamily() ? AsdmMainWindow.isTransparentMode()
                : ((context != null) && (!context.getFirewallMode().equals("Routed")));
        // First counts the list entries whose type name contains "Management" as free management
        // interfaces, then subtracts the management allocations of other contexts; this context's
        // own were already subtracted by accountInterface above.
        if (manyTransparents) {                      
            for (InterfaceConfig face : interfaces)
                if (face.getTypeName().indexOf("Management") != -1)
                    ++remainingMgmtCount;
            boolean mgmtExcluded = false;
            KeyedCollection contexts = getConfigContext().getConfiguration().getContexts();
            // Every context, this one included, has its interfaces added to the allocation list,
            // so remainingStdCount is taken from the list size after these additions.
            for (Enumeration names = contexts.getKeyEnumeration(); names.hasMoreElements();) {
                ContextConfig otherContext = (ContextConfig) contexts.get((String) names.nextElement());
                for (Iterator ifaces = otherContext.getInterfaces(); ifaces.hasNext();) {
                    ContextInterface nextIface = (ContextInterface) ifaces.next();
                    interfaces.addInterface(nextIface);
                    // mgmtExcluded reflects only the interface just read. Example: one
                    // "Management" entry and another context holding a management allocation with
                    // count 1 leave remainingMgmtCount at 0.
                    mgmtExcluded = nextIface.isManagement();
                    if (mgmtExcluded && otherContext != context)
                        remainingMgmtCount -= nextIface.getCount();
                }
            }
            
            remainingStdCount = interfaces.size() - remainingMgmtCount;
        }
        // Edits go to the cloned allocation, and applyToContext stores that clone into the target
        // context.
        if (context == null)
            sensorMap = new IpsAllocationConfig(getConfigContext().getConfiguration());
        else
            sensorMap = (IpsAllocationConfig)context.getIpsAllocation().clone();
        // The listener is detached while populateSensors clears and refills the combo; otherwise
        // the clearing would fire itemStateChanged and overwrite the default pool before it is
        // reselected.
        form.defaultSensorCombo.removeItemListener(this);
        populateSensors(sensorMap);
        form.defaultSensorCombo.addItemListener(this);
        updateButtons();
    }

    /**
     * Both storage combos get an empty first entry, then the path of each type-0 child of every
     * device root along with all its subdirectories; the device list is read only if the cached
     * file list is empty.
     */
    public void populateStorageCombos() {
        JComboBox combo1 = form.privateStorageCombo;
        JComboBox combo2 = form.sharedStorageCombo;
        DefaultComboBoxModel model1 = new DefaultComboBoxModel();
        DefaultComboBoxModel model2 = new DefaultComboBoxModel();
        model1.addElement("");
        model2.addElement("");
        FlashFileLister singleton = FlashFileLister.getInstance(getConfigContext());
        if (singleton.getFiles().isEmpty()) {
            singleton.readDevices();
        }
        
        
        for (Iterator iterator = singleton.getFiles().iterator(); iterator.hasNext();) {
          
            FileEntry root = (FileEntry) iterator.next();            
            for(Iterator files = root.getChildren().iterator(); files.hasNext();) {
            	FileEntry entry = (FileEntry) files.next();
            	if(entry.getType() == 0) {
            		model1.addElement (entry.getPath());
            		model2.addElement (entry.getPath());
            		
            		ArrayList arraylist = new ArrayList();
            	 
            		// collectSubdirectories fills the list, and each element's toString becomes a
            		// combo entry in both combos.
            		entry.collectSubdirectories(entry, arraylist);
                    for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); ) {
                    	String storage = iterator1.next().toString();
                    	model1.addElement(storage);
                    	model2.addElement(storage);
                    }
            	}
            		
            }
        }
        
        combo1.setModel(model1);
        combo2.setModel(model2);
        // Editable, so a location that is not in the list can be typed in.
        combo1.setEditable(true);
        combo2.setEditable(true);
    }
    
    /**
     * On families where isFwsmFamily or isModuleFamily is true, adding depends on the
     * configuration still having unallocated interfaces; on others, it depends on a non-empty
     * allocation list that isAllocationComplete does not report as full.
     */
    private void updateButtons() {
        Firewall firePower = AsdmMainWindow.getFirePowerDevice();
        if (firePower.isFwsmFamily() || firePower.isModuleFamily()) {
            form.addInterfaceButton.setEnabled(getConfigContext().getConfiguration().getUnallocatedInterfaces().size() > 0);
        } else {
            form.addInterfaceButton.setEnabled(interfaces.size() != 0 && !isAllocationComplete()); 
        }
        // Edit and delete need a selected row; getSelectedRow returns -1 when none is selected.
        int row = form.interfaceList.getSelectedRow();
        form.deleteInterfaceButton.setEnabled(row != -1);
        form.editInterfaceButton.setEnabled(row != -1);
        form.deleteInterfaceButton.setEnabled(row != -1);
    }

    /**
     * Clears first because both bindListeners and loadContext call this; entries follow the key
     * order of the resource collection.
     */
    private void populateResourceClasses() {
        form.resourceClassCombo.removeAllItems();
        KeyedCollection classes = getConfigContext().getConfiguration().getResources();
        String name;
        for (Enumeration names = classes.getKeyEnumeration(); names.hasMoreElements();) {
            name = (String)names.nextElement();
            form.resourceClassCombo.addItem(((ResourceClass)classes.get(name)).getName());
        }
    }
    
    /**
     * Each allocation is inserted at row 0, so the table lists them in reverse enumeration order
     * while the combo keeps enumeration order after its blank entry.
     */
    private void populateSensors(IpsAllocationConfig sensors) {
        Enumeration names = sensors.getKeyEnumeration();
        form.defaultSensorCombo.removeAllItems();
        form.defaultSensorCombo.addItem("");
        while (names.hasMoreElements()) {
            AllocateIpsSetup alloc = (AllocateIpsSetup)sensors.get(
                    (String)names.nextElement());
            form.ipsSensorList.getRowModel().insertRow(0, alloc);
            form.defaultSensorCombo.addItem(alloc.getIpsPolicyName());
        }
        // Restores the map's default pool as the selected entry.
        form.defaultSensorCombo.setSelectedItem(sensorMap.getDefaultPool());
        updateSensorButtons();
    }

    // True when no further interface can be allocated to this context.
    private boolean isAllocationComplete() {
        // In transparent mode, management is satisfied by one allocated interface or none left,
        // and data by reaching getMaxDataInterfaces or none left; both must hold.
        if (AsdmMainWindow.isTransparentMode()) {
            return ((mgmtInterfaceCount >= 1 || remainingMgmtCount == 0) && (stdInterfaceCount >= ContextConfig
                    .getMaxDataInterfaces() || remainingStdCount == 0));
        }
        // Example: 1 management plus 4 data allocations against 5 total interfaces gives true.
        return (mgmtInterfaceCount + stdInterfaceCount) >= totalInterfaces;
    }
    
    /**
     * Null is ignored, so editAllocation can pass null when adding; a range allocation counts as
     * its full getCount.
     */
    private void accountInterface(ContextInterface iface) {
        if (iface == null)
            return;
        long count = iface.getCount();
        if (iface.isManagement()) {
            mgmtInterfaceCount += count;
            remainingMgmtCount -= count;
        }
        else {
            stdInterfaceCount += count;
            remainingStdCount -= count;
        }       
    }

    /**
     * Exact inverse of accountInterface; editAllocation uses the pair to take an allocation out of
     * the counts and put it back.
     */
    private void unaccountInterface(ContextInterface iface) {
        if (iface == null)
            return;
        long count = iface.getCount();
        if (iface.isManagement()) {
            mgmtInterfaceCount -= count;
            remainingMgmtCount += count;
        }
        else {
            stdInterfaceCount -= count;
            remainingStdCount += count;
        }    
    }

    
    /**
     * Collects errors in a ChangeValidator and returns its report; the name, URL, failover and
     * license checks form one chain that stops at its first failure, while the storage checks
     * always run.
     */
    public boolean validateInput() {
        ChangeValidator validator = new ChangeValidator();
        
        String nameValue = form.securityContextPanel.getInputText().trim();
        String fileLocationValue = "";
        String failoverGroup = (null != form.failoverGroupCombo.getSelectedItem()) ? 
            form.failoverGroupCombo.getSelectedItem().toString().trim() : null;

        // The empty-name and duplicate-name checks apply only to new contexts, since an existing
        // context's name cannot be edited.
        if (null == context && nameValue.length() == 0) {
            validator.addFieldError(form.securityContextPanel, "Context name cannot be empty.\n");
        } else if (null == context && getConfigContext().getConfiguration().findContext(nameValue) != null) {
            validator.addFieldError(form.securityContextPanel, "Context with the name '"
                    + nameValue + "' already exists.\n");
        } else {
            String err = ContextConfig.validateName(nameValue);
            if (err != null && err.length() > 0) {
                validator.addFieldError(form.securityContextPanel, err); 
            } else {
                // validateConfigUrl records its own error, and a false result skips the failover
                // and license checks.
                if (validateConfigUrl(validator)) {
                    // Failover group "2" is refused for the admin context.
                    if ("2".equals(failoverGroup) && getConfigContext().getConfiguration().getAdminContextName().equals(nameValue)) {
                        validator.addSelectionError(form.failoverGroupCombo, "Admin context cannot be " +
                            "assigned to failover group " + form.failoverGroupCombo.getSelectedItem() + ".");
                    } else if (form.licensePanel.getInputText().length() > 0 && form.licensePanel.isEnabled()) {
                    	if(!form.cloudWebSecurityEnable.isSelected())
                    		validator.addFieldError(form.cloudWebSecurityEnable, "Cloud Web Security enabled checkbox" +
                                   " is not selected when license is entered");
                        else {	
	                    	if (!ScansafeGeneralOptions.isValidLicenseKey(form.licensePanel.getInputText())) {
	                        	validator.addTextError(form.licensePanel,"Cloud Web Security license key " +
	                                         "must contain a 16 byte Hex key.");                    	
	                    	}
                        }
                    }
                }
            }
        }
        if(AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {
            if (form.privateStorageCheckBox.isSelected()) {
                String directory = form.privateStorageCombo.getSelectedItem().toString();
                String file = form.privateStorageField.getText();
                // A failed path check returns false at once, skipping the collected report and any
                // later storage checks.
                if(!InputValidator.validateFilePath(directory, "Parent directory for private storage ", false))
                return false;
                if(file.isEmpty())
                    validator.addTextError(form.privateStorageField," Private Logical directory cannot be empty.");
            }
            if (form.sharedStorageCheckBox.isSelected()) {
                String directory = form.sharedStorageCombo.getSelectedItem().toString();
                String file = form.sharedStorageField.getText();
                if(!InputValidator.validateFilePath(directory, "Parent directory for shared storage ", false))
                return false;
                if(file.isEmpty())
                    validator.addTextError(form.sharedStorageField," Shared Logical directory cannot be empty.");
            }
            // The URLs are compared as plain concatenations, so directory "a/" with field "b"
            // matches directory "a/b" with an empty field.
            if (form.privateStorageCheckBox.isSelected() && form.sharedStorageCheckBox.isSelected()) {
                String private_directory = form.privateStorageCombo.getSelectedItem().toString();
                String private_file = form.privateStorageField.getText();
                String shared_directory = form.sharedStorageCombo.getSelectedItem().toString();
                String shared_file = form.sharedStorageField.getText();
                
                String private_url = private_directory+private_file;
                String shared_url = shared_directory+shared_file;
                
                if(private_url.equals(shared_url))
                    validator.addTextError(form.privateStorageField,"Private and Shared storage URLs cannot be same.");
            }
        }
        return validator.report(true);
    }

    /**
     * Checks the prefix and body of the config URL, recording the first error and returning false
     * at once; warnings and notes alone still return true.
     */
    public boolean validateConfigUrl(ChangeValidator validator) {
        String prefix = (String) form.configUrlCombo.getSelectedItem();
        String fileLocationValue = form.configUrlField.getText();

        if (null == prefix) {
            validator.addSelectionError(form.configUrlCombo, "URL prefix not selected.\n");
            return false;
        }

        if (null == fileLocationValue || fileLocationValue.length() == 0) {
            validator.addTextError(form.configUrlField,
                    "URL location not supplied for this context.\n");
            return false;
        }

        
        // Any whitespace, space or ISO control character anywhere in the body rejects it.
        for (int config = 0, len = fileLocationValue.length(); config < len; ++config) {
            char chr = fileLocationValue.charAt(config);
            if (Character.isWhitespace(chr) || Character.isSpaceChar(chr) ||
                    Character.isISOControl(chr)) {
                validator.addTextError(form.configUrlField,
                        "URL location may not contain white space or control characters.\n");
                return false;
            }
        }
        int start, end, maxLen;
        if (ContextConfig.isLocalPrefix(prefix)) {
            maxLen = fileLocationValue.length();
            // charAt(0) is always valid here because an empty body was rejected above.
            if (fileLocationValue.charAt(0) != '/') {
                start = 0;
                validator
                        .addWarning(
                                form.configUrlField,
                                "A local config URL body without a leading slash (/) gives a relative location, which " +
                                AsdmDeviceUtils.getProductName() + " will convert to an absolute location by inserting a slash.\n");
            } else
                start = 1;
            // Checks each slash-separated name. Example: "/dir/f.cfg" starts at 1, checks "dir" (1
            // to 4), then "f.cfg" (5 to the end); a trailing slash ends the loop, and a double
            // slash yields an empty name for isValidName.
            while (start < maxLen) {
                end = fileLocationValue.indexOf('/', start);
                if (end < 0)
                    end = maxLen;
                if (end - start > FileEntry.getMaxNameLength()) {
                    validator.addTextError(form.configUrlField,
                                    "Each config URL file and directory name length may not exceed " +
                                    FileEntry.getMaxNameLength() +
                                    " characters.  The name " +
                                    fileLocationValue.substring(start,  end) +
                                    " has " + (end - start) + " characters.\n");
                    return false;
                }
                String dirToAdd = fileLocationValue.substring(start, end);
                if (!FileEntry.isValidName(dirToAdd)) {
                    validator.addTextError(form.configUrlField, "The config URL file or directory name " +
                        dirToAdd + " has unacceptable characters.\n");
                    return false;
                }
                start = end + 1;
            }
        } else {
            // A body with no slash is treated as all address, with a note rather than an error.
            int nextSlash = fileLocationValue.indexOf('/');
            if (nextSlash < 0) { 
                validator.addNote("No slash (/) delimiter comes after the config URL IP address.\n");
                nextSlash = fileLocationValue.length();
            }
            String address = fileLocationValue.substring(0, nextSlash);
            String port = address;
            // A colon at index 0 is not taken as a port separator, because start < colon must
            // hold.
            int colon = address.lastIndexOf(':');
            start = 0;
            if (start < colon) {
                port = fileLocationValue.substring(0, colon);
                start = colon + 1;
            }
            if (nextSlash < 7 || !IpAddress.isValidAddress(port)) {
                validator
                        .addTextError(form.configUrlField,
                                "An IP address and optional port number in the format N.N.N.N/ or N.N.N.N:port/, where each N is between 0 and 255 and the optional port ranges from 1 to 65535, should specify an external server for the config URL.\n");
                return false;
            }
            if (start <= 0 || start == nextSlash)
                return true;
            port = fileLocationValue.substring(start, nextSlash);
            try {
                int portDec = Integer.parseInt(port);
                if (portDec < 1 || portDec > 65535) {
                    validator.addTextError(form.configUrlField, "The config URL server port " +
                            portDec + " is out of the range 1 to 65535.\n");
                    return false;
                } else
                    return true;
            } catch (NumberFormatException nfe) {
                validator.addTextError(form.configUrlField, "The config URL port number string " +
                        port + " is not a decimal ranging between 1 to 65535.\n");
                return false;
            }
        }
        return true;
    }

    /**
     * Validates and then writes the form into the edited context in place, unlike onOk, which
     * builds a new context.
     */
    public void saveContext() {
        if (!validateInput()) {
            return;
        }
        applyToContext(context);
    }

    /**
     * Writes every form value into the given context; the config URL is prefix, optional
     * "user:password@", optional leading slash, then body.
     */
    private void applyToContext(ContextConfig myContext) {
        String  description = form.descriptionField.getText().trim();
        String  prefix = (String) form.configUrlCombo.getSelectedItem();
        String  fileLocationValue = form.configUrlField.getText().trim();
        String  resourceClassValue = (String) form.resourceClassCombo.getSelectedItem();
        String  failoverGroup = (String) form.failoverGroupCombo.getSelectedItem();
        String  prefixWithUserPw = prefix;

        // Example: user "a" with password "b" gives prefix + "a:b@"; an empty password gives
        // prefix + "a:@".
        if (ContextConfig.requiresLogin(prefix) && loginUser != null && loginUser.length() != 0) { 
            prefixWithUserPw += loginUser + ':';
            if (loginPassword.length() != 0)
                prefixWithUserPw += loginPassword;
            prefixWithUserPw += '@';
        } else if (ContextConfig.isLocalPrefix(prefix) &&
            fileLocationValue.charAt(0) != '/') { 
            prefixWithUserPw += '/';
        }

        String finalUrl = prefixWithUserPw + fileLocationValue;

        // Replaces the context's interfaces with the table rows before the other settings are
        // applied.
        copyInterfaces(myContext);

        myContext.setConfigUrl(finalUrl);
        myContext.setResourceClass(resourceClassValue);
        // Real group numbers are at most 3 characters, while the placeholder entries are longer
        // and become an empty group.
        myContext.setFailoverGroup(failoverGroup.length() > 3 ? "" : failoverGroup);
        myContext.setFirewallMode(form.firewallModeValue.getText());
        myContext.setTrustedFlowEnabled(form.trustedFlowCheckBox.isSelected());
        myContext.setCloudWebSecurityEnabled(form.cloudWebSecurityEnable.isSelected());
        myContext.setCloudWebSecurityLicense(form.licensePanel.getInputText());
        // Newlines become spaces, so the description stays on one line.
        myContext.setDescription(description.indexOf('\n') >= 0 ?
                description.replace('\n', ' ') : description);
        // Partition and sensor settings are written only when they were loaded, leaving the
        // context's own values in place otherwise.
        if (partitionsEnabled)
            myContext.setAclPartition(partitionFromString((String) form.aclPartitionCombo.getSelectedItem()));
        if (null != sensorMap)
            myContext.setIpsAllocation(sensorMap);
        
        if(AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {
            // Existing StorageUrl objects are updated in place and new ones are created only when
            // missing; an unchecked box clears that storage.
            if(form.privateStorageCheckBox.isSelected()) {
                StorageUrl privateStorage = myContext.getPrivateStorage();
                if (privateStorage == null)
                    myContext.setPrivateStorage(new StorageUrl(1, form.privateStorageCombo.getSelectedItem().toString(), 
                        form.privateStorageField.getText()));
                else {
                    privateStorage.setServer(form.privateStorageCombo.getSelectedItem().toString());
                    privateStorage.setDirectory(form.privateStorageField.getText());
                }
            }
            else
                myContext.setPrivateStorage(null);
            
            if(form.sharedStorageCheckBox.isSelected()) {
                StorageUrl sharedStorage = myContext.getSharedStorage();
                if (sharedStorage == null)
                    myContext.setSharedStorage(new StorageUrl(2, form.sharedStorageCombo.getSelectedItem().toString(), 
                        form.sharedStorageField.getText()));
                else {
                    sharedStorage.setServer(form.sharedStorageCombo.getSelectedItem().toString());
                    sharedStorage.setDirectory(form.sharedStorageField.getText());
                }
            }
            else
                myContext.setSharedStorage(null);
        }
        
    }    
    /**
     * Copies the table rows in model order into a cleared interface list; null rows are skipped
     * with a console message.
     */
    private void copyInterfaces(ContextConfig myContext) {
        int  numInterfaces = form.interfaceList.getRowCount();

        myContext.clearInterfaces();
        for (int i = 0; i < numInterfaces; i++) {
            ContextInterface nextIface = (ContextInterface) form.interfaceList.getRowModel()
                    .getRow(i);
            if (nextIface != null)
                myContext.addInterface(nextIface);
            else
                System.out.println("Row " + i + "had no logical IF.");
        }
    }

    /**
     * Moves the context built by onOk into context and clears newContext, so a second call returns
     * null.
     */
    public ContextConfig takePendingContext() {
        context = newContext;
        newContext = null;
        return context;
    }

    public int getMode() {
        return mode;
    }

    /**
     * A new context always counts as modified; otherwise a difference from newContext, an edited
     * resource class or an accepted login change does.
     */
    public boolean isModified() {
        return ((context == null) || !context.equals(newContext) ||
            contextChanged || loginChanged);
    }

    /**
     * Validates, builds newContext under the entered name and fills it through applyToContext;
     * context is untouched until takePendingContext.
     */
    @Override
    public boolean onOk() {
        
        if (!validateInput()) {
            return false;
        }
        String name = form.securityContextPanel.getInputText().trim();
        newContext = new ContextConfig(name);

        // Any positive required total from ResourceCalculator is treated as exceeding capacity: a
        // result of 120 shows "Total resources required is 120 which exceeds the system capacity
        // of …" and returns false, while zero or less proceeds.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 1) {
            boolean enoughResources = false;

            String resourceCheckMsg = "Cannot set the limit. Total resources required is ";
            ResourceCalculator resourceCalculator = new ResourceCalculator(getConfigContext());
            int percentUsed = resourceCalculator.getRequiredTotal(name, 
                    (String)form.resourceClassCombo.getSelectedItem());
            if (percentUsed > 0) {
                resourceCheckMsg += percentUsed;
                enoughResources = true;
            }

            if (enoughResources) {

                resourceCheckMsg += " which exceeds the system capacity of "
                        + getConfigContext().getConfiguration().getResourceUsage().getSystemLimits().getTotal().getValue() + '.';
                MessageDialogs.showMessage(form, resourceCheckMsg, 2);
                return false;
            }
        }

        applyToContext(newContext);
        return true;
    }

    /**
     * Drops the reference to the edited context.
     */
    @Override
    public boolean onCancel() {
        context = null;
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "ae_context";
    }


    /**
     * Enables range removal only for a vlan row whose range covers more than one value and only
     * once the selection has stopped adjusting; a range of 10 to 12 qualifies, 10 to 10 does not.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        boolean busyChanging = e.getValueIsAdjusting();
        int visibleRow = form.interfaceList.getSelectedRow();
        if(visibleRow < 0)
            return;
        // The selected view row is mapped to its model row before the row object is read.
        int realRow = form.interfaceList.getActualRowAt(visibleRow);
        if(realRow < 0)
            return;
        ContextInterface iface = (ContextInterface)form.interfaceList.getRowModel().getRow(realRow);
        form.removeSingleRangeButton.setEnabled(!busyChanging && iface.getType().equalsIgnoreCase("vlan") && iface.getRangeStart() < iface.getRangeEnd());
    }
    
    /**
     * Dispatches on the event source; the selected view row and its model row are read once,
     * before any branch runs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        RowModel rmodel = form.interfaceList.getRowModel();
        int visibleRow = form.interfaceList.getSelectedRow();
        int realRow = form.interfaceList.getActualRowAt(visibleRow);
        if (obj == form.addInterfaceButton) {
            // An accepted new allocation is appended as the last row and selected; editAllocation
            // has already added it to the list and counters.
            if (editAllocation(null) == 1) {
                int loc = form.interfaceList.getRowCount();
                rmodel.insertRow(loc, pendingInterface);
                form.interfaceList.selectRow(loc);
                form.deleteInterfaceButton.requestFocus();    
                updateButtons();
            }
        } else if ((obj == form.editInterfaceButton) ||
            (obj == form.interfaceList)) {
            ContextInterface nextIface = (ContextInterface) rmodel.getRow(realRow);
            if (editAllocation(nextIface) == 1) {
                rmodel.setRow(realRow, pendingInterface);
                form.interfaceList.selectRow(visibleRow);
                form.editInterfaceButton.requestFocus();
                updateButtons();
            }
        } 
        else if (obj == form.deleteInterfaceButton) {
            ChangeValidator validator = new ChangeValidator();
            
            // After the first deletion, the validator stays empty and the report no longer blocks
            // removal.
            if (firstRemove) {
                AllocationDialog.validateRemoval(validator, context, false, getConfigContext());
                firstRemove = false;
            }
            
            // The row is removed from the allocation list, the counters and the model, and add is
            // re-enabled. Example: deleting view row 2 of 3 leaves 2 rows, so selection moves to
            // row 1.
            if (visibleRow >= 0 && validator.report(true)) {
                ContextInterface toDelete = (ContextInterface)
                rmodel.getRow(realRow);
                interfaces
                .removeInterface(toDelete);
                unaccountInterface(toDelete);
                form.addInterfaceButton.setEnabled(true);
                rmodel.removeRow(realRow);
                if (form.interfaceList.getRowCount() < visibleRow + 1)
                    --visibleRow; 
                if (visibleRow >= 0)
                    form.interfaceList.selectRow(visibleRow);
            }
            updateButtons();
        }
        else if (obj == form.removeSingleRangeButton) {
            if(visibleRow >= 0) {
                ContextInterface oldIface = (ContextInterface)rmodel.getRow(realRow);

                // An accepted dialog replaces the original allocation with up to two split pieces,
                // each appended, added to the list, counted and selected in turn.
                RemoveRangeDialog rrDialog = new RemoveRangeDialog(oldIface);
                
                if(DialogHelper.showDialog("Remove single interface in range", rrDialog, rrDialog, null) == 1) {
                    rmodel.removeRow(realRow);
                    interfaces.removeInterface(oldIface);
                    unaccountInterface(oldIface);
                    ContextInterface[] splitIfaces = rrDialog.getSplitInterfaces();
                    if(splitIfaces[0] != null) {
                        int loc = form.interfaceList.getRowCount();
                        rmodel.insertRow(loc, splitIfaces[0]);
                        interfaces.addInterface(splitIfaces[0]);
                        accountInterface(splitIfaces[0]);
                        form.interfaceList.selectRow(loc);
                    }
                    if(splitIfaces[1] != null) {
                        int loc = form.interfaceList.getRowCount();
                        rmodel.insertRow(loc, splitIfaces[1]);
                        interfaces.addInterface(splitIfaces[1]);
                        accountInterface(splitIfaces[1]);
                        form.interfaceList.selectRow(loc);
                    }
                }
                updateButtons();
            }
        }
        else if (obj == form.editResourceButton) {
            // The class is looked up by its lowercased name; if none is found, nothing happens.
            String className = (String) form.resourceClassCombo.getSelectedItem();
            ResourceClass resClass = getConfigContext().getConfiguration().findResourceClass(className.toLowerCase());
            if (null == resClass)
                return;
            editResourceClass(resClass);
        } else if (obj == form.newResourceButton)
            editResourceClass(null);
        else if (obj == form.loginButton) {
            editLoginOptions();
        } else if (obj == form.addIpsSensorButton) {
            editSensorMapping();
        } else if (obj == form.deleteIpsSensorButton) {
            // Removes the selected mapping from both sensorMap and the table, keyed by its policy
            // name.
            final int visRow = form.ipsSensorList.getSelectedRow();
            final RowModel rmod = form.ipsSensorList.getRowModel();
            final int dataRow = form.ipsSensorList.getActualRowAt(visRow);
            final AllocateIpsSetup toRemove = (AllocateIpsSetup)rmod.getRow(dataRow);
            sensorMap.removeEntry(toRemove.getIpsPolicyName());
            rmod.removeRow(dataRow);
            updateSensorButtons();
        }
        
        else if (obj == form.cloudWebSecurityEnable) {
       		final boolean cloudWebSecurityEnable = form.cloudWebSecurityEnable.isSelected();
           	form.licenseLabel.setEnabled(cloudWebSecurityEnable); 
           	form.licensePanel.setEnabled(cloudWebSecurityEnable);
        }
    }

    /**
     * Opens the resource class editor with mode 2 for an existing class or 0 for a new one; an
     * accepted, valid result replaces or adds the class in the configuration and selects it.
     */
    private void editResourceClass(ResourceClass model) {
        ResourceClassEditor resDialog = new ResourceClassEditor(getConfigContext());
        String dialogTitle;
        String titleHelp;
        int mode;
        if (null != model) { 
            dialogTitle = "Edit Resource Class Entry";
            titleHelp = "System/sys_resource.htm#add_edit";
            mode = 2;
        } else { 
            dialogTitle = "New Resource Class";
            titleHelp = "System/sys_resource.htm#add_edit";
            mode = 0;
        }
        resDialog.initEditor(mode, model, null);
        if (DialogHelper.showDialog(dialogTitle, resDialog.getEditorPanel(), resDialog, titleHelp) == 1) {
            resDialog.commitInput();
            if (resDialog.isInputValid()) {
                ResourceClass edited = (ResourceClass) resDialog.getModel();

                if (null == edited) Log.info("dialog returned a null model for res class.."); 

                SystemConfig info = (getConfigContext().getConfiguration());
                // Only a new class name is added to the combo; an edited class is removed from the
                // configuration and its replacement added.
                if (null == model) { 
                    form.resourceClassCombo.addItem(edited.getName());
                } else
                    info.removeResourceClass(model);
                info.addResourceClass(edited);
                contextChanged = true;
                form.resourceClassCombo.setSelectedItem(edited.getName());
            }
        }
    }
    
    /**
     * On an accepted dialog, builds an AllocateIpsSetup from the selected sensor name and the
     * trimmed mapped name, adds it to sensorMap and appends it as the selected last row.
     */
    private void editSensorMapping() {
        IpsSensorDialog isd = new IpsSensorDialog();
        isd.initEditor(0, 
            getConfigContext().getConfiguration().getIpsSensors(), sensorMap);
        int sel = DialogHelper.showOptionDialog(form,
                "IPS Sensor Selection", true, isd.getEditorComponent(),"OK","Cancel",
                null, isd, null);
        form.ipsSensorList.getSelectedRow();
        if(sel == 1) {
            int newRow = form.ipsSensorList.getRowCount();
            AllocateIpsSetup alloc = new AllocateIpsSetup();
            alloc.setIpsPolicyName(((SensorSelectionPanel)isd.getEditorComponent()).sensorNameField.getSelectedName());
            alloc.setIpsInterfaceName(((SensorSelectionPanel)isd.getEditorComponent()).mappedSensorField.getText().trim());
            sensorMap.addEntry(alloc);
            form.ipsSensorList.getRowModel().insertRow(newRow, alloc);
            form.ipsSensorList.selectRow(newRow);
            form.deleteIpsSensorButton.requestFocus(); 
            updateSensorButtons();             
        }  
    }

    /**
     * Prefills from the context's stored credentials, shows the dialog, and on acceptance replaces
     * loginUser and loginPassword; returns loginChanged, which stays true after any accepted
     * change.
     */
    private boolean editLoginOptions() {
        LoginDialog loginPanel = new LoginDialog();
        AllocationDialog dialogOwner = new AllocationDialog(getConfigContext());
        AllocationDialog.LoginOptions  loginDialog = dialogOwner.new LoginOptions(loginPanel);        

        if (context != null) {
            loginDialog.setUser(context.getLoginUser());
            loginDialog.setPassword(context.getLoginPassword());
        }
        
        loginDialog.initialize();
        String currentScheme = (String)(form.configUrlCombo.getSelectedItem());
        if (currentScheme != null) {
            String scheme = currentScheme.substring(0, currentScheme.indexOf(":"));
            loginPanel.promptLabel.setText("If the " +
                scheme.toUpperCase() + " server requires username " +
                "and password, please enter it.");
        }
        if ((DialogHelper.showOptionDialog(form, "Login Options", 
            true, loginPanel, "OK","Cancel", null, loginDialog, null) == 1)
            && loginDialog.isAccepted()) {
            loginUser     = loginDialog.getUser();
            loginPassword = loginDialog.getPassword();
            loginChanged  = true;
        }
        return loginChanged; 
    }
    /**
     * Key events need no handling here; Tab navigation is handled by the adapter registered in
     * bindListeners.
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

    /**
     * Dispatches on the source; partition changes are checked only on SELECTED events, so the
     * deselection of the previous entry is ignored.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source == form.interfaceList) {
            updateButtons();
        } else if (source == form.configUrlCombo) {
            boolean clientProtocol = ContextConfig
                    .requiresLogin((String) form.configUrlCombo.getSelectedItem());
            form.loginButton.setEnabled(clientProtocol);
        } else if (source == form.aclPartitionCombo && e.getStateChange() == ItemEvent.SELECTED) {
            validatePartitionSelection();
        }
        else if (source == form.defaultSensorCombo) {
            // Keeps sensorMap's default pool in line with the combo; populateSensors detaches this
            // listener while it repopulates the combo.
            sensorMap.setDefaultPool(
                (String)form.defaultSensorCombo.getSelectedItem());
        }
    }

    /**
     * Refuses a partition that is not yet active, or one the configuration says cannot be
     * assigned, and reselects defaultPartition; an exception marks the choice invalid without
     * reselecting.
     */
    private boolean validatePartitionSelection() {
        int newPartition = partitionFromString((String) form.aclPartitionCombo
                .getSelectedItem());
        boolean isValidPartition = true;
        // Example: with 8 active partitions, choosing "10" is refused because new partitions take
        // effect only after a reload.
        if (newPartition >= minPartitions) {
            MessageDialogs.showMessage(this,
                    "ACL Partition '" + newPartition
                    + "' cannot be applied to the context at this time. Since the latest partition changes are not effective till the device is reloaded",
                    2);
            String partitionString = partitionToString(defaultPartition);
            form.aclPartitionCombo.setSelectedItem(partitionString);
            isValidPartition = false;
        } else {
            try {
                if (newPartition != -1 && !getConfigContext().getConfiguration().isPartitionAssignable(newPartition, partitionCount)) {
                    MessageDialogs
                            .showMessage(
                                    this,
                                    "\""
                                    + newPartition
                                    + "\" is the last partition available and it cannot be exclusively assigned to this context",
                                    2); 
                    String partitionString = partitionToString(defaultPartition);
                    form.aclPartitionCombo.setSelectedItem(partitionString);
                    isValidPartition = false;
                }
            } catch (Exception ex) {
                isValidPartition = false;
                ex.printStackTrace();
            }
        }

        return isValidPartition;
    }

    /**
     * Builds a dialog whose choices are the VLAN ids of the non-null physical interfaces, as
     * non-shared, and the configuration's shared VLANs, as shared.
     */
    private AllocationDialog buildAllocationDialog(boolean editMode,
            ContextInterface forEdit) {
        InterfaceChoices choosable = new InterfaceChoices();

        InterfaceConfig physicalInterfaces[] = (getConfigContext()).getConfiguration().getPhysicalInterfaces();
        Vector names = new Vector();
        
        for (int i = 0; i < physicalInterfaces.length; i++) {
            if (physicalInterfaces[i] != null)
                names.add("" + physicalInterfaces[i].getVlanId());
        }

        choosable.addChoices(names, false);
        choosable.addChoices((getConfigContext()).getConfiguration().getSharedVlans(), true);
        choosable.setContext(context);
        return new AllocationDialog(context, form.interfaceList, forEdit,  
                choosable, interfaces, mgmtInterfaceCount, stdInterfaceCount, getConfigContext());
    }

    /**
     * Runs the add or edit dialog; a null forEdit means add, and a return value of 1 means
     * accepted.
     */
    private int editAllocation(ContextInterface forEdit) {
        // The edited allocation is left out of the counts while the dialog is built, so the dialog
        // gets counts that exclude it, and is then counted again.
        unaccountInterface(forEdit); 
        boolean editMode = forEdit != null;
        AllocationDialog dialog;
        Firewall firePower = AsdmMainWindow.getFirePowerDevice();
        if (firePower.isFwsmFamily() || firePower.isModuleFamily()) {
            dialog = buildAllocationDialog(editMode, forEdit);
        } else
            dialog = new AllocationDialog(context, form.interfaceList, forEdit,  interfaces, 
                    mgmtInterfaceCount, stdInterfaceCount, totalInterfaces, getConfigContext());
        
        accountInterface(forEdit); 
        String title;
        String dialogHelp;
        if (editMode) {
            title = "Edit Interface Allocation";
            dialogHelp = "tod.htm";
        } else {
            title = "Add Interface Allocation";
            dialogHelp = "tod.htm";
        }
        int resultMode = DialogHelper.showDialog(title, dialog, dialog, dialogHelp);
        if (resultMode == 1) {
            pendingInterface = dialog.getAllocation();
            // An unchanged edit leaves the list and counters as they are; otherwise the old
            // allocation is swapped out for the new one in both.
            if (!editMode || !forEdit.equals(pendingInterface)) {
                if (editMode) {
                    interfaces
                            .removeInterface(forEdit);
                    unaccountInterface(forEdit);
                }
                
                interfaces.addInterface(pendingInterface);
                accountInterface(pendingInterface);
            }
        }
        return resultMode;
    }

    /**
     * Creates the model that populateTable casts back to InterfaceTableModel.
     */
    @Override
    protected InterfaceTableModel createTableModel() {
        return new InterfaceTableModel();
    }

    /**
     * Expects an Iterator over ContextInterface, which loadContext passes from
     * context.getInterfaces.
     */
    @Override
    protected void populateTable(Object data) {
        Iterator cfIfaces = (Iterator) data;
        ((InterfaceTableModel) tableModel).addInterfaces(cfIfaces);
    }

    /**
     * Maps each ContextInterface to its name, aliased name, visibility as "Yes" or "No" and, in
     * the four-column layout, "Shared" or "Not Shared"; any other column gives an empty string.
     */
    class InterfaceTableModel extends EntryTableModel<ContextInterface> {

        @Override
        public Object getValueAt(int row, int column) {

            ContextInterface entry = (ContextInterface) getEntry(row);

            switch (column) {

                case ContextPanel.INTERFACE_COLUMN:
                    return entry.getInterfaceName();

                case ContextPanel.ALIASED_NAME_COLUMN:
                    return entry.getAliasedName();

                case ContextPanel.VISIBLE_COLUMN:
                    return entry.isVisible() ? "Yes" : "No";

                case ContextPanel.SIA_SHARED_COLUMN:
                    return entry.isShared() ? "Shared" : "Not Shared";
            }
            return "";
        }
        
        /**
         * Appends all entries and then fires one data change for the whole batch.
         */
        public void addInterfaces(Iterator<ContextInterface> interfaces) {
            while(interfaces.hasNext())
                entries.addElement(interfaces.next());
            fireTableDataChanged();
        }
    }
    
    /**
     * Delete is enabled only while the sensor model has rows, and the first row is selected
     * whenever any exist.
     */
    private void updateSensorButtons() {
        form.deleteIpsSensorButton.setEnabled(
                form.ipsSensorList.getRowModel().getRowCount() > 0);
        if (form.ipsSensorList.getRowCount() > 0)
            form.ipsSensorList.selectRow(0);
    }
    
    /**
     * Shows each AllocateIpsSetup as its policy name and mapped interface name, with an empty
     * string for any other column.
     */
    static class SensorTableModel extends EntryTableModel<AllocateIpsSetup> {

        @Override
        public Object getValueAt(int row, int column) {
            AllocateIpsSetup entry = (AllocateIpsSetup)getEntry(row);
            switch (column) {
                case ContextPanel.SENSOR_NAME_COLUMN:
                    return entry.getIpsPolicyName();
                case ContextPanel.MAPPED_SENSOR_COLUMN:
                    return entry.getIpsInterfaceName();
            }
            return "";
        }
    } 
}
