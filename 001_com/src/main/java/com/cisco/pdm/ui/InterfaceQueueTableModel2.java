/*
 * Shows firewall interfaces with their fragment settings: each row is a FirewallInterface, and the
 * size, chain length and timeout columns come from the FragmentSettings returned by its
 * getDhcpObject. setRow copies the three values from an edited FragmentSettings into the
 * interface's own settings and stores the interface back, so every row stays an interface object.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.FragmentSettings;

class InterfaceQueueTableModel2 extends VectorTableModel {
    private static final int COL_INTERFACE = 0;
    private static final int COL_SIZE = 1;
    private static final int COL_CHAIN_LENGTH = 2;
    private static final int COL_TIMEOUT = 3;

    InterfaceQueueTableModel2() {
        this.setColumnNames("Interface", "Size", "Chain Length", "Timeout");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
		FirewallInterface fwInterface = (FirewallInterface) getRowAt(rowIndex);
		FragmentSettings fragment = fwInterface.getDhcpObject();
        switch (columnIndex) {
            case COL_INTERFACE: return fwInterface.getNameIf();

            case COL_SIZE:
            	return new Integer(fragment.getFragmentSize());

            case COL_CHAIN_LENGTH:
                return new Integer(fragment.getFragmentChain());

            case COL_TIMEOUT:
                return new Integer(fragment.getFragmentTimeout());
        }

        // Column indexes outside 0 to 3 show an empty string.
        return "";
    }

    @Override
    public void setRow(int rowIndex, Object element) {
        FirewallInterface fwInterface = (FirewallInterface)getRowAt(rowIndex);
        FragmentSettings fragment = fwInterface.getDhcpObject();
        FragmentSettings newFragment = (FragmentSettings)element;
        // Values are copied into the existing settings object rather than replacing it, so the
        // interface keeps the same settings instance.
        fragment.setFragmentChain(newFragment.getFragmentChain());
        fragment.setFragmentTimeout(newFragment.getFragmentTimeout());
        fragment.setFragmentSize(newFragment.getFragmentSize());
        super.setRow(rowIndex, fwInterface);
    }
}
