/*
 * Dialog page that edits one NetFlow flow event: a combo of event types and a table of the
 * device's collectors with a check column. loadFlowEvent fills the form from an event, or from
 * defaults when the event is null. The Manage button opens the collector editor, then reloads the
 * table and keeps the current checks. isActive builds a new NetflowExport from the form, and
 * getFlowEvent then returns it. The table model holds two parallel vectors, collectors and
 * checked, which loadCollectors clears and refills together.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.config.NetflowSettings;
import com.cisco.pdm.pdmdata.policy.NetflowExport;
import com.cisco.pdm.syslog.ui.NetFlowPage;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Add/edit dialog content of one NetFlow flow event of a rule: the event type and the collectors
 * the events go to, chosen from the device's NetFlow collectors (Manage... edits those).
 */
class NetflowCollectorsPage implements ReorderableItems, ActionListener {
    final FlowCollectorPanel form = new FlowCollectorPanel();
    private final ManagerApplet context;
    private final CollectorTableModel model = new CollectorTableModel();
    private NetflowExport flowEvent;

    NetflowCollectorsPage(ManagerApplet context) {
        this.context = context;
        // Items are added in EVENT_TYPE_NAMES order, so a combo index serves directly as the event
        // type number in loadFlowEvent and isActive.
        for (int i = 0; i < FlowEventTypeTableModel.EVENT_TYPE_NAMES.length; i++) {
            form.eventTypeCombo.addItem(FlowEventTypeTableModel.EVENT_TYPE_NAMES[i]);
        }
        form.collectorTable.setModel(model);
        form.manageButton.addActionListener(this);
    }

    /** A null event starts a new one ("-- All --", no collectors). */
    void loadFlowEvent(NetflowExport event) {
        flowEvent = event;
        form.eventTypeCombo.setSelectedIndex(event == null ? NetflowExport.EVENT_ALL : event.getEventType());
        loadCollectors(event == null ? new Vector<NetflowSettings.NetflowCollector>() : event.getDestinations());
    }

    NetflowExport getFlowEvent() {
        return flowEvent;
    }

    /** Lists every collector of the device, checked when it is in the given destinations. */
    private void loadCollectors(java.util.List<NetflowSettings.NetflowCollector> selected) {
        model.collectors.clear();
        model.checked.clear();
        // Rows are rebuilt from the current device on every load. A collector is checked only if
        // the selected list contains an equal object, and collectors the list does not hold appear
        // unchecked.
        for (Object o : MainFrameController.currentDevice().getSystemSettings().getNetflowSettings().getCollectors().getObjects()) {
            NetflowSettings.NetflowCollector collector = (NetflowSettings.NetflowCollector) o;
            model.collectors.add(collector);
            model.checked.add(Boolean.valueOf(selected.contains(collector)));
        }
        model.fireTableDataChanged();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The checks are copied before the editor runs because loadCollectors clears both vectors.
        // After editing, collectors that still match a copied one stay checked.
        Vector<NetflowSettings.NetflowCollector> selected = new Vector<NetflowSettings.NetflowCollector>();
        for (int i = 0; i < model.collectors.size(); i++) {
            if (model.checked.get(i).booleanValue()) {
                selected.add(model.collectors.get(i));
            }
        }
        NetFlowPage.editCollectors(context, null);
        loadCollectors(selected);
    }

    /** Builds the edited event from the form. */
    @Override
    public boolean isActive() {
        // Each call replaces flowEvent with a new object instead of changing the loaded one, and
        // adds the destinations in table order. It always returns true, so the form never blocks
        // leaving the page.
        flowEvent = new NetflowExport(form.eventTypeCombo.getSelectedIndex());
        for (int i = 0; i < model.collectors.size(); i++) {
            if (model.checked.get(i).booleanValue()) {
                flowEvent.addDestination(model.collectors.get(i));
            }
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "netflow_collectors";
    }

    /** One row per collector: whether events go to it, and its address, interface and port. */
    static class CollectorTableModel extends AbstractTableModel {
        static final String[] COLUMN_NAMES = {"Send", "Collector", "Interface", "UDP Port"};
        final Vector<NetflowSettings.NetflowCollector> collectors = new Vector<NetflowSettings.NetflowCollector>();
        /**
         * Entry i belongs to collectors.get(i); both vectors keep the same length.
         */
        final Vector<Boolean> checked = new Vector<Boolean>();

        @Override
        public int getRowCount() {
            return collectors.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // A Boolean column class lets a Swing JTable show column 0 as a check box.
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The column argument is ignored because isCellEditable allows editing only in column
            // 0.
            checked.set(row, (Boolean) value);
        }

        @Override
        public Object getValueAt(int row, int column) {
            NetflowSettings.NetflowCollector collector = collectors.get(row);
            switch (column) {
            case 0:
                return checked.get(row);
            case 1:
                return collector.getHost();
            case 2:
                return collector.getInterfaceName();
            default:
                // Column 3 (the port) falls to the default branch and becomes a String, which
                // matches getColumnClass.
                return String.valueOf(collector.getPort());
            }
        }
    }
}
