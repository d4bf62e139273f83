package com.cisco.pdm.ftp;

import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public class FtpInspect extends MultiCriterionEditorBase
{
    /**
     * Shows all of the FTP inspections.
     */
    public static final int NO_FLAGS = -1;

    /**
     * Shows only the file type control.
     */
    public static final int ADVANCED_FLAG = 1;

    /**
     * Action configuration for the action controller.
     */
    private static final TypedActionController.ActionConfig[] defaultZones = { new TypedActionController.ActionConfig(
            3, true, false), };
    
    /**
     * Creates the editor showing all FTP inspections.
     */
    FtpInspect(ManagerApplet object)
    {
        this(NO_FLAGS, object);
    }
    /**
     * A flags value of NO_FLAGS builds the full FTP editor. Any other value shows at most the File
     * Type control.
     */
    FtpInspect(int flags, ManagerApplet object)
    {
        super(object);

        // Every control added below is registered after this action controller is set.
        super.setDefaultActionCtrl(new TypedActionController(defaultZones));
        // Since flags & ~0 equals flags, the full set is shown only when flags is exactly -1. A
        // value of 0 yields an editor with no controls, and a value of 1 or 3 shows only File
        // Type.
        if ((flags & ~0) == NO_FLAGS)
        {
            // The rest of the dialog is the entire ftp inspection.
            boolean ftpFlag = MainFrameController.currentDevice().supportsFeature(176);
            // Active FTP and Passive FTP are added only when the current device reports feature
            // 176.
            if (ftpFlag)
                addCriterionByEntry(new FtpToggleOption("Active FTP"));
            addCriterionByEntry(new RegexClassPanel("File Name", object));
            addCriterionByEntry(new RegexSelectionPanel("File Type", object));
            if (ftpFlag)
                addCriterionByEntry(new FtpFlagOption("Passive FTP"));
            addCriterionByEntry(new RequestCommandPanel2("Request Command"));
            addCriterionByEntry(new RegexPatternPanel("Server", object));
            addCriterionByEntry(new RegexFieldPanel("User Name", object));
        }
        else
        {
            // Only the file type filtering is shown.
            if ((flags & 1) == ADVANCED_FLAG)
                addCriterionByEntry(new RegexSelectionPanel("File Type", object));
        }
        // Runs once, after every control has been added.
        buildPanel();
    }
    
    /**
     * Allow the caller to find out the title for the dialog box.
     */
    @Override
    public String getSelectorTitle()
    {
        return "FTP";
    }
    
    /**
     * @return the class map type name.
     */
    @Override
    public String getClassMapType()
    {
        return "ftp";
    }
    
    /**
     * @return true
     */
    @Override
    public boolean isClassMapMode()
    {
        return true;
    }
    
    /**
     * @return the manage panel for FTP class maps.
     */
    @Override
    public ClassMapManagePanel createActionHandler()
    {
     	return new FtpProtocolProvider(getOwner());
    }

    @Override
    public String getCaption()
    {
        return "inspect_maps_ftp_advanced_ae_inspect";
    }
}
