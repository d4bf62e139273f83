/*
 * Builds a multi-criterion match editor with four criteria: an access point name regex, a message
 * ID, a message length and a version. The message ID criterion is added with its own action
 * controller built from SECONDARY_CONFIGS. The other three are added without one, after the
 * default controller built from PRIMARY_CONFIGS has been set. The overrides report a non-class-map
 * mode and supply no action handler.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.classmap.ui.ClassMapManagePanel;
import com.cisco.pdm.classmap.ui.MultiCriterionEditorBase;
import com.cisco.pdm.classmap.ui.TypedActionController;
import com.cisco.pdm.classmap.ui.TypedActionController.ActionConfig;

public class GtpInspectMapPage extends MultiCriterionEditorBase {    
    private static final ActionConfig[] PRIMARY_CONFIGS = {
        new ActionConfig(1, true, false),
        
    };

    private static final ActionConfig[] SECONDARY_CONFIGS = {
        new ActionConfig(1, true, false),
        new ActionConfig(5, false, false)
    };

    /**
     * Each page instance builds its own two controllers from the shared static configuration
     * arrays, so pages do not share controller state.
     */
    private TypedActionController primaryGroup = new TypedActionController(PRIMARY_CONFIGS);
    private TypedActionController messageIdGroup = new TypedActionController(SECONDARY_CONFIGS);
    GtpMessageIdPage messageIdPage;
  
    public GtpInspectMapPage(ManagerApplet applet) {
        super(applet);
        // Set before any criterion is added; of the four criteria below, only messageId is given a
        // controller explicitly.
        setDefaultActionCtrl(primaryGroup);
        
        GtpRegexEditor regcrit = new GtpRegexEditor("Access Point Name", applet);
        GtpMessageIdPage messageId = new GtpMessageIdPage("Message ID");
        MessageLengthEditor msgLength = new MessageLengthEditor("Message Length");
        GtpVersionEditor version = new GtpVersionEditor("Version");
       
        addCriterionByEntry(regcrit);
        addCriterionWithCtrl(messageId, messageIdGroup);
        addCriterionByEntry(msgLength);
        addCriterionByEntry(version);
        
        // Runs after all four additions, so the assembled panel includes each criterion in the
        // order it was added.
        buildPanel();
    }
    
    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MultiCriterionEditorBase#getSelectorTitle()
     */
    @Override
    public String getSelectorTitle() {
        return "GTP";
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.classmap.ui.MultiCriterionEditorBase#getClassMapType()
     */
    @Override
    public String getClassMapType() {
        return "gtp";
    }

    @Override
    public boolean isClassMapMode() {
        return false;
    }

    @Override
    public ClassMapManagePanel createActionHandler() {
        return null;
    }

    @Override
    public String getCaption() {
        return "inspect_maps_gtp_advanced_ae_inspect";
    }

}
