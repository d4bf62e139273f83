/*
 * Offers a two-column table of password macro names and descriptions inside a combo box whose text
 * field is masked unless plain text is requested. The rows are built for each instance by a static
 * helper that also fills the shared column names. The current device's feature 298 decides whether
 * two list macros are added.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.combobox.ProcessKeyBinding;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

public class PasswordMacroTable extends ColumnWidthComboBox {

    /**
     * Chosen at construction; createTextField reads it to pick a plain or a masked field.
     */
    protected boolean plainText;
    
    /**
     * Shared by all instances and rewritten by each createMacroRows call, just before the
     * constructor passes it on.
     */
    private static Vector<String> columnNames;

    private static Vector createMacroRows() {
        columnNames = new Vector<String>();
        columnNames.add("Variable Name");
        columnNames.add("Description");
        Vector rows = new Vector();
        Vector u1 = new Vector();
        u1.addElement("CSCO_WEBVPN_PASSWORD");
        u1.addElement("Substituted by password from login page");
        rows.addElement(u1);
        Vector u4 = new Vector();
        u4.addElement("CSCO_WEBVPN_INTERNAL_PASSWORD");
        u4.addElement("Substituted by internal password from login page");
        rows.addElement(u4);        
        Vector u5 = new Vector();
        u5.addElement("CSCO_WEBVPN_CONNECTION_PROFILE");
        u5.addElement("Substituted by connection profile alias from login page");
        rows.addElement(u5);
        Vector u2 = new Vector();
        u2.addElement("CSCO_WEBVPN_MACRO1");
        u2.addElement("Substituted by Radius-LDAP vendor specific attribute");
        rows.addElement(u2);
        Vector u3 = new Vector();
        u3.addElement("CSCO_WEBVPN_MACRO2");
        u3.addElement("Substituted by Radius-LDAP vendor specific attribute");
        rows.addElement(u3);
        Vector u6 = new Vector();
        u6.addElement("CSCO_WEBVPN_PRIMARY_PASSWORD");
        u6.addElement("Substituted by primary password");
        rows.addElement(u6);       
        Vector u7 = new Vector();
        u7.addElement("CSCO_WEBVPN_SECONDARY_PASSWORD");
        u7.addElement("Substituted by secondary password");
        rows.addElement(u7);
        // Asks the device that is current at build time, so the row set follows whichever device
        // is current when the table is created.
        if (MainFrameController.currentDevice().hasFeature(298)){
            Vector u8 = new Vector();
            u8.addElement("CSCO_WEBVPN_MACROLIST1");
            u8.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
            rows.addElement(u8);
            Vector u9 = new Vector();
            u9.addElement("CSCO_WEBVPN_MACROLIST2");
            u9.addElement("Substituted by Radius-LDAP vendor specific attribute representing a list");
            rows.addElement(u9);       	
        }
        return rows;
    }

    public PasswordMacroTable(boolean plainText) {
        // Java evaluates arguments left to right, so createMacroRows fills columnNames before the
        // second argument reads it.
        super(new DefaultTableModel(createMacroRows(), columnNames));
        this.plainText = plainText;
        // Widths for the name and description columns, in that order.
        setColumnWidths(new int[] { 220, 400 });
    }

    public PasswordMacroTable() {
        this(false);
    }
    
    @Override
    protected JTextField createTextField() {
        if (plainText)
            return super.createTextField();
        else
            return new MacroPasswordField();
    }
    
    
    public static class MacroPasswordField extends JPasswordField implements ProcessKeyBinding {
        
        public MacroPasswordField() {
            // Transparent both through Swing and through the Synthetica look-and-feel client
            // property.
            setOpaque(false);
            putClientProperty("Synthetica.opaque", false);
        }

        // key bindings are only processed while the field is visible and has a width
        @Override
        public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                int condition, boolean pressed) {
            // When the field is hidden or has zero width, the super call is skipped and false is
            // returned, so the key stroke is left for other components.
            return (this.isVisible() && this.getSize().width>0 && super.processKeyBinding(ks, e, condition, pressed));
        }
        
    }
}
