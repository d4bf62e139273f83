/*
 * Table model for the syslog server list: each row is a SyslogServer, and getValueAt turns its
 * fields into display text per column. The constructor picks the column set once from two device
 * feature checks, so the column count is fixed for the life of the model.
 */
package com.cisco.pdm.syslog;

import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.pdmdata.config.SyslogServerSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SyslogTableModel extends BoundTableModel
{
    /**
     * Column indices, matching the case numbers in getValueAt.
     */
    private static final int COL_INTERFACE = 0;
    
    private static final int COL_IP_ADDRESS = 1;
    
    private static final int COL_PROTOCOL_PORT = 2;
    
    private static final int COL_EMBLEM = 3;
    
    private static final int COL_SECURE = 4;
    
    private static final int COL_REFERENCE_IDENTITY = 5;
    
    private static final int COL_TIMESTAMP = 6;
    
    private static final int COL_ANALYTICS = 7;
    
    SyslogTableModel()
    {
        String[] col = { "Interface", "IP Address", "Protocol/Port", "EMBLEM" };
        
        String[] col1 = { "Interface", "IP Address", "Protocol/Port", "EMBLEM", "Secure" };
        
        String[] col2 = { "Interface", "IP Address", "Protocol/Port", "EMBLEM", "Secure", "Reference Identity" };
        
        String[] col3 = { "Interface", "IP Address", "Protocol/Port", "EMBLEM", "Secure", "Reference Identity", "Timestamp", "Analytics" };
        
        // The columns shown depend on the features the device supports
        setColumnNames(MainFrameController.currentDevice().isFeatureSupported(330)
                                        ? (MainFrameController.currentDevice().isFeatureSupported(510) ? col3 : col2) : col1);
        
        // Classes follow the same selection as the names: five columns without feature 330, six
        // with 330 only, eight with both 330 and 510.
        Class[] classes = MainFrameController.currentDevice().isFeatureSupported(330)
                                                      ? (MainFrameController.currentDevice().isFeatureSupported(510) ? new Class[]{ NAME_CLASS, ADDRESS_CLASS, TEXT_CLASS, TEXT_CLASS, TEXT_CLASS, NAME_CLASS, NAME_CLASS, TEXT_CLASS }
                                                                      : new Class[]{ NAME_CLASS, ADDRESS_CLASS, TEXT_CLASS, TEXT_CLASS, TEXT_CLASS, NAME_CLASS }) : new Class[]{ NAME_CLASS, ADDRESS_CLASS, TEXT_CLASS, TEXT_CLASS, TEXT_CLASS };
        
        setColumnClasses(classes);
    }
    
    @Override
    public Object getValueAt(int row, int columnIndex)
    {
        // The row object is cast to SyslogServer; a row of any other type would throw
        // ClassCastException.
        SyslogServer server = (SyslogServer) getRowObject(row);
        switch (columnIndex)
        {
            case 0:
                return server.getInterfaceName();
            case 1:
                return server.getIpAddress();
            case 2:
                // The protocol code indexes the PROTOCOLS array, and the port follows after a
                // slash. For example, an entry X with port 1470 shows as X/1470.
                return SyslogServerSettings.PROTOCOLS[server.getProtocolCode()] + "/" + server.getPort();
                
            case 3:
                return server.isEmblemEnabled() ? "Yes" : "No";
            case 4:
                return server.isSecureEnabled() ? "Yes" : "No";
            case 5:
                return server.getReferenceIdentity();
            case 6:
                // A timestamp matching Legacy or RFC5424 in any letter case is shown in that exact
                // spelling. Any other value shows as empty, and a disabled timestamp shows No.
                String temp = "";
                if (server.isTimestampEnabled())
                {
                    if (server.getTimestamp().equalsIgnoreCase("Legacy"))
                    {
                        temp = "Legacy";
                    }
                    else if (server.getTimestamp().equalsIgnoreCase("RFC5424"))
                    {
                        temp = "RFC5424";
                    }
                }
                return server.isTimestampEnabled() ? temp : "No";
            case 7:
                return server.isAnalyticsEnabled() ? "Yes" : "No";
        }
        // Column indices outside 0 to 7 show an empty string.
        return "";
    }
}
