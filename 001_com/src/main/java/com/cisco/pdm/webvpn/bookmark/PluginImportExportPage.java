/*
 * Import/export handler for plug-ins: it wraps the inherited file chooser's panel in a PluginPanel
 * and takes the entry name from that panel's name selection.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;

public class PluginImportExportPage extends ImportExportHandler
{
    public PluginImportExportPage( String direction, ManagerApplet context )
    {
        super( direction, context );
        panel = new PluginPanel( fileChooser.getPanel() );
    }

    @Override
    public String getEntryName()
    {
        // The name is the selected combo item as text, with surrounding spaces removed.
        return ( ( PluginPanel )panel ).getNameField().getSelectedItem().toString().trim();
    }

    @Override
    public String getCaption()
    {
        return "cfg_plugins_import_or_export";
    }
}
