/*
 * Table model that lists each HTTP redirection entry of the current device, with a check box
 * showing whether a user certificate is required on that interface. loadInterfaces copies the
 * entries from the device's context manager into rows. getValueAt shows the box as checked when an
 * entry's port is not -1, and setValueAt writes either -1 or the WebVPN port back into the entry
 * itself. Only the second column can be edited, and it uses a check-box editor context. After each
 * applied change, the dependent component is enabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.HttpRedirection;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

class InterfaceCertTableModel extends VectorTableModel {
    
    /**
     * Column indexes used by getValueAt, setValueAt and isCellEditable.
     */
    protected static final int COLUMN_NAME      = 0;
    protected static final int COLUMN_ENABLED   = 1;
    
    /**
     * Enabled after every change that setValueAt applies; it may be null.
     */
    protected JComponent dependentComponent;
    /**
     * Parent of the warning dialog in setValueAt; it is read only when that warning is shown.
     */
    protected ClientCertificatePanel ownerWindow;
    
    /* Create an empty TableModel
     */
    public InterfaceCertTableModel(JComponent dc) {
        super();
        
        setColumnNames("Interface", "User Certificate Required");
        
        dependentComponent = dc;
    }
    
    public void loadInterfaces() {
        KeyedCollection redirectEntries = MainFrameController.currentDevice().getFeatureConfig().getContextManager();
        
        Vector<HttpRedirection> rows = new Vector<HttpRedirection>();
        
        // Rows are collected into a new Vector and passed to setRows in one call, which replaces
        // any earlier rows.
        for(Enumeration<HttpRedirection> e = redirectEntries.getValueEnumeration(); e.hasMoreElements();) {
	    	HttpRedirection entry = e.nextElement();
            
            rows.addElement(entry);
	    }
        
        /* Associated TableModel is refreshed */
        setRows(rows);
    }

    @Override
    public Object getValueAt(int row, int col)
    {
        HttpRedirection entry = (HttpRedirection)getRowAt(row);
        
        switch(col) {            
        case COLUMN_NAME:
            return entry.getName();

        case COLUMN_ENABLED:
            // A port of -1 means no certificate is required; any other port shows the box as
            // checked.
            return (entry.getPort() != -1 ? new Boolean(true) : new Boolean(false));
        }
        
        // Any other column index yields an empty string.
        return "";
    }
 
    @Override
    public void setValueAt(Object obj, int row, int col)
    {
        HttpRedirection entry = (HttpRedirection)getRowAt(row);
        
        boolean useCertificate = ((Boolean)obj).booleanValue();
        int newPort = -1;

        int httpsPort = MainFrameController.currentDevice().getHttpServerPort();
        int webVpnPort = MainFrameController.currentDevice().getWebvpnConfig().getPort();

        // The warning appears only when the box actually changes state and the HTTPS server and
        // WebVPN use the same port. For example, with the entry port at -1, the box newly checked
        // and both ports at 443, the dialog reads "Enabling ... enable". Choosing anything other
        // than OK returns without changing the entry.
        if((useCertificate != (entry.getPort() != -1)) && (httpsPort == webVpnPort)) {
            String enableStr = (entry.getPort() != -1) ? "Disabling" : "Enabling";
            String disableStr = (entry.getPort() != -1) ? "disable" : "enable";
            String warningStr = AsdmDeviceUtils.getProductName() + " and WebVPN both are configured on the same port " + webVpnPort + 
                                ". " + enableStr + " certificate requirement on interface " + 
                                entry.getName() + " for " + AsdmDeviceUtils.getProductName() + 
                                " will also " + disableStr + " certificate requirement for WebVPN on the " +
                                "same interface. \n" + WebVpnPortPanel.portConflictWarning;
            
            int ret = FrameDialog.showOptionResultFull(ownerWindow.getTable(),
                                        "Same Port Warning", warningStr, 
                                        1, 
                                        "Yes", "No",
                                        null, null, null);

            if(ret != FrameDialog.RESULT_OK) { return; }
        }
        
        if (useCertificate) {
            // Enabling stores the WebVPN port, not the HTTPS server port, as the entry's port;
            // unchecking leaves newPort at -1.
            newPort = MainFrameController.currentDevice().getWebvpnConfig().getPort();
        }
        
        entry.setPort(newPort);
        
        // The dependent component is enabled only after the port has been written, and never when
        // the warning is declined.
        if(dependentComponent != null) {
            dependentComponent.setEnabled(true);
        }
    }
    
    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        EditorContext context = null;
        
         //if cell not editable then return null
        if(isCellEditable(row, col)) {
            // Editable cells get the check-box editor context; all other cells get null.
            context = BooleanCheckBoxCellEditor.CONTEXT;
        }
        
        return context;
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        boolean isEditable = false;
              
        // Only COLUMN_ENABLED is editable; the name column never is.
        switch(col) {
        case COLUMN_ENABLED:
            isEditable = true;
            break;
        }
        
        return isEditable;
    }
}
