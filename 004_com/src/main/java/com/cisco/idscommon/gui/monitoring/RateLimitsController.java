/*
 * Drives the rate limits screen. onResult fetches the rate limits into rateLimits, using an empty
 * list if the fetch fails. doAction then writes nine columns per limit, attaches each limit object
 * to column 0, and refreshes the panel's buttons. Add opens a RateLimitDialog. Delete asks for
 * confirmation, then deletes the selected limit and runs the superclass handling. Item events from
 * the table refresh the buttons. Access control is applied once, at construction.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.SensorCtLib;
import com.cisco.idscommon.gui.panels.BusyCursorWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class RateLimitsController extends BusyCursorWorker implements ItemListener {

    public static final String RATE_LIMITS_KEY = "rateLimits";
    public static final String ADD_DENIED_MESSAGE = "You do not have sufficient rights to add Rate Limit.";
    public static final String DELETE_DENIED_MESSAGE = "You do not have sufficient rights to delete Rate Limit.";
    
    private RateLimitsPanel panel;
    /**
     * Null until onResult runs. doAction iterates it, so it relies on onResult having run first.
     */
    private Collection rateLimits = null;

    public RateLimitsController() {
        super(new RateLimitsPanel());
        panel = (RateLimitsPanel)view;
        setupListeners();
    }

    public void onResult(Object result) throws
        Exception {

        //Call Sensorcontroller to get rate limits
        SensorCtLib sensorCTLib = IDSHost.getSensorCTLib();
        try
        {
            rateLimits = sensorCTLib.getRateLimits();
        } 
        catch (Exception ex)
        {
            // Any fetch failure replaces the previous list, so the next doAction shows an empty
            // table.
            rateLimits = Collections.EMPTY_LIST;
            ex.printStackTrace();
        }
    }

    public void doAction() {
        int counter = 0;
        panel.getTable().setUpdatesSuspended(true);

        Iterator iter = rateLimits.iterator();
        SensorCtLib.RateLimit rateLimit;
        PagedTable table = panel.getTable();

        table.clear();

        while(iter.hasNext())
        {
            rateLimit = (SensorCtLib.RateLimit)iter.next();
            // Each cell is written by explicit index, so call order does not matter. The layout is
            // 0 name, 1 limit, 2 port, 3 protocol, 4 burst, 5 window, 6 priority, 7 action, 8
            // description. The limit object is attached to column 0 for getSelectedRateLimit.
            table.setCell(counter, 0, rateLimit.getName(), rateLimit);
            table.setCell(counter, 1, (Object) rateLimit.getLimit());
            table.setCell(counter, 6, (Object) rateLimit.getPriority());
            table.setCell(counter, 2, (Object) rateLimit.getPort());
            table.setCell(counter, 3, (Object) rateLimit.getProtocol());
            table.setCell(counter, 4, (Object) rateLimit.getBurst());
            table.setCell(counter, 5, (Object) rateLimit.getWindow());
            table.setCell(counter, 7, (Object) rateLimit.getAction());
            table.setCell(counter, 8, (Object) rateLimit.getDescription());

            counter++;
        }

        panel.getTable().setUpdatesSuspended(false);
        panel.updateButtons();
    }

    public Object buildRequest() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Add only opens the dialog, and superclass handling is skipped for it. Delete runs
        // superclass handling only after a confirmed delete attempt. Any other source goes
        // straight to the superclass.
        if(source == panel.addButton)
            showAddDialog();
        else
        if (source == panel.deleteButton) {

            int answer = ConfirmDialog.showLevelMessageWithButtons(panel,
                "Delete Rate Limit",
                "Are you sure you want to delete the rate limit?",
                1,
                "Yes", "No",
                null,null,null);

            // Only RESULT_OK proceeds. A failed delete shows the exception message, and superclass
            // handling still runs afterwards.
            if(answer == ConfirmDialog.RESULT_OK)
            {
                try
                {
                	SensorCtLib.RateLimit rateLimit = getSelectedRateLimit();
                    IDSHost.getSensorCTLib().deleteRateLimit(rateLimit);
                }
                catch(Exception exc)
                {
                    MessageDialog.displayMessage(panel, exc.getMessage(), 2);
                }

                super.actionPerformed(e);
            }
        }
        else
            super.actionPerformed(e);
    }

    /**
     * Lets code holding this controller run the superclass handling directly, bypassing the add
     * and delete dispatch above.
     */
    public void actionPerformedDefault(ActionEvent e) {
    	super.actionPerformed(e);
    }

    public void itemStateChanged(ItemEvent e) {
        // Only item events from the table are acted on.
        if(e.getSource() == panel.getTable())
            panel.updateButtons();
    }

    private void showAddDialog() {

        // The dialog receives this controller.
        RateLimitDialog dialog = new RateLimitDialog(this);

        dialog.setDialogTitle("Add Rate Limit");
        dialog.setVisible(true);
    
        SensorCtLib.RateLimit rateLimit = null;
    }

    /**
     * Returns null when the first cell of the selected row does not hold a RateLimit.
     */
    private SensorCtLib.RateLimit getSelectedRateLimit() {

        int selRow = panel.getTable().getSelectedRow();
        Object o = panel.getTable().cellValue(selRow, 0);

        if(o instanceof SensorCtLib.RateLimit)
            return (SensorCtLib.RateLimit)o;
        else
            return null;
    }

    private void setupListeners() {
        // Access flags are applied before the listeners are registered.
        applyAccessControl();
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.getTable().addItemListener(this);
    }

    private void applyAccessControl() {
        IDMSetup idmSetup = IDSHost.getScreenSetup();

        String userRole = IDSHost.getUserRole();

        // A single role, looked up with no control key, governs both buttons. They share one
        // permission result but get separate denial messages.
        String userNeedRole = idmSetup.getControlAccessRole(1, RATE_LIMITS_KEY, null);
        boolean isAllowed = idmSetup.userHasAccessPrivilege(userNeedRole, userRole);
        panel.addButton.setActionEnabled(isAllowed);
        panel.deleteButton.setActionEnabled(isAllowed);
        panel.addButton.setMessage(ADD_DENIED_MESSAGE);
        panel.deleteButton.setMessage(DELETE_DENIED_MESSAGE);
    }
}
