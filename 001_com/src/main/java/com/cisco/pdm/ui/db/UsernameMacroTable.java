/*
 * Offers a two-column table of username macro names and descriptions inside a combo box. Each time
 * a table is created, a static helper builds the rows and fills the shared column names. Two list
 * macros are added only when the current device has feature 298.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class UsernameMacroTable extends ColumnWidthComboBox {

    /**
     * Static and reset by every createMacroRows call; the constructor reads it right after that
     * call.
     */
    private static Vector<String> columnNames;

    private static Vector createMacroRows() {
        columnNames = new Vector<String>();
        columnNames.add("Variable Name");
        columnNames.add("Description");
        Vector rows = new Vector();
        Vector u1 = new Vector();
        u1.addElement("CSCO_WEBVPN_USERNAME");
        u1.addElement("Substituted by username from login page");
        rows.addElement(u1);
        Vector u2 = new Vector();
        u2.addElement("CSCO_WEBVPN_CONNECTION_PROFILE");
        u2.addElement("Substituted by connection profile alias from login page");
        rows.addElement(u2);
        Vector u3 = new Vector();
        u3.addElement("CSCO_WEBVPN_MACRO1");
        u3.addElement("Substituted by Radius-LDAP vendor specific attribute");
        rows.addElement(u3);
        Vector u4 = new Vector();
        u4.addElement("CSCO_WEBVPN_MACRO2");
        u4.addElement("Substituted by Radius-LDAP vendor specific attribute");
        rows.addElement(u4);
        Vector u5 = new Vector();
        u5.addElement("CSCO_WEBVPN_PRIMARY_USERNAME");
        u5.addElement("Substituted by primary username");
        rows.addElement(u5);
        Vector u6 = new Vector();
        u6.addElement("CSCO_WEBVPN_SECONDARY_USERNAME");
        u6.addElement("Substituted by secondary username");
        rows.addElement(u6);        
        // Checked against the current device each time a table is built, so tables made for
        // different devices can differ.
        if (MainFrameController.currentDevice().hasFeature(298)){
            Vector u7 = new Vector();
            u7.addElement("CSCO_WEBVPN_MACROLIST1");
            u7.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
            rows.addElement(u7);
            Vector u8 = new Vector();
            u8.addElement("CSCO_WEBVPN_MACROLIST2");
            u8.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
            rows.addElement(u8);        	
        }
        return rows;
    }

    public UsernameMacroTable() {
        // Arguments are evaluated left to right, so columnNames is filled before it is read.
        super(new DefaultTableModel(createMacroRows(), columnNames));
        // Widths for the name and description columns.
        setColumnWidths(new int[] { 220, 400 });
    }

}
