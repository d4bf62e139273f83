/*
 * Renders firewall interfaces in lists and tables by their name-if text, handing the painting to
 * one stock list renderer and one stock table renderer that this object holds. It also attaches an
 * HTML tooltip that summarises the interface's address, security level, port and flags. Other
 * values are shown by their string form with no tooltip, and the tooltip builder is public so it
 * can be reused.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.FirewallInterface;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the "name if" of a firewall interface in a table or
 * list cell component
 *
 */
public class InterfaceCellRenderer implements ListCellRenderer,
                                              TableCellRenderer{

    //these are applied to the cell rendering component.
    protected DefaultListCellRenderer listRenderer =
        new DefaultListCellRenderer();

    /**
     * One component is reused for every cell, so each call must set both its text and its tooltip;
     * otherwise values from the previously painted cell would show.
     */
    protected DefaultTableCellRenderer tableRenderer =
        new DefaultTableCellRenderer();

    public Component getListCellRendererComponent(JList list,
                       Object value, int index, boolean isSelected,
                       boolean cellHasFocus){

        String text = getInterfaceText(value);

        // The value is replaced by its display text before delegating, so the stock renderer
        // paints the name-if rather than the interface's toString.
        listRenderer.getListCellRendererComponent(list,
                                                  text,
                                                  index,
                                                  isSelected,
                                                  cellHasFocus);
        // For a value that is not an interface, this clears the tooltip, so the reused component
        // does not keep the previous row's tooltip.
        setTooltip(listRenderer,value);

        return listRenderer;

    }


    public Component getTableCellRendererComponent(JTable table,
                Object value,boolean isSelected,boolean hasFocus,
                int row, int col){
        String text = getInterfaceText(value);


        tableRenderer.getTableCellRendererComponent(table,text,
                                                    isSelected,
                                                    hasFocus,
                                                    row,col);
        setTooltip(tableRenderer,value);
        return tableRenderer;
    }

    /**
     * Returns the name-if for an interface, toString for any other object, and an empty string for
     * null; for example, a plain string entry appears unchanged.
     */
    protected static String getInterfaceText(Object value){
        String text="";
        if ( value instanceof FirewallInterface){
            text = ((FirewallInterface)value).getNameIf();
        } else {
            if (value != null) {
                text = value.toString();
            }
        }
        return text;

    }

    public static void setTooltip(JComponent comp,Object value){
        if ( value instanceof FirewallInterface ){
            String html = buildTooltipHtml((FirewallInterface)value);
            comp.setToolTipText(html);
        } else {
            comp.setToolTipText(null);
        }
    }

    /**
     * creates a tooltip for this interface.
     *
     */
    public static String buildTooltipHtml(FirewallInterface fi){
        // Builds a two-column HTML table with one row per attribute; the Enabled, Management Only
        // and Description rows are added only when the interface is disabled, management-only, or
        // has a description.
        StringBuffer b = new StringBuffer();
        //start building table..
        b.append("<html><table cellspacing=0 cellpadding=0>");

        b.append("<tr><td>Name:</td><td>");
        b.append(fi.getNameIf());
        b.append("</td></tr>");

        b.append("<tr><td>IP Address:</td><td>");
        // The address row is chosen in this order: PPPoE, then DHCP, then static "ip / mask", and
        // otherwise "Not configured". For example, a DHCP interface that also has a primary IP
        // still shows DHCP.
        if (fi.isPppoeEnabled()){
            b.append("PPPoE");
        } else if (fi.isDhcpEnabled()){
            b.append("DHCP");
        } else if (fi.getPrimaryIp()!=null){
            b.append(fi.getPrimaryIp());
            b.append(" / ");
            b.append(fi.getLbwMask());
        } else {
            b.append("Not configured");
        }
        b.append("</td></tr>");

        b.append("<tr><td>Security Level:</td><td>");
        // A negative security level counts as unset, while zero is shown as 0.
        if (fi.getSecurityLevel() >= 0){
            b.append(fi.getSecurityLevel());
        } else {
            b.append("Not configured");
        }
        b.append("</td></tr>");

        b.append("<tr><td>Port:</td><td>");
        b.append(fi.getDisplayName());
        b.append("</td></tr>");

        if (!fi.isEnabled() ){
            b.append("<tr><td>Enabled:</td><td>No</td></tr>");
        }

        if (fi.isManagementOnly()){
            b.append("<tr><td>Management Only:</td><td>Yes</td></tr>");
        }

        if (fi.getDescription() != null){
            b.append("<tr><td>Description:</td><td>");
            b.append(fi.getDescription());
            b.append("</td></tr>");
        }


        b.append("</table></html>");
        return b.toString();
    }
}
