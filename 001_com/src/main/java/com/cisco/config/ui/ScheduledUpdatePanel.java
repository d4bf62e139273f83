/*
 * Shows the scheduled-update status: a global status line, the update frequency and a
 * per-component table, all read from the handler registered as "ScheduledUpdate". The panel
 * registers with the shared monitor connection, so besides loading on open it reloads whenever
 * setIndex receives the refresh index. The panel is read-only; its configure button links to a
 * page built from the manager's base URL.
 */
package com.cisco.config.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.monitor.connection.HandlerRegistry;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.update.info.ComponentRecord;
import com.cisco.update.info.ScheduledUpdateHandler;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.net.URL;

public class ScheduledUpdatePanel extends PanelController
        implements MetricSource {


    private SoftwareUpdatesPanel view = null;
    private String urlString = "";
    /**
     * Constructor.
     */
    public ScheduledUpdatePanel(TabPage galaxyTab, ManagerApplet mgr) {

        super(galaxyTab, mgr);

        view = new SoftwareUpdatesPanel();

        // tableModel is a field initializer, which runs before this constructor body, so it
        // already exists here even though it is declared at the bottom.
        tableModel.setColumnNames("Component", "Scheduled Updates");
        tableModel.setColumnClasses(
        	    VectorTableModel.STRING_CLASS,
                VectorTableModel.STRING_CLASS);
        view.updatesTable.setModel(tableModel);
        MonitorConnection.getSharedInstance().includesSample(this);

        try
        {
            TrendMicroManager license = TrendMicroManager.getInstance(mgr);
            String s = license.getBaseUrl();
            // The base URL gets the entry page and two query parameters appended; if the result is
            // malformed, the exception is printed and the button keeps no URL.
            urlString = s+"alternateEntry.jsp"+"?";
            urlString += "param1=update&"+"param2=scheduled";
            view.configureButton.setUrl(new URL(urlString));
        }
        catch (Exception t)
        {
            t.printStackTrace();
        }

    }

    @Override
    public Container createContent() {
        return view;
    }

    @Override
    public void onOpen() {
        loadSchedule();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
    @Override
    public void setIndex(int index) {
    	if (index == MonitorConnection.REFRESH_INDEX)
    		loadSchedule();
    }

    @Override
    public String getListenerName() {
        return "ScheduledUpdate";
    }
    

    @Override
    public void onClose() {
        // -- hide the Apply/Reset buttons in this panel
        getApplyButton().setVisible(false);
        getResetButton().setVisible(false);
    }

    private void loadSchedule()
    {
    	try{
    		// A missing handler or a failed read is printed, and the previous labels and rows are
    		// left in place.
    		ScheduledUpdateHandler handler = (ScheduledUpdateHandler)HandlerRegistry.findHandler("ScheduledUpdate");
    		view.headerLabel.setText(handler.getGlobalStatus().trim());
    		view.frequencyValueLabel.setText(handler.getFrequency().trim());
    		tableModel.setRows(handler.getComponents());
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }

    VectorTableModel tableModel = new VectorTableModel<ComponentRecord>() {

        @Override
        public Object getValueAt(int row, int col) {

        	// Column 0 shows the component name and column 1 its status; any other column gives an
        	// empty string.
        	ComponentRecord rec = rows.get(row);
            switch (col) {
            case 0:
                return rec.getName();
            case 1:
                return rec.getStatus();
            default:
                return "";
            }
        }
    };


}
