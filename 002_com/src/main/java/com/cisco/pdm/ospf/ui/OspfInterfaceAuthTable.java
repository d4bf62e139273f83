package com.cisco.pdm.ospf.ui;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.ospf.OspfInterfaceList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

/**
 * Table model listing each eligible firewall interface with its OSPF authentication type, one row
 * per interface.
 */
class OspfInterfaceAuthTable extends AbstractTableModel {
    static final int COL_INTERFACE  = 0;
    static final int COL_AUTH_TYPE  = 1;
    final static String[] COLUMN_NAMES = new String[] { "Interface", "Authentication  Type" };


    OspfInterfaceAuthTable() {
        super();
        setColumnNames(COLUMN_NAMES);
        // Column 1 is COL_AUTH_TYPE, so only the authentication column gets a string sorter.
        setColumnSorter(1, stringSorter);
    }

    @Override
    public void loadData(KeyedCollection m) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();

        // Every named interface is put into the container before super.loadData() runs, so rows
        // exist even for interfaces that have no OSPF settings yet.
        for (int i = 0; i < interfaces.length; i++) {
            String interfaceName = interfaces[i].getNameIf();
            // Interfaces without a name cannot be keyed in the container, so they are skipped, as
            // are excluded ones.
            if (interfaceName == null || interfaces[i].isExcluded())
                continue;
            if (MainFrameController.currentDevice().isSecondModelGroup() && interfaces[i].isModeRestricted())
                continue;
            // An existing entry is reused so its settings survive. A default OspfInterface is
            // created only when the name is absent.
            ConfigObject intfc = m.get(interfaceName);
            if (intfc == null)
                intfc = new OspfInterface(interfaceName);
            ((OspfInterfaceList)m).putInterface((OspfInterface)intfc, false);
        }
        super.loadData(m);
    }

    @Override
    public Object getValueAt(int r, int c) {
        OspfInterface ifc = (OspfInterface)getRowObject(r);
        switch (c) {
        case COL_AUTH_TYPE:
            return authTypeName(ifc.getAuthType());
        case COL_INTERFACE:
            return ifc.getInterfaceName();
        }
        return "";
    }

    private static String authTypeName(int type) {
        // Any code not listed below, for example 0, is shown as "Area".
        String authTypeName = "Area";
        switch(type) {
        case 3:
            authTypeName = "None";
            break;
        case 4:
            authTypeName = "key";
            break;
        case 2:
            authTypeName = "MD5";
            break;
        case 1:
            authTypeName = "Password";
            break;
        }
        return authTypeName;
    }

}
