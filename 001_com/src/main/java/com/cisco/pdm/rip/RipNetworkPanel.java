/*
 * Controls the RIP setup page: onOpen copies the device's RipConfig into a RipConfigPanel, the
 * listeners track edits and enable the Apply button, and onUpdate writes the panel's state back
 * into the config. Networks are kept in networkListModel as address strings in sorted order, and
 * the passive-interface table holds clones of the config's entries, so the config changes only
 * when onUpdate runs. This single object handles item, action, list-selection and key events and
 * tells them apart by event source. Controls that depend on another choice are enabled only when
 * RIP is on and that checkbox or radio button is selected, which setDetailsEnabled and
 * itemStateChanged both enforce.
 */
package com.cisco.pdm.rip;

import com.cisco.dnd.VectorTableModel;
import com.cisco.ipcalc.net.IpAddress;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

//
// RipNetworkPanel - RIP Setup Screen
//

public class RipNetworkPanel extends PanelController implements ActionListener, ListSelectionListener, KeyListener, ItemListener {

    private RipConfigPanel panel = null;
    DefaultListModel networkListModel = new DefaultListModel();
    /**
     * An inner class instance, so its setValueAt can read and change this controller's panel.
     */
    InterfaceTableModel interfaceModel = new InterfaceTableModel();

    public RipNetworkPanel(TabPage page, ManagerApplet applet) {
        super(page, applet);
        panel = new RipConfigPanel();
        // Must follow the panel assignment, since registering listeners uses the panel's controls.
        registerListeners();
    }

    void registerListeners() {
        panel.ripEnableBox.addItemListener(this);
        panel.autoSummaryBox.addItemListener(this);
        panel.defaultOriginateBox.addItemListener(this);
        panel.specifyVersionBox.addItemListener(this);
        panel.version1Button.addItemListener(this);
        panel.version2Button.addItemListener(this);

        panel.allPassiveButton.addItemListener(this);
        panel.specificPassiveButton.addItemListener(this);

        // Connect buttons with this action listener
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        // Add listeners
        panel.routeMapCombo.addItemListener(this);
        panel.manageButton.addActionListener(this);

        // The list shows networkListModel, so every add, remove and reload goes through that model
        // rather than the list widget.
        panel.networkList.setModel(networkListModel);
        panel.networkList.getSelectionModel().addListSelectionListener(this);

        panel.networkField.addKeyListener(this);

        panel.passiveInterfaceTable.setModel(interfaceModel);
        // The column names come from the panel, so their order must match COLUMN_NAME and
        // COLUMN_ENABLED.
        interfaceModel.setColumnNames(panel.passiveColumns);
        panel.passiveInterfaceTable.setShowGrid(false);

    }

    // Add and delete button enable
    private void updateButtonStates() {
        // Add
        if (panel.networkField.getText().trim().length() > 0 && !panel.networkField.getText().trim().equals("")) {
            panel.addButton.setEnabled(true);
        } else {
            panel.addButton.setEnabled(false);
        }
        // Delete  
        if (-1 == panel.networkList.getSelectedIndex()) {
            // Delete needs both a selected network and RIP enabled.
            panel.deleteButton.setEnabled(false);
        } else {
            panel.deleteButton.setEnabled(panel.ripEnableBox.isSelected());
        }
    }

    // Save data from the UI to the RIP configuration.
    @Override
    public void onUpdate() {
        RipConfig config = MainFrameController.currentDevice().getRipConfig();
        // The enabled flag is always saved; when RIP is off the early return leaves every other
        // config value as it was.
        config.setEnabled(panel.ripEnableBox.isSelected());
        // if ripEnableBox checkbox is not selected, retain the default rip properties
        // and do not save them.
        if (!panel.ripEnableBox.isSelected()) {
            return;
        }
        // Set items
        config.setDefaultInformation(panel.defaultOriginateBox.isSelected());

        config.setAutoSummary(panel.autoSummaryBox.isSelected());

        // Set the route-map
        String rMapSelected = "";
        // Index 0 is the "--None--" entry added by loadRouteMapNames, which is saved as an empty
        // route-map name.
        if (panel.routeMapCombo.getSelectedIndex() != 0) {
            rMapSelected = panel.routeMapCombo.getSelectedItem().toString();
        }
        config.setRouteMap(rMapSelected);

        if (panel.specifyVersionBox.isSelected()) {
            config.setVersionSet(true);
            // If version is set but neither radio button is selected, only the version-set flag
            // changes and the stored version stays as it was.
            if (panel.version1Button.isSelected()) {
                config.setVersion("1");
            } else if (panel.version2Button.isSelected()) {
                config.setVersion("2");
            }
        } else {
            config.setVersionSet(false);
        }

        // Now the networks
        String address;
        Vector newNetworks = new Vector();
        // The networks are copied in list order, which is the sorted order kept by addNetwork.
        Enumeration networks = networkListModel.elements();

        while (networks.hasMoreElements()) {
            address = ((String) networks.nextElement());
            newNetworks.add(address);
        }
        config.setNetworkStrings(newNetworks);

        //passives
        config.setPassiveDefault(panel.allPassiveButton.isSelected());

        // Copy the passive state of each table row into the ripConfig
        int nRows = panel.passiveInterfaceTable.getRowCount();
        for (int nRow = 0; nRow < nRows; nRow++) {
            // Table rows are clones made in onOpen, so each is matched to the real config entry by
            // its object key and only its passive flag is copied across.
            RipConfig.PassiveInterface sortedInterface =
                    (RipConfig.PassiveInterface) panel.passiveInterfaceTable.getSortableModel().getValue(nRow);
            RipConfig.PassiveInterface realInterface = config.passiveInterfaces.get3(sortedInterface.getObjectKey());
            realInterface.setPassive(sortedInterface.isPassive());
        }
    }

    // Populate the UI from the RIP configuration
    @Override
    public void onOpen() {

        RipConfig config = MainFrameController.currentDevice().getRipConfig();

        boolean ripEnabled = config.isEnabled();
        panel.ripEnableBox.setSelected(ripEnabled);
        // This runs before the other checkboxes are loaded; their later setSelected calls fire
        // itemStateChanged when a state actually changes, which works out the dependent enables
        // again.
        setDetailsEnabled(ripEnabled);

        // Load RouteMap Names from Device :
        loadRouteMapNames();

        // Set values on UI
        panel.autoSummaryBox.setSelected(config.isAutoSummary());
        panel.defaultOriginateBox.setSelected(config.isDefaultInformation());

        // Set Selected RouteMap     
        panel.routeMapCombo.setSelectedItem(config.getRouteMap());

        // Init - Make add disabled :
        panel.addButton.setEnabled(false);

        boolean isVersionSet = config.isVersionSet();
        if (isVersionSet) {
            if (config.getVersion().equals("1")) {
                panel.version1Button.setSelected(true);
            } else if (config.getVersion().equals("2")) {
                panel.version2Button.setSelected(true);
            }
        } else { // not set, default
            panel.version1Button.setEnabled(false);
            panel.version2Button.setEnabled(false);
            // With no version set, both radios are disabled and version 1 is shown as the default
            // choice.
            panel.version1Button.setSelected(true);
        }

        panel.specifyVersionBox.setSelected(isVersionSet);

        // Passives
        panel.allPassiveButton.setSelected(config.isPassiveDefault());
        panel.specificPassiveButton.setSelected(!config.isPassiveDefault());

        // Clearing first keeps a second onOpen from adding the networks twice.
        networkListModel.removeAllElements();

        // Load networks : 
        for (int i = 0; i < config.getNetworkStrings().size(); i++) {
            networkListModel.addElement(config.getNetworkStrings().elementAt(i));
        }

        if (networkListModel.size() > 0) {
            // Selecting the first network fires valueChanged, so Delete is enabled at once if RIP
            // is on.
            panel.networkList.setSelectedIndex(0);
        }


        // Fill in the passive interface stuff
        int row = 0;
        panel.passiveInterfaceTable.getSortableModel().clearData();
        Enumeration iEnum = config.passiveInterfaces.getValueEnumeration();
        while (iEnum.hasMoreElements()) {
            RipConfig.PassiveInterface iface =
                    (RipConfig.PassiveInterface) iEnum.nextElement();
            // Clones are stored so that checkbox edits do not reach the config until onUpdate
            // copies them across.
            panel.passiveInterfaceTable.getSortableModel().setRowValue(row++, iface.clone());
        }
        // The model gets the Apply button so that checkbox edits in the table can enable it.
        interfaceModel.setApplyButton(getApplyButton());
        // Disabled last because the setSelected calls above can fire itemStateChanged, which
        // enables Apply; the freshly loaded page thus starts with no pending change.
        getApplyButton().setEnabled(false);

    }

    /**
     * "--None--" is always the first item, and route-map names are added once each in first-seen
     * order; for example names a, a, b give --None--, a, b.
     */
    private void loadRouteMapNames() {
        panel.routeMapCombo.removeAllItems();
        panel.routeMapCombo.addItem("--None--");

        Iterator miter = MainFrameController.currentDevice().getRouteMaps().getObjects().iterator();
        ArrayList routeMapNames = new ArrayList();
        while (miter.hasNext()) {
            RouteMap r = (RouteMap) miter.next();
            String rName = r.getName();
            if (!routeMapNames.contains(rName)) {   // otherwise the UI shows duplicates in the list
                routeMapNames.add(rName);
            }
        }

        miter = routeMapNames.iterator();
        while (miter.hasNext()) {
            String rName = (String) miter.next();
            panel.routeMapCombo.addItem(rName);
        }
    }


    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        // Only selection changes in the network list update the button states.
        if (e.getSource() == panel.networkList.getSelectionModel()) {
            updateButtonStates();
        }
    }

    // Action listener stuff used by add / delete / manage buttons
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // ADD button
        if (source == panel.addButton) {
            addNetwork(ae);
        }
        // DELETE button
        else if (source == panel.deleteButton) {
            removeNetwork(ae);
        }
        // MANAGE Button
        else if (source == panel.manageButton) {
            renameRouteMap();
        }
    }

    /**
     * A null result leaves the combo as it was; otherwise the names are reloaded from the device
     * before the returned name is selected, so a name not yet listed in the combo can still be
     * chosen.
     */
    private void renameRouteMap() {
        String currentRouteMapName = panel.routeMapCombo.getSelectedItem().toString();
        String name = RouteMapTable.chooseRouteMap(getContext(), currentRouteMapName);
        if (name != null) {
            loadRouteMapNames();
            panel.routeMapCombo.setSelectedItem(name);
        }
    }

    /**
     * The comparison is an exact string match against each list entry.
     */
    public boolean containsNetwork(String networkName) {
        Enumeration networks = networkListModel.elements();

        while (networks.hasMoreElements()) {
            String cur = (String) networks.nextElement();
            if (networkName.equals(cur)) {
                return true;
            }
        }
        return false;
    }

    // Add input network to list
    private void addNetwork(ActionEvent ae) {
        String tmp = panel.networkField.getText().trim();

        // bogus address
        if (!IpAddress.isValidAddress(tmp) || tmp.length() == 0) {
            StandardDialog2.showMessage(this, "Enter a valid IP network address.",
                    2);
            panel.networkField.requestFocus();
            return;
        }

        // class A, B or C?
        if (!isClassfulNetwork(tmp)) {
            StandardDialog2.showMessage(this, "Enter a valid class A, B or C network address.",
                    2);
            panel.networkField.requestFocus();
            return;
        }

        // duplicate?
        if (this.containsNetwork(tmp)) {
            StandardDialog2.showMessage(this, tmp + " already exists in the list.",
                    2);
            panel.networkField.requestFocus();
            return;
        }

        // insert address in sorted order
        int index = 0;
        IpAddress address = new IpAddress(tmp);
        Enumeration networks = networkListModel.elements();
        while (networks.hasMoreElements()) {
            IpAddress cur = new IpAddress((String) networks.nextElement());
            if (!address.isBelow(cur)) {
                index++;
            } else {
                break;
            }
        }
        networkListModel.insertElementAt(address.toString(), index);
        panel.networkField.setText("");
        // Selecting the new entry fires valueChanged, which updates the Delete button.
        panel.networkList.setSelectedIndex(index);

        getApplyButton().setEnabled(true);
    }

    private boolean isClassfulNetwork(String address) {
        return (IpAddress.isInSubnet(address, "255.0.0.0") ||
                IpAddress.isInSubnet(address, "255.255.0.0") ||
                IpAddress.isInSubnet(address, "255.255.255.0"));
    }

    // Remove the selected network
    private void removeNetwork(ActionEvent ae) {
        // Runs only from the Delete button, which updateButtonStates enables only while a network
        // is selected.
        int selIndex = panel.networkList.getSelectedIndex();
        networkListModel.removeElementAt(selIndex);

        if (networkListModel.getSize() > 0)     // anything left?
        {
            // After removal the selection moves to the next item, or to the new last item when the
            // removed one was last; removing index 2 of 3 selects 1, and removing index 0 selects
            // the new index 0.
            if (selIndex + 1 > networkListModel.getSize()) // above the last item?
            {
                panel.networkList.setSelectedIndex(selIndex - 1);
            } else {
                panel.networkList.setSelectedIndex(selIndex);
            }
        }
        getApplyButton().setEnabled(true);
    }

    // Key Listener stuff used by network text field
    @Override
    public void keyTyped(KeyEvent ke) {
    }

    @Override
    public void keyPressed(KeyEvent ke) {
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        // By key release the field already holds the new text, so Add is enabled or disabled from
        // its final contents.
        updateButtonStates();
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        if (panel.routeMapCombo == source) {
            getApplyButton().setEnabled(true);
        } else if (panel.ripEnableBox == source) {
            setDetailsEnabled(panel.ripEnableBox.isSelected());
            getApplyButton().setEnabled(true);
        } else if (panel.defaultOriginateBox == source) {
            // The route-map combo and Manage button depend on default-originate as well as on RIP
            // being enabled.
            boolean b = panel.ripEnableBox.isSelected() && panel.defaultOriginateBox.isSelected();
            panel.manageButton.setEnabled(b);
            panel.routeMapCombo.setEnabled(b);
            getApplyButton().setEnabled(true);
        } else if (panel.autoSummaryBox == source) {
            getApplyButton().setEnabled(true);
        } else if (panel.version1Button == source ||
                panel.version2Button == source) {
            getApplyButton().setEnabled(true);
        } else if (panel.specifyVersionBox == source) {
            boolean b = panel.ripEnableBox.isSelected() && panel.specifyVersionBox.isSelected();
            panel.version1Button.setEnabled(b);
            panel.version2Button.setEnabled(b);
            getApplyButton().setEnabled(true);
        } else if (panel.specificPassiveButton == source) {
            boolean b = panel.ripEnableBox.isSelected() && panel.specificPassiveButton.isSelected();
            panel.passiveInterfaceTable.setEnabled(b);
            getApplyButton().setEnabled(true);
        } else if (panel.allPassiveButton == source) {
            // Item events fire on both selection and deselection, so this check clears the flags
            // only when all-passive becomes selected.
            if (panel.allPassiveButton.isSelected()) {
                // If all passive is now selected, clear the per-interface passive flags.
                // Only the table copies are changed; the config is updated on Apply.

                // Update the table data model
                int nRows = panel.passiveInterfaceTable.getRowCount();
                for (int nRow = 0; nRow < nRows; nRow++) {
                    RipConfig.PassiveInterface pintf = (RipConfig.PassiveInterface)
                            panel.passiveInterfaceTable.getSortableModel().getValue(nRow);
                    pintf.setPassive(false);
                }
                panel.passiveInterfaceTable.repaint();
                panel.passiveInterfaceTable.clearSelection();
            }
            getApplyButton().setEnabled(true);
        }
    }

    public void setDetailsEnabled(boolean ripEnabled) {
        // The recursive call gives every child the same state, so the controls that depend on
        // another choice are set again right after it.
        MessageDialogs.setEnabledRecursively(panel.optionsPanel, ripEnabled);
        // special case may have to restore some of the children who had been previously disabled.
        panel.version1Button.setEnabled(ripEnabled && panel.specifyVersionBox.isSelected());
        panel.version2Button.setEnabled(ripEnabled && panel.specifyVersionBox.isSelected());
        panel.manageButton.setEnabled(ripEnabled && panel.defaultOriginateBox.isSelected());
        panel.routeMapCombo.setEnabled(ripEnabled && panel.defaultOriginateBox.isSelected());
        panel.passiveInterfaceTable.setEnabled(ripEnabled && panel.specificPassiveButton.isSelected());
        updateButtonStates();
    }

    public void onInterfaceTableChanged(TableModelEvent e) {
        // Only edits to the passive column enable Apply.
        if (e.getColumn() == InterfaceTableModel.COLUMN_ENABLED) {
            getApplyButton().setEnabled(true);
        }
    }

    // Data model for interfaces
    class InterfaceTableModel extends VectorTableModel {

        static final int COLUMN_NAME = 0;
        static final int COLUMN_ENABLED = 1;

        private JButton applyButton;

        public InterfaceTableModel() {
        }

        @Override
        public Object getValueAt(int row, int column) {
            RipConfig.PassiveInterface pintf =
                    (RipConfig.PassiveInterface) getRowAt(row);
            switch (column) {
                case COLUMN_NAME:
                    return pintf.getObjectKey();
                case COLUMN_ENABLED:
                    return new Boolean(pintf.isPassive());
                default:
                    return "";
            }
        }

        public void setApplyButton(JButton b) {
            applyButton = b;
        }

        @Override
        public EditorContext getEditorContextAt(int row, int col) {
            // Only editable cells get the checkbox editor; the name column gets none.
            if (isCellEditable(row, col)) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            } else {
                return null;
            }
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == COLUMN_NAME) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {

            // Is all passive selected ? If yes, unhighlight all rows
            // and return
            if (panel.allPassiveButton.isSelected()) {
                panel.passiveInterfaceTable.clearSelection();
                return;
            }

            // Modification of the table is only disallowed if 'all
            // passive' is selected
            if (col == COLUMN_ENABLED && value instanceof Boolean) {
                RipConfig.PassiveInterface pintf =
                        (RipConfig.PassiveInterface) getRowAt(row);
                pintf.setPassive(((Boolean) value).booleanValue());
                if (applyButton != null) {
                    applyButton.setEnabled(true);
                }
            }
        }

    } // End of the InterfaceTableModel
} // End of the RipNetworkPanel class

