/*
 * Table model listing DNS snooping rules as FilterStatusRow rows in seven columns: interface,
 * source, destination, service, snooping flag, DNS map name and description. Most cells are read
 * from the row or from the "DNS" DnsSnoop action of its rule. Only the snooping column is
 * editable: it is shown as a checkbox, and a change is written straight into the rule's DnsSnoop
 * and enables the apply button passed to the constructor.
 */
package com.cisco.pdm.b.botnet;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.dynamicfilter.FilterStatusRow;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.DnsSnoop;
import com.cisco.pdm.policyview.ClassMapCellRenderer;
import com.cisco.pdm.policyview.ObjectListConverter;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import javax.swing.JButton;

class DnsSnoopTableModel extends BoundTableModel
{
    /**
     * These indices must follow the order of the names given to setColumnNames.
     */
    static final int COL_INTERFACE = 0;
    static final int COL_SOURCE = 1;
    static final int COL_DESTINATION = 2;
    static final int COL_SERVICE = 3;
    static final int COL_DNS_SNOOPING = 4;
    static final int COL_DNS_MAP = 5;
    static final int COL_DESCRIPTION = 6;
    private JButton applyButton;


    DnsSnoopTableModel(JButton applyButton)
    {
        super();
        setColumnNames("Interface", "Source", "Destination", "Service",
                "DNS Snooping\nEnabled", "DNS Map Name", "Description");
        this.applyButton = applyButton;
    }

    public Object getValueAt(int c, int r)
    {
        // In this method c is the row index and r the column index.
        FilterStatusRow b1 = (FilterStatusRow)getRowAt(c);
        switch (r)
        {
            case COL_INTERFACE: // Interface name
                return b1.getLabel();
            case COL_SOURCE: // source
                return b1.getResponse();
            case COL_DESTINATION: // dest
                return b1.getResponseCode();
            case COL_SERVICE:
                // Service text depends on its type: a ClassMap shows its first label; a
                // NetworkService shows the converter text with newlines turned into commas, so
                // "a\nb" becomes "a,b"; anything else is returned as is.
                if (b1.getDisplayPath() instanceof ClassMap)
                {
                    return ClassMapCellRenderer.firstLabel((ClassMap)b1.getDisplayPath());
                }
                else if (b1.getDisplayPath() instanceof NetworkService)
                {
                    return new ObjectListConverter().toString(b1.getDisplayPath(), null).replace('\n', ',');
                }
                else
                {
                    return b1.getDisplayPath();
                }
            case COL_DNS_SNOOPING: // DNS snooping flag
                // Reading this cell needs the rule to have a "DNS" action of type DnsSnoop.
                return ((DnsSnoop)b1.getStatus().getInspectAction("DNS")).isDynamicFilterSnoop() ? new Boolean(true) : new Boolean(false);
            case COL_DNS_MAP:
                String dnsMap = ((DnsSnoop)b1.getStatus().getInspectAction("DNS")).getInspectMapName();
                // A null map name is shown as "--DEFAULT MAP--"; an empty string is shown as it
                // is.
                if (dnsMap != null)
                {
                    return dnsMap;
                }
                else
                {
                    return "--DEFAULT MAP--";
                }
            case COL_DESCRIPTION:
                return b1.getStatus().getDefinition().getDescription();
            default:
                return "";
        }
    }


    /**
     * Here r is the row and c the column. A null or non-Boolean value is treated as false.
     */
    public void setValueAt(Object o, int r, int c)
    {
        FilterStatusRow b1 = (FilterStatusRow)getRowAt(r);
        boolean b = false;
        if (o != null && o instanceof Boolean)
        {
            b = ((Boolean)o).booleanValue();
        }
        switch (c)
        {
            case COL_DNS_SNOOPING:
                ((DnsSnoop)b1.getStatus().getInspectAction("DNS")).setDynamicFilterSnoop(b);
                break;
            default:
                break;
        }
        // Any call enables the apply button, whatever the column.
        applyButton.setEnabled(true);
    }


    /**
     * Only the snooping column gets the checkbox editor context; every other column gets null.
     */
    public EditorContext getEditorContextAt(int r, int c)
    {
        switch (c)
        {
            case COL_DNS_SNOOPING:
                return BooleanCheckBoxCellEditor.CONTEXT;
            default:
                return null;
        }
    }


    //----------------------------------------------------------------
    // TableModel overrides
    //----------------------------------------------------------------

    /**
    * Returns true if the specified cell is editable.
    * @return true if the specified cell is editable
    */
    public boolean isCellEditable(int c, int r)
    {
        // Here r is the column index, so only the snooping column can be edited.
        if (r == COL_DNS_SNOOPING)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


}
