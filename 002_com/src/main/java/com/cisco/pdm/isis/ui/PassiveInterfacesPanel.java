/*
 * Configuration page that splits interface names between an available table and a suppressed
 * table, with add and remove buttons and a suppress-all checkbox. loadSettings fills both tables
 * from the router's SPF passive settings and the device's named interfaces. Moves and checkbox
 * clicks update the tables and enable the apply button, and saveSettings writes the passive flag
 * and list back into the RouterIsis object fetched when the page was built. When routing is not
 * enabled, the tables and checkbox are disabled and the hint is shown.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.isis.PassiveInterface;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PassiveInterfacesPanel extends ConfigPanel implements ActionListener, ListSelectionListener {

    private RoutingSuppressionPanel routingPanel;
    private final RouterIsis settings;

    public PassiveInterfacesPanel( PageHost host, ManagerApplet ctx ){
        super(host, ctx);
        // Fetched once here, so every later load and save works on this same object.
        settings = Firewall.getInstance().getRouterIsis();

        routingPanel = new RoutingSuppressionPanel();
        routingPanel.availableTable.setModel(new StringTableModel("Do not suppress routing updates on the following interfaces"));
        // actionPerformed handles an action from either table like a press of its matching button.
        routingPanel.availableTable.addActionListener(this);
        routingPanel.selectedTable.setModel(new StringTableModel("Suppress Routing updates on the following interfaces"));
        routingPanel.selectedTable.addActionListener(this);

        // Selection changes in either table refresh the add and remove buttons.
        routingPanel.availableTable.getSelectionModel().addListSelectionListener(this);
        routingPanel.selectedTable.getSelectionModel().addListSelectionListener(this);
        routingPanel.addButton.addActionListener(this);
        routingPanel.removeButton.addActionListener(this);
        routingPanel.suppressAllCheck.addActionListener(this);
    }

    @Override
    public Container getView() {
        return routingPanel;
    }
    
    @Override
    public void loadSettings( ) {
        // Removing the passive names keeps each interface in only one of the two tables. Example:
        // interfaces dmz, inside and outside with passive list dmz leave inside and outside.
        List allIfaces = getInterfaceNames();
        allIfaces.removeAll(settings.getSpfConfig().getPassiveList());

        // With the passive flag set, the roles flip: the unlisted interfaces fill the suppressed
        // table and the listed ones fill the available table. In the example above, inside and
        // outside go to the suppressed table and dmz goes to the available one.
        if( settings.getSpfConfig().isPassive() ){
            routingPanel.selectedTable.getListModel().setRows(new Vector(allIfaces));
            routingPanel.availableTable.getListModel().setRows(new Vector(settings.getSpfConfig().getPassiveList()));
        } else {
            routingPanel.availableTable.getListModel().setRows(new Vector(allIfaces));
            routingPanel.selectedTable.getListModel().setRows(new Vector(settings.getSpfConfig().getPassiveList()));
        }
                                                                    
        routingPanel.suppressAllCheck.setSelected(settings.getSpfConfig().isPassive());
        // The lists stay disabled while suppress-all is ticked, and the remove button starts
        // disabled.
        setControlsEnabled(settings.isEnabled());
        if (settings.isEnabled()){
            setListsEnabled(!routingPanel.suppressAllCheck.isSelected());
            routingPanel.removeButton.setEnabled(false);
        }
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void saveSettings() {
        PassiveInterfaces passiveSettings = new PassiveInterface(this.settings);
        // When suppress-all is ticked an empty list is stored; otherwise the suppressed table's
        // rows are stored.
        boolean passive = routingPanel.suppressAllCheck.isSelected();
        passiveSettings.setPassive(passive);
        if (!passive){
            passiveSettings.setPassiveList(new LinkedList(routingPanel.selectedTable.getListModel().getRows()));
        } else {
            passiveSettings.setPassiveList(new LinkedList());
        }
        settings.setSpfConfig(passiveSettings);
    }

    @SuppressWarnings("unchecked")
    private void updateButtonStates(){
        // Each button is enabled only while its table has rows and one of them is selected.
        routingPanel.addButton.setEnabled(routingPanel.availableTable.getModel().getRowCount() > 0 && routingPanel.availableTable.getSelectedRow() != -1);
        routingPanel.removeButton.setEnabled(routingPanel.selectedTable.getModel().getRowCount() > 0 && routingPanel.selectedTable.getSelectedRow() != -1);
    }

    /**
     * Moves the selected available row into the suppressed table and does nothing if no row is
     * selected. The selection stays at the same index, or steps back one when the last row was
     * taken: with three rows, taking index 2 leaves two rows, so index 1 is selected. The moved
     * name is inserted first, then the list returned by getRows is sorted.
     */
    private void moveToSuppressed() {
        final ListTable availableList = routingPanel.availableTable;
        final ListTable selectedList = routingPanel.selectedTable;
        int availableLine = availableList.getSelectedRow();
        if (availableLine != -1){
            int availableCount;
            Object string = availableList.getListModel().getRow(availableLine);
            availableList.getListModel().removeRow(availableLine);
            availableCount = availableList.getRowCount();
            if (availableCount > 0) {
                if (availableCount == availableLine) {
                    availableLine--;
                }
                availableList.selectRow(availableLine);
            }
            selectedList.getListModel().insertRow(0, string);
            Collections.sort(selectedList.getListModel().getRows());
            updateButtonStates();
        }
    }

    /**
     * Does the same as moveToSuppressed in the other direction; rows of the suppressed table are
     * cast to String.
     */
    private void moveToUnsuppressed() {
        final ListTable availableList = routingPanel.availableTable;
        final ListTable selectedList = routingPanel.selectedTable;
        int selectedLine = selectedList.getSelectedRow();
        if (selectedLine == -1){
            return;
        }
        String originalString = (String) selectedList.getListModel().getRow(selectedLine);
        selectedList.getListModel().removeRow(selectedLine);
        int selectedCount = selectedList.getRowCount();
        if (selectedCount > 0) {
            if (selectedCount == selectedLine){
                selectedLine--;
            }
            selectedList.selectRow(selectedLine);
        }
        availableList.getListModel().insertRow(0, originalString);
        Collections.sort(availableList.getListModel().getRows());
        updateButtonStates();
    }


    /**
     * Collects the names of interfaces whose primary IP is present and not unassigned; on
     * second-model-group devices, management-only interfaces are skipped as well. The result is
     * sorted by name.
     */
    private List<String> getInterfaceNames(){
    FirewallInterface[] ifaces = Firewall.getInstance().getFilteredPorts();

    List list = new LinkedList();
        for (FirewallInterface iface : ifaces) {
            if (iface.getPrimaryIp() != null){
                if (iface.getPrimaryIp().isUnassigned()){
                    continue;
                }
                if (AsdmMainWindow.getFirePowerDevice().isSecondModelGroup()){
                    if (iface.isManagementOnly()){
                        continue;
                    }
                }
                list.add(iface.getNameIf());
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Turns the table area and suppress-all checkbox on or off together and shows the hint only
     * while they are off.
     */
    public void setControlsEnabled(boolean enable) {
        InputValidator.setContainerEnabled(routingPanel.layout.getPanel(), enable);
        InputValidator.setContainerEnabled(routingPanel.suppressAllCheck, enable);
        FormBuilder.setShown(routingPanel.hint, !enable);
    }

    public void setListsEnabled(boolean enable) {
        InputValidator.setContainerEnabled(routingPanel.layout.getPanel(), enable);
        // Button states are recomputed only when enabling, so re-enabled buttons reflect the
        // current selection.
        if ( enable ){
            updateButtonStates();
        }
    }

    /**
     * Dispatches by event source, then enables the apply button after every action, including a
     * move that found no selection.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == routingPanel.addButton || e.getSource() == routingPanel.availableTable) {
            moveToSuppressed();
        }
        else if (e.getSource() == routingPanel.removeButton || e.getSource() == routingPanel.selectedTable) {
            moveToUnsuppressed();
        }
        else if (e.getSource() == routingPanel.suppressAllCheck){
            setListsEnabled(!routingPanel.suppressAllCheck.isSelected());
        }
        if (getApplyButton() != null){
            getApplyButton().setEnabled(true);
        }
    }

    public String getFeatureName() {
        return "isis_passive_interfaces";
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtonStates();
    }
    
}
