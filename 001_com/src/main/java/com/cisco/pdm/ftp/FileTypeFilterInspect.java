/*
 * Provides the FTP file type filter editor. Its entry controller is an anonymous FtpInspect built
 * with ADVANCED_FLAG, which in FtpInspect adds only the File Type criterion, and it reports
 * isClassMapMode as false instead of true.
 */
package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.CriterionEditor;
import com.cisco.pdm.ui.ManagerApplet;

public class FileTypeFilterInspect extends FtpCriterionEditor
{
    public FileTypeFilterInspect(ManagerApplet applet)
    {
        super(applet);
    }

    @Override
    public String getCaption()
    {
        return "inspect_maps_ftp_file_filter";
    }

    @Override
    public CriterionEditor createEntryController()
    {
        final ManagerApplet applet = getOwner();
        return new FtpInspect(FtpInspect.ADVANCED_FLAG, applet) {
            @Override
            public boolean isClassMapMode() {
                return false;
            }
        };
    }

    @Override
    protected String getDialogTitle()
    {
        return "File Type Filter";
    }
}
