/*
 * A combo box whose drop-down is a two-column table of plug-in names and descriptions, built from
 * a fixed list of six rows.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.ColumnWidthComboBox;

import javax.swing.table.DefaultTableModel;

class PluginListPanel extends ColumnWidthComboBox
{
    public PluginListPanel()
    {
        // The "ssh,telnet" row puts two protocols under a single name entry.
        super(new DefaultTableModel(
            new String[][] {
                { "ica", "Provides plug-in access to Citrix MetaFrame services" },
                { "rdp", "Provides plug-in access to Remote Desktop Protocol services" }, 
                { "rdp2", "Provides plug-in access to Remote Desktop Protocol services on Windows Vista" },
                { "post", "Provides plug-in access to Single Sign-on capability for the Homepage/application" },
                { "ssh,telnet", "Provides plug-in access to both Secure Shell and Telnet services (support v1 and v2)" },
                { "vnc", "Provides plug-in access to Virtual Network Computing services" } },
            new String[] { "Plug-in Name", "Description" } ) );

        // One width per column, in column order: 80 for the name and 450 for the description.
        setColumnWidths( new int[] { 80, 450 } );
    }
}
