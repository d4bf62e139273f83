/*
 * Backs the add and edit dialog for an OSPF area filter, which ties a prefix list to one traffic
 * direction of an area. initialize must run first: it stores the process table and firewall, fills
 * the process, prefix-list and direction combos, and in edit mode loads the existing entry.
 * Choosing a process refills the area combo, and the manage button opens prefix-list maintenance
 * and then reloads the list. isActive checks the choice and writes it into the model, and
 * isModified3 compares the result with a clone taken at load time.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaFilterList;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.nat.PrefixRulesPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Create / edit OSPF Filtering Entries.
 */
public final class FilterEntryEditor implements EditableItem {
    private final ManagerApplet context;
    private Firewall firewall;
    /**
     * Set by initialize. 2 means editing an existing entry and 0 makes isActive create a new one;
     * getTitle treats every value other than 2 as adding.
     */
    private int mode;
    /**
     * In edit mode this is the caller's own object, and isActive changes it in place; in add mode
     * isActive creates it.
     */
    private AreaFilterList entry;
    /**
     * Clone taken in initialize before any edit, so isModified3 can see changes that isActive
     * makes in place to entry.
     */
    private AreaFilterList originalEntry;
    private final OspfAreaPanel form;
    /**
     * Process table passed to initialize; it is read to fill the combos and to find the area that
     * a new filter is added to.
     */
    private OspfProcessTable ospfConfig;

    FilterEntryEditor(ManagerApplet applet) {
        context = applet;
        form = new OspfAreaPanel();
        // This listener is registered before initialize fills the combo. Adding the first process
        // id to an empty Swing combo selects it, so the area combo is already filled for that
        // process.
        form.processIdField.getComboBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Only SELECTED events are handled, so the DESELECTED event of the previous
                    // item does not rebuild the areas a second time.
                    populateFilterEntries(((Integer) e.getItem()).intValue());
                }
            }
        });
        form.prefixListCombo.setRenderer(DisplayCellRenderer.getInstance());
        form.manageButton.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                openPrefixListDialog();
            }
        });
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#getTitle()    */
    @Override
    public String getTitle() {
        return (mode == 2 ? "Edit" : "Add")
                + " OSPF Filtering Entry";
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#isModified3()    */
    @Override
    public boolean isModified3() {
        return !Validator2.areEqual(entry, originalEntry);
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#isActive()    */
    @Override
    public boolean isActive() {
        //if no prefix list is selected, show an error
        PrefixList2 plv = (PrefixList2) form.prefixListCombo.getSelectedItem();
        // Null when no prefix list exists or none is chosen; the error focuses the combo and the
        // dialog stays open.
        if (plv == null) {
            MessageDialogs.showErrorAndFocus(form, form.prefixListCombo
                    , "A Prefix List must be selected.");
            return false;
        }
        // In add mode an area holds at most one filter per direction. If the chosen direction
        // already has one, focus goes back to the direction field; otherwise the new entry is
        // built and added to the area at once.
        if (mode == 0) {
            //check whether a filter with the same direction already exists
            AreaConfig areaMap = ospfConfig.getProcess(
                    (Integer) form.processIdField.getValue())
                    .getInterface((String) form.areaIdField.getValue());
            // The dialog's own FilterDirection enum wraps the model's
            // AreaFilterList.FilterDirection, which getValue returns.
            FilterDirection direction = (FilterDirection) form.
                    trafficDirectionField.getValue();
            AreaFilterList.FilterDirection areaDirection = direction.getValue();
            if (areaMap.getFilterList(areaDirection) != null) {
                String errorMsg = "A Prefix List with a direction of " +
                        direction + " is already configured.";
                MessageDialogs.showErrorAndFocus(form, form.trafficDirectionField, errorMsg);
                return false;
            }
            entry = new AreaFilterList(plv.getName(), areaDirection);
            areaMap.addFilterList(entry);
        } else {
            // Outside add mode only the prefix-list name changes, because initialize disables
            // process, area and direction when editing.
            entry.setFilterPrefix(plv.getName());
        }
        return true;
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#isCancelAllowed()    */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#getHelpId()    */
    @Override
    public String getCaption() {
        return "ae_filtering_entry";
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#getEditedValue()    */
    @Override
    public AreaFilterList getEditedValue() {
        return entry;
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#getComponent2()    */
    @Override
    public OspfAreaPanel getComponent2() {
        return form;
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#initialize(int, java.lang.Object, java.lang.Object)    */
    @Override
    public void initialize(int mode, Object value, Object config) {
        this.mode = mode;
        ospfConfig = (OspfProcessTable) config;
        firewall = ospfConfig.getFirewall();

        // Only processes with at least one interface are offered, since populateFilterEntries
        // lists areas taken from the process's interfaces.
        for (OspfProcess process : ospfConfig) {
            if (0 != process.getInterfaceCount()) {
                form.processIdField.getComboBox().addItem(process.getProcessId());
            }
        }
        // Must come after the firewall assignment above, because reloadPrefixLists reads the
        // prefix lists from the firewall.
        reloadPrefixLists();
        for (FilterDirection fd : FilterDirection.values()) {
            form.trafficDirectionField.getComboBox().addItem(fd);
        }
        if (mode == 2) {
            this.entry = (AreaFilterList) value;
            // Cloned before any form field is set, so the snapshot holds the entry exactly as it
            // was received.
            originalEntry = (AreaFilterList) entry.clone();
            // Process, area and direction identify the filter, so they are shown but disabled when
            // editing; only the prefix list stays editable.
            form.processIdField.setEnabled(false);
            form.areaIdField.setEnabled(false);
            form.trafficDirectionField.setEnabled(false);
            form.processIdField.setValue(
                    originalEntry.getOwnerNumber());
            form.areaIdField.setValue(
                    originalEntry.getOwnerProcessId()
            );
            // Looks up the prefix-list object by its stored name so that the combo can select the
            // matching item.
            form.prefixListCombo.setSelectedItem(firewall.
                    getExtraSettings().getPrefixLists().getEntry(
                    originalEntry.getFilterPrefix()));
            form.trafficDirectionField.
                    setValue(FilterDirection.
                            fromValue(originalEntry.getDirection()));
        }
    }

    /** @see com.cisco.pdm.config.widgets.table.EditableItem#reset()    */
    @Override
    public void reset() {
    }

    private void openPrefixListDialog(){
        PrefixRulesPanel plob = new PrefixRulesPanel(context, true);
        plob.setFirewall(firewall);
        JComboBox prefixListCombo = form.prefixListCombo;
        PrefixList2 prefixList = (PrefixList2) prefixListCombo.getSelectedItem();
        if (prefixList != null) {
            plob.selectPrefix(prefixList);
        }

        // onShow and reloadPrefixLists run before the result code is checked, so lists added or
        // removed in the dialog reach the combo even after Cancel; only OK changes the selection.
        int resultCode = ConfirmDialog.showOkCancel(
                form, "Configure Prefix Lists", plob, plob);
        plob.onShow();
        reloadPrefixLists();
        if (resultCode == ConfirmDialog.RESULT_OK) {
            PrefixList2 selectedPrefix = plob.getSelectedPrefix();
            if (selectedPrefix != null) {
                prefixListCombo.setSelectedItem(selectedPrefix);
            }
        }
    }

    /**
     * Called from the process combo listener. It replaces the previous process's areas with the
     * area id of every interface of process pid.
     */
    private void populateFilterEntries(int pid) {
        JComboBox addressIdCombo = form.areaIdField.getComboBox();
        addressIdCombo.removeAllItems();
        OspfProcess process = ospfConfig.getProcess(pid);
        AreaConfig[] areaConfigs = process.getInterfaces();
        for (AreaConfig areaConfig : areaConfigs) {
            addressIdCombo.addItem(areaConfig.getAreaId());
        }
    }

    private void reloadPrefixLists(){
        JComboBox prefixListCombo = form.prefixListCombo;
        // Saved because removeAllItems below clears the selection; it is selected again after the
        // rebuild.
        PrefixList2 selectedPrefix = (PrefixList2) prefixListCombo.getSelectedItem();
        List p =new ArrayList();
        for (PrefixList2 prefix : firewall.getExtraSettings().getPrefixLists()){
            p.add(prefix);
        }
        // Sorts by name, ignoring case: for example, names b, A, c are listed as A, b, c.
        Collections.sort(p,new Comparator<PrefixList2>(){
            @Override
            public int compare(PrefixList2 o1,PrefixList2 o2){
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        prefixListCombo.removeAllItems();
        for (PrefixList2 prefixList2 : (List<PrefixList2>) p) {
            prefixListCombo.addItem(prefixList2);
        }
        if(selectedPrefix!=null){
            prefixListCombo.setSelectedItem(selectedPrefix);
        }
    }
}

