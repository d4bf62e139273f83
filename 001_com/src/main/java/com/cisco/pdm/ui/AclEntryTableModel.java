/*
 * Table model that shows IcmpLogRule lines taken from an IcmpUnreachableRateLimit and keeps that
 * collection in step with every row edit. setVisibleFlags picks which entry groups are shown, and
 * setRules then copies their lines into the local row vector. insertRow, setRow and removeRow
 * change the backing rules first and then update the row vector. Cell values are read from the
 * rule line column by column, with the mask column typed as Netmask.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.config.IcmpLogRule;
import com.cisco.pdm.pdmdata.config.IcmpUnreachableRateLimit;

class AclEntryTableModel extends VectorTableModel<IcmpLogRule>
{
    static final int INTERFACE_COLUMN = 0;
    static final int ACTION_COLUMN = 1;
    static final int IP_COLUMN = 2;
    static final int MASK_COLUMN = 3;
    static final int ICMP_COLUMN = 4;

    /**
     * The mask header starts as null and is filled in by the constructor. Because the array is
     * static, each new model rewrites the header that all instances share.
     */
    private static final String[] COLUMN_NAMES =
            {
                    "Interface",
                    "Action",
                    "IP Address",
                    null,
                    "ICMP Type"
            };


    /**
     * This stays null until setRules is called, and insertRow, setRow and removeRow all depend on
     * it being set.
     */
    private IcmpUnreachableRateLimit rules;
    /**
     * This bit mask is tested against 512 and 1024 in setRules. It starts at 0, which shows no
     * groups, so setVisibleFlags must run before setRules. For example, 1536 sets both bits and
     * shows every group.
     */
    private int visibleFlags;
    AclEntryTableModel()
    {
        Firewall cfg = MainFrameController.currentDevice();
        // The header chosen depends only on the device's primary state or feature 139.
        if ( cfg.isPrimaryState() ||  cfg.supportsFeature(139))
        {
           COLUMN_NAMES[MASK_COLUMN] = "Mask"; 
        }
        else
        {
            COLUMN_NAMES[MASK_COLUMN] = "Mask/\nPrefix Length";
        }
        setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            // These types let the table choose IpAddress and Netmask handling for the address
            // columns; every other column is plain text.
            case IP_COLUMN: return IpAddress.class;
            case MASK_COLUMN: return Netmask.class;
            default: return String.class;
        }
    }

    void setRules(IcmpUnreachableRateLimit rules)
    {
        this.rules = rules;
        // Rows are rebuilt from scratch, so lines in hidden groups leave the table but remain in
        // the rules collection.
        rows.clear();
        for (IcmpUnreachableRateLimit.EntryGroup group : rules)
        {
            // 1024 selects inbound groups, 512 the other ones
            if ((visibleFlags & (group.isInbound() ? 1024 : 512)) != 0)
            {
                for (IcmpLogRule line : group)
                {
                    rows.addElement(line);
                }
            }
        }
        fireTableDataChanged();
    }

    IcmpUnreachableRateLimit getRules()
    {
        return rules;
    }

    @Override
    public void insertRow(int where, IcmpLogRule line)
    {
        // Inserting at or past the end appends to the rules. Otherwise the new line goes into the
        // rules relative to the line now shown at that index, so the collection order follows the
        // table.
        if (where >= getRowCount())
        {
            rules.appendEntry(line);
        }
        else
        {
            IcmpLogRule otherLine = getRowAt(where);
            rules.insertEntry(otherLine, line, true);
        }
        super.insertRow(where, line);
    }

    @Override
    public void setRow(int where, IcmpLogRule line)
    {
        // The old line is read before super.setRow overwrites it, because replaceEntry needs the
        // original object.
        IcmpLogRule oldLine = getRowAt(where);
        rules.replaceEntry(oldLine, line);
        super.setRow(where, line);
    }

    @Override
    public void removeRow(int where)
    {
        // As in setRow, the line is read from the row vector before super removes it.
        IcmpLogRule line = getRowAt(where);
        rules.removeEntry(line);
        super.removeRow(where);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        IcmpLogRule line = getRowAt(rowIndex);
        switch (columnIndex)
        {
            case IP_COLUMN: return line.getSourceNetwork();
            case MASK_COLUMN: return line.getDestinationNetwork();
            case ICMP_COLUMN:
            {
                String port = line.getPortSpec();
                // A missing port spec and the value "any" both show as an empty cell.
                if (port!=null)
                {
                    if ("any".equals(port))
                    {
                        port = "";
                    }
                }
                else
                {
                    port = "";
                }
                return port;
            }
            case INTERFACE_COLUMN: return line.getInterfaceName();
            case ACTION_COLUMN: return line.getIcmpType();
            default: return "";
        }
    }

    public void setVisibleFlags(int visibleFlags)
    {
        this.visibleFlags = visibleFlags;
    }
}
