/*
 * Shows a three-column table of update components and the time of the last refresh. As a
 * MetricSource, it is told through setIndex when monitor data changes. On DATA_UPDATED it pulls
 * the component list from the registered virus-engine handler and the refresh text from the
 * time-stamp handler. The anonymous VectorTableModel turns each stored ComponentRecord into the
 * name, current version and last-update cells.
 */
package com.cisco.pdm.ui.events;

import com.cisco.update.info.ComponentRecord;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.monitor.connection.TimeStampHandler;
import com.cisco.monitor.connection.VirusEngineHandler;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.monitor2.MetricSource;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class SoftwareUpdatesPanel extends TitledPanel implements MetricSource {
    public static final int COLUMN_COMPONENT = 0;
    public static final int COLUMN_VERSION = 1;
    public static final int COLUMN_LAST_UPDATE = 2;
    private EnhancedTable updateTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(updateTable);
    JLabel refreshNoticeLabel = new JLabel();
    JLabel lastRefreshedLabel = new JLabel();

    public SoftwareUpdatesPanel() {
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        setLayout(null);
        setTitle("Software Updates");
        tableScrollPane.setBounds(new Rectangle(16, 24, 502, 215));
        // The ten-second interval appears only in this label text. The refresh itself is driven by
        // setIndex calls.
        refreshNoticeLabel.setText("This screen refreshes automatically every 10 secs. Last refreshed ");
        refreshNoticeLabel.setBounds(new Rectangle(16, 258, 366, 31));
        lastRefreshedLabel.setText("");
        lastRefreshedLabel.setBounds(new Rectangle(383, 258, 191, 31));
        add(tableScrollPane);
        add(refreshNoticeLabel);
        add(lastRefreshedLabel);
        // updatesTableModel is declared further down, but field initializers run before the
        // constructor body, so it already exists when this method runs.
        updatesTableModel.setColumnNames("Component", "Version", "Last Update");
        updateTable.setColumnWidths(220, 100, 180);
        updateTable.setModel(updatesTableModel);
    }

    @Override
    public void setIndex(int index) {
        // Only DATA_UPDATED triggers a refresh, and other index values are ignored. An exception
        // is printed, and if it happens in the time-stamp step, the rows have already been
        // replaced.
        if (index == MonitorConnection.DATA_UPDATED) {
            try {
                VirusEngineHandler handler =
                        (VirusEngineHandler)HandlerRegistry.findHandler("VirusEngineAndPatternUpdates");
                updatesTableModel.setRows(handler.getComponents());
                TimeStampHandler timeStampHandler = (TimeStampHandler)HandlerRegistry.findHandler("TimeStampTag");
                lastRefreshedLabel.setText(timeStampHandler.getTimeStampText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getListenerName() {
        return "Software Updates";
    }

    /**
     * Each entry in rows is cast to ComponentRecord, so setRows must be given only such records.
     * The column constants above select the field for each cell.
     */
    VectorTableModel updatesTableModel = new VectorTableModel() {
        @Override
        public Object getValueAt(int row, int column) {
            ComponentRecord r = (ComponentRecord)rows.get(row);
            switch(column) {
                case COLUMN_COMPONENT:
                    return r.getName();
                case COLUMN_VERSION:
                    return r.getCurrentVersion();
                case COLUMN_LAST_UPDATE:
                    return r.getLastUpdated();
            }
            // Column numbers outside the three defined ones return an empty string.
            return "";
        }
    };

}
