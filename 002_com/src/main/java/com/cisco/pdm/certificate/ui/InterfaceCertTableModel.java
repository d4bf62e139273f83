/*
 * Table model over SslTrustPoint entries. It lists each interface with its ID certificate and,
 * when built for load balancing, its load balancing certificate. setData keeps the full collection
 * but shows only the entries bound to an interface.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.config.SslTrustPoint;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

import java.util.Iterator;
import java.util.Vector;

/**
 * <code>InterfaceCertTableModel</code> handles the interface certificate
 * table.
 */

public class InterfaceCertTableModel extends BoundTableModel {
	
	static final int COLUMN_INTERFACE = 0;
    static final int COLUMN_ID_CERT = 1;    
    static final int COLUMN_LOAD_BALANCING = 2;    
    

    public InterfaceCertTableModel(boolean loadBalancing){        
        // Without load balancing the model sets only two column names, so the
        // COLUMN_LOAD_BALANCING column is not shown.
        if(!loadBalancing)
        setColumnNames("Interface","ID Certificate");
        else
        	setColumnNames("Interface","ID Certificate","Load Balancing Certficate");   
    }
    
    
    /** refills the table from model, skipping entries without interface */
    @Override
    public void setData(KeyedCollection model) {
        // The whole collection is kept in entries, while the rows get only the filtered subset;
        // row indexes refer to that subset.
        this.entries = model;
        Vector local = new Vector();
        
        Iterator iter = model.getObjects().iterator();
        
        while (iter.hasNext()) {
            SslTrustPoint entry = (SslTrustPoint) iter.next();
            // Null and empty interface names are both skipped, so a trustpoint with interface ""
            // does not appear.
            if (entry.getInterfaceName() != null && entry.getInterfaceName().length() != 0)
            	local.add(entry);
        }
        setRows(local);
    }

	@Override
	public Object getValueAt(int row, int column) {
		
		SslTrustPoint sslSettings = (SslTrustPoint) getRowAt(row);
		
		switch(column){
		
			case COLUMN_INTERFACE:
			    return sslSettings.getInterfaceName();
			case COLUMN_ID_CERT:
			    return sslSettings.getTrustPoint();
			case COLUMN_LOAD_BALANCING:
			    return sslSettings.getVpnlbTrustPoint();
			
		}
		// Any other column index gives an empty string.
		return "";
		
	}
	

}
