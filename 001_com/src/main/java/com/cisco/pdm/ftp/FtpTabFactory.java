/*
 * Lists FTP class maps, handing the superclass the "ftp" type name, the "FTP" label and an
 * FtpFileTypeFilter built with true, and opens an FtpInspectMaps as its inspect map editor.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.ClassMapListPanel;
import com.cisco.pdm.classmap.ui.InspectMapEditor;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Class map list panel for FTP.
 */
public class FtpTabFactory
    extends ClassMapListPanel
{
    public FtpTabFactory(TabPage tabPage, final ManagerApplet applet)
    {
        super(tabPage, applet, "ftp", "FTP",
                new FtpFileTypeFilter(true, applet));
    }

    /**
     * Create the inspection editor
     */
    @Override
    protected InspectMapEditor createInspectMapEditor()
    {
        return new FtpInspectMaps(getContext());
    }

}
