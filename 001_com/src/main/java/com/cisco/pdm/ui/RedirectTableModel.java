/*
 * Table model that lists HTTP redirect settings per interface. It shows one row for every device
 * interface, even when no redirect entry exists for it yet.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.HttpRedirect;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * Redirect table model.
 */
class RedirectTableModel extends BoundTableModel {

    //--- TABLE COLUMNS -----------------------------------------------------------
    private static final int COLUMN_INTERFACE     = 0;
    private static final int COLUMN_HTTP_REDIRECT = 1;
    private static final int COLUMN_HTTP_PORT     = 2;

    RedirectTableModel() {
        super();
        setColumnNames("Interface", "HTTP Redirection", "HTTP Port");
        setColumnClass(COLUMN_HTTP_REDIRECT, redirectClass);
        setColumnClass(COLUMN_HTTP_PORT, portClass);
    }

    /** Override data to add missing interfaces */
    public void setData(KeyedCollection data) {
        // Each interface name that is not a key in data gets a new HttpRedirect added to the
        // passed collection itself, before the rows are bound.
        FirewallInterface ifcs[] = 
            MainFrameController.currentDevice().getFirewallInterfaces();
        
        for (int i = 0; i < ifcs.length; i++) {
            String interName = ifcs[i].getNameIf();
            if (!data.containsKey(interName)) 
                data.add2(new HttpRedirect(interName));
        }
            
        super.setData(data);
    }
    
    public Object getValueAt(int row, int col) {
        HttpRedirect redirect = (HttpRedirect) getRowAt(row);
        switch (col) {
        case COLUMN_INTERFACE:
            return redirect.getInterfaceName();
        case COLUMN_HTTP_REDIRECT:
            // A disabled row shows "No" and an empty port cell, whatever port it holds.
            return redirect.isEnabled() ? "Yes" : "No";
        case COLUMN_HTTP_PORT:
            int port = redirect.getPort();
            return redirect.isEnabled() ? String.valueOf(port) : "";
        default:
            // Any column past the three defined ones reads as empty.
            return "";
        }
    }

}
