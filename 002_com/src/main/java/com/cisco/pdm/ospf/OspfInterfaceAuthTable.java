/*
 * Table model listing each OSPF-eligible interface of the current device with its authentication
 * type label. setData first fills the keyed collection so that every interface with a name that is
 * not excluded has an InterfaceConfig entry. Management-only interfaces are also skipped when the
 * device reports isSecondModelGroup. It then hands the collection to the base model, and
 * getValueAt reads each row back as an InterfaceConfig.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.ObjectCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class OspfInterfaceAuthTable extends BoundTableModel {
    static final int COL_INTERFACE  = 0;
    static final int COL_AUTH_TYPE  = 1;
    final static String[] COLUMN_NAMES = new String[] { "Interface", "Authentication  Type" };


    OspfInterfaceAuthTable() {
        super();
        setColumnNames(COLUMN_NAMES);
        // Column 1 is COL_AUTH_TYPE, whose cells are the String labels produced by authTypeName.
        setColumnClass(1, STRING_CLASS);
    }

    @Override
    public void setData(KeyedCollection m) {
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getInterfaces();

        for (int i = 0; i < interfaces.length; i++) {
            String interfaceName = interfaces[i].getNameIf();
            // Interfaces without a name, or marked excluded, get no row at all.
            if (interfaceName == null || interfaces[i].isExcluded())
                continue;
            if (MainFrameController.currentDevice().isSecondModelGroup() && interfaces[i].isManagementOnly())
                continue;
            ConfigObject intfc = m.get(interfaceName);
            // A missing interface gets a fresh InterfaceConfig, so every listed interface has a
            // row; m must be an ObjectCollection holding InterfaceConfig values or the casts here
            // throw ClassCastException.
            if (intfc == null)
                intfc = new InterfaceConfig(interfaceName);
            ((ObjectCollection)m).putObject((InterfaceConfig)intfc, false);
        }
        super.setData(m);
    }

    @Override
    public Object getValueAt(int r, int c) {
        InterfaceConfig ifc = (InterfaceConfig)getRowObject(r);
        switch (c) {
        case COL_AUTH_TYPE:
            return authTypeName(ifc.getAuthType());
        case COL_INTERFACE:
            return ifc.getInterfaceName();
        }
        return "";
    }

    /**
     * Maps the numeric type to its label by the cases below; any other value, for example 0, keeps
     * the initial "Area".
     */
    private static String authTypeName(int type) {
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
