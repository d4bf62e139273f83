/*
 * Edits the advanced settings of one Ospfv3Process in an OspfProcessPanel form. The constructor
 * wires the enable rules between check boxes, loads the process values into the fields, and builds
 * a passive-interface table with one row per active unit. isActive validates the form, shows
 * collected warnings, and only then writes every value back into the process, so a failed check
 * leaves the process unchanged. Where a number field's getIntValue is negative, isActive stores a
 * default in its place. In the passive table a null per-interface value makes the row follow the
 * global passive box.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.timezone.UiUtil;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.RangeTarget;
import com.cisco.pdm.pdmdata.routemap.RouteMap;
import com.cisco.pdm.routemap.RouteMapTable;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TableUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JTable;

final class Ospfv3ProcessAdvancedPanel extends OspfConfigPanel
{
    /**
     * Kept for the route map chooser opened from the manage button.
     */
    private final ManagerApplet context;

    private final OspfProcessPanel form;
    private final EnhancedTable interfaceTable;
    private final PassiveInterfaceTableModel passiveModel;

    /**
     * The process being edited: its values fill the form, and isActive writes back into it.
     */
    private final Ospfv3Process process;

    public Ospfv3ProcessAdvancedPanel (Ospfv3Process process,
            ManagerApplet context)
    {
        this.context = context;
        this.process = process;
        form = new OspfProcessPanel(context);

        // The detail box is enabled only while adjacency logging is selected; isActive likewise
        // writes the detail flag only when logging is on.
        form.logAdjacencyBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                form.includeDetailsBox.setEnabled(e.getStateChange() ==
                        ItemEvent.SELECTED);
            }
        });

        // Turning default-route origination on or off enables or disables the always-advertise,
        // metric, metric type, route map and manage controls together.
        form.generateDefaultRouteBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                setInterfaceControlsEnabled(e.getStateChange() ==
                    ItemEvent.SELECTED);
            }
        });

        // The manage button opens the route map chooser through chooseInterface.
        form.manageButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                chooseInterface();
            }
        });

        // Both dependents start disabled because ItemListeners fire only on a change; the
        // setSelected calls below that turn a box on fire SELECTED and enable them, which is why
        // the listeners are registered before the values are loaded.
        form.includeDetailsBox.setEnabled(false);
        setInterfaceControlsEnabled(false);

        interfaceTable = form.passiveInterfaceList;
        interfaceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        interfaceTable.setVisibleRows(3);

        // Metric types are added before setSelectedItem is called on this box further down, so the
        // process's type is in the list when it is selected.
        for (int metricType : Ospfv3Process.DEFAULT_METRIC_TYPES)
        {
            form.metricTypeBox.addItem(metricType);
        }

        // Fills the route map box with the placeholder and the device's route maps before the
        // process's route map is selected below.
        refreshInterfaceCombo();

        form.processLabel.setText(Integer.toString(process.getProcessId()));

        // A router ID is either a cluster pool or an address prefix; with none set, the router ID
        // panel keeps its initial state.
        if (process.hasRouterId())
        {
            RangeTarget range = process.getRouterId();
            if (range.isClusterPool())
            {
                form.routerIdPanel.setPool(range.getClusterPool());
            }
            else
            {
                form.routerIdPanel.setAddress(range.getPrefix());
            }
        }

        form.logAdjacencyBox.setSelected(process.isLogAdjacencyChanges());
        form.includeDetailsBox.setSelected(
            process.isLogAdjacencyChangesDetail());
        form.interAreaField.setIntValue(process.getDistanceInterArea());
        form.intraAreaField.setIntValue(process.getDistanceIntraArea());
        form.externalDistanceField.setIntValue(process.getDistanceExternal());
        form.lsaArrivalField.setIntValue(process.getLsaArrival());
        form.lsaFloodPacingField.setIntValue(process.getPacingFlood());
        form.lsaGroupPacingField.setIntValue(process.getPacingLsaGroup());
        form.lsaRetransmitField.setIntValue(process.getPacingRetransmission());
        form.lsaThrottleInitialField.setIntValue(
            process.getThrottleLsaInitial());
        form.lsaThrottleMinHoldField.setIntValue(process.getThrottleLsaHold());
        form.lsaThrottleMaxWaitField.setIntValue(process.getThrottleLsaMax());
        form.spfInitialField.setIntValue(process.getThrottleSpfInitial());
        form.spfMinHoldField.setIntValue(process.getThrottleSpfHold());
        form.spfMaxWaitField.setIntValue(process.getThrottleSpfMax());

        form.generateDefaultRouteBox.setSelected(
            process.isDefaultInformationOriginate());
        form.alwaysAdvertiseBox.setSelected(
            process.isDefaultInformationAlways());
        form.metricField.setIntValue(process.getDefaultMetric());
        form.metricTypeBox.setSelectedItem(process.getMetricType());
        // With no route map the placeholder text is selected, and isActive maps that text back to
        // null.
        form.routeMapBox.setSelectedItem(process.hasRouteMap() ?
            process.getRouteMap() : "-- None --");

        form.globalPassiveBox.setSelected(
            process.getPassiveInterfaceDefault());
        // One row per active unit, in the order getActiveUnits returns them, carrying that
        // interface's passive setting from the process; the row holds a Boolean, so null can stand
        // for no per-interface override.
        Vector rows = new Vector();
            FirewallInterface[] interfaces =
                process.getFirewall().getActiveUnits();
            for (FirewallInterface inf : interfaces)
        {
            String name = inf.getNameIf();
            rows.add(new PassiveInterfaceRow(name,
                process.getPassiveInterface(name)));
        }
        passiveModel = new PassiveInterfaceTableModel(rows);
        interfaceTable.setModel(passiveModel);
        // Columns are sized to fit their contents once the model is in place.
        interfaceTable.setColumnWidths(TableUtils
            .autoResizeAllColumns(interfaceTable, true));

        // Registered only after the box's initial setSelected and after passiveModel exists;
        // changing the global setting later discards every per-interface override so all rows
        // follow the new default.
        form.globalPassiveBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                passiveModel.clearOverrides();
            }
        });
    }

    /**
     * Enables or disables the controls that belong to default-route origination; the same
     * selection decides in isActive whether their values are validated and stored.
     */
    private void setInterfaceControlsEnabled(boolean enabled)
    {
        form.alwaysAdvertiseBox.setEnabled(enabled);
        form.metricField.setEnabled(enabled);
        form.metricTypeBox.setEnabled(enabled);
        form.routeMapBox.setEnabled(enabled);
        form.manageButton.setEnabled(enabled);
    }

    @Override
    public OspfProcessPanel buildPanel()
    {
        return form;
    }

    /**
     * Opens the route map chooser with the current choice, rebuilds the combo from the device's
     * current route maps, and then selects the returned name when it is neither null nor the
     * placeholder.
     */
    private void chooseInterface()
    {
        String selectedItem = (String) form.routeMapBox.getSelectedItem();
        String chosen = RouteMapTable.chooseRouteMap(context, selectedItem);
        refreshInterfaceCombo();

        if ((chosen != null) && (chosen != "-- None --"))
        {
            form.routeMapBox.setSelectedItem(chosen);
        }
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption() {
        return "edit_ospfv3_process_advanced_properties";
    }

    /**
     * Returns true only after every check passes and all values are written to process; each
     * failure shows an error focused on the offending field and returns false with process
     * untouched. Checks run in order: router ID, router ID overlap with other processes, field
     * ranges, then throttle ordering.
     */
    @Override
    public boolean isActive()
    {
        Component component = null;
        RangeTarget range = null;

        // With neither ADDRESS nor CLUSTER_POOL selected, range stays null: the overlap check is
        // skipped and null is stored as the router ID holder.
        switch (form.routerIdPanel.getSelectedType())
        {
            case ADDRESS:
                component = form.routerIdPanel.addressField;
                try
                {
                    NetworkObject address =
                        (NetworkObject)form.routerIdPanel.addressField
                        .parseAddress(0);
                    // An address that parses but is the any address is rejected, and the message
                    // names the field by getName().
                    if (address.getHost().isAnyAddress())
                    {
                        MessageDialogs.showErrorAndFocus(this, component,
                            "The " + component.getName() + " is invalid.");
                        return false;
                    }
                    range = new RangeTarget(address);
                }
                catch (IllegalArgumentException e)
                {
                    // Parse failures carry their own message, which is shown as is.
                    MessageDialogs.showErrorAndFocus(form, component,
                        e.getMessage());
                    return false;
                }
                break;
            case CLUSTER_POOL:
                component = form.routerIdPanel.poolField;
                try
                {
                    IpLocalPool pool =
                        form.routerIdPanel.poolField.getSelectedPool();
                    range = new RangeTarget(pool);
                }
                catch (IllegalArgumentException e)
                {
                    MessageDialogs.showErrorAndFocus(form, component,
                        e.getMessage());
                    return false;
                }
                break;
        }

        if (range != null)
        {
            // A router ID clashes when another process of the same owner has one whose coversRange
            // accepts the new range; the process being edited is skipped by reference, so its own
            // router ID never counts against it.
            for (Ospfv3Process othProcess : process.getOwner())
            {
                if ((othProcess != process) && othProcess.hasRouterId() &&
                    othProcess.getRouterId().coversRange(range))
                {
                    MessageDialogs.showErrorAndFocus(this, component,
                        "The " + component.getName() +
                        " is in use by another process.");
                    return false;
                }
            }
        }

        // Each range check runs only on a non-empty field, and an empty field skips it; for
        // example, the distances must be 1 to 254 and LSA arrival 0 to 600000.
        if (!form.interAreaField.isEmpty2() &&
            !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.interAreaField, 1, 254)) { return false; }
        if (!form.intraAreaField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.intraAreaField, 1, 254)) { return false; }
        if (!form.externalDistanceField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.externalDistanceField, 1, 254)) { return false; }
        if (!form.lsaArrivalField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaArrivalField, 0, 600000)) { return false; }
        if (!form.lsaFloodPacingField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaFloodPacingField, 5, 100)) { return false; }
        if (!form.lsaGroupPacingField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaGroupPacingField, 10, 1800)) { return false; }
        if (!form.lsaRetransmitField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaRetransmitField, 5, 200)) { return false; }
        if (!form.lsaThrottleInitialField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaThrottleInitialField, 0, 600000)) { return false; }
        if (!form.lsaThrottleMinHoldField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaThrottleMinHoldField, 1, 600000)) { return false; }
        if (!form.lsaThrottleMaxWaitField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.lsaThrottleMaxWaitField, 1, 600000)) { return false; }
        if (!form.spfInitialField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.spfInitialField, 1, 600000)) { return false; }
        if (!form.spfMinHoldField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.spfMinHoldField, 1, 600000)) { return false; }
        if (!form.spfMaxWaitField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.spfMaxWaitField, 1, 600000)) { return false; }

        boolean selected = form.generateDefaultRouteBox.isSelected();

        // The metric is checked only while default-route origination is selected, because it is
        // stored only then.
        if (selected && !form.metricField.isEmpty2() &&
                !MessageDialogs.validateIntegerFieldWithDefault(this,
            form.metricField, 0, 16777214)) { return false; }

        // Throttle values must rise from initial to min hold to max wait; the validator collects a
        // warning for each value raised to keep that order.
        InputValidator validator = new InputValidator();

        // A negative reading is replaced by a default: 0 for the LSA initial delay, and 5000 for
        // LSA min hold and max wait.
        int lsaThrottleInitial = form.lsaThrottleInitialField.getIntValue();
        if (lsaThrottleInitial < 0)
        {
            lsaThrottleInitial = 0;
        }
        int lsaThrottleMinHold = form.lsaThrottleMinHoldField.getIntValue();
        if (lsaThrottleMinHold < 0)
        {
            lsaThrottleMinHold = 5000;
        }
        // Example: an initial delay of 8000 with min hold reading negative gives min hold 5000,
        // which is below 8000, so min hold becomes 8000, its field is updated and a warning is
        // recorded.
        if (lsaThrottleMinHold < lsaThrottleInitial)
        {
            validator.addWarningField(form.lsaThrottleMinHoldField,
                form.lsaThrottleMinHoldField.getName() + " cannot be less " +
                "than " + form.lsaThrottleInitialField.getName() + ".  " +
                "It has been changed to " + lsaThrottleInitial + '.');
            lsaThrottleMinHold = lsaThrottleInitial;
            form.lsaThrottleMinHoldField.setIntValue(lsaThrottleMinHold);
        }
        int lsaThrottleMaxWait = form.lsaThrottleMaxWaitField.getIntValue();
        if (lsaThrottleMaxWait < 0)
        {
            lsaThrottleMaxWait = 5000;
        }
        // Max wait is compared with min hold after any raise above, so the order holds across all
        // three values; continuing the example, a max wait of 5000 is raised to 8000.
        if (lsaThrottleMaxWait < lsaThrottleMinHold)
        {
            validator.addWarningField(form.lsaThrottleMaxWaitField,
                form.lsaThrottleMaxWaitField.getName() + " cannot be less " +
                "than " + form.lsaThrottleMinHoldField.getName() + ".  " +
                "It has been changed to " + lsaThrottleMinHold + '.');
            lsaThrottleMaxWait = lsaThrottleMinHold;
            form.lsaThrottleMaxWaitField.setIntValue(lsaThrottleMaxWait);
        }

        // SPF throttling repeats the same ordering, with defaults of 5000 for the initial delay
        // and 10000 for min hold and max wait.
        int spfInitial = form.spfInitialField.getIntValue();
        if (spfInitial < 0)
        {
            spfInitial = 5000;
        }
        int spfMinHold = form.spfMinHoldField.getIntValue();
        if (spfMinHold < 0)
        {
            spfMinHold = 10000;
        }
        if (spfMinHold < spfInitial)
        {
            validator.addWarningField(form.spfMinHoldField,
                form.spfMinHoldField.getName() + " cannot be less " +
                "than " + form.spfInitialField.getName() + ".  " +
                "It has been changed to " + spfInitial + '.');
            spfMinHold = spfInitial;
            form.spfMinHoldField.setIntValue(spfMinHold);
        }
        int spfMaxWait = form.spfMaxWaitField.getIntValue();
        if (spfMaxWait < 0)
        {
            spfMaxWait = 10000;
        }
        if (spfMaxWait < spfMinHold)
        {
            validator.addWarningField(form.spfMaxWaitField,
                form.spfMaxWaitField.getName() + " cannot be less " +
                "than " + form.spfMinHoldField.getName() + ".  " +
                "It has been changed to " + spfMinHold + '.');
            spfMaxWait = spfMinHold;
            form.spfMaxWaitField.setIntValue(spfMaxWait);
        }

        // Collected warnings are shown together here; when show returns false nothing below runs
        // and the process keeps its old values.
        if (!validator.show(form))
        {
            return false;
        }

        // From here on the form is committed to process, and range may be null as noted above.
        process.setRouterIdHolder(range);

        boolean logAdjacency = form.logAdjacencyBox.isSelected();
        process.setLogAdjacencyChanges(logAdjacency);

        // With logging off the detail flag is not written, so the process keeps its previous
        // detail value.
        if (logAdjacency)
        {
            process.setLogAdjacencyChangesDetail(
                form.includeDetailsBox.isSelected());
        }

        // Negative readings fall back to defaults: 110 for each distance, 1000 for LSA arrival, 33
        // for flood pacing, 240 for group pacing and 66 for retransmission.
        int interArea = form.interAreaField.getIntValue();
        process.setDistanceInterArea((interArea < 0) ? 110 : interArea);

        int intraArea = form.intraAreaField.getIntValue();
        process.setDistanceIntraArea((intraArea < 0) ? 110 : intraArea);

        int externalDistance = form.externalDistanceField.getIntValue();
        process.setDistanceExternal(
            (externalDistance < 0) ? 110 : externalDistance);

        int lsaArrival = form.lsaArrivalField.getIntValue();
        process.setLsaArrival((lsaArrival < 0) ? 1000 : lsaArrival);

        int lsaFloodPacing = form.lsaFloodPacingField.getIntValue();
        process.setPacingFlood((lsaFloodPacing < 0 ) ? 33 : lsaFloodPacing);

        int lsaGroupPacing = form.lsaGroupPacingField.getIntValue();
        process.setPacingLsaGroup((lsaGroupPacing < 0) ? 240 : lsaGroupPacing);

        int lsaRetransmit = form.lsaRetransmitField.getIntValue();
        process.setPacingRetransmission((lsaRetransmit < 0) ? 66 :
            lsaRetransmit);

        // The throttle values stored are the ones adjusted by the ordering checks above.
        process.setThrottleLsaInitial(lsaThrottleInitial);

        process.setThrottleLsaHold(lsaThrottleMinHold);

        process.setThrottleLsaMax(lsaThrottleMaxWait);

        process.setThrottleSpfInitial(spfInitial);

        process.setThrottleSpfHold(spfMinHold);

        process.setThrottleSpfMax(spfMaxWait);

        process.setDefaultInformationOriginate(selected);

        // Default-route details are written only while origination is selected; otherwise the
        // earlier always flag, metric, metric type and route map stay in process.
        if (selected)
        {
            process.setDefaultInformationAlways(
                form.alwaysAdvertiseBox.isSelected());

            int metric = form.metricField.getIntValue();
            process.setDefaultMetric((metric < 0) ? 10 : metric);


            // The cast relies on the box holding only the Integer metric types added in the
            // constructor.
            process.setMetricType((Integer)form.metricTypeBox
                .getSelectedItem());

            Object selectedItem = form.routeMapBox.getSelectedItem();
            // The placeholder text is stored as null, meaning no route map.
            process.setRouteMap((selectedItem == "-- None --") ? null :
                (String)selectedItem);
        }

        // The global default is stored before each row's own value, and a row left without an
        // override passes null.
        process.setPassiveInterfaceDefault(form.globalPassiveBox.isSelected());
        for (PassiveInterfaceRow row : passiveModel.getRows())
        {
            process.setPassiveInterface(row.getInterfaceName(), row.getPassive());
        }

        return true;
    }

    /**
     * Rebuilds the route map list with the placeholder first and then each route map of the
     * device, calls UiUtil.fitDialog, and reselects the earlier choice when there was one.
     */
    private void refreshInterfaceCombo()
    {
        Object selectedItem = form.routeMapBox.getSelectedItem();

        form.routeMapBox.removeAllItems();
        form.routeMapBox.addItem("-- None --");

        for (RouteMap routeMap : process.getFirewall().getRouteMaps())
        {
            form.routeMapBox.addItem(routeMap.getName());
        }

        UiUtil.fitDialog(form.routeMapBox);

        if (selectedItem != null)
        {
            form.routeMapBox.setSelectedItem(selectedItem);
        }
    }

    /**
     * One passive-interface table row; passive is a Boolean so that null can be held, and
     * getValueAt resolves a null against the global box.
     */
    private static final class PassiveInterfaceRow
    {
        private final String interfaceName;
        private Boolean passive;

        public PassiveInterfaceRow(String interfaceName, Boolean passive)
        {
            this.interfaceName = interfaceName;
            this.passive = passive;
        }

        public String getInterfaceName()
        {
            return interfaceName;
        }

        public Boolean getPassive()
        {
            return passive;
        }

        public void setPassive(Boolean passive)
        {
            this.passive = passive;
        }
    }

    private final class PassiveInterfaceTableModel
        extends VectorTableModel<PassiveInterfaceRow>
    {
        private static final int COLUMN_PASSIVE = 0;
        private static final int COLUMN_INTERFACE = 1;

        public PassiveInterfaceTableModel (
            Vector<PassiveInterfaceRow> rows)
        {
            super(rows,
                "Passive",
                "Interface");
        }

        /**
         * Drops every override and fires a data change so the table redraws each check box from
         * the global box.
         */
        public void clearOverrides()
        {
            for (PassiveInterfaceRow row : rows)
            {
                row.setPassive(null);
            }

            fireTableDataChanged();
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            switch (columnIndex)
            {
            case COLUMN_PASSIVE:
                return Boolean.class;
            case COLUMN_INTERFACE:
                return String.class;
            default:
                return super.getColumnClass(columnIndex);
            }
        }

        @Override
        public EditorContext getEditorContextAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex)
            {
            case COLUMN_PASSIVE:
                return BooleanCheckBoxCellEditor.CONTEXT;
            default:
                return super.getEditorContextAt(rowIndex, columnIndex);
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            PassiveInterfaceRow row = getRowAt(rowIndex);

            switch (columnIndex)
            {
            case COLUMN_PASSIVE:
                // no per-interface value: follow the global default
                Boolean passive = row.getPassive();
                return (passive == null) ?
                    form.globalPassiveBox.isSelected() : passive.booleanValue();
            case COLUMN_INTERFACE:
                return row.getInterfaceName();
            default:
                return null;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Only the passive column can be edited; interface names are fixed.
            switch (columnIndex)
            {
            case COLUMN_PASSIVE:
                return true;
            default:
                return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            PassiveInterfaceRow row = getRowAt(rowIndex);

            switch (columnIndex)
            {
            case COLUMN_PASSIVE:
                // Any edit stores an explicit Boolean, so the row stops following the global
                // default, even when the value matches it, until clearOverrides runs.
                row.setPassive((Boolean)aValue);
                break;
            }
        }
    }
}

