/*
 * Edits one global address pool in a Swing panel. The user picks an interface and a pool ID, then
 * adds entries to a table, each entry being a range, a single PAT address or PAT on the interface
 * address. Entries are built from the input fields by the Add action and held in an
 * AddressPoolTableModel. The Delete action takes the selected entry out of the table and loads its
 * values back into the fields. setPoolEntry must run first to load the interfaces and the pool's
 * current entries; isActive then checks the table and writes it into the pool entry, registering a
 * new pool in the device's object store. Item, document and selection listeners keep the enabled
 * state of the fields and both buttons in step with the chosen mode, the typed text and the table
 * selection.
 */
package com.cisco.pdm.nat;

import com.cisco.timezone.UiUtil;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.ui.db.DbAdapter;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.ItemList;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for the interface combo, the three radio buttons, the IP text
 * fields and the table selection, and it supplies the ReorderableItems callbacks the surrounding
 * editor uses to accept or cancel.
 */
public class GlobalAddressPoolPanel extends JPanel
    implements ReorderableItems, ListSelectionListener, ItemListener, DocumentListener {
    JPanel interfacePanel = new JPanel();
    JLabel interfaceLabel = new JLabel();
    InterfaceComboBox interfaceCombo = new InterfaceComboBox();
    JLabel poolIdLabel = new JLabel();
    DbAdapter poolIdField = new DbAdapter();

    TitledPanel addPanel = new TitledPanel();
    ButtonGroup buttonGroup = new ButtonGroup();
    JRadioButton rangeRadio = new JRadioButton();
    JLabel startIpLabel = new JLabel();
    JTextField startIpField = new JTextField();
    JLabel endIpLabel = new JLabel();
    JTextField endIpField = new JTextField();
    JLabel rangeNetmaskLabel = new JLabel();
    JTextField rangeNetmaskField = new JTextField();
    JRadioButton patRadio = new JRadioButton();
    JLabel patIpLabel = new JLabel();
    JTextField patIpField = new JTextField();
    JLabel patNetmaskLabel = new JLabel();
    JTextField patNetmaskField = new JTextField();
    JRadioButton patInterfaceRadio = new JRadioButton();
    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    EnhancedTable poolTable = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane(poolTable);

    GridBagLayout rangeLayout = new GridBagLayout();
    GridBagLayout topLayout = new GridBagLayout();
    GridBagLayout buttonLayout = new GridBagLayout();
    GridBagLayout mainLayout = new GridBagLayout();

    /**
     * Null while a new pool is being created; setPoolEntry sets it for an existing pool, and
     * isActive sets it once a new pool is accepted. Several handlers test it for null to tell the
     * two cases apart.
     */
    NetworkObjectGroup poolEntry;
    AddressPoolTableModel poolModel = new AddressPoolTableModel();
    /**
     * Read from the current device outside design time and stays false at design time.
     * initComponents reads it to decide whether the interface-PAT radio is laid out, so it must be
     * set before that call.
     */
    boolean readOnly;

    /**
     * The read-only flag is fetched before initComponents because the layout depends on it. A
     * failure inside initComponents is only printed, so construction still finishes and listeners
     * are still attached.
     */
    public GlobalAddressPoolPanel() {
        if (!Beans.isDesignTime()) {
            readOnly = MainFrameController.currentDevice().isReadOnly();
        }
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Beans.isDesignTime()) {
            poolIdField.getTextField().setName("Pool ID");

            // give the input panel and the table a fixed preferred width
            Dimension dim = addPanel.getPreferredSize();
            // Both columns get the add panel's natural height but fixed widths of 250 and 200; the
            // equal 0.5 weights in initComponents then share any extra width between them.
            addPanel.setPreferredSize(new Dimension(250, dim.height));
            tableScroll.setPreferredSize(new Dimension(200, dim.height));

            poolTable.setModel(poolModel);
            poolTable.getSelectionModel().addListSelectionListener(this);
            interfaceCombo.addItemListener(this);
            rangeRadio.addItemListener(this);
            patRadio.addItemListener(this);
            patInterfaceRadio.addItemListener(this);
            startIpField.getDocument().addDocumentListener(this);
            endIpField.getDocument().addDocumentListener(this);
            patIpField.getDocument().addDocumentListener(this);
            // The Delete button and the table popup share one EditPoolEntryAction, which removes
            // the selected row and copies its values back into the input fields so they can be
            // changed and added again.
            addButton.addActionListener(new AddPoolEntryAction());
            EditPoolEntryAction eact = new EditPoolEntryAction();
            deleteButton.addActionListener(eact);
            // allow popup to do 'edit' operation
            poolTable.setPopupAction(eact);
        }
    }

    /**
     * Main grid: interface and pool ID in column 0 row 0, the add panel in column 0 row 1, the
     * buttons in column 1 and the table in column 2. Inside the add panel, row 0 is the range
     * radio, rows 1 to 3 hold range fields, row 4 is the PAT radio, rows 5 and 6 hold PAT fields
     * and row 7 the interface-PAT radio.
     */
    void initComponents() throws Exception {
        this.setLayout(mainLayout);
        addButton.setText("Add >>");
        deleteButton.setText("<< Delete");
        interfaceLabel.setText("Interface:");
        rangeRadio.setText("Range");
        patRadio.setText("Port Address Translation (PAT)");

        patInterfaceRadio.setText(UiUtil.toHtml(
            "Port Address Translation (PAT) using IP Address of the interface"));

        endIpLabel.setText("Ending  IP Address:");
        poolIdLabel.setText("Pool ID:");
        patIpField.setName("IP Address");
        patIpLabel.setText("IP Address:");
        patNetmaskField.setName("Netmask");
        patNetmaskLabel.setText("Netmask (optional):");

        interfacePanel.setLayout(topLayout);
        buttonPanel.setLayout(buttonLayout);

        startIpField.setName("Starting IP Address");
        endIpField.setName("Ending IP Address");
        rangeNetmaskField.setName("Netmask");

        buttonGroup.add(rangeRadio);
        // Range is the default mode, so the first call to updateFieldStates enables the range
        // fields and disables the PAT fields.
        rangeRadio.setSelected(true);
        buttonGroup.add(patRadio);
        buttonGroup.add(patInterfaceRadio);

        addPanel.setTitle("IP Addresses to Add");
        addPanel.setLayout(rangeLayout);
        startIpLabel.setText("Starting IP Address:");
        rangeNetmaskLabel.setText("Netmask (optional):");
        addPanel.add(rangeRadio,
                     new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));

        addPanel.add(patRadio,
                     new GridBagConstraints( 0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 0, 0), 0, 0));

        addPanel.add(startIpLabel,
                     new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 16, 4, 2), 0, 0));

        addPanel.add(startIpField,
                     new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 4, 4), 0, 0));

        addPanel.add(endIpLabel,
                     new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 16, 4, 2), 0, 0));

        addPanel.add(endIpField,
                     new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 4, 4), 0, 0));

        addPanel.add(patIpLabel,
                     new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 16, 4, 2), 0, 0));

        addPanel.add(patIpField,
                     new GridBagConstraints( 1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 4, 4), 0, 0));

        addPanel.add(rangeNetmaskField,
                     new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 8, 4), 0, 0));

        addPanel.add(rangeNetmaskLabel,
                     new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 16, 8, 2), 0, 0));

        addPanel.add(patNetmaskField,
                     new GridBagConstraints( 1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 4), 0, 0));

        addPanel.add(patNetmaskLabel,
                     new GridBagConstraints( 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(0, 16, 8, 2), 0, 0));

        interfacePanel.add(interfaceLabel,
                           new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 0, 4, 2), 0, 0));

        interfacePanel.add(interfaceCombo,
                           new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 4), 0, 0));

        interfacePanel.add(poolIdLabel,
                           new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));

        interfacePanel.add(poolIdField,
                           new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 4), 0, 0));

        this.add(interfacePanel,
                 new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 8, 0), 0, 0));

        // The interface-PAT radio is still in the button group in read-only mode; it is just not
        // shown.
        if(!readOnly) {
            addPanel.add(patInterfaceRadio,
                     new GridBagConstraints( 0, 7, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 0, 8, 0), 0, 0));
        }

        buttonPanel.add(addButton,
                        new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 4, 0), 0, 0));

        buttonPanel.add(deleteButton,
                        new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 0, 0, 0), 0, 0));

        this.add(buttonPanel,
                 new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 4, 0, 4), 0, 0));

        this.add(addPanel,
             new GridBagConstraints( 0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));

        this.add(tableScroll,
                 new GridBagConstraints( 2, 1, 1, 1, 0.5, 1.0, GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * A null entry means a new pool: the combo and the pool ID field stay editable and the ID is
     * filled later by suggestPoolId. For an existing pool the combo is set to the pool's interface
     * and turned into a label, and the ID is shown from getPriority but cannot be edited. In both
     * cases the table is then loaded and the buttons are refreshed.
     */
    public void setPoolEntry(NetworkObjectGroup entry) {
        poolEntry = entry;

        // load available interfaces
        interfaceCombo.loadInterfaces(MainFrameController.currentDevice());
        if (poolEntry != null) {
            interfaceCombo.selectByName(entry.getGroupName());
            interfaceCombo.replaceWithLabel();
            poolIdField.setValue(String.valueOf(entry.getPriority()));
            poolIdField.setEnabled(false);
        }

        poolModel.loadPools(poolEntry);
        updateFieldStates();
        updateDeleteButton();
    }

    // ------ ReorderableItems implementation

    @Override
    public boolean isActive() { // validation -- out of range, dups in table (done immediately)
        ItemList list = MainFrameController.currentDevice().getFailover().getObjectStore();

        // pool must contain at least one entry
        if (poolTable.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Global Address Pool must contain at least one entry.", "Error",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // if need to add new pool
        boolean newPool = (poolEntry == null);

        if (newPool) {
            // validate id
            if (!MessageDialogs.validateNumberField(this, poolIdField.getTextField(), 0L, 0x7fffffffL, 0L)) {
                return false;
            }
            // validate dups
            long pid = Long.parseLong(poolIdField.getValue().trim());
            String infName = interfaceCombo.getSelectedName();
            // The lookup is keyed by both ID and interface name, so ID 5 on one interface does not
            // clash with ID 5 on another.
            if (list.findEntryById(pid, infName) != null) {
                JOptionPane.showMessageDialog(this, "A Global Address Pool with Pool ID " + pid
                    + " already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // validate pool for overlaps
            try {
                poolModel.validateOverlaps();
            } catch (IllegalArgumentException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // update model
            poolEntry = new NetworkObjectGroup(pid, infName);
        }
        // Runs for new and existing pools alike, copying the table's entries into the pool entry.
        poolModel.syncPools(poolEntry);

        if (newPool) {  // add new pool to the model
            // The new entry goes into the object store only after it has been filled, and only
            // after every check above has passed.
            list.addEntry(poolEntry);
        }

        return true; // accepted
    }

    @Override
    public boolean isCancelAllowed() {
        return true; // nothing to do on cancel
    }

    @Override
    public String getCaption() {
        return "ae_global_pool_item";
    }

    // ItemListener implementation

    public void itemStateChanged(ItemEvent evt) {
        // Interface changes matter only for a new pool; an existing pool's combo has been replaced
        // by a label. A null name, such as during a change with nothing selected, is ignored.
        if (evt.getSource() == interfaceCombo) {
            String infName = interfaceCombo.getSelectedName();
            if (poolEntry == null && infName != null) {
                // suggest pool id
                suggestPoolId(infName);
                // update pool entries if any entries defined
                poolModel.renameAll(infName);
            }
        }
        else {  // radio buttons pressed
            // Every other source is a radio button. Both the deselect and the select event arrive
            // here, and each one refreshes the fields.
            updateFieldStates();
        }
    }

    // these methods implement DocumentListener and trigger
    // button enabling/disabling logic on keystrokes
    public void insertUpdate(DocumentEvent e) {
        updateFieldStates();
    }
    public void changedUpdate(DocumentEvent e) {
        updateFieldStates();
    }
    public void removeUpdate(DocumentEvent e) {
        updateFieldStates();
    }

    // ListSelectionListener
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag selection are skipped; the button is refreshed once
        // the selection settles.
        if (!e.getValueIsAdjusting()) {
            updateDeleteButton();
        }
    }

    /**
     * Builds one GlobalPool from the selected mode and adds it to the table. Each validation
     * failure shows its own message and returns without touching the table. The pool ID is -1 when
     * no pool entry exists yet.
     */
    class AddPoolEntryAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            Object obj = null;
            long pid = poolEntry != null? poolEntry.getPriority() : -1;
            String infName = interfaceCombo.getSelectedName();
            GlobalPool pool;
            if (rangeRadio.isSelected()) {
                // A null result means parseAddress has already shown an error and focused the
                // field.
                IpAddress start = parseAddress(startIpField);
                if (start == null) {
                    return;
                }
                IpAddress end = parseAddress(endIpField);
                if (end == null) {
                    return;
                }
                // 0.0.0.0 is not allowed as start
                if (start.sameAddress(IpAddress.ANY_IPV4)) {
                    MessageDialogs.showErrorAndFocus(this, startIpField,
                        "The Starting IP Address cannot be 0.0.0.0.");
                    return;
                }
                // validation -- end must be greater than start
                if (end.isLessOrEqual(start)) {
                    String msg = "The Ending IP Address must be greater than the Starting IP Address.";
                    if (end.sameAddress(start))
                        msg += "\nUse Port Address Translation to specify a single address.";
                    MessageDialogs.showErrorAndFocus(this, endIpField, msg);
                    return;
                }
                // validation -- range size up to 65536
                if (start.addressCount(end) > 65536) {
                    MessageDialogs.showErrorAndFocus(this, startIpField, "Number of IP addresses in the pool exceeds the limit 65536."
                        + "  Your input exceeded the limit by " + (start.addressCount(end)-65536)
                        + ".  Change the Starting or Ending IP Address"
                        + " to decrease the number of IP addresses in the pool.");
                    return;
                }
                // The netmask is optional. An empty field leaves mask null, and a mask that equals
                // ANY_MASK is also turned into null, so both mean no mask.
                String maskString = rangeNetmaskField.getText().trim();
                Netmask mask = null;
                if (maskString.length() > 0) {
                    if (!MessageDialogs.validateInputField(this, rangeNetmaskField, 0, 32)) {
                        return;
                    }
                    if (!Netmask.isValidMask(maskString)) {
                        MessageDialogs.showErrorAndFocus(this, rangeNetmaskField,
                                              "The Netmask is an invalid netmask.");
                        return;
                    }
                    mask = new Netmask(maskString);
                    if (mask != null && mask.sameMaskAs(Netmask.ANY_MASK)) {
                        mask = null;
                    }
                    // start and end should be on the same subnet
                    if (mask != null && (start.getLongValue() & mask.getLongValue())
                            != (end.getLongValue() & mask.getLongValue())) {
                        String msg = "The specified Starting and Ending IP addresses are on different subnets.\n\n"
                            + "Do you want to continue?";
                        int resp = JOptionPane.showConfirmDialog(GlobalAddressPoolPanel.this, msg, "Warning", JOptionPane.YES_NO_OPTION);
                        // YES_OPTION is 0, so answering No or closing the dialog both abandon the
                        // add.
                        if (resp != 0) {
                            return;
                        }
                    }
                }
                pool = new GlobalPool(pid, infName, start, end, mask);
            }
            else if (patRadio.isSelected()) {
                // Same address and netmask handling as the range branch, but with no end address
                // and no subnet check.
                IpAddress ip = parseAddress(patIpField);
                if (ip == null) {
                    return;
                }
                // 0.0.0.0 is not allowed as address
                if (ip.sameAddress(IpAddress.ANY_IPV4)) {
                    MessageDialogs.showErrorAndFocus(this, patIpField,
                        "The Starting IP Address cannot be 0.0.0.0.");
                    return;
                }
                String maskString = patNetmaskField.getText().trim();
                Netmask mask = null;
                if (maskString.length() > 0) {
                    if (!MessageDialogs.validateInputField(this, patNetmaskField, 0, 32)) {
                        return;
                    }
                    if (!Netmask.isValidMask(maskString)) {
                        MessageDialogs.showErrorAndFocus(this, patNetmaskField,
                                              "The Netmask is an invalid netmask.");
                        return;
                    }
                    mask = new Netmask(maskString);
                    if (mask != null && mask.sameMaskAs(Netmask.ANY_MASK)) {
                        mask = null;
                    }
                }
                // A null end address marks a single-address PAT entry; EditPoolEntryAction relies
                // on a null destination to recognize this mode.
                pool = new GlobalPool(pid, infName, ip, null, mask);
            }
            else { // PAT pool on interface
                // Interface PAT needs no address input, which is why updateFieldStates always
                // enables Add in this mode.
                pool = new GlobalPool(pid, infName);
            }

            // The model can reject the entry with an IllegalArgumentException, whose message is
            // shown as an error. On success the returned row is selected, which also enables
            // Delete.
            try {
                int idx = poolModel.addEntry(pool);
                poolTable.changeSelection(idx, 0, false, false);
            } catch (IllegalArgumentException ex) {
                JOptionPane.showMessageDialog(GlobalAddressPoolPanel.this, ex.getMessage(), "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * Resolves a field's text in three steps: a name registered in the NAT policy wins first;
         * otherwise the text is validated and parsed as an address; if that address is already
         * registered, the registered object is used instead so the entry keeps its name. Returns
         * null after showing an error when validation fails.
         */
        private IpAddress parseAddress(JTextField field) {

            NatPolicy nat = MainFrameController.currentDevice().getNatPolicy();

            String s = field.getText().trim();

            // input is name of registered address
            IpAddress addr = nat.getAddressByName(s);
            if (addr != null) {
                return addr;
            }

            // nope, must be string representation of ip or name error
            if (!MessageDialogs.validateInputField(this, field, 0, 32)) {
                return null;
            }

            addr = new IpAddress(s);

            // reassign name if we have already this address defined
            IpAddress addr1 = nat.getRegisteredAddress(addr);
            if (addr1 != null) {
                addr = addr1;
            }
            return addr;
        }
    }

    /**
     * Mode is chosen from the removed entry: interface mode first, then a null destination for
     * single-address PAT, and otherwise range. Selecting a radio and setting field text fire the
     * panel's own listeners, so the field states and the Add button refresh as a side effect.
     */
    class EditPoolEntryAction extends AbstractAction {
        public void actionPerformed(ActionEvent evt) {
            int idx = poolTable.getSelectedRow();
            // The row is removed before its values are copied to the fields, so adding it back
            // without changes puts it back into the table.
            GlobalPool pool = (GlobalPool)poolTable.getSortableModel().getEntryAt(idx);
            poolTable.getSortableModel().removeEntryAt(idx);
            if (pool.isInterfaceMode()) {
                patInterfaceRadio.setSelected(true);
            }
            else if (pool.getDestination() == null) { // PAT single label
                patRadio.setSelected(true);

                // label entry - label name
                // ip entry - ip name or ip string representation

                patIpField.setText(pool.getSource().getName() != null ?
                    pool.getSource().getName() : pool.getSource().toString());

                // The entry's service value carries the netmask and goes back into the netmask
                // field; an empty field means no mask.
                if (pool.getService() != null)
                    patNetmaskField.setText(pool.getService().toString());
                else
                    patNetmaskField.setText("");
            }
            else { // Range
                rangeRadio.setSelected(true);

                // label entry - label name
                // ip entry - ip name or ip string representation
                startIpField.setText(pool.getSource().getName() != null ?
                    pool.getSource().getName() : pool.getSource().toString());

                endIpField.setText(pool.getDestination().getName() != null ?
                    pool.getDestination().getName() : pool.getDestination().toString());

                if (pool.getService() != null)
                    rangeNetmaskField.setText(pool.getService().toString());
                else
                    rangeNetmaskField.setText("");
            }

            // moved selection if needed, otherwise selects next entry
            if (idx >= poolTable.getRowCount()) {
                idx--;
            }
            if (idx >= 0) {
                poolTable.changeSelection(idx, 0, false, false);
            }
        }
    }

    // Helper methods

    private void updateFieldStates() {
        boolean range = rangeRadio.isSelected();
        boolean pat = patRadio.isSelected();
        // radio group
        startIpLabel.setEnabled(range);
        startIpField.setEnabled(range);
        endIpLabel.setEnabled(range);
        endIpField.setEnabled(range);
        rangeNetmaskLabel.setEnabled(range);
        rangeNetmaskField.setEnabled(range);
        // alt radio group
        patIpLabel.setEnabled(pat);
        patIpField.setEnabled(pat);
        patNetmaskLabel.setEnabled(pat);
        patNetmaskField.setEnabled(pat);

        boolean enable = true;
        if (range) {
            enable = startIpField.getText().trim().length() > 0 &&
                     endIpField.getText().trim().length() > 0;
        }
        else if (pat) {
            enable = patIpField.getText().trim().length() > 0;
        }
        addButton.setEnabled(enable);
    }

    /**
     * Delete is enabled only while a row is selected, which keeps EditPoolEntryAction from running
     * on the button with no selection.
     */
    private void updateDeleteButton() {
        deleteButton.setEnabled(poolTable.getSelectedRow() != -1);
    }

    // suggests the lowest pool id not yet used on the interface
    private void suggestPoolId(String infName) {
        // Counting starts at 1, so 0 is never suggested even though isActive accepts it. For
        // example, with IDs 1, 2 and 4 used on the interface, the loop stops at 3.
        int idx = 1;
        ItemList list = MainFrameController.currentDevice().getFailover().getObjectStore();
        while (list.findEntryById(idx, infName) != null) {
            idx++;
        }
        poolIdField.setValue(String.valueOf(idx));
    }

}
