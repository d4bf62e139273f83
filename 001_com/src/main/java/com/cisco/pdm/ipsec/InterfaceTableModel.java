/*
 * Table model with one row per firewall interface, showing its IPsec fragmentation settings.
 * setInterfaces keeps the interface array and makes each row the object returned by that
 * interface's getDhcpRelay. getValueAt casts each row to IpsecFragmentation for display, and
 * setRow writes an edited row back onto the interface whose name matches. setRow searches the
 * array stored by setInterfaces, so setInterfaces must run first.
 */
package com.cisco.pdm.ipsec;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.crypto.IpsecFragmentation;

import java.util.Vector;

// a VectorTableModel class for populating the Interface Table
class InterfaceTableModel
extends VectorTableModel {
    private static final int COL_INTERFACE = 0;
    private static final int COL_PREFRAG = 1;
    private static final int COL_DF_POLICY = 2;

    /**
     * Kept only so setRow can find the interface that owns an edited row by its name.
     */
    private FirewallInterface interfaces[];

    /**
     * Table model for input of IpsecFragmentation objects.
     */
    InterfaceTableModel () {
        super();
        setColumnNames(
                "Interface",
                "Pre-Fragmentation Enabled",
                "DF Bit Policy"
        );
        // The first column is the key column; the other two are value columns.
        setColumnClasses(
            KEY_CLASS, VALUE_CLASS, VALUE_CLASS
        );
    }

    /**
     * Sets the interface data.
     */
    void setInterfaces(FirewallInterface intfs[]) {
        interfaces= intfs;
        // Create a Vector of fragmentation config data
        Vector frags= new Vector();
        for (int i= 0; i < intfs.length; i++) {
            // Rows are built in the same order as the interface array.
            frags.addElement(intfs[i].getDhcpRelay());
        }
        setRows(frags);
    }

    /**
     * Returns the value of the appropriate cell.
     */
    @Override
    public Object getValueAt(int rowIndex,int columnIndex) {
        IpsecFragmentation frag= (IpsecFragmentation)getRowAt(rowIndex);
        switch (columnIndex) {
        case COL_INTERFACE:
            return frag.getInterfaceCopy().getNameIf();
        case COL_PREFRAG:
            // Pre-fragmentation is shown as "Yes" or "No", and the DF bit policy is converted to
            // display text by PreFragPolicyPanel.toDisplayAction.
            return frag.isPreFragmentationEnabled() ? "Yes" : "No";
        case COL_DF_POLICY:
            return PreFragPolicyPanel.toDisplayAction(frag.getDfBitPolicy());
        // Any other column index gives an empty string.
        default:
          return "";
        }
    }

    /**
     * Updates the current value.
     */
    @Override
    public void setRow(int rowIndex, Object row) {
        IpsecFragmentation frag= (IpsecFragmentation)row;
        // The owning interface is found by the row's interface name, not by rowIndex. The
        // fragmentation object is set on it before the model row is replaced.
        String ifName= frag.getInterfaceCopy().getNameIf();
        FirewallInterface iface= findInterface(ifName);
        iface.setDhcpRelay(frag);
        super.setRow(rowIndex, row);
    }

    /**
     * Linear search that returns the first interface whose name equals the given one exactly, or
     * null when none matches.
     */
    private FirewallInterface findInterface(String name) {
        for (int i= 0; i < interfaces.length; i++) {
            if (interfaces[i].getNameIf().equals(name)) {
                return interfaces[i];
            }
        }
        return null;
    }
}
