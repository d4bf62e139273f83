/*
 * Builds the failover standby-address settings panel from the current device. It holds three
 * tables: an interface tree table whose rows show each interface's active address, mask, editable
 * standby address and monitored flag, with extra IPv6 addresses as child rows; a
 * management-address table, built only when the device is in the secondary state and neither
 * feature 55 nor feature 203 is enabled; and a bridge-group table, shown only when feature 55 is
 * enabled. The constructor reads the device, builds, lays out and configures the tables, then
 * loadValues fills the models and save writes back the monitor checkbox and the bridge-group
 * standby addresses. Edits in the interface and management tables go straight into the device's
 * objects as they are made, while bridge-group edits wait in row strings until save. Cell
 * validation flows from each table to validating here, then to the model, then to the row.
 */
package com.cisco.pdm.ui;

import com.cisco.core.model.Validator2;
import com.cisco.timezone.UiUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.ToolTipTreeTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.BviInterfaceCollection;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.address.editor.AddressCellEditor;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.InputValidator;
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
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Configures the standby addresses for each interface in a failover
 * configuration.  Consists of a table containing the interfaces where one can
 * enter a standby address. If the device is secondary in the failover configuration,
 * then management address is available
 */
public class StandbyAddressPanel extends AbstractValidatedPanel implements Validator, ItemListener
{
    /**
     * Captured once at construction and read by loadValues, the models and every row class; save
     * and ManagementRow.validating fetch the current device again instead.
     */
    private final Firewall deviceInfo;
    /**
     * True when feature 55 is enabled; it picks the info text, shows the bridge-group table,
     * suppresses the management table, and turns on bridge-group handling in save and
     * validateInput.
     */
    private final boolean bridgeGroupMode;
    /**
     * True when feature 203 is enabled; its only effect here is to suppress the management table.
     */
    private final boolean restrictedMode;
    /**
     * Taken from the device's secondary state; together with both flags being false it decides
     * whether the management table exists, and it also gates the bridge-group load in loadValues.
     */
    private final boolean managementAvailable;

    private WrappingLabel infoLabel = new WrappingLabel();
    private InterfaceTreeModel interfaceModel;
    private JideTable interfaceTable;
    private JScrollPane interfaceScroll;

    /**
     * These three stay null unless the management condition holds; each use sits behind that same
     * condition or behind a source comparison in validating.
     */
    private ManagementTableModel managementModel;
    private ManagementTable managementTable;
    private JScrollPane managementScroll;

    /**
     * Created with no model; loadValues gives it a BridgeGroupTableModel on the bridge-group path.
     */
    public EnhancedTable bridgeGroupTable = new EnhancedTable();
    BridgeGroupTableModel bridgeGroupModel;
    JScrollPane bridgeGroupScroll = new JScrollPane(bridgeGroupTable);
    /**
     * Wraps the bridge-group scroll pane; its panel fills the last layout row, which hidePanel
     * hides.
     */
    ScrollPaneFormBuilder tablePanel;

    /**
     * Loaded and saved on every call, but buildLayout adds it to the screen only when the parsed
     * version is at least 9.2; any state change enables the apply button through itemStateChanged.
     */
    JCheckBox monitorCheckBox = new JCheckBox("Enable monitor interface service module");

    public StandbyAddressPanel(JButton applyButton, ManagerApplet context)
    {
        super(context);

        // Must come before the models are built, because each model is given getButton() and later
        // enables it on edits.
        setButton(applyButton);
        // Must be assigned before the models are constructed, because InterfaceTreeModel's
        // constructor reads deviceInfo to choose its mask header.
        this.deviceInfo = MainFrameController.currentDevice();
        this.bridgeGroupMode = deviceInfo.isFeatureEnabled(55);
        this.restrictedMode = deviceInfo.isFeatureEnabled(203);
        this.managementAvailable = deviceInfo.isSecondaryState();
        
        // Same condition as in buildLayout, configureTables and loadValues; keeping all four in
        // step is what keeps the management fields non-null wherever they are used.
        if (managementAvailable && !(bridgeGroupMode || restrictedMode))
        {
            managementModel = new ManagementTableModel(getButton());
            managementTable = new ManagementTable(managementModel, context);
            managementScroll = new JScrollPane(managementTable);
        }

        interfaceModel = new InterfaceTreeModel(getButton());
        interfaceTable = new InterfaceTable(interfaceModel, context);
        interfaceScroll = new JScrollPane(interfaceTable);
        
        try
        {
            // A failure here is only printed, so the panel carries on with whatever rows were
            // already added.
            buildLayout();     
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Must follow buildLayout, because configureTables can call hidePanel, which needs
        // tablePanel to exist.
        configureTables();

        // Hide the bridge group table when not in bridge group mode.
        if(!bridgeGroupMode)
        {
            // configureTables may already have hidden this row in the same case; hiding it again
            // leaves it hidden.
            hidePanel();
        }
    }

    /**
     * Adds rows top to bottom: the info label, the interface table, the optional monitor checkbox,
     * the optional management section, then the bridge-group panel. Each table row is given a
     * growing row spec so it takes the extra height.
     */
    void buildLayout() throws Exception
    {
        monitorCheckBox.addItemListener(this);

        if (bridgeGroupMode)
        {
            infoLabel.setText("Define interface monitoring status and bridge group standby IP addresses.");
        }
        else
        {
            infoLabel.setText("Define interface standby IP addresses and monitoring status. Double-click " +
                    "on a standby address or click on a monitoring checkbox to edit it. Press the Tab or Enter key after " +
                    "editing an address.");
        }

        // The empty button array gives the bridge-group table a wrapper with no buttons;
        // setGrowRow lets its scroll pane stretch.
        tablePanel = new ScrollPaneFormBuilder(bridgeGroupScroll, new JButton[0]);
        tablePanel.setGrowRow();

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler", this, true);
        builder.setDefaultDialogBorder();
        builder.unindent();

        builder.appendLineWithSpan(infoLabel, 3);
        builder.appendParagraphGap();
        builder.append(interfaceScroll, 3);
        // Set after append so the row just filled by the interface table grows vertically.
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
        builder.nextLine();

        if (Firewall.parseVersionFloat() >= 9.2f)
        {
            builder.appendLineWithSpan(monitorCheckBox, 3);
        }

        if(managementAvailable && !(bridgeGroupMode || restrictedMode))
        {
            builder.appendSeparator("Management IP");
            builder.appendLineWithSpan(new WrappingLabel("Define management standby IP addresses. Double-click " +
                    "on a standby address to edit it.  Press the Tab or Enter key after editing an address."), 3);
            builder.appendParagraphGap();
            builder.append(managementScroll, 3);
            builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
            builder.nextLine();   
        }

        builder.append(tablePanel.getPanel(), 3);
        builder.setCurrentRowSpec(FormSpecs.growDefaultRow);
    }

    /**
     * Must run after construction. It reloads the monitor flag and interface rows on every call,
     * and builds the management rows or a fresh bridge-group model depending on the mode flags.
     */
    public void loadValues()
    {
        FailoverData failoverData = MainFrameController.currentDevice().getFailoverData();
        monitorCheckBox.setSelected(failoverData.isServiceModuleMonitored());
    
        // Rows are built from the device's copyPorts() array; columns are resized after loading so
        // their widths fit the new content.
        interfaceModel.loadInterfaces(deviceInfo.copyPorts());
        TableUtils.autoResizeAllColumns(interfaceTable);

        if(managementAvailable)
        {
            // The bridge-group model is created only on this path, and a new one is made on each
            // call.
            if (bridgeGroupMode)
            {
                Collection routeCollection = deviceInfo.getRoutingTable().getObjects();
                bridgeGroupModel = new BridgeGroupTableModel(getButton());
                bridgeGroupTable.setModel(bridgeGroupModel);
                TableColumnModel columnModel = bridgeGroupTable.getColumnModel();
                // Column 3 is BridgeGroupTableModel.STANDBY_COLUMN, the only editable one.
                columnModel.getColumn(3).setCellRenderer(new TextFieldCellRenderer());
                bridgeGroupModel.loadBridgeGroups(routeCollection);

                // Attach a key listener holding the apply button to each standby address editor.
                JButton okButton = getButton();
                // The loop bound is the collection size, which matches the number of rows
                // loadBridgeGroups just created from the same collection.
                int rowCount = routeCollection.size();
                for (int i = 0; i < rowCount; i++)
                {
                    // For each row this fetches the standby cell's editor and its editing
                    // component, then adds a key listener holding the apply button to that
                    // component.
                    TableCellEditor editor = bridgeGroupTable.getCellEditor(i, 3);
                    Object value = editor.getCellEditorValue();
                    ButtonEnablingKeyListener keyListener = new ButtonEnablingKeyListener(okButton);
                    Component comp = editor.getTableCellEditorComponent(bridgeGroupTable, value, true, i, 3);
                    comp.addKeyListener(keyListener);
                }
            }
            else if(!(bridgeGroupMode || restrictedMode))
            {
                   managementModel.loadManagementRows();
                   TableUtils.autoResizeAllColumns(managementTable);
            }
        }
    }

    private void configureTables()
    {
        // When the management table exists, the panel registers itself as its validator, so edits
        // are checked through validating below.
        if(managementAvailable && !(bridgeGroupMode || restrictedMode))
        {
            managementTable.addValidator(this);
            managementTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            managementTable.setColumnAutoResizable(true);
            String managementToolTip = "Double-click on a cell in the Standby IP column to change the value.";
            managementTable.setToolTipText(managementToolTip);
            managementTable.getTableHeader().setToolTipText(managementToolTip);
        }
        else if(!bridgeGroupMode)
        {
            // No management table and no bridge groups, so the bridge-group row is hidden.
            hidePanel();
        }

        // Registering the panel here routes every interface-table edit through validating, which
        // delegates to the tree model and its rows.
        interfaceTable.addValidator(this);
        // With auto-resize off the table keeps the widths set by autoResizeAllColumns and scrolls
        // horizontally instead of squeezing columns.
        interfaceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        interfaceTable.setColumnAutoResizable(true);
        final String CHANGE_INTERFACE_TIP = "Double-click on a cell in the Standby IP column or " +
            "click on a cell in the Monitored column to change the value.";
        interfaceTable.setToolTipText(CHANGE_INTERFACE_TIP);
        interfaceTable.getTableHeader().setToolTipText(CHANGE_INTERFACE_TIP);

        bridgeGroupTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        bridgeGroupTable.setShowGrid(true);
        String toolTip = "Click on a cell in the Standby column to change the standby IP address.";
        bridgeGroupTable.setToolTipText(toolTip);
        bridgeGroupTable.getTableHeader().setToolTipText(toolTip);
        // This standard JTable client property stops editing when the table loses focus, so a
        // typed standby address reaches setValueAt instead of being lost.
        bridgeGroupTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The cast assumes the default Object editor is a DefaultCellEditor; a click count of 1
        // starts editing on a single click, matching the tooltip.
        DefaultCellEditor cellEditor = (DefaultCellEditor)bridgeGroupTable.getDefaultEditor(Object.class);
        cellEditor.setClickCountToStart(1);
    }

    private void hidePanel()
    {
        ExtendedFormBuilder.setRowVisible(tablePanel.getPanel(), false);
    }

    /**
     * Save the standby addresses.
     */
    public void save()
    {
        MainFrameController.currentDevice().getFailoverData().setServiceModuleMonitored(monitorCheckBox.isSelected());

        if (bridgeGroupMode)
        {
            // Set the standby addresses for bridge groups.
            try
            {
                bridgeGroupModel.applyChanges();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Validate the standby address.
     *
     * @param standbyAddress the standby address to validate
     * @param address the address against which the standby address is validated
     * @param message returns an error message from the latest validation
     * @return true if the standby address is valid, false otherwise
     */
    boolean validateStandbyAddress(String standbyAddress, BviInterface address, String[] message)
    {
        // Surrounding whitespace is trimmed first, so input that is only spaces counts as empty.
        String cleanAddress = standbyAddress.trim();

        // Empty means no standby address; applyChanges turns an empty string into a cleared (null)
        // address, so this is accepted.
        if (cleanAddress.length() == 0)
        {
            return true;
        }

        if (cleanAddress.equals("0.0.0.0") || !IpAddress.isValidAddress(cleanAddress))
        {
            message[0] = "The IP Address is not valid. ";
            return false;
        }

        // The active address and mask come from the bridge interface passed in; isInRange then
        // checks the candidate against them, and a false result yields the same-subnet message.
        IpAddress ipAddress = new IpAddress(address.getIpAddressString());
        com.cisco.pdm.pdmdata.NetworkMask netMask = address.getSubnetMask();

        IpAddress ipAdd = new IpAddress(cleanAddress);

        if (!ipAdd.isInRange(ipAddress, netMask))
        {
            message[0] = "The IP address of the interface and the standby IP address must be in the same subnet.";
            return false;
        }

        return true;
    }

    /**
     * Validate the values in the table, if needed.
     *
     * @param inputValidator an input validator
     * @return if the input is valid or not, true if valid, otherwise false.
     */
    @Override
    public boolean validateInput(InputValidator inputValidator)
    {
        // Only the bridge-group table is checked here; the interface and management tables are
        // checked per cell through validating. Rows are checked in model order and the first
        // failure stops the loop.
        if (bridgeGroupMode )
        {
            BviInterfaceCollection bviAddresses = deviceInfo.getRoutingTable();
            int row = 0;
            // A one-element array lets validateStandbyAddress hand back its error text alongside
            // the boolean result.
            String[] message = new String[1];

            for(BridgeGroupTableModel.BridgeGroupRow bgRow : bridgeGroupModel.getRows())
            {
                // The routing-table entry is looked up by the row's unit number, so the check uses
                // the current active address and mask, not the strings cached in the row.
                BviInterface bviAddress = bviAddresses.findByNumber(bgRow.getBridgeGroupId());

                if (!validateStandbyAddress(bgRow.getStandbyAddress(), bviAddress, message))
                {
                    // The model index is passed through getSortedRowAt before the row is selected,
                    // so the highlighted row is the failing one even when the table is sorted.
                    int actualRow = bridgeGroupTable.getSortedRowAt(row);
                    bridgeGroupTable.setRowSelectionInterval(actualRow, actualRow);

                    // Show a message indicating the error.
                    StandardDialog2.showMessage(this, message[0], 2);
                    return false;
                }

                row++;
            }
        }

        return true;
    }

    /**
     * Called by both registered tables. Row validators compare against model column constants, so
     * the view column is first converted to a model column; this keeps checks right after columns
     * are moved.
     */
    @Override
    public ValidationResult validating(ValidationObject object)
    {
        ValidationResult result;
        TableValidationObject tvobj = (TableValidationObject) object;

        if (tvobj.getSource() == managementTable)
        {
            tvobj.setColumn(managementTable.convertColumnIndexToModel(tvobj.getColumn()));
            result = managementModel.validating(object);
        }
        else if(tvobj.getSource() == interfaceTable)
        {
            tvobj.setColumn(interfaceTable.convertColumnIndexToModel(tvobj.getColumn()));
            result = interfaceModel.validating(object);
        }
        else
        {
            // Edits from any other source are accepted without checks.
            return ValidationResult.OK;
        }

        if (!result.isValid())
        {
            // An invalid result without a message is returned without a dialog.
            if (result.getMessage() != null)
            {
                JOptionPane.showMessageDialog(this, result.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // Any valid result is replaced by the shared OK constant.
            result = ValidationResult.OK;
        }

        return result;
    }

    /**
     * One row per bridge interface, holding the active address and mask as display strings and the
     * standby address as an editable string; applyChanges writes the standby strings back into the
     * bridge interfaces.
     */
    class BridgeGroupTableModel extends VectorTableModel<BridgeGroupTableModel.BridgeGroupRow>
    {
        /**
         * Index of the columns
         */
        static final int BRIDGE_GROUP_COLUMN = 0;
        static final int ACTIVE_ADDRESS_COLUMN = 1;
        static final int NETMASK_COLUMN = 2;
        static final int STANDBY_COLUMN = 3;

        // column names for the table
        String[] columnNames25 = {"Bridge Group", "Active IP Address", "Network Mask", "Standby IP Address"};

        private JButton applyButton;

        public BridgeGroupTableModel(JButton applyButton)
        {
            setColumnNames(columnNames25);
            this.applyButton = applyButton;
        }

        /**
         * The bridge-group name is read live from the interface; the address columns come from the
         * strings captured when the row was built.
         */
        @Override
        public Object getValueAt(int row, int col)
        {
            BridgeGroupRow rowObject = getRowAt(row);
            BviInterface address = rowObject.getAddress();

            if (col == BRIDGE_GROUP_COLUMN)
            {
                return address.getName();
            }
            else if (col == ACTIVE_ADDRESS_COLUMN)
            {
                return rowObject.getActiveAddress();
            }
            else if (col == NETMASK_COLUMN)
            {
                return rowObject.getSubnetMask();
            }
            else if (col == STANDBY_COLUMN)
            {
                return rowObject.getStandbyAddress();
            }
            else
            {
                return "";
            }
        }

        /**
         * Writes to the standby string whatever column it is given, since isCellEditable allows
         * edits only in STANDBY_COLUMN. The value is cast to String and trimmed, and only a real
         * change enables the apply button.
         */
        @Override
        public void setValueAt(Object value, int row, int col)
        {
            BridgeGroupRow rowObject = getRowAt(row);
            String standbyAddr = ((String) value).trim();

            if (!standbyAddr.equals(rowObject.standbyAddress))
            {
                rowObject.standbyAddress = standbyAddr;
                applyButton.setEnabled(true);
            }
        }

        /**
         * Replaces every row, one per bridge interface, in the collection's iteration order.
         */
        public void loadBridgeGroups(Collection<BviInterface> newAddresses)
        {
            Vector<BridgeGroupRow> newRows = new Vector<BridgeGroupRow>();

            for(BviInterface rowObject : newAddresses)
            {
                BridgeGroupRow row = new BridgeGroupRow(rowObject);
                newRows.add(row);
            }

            setRows(newRows);
        }

        @Override
		public EditorContext getEditorContextAt(int row, int col)
        {
            // Only the standby column gets an editor context; every other column returns null.
            if(col == STANDBY_COLUMN)
            {
                return BooleanCheckBoxCellEditor.CONTEXT;
            } 
            else
            {
                return null;
            }
        }

        @Override
		public boolean isCellEditable(int row, int col)
        {
            return col == STANDBY_COLUMN;
        }

        public void insertRow(int rowNumber, BviInterface newValue)
        {
            // Both helpers wrap the given interface in a new row, so its strings are captured
            // again from the interface.
            super.insertRow(rowNumber, new BridgeGroupRow(newValue));
        }

        public void replaceRow(int rowNumber, BviInterface newValue)
        {
            super.setRow(rowNumber, new BridgeGroupRow(newValue));
        }

        /**
         * Update the standby addresses for the routing table rows.
         */
        public void applyChanges() throws Exception
        {
            for (BridgeGroupRow rowObject : getRows())
            {
                BviInterface address = rowObject.getAddress();
                String newStandby = rowObject.standbyAddress;

                // Set the standby address.
                if (newStandby.length() > 0)
                {
                    address.setStandbyAddress(new IpAddress(newStandby));
                }
                else
                {
                    address.setStandbyAddress(null);
                }
            }
        }

        /**
         * Takes a snapshot of the interface's address strings when built. If the interface has no
         * IP address all three strings stay empty, so applyChanges will clear its standby unless
         * one is typed in.
         */
        class BridgeGroupRow
        {
            BviInterface address;
            String activeAddress = "";
            String subnetMask = "";
            String standbyAddress = "";

            public BridgeGroupRow(BviInterface row)
            {
                address = row;

                if (address.getIpAddress() != null)
                {
                    activeAddress = address.getIpAddressString();
                    subnetMask = address.getSubnetMaskString();
                    standbyAddress = address.getStandbyAddressString();
                }
            }

            BviInterface getAddress()
            {
                return address;
            }

            String getBridgeGroupName()
            {
                return address.getName();
            }

            int getBridgeGroupId()
            {
                return address.getUnitNumber();
            }

            String getActiveAddress()
            {
                return activeAddress;
            }

            String getSubnetMask()
            {
                return subnetMask;
            }

            String getStandbyAddress()
            {
                return standbyAddress;
            }
        }
    }

    /**
     * Before each edit, an AddressCellEditor is handed the applet context, then the usual
     * preparation runs.
     */
    class InterfaceTable extends ToolTipTreeTable
    {
        ManagerApplet context;

        InterfaceTable(TableModel model, ManagerApplet context)
        {
            super(model);
            
            this.context = context;
            setSortTableHeaderRenderer();
        }

        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int col)
        {
            if(editor instanceof AddressCellEditor)
            {
                ((AddressCellEditor)editor).setAddress(context);
            }
            
            return super.prepareEditor(editor, row, col);
        }
    }

    /**
     * Tree model of InterfaceRow parents with Ipv6HostRow children. It has six columns, and the
     * mask header depends on feature 127: an HTML two-line header when enabled, plain text
     * otherwise.
     */
    class InterfaceTreeModel extends TreeTableModel<InterfaceRow> implements Validator
    {
        public static final int INTERFACE_NAME_COLUMN = 0;
        public static final int NAME_COLUMN = 1;
        public static final int ACTIVE_ADDRESS_COLUMN = 2;
        public static final int NETMASK_COLUMN = 3;
        public static final int STANDBY_ADDRESS_COLUMN = 4;
        public static final int MONITORED_COLUMN = 5;

        /**
         * The null slot is filled in the constructor, because the header depends on the device.
         */
        private final String[] columnNames = { "Interface Name", "Name",
            "Active IP Address", null, "Standby IP Address", "Monitored" };

        private JButton applyButton;

        public InterfaceTreeModel(JButton button)
        {
            applyButton = button;

            columnNames[NETMASK_COLUMN] = deviceInfo.isFeatureEnabled(127)
                ? UiUtil.toHtml("Subnet Mask/\nPrefix Length") : "Subnet Mask";
        }

        /**
         * Hidden interfaces are skipped. An interface with an IPv4 address gets a parent row for
         * it; when feature 127 is on, each non-EUI-64 IPv6 address becomes the parent row if none
         * exists yet, otherwise a child. For example, IPv4 plus two such IPv6 addresses gives one
         * parent and two children, and two IPv6 addresses alone give an IPv6 parent and one child.
         */
        public void loadInterfaces(FirewallInterface[] interfaces)
        {
            List<InterfaceRow> objects = new ArrayList<InterfaceRow>();

            for (FirewallInterface interfaceItem : interfaces)
            {
                InterfaceRow row = null;

                if(!interfaceItem.isHidden())
                {
                    if(interfaceItem.getPrimaryIp() != null)
                    {
                        row = new InterfaceRow(applyButton, interfaceItem);
                        objects.add(row);
                    }

                    if(deviceInfo.isFeatureEnabled(127))
                    {
                        for(Ipv6InterfaceAddress host : interfaceItem.ipv6Config.getAddresses())
                        {
                            if(!host.isEui64())
                            {
                                if(row == null)
                                {
                                    row = new InterfaceRow(applyButton, interfaceItem, host);
                                    objects.add(row);
                                }
                                else
                                {
                                    Ipv6HostRow hostRow = new Ipv6HostRow(applyButton, host);
                                    hostRow.setParent(row);
                                    row.addChild(hostRow);
                                }
                            }
                        }
                    }

                    // An interface with no usable address still gets a plain row, so every visible
                    // interface is listed.
                    if(row == null)
                    {
                        row = new InterfaceRow(applyButton, interfaceItem);
                        objects.add(row);
                    }
                }
            }

            setOriginalRows(objects);
        }

        @Override
		public int getColumnCount()
        {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /**
         * The visible row at the given index may be a parent or a child; both row classes
         * implement Validator, so the cast holds either way.
         */
        @Override
        public ValidationResult validating(ValidationObject object)
        {
            TableValidationObject tvobj = (TableValidationObject) object;
            // Visible rows may be interface rows or their IPv6 host child rows.
            Object row = getRowAt(tvobj.getRow());
            return ((Validator) row).validating(object);
        }
    }

    /**
     * Converts an address into the network object the address cells display, using
     * getOrCreateNetworkObject on the device's primary blocks; a null address gives an empty cell.
     */
    private AbstractNetworkObject toHostCell(final IpAddress address)
    {
        return address == null ? null : deviceInfo.getPrimaryBlocks().getOrCreateNetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(address));
    }

    /**
     * Reverse of toHostCell; an empty cell, or one that builds no IpAddress, gives null, which the
     * setters treat as clearing the standby address.
     */
    private static IpAddress toAddress(AbstractNetworkObject cellValue)
    {
        if(cellValue == null)
        {
            return null;
        }

        final com.cisco.pdm.pdmdata.acl.IpAddress hostBlock = cellValue.buildIpAddress();

        return hostBlock == null ? null : new IpAddress(hostBlock);
    }

    /**
     * A parent row for one interface. When hostData is null the row shows the interface's IPv4
     * address and stores its standby on the interface; otherwise it shows that IPv6 address and
     * stores its standby on the host.
     */
    class InterfaceRow extends DefaultExpandableRow implements Validator
    {
        private JButton applyButton;
        private FirewallInterface interfaceData;
        private Ipv6InterfaceAddress hostData;

        public InterfaceRow(JButton applyButton, FirewallInterface interfaceData)
        {
            this(applyButton, interfaceData, null);
        }

        public InterfaceRow(JButton applyButton, FirewallInterface interfaceData, Ipv6InterfaceAddress hostData)
        {
            this.applyButton = applyButton;
            this.interfaceData = interfaceData;
            this.hostData = hostData;

            // Rows start expanded, so IPv6 child rows are visible without a click.
            setExpanded(true);
        }

        @Override
        public Class<?> getCellClassAt(int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.ACTIVE_ADDRESS_COLUMN:
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                return AbstractNetworkObject.class;
            case InterfaceTreeModel.MONITORED_COLUMN:
                return Boolean.class;
            case InterfaceTreeModel.NETMASK_COLUMN:
                return NetworkMask.class;
            default:
                return String.class;
            }
        }

        @Override
        public ConverterContext getConverterContextAt(int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                // IPv4 rows and IPv6 rows pass different arguments (512 or 1024) to the address
                // editor context.
                return new AddressCellEditor.AddressEditorContext("StandbyHost", hostData == null ? 512 : 1024, 2, true);
            default:
                return null;
            }
        }

        @Override
        public EditorContext getEditorContextAt(int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.MONITORED_COLUMN:
                // DNS interfaces get no checkbox editor, and getValueAt shows an empty string for
                // them instead of a Boolean.
                return interfaceData.isDnsInterface() ? null : BooleanCheckBoxCellEditor.CONTEXT;
            }
            return null;
        }

        @Override
        public Object getValueAt(int column)
        {
            // The active address chosen here drives the active, mask and editability logic, so
            // IPv4 and IPv6 parent rows share one code path.
            final IpAddress address = hostData == null ? interfaceData.getPrimaryIp() : hostData.getAddress();

            switch(column)
            {
            case InterfaceTreeModel.INTERFACE_NAME_COLUMN:
                return interfaceData.getDisplayName();
            case InterfaceTreeModel.NAME_COLUMN:
                return interfaceData.getNameIf();
            case InterfaceTreeModel.ACTIVE_ADDRESS_COLUMN:
                return toHostCell(address);
            case InterfaceTreeModel.NETMASK_COLUMN:
                // With no active address the mask cell is blank; IPv4 rows show the interface
                // mask, and IPv6 rows show the prefix or "(link-local)" when there is none.
                if(address == null)
                {
                    return "";
                }
                if(hostData == null)
                {
                    return interfaceData.getLbwMask();
                }
                final NetworkMask prefix = hostData.getPrefix();
                return prefix == null ? "(link-local)" : prefix;
            case InterfaceTreeModel.MONITORED_COLUMN:
                return interfaceData.isDnsInterface() ? "" : new Boolean(interfaceData.isIpv6Enabled());
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                return toHostCell(hostData == null ? interfaceData.getStandbyIp() : hostData.getStandbyAddress());
            default:
                return "";
            }
        }

        @Override
        public boolean isCellEditable(int column)
        {
            switch(column)
            {
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                // The standby address can only be edited when the row has an active address to
                // pair it with.
                return (hostData == null ? interfaceData.getPrimaryIp() : hostData.getAddress()) != null;
            case InterfaceTreeModel.MONITORED_COLUMN:
                return true;
            default:
                return false;
            }
        }

        /**
         * Writes go straight into the device objects. A monitored toggle always records the flag
         * in the failover data under the interface's name, copies it onto the interface, marks the
         * interface modified and enables apply. A standby edit does nothing unless the address
         * actually changed.
         */
        @Override
        public void setValueAt(Object value, int column)
        {
            final FailoverData data = deviceInfo.getFailoverData();

            switch (column)
            {
            case InterfaceTreeModel.MONITORED_COLUMN:

                boolean b = ((Boolean) value).booleanValue();
                data.setMonitorInterface(interfaceData.getNameIf(), b);
                interfaceData.setIpv6Enabled(b);
                interfaceData.setModified();
                applyButton.setEnabled(true);
                break;
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:

                final IpAddress newAddress = toAddress((AbstractNetworkObject) value);

                if(hostData == null)
                {
                    if(!Validator2.areEqual(newAddress, interfaceData.getStandbyIp()))
                    {
                        // For IPv4 rows the failover data also records the standby by interface
                        // name, except for DNS interfaces, which are only updated on the interface
                        // object.
                        if(!interfaceData.isDnsInterface())
                        {
                            data.setInterfaceStandbyIp(interfaceData.getNameIf(), newAddress == null ? null : newAddress.toString());
                        }
                        interfaceData.setStandbyIp(newAddress);
                        interfaceData.setModified();
                        applyButton.setEnabled(true);
                    }
                }
                else if(!Validator2.areEqual(newAddress, hostData.getStandbyAddress()))
                {
                    hostData.setStandbyAddress(newAddress);
                    applyButton.setEnabled(true);
                }
                break;
            }
        }

        /**
         * Only standby edits are checked. An empty cell, or one that builds no address, passes so
         * the standby can be cleared; otherwise FailoverData.validateStandbyAddress compares it
         * with this row's active address and mask, and any returned text becomes an invalid result
         * that the panel shows.
         */
        @Override
        public ValidationResult validating(ValidationObject object)
        {
            TableValidationObject tvobj = (TableValidationObject) object;
            if(tvobj.getColumn() != InterfaceTreeModel.STANDBY_ADDRESS_COLUMN)
            {
                return ValidationResult.OK;
            }
            final AbstractNetworkObject cellValue = (AbstractNetworkObject) tvobj.getNewValue();
            final com.cisco.pdm.pdmdata.acl.IpAddress hostBlock = cellValue == null ? null : cellValue.buildIpAddress();
            if(hostBlock == null)
            {
                return ValidationResult.OK;
            }

            final IpAddress address;
            final NetworkMask mask;

            if(hostData == null)
            {
                address = interfaceData.getPrimaryIp();
                mask = interfaceData.getLbwMask();
            }
            else
            {
                address = hostData.getAddress();
                mask = hostData.getPrefix();
            }

            final String error = FailoverData.validateStandbyAddress(address, mask, new IpAddress(hostBlock));
            return error == null ? ValidationResult.OK : new ValidationResult(0, false, 1, error);
        }
    }

    /**
     * Child row for each further IPv6 address of an interface. It shows only the active address,
     * prefix and an editable standby, and it writes the standby to the host object.
     */
    class Ipv6HostRow extends DefaultExpandableRow implements Validator
    {
        private JButton applyButton;
        private Ipv6InterfaceAddress hostData;

        public Ipv6HostRow(JButton applyButton, Ipv6InterfaceAddress hostData)
        {
            this.applyButton = applyButton;
            this.hostData = hostData;
        }

        @Override
        public Class<?> getCellClassAt(int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.ACTIVE_ADDRESS_COLUMN:
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                return AbstractNetworkObject.class;
            case InterfaceTreeModel.NETMASK_COLUMN:
                return NetworkMask.class;
            default:
                return String.class;
            }
        }

        @Override
        public ConverterContext getConverterContextAt(int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                // IPv6 child rows always use the 1024 argument, like IPv6 parent rows.
                return new AddressCellEditor.AddressEditorContext("StandbyIPv6Host", 1024, 2, true);
            default:
                return null;
            }
        }

        @Override
        public Object getValueAt(int column)
        {
            switch(column)
            {
            case InterfaceTreeModel.ACTIVE_ADDRESS_COLUMN:
                return toHostCell(hostData.getAddress());
            case InterfaceTreeModel.NETMASK_COLUMN:
                final NetworkMask prefix = hostData.getPrefix();
                // A null prefix is shown as the text "(link-local)" instead of a mask.
                return prefix == null ? "(link-local)" : prefix;
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                return toHostCell(hostData.getStandbyAddress());
            default:
                return "";
            }
        }

        @Override
        public boolean isCellEditable(int column)
        {
            switch(column)
            {
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                return true;
            default:
                return false;
            }
        }

        @Override
        public void setValueAt(Object value, int column)
        {
            switch (column)
            {
            case InterfaceTreeModel.STANDBY_ADDRESS_COLUMN:
                final IpAddress newAddress = toAddress((AbstractNetworkObject) value);
                // Only a real change is stored and enables the apply button; a null address clears
                // the standby.
                if(!Validator2.areEqual(newAddress, hostData.getStandbyAddress()))
                {
                    hostData.setStandbyAddress(newAddress);
                    applyButton.setEnabled(true);
                }
                break;
            }
        }

        /**
         * Same rule as InterfaceRow.validating, but always against this host's own address and
         * prefix.
         */
        @Override
        public ValidationResult validating(ValidationObject object)
        {
            TableValidationObject tvobj = (TableValidationObject) object;
            if(tvobj.getColumn() != InterfaceTreeModel.STANDBY_ADDRESS_COLUMN)
            {
                return ValidationResult.OK;
            }
            final AbstractNetworkObject cellValue = (AbstractNetworkObject) tvobj.getNewValue();
            final com.cisco.pdm.pdmdata.acl.IpAddress hostBlock = cellValue == null ? null : cellValue.buildIpAddress();
            if(hostBlock == null)
            {
                return ValidationResult.OK;
            }

            final IpAddress address = hostData.getAddress();
            final NetworkMask mask = hostData.getPrefix();

            final String error = FailoverData.validateStandbyAddress(address, mask, new IpAddress(hostBlock));
            return error == null ? ValidationResult.OK : new ValidationResult(0, false, 1, error);
        }
    }

    /**
     * Works like InterfaceTable: before each edit an AddressCellEditor is handed the applet
     * context.
     */
    class ManagementTable extends EnhancedTable
    {
        private final ManagerApplet context;

        public ManagementTable(TableModel model, ManagerApplet context)
        {
            super(model);
            
            this.context = context;
            setSortTableHeaderRenderer();
        }

        @Override
        public Component prepareEditor(TableCellEditor editor, int row, int col)
        {
            if(editor instanceof AddressCellEditor)
            {
                ((AddressCellEditor)editor).setAddress(context);
            }
            
            return super.prepareEditor(editor, row, col);
        }
    }

    /**
     * Flat table of management addresses. Every cell call is passed to the ManagementRow at that
     * index, and only the standby column can be edited.
     */
    class ManagementTableModel extends VectorTableModel<ManagementRow> implements Validator
    {
        public static final int ACTIVE_ADDRESS_COLUMN = 0;
        public static final int NETMASK_COLUMN = 1;
        public static final int STANDBY_ADDRESS_COLUMN = 2;

        private final String[] columnNames = { "Active IP Address", null, "Standby IP Address" };

        private final JButton applyButton;

        public ManagementTableModel(JButton button)
        {
            applyButton = button;

            // Unlike the interface tree, the two-line header is plain text with a newline, not
            // HTML.
            columnNames[NETMASK_COLUMN] = deviceInfo.isFeatureEnabled(127)
                ? "Subnet Mask/\nPrefix Length" : "Subnet Mask";

            setColumnNames(columnNames);
        }

        /**
         * The IPv4 management row comes first, and only when the device has both an address and a
         * mask. It is followed by one row per IPv6 address from getAllAddresses, with no EUI-64
         * filtering.
         */
        public void loadManagementRows()
        {
            final Vector<ManagementRow> objects = new Vector<ManagementRow>();

            if (deviceInfo.getIpAddress() != null && deviceInfo.getIpMask() != null)
            {
                objects.add(new ManagementRow(applyButton));
            }

            for(Ipv6InterfaceAddress host : deviceInfo.getIpv6InterfaceConfig().getAllAddresses())
            {
                objects.add(new ManagementRow(applyButton, host));
            }

            setRows(objects);
        }

        @Override
		public Class<?> getColumnClass(int column)
        {
            switch (column)
            {
            case ACTIVE_ADDRESS_COLUMN:
            case STANDBY_ADDRESS_COLUMN:
                return AbstractNetworkObject.class;
            case NETMASK_COLUMN:
                return NetworkMask.class;
            default:
                return String.class;
            }
        }

        @Override
        public ConverterContext getConverterContextAt(int row, int column)
        {
            return getRowAt(row).getConverterContext(column);
        }

        @Override
		public Object getValueAt(int row, int col)
        {
            return getRowAt(row).getCellValue(col);
        }

        @Override
		public boolean isCellEditable(int row, int col)
        {
            switch (col)
            {
            case STANDBY_ADDRESS_COLUMN:
                return true;
            default:
                return false;
            }
        }

        @Override
		public void setValueAt(Object value, int row, int col)
        {
            getRowAt(row).setCellValue(value, col);
        }

        @Override
        public ValidationResult validating(ValidationObject object)
        {
            final TableValidationObject obj = (TableValidationObject) object;
            return ((Validator) getRowAt(obj.getRow())).validating(object);
        }
    }

    /**
     * A row with a null host stands for the device's IPv4 management address, with the device's
     * secondary address as its standby; otherwise it stands for one IPv6 address and that host's
     * standby.
     */
    class ManagementRow implements Validator
    {
        private final JButton applyButton;
        private final Ipv6InterfaceAddress host;

        public ManagementRow(JButton applyButton)
        {
            this(applyButton, null);
        }

        public ManagementRow(JButton applyButton, Ipv6InterfaceAddress host)
        {
            this.applyButton = applyButton;
            this.host = host;
        }

        public ConverterContext getConverterContext(int column)
        {
            switch (column)
            {
            case ManagementTableModel.STANDBY_ADDRESS_COLUMN:
                // Uses the same 512 or 1024 choice as InterfaceRow, keyed on whether the row has
                // an IPv6 host.
                return new AddressCellEditor.AddressEditorContext("StandbyHost", host == null ? 512 : 1024, 2, true);
            }
            return null;
        }

        public Object getCellValue(int column)
        {
            switch (column)
            {
            case ManagementTableModel.ACTIVE_ADDRESS_COLUMN:
                return toHostCell(host == null ? deviceInfo.getIpAddress() : host.getAddress());
            case ManagementTableModel.NETMASK_COLUMN:
                return host == null ? deviceInfo.getIpMask() : host.getPrefix();
            case ManagementTableModel.STANDBY_ADDRESS_COLUMN:
                return toHostCell(host == null ? deviceInfo.getSecondaryAddress() : host.getStandbyAddress());
            default:
                return "";
            }
        }

        public void setCellValue(Object value, int column)
        {
            switch (column)
            {
            case ManagementTableModel.STANDBY_ADDRESS_COLUMN:
                // A null result, from an empty or unparseable cell, clears the standby.
                final IpAddress address = toAddress((AbstractNetworkObject) value);

                if(host == null)
                {
                    // Only a real change is written to the device and enables the apply button.
                    if(!Validator2.areEqual(address, deviceInfo.getSecondaryAddress()))
                    {
                        deviceInfo.setSecondaryAddress(address);
                        applyButton.setEnabled(true);
                    }
                }
                else if(!Validator2.areEqual(address, host.getStandbyAddress()))
                {
                    host.setStandbyAddress(address);
                    applyButton.setEnabled(true);
                }
                break;
            }
        }

        @Override
        public ValidationResult validating(ValidationObject object)
        {
            TableValidationObject tvobj = (TableValidationObject) object;

            if(tvobj.getColumn() != ManagementTableModel.STANDBY_ADDRESS_COLUMN)
            {
                return ValidationResult.OK;
            }

            // An empty cell, or one that builds no address, passes so the standby can be cleared.
            final AbstractNetworkObject cellValue = (AbstractNetworkObject) tvobj.getNewValue();
            final com.cisco.pdm.pdmdata.acl.IpAddress hostBlock = cellValue == null ? null : cellValue.buildIpAddress();

            if(hostBlock == null)
            {
                return ValidationResult.OK;
            }

            final IpAddress address;
            final NetworkMask mask;

            if(host == null)
            {
                // The IPv4 row checks against the current device's address and mask, fetched again
                // here rather than taken from deviceInfo.
                final Firewall data = MainFrameController.currentDevice();
                address = data.getIpAddress();
                mask = data.getIpMask();
            }
            else
            {
                address = host.getAddress();
                mask = host.getPrefix();
            }

            // Any text returned by FailoverData.validateStandbyAddress becomes an invalid result,
            // which the panel's validating shows in a dialog.
            final String errorString = FailoverData.validateStandbyAddress(address, mask, new IpAddress(hostBlock));
            return errorString == null ? ValidationResult.OK : new ValidationResult(0, false, 1, errorString);
        }
    }

    /**
     * Any change to the monitor checkbox, selected or cleared, enables the apply button; the value
     * itself is read only in save.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        getButton().setEnabled(true);
    }
}
