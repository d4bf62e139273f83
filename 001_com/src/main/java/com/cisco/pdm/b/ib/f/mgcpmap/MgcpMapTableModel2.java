package com.cisco.pdm.b.ib.f.mgcpmap;

import com.cisco.pdm.pdmdata.gateway.MgcpCallAgentGroup;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

/**
 * Table model with one MgcpCallAgentGroup per row. Columns are the group id, then gateways and
 * call agents, each shown as multi-line text.
 */
public class MgcpMapTableModel2 extends BoundTableModel {
    private static final int GROUP_ID_COLUMN = 0;
    private static final int GATEWAYS_COLUMN = 1;
    private static final int CALL_AGENTS_COLUMN = 2;
    
    /**
     * Default constructor for the MgcpMapTableModel2 class.
     */
    public MgcpMapTableModel2() {
        // Names and classes are matched by position, so both lists must stay in the order of the
        // column constants: 0 is the integer id, and 1 and 2 are multi-line.
        setColumnNames(
                "Group ID", // GROUP_ID_COLUMN
                "Gateways", // GATEWAYS_COLUMN
                "Call Agents"  // CALL_AGENTS_COLUMN
        );
        setColumnClasses(
                VectorTableModel.INTEGER_TYPE,
                VectorTableModel.MULTI_LINE_TYPE,
                VectorTableModel.MULTI_LINE_TYPE
        );
    }
    
    /**
     * Returns the value found in the cell specified by the row ID and
     * columnId passed in.
     * @param rowId the index value of the row whose data value
     * is to be returned
     * @param columnId the index value of the column whose data value
     * is to be returned
     * @return the value found in the cell specified by the row ID and
     * columnId passed in.
     */
    @Override
    public Object getValueAt(int rowId, int columnId) {
        MgcpCallAgentGroup rowData =
            (MgcpCallAgentGroup)getRowAt(rowId);
        
        switch (columnId) {
        case GROUP_ID_COLUMN:
            return new Integer(rowData.getGroupId());
        case GATEWAYS_COLUMN:
            return joinLines(rowData.getGateways());
        case CALL_AGENTS_COLUMN:
            return joinLines(rowData.getCallAgents());
        }
        
        // Any column id other than 0, 1 or 2 shows as an empty string.
        return "";
    }
    
    /**
     * Joins the strings with newlines and adds none after the last one. For example, ["gw1",
     * "gw2"] gives "gw1\ngw2" and an empty vector gives "". An element that is not a String makes
     * the cast throw.
     */
    private String joinLines(Vector v) {
        StringBuffer buf = new StringBuffer("");
        int size = v.size();
        for (int i = 0; i < size; i++) {
            buf.append((String) v.elementAt(i));
            if (i < size-1)
                buf.append('\n');
        }
        return buf.toString();
    }
}
