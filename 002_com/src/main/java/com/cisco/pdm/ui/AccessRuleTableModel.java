/*
 * Supplies the table cells for a list of SunRPC server rules. Each row object is read as a
 * SunrpcServer, and getValueAt maps a column index to one of its values. The constructor sets
 * seven headers and the column alignments, and the column constants are the indexes that
 * getValueAt switches on.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.table.model.PdmTableModel;
import com.cisco.pdm.pdmdata.config.SunrpcServer;

class AccessRuleTableModel extends PdmTableModel
{
    static final int INTERFACE_COLUMN = 0;
    static final int IP_COLUMN = 1;
    static final int MASK_COLUMN = 2;
    static final int SERVICE_ID_COLUMN = 3;
    static final int PROTOCOL_COLUMN = 4;
    static final int PORT_COLUMN = 5;
    static final int TIMEOUT_COLUMN = 6;

    AccessRuleTableModel()
    {
        super();
        // The port header contains a line break, so it renders over two lines.
        setColumnNames("Interface", "IP Address", "Mask", "Service ID", "Protocol",
               "Port or\n  Port Range  ", "Timeout");
        setColumnAlignment(PROTOCOL_COLUMN, CENTER_ALIGNMENT);
        setColumnAlignment(IP_COLUMN, LEFT_ALIGNMENT);
        setColumnAlignment(MASK_COLUMN, LEFT_ALIGNMENT);
        setColumnAlignment(PORT_COLUMN, RIGHT_ALIGNMENT);
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        SunrpcServerSettings ruleServer = (SunrpcServer) getRowObject(row);
        switch (column)
        {
            case INTERFACE_COLUMN:
                return ruleServer.getAddress();

            case IP_COLUMN:
                return ruleServer.getInterfaceReference();

            case MASK_COLUMN:
                return ruleServer.getSourceReference();

            case SERVICE_ID_COLUMN:
                return new Long(ruleServer.getServiceNumber());

            case PROTOCOL_COLUMN:
                return ruleServer.getProtocol();

            // A non-zero single port is returned as an Integer. Zero means a range, shown as text:
            // for example, port 0 with start 1000 and end 2000 gives "1000 - 2000".
            case PORT_COLUMN:
            {
                if (ruleServer.getPort() != 0)
                    return new Integer(ruleServer.getPort());
                
                return new Integer(ruleServer.getPortStart()) + " - "
                          + new Integer(ruleServer.getPortEnd());
            }
            
            case TIMEOUT_COLUMN:
                return ruleServer.getTimeout();
        }

        // Any index outside 0 to 6 gives an empty string.
        return "";
    }
}
